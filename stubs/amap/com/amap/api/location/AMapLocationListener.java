// Stand-in for AMap location and search SDKs (com.amap.api), written for this project.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
