/*
 * Lets the user pick a dealership and search its customers, then opens PdoCreateTripV3 with either
 * the tapped customer or a flag to skip selection. onCreate wires the views, takes the first
 * dealership from PickupDeliveryV3Utils, injects the service and installs listeners; typed text of
 * three or more characters goes to getSearchResult, whose Retrofit callback hands non-empty
 * results to renderSearchResults and the adapter. The fields kid and selectedDealerUUID hold the
 * current dealership, are read by every search and outgoing intent, and are rewritten by
 * showDealerList. Only the latest request is kept in searchRequest, and each new search, cleared
 * query or dealer change cancels it.
 */
package com.belmebex.android.pickupDropoff.v3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3;
import com.belmebex.android.customView.multiDealerAdapters.PickupCustomerAdapterV3;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/*** In this activity user can select customer and create trip
 * of that customer */
public class PickupCustomerSearchV3 extends AppCompatActivity {

    private ListView searchListView;

    private SearchView searchView;

    private ProgressBar pickupProgressBar;

    private TextView toolBarTitle;

    private ImageButton createCustomerBtn;

    private Button pdo_skipCustomerSelection;

    private TextView dealerName;

    private ImageButton selectDealer;

    private LinearLayout dealerParent;

    /**
     * Query prefix built as "kid=" plus the selected dealer associate's session ID and passed
     * unchanged to every customer search; it stays empty only if setDealer finds no dealer.
     */
    private String kid ="";

    /**
     * Dealer associates with pickup/delivery access; positions in this list match the positions in
     * the dealer picker dialog.
     */
    private List<DealerAssociateLiteMobileDb> dAList;

    /**
     * UUID of the chosen dealership, sent as the "dealerUUID" extra to both the customer creation
     * and trip creation screens.
     */
    private String selectedDealerUUID = "";

    private PickupCustomerAdapterV3 pickupCustomerAdapter;

    /**
     * The latest search call, kept so a newer query, a cleared query or a dealer change can cancel
     * it; a cancelled call reaches onFailure with isCanceled() true and shows nothing.
     */
    private Call<CustomerWithDealerOrderListResponse> searchRequest;

    /**
     * The tapped result row, converted into customerSearchResult and sent as the
     * "matchingCustomer" extra.
     */
    private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;

    private MatchingCustomer customerSearchResult;

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_customer_search_v3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_cust_search_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolBarTitle = (TextView) findViewById(R.id.pdo_cust_search_title);
        toolBarTitle.setText(getResources().getString(R.string.pdo_selectCustLabel));
        dealerName = (TextView) findViewById(R.id.dealerNameText);
        selectDealer = (ImageButton) findViewById(R.id.selectDealer);
        dealerParent = (LinearLayout) findViewById(R.id.dealerparent);
        // When setDealer finds no access it calls finish(), but onCreate still runs to its end;
        // the activity closes only afterwards.
        setDealer();
        setDealerSelector();
        pdo_skipCustomerSelection = (Button)findViewById(R.id.pdo_skipCustomerSelection);
        pickupProgressBar = (ProgressBar)findViewById(R.id.pickupProgressBar);
        // Inject Dagger
        MyApplication.get(this).getAppComponent().inject(this);
        // The service injected just above is first used in getSearchResult, which only runs from
        // listeners installed later in this method.
        pickupCustomerAdapter = new PickupCustomerAdapterV3(this);

        searchListView = (ListView)findViewById(R.id.customerSearchResultListView);
        searchListView.setAdapter(pickupCustomerAdapter);

        createCustomerBtn = (ImageButton)findViewById(R.id.createCustomer);

        if ("com.connect.android.app".contains("com.connect.android.app")) {
            createCustomerBtn.setVisibility(View.GONE);
        }

        createCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                Intent intent = new Intent(PickupCustomerSearchV3.this, CustomerCreationV3.class);
                intent.putExtra("caller","pdo");
                intent.putExtra("dealerUUID",selectedDealerUUID);
                PickupCustomerSearchV3.this.startActivity(intent);

            }
        });

        searchView = (SearchView)findViewById(R.id.customerSearchView);
        // Expanded from the start so the user can type at once; the click listener re-expands it
        // if it has been iconified.
        searchView.setIconified(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra because searching is driven entirely by text
                // changes.
                return false;
            }


            @Override public boolean onQueryTextChange(String newText) {

                // Blank or whitespace-only text cancels the pending request and hides both list
                // and spinner. Text of one or two characters, such as "ab", neither searches nor
                // clears, so earlier results stay shown. The length check uses the untrimmed text,
                // so "  a" counts as three characters and triggers a search.
                if (newText.trim().isEmpty()) {
                    if(searchRequest != null){
                        searchRequest.cancel();
                    }
                    pickupProgressBar.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                } else if (newText.length()>=3) {
                    // Search customers on the server
                    getSearchResult(newText);
                }
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override public boolean onClose() {
                // Returning true consumes the close, so the SearchView keeps its default clearing
                // and collapsing from happening; the result is only marked cancelled.
                setResult(RESULT_CANCELED);
                return true;
            }
        });

        searchListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id) {
                // Utils.convertCustomer fills the new MatchingCustomer from the adapter's
                // CustomerInfoWithDealerOrderInfo, and that object travels to PdoCreateTripV3
                // together with the dealer UUID.
                customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) parent.getItemAtPosition(position);

                customerSearchResult = new MatchingCustomer();

                Utils.convertCustomer(customerSearchResult,customerInfoWithDealerOrderInfo);
                // The keyboard is hidden only when some view has focus, using the tapped row's
                // window token.
                if (getCurrentFocus() != null){
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                            0); //hide keyboard
                }
                //switch to the create trip screen
                Intent intent = new Intent(PickupCustomerSearchV3.this,PdoCreateTripV3.class);
                intent.putExtra("matchingCustomer",customerSearchResult);
                intent.putExtra("dealerUUID",selectedDealerUUID);
                PickupCustomerSearchV3.this.startActivity(intent);
            }
        });
        pdo_skipCustomerSelection.setOnClickListener(new Button.OnClickListener() {
            @Override public void onClick(View v) {
                //switch to the create trip screen
                Intent intent = new Intent(PickupCustomerSearchV3.this,PdoCreateTripV3.class);
                // The skip path sends "skipCustomer" true and no "matchingCustomer" extra, with
                // the same dealer UUID as a normal selection.
                intent.putExtra("skipCustomer",true);
                intent.putExtra("dealerUUID",selectedDealerUUID);
                PickupCustomerSearchV3.this.startActivity(intent);
            }
        });
    }

    /*** This method sends the network request to receive
     * search results for the string entered by the user
     * @param queryString string entered by user to be searched for **/
    private void getSearchResult(final String queryString) {

        // The list stays hidden and the spinner shown until the callback decides; cancelling the
        // previous call keeps a slower older response from overwriting the results of the newer
        // query.
        searchListView.setVisibility(View.GONE);
        pickupProgressBar.setVisibility(View.VISIBLE);
        if(searchRequest != null){
            searchRequest.cancel();
        }
        searchRequest = multiDealerCustomServices.getCustomerwithRoList(kid ,queryString);
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override public void onResponse(Call<CustomerWithDealerOrderListResponse> call,
                                             Response<CustomerWithDealerOrderListResponse> response) {
                // Only code 200 counts as success; any other code shows the generic error. A null
                // body or a null or empty list shows the no-match toast and leaves the list hidden
                // from the start of this method.
                if (response.code() == 200) { //if response code is 200
                    if(response.body() == null || response.body().getCustomersWithDealerOrder()==null || response.body().getCustomersWithDealerOrder().size()==0){ //if no matching customer then show alert
                        pickupProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PickupCustomerSearchV3.this,getResources().getString(R.string.noMatchingCustomer),Toast.LENGTH_SHORT).show();
                    }
                    else{ //if matching customer found display the customer list with search result
                        renderSearchResults(response.body(),queryString);
                    }
                } else {
                    pickupProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PickupCustomerSearchV3.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                // Cancelled calls also arrive here; they leave the spinner alone because the newer
                // request or the clearing path already manages it.
                if(call.isCanceled()){
                    Timber.i("Request cancelled");
                }else {
                    pickupProgressBar.setVisibility(View.GONE);
                    // The message is chosen by connectivity at the moment of failure: no network
                    // gives the offline text, otherwise the generic error.
                    if (Utils.isNetworkAvailable(PickupCustomerSearchV3.this)) {
                        Toast.makeText(PickupCustomerSearchV3.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PickupCustomerSearchV3.this,getResources().getString(R.string.noInternetBanner),Toast.LENGTH_SHORT).show();
                    }
                    Timber.e(t);
                }
            }
        });

    }

    /*** This method is used to show the search result on UI thread
     * @param response object which contains the customerWithDealerOrder list
     * @param searchString query string entered by user **/
    private void renderSearchResults(CustomerWithDealerOrderListResponse response, String searchString) {

        // The caller only passes a non-empty list, so with the current caller this check always
        // passes.
        if (response.getCustomersWithDealerOrder() != null) {

            searchListView.setVisibility(View.VISIBLE);
            pickupProgressBar.setVisibility(View.GONE);
            // The query is split on single spaces for the adapter, e.g. "john smith" gives
            // ["john","smith"]; consecutive spaces yield empty strings, so "a  b" gives
            // ["a","","b"].
            String[] words = searchString.split(" ");
            pickupCustomerAdapter.setWords(words);
            pickupCustomerAdapter.setList(response.getCustomersWithDealerOrder());
            pickupCustomerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * This method will set the default dealership when the screen opens
     */
    private void setDealer() {
        dAList = PickupDeliveryV3Utils.getPickupDeliveryAcessDAList();
        // With no accessible dealer the screen closes; otherwise the first entry becomes the
        // default. For a session ID "abc", kid becomes "kid=abc".
        if ((dAList == null) || (dAList.size()==0)) {
            Toast.makeText(this, R.string.pdo_noAccess, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            kid = "kid="+dAList.get(0).getSessionID();
            dealerName.setText(dAList.get(0).dealer.getTarget().getName());
            selectedDealerUUID = dAList.get(0).dealer.getTarget().getUuid();
        }
    }

    /**
     * The icon, the name text and the whole dealer row all open the same picker, so any part of
     * the row is tappable.
     */
    private void setDealerSelector(){
        selectDealer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                    showDealerList();
            }
        });

        dealerName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDealerList();
            }
        });

        dealerParent.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDealerList();
            }
        });
    }

    private void showDealerList(){
        List<String> dealerObjectList = new ArrayList<>();
        // Names are built in dAList order, so the dialog's which index maps straight back to
        // dAList.get(which).
        for(DealerAssociateLiteMobileDb da : dAList){
            dealerObjectList.add(da.dealer.getTarget().getName());
        }
        if (dealerObjectList.size()==0){
            Toast.makeText(PickupCustomerSearchV3.this, R.string.pdo_noAccess, Toast.LENGTH_SHORT).show();
            finish();
        }

        final CharSequence[] dealerList = dealerObjectList.toArray(new CharSequence[dealerObjectList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(PickupCustomerSearchV3.this);
        builder.setTitle("Select Dealership");
        builder.setItems(dealerList, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Switching dealer updates kid and the UUID, hides current results and cancels any
                // pending search, but the query text stays; a new search starts only on the next
                // text change.
                dealerName.setText(dealerList[which]);
                kid = "kid="+dAList.get(which).getSessionID();
                selectedDealerUUID = dAList.get(which).dealer.getTarget().getUuid();
                searchListView.setVisibility(View.GONE);
                pickupProgressBar.setVisibility(View.GONE);
                if(searchRequest != null){
                    searchRequest.cancel();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog cannot be dismissed by back or outside taps, only by choosing a dealer or
        // pressing Cancel, which keeps the current dealer.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            // The Up arrow simply finishes this activity and returns to whatever screen started
            // it.
            case android.R.id.home :
                finish();
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }
}
