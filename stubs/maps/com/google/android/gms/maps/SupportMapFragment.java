/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment whose view is a plain surface that holds the map's info window; the map itself keeps
 * what is put on it.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE5, 0xEB, 0xDF));
        map = new GoogleMap(view);
        return view;
    }

    /**
     * Hands the map to the callback on the main thread, once the fragment's view exists.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                } else {
                    getMapAsync(callback);
                }
            }
        });
    }
}
