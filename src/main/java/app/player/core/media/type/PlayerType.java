package app.player.core.media.type;

/**
 * The media players a video view can run on.
 */
public enum PlayerType {
    EXO
}
