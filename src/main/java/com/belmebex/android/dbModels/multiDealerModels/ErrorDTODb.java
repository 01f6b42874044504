package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * An error returned with a multi-dealer session, listed in SessionExtendedDTOResponseDb.errors.
 */
@Entity
public class ErrorDTODb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public String errorTitle;
    public String errorMessage;
    public Integer errorCode;
    public ToOne<SessionExtendedDTOResponseDb> SessionExtendedDTOResponseDb = new ToOne<>(this, ErrorDTODb_.SessionExtendedDTOResponseDb);
}
