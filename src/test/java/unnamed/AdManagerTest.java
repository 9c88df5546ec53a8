/*
 * Launches AndroidLauncher under Robolectric and checks AdManager through log lines, dialogs and
 * listener calls. Each test first clears AdManager's statics so that init runs afresh. The com.pkx
 * classes deliver their loads by posting to the main looper, so the tests idle it by hand before
 * checking readiness or callbacks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.game64.videogame.adventure.kids.AndroidLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdManager ads;

    @Before
    public void launch() throws Exception {
        // Statics outlive a test under Robolectric: start each test as a new process would.
        setStatic(AdManager.class, "INSTANCE", null);
        setStatic(AdManager.class, "lastResult", null);
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        ads = AdManager.getInstance();
    }

    @After
    public void clearPurchase() throws Exception {
        // The ad-free flag sits in a singleton that launch never resets, so it is cleared after
        // each test.
        setAdFree(false);
    }

    @Test
    public void startInitsOnceAndLoadsTheVideo() throws Exception {
        // A second launch must not log another video load, so init acts once per AdManager
        // instance.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        assertEquals(1, logs("FiManager", "start load video"));
        assertTrue(ads.isAdReady("video_group"));
        assertFalse(ads.isAdReady("intersitial_group"));
        assertFalse(ads.isAdReady("banner_group"));

        // Outside the main process init loads no ads, and calls on them must not throw.
        setStatic(AdManager.class, "INSTANCE", null);
        Application app = RuntimeEnvironment.getApplication();
        // An empty process list is what puts the next init into the non-main-process case named
        // above.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of());
        AdManager other = AdManager.getInstance();
        other.init(app);
        other.showAd("intersitial_group", "ad5");
        other.cacheAd("intersitial_group");
        other.cacheAd("video_group");
        other.playVideo("video_group", "level_end", 7, done -> { });
        // showAd still logs a report with a null result, and the unchanged load count shows that
        // this init loaded nothing.
        assertEquals(1, logs("StatsTracker", "ad5 {result=null}"));
        assertEquals(1, logs("FiManager", "start load video"));
    }

    @Test
    public void interstitialLoadsShowsAndReports() {
        ads.showAd("intersitial_group", "ad1");
        assertEquals(1, logs("StatsTracker", "ad1 {result=null}"));
        // The load request is logged at once, but the ad becomes ready only when the posted load
        // runs on the looper.
        ads.cacheInterstitial();
        assertEquals(1, logs("FiManager", "need to cache cacheAd:"));
        idle();
        // Once the ad is ready, a further cache request logs nothing.
        ads.cacheInterstitial();
        assertEquals(1, logs("FiManager", "need to cache cacheAd:"));
        assertTrue(ads.isAdReady("intersitial_group"));

        ads.showAd("intersitial_group", "ad2");
        idle();
        assertEquals(1, logs("StatsTracker", "ad2 {result=show_success}"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Open reports adclick and, like any AlertDialog button, dismisses the dialog. The
        // dismissal reports addissmiss and asks for a new interstitial, which brings the request
        // count to two.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, logs("StatsTracker", "ad2 {result=adclick}"));
        assertEquals(1, logs("StatsTracker", "ad2 {result=addissmiss}"));
        assertEquals(2, logs("FiManager", "need to cache cacheAd:"));
        idle();
        assertTrue(ads.isAdReady("intersitial_group"));
    }

    @Test
    public void adFreeShowsNothing() throws Exception {
        // With the flag forced on, showAd reports adfree and shows no dialog, while the video
        // loaded at start stays ready.
        setAdFree(true);
        ads.showAd("video_group", "ad3");
        assertEquals(1, logs("StatsTracker", "ad3 {result=adfree}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ads.isAdReady("video_group"));
    }

    @Test
    public void rewardedVideoReportsOnlyWhenWatchedToTheEnd() {
        List<Boolean> finished = new ArrayList<>();
        AdCallbacks.PlayFinishListener listener = done -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            finished.add(done);
        };
        ads.playVideo("video_group", "level_end", 7, listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click alone does not reach the listener; true arrives only after idling, along with
        // one reward report naming the placement and id.
        assertTrue(finished.isEmpty());
        idle();
        assertEquals(List.of(true), finished);
        assertEquals(1, logs("StatsTracker", "video_finish {placement=level_end, placement_id=7}"));

        ads.playVideo("video_group", "level_end", 7, listener);
        // A replay with no reload must take the not-ready path, logged under DuVideoAd with code
        // 1001.
        assertEquals(1, logs("DuVideoAd", "onAdError-->code: 1001, msg: no video loaded"));
        ads.cacheAd("intersitial_group");
        idle();
        // Caching the interstitial group must not reload the video.
        assertFalse(ads.isAdReady("video_group"));
        ads.cacheAd("video_group");
        idle();
        assertTrue(ads.isAdReady("video_group"));

        // Closing the video shown by showAd without watching it sends false to the listener passed
        // to playVideo, and sends no second reward report.
        ads.showAd("video_group", "ad4");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertEquals(List.of(true, false), finished);
        assertEquals(1, logs("StatsTracker", "video_finish"));
    }

    /**
     * Matches by prefix, so "video_finish" counts every reward report whatever its parameters.
     */
    private static int logs(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(msg)) {
                count++;
            }
        }
        return count;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setAdFree(boolean adFree) throws Exception {
        // AdFreeChecker has no setter, so its private field is written by reflection.
        Field field = AdFreeChecker.class.getDeclaredField("adFree");
        field.setAccessible(true);
        field.set(AdFreeChecker.getInstance(), adFree);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
