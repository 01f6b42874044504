package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the MK session call (getMKSession): the basic multi-dealer session of the signed-in
 * user. Stored through MultiDealerConvertors.convertMkBasicSession.
 */
public class SessionExtendedDTOResponse implements Serializable {

    @SerializedName("session")
    private SessionExtendedDTO session;

    public SessionExtendedDTO getSession() {
        return session;
    }
}
