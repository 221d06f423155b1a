/*
 * Room queries on the one-to-one chat table. BETWEEN matches a conversation in both directions
 * within one group: for the pair (A, B) it finds the messages A sent to B and those B sent to A.
 */
package com.syrino.ecs_c04.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean;

import java.util.List;

@Dao
public interface ChatSingleMsgDao {
    /**
     * Pasted into the queries below, so their parameters must keep exactly these three names.
     */
    String BETWEEN = "groupID=:groupID AND ((fromUserId=:fromUserId  AND toUserId=:toUserId ) or (fromUserId=:toUserId AND toUserId=:fromUserId))";

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChatSingleMsgBean... conversationsBeans);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChatSingleMsgBean> chatMessageBeans);

    /**
     * The same two-way pair test written out, with userId in place of fromUserId.
     */
    @Query("update tb_chat_single_msg set read= 1 where groupID=:groupID AND ((fromUserId=:userId  AND toUserId=:toUserId ) or (fromUserId=:toUserId AND toUserId=:userId))")
    void updateAllRead(String groupID, String userId, String toUserId);

    /**
     * Without ORDER BY, the row returned is whichever one SQLite yields first; queryLastItem picks
     * the newest by time.
     */
    @Query("select * from tb_chat_single_msg where " + BETWEEN + " limit 1")
    ChatSingleMsgBean queryOneItem(String groupID, String fromUserId, String toUserId);

    @Query("select * from tb_chat_single_msg where " + BETWEEN + " order by time desc limit 1")
    ChatSingleMsgBean queryLastItem(String groupID, String fromUserId, String toUserId);

    @Query("select * from tb_chat_single_msg where " + BETWEEN + " order by time")
    LiveData<List<ChatSingleMsgBean>> queryAll(String groupID, String fromUserId, String toUserId);

    @Query("select count(*) from tb_chat_single_msg where " + BETWEEN + " AND read=0")
    int getUnreadNum(String groupID, String fromUserId, String toUserId);
}
