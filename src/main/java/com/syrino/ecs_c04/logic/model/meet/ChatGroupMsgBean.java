/*
 * Group chat row: the shared message columns, stored in tb_chat_group_msg.
 */
package com.syrino.ecs_c04.logic.model.meet;

import androidx.room.Entity;

@Entity(tableName = "tb_chat_group_msg")
public class ChatGroupMsgBean extends ChatMessageBase {
}
