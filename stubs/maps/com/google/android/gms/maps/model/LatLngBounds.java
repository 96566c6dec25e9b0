/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps.model;

/**
 * A rectangle from its south-west to its north-east corner; it may cross the 180th meridian.
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        boolean latitude = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        boolean longitude = southwest.longitude <= northeast.longitude
                ? southwest.longitude <= point.longitude && point.longitude <= northeast.longitude
                : southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
        return latitude && longitude;
    }
}
