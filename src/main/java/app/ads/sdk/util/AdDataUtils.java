package app.ads.sdk.util;

import app.ads.base.model.AdModel;

/**
 * Reads what the views show from an ad model.
 */
public class AdDataUtils {
    /**
     * 4 is video material; anything else is an image.
     */
    public static int getMaterialType(AdModel model) {
        return model.getMaterialType();
    }

    public static int getTemplateStyle(AdModel model) {
        return model.getTemplateStyle();
    }

    public static String getIconUrl(AdModel model) {
        return model.getIconUrl();
    }

    public static String getDescription(AdModel model) {
        return model.getDescription();
    }

    public static String getTitle(AdModel model) {
        // Reads through getMaterial(), which must not be null here.
        return model.getMaterial().getTitle();
    }

    public static String getSource(AdModel model) {
        // The same source also serves as the exposure event's source id.
        return model.getSource();
    }
}
