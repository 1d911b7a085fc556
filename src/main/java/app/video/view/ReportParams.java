/*
 * Mutable holder for the ids and URLs sent with tracking events; strings default to empty, and
 * extraData defaults to null.
 */
package app.video.view;

public class ReportParams {

    public String sourceId = "";

    public String taskId = "";

    public String placementId = "";

    public String creativeId = "";

    public int type = 1;

    public String pageUrl = "";

    public String clickUrl = "";

    public String landingUrl = "";

    public String extraData;

    public boolean hasReported;
}
