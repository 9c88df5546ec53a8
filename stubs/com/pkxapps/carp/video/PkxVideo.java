// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
// load() makes the video ready on the main looper; playCarp() puts up a plain dialog standing for it.
package com.pkxapps.carp.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.pkx.CarpError;

public class PkxVideo {
    public static final int ERROR_NOT_READY = 1001;

    private final int id;
    private PkxVideoListener listener;
    private boolean ready;

    PkxVideo(int id) {
        this.id = id;
    }

    public void setListener(PkxVideoListener listener) {
        this.listener = listener;
    }

    public boolean isCarpPlayable() {
        return ready;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onPlayable();
        });
    }

    public void playCarp(Activity activity) {
        if (!ready) {
            listener.onError(new CarpError(ERROR_NOT_READY, "no video loaded"));
            return;
        }
        ready = false;
        listener.onStart();
        new AlertDialog.Builder(activity)
                .setMessage("Video ad " + id)
                .setPositiveButton("Watch to the end", (dialog, which) -> listener.onCompleted())
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> listener.onClose())
                .show();
    }
}
