package app.ads.sdk.util;

import app.ads.base.model.AdModel;

/**
 * Tells what kind of layout an ad model asks for.
 */
public class AdTypeUtils {
    /**
     * Both answers come straight from the model's own flags.
     */
    public static boolean hasFooter(AdModel model) {
        return model.hasFooter();
    }

    public static boolean isExpressAd(AdModel model) {
        return model.isExpress();
    }
}
