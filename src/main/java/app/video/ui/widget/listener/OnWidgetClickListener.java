package app.video.ui.widget.listener;

import android.view.View;

import app.video.data.ClickInfo;

/**
 * The one click listener of every ad widget.
 */
public interface OnWidgetClickListener {
    void onClick(View view, ClickInfo info);

    /**
     * A plain click listener that passes each click on with a new ClickInfo.
     */
    static View.OnClickListener asClickListener(final OnWidgetClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not checked; a null one throws only when the view is clicked.
                listener.onClick(view, new ClickInfo());
            }
        };
    }
}
