package app.ad.widget;

import android.content.Context;
import android.widget.ImageView;

import app.video.ui.widget.listener.OnWidgetClickListener;

/**
 * An image widget whose taps reach an OnWidgetClickListener with a ClickInfo.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    /**
     * Goes through the view's single click listener, so it replaces any OnClickListener set
     * earlier.
     */
    public void setOnADWidgetClickListener(OnWidgetClickListener listener) {
        setOnClickListener(OnWidgetClickListener.asClickListener(listener));
    }
}
