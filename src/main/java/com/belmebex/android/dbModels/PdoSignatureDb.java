/*
 * Stores a signature record made of an event UUID, two file URLs held as strings and a sync
 * timestamp, each read and written through plain getters and setters.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class PdoSignatureDb {

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPdoSignatureEventUUID() {
        return pdoSignatureEventUUID;
    }

    public void setPdoSignatureEventUUID(String pdoSignatureEventUUID) {
        this.pdoSignatureEventUUID = pdoSignatureEventUUID;
    }

    public String getSignatureFileUrl() {
        return signatureFileUrl;
    }

    public void setSignatureFileUrl(String signatureFileUrl) {
        this.signatureFileUrl = signatureFileUrl;
    }

    public String getLocalSignatureFileUrl() {
        return localSignatureFileUrl;
    }

    public void setLocalSignatureFileUrl(String localSignatureFileUrl) {
        this.localSignatureFileUrl = localSignatureFileUrl;
    }

    public Date getSyncTimeStamp() {
        return syncTimeStamp;
    }

    public void setSyncTimeStamp(Date syncTimeStamp) {
        this.syncTimeStamp = syncTimeStamp;
    }

    /**
     * ObjectBox treats 0 as not yet stored and assigns a new id on put.
     */
    @Id
    public long id;

    public String pdoSignatureEventUUID;

    public String signatureFileUrl;

    public String localSignatureFileUrl;

    /**
     * Nullable, like the three strings; none of the fields has a default value.
     */
    public Date syncTimeStamp;
}
