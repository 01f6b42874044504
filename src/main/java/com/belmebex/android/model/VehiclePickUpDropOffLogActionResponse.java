package com.belmebex.android.model;

/**
 * Answer of the classic ride-action log calls; the callers read only the status code (200 or 208
 * means accepted).
 */
public class VehiclePickUpDropOffLogActionResponse {
}
