package app.ads.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.video.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the library's images from its assets.
 */
public class DrawableUtils {
    /**
     * The drawable in assets/ under that name, or null when it cannot be read.
     */
    public static Drawable loadDrawable(Context context, String assetName) {
        // try-with-resources closes the stream on both paths.
        try (InputStream in = context.getAssets().open(assetName)) {
            // createFromStream can itself return null for data it cannot decode.
            return Drawable.createFromStream(in, assetName);
        } catch (IOException e) {
            LogUtils.e("DrawableUtils", "cannot read " + assetName + ": " + e);
            return null;
        }
    }
}
