// Stand-in for the Google Maps SDK's Marker (not served here), under the spelling its caller uses: e4.c_2,
// a() = getPosition, b() = getTitle, c(LatLng) = setPosition, d(String) = setTitle, e() = showInfoWindow.
// A change redraws the map (the Drawable given by c4.c_2).
package e4;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class c_2 {

    private final Drawable map;
    private final String snippet;
    private LatLng position;
    private String title;
    private boolean infoWindowShown;

    public c_2(MarkerOptions options, Drawable map) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    /** getPosition() */
    public LatLng a() {
        return position;
    }

    /** getTitle() */
    public String b() {
        return title;
    }

    /** setPosition(position) */
    public void c(LatLng position) {
        this.position = position;
        map.invalidateSelf();
    }

    /** setTitle(title) */
    public void d(String title) {
        this.title = title;
        map.invalidateSelf();
    }

    /** showInfoWindow() */
    public void e() {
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
