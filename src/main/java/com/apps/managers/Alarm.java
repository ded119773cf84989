package com.apps.managers;

import o7.a_2;
import o7.c_2;

/**
 * Model class for deserialization of GSON
 */
public class Alarm {

    @a_2
    @c_2("end")
    private long end;

    @a_2
    @c_2("level")
    private int level;

    @a_2
    @c_2("start")
    private long start;

    @a_2
    @c_2("type")
    private String type;

    @a_2
    @c_2("x")
    private float x;

    @a_2
    @c_2("y")
    private float y;

    /**
     * Returns the stored value times 1000, but setEnd stores its argument unscaled, so setEnd(5)
     * then getEnd() gives 5000, not 5. Callers must pass the unscaled value to the setter.
     */
    public long getEnd() {
        return end * 1000;
    }

    public int getLevel() {
        return level;
    }


    /**
     * Same scaling as getEnd: the stored start is multiplied by 1000 on read only, e.g. 12 becomes
     * 12000.
     */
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
