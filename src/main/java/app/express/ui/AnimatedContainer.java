package app.express.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container that animates its content while it is in a window: the animation starts when the
 * container is attached, if enabled, and stops when it is detached. The listener hears the
 * animation's end.
 */
public abstract class AnimatedContainer extends FrameLayout {
    protected Animator.AnimatorListener animatorListener;
    /**
     * Read only on attach, so disabling it does not stop an animation already running.
     */
    private boolean animationEnable = true;

    public AnimatedContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void startAnimation();

    public abstract void stopAnimation();

    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        animatorListener = listener;
    }

    public void setContent(View content) {
        // One content view at a time: whatever was there before is removed.
        removeAllViews();
        addView(content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animationEnable) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the animation from running on after the view leaves its window.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
