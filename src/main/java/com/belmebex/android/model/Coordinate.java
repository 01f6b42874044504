/*
 * Holds a tapped point as nullable x and y Doubles under the JSON keys "x" and "y". It is
 * Serializable, so it can be put in an Intent or a Bundle.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a hotspot was tapped on the snapshot frame.
 */
public class Coordinate implements Serializable {

    @SerializedName("x")
    private Double x;
    @SerializedName("y")
    private Double y;

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
