/*
 * Gson model for one wave entry: a cityid string and two float pairs, x/y and wx/wy, each bound to
 * the JSON key of the same name. Absent keys leave the floats at 0.0 and cityid null.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for deserialization of gson
 */
public class Wave {

    @Expose
    @SerializedName("cityid")
    private String cityid;
    /**
     * Stored as a separate pair from x and y; the getters return both pairs as stored, without
     * conversion.
     */
    @Expose
    @SerializedName("wx")
    private float wx;
    @Expose
    @SerializedName("wy")
    private float wy;
    @Expose
    @SerializedName("x")
    private float x;
    @Expose
    @SerializedName("y")
    private float y;

    public String getCityid() {
        return cityid;
    }

    public float getWx() {
        return wx;
    }

    public float getWy() {
        return wy;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setWx(float wx) {
        this.wx = wx;
    }

    public void setWy(float wy) {
        this.wy = wy;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
