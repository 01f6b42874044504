/*
 * Describes one preference with five string fields that Gson maps by @SerializedName. The
 * annotations keep the JSON keys free of the "m" prefix on the Java fields. Getters and setters
 * only pass the stored values through.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

public class Preference {

    /**
     * Gson reads and writes this field under "defaultValue". Renaming the Java field keeps the
     * JSON unchanged, but editing the annotation changes the key the payload must use.
     */
    @SerializedName("defaultValue")
    private String mDefaultValue;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("id")
    private String mId;

    @SerializedName("keyName")
    private String mKeyName;

    /**
     * Held as text rather than a number, so comparing versions means comparing strings unless the
     * caller parses them.
     */
    @SerializedName("version")
    private String mVersion;

    public String getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        mDefaultValue = defaultValue;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getKeyName() {
        return mKeyName;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

}
