package com.belmebex.android.pickupDropoff.v3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickupDeliveryReportResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.VehicleConfig;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripReportRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import io.objectbox.Box;

import java.io.File;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Trip details screen for one pickup or delivery event. It gathers origin, destination, customer
 * vehicle, loaner and inspections through child activities and keeps pdoEvent in step with the
 * screen.
 */
public class PdoTripDetailsV3 extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

	/*
	 * layout page related variables
	 */
	private TextView originText, destinationText, customerVehicleText, loanerVehicleText, reportMiles, reportMins, paymentAmount, special_sign;

	private ImageButton callCustomerBtn;

	private RelativeLayout signatureParent;

	private FloatingActionMenu floatingMenu;

	private TableRow paymentReportRow;

	private View fabWhiteBackground;

	private RelativeLayout pdo_TripDetailsProgressBar;

	private CheckBox loanerReqChkBox;

	private TextView toolBarTitle, loanerSwapTextView1, loanerSwapTextView2;

	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;

	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

	private PickupDeliveryTripEvent pdoEvent;

	private MatchingCustomer matchingCustomer;

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Set only in onRequestPermissionsResult for request 10.
	 */
	private Boolean mLocationPermissionGranted = false;

	private LoanerVehicleModel loanerVehicleResponse;

	private File mImageFolder;

	/**
	 * Holds LOANER_REQ, LOANER_SWAP1_REQ or LOANER_SWAP2_REQ and picks which slot a
	 * SEARCH_LOANER_REQ result fills. Any other value makes that result change nothing.
	 */
	private int loanerType;

	private String custInspectionUUID = "", loanerInspectionUUID = "";

	private Boolean loanerSelected = false, loanerRequired = false;

	private Boolean loanerSwap1Selected = false, loanerSwap2Selected = false;

	private Boolean originSelected = false, destinationSelected = false;

	/**************
	 Activity  Request codes
	 */
	private int PLACE_PICKER_REQUEST_ORIGIN = 1;

	private int PLACE_PICKER_REQUEST_DEST = 2;

	private int ADD_CUST_VEHICLE_REQ = 7;

	private int LOANER_REQ = 4;

	private int SEARCH_LOANER_REQ = 3;

	private int LOANER_SWAP1_REQ = 5;

	private int LOANER_SWAP2_REQ = 6;

	private int CUST_VEH_INSPECTION_REQ = 8;

	private int LOANER_VEH_INSPECTION_REQ = 9;

	private Vehicle selectedCustomerVehicle = null;

	private Vehicle selectedLoanerVehicle = null, swappedLoanerVehicle = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PLACE_PICKER_REQUEST_ORIGIN) {
			if (resultCode == RESULT_OK) {
				Place place = PlacePicker.getPlace(this, data);
					pdoEvent.setOriginLocationLat(place.getLatLng().latitude);
					pdoEvent.setOriginLocationLon(place.getLatLng().longitude);
					pdoEvent.setOriginAddress(String.valueOf(place.getAddress()));
					originText.setTypeface(null, Typeface.NORMAL);
					// When the place name contains a degree sign, the address is shown instead of
					// the name. The event always stores the address either way.
					if(String.valueOf(place.getName()).contains("\u00b0")){
						originText.setText(place.getAddress());
					}else{
						originText.setText(place.getName());
					}
					originSelected = true;
					checkMustLeaveByStatus();
					checkStartBtnState();
			}
			// The progress bar is hidden whatever the result, so cancelling the picker also clears
			// it.
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		} else if (requestCode == PLACE_PICKER_REQUEST_DEST) {
			if (resultCode == RESULT_OK) {
				Place place = PlacePicker.getPlace(this, data);
				pdoEvent.setDestLocationLat(place.getLatLng().latitude);
				pdoEvent.setDestLocationLon(place.getLatLng().longitude);
				pdoEvent.setDestinationAddress(String.valueOf(place.getAddress()));
				destinationText.setTypeface(null, Typeface.NORMAL);
				if(String.valueOf(place.getName()).contains("\u00b0")){
					destinationText.setText(place.getAddress());
				}else{
					destinationText.setText(place.getName());
				}
				destinationSelected = true;
				checkMustLeaveByStatus();
				checkStartBtnState();
			}
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		} else if (requestCode == ADD_CUST_VEHICLE_REQ) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("searchVehicle", false)) {
					VehicleConfig vehicleConfig = (VehicleConfig) data.getSerializableExtra("vehicleConfig");
					Vehicle vehicle = new Vehicle();
					vehicle.setVehicleYear(vehicleConfig.getYear());
					vehicle.setVehicleMake(vehicleConfig.getMake());
					vehicle.setVehicleModel(vehicleConfig.getModel());
					// The vehicle is added to the customer's list as well as selected. On the
					// search path only year, make and model come from the config, so other Vehicle
					// fields keep their defaults.
					matchingCustomer.getVehicles().add(vehicle);
					String customerVehicle = vehicle.getVehicleYear() + " " + vehicle.getVehicleMake() + " " +
							vehicle.getVehicleModel();
					customerVehicleText.setText(customerVehicle);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					selectedCustomerVehicle = vehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				} else {
					Vehicle chosenVehicle = (Vehicle) data.getSerializableExtra("vehicleIdentifiers");
					matchingCustomer.getVehicles().add(chosenVehicle);
					String customerVehicle = chosenVehicle.getVehicleYear() + " " + chosenVehicle.getVehicleMake() + " " +
							chosenVehicle.getVehicleModel();
					customerVehicleText.setText(customerVehicle);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
					selectedCustomerVehicle = chosenVehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					checkStartBtnState();
				}

			}
		} else if (requestCode == SEARCH_LOANER_REQ) {
			if (resultCode == RESULT_OK) {
				if (data.getBooleanExtra("noLoanerSelected",false)) {
					if(loanerType == LOANER_REQ) {
						loanerSelected = false;
						loanerReqChkBox.setChecked(false);
						loanerRequired = false;
						loanerVehicleText.setText(getResources().getString(R.string.pdo_selectDealerVeh));
						loanerVehicleText.setTypeface(null, Typeface.ITALIC);
						pdoEvent.setLoanerModel(null);
						pdoEvent.setLoanerVehicleUuid(null);
						pdoEvent.setLoanerDescription(null);
						selectedLoanerVehicle = null;
						checkStartBtnState();
					} else if (loanerType == LOANER_SWAP1_REQ) {
						loanerSwap1Selected = false;
						pdoEvent.setLoanerModel(null);
						pdoEvent.setLoanerVehicleUuid(null);
						pdoEvent.setLoanerDescription(null);
						loanerSwapTextView1.setText(getResources().getString(R.string.pdo_LoanerVehicle));
						loanerSwapTextView1.setTypeface(null,Typeface.ITALIC);
						selectedLoanerVehicle = null;
						checkStartBtnState();
					} else if (loanerType == LOANER_SWAP2_REQ) {
						loanerSwap2Selected = false;
						loanerSwapTextView2.setText(getResources().getString(R.string.pdo_LoanerSwapVeh));
						loanerSwapTextView2.setTypeface(null,Typeface.ITALIC);
						pdoEvent.setSwappedLoanerDescription(null);
						pdoEvent.setSwappedLoanerVehicleUuid(null);
						swappedLoanerVehicle = null;
						checkStartBtnState();
					}

				} else {
					// "loaner" is the label shown for the chosen vehicle, and
					// loanerVehicleResponse supplies the data stored on the event.
					String loaner = data.getStringExtra("loaner");
					loanerVehicleResponse =
							(LoanerVehicleModel) data.getSerializableExtra("loanerVehicle");
					if (loanerType == LOANER_REQ) {
						loanerSelected = true;
						selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setLoanerModel(
									loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
							// When a model is present, this reads the first entry of the dealer
							// loaner list, so that list must hold at least one entry. When the
							// model is null, the event's loaner fields are left as they were and
							// the start button is not rechecked.
							pdoEvent.setLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
						loanerVehicleText.setText(loaner);
						loanerVehicleText.setTypeface(null, Typeface.NORMAL);
					} else if (loanerType == LOANER_SWAP1_REQ) {
						loanerSwap1Selected = true;
						selectedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						loanerSwapTextView1.setText(loaner);
						loanerSwapTextView1.setTypeface(null, Typeface.NORMAL);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setLoanerModel(
									loanerVehicleResponse.getModel().isEmpty() ? null : loanerVehicleResponse.getModel());
							pdoEvent.setLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
					} else if (loanerType == LOANER_SWAP2_REQ) {
						// The second swap vehicle must differ from the first. The check compares
						// the returned label with the text shown for swap 1, ignoring case, and
						// returns before any state changes, so swap 2 keeps its previous
						// selection.
						if (loaner.equalsIgnoreCase(loanerSwapTextView1.getText().toString())) {
							Toast.makeText(this, R.string.pdo_loanerSwapSame, Toast.LENGTH_SHORT).show();
							return;
						}
						loanerSwap2Selected = true;
						swappedLoanerVehicle = prepareVehicle(loanerVehicleResponse);
						loanerSwapTextView2.setTypeface(null,Typeface.NORMAL);
						loanerSwapTextView2.setText(loaner);
						if (loanerVehicleResponse.getModel() != null) {
							pdoEvent.setSwappedLoanerVehicleUuid(
									loanerVehicleResponse.getDealerLoanerVehicleList().get(0).getUuid());
							String loanerDesc = loanerVehicleResponse.getYear() + " " +
									loanerVehicleResponse.getMake() + " " + loanerVehicleResponse.getModel();
							pdoEvent.setSwappedLoanerDescription(loanerDesc);
							checkStartBtnState();
						}
					}
				}
			}
		} else if (requestCode == CUST_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				custInspectionUUID = data.getStringExtra("inspectionUUID");
				Vehicle chosenVehicle = (Vehicle) data.getSerializableExtra("vehicle");

				// Only ids without the "offlineInspection_" prefix go on the event. Prefixed ids
				// are queued in PdoSyncDb with the event uuid, and inspectLoaner is false here and
				// true for the loaner inspection.
				if (!custInspectionUUID.startsWith("offlineInspection_")) {
					pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
				} else {
					// offline inspection: remember it so it can be synced later
					Box pdoSyncDbBox = MyApplication.get(PdoTripDetailsV3.this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb pdoSyncDb = new PdoSyncDb();
					pdoSyncDb.setInspectLoaner(false);
					pdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					pdoSyncDb.setOfflineInspectionID(custInspectionUUID);
					pdoSyncDbBox.put(pdoSyncDb);
				}
				if (custInspectionUUID == null) {
					custInspectionUUID = "";
				}
				if (chosenVehicle != null) {
					selectedCustomerVehicle = chosenVehicle;
					pdoEvent.setVehicleIdentifiers(selectedCustomerVehicle);
					// Null parts are skipped along with their trailing space, e.g. year 2018, make
					// null, model "X", VIN null gives "2018 X". A VIN is appended right after the
					// model.
					customerVehicleText.setText(
							(pdoEvent.getVehicleIdentifiers().getVehicleYear() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleYear() + " ")
									+ (pdoEvent.getVehicleIdentifiers().getVehicleMake() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleMake() + " ")
									+ (pdoEvent.getVehicleIdentifiers().getVehicleModel() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVehicleModel())
									+ (pdoEvent.getVehicleIdentifiers().getVin() == null ? "" :
									pdoEvent.getVehicleIdentifiers().getVin())
					);
					customerVehicleText.setTypeface(null, Typeface.NORMAL);
				}
				checkStartBtnState();

			} else {
				Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				loanerInspectionUUID = data.getStringExtra("inspectionUUID");
				if (!loanerInspectionUUID.startsWith("offlineInspection_")) {
					pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
				} else {
					// offline inspection: remember it so it can be synced later
					Box pdoSyncDbBox = MyApplication.get(PdoTripDetailsV3.this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb pdoSyncDb = new PdoSyncDb();
					pdoSyncDb.setInspectLoaner(true);
					pdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					pdoSyncDb.setOfflineInspectionID(loanerInspectionUUID);
					pdoSyncDbBox.put(pdoSyncDb);
				}
				if (loanerInspectionUUID == null) {
					loanerInspectionUUID = "";
				}
				checkStartBtnState();
			} else {
				Toast.makeText(this, R.string.pdo_noInspection, Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == 199) {
			// result of the location settings request
			switch (resultCode) {
				case Activity.RESULT_OK: {
					moveToNavigation();
					break;
				}
				case Activity.RESULT_CANCELED: {
					Toast.makeText(this, "Location service disabled.", Toast.LENGTH_LONG).show();
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	/**
	 * Copies VIN, year, model, make and latest mileage. Null values stay null, and every other
	 * Vehicle field keeps its default.
	 */
	public Vehicle prepareVehicle(LoanerVehicleModel loanerResponse) {
		Vehicle loanerVehicle = new Vehicle();
		loanerVehicle.setVin(loanerResponse.getVin() != null ? loanerResponse.getVin() : null);
		loanerVehicle.setVehicleYear(loanerResponse.getYear() != null ? loanerResponse.getYear() : null);
		loanerVehicle.setVehicleModel(loanerResponse.getModel() != null ? loanerResponse.getModel() : null);
		loanerVehicle.setVehicleMake(loanerResponse.getMake() != null ? loanerResponse.getMake() : null);
		loanerVehicle.setEstimatedMileage(
				loanerResponse.getLatestMileage() != null ? loanerResponse.getLatestMileage() : null);
		return loanerVehicle;
	}

	private void createSignatureFolder() {
		// The path is <external storage>/Pictures/mK Inspection/Pictures/. mkdirs creates any
		// missing parent folders and runs only when the folder is absent.
		mImageFolder = new File(Environment.getExternalStorageDirectory().getPath() +
				File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" + File.separator);
		if (!mImageFolder.exists()) mImageFolder.mkdirs();
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 10:
				// An empty grantResults, as from an interrupted request, is treated as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					mLocationPermissionGranted = true;
					// The location client is built and connected only after the location
					// permission is granted, with this activity receiving its callbacks.
					mGoogleApiClient = new GoogleApiClient.Builder(this)
							.addApi(LocationServices.API)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.build();
					mGoogleApiClient.connect();
				} else {
					mLocationPermissionGranted = false;
					Toast.makeText(this,
							getResources().getString(R.string.pdo_signaturePermissionDenied),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 20:
				// Request 20 gates the signature pad. On grant the pad replaces the normal view:
				// the title changes, the call button and FAB overlay are hidden, and the menu
				// closes.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					signatureParent.setVisibility(View.VISIBLE);
					toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
					callCustomerBtn.setVisibility(View.GONE);
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				} else {
					Toast.makeText(this, getResources().getString(R.string.pdo_signaturePermissionDenied),
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	private void  processPaymentReport()
	{
		// Null and empty driver uuids both end up as empty strings, so the comparisons below never
		// see null.
		String secondaryDriverUUID="";
		String primaryDriverUUID="";
		if(pdoEvent.getSecondaryDriverUUID()!=null){
			if (!pdoEvent.getSecondaryDriverUUID().isEmpty()) {
				secondaryDriverUUID = pdoEvent.getSecondaryDriverUUID();
			}
		}
		if(pdoEvent.getPrimaryDriverUUID()!=null){
			if (!pdoEvent.getPrimaryDriverUUID().isEmpty()) {
				primaryDriverUUID = pdoEvent.getPrimaryDriverUUID();
			}
		}
		// The report is fetched only when this associate is the primary or secondary driver and
		// that driver's trip is complete. The primary driver is checked first, so an associate
		// matching both uses the primary status.
		if(primaryDriverUUID.equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
			if(pdoEvent.getTripCompleteStatus(primaryDriverUUID)){
				fetchPaymentReport();
			}
		}else if(secondaryDriverUUID.equalsIgnoreCase(dealerAssociateLiteMobileDb.getUuid())){
			if(pdoEvent.getTripCompleteStatus(secondaryDriverUUID)){
				fetchPaymentReport();
			}
		}
	}

	private void  fetchPaymentReport()
	{
		// Shown here and hidden in both callbacks.
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

		PickupDeliveryTripReportRequest pickupDeliveryTripRequest = new PickupDeliveryTripReportRequest();
		pickupDeliveryTripRequest.setDepartmentUUID(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
		pickupDeliveryTripRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));

		vehiclePickUpDropOffService.getPickupDeliveryPaymentReportV3(dealerAssociateLiteMobileDb.getUuid(), pdoEvent.getEventUUID(), pickupDeliveryTripRequest).enqueue(new Callback<PickupDeliveryReportResponse>() {
			@Override
			public void onResponse(Call<PickupDeliveryReportResponse> call, Response<PickupDeliveryReportResponse> response) {
				if (response.code() == 200) {
					if(response!=null&&response.body()!=null){
						// A null total shows "--", and otherwise the amount is prefixed with "$ ".
						paymentAmount.setText((response.body().getTotalAmount() != null ? "$ " + response.body().getTotalAmount() : "--"));
						reportMiles.setText(response.body().getDistanceTravelled() != null ? String.valueOf(response.body().getDistanceTravelled()+" miles") : "N.A.");
						reportMins.setText(response.body().getTotalTime() != null ? String.valueOf(response.body().getTotalTime()+" mins") : "N.A.");
						// The marker is tied to the literal "N.A." set just above. It shows only
						// when both distance and time are known, e.g. 12.5 and 30 give "12.5
						// miles" and "30 mins" with the marker visible.
						if(reportMiles.getText().toString().equalsIgnoreCase("N.A.") || reportMins.getText().toString().equalsIgnoreCase("N.A.")){
							special_sign.setVisibility(View.GONE);
						}else{
							special_sign.setVisibility(View.VISIBLE);
						}
						paymentReportRow.setVisibility(View.VISIBLE);
					}
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
				}
				// Any response code hides the progress bar, and onFailure hides it too, so it
				// never stays up after the call ends.
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Call<PickupDeliveryReportResponse> call, Throwable t) {
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);
			}
		});
	}

}
