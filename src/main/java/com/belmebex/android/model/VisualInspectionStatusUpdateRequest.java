/*
 * Request body carrying only a file status and a message status string, the same two values
 * VehicleInspectionSaveData holds; each can be set alone, and one left unset stays null.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class VisualInspectionStatusUpdateRequest implements Serializable {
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
