/*
 * Entity holding one session: its id, a to-one link to the session's user, a nullable
 * impersonation flag and an mkID string. The constructor builds the ToOne against
 * SessionExtendedDTODb_.user so the link knows its relation.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class SessionExtendedDTODb {
    @Id
    public long id;

   
    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> user;


    /**
     * Boxed, so it can be null; getImpersonate returns it unchanged, and callers must handle null.
     */
    public Boolean isImpersonate;
    public String mkID;

    /**
     * Marked transient, so it is not persisted as a property.
     */
    transient BoxStore __boxStore;

    public SessionExtendedDTODb() {
        user = new ToOne<>(this, SessionExtendedDTODb_.user);
        // Starts as an empty string, so a new object's getMkID returns non-null until setMkID
        // stores something else.
        mkID = "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ToOne<UserExtendedWithDealerAssociateMinimalDTODb> getUser() {
        return user;
    }

    public void setUser(ToOne<UserExtendedWithDealerAssociateMinimalDTODb> user) {
        this.user = user;
    }

    public String getMkID() {
        return mkID;
    }

    public void setMkID(String mkID) {
        this.mkID = mkID;
    }

    public Boolean getImpersonate() {
        return isImpersonate;
    }

    public void setImpersonate(Boolean impersonate) {
        isImpersonate = impersonate;
    }
}
