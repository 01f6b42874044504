/*
 * Holds an ObjectBox response entity that links one SessionExtendedDTODb and collects ErrorDTODb
 * and WarningDTODb entries. Its cursor stores only the ID and the session target ID, while errors
 * and warnings are kept on the target side.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

@Entity
public class SessionExtendedDTOResponseDb {
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * A backlink stores nothing here: each WarningDTODb carries this entity's ID in its
     * SessionExtendedDTOResponseDbId property, and each ErrorDTODb does the same for errors.
     */
    @Backlink
    public ToMany<WarningDTODb> warnings = new ToMany<>(this, SessionExtendedDTOResponseDb_.warnings);

    @Backlink
    public ToMany<ErrorDTODb> errors = new ToMany<>(this, SessionExtendedDTOResponseDb_.errors);

    public ToOne<SessionExtendedDTODb> session = new ToOne<>(this, SessionExtendedDTOResponseDb_.session);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ToOne<SessionExtendedDTODb> getSession() {
        return session;
    }

    public void setSession(ToOne<SessionExtendedDTODb> session) {
        this.session = session;
    }

    public ToMany<ErrorDTODb> getErrors() {
        return errors;
    }

    public void setErrors(ToMany<ErrorDTODb> errors) {
        this.errors = errors;
    }

    public ToMany<WarningDTODb> getWarnings() {
        return warnings;
    }

    public void setWarnings(ToMany<WarningDTODb> warnings) {
        this.warnings = warnings;
    }
}
