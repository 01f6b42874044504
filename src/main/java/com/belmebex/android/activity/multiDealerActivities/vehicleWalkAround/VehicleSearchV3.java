/*
 * Runs a live vehicle search as the user types and returns the tapped VehicleConfig to the caller.
 * onCreate injects multiDealerCustomServices, looks up the dealer associate record for the
 * dealerUUID extra and wires up the SearchView. A text change of three or more characters goes to
 * getSearchResult, which cancels any call still running, sends a new call with the associate's
 * session id, and passes a 200 body to renderSearchResults. searchRequest is the single shared
 * handle that lets blank text or a newer query cancel the previous call. Tapping a row finishes
 * with RESULT_OK, carrying vehicleConfig and dealerUUID.
 */
package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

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
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VehicleSearchV3 extends AppCompatActivity {

    private View baseBoundary;
    ListView vehicleSearchView;
    TextView noMatchingVehicle;
    SearchView searchVehicleView;
    ProgressBar progBar;
    TextView searchVehicleText;
    VehicleSearchAdapter vehicleSearchAdapter;
    /**
     * Latest search call, or null before the first search; a call cancelled through this handle
     * reports to onFailure with isCanceled() true.
     */
    Call<List<VehicleConfig>> searchRequest;
    DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
    String dealerUUID = "";

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_search_v3);
        // Must run before any search, because getSearchResult calls multiDealerCustomServices; it
        // comes before any listener is attached.
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.vehicle_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        ((TextView)toolbar.findViewById(R.id.vehicle_search_title)).setText(getString(R.string.searchVehicleLabel));

        baseBoundary = findViewById(R.id.vehicleSearchBaseBoundary);
        vehicleSearchAdapter = new VehicleSearchAdapter(VehicleSearchV3.this);
        vehicleSearchView = findViewById(R.id.searchvehiclelistView);
        vehicleSearchView.setAdapter(vehicleSearchAdapter);
        searchVehicleText =  findViewById(R.id.textSearchVehicle);
        noMatchingVehicle =  findViewById(R.id.noMatchVehicle);
        progBar = findViewById(R.id.vehicleProgressBarSearch);
        searchVehicleView = findViewById(R.id.searchVehicle);
        // Opens the search field expanded, so the user can type at once without first tapping the
        // search icon.
        searchVehicleView.setIconified(false);
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        // The session id for every search request is read from this record in getSearchResult, so
        // it has to be loaded before the first query of three or more characters.
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        searchVehicleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchVehicleView.setIconified(false);
            }
        });
        searchVehicleView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting adds nothing, because results already follow typing; returning false
                // leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Blank text hides the list, the progress bar and the no-match text. It also
                // cancels a request that is already running.
                if (newText.trim().isEmpty()) {
                    if (searchRequest != null)
                        searchRequest.cancel();
                    vehicleSearchView.setVisibility(View.GONE);
                    progBar.setVisibility(View.GONE);
                    noMatchingVehicle.setVisibility(View.GONE);
                } else if (newText.length() >= 3) {
                    getSearchResult(newText);
                    // The progress bar is shown after the call is enqueued; Retrofit on Android
                    // delivers the callback later on the main thread, and the callback hides the
                    // bar again.
                    noMatchingVehicle.setVisibility(View.GONE);
                    progBar.setVisibility(View.VISIBLE);
                } else {
                    noMatchingVehicle.setVisibility(View.GONE);
                }
                return false;
            }
        });
        searchVehicleView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides the SearchView's default clear-and-collapse, so the
                // close button only records RESULT_CANCELED and the activity stays open.
                setResult(RESULT_CANCELED);
                return true;
            }
        });
        vehicleSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The item comes from VehicleSearchAdapter. putExtra accepts it only as a
                // Parcelable or Serializable, so VehicleConfig must be one of those.
                VehicleConfig selectedItem = (VehicleConfig) adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                intent.putExtra("vehicleConfig", selectedItem);
                intent.putExtra("dealerUUID", dealerUUID);
                setResult(RESULT_OK, intent);
                finish();

            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void getSearchResult(final String query) {
        // Cancelling first means only the newest query can fill the list; the cancelled call lands
        // in onFailure and only logs.
        if(searchRequest != null)
            searchRequest.cancel();
        vehicleSearchView.setVisibility(View.VISIBLE);
        // Hides the initial prompt text; nothing in this class shows it again.
        searchVehicleText.setVisibility(View.GONE);
        // The first argument is the literal prefix kid= followed by the session id, for example
        // kid=abc for session id abc.
        searchRequest = multiDealerCustomServices.getVehicleList("kid="+dealerAssociateLiteMobileDb.getSessionID(),query);
        searchRequest.enqueue(new Callback<List<VehicleConfig>>() {
            @Override
            public void onResponse(Call<List<VehicleConfig>> call, Response<List<VehicleConfig>> response) {
                // Only status 200 renders. Any other code, including other 2xx codes, hides the
                // progress bar and shows the generic error toast, and leaves the list visible with
                // its previous rows.
                if(response.code() == 200)
                    renderSearchResults(response.body(),query);
                else {
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleSearchV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<VehicleConfig>> call, Throwable t) {
                // The list is hidden on every failure. A cancelled call leaves the progress bar
                // alone, because the newer query or the blank text that caused the cancel has
                // already set it.
                vehicleSearchView.setVisibility(View.GONE);
                if(call.isCanceled())
                    Timber.i("Request cancelled");
                else {
                    Timber.e(t);
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleSearchV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reached only from the 200 branch; both outcomes hide the progress bar and the prompt text.
     */
    private void renderSearchResults(List<VehicleConfig> body, String query) {
        // An empty list shows the no-match text and hides the list, leaving the adapter's previous
        // rows in place.
        if(body.size()>0){
            progBar.setVisibility(View.GONE);
            searchVehicleText.setVisibility(View.GONE);
            vehicleSearchView.setVisibility(View.VISIBLE);
            noMatchingVehicle.setVisibility(View.GONE);
            // The adapter receives the new list, and notifyDataSetChanged makes the ListView
            // redraw with it.
            vehicleSearchAdapter.setList(body);
            vehicleSearchAdapter.notifyDataSetChanged();
        } else {
            progBar.setVisibility(View.GONE);
            searchVehicleText.setVisibility(View.GONE);
            vehicleSearchView.setVisibility(View.GONE);
            noMatchingVehicle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Closes the soft keyboard using the focused view's window token before leaving;
                // with no focused view, this step is skipped.
                View viewFocus = this.getCurrentFocus();
                if (viewFocus != null)
                {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(viewFocus.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                onBackPressed();
        }
        // Every menu item is reported as handled, so items other than home never reach
        // super.onOptionsItemSelected.
        return true;
    }
}
