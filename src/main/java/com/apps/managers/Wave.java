package com.apps.managers;

import o7.a_2;
import o7.c_2;

/**
 * Model class for deserialization of gson
 */
public class Wave {

    /**
     * wx/wy and x/y are separate coordinate pairs stored side by side. Neither is derived from the
     * other.
     */
    @a_2
    @c_2("cityid")
    private String cityid;
    @a_2
    @c_2("wx")
    private float wx;
    @a_2
    @c_2("wy")
    private float wy;
    @a_2
    @c_2("x")
    private float x;
    @a_2
    @c_2("y")
    private float y;

    /**
     * All accessors store and return values unchanged; floats default to 0 when never set.
     */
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
