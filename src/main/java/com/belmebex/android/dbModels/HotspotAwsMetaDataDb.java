package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

/**
 * Location, number and date of a hotspot upload of a stored walk-around, listed in
 * WalkaroundData.awsMetaData.
 */
@Entity
public class HotspotAwsMetaDataDb {
    /** Set by the store when the entity is put, so the relations below can load their targets. */
    transient BoxStore __boxStore;

    @Id
    public long id;
    public Double latitude;
    public Double longitude;
    public int hotspotNumber;
    public String hotspotDate;
    public String hotspotUuidMeta;
    public ToOne<WalkaroundData> walkaroundData = new ToOne<>(this, HotspotAwsMetaDataDb_.walkaroundData);

    public long getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getHotspotNumber() {
        return hotspotNumber;
    }

    public void setHotspotNumber(int hotspotNumber) {
        this.hotspotNumber = hotspotNumber;
    }

    public String getHotspotDate() {
        return hotspotDate;
    }

    public void setHotspotDate(String hotspotDate) {
        this.hotspotDate = hotspotDate;
    }

    public String getHotspotUuidMeta() {
        return hotspotUuidMeta;
    }

    public void setHotspotUuidMeta(String hotspotUuidMeta) {
        this.hotspotUuidMeta = hotspotUuidMeta;
    }
}
