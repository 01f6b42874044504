/*
 * Plain ObjectBox entity holding sync state for one record: a loaner flag, event and inspection
 * identifiers, an offline id and a multi-dealer flag. Every field except id is package-private.
 * PdoSyncDbCursor reads those fields directly when storing rather than going through the
 * accessors.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class PdoSyncDb {
    /**
     * ObjectBox id: 0 marks an object not yet stored, and put writes the assigned id back here.
     */
    @Id
    public long id;
    boolean inspectLoaner;
    String pdoEventUUID;
    String actualInspectionUUID;
    String offlineInspectionID;
    /**
     * Starts false for new objects. The cursor always writes both flags, so false is stored as 0
     * rather than skipped.
     */
    boolean isMultiDealer = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isInspectLoaner() {
        return inspectLoaner;
    }

    public void setInspectLoaner(boolean inspectLoaner) {
        this.inspectLoaner = inspectLoaner;
    }

    public String getPdoEventUUID() {
        return pdoEventUUID;
    }

    public void setPdoEventUUID(String pdoEventUUID) {
        this.pdoEventUUID = pdoEventUUID;
    }

    public String getActualInspectionUUID() {
        return actualInspectionUUID;
    }

    public void setActualInspectionUUID(String actualInspectionUUID) {
        this.actualInspectionUUID = actualInspectionUUID;
    }

    public String getOfflineInspectionID() {
        return offlineInspectionID;
    }

    public void setOfflineInspectionID(String offlineInspectionID) {
        this.offlineInspectionID = offlineInspectionID;
    }

    public boolean isMultiDealer() {
        return isMultiDealer;
    }

    public void setMultiDealer(boolean multiDealer) {
        isMultiDealer = multiDealer;
    }
}
