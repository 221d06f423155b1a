package com.syrino.ecs_c04.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for tb_chat_group_msg. Writes run inside a transaction, and lookups take a groupID that
 * is compared by equality.
 */
@SuppressWarnings("unchecked")
public final class ChatGroupMsgDao_Impl implements ChatGroupMsgDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfChatGroupMsgBean;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

  public ChatGroupMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatGroupMsgBean = new EntityInsertionAdapter<ChatGroupMsgBean>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL instead of 0, and any other id is written as given. With OR
        // REPLACE, a row that clashes on a unique key is deleted and the new row takes its place.
        return "INSERT OR REPLACE INTO `tb_chat_group_msg`(`fromUserDomain`,`fromUserId`,`fromUserName`,`content`,`sessionID`,`sessionName`,`groupDomainCode`,`groupID`,`time`,`read`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatGroupMsgBean value) {
        if (value.fromUserDomain == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.fromUserDomain);
        }
        if (value.fromUserId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.fromUserId);
        }
        if (value.fromUserName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fromUserName);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        if (value.sessionID == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.sessionID);
        }
        if (value.sessionName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.sessionName);
        }
        if (value.groupDomainCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.groupDomainCode);
        }
        if (value.groupID == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.groupID);
        }
        // Primitive fields are always bound as numbers and never as NULL. For example, a bean with
        // read 0 is stored as unread.
        stmt.bindLong(9, value.time);
        stmt.bindLong(10, value.read);
        stmt.bindLong(11, value.id);
      }
    };
    this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single argument is matched against groupID. The caller's parameter is named
        // sessionID, but the sessionID column is never consulted here.
        final String _query = "update tb_chat_group_msg set read= 1 where  groupID=? ";
        return _query;
      }
    };
  }

  @Override
  public Long insert(ChatGroupMsgBean msg) {
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the inserted or replacing row.
      Long _result = __insertionAdapterOfChatGroupMsgBean.insertAndReturnId(msg);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(ChatGroupMsgBean... msg) {
    // All messages are inserted in one transaction. If one insert throws, the earlier ones in the
    // same call are rolled back too. An empty array writes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatGroupMsgBean.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllRead(String sessionID) {
    // The shared statement is acquired before the transaction opens and is released only after the
    // transaction ends. This means the same statement is never handed out twice at once.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
    __db.beginTransaction();
    try {
      // A null argument binds NULL, and "groupID = NULL" is never true in SQL, so a null id marks
      // no rows as read.
      if (sessionID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, sessionID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllRead.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ChatGroupMsgBean>> queryAll(String groupID) {
    final String _sql = "select * from tb_chat_group_msg where groupID=? order by time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupID matches no rows, so the LiveData emits an empty list rather than failing.
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    // The same bound statement is rerun on every recompute. It therefore cannot be released after
    // each query, and it is released only when this object is finalized.
    return new ComputableLiveData<List<ChatGroupMsgBean>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatGroupMsgBean> compute() {
        // The observer is registered on the first compute. It is only weakly referenced by the
        // tracker, so this field is what keeps it alive for as long as the LiveData is reachable.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_chat_group_msg") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to tb_chat_group_msg, for any group, schedules a fresh query on the
              // query executor.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfFromUserDomain = _cursor.getColumnIndexOrThrow("fromUserDomain");
          final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("fromUserId");
          final int _cursorIndexOfFromUserName = _cursor.getColumnIndexOrThrow("fromUserName");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfSessionID = _cursor.getColumnIndexOrThrow("sessionID");
          final int _cursorIndexOfSessionName = _cursor.getColumnIndexOrThrow("sessionName");
          final int _cursorIndexOfGroupDomainCode = _cursor.getColumnIndexOrThrow("groupDomainCode");
          final int _cursorIndexOfGroupID = _cursor.getColumnIndexOrThrow("groupID");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          // The list is presized to the row count, so it does not grow while being filled.
          final List<ChatGroupMsgBean> _result = new ArrayList<ChatGroupMsgBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChatGroupMsgBean _item;
            _item = new ChatGroupMsgBean();
            _item.fromUserDomain = _cursor.getString(_cursorIndexOfFromUserDomain);
            _item.fromUserId = _cursor.getString(_cursorIndexOfFromUserId);
            _item.fromUserName = _cursor.getString(_cursorIndexOfFromUserName);
            _item.content = _cursor.getString(_cursorIndexOfContent);
            _item.sessionID = _cursor.getString(_cursorIndexOfSessionID);
            _item.sessionName = _cursor.getString(_cursorIndexOfSessionName);
            _item.groupDomainCode = _cursor.getString(_cursorIndexOfGroupDomainCode);
            _item.groupID = _cursor.getString(_cursorIndexOfGroupID);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            // Read state is an integer flag. updateAllRead writes 1, and getGroupUnreadNum counts
            // rows where it is 0.
            _item.read = _cursor.getInt(_cursorIndexOfRead);
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<ChatGroupMsgBean> queryAllGroupChat(String groupID) {
    // Results are oldest first. Rows with equal time come back in no guaranteed order.
    final String _sql = "select * from tb_chat_group_msg where groupID=?  order by time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFromUserDomain = _cursor.getColumnIndexOrThrow("fromUserDomain");
      final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("fromUserId");
      final int _cursorIndexOfFromUserName = _cursor.getColumnIndexOrThrow("fromUserName");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSessionID = _cursor.getColumnIndexOrThrow("sessionID");
      final int _cursorIndexOfSessionName = _cursor.getColumnIndexOrThrow("sessionName");
      final int _cursorIndexOfGroupDomainCode = _cursor.getColumnIndexOrThrow("groupDomainCode");
      final int _cursorIndexOfGroupID = _cursor.getColumnIndexOrThrow("groupID");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final List<ChatGroupMsgBean> _result = new ArrayList<ChatGroupMsgBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatGroupMsgBean _item;
        _item = new ChatGroupMsgBean();
        _item.fromUserDomain = _cursor.getString(_cursorIndexOfFromUserDomain);
        _item.fromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        _item.fromUserName = _cursor.getString(_cursorIndexOfFromUserName);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.sessionID = _cursor.getString(_cursorIndexOfSessionID);
        _item.sessionName = _cursor.getString(_cursorIndexOfSessionName);
        _item.groupDomainCode = _cursor.getString(_cursorIndexOfGroupDomainCode);
        _item.groupID = _cursor.getString(_cursorIndexOfGroupID);
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.read = _cursor.getInt(_cursorIndexOfRead);
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool only after the cursor is closed, and this happens
      // on both success and exception.
      _statement.release();
    }
  }

  @Override
  public int getGroupUnreadNum(String groupID) {
    final String _sql = "select count(*) from tb_chat_group_msg where groupID=?  AND read=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row, so the 0 fallback only guards against an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatGroupMsgBean getGroupNewestMsg(String groupID) {
    // Results are newest by time, with one row at most. When several rows share the latest time,
    // which one is returned is not defined.
    final String _sql = "select * from tb_chat_group_msg where groupID=?  order by time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFromUserDomain = _cursor.getColumnIndexOrThrow("fromUserDomain");
      final int _cursorIndexOfFromUserId = _cursor.getColumnIndexOrThrow("fromUserId");
      final int _cursorIndexOfFromUserName = _cursor.getColumnIndexOrThrow("fromUserName");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfSessionID = _cursor.getColumnIndexOrThrow("sessionID");
      final int _cursorIndexOfSessionName = _cursor.getColumnIndexOrThrow("sessionName");
      final int _cursorIndexOfGroupDomainCode = _cursor.getColumnIndexOrThrow("groupDomainCode");
      final int _cursorIndexOfGroupID = _cursor.getColumnIndexOrThrow("groupID");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final ChatGroupMsgBean _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatGroupMsgBean();
        _result.fromUserDomain = _cursor.getString(_cursorIndexOfFromUserDomain);
        _result.fromUserId = _cursor.getString(_cursorIndexOfFromUserId);
        _result.fromUserName = _cursor.getString(_cursorIndexOfFromUserName);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.sessionID = _cursor.getString(_cursorIndexOfSessionID);
        _result.sessionName = _cursor.getString(_cursorIndexOfSessionName);
        _result.groupDomainCode = _cursor.getString(_cursorIndexOfGroupDomainCode);
        _result.groupID = _cursor.getString(_cursorIndexOfGroupID);
        _result.time = _cursor.getLong(_cursorIndexOfTime);
        _result.read = _cursor.getInt(_cursorIndexOfRead);
        _result.id = _cursor.getLong(_cursorIndexOfId);
      } else {
        // Returns null when the group has no messages or groupID is null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
