package app.ads.sdk.core.express;

/**
 * What the host asks of one card: a short label shown on it, and whether its video starts by
 * itself (null when the host does not say, which plays it).
 */
public class AdMaterialInfo {
    private final String label;
    /**
     * Boxed so that null can mean the host gave no choice, which plays the video.
     */
    private final Boolean autoPlay;

    public AdMaterialInfo(String label, Boolean autoPlay) {
        this.label = label;
        this.autoPlay = autoPlay;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }
}
