/*
 * Lifecycle callbacks a video view sends to its owner: ad readiness, play-state changes, progress,
 * countdown and errors.
 */
package app.video.view;

public interface PlaybackListener {
    void onAdReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onError(int errorCode, int reason, String msg);

    void onProgress(long current, long duration);

    void onAdLoaded();

    void onCountdown(int countdownSeconds);
}
