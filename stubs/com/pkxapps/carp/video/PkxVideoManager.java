// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
package com.pkxapps.carp.video;

import android.content.Context;

public class PkxVideoManager {
    public static PkxVideo getVideo(Context context, int id) {
        return new PkxVideo(id);
    }
}
