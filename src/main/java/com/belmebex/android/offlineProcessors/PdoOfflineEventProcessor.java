/*
 * Maps an offline trip status string onto a pickup/drop-off trip event and onto its sub-trips,
 * changing the passed objects in place. convertOfflineTripStatus compares sub-trips with the
 * dealer associate of the current session, and convertOfflineTripStatusV3 compares them with the
 * associate looked up from the event's dealer UUID. In each case only sub-trips whose driver UUID
 * matches that associate, ignoring case, and whose sub ride type fits the status are changed. A
 * status that matches no case leaves the event untouched.
 */
package com.belmebex.android.offlineProcessors;

import com.belmebex.android.MyApplication;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import javax.inject.Inject;

public class PdoOfflineEventProcessor {

    /**
     * Neither static method reads this injected field.
     */
    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

   public static void convertOfflineTripStatus(PickUpDropOffEvent pickUpDropOffEvent, String tripStatus) {
        Session session = null;
        try {
            session = MyApplication.getInstance().getSession();
        } catch (NoSessionFoundException e) {
            // With no session the method throws before anything is changed.
            throw new IllegalStateException(e);
        }
        // The switch compares case-sensitively, and a null tripStatus throws NullPointerException;
        // the inner checks use equalsIgnoreCase instead.
        switch (tripStatus) {
            /*
                Maps the offline status to the trip status and to the
                sub-trip status of the sub-trips driven by the current driver.
             */
            case "READY_TO_DRIVE":
                // The trip status uses a space here while the sub-trip status uses an underscore.
                pickUpDropOffEvent.setStatus("READY TO DRIVE");
                for(SubTripLight subTripLight: pickUpDropOffEvent.getmSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("READY_TO_DRIVE");
                    }
                }
                break;
            // Example: START_DRIVING for a driver who has OUTBOUND and INBOUND sub-trips sets the
            // trip to OUTBOUND and only the OUTBOUND sub-trip to IN_PROGRESS.
            case "START_DRIVING":
                pickUpDropOffEvent.setStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickUpDropOffEvent.getmSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("IN_PROGRESS");
                    }
                }
                break;
            case "COMPLETE":
                pickUpDropOffEvent.setStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickUpDropOffEvent.getmSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("COMPLETED");
                    }
                }
                break;
            // START is the only case that moves INBOUND sub-trips to IN_PROGRESS, while the trip
            // status is still set to OUTBOUND.
            case "START":
                pickUpDropOffEvent.setStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickUpDropOffEvent.getmSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                        subTripLight.setSubTripStatus("IN_PROGRESS");
                    }
                }
                break;
            // END_DRIVING picks the sub ride type from the event's ride type. For a MISCELLANEOUS
            // event only the driver's OUTBOUND sub-trip becomes AT_DEALERSHIP; for any other ride
            // type only the INBOUND one does.
            case "END_DRIVING":
                pickUpDropOffEvent.setStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickUpDropOffEvent.getmSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
                        if(pickUpDropOffEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND"))
                            {
                                subTripLight.setSubTripStatus("AT_DEALERSHIP");
                            }
                        }
                        else {
                            if (subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                subTripLight.setSubTripStatus("AT_DEALERSHIP");
                            }
                        }
                    }
                }
                break;
        }
    }

    public static void convertOfflineTripStatusV3(PickupDeliveryTripEvent pickupDeliveryTripEvent, String tripStatus) {
        // The associate is looked up once and its UUID is compared with each sub-trip's driver, in
        // place of the session user's associate.
        DealerAssociateLiteMobileDb dealerAssociate = PickupDeliveryV3Utils.getDAFromDealerUUID(pickupDeliveryTripEvent.getDealerUUID());
        switch (tripStatus) {
                /*
                    Maps the offline status to the trip status and to the
                    sub-trip status of the sub-trips driven by the dealer's associate.
                 */
            case "READY_TO_DRIVE":
                pickupDeliveryTripEvent.setTripStatus("READY TO DRIVE");
                for(SubTripLight subTripLight: pickupDeliveryTripEvent.getSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociate.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("READY_TO_DRIVE");
                    }
                }
                break;
            case "START_DRIVING":
                pickupDeliveryTripEvent.setTripStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickupDeliveryTripEvent.getSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociate.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("IN_PROGRESS");
                    }
                }
                break;
            case "COMPLETE":
                pickupDeliveryTripEvent.setTripStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickupDeliveryTripEvent.getSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociate.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND")){
                        subTripLight.setSubTripStatus("COMPLETED");
                    }
                }
                break;
            case "START":
                pickupDeliveryTripEvent.setTripStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickupDeliveryTripEvent.getSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociate.getUuid()) && subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")){
                        subTripLight.setSubTripStatus("IN_PROGRESS");
                    }
                }
                break;
            // This case uses the same MISCELLANEOUS rule as the session-based method, applied to
            // the looked-up associate.
            case "END_DRIVING":
                pickupDeliveryTripEvent.setTripStatus("OUTBOUND");
                for(SubTripLight subTripLight: pickupDeliveryTripEvent.getSubTrips()){
                    if(subTripLight.getmDriverUUID().equalsIgnoreCase(dealerAssociate.getUuid())){
                        if(pickupDeliveryTripEvent.getRideType().equalsIgnoreCase("MISCELLANEOUS")) {
                            if(subTripLight.getSubRideType().equalsIgnoreCase("OUTBOUND"))
                            {
                                subTripLight.setSubTripStatus("AT_DEALERSHIP");
                            }
                        }
                        else {
                            if (subTripLight.getSubRideType().equalsIgnoreCase("INBOUND")) {
                                subTripLight.setSubTripStatus("AT_DEALERSHIP");
                            }
                        }
                    }
                }
                break;
        }
    }
}
