package app.ad.widget;

import android.content.Context;
import android.widget.ImageView;

import app.video.ui.widget.listener.OnWidgetClickListener;

/**
 * An image widget whose clicks (performClick) reach an OnWidgetClickListener with a ClickInfo.
 * It stays not clickable, so touches pass on to the view it fills.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(OnWidgetClickListener listener) {
        setOnClickListener(OnWidgetClickListener.asClickListener(listener));
        setClickable(false);
    }
}
