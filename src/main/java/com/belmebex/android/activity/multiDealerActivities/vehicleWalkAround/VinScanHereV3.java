package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

/**
 * Alternative multi-dealer VIN scanner entry, used by VehicleCustomerSearchV3 when it was not
 * opened for the native scanner (the skip-VIN flow of VehicleInspectionV3) and by the build-flag
 * branches of the home and pickup screens. It reads the same extras (dealerUUID included), runs
 * the same flows and returns the same result keys as VinScanNativeV3.
 */
public class VinScanHereV3 extends VinScanNativeV3 {
}
