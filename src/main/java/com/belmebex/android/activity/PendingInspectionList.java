/*
 * Lists the inspections that PastInspectionsListGenerator reports as currently uploading, and
 * opens an upload tracker for the one the user taps. onCreate reads the list and hands it to
 * PendingCustInspectionListAdapter, and onRestart reads and hands it over again so the rows are
 * current when the user comes back. A tap looks up the row's WalkaroundData in the application's
 * box store by ID. If the record is found, InspectionUploadTracker is started with that ID; if
 * not, a toast reports the inspection as uploaded.
 */
package com.belmebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.PendingCustInspectionListAdapter;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.vehicle.walkaround.PastInspectionsListGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PendingInspectionList extends AppCompatActivity {

    ListView penCustList;
    /**
     * generateInspectionList replaces this reference rather than filling it, so the adapter only
     * sees new data after setPendingCustomerList is called again.
     */
    List<InspectionUnitHolder> inspectionList = new ArrayList<InspectionUnitHolder>();
    PendingCustInspectionListAdapter pendingCustInspectionListAdapter;
    JSONObject obj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_inspection_list);


        Toolbar toolbar = (Toolbar) findViewById(R.id.pending_inspection_toolbar);
        setSupportActionBar(toolbar);

        // The up arrow set here is handled by the android.R.id.home case in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        penCustList= (ListView) this.findViewById(R.id.penCustList);
        // This must run before setPendingCustomerList, otherwise the adapter would receive the
        // empty list the field starts with.
        generateInspectionList();
        pendingCustInspectionListAdapter = new PendingCustInspectionListAdapter(PendingInspectionList.this);
        pendingCustInspectionListAdapter.setPendingCustomerList(inspectionList);
        penCustList.setAdapter(pendingCustInspectionListAdapter);
        pendingCustInspectionListAdapter.notifyDataSetChanged();


        penCustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The list is read again, but the tapped row is taken from the adapter, which
                // still holds the rows as they were shown.
                generateInspectionList();
                InspectionUnitHolder inspectionUnitHolder = (InspectionUnitHolder) pendingCustInspectionListAdapter.getItem(position);
                // The get by ID returns null once the record is gone from the store, and that null
                // selects the toast branch below.
                WalkaroundData walkaroundData = MyApplication.get(PendingInspectionList.this).getBoxStore().boxFor(WalkaroundData.class).get(inspectionUnitHolder.getWalkAroundDataID());

                if(walkaroundData != null) {
                    Intent inspUploadTracker = new Intent(PendingInspectionList.this, InspectionUploadTracker.class);
                    // Only the record's ID crosses to the tracker, under the key
                    // "walkAroundDataId", not the record itself.
                    inspUploadTracker.putExtra("walkAroundDataId", inspectionUnitHolder.getWalkAroundDataID());
                    startActivity(inspUploadTracker);
                } else {
                    Toast.makeText(PendingInspectionList.this, R.string.inspectionUploaded, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Runs when the activity comes back after being stopped, for example after the tracker closes,
     * so the list is read again and the adapter is refreshed.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        generateInspectionList();
        pendingCustInspectionListAdapter.setPendingCustomerList(inspectionList);
        pendingCustInspectionListAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like Back here.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both assignments replace the field, so it ends up as the reference returned by
     * getCurrentlyUploadingList. Callers must pass that new reference on to the adapter.
     */
    private void generateInspectionList(){
        inspectionList = new ArrayList<InspectionUnitHolder>();

        inspectionList = PastInspectionsListGenerator.getCurrentlyUploadingList();
    }
}
