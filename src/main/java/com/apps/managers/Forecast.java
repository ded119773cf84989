/*
 * Filled by Gson from JSON whose keys match the SerializedName values. Every field carries
 * @Expose, so a Gson that reads only exposed fields also fills it. With no setters, the object is
 * read-only after parsing, and a key absent from the JSON leaves its field null, or 0 for gmtlag.
 */
package com.apps.managers;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for deserialization of GSON: one city's forecast with its days.
 */
public class Forecast {

    @Expose
    @SerializedName("cityid")
    private String cityid;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The only numeric field; the coordinates below stay the strings of the JSON.
     */
    @Expose
    @SerializedName("gmtlag")
    private int gmtlag;
    @Expose
    @SerializedName("x")
    private String x;
    @Expose
    @SerializedName("y")
    private String y;
    @Expose
    @SerializedName("wx")
    private String wx;
    @Expose
    @SerializedName("wy")
    private String wy;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    /**
     * Stays null when the JSON has no data key, so getData may return null.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = null;

    public String getCityid() {
        return cityid;
    }

    public String getName() {
        return name;
    }

    public int getGmtlag() {
        return gmtlag;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getWx() {
        return wx;
    }

    public String getWy() {
        return wy;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<Datum> getData() {
        return data;
    }
}
