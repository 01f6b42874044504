/*
 * ObjectBox entity that pairs a hotspot UUID with a local file URL and links each row to one
 * WalkaroundData through a ToOne.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

import java.io.Serializable;

@Entity
public class LocalFileUrlDb implements Serializable {

    /**
     * Set by LocalFileUrlDbCursor on put; transient, so Java serialization skips it.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    String hotspotUUID;

    String localFileUrl;

    /**
     * Bound to this entity and to LocalFileUrlDb_.walkaroundData, whose ID property the cursor
     * writes.
     */
    public ToOne<WalkaroundData> walkaroundData = new ToOne<WalkaroundData>(this, LocalFileUrlDb_.walkaroundData);

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHotspotUUID() {
        return hotspotUUID;
    }

    public void setHotspotUUID(String hotspotUUID) {
        this.hotspotUUID = hotspotUUID;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }
}
