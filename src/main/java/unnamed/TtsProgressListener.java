package unnamed;

import android.media.session.PlaybackState;
import android.os.RemoteException;
import android.os.SystemClock;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.lannolix.lannolix_app.TtsPlaybackService;

import java.util.ArrayList;

/**
 * Forwards TextToSpeech progress callbacks to TtsPlaybackService. Callbacks are ignored when the
 * service is stopped or paused, or when the utterance id is not the current one.
 */
public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsPlaybackService service;

    public TtsProgressListener(TtsPlaybackService ttsPlaybackService) {
        this.service = ttsPlaybackService;
    }

    @Override
    public final void onStart(final String utteranceId) {
        Object lock = TtsPlaybackService.lock;
        final TtsPlaybackService ttsPlaybackService = this.service;
        // Only the utterance the service currently tracks may change the playback state.
        if (ttsPlaybackService.stopped || ttsPlaybackService.isPaused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        // Reports the position at the start of the current chunk.
        TtsPlaybackService.publishState(ttsPlaybackService, "playing", null, ttsPlaybackService.utteranceStart, ttsPlaybackService.text.length(), ttsPlaybackService.progressFraction(ttsPlaybackService.utteranceStart), ttsPlaybackService.speed, ttsPlaybackService.language, null, 130);
        // 3 is the playing state in PlaybackStateCompat.
        ttsPlaybackService.setPlaybackState(3);
        ttsPlaybackService.updateNotification(null);
    }

    @Override
    public final void onError(final String utteranceId) {
        Object lock = TtsPlaybackService.lock;
        // -1 stands in as the error code when the callback gives none.
        this.service.onUtteranceError(utteranceId, -1);
    }

    @Override
    public final void onDone(final String utteranceId) {
        Object lock = TtsPlaybackService.lock;
        final TtsPlaybackService ttsPlaybackService = this.service;
        if (ttsPlaybackService.stopped || ttsPlaybackService.isPaused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        // Clearing the id first makes late callbacks for the finished utterance fail the id check.
        ttsPlaybackService.utteranceId = null;
        // nextChunkStart at or past the text end means all text has been spoken.
        if (ttsPlaybackService.nextChunkStart >= ttsPlaybackService.text.length()) {
            ttsPlaybackService.onSpeechCompleted();
        } else {
            ttsPlaybackService.speakNextChunk();
        }
    }

    @Override
    public final void onRangeStart(final String utteranceId, final int start, final int end, int frame) {
        Object lock = TtsPlaybackService.lock;
        final TtsPlaybackService ttsPlaybackService = this.service;
        if (ttsPlaybackService.stopped || ttsPlaybackService.isPaused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        ttsPlaybackService.utteranceOffset = start;
        // start is relative to the utterance, e.g. utteranceStart 200 and start 15 give text
        // position 215.
        int occurrenceStart = ttsPlaybackService.utteranceStart + start;
        // Clamped so the position never exceeds the text length.
        if (occurrenceStart > ttsPlaybackService.text.length()) {
            occurrenceStart = ttsPlaybackService.text.length();
        }
        TtsPlaybackService.publishState(ttsPlaybackService, "playing", null, occurrenceStart, ttsPlaybackService.text.length(), ttsPlaybackService.progressFraction(occurrenceStart), ttsPlaybackService.speed, ttsPlaybackService.language, null, 130);
        MediaSessionHolder mediaSession = ttsPlaybackService.mediaSession;
        android.support.v4.media.session.a controllerImpl = (android.support.v4.media.session.a) ((MediaSessionHolder) mediaSession.controller).impl;
        MediaSessionCompat$Token token = controllerImpl.e;
        // queries the current playback state; the result is not used
        currentState: {
            if (token.a() != null) {
                try {
                    token.a().b();
                    break currentState;
                } catch (RemoteException e) {
                    Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e);
                }
            }
            PlaybackState playbackState = controllerImpl.a.getPlaybackState();
            if (playbackState != null) {
                PlaybackStateCompat.a(playbackState);
            }
        }
        MediaSessionHolder mediaSession2 = ttsPlaybackService.mediaSession;
        ArrayList customActions = new ArrayList<>();
        // 2 is paused and 3 is playing in PlaybackStateCompat.
        int state = ttsPlaybackService.isPaused ? 2 : 3;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // The position is the character offset, the speed is 1.0, and the update time is the
        // current elapsed realtime.
        mediaSession2.setPlaybackState(new PlaybackStateCompat(state, occurrenceStart, 0L, 1.0f, 7L, 0, null, elapsedRealtime, customActions, -1L, null));
        // Whole percent, e.g. a fraction of 0.456 gives 45. speechErrorCode holds the last
        // published percent, so the notification changes only when the percent does.
        int progressFraction = (int) (ttsPlaybackService.progressFraction(occurrenceStart) * 100.0d);
        if (progressFraction != ttsPlaybackService.speechErrorCode) {
            ttsPlaybackService.speechErrorCode = progressFraction;
            ttsPlaybackService.updateNotification(Integer.valueOf(progressFraction));
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        Object lock = TtsPlaybackService.lock;
        // Passes the engine's error code on unchanged.
        this.service.onUtteranceError(utteranceId, errorCode);
    }
}
