package app.ads.sdk.util;

import android.content.Context;
import android.view.View;

import app.ads.base.model.AdModel;
import app.video.util.TrackUtils;

/**
 * Reports an ad's exposure. The model's source stands as the event's source id and its title as
 * the extra data.
 */
public class AdReportUtils {
    /**
     * Reports an exposure of that type once, when the view is first attached to a window.
     */
    public static void bindReport(Context context, final int type, final AdModel model, View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removed before reporting, so a view attached again never reports a second time.
                v.removeOnAttachStateChangeListener(this);
                // Only source, type, material type and title are filled; the other fields go out
                // empty.
                TrackUtils.trackEvent(AdDataUtils.getSource(model), "", "", "", type, "", "", "",
                        String.valueOf(AdDataUtils.getMaterialType(model)), AdDataUtils.getTitle(model));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
