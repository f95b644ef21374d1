/*
 * Forwards media session callbacks to the service it was built with; both fields are fixed at
 * construction.
 */
package unnamed;

import android.support.v4.media.session.MediaSessionCompat;

import com.lannolix.lannolix_app.TtsPlaybackService;

/**
 * The media session's callback: media buttons play (resume), pause and stop.
 */
public final class SessionCallback extends MediaSessionCompat.Callback {
    public final TtsPlaybackService service;
    public final int kind;

    public SessionCallback(TtsPlaybackService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onPlay() {
        this.service.resume();
    }

    @Override
    public final void onPause() {
        this.service.pause();
    }

    /**
     * Does what the STOP action does.
     */
    @Override
    public final void onStop() {
        // Once the service is stopped, a repeated stop does nothing: idle is not published again
        // and stopPlayback is not called again.
        if (!this.service.stopped) {
            // The idle status goes out before playback is torn down.
            TtsPlaybackService.publishState(this.service, "idle", null, 0, 0, 0.0d, 0.0f, null, null, 254);
            this.service.stopPlayback();
        }
    }
}
