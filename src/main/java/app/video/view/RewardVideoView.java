/*
 * Reward ad view that shows a still image instead of video and simulates playback with a
 * one-second timer. bindAdInfo loads the first image URL and, on success, starts playback. The
 * timer then posts progress to the main thread, adding 1000 ms per tick, until the position
 * reaches the ad length; at that point finishPlayback sends a track event and stops. playState
 * moves through codes set here: 4 on start, 5 on pause, 6 on resume, 10 on finish and 11 when
 * stopped. Pause and resume act only from the matching states, and regaining window focus resumes
 * only if the view was playing when focus was lost.
 */
package app.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.ads.base.model.AdModel;
import app.ad.model.ImageInfo;
import app.ad.model.VideoInfo;
import app.ad.widget.AdImageView;
import app.ads.sdk.util.DimenUtils;
import app.video.data.ClickInfo;
import app.video.data.LoadError;
import app.video.ui.widget.listener.OnWidgetClickListener;
import app.video.util.LogUtils;
import app.video.util.TrackUtils;
import app.video.util.concurrent.SafeRunnable;
import app.video.util.image.loader.ImageLoader;
import app.video.util.image.loader.callback.ImageLoadCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RewardVideoView extends BaseVideoView {
    private static final String TAG = RewardVideoView.class.getSimpleName();
    /**
     * Ad length in ms, computed as video duration in seconds × 1000; it stays 0 until bindAdInfo
     * sees video info.
     */
    private int adDurationMs;
    /**
     * Non-null only while a timer exists; startProgressTimer uses it as a guard, and
     * stopProgressTimer sets it back to null.
     */
    private ScheduledExecutorService scheduler;
    private int playState = 1;
    /**
     * Whether regaining window focus should resume; it is captured from isPlaying when focus is
     * lost.
     */
    private boolean resumeOnFocus = true;
    private long lastCurrentPosition;
    /**
     * Simulated position in ms, advanced by 1000 on the main thread for each tick.
     */
    private int currentPosition;

    private float touchDownY;
    /**
     * Returned by getDuration when no video info is bound; once info is bound, it is overwritten
     * with the bound duration in seconds.
     */
    private int durationSeconds = 15;

    private ReportParams reportInfo;
    /**
     * Bound to the main looper; every view and listener call from the timer thread is posted
     * through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int maxDurationMs;
    private PlaybackListener mediaCallback;
    private AdModel adInfo;
    private AdImageView adView;

    public RewardVideoView(Context context) {
        super(context);
    }

    private void hideLoading() {
        try {
            // The state changes at once, but the spinner is hidden on the main thread because
            // stopPlayback can reach here from the timer thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    progressBar.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Runs on the main thread after the final tick. It notifies the listener, sends a type-1 track
     * event built from reportInfo, and then stops the timer.
     */
    public void finishPlayback() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoStop();
        }

        reportInfo.type = 1;
        TrackUtils.trackEvent(this.reportInfo.sourceId, this.reportInfo.taskId, this.reportInfo.placementId, this.reportInfo.creativeId, 1,
                this.reportInfo.pageUrl, this.reportInfo.clickUrl, this.reportInfo.landingUrl, null, this.reportInfo.extraData);

        stopPlayback();
    }

    public void startPlayback() {
        // Posting lets callers on any thread start playback while the UI changes still happen on
        // the main thread.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    progressBar.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtils.e("SafeRunnable", "" + e.getMessage());
                }
            }
        });
    }

    /**
     * 开启播放进度定时器
     */
    protected void startProgressTimer() {
        // A non-null scheduler means a timer already exists, so repeated starts from
        // startPlayback, bindAdInfo and resume share one timer.
        if (this.scheduler != null) {
            return;
        }

        // Ticks run on a background thread, starting at once and then every 1000 ms.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void runSafely() {
                // A tick that runs while pause shuts the timer down leaves state 5, so resume works.
                if (scheduler == null || scheduler.isShutdown()) {
                    if (playState != 5) {
                        stopPlayback();
                    }
                    return;
                }

                // Position steps by 1000 from 0, and adDurationMs is seconds × 1000, so 15 s ends
                // after 15 ticks at 15000. Ticks that run while the main thread stalls can step
                // past it, so any position at or past it finishes. Without video info adDurationMs
                // stays 0, so the first tick finishes.
                if (currentPosition >= adDurationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void runSafely() {
                            finishPlayback();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                    // The timer keeps ticking until the posted finishPlayback stops it.
                    return;
                }

                mainHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (RewardVideoView.this.mediaCallback != null) {
                            // The position is reported before it is advanced, so a 15 s ad reports
                            // 0, 1000 … 14000 against a duration of 15000.
                            RewardVideoView.this.mediaCallback.onProgress(currentPosition, getDuration());
                            currentPosition += 1000;
                        }
                    }
                });
            }
        }, 0L, 1000L, TimeUnit.MILLISECONDS);
    }

    protected void stopProgressTimer() {
        try {
            if (this.scheduler != null) {
                // shutdownNow stops future ticks, and nulling the field lets the next start build
                // a new timer; any exception is swallowed.
                this.scheduler.shutdownNow();
                this.scheduler = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void bindAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;

        String imgUrl = "";
        // Only the first URL is used; with no image URL nothing loads and this method never starts
        // playback, though the duration is still read.
        ImageInfo img = adInfo.getImageInfo();
        if (img != null && img.getUrls() != null && img.getUrls().size() > 0) {
            imgUrl = img.getUrls().get(0);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().load(imgUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    // On success the image is shown, onAdReady fires, and only then does playback
                    // begin.
                    adView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onAdReady();
                    }
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onLoadFailed(LoadError error) {
                    LogUtils.e("RewardVideoImageView", "onFail  ----- " + error.getMessage());
                    if (RewardVideoView.this.mediaCallback != null) {
                        // On failure only the listener is told; playback is not started.
                        mediaCallback.onError(40214, 0, error.getMessage());
                    }
                }
            });
        }

        VideoInfo videoInfo = adInfo.getVideoInfo();
        if (videoInfo != null) {
            // Video duration is in seconds, so 15 gives 15000 ms.
            adDurationMs = videoInfo.getDuration() * 1000;
            maxDurationMs = videoInfo.getMaxDuration();
            // The maximum is raised to at least the ad length; a max of 10000 with a 15 s ad
            // becomes 15000.
            maxDurationMs = maxDurationMs < adDurationMs ? adDurationMs : maxDurationMs;
        }
    }

    @Override
    protected void initViews() {
        adView = new AdImageView(getContext());
        adView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clicks on the image are re-sent as clicks on this view.
        adView.setOnADWidgetClickListener(new OnWidgetClickListener() {
            @Override
            public void onClick(View view, ClickInfo info) {
                performClick();
            }
        });
        // The image fills the view: its touches go on to the view's touch listener and tracker.
        adView.setClickable(false);
        addView(adView);
        setBackgroundColor(Color.BLACK);

        // reportInfo has no field initializer, so the object assigned here survives the subclass's
        // field initialization.
        reportInfo = new ReportParams();
        // Added after the image, so the spinner is drawn on top of it.
        addProgressBar();
    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    // Only the playing states (4 after start, 6 after resume) pause; stopping the
                    // timer freezes currentPosition for a later resume.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        progressBar.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.e("SafeRunnable", "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getDuration() {
        // With video info, this caches the seconds and returns milliseconds; without it, it
        // returns durationSeconds as stored.
        if (adInfo != null && adInfo.getVideoInfo() != null) {
            durationSeconds = adInfo.getVideoInfo().getDuration();
            return durationSeconds * 1000;
        }
        return durationSeconds;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) this.lastCurrentPosition;
    }

    @Override
    public void stopPlayback() {
        // This can be called from the timer thread as well as from finishPlayback on the main
        // thread.
        lastCurrentPosition = 0L;
        stopProgressTimer();
        hideLoading();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    // Only a paused view resumes, and the position continues from where pause left
                    // it.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        progressBar.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtils.e("SafeRunnable", "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Recorded before pausing, so a view that was already paused or finished stays that
            // way when focus returns.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void setMediaCallback(PlaybackListener playbackListener) {
        mediaCallback = playbackListener;
    }

    @Override
    public void setNeedLooper(boolean needLooper) {
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // Replaces any earlier touch listener. With intercept true, or with a vertical move of at
        // most 5 dp between down and up, every event passes through. Otherwise the up event is
        // consumed, so onTouchEvent, its tracker update and any click are skipped.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = motionEvent.getY();
                        return false;
                    case MotionEvent.ACTION_UP:
                        float y = motionEvent.getY();
                        if (intercept || Math.abs(y - touchDownY) <= DimenUtils.toPx(getContext(), 5.0f)) {
                            return false;
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });

    }

    public boolean isPlaying() {
        return playState == 4 || playState == 6;
    }

}
