package app.ads.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.model.ImageInfo;
import app.ads.base.model.AdModel;
import app.ads.base.model.TagInfo;
import app.ads.base.widget.ExpressIndicatorView;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.core.express.view.widget.ExpressActionButton;
import app.ads.sdk.util.AdDataUtils;
import app.ads.sdk.util.DimenUtils;
import app.video.data.ClickInfo;
import app.video.data.LoadError;
import app.video.ui.widget.listener.OnWidgetClickListener;
import app.video.util.LogUtils;
import app.video.util.image.loader.ImageLoader;
import app.video.util.image.loader.callback.ImageLoadCallback;

/**
 * Base of the express ad cards. The host sets an ExpressListener, then calls render: the card
 * clears its content and builds it again in bindAdContent. Images and icons load through
 * ImageLoader; the cover reaches onBitmapLoaded (null when it cannot be loaded), and the card
 * answers with notifyLoaded. The host hears the render result once per render: a failure at once,
 * a success once loading is done and onAnimationDone lets it through.
 */
public abstract class ExpressBaseView extends FrameLayout {
    /**
     * What the host hears of one card.
     */
    public interface ExpressListener {
        void onAdClick(View view, ClickInfo info);

        void onAdClose();

        void onRenderResult(boolean success);
    }

    /**
     * A layout of the card that reports taps as widget clicks.
     */
    public static class WidgetLayout extends RelativeLayout {
        public WidgetLayout(Context context) {
            super(context);
        }

        public void setOnADWidgetClickListener(OnWidgetClickListener listener) {
            setOnClickListener(OnWidgetClickListener.asClickListener(listener));
        }
    }

    /**
     * Kept because the card's views are built in bindAdContent on each render, long after
     * construction.
     */
    protected final Context context;
    /**
     * Multiplies every dp size; 1 draws the template at its design size.
     */
    protected float scale = 1f;
    /**
     * Both are replaced on every render and are kept for later callbacks such as onBitmapLoaded.
     */
    protected AdModel adModel;
    protected AdMaterialInfo materialInfo;
    protected final LinearLayout contentLayout;
    protected WidgetLayout container;
    /**
     * What the material container holds; 0 is the card's own media or image.
     */
    protected int containerType;
    protected ExpressMediaView mediaView;
    protected View overlay;
    protected View extraView;
    /**
     * A second view of the cover that a card may set; it gets the cover's bitmap too.
     */
    protected ImageView secondaryImage;
    protected ExpressActionButton actionButton;
    protected RelativeLayout closeContainer;

    protected int badgeTopMargin;
    protected int badgeBottomMargin;
    protected int badgeWidth;
    protected int badgeHeight;
    protected int sectionTopMargin;
    protected int iconMarginEnd;
    protected int titleWithTagMaxWidth;
    protected int titleMaxWidth;
    protected int titleStartMargin;
    protected int smallTopMargin;
    protected int iconSize;
    protected int actionHeight;

    /**
     * May be null. Every callback checks it, so events before setExpressListener are dropped.
     */
    private ExpressListener listener;
    /**
     * Reset on each render. resultSent limits onRenderResult to one call per render.
     */
    private boolean loaded;
    private boolean resultSent;

    protected final OnWidgetClickListener clickListener = new OnWidgetClickListener() {
        @Override
        public void onClick(View view, ClickInfo info) {
            if (listener != null) {
                listener.onAdClick(view, info);
            }
        }
    };

    protected final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAdClose();
            }
        }
    };

    public ExpressBaseView(Context context) {
        this(context, null, 0);
    }

    /**
     * contentLayout is added once here. render clears only its children, so views added straight
     * to this FrameLayout survive a new render.
     */
    public ExpressBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setExpressListener(ExpressListener listener) {
        this.listener = listener;
    }

    public void render(AdModel model, AdMaterialInfo info) {
        adModel = model;
        materialInfo = info;
        // The flags are reset before content is bound, because a cover callback run inside
        // bindAdContent may already report a result.
        loaded = false;
        resultSent = false;
        contentLayout.removeAllViews();
        int[] minSize = getMinSize();
        // Minimum size in dp times scale: {300, 200} at scale 0.5 gives 150 x 100 dp in pixels.
        setMinimumWidth(DimenUtils.toPx(context, minSize[0] * scale));
        setMinimumHeight(DimenUtils.toPx(context, minSize[1] * scale));
        bindAdContent(model, info);
    }

    /**
     * Works out the shared sizes at the card's scale; cards build their content after calling it.
     */
    protected void bindAdContent(AdModel model, AdMaterialInfo info) {
        // Recomputed on every render, so a scale changed since the last render takes effect. At
        // scale 1.5, badgeWidth is 210 dp.
        badgeTopMargin = px(8);
        badgeBottomMargin = px(10);
        badgeWidth = px(140);
        badgeHeight = px(26);
        sectionTopMargin = px(12);
        iconMarginEnd = px(10);
        titleWithTagMaxWidth = px(160);
        titleMaxWidth = px(240);
        titleStartMargin = px(6);
        smallTopMargin = px(4);
        iconSize = px(48);
        actionHeight = px(40);
    }

    /**
     * Scales first, then converts: px(8) at scale 0.5 is 4 dp in pixels.
     */
    private int px(float dp) {
        return DimenUtils.toPx(context, dp * scale);
    }

    /**
     * The card's minimum width and height, in dp.
     */
    protected abstract int[] getMinSize();

    /**
     * In pixels, since createMediaView uses both values directly as layout params.
     */
    protected abstract int getMaterialContainerWidth();

    protected abstract int getMaterialContainerHeight();

    /**
     * Gets (null, null) when there is no image URL or the load fails, possibly before render
     * returns. The card answers with notifyLoaded.
     */
    public abstract void onBitmapLoaded(String url, Bitmap bitmap);

    /**
     * The container of video material, black behind the player.
     */
    protected WidgetLayout createContainer() {
        // Built on createImageContainer, so a card overriding that one changes both containers.
        WidgetLayout layout = createImageContainer();
        layout.setBackgroundColor(Color.BLACK);
        return layout;
    }

    protected WidgetLayout createImageContainer() {
        return new WidgetLayout(context);
    }

    protected ExpressMediaView createMediaView() {
        // The player gets the scale value as it is now; a later change to scale does not reach it.
        PlayerCardView view = new PlayerCardView(context, scale);
        view.setLayoutParams(new ViewGroup.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return view;
    }

    /**
     * The cover, fitted and centred so the blurred copy behind it shows around it.
     */
    protected ImageView createImageView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    protected void bindImageView(ViewGroup container, AdModel model) {
        loadCover(model);
    }

    /**
     * Loads the cover image that shows behind the player.
     */
    protected void bindMediaView(ExpressMediaView mediaView, AdModel model) {
        loadCover(model);
    }

    private void loadCover(AdModel model) {
        ImageInfo image = model.getImageInfo();
        // Without a URL the card hears (null, null) at once, on the same path as a failed load.
        if (image == null || image.getUrls() == null || image.getUrls().isEmpty()) {
            onBitmapLoaded(null, null);
            return;
        }
        // Only the first URL is loaded; any others are ignored.
        ImageLoader.getInstance().load(image.getUrls().get(0), new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                onBitmapLoaded(url, bitmap);
            }

            @Override
            public void onLoadFailed(LoadError error) {
                LogUtils.e("ExpressBaseView", error.getMessage());
                onBitmapLoaded(null, null);
            }
        });
    }

    /**
     * Loads the icon; an icon that cannot be loaded stays empty.
     */
    protected void bindIcon(final ImageView icon, String url) {
        // The callback holds this ImageView, so a late load still sets its bitmap even after the
        // card has been rendered again.
        ImageLoader.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                icon.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(LoadError error) {
                LogUtils.e("ExpressBaseView", error.getMessage());
            }
        });
    }

    /**
     * Names the card by the ad's title, for accessibility.
     */
    protected void bindBaseInfo(AdModel model) {
        setContentDescription(AdDataUtils.getTitle(model));
    }

    /**
     * The ad mark, on the rounded background when withBackground is true.
     */
    protected View createLogoView(AdModel model, AdMaterialInfo info, boolean withBackground) {
        ExpressIndicatorView indicator = createIndicator(context);
        if (withBackground) {
            // 4 dp times scale on every corner. The eight values are x and y for each of the four
            // corners.
            float r = px(4);
            indicator.setBackground(createBackground(new float[]{r, r, r, r, r, r, r, r}));
        }
        return indicator;
    }

    protected ExpressIndicatorView createIndicator(Context context) {
        ExpressIndicatorView indicator = new ExpressIndicatorView(context);
        indicator.setPadding(px(3), px(1), px(3), px(1));
        indicator.setTextStyle(9 * scale, Color.WHITE);
        return indicator;
    }

    /**
     * A translucent dark background with those corner radii (x and y for each corner).
     */
    protected GradientDrawable createBackground(float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        // Alpha 0x66 is 102 of 255, so about 40 % opaque black.
        drawable.setColor(0x66000000);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * The label at the foot of the media, a play sign before it for video, in the text colour on
     * a rounded background when withBackground is true.
     */
    protected View createBottomBadge(AdModel model, boolean video, String label, int width, int height,
                                     int textColor, boolean withBackground) {
        TextView badge = new TextView(context);
        badge.setText(video ? "\u25B6 " + label : label);
        badge.setTextColor(textColor);
        // In dip, unlike the indicator's sp, so the label keeps its size whatever the user's font
        // scale.
        badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * scale);
        badge.setGravity(Gravity.CENTER);
        badge.setSingleLine();
        badge.setWidth(width);
        badge.setHeight(height);
        if (withBackground) {
            // A radius of half the height gives round ends: a height of 26 dp gives 13 dp corners.
            float r = height / 2f;
            badge.setBackground(createBackground(new float[]{r, r, r, r, r, r, r, r}));
        }
        return badge;
    }

    /**
     * One small outlined text per tag.
     */
    protected LinearLayout createTagRow(TagInfo tagInfo) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // tagInfo and its list must not be null; an empty list gives an empty row.
        for (String tag : tagInfo.getTags()) {
            TextView view = new TextView(context);
            view.setText(tag);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9 * scale);
            view.setTextColor(0xFF2A7CF6);
            view.setPadding(px(3), 0, px(3), 0);
            GradientDrawable frame = new GradientDrawable();
            // The stroke is 1 px and is not scaled.
            frame.setStroke(1, 0xFF2A7CF6);
            frame.setCornerRadius(px(2));
            view.setBackground(frame);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every label gets the margin, including the last.
            params.rightMargin = px(4);
            row.addView(view, params);
        }
        return row;
    }

    /**
     * Records the template style as the view's tag, so the host can tell which template drew it.
     */
    protected void setAdStyle(int templateStyle) {
        // Replaces any tag the host set on this view; the style is stored as an Integer.
        setTag(templateStyle);
    }

    protected TextView createTitleView(int maxLines, AdModel model) {
        TextView title = new TextView(context);
        title.setText(AdDataUtils.getTitle(model));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale);
        title.setTextColor(0xFF333333);
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
        return title;
    }

    /**
     * Adds a description line to the parent: the text, or the model's description when the text
     * is empty.
     */
    protected void bindDesc(ViewGroup parent, AdModel model, String text) {
        TextView desc = new TextView(context);
        // TextUtils.isEmpty counts both null and "" as empty.
        desc.setText(TextUtils.isEmpty(text) ? AdDataUtils.getDescription(model) : text);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * scale);
        desc.setTextColor(Color.GRAY);
        parent.addView(desc);
    }

    /**
     * A small centred line at the foot of the card.
     */
    protected void setBottomText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        // Appends, so the line's place depends on when the card calls it; each call adds another
        // line.
        contentLayout.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * False tells the host the render failed. True marks loading done and goes on to
     * onAnimationDone.
     */
    protected void notifyLoaded(boolean loaded) {
        // A failure goes out at once without waiting for any animation. Whichever result is sent
        // first for a render is the only one the host hears.
        if (!loaded) {
            sendResult(false);
            return;
        }
        // Stays true until the next render.
        this.loaded = true;
        onAnimationDone();
    }

    /**
     * Tells the host the render succeeded once loading is done. A card that animates overrides it
     * to wait for its animation too.
     */
    protected void onAnimationDone() {
        // notifyLoaded calls this too. An override must hold back until its animation ends, then
        // call super, since sendResult is private.
        if (loaded) {
            sendResult(true);
        }
    }

    private void sendResult(boolean success) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        if (listener != null) {
            listener.onRenderResult(success);
        }
    }
}
