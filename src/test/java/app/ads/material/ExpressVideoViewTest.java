/*
 * Tests ExpressVideoView around an ad object implementing TTNativeExpressAd. The view is expected
 * to add the ad's express view as its child and register a video listener on the ad. Start, pause,
 * complete and error callbacks are relayed to the host's MediaListener, one tracked event carries
 * the ids given to the constructor, and destroy is passed on to the ad. When the ad has no view,
 * nothing is added and no listener is registered.
 */
package app.ads.material;

import android.view.View;

import app.ads.TestAds;
import app.ads.sdk.core.AdConfig;
import app.ads.sdk.core.container.AdContainerView;
import app.ads.sdk.core.express.AdErrorInfo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressVideoViewTest {
    private final List<String> events = new ArrayList<>();

    /** An ad as the network hands it to the host. */
    private static class NetworkAd implements TTNativeExpressAd {
        final View view;
        /**
         * Holds whatever listener the view registers, so the test can fire video callbacks by
         * hand; it stays null if the view never registers one.
         */
        ExpressVideoAdListener listener;
        boolean destroyed;

        NetworkAd(View view) { this.view = view; }
        public View getExpressAdView() { return view; }
        /**
         * Ignored, since neither test checks the interrupt setting.
         */
        public void setCanInterruptVideoPlay(boolean canInterrupt) { }
        public void setVideoAdListener(ExpressVideoAdListener listener) { this.listener = listener; }
        public void destroy() { destroyed = true; }
    }

    @Test
    public void showsTheAdPassesItsVideoEventsOnAndDestroysIt() {
        NetworkAd ad = new NetworkAd(new View(RuntimeEnvironment.getApplication()));
        ExpressVideoView view = new ExpressVideoView(RuntimeEnvironment.getApplication(), ad, "src1", "req1", "pos1", new AdConfig());
        view.setMediaListener(new AdContainerView.MediaListener() {
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoEnd() { events.add("end"); }
            public void onVideoError(AdErrorInfo error) { events.add("error " + error.getCode()); }
        });
        assertSame(ad.view, view.getChildAt(0));
        ad.listener.onVideoAdStartPlay();
        ad.listener.onVideoAdPaused();
        ad.listener.onVideoAdComplete();
        // Only the first code reaches AdErrorInfo.getCode, which is why the expected entry is
        // "error 7".
        ad.listener.onVideoError(7, 9);
        assertEquals(Arrays.asList("start", "pause", "end", "error 7"), events);
        assertEquals(1, TestAds.tracked().size());
        String event = TestAds.tracked().get(0);
        // The ids appear in the order they are passed to the constructor: source, request, then
        // placement.
        assertTrue(event, event.contains("sourceId=src1 taskId=req1 placementId=pos1 "));
        // hasConfig=true follows from the AdConfig passed in the first test.
        assertTrue(event, event.contains("channel=2 hasConfig=true"));
        view.destroy();
        assertTrue(ad.destroyed);
    }

    @Test
    public void anAdWithoutAViewAddsNothingAndIsNotListenedTo() {
        NetworkAd ad = new NetworkAd(null);
        // Both the ad view and the config are null here; the view must still construct without
        // adding a child.
        ExpressVideoView view = new ExpressVideoView(RuntimeEnvironment.getApplication(), ad, "s", "r", "p", null);
        assertEquals(0, view.getChildCount());
        assertNull(ad.listener);
    }
}
