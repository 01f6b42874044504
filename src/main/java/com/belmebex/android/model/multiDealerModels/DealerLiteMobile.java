/*
 * Read-only dealer record nested in a mobile-session associate, filled by Gson with the dealer's
 * address, setup options, features and departments.
 */
package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The dealer of a mobile-session associate; id is the numeric dealer id as text.
 */
public class DealerLiteMobile implements Serializable {

    /**
     * id is numeric text, so comparing it with a numeric dealer id needs parsing or string
     * conversion first.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private AddressLiteMobile address;

    /**
     * Setup options, features and departments are lists that Gson leaves null when their key is
     * absent. Finding an option or feature by key means scanning the list, since no map is kept.
     */
    @SerializedName("dealerSetupOptions")
    private List<DealerSetupOptionLiteMobile> dealerSetupOptions;

    @SerializedName("dealerFeatures")
    private List<FeatureLiteMobile> dealerFeatures;

    @SerializedName("dealerDepartments")
    private List<DealerDepartmentLiteMobile> dealerDepartments;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public AddressLiteMobile getAddress() {
        return address;
    }

    public List<DealerSetupOptionLiteMobile> getDealerSetupOptions() {
        return dealerSetupOptions;
    }

    public List<FeatureLiteMobile> getDealerFeatures() {
        return dealerFeatures;
    }

    public List<DealerDepartmentLiteMobile> getDealerDepartments() {
        return dealerDepartments;
    }
}
