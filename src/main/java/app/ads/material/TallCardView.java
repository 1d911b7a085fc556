/*
 * Builds a tall ad card: a 9:16 material area holds a media view or a cover image with a footer
 * overlay, and below it contentLayout stacks a description view, an optional footer row and an
 * optional tag row. bindAdContent builds this tree top to bottom and applies the template style
 * last. onBitmapLoaded fills the cover and inserts a blurred copy behind the container's children,
 * and every path through it ends in one notifyLoaded call.
 */
package app.ads.material;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.base.model.AdModel;
import app.ads.sdk.core.express.AdMaterialInfo;
import app.ads.sdk.util.AdDataUtils;
import app.ads.sdk.util.AdLayoutUtils;
import app.ads.sdk.util.AdTypeUtils;
import app.ads.sdk.util.BlurUtils;
import app.ads.sdk.util.DimenUtils;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class TallCardView extends ExpressImageBaseView {
    /**
     * Set only when the image branch runs; for material type 4 it stays null and onBitmapLoaded
     * leaves the image untouched.
     */
    private ImageView coverImage;

    public TallCardView(@NonNull Context context) {
        this(context, null);
    }

    public TallCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TallCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindAdContent(AdModel data, AdMaterialInfo materialInfo) {
        // A missing materialInfo gives an empty label and a null autoplay value, so neither branch
        // dereferences it.
        String label = materialInfo == null ? "" : materialInfo.getLabel();
        // Material type 4 gets a container with a loaded media view; any other type gets an image
        // container with a cover image filling it.
        if (AdDataUtils.getMaterialType(data) == 4) {
            container = createContainer();
            mediaView = createMediaView();
            container.addView(mediaView, new LinearLayout.LayoutParams(mediaView.getLayoutParams()));
            Boolean auto = materialInfo == null ? null : materialInfo.getAutoPlay();
            mediaView.load(data, label, "4", auto);
            container.setOnADWidgetClickListener(clickListener);
            bindMediaView(mediaView, data);
        } else {
            container = createImageContainer();
            coverImage = createImageView();
            container.addView(coverImage, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            container.setOnADWidgetClickListener(clickListener);
            bindImageView(container, data);
        }
        // The container is 333.33 by 592.59 dp times scale, the portrait material area.
        contentLayout.addView(container, new LinearLayout.LayoutParams(
                getMaterialContainerWidth(),
                getMaterialContainerHeight()));

        bindBaseInfo(data);
        // layoutFooter gets true only for image material when extraView is null; material type 4,
        // or a set extraView, passes false. Its result replaces the previous overlay.
        overlay = AdLayoutUtils.layoutFooter(context, container,
                AdDataUtils.getMaterialType(data) != 4 && extraView == null,
                scale,
                data, overlay, clickListener);
        // The description view is 26 dp times scale high and sits 8 dp times scale below the
        // material area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                MATCH_PARENT, DimenUtils.toPxCeil(getContext(), 26 * scale));
        params.setMargins(0, DimenUtils.toPx(getContext(), 8 * scale), 0, 0);

        contentLayout.addView(createDescriptionView(data, materialInfo, true), params);

        // The footer row is added only when hasFooter accepts the ad, with a top margin of 5 dp
        // times scale handed to addFooterRow.
        if (AdTypeUtils.hasFooter(data)) {
            LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            footerParams.topMargin = DimenUtils.toPx(getContext(), 5 * scale);
            addFooterRow(data, label, footerParams);
        }
        // The tag row needs both tags enabled and tag info present, and gets a fixed height of 16
        // dp times scale.
        if (data.isTagEnabled() && data.getTagInfo() != null) {
            LinearLayout tagRow = createTagRow(data.getTagInfo());
            contentLayout.addView(tagRow, new LinearLayout.LayoutParams(WRAP_CONTENT, DimenUtils.toPx(getContext(), scale * 16)));
        }
        setAdStyle(AdDataUtils.getTemplateStyle(data));
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // A missing or recycled bitmap ends loading immediately, with true only for material type
        // 4.
        if (bitmap == null || bitmap.isRecycled()) {
            notifyLoaded(AdDataUtils.getMaterialType(adModel) == 4);
            return;
        }
        // secondaryImage is filled only together with the cover, on the image branch.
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
                        // Without a container the blurred bitmap is discarded, but loading is
                        // still reported.
                        if (container != null) {
                            ImageView blurViews = new ImageView(getContext());
                            blurViews.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            blurViews.setImageBitmap(bitmap);
                            // Index 0 places the blurred copy beneath every other child. It was
                            // made at a third of the container's size, so 999 px wide becomes 333,
                            // and CENTER_CROP stretches it back to fill.
                            container.addView(blurViews, 0, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        notifyLoaded(true);
                    }

                    @Override
                    public void onFailed() {
                        // A failed blur still ends loading with true, leaving the container
                        // without a background.
                        notifyLoaded(true);
                    }
                });
    }

    @Override
    protected int[] getMinSize() {
        // A fixed pair that does not depend on scale.
        return new int[]{200, 394};
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DimenUtils.toPx(getContext(), 333.33f * scale);
    }

    @Override
    protected int getMaterialContainerHeight() {
        // 592.59 dp times scale. With the 333.33 dp width this gives a 9:16 area, so scale 0.5
        // yields about 166.7 by 296.3 dp.
        return DimenUtils.toPx(getContext(), 592.59f * scale);
    }
}
