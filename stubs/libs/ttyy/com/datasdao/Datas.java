// Stand-in for the unserved ttyy.com.datasdao library: only the members the app calls.
package ttyy.com.datasdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Opens databases from a DaoBuilder, runs its version callbacks, and keeps them by name. */
public final class Datas {
    private static final Map<String, Core> opened = new HashMap<>();

    private Datas() {
    }

    public static synchronized Core createSqliteDatabase(DaoBuilder builder) {
        SQLiteDatabase db;
        if (builder.dbDir == null || builder.dbDir.isEmpty()) {
            db = builder.context.openOrCreateDatabase(builder.dbName, Context.MODE_PRIVATE, null);
        } else {
            new File(builder.dbDir).mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(builder.dbDir, builder.dbName), null);
        }
        int old = db.getVersion();
        if (old != builder.version) {
            if (builder.callback != null) {
                if (old < builder.version) builder.callback.onUpgrade(db, old, builder.version);
                else builder.callback.onDowngrade(db, old, builder.version);
            }
            db.setVersion(builder.version);
        }
        Core core = new Core(db);
        opened.put(builder.dbName, core);
        return core;
    }

    public static Core from(SQLiteDatabase db) {
        return new Core(db);
    }

    public static synchronized Core from(String dbName) {
        return opened.get(dbName);
    }
}
