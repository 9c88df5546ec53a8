// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
package com.pkxapps.carp.video;

import com.pkx.CarpError;

public interface PkxVideoListener {
    void onStart();

    void onClick();

    void onCompleted();

    void onClose();

    void onEnd(CarpResult result);

    void onError(CarpError error);

    void onPlayable();
}
