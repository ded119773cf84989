package app.weathermap;

import android.content.Context;
import android.widget.ImageView;

/**
 * A view placed over the map: MapFrame reads getX()/getY() as fractions of its own size (set with
 * setX/setY before the frame lays it out).
 */
public class MapOverlayView extends ImageView {

    /**
     * setX and setY take fractions of the frame's size here, not pixels.
     */
    public MapOverlayView(Context context) {
        super(context);
    }
}
