package app.weathermap;

import android.content.Context;
import android.widget.ImageView;

/**
 * Base of the image widgets MapFrame places beside each city marker.
 */
public class BaseWidget extends ImageView {

    /**
     * Adds nothing to ImageView; it gives the widgets a common type.
     */
    public BaseWidget(Context context) {
        super(context);
    }
}
