package app.ads.res;

import app.ads.R;

/**
 * The library's resource ids, in one place.
 */
public class ResIds {
    /**
     * Callers read this field rather than the library's R class.
     */
    public static final int scrollTrackDrawable = R.drawable.express_scroll_track;
}
