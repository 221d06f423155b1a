package com.syrino.sdk.sdkabi.common;

import android.net.Uri;
import android.view.TextureView;
import android.view.View;

import java.util.UUID;

public final class SDKUtils {
    private SDKUtils() {
    }

    public static void showFrame(TextureView view) {
        if (view != null) view.setAlpha(1f);
    }

    /**
     * Hides the last frame of a view whose stream has stopped.
     */
    public static void clearFrame(TextureView view) {
        if (view != null) view.setAlpha(0f);
    }

    /**
     * The call id carried in a play URI's "callid" query parameter, or "" when it has none.
     */
    public static String getUrlCallID(String uri) {
        if (uri == null) return "";
        String id = Uri.parse(uri).getQueryParameter("callid");
        return id == null ? "" : id;
    }

    public static String uniqueToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
