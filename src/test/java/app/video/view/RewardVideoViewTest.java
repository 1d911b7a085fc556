/*
 * Tests RewardVideoView playing an image ad as a timed run. After bindAdInfo loads the image, the
 * view reports ready and start, progress once a second, and stop at the ad's duration, with one
 * tracked event. The recorder turns each callback into a string in `events`. Further tests cover
 * pause and resume by call and by window focus, a blocked test thread, an unreadable image, touch
 * interception and touch-tracking state, and a listener built on EmptyPlaybackListener.
 */
package app.video.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.TestAds;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static app.ads.TestAds.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private RewardVideoView view;

    private final PlaybackListener recorder = new PlaybackListener() {
        public void onAdReady() { events.add("ready"); }
        public void onVideoStart() { events.add("start"); }
        public void onVideoPause() { events.add("pause"); }
        public void onVideoResume() { events.add("resume"); }
        public void onVideoStop() { events.add("stop"); }
        // The entry holds the code, the reason and only whether a message exists, so the message
        // text is not part of what is checked.
        public void onError(int code, int reason, String msg) { events.add("error " + code + " " + reason + " " + (msg != null)); }
        // Positions in ms, for example "1000/2000".
        public void onProgress(long current, long duration) { events.add(current + "/" + duration); }
        public void onAdLoaded() { events.add("loaded"); }
        public void onCountdown(int seconds) { events.add("countdown"); }
    };

    private Activity activity;
    /**
     * Counts host clicks from the listener set in showImage.
     */
    private int clicks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RewardVideoView(activity);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 300x300 size gives touches an area to land in; the y values 10 to 70 used below
        // fall inside it.
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
    }

    private void play(int seconds) throws Exception {
        // Writes a red PNG to the temp folder and builds an ad with `seconds` as its fourth
        // argument. With 2, the run reports 0/2000 and 1000/2000, so the duration is seconds times
        // 1000 ms.
        view.bindAdInfo(TestAds.ad(TestAds.png(tmp.getRoot(), "ad.png", Color.RED), 2, null, seconds, null));
    }

    @Test
    public void showsTheImageForItsDurationThenStopsAndReports() throws Exception {
        view.setMediaCallback(recorder);
        play(2);
        waitFor(() -> events.contains("stop"));
        // Worked run for play(2): ready, start, ticks at 0 and 1000 ms, then stop at 2000 ms with
        // no 2000/2000 tick.
        assertEquals(Arrays.asList("ready", "start", "0/2000", "1000/2000", "stop"), events);
        assertNotNull(((ImageView) view.getChildAt(0)).getDrawable());
        assertEquals(1, TestAds.tracked().size());
        assertTrue(TestAds.tracked().get(0).startsWith("event type=1 "));
        assertFalse(view.isPlaying());
    }

    @Test
    public void aStalledMainThreadStillStopsAtTheDuration() throws Exception {
        view.setMediaCallback(recorder);
        play(2);
        waitFor(() -> events.contains("ready"));
        // Sleeping 2500 ms blocks this thread past the 2000 ms duration; afterwards stop must
        // still arrive and playback must end.
        Thread.sleep(2500);
        waitFor(() -> events.contains("stop"));
        assertFalse(view.isPlaying());
    }

    @Test
    public void anUnreadableImageGivesAnErrorAndNoStart() throws Exception {
        view.setMediaCallback(recorder);
        File notThere = new File(tmp.getRoot(), "missing.png");
        view.bindAdInfo(TestAds.ad(notThere.toURI().toString(), 2, null, 2, null));
        waitFor(() -> !events.isEmpty());
        // A missing file gives exactly one event, error 40214 with reason 0 and a message, and
        // neither ready nor start.
        assertEquals(Arrays.asList("error 40214 0 true"), events);
        assertFalse(view.isPlaying());
    }

    @Test
    public void pauseAndResumeStopAndContinueThePosition() throws Exception {
        view.setMediaCallback(recorder);
        play(10);
        // Waits for at least one second of playback, so the paused position is non-zero.
        waitFor(() -> view.getCurrentPosition() >= 1000);
        view.pause();
        // Runs the posted work from pause before the position is read.
        shadowOf(getMainLooper()).idle();
        int position = view.getCurrentPosition();
        // 1300 ms is longer than one progress tick; the position must not move while paused.
        Thread.sleep(1300);
        shadowOf(getMainLooper()).idle();
        assertEquals(position, view.getCurrentPosition());
        assertFalse(view.isPlaying());
        view.resume();
        waitFor(() -> view.getCurrentPosition() > position);
        assertTrue(view.isPlaying());
    }

    @Test
    public void focusPausesAndResumesOnlyAViewThatWasPlaying() throws Exception {
        view.setMediaCallback(recorder);
        play(10);
        waitFor(view::isPlaying);
        // Losing focus pauses a playing view and regaining focus resumes it; idle lets each change
        // run.
        view.onWindowFocusChanged(false);
        shadowOf(getMainLooper()).idle();
        view.onWindowFocusChanged(true);
        shadowOf(getMainLooper()).idle();
        assertTrue(events.containsAll(Arrays.asList("pause", "resume")));
        // After an explicit pause, losing and regaining focus must not resume the view, so
        // "resume" stays at one.
        view.pause();
        shadowOf(getMainLooper()).idle();
        view.onWindowFocusChanged(false);
        view.onWindowFocusChanged(true);
        shadowOf(getMainLooper()).idle();
        assertFalse(view.isPlaying());
        assertEquals(1, events.stream().filter("resume"::equals).count());
    }

    /** Lays the view out with its image loaded and a host click listener, as a host would. */
    private void showImage() throws Exception {
        view.setMediaCallback(recorder);
        view.setOnClickListener(v -> clicks++);
        play(5);
        waitFor(() -> events.contains("ready"));
    }

    /** A touch through the activity's window: down at y, a move and up at toY, 5 px from the view's left. */
    private void touch(float y, float toY) {
        // Converts view-local y into window coordinates and dispatches through the decor view, so
        // the view's interception runs as it would in a real window. All three events share one
        // timestamp.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + toY, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 5, at[1] + toY, 0));
        // Lets posted click handling run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void interceptFalseConsumesOnlyAVerticalDrag() throws Exception {
        showImage();
        // With interception off, a 60 px drag (10 to 70) is consumed and gives no click, while a 3
        // px move (10 to 13) still counts as a click. With interception on, the same 60 px drag
        // reaches the host's click listener.
        view.setOnTouchListenerIntercept(false);
        touch(10, 70);
        assertEquals(0, clicks);
        touch(10, 13);
        assertEquals(1, clicks);
        view.setOnTouchListenerIntercept(true);
        touch(10, 70);
        assertEquals(2, clicks);
    }

    @Test
    public void touchesReachTheTracker() throws Exception {
        showImage();
        view.setOnTouchListenerIntercept(false);
        // Before any touch, the view is not locked and its touch time is 0.
        assertFalse(view.isTouchLocked());
        assertEquals(0, view.getTouchTime());
        // Wall-clock time taken before the touch, so the recorded touch time can be checked as not
        // earlier.
        long before = System.currentTimeMillis();
        touch(10, 10);
        assertEquals(1, clicks);
        // A tap without movement leaves the view stuck and locked, and a 4 px move clears stuck.
        assertTrue(view.isStuck());
        assertTrue(view.isTouchLocked());
        assertTrue(view.getTouchTime() >= before);
        touch(10, 14);
        assertFalse(view.isStuck());
    }

    @Test
    public void anEmptyListenerSubclassHearsAWholeRun() throws Exception {
        List<Long> progress = new ArrayList<>();
        // Only onProgress is overridden, and the test checks that a run still completes with this
        // listener.
        view.setMediaCallback(new EmptyPlaybackListener() {
            @Override
            public void onProgress(long current, long duration) {
                progress.add(current);
            }
        });
        // play(1) gives 1000 ms, so only the tick at 0 arrives before the run ends, and that end
        // is shown by the one tracked event.
        play(1);
        waitFor(() -> !progress.isEmpty());
        // The view is still playing right after the first tick.
        assertTrue(view.isPlaying());
        waitFor(() -> TestAds.tracked().size() == 1);
        assertEquals(Arrays.asList(0L), progress);
    }
}
