// Stand-in for the Google Maps SDK's OnMapReadyCallback (not served here), under the spelling its caller
// uses: c4.e_2, a(map) = onMapReady.
package c4;

public interface e_2 {

    /** onMapReady(map) */
    void a(c_2 map);
}
