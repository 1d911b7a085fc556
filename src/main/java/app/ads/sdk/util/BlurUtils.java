package app.ads.sdk.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.video.util.concurrent.SafeRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scales and blurs bitmaps. A blur runs on a background thread and answers on the main thread.
 */
public class BlurUtils {
    /**
     * One thread, so blurs run one at a time in the order they were asked for.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BlurCallback {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Runs a box blur of that radius over a copy of the bitmap, as many times as passes says. A
     * bitmap that cannot be copied, such as a recycled one, fails.
     */
    public static void blurBitmap(final Bitmap bitmap, final float radius, final int passes,
                                  final BlurCallback callback) {
        EXECUTOR.execute(new SafeRunnable() {
            @Override
            public void runSafely() {
                Bitmap blurred = null;
                try {
                    // The radius is rounded, e.g. 2.5 gives 3; zero passes gives back an unblurred
                    // copy.
                    blurred = blur(bitmap, Math.round(radius), passes);
                } catch (RuntimeException e) {
                    // answered as a failure below
                }
                final Bitmap result = blurred;
                // Both outcomes are posted, so the callback always runs on the main thread.
                MAIN.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap blur(Bitmap bitmap, int radius, int passes) {
        // Works on a mutable copy, so the caller's bitmap is never changed; a null copy throws and
        // is answered as a failure.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = copy.getWidth();
        int h = copy.getHeight();
        int[] pixels = new int[w * h];
        copy.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int i = 0; i < passes; i++) {
            // Rows first, then columns: the second call swaps lines and len, and the steps, and
            // writes back into pixels.
            boxBlur(pixels, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pixels, h, w, radius, w, 1);
        }
        copy.setPixels(pixels, 0, w, 0, 0, w, h);
        return copy;
    }

    /**
     * Averages each pixel with its neighbours within radius along one axis. A line has len pixels
     * step apart; lines start lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int len, int radius, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, so edge pixels average fewer neighbours:
                // radius 2 at i 0 takes 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division floors each channel, e.g. 10, 11 and 11 over 3 gives 10.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
