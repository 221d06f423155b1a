/*
 * Declares the Room schema at version 2 with the group and single chat-message tables, and gives
 * callers one DAO accessor per table.
 */
package com.syrino.ecs_c04.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.syrino.ecs_c04.logic.model.meet.ChatGroupMsgBean;
import com.syrino.ecs_c04.logic.model.meet.ChatSingleMsgBean;

@Database(entities = {ChatGroupMsgBean.class, ChatSingleMsgBean.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ChatGroupMsgDao chatGroupMsgDao();

    public abstract ChatSingleMsgDao chatSingleMsgDao();
}
