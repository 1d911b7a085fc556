/*
 * Tests ExpressMaterialView in style 52, which has a ScrollHintView band, and in another style
 * that fades its cover content in. Each view is rendered with a recording listener and waited on
 * until its CENTER_CROP cover image loads, then attached and laid out at 480x900. With animation
 * on, success is reported only after the animation has run on the paused main looper, which
 * idleFor advances by one second. With animation off, success follows the image load alone. Close
 * and click routing and a failed image load are checked as well.
 */
package app.express.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.TestAds;
import app.ads.base.model.AdModel;
import app.ads.material.ExpressBaseView;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.core.express.view.widget.ExpressActionButton;
import app.ads.sdk.core.express.view.widget.ExpressIconView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static app.ads.TestAds.find;
import static app.ads.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpressMaterialViewTest {
    /** The colour of the placeholder scroller image in assets/. */
    private static final int SCROLLER = 0xFF8B5A2B;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Listener events as strings: "success", "fail", "close" and "click".
     */
    private final List<String> heard = new ArrayList<>();
    private FrameLayout root;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * The animation flag is set after render but before show, so nothing animates until the view
     * is attached and laid out.
     */
    private ExpressMaterialView render(int style, AdModel ad, boolean animate) {
        ExpressMaterialView view = new ExpressMaterialView(root.getContext(), style);
        view.setExpressListener(TestAds.recorder(heard));
        view.render(ad, new AdMaterialInfo("Sponsored", null));
        view.setAnimationEnable(animate);
        return view;
    }

    /** Shows the view; its animation starts now. */
    private ExpressMaterialView show(ExpressMaterialView view) {
        root.addView(view);
        // Exact specs and a layout give the view a non-zero size, which topPixel needs in order to
        // create a bitmap of that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 900);
        return view;
    }

    /**
     * The loaded cover is matched by exact class, so ImageView subclasses such as ExpressIconView
     * are not taken for it.
     */
    private static void waitForImage(View view) {
        waitFor(() -> find(view, ImageView.class).stream().anyMatch(image -> image.getClass() == ImageView.class
                && image.getScaleType() == ImageView.ScaleType.CENTER_CROP));
    }

    /**
     * Draws the view into a bitmap of its own size and reads row 1 at the horizontal centre; at a
     * width of 480 that is x = 240. A result of 0 means a transparent pixel.
     */
    private static int topPixel(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, 1);
    }

    @Test
    public void style52OpensItsBandAndSucceedsAfterImageAndAnimation() throws Exception {
        ExpressMaterialView view = render(52, TestAds.ad(tmp.getRoot(), 2, null), true);
        ScrollHintView hint = find(view, ScrollHintView.class).get(0);
        assertTrue(TestAds.texts(hint).contains("Sample title"));
        waitForImage(view);
        show(view);
        // Right after show no event has come yet, because success waits for the animation.
        assertEquals(Arrays.asList(), heard);
        // The band's top is still transparent before the animation runs.
        assertEquals(0, topPixel(hint));
        // Advances the main looper clock by one second so that the animation finishes and success
        // is posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("success"), heard);
        assertEquals(SCROLLER, topPixel(hint));
    }

    @Test
    public void otherStylesBringTheContentInAndSucceedAfterTheAnimation() throws Exception {
        ExpressMaterialView view = render(1, TestAds.ad(tmp.getRoot(), 2, null), true);
        // The first child of the cover view is the content whose alpha goes from 0 to 1.
        View content = find(view, ExpressCoverView.class).get(0).getChildAt(0);
        waitForImage(view);
        show(view);
        assertEquals(Arrays.asList(), heard);
        assertEquals(0f, content.getAlpha(), 0.01f);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("success"), heard);
        assertEquals(1f, content.getAlpha(), 0.01f);
    }

    @Test
    public void withoutAnimationTheBandIsOpenAndSuccessFollowsTheImage() throws Exception {
        // With animation off, the band is drawn open as soon as the view is laid out.
        ExpressMaterialView view = show(render(52, TestAds.ad(tmp.getRoot(), 2, null), false));
        assertEquals(SCROLLER, topPixel(find(view, ScrollHintView.class).get(0)));
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("success"), heard);
    }

    @Test
    public void closeAndClicksReachTheHost() throws Exception {
        ExpressMaterialView view = show(render(52, TestAds.ad(tmp.getRoot(), 2, null), false));
        waitFor(() -> !heard.isEmpty());
        // The render's success is cleared so that only the close and the clicks are counted.
        heard.clear();
        // The close container is found by its content description "closeContainer".
        find(view, RelativeLayout.class).stream()
                .filter(layout -> "closeContainer".equals(layout.getContentDescription()))
                .findFirst().get().performClick();
        find(view, ExpressBaseView.WidgetLayout.class).get(0).performClick();
        find(view, ExpressActionButton.class).get(0).performClick();
        TestAds.tap(find(view, ExpressIconView.class).get(0));
        // One close, then one click each from the widget layout, the action button and the icon.
        assertEquals(Arrays.asList("close", "click", "click", "click"), heard);
    }

    @Test
    public void aMissingImageFailsTheRender() {
        // The URI points into the temp folder at a file that is never written.
        render(1, TestAds.ad(tmp.getRoot().toURI() + "missing.png", 2, null, 2, null), true);
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("fail"), heard);
    }
}
