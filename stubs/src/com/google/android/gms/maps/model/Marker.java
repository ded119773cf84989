// Stand-in for the Google Maps SDK's Marker (not served here). A change redraws the map (the Drawable
// given by GoogleMap).
package com.google.android.gms.maps.model;

import android.graphics.drawable.Drawable;

public class Marker {

    private final Drawable map;
    private final String snippet;
    private LatLng position;
    private String title;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Drawable map) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidateSelf();
    }

    public void setTitle(String title) {
        this.title = title;
        map.invalidateSelf();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        map.invalidateSelf();
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
