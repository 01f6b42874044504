package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to hold the relevant fields of a dealer user preference
 */
public class DealerUserPreference {

    /**
     * A missing key leaves its field null. id and version arrive as text even when numeric in the
     * JSON.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("preference")
    private Preference mPreference;
    /**
     * The value is always a String, whatever the preference holds. Callers parse it and handle
     * null according to the Preference it belongs to.
     */
    @SerializedName("value")
    private String mValue;
    @SerializedName("version")
    private String mVersion;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return mId;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.mId = id;
    }

    /**
     * 
     * @return
     *     The preference
     */
    public Preference getPreference() {
        return mPreference;
    }

    /**
     * 
     * @param preference
     *     The preference
     */
    public void setPreference(Preference preference) {
        this.mPreference = preference;
    }

    /**
     * 
     * @return
     *     The value
     */
    public String getValue() {
        return mValue;
    }

    /**
     * 
     * @param value
     *     The value
     */
    public void setValue(String value) {
        this.mValue = value;
    }

    /**
     * 
     * @return
     *     The version
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * 
     * @param version
     *     The version
     */
    public void setVersion(String version) {
        this.mVersion = version;
    }

}
