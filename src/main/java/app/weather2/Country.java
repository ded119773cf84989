/*
 * Gson-bound JSON record for one country entry, mapping the keys id, name, country, icon and
 * displayedname to read-only fields. Values are set only by Gson during parsing, and any key
 * missing from the JSON leaves its getter returning null.
 */
package app.weather2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Country {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("icon")
    private String icon;


    @Expose
    @SerializedName("displayedname")
    private String displayedName;

    public String getCountry() {
        return country;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
