package com.selrerex.app.bangni.driver;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Robolectric refuses the GpsStatus APIs on SDK 31 and up whatever the app targets; the framework
 * keeps them for apps that target SDK 29 or lower, as this one does. This shadow keeps them, and
 * lets a test report satellites as the GPS engine would.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
    private final List<GpsStatus.Listener> gpsListeners = new ArrayList<>();
    /**
     * Holds no satellites until reportSatellites runs, so getGpsStatus before then lists none.
     */
    private GnssStatus satellites = new GnssStatus.Builder().build();

    @Override
    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.add(listener);
        return true;
    }

    @Override
    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        // The status passed in is ignored; each call builds a new GpsStatus from the satellites
        // last reported.
        return GpsStatus.create(satellites, 0);
    }

    /** Reports that many GPS satellites used in the fix to the GpsStatus listeners. */
    public void reportSatellites(int count) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 1; i <= count; i++) {
            // Satellite ids run 1 to count, each flagged as used in the fix; a count of zero or
            // less leaves the status empty.
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        satellites = builder.build();
        // Iterates over a copy so a listener may remove itself from within the callback.
        for (GpsStatus.Listener listener : new ArrayList<>(gpsListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
