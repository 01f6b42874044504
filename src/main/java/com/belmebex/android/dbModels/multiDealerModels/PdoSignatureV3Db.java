/*
 * An ObjectBox entity holding one signature record: an id, an event UUID, a remote and a local
 * file location, a sync time and a session id. Each value is a public field with a matching getter
 * and setter.
 */
package com.belmebex.android.dbModels.multiDealerModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.Date;

@Entity
public class PdoSignatureV3Db {

    /**
     * The id is 0 until the object is first put; the cursor then writes the assigned id back here.
     */
    @Id
    public long id;
    /**
     * Any of these Strings may be null; a null value is not written and reads back as null.
     */
    public String pdoSignatureEventUUID;
    public String signatureFileUrl;
    public String localSignatureFileUrl;
    /**
     * Stored as epoch milliseconds; a null Date is left out of the row.
     */
    public Date syncTimeStamp;
    public String sessionID;


    public long getId(){
        return this.id;
    }
    public void setId(long id){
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

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
