package com.video.player.Videosubtitle;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.subtitle.SubtitleCallback;

/**
 * Brings SubtitleIntentService's answers back to the screen: the list that a search found, or the
 * file that a download saved.
 */
public class SubtitleResultReceiver extends ResultReceiver {
    public final SubtitleCallback callback;

    public SubtitleResultReceiver(SubtitleCallback callback, Handler handler) {
        // The handler decides which thread onReceiveResult runs on.
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Any other result code is dropped, so a failed search or download reaches no callback.
        if (resultCode == SubtitleIntentService.SUBTITLE_LIST_STATUS_OK) {
            callback.onSubtitlesFound(resultData.getParcelableArrayList("SUBTITLE_LIST"));
        } else if (resultCode == SubtitleIntentService.SUBTITLE_DOWNLOAD_STATUS_OK) {
            callback.onUriPicked(resultData.getParcelable("SUBTITLE_URI"));
        }
    }
}
