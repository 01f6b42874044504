package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dealer setup option (DSO): key, value as text, and the module it belongs to.
 */
public class DealerSetupOptionLiteMobile implements Serializable {

    @SerializedName("optionKey")
    private String optionKey;

    @SerializedName("optionValue")
    private String optionValue;

    @SerializedName("inModule")
    private String inModule;

    public String getOptionKey() {
        return optionKey;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getInModule() {
        return inModule;
    }
}
