package app.video.util;

import android.util.Log;

/**
 * The one place an event leaves the library. The ad server that would receive it is not part of
 * this library: each event is written to Android's log, tag "TrackUtils", as one line with every
 * field, in its place.
 */
public class TrackUtils {
    public static void trackEvent(String sourceId, String taskId, String placementId, String creativeId,
                                  int type, String pageUrl, String clickUrl, String landingUrl,
                                  String materialType, String extraData) {
        // Info level, fields in fixed order as name=value; tests read these lines back by this
        // tag, so the format matters.
        Log.i("TrackUtils", "event type=" + type + " sourceId=" + sourceId + " taskId=" + taskId
                + " placementId=" + placementId + " creativeId=" + creativeId + " pageUrl=" + pageUrl
                + " clickUrl=" + clickUrl + " landingUrl=" + landingUrl + " materialType=" + materialType
                + " extraData=" + extraData);
    }
}
