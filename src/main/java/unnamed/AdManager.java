/*
 * Lazily created singleton that, in the app's main process only, sets up one interstitial and one
 * video ad, tracks each one's load state, shows them on request and reports outcomes to
 * StatsTracker under the current ad id. init must run first: it creates the handler used for shows
 * and finish callbacks and builds both ads, while the interstitial's first load waits for
 * cacheInterstitial. The listeners write the shared state fields that showAd and the cache methods
 * read. When a video closes, the finish callback is posted to the handler, and a completed view
 * sends a report for the placement stored by playVideo.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game64.videogame.adventure.kids.AndroidLauncher;
import com.pkx.CarpError;
import com.pkx.Interstitial;
import com.pkx.InterstitialListener;
import com.pkx.stump.PkxAudience;
import com.pkxapps.carp.video.CarpResult;
import com.pkxapps.carp.video.PkxVideo;
import com.pkxapps.carp.video.PkxVideoListener;
import com.pkxapps.carp.video.PkxVideoManager;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 广告管理类
 */

public class AdManager {
    private Interstitial interstitial;
    private PkxVideo video;

    /**
     * Created in init with the no-argument Handler constructor, so it posts to the looper of the
     * thread that called init; it stays null until then.
     */
    private static Handler mainHandler;
    /**
     * Set by playVideo and kept until the next playVideo call, so a video started from showAd
     * reports to the last callback given.
     */
    AdCallbacks.PlayFinishListener  playFinishCallback;
    private static AdManager INSTANCE;
    private static String TAG = "FiManager";

    AdState interstitialState = AdState.NONE;
    AdState videoState = AdState.NONE;

    /**
     * Set only after a main-process init finishes, so a call from another process returns early
     * each time and leaves every ad field null.
     */
    boolean initialized = false;

    /**
     * 获取广告管理实例
     * @return AdManager实例
     */
    public static AdManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdManager();
        }
        return INSTANCE;
    }

    /**
     * 初始化广告（仅在主进程中）
     * @param application Application
     */
    public void init(Application application) {
        if (initialized)
            return;
        Context appCtx = application.getApplicationContext();
        if (!isMainProcess(appCtx))return;
        mainHandler = new Handler();
        // The SDK is set up from the bundled asset config before either ad object is created.
        PkxAudience.initWithJsonInAssets(application);
        loadVideoAd(appCtx);
        // Only creates the interstitial and attaches its listener; the first interstitial load
        // happens in cacheInterstitial.
        loadInterstitial(appCtx);
        initialized = true;
    }


    private void loadVideoAd(Context appCtx) {
        video = PkxVideoManager.getVideo(appCtx, 167986);
        video.setListener(new PkxVideoListener() {
            private String tag = "DuVideoAd";
            // Kept per listener: onCompleted sets it and onClose reads and clears it, so each
            // close sees only the view that just ended.
            private boolean completed = false;

            @Override
            public void onStart() {
                Log.d(tag, "onAdStart");
            }

            @Override
            public void onClick() {
                Log.d(tag, "onAdClick");
            }

            @Override
            public void
            onCompleted() {
                Log.d(tag, "onVideoCompleted");
                this.completed = true;
            }


            @Override
            public void onClose() {
                Log.d(tag, "onAdClose");

                // Copied before the post because the flag is cleared below, before the posted
                // Runnable runs.
                final boolean finished = completed;
                // playFinish 需要在主线程运行
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playFinishCallback != null){
                            playFinishCallback .playFinish(finished);
                        }
                    }
                });
                // Only a fully watched video sends the placement report; closing early just
                // delivers playFinish(false).
                if (this.completed) {
                    completed = false;
                    reportPending();
                }
                // Back to NONE so cacheAd may start a new load for the next show.
                videoState = AdState.NONE;
            }

            @Override
            public void onEnd(CarpResult carpResult) {

            }

            @Override
            public void onError(CarpError carpError) {
                Log.d(tag, "onAdError-->code: " + carpError.getErrorCode() + ", msg: " + carpError.getErrorMessage());
                videoState = AdState.ERROR;
            }

            @Override
            public void onPlayable() {
                videoState = AdState.LOADED;

                Log.d(tag, "video ad loaded:");
            }
        });
        video.load();
        Log.d(TAG, "start load video");
    }


    private void loadInterstitial(Context appCtx) {
        interstitial = new Interstitial(appCtx, 167985);
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onFail(int errorCode) {
                interstitialState = AdState.ERROR;
                // The numeric code becomes the reason showAd reports when the interstitial is not
                // ready, for example "3" for code 3.
                lastResult = "" + errorCode;
            }

            @Override
            public void onReceive() {
                lastResult = "show_success_notupload";
                interstitialState = AdState.LOADED;
            }

            @Override
            public void onDismissed() {
                // Reported under whichever id the last showAd call stored, which is the id of this
                // show when calls do not interleave.
                reportResult(currentAdId, "addissmiss");
                interstitialState = AdState.NONE;
                // A dismissed interstitial is reloaded at once so the next show can find one
                // ready.
                cacheInterstitial();
            }

            @Override
            public void onPresent() {
                lastResult = "not_request";
            }

            @Override
            public void onClicked() {
                reportResult(currentAdId, "adclick");
            }
        });
    }

    /**
     * 缓存插屏广告
     */
    public void cacheInterstitial() {
        // Skip the load if there is no interstitial (init returned early), an ad is ready or a load is
        // already in flight, so loads never overlap.
        if (interstitial != null && !interstitial.isReadyToShow() && interstitialState != AdState.LOADING) {
            //广告未加载时才加载
            Log.d(TAG, "need to cache cacheAd:");
            interstitialState = AdState.LOADING;
            interstitial.load();
        }
    }


    /**
     * 缓存广告（只有视频广告会在此处加载）
     * @param groupId 组id
     */
    public void cacheAd(String groupId) {
        Log.d(TAG, "start cacheAd:" + groupId);
        // For "video_group" the first clause is always true, so only the video checks decide; any
        // other group id never starts a load here.
        if ((!"intersitial_group".equals(groupId) || (interstitial != null && interstitial.isReadyToShow()) || interstitialState == AdState.LOADING)
                && "video_group".equals(groupId)
                && video != null && !video.isCarpPlayable() && videoState != AdState.LOADING) {
            videoState = AdState.LOADING;
            video.load();
        }
    }

    public void showAd(final String groupId, final String adId) {
        // Stored before any check, so the dismiss and click reports of the interstitial use this
        // id.
        currentAdId = adId;
        if (AdFreeChecker.getInstance().isAdFree()) {
            reportResult(adId, "adfree");
            Log.d(TAG, "no ad ,adfree");
            return;
        }

        // When the group is not ready, the last recorded listener result is reported as the
        // reason; if none was recorded yet, string concatenation sends "null".
        if (!isAdReady(groupId)) {
            // 广告未加载时 ，告知后台原因
            reportResult(adId, "" + lastResult);
            if ("intersitial_group".equals(groupId)) {
                cacheInterstitial();
            }
            return;
        }

        if ("intersitial_group".equals(groupId)) {
            // The show and its "show_success" report run on the handler's thread, not on the
            // caller's.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                    reportResult(adId, "show_success");
                }
            });
        }else if ("video_group".equals(groupId)) {
            //全屏视频广告
            AndroidLauncher launcher = AndroidLauncher.getInstance();
            if (launcher != null) {
                // A video shown here has no placement, so none from an earlier playVideo is reported.
                setPendingPlacement(null, 0);
                video.playCarp(launcher);
            }
        }
    }

    /**
     * Each report is one event named by the ad id with a single "result" entry.
     */
    private void reportResult(String adId, String result) {
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put("result", result);
        StatsTracker.getInstance().logEvent(adId, ret);
    }

    public void onResume() {
        //nothing
    }

    public void onPause() {
        //nothing
    }

    /**
     * The main process is the one whose name equals the package name; a null name from
     * getProcessName makes this false.
     */
    private static boolean isMainProcess(Context appCtx) {
        return appCtx.getPackageName().equals(getProcessName(appCtx));
    }

    private static String getProcessName(Context appCtx) {
        ActivityManager am = ((ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am != null ? am.getRunningAppProcesses() : null;
        // Without a process list the name is unknown, and init then treats the process as not
        // main.
        if (processInfoList == null) return null;

        // Matches this process by pid among the running app processes.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == pid && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }


    /**
     * The callback is replaced even when the group is not "video_group" and nothing is played.
     */
    public void playVideo(String groupId, String placement, int placementId, final AdCallbacks.PlayFinishListener playFinishCallback) {
        this.playFinishCallback =playFinishCallback;
        if ("video_group".equals(groupId)) {
            //全屏视频广告
            setPendingPlacement(placement, placementId);
            AndroidLauncher launcher = AndroidLauncher.getInstance();
            // The video stays null when init returned early in a non-main process.
            if (launcher != null && video != null) {
                video.playCarp(launcher);
            }
        }
    }

    public boolean isAdReady(String groupId) {
        if ("intersitial_group".equals(groupId)) {
            return interstitial != null && interstitial.isReadyToShow();
        } else if ("video_group".equals(groupId)) {
            return video != null && video.isCarpPlayable();
        } else {
            return false;
        }

    }


    public enum AdState {
        NONE, LOADING, LOADED, ERROR
    }

    /**
     * Static fields shared by all listeners: the ad id of the latest showAd and the placement to
     * report after a completed video.
     */
    private static String currentAdId;
    private static String pendingPlacement;
    private static int pendingPlacementId;

    private static void setPendingPlacement(String placement, int placementId) {
        pendingPlacement = placement;
        pendingPlacementId = placementId;
    }

    /**
     * Sends whatever placement was stored last, null and 0 after a showAd video.
     */
    private void reportPending() {
        ReportDispatcher.send(ReportDispatcher.buildReport(pendingPlacement, pendingPlacementId), StatsTracker.getInstance());
    }

    /**
     * Written by the interstitial listener: an error code on failure, or a fixed marker on receive
     * and present; read by showAd when no ad is ready.
     */
    private static String lastResult;
}
