/*
 * Robolectric tests for three express card views and the blur helper. Each card is rendered into a
 * FrameLayout root inside a built Activity, with a listener that turns callbacks into strings in
 * `heard`. The tests wait on that list before asserting. setUp registers a 2000 ms media entry for
 * the video URL with ShadowMediaPlayer and collects each created player shadow in `players`. This
 * lets video tests poll player states by creation order. tearDown clears that static create
 * listener.
 */
package app.ads.material;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.TestAds;
import app.ads.base.model.AdModel;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.core.express.view.widget.ExpressIconView;
import app.ads.sdk.util.BlurUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.ads.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressCardsTest {
    /**
     * The URL is never fetched: ShadowMediaPlayer answers for it from the MediaInfo registered in
     * setUp, and the reserved .invalid domain cannot resolve anyway.
     */
    private static final String VIDEO = "http://ads.invalid/video.mp4";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Event names in arrival order. render waits until this list is non-empty, so a test must
     * clear it before a second render or the wait returns at once.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Filled in creation order, so the video test reads index 0 for the banner's player and index
     * 1 for the tall card's player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // MediaInfo(2000, 0) gives the video a 2000 ms duration and no preparation delay, so the
        // player can reach PREPARED within a waitFor.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // The listener is static on ShadowMediaPlayer; clearing it stops it from referring to this
        // test instance's list after the test ends.
        ShadowMediaPlayer.setCreateListener(null);
    }

    /**
     * The listener is set before attaching and rendering so that the first result cannot be
     * missed. The call then blocks until the first event, success or fail, arrives. autoPlay is
     * passed to AdMaterialInfo as given, including null.
     */
    private <T extends ExpressBaseView> T render(T card, AdModel ad, Boolean autoPlay) {
        card.setExpressListener(TestAds.recorder(heard));
        root.addView(card);
        card.render(ad, new AdMaterialInfo("Sponsored", autoPlay));
        waitFor(() -> !heard.isEmpty());
        return card;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void eachCardShowsImageMaterialWithItsTextsAndHearsClicks() throws Exception {
        for (ExpressBaseView card : Arrays.asList(new FeedCardView(activity), new BannerCardView(activity),
                new TallCardView(activity))) {
            // Clearing both lists makes each card's event count start at zero and keeps only one
            // card attached.
            heard.clear();
            root.removeAllViews();
            render(card, TestAds.ad(tmp.newFolder(), 2, null), null);
            assertEquals(Arrays.asList("success"), heard);
            // The test reads container child 0 as the blur layer with CENTER_CROP and child 1 as
            // the main image, so the order of these children is part of what is checked.
            ImageView blur = (ImageView) card.container.getChildAt(0);
            assertEquals(ImageView.ScaleType.CENTER_CROP, blur.getScaleType());
            assertNotNull(((ImageView) card.container.getChildAt(1)).getDrawable());
            List<String> texts = TestAds.texts(card);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sample title", "Sample description", "new", "hot")));
            card.container.performClick();
            if (card.actionButton != null) {
                assertTrue(texts.containsAll(Arrays.asList("AD", "Install", "Sample source", "Sponsored")));
                ExpressIconView icon = TestAds.find(card, ExpressIconView.class).get(0);
                // The icon's drawable arrives asynchronously, so the test waits for it before
                // tapping.
                waitFor(() -> icon.getDrawable() != null);
                TestAds.tap(icon);
                card.actionButton.performClick();
            }
            // Worked count: render success plus the container click gives 2; a card with an action
            // button adds the icon tap and the button click, giving 4.
            assertEquals(card.actionButton != null ? 4 : 2, heard.size());
        }
    }

    @Test
    public void videoMaterialPlaysTheVideoUnlessAutoPlayIsFalse() throws Exception {
        // An ad built with 4 and a video URL gives video material; with autoPlay null the player
        // is expected to start.
        BannerCardView banner = render(new BannerCardView(activity), TestAds.ad(tmp.newFolder(), 4, VIDEO), null);
        assertTrue(banner.mediaView.player.getChildAt(0) instanceof SurfaceView);
        waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        heard.clear();
        // With autoPlay false the player stops at PREPARED, never STARTED, yet render still
        // reports success.
        render(new TallCardView(activity), TestAds.ad(tmp.newFolder(), 4, VIDEO), false);
        waitFor(() -> players.get(1).getState() == ShadowMediaPlayer.State.PREPARED);
        assertEquals(Arrays.asList("success"), heard);
    }

    @Test
    public void aMissingImageFailsAnImageCardButNotAVideoCard() {
        // The file is never created in the temp folder, so loading the image fails.
        String missing = tmp.getRoot().toURI() + "missing.png";
        render(new FeedCardView(activity), TestAds.ad(missing, 2, null, 2, null), null);
        assertEquals(Arrays.asList("fail"), heard);
        heard.clear();
        // The same missing image with video material still succeeds, so the video card does not
        // depend on that image.
        render(new FeedCardView(activity), TestAds.ad(missing, 4, VIDEO, 2, null), null);
        assertEquals(Arrays.asList("success"), heard);
    }

    @Test
    public void theButtonReportsOneExposureWhenFirstAttached() throws Exception {
        FeedCardView card = new FeedCardView(activity);
        // The card is rendered while detached and with null material info; no tracking may happen
        // before it is attached.
        card.render(TestAds.ad(tmp.getRoot(), 2, null), null);
        assertEquals(0, TestAds.tracked().size());
        // Attach, detach and attach again: one tracked event shows that only the first attach
        // reports.
        root.addView(card);
        root.removeView(card);
        root.addView(card);
        assertEquals(1, TestAds.tracked().size());
        assertTrue(TestAds.tracked().get(0).startsWith("event type=5 "));
    }

    @Test
    public void aBitmapThatCannotBeBlurredFails() {
        // A recycled bitmap cannot be read. blurBitmap answers through its callback
        // asynchronously, hence the waitFor before the assert.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        List<String> results = new ArrayList<>();
        BlurUtils.blurBitmap(bitmap, 3, 2, new BlurUtils.BlurCallback() {
            public void onSuccess(Bitmap blurred) { results.add("success"); }
            public void onFailed() { results.add("failed"); }
        });
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("failed"), results);
    }
}
