// Stand-in for the Google Maps SDK's CameraUpdateFactory (not served here), under the spelling its caller
// uses: c4.b_2. A camera update here is the position to move to.
package c4;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class b_2 {

    /** newLatLngZoom(latLng, zoom) */
    public static CameraPosition a(LatLng latLng, float zoom) {
        return new CameraPosition(latLng, zoom);
    }
}
