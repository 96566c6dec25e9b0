/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The visible region of a Web Mercator map of 256dp tiles around the camera's target.
 */
public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, float widthDp, float heightDp) {
        double worldDp = 256 * Math.pow(2, camera.zoom);
        double halfLng = Math.min(180, widthDp / 2 / worldDp * 360);
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2));
        double halfY = heightDp / 2 / worldDp * 2 * Math.PI;
        LatLng southwest = new LatLng(toLatitude(y - halfY), camera.target.longitude - halfLng);
        LatLng northeast = new LatLng(toLatitude(y + halfY), camera.target.longitude + halfLng);
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static double toLatitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
