/*
 * Stand-in for the Google Maps Android API: the real map is drawn by Google Play services, which
 * these machines lack. Only the members that the app and android-maps-utils 0.4.4 call.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, polylines, camera and listeners put on it. Nothing is drawn but the info
 * window, which is shown inside the map's view.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final FrameLayout view;
    private final List<Object> shapes = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean myLocationEnabled;
    private View infoWindow;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        shapes.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        shapes.add(polyline);
        return polyline;
    }

    /**
     * Takes a marker or a polyline off the map, with the marker's info window.
     */
    public void remove(Object shape) {
        shapes.remove(shape);
        if (infoWindow != null && infoWindow.getTag() == shape) {
            view.removeView(infoWindow);
            infoWindow = null;
        }
    }

    /**
     * Shows the one info window of the map: the adapter's window, else its contents, else the
     * marker's title and snippet.
     */
    public void showInfoWindow(Marker marker) {
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        if (infoWindow != null) {
            view.removeView(infoWindow);
        }
        window.setTag(marker);
        window.setBackgroundColor(0xFFFFFFFF);
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        infoWindow = window;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        float density = view.getResources().getDisplayMetrics().density;
        return new Projection(cameraPosition, width / density, height / density);
    }

    /**
     * Moves the camera at once; the camera then rests, which the idle listener hears.
     */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
