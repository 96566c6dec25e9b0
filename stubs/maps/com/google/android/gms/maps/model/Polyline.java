/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a map, made by GoogleMap.addPolyline from its options.
 */
public final class Polyline {
    private final GoogleMap map;
    private final List<LatLng> points;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
