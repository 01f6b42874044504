package com.belmebex.android.pickupDropoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.activity.VinScanHere;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.vehicle.walkaround.CameraActivity;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Screen for setting up a pickup/drop-off trip. The user picks drivers, the service advisor, and
 * customer and loaner vehicles, and each choice is written into pdoEvent.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
	private TextView driver1Text;
	private TextView driver2Text;
	private TextView serviceAdvisorText;
	private CheckBox loanerReqChkBox;
	private TextView customerVehicleText;
	private TextView loanerVehicleText;
	private ImageView driver2icon;
	private CharSequence[] driver1;
	private CharSequence[] driver2;
	private CharSequence[] serviceAdvisorList;
	private List<DealerAssociateLiteExtended> serviceAdvBackupList;
	private List<DealerAssociateLiteExtended> driver1backupList;
	private List<DealerAssociateLiteExtended> driver2BackupList;
	private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
	/**
	 * Driver 2 and the loaner exclude each other. Selecting a second driver forces loanerRequired
	 * back to false.
	 */
	private Boolean loanerRequired = false;
	private Boolean driver2Selected = false;
	private MatchingCustomer matchingCustomer;
	private CharSequence[] inspectionType;
	private CharSequence[] custvehicles;

	private Boolean skipCustomer = false;
	/**
	 * Request codes for startActivityForResult. They must stay distinct so each returning result
	 * can be matched to its request.
	 */
	private int ADD_CUST_VEHICLE_REQ = 7;
	private int CUST_VEH_INSPECTION_REQ = 8;
	private int LOANER_VEH_INSPECTION_REQ = 9;
	private PickUpDropOffEvent pdoEvent;
	private Vehicle selectedCustomerVehicle = null;
	private Vehicle selectedLoanerVehicle = null;
	private Vehicle swappedLoanerVehicle = null;

	private CharSequence[] loanerInspectionType;
	
	/**
	 * Shows a picker for driver 1, driver 2 or the service advisor ("all"), depending on role.
	 * The backup lists keep the associates in the same order as the names shown.
	 */
	public void prepareAdvisorList(String role){
		ArrayList<CharSequence> driversNameArrayList = new ArrayList<CharSequence>();
		ArrayList<CharSequence> driversNameArrayList2 = new ArrayList<CharSequence>();
		ArrayList<CharSequence> serviceAdvisorNameArrayList = new ArrayList<CharSequence>();
		String dialogTitle="";
		serviceAdvBackupList = new ArrayList<DealerAssociateLiteExtended>();
		driver1backupList = new ArrayList<DealerAssociateLiteExtended>();
		driver2BackupList = new ArrayList<DealerAssociateLiteExtended>();
		//if I call this with name = Driver then show only the roles of drivers.	 
		if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))){
			dialogTitle = getResources().getString(R.string.pdo_chooseDriver1Label);
		}else if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))){
			dialogTitle = getResources().getString(R.string.pdo_chooseDriver2Label);
			
		}else if(role.equalsIgnoreCase("all")){
			dialogTitle = getResources().getString(R.string.pdo_chooseSaLabel);
		}

		// Each backup list gets an entry exactly when its name list does, so the dialog's "which"
		// index points at the same associate in both.
		for(DealerAssociateLiteExtended dealerAssociateLite:dealerAssociateLiteExtended){
			try{
				String roleAndName = dealerAssociateLite.getFname()+" "+dealerAssociateLite.getLname();

				// The driver already shown in the other slot is left out, so one associate cannot
				// be both drivers. The match is by full name, ignoring case, so every associate
				// with that name is left out.
				if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver1))&&dealerAssociateLite.getRoleName().equalsIgnoreCase("driver")&&
						!roleAndName.equalsIgnoreCase(driver2Text.getText().toString())){
					driver1backupList.add(dealerAssociateLite);
					driversNameArrayList.add(roleAndName);
				}
				if(role.equalsIgnoreCase(getResources().getString(R.string.pdo_driver2))&&dealerAssociateLite.getRoleName().equalsIgnoreCase("driver")&&
						!roleAndName.equalsIgnoreCase(driver1Text.getText().toString())){
					driver2BackupList.add(dealerAssociateLite);
					driversNameArrayList2.add(roleAndName);
				}
				if(role.equalsIgnoreCase("all")&&dealerAssociateLite.getRoleName().equalsIgnoreCase("Service Advisor")){
					serviceAdvBackupList.add(dealerAssociateLite);
					serviceAdvisorNameArrayList.add(roleAndName);
				}
			}catch(NullPointerException e){
				Timber.i(e);
			}
		}
		// Empty driver lists get one placeholder row so the picker is never blank. The service
		// advisor list gets no placeholder.
		if(driversNameArrayList.size()==0){
			driversNameArrayList.add(getResources().getString(R.string.pdo_noDriversAvailable));
		}if(driversNameArrayList2.size()==0){
			driversNameArrayList2.add(getResources().getString(R.string.pdo_noDriversAvailable));
		}
		driver1 = driversNameArrayList.toArray(new CharSequence[driversNameArrayList.size()]);
		driver2 = driversNameArrayList2.toArray(new CharSequence[driversNameArrayList2.size()]);
		serviceAdvisorList = serviceAdvisorNameArrayList.toArray(new CharSequence[serviceAdvisorNameArrayList.size()]);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(dialogTitle);
		// The item list is picked by comparing the title chosen above. A role that matches none of
		// the three leaves the dialog with only a title and Cancel.
		if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver1Label))){
			builder.setItems(driver1,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					driver1Text.setText(driver1[which]);

					// Picking the "select driver" row clears driver 1 from the event and restores
					// the italic placeholder.
					if(!driver1Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
						driver1Text.setTypeface(null, Typeface.NORMAL);
						pdoEvent.setDealerAssociateUUID(driver1backupList.get(which).getDealerAssociateUUID());
						pdoEvent.setDealerAssociateFirstName(driver1backupList.get(which).getFname());
						pdoEvent.setDealerAssociateLastName(driver1backupList.get(which).getLname());
						checkStartBtnState();
					}else{
						driver1Text.setText(getResources().getString(R.string.pdo_driver1));
						pdoEvent.setDealerAssociateUUID(null);
						pdoEvent.setDealerAssociateFirstName(null);
						pdoEvent.setDealerAssociateLastName(null);
						driver1Text.setTypeface(null, Typeface.ITALIC);
						checkStartBtnState();
					}

				}
			});
		}else if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseDriver2Label))){
			builder.setItems(driver2,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					driver2Text.setText(driver2[which]);

					if(!driver2Text.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectDriver))){
						pdoEvent.setmSecondaryDriverUUID(driver2BackupList.get(which).getDealerAssociateUUID());
						pdoEvent.setmSecondaryDriverFirstName(driver2BackupList.get(which).getFname());
						pdoEvent.setmSecondaryDriverLastName(driver2BackupList.get(which).getLname());
						driver2Text.setTypeface(null, Typeface.NORMAL);
						driver2Text.setTextColor(getResources().getColor(R.color.black));

						driver2icon.setColorFilter(getResources().getColor(R.color.black));
						driver2Selected = true;
						loanerReqChkBox.setTextColor(getResources().getColor(R.color.grayText));
						// A second driver and a loaner cannot both be set. Choosing driver 2
						// clears the loaner flag and checkbox and greys the checkbox. It swaps the
						// loaner placeholder text for the dealer-vehicle one and tells the user
						// why.
						if(loanerRequired){
							loanerRequired=false;
							loanerReqChkBox.setChecked(false);
							if(loanerVehicleText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_selectLoanerVeh))){
								loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));	
							}
							pdoEvent.setloanerVehicleRequired(false);
							showloaner2DriverModalMessage();						}	

						checkStartBtnState();
					}else{
						driver2Text.setText(getResources().getString(R.string.pdo_driver2));
						pdoEvent.setmSecondaryDriverUUID(null);
						pdoEvent.setmSecondaryDriverFirstName(null);
						pdoEvent.setmSecondaryDriverLastName(null);
						driver2Text.setTypeface(null, Typeface.ITALIC);
						// With no second driver, the loaner checkbox goes back to normal colour.
						loanerReqChkBox.setTextColor(getResources().getColor(R.color.black));
						driver2Selected = false;
						checkStartBtnState();
					}
				}
			});
		}else if(dialogTitle.equalsIgnoreCase(getResources().getString(R.string.pdo_chooseSaLabel))){
			builder.setItems(serviceAdvisorList,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					pdoEvent.setmServiceAdvisorUUID(serviceAdvBackupList.get(which).getDealerAssociateUUID());
					// The stored advisor name is the displayed "first last" string, not separate
					// name fields.
					pdoEvent.setServiceAdvisorName(serviceAdvisorList[which].toString());
					serviceAdvisorText.setText(serviceAdvisorList[which]);
					serviceAdvisorText.setTypeface(null, Typeface.NORMAL);
					checkStartBtnState();
				}
			});
		}
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		// The dialog closes only through an item or Cancel, not by tapping outside or pressing
		// back.
		builder.setCancelable(false);
		builder.show();


	}

	/**
	 * Offers a customer-vehicle or loaner inspection. The customer vehicle is scanned and needs a
	 * network connection; the loaner goes straight to the camera.
	 */
	public void showInspectionOptions(){
		List<String> inspectionNames = new ArrayList<String>();
		inspectionNames.add(getResources().getString(R.string.pdo_customerVehicle));
		inspectionNames.add(getResources().getString(R.string.pdo_LoanerVehicle));
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
		inspectionType = inspectionNames.toArray(new CharSequence[inspectionNames.size()]);
		builder.setItems(inspectionType,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Once set here, nothing in this class sets skipCustomer back to false.
				if(matchingCustomer==null){
					skipCustomer = true;
				}
				if(which ==0){
					//check if app has connectivity, if not then show a toast
					if(Utils.isNetworkAvailable(PdoTripDetails.this)){
						if("com.connect.android.app".contains("com.connect.android.app")){
							Intent j = new Intent(PdoTripDetails.this,VinScanNative.class);
							j.putExtra("pdoMatchingCustomer", matchingCustomer);
							j.putExtra("skipCustomer", skipCustomer);
							j.putExtra("fromPdo", true);
							// "vehicleIdentifier" is sent only when a customer vehicle is already
							// chosen, so the scan can start from it.
							if(selectedCustomerVehicle ==null )
								startActivityForResult(j,CUST_VEH_INSPECTION_REQ);
							else{
								j.putExtra("vehicleIdentifier", selectedCustomerVehicle);
								startActivityForResult(j,CUST_VEH_INSPECTION_REQ);
							}
						}else{
							Intent i = new Intent(PdoTripDetails.this,VinScanHere.class);
							i.putExtra("pdoMatchingCustomer", matchingCustomer);
							i.putExtra("skipCustomer", skipCustomer);
							i.putExtra("fromPdo", true);
							if(selectedCustomerVehicle ==null )
								startActivityForResult(i,CUST_VEH_INSPECTION_REQ);
							else{
								i.putExtra("vehicleIdentifier", selectedCustomerVehicle);
								startActivityForResult(i,CUST_VEH_INSPECTION_REQ);
							}
						}
					}else{
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noInternetBanner), 0).show();
					}

				}else if(which==1){

					// For a loaner swap the user also picks which loaner to inspect. Both choices
					// return with LOANER_VEH_INSPECTION_REQ, so the request code alone does not
					// tell them apart.
					if(pdoEvent.getRideType().equalsIgnoreCase("LOANER_SWAP")){
						List<String> loanerInspections = new ArrayList<String>();
						loanerInspections.add(getResources().getString(R.string.pdo_LoanerVehicle));
						loanerInspections.add(getResources().getString(R.string.pdo_LoanerSwapVeh));

						// This builder and the inner "which" below shadow the outer ones. They
						// belong to the second-level dialog.
						AlertDialog.Builder builder;
						builder = new AlertDialog.Builder(PdoTripDetails.this);
						builder.setTitle(getResources().getString(R.string.pdo_chooseInspecionType));
						loanerInspectionType = loanerInspections.toArray(new CharSequence[loanerInspections.size()]);
						builder.setItems(loanerInspectionType,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if(which ==0){
									Intent z = new Intent(PdoTripDetails.this,CameraActivity.class);
									z.putExtra("matchingCustomer", matchingCustomer);
									z.putExtra("inspectLoaner", true);
									z.putExtra("skipCustomer", skipCustomer);
									z.putExtra("fromPdo", true);
									if(selectedLoanerVehicle==null)
										startActivityForResult(z,LOANER_VEH_INSPECTION_REQ);
									else{
										z.putExtra("vehicleIdentifier", selectedLoanerVehicle);
										startActivityForResult(z,LOANER_VEH_INSPECTION_REQ);
									}
								}else if(which==1){
									// Unlike the other inspection intents, this one carries no
									// "skipCustomer" extra.
									Intent a = new Intent(PdoTripDetails.this,CameraActivity.class);
									a.putExtra("matchingCustomer", matchingCustomer);
									a.putExtra("inspectLoaner", true);
									a.putExtra("fromPdo", true);
									if(swappedLoanerVehicle == null)
										startActivityForResult(a,LOANER_VEH_INSPECTION_REQ);
									else{
										a.putExtra("vehicleIdentifier", swappedLoanerVehicle);
										startActivityForResult(a,LOANER_VEH_INSPECTION_REQ);
									}
								}
							}
						});
						builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							// Click action
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();

							}
						});
						builder.setCancelable(false);
						builder.show();
					}else{
						Intent intent = new Intent(PdoTripDetails.this,CameraActivity.class);
						intent.putExtra("matchingCustomer", matchingCustomer);
						intent.putExtra("inspectLoaner", true);
						intent.putExtra("skipCustomer", skipCustomer);
						intent.putExtra("fromPdo", true);
						if(selectedLoanerVehicle==null)
							startActivityForResult(intent,LOANER_VEH_INSPECTION_REQ);
						else{
							intent.putExtra("vehicleIdentifier", selectedLoanerVehicle);
							startActivityForResult(intent,LOANER_VEH_INSPECTION_REQ);
						}
					}



				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * Lists the matched customer's vehicles after an "add vehicle" row. With no matched customer
	 * or no vehicles, only that row is shown.
	 */
	public void showCustomerVehicle(){
		List<String> customerVehicles = new ArrayList<String>();
		// Row 0 is always "add vehicle", so the customer's vehicles start at row 1.
		customerVehicles.add(getResources().getString(R.string.pdo_addVehicleLabel));
		if(matchingCustomer!=null){
			if(matchingCustomer.getVehicles()!=null){
				if(matchingCustomer.getVehicles().size()>0){
					for(Vehicle vehicle : matchingCustomer.getVehicles()){
						customerVehicles.add(vehicle.getVehicleYear()+" "+vehicle.getVehicleMake()+" "+vehicle.getVehicleModel());
					}
				}
			}
		}

		custvehicles = customerVehicles.toArray(new CharSequence[customerVehicles.size()]);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(PdoTripDetails.this);
		builder.setTitle(getResources().getString(R.string.pdo_pickVehicleLabel));
		builder.setItems(custvehicles,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The add-vehicle row starts a scan whose result returns with
				// ADD_CUST_VEHICLE_REQ.
				if(which==0){
					addCustomerVehicle();
				}else{
					customerVehicleText.setText(String.valueOf(custvehicles[which]));
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					// The row index is one ahead of the vehicle index. For example, the third row
					// (which = 2) selects getVehicles().get(1).
					selectedCustomerVehicle = matchingCustomer.getVehicles().get(which-1);
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				}
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			// Click action
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Starts the VIN scan in add-vehicle mode for the matched customer.
	 */
	public void addCustomerVehicle(){
		if("com.connect.android.app".contains("com.connect.android.app")){
			Intent intent = new Intent(PdoTripDetails.this,VinScanNative.class);
			intent.putExtra("addCustVehicle", true);
			intent.putExtra("matchingCustomer", matchingCustomer);
			startActivityForResult(intent,ADD_CUST_VEHICLE_REQ );

		}else{
			Intent intent = new Intent(PdoTripDetails.this,VinScanHere.class);
			intent.putExtra("addCustVehicle", true);
			intent.putExtra("matchingCustomer", matchingCustomer);
			startActivityForResult(intent,ADD_CUST_VEHICLE_REQ );

		}

	}


}
