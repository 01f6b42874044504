/*
 * Gson model for a warning, holding a code and a description read from the JSON keys named in
 * SerializedName.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Warning implements Serializable {

    /**
     * Typed as Object, so Gson accepts any JSON value; a number arrives as a Double and a string
     * as a String.
     */
    @SerializedName("warningCode")
    private Object mWarningCode;
    @SerializedName("warningDescription")
    private Object mWarningDescription;

    public Object getmWarningCode() {
        return mWarningCode;
    }

    public void setmWarningCode(Object warningCode) {
        this.mWarningCode = warningCode;
    }

    public Object getmWarningDescription() {
        return mWarningDescription;
    }

    public void setmWarningDescription(Object warningDescription) {
        this.mWarningDescription = warningDescription;
    }

}
