/*
 * Lets the user search for a customer during a vehicle walk-around, then either returns the chosen
 * customer to the caller or forwards it to a VIN scan screen. onCreate reads the intent extras
 * (mileage, hangTag, dealerUUID, vin and several flags), and each outgoing intent carries the
 * mileage, hangTag and dealerUUID values on. Typing three or more characters calls
 * getSearchResult, which keeps only the newest network call alive; renderSearcResults then fills
 * the list or shows the no-match text. The skipVinSearch and nativeScanner flags decide whether a
 * pick or skip returns a result or moves forward, and where back and up navigation lead.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.multiDealerActivities.CustomerCreationV3;
import com.belmebex.android.customView.CustomerSearchAdapter;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class VehicleCustomerSearchV3 extends AppCompatActivity {

	SearchView searchCustomerView;
	ListView customerSearchView;
	CustomerSearchAdapter customerSearchAdapter;
	/**
	 * The in-flight search call, kept so that a newer query or cleared text can cancel it before
	 * it delivers stale results.
	 */
	Call<CustomerWithDealerOrderListResponse> searchRequest;
	/**
	 * Results handed in by the caller through the "CustomerSearchResponse" extra, shown only when
	 * neither isAssignToCustomer nor skipFlow is set.
	 */
	CustomerWithDealerOrderListResponse customerSearchResponse;
	ImageButton createCustomerBtn;
	private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;
	private MatchingCustomer customerSearchResult;
	TextView searchCustomerText;
	TextView noMatchingCust;
	/**
	 * Boxed, but assigned from getBooleanExtra with a false default, so it is non-null once
	 * onCreate has run.
	 */
	Boolean isAssignToCustomer;
	String vinNumber;
	String mileage = "";
	ProgressBar progBar;
	boolean skipFlow;
	boolean skipVinSearch;
	boolean nativeScanner;
	String hangTag = "";
	Intent custSearch;
	String dealerUUID = "";
	/**
	 * Resolved from dealerUUID in onCreate; getSearchResult reads its session ID, so it must be
	 * set before any query is typed.
	 */
	DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

	@Inject MultiDealerCustomServices multiDealerCustomServices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_customer_search_v3);
		// Injection must come before any search, because getSearchResult calls
		// multiDealerCustomServices.
		MyApplication.get(this).getAppComponent().inject(this);

		Toolbar toolbar = findViewById(R.id.vc_search_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("");
		TextView titleTextView = toolbar.findViewById(R.id.customer_search_title);
		titleTextView.setText(getString(R.string.vehicleWalkAroundLabel));

		// getStringExtra returns null for a missing extra, so these can replace the "" defaults
		// with null.
		mileage = getIntent().getStringExtra("mileage");
		hangTag = getIntent().getStringExtra("hangTag");
		dealerUUID = getIntent().getStringExtra("dealerUUID");

		dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);

		vinNumber = getIntent().getStringExtra("vin");
		customerSearchAdapter = new CustomerSearchAdapter(VehicleCustomerSearchV3.this);
		customerSearchView = (ListView) findViewById(R.id.searchCustomerlistView);
		customerSearchView.setAdapter(customerSearchAdapter);
		searchCustomerText = (TextView) findViewById(R.id.textSearchCustomer);
		noMatchingCust = (TextView) findViewById(R.id.noMatchCust);
		progBar = (ProgressBar) findViewById(R.id.progressBarSearch);
		createCustomerBtn = (ImageButton) findViewById(R.id.createCustomer);
		if ("com.connect.android.app".contains("com.connect.android.app")) {
			createCustomerBtn.setVisibility(View.GONE);
		}
		searchCustomerView = (SearchView) findViewById(R.id.searchVehicleCustomer);
		// Expanding the search view straight away opens the query field without an extra tap.
		searchCustomerView.setIconified(false);
		skipFlow = getIntent().getBooleanExtra("skipFlow", false);
		skipVinSearch = getIntent().getBooleanExtra("skipVinSearch", false);
		nativeScanner = getIntent().getBooleanExtra("nativeScanner", false);
		isAssignToCustomer = getIntent().getBooleanExtra("isAssignToCustomer", false);
		// If isAssignToCustomer, show the hint text; otherwise without skipFlow, show the caller's
		// results with the VIN as the query; skipFlow alone also shows the hint.
		if (isAssignToCustomer) {
			searchCustomerText.setVisibility(View.VISIBLE);
		} else if (!isAssignToCustomer && !skipFlow) {
			customerSearchView.setVisibility(View.VISIBLE);
			searchCustomerText.setVisibility(View.GONE);
			customerSearchResponse = (CustomerWithDealerOrderListResponse) getIntent().getSerializableExtra("CustomerSearchResponse");
			// The query text listener is only registered further down, so presetting the VIN here
			// does not start a network search.
			searchCustomerView.setQuery(vinNumber,false);
			customerSearchAdapter.setList(customerSearchResponse.getCustomersWithDealerOrder());
			customerSearchAdapter.notifyDataSetChanged();
		} else if (skipFlow) {
			searchCustomerText.setVisibility(View.VISIBLE);
		}

		createCustomerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent customerCreation = new Intent(VehicleCustomerSearchV3.this, CustomerCreationV3.class);
				customerCreation.putExtra("mileage", mileage);
				customerCreation.putExtra("hangTag", hangTag);
				customerCreation.putExtra("dealerUUID", dealerUUID);
				startActivity(customerCreation);
			}
		});
		searchCustomerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchCustomerView.setIconified(false);
			}
		});
		searchCustomerView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false keeps the SearchView's default submit handling; searches are
				// driven by text changes instead.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Whitespace-only text cancels any pending call and hides everything. The length
				// test uses the untrimmed text, so "abc" or " ab" searches, while "ab" only hides
				// the no-match text.
				if (newText.trim().isEmpty()) {
					if (searchRequest != null) {
						searchRequest.cancel();
					}
					customerSearchView.setVisibility(View.GONE);
					progBar.setVisibility(View.GONE);
					noMatchingCust.setVisibility(View.GONE);
				} else if (newText.length() >= 3) {
					getSearchResult(newText);
					noMatchingCust.setVisibility(View.GONE);
					progBar.setVisibility(View.VISIBLE);
				} else {
					noMatchingCust.setVisibility(View.GONE);
				}
				return false;
			}
		});

		searchCustomerView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Returning true stops the view from collapsing; the canceled result is only
				// delivered if the activity later finishes.
				setResult(RESULT_CANCELED);
				return true;
			}
		});

		customerSearchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Utils.convertCustomer fills the fresh MatchingCustomer from the tapped row
				// before it is sent on.
				customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) adapterView.getItemAtPosition(i);
				customerSearchResult = new MatchingCustomer();
				Utils.convertCustomer(customerSearchResult, customerInfoWithDealerOrderInfo);
				// Normal mode hands the pick back to the caller; in skipVinSearch mode the flow
				// moves forward to the scanner chosen by nativeScanner, passing skipVinSearch
				// true.
				if (!skipVinSearch) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("MatchingCustomer", customerSearchResult);
					resultIntent.putExtra("isAssignToCustomer", isAssignToCustomer);
					resultIntent.putExtra("vin", vinNumber);
					resultIntent.putExtra("mileage", mileage);
					resultIntent.putExtra("hangTag", hangTag);
					resultIntent.putExtra("dealerUUID", dealerUUID);
					setResult(RESULT_OK, resultIntent);
					finish();
				} else {
					if (nativeScanner) {
						custSearch = new Intent(getApplicationContext(), VinScanNativeV3.class);
					} else {
						custSearch = new Intent(getApplicationContext(), VinScanHereV3.class);
					}
					custSearch.putExtra("skipVinSearch", true);
					custSearch.putExtra("MatchingCustomer", customerSearchResult);
					custSearch.putExtra("isAssignToCustomer", isAssignToCustomer);
					custSearch.putExtra("vin", vinNumber);
					custSearch.putExtra("mileage", mileage);
					custSearch.putExtra("hangTag", hangTag);
					custSearch.putExtra("dealerUUID", dealerUUID);
					startActivity(custSearch);
					// Finishing removes this screen, so going back from the scanner does not
					// return here.
					finish();
				}
			}
		});
	}

	private void getSearchResult(String newText) {
		Long dealerId = dealerAssociateLiteMobileDb.dealer.getTarget().getId();
		// Only the latest query's request is kept alive
		if (searchRequest != null) {
			searchRequest.cancel();
		}
		customerSearchView.setVisibility(View.VISIBLE);
		searchCustomerText.setVisibility(View.GONE);
		// The request is authorised with the session ID prefixed by "kid=", and the raw typed text
		// is sent as the search term.
		searchRequest = multiDealerCustomServices.getCustomerwithRoList("kid=" + dealerAssociateLiteMobileDb.getSessionID(), newText);
		searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
			@Override
			public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
				if (response.isSuccessful()) {
					renderSearcResults(response.body(), newText);
				} else {
					// On a non-2xx response, only the spinner is hidden; the list stays visible
					// with its previous rows.
					progBar.setVisibility(View.GONE);
					Toast.makeText(VehicleCustomerSearchV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
				// The list is hidden in both cases. A cancel comes from a newer query or cleared
				// text, so it is only logged and the spinner is left alone for the newer call.
				customerSearchView.setVisibility(View.GONE);
				if (call.isCanceled()) {
					Timber.i("Request cancelled");
				} else {
					Timber.e(t);
					progBar.setVisibility(View.GONE);
					Toast.makeText(VehicleCustomerSearchV3.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void renderSearcResults(CustomerWithDealerOrderListResponse response, String searchTerm) {
		// A null list shows the no-match text, but an empty non-null list just shows an empty
		// list.
		if (response.getCustomersWithDealerOrder() != null) {
			progBar.setVisibility(View.GONE);
			searchCustomerText.setVisibility(View.GONE);
			customerSearchView.setVisibility(View.VISIBLE);
			noMatchingCust.setVisibility(View.GONE);
			customerSearchAdapter.setList(response.getCustomersWithDealerOrder());
			customerSearchAdapter.notifyDataSetChanged();
		} else {
			progBar.setVisibility(View.GONE);
			searchCustomerText.setVisibility(View.GONE);
			customerSearchView.setVisibility(View.GONE);
			noMatchingCust.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Without skipVinSearch, the chosen scanner is reopened with CLEAR_TOP, which brings an
		// existing instance forward and drops the activities above it.
		if (skipVinSearch) {
			finish();
		} else if (nativeScanner) {
			Intent vinScanNative = new Intent(this, VinScanNativeV3.class);
			vinScanNative.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(vinScanNative);
			finish();
		} else {
			Intent vinScan = new Intent(this, VinScanHereV3.class);
			vinScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(vinScan);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The keyboard is hidden using the focused view's window token before leaving; if
				// nothing has focus, this step is skipped.
				View view = getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// Same routing as onBackPressed, so the up arrow and the back key lead to the same
				// place.
				if (skipVinSearch) {
					finish();
				} else if (nativeScanner) {
					Intent vinScanNative = new Intent(this, VinScanNativeV3.class);
					vinScanNative.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(vinScanNative);
					finish();
				} else {
					Intent vinScan = new Intent(this, VinScanHereV3.class);
					vinScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(vinScan);
					finish();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The normal-mode result has no "MatchingCustomer" extra, which lets the caller tell a skip
	 * from a pick; in skipVinSearch mode an inspection starts with no customer.
	 */
	public void skipCustomer(View view) {
		if (!skipVinSearch) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isAssignToCustomer", isAssignToCustomer);
			resultIntent.putExtra("vin", vinNumber);
			resultIntent.putExtra("mileage", mileage);
			resultIntent.putExtra("hangTag", hangTag);
			resultIntent.putExtra("dealerUUID", dealerUUID);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else {
			startUnassignedCustInspection();
			finish();
		}
	}

	/**
	 * Opens CameraActivityV3 flagged skipCustomer, passing mileage, hangTag and dealerUUID but not
	 * the VIN.
	 */
	private void startUnassignedCustInspection() {
		Intent inspect = new Intent(this, CameraActivityV3.class);
		inspect.putExtra("skipCustomer", true);
		inspect.putExtra("mileage", mileage);
		inspect.putExtra("hangTag", hangTag);
		inspect.putExtra("dealerUUID", dealerUUID);
		startActivity(inspect);
	}
}
