/*
 * Lists inspections still being uploaded and opens the upload tracker for a tapped one. onCreate
 * reads the dealer UUID from the intent, fills inspectionList from PastInspectionsListGenerator
 * and gives it to the adapter; onRestart refills it so the rows are current on return. A tap opens
 * InspectionUploadTrackerV3 with the dealer UUID and walkaround data ID only while that record is
 * still in the local box store; otherwise it shows a toast.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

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

public class PendingInspectionListV3 extends AppCompatActivity {

    ListView penCustList;
    PendingCustInspectionListAdapter pendingCustInspectionListAdapter;
    /**
     * Replaced, not cleared, by generateInspectionList, so the adapter must be given the new list
     * each time.
     */
    List<InspectionUnitHolder> inspectionList = new ArrayList<>();
    String dealerUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_inspection_list_v3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pending_inspection_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        penCustList = (ListView) findViewById(R.id.penCustList);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so the empty-string default is
        // lost and null is forwarded to the tracker.
        dealerUUID = intent.getStringExtra("dealerUUID");

        // Filled before the adapter is built so the first setPendingCustomerList call already has
        // rows.
        generateInspectionList();
        pendingCustInspectionListAdapter = new PendingCustInspectionListAdapter(this);
        pendingCustInspectionListAdapter.setPendingCustomerList(inspectionList);
        penCustList.setAdapter(pendingCustInspectionListAdapter);
        pendingCustInspectionListAdapter.notifyDataSetChanged();

        penCustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int which, long id) {
                // The list is read again, but the tapped row is taken from the adapter, which
                // still holds the rows as they were shown.
                generateInspectionList();
                InspectionUnitHolder inspectionUnitHolder = (InspectionUnitHolder) pendingCustInspectionListAdapter.getItem(which);
                // Only open the tracker while the walkaround data is still stored locally
                if(MyApplication.get(PendingInspectionListV3.this).getBoxStore().boxFor(WalkaroundData.class).get(inspectionUnitHolder.getWalkAroundDataID()) != null) {
                    Intent intent = new Intent(PendingInspectionListV3.this, InspectionUploadTrackerV3.class);
                    intent.putExtra("dealerUUID", dealerUUID);
                    intent.putExtra("walkAroundDataId", inspectionUnitHolder.getWalkAroundDataID());
                    startActivity(intent);
                }
                else{
                    // The lookup returned null, meaning no walkaround record with this ID remains,
                    // so nothing is opened.
                    Toast.makeText(PendingInspectionListV3.this,R.string.inspectionUploaded,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        generateInspectionList();
        pendingCustInspectionListAdapter.setPendingCustomerList(inspectionList);
        pendingCustInspectionListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate and behaves like back; any other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void generateInspectionList() {
        inspectionList = new ArrayList<>();
        // The field now refers to the generator's list; callers pass it to the adapter themselves,
        // as onCreate and onRestart do.
        inspectionList = PastInspectionsListGenerator.getCurrentlyUploadingList();
    }

}
