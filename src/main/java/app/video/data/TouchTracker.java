package app.video.data;

/**
 * Keeps the state of the last touch on a view: where it went down and up, whether the touch was
 * locked and when it was last updated.
 */
public class TouchTracker {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private boolean touchLocked;
    private long touchTime;

    public void onTouchDown(float x, float y) {
        downX = x;
        downY = y;
    }

    public void onTouchUp(float x, float y) {
        upX = x;
        upY = y;
    }

    /**
     * Lock state and time are set together, apart from the down and up points.
     */
    public void updateTouch(boolean locked, long time) {
        touchLocked = locked;
        touchTime = time;
    }

    /**
     * True when the last touch went up at the very point where it went down.
     */
    public boolean isStuck() {
        // Exact float equality: a move of even a fraction of a pixel makes this false.
        return downX == upX && downY == upY;
    }

    public boolean isTouchLocked() {
        return touchLocked;
    }

    public long getTouchTime() {
        return touchTime;
    }
}
