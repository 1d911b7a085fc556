package app.video.data;

/**
 * Why an image could not be loaded.
 */
public class LoadError {
    private final String message;

    /**
     * Holds only text; callers get no code to branch on.
     */
    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
