/*
 * Base for the walkaround requests in this package, holding the requesting user's UUID and a list
 * of department UUID strings, both stored by reference.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

import java.util.List;

public class RequestWalkAround {
    private String requesterUSERUUID;

    private List<String> filterDepartmentUUID;

    /**
     * Accessor names use requesterUSER_UUID while the field is requesterUSERUUID; both accessors
     * read and write that same value.
     */
    public String getRequesterUSER_UUID() {
        return requesterUSERUUID;
    }

    public void setRequesterUSER_UUID(String requesterUSERUUID) {
        this.requesterUSERUUID = requesterUSERUUID;
    }

    public List<String> getFilterDepartmentUUID() {
        return filterDepartmentUUID;
    }

    public void setFilterDepartmentUUID(List<String> filterDepartmentUUID) {
        this.filterDepartmentUUID = filterDepartmentUUID;
    }
}
