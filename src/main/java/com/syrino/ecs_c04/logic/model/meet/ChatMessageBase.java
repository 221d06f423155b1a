package com.syrino.ecs_c04.logic.model.meet;

import androidx.room.PrimaryKey;

/**
 * Columns shared by the group and single chat tables, in table order; read is 0 while unread.
 */
public class ChatMessageBase {
    public String fromUserDomain;
    public String fromUserId;
    public String fromUserName;
    public String content;
    public String sessionID;
    public String sessionName;
    public String groupDomainCode;
    public String groupID;
    public long time;
    public int read;
    @PrimaryKey(autoGenerate = true)
    public long id;
}
