package app.video.data;

/**
 * Passed with each widget click, so a listener can tell a widget click from a plain one.
 */
public class ClickInfo {
}
