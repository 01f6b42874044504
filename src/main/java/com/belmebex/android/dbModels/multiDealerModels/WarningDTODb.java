/*
 * An ObjectBox entity for one warning: a nullable numeric code, a title, a message and a to-one
 * link to a SessionExtendedDTOResponseDb. The cursor reads these fields through the getters when
 * putting, and it writes the assigned id back through setId.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class WarningDTODb {
    @Id
    public long id;
    /**
     * Integer rather than int, so a missing code stays null and the cursor stores no value for it.
     */
    public Integer warningCode;
    public String warningTitle;
    public String warningMessage;

    /**
     * Bound to this object and to the RelationInfo in WarningDTODb_, which keeps the target id in
     * the SessionExtendedDTOResponseDbId column.
     */
    public ToOne<SessionExtendedDTOResponseDb> SessionExtendedDTOResponseDb = new ToOne<>(this, WarningDTODb_.SessionExtendedDTOResponseDb);

    /**
     * Transient, so it is not stored as a column; the cursor sets it after each put.
     */
    transient BoxStore __boxStore;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getWarningCode() {
        return warningCode;
    }

    public void setWarningCode(Integer warningCode) {
        this.warningCode = warningCode;
    }

    public String getWarningTitle() {
        return warningTitle;
    }

    public void setWarningTitle(String warningTitle) {
        this.warningTitle = warningTitle;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public ToOne<SessionExtendedDTOResponseDb> getSessionExtendedDTOResponseDb() {
        return SessionExtendedDTOResponseDb;
    }

    /**
     * put calls getTargetId on the value this holds, so it has to be non-null when the object is
     * saved.
     */
    public void setSessionExtendedDTOResponseDb(ToOne<SessionExtendedDTOResponseDb> sessionExtendedDTOResponseDb) {
        SessionExtendedDTOResponseDb = sessionExtendedDTOResponseDb;
    }
}
