package com.belmebex.android.utils;

import com.belmebex.android.pickupDropoff.v3.PdoMapViewV3;

/**
 * Shows the "back to trip" icon of FloatingOverMapIconService while Google Maps or Waze navigate a
 * multi-dealer (V3) trip (started and stopped by PdoMapViewV3, extra RIDE_ID). Tapping the icon
 * sends the broadcast PdoMapViewV3 listens for, which brings the map screen back.
 */
public class FloatingOverMapIconServiceV3 extends FloatingOverMapIconService {

    @Override
    protected void setServiceAlive(boolean alive) {
        PdoMapViewV3.isFloatingIconServiceAlive = alive;
    }

    @Override
    protected String getBackToTripAction() {
        return "com.belmebex.android.pickupDropoff.v3.PdoMapViewV3";
    }
}
