/*
 * Reveals its children through a full-width clip band that grows from the vertical centre to the
 * full height as progress rises from 0 to 1. A track drawable is drawn beneath the children, and a
 * scroller drawable marks each edge of the band. startAnimation drives progress with a
 * ValueAnimator. Each update stores the value and invalidates the view, and draw rebuilds the clip
 * from it. Disabling animation jumps straight to full reveal.
 */
package app.express.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import app.ads.res.ResIds;
import app.ads.sdk.util.DrawableUtils;

import com.vivo.mobilead.unified.base.annotation.FloatRange;

public class ScrollHintView extends AnimatedContainer {

    /**
     * Reused on every draw, so no Rect is allocated per frame.
     */
    private final Rect clipBounds = new Rect();
    /**
     * At 0 only a central band twice the scroller height is visible. At 1 the full height is
     * visible.
     */
    private float progress = 0;
    private final Drawable scrollerDrawable;
    private final Drawable trackDrawable;

    private ValueAnimator snakeAnimator;

    public ScrollHintView(Context context) {
        this(context, null);
    }

    public ScrollHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollerDrawable = DrawableUtils.loadDrawable(context, "vivo_module_express_scroller.png");
        trackDrawable = getResources().getDrawable(ResIds.scrollTrackDrawable);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void drawTrack(Canvas canvas) {
        // The track is inset by 5% of the width on each side and spans the full height. For
        // example, a width of 300 gives a 15 px inset on each side.
        int trackPadding = (int) (getWidth() * 0.05);
        trackDrawable.setBounds(trackPadding, 0, getWidth() - trackPadding, getHeight());
        trackDrawable.draw(canvas);
    }

    @Override
    public void startAnimation() {
        // Returns early if the animator is already running or the view is fully revealed.
        // Otherwise it animates from the current progress to 1, so a stopped reveal resumes where
        // it left off instead of starting over.
        if(snakeAnimator != null && snakeAnimator.isStarted()) {
            return;
        }

        if(progress >= 1) {
            return;
        }

        snakeAnimator = ValueAnimator.ofFloat(progress, 1F);
        snakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        snakeAnimator.addListener(animatorListener);
        Path path = new Path();
        // The path runs from (0,0) to (1,1), as PathInterpolator requires, with control points
        // (0,0) and (0.5,0.78) shaping the 200ms reveal.
        path.cubicTo(0.0F, 0.0F, 0.50F, 0.78F, 1F, 1F);
        snakeAnimator.setInterpolator(new PathInterpolator(path));
        snakeAnimator.setDuration(200);
        snakeAnimator.start();
    }

    @Override
    public void stopAnimation() {
        if(snakeAnimator != null) {
            // cancel() runs before removeListener, so a running animator still delivers its cancel
            // and end callbacks to the listener. Clearing the field lets startAnimation build a
            // new animator.
            snakeAnimator.cancel();
            snakeAnimator.removeListener(animatorListener);
            snakeAnimator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        // For example, with height 400 and width 300, halfHeight is 200 and scrollerHeight is 18.
        // The clip then spans 182 to 218 at progress 0, 91 to 309 at 0.5, and 0 to 400 at 1.
        int halfHeight = getHeight() >> 1;
        int width = getWidth();
        int scrollerHeight = (int) (width * 0.06f);

        // The visible band opens from the vertical center as progress goes from 0 to 1
        clipBounds.top = (int)((halfHeight - scrollerHeight) * (1 - progress));
        clipBounds.bottom = (int)((halfHeight + scrollerHeight) + (halfHeight - scrollerHeight) * progress);
        clipBounds.left = 0;
        clipBounds.right = width;
        canvas.clipRect(clipBounds);
        drawTrack(canvas);
        super.draw(canvas);

        // One scroller image sits inside the top edge of the band and one inside its bottom edge,
        // each scrollerHeight tall.
        scrollerDrawable.setBounds(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.top + scrollerHeight);
        scrollerDrawable.draw(canvas);

        scrollerDrawable.setBounds(clipBounds.left, clipBounds.bottom - scrollerHeight, clipBounds.right, clipBounds.bottom);
        scrollerDrawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }


    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if(!enable) {
            // Jumping to 1 shows the whole content at once when animation is off.
            setProgress(1.0F);
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
        // Also attaches the listener to an animator that already exists, so a listener set after
        // startAnimation still receives its end.
        if(snakeAnimator != null) {
            snakeAnimator.addListener(listener);
        }
    }


    public void setProgress(@FloatRange(from=0f, to=1f)float progress) {
        this.progress = progress;
        // invalidate causes a redraw, in which draw recomputes the clip band from the new value.
        invalidate();
    }
}
