// Stand-in for the Google Maps SDK's CameraPosition (not served here): the target and the zoom level.
// The stand-in's camera updates (CameraUpdateFactory) are camera positions too.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
