package com.belmebex.android.model;

/**
 * Body of VehiclePickUpDropOffService.updateCustomerAttribute. Nothing in the app sends it yet, so
 * it carries no field.
 */
public class CustomerAttributes {
}
