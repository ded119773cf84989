package app.weathermap;

import android.content.Context;

/**
 * Base of the map markers that draw forecast data (alarm, wave, temperature, city data).
 */
public class MapItemView extends MapOverlayView {

    /**
     * Keeps MapOverlayView's rule: getX and getY are fractions, not pixels.
     */
    public MapItemView(Context context) {
        super(context);
    }
}
