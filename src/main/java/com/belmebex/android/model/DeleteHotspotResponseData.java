package com.belmebex.android.model;

/**
 * Answer of the hotspot delete and process calls of VehicleInspectionService. The callers use only
 * the HTTP status, so no field is read.
 */
public class DeleteHotspotResponseData {
}
