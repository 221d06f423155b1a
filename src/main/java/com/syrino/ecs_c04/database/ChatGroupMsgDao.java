package com.syrino.ecs_c04.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean;

import java.util.List;

@Dao
public interface ChatGroupMsgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insert(ChatGroupMsgBean msg);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(ChatGroupMsgBean... msg);

    /**
     * The parameter is named sessionID but is matched against groupID, so this marks every message
     * of that group as read.
     */
    @Query("update tb_chat_group_msg set read= 1 where  groupID=:sessionID ")
    void updateAllRead(String sessionID);

    /**
     * The LiveData re-runs the query whenever the table changes.
     */
    @Query("select * from tb_chat_group_msg where groupID=:groupID order by time")
    LiveData<List<ChatGroupMsgBean>> queryAll(String groupID);

    @Query("select * from tb_chat_group_msg where groupID=:groupID  order by time")
    List<ChatGroupMsgBean> queryAllGroupChat(String groupID);

    @Query("select count(*) from tb_chat_group_msg where groupID=:groupID  AND read=0")
    int getGroupUnreadNum(String groupID);

    @Query("select * from tb_chat_group_msg where groupID=:groupID  order by time desc limit 1")
    ChatGroupMsgBean getGroupNewestMsg(String groupID);
}
