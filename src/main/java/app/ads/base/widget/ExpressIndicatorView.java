/*
 * A TextView that starts with the text AD; setTextStyle changes only its size, in
 * scale-independent pixels, and its colour.
 */
package app.ads.base.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The small "AD" mark that every card shows.
 */
public class ExpressIndicatorView extends TextView {
    public ExpressIndicatorView(Context context) {
        super(context);
        setText("AD");
    }

    public void setTextStyle(float sizeSp, int color) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        setTextColor(color);
    }
}
