/*
 * Builds a card's action button as a plain TextView: init styles it, setText fills it from the
 * model, and clicks go to the widget listener with a fresh ClickInfo each time.
 */
package app.ads.sdk.core.express.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.ads.base.model.AdModel;
import app.video.ui.widget.listener.OnWidgetClickListener;

/**
 * A card's action button: the ad's action text on a rounded blue button.
 */
public class ExpressActionButton extends TextView {
    public ExpressActionButton(Context context) {
        super(context);
    }

    /**
     * The constructor applies no style, so init must be called before the button is shown; the
     * corner radius is 20 dp, e.g. 40 px at density 2.
     */
    public void init() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF2A7CF6);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * The model's action text, or "Open" when it has none.
     */
    public void setText(AdModel model) {
        setText(TextUtils.isEmpty(model.getActionText()) ? "Open" : model.getActionText());
    }

    /**
     * A later call replaces the earlier listener, since it sets the view's one click listener.
     */
    public void setOnADWidgetClickListener(OnWidgetClickListener listener) {
        setOnClickListener(OnWidgetClickListener.asClickListener(listener));
    }
}
