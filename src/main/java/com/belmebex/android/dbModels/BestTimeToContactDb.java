/*
 * Stores one contact time window as start and end strings, under a long id that the store assigns
 * on put.
 */
package com.belmebex.android.dbModels;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class BestTimeToContactDb {

    /**
     * While this is 0, BestTimeToContactDbCursor.put inserts a new row and then writes the
     * assigned id back through setId.
     */
    @Id
    public long id;

    private String mEndTime;
    private String mStartTime;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getMStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }
}
