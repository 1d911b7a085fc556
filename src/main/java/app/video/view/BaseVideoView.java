/*
 * Base for ad video views: a RelativeLayout that records touch down, up and cancel events in a
 * TouchTracker and answers the TouchInfoProvider queries from that tracker. It also offers a
 * centered, hidden loading spinner. Playback control is left to subclasses: four methods are
 * abstract, and the rest default to no-ops or to zero or null results. Every constructor chains to
 * the four-argument one, which calls initViews once, so subclasses build their child views there.
 */
package app.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.ads.base.model.AdModel;
import app.video.data.TouchTracker;
import app.video.touch.TouchInfoProvider;

import java.util.List;

public abstract class BaseVideoView extends RelativeLayout implements TouchInfoProvider {
    private final TouchTracker touchTracker = new TouchTracker();
    public ProgressBar progressBar;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public BaseVideoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // initViews runs inside this constructor, before a subclass's own field initializers; a
        // subclass field with an initializer would overwrite whatever initViews assigned to it.
        initViews();
    }

    @Override
    public boolean isStuck() {
        return touchTracker.isStuck();
    }

    @Override
    public boolean isTouchLocked() {
        return touchTracker.isTouchLocked();
    }

    /**
     * 获取最后更新的触摸事件发生的时间戳
     *
     * @return 最后触摸事件的时间戳
     */
    @Override
    public long getTouchTime() {
        return touchTracker.getTouchTime();
    }

    /**
     * progressBar stays null until this runs, so code that uses the bar needs it called first; the
     * bar starts GONE.
     */
    protected void addProgressBar() {
        progressBar = new ProgressBar(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(GONE);
        addView(progressBar);
    }

    public void onPlayProgress(long position) {
    }

    public void onVideoFinish() {
    }

    public void onVideoEnd() {
    }

    public void setMute(boolean mute) {
    }

    public void setNeedToResume(boolean needToResume) {
    }

    public void setEnableStuckSwitch(boolean enable) {
    }

    public void reportEvent(String str, String str2, String str3, boolean z) {
    }

    public void bindAdInfo(AdModel adModel) {

    }

    protected void initViews() {
    }

    public void pause() {
    }

    public abstract int getDuration();

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void setMediaCallback(PlaybackListener playbackListener);

    public void setNeedLooper(boolean needLooper) {
    }

    public abstract int getCurrentPosition();

    public void release() {
    }

    public int getLastCurrentPosition() {
        return 0;
    }

    public void reset() {
    }

    public abstract void stopPlayback();

    public void resume() {
    }

    /**
     * The default is null, not an empty list, so callers must check for it.
     */
    public List<Long> getStuckList() {
        return null;
    }

    public long getStartPlayDuration() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTracker.onTouchDown(motionEvent.getX(), motionEvent.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchTracker.onTouchUp(motionEvent.getX(), motionEvent.getY());
                // The touch time is recorded on up and cancel, not on down, in wall-clock
                // milliseconds.
                touchTracker.updateTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchTracker.updateTouch(true, System.currentTimeMillis());
                break;
        }
        // Returning the superclass result leaves event handling unchanged, so the tracker only
        // observes.
        return super.onTouchEvent(motionEvent);
    }
}
