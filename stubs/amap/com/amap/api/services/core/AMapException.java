// Stand-in for AMap location and search SDKs (com.amap.api), written for this project.
package com.amap.api.services.core;

/** A failed search; CODE_AMAP_SUCCESS is the result code of a successful one. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
