// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
// load() makes the ad ready on the main looper; show() puts up a plain dialog standing for the ad.
package com.pkx;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private final Context context;
    private final int id;
    private InterstitialListener listener;
    private boolean ready;

    public Interstitial(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isReadyToShow() {
        return ready;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onReceive();
        });
    }

    public void show() {
        ready = false;
        new AlertDialog.Builder(context)
                .setMessage("Interstitial ad " + id)
                .setPositiveButton("Open", (dialog, which) -> listener.onClicked())
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> listener.onDismissed())
                .show();
        listener.onPresent();
    }
}
