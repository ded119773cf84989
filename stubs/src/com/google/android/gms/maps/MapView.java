// Stand-in for the Google Maps SDK's MapView (not served here; used from XML): the view its map
// (c4.c_2, GoogleMap) draws on and takes touches from. b(Bundle) = onCreate, c() = onResume,
// a(callback) = getMapAsync: the map is handed over through the main looper.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import c4.c_2;
import c4.e_2;

public class MapView extends View {

    private final c_2 map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new c_2(this);
    }

    /** onCreate(savedInstanceState): the stand-in map keeps no state to restore. */
    public void b(Bundle savedInstanceState) {
    }

    /** onResume(): nothing to resume, the map is drawn with the view. */
    public void c() {
    }

    /** getMapAsync(callback) */
    public void a(final e_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(map));
    }
}
