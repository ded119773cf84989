/*
 * Top-level Gson record whose "maps" key holds the list of Continent entries; the list is null
 * when the key is absent.
 */
package app.weather2;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MapsResponse {
    @Expose
    @SerializedName("maps")
    private List<Continent> continents;

    public List<Continent> getContinents() {
        return continents;
    }
}
