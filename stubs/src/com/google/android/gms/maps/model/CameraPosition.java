// Stand-in for the Google Maps SDK's CameraPosition (not served here): l = target, and the zoom level.
// The stand-in's camera updates (c4.b_2) are camera positions too.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** target */
    public final LatLng l;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.l = target;
        this.zoom = zoom;
    }
}
