/*
 * Checks that a trip saved as JSON in shared preferences moves into the object store exactly once,
 * even when the migrator runs twice, keeping its event uuid and its inbound-started flag.
 */
package com.belmebex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmebex.android.AppTest;
import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.model.PdoSharedData;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class PickupDeliveryTripsMigratorTest extends AppTest {

    @Test
    public void savedTripMovesIntoStoreOnce() {
        PickUpDropOffEvent event = new PickUpDropOffEvent();
        event.setEventUUID("event-1");
        PdoSharedData trip = new PdoSharedData();
        trip.setPickUpDropOffEvent(event);
        trip.setInboundTripStarted(true);
        // Gson writes the whole trip under the pdoSharedData key, which is where the migrator
        // reads it from.
        Utils.saveSharedPreference("pdoSharedData", new Gson().toJson(trip), MyApplication.getInstance());

        // Two app starts.
        new PickupDeliveryTripsMigrator().migrateTripstoDb();
        // The second run must add nothing, so the box still holds a single record.
        new PickupDeliveryTripsMigrator().migrateTripstoDb();

        List<PdoSharedDataDb> stored = MyApplication.getInstance().getBoxStore().boxFor(PdoSharedDataDb.class).getAll();
        assertEquals(1, stored.size());
        // The event is read through the record's ToOne relation target, so the migrator must have
        // stored it as a related entity.
        assertEquals("event-1", stored.get(0).pickUpDropOffEventDb.getTarget().getEventUUID());
        assertTrue(stored.get(0).isInboundTripStarted());
    }
}
