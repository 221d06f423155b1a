/*
 * Resolves VideoParams from argument arrays, or from views by scanning the managed-video map. It
 * keeps the same map object it was given, so it sees every later change made to that map.
 */
package com.syrino.sdk.media.player.ext;

import android.view.TextureView;

import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class $$SupportToolImpl implements SupportTool {
    final HashMap<Integer, VideoParams> mManaging;

    public $$SupportToolImpl(HashMap<Integer, VideoParams> managing) {
        mManaging = managing;
    }

    /**
     * The non-null params given, or null when none are.
     */
    @Override
    public List<VideoParams> unzipParams(VideoParams... params) {
        // A null array gives null, and so does an array holding only nulls. For example, (a, null,
        // b) gives [a, b], but (null, null) gives null rather than an empty list.
        if (params == null) return null;
        List<VideoParams> list = new ArrayList<>();
        for (VideoParams p : params) {
            if (p != null) list.add(p);
        }
        return list.isEmpty() ? null : list;
    }

    @Override
    public VideoParams[] convertToArray(TextureView... views) {
        if (views == null) return null;
        List<VideoParams> list = new ArrayList<>();
        for (TextureView v : views) {
            VideoParams p = convertOne(v);
            if (p != null) list.add(p);
        }
        // Unlike unzipParams, views that match nothing give an empty array, not null; only a null
        // views array gives null.
        return list.toArray(new VideoParams[0]);
    }

    @Override
    public VideoParams convertOne(TextureView view) {
        if (view == null) return null;
        for (VideoParams p : mManaging.values()) {
            // Matches by identity, not equals. If two params share a view, whichever one the
            // HashMap yields first wins.
            if (p.getPreview() == view) return p;
        }
        return null;
    }
}
