/*
 * Holds a session's user with minimal dealer-associate data, an impersonation flag and a session
 * id, each behind a plain getter and setter.
 */
package com.belmebex.android.model.multiDealerModels;

import java.io.Serializable;

public class SessionExtendedDTO implements Serializable {
    private UserExtendedWithDealerAssociateMinimalDTO user;
    /**
     * This is a boxed Boolean, so getImpersonate can return null, and unboxing that result into a
     * boolean throws NullPointerException.
     */
    private Boolean isImpersonate;
    /**
     * Starts as an empty string rather than null, so getId returns a non-null value until setId is
     * passed null.
     */
    private String id="";

    public UserExtendedWithDealerAssociateMinimalDTO getUser() {
        return user;
    }

    public void setUser(UserExtendedWithDealerAssociateMinimalDTO user) {
        this.user = user;
    }

    public Boolean getImpersonate() {
        return isImpersonate;
    }

    public void setImpersonate(Boolean impersonate) {
        isImpersonate = impersonate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
