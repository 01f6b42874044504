package com.belmebex.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inspections returned by the walk-around list calls, and the saved inspection (first entry,
 * carrying its server inspectionUUID) returned when one is saved.
 */
public class VehicleInspectionResponseData {

    @SerializedName("inspectionData")
    private List<VehicleInspectionSaveData> inspectionData;

    public List<VehicleInspectionSaveData> getInspectionData() {
        return inspectionData;
    }
}
