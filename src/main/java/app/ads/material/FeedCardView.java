/*
 * Builds a wide ad card: a 16:9 material area holds either a media view or a cover image, with a
 * logo, an optional bottom badge and an overlay drawn on it, and an info row and a full-width
 * action button sit below. bindAdContent assembles the tree in that order, and createInfoRow
 * supplies the icon with a column of title, optional tag and description. onBitmapLoaded shows the
 * cover, puts a blurred copy behind the container's children, and ends every path in one
 * notifyLoaded call. Only a single-argument constructor is declared, so the view is built in code.
 */
package app.ads.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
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

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class FeedCardView extends ExpressBaseView {
    /**
     * Created only on the image branch of bindAdContent and stays null for material type 4, so
     * onBitmapLoaded then skips setting the image.
     */
    private ImageView coverImage;

    public FeedCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void bindAdContent(AdModel data, AdMaterialInfo materialInfo) {
        super.bindAdContent(data, materialInfo);

        // A missing materialInfo gives an empty label here and a null autoplay value below.
        String label = materialInfo == null ? "" : materialInfo.getLabel();
        // Material type 4 gets a container with a loaded media view; any other type gets an image
        // container with a cover image filling it.
        if (AdDataUtils.getMaterialType(data) == 4) {
            container = createContainer();
            mediaView = createMediaView();
            Boolean auto = materialInfo == null ? null : materialInfo.getAutoPlay();
            mediaView.load(data, label, "4", auto);
            container.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            container.setOnADWidgetClickListener(clickListener);
            bindMediaView(mediaView, data);
        } else {
            container = createImageContainer();
            coverImage = createImageView();
            container.addView(coverImage, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            container.setOnADWidgetClickListener(clickListener);
            bindImageView(container, data);
        }
        // The material area is 333.33 by 187.5 dp times scale, a 16:9 landscape shape.
        contentLayout.addView(container, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(),
                getMaterialContainerHeight()));
        bindBaseInfo(data);
        // The result replaces the previous overlay. The last numeric argument is 18 at scale 1 or
        // above and 16 below it, so scale 0.8 gives 16.
        overlay = AdLayoutUtils.layoutOverlay(context, container, data,
                10 * scale, 11 * scale, 11 * scale,
                scale >= 1f ? 18 : 16,
                overlay, clickListener);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the logo to the container's top-right corner, offset down by badgeTopMargin.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.topMargin = badgeTopMargin;
        container.addView(createLogoView(data, materialInfo, true), logoParams);

        // The bottom badge, centred and white, is added only when hasFooter accepts the ad.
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
        // The info row gets its own top margin of 18 dp times scale, and sectionTopMargin below it
        // separates it from the action button.
        infoParams.topMargin = DimenUtils.toPx(context, 18 * scale);
        infoParams.bottomMargin = sectionTopMargin;
        contentLayout.addView(createInfoRow(label), infoParams);

        // Here the action button sits under the info row across the full width at actionHeight,
        // with text of 16 dp times scale, rather than inside the text column.
        actionButton = new ExpressActionButton(getContext());
        actionButton.init();
        actionButton.setText(data);
        actionButton.setOnADWidgetClickListener(clickListener);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * scale);
        // Registers the button for reporting with the value 5, the same as the other cards.
        AdReportUtils.bindReport(getContext(), 5, data, actionButton);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                MATCH_PARENT, actionHeight);
        contentLayout.addView(actionButton, params);
        // The template style is applied after all children have been added.
        setAdStyle(AdDataUtils.getTemplateStyle(data));
    }

    /**
     * Builds the icon followed by a vertical column of title, optional tag row and description.
     * Like the banner card's version, it reads the adModel field rather than a parameter.
     */
    private LinearLayout createInfoRow(String label) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ExpressIconView icon = new ExpressIconView(context, DimenUtils.toPx(context, 14 * scale));
        // iconSize is used unchanged for both sides, with iconMarginEnd separating it from the
        // text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = iconMarginEnd;
        icon.setLayoutParams(params);
        icon.setOnADWidgetClickListener(clickListener);
        bindIcon(icon, AdDataUtils.getIconUrl(adModel));
        ll.addView(icon);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        title.setSingleLine();
        AdTextUtils.bindTitle(context, adModel, title, AdDataUtils.getTitle(adModel), scale);
        // The tag goes on its own line below the title, so the title keeps the full titleMaxWidth
        // whether or not a tag is shown.
        title.setMaxWidth(titleMaxWidth);
        title.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        if (adModel.isTagEnabled() && adModel.getTagInfo() != null) {
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tag row is added only when tags are enabled and tag info is present, spaced by
            // smallTopMargin.
            tagParams.topMargin = smallTopMargin;
            tagParams.gravity = Gravity.CENTER_VERTICAL;
            texts.addView(createTagRow(adModel.getTagInfo()), tagParams);
        }
        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * scale);
        desc.setTextColor(Color.GRAY);
        // The description shares titleMaxWidth, so both lines ellipsize at the same width.
        desc.setMaxWidth(titleMaxWidth);
        desc.setSingleLine();
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(AdDataUtils.getDescription(adModel));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        descParams.topMargin = smallTopMargin;
        texts.addView(desc, descParams);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text column is centred vertically beside the icon and takes the remaining width.
        tp.gravity = Gravity.CENTER_VERTICAL;
        ll.addView(texts, tp);
        return ll;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            // A missing or recycled bitmap ends loading right away. The flag is true only for
            // material type 4.
            notifyLoaded(AdDataUtils.getMaterialType(adModel) == 4);
            return;
        }
        // The cover and secondaryImage are updated only when the image branch created coverImage.
        if (coverImage != null) {
            coverImage.setImageBitmap(bitmap);
            if (secondaryImage != null) {
                secondaryImage.setImageBitmap(bitmap);
            }
        }
        // A blurred, downscaled copy of the cover goes behind the container content
        BlurUtils.blurBitmap(BlurUtils.scaleBitmap(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3),
                3,
                50,
                new BlurUtils.BlurCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // If there is no container the blurred bitmap is dropped, but loading is
                        // still reported.
                        if (container != null) {
                            ImageView blurViews = new ImageView(FeedCardView.this.getContext());
                            blurViews.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            blurViews.setImageBitmap(bitmap);
                            // Index 0 makes the blurred copy the first child, drawn beneath the
                            // cover and overlays. It was built at a third of the container's size,
                            // so 999 by 561 px becomes 333 by 187, and CENTER_CROP scales it back
                            // up to fill.
                            container.addView(blurViews, 0, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        notifyLoaded(true);
                    }

                    @Override
                    public void onFailed() {
                        // A failed blur ends loading with true as well, just without the
                        // background.
                        notifyLoaded(true);
                    }
                });
    }

    @Override
    protected int[] getMinSize() {
        // A fixed pair that does not depend on scale.
        return new int[]{240, 235};
    }

    @Override
    protected int getMaterialContainerHeight() {
        // 187.5 dp times scale. Together with the width below this keeps 16:9, so scale 0.8 gives
        // about 266.7 by 150 dp.
        return DimenUtils.toPx(getContext(), 187.5f * scale);
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DimenUtils.toPx(getContext(), 333.33f * scale);
    }
}
