/*
 * Read-only user record of an MK session, filled by Gson. Each DealerAssociateMinimalDTO in
 * dealerAssociates carries a userUuid that matches this record's uuid, which is how an associate
 * is tied back to its user.
 */
package com.belmebex.android.model.multiDealerModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user of an MK session, with the dealer associates that belong to it.
 */
public class UserExtendedWithDealerAssociateMinimalDTO implements Serializable {

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("userName")
    private String userName;

    @SerializedName("email")
    private String email;

    @SerializedName("phone")
    private String phone;

    /**
     * passwordExpires is text, not a date type, so any expiry check has to parse it first.
     */
    @SerializedName("passwordExpires")
    private String passwordExpires;

    /**
     * forcePasswordChange is a boxed Boolean: a missing key leaves null, and unboxing it in a
     * condition throws NullPointerException, while Boolean.TRUE.equals on it treats a missing
     * value as false.
     */
    @SerializedName("forcePasswordChange")
    private Boolean forcePasswordChange;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("textNumber")
    private String textNumber;

    /**
     * The list is null when the key is absent, so callers check it before iterating.
     */
    @SerializedName("dealerAssociates")
    private List<DealerAssociateMinimalDTO> dealerAssociates;

    public String getUuid() {
        return uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getPasswordExpires() {
        return passwordExpires;
    }

    public Boolean getForcePasswordChange() {
        return forcePasswordChange;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTextNumber() {
        return textNumber;
    }

    public List<DealerAssociateMinimalDTO> getDealerAssociates() {
        return dealerAssociates;
    }
}
