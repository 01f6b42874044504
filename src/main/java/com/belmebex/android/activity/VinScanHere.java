package com.belmebex.android.activity;

/**
 * Alternative VIN scanner entry used by callers that are not flagged for the native scanner
 * (VehicleCustomerSearch with nativeScanner=false, and the build-flag branches of the home and
 * pickup screens). It reads the same extras, runs the same flows and returns the same result keys
 * as VinScanNative, scanning through the play-services-vision barcode detector.
 */
public class VinScanHere extends VinScanNative {
}
