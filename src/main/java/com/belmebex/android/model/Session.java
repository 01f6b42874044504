/*
 * Describes one session with Gson mapping each "m"-prefixed field to an unprefixed JSON key. It
 * holds a nested DealerUser plus id, start, valid and version as strings. The class-level
 * @SuppressWarnings silences unused-member warnings for the whole type.
 */
package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Session {

    @SerializedName("dealerUser")
    private DealerUser mDealerUser;

    @SerializedName("id")
    private String mId;

    @SerializedName("start")
    private String mStart;

    /**
     * Stored as a String rather than a Boolean, so callers must compare its text to decide
     * validity; null means it was never set.
     */
    @SerializedName("valid")
    private String mValid;

    @SerializedName("version")
    private String mVersion;

    public DealerUser getDealerUser() {
        return mDealerUser;
    }

    public void setDealerUser(DealerUser dealerUser) {
        mDealerUser = dealerUser;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getStart() {
        return mStart;
    }

    public void setStart(String start) {
        mStart = start;
    }

    public String getValid() {
        return mValid;
    }

    public void setValid(String valid) {
        mValid = valid;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

}
