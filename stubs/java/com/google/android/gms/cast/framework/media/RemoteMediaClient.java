// Stand-in for the Google Cast framework (see com.google.android.gms.cast.framework.CastContext):
// the media on the session's device. Loading, play and pause take effect at once and tell the
// registered callbacks.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoteMediaClient {
    public interface MediaChannelResult extends Result {
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    private final List<Callback> callbacks = new ArrayList<Callback>();
    private MediaInfo mediaInfo;
    private boolean playing;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions options) {
        this.mediaInfo = mediaInfo;
        playing = options.getAutoplay();
        statusUpdated();
        return new Done();
    }

    public void play() {
        playing = mediaInfo != null;
        statusUpdated();
    }

    public void pause() {
        playing = false;
        statusUpdated();
    }

    public boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void statusUpdated() {
        for (Callback callback : new ArrayList<Callback>(callbacks)) {
            callback.onStatusUpdated();
        }
    }

    /** A request that has already succeeded. */
    private static class Done extends PendingResult<MediaChannelResult> implements MediaChannelResult {
        @Override
        public Status getStatus() {
            return new Status(CommonStatusCodes.SUCCESS);
        }

        @Override
        public MediaChannelResult await() {
            return this;
        }

        @Override
        public MediaChannelResult await(long time, TimeUnit unit) {
            return this;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback) {
            callback.onResult(this);
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> callback, long time, TimeUnit unit) {
            callback.onResult(this);
        }
    }
}
