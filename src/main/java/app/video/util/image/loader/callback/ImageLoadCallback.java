package app.video.util.image.loader.callback;

import android.graphics.Bitmap;

import app.video.data.LoadError;

/**
 * Hears the end of one image load, on the main thread.
 */
public interface ImageLoadCallback {
    /**
     * The url is the one passed to load, so a shared callback can tell loads apart.
     */
    void onLoadSuccess(String url, Bitmap bitmap);

    void onLoadFailed(LoadError error);
}
