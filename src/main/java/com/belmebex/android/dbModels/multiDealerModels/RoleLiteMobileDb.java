/*
 * Stores a role's name and acronym as one row under an id the store assigns. getRoleName reads the
 * name back, and the two setters fill both columns before a put.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The role of a stored dealer associate (DealerAssociateLiteMobileDb.role).
 */
@Entity
public class RoleLiteMobileDb {
    @Id
    public long id;
    public String roleName;
    public String roleAcronym;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleAcronym(String roleAcronym) {
        this.roleAcronym = roleAcronym;
    }
}
