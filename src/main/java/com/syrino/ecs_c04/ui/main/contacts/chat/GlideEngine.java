package com.syrino.ecs_c04.ui.main.contacts.chat;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Loads the album's pictures with Glide.
 */
public class GlideEngine implements ImageEngine {
    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
