package app.ads.sdk.constant;

/**
 * Constants shared across the library.
 */
public class AdConstants {
    /**
     * The ad networks an ad can come from.
     */
    public static class Channel {
        /**
         * Channels are compared by value, so a new channel needs a value of its own.
         */
        public static final int TT = 2;
    }
}
