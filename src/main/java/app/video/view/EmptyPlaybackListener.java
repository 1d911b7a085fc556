package app.video.view;

/**
 * Most callbacks here have empty bodies, so a subclass can override only the events it needs.
 */
public class EmptyPlaybackListener implements PlaybackListener {

    @Override
    public void onAdReady() {

    }

    @Override
    public void onVideoStart() {
        throw null;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoStop() {
        throw null;
    }

    @Override
    public void onError(int errorCode, int reason, String msg) {
        throw null;
    }

    @Override
    public void onProgress(long current, long duration) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onCountdown(int countdownSeconds) {

    }
}
