/*
 * Plays the default ringtone in a loop and vibrates in a repeating pattern until stop is called.
 * start must run on a thread with a Looper, since each scheduled step creates a Handler on the
 * current thread. The first vibration comes after 2000 ms, then one of 1000 ms every 2000 ms.
 */
package com.seltevel.pigeoncall.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Vibrator;

import java.io.IOException;

public class Ringer {

    private MediaPlayer    player;

    Vibrator             vibrator;

    boolean              stopped = true;

    private Handler      handler;

    void scheduleVibration(final long millis) {
        handler = new Handler();
        handler.postDelayed(new VibrateLoop(this, millis), millis);
    }

    /** 铃声、震动关闭 */
    public void stop() {
        if (!stopped) {
            stopped = true;
            // Clearing the latest handler drops the pending step; stopped also makes a step that
            // is already running end the loop.
            handler.removeCallbacksAndMessages(null);
            vibrator.cancel();
            player.stop();
            player.release();
        }
    }

    public void start(Context context) {
        player   = new MediaPlayer();
        try {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A ringtone setup failure is only logged, so vibration still starts.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        scheduleVibration(2000l);
        stopped = false;
    }
}
