// Stand-in for the unserved ttyy.com.datasdao library: only the members the app calls.
package ttyy.com.datasdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** One open database. */
public class Core {
    private final SQLiteDatabase db;

    Core(SQLiteDatabase db) {
        this.db = db;
    }

    /** Drops every table of the database in one transaction. */
    public void dropAllTables() {
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name <> 'android_metadata'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        db.beginTransaction();
        try {
            for (String t : tables) db.execSQL("DROP TABLE IF EXISTS `" + t + "`");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
