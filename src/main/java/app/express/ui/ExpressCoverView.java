/*
 * Animates its single content view in when attached and cancels the animation when detached,
 * through AnimatedContainer's hooks; scale widens the slide distance.
 */
package app.express.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;

import app.ads.sdk.util.DimenUtils;

/**
 * Brings its content in: the content fades in while it slides up 24 dp (times scale).
 */
public class ExpressCoverView extends AnimatedContainer {
    private final float scale;
    private ObjectAnimator animator;

    public ExpressCoverView(Context context, float scale) {
        super(context, null, 0);
        this.scale = scale;
    }

    @Override
    public void startAnimation() {
        View content = getChildAt(0);
        // With no content yet, or while an animation is already running, the call is ignored.
        if (content == null || (animator != null && animator.isStarted())) {
            return;
        }
        // The content starts 24 * scale dp below its rest position, e.g. 48 px at scale 1 and
        // density 2, and rises to 0 while alpha goes from 0 to 1 over 300 ms.
        animator = ObjectAnimator.ofPropertyValuesHolder(content,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, DimenUtils.toPx(getContext(), 24 * scale), 0f));
        animator.setDuration(300);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.start();
    }

    @Override
    public void stopAnimation() {
        // A started animator that is cancelled also calls the listener's onAnimationCancel and
        // onAnimationEnd; nulling it lets the next start build a fresh one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
