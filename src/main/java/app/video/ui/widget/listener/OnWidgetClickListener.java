package app.video.ui.widget.listener;

import android.view.View;

import app.video.data.ClickInfo;

/**
 * The one click listener of every ad widget.
 */
public interface OnWidgetClickListener {
    void onClick(View view, ClickInfo info);
}
