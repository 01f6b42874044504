/*
 * Carries only a file status string and a message status string for an inspection, on top of the
 * requester and department fields inherited from RequestWalkAround.
 */
package com.belmebex.android.model.multiDealerModels.videoWalkAround;

public class CustomerWalkaroundStatusUpdateRequest extends RequestWalkAround {

    /**
     * Neither string is checked against allowed values here; an unset one stays null.
     */
    private String inspectionFileStatus;
    private String inspectionMessageStatus;

    public String getInspectionFileStatus() {
        return inspectionFileStatus;
    }

    public void setInspectionFileStatus(String inspectionFileStatus) {
        this.inspectionFileStatus = inspectionFileStatus;
    }

    public String getInspectionMessageStatus() {
        return inspectionMessageStatus;
    }

    public void setInspectionMessageStatus(String inspectionMessageStatus) {
        this.inspectionMessageStatus = inspectionMessageStatus;
    }
}
