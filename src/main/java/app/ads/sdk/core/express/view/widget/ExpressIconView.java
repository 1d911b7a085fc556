/*
 * Clips an ad icon to a rounded rectangle before the image draws, and crops the image to fill the
 * view.
 */
package app.ads.sdk.core.express.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import app.ad.widget.AdImageView;

/**
 * An ad icon drawn with rounded corners of the given radius in px.
 */
public class ExpressIconView extends AdImageView {
    private final int radius;
    private final Path clip = new Path();

    public ExpressIconView(Context context, int radius) {
        super(context);
        this.radius = radius;
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the view's current size; a radius of 0
        // gives square corners.
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
