package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The dealer of a department of the signed-in user (DepartmentMinimalDTODb.dealer).
 */
@Entity
public class DealerMinimalDTODb {
    @Id
    public long id;
    public String name;
    public String uuid;
}
