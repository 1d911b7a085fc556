package app.video.util.concurrent;

import app.video.util.LogUtils;

/**
 * A task that logs what it throws instead of dying of it, so a posted or scheduled task never
 * ends its thread or its schedule.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable t) {
            LogUtils.e("SafeRunnable", "" + t);
        }
    }

    public abstract void runSafely();
}
