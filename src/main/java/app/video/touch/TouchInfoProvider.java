package app.video.touch;

/**
 * Exposes the state of the last touch on a view.
 */
public interface TouchInfoProvider {
    /**
     * Read only; nothing here lets a caller change the touch state.
     */
    boolean isStuck();

    boolean isTouchLocked();

    long getTouchTime();
}
