// Stand-in for the Google Maps SDK's MapView (not served here; used from XML): the view its map
// (GoogleMap) draws on and takes touches from.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
    }

    /** The stand-in map keeps no state to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to resume, the map is drawn with the view. */
    public void onResume() {
    }

    /** The map is handed over through the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
