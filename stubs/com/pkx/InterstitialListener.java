// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
package com.pkx;

public interface InterstitialListener {
    void onFail(int errorCode);

    void onReceive();

    void onDismissed();

    void onPresent();

    void onClicked();
}
