// Stand-in for the unserved ttyy.com.datasdao library: only the members the app calls.
package ttyy.com.datasdao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Where and how Datas opens one SQLite database. */
public class DaoBuilder {
    public interface Callback {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    final Context context;
    boolean debug;
    int version = 1;
    String dbName;
    String dbDir;
    Callback callback;

    private DaoBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.dbName = context.getPackageName();
    }

    public static DaoBuilder from(Context context) {
        return new DaoBuilder(context);
    }

    public DaoBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DaoBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public DaoBuilder setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public DaoBuilder setDbDir(String dbDir) {
        this.dbDir = dbDir;
        return this;
    }

    public DaoBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }
}
