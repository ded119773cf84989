/*
 * Gson model for one alarm entry, with a level, a type string, x and y floats, and start and end
 * times, each read from the JSON key of the same name.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for deserialization of GSON
 */
public class Alarm {

    /**
     * A key missing from the JSON leaves this and the other numeric fields at zero.
     */
    @Expose
    @SerializedName("end")
    private long end;

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("start")
    private long start;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("x")
    private float x;

    @Expose
    @SerializedName("y")
    private float y;

    /**
     * Returns the stored value times 1000, while setEnd stores its argument unscaled, so
     * setEnd(90) followed by getEnd() gives 90000; getStart works the same way.
     */
    public long getEnd() {
        return end * 1000;
    }

    public int getLevel() {
        return level;
    }


    public long getStart() {
        return start * 1000;
    }

    public String getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
