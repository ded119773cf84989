package app.weathermap;

import android.graphics.Bitmap;

import com.apps.managers.BitmapManager;
import com.seltevex.MeteoMaroc;

/**
 * Decoded drawables for the views that paint them by hand, from the app's BitmapManager cache.
 */
public class BitmapLoader {

    /**
     * Takes the application context, so it needs no activity or view.
     */
    public static Bitmap load(int drawableId) {
        return BitmapManager.getInstance().getBitmap(drawableId, MeteoMaroc.getAppContext());
    }
}
