/*
 * Stores one hotspot of a walk-around as an ObjectBox entity whose walkaroundData relation points
 * to its WalkaroundData. The store sets __boxStore on put so that relation can load its target.
 * The remaining members are accessors over public fields.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * One hotspot (photo or video moment) of a stored walk-around, listed in
 * WalkaroundData.attachmentMap.
 */
@Entity
public class VisualHotspotDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    /**
     * A text key for the hotspot, kept apart from the numeric store id above.
     */
    public String hotspotUUID;
    public String type;
    public String dateTime;
    public String comment;
    public String fileUrl;
    /**
     * The four numbers are boxed Double, so each can be null and the getters return that null. A
     * caller that unboxes one into a double would then throw.
     */
    public Double positionInSec;
    public Double sizeInMB;
    public Double xCoordinate;
    public Double yCoordinate;
    /**
     * Links to the owning WalkaroundData. Changes to the link are written when this hotspot is
     * put.
     */
    public ToOne<WalkaroundData> walkaroundData = new ToOne<>(this, VisualHotspotDb_.walkaroundData);

    public long getId() {
        return id;
    }

    public String getHotspotUUID() {
        return hotspotUUID;
    }

    public void setHotspotUUID(String hotspotUUID) {
        this.hotspotUUID = hotspotUUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Double getPositionInSec() {
        return positionInSec;
    }

    public void setPositionInSec(Double positionInSec) {
        this.positionInSec = positionInSec;
    }

    public Double getSizeInMB() {
        return sizeInMB;
    }

    public void setSizeInMB(Double sizeInMB) {
        this.sizeInMB = sizeInMB;
    }

    /**
     * The getter and setter names keep the lower-case x and y after get and set.
     */
    public Double getxCoordinate() {
        return xCoordinate;
    }

    public void setxCoordinate(Double xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public Double getyCoordinate() {
        return yCoordinate;
    }

    public void setyCoordinate(Double yCoordinate) {
        this.yCoordinate = yCoordinate;
    }
}
