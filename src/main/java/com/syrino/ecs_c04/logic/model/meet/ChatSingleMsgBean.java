/*
 * One-to-one chat row: the shared columns plus the recipient's domain, name and id.
 */
package com.syrino.ecs_c04.logic.model.meet;

import androidx.room.Entity;

@Entity(tableName = "tb_chat_single_msg")
public class ChatSingleMsgBean extends ChatMessageBase {
    public String toUserDomain;
    public String toUserName;
    public String toUserId;
}
