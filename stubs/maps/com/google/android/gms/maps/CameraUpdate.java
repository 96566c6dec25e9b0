/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A move of the camera to a target, keeping the zoom where none is given.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target, zoom != null ? zoom : from.zoom);
    }
}
