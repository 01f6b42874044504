/*
 * Holds hotspotID, observerID and a to-one link to a WalkaroundData, and is persisted through
 * UuidToAwsIdDbCursor.
 */
package com.belmebex.android.dbModels;

import com.belmebex.android.model.WalkaroundData;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

import java.io.Serializable;

@Entity
public class UuidToAwsIdDb implements Serializable {

    @Id
    public long id;
    /**
     * Set by UuidToAwsIdDbCursor after each put; because it is transient, Java serialization
     * leaves it out.
     */
    transient BoxStore __boxStore;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    String hotspotID;

    int observerID;


    public ToOne<WalkaroundData> walkaroundData;

        public String getHotspotID() {
        return hotspotID;
    }

    public void setHotspotID(String hotspotID) {
        this.hotspotID = hotspotID;
    }

    public int getObserverID() {
        return observerID;
    }

    public void setObserverID(int observerID) {
        this.observerID = observerID;
    }
    /**
     * Binds a ToOne to this object and to the relation metadata, so every new object starts with a
     * ToOne in place.
     */
    public UuidToAwsIdDb(){
        walkaroundData = new ToOne<>(this,UuidToAwsIdDb_.walkaroundData);
    }
}
