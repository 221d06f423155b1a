/*
 * Stores and reads one-to-one chat messages in the tb_chat_single_msg table through Room,
 * implementing ChatSingleMsgDao. Inserts go through a reusable insert-or-replace adapter inside a
 * transaction. Every query and the read-marking update filter by one group ID plus a pair of user
 * IDs matched in both directions, so both sides of a conversation count as one set of rows.
 * Lookups copy cursor columns by name into ChatSingleMsgBean fields, and the list query returns
 * LiveData that re-runs when the table changes. The only state kept between calls is the database
 * handle and the two statement holders built in the constructor.
 */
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

import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each method runs on whatever thread calls it, except queryAll, whose work runs on the database's
 * query executor when the LiveData is observed.
 */
public final class ChatSingleMsgDao_Impl implements ChatSingleMsgDao {
  /**
   * Shared by every method for transactions and queries, and by the two statement holders, which
   * are bound to this same database.
   */
  private final RoomDatabase __db;

  /**
   * Turns a ChatSingleMsgBean into bound parameters for the insert statement and reuses that
   * compiled statement across inserts.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChatSingleMsgBean;

  /**
   * Holds the single compiled read-marking UPDATE; a caller must acquire it and later release it,
   * as updateAllRead does.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

  /**
   * Both statement holders are created here but compile their SQL only when first used.
   */
  public ChatSingleMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatSingleMsgBean = new EntityInsertionAdapter<ChatSingleMsgBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a new row whose key collides with an existing row replaces that row
        // instead of failing. nullif(?, 0) turns a bound id of 0 into NULL, so a bean whose id was
        // never set does not write the literal key 0.
        return "INSERT OR REPLACE INTO `tb_chat_single_msg`(`fromUserDomain`,`fromUserId`,`fromUserName`,`content`,`sessionID`,`sessionName`,`groupDomainCode`,`groupID`,`time`,`read`,`id`,`toUserDomain`,`toUserName`,`toUserId`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      // Parameter positions follow the column list in the INSERT text, not the field order of the
      // bean; reordering either one without the other stores values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChatSingleMsgBean value) {
        // Each string field that is null is bound as SQL NULL, because bindString cannot take a
        // null value.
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
        // time, read and id are primitives, so they are bound directly with no null check; read is
        // widened from int to long.
        stmt.bindLong(9, value.time);
        stmt.bindLong(10, value.read);
        // A zero id here becomes NULL through the nullif in the INSERT text.
        stmt.bindLong(11, value.id);
        if (value.toUserDomain == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.toUserDomain);
        }
        if (value.toUserName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.toUserName);
        }
        if (value.toUserId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.toUserId);
        }
      }
    };
    // Holds the UPDATE that sets read to 1 for every message between two users in one group.
    this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The five placeholders are the group, then one user pair in each direction; updateAllRead
        // binds them in that order.
        final String _query = "update tb_chat_single_msg set read= 1 where groupID=? AND ((fromUserId=?  AND toUserId=? ) or (fromUserId=? AND toUserId=?))";
        return _query;
      }
    };
  }

  /**
   * The array and list overloads do the same work; each inserts every bean inside one transaction.
   */
  @Override
  public void insertAll(ChatSingleMsgBean... conversationsBeans) {
    // Because of the transaction, a failure part-way through rolls back the whole batch, so either
    // all beans are stored or none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSingleMsgBean.insert(conversationsBeans);
      // Skipping this call makes endTransaction roll back, which is what happens when insert
      // throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty list opens and commits a transaction that changes nothing.
   */
  @Override
  public void insertAll(List<ChatSingleMsgBean> chatMessageBeans) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSingleMsgBean.insert(chatMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks every message in the group between userId and toUserId as read, in both directions. For
   * example ("g1", "a", "b") updates rows where groupID='g1' and either from a to b or from b to
   * a. A null argument makes its = test NULL in SQL, so that side of the match never holds.
   */
  @Override
  public void updateAllRead(String groupID, String userId, String toUserId) {
    // The statement is acquired before the transaction and released in the finally block so it can
    // be reused even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
    __db.beginTransaction();
    try {
      // Arguments 2 and 3 are userId then toUserId, and arguments 4 and 5 reverse them, matching
      // the two directions in the WHERE clause.
      int _argIndex = 1;
      if (groupID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, groupID);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _argIndex = 3;
      if (toUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, toUserId);
      }
      _argIndex = 4;
      if (toUserId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, toUserId);
      }
      _argIndex = 5;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Sets read to 1 on each matched row and leaves rows that already have read = 1 unchanged in
      // value; the row count it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends before the statement is released, so the statement is handed back
      // only after the update has committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateAllRead.release(_stmt);
    }
  }

  /**
   * Returns one message of the conversation between the two users in the group, or null when there
   * is none. With no ORDER BY, which matching row comes back is left to the database.
   */
  @Override
  public ChatSingleMsgBean queryOneItem(String groupID, String fromUserId, String toUserId) {
    // The same group-and-both-directions filter as the UPDATE, limited to a single row.
    final String _sql = "select * from tb_chat_single_msg where groupID=? AND ((fromUserId=?  AND toUserId=? ) or (fromUserId=? AND toUserId=?)) limit 1";
    // The query object is taken from a pool sized for five arguments and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    _argIndex = 2;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    _argIndex = 3;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 4;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 5;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    // The query runs at once on the calling thread, and the cursor is closed before the method
    // returns.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a missing column throws IllegalArgumentException instead
      // of reading the wrong value.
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
      final int _cursorIndexOfToUserDomain = _cursor.getColumnIndexOrThrow("toUserDomain");
      final int _cursorIndexOfToUserName = _cursor.getColumnIndexOrThrow("toUserName");
      final int _cursorIndexOfToUserId = _cursor.getColumnIndexOrThrow("toUserId");
      final ChatSingleMsgBean _result;
      // With LIMIT 1 there is at most one row; an empty cursor gives null rather than an empty
      // bean.
      if(_cursor.moveToFirst()) {
        _result = new ChatSingleMsgBean();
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
        _result.toUserDomain = _cursor.getString(_cursorIndexOfToUserDomain);
        _result.toUserName = _cursor.getString(_cursorIndexOfToUserName);
        _result.toUserId = _cursor.getString(_cursorIndexOfToUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter and mapping as queryOneItem, but sorted by time newest first, so the row returned
   * has the largest time. If several rows share that time, which of them is returned is not fixed.
   */
  @Override
  public ChatSingleMsgBean queryLastItem(String groupID, String fromUserId, String toUserId) {
    final String _sql = "select * from tb_chat_single_msg where groupID=? AND ((fromUserId=?  AND toUserId=? ) or (fromUserId=? AND toUserId=?)) order by time desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    _argIndex = 2;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    _argIndex = 3;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 4;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 5;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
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
      final int _cursorIndexOfToUserDomain = _cursor.getColumnIndexOrThrow("toUserDomain");
      final int _cursorIndexOfToUserName = _cursor.getColumnIndexOrThrow("toUserName");
      final int _cursorIndexOfToUserId = _cursor.getColumnIndexOrThrow("toUserId");
      final ChatSingleMsgBean _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatSingleMsgBean();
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
        _result.toUserDomain = _cursor.getString(_cursorIndexOfToUserDomain);
        _result.toUserName = _cursor.getString(_cursorIndexOfToUserName);
        _result.toUserId = _cursor.getString(_cursorIndexOfToUserId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message between the two users in the group, oldest first, as LiveData that is
   * refreshed after each change to tb_chat_single_msg. The arguments are bound once here, and
   * every later refresh runs the same bound statement.
   */
  @Override
  public LiveData<List<ChatSingleMsgBean>> queryAll(String groupID, String fromUserId,
      String toUserId) {
    // order by time sorts ascending; rows with equal time have no fixed order between them.
    final String _sql = "select * from tb_chat_single_msg where groupID=? AND ((fromUserId=?  AND toUserId=? ) or (fromUserId=? AND toUserId=?)) order by time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    _argIndex = 2;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    _argIndex = 3;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 4;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 5;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    // compute runs on the database's query executor, not on the caller's thread, whenever the
    // LiveData needs a value.
    return new ComputableLiveData<List<ChatSingleMsgBean>>(__db.getQueryExecutor()) {
      // Kept as a field so the weakly registered observer stays reachable for as long as this
      // LiveData object does.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ChatSingleMsgBean> compute() {
        // The observer is registered only once, on the first compute, so later refreshes do not
        // add more observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_chat_single_msg") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate() marks the current list stale and makes compute run again on the
              // executor, which delivers a new list.
              invalidate();
            }
          };
          // The tracker holds the observer only weakly, so the registration does not by itself
          // keep this LiveData alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute reuses the same bound statement, so every refresh sees the arguments given
        // to queryAll.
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
          final int _cursorIndexOfToUserDomain = _cursor.getColumnIndexOrThrow("toUserDomain");
          final int _cursorIndexOfToUserName = _cursor.getColumnIndexOrThrow("toUserName");
          final int _cursorIndexOfToUserId = _cursor.getColumnIndexOrThrow("toUserId");
          // Sized from the cursor's row count; an empty result gives an empty list, never null.
          final List<ChatSingleMsgBean> _result = new ArrayList<ChatSingleMsgBean>(_cursor.getCount());
          // moveToNext starts before the first row, so every row is visited in query order.
          while(_cursor.moveToNext()) {
            final ChatSingleMsgBean _item;
            _item = new ChatSingleMsgBean();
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
            _item.toUserDomain = _cursor.getString(_cursorIndexOfToUserDomain);
            _item.toUserName = _cursor.getString(_cursorIndexOfToUserName);
            _item.toUserId = _cursor.getString(_cursorIndexOfToUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query object is returned only when this LiveData object is garbage-collected,
      // because compute needs it for every refresh.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Counts the rows with read = 0 between the two users in the group, in both directions, so the
   * total includes unread messages sent by either user.
   */
  @Override
  public int getUnreadNum(String groupID, String fromUserId, String toUserId) {
    // count(*) always yields exactly one row, even when nothing matches.
    final String _sql = "select count(*) from tb_chat_single_msg where groupID=? AND ((fromUserId=?  AND toUserId=? ) or (fromUserId=? AND toUserId=?)) AND read=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (groupID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupID);
    }
    _argIndex = 2;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    _argIndex = 3;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 4;
    if (toUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, toUserId);
    }
    _argIndex = 5;
    if (fromUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUserId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Reached only if the cursor has no row, which the count query itself does not produce;
        // the count is then reported as 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query object goes back for reuse only after the cursor is closed.
      _statement.release();
    }
  }
}
