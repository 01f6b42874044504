/*
 * Pairs one WalkaroundData record with an item UUID string so both move together as one
 * Serializable object; the record is held by reference, not copied.
 */
package com.belmebex.android.model;

import java.io.Serializable;

public class WalkAroundIDAndUUIDHolder implements Serializable {

    private WalkaroundData walkAroundData;
    private String itemUUID;

    public WalkaroundData getWalkAroundData() {
        return walkAroundData;
    }

    public void setWalkAroundData(WalkaroundData walkAroundData) {
        this.walkAroundData = walkAroundData;
    }

    public String getItemUUID() {
        return itemUUID;
    }

    public void setItemUUID(String itemUUID) {
        this.itemUUID = itemUUID;
    }
}
