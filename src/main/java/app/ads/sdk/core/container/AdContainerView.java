package app.ads.sdk.core.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.sdk.core.AdConfig;
import app.ads.sdk.core.express.AdErrorInfo;

/**
 * A view that shows an ad and tells the host's media listener about its video.
 */
public abstract class AdContainerView extends FrameLayout {
    /**
     * What the host hears of the ad's video.
     */
    public interface MediaListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoError(AdErrorInfo error);
    }

    /**
     * Null until setMediaListener is called, so subclasses must check it before calling it.
     */
    protected MediaListener listener;

    /**
     * The config is taken but not kept by this class.
     */
    public AdContainerView(Context context, AttributeSet attrs, AdConfig config) {
        super(context, attrs);
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public abstract void destroy();
}
