package app.ads.sdk.util;

import android.content.Context;
import android.widget.TextView;

import app.ads.base.model.AdModel;

/**
 * Puts an ad's texts into views.
 */
public class AdTextUtils {
    /**
     * Shows the title in the view; the card has already sized the view's text by its scale.
     */
    public static void bindTitle(Context context, AdModel model, TextView view, String title, float scale) {
        // Context, model and scale are not read; only the text changes.
        view.setText(title);
    }
}
