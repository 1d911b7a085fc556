package app.ad.model;

/**
 * The video material of an ad: its URL, its duration in seconds and the longest time it may run.
 */
public class VideoInfo {
    private final String url;
    /**
     * In seconds, like maxDuration. The example's ads use 3 and 5.
     */
    private final int duration;
    private final int maxDuration;

    public VideoInfo(String url, int duration, int maxDuration) {
        this.url = url;
        this.duration = duration;
        this.maxDuration = maxDuration;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }
}
