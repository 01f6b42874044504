/*
 * Collects a customer's first and last name plus up to four phone numbers and four email
 * addresses, checks them, sends them through the create-customer service call and then opens the
 * next screen with the new customer. onCreate sizes the four-slot row arrays, reads the caller,
 * mileage and hangTag extras, binds the views and wires click handlers. The add buttons reveal
 * rows one at a time, and tapping a label opens a picker whose choices setUpLabelSelector rebuilds
 * from the labels no row shows yet. Save disables the button, validates the revealed rows, builds
 * the request and enqueues it; each validation failure and each response or failure callback
 * re-enables the button.
 */
package com.belmebex.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.model.Customer;
import com.belmebex.android.model.CustomerCreationResponse;
import com.belmebex.android.model.Email;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.SetCustomerRequest;
import com.belmebex.android.pickupDropoff.PdoCreateTrip;
import com.belmebex.android.services.VehicleInspectionService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Form for creating a customer with first and last name, up to four phones and up to four emails.
 * On success it opens the trip or vehicle screen. Each phone/email row is the same index across
 * the row, label, body and divider arrays.
 * CustomerCreationV3 overrides the create call and the screens opened after it for a multi-dealer dealer.
 */
public class CustomerCreation extends AppCompatActivity {

	@Inject VehicleInspectionService vehicleInspectionService;

	/**
	 * The whole string must match: a local part of letters, digits and _+&*- in dot-separated
	 * segments, an @, one or more domain labels each ending in a dot, then 2 to 7 letters.
	 */
	private static final String EMAIL_REGEX = "^[a-zA-Z0-9_+&*-]+(?:\\."+
			"[a-zA-Z0-9_+&*-]+)*@" +
			"(?:[a-zA-Z0-9-]+\\.)+[a-z" +
			"A-Z]{2,7}$";

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile(EMAIL_REGEX);

	EditText firstName, lastName;
	Button saveBtn;
	TableRow[] pRows;
	TextView[] pL;
	ImageView pA1, pA2, pA3, pA4, eA1, eA2, eA3, eA4;
	EditText[] pB;
	EditText[] eB;
	TableRow[] eRows;
	TextView[] eL;
	TableRow addPhoneBtn, addEmailBtn;
	View[] pDivider, eDivider;
	/**
	 * Count of revealed phone and email rows, 0 to 4; it is also the array index of the next row
	 * to reveal, and validation checks only indexes below it.
	 */
	int pIndex= 0, eIndex = 0;
	CharSequence[] pLabels, eLabels;
	/**
	 * Fixed label choices; setUpLabelSelector offers only those not already shown on a row,
	 * compared ignoring case.
	 */
	String[] pLabelSet= {"Cell", "Home", "Work", "iPhone"};
	String[] eLabelSet = {"Personal", "Office", "Home", "Work"};
	/**
	 * Scratch state for setUpLabelSelector's loop, reset there on each call and per label.
	 */
	int labelindex = 0;
	boolean plabelPresent = false, elabelPresent = false;
	List<Email> emailSet;
	List<Phone> phoneSet;
	/**
	 * Reused holders; createCustomer assigns new objects to them on each of its four passes.
	 */
	Email email;
	Phone phone;
	Customer customer;
	SetCustomerRequest setCustomerRequest;
	MatchingCustomer matchingCustomer;
	LinearLayout progressBar;
	/**
	 * True only when the caller extra equals pdo ignoring case; it picks the trip screen over the
	 * vehicle screen after saving.
	 */
	boolean fromPdo=false;
	/**
	 * Copied from the launching intent and forwarded to the vehicle screen; getStringExtra leaves
	 * them null when the intent lacks them.
	 */
	String mileage="";
	String hangTag="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_creation);
		Toolbar toolbar = (Toolbar) findViewById(R.id.custCreation_search_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Fills vehicleInspectionService through the app component; the create call in
		// createNewCustomerCall uses that field.
		MyApplication.get(this).getAppComponent().inject(this);
		// Four slots per array, matching the four rows bound in assignViews; index i in every
		// array refers to the same row.
		pRows = new TableRow[4];
		eRows = new TableRow[4];
		pDivider = new View[4];
		eDivider = new View[4];
		pL = new TextView[4];
		eL = new TextView[4];
		pB = new EditText[4];
		eB = new EditText[4];
		try{
			// A missing caller extra makes getStringExtra return null, so equalsIgnoreCase throws;
			// the catch logs it and fromPdo stays false.
			if(getIntent().getStringExtra("caller").equalsIgnoreCase("pdo")){
				fromPdo=true;
			}
		}catch(NullPointerException e){
			Timber.i(e);
		}
		mileage=getIntent().getStringExtra("mileage");
		hangTag=getIntent().getStringExtra("hangTag");
		// Views must be bound before the label lists are built from their text and before
		// listeners are attached to them.
		assignViews();
		assignArrowColors();
		setUpLabelSelector();
		setOnClickListners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the toolbar up arrow enabled above, acts as the back button.
		super.onBackPressed();
		return true;
	}

	private void assignViews(){
		firstName = (EditText) findViewById(R.id.firstName);
		lastName = (EditText) findViewById(R.id.lastName);
		saveBtn = (Button) findViewById(R.id.saveCustomer);
		pRows[0] = (TableRow) findViewById(R.id.pR1);
		pRows[1] = (TableRow) findViewById(R.id.pR2);
		pRows[2] = (TableRow) findViewById(R.id.pR3);
		pRows[3] = (TableRow) findViewById(R.id.pR4);
		pL[0] = (TextView) findViewById(R.id.phoneLabel1);
		pL[1] = (TextView) findViewById(R.id.phoneLabel2);
		pL[2] = (TextView) findViewById(R.id.phoneLabel3);
		pL[3] = (TextView) findViewById(R.id.phoneLabel4);
		pA1 = (ImageView) findViewById(R.id.phoneArrow1);
		pA2 = (ImageView) findViewById(R.id.phoneArrow2);
		pA3 = (ImageView) findViewById(R.id.phoneArrow3);
		pA4 = (ImageView) findViewById(R.id.phoneArrow4);
		pB[0] = (EditText) findViewById(R.id.phonebody1);
		pB[1] = (EditText) findViewById(R.id.phonebody2);
		pB[2] = (EditText) findViewById(R.id.phonebody3);
		pB[3] = (EditText) findViewById(R.id.phonebody4);
		pDivider[0] = findViewById(R.id.pDivider1);
		pDivider[1] = findViewById(R.id.pDivider2);
		pDivider[2] = findViewById(R.id.pDivider3);
		pDivider[3] = findViewById(R.id.pDivider4);
		eRows[0] = (TableRow) findViewById(R.id.eR1);
		eRows[1] = (TableRow) findViewById(R.id.eR2);
		eRows[2] = (TableRow) findViewById(R.id.eR3);
		eRows[3] = (TableRow) findViewById(R.id.eR4);
		eL[0] = (TextView) findViewById(R.id.emailLabel1);
		eL[1] = (TextView) findViewById(R.id.emailLabel2);
		eL[2] = (TextView) findViewById(R.id.emailLabel3);
		eL[3] = (TextView) findViewById(R.id.emailLabel4);
		eA1 = (ImageView) findViewById(R.id.emailArrow1);
		eA2 = (ImageView) findViewById(R.id.emailArrow2);
		eA3 = (ImageView) findViewById(R.id.emailArrow3);
		eA4 = (ImageView) findViewById(R.id.emailArrow4);
		eB[0] = (EditText) findViewById(R.id.emailBody1);
		eB[1] = (EditText) findViewById(R.id.emailBody2);
		eB[2] = (EditText) findViewById(R.id.emailBody3);
		eB[3] = (EditText) findViewById(R.id.emailBody4);
		eDivider[0] = findViewById(R.id.eDivider1);
		eDivider[1] = findViewById(R.id.eDivider2);
		eDivider[2] = findViewById(R.id.eDivider3);
		eDivider[3] = findViewById(R.id.eDivider4);
		addPhoneBtn = (TableRow) findViewById(R.id.addPhone);
		addEmailBtn = (TableRow) findViewById(R.id.addEmail);
		progressBar = (LinearLayout) findViewById(R.id.saveCustProgBar);
	}

	private void assignArrowColors(){
		if ("com.connect.android.app".contains("com.belmebex.android" + ".dsd")) {
			pA1.setImageResource(R.drawable.arrow_blue);
			pA2.setImageResource(R.drawable.arrow_blue);
			pA3.setImageResource(R.drawable.arrow_blue);
			pA4.setImageResource(R.drawable.arrow_blue);
			eA1.setImageResource(R.drawable.arrow_blue);
			eA2.setImageResource(R.drawable.arrow_blue);
			eA3.setImageResource(R.drawable.arrow_blue);
			eA4.setImageResource(R.drawable.arrow_blue);
		}
	}

	private void setOnClickListners(){
		addPhoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewPhone();
			}
		});

		addEmailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewEmail();
			}
		});

		// Each phone row's label and its arrow open the same picker for that row's index.
		pL[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(0);
			}
		});
		pA1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(0);
			}
		});

		pL[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(1);
			}
		});
		pA2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(1);
			}
		});

		pL[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(2);
			}
		});
		pA3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(2);
			}
		});

		pL[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(3);
			}
		});
		pA4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhoneLabelSelector(3);
			}
		});

		//For Emails

		eL[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(0);
			}
		});
		eA1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(0);
			}
		});

		eL[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(1);
			}
		});
		eA2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(1);
			}
		});

		eL[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(2);
			}
		});
		eA3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(2);
			}
		});

		eL[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(3);
			}
		});
		eA4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmailLabelSelector(3);
			}
		});

		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//Disabling save button on save button onClick...
				saveBtn.setEnabled(false);

				// Hides the keyboard before validating; any error here is only logged, so
				// validation still runs.
				try{
					View view = getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)
								getSystemService(Context.INPUT_METHOD_SERVICE);
						if(imm != null){
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}catch(Exception e){
					Timber.e(e);
				}
				// From here validateDetails is responsible for re-enabling the button, either on a
				// failed check or through the network callbacks.
				validateDetails();
			}
		});

	}

	/**
	 * Checks in order: first name, last name, each revealed phone, then each revealed email,
	 * stopping at the first failure with a toast. A revealed but empty phone row fails the length
	 * check and an empty email row fails the pattern, so either blocks saving. Only after every
	 * check passes does it show the progress bar and build the request.
	 */
	private void validateDetails() {
		if(firstName.getText().toString().isEmpty()){
			Toast.makeText(CustomerCreation.this,R.string.invalidFName, Toast.LENGTH_SHORT).show();

			//Re-enabling the button once execution is completed Or process interupted...
			saveBtn.setEnabled(true);

		}
		else if(lastName.getText().toString().isEmpty()){
			Toast.makeText(CustomerCreation.this, R.string.invalidLName, Toast.LENGTH_SHORT).show();

			//Re-enabling the save button once execution is completed Or process interupted...
			saveBtn.setEnabled(true);

		}else{
			for(int i=0;i<pIndex;i++){
				// Only the length is checked, not that the characters are digits: 0123456789
				// passes, while 012-345-6789 (12 characters) is rejected.
				if(pB[i].getText().toString().length() != 10){
					Toast.makeText(CustomerCreation.this, R.string.invalidPhone, Toast.LENGTH_SHORT).show();

					//Re-enabling the save button once execution is completed Or process interupted...
					saveBtn.setEnabled(true);

					return;
				}
			}
			for(int i=0;i<eIndex;i++){
				if(!emailValidator(eB[i].getText().toString())){
					Toast.makeText(CustomerCreation.this, R.string.invalidEMail, Toast.LENGTH_SHORT).show();

					//Re-enabling the save button once execution is completed Or process interupted...
					saveBtn.setEnabled(true);

					return;
				}
			}
			progressBar.setVisibility(View.VISIBLE);
			createCustomer();
		}
	}

	/**
	 * Builds new request objects and lists on each save, which keeps a retry after a failure from
	 * appending to earlier lists. Walks all four slots, not just the revealed ones, and adds only
	 * rows whose body has text; each entry takes its row's label text. Emails are marked ok to
	 * email, phones ok to call and ok to text.
	 */
	private void createCustomer() {
		customer = new Customer();
		setCustomerRequest = new SetCustomerRequest();
		matchingCustomer = new MatchingCustomer();
		emailSet = new ArrayList<>();
		phoneSet = new ArrayList<>();

		customer.setFirstName(firstName.getText().toString());
		customer.setLastName(lastName.getText().toString());

		for(int i=0;i<=3;i++){
			email = new Email();
			phone = new Phone();
			if(!eB[i].getText().toString().isEmpty()){
				email.setLabel(eL[i].getText().toString());
				email.setEmailAddress(eB[i].getText().toString());
				email.setOkToEmail(true);
				emailSet.add(email);
			}
			if(!pB[i].getText().toString().isEmpty()){
				phone.setLabel(pL[i].getText().toString());
				phone.setOkToCall(true);
				phone.setOkToText(true);
				// Prefixes +1 to the 10 characters checked in validateDetails: a body of
				// 0123456789 is sent as +10123456789.
				phone.setPhoneNumber("+1"+pB[i].getText().toString());
				phoneSet.add(phone);
			}
		}

		customer.setEmail(emailSet);
		customer.setPhone(phoneSet);

		setCustomerRequest.setCustomer(customer);
		createNewCustomer(setCustomerRequest);
	}

	private void createNewCustomer(SetCustomerRequest body) {
		// Retrofit on Android delivers these callbacks on the main thread, which the view updates
		// inside them rely on.
		createNewCustomerCall(body).enqueue(new Callback<CustomerCreationResponse>() {
			@Override
			public void onResponse(Call<CustomerCreationResponse> call, Response<CustomerCreationResponse> response) {
				if(response.isSuccessful()){
					//If API call is successful, Re-enabling the save button once execution is completed
					// Else in case of failure re-enable the button as well. Check in onFailure...
					saveBtn.setEnabled(true);

					// The server's id is stored on the customer built in createCustomer, which is
					// then wrapped in matchingCustomer for the next screen.
					customer.setCustomerId(response.body().getCustomerId());
					progressBar.setVisibility(View.GONE);

					matchingCustomer.setCustomer(customer);
					//Go to customer search vehicle activity...
					if(fromPdo){
						Intent pdoIntent=nextScreenIntent(PdoCreateTrip.class);
						pdoIntent.putExtra("matchingCustomer",matchingCustomer);
						startActivity(pdoIntent);
						// The trip path finishes this screen so back skips it; the vehicle path
						// below leaves it on the stack.
						finish();
					}else{
						Intent intent = nextScreenIntent(CustomerVehicleActivity.class);
						intent.putExtra("matchingCustomer", matchingCustomer);
						// The vehicle screen gets an empty vin with skipVinSearch set, plus
						// mileage and hangTag exactly as received at launch, which may be null.
						intent.putExtra("isAssignToCustomer", false);
						intent.putExtra("vin","");
						intent.putExtra("skipVinSearch",true);
						intent.putExtra("mileage", mileage);
						intent.putExtra("hangTag", hangTag);
						startActivity(intent);
					}
				}
				else{
					//Re-enabling save button once execution is completed Or process interupted...
					saveBtn.setEnabled(true);

					progressBar.setVisibility(View.GONE);
					// A response outside 2xx and a network failure both end with the same generic
					// toast and a re-enabled button, leaving the form filled so the user can save
					// again.
					Toast.makeText(CustomerCreation.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<CustomerCreationResponse> call, Throwable t) {
				//Re-enabling save button once execution is completed Or process interupted...
				saveBtn.setEnabled(true);

				progressBar.setVisibility(View.GONE);
				Toast.makeText(CustomerCreation.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The create call; CustomerCreationV3 sends it with its dealer's session.
	 */
	protected Call<CustomerCreationResponse> createNewCustomerCall(SetCustomerRequest body) {
		return vehicleInspectionService.createNewCustomer(body);
	}

	/**
	 * The intent for the screen opened after a customer is created (PdoCreateTrip or
	 * CustomerVehicleActivity); CustomerCreationV3 opens their multi-dealer twins.
	 */
	protected Intent nextScreenIntent(Class<?> screen) {
		return new Intent(this, screen);
	}

	private static boolean emailValidator(final String hex) {
		if (hex == null) {
			return false;
		}
		return EMAIL_PATTERN.matcher(hex).matches();
	}

	/**
	 * Rebuilds pLabels first, so the picker lists only labels no row shows, including this row's
	 * current one; choosing an item writes it to this row's label. With all four labels in use the
	 * list is empty and only Cancel shows.
	 */
	private void showPhoneLabelSelector(final int index){
		setUpLabelSelector();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose label");
		builder.setItems(pLabels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {	
				// item indexes pLabels as built when this dialog opened; the array is rebuilt only
				// by the next picker or add.
				pL[index].setText(pLabels[item]);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();              
			}
		});
		builder.show();
	}

	/**
	 * Works like the phone picker, but over eLabels and the email label views.
	 */
	private void showEmailLabelSelector(final int index){
		setUpLabelSelector();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose label");
		builder.setItems(eLabels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {	
				eL[index].setText(eLabels[item]);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();              
			}
		});
		builder.show();
	}

	/**
	 * Reveals the next hidden phone row and gives it the first unused label. After the first row,
	 * a new one appears only when the row above has text; once four rows are shown, further taps
	 * do nothing.
	 */
	private void addNewPhone(){
		if(pIndex <= 3){
			if(pIndex== 0){
				setUpLabelSelector();
				// Because setUpLabelSelector runs first, pLabels[0] is the first label in Cell,
				// Home, Work, iPhone order that no label view shows; with Cell on row one and no
				// other view showing a set label, row two gets Home.
				pL[pIndex].setText(pLabels[0]);
				pRows[pIndex].setVisibility(View.VISIBLE);
				pDivider[pIndex].setVisibility(View.VISIBLE);
				pIndex++;
			}else{
				if( !pB[pIndex-1].getText().toString().isEmpty()){
					setUpLabelSelector();
					pL[pIndex].setText(pLabels[0]);
					pRows[pIndex].setVisibility(View.VISIBLE);
					pDivider[pIndex].setVisibility(View.VISIBLE);
					pIndex++;
				}
			}
		}
	}

	/**
	 * Mirrors addNewPhone for email rows, using eIndex, eLabels and the email arrays.
	 */
	private void addNewEmail(){
		if(eIndex <= 3){
			if(eIndex== 0){
				setUpLabelSelector();
				eL[eIndex].setText(eLabels[0]);
				eRows[eIndex].setVisibility(View.VISIBLE);
				eDivider[eIndex].setVisibility(View.VISIBLE);
				eIndex++;
			}else{
				if( !eB[eIndex-1].getText().toString().isEmpty()){
					setUpLabelSelector();
					eL[eIndex].setText(eLabels[0]);
					eRows[eIndex].setVisibility(View.VISIBLE);
					eDivider[eIndex].setVisibility(View.VISIBLE);
					eIndex++;
				}
			}
		}
	}

	/**
	 * Rebuilds pLabels and eLabels. For each of the four set labels it scans all four label views,
	 * shown or hidden, ignoring case, and keeps the label only if none shows it, preserving the
	 * set's order. Example: phone labels showing Cell and Work give pLabels of Home, iPhone.
	 */
	private void setUpLabelSelector(){
		//Phone Label
		List<CharSequence> phoneLabelList = new ArrayList<>();
		List<CharSequence> emailLabelList = new ArrayList<>();
		labelindex=0;
		while(labelindex<=3){
			for(int i=0;i<=3;i++){
				if(pLabelSet[labelindex].equalsIgnoreCase(pL[i].getText().toString())){
					plabelPresent=true;
				}
				//Email Label
				if(eLabelSet[labelindex].equalsIgnoreCase(eL[i].getText().toString())){
					elabelPresent=true;
				}
			}
			if(!plabelPresent){
				phoneLabelList.add(pLabelSet[labelindex]);
			}
			if(!elabelPresent){
				emailLabelList.add(eLabelSet[labelindex]);
			}
			// The flags are cleared per label so that one match doesn't drop the labels after it.
			plabelPresent=false;
			elabelPresent=false;
			labelindex++;
		}
		pLabels = phoneLabelList.toArray(new CharSequence[phoneLabelList.size()]);
		eLabels = emailLabelList.toArray(new CharSequence[emailLabelList.size()]);
	}

}
