/*
 * Lets the user pick a customer for a vehicle walk-around, either from a list handed in by the
 * caller or through a live server search, and then sends the chosen customer onward. Typing three
 * or more characters starts a Retrofit call through the pick-up/drop-off service. Only one call is
 * kept in searchRequest, and the previous one is cancelled before a new one starts. The callbacks
 * switch between the list, the spinner and the no-match message. The skipVinSearch extra decides
 * the exit: when false the pick goes back to the caller through setResult, and when true this
 * activity starts the next screen itself. Mileage and hang tag read at start are passed on by each
 * customer pick or skip.
 */
package com.belmebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.customView.CustomerSearchAdapter;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.services.VehicleInspectionService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VehicleCustomerSearch extends AppCompatActivity {

    TextView searchCustomerText;
    TextView noMatchingCust;
    CustomerSearchAdapter customerSearchAdapter;
    ListView customerSearchView;
    ProgressBar progBar;
    SearchView searchCustomerView;
    /**
     * List handed in through the CustomerSearchResponse extra; it is read only when neither
     * isAssignToCustomer nor skipFlow is set.
     */
    CustomerWithDealerOrderListResponse customerSearchResponse;
    /**
     * The single search in flight, kept so that a newer query or an emptied box can cancel it.
     */
    Call<CustomerWithDealerOrderListResponse> searchRequest;
    ImageButton createCustomerBtn;

    private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;
    /**
     * Built from the tapped row by Utils.convertCustomer and put into the outgoing intent as the
     * MatchingCustomer extra.
     */
    private MatchingCustomer customerSearchResult;
    View baseBoundary;
    /**
     * When true, a pick or skip starts the next screen directly instead of returning a result, and
     * back simply finishes.
     */
    boolean skipVinSearch;
    boolean skipFlow;
    /**
     * Chooses VinScanNative over VinScanHere wherever this activity opens a VIN scanner.
     */
    boolean nativeScanner;
    Intent custSearch;
    /**
     * Empty by default, but onCreate overwrites it with getStringExtra, which yields null when the
     * extra is absent.
     */
    String mileage = "";
    String hangTag = "";

    @Inject
    VehicleInspectionService vehicleInspectionService;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    String vinNumber;

    /**
     * Boxed, but filled from getBooleanExtra with a false default, so it is never null after
     * onCreate; it is passed through unchanged to the result or the next screen.
     */
    Boolean isAssignToCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_customer_search);
        // Injection must happen before any query, because getSearchResult uses
        // vehiclePickUpDropOffService.
        MyApplication.get(this).getAppComponent().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.vc_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.customer_search_title);
        title.setText(getString(R.string.vehicleWalkAroundLabel));

        mileage = getIntent().getStringExtra("mileage");
        hangTag = getIntent().getStringExtra("hangTag");
        vinNumber = getIntent().getStringExtra("vin");
        customerSearchAdapter = new CustomerSearchAdapter(this);
        customerSearchView = (ListView) findViewById(R.id.searchCustomerlistView);
        customerSearchView.setAdapter(customerSearchAdapter);
        searchCustomerText =(TextView) findViewById(R.id.textSearchCustomer);
        noMatchingCust = (TextView) findViewById(R.id.noMatchCust);
        progBar = (ProgressBar) findViewById(R.id.progressBarSearch);
        createCustomerBtn = (ImageButton) findViewById(R.id.createCustomer);
        // Customer creation is not offered in this app build
        if("com.connect.android.app".contains("com.connect.android.app")){
            createCustomerBtn.setVisibility(View.GONE);
        }
        searchCustomerView =(SearchView)findViewById(R.id.searchVehicleCustomer);
        // Expands the search box at once so typing can start without a tap on the icon.
        searchCustomerView.setIconified(false);
        skipFlow = getIntent().getBooleanExtra("skipFlow", false);
        skipVinSearch = getIntent().getBooleanExtra("skipVinSearch", false);
        nativeScanner = getIntent().getBooleanExtra("nativeScanner", false);
        isAssignToCustomer = getIntent().getBooleanExtra("isAssignToCustomer", false);
        // Assign mode and skip flow both show the search prompt with no preloaded list; only the
        // remaining case fills the list from the caller. For example, isAssignToCustomer=false
        // with skipFlow=true lands in the last branch.
        if (isAssignToCustomer) {
            searchCustomerText.setVisibility(View.VISIBLE);
        }else if(isAssignToCustomer==false && skipFlow==false){
            customerSearchView.setVisibility(View.VISIBLE);
            searchCustomerText.setVisibility(View.GONE);
            customerSearchResponse = (CustomerWithDealerOrderListResponse)getIntent().getSerializableExtra("CustomerSearchResponse");
            // Runs before the query listener is attached below, so putting the VIN in the box does
            // not start a server search.
            searchCustomerView.setQuery(vinNumber, false);
            // The preloaded customers from the serialized extra replace whatever the adapter held.
            customerSearchAdapter.setList(customerSearchResponse.getCustomersWithDealerOrder());
            customerSearchAdapter.notifyDataSetChanged();
        }else if(skipFlow){
            searchCustomerText.setVisibility(View.VISIBLE);
        }

        // Opens customer creation with mileage and hang tag; this activity stays on the stack
        // underneath.
        createCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VehicleCustomerSearch.this,CustomerCreation.class);
                intent.putExtra("mileage",mileage);
                intent.putExtra("hangTag",hangTag);
                startActivity(intent);
            }
        });

        // Tapping a collapsed search box expands it again.
        searchCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCustomerView.setIconified(false);
            }
        });

        searchCustomerView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; searches are
                // driven only by text changes.
                return false;

            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only text counts as empty: the pending call is cancelled and all
                // result views are hidden. The length check uses the untrimmed text, so three
                // characters including spaces are enough to search. One or two characters only
                // clear the no-match message and leave earlier results in place.
                if(newText.trim().isEmpty()){
                    if (searchRequest != null) {
                        searchRequest.cancel();
                    }
                    customerSearchView.setVisibility(View.GONE);
                    progBar.setVisibility(View.GONE);
                    noMatchingCust.setVisibility(View.GONE);
                }else if(newText.length()>=3) {
                    // The spinner is shown after the call is queued, and the callbacks hide it
                    // once an answer or an error arrives.
                    getSearchResult(newText);
                    noMatchingCust.setVisibility(View.GONE);
                    progBar.setVisibility(View.VISIBLE);
                }else{
                    noMatchingCust.setVisibility(View.GONE);
                }
                return false;
            }
        });

        searchCustomerView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true stops SearchView from clearing and collapsing itself. The
                // cancelled result reaches the caller only when the activity later finishes, and a
                // later setResult replaces it.
                setResult(RESULT_CANCELED);
                return true;
            }
        });

        customerSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter row is converted into a MatchingCustomer so the next step receives
                // that type rather than the search model.
                customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) parent.getItemAtPosition(position);
                customerSearchResult = new MatchingCustomer();
                Utils.convertCustomer(customerSearchResult, customerInfoWithDealerOrderInfo);
                // Without skipVinSearch, the caller gets the customer, VIN, mileage and hang tag
                // with RESULT_OK. With it, a scanner opens with skipVinSearch set to true, and
                // this screen finishes so that back from the scanner does not return here.
                if (!skipVinSearch){
                    Intent intent = new Intent();
                    intent.putExtra("MatchingCustomer",customerSearchResult);
                    intent.putExtra("isAssignToCustomer",isAssignToCustomer);
                    intent.putExtra("vin",vinNumber);
                    intent.putExtra("mileage",mileage);
                    intent.putExtra("hangTag",hangTag);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    if(nativeScanner){
                        custSearch = new Intent(getApplicationContext(), VinScanNative.class);
                    }else{
                        custSearch = new Intent(getApplicationContext(), VinScanHere.class);
                    }
                    custSearch.putExtra("skipVinSearch",true);
                    custSearch.putExtra("MatchingCustomer",customerSearchResult);
                    custSearch.putExtra("isAssignToCustomer",isAssignToCustomer);
                    custSearch.putExtra("vin",vinNumber);
                    custSearch.putExtra("mileage",mileage);
                    custSearch.putExtra("hangTag",hangTag);
                    Log.i("VCS mil",mileage);
                    Log.i("VCS hang",hangTag);
                    startActivity(custSearch);
                    finish();
                }
            }
        });
    }

    /**
     * Replaces any running call with a new search for newText, and Retrofit runs the callbacks on
     * the main thread. The list is made visible before the answer arrives, so old rows stay on
     * screen until new ones replace them.
     */
    private void getSearchResult(final String newText) {
        MyApplication.get(this).getDealerID();
        if (searchRequest != null) {
            searchRequest.cancel();
        }
        customerSearchView.setVisibility(View.VISIBLE);
        searchCustomerText.setVisibility(View.GONE);
        searchRequest=vehiclePickUpDropOffService.getCustomerwithRoList(newText);
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                // Any 2xx status goes to rendering. Other statuses log the code, stop the spinner
                // and show a toast, and the list keeps its earlier rows.
                if (response.isSuccessful()) {
                    renderSearcResults(response.body(),newText);
                } else {
                    Timber.e("Customer search failed with status %d", response.code());
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleCustomerSearch.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                // A call cancelled by a newer query or an emptied box also ends up here. The list
                // is hidden, but the spinner is left alone because the newer call still owns it
                // and will show the list again when it answers.
                customerSearchView.setVisibility(View.GONE);
                if (call.isCanceled()) {
                    Timber.i("Request cancelled");
                }else {
                    Timber.e(t);
                    progBar.setVisibility(View.GONE);
                    Toast.makeText(VehicleCustomerSearch.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only a null customer list counts as no match; a non-null empty list is passed to the adapter
     * and appears as an empty list.
     */
    private void renderSearcResults(CustomerWithDealerOrderListResponse body, String newText) {
        if(body.getCustomersWithDealerOrder()!=null){
            progBar.setVisibility(View.GONE);
            searchCustomerText.setVisibility(View.GONE);
            customerSearchView.setVisibility(View.VISIBLE);
            noMatchingCust.setVisibility(View.GONE);
            customerSearchAdapter.setList(body.getCustomersWithDealerOrder());
            customerSearchAdapter.notifyDataSetChanged();
        }else{
            progBar.setVisibility(View.GONE);
            searchCustomerText.setVisibility(View.GONE);
            customerSearchView.setVisibility(View.GONE);
            noMatchingCust.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With skipVinSearch the screen just closes. Otherwise the matching scanner is started with
     * CLEAR_TOP, which closes everything above an existing instance in the task and brings it
     * forward instead of stacking a new copy. This screen then finishes.
     */
    @Override
    public void onBackPressed() {
        if(skipVinSearch){
            this.finish();
        }
        else{
            if (nativeScanner) {
                Intent intent = new Intent(this,VinScanNative.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
            }else{
                Intent intent = new Intent(this,VinScanHere.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                this.finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The soft keyboard is hidden first so it does not stay open over the next screen;
                // the navigation that follows matches onBackPressed.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if(skipVinSearch){
                    this.finish();
                }
                else{
                    if (nativeScanner){
                        Intent intent = new Intent(this, VinScanNative.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        this.finish();
                    }
                    else{
                        Intent intent = new Intent(this,VinScanHere.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        this.finish();
                    }
                }
                return true;
            default:
                return  super.onOptionsItemSelected(item);
        }
    }

    /**
     * Continues with no customer. Without skipVinSearch, the caller gets RESULT_OK with no
     * MatchingCustomer extra, and that missing extra is what sets a skip apart from a pick. With
     * skipVinSearch, a camera inspection starts directly.
     */
    public void skipCustomer(View view){
            if (!skipVinSearch){
                Intent intent = new Intent();
                intent.putExtra("isAssignToCustomer",isAssignToCustomer);
                intent.putExtra("vin",vinNumber);
                intent.putExtra("mileage",mileage);
                intent.putExtra("hangTag",hangTag);
                setResult(RESULT_OK,intent);
                finish();

            }else{
                startUnassignedCustInspection();
                finish();
            }

    }
    /**
     * Starts CameraActivity flagged skipCustomer with mileage and hang tag but no VIN; the caller
     * finishes this screen right after.
     */
    private void startUnassignedCustInspection(){
        Intent vehicleInspect = new Intent(VehicleCustomerSearch.this,CameraActivity.class);
        vehicleInspect.putExtra("skipCustomer",true);
        vehicleInspect.putExtra("mileage",mileage);
        vehicleInspect.putExtra("hangTag",hangTag);
        startActivity(vehicleInspect);
    }
}
