// Stand-in for the ad network's SDK, which can't be had here; ads are not rebuilt.
package com.pkx;

public class CarpError {
    private int errorCode;
    private String errorMessage;

    public CarpError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
