/*
 * Holds authority name strings as constants and returns all ten of them from getUserAuthorityList,
 * in an order that differs from the declaration order. Each call builds a new list, so a caller
 * that changes it does not affect later calls. A new constant is left out of that list unless it
 * is also added there.
 */
package com.belmebex.android.utils;

import java.util.ArrayList;
import java.util.List;

public class HasAuthority {
    public static final String INTERNAL_MESSAGING = "Internal.Messaging";
    public static final String PICKUP_DROPOFF = "pickupdelivery.mobileapp.android";
    public static final String PICKUP_CREATE_TRIP = "pickupdelivery.create.delete.trip";

    public static final String PICKUP_DROPOFF_ALL_TRIPS = "pickupdelivery.all.trips.show";
    public static final String PICKUP_DROPOFF_CAN_DRIVE = "driving.permission.enabled";

    //Input authority = video_walkaround.technician.role.enable
    public static final String WALKAROUND_TECHNICIAN = "video_walkaround.technician.role.enable";

    /*Is user allowed to mute/un-mute while recording.
     */
    public static final String VEHICLE_WALKAROUND_MUTE = "video_walkaround.record.audio";

    public static final String PICKUP_DELIVERY_PAYMENT_REPORT = "pickupdelivery.dealerapp.trip.report";
    public static final String APPOINTMENT_SCHEDULER = "appointment.ledger.mobileapp";
    public static final String MSG_SEND_MANUAL = "messaging.text.send.manual";

    public static List<String> getUserAuthorityList()
    {
        List<String> list=new ArrayList<>();
        list.add(INTERNAL_MESSAGING);
        list.add(PICKUP_DROPOFF);
        list.add(PICKUP_CREATE_TRIP);
        // This entry is placed fourth here, though it is declared after WALKAROUND_TECHNICIAN, so
        // code that reads the list by position sees it before the pickup entries.
        list.add(VEHICLE_WALKAROUND_MUTE);
        list.add(PICKUP_DROPOFF_ALL_TRIPS);
        list.add(PICKUP_DROPOFF_CAN_DRIVE);
        list.add(WALKAROUND_TECHNICIAN);
        list.add(PICKUP_DELIVERY_PAYMENT_REPORT);
        list.add(APPOINTMENT_SCHEDULER);
        list.add(MSG_SEND_MANUAL);
        return list;
    }
}
