/*
 * One shared loader reads each URL on a cached thread pool and posts the answer to the main
 * looper, so callbacks always run on the main thread. A load that decodes to a bitmap calls
 * onLoadSuccess with the URL it was given; any other ending calls onLoadFailed with a message.
 */
package app.video.util.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import app.video.data.LoadError;
import app.video.util.concurrent.SafeRunnable;
import app.video.util.image.loader.callback.ImageLoadCallback;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from any URL that java.net.URL opens (file or http). Each load reads and decodes
 * on a background thread, then answers on the main thread; a read error or an undecodable file
 * fails the load.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * A cached pool starts or reuses a thread for each load, so loads run side by side rather than
     * queueing behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final String url, final ImageLoadCallback callback) {
        executor.execute(new SafeRunnable() {
            @Override
            public void runSafely() {
                Bitmap bitmap = null;
                // This default covers a stream that opened but decoded to null; the catch
                // overwrites it when opening or reading throws, such as for a malformed URL or a
                // missing file.
                String error = "cannot decode " + url;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    error = "cannot read " + url + ": " + e;
                }
                // Copied into final locals so the task posted to the main thread can read them.
                final Bitmap result = bitmap;
                final String message = error;
                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (result != null) {
                            callback.onLoadSuccess(url, result);
                        } else {
                            callback.onLoadFailed(new LoadError(message));
                        }
                    }
                });
            }
        });
    }
}
