package app.ads.sdk.util;

import app.video.util.TrackUtils;

/**
 * Reports an ad's video events.
 */
public class VideoReportUtils {
    /**
     * Reports a video start of that type, naming the channel and whether a config was given.
     */
    public static void reportVideoStart(String materialType, String channel, String sourceId, String requestId,
                                        String positionId, int type, boolean hasConfig) {
        // Channel and hasConfig go into extraData as text; creativeId and the URL fields go out
        // empty.
        TrackUtils.trackEvent(sourceId, requestId, positionId, "", type, "", "", "", materialType,
                "videoStart channel=" + channel + " hasConfig=" + hasConfig);
    }
}
