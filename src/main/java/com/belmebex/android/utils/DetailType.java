/*
 * Names seven kinds of detail as enum constants, with no fields or methods.
 */
package com.belmebex.android.utils;

public enum DetailType {
    RideType,
    CustomerVehicle,
    Date,
    Time,
    Address,
    Signature,
    LoanerVehicle
}
