package com.quatetra.module_base.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's last known position, as the system's LocationManager keeps it.
 */
public class LocationUtil {
    private static LocationUtil instance;
    private final LocationManager locationManager;

    private LocationUtil(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    /**
     * @return null when the device has no location service
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            instance = new LocationUtil(manager);
        }
        return instance;
    }

    /**
     * The newest last known position of any provider, as "longitude" and "latitude"; null when
     * none is known or location permission is not granted.
     */
    public Map<String, Double> getLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Map<String, Double> map = new HashMap<>();
        map.put("longitude", best.getLongitude());
        map.put("latitude", best.getLatitude());
        return map;
    }
}
