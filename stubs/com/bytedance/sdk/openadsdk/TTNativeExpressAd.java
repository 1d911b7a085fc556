package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * STAND-IN for another ad network's express ad interface, whose SDK cannot be had here. It holds
 * only the members this library calls; the host hands in the ad object (the example makes one).
 */
public interface TTNativeExpressAd {
    View getExpressAdView();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void destroy();

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
