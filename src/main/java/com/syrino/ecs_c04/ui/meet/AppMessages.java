package com.syrino.ecs_c04.ui.meet;

import java.util.ArrayList;
import java.util.List;

/**
 * The invitations not yet answered, online and offline ones, in the order they arrived.
 */
public class AppMessages {
    private static final AppMessages INSTANCE = new AppMessages();
    private final List<MessageData> messages = new ArrayList<>();

    public static AppMessages get() {
        return INSTANCE;
    }

    public synchronized void add(MessageData data) {
        messages.add(data);
    }

    /**
     * Forgets the invitation that arrived at msgID (its time).
     */
    public synchronized void del(long msgID) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).time == msgID) messages.remove(i);
        }
    }
}
