/*
 * Shows a VIN that matched no vehicle and hands the user's choice back to the launching activity
 * through setResult. onCreate reads the vin and dealerUUID extras and displays the VIN. Both
 * public View handlers finish with RESULT_OK: assignCustomerToVehicle returns vin and dealerUUID,
 * while skipCustomer returns vin and skipCust=true, so the caller tells the two apart by the
 * skipCust extra. Back and the toolbar up arrow finish without setting a result, which leaves the
 * default RESULT_CANCELED.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belmebex.android.R;

public class VehicleNotFoundActivityV3 extends AppCompatActivity {


    TextView vinNumberView;
    Button assingCustomerBtn;
    String vinNumber;
    String dealerUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_not_found_v3);

        Toolbar toolbar = findViewById(R.id.novehicle_toolbar) ;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        ((TextView) toolbar.findViewById(R.id.no_vin_toolbar_title)).setText(getString(R.string.vehicleWalkAroundLabel));

        // getStringExtra returns null when the extra is absent, so the empty-string default is
        // replaced by null in that case, and assignCustomerToVehicle then passes that null back.
        dealerUUID = getIntent().getStringExtra("dealerUUID");

        vinNumberView = findViewById(R.id.vinNumber);
        vinNumber = getIntent().getStringExtra("vin");
        vinNumberView.setText(vinNumber);

        if("com.connect.android.app".contains("com.belmebex.android.dsd"))
            vinNumberView.setTextColor(ContextCompat.getColor(this,R.color.blue));

        assingCustomerBtn = findViewById(R.id.assingCustomerBtn);
    }

    public void assignCustomerToVehicle(View view) {
        Intent intent = new Intent();
        intent.putExtra("vin", vinNumber);
        intent.putExtra("dealerUUID", dealerUUID);
        setResult(RESULT_OK, intent);
        finish();
    }
    public void skipCustomer(View view) {
        // The result carries no dealerUUID, so a caller that reads that extra here gets null.
        Intent intent = new Intent();
        intent.putExtra("vin", vinNumber);
        intent.putExtra("skipCust", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
