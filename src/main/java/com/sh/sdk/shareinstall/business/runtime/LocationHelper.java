/*
 * Keeps the newest last-known location from every enabled provider, and only when either fine or
 * coarse location permission is granted. Because no updates are requested, the value changes only
 * when start runs again. getLocation returns null until some provider has a fix.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.sh.sdk.shareinstall.util.ValidationUtils;

/**
 * 最近一次位置（宿主有定位权限时），随公共参数上报
 */
public class LocationHelper {
    private static final LocationHelper INSTANCE = new LocationHelper();
    /**
     * Volatile so that a location written by start is visible to readers on other threads.
     */
    private volatile Location location;

    public static LocationHelper getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("MissingPermission")
    public void start(Context context) {
        if (!ValidationUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !ValidationUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp, including the fix from earlier calls. For
            // example, a GPS fix at time 100 and a network fix at time 200 leave the network fix.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
    }

    public Location getLocation() {
        return location;
    }
}
