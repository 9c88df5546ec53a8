// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
package com.pkxapps.carp.video;

public class CarpResult {
}
