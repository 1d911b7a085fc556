package app.ads.sdk.util;

import android.graphics.Color;
import android.text.TextUtils;

import app.ads.base.model.AdModel;

/**
 * Colours taken from an ad model.
 */
public class ColorUtils {
    /**
     * The model's background colour, or white when it has none.
     */
    public static int getBackgroundColor(AdModel model) {
        String color = model.getBackgroundColor();
        // Color.parseColor throws IllegalArgumentException on text it cannot parse.
        return TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color);
    }
}
