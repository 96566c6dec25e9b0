/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a map, made by GoogleMap.addMarker from its options.
 */
public final class Marker {
    // Transient: the app's Gson models hold markers, and Gson must not walk into the map.
    private final transient GoogleMap map;
    private final String title;
    private LatLng position;
    private String snippet;
    private float rotation;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        title = options.title;
        position = options.position;
        snippet = options.snippet;
        rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.remove(this);
    }
}
