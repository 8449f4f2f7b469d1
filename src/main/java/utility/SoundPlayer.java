/*
 * Maps each game event to its own tone and length on one shared tone generator and vibrator. Every
 * play method goes through playTone, which reads the sound and vibration switches from
 * GamePreferences on each call, so a changed setting takes effect on the next event.
 */
package utility;

import android.content.Context;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Plays one short tone per game event, each event its own tone, while sound is on in
 * GamePreferences, and vibrates for as long while vibration is on.
 */
public class SoundPlayer {
    /**
     * Built on the first getInstance call; later calls ignore the context they pass.
     */
    private static SoundPlayer instance;
    private final ToneGenerator toneGenerator;
    private final Vibrator vibrator;

    private SoundPlayer(Context context) {
        // 80 is the volume on ToneGenerator's 0 to 100 scale, played on the music stream.
        toneGenerator = new ToneGenerator(android.media.AudioManager.STREAM_MUSIC, 80);
        // The application context outlives any one activity, which fits an instance held in a
        // static field.
        vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    private void playTone(int tone, int durationMs) {
        if (GamePreferences.getInstance().isSound()) {
            toneGenerator.startTone(tone, durationMs);
        }
        // The two switches are separate, so an event may sound, vibrate, do both or do neither.
        if (GamePreferences.getInstance().isVibrate()) {
            vibrator.vibrate(durationMs);
        }
    }

    public void playClick() {
        playTone(ToneGenerator.TONE_PROP_BEEP, 60);
    }

    public void playCollectSound() {
        playTone(ToneGenerator.TONE_PROP_ACK, 200);
    }

    public void playThrowSound() {
        playTone(ToneGenerator.TONE_DTMF_1, 80);
    }

    public void playCoinSound() {
        playTone(ToneGenerator.TONE_PROP_BEEP2, 150);
    }

    public void playWinSound() {
        playTone(ToneGenerator.TONE_SUP_CONFIRM, 400);
    }

    public void playDealSound() {
        playTone(ToneGenerator.TONE_DTMF_5, 80);
    }

    public void playChestSound() {
        playTone(ToneGenerator.TONE_PROP_PROMPT, 250);
    }

    public void playCardMove() {
        playTone(ToneGenerator.TONE_DTMF_9, 60);
    }

    public void playBrokenSound() {
        playTone(ToneGenerator.TONE_PROP_NACK, 250);
    }
}
