package app.ad.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.video.data.ClickInfo;
import app.video.ui.widget.listener.OnWidgetClickListener;

/**
 * An image widget whose taps reach an OnWidgetClickListener with a ClickInfo.
 */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(final OnWidgetClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, new ClickInfo());
            }
        });
    }
}
