package app.ads.material;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.base.model.AdModel;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.util.AdDataUtils;

/**
 * Base of the cards whose texts run in lines under the media: a description line and a footer
 * row with the ad's source.
 */
public abstract class ExpressImageBaseView extends ExpressBaseView {
    /**
     * The only constructor, so subclasses must pass attrs and defStyleAttr themselves.
     */
    public ExpressImageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The model's description, on one line ending in an ellipsis when singleLine is true.
     */
    protected View createDescriptionView(AdModel model, AdMaterialInfo info, boolean singleLine) {
        // 14 dip text; without singleLine the description wraps over as many lines as it needs.
        TextView view = new TextView(context);
        view.setText(AdDataUtils.getDescription(model));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (singleLine) {
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    /**
     * Adds a row with the model's source, followed by the label when there is one.
     */
    protected void addFooterRow(AdModel model, String label, LinearLayout.LayoutParams params) {
        TextView view = new TextView(context);
        String source = AdDataUtils.getSource(model);
        // "Sample source" with label "Sponsored" gives "Sample source · Sponsored". A null or
        // empty label leaves the source alone.
        view.setText(TextUtils.isEmpty(label) ? source : source + " · " + label);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11 * scale);
        view.setTextColor(Color.GRAY);
        // Appends to contentLayout with the caller's params, so the row lands after whatever was
        // added before it.
        contentLayout.addView(view, params);
    }
}
