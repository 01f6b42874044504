/*
 * Lets the user find a customer by typing and then start a pickup and drop-off trip with that
 * customer, or with none. Each change to the query of at least three characters cancels the
 * pending request and sends a new one through VehiclePickUpDropOffService. A successful reply
 * fills the inner PickupCustomerAdapter, which renders one text block per customer and bolds the
 * typed words. Tapping a row converts it into a MatchingCustomer and opens PdoCreateTrip with it,
 * while the skip button opens PdoCreateTrip with only a "skipCustomer" flag. The searchRequest
 * field is the state the handlers share, so that a newer query or a cleared box can cancel the
 * older call.
 */
package com.belmebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.belmebex.android.model.CommunicationInfo;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.Email;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PickupCustomerSearch extends AppCompatActivity {

    SearchView searchView;
    ListView searchListView;
    /**
     * Holds the most recent call. A cancelled call ends in onFailure with isCanceled() true, and
     * that branch only logs, so an outdated reply shows no toast and does not touch the list.
     */
    Call<CustomerWithDealerOrderListResponse> searchRequest;
    private CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo;
    private MatchingCustomer customerSearchResult;
    private ImageButton createCustomerBtn;
    private TextView toolBarTitle;
    private Button pdo_skipCustomerSelection;
    private ProgressBar pickupProgressBar;
    PickupCustomerAdapter pickupCustomerAdapter = null;

    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;
    
    @Inject
    Picasso picasso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_customer_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.pdo_cust_search_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolBarTitle = (TextView) findViewById(R.id.pdo_cust_search_title);
        toolBarTitle.setText(getResources().getString(R.string.pdo_selectCustLabel));

        pdo_skipCustomerSelection = (Button) findViewById(R.id.pdo_skipCustomerSelection);
        pickupProgressBar = (ProgressBar) findViewById(R.id.pickupProgressBar);

        // Injection has to happen before the first query, because getSearchResult uses
        // vehiclePickUpDropOffService.
        MyApplication.get(PickupCustomerSearch.this).getAppComponent().inject(this);

        pickupCustomerAdapter = new PickupCustomerAdapter(this);

        searchListView = (ListView) findViewById(R.id.customerSearchResultListView);
        searchListView.setAdapter(pickupCustomerAdapter);

        createCustomerBtn = (ImageButton) findViewById(R.id.createCustomer);
        // Customer creation is hidden in the Connect app
        String appName = "com.connect.android.app";
        // appName is a fixed literal that contains the searched text, so this condition holds on
        // every run and the button is hidden.
        if(appName.contains("com.connect.android.app")) {
            createCustomerBtn.setVisibility(View.GONE);
        }
        createCustomerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent createCustomer = new Intent(PickupCustomerSearch.this, CustomerCreation.class);
                createCustomer.putExtra("caller", "pdo");
                startActivity(createCustomer);
            }
        });

        searchView = (SearchView) findViewById(R.id.customerSearchView);
        // Expands the search view so its text field shows at once. The click listener below
        // expands it again if it has been iconified.
        searchView.setIconified(false);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(final String newText) {
                // Text that is blank after trimming clears everything: any pending call is
                // cancelled and the spinner and list are hidden. Text with one or two characters
                // sends nothing. The length check runs on the untrimmed text, so "ab" sends no
                // request while " ab" (length 3) sends " ab".
                if(newText.trim().isEmpty()) {
                    if(searchRequest != null){
                        searchRequest.cancel();
                    }
                    pickupProgressBar.setVisibility(View.GONE);
                    searchListView.setVisibility(View.GONE);
                } else if (newText.length() >= 3) {
                    getSearchResult(newText);
                }
                // Returning false reports the event as not consumed. Searches are driven only by
                // text changes, and submitting adds nothing.
                return false;
            }

            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing only sets a cancelled result and does not finish the activity. Returning
                // true tells SearchView to skip its default close handling.
                setResult(RESULT_CANCELED);
                return true;
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem value, which is the raw response
                // entry for that row.
                customerInfoWithDealerOrderInfo = (CustomerInfoWithDealerOrderInfo) parent.getItemAtPosition(position);
                customerSearchResult = new MatchingCustomer();
                Utils.convertCustomer(customerSearchResult, customerInfoWithDealerOrderInfo);
                // The keyboard is hidden only when a view has focus, using the window token of the
                // tapped row.
                if(getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                Intent createNewTrip = new Intent(PickupCustomerSearch.this, PdoCreateTrip.class);
                // putExtra with an object requires MatchingCustomer to be Serializable or
                // Parcelable for this call to compile.
                createNewTrip.putExtra("matchingCustomer", customerSearchResult);
                startActivity(createNewTrip);
            }
        });

        pdo_skipCustomerSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent createNewTrip = new Intent(PickupCustomerSearch.this, PdoCreateTrip.class);
                // A boolean flag is sent in place of a customer, so PdoCreateTrip receives no
                // "matchingCustomer" extra from this path.
                createNewTrip.putExtra("skipCustomer", true);
                startActivity(createNewTrip);
            }
        });
    }

    /**
     * Hides the list and shows the spinner before sending, so the spinner stays up until a reply,
     * a failure or a cleared query hides it again.
     */
    private void getSearchResult(final String newText) {
        searchListView.setVisibility(View.GONE);
        pickupProgressBar.setVisibility(View.VISIBLE);
        if(searchRequest != null) {
            // Cancelling first keeps at most one search in flight from this screen.
            searchRequest.cancel();
        }
        searchRequest = vehiclePickUpDropOffService.getCustomerwithRoList(newText);
        searchRequest.enqueue(new Callback<CustomerWithDealerOrderListResponse>() {
            @Override
            public void onResponse(Call<CustomerWithDealerOrderListResponse> call, Response<CustomerWithDealerOrderListResponse> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // shows the generic error. A null body or an empty result leaves the list hidden,
                // since it was hidden when the request started.
                if(response.code() == 200) {
                    if(response.body() == null ||  response.body().getCustomersWithDealerOrder() == null || response.body().getCustomersWithDealerOrder().size() == 0) {
                        pickupProgressBar.setVisibility(View.GONE);
                        Toast.makeText(PickupCustomerSearch.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
                    } else {
                        renderSearchResults(response.body(), newText);
                    }
                } else {
                    pickupProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PickupCustomerSearch.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerWithDealerOrderListResponse> call, Throwable t) {
                // A cancellation leaves the spinner alone, because the newer request or the
                // cleared query has already set it.
                if(call.isCanceled() ) {
                    Timber.i("Request cancelled");
                }
                else {
                    pickupProgressBar.setVisibility(View.GONE);
                    // The failure message is picked by checking the network at the moment of
                    // failure, not when the request was sent.
                    if (Utils.isNetworkAvailable(PickupCustomerSearch.this)) {
                        Toast.makeText(PickupCustomerSearch.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(PickupCustomerSearch.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
                    }
                    Timber.e(t);
                }
            }
        });
    }

    /**
     * The query is split on single spaces, so "ann lee" gives the words ["ann", "lee"], and each
     * word is bolded on its own.
     */
    private void renderSearchResults(CustomerWithDealerOrderListResponse body, String query) {
        if(body.getCustomersWithDealerOrder() != null) {
            searchListView.setVisibility(View.VISIBLE);
            pickupProgressBar.setVisibility(View.GONE);
            // The words are set before the list and before notifyDataSetChanged, so rows drawn for
            // the new results are highlighted with the matching query.
            pickupCustomerAdapter.setWords(query.split(" "));
            pickupCustomerAdapter.setList(body.getCustomersWithDealerOrder());
            pickupCustomerAdapter.notifyDataSetChanged();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up finishes this screen directly instead of going through onBackPressed.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner class, so getView can use the activity's getResources. The list and the words are
     * replaced by reference through setList and setWords.
     */
    class PickupCustomerAdapter extends BaseAdapter{

        Context context = null;
        private String[] words;
        private final LayoutInflater layoutInflater;
        /**
         * Starts empty, so getCount is 0 until the first successful search calls setList.
         */
        List<CustomerInfoWithDealerOrderInfo> list = new ArrayList<CustomerInfoWithDealerOrderInfo>();

        public PickupCustomerAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return list.size();
        }

        public CustomerInfoWithDealerOrderInfo getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row position doubles as the item ID.
            return position;
        }

        // This is called when the framework needs the view
        // to be displayed in the list.
        // param position - position of the row/item in the list
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, so each call must set both the text and the
            // background again. Otherwise old values would stay on the reused row.
            if(convertView == null) {
                convertView = layoutInflater.inflate(R.layout.pickup_customer_search_row_layout, parent, false);
            }
            LinearLayout customerRowParent = (LinearLayout) convertView.findViewById(R.id.pdoCustomerSearchParent);
            TextView nameView = (TextView) convertView.findViewById(R.id.customerDetailTextView);
            // highlightSearchKey returns null before setWords is called. Rows only exist after
            // setList, which renderSearchResults always calls after setWords.
            nameView.setText(highlightSearchKey(getCustomerDetail(list.get(position))));
            // Even positions (0, 2, 4) get light gray and odd positions are reset to transparent,
            // which also clears gray left on a recycled row.
            if(position %2 == 0){
                customerRowParent.setBackgroundColor(getResources().getColor(R.color.lightGray));
            } else {
                customerRowParent.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

        /**
         * Builds two lines: the order number (if present) with the first and last name, then every
         * email followed by every phone, each followed by a space. Example: order "R12", Ann Lee,
         * with communications [P 555, E a@b] gives "R12 Ann Lee" then "a@b 555 ". Emails come
         * first whatever their order in the input.
         */
        private String getCustomerDetail(CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo) {
            StringBuilder customerDetail = new StringBuilder();
            if(customerInfoWithDealerOrderInfo.getDealerOrderInfo() != null && customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number() != null && ! customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number().isEmpty()) {
                customerDetail.append(customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number());
                customerDetail.append(" ");
            }
            if(customerInfoWithDealerOrderInfo.getCustomerInfo() != null && customerInfoWithDealerOrderInfo.getCustomerInfo().getFname() != null)
                customerDetail.append(customerInfoWithDealerOrderInfo.getCustomerInfo().getFname());
            // This space is always appended, so a missing first name leaves a leading or doubled
            // space.
            customerDetail.append(" ");
            if(customerInfoWithDealerOrderInfo.getCustomerInfo() != null && customerInfoWithDealerOrderInfo.getCustomerInfo().getLname() != null)
                customerDetail.append(customerInfoWithDealerOrderInfo.getCustomerInfo().getLname());
            // The line.separator system property gives the line break, so the row shows two lines.
            customerDetail.append(System.getProperty("line.separator"));

            List<Email> emailList = new ArrayList<Email>();
            List<Phone> phoneList = new ArrayList<Phone>();

            if(customerInfoWithDealerOrderInfo.getCustomerInfo() != null && customerInfoWithDealerOrderInfo.getCustomerInfo().getCommunications() != null) {
                for (CommunicationInfo communicationInfo : customerInfoWithDealerOrderInfo.getCustomerInfo().getCommunications()) {
                    // Types are compared without case, so "e" and "E" both mean email and "p" and
                    // "P" mean phone. Any other type, or a null type, is skipped.
                    if(communicationInfo.getCommType() != null && communicationInfo.getCommType().equalsIgnoreCase("E")) {
                        Email emailObj = new Email();
                        emailObj.setEmailAddress(communicationInfo.getCommValue());
                        emailObj.setLabel(communicationInfo.getCommLabel());
                        emailList.add(emailObj);
                    } else if (communicationInfo.getCommType() != null && communicationInfo.getCommType().equalsIgnoreCase("P")) {
                        Phone phoneObj = new Phone();
                        phoneObj.setPhoneNumber(communicationInfo.getCommValue());
                        phoneObj.setLabel(communicationInfo.getCommLabel());
                        phoneList.add(phoneObj);
                    }
                }
            }
            for(Email email : emailList) {
                customerDetail.append(email.getEmailAddress());
                customerDetail.append(" ");
            }
            for(Phone phone : phoneList) {
                customerDetail.append(phone.getPhoneNumber());
                customerDetail.append(" ");
            }

            return customerDetail.toString();
        }

        public void setList(List<CustomerInfoWithDealerOrderInfo> list) {
            this.list = list;
        }

        public void setWords(String[] words) {
            this.words = words;
        }

        /**
         * Returns null until setWords has been called. Matches are searched in the same plain
         * text the span is built from, so their offsets line up. Pattern.quote
         * makes characters such as "." or "+" match literally, and "(?i)" makes matching
         * case-insensitive.
         */
        private Spannable highlightSearchKey(String searchResultTxt) {
            Spannable span = null;
            if (words != null) {
                int len = words.length;
                span = new SpannableString(searchResultTxt);
                for (int i = 0; i < len; i++) {
                    Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(words[i]));
                    Matcher m = pattern.matcher(searchResultTxt);
                    while (m.find()) {
                        // A ColorStateList with a single empty state set matches every state, so
                        // matched text is always black. In the span, a null family and a size of
                        // -1 keep the row's own font family and size, and only the bold style is
                        // applied.
                        ColorStateList fcsl = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLACK});
                        span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, fcsl, null), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return span;
        }
    }
}
