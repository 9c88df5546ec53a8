/*
 * Keeps one shared instance, created on the first getInstance call. Each event is logged as one
 * info line: the event id, a space, then the map's text, as in "video_finish {placement=level_end,
 * placement_id=7}".
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

/**
 * @Description: 事件统计；没有统计服务，每个事件连同参数写入 Android 日志
 */
public class StatsTracker {
    private static StatsTracker INSTANCE;
    private static String TAG = "StatsTracker";

    public static StatsTracker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StatsTracker();
        }
        return INSTANCE;
    }

    public void logEvent(String eventId, HashMap<String, String> params) {
        Log.i(TAG, eventId + " " + params);
    }
}
