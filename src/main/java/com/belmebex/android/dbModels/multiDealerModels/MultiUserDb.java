/*
 * Plain entity for one user record: first and last name, three identifier strings and an active
 * flag. Each has a getter and setter, and the cursor reads the getters during a put. It has no
 * relations and no store field, so its cursor attaches nothing after writing.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class MultiUserDb {
    @Id
    public long id;
    private String userFname;
    private String userLname;
    private String userUUID;
    private String userMkid;
    private String userKid;
    /**
     * Stored by the cursor as 1 for true and 0 for false.
     */
    private boolean isActive;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserFname() {
        return userFname;
    }

    public void setUserFname(String userFname) {
        this.userFname = userFname;
    }

    public String getUserLname() {
        return userLname;
    }

    public void setUserLname(String userLname) {
        this.userLname = userLname;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public String getUserMkid() {
        return userMkid;
    }

    public void setUserMkid(String userMkid) {
        this.userMkid = userMkid;
    }

    public String getUserKid() {
        return userKid;
    }

    public void setUserKid(String userKid) {
        this.userKid = userKid;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
