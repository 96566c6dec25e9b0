/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker's image: a drawable resource or a bitmap.
 */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
