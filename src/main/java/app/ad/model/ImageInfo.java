package app.ad.model;

import java.util.List;

/**
 * The image material of an ad. Views show the first URL.
 */
public class ImageInfo {
    /**
     * Held as given. A null or empty list makes the cover load report no bitmap.
     */
    private final List<String> urls;

    public ImageInfo(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
