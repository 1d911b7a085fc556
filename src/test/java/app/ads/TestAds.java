/*
 * Helpers for Robolectric tests of ad cards. They write solid-colour PNG files and return file
 * URIs, so image loads read real files, and build sample AdModels on them. waitFor drives the main
 * looper while background loaders finish. Other helpers tap a view through its window, read
 * TrackUtils events from the captured log, walk a view tree by type or text, and record what a
 * card reports to its host.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.model.ImageInfo;
import app.ad.model.VideoInfo;
import app.ads.base.model.AdModel;
import app.ads.base.model.Material;
import app.ads.base.model.TagInfo;
import app.ads.material.ExpressBaseView;
import app.video.data.ClickInfo;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Sample ads on real image files, and waiting on the main looper while other threads work. */
public final class TestAds {
    /**
     * Each image is 120x80 px in one colour, and the returned file URI is one that ImageLoader can
     * open through java.net.URL; reusing a name overwrites the file.
     */
    public static String png(File dir, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * Only the image URL, material type, video URL, seconds and icon URL vary; every other field
     * gets the same sample value on each call.
     */
    public static AdModel ad(String imageUrl, int materialType, String videoUrl, int seconds, String iconUrl) {
        return new AdModel(new ImageInfo(Arrays.asList(imageUrl)), new VideoInfo(videoUrl, seconds, 0),
                new Material("Sample title"), "Sample description", iconUrl, materialType, 1, "Sample source",
                "Install", null, true, new TagInfo(Arrays.asList("new", "hot")), true, true, "Extra info");
    }

    public static AdModel ad(File dir, int materialType, String videoUrl) throws IOException {
        // Writes cover.png and icon.png into dir in different colours, so tests can tell the two
        // images apart, with seconds fixed at 2.
        return ad(png(dir, "cover.png", Color.rgb(40, 120, 200)), materialType, videoUrl, 2,
                png(dir, "icon.png", Color.rgb(230, 120, 30)));
    }

    /**
     * Polls for up to 10 s. Each round runs pending main-looper tasks, so answers posted by
     * ImageLoader or BlurUtils arrive, then checks the condition, then sleeps 10 ms so background
     * threads can progress.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Reaching the deadline fails the test with an AssertionError rather than waiting
            // forever.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger tap at the view's centre, sent through its window. */
    public static void tap(View view) {
        // Idling first lets pending work such as layout run, so the view has its size and position
        // before the point is computed.
        shadowOf(getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root view lets the event reach whichever view is on top at that
        // point; down and up share one point and time.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Each message is one event line as TrackUtils writes it, in the order it was logged.
     */
    public static List<String> tracked() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TrackUtils")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Depth-first with the root before its children, so matches come out in tree order; subclasses
     * match too.
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Buttons and other TextView subclasses are included, because find matches by instanceof.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Records what a card tells its host: "click", "close", "success" or "fail". */
    public static ExpressBaseView.ExpressListener recorder(List<String> heard) {
        // Each callback appends one word to the shared list, so a test can assert the exact order
        // of what the card reported.
        return new ExpressBaseView.ExpressListener() {
            public void onAdClick(View view, ClickInfo info) { heard.add("click"); }
            public void onAdClose() { heard.add("close"); }
            public void onRenderResult(boolean success) { heard.add(success ? "success" : "fail"); }
        };
    }
}
