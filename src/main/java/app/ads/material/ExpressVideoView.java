/*
 * Wraps a native express ad in a container view, attaching the ad's own view and passing on its
 * video events. The constructor stores the ids used for reporting. When the ad supplies a view, it
 * registers videoAdListener, allows video play to be interrupted and adds that view on a white
 * background. The listener passes error, start, pause and end to the inherited listener when one
 * is set, and reports each video start. destroy releases the ad.
 */
package app.ads.material;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.sdk.constant.AdConstants;
import app.ads.sdk.core.AdConfig;
import app.ads.sdk.core.container.AdContainerView;
import app.ads.sdk.core.express.AdErrorInfo;
import app.ads.sdk.util.VideoReportUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ExpressVideoView extends AdContainerView {
    private TTNativeExpressAd expressAd;
    private String requestId;
    private String sourceId;
    private String positionId;
    /**
     * True when a config was passed in; it is used only as the last argument of the start report.
     */
    private boolean hasConfig;

    public ExpressVideoView(Context context, TTNativeExpressAd ad, String sourceId,
                            String requestId, String positionId, AdConfig config) {
        super(context, null, config);
        this.expressAd = ad;
        this.sourceId = sourceId;
        this.requestId = requestId;
        this.positionId = positionId;
        this.hasConfig = config != null;
        // Without an ad, or without its express view, nothing is attached and no video listener is
        // registered, which leaves an empty container.
        if (expressAd != null) {
            View v = expressAd.getExpressAdView();
            if (v != null) {
                ad.setCanInterruptVideoPlay(true);
                // videoAdListener is a field initializer, which runs before this constructor body,
                // so it is already non-null here.
                ad.setVideoAdListener(videoAdListener);
                setBackgroundColor(Color.WHITE);
                addView(v, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private TTNativeExpressAd.ExpressVideoAdListener videoAdListener = new TTNativeExpressAd.ExpressVideoAdListener() {
        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            if (listener != null) {
                // Only the primary error code is passed on, with an empty message; extraCode is
                // not forwarded.
                listener.onVideoError(new AdErrorInfo(errorCode, ""));
            }
        }

        @Override
        public void onVideoAdStartPlay() {
            if (listener != null) {
                listener.onVideoStart();
            }
            // The start report is sent whether or not a listener is set, using the fixed channel
            // constant and the ids stored by the constructor.
            VideoReportUtils.reportVideoStart("4",
                    String.valueOf(AdConstants.Channel.TT),
                    sourceId, requestId, positionId, 1, hasConfig);
        }

        @Override
        public void onVideoAdPaused() {
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoAdContinuePlay() {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete() {
            if (listener != null) {
                listener.onVideoEnd();
            }
        }

        @Override
        public void onClickRetry() {
        }
    };

    @Override
    public void destroy() {
        // The ad is released only when one was supplied to the constructor.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
