// Stand-in for the ad network's SDK, which can't be had here; the stand-in has nothing to configure.
package com.pkx.stump;

import android.app.Application;

public class PkxAudience {
    public static void initWithJsonInAssets(Application application) {
    }
}
