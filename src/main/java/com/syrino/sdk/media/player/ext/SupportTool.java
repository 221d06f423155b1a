package com.syrino.sdk.media.player.ext;

import android.view.TextureView;

import com.syrino.sdk.media.player.sdk.params.base.VideoParams;

import java.util.List;

/**
 * Finds the playing videos from views or argument arrays.
 */
public interface SupportTool {
    List<VideoParams> unzipParams(VideoParams... params);

    VideoParams[] convertToArray(TextureView... views);

    VideoParams convertOne(TextureView view);
}
