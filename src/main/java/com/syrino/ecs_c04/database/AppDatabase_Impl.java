/*
 * Implements the Room database declared in AppDatabase. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates, drops and checks the two chat tables, then builds the SQLite helper
 * under the configured name. When Room opens the database through that helper, onOpen stores it
 * and starts the invalidation tracker over both tables. clearAllTables empties both tables in one
 * transaction. The two DAO getters each build one shared DAO on first use, bound to this database.
 */
package com.syrino.ecs_c04.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the unlocked null check in chatGroupMsgDao sees a fully built DAO when
   * another thread published it.
   */
  private volatile ChatGroupMsgDao _chatGroupMsgDao;

  private volatile ChatSingleMsgDao _chatSingleMsgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 2 must equal the @Database version, because Room compares it with the
    // file's stored version to decide whether migrations or the destructive fallback run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column list must match validateMigration exactly. Every text column is nullable
        // while time, read and id are NOT NULL, and id is AUTOINCREMENT, so keys of deleted rows
        // are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_chat_group_msg` (`fromUserDomain` TEXT, `fromUserId` TEXT, `fromUserName` TEXT, `content` TEXT, `sessionID` TEXT, `sessionName` TEXT, `groupDomainCode` TEXT, `groupID` TEXT, `time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Repeats every group-table column and adds the three recipient columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_chat_single_msg` (`fromUserDomain` TEXT, `fromUserId` TEXT, `fromUserName` TEXT, `content` TEXT, `sessionID` TEXT, `sessionName` TEXT, `groupDomainCode` TEXT, `groupID` TEXT, `time` INTEGER NOT NULL, `read` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `toUserDomain` TEXT, `toUserName` TEXT, `toUserId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in a single row. On later opens, RoomOpenHelper checks
        // this row against the expected hash passed to it below and fails if they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5bbdb7bebf2454b23f4c8c63c2fa2e30\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped, so room_master_table survives and
        // createAllTables rewrites its row when the destructive fallback recreates the schema.
        _db.execSQL("DROP TABLE IF EXISTS `tb_chat_group_msg`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_chat_single_msg`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list can be null when the builder registered none, so it is checked before
        // looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before user callbacks run, so a
        // callback that queries or observes tables already has a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag and primary-key position; 0 means not in
        // the key, and id gets 1 as the first key column.
        final HashMap<String, TableInfo.Column> _columnsTbChatGroupMsg = new HashMap<String, TableInfo.Column>(11);
        _columnsTbChatGroupMsg.put("fromUserDomain", new TableInfo.Column("fromUserDomain", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("sessionID", new TableInfo.Column("sessionID", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("sessionName", new TableInfo.Column("sessionName", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("groupDomainCode", new TableInfo.Column("groupDomainCode", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("groupID", new TableInfo.Column("groupID", "TEXT", false, 0));
        _columnsTbChatGroupMsg.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTbChatGroupMsg.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsTbChatGroupMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChatGroupMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbChatGroupMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbChatGroupMsg = new TableInfo("tb_chat_group_msg", _columnsTbChatGroupMsg, _foreignKeysTbChatGroupMsg, _indicesTbChatGroupMsg);
        // Reads the real schema from the opened file. Equality covers columns, foreign keys and
        // indices, so drift such as a missing column or changed nullability throws here.
        final TableInfo _existingTbChatGroupMsg = TableInfo.read(_db, "tb_chat_group_msg");
        if (! _infoTbChatGroupMsg.equals(_existingTbChatGroupMsg)) {
          throw new IllegalStateException("Migration didn't properly handle tb_chat_group_msg(com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean).\n"
                  + " Expected:\n" + _infoTbChatGroupMsg + "\n"
                  + " Found:\n" + _existingTbChatGroupMsg);
        }
        // Same check for the single-message table, whose expected map holds 14 columns.
        final HashMap<String, TableInfo.Column> _columnsTbChatSingleMsg = new HashMap<String, TableInfo.Column>(14);
        _columnsTbChatSingleMsg.put("fromUserDomain", new TableInfo.Column("fromUserDomain", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("fromUserName", new TableInfo.Column("fromUserName", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("sessionID", new TableInfo.Column("sessionID", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("sessionName", new TableInfo.Column("sessionName", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("groupDomainCode", new TableInfo.Column("groupDomainCode", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("groupID", new TableInfo.Column("groupID", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsTbChatSingleMsg.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        _columnsTbChatSingleMsg.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTbChatSingleMsg.put("toUserDomain", new TableInfo.Column("toUserDomain", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("toUserName", new TableInfo.Column("toUserName", "TEXT", false, 0));
        _columnsTbChatSingleMsg.put("toUserId", new TableInfo.Column("toUserId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbChatSingleMsg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbChatSingleMsg = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbChatSingleMsg = new TableInfo("tb_chat_single_msg", _columnsTbChatSingleMsg, _foreignKeysTbChatSingleMsg, _indicesTbChatSingleMsg);
        final TableInfo _existingTbChatSingleMsg = TableInfo.read(_db, "tb_chat_single_msg");
        if (! _infoTbChatSingleMsg.equals(_existingTbChatSingleMsg)) {
          throw new IllegalStateException("Migration didn't properly handle tb_chat_single_msg(com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean).\n"
                  + " Expected:\n" + _infoTbChatSingleMsg + "\n"
                  + " Found:\n" + _existingTbChatSingleMsg);
        }
      }
    }, "5bbdb7bebf2454b23f4c8c63c2fa2e30", "902ad5d601ea53c5d94dfd25a073ca7c");
    // The file name comes from configuration.name, which AppDatas sets to mc_db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers registered with the tracker are notified when either of these two tables changes
    // through Room.
    return new InvalidationTracker(this, "tb_chat_group_msg","tb_chat_single_msg");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, which AppDatas
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_chat_group_msg`");
      _db.execSQL("DELETE FROM `tb_chat_single_msg`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, so the log is checkpointed even after a failed delete. VACUUM is
      // skipped while an outer transaction is still open, because SQLite rejects VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatGroupMsgDao chatGroupMsgDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check under the lock stops two threads from building separate instances.
    if (_chatGroupMsgDao != null) {
      return _chatGroupMsgDao;
    } else {
      synchronized(this) {
        if(_chatGroupMsgDao == null) {
          _chatGroupMsgDao = new ChatGroupMsgDao_Impl(this);
        }
        return _chatGroupMsgDao;
      }
    }
  }

  @Override
  public ChatSingleMsgDao chatSingleMsgDao() {
    // Same lazy single-instance pattern for the single-message DAO.
    if (_chatSingleMsgDao != null) {
      return _chatSingleMsgDao;
    } else {
      synchronized(this) {
        if(_chatSingleMsgDao == null) {
          _chatSingleMsgDao = new ChatSingleMsgDao_Impl(this);
        }
        return _chatSingleMsgDao;
      }
    }
  }
}
