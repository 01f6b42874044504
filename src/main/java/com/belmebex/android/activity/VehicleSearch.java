/*
 * Lets the user look up a vehicle configuration by typed text and returns the chosen VehicleConfig
 * to the activity that started it. Each change to three or more characters cancels the request
 * held in searchRequest and sends a new one through the inspection service. The callbacks then
 * switch between the list, the spinner and a no-match message. Tapping a row ends the activity
 * with RESULT_OK and the config as the vehicleConfig extra. Closing the search box or going back
 * leaves RESULT_CANCELED.
 */
package com.belmebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.VehicleSearchAdapter;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.services.VehicleInspectionService;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VehicleSearch extends AppCompatActivity {

    TextView searchVehicleText, noMatchingVehicle;
    VehicleSearchAdapter vehicleSearchAdapter;
    ListView vehicleSearchView;
    ProgressBar progBar;
    SearchView searchVehicleView;
    /**
     * Only the latest search is kept, so a newer query or an emptied box can cancel it.
     */
    Call<List<VehicleConfig>> searchRequest;
    private View baseBoundary;

    @Inject
    VehicleInspectionService vehicleInspectionService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search);
        // Must run before the first query, because getSearchResult uses the injected
        // vehicleInspectionService.
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.vehicle_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.vehicle_search_title);
        title.setText(getString(R.string.searchVehicleLabel));
        baseBoundary = findViewById(R.id.vehicleSearchBaseBoundary);
        vehicleSearchAdapter = new VehicleSearchAdapter(this);
        vehicleSearchView=(ListView) findViewById(R.id.searchvehiclelistView);
        vehicleSearchView.setAdapter(vehicleSearchAdapter);
        searchVehicleText =(TextView) findViewById(R.id.textSearchVehicle);
        noMatchingVehicle = (TextView) findViewById(R.id.noMatchVehicle);
        progBar = (ProgressBar) findViewById(R.id.vehicleProgressBarSearch);
        searchVehicleView = (SearchView)findViewById(R.id.searchVehicle);
        // Opens the search box at once so typing can start without a tap on the icon.
        searchVehicleView.setIconified(false);

        searchVehicleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchVehicleView.setIconified(false);
            }
        });

        searchVehicleView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

            @Override
            public boolean onQueryTextSubmit(String query) {
                // False leaves submit to SearchView's default handling; searches come only from
                // text changes.
                return false;

            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank input hides the list and cancels a request that is already running. Search
                // starts at three characters of untrimmed text, so " ab" searches while "ab" does
                // not.
                if(newText.trim().isEmpty()){
                    if (searchRequest != null) {
                        searchRequest.cancel();
                    }
                    vehicleSearchView.setVisibility(View.GONE);
                    progBar.setVisibility(View.GONE);
                    noMatchingVehicle.setVisibility(View.GONE);
                }else if(newText.length()>=3) {
                    // The spinner is shown only after the call is queued, and the callbacks are
                    // what hide it.
                    getSearchResult(newText);
                    noMatchingVehicle.setVisibility(View.GONE);
                    progBar.setVisibility(View.VISIBLE);
                }else{
                    noMatchingVehicle.setVisibility(View.GONE);
                }
                return false;
            }
        });

        searchVehicleView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true stops the box from clearing and collapsing. The cancelled result
                // takes effect only when the activity finishes.
                setResult(RESULT_CANCELED);
                return true;
            }
        });

        vehicleSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's VehicleConfig goes back as the vehicleConfig extra, and finishing here
                // ends the search.
                VehicleConfig vehicleConfig = (VehicleConfig) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("vehicleConfig", vehicleConfig);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Cancels any running search, shows the list area and queues a new call whose callbacks
     * Retrofit runs on the main thread. Rows from the previous search stay visible until new
     * results replace them.
     */
    private void getSearchResult(final String newText) {
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        vehicleSearchView.setVisibility(View.VISIBLE);
        searchVehicleText.setVisibility(View.GONE);
        searchRequest=vehicleInspectionService.getVehicleList(newText);
        searchRequest.enqueue(new Callback<List<VehicleConfig>>() {

            @Override
            public void onResponse(Call<List<VehicleConfig>> call, Response<List<VehicleConfig>> response) {
                // Only status 200 is rendered. Any other code, including other 2xx codes, stops
                // the spinner and shows a toast while the list keeps its earlier rows.
                if (response.code() == 200) {
                    renderSearchResults(response.body(), newText);
                } else {
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleSearch.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<VehicleConfig>> call, Throwable t) {
                // A cancellation by a newer query also lands here. The list is hidden, but the
                // spinner stays because the newer call will hide it and show the list again when
                // it answers.
                vehicleSearchView.setVisibility(View.GONE);
                if (call.isCanceled()) {
                    Timber.i("Request cancelled");
                }else {
                    Timber.e(t);
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleSearch.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void renderSearchResults(List<VehicleConfig> vehicleList, String s) {
        // An empty list shows the no-match message and hides the list, leaving the previous list
        // in the adapter.
        if(vehicleList.size()>0){
            progBar.setVisibility(View.GONE);
            searchVehicleText.setVisibility(View.GONE);
            vehicleSearchView.setVisibility(View.VISIBLE);
            noMatchingVehicle.setVisibility(View.GONE);
            vehicleSearchAdapter.setList(vehicleList);
            vehicleSearchAdapter.notifyDataSetChanged();
        }else{
            progBar.setVisibility(View.GONE);
            searchVehicleText.setVisibility(View.GONE);
            vehicleSearchView.setVisibility(View.GONE);
            noMatchingVehicle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The soft keyboard is hidden before going back so it does not remain over the
                // calling screen; onBackPressed then finishes with the default result.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                onBackPressed();
                return true;
        }
        // Any other menu item is also reported as handled, so the superclass never receives it.
        return true;
    }
}
