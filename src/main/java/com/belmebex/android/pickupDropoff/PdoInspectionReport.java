/*
 * onCreate takes the title from the overridable getTripCustomerName, so the V3 subclass can read
 * its own trip type. It then fills two parallel lists through addReport: one report per id extra
 * that is present, with a matching label row. A tap on a row indexes back into the report list,
 * and showReport turns that report into HotSpotViewerUnit entries for HotspotViewer.
 * getLocalFileUrl decides each photo's URL, and customerName is the only state shared between
 * setup and the tap handler.
 */
package com.belmebex.android.pickupDropoff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.model.HotSpotViewerUnit;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.utils.WalkaroundObjectBoxConverter;
import com.belmebex.android.vehicle.walkaround.HotspotViewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the inspection reports stored on this device for a trip: the customer vehicle's and the
 * loaner's walkaround (extras "custInspectionID" / "loanerInspectionID", the WalkaroundData ids;
 * either may be absent). Tapping a report opens its video and hotspot photos in HotspotViewer.
 * Extra "pdoEvent" is the trip, whose customer name titles the screen; PdoInspectionReportV3 reads
 * it as a multi-dealer trip.
 */
public class PdoInspectionReport extends AppCompatActivity {

    /**
     * Kept in step with reportLabels because addReport appends to both together, so an adapter
     * position indexes the same report here.
     */
    private final List<InspectionUnitHolder> reports = new ArrayList<>();
    private final List<String> reportLabels = new ArrayList<>();
    /**
     * Set once in onCreate and passed on as "custName"; it is "" when the trip extra is absent or
     * has no name.
     */
    private String customerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdo_inspection_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_inspection_report_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // An empty name falls back to the generic report label for the title below.
        customerName = getTripCustomerName();
        ((TextView) findViewById(R.id.pdo_inspection_report_title)).setText(customerName.isEmpty()
                ? getString(R.string.pdo_inspectionReportLabel) : customerName);

        // Read as Long rather than long so that an absent extra stays null and its row is skipped.
        Long custInspectionID = (Long) getIntent().getSerializableExtra("custInspectionID");
        Long loanerInspectionID = (Long) getIntent().getSerializableExtra("loanerInspectionID");
        // The customer report is added before the loaner, so with both present row 0 is the
        // customer vehicle and row 1 the loaner.
        if (custInspectionID != null) {
            addReport(custInspectionID, getString(R.string.pdo_customerVehicle));
        }
        if (loanerInspectionID != null) {
            addReport(loanerInspectionID, getString(R.string.pdo_LoanerVehicle));
        }

        ListView reportListView = (ListView) findViewById(R.id.inspectionReportListView);
        TextView noReportText = (TextView) findViewById(R.id.noInspectionReport);
        // The empty text shows only when neither id extra was given.
        noReportText.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
        reportListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, reportLabels));
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for reports because each label in the adapter was appended
                // together with its report.
                showReport(reports.get(position));
            }
        });
    }

    private void addReport(long walkaroundDataId, String vehicleLabel) {
        InspectionUnitHolder report = WalkaroundObjectBoxConverter.convertDbDataToUnitHolder(walkaroundDataId);
        // A null attachment list counts as 0 photos; a report with 3 hotspot attachments gets a
        // row built from pdo_inspectionReportRow with the vehicle label and 3.
        int photos = report.getAttachmentMap() == null ? 0 : report.getAttachmentMap().size();
        reports.add(report);
        reportLabels.add(getString(R.string.pdo_inspectionReportRow, vehicleLabel, photos));
    }

    /**
     * Opens the report's video first (the uploaded copy, else the one on the device), then each
     * hotspot photo, preferring the file still on the device over the uploaded one.
     */
    private void showReport(InspectionUnitHolder report) {
        List<HotSpotViewerUnit> hotSpotList = new ArrayList<>();
        // getAwsVideoUrl wins only when non-null and non-empty; otherwise getVideoUrl is taken as
        // is, even if null or empty, which the next check catches.
        String videoUrl = report.getAwsVideoUrl() != null && !report.getAwsVideoUrl().isEmpty()
                ? report.getAwsVideoUrl() : report.getVideoUrl();
        // With neither URL set, no video unit is added, so the viewer list may start with a photo
        // or be empty.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            HotSpotViewerUnit videoUnit = new HotSpotViewerUnit();
            videoUnit.setType("Video");
            videoUnit.setUrl(videoUrl);
            hotSpotList.add(videoUnit);
        }
        if (report.getAttachmentMap() != null) {
            for (VisualHotspotDb hotspot : report.getAttachmentMap()) {
                HotSpotViewerUnit unit = new HotSpotViewerUnit();
                // A null hotspot type is passed as "" so every unit handed to the viewer has a
                // non-null type.
                unit.setType(hotspot.getType() != null ? hotspot.getType() : "");
                unit.setUrl(getLocalFileUrl(report, hotspot.getHotspotUUID(), hotspot.getFileUrl()));
                hotSpotList.add(unit);
            }
        }
        Intent intent = new Intent(this, HotspotViewer.class);
        // The cast picks the Serializable overload of putExtra, since List itself is not
        // Serializable; the ArrayList built above is.
        intent.putExtra("hotSpotData", (Serializable) hotSpotList);
        intent.putExtra("custName", customerName);
        startActivity(intent);
    }

    /**
     * Takes the first local entry whose hotspot UUID matches and whose path is non-null, skipping
     * matches with a null path so a later one can still win. Without a UUID or a local list it
     * returns uploadedUrl, which may itself be null.
     */
    private static String getLocalFileUrl(InspectionUnitHolder report, String hotspotUUID, String uploadedUrl) {
        if (report.getLocalFilesUrl() != null && hotspotUUID != null) {
            for (LocalFileUrlDb localFile : report.getLocalFilesUrl()) {
                if (hotspotUUID.equals(localFile.getHotspotUUID()) && localFile.getLocalFileUrl() != null) {
                    return localFile.getLocalFileUrl();
                }
            }
        }
        return uploadedUrl;
    }

    /**
     * The customer name of the trip in extra "pdoEvent", "" without one.
     */
    protected String getTripCustomerName() {
        PickUpDropOffEvent pdoEvent = (PickUpDropOffEvent) getIntent().getSerializableExtra("pdoEvent");
        return pdoEvent == null ? "" : getCustomerName(pdoEvent.getCustomerFirstName(), pdoEvent.getCustomerLastName());
    }

    protected static String getCustomerName(String firstName, String lastName) {
        // Nulls become "" before joining, and trim drops the lone space, so a first name with a
        // null last name gives just the first name and two nulls give "".
        String name = (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
        return name.trim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
