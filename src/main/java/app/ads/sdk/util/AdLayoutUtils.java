package app.ads.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.base.model.AdModel;
import app.video.ui.widget.listener.OnWidgetClickListener;

/**
 * Places the rows built from an ad model into a card. Each method places one text view and
 * returns it, reusing the view it is given so that a card rendered again keeps one copy.
 */
public class AdLayoutUtils {
    /**
     * The model's source, bottom-left on the media, leftDp and bottomDp from its edges, with text
     * of textSizeDp on a line heightDp high.
     */
    public static View layoutOverlay(Context context, RelativeLayout container, AdModel model, float leftDp,
                                     float bottomDp, float textSizeDp, int heightDp, View overlay,
                                     OnWidgetClickListener listener) {
        // Reuse takes the view out of its old parent, so addView below does not throw for a child
        // that already has one.
        TextView view = reuse(context, overlay, listener);
        view.setText(AdDataUtils.getSource(model));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        view.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.toPx(context, heightDp));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins go from dp to px, e.g. leftDp 8 at density 2.5 gives 20 px.
        params.leftMargin = DimenUtils.toPx(context, leftDp);
        params.bottomMargin = DimenUtils.toPx(context, bottomDp);
        container.addView(view, params);
        return view;
    }

    /**
     * The model's title across the foot of the media. With shade, it sits on a dark band so that
     * it stays readable over an image.
     */
    public static View layoutFooter(Context context, RelativeLayout container, boolean shade, float scale,
                                    AdModel model, View footer, OnWidgetClickListener listener) {
        TextView view = reuse(context, footer, listener);
        view.setText(AdDataUtils.getTitle(model));
        // Text scales with the card: scale 0.5 gives 7 dp.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        view.setTextColor(Color.WHITE);
        // 10 dp times scale on every side, e.g. scale 1.5 at density 2 gives 30 px.
        int padding = DimenUtils.toPx(context, 10 * scale);
        view.setPadding(padding, padding, padding, padding);
        if (shade) {
            // Drawn bottom to top: black at 0x99 alpha, about 60%, at the foot, fading to clear.
            view.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{0x99000000, 0x00000000}));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(view, params);
        return view;
    }

    /**
     * Context and layout are not read; only a non-empty extra info counts.
     */
    public static boolean hasExtraInfo(Context context, ViewGroup layout, AdModel model) {
        return !TextUtils.isEmpty(model.getExtraInfo());
    }

    /**
     * The model's extra info line, text textSizePx high, added to the layout with the params.
     */
    public static View addExtraInfo(Context context, LinearLayout layout, LinearLayout.LayoutParams params,
                                    AdModel model, int textSizePx, View extraView,
                                    OnWidgetClickListener listener) {
        TextView view = reuse(context, extraView, listener);
        view.setText(model.getExtraInfo());
        // This size is in px, unlike the dp sizes of the other rows.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        view.setTextColor(Color.DKGRAY);
        layout.addView(view, params);
        return view;
    }

    /**
     * Anything that is not a TextView, null included, gets a new view.
     */
    private static TextView reuse(Context context, View old, OnWidgetClickListener listener) {
        TextView view;
        if (old instanceof TextView) {
            view = (TextView) old;
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = new TextView(context);
        }
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        // The listener is set anew each time, so a reused view never calls an earlier card's
        // listener.
        view.setOnClickListener(OnWidgetClickListener.asClickListener(listener));
        return view;
    }
}
