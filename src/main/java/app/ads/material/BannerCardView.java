/*
 * Builds a tall ad card: a material area at the top holds either a media view or a cover image,
 * with a logo, an optional bottom badge and an overlay drawn on it, and an info row with icon,
 * title, optional tag, description and action button sits below. bindAdContent assembles the whole
 * tree into contentLayout and the inherited container, and createInfoRow builds the lower row.
 * When the cover bitmap arrives, onBitmapLoaded shows it and inserts a blurred copy behind the
 * container's children before it signals that loading is done. Every size is a dp value multiplied
 * by scale, so one scale factor resizes the whole card.
 */
package app.ads.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.base.model.AdModel;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.core.express.view.widget.ExpressActionButton;
import app.ads.sdk.core.express.view.widget.ExpressIconView;
import app.ads.sdk.util.AdDataUtils;
import app.ads.sdk.util.AdLayoutUtils;
import app.ads.sdk.util.AdReportUtils;
import app.ads.sdk.util.AdTextUtils;
import app.ads.sdk.util.AdTypeUtils;
import app.ads.sdk.util.BlurUtils;
import app.ads.sdk.util.DimenUtils;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class BannerCardView extends ExpressBaseView {
    /**
     * Set only on the image branch of bindAdContent and stays null for material type 4, so
     * onBitmapLoaded then skips the image assignment.
     */
    private ImageView coverImage;

    public BannerCardView(@NonNull Context context) {
        this(context, null);
    }

    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] getMinSize() {
        // A fixed pair that does not depend on scale, unlike the material container sizes below.
        return new int[]{200, 392};
    }

    @Override
    protected void bindAdContent(AdModel data, AdMaterialInfo materialInfo) {
        super.bindAdContent(data, materialInfo);
        // Without materialInfo the label falls back to an empty string and autoplay below to null,
        // so both branches get past a missing materialInfo.
        String label = materialInfo == null ? "" : materialInfo.getLabel();
        // Material type 4 gets a container with a media view loaded with the label and autoplay
        // value; any other type gets an image container with a cover image filling it.
        if (AdDataUtils.getMaterialType(data) == 4) {
            container = createContainer();
            mediaView = createMediaView();
            // The media view's own layout params are copied, so its size is the one
            // createMediaView chose.
            container.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            // Boxed Boolean, so an absent materialInfo passes null instead of being forced to
            // false.
            Boolean autoplay = materialInfo == null ? null : materialInfo.getAutoPlay();
            mediaView.load(data, label, "4", autoplay);
            container.setOnADWidgetClickListener(clickListener);
            bindMediaView(mediaView, data);
        } else {
            container = createImageContainer();
            coverImage = createImageView();
            container.addView(coverImage, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            container.setOnADWidgetClickListener(clickListener);
            bindImageView(container, data);
        }
        // The container is added at the fixed material size. At scale 1 this is 333.33 by 592.59
        // dp, a 9:16 portrait area.
        contentLayout.addView(container, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(),
                getMaterialContainerHeight()));
        bindBaseInfo(data);
        // The previous overlay is passed in and the result replaces it. The last numeric argument
        // is 18 at scale 1 or above and 16 below it, so scale 0.9 gives 16.
        overlay = AdLayoutUtils.layoutOverlay(context, container, data,
                10 * scale, 11 * scale, 11 * scale,
                scale >= 1f ? 18 : 16,
                overlay, clickListener);
        // RelativeLayout rules pin the logo to the container's top-right corner, pushed down by
        // badgeTopMargin.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.topMargin = badgeTopMargin;
        container.addView(createLogoView(data, materialInfo, true), logoParams);

        // Only ads that hasFooter accepts get the bottom badge, centred on the bottom edge and
        // drawn in white; it is also told whether the material is type 4.
        if (AdTypeUtils.hasFooter(data)) {
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            badgeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            badgeParams.bottomMargin = badgeBottomMargin;
            container.addView(createBottomBadge(
                    data,
                    AdDataUtils.getMaterialType(data) == 4,
                    label,
                    badgeWidth,
                    badgeHeight,
                    Color.WHITE,
                    true), badgeParams);
        }
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        // sectionTopMargin separates the info row from the material area above it.
        infoParams.topMargin = sectionTopMargin;
        contentLayout.addView(createInfoRow(label), infoParams);
        // The template style is applied last, once every child view exists.
        setAdStyle(AdDataUtils.getTemplateStyle(data));
    }

    @Override
    protected int getMaterialContainerWidth() {
        // 333.33 dp times scale, converted to pixels; scale 0.75 asks for about 250 dp.
        return DimenUtils.toPx(getContext(), 333.33f * scale);
    }

    @Override
    protected int getMaterialContainerHeight() {
        // 592.59 dp times scale, which keeps the width-to-height ratio at 9:16 for any scale.
        return DimenUtils.toPx(getContext(), 592.59f * scale);
    }

    /**
     * Builds a horizontal row with the icon on the left and a vertical column holding the title
     * line, the description and the action button. It reads the adModel field rather than a
     * parameter, so that field must be set before this runs.
     */
    private LinearLayout createInfoRow(String label) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ExpressIconView icon = new ExpressIconView(context, DimenUtils.toPx(context, 14 * scale));
        // The icon is a square of 69 dp times scale, followed by iconMarginEnd before the text
        // column.
        int size = DimenUtils.toPxCeil(getContext(), 69 * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = iconMarginEnd;
        icon.setLayoutParams(params);
        icon.setOnADWidgetClickListener(clickListener);
        bindIcon(icon, AdDataUtils.getIconUrl(adModel));
        ll.addView(icon);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLine = new LinearLayout(context);
        titleLine.setOrientation(LinearLayout.HORIZONTAL);

        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        title.setSingleLine();
        AdTextUtils.bindTitle(context, adModel, title, AdDataUtils.getTitle(adModel), scale);
        // titleWithTagMaxWidth is used under the same condition that adds the tag beside the title
        // below (tag enabled and tag info present), so the title width matches whether the tag
        // shares its line.
        title.setMaxWidth(adModel.isTagEnabled() && adModel.getTagInfo() != null ? titleWithTagMaxWidth : titleMaxWidth);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleLine.addView(title);
        if (adModel.isTagEnabled() && adModel.getTagInfo() != null) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.leftMargin = titleStartMargin;
            p.gravity = Gravity.CENTER_VERTICAL;
            titleLine.addView(createTagRow(adModel.getTagInfo()), p);
        }
        texts.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WRAP_CONTENT));

        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        desc.setTextColor(Color.GRAY);
        // The description is capped at 252 dp times scale and ellipsized on a single line.
        desc.setMaxWidth(DimenUtils.toPx(context, 252 * scale));
        desc.setSingleLine();
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(AdDataUtils.getDescription(adModel));

        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        descParams.topMargin = smallTopMargin;
        texts.addView(desc, descParams);

        // In this card the action button sits inside the text column, 28 dp times scale high, and
        // is registered for reporting with the value 5.
        actionButton = new ExpressActionButton(getContext());
        actionButton.init();
        actionButton.setText(adModel);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13 * scale);
        actionButton.setOnADWidgetClickListener(clickListener);
        AdReportUtils.bindReport(getContext(), 5, adModel, actionButton);

        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimenUtils.toPx(context, 28 * scale));
        bp.topMargin = smallTopMargin;
        texts.addView(actionButton, bp);

        ll.addView(texts, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return ll;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // A missing or recycled bitmap ends loading at once. The flag passed is true only for
        // material type 4 and false for the image branch.
        if (bitmap == null || bitmap.isRecycled()) {
            notifyLoaded(AdDataUtils.getMaterialType(adModel) == 4);
            return;
        }

        // The cover and secondaryImage are filled only on the image branch, where coverImage was
        // created.
        if (coverImage != null) {
            coverImage.setImageBitmap(bitmap);
            if (secondaryImage != null) {
                secondaryImage.setImageBitmap(bitmap);
            }
        }
        // A blurred, downscaled copy of the cover goes behind the container content
        BlurUtils.blurBitmap(BlurUtils.scaleBitmap(bitmap,
                getMaterialContainerWidth() / 3,
                getMaterialContainerHeight() / 3),
                3,
                50,
                new BlurUtils.BlurCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // Without a container the blurred bitmap is dropped, but loading is still
                        // reported.
                        if (container != null) {
                            ImageView blurViews = new ImageView(BannerCardView.this.getContext());
                            blurViews.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            blurViews.setImageBitmap(bitmap);
                            // Index 0 puts the blurred image first in child order, so it is drawn
                            // beneath the cover and the overlays. It was scaled to a third of the
                            // container, so 999 px becomes 333 px, and CENTER_CROP stretches it
                            // back to fill.
                            container.addView(blurViews, 0, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        notifyLoaded(true);
                    }

                    @Override
                    public void onFailed() {
                        // A failed blur still ends loading with true, the same as success, only
                        // without the background.
                        notifyLoaded(true);
                    }
                });

    }
}
