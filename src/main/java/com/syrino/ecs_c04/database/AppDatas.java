/*
 * Sets up two separate local stores at startup: a DataSDao SQLite database named MC under the
 * app's external dbs folder, and the Room chat-message database mc_db. DB and MsgDB hand these
 * out, and init must run first or MsgDB returns null.
 */
package com.syrino.ecs_c04.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import ttyy.com.datasdao.Core;
import ttyy.com.datasdao.DaoBuilder;
import ttyy.com.datasdao.Datas;
import ttyy.com.sp.multiprocess.AppStores;

public class AppDatas {
    static final int VERSION = 4;
    static final String DBNAME = "MC";

    private AppDatas() {
    }

    static AppDatabase db;

    public static void init(Context ctx) {
        ctx = ctx.getApplicationContext();
        DaoBuilder daoBuilder = DaoBuilder.from(ctx).setDebug(true).setVersion(VERSION).setDbName(DBNAME).setDbDir(ctx.getExternalFilesDir("dbs").getAbsolutePath())
                .setCallback(new DaoBuilder.Callback() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        // Any version rise wipes every table in MC instead of migrating, while
                        // downgrades leave the data untouched.
                        Datas.from(db).dropAllTables();
                    }

                    @Override
                    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

                    }
                });
        Datas.createSqliteDatabase(daoBuilder);

        AppStores.get(ctx);
        // With the destructive fallback, a Room version change that has no migration drops and
        // recreates both chat tables, losing stored messages.
        db = Room.databaseBuilder(ctx,
                AppDatabase.class, "mc_db").allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

    }

    public static Core DB() {
        return Datas.from(DBNAME);
    }

    public static AppDatabase MsgDB() {
        return db;
    }
}
