package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model used to hold the relevant fields of a dealer setup option
 */
public class DealerSetupOption {

    /**
     * All six values are text, including id and version. Numbers in the JSON arrive in textual
     * form, and a missing key leaves null.
     */
    @SerializedName("id")
    private String mId;
    /**
     * inModule is text, not a boolean.
     */
    @SerializedName("inModule")
    private String mInModule;
    /**
     * Options are looked up by optionKey. Nothing here stops two entries in the list from sharing
     * a key, so a lookup must decide which entry wins.
     */
    @SerializedName("optionKey")
    private String mOptionKey;
    @SerializedName("optionType")
    private String mOptionType;
    @SerializedName("optionValue")
    private String mOptionValue;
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
     *     The inModule
     */
    public String getInModule() {
        return mInModule;
    }

    /**
     * 
     * @param inModule
     *     The inModule
     */
    public void setInModule(String inModule) {
        this.mInModule = inModule;
    }

    /**
     * 
     * @return
     *     The optionKey
     */
    public String getOptionKey() {
        return mOptionKey;
    }

    /**
     * 
     * @param optionKey
     *     The optionKey
     */
    public void setOptionKey(String optionKey) {
        this.mOptionKey = optionKey;
    }

    /**
     * 
     * @return
     *     The optionType
     */
    public String getOptionType() {
        return mOptionType;
    }

    /**
     * 
     * @param optionType
     *     The optionType
     */
    public void setOptionType(String optionType) {
        this.mOptionType = optionType;
    }

    /**
     * 
     * @return
     *     The optionValue
     */
    public String getOptionValue() {
        return mOptionValue;
    }

    /**
     * 
     * @param optionValue
     *     The optionValue
     */
    public void setOptionValue(String optionValue) {
        this.mOptionValue = optionValue;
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
