// Stand-in for AMap location and search SDKs (com.amap.api), written for this project.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

/**
 * Locates the device from Android's LocationManager (the newest last-known fix of the GPS,
 * network and passive providers; no network lookups) and names the place after the nearest entry
 * of the project's place list (PlaceData). Results go to the listener on the main thread: one
 * after startLocation, then one every option interval until stopLocation, unless the option asks
 * for a single fix. Without location permission the result has error code 12; with no fix at all,
 * error code 13.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastLocation;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            lastLocation = location;
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locateTask);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER,
                        LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                    Location l;
                    try {
                        l = manager.getLastKnownLocation(provider);
                    } catch (IllegalArgumentException noSuchProvider) {
                        continue;
                    }
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                }
            }
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failed.setErrorInfo("缺少定位权限");
            return failed;
        }
        if (best == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            failed.setErrorInfo("定位失败，没有可用的定位结果");
            return failed;
        }
        AMapLocation result = new AMapLocation(best);
        PlaceData.Place place = PlaceData.nearest(best.getLatitude(), best.getLongitude());
        if (place != null && option.isNeedAddress()) {
            result.setProvince(place.province);
            result.setCity(place.city);
            result.setCityCode(place.cityCode);
            result.setDistrict(place.district);
            result.setAdCode(place.adCode);
            result.setPoiName(place.name);
            result.setAddress(place.province + (place.province.equals(place.city) ? "" : place.city)
                    + place.district + place.address);
        }
        return result;
    }
}
