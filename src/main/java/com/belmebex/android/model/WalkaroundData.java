/*
 * ObjectBox entity storing one walkaround inspection on the device: scalar fields for inspection
 * IDs, customer, check-in, snapshot size, mileage, names, bucket name and flags, plus relations to
 * a vehicle, a hotspot metadata record and four lists of child records. The child lists are
 * backlinks, filled from the child entities that point here, while this entity owns the two ToOne
 * links. Relations resolve through the attached BoxStore, which is transient, so a record put into
 * or loaded from the store can follow them, while a Java-deserialized copy has no store. Accessors
 * read and write fields directly with no checks.
 */
package com.belmebex.android.model;

import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.io.Serializable;
import java.util.Date;

@Entity
public class WalkaroundData implements Serializable {
    /**
     * 0 marks a record not yet stored; ObjectBox assigns the key on its first put.
     */
    @Id
    public long id;
    /**
     * Backlink: each UuidToAwsIdDb stores the link in its ToOne to WalkaroundData, and this list
     * is derived from those; the three backlinks below work the same way.
     */
    @Backlink
    public ToMany<UuidToAwsIdDb> uuidToAwsID = new ToMany<>(this, WalkaroundData_.uuidToAwsID);
    @Backlink
    public ToMany<LocalFileUrlDb> localFileURl = new ToMany<>(this, WalkaroundData_.localFileURl);
    @Backlink
    public ToMany<HotspotAwsMetaDataDb> awsMetaData = new ToMany<>(this, WalkaroundData_.awsMetaData);
    @Backlink
    public ToMany<VisualHotspotDb> attachmentMap = new ToMany<>(this, WalkaroundData_.attachmentMap);
    /**
     * Owned relations: this entity stores the target's id for each, set through setTarget or
     * setTargetId on these objects.
     */
    public ToOne<VehicleDb> vehicleDb = new ToOne<>(this,WalkaroundData_.vehicleDb);
    public ToOne<VisualHotspotMetaDataDb> visualHotspotMetaDataDb = new ToOne<>(this,WalkaroundData_.visualHotspotMetaDataDb);
    // Store reference used by ObjectBox to resolve the relations above
    transient BoxStore __boxStore;
    /**
     * Two inspection IDs are kept side by side; nothing in this class links them or derives one
     * from the other, so either may be null while the other is set.
     */
    String actualInspectionID;
    String offlineInspectionID;
    String customerUUID;
    String checkInDateTime;
    String checkInVideoUrl;
    /**
     * Boxed Double, Long and Date fields may be null when unset, while the boolean flags default
     * to false.
     */
    Double checkInVideoDurationInSec;
    /**
     * Snapshot size is split into two Longs; null means not recorded, and unboxing it then throws
     * NullPointerException.
     */
    Long SnapshotWidth;
    Long SnapshotHeight;
    boolean inspectLoaner;
    /**
     * ObjectBox stores a Date as its millisecond timestamp.
     */
    Date syncDateTime;
    String mileage;
    String hangTag;
    String dealerUUID;
    String advisorFname;
    String advisorLname;
    String customerFname;
    String customerLname;
    String bucketName;
    boolean isTechnicianInspection;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getActualInspectionID() {
        return actualInspectionID;
    }

    public void setActualInspectionID(String actualInspectionID) {
        this.actualInspectionID = actualInspectionID;
    }

    /**
     * Returns the relation object, not the target; call getTarget() on it to load the metadata
     * record.
     */
    public ToOne<VisualHotspotMetaDataDb> getVisualHotspotMetaDataDb() {
        return visualHotspotMetaDataDb;
    }

    /**
     * Replaces the relation object itself; a replacement must be bound to this entity for
     * ObjectBox to store its target, and the same holds for each relation setter below.
     */
    public void setVisualHotspotMetaDataDb(ToOne<VisualHotspotMetaDataDb> visualHotspotMetaDataDb) {
        this.visualHotspotMetaDataDb = visualHotspotMetaDataDb;
    }

    /**
     * Returns the live backlink list; with a BoxStore attached, it loads the child records from
     * the store on first access.
     */
    public ToMany<VisualHotspotDb> getAttachmentMap() {
        return attachmentMap;
    }

    public void setAttachmentMap(ToMany<VisualHotspotDb> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }

    public ToMany<HotspotAwsMetaDataDb> getAwsMetaData() {
        return awsMetaData;
    }

    public void setAwsMetaData(ToMany<HotspotAwsMetaDataDb> awsMetaData) {
        this.awsMetaData = awsMetaData;
    }

    public ToMany<LocalFileUrlDb> getLocalFileURl() {
        return localFileURl;
    }

    public void setLocalFileURl(ToMany<LocalFileUrlDb> localFileURl) {
        this.localFileURl = localFileURl;
    }

    public ToMany<UuidToAwsIdDb> getUuidToAwsID() {
        return uuidToAwsID;
    }

    public void setUuidToAwsID(ToMany<UuidToAwsIdDb> uuidToAwsID) {
        this.uuidToAwsID = uuidToAwsID;
    }

    public String getOfflineInspectionID() {
        return offlineInspectionID;
    }

    public void setOfflineInspectionID(String offlineInspectionID) {
        this.offlineInspectionID = offlineInspectionID;
    }

    public String getCustomerUUID() {
        return customerUUID;
    }

    public void setCustomerUUID(String customerUUID) {
        this.customerUUID = customerUUID;
    }

    public ToOne<VehicleDb> getVehicleDb() {
        return vehicleDb;
    }

    public void setVehicleDb(ToOne<VehicleDb> vehicleDb) {
        this.vehicleDb = vehicleDb;
    }

    public String getCheckInDateTime() {
        return checkInDateTime;
    }

    public void setCheckInDateTime(String checkInDateTime) {
        this.checkInDateTime = checkInDateTime;
    }

    public String getCheckInVideoUrl() {
        return checkInVideoUrl;
    }

    public void setCheckInVideoUrl(String checkInVideoUrl) {
        this.checkInVideoUrl = checkInVideoUrl;
    }

    public Double getCheckInVideoDurationInSec() {
        return checkInVideoDurationInSec;
    }

    public void setCheckInVideoDurationInSec(Double checkInVideoDurationInSec) {
        this.checkInVideoDurationInSec = checkInVideoDurationInSec;
    }

    public Long getSnapshotWidth() {
        return SnapshotWidth;
    }

    public void setSnapshotWidth(Long snapshotWidth) {
        SnapshotWidth = snapshotWidth;
    }

    public Long getSnapshotHeight() {
        return SnapshotHeight;
    }

    public void setSnapshotHeight(Long snapshotHeight) {
        SnapshotHeight = snapshotHeight;
    }

    public boolean isInspectLoaner() {
        return inspectLoaner;
    }

    public void setInspectLoaner(boolean inspectLoaner) {
        this.inspectLoaner = inspectLoaner;
    }

    public Date getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(Date syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getHangTag() {
        return hangTag;
    }

    public void setHangTag(String hangTag) {
        this.hangTag = hangTag;
    }

    public String getDealerUUID() {
        return dealerUUID;
    }

    public void setDealerUUID(String dealerUUID) {
        this.dealerUUID = dealerUUID;
    }

    public String getAdvisorFname() {
        return advisorFname;
    }

    public void setAdvisorFname(String advisorFname) {
        this.advisorFname = advisorFname;
    }

    public String getAdvisorLname() {
        return advisorLname;
    }

    public void setAdvisorLname(String advisorLname) {
        this.advisorLname = advisorLname;
    }

    public String getCustomerFname() {
        return customerFname;
    }

    public void setCustomerFname(String customerFname) {
        this.customerFname = customerFname;
    }

    public String getCustomerLname() {
        return customerLname;
    }

    public void setCustomerLname(String customerLname) {
        this.customerLname = customerLname;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public boolean isTechnicianInspection() {
        return isTechnicianInspection;
    }

    /**
     * The parameter lacks the "is" prefix, so the assignment needs no "this." to tell field and
     * parameter apart.
     */
    public void setTechnicianInspection(boolean technicianInspection) {
        isTechnicianInspection = technicianInspection;
    }
}
