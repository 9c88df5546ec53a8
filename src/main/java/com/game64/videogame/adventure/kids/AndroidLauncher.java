/*
 * Launch activity: on creation it stores itself where getInstance can return it, then passes the
 * Application to AdManager's init.
 */
package com.game64.videogame.adventure.kids;

import android.app.Activity;
import android.os.Bundle;

import unnamed.AdManager;

/**
 * @Description: 应用入口，广告在此初始化，视频广告在此播放
 */
public class AndroidLauncher extends Activity {
    /**
     * Null until the first onCreate, and each later onCreate replaces it with the newest activity.
     */
    private static AndroidLauncher instance;

    public static AndroidLauncher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AdManager.getInstance().init(getApplication());
    }
}
