package app.ads.sdk.util;

import android.content.Context;

/**
 * Converts dp to px at the screen's density.
 */
public class DimenUtils {
    /**
     * Rounds to the nearest pixel.
     */
    public static int toPx(Context context, float dp) {
        // 10.3 dp at density 2 is 20.6, which rounds to 21 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Rounds up, so a size never comes out smaller than asked.
     */
    public static int toPxCeil(Context context, float dp) {
        // 10.1 dp at density 2 is 20.2: toPx gives 20 and this gives 21.
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }
}
