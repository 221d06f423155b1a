package com.syrino.ecs_c04.netty.client;

import android.util.Log;

/**
 * The one push channel of the app, open while a hearing screen lives.
 */
public class NettyClientCache {
    public static volatile NettyClient client;

    /**
     * Connects to host:port as userCode; blocks until connected, so call it off the main thread.
     */
    public static synchronized void init(String host, String userCode, Integer port) {
        close();
        NettyClient c = new NettyClient(userCode);
        try {
            c.connect(host, port);
            client = c;
        } catch (Exception e) {
            Log.e("NettyClientCache", "connect " + host + ":" + port + " failed", e);
            c.close();
        }
    }

    public static synchronized void close() {
        if (client != null) {
            client.close();
            client = null;
        }
    }
}
