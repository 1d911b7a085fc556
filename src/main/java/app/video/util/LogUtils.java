package app.video.util;

import android.util.Log;

/**
 * Writes the library's messages to Android's log.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        // Always logs at error level; nothing is filtered here.
        Log.e(tag, msg);
    }
}
