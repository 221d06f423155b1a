package com.syrino.sdk.sdkabi.abilities.meet;

import java.util.HashMap;
import java.util.Map;

/**
 * The meetings this client has joined and not yet left, with the ability that runs each.
 */
enum _RuntimeDataForMeet {
    INSTANCE;

    private final Map<String, AbilityJoinMeetMultiPlay> running = new HashMap<>();

    private static String key(String domain, int id) {
        return domain + "#" + id;
    }

    synchronized void onMeetStart(String domain, int id, AbilityJoinMeetMultiPlay ability) {
        running.put(key(domain, id), ability);
    }

    synchronized boolean isMeetAbilityStopped(String domain, int id) {
        return !running.containsKey(key(domain, id));
    }

    synchronized AbilityJoinMeetMultiPlay onMeetStop(String domain, int id) {
        return running.remove(key(domain, id));
    }
}
