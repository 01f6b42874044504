/*
 * Shows the VIN of a vehicle that was not found and hands the user's next step back to the
 * activity that started it. Both choices finish with RESULT_OK and the VIN. A skip also adds
 * skipCust=true, and that extra is how the caller tells the two apart. Back and the toolbar up
 * arrow finish without calling setResult, so the caller receives RESULT_CANCELED.
 */
package com.belmebex.android.activity;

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

public class VehicleNotFoundActivity extends AppCompatActivity {
    String vinNumber;
    TextView vinNumberView;
    Button assingCustomerBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_not_found);
        Toolbar toolbar = (Toolbar) findViewById(R.id.novehicle_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.no_vin_toolbar_title);
        title.setText(getString(R.string.vehicleWalkAroundLabel));
        vinNumberView = (TextView) findViewById(R.id.vinNumber);
        // getStringExtra yields null when no vin is passed, and the view then shows empty text.
        vinNumber=getIntent().getStringExtra("vin");
        vinNumberView.setText(vinNumber);
        if("com.connect.android.app".contains("com.belmebex.android.dsd")){
            vinNumberView.setTextColor(ContextCompat.getColor(this,R.color.blue));
        }
        assingCustomerBtn = (Button) findViewById(R.id.assingCustomerBtn);


    }

    /**
     * The result carries only the VIN and no skipCust extra, which marks it as the assign choice.
     */
    public void assignCustomerToVehicle(View view){
        Intent intent = new Intent();
        intent.putExtra("vin",vinNumber);
        setResult(RESULT_OK,intent);
        finish();
    }

    public void skipCustomer(View view) {
        Intent intent = new Intent();
        intent.putExtra("vin", vinNumber);
        intent.putExtra("skipCust", true);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return  super.onOptionsItemSelected(item);
        }
    }
}
