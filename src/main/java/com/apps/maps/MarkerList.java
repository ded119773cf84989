package com.apps.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers shown on the map.
 */
public class MarkerList {

    private final List<MapMarker> markers = new ArrayList<MapMarker>();

    /**
     * Returns the list itself, so callers add markers to it directly.
     */
    public List<MapMarker> getMarkers() {
        return markers;
    }
}
