/*
 * Builds an ad card as a vertical column and wraps it in an animated container before adding it to
 * the inherited content layout. The column holds the material (an image, or a media view for
 * material type 4) with a logo and close button over it, then a title, an icon row for express
 * ads, an action button and optional extra info. The style type passed to the constructor picks
 * the wrapper. bindAdContent drives the whole build, and onBitmapLoaded later fills the image,
 * adds a blurred backdrop and reports loading. The animationFinished flag is set by the wrapper's
 * end callback or by setAnimationEnable(false), and it gates onAnimationDone.
 */
package app.express.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import app.ads.material.ExpressBaseView;

import app.ads.base.model.AdModel;
import app.ads.base.widget.ExpressIndicatorView;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.core.express.view.widget.ExpressActionButton;
import app.ads.sdk.core.express.view.widget.ExpressIconView;
import app.ads.sdk.util.AdDataUtils;
import app.ads.sdk.util.AdLayoutUtils;
import app.ads.sdk.util.AdReportUtils;
import app.ads.sdk.util.AdTypeUtils;
import app.ads.sdk.util.BlurUtils;
import app.ads.sdk.util.ColorUtils;
import app.ads.sdk.util.DimenUtils;
import app.ads.sdk.util.DrawableUtils;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class ExpressMaterialView extends ExpressBaseView {

    /**
     * Set only by the (context, type) constructor and left at 0 by the others. bindAdContent uses
     * the scroll-hint wrapper when it equals 52 and the cover wrapper for any other value.
     */
    private int styleType;

    /**
     * Created only in the non-media branch, so it stays null for material type 4 and
     * onBitmapLoaded then skips setting the bitmap on it.
     */
    private ImageView materialImageView;

    /**
     * Gate read by onAnimationDone. It becomes true when the wrapper's animator reports its end,
     * or as soon as animation is disabled.
     */
    private boolean animationFinished;

    /**
     * Null until bindAdContent runs. It then holds either a ScrollHintView or an ExpressCoverView
     * around the content column.
     */
    private AnimatedContainer animContainer;

    public ExpressMaterialView(@NonNull Context context, int type) {
        // The delegating call must come first, so styleType is assigned after the base constructor
        // finishes. It is read only later, in bindAdContent.
        this(context, null);
        this.styleType = type;
    }

    public ExpressMaterialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressMaterialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a row with a rounded icon of 24dp times scale, followed by a single-line title in
     * translucent black that is cut off with an ellipsis. It is added only for express ads.
     */
    private LinearLayout buildIconTitleRow(){
        LinearLayout layout = new LinearLayout(getContext());

        int iconSize = DimenUtils.toPx(getContext(), 24f * scale);
        ExpressIconView logo = new ExpressIconView(getContext(), DimenUtils.toPx(getContext(), 4f * scale));
        logo.setOnADWidgetClickListener(clickListener);
        layout.addView(logo, iconSize, iconSize);
        bindIcon(logo, AdDataUtils.getIconUrl(adModel));

        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor("#A5000000"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f * scale);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding( false);
        titleView.setText(AdDataUtils.getTitle(adModel));
        titleView.setText(adModel.getMaterial().getTitle());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DimenUtils.toPx(getContext(), 8f * scale);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(titleView, titleParams);

        return layout;
    }

    /**
     * The order of the addView calls fixes the top-to-bottom order of the column. Every section
     * reads the inherited adModel, so that model must already be bound when this runs.
     */
    private LinearLayout buildContentLayout(){
        int padding = DimenUtils.toPx(getContext(), 12f * scale);
        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Only material type 4 takes the media branch; every other type builds an image container.
        int materialType = AdDataUtils.getMaterialType(adModel);
        containerType = 0;
        if(materialType == 4) {
            container = createContainer();
            mediaView = createMediaView();

            // With no material info the autoplay flag stays null rather than false, and the
            // label below becomes an empty string.
            Boolean autoPlay = materialInfo != null ? materialInfo.getAutoPlay() : null;
            mediaView.load(adModel, materialInfo == null ? "" : materialInfo.getLabel(), "4", autoPlay);
            container.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            container.setOnADWidgetClickListener(clickListener);
            bindMediaView(mediaView, adModel);
        } else {
            container = createImageContainer();

            materialImageView = createImageView();
            container.addView(materialImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setOnADWidgetClickListener(clickListener);
            bindImageView(container, adModel);
        }
        // Both branches get the same fixed box, 268 by 214.33 dp times scale, from the getters
        // below.
        LinearLayout.LayoutParams materialParams = new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight());
        layout.addView(container, materialParams);

        bindBaseInfo(adModel);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.topMargin = padding;
        logoParams.leftMargin = padding ;
        // The logo and the close button go into the material container, not the column, so they
        // overlay the material at its top-left and top-right corners. Each is inset by the 12dp
        // padding.
        View corner = createLogoView(adModel, materialInfo, true);
        container.addView(corner, logoParams);

        int closeContanierSize = DimenUtils.toPxCeil(getContext(), 24 * scale);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeContanierSize, closeContanierSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, padding, padding, 0);
        container.addView(buildCloseButton(), closeParams);

        TextView titleView = createTitleView(2, adModel);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(padding, padding, padding, 0);
        layout.addView(titleView, titleParams);

        if(AdTypeUtils.isExpressAd(adModel)) {
            LinearLayout extraLayout = buildIconTitleRow();
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.toPx(getContext(), 24f * scale));
            iconParams.topMargin = padding;
            iconParams.leftMargin = padding;
            iconParams.rightMargin = padding;
            layout.addView(extraLayout, iconParams);
        }

        actionButton = new ExpressActionButton(getContext());
        actionButton.init();
        actionButton.setText(adModel);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale);
        actionButton.setOnADWidgetClickListener(clickListener);

        int buttonWidth = DimenUtils.toPx(getContext(), 244f * scale);
        int buttonHeight = DimenUtils.toPx(getContext(), 48f * scale);
        // The size is set both on the button itself and in its layout params.
        actionButton.setWidth(buttonWidth);
        actionButton.setHeight(buttonHeight);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.topMargin = DimenUtils.toPx(getContext(), 28.67f * scale);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(actionButton, buttonParams);

        // With extra info, that info sits 8dp below the button. Without it, the button gets a 28dp
        // bottom margin instead. buttonParams is already attached to the button, so changing it
        // here still takes effect at layout.
        if(AdLayoutUtils.hasExtraInfo(context, layout, adModel)) {
            int extraInfoWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int extraInfoheight = DimenUtils.toPx(getContext(), 20.67f * scale);
            LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(extraInfoWidth, extraInfoheight);
            commonParams.topMargin = DimenUtils.toPx(getContext(), 8f * scale);
            commonParams.gravity = Gravity.CENTER_HORIZONTAL;
            extraView = AdLayoutUtils.addExtraInfo(context, layout, commonParams, adModel, (int)(12f * scale), extraView, clickListener);
        } else {
            buttonParams.bottomMargin = DimenUtils.toPx(getContext(), 28 * scale);
        }

        AdReportUtils.bindReport(context, 5, adModel, actionButton);

        return layout;
    }

    /**
     * The container is sized by its caller, and the icon is centred in it at 8dp times scale.
     * Clicks are forwarded to closeClickListener, which is read at click time rather than when the
     * button is built.
     */
    private RelativeLayout buildCloseButton(){
        int closeBtnSize = DimenUtils.toPx(getContext(), 8f * scale);

        closeContainer = new RelativeLayout(getContext());
        closeContainer.setContentDescription("closeContainer");
        ImageView closeBtn = new ImageView(getContext());
        Drawable drawable =  DrawableUtils.loadDrawable(getContext(), "vivo_module_express_close.png");
        closeBtn.setImageDrawable(drawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeContainer.addView(closeBtn, layoutParams);
        closeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });

        // All eight values, an x and y radius for each corner, are 12dp, half the 24dp container
        // size. At any scale the background is therefore a circle, for example 24 by 24 with
        // radius 12 at scale 1.
        int radius = DimenUtils.toPx(getContext(), 12 * scale);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable closeContaierDrawable = new GradientDrawable();
        closeContaierDrawable.setColor(Color.parseColor("#4C000000"));
        closeContaierDrawable.setCornerRadii(radii);
        closeContainer.setBackground(closeContaierDrawable);
        return closeContainer;
    }

    @Override
    protected void bindAdContent(AdModel adModel, AdMaterialInfo adMaterialInfo) {
        super.bindAdContent(adModel, adMaterialInfo);

        String desc = adMaterialInfo == null ? "" : adMaterialInfo.getLabel();
        setBackgroundColor(ColorUtils.getBackgroundColor(adModel));
        // contentLayout here still refers to the inherited field, because the local variable of
        // that name is declared only a few lines below.
        if(AdTypeUtils.isExpressAd(adModel)) {
            bindDesc(contentLayout, adModel, desc);
        }

        LinearLayout contentLayout = buildContentLayout();
        // Style 52 puts the column inside a ScrollHintView padded 32.67dp left and right and 48dp
        // top and bottom, over a translucent white fill. Any other style uses ExpressCoverView
        // with a translucent warm tint.
        if(styleType == 52) {
            contentLayout.setBackgroundColor(Color.parseColor("#4DFFFFFF"));
            animContainer = new ScrollHintView(getContext());
            int leftRightPadding = DimenUtils.toPx(getContext(), 32.67f * scale);
            int topBottomPadding = DimenUtils.toPx(getContext(), 48f * scale);
            animContainer.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
            animContainer.addView(contentLayout);
        } else {
            animContainer = new ExpressCoverView(getContext(), scale);
            contentLayout.setBackgroundColor(Color.parseColor("#99FFF2E0"));
            animContainer.setContent(contentLayout);
        }
        setPadding(0, 0, 0, 0);
        // The end callback sets animationFinished before calling onAnimationDone, so the gate in
        // that override lets the call through.
        animContainer.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                animationFinished = true;
                onAnimationDone();
            }
        });

        // The local contentLayout above is the content; the card's own layout is the field.
        this.contentLayout.addView(animContainer);
        setBottomText(AdDataUtils.getSource(adModel));
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // A missing or recycled bitmap still finishes loading. It counts as loaded only for
        // material type 4, whose container holds a media view instead of this image.
        if(bitmap == null || bitmap.isRecycled()) {
            notifyLoaded(AdDataUtils.getMaterialType(adModel) == 4);
            return;
        }

        // The secondary image is updated only when the primary image view exists, so it stays
        // empty for media materials.
        if(materialImageView != null) {
            materialImageView.setImageBitmap(bitmap);
            if(secondaryImage != null) {
                secondaryImage.setImageBitmap(bitmap);
            }
        }

        // A blurred, downscaled copy goes behind the material as its background
        bitmap = BlurUtils.scaleBitmap(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3);
        // Both callbacks end in notifyLoaded(true), so a failed blur still counts as loaded. On
        // success the blurred view is inserted at index 0, so it draws beneath the material image
        // and its overlays.
        BlurUtils.blurBitmap(bitmap, 3F, 50, new BlurUtils.BlurCallback() {
            @Override
            public void onFailed() {
                notifyLoaded(true);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                if(container != null){
                    ImageView blurImage = new ImageView(getContext());
                    blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    blurImage.setImageBitmap(bitmap);
                    container.addView(blurImage, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                notifyLoaded(true);
            }
        });
    }

    @Override
    protected GradientDrawable createBackground(float[] radii) {
        // Keeps the base shape and corner radii and changes only the fill, to translucent black.
        GradientDrawable drawable = super.createBackground(radii);
        drawable.setColor(Color.parseColor("#4C000000"));
        return drawable;
    }

    /**
     * Calls made before the wrapper's animation ends are dropped. Disabling animation sets the
     * flag in advance, which lets later calls pass at once.
     */
    @Override
    protected void onAnimationDone() {
        if(!animationFinished) return;
        super.onAnimationDone();
    }

    @Override
    protected int getMaterialContainerHeight() {
        return DimenUtils.toPx(getContext(), 214.33f * scale);
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DimenUtils.toPx(getContext(), 268f * scale);
    }

    @Override
    protected int[] getMinSize() {
        return new int[]{240, 377};
    }

    /**
     * Uses 4dp horizontal and 2dp vertical padding and white text at size 10. Unlike the rest of
     * the card, none of these values is multiplied by scale.
     */
    @Override
    protected ExpressIndicatorView createIndicator(Context context) {
        ExpressIndicatorView indicator = new ExpressIndicatorView(context);
        int paddingHorizontal = DimenUtils.toPx(getContext(), 4);
        int paddingVertical = DimenUtils.toPx(getContext(), 2);
        indicator.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        indicator.setTextStyle(10, Color.WHITE);
        return indicator;
    }

    /**
     * Disabling marks the animation as already finished. Enabling clears the flag until the
     * animator reports its end.
     */
    public void setAnimationEnable(boolean enable) {
        // animContainer is null until bindAdContent runs, so calling this earlier only sets the flag.
        if(animContainer != null) {
            animContainer.setAnimationEnable(enable);
        }

        animationFinished = !enable;
    }
}
