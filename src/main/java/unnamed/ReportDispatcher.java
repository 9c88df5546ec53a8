/*
 * Builds the reward report as a map of the placement name and id, then sends it to a StatsTracker
 * under the fixed event id video_finish.
 */
package unnamed;

import java.util.HashMap;

/**
 * @Description: 视频看完后的奖励上报
 */
public class ReportDispatcher {
    private static String EVENT_ID = "video_finish";

    /**
     * 生成上报内容
     * @param placement 广告位
     * @param placementId 广告位id
     */
    public static HashMap<String, String> buildReport(String placement, int placementId) {
        HashMap<String, String> report = new HashMap<String, String>();
        report.put("placement", placement);
        // The map holds only strings, so the id is stored as decimal text; for example, 7 becomes
        // "7".
        report.put("placement_id", "" + placementId);
        return report;
    }

    public static void send(HashMap<String, String> report, StatsTracker tracker) {
        tracker.logEvent(EVENT_ID, report);
    }
}
