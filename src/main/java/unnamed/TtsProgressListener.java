/*
 * Feeds text-to-speech progress into a playback service. The start, done and range callbacks first
 * check that the service is neither stopped nor paused and that the utterance id equals the
 * current one, so events from other utterances are ignored. Start and each spoken range publish a
 * playing state and refresh the media session and notification. Done clears the current utterance,
 * then either completes or speaks the next chunk. Both error callbacks go to the service's error
 * handler.
 */
package unnamed;

import android.os.SystemClock;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.lannolix.lannolix_app.TtsPlaybackService;

public final class TtsProgressListener extends UtteranceProgressListener {
    public final TtsPlaybackService service;

    public TtsProgressListener(TtsPlaybackService ttsPlaybackService) {
        this.service = ttsPlaybackService;
    }

    @Override
    public final void onStart(final String utteranceId) {
        final TtsPlaybackService ttsPlaybackService = this.service;
        if (ttsPlaybackService.stopped || ttsPlaybackService.paused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        // Reports position chunkStart, the start of the current chunk, measured against the length
        // of the full text.
        TtsPlaybackService.publishState(ttsPlaybackService, "playing", null, ttsPlaybackService.chunkStart, ttsPlaybackService.text.length(), ttsPlaybackService.progressAt(ttsPlaybackService.chunkStart), ttsPlaybackService.speed, ttsPlaybackService.language, null, 130);
        ttsPlaybackService.updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        ttsPlaybackService.updateNotification(null);
    }

    @Override
    public final void onError(final String utteranceId) {
        // The one-argument callback carries no error code, so -1 is passed in its place.
        this.service.onUtteranceError(utteranceId, -1);
    }

    @Override
    public final void onDone(final String utteranceId) {
        final TtsPlaybackService ttsPlaybackService = this.service;
        if (ttsPlaybackService.stopped || ttsPlaybackService.paused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        ttsPlaybackService.utteranceId = null;
        // nextOffset at or past the text end means all text has been spoken.
        if (ttsPlaybackService.nextOffset >= ttsPlaybackService.text.length()) {
            ttsPlaybackService.complete();
        } else {
            ttsPlaybackService.speakNextChunk();
        }
    }

    @Override
    public final void onRangeStart(final String utteranceId, final int start, final int end, int frame) {
        final TtsPlaybackService ttsPlaybackService = this.service;
        if (ttsPlaybackService.stopped || ttsPlaybackService.paused || !Checks.areEqual(utteranceId, ttsPlaybackService.utteranceId)) {
            return;
        }
        // chunkOffset keeps the position within the current utterance, while occurrenceStart below
        // is the position within the whole text.
        ttsPlaybackService.chunkOffset = start;
        // start is relative to the utterance, e.g. chunkStart 200 and start 15 give text
        // position 215.
        int occurrenceStart = ttsPlaybackService.chunkStart + start;
        // Clamped so a range running past the end never reports a position beyond the text length.
        if (occurrenceStart > ttsPlaybackService.text.length()) {
            occurrenceStart = ttsPlaybackService.text.length();
        }
        TtsPlaybackService.publishState(ttsPlaybackService, "playing", null, occurrenceStart, ttsPlaybackService.text.length(), ttsPlaybackService.progressAt(occurrenceStart), ttsPlaybackService.speed, ttsPlaybackService.language, null, 130);
        MediaSessionCompat mediaSession = ttsPlaybackService.mediaSession;
        // queries the current playback state; the result is not used
        mediaSession.getController().getPlaybackState();
        MediaSessionCompat mediaSession2 = ttsPlaybackService.mediaSession;
        int state = ttsPlaybackService.paused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Position is the text character offset at speed 1.0, stamped with elapsedRealtime, and
        // stop, pause and play are offered as actions.
        mediaSession2.setPlaybackState(new PlaybackStateCompat.Builder().setState(state, occurrenceStart, 1.0f, elapsedRealtime).setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY).build());
        // Whole percent, e.g. a fraction of 0.456 gives 45. lastProgressPercent holds the last
        // published percent, so the notification changes only when the percent does.
        int progressPercent = (int) (ttsPlaybackService.progressAt(occurrenceStart) * 100.0d);
        if (progressPercent != ttsPlaybackService.lastProgressPercent) {
            ttsPlaybackService.lastProgressPercent = progressPercent;
            ttsPlaybackService.updateNotification(Integer.valueOf(progressPercent));
        }
    }

    @Override
    public final void onError(String utteranceId, int errorCode) {
        this.service.onUtteranceError(utteranceId, errorCode);
    }
}
