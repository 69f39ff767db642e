/*
 * One vibration step for Ringer: while it is not stopped, this vibrates for 1000 ms and
 * reschedules itself after duration ms.
 */
package com.seltevel.pigeoncall.util;

class VibrateLoop implements Runnable {
    final long duration;
    final Ringer owner;

    VibrateLoop(Ringer owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (!owner.stopped) {
            owner.vibrator.vibrate(1000);
            owner.scheduleVibration(duration);
        }
    }
}
