/*
 * Gson-bound JSON record for one continent, holding its name under key "continent" and its
 * countries under key "list". countries stays null when "list" is missing.
 */
package app.weather2;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Continent {
    @Expose
    @SerializedName("continent")
    private String continent;

    @Expose
    @SerializedName("list")
    private List<Country> countries = null;

    public String getContinent() {
        return continent;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
