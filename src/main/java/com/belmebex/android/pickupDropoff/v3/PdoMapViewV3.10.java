package com.belmebex.android.pickupDropoff.v3;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.PickupDeliveryVehicleOfflineDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSignatureV3Db;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.GetTripByTripUUIDRequest;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripsResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.SavePickupDeliveryTripResponse;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.UpdatePickupDeliveryTripEventRequest;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.DirectionsParser;
import com.belmebex.android.utils.FloatingOverMapIconServiceV3;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import io.objectbox.Box;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Map screen for one pickup or delivery trip event. It handles route drawing, destination and
 * origin picking, signature upload and vehicle inspections, and pushes each change to the server
 * through updateVehicle.
 */
public class PdoMapViewV3 extends FragmentActivity implements OnMapReadyCallback, LocationListener {
    /**
     * This is static so it is shared by every instance. Whichever instance stops the floating icon
     * service clears it.
     */
    public static boolean isFloatingIconServiceAlive=false;
	/**UI elements*/
	private TextView pdo_map_title;
	private TextView pdo_address;
	private TextView pdo_address_new;
	private TextView originAddress;
    private RelativeLayout signatureParent;
	private RelativeLayout vehicleSelector;
    private SignatureView signatureView;
	private RelativeLayout pdo_MapProgressBar;
	/**Status of event*/
	private Boolean startInboundTrip;
	private String mapTitle;

	/**map for pin point*/
	private GoogleMap mMap;

	private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;
	private PickupDeliveryTripEvent pdoEvent;

	private Double originLat;
	private Double originLng;
	private Boolean updateAddress=false;
	private Boolean updateSignature=false;
	private Boolean updateInspection=false;
	private Boolean updateOrigin=false;
	private boolean uploadSignature=false;
	private boolean uploadCustInspection=false;
	private boolean uploadLoanerInspection=false;
	private int PLACE_PICKER_DEST_REQUEST = 7;
	private int PLACE_PICKER_ORIGIN_REQUEST = 657;
	private int CUST_VEH_INSPECTION_REQ=8;
	private int LOANER_VEH_INSPECTION_REQ=9;
	private String mImageFileName=null;
	private String originUpdatedAddress="";
	private String custInspectionUUID="";
	private String loanerInspectionUUID ="";

	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;
	@Inject
	PdoUploadSignatureService pdoUploadSignatureService;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Continues the status change only if overlay permission was granted.
	    // Settings.canDrawOverlays needs API 23, hence the RequiresApi annotation.
	    if(requestCode == 111){
			if(Settings.canDrawOverlays(this)) {
				changeEventStatus();
			}
		}else if(requestCode==1234){
			if(startInboundTrip) {
				pdo_map_title.setText("INBOUND");
			}else{
				pdo_map_title.setText("OUTBOUND");
			}
			configureNavigationOverActions();
			try {
				if (isFloatingIconServiceAlive){
					stopService(new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class));
					isFloatingIconServiceAlive=false;
				}
			}catch (Exception e){
				Timber.i(e);
				isFloatingIconServiceAlive=false;
			}
		}else if(requestCode==4321){

			if(startInboundTrip) {
				pdo_map_title.setText("INBOUND");
			}else{
				pdo_map_title.setText("OUTBOUND");
			}
			configureNavigationOverActions();
			if (isFloatingIconServiceAlive){
				stopService(new Intent(PdoMapViewV3.this, FloatingOverMapIconServiceV3.class));
				isFloatingIconServiceAlive=false;
			}
		}else if (requestCode == PLACE_PICKER_DEST_REQUEST) {
        	if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
				pdoEvent.setDestLocationLat(place.getLatLng().latitude);
				pdoEvent.setDestLocationLon(place.getLatLng().longitude);
				pdoEvent.setDestinationAddress(String.valueOf(place.getAddress()));
				// A place name containing a degree sign reads like coordinates, so the address is
				// shown instead.
				if(String.valueOf(place.getName()).contains("°")) {
                    pdo_address.setText(place.getAddress());
                    pdo_address_new.setText(place.getAddress());
                }else{
				    pdo_address.setText(place.getName());
                    pdo_address_new.setText(place.getName());
                }
				// This flag makes a successful updateVehicle redraw the route rather than advance
				// the event status.
				updateAddress=true;
				updateVehicle();
        	}
			
		}else if(requestCode == PLACE_PICKER_ORIGIN_REQUEST){

    		if(resultCode == Activity.RESULT_OK){
                Place place = PlacePicker.getPlace(this, data);
				// The picked origin stays on this screen and is not written to pdoEvent.
				// getDeviceLocation redraws from it.
				updateOrigin=true;
				originLat=place.getLatLng().latitude;
				originLng=place.getLatLng().longitude;
				originUpdatedAddress = String.valueOf(place.getAddress());
				if(String.valueOf(place.getName()).contains("°")){
				    originAddress.setText(place.getAddress());
                }else{
				    originAddress.setText(place.getName());
                }
				getDeviceLocation();
			}
		}
		else if (requestCode == CUST_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				custInspectionUUID = data.getStringExtra("inspectionUUID");
				Vehicle possibleVehicle=(Vehicle) data.getSerializableExtra("vehicle");
				// Inspections saved without a connection carry the "offlineInspection_" prefix.
				// They are queued in PdoSyncDb for later sync instead of being attached now.
				if(!custInspectionUUID.startsWith("offlineInspection_")) {
					uploadCustInspection=true;
					// The event is fetched again before the inspection id is attached, so the
					// update goes against the latest server copy.
					fetchOnlyPdoEvent(possibleVehicle);
				}else{
					Box<PdoSyncDb> pdoSyncDbBox=MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb recordPdoSyncDb=new PdoSyncDb();
					recordPdoSyncDb.setInspectLoaner(false);
					recordPdoSyncDb.setMultiDealer(true);
					recordPdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					recordPdoSyncDb.setOfflineInspectionID(custInspectionUUID);
					// The VIN is stored only when present, so the offline sync can still link the
					// customer vehicle to this event.
					if(possibleVehicle!=null && possibleVehicle.getVin()!=null) {
						Box<PickupDeliveryVehicleOfflineDataDb> pickupDeliveryVehicleOfflineDataDbBox = MyApplication.get(this).getBoxStore().boxFor(PickupDeliveryVehicleOfflineDataDb.class);
						PickupDeliveryVehicleOfflineDataDb offlineDataDb = new PickupDeliveryVehicleOfflineDataDb();
						offlineDataDb.setCustomerVIN(possibleVehicle.getVin());
						offlineDataDb.setMultiDealer(true);
						offlineDataDb.setEventUUID(pdoEvent.getEventUUID());
						pickupDeliveryVehicleOfflineDataDbBox.put(offlineDataDb);
					}
					pdoSyncDbBox.put(recordPdoSyncDb);
				}
			}
		}
		else if (requestCode == LOANER_VEH_INSPECTION_REQ) {
			if (resultCode == RESULT_OK) {
				loanerInspectionUUID = data.getStringExtra("inspectionUUID");
				if(!loanerInspectionUUID.startsWith("offlineInspection_")) {
					uploadLoanerInspection =true;
					// A loaner inspection carries no customer vehicle, hence null.
					fetchOnlyPdoEvent(null);
				}else{
					Box<PdoSyncDb> pdoSyncDbBox=MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);
					PdoSyncDb recordPdoSyncDb=new PdoSyncDb();
					recordPdoSyncDb.setInspectLoaner(true);
					recordPdoSyncDb.setMultiDealer(true);
					recordPdoSyncDb.setPdoEventUUID(pdoEvent.getEventUUID());
					recordPdoSyncDb.setOfflineInspectionID(loanerInspectionUUID);
					pdoSyncDbBox.put(recordPdoSyncDb);
				}
			}
		}
		else {
    		super.onActivityResult(requestCode, resultCode, data);
    	}
	}






	public class TaskRequestDirections extends AsyncTask<String, Void, String>
	{

		@Override
		protected String doInBackground(String... mapsApiDirectionsUrl)
		{
			// An IO failure yields "". TaskParser then fails to parse it, returns null, and the
			// directions-unavailable toast is shown.
			String responseString = "";
			try
			{
				responseString = requestDirection(mapsApiDirectionsUrl[0]);
			}
			catch (IOException e) {
				Timber.i(e);
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			//Parse json here
			new TaskParser().execute(result);
		}
	}

	public class TaskParser extends AsyncTask<String, Void, List<List<HashMap<String, String>>> > {

		@Override
		protected List<List<HashMap<String, String>> > doInBackground(String... jsonData) {

			JSONObject jsonObject;
			List<List<HashMap<String, String>>> routes = null;
			try
			{
				jsonObject = new JSONObject(jsonData[0]);
				DirectionsParser directionsParser = new DirectionsParser();
				routes = directionsParser.parse(jsonObject);
			} catch (JSONException e) {
				Timber.i(e);
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {

			PolylineOptions polylineOptions = null;

			if(result != null)
			{
				// polylineOptions is replaced on each pass, so only the last route in the result
				// is drawn.
				for (List<HashMap<String, String>> path : result) {
					ArrayList<LatLng> points = new ArrayList<>();
					polylineOptions = new PolylineOptions();

					for (HashMap<String, String> point : path) {
						// The "lat" and "lon" keys are the ones DirectionsParser fills for each
						// point.
						double lat = Double.parseDouble(point.get("lat"));
						double lon = Double.parseDouble(point.get("lon"));

						points.add(new LatLng(lat, lon));
					}

					polylineOptions.addAll(points);
					polylineOptions.width(15);
					polylineOptions.color(getResources().getColor(R.color.pdo_blue));
					polylineOptions.geodesic(true);
				}

				// An empty route list leaves polylineOptions null, so the location flow runs again
				// instead of drawing.
				if (polylineOptions != null)
					mMap.addPolyline(polylineOptions);
				else
					getDeviceLocation();
			}
			else
			{
				Toast.makeText(PdoMapViewV3.this, R.string.pdo_directionsUnavailable, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String requestDirection(String mapsApiDirectionsUrl) throws IOException{

		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		String responseString = "";

		try{
			URL url = new URL(mapsApiDirectionsUrl);
			urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer stringbuffer = new StringBuffer();
			String line;
			// Lines are joined without separators, which is enough for a JSON body.
			while ((line = reader.readLine()) != null)
			{
				stringbuffer.append(line);
			}
			responseString = stringbuffer.toString();
			reader.close();
			isr.close();
		}
		catch (Exception e)
		{
			// Errors are logged and "" is returned, which callers treat as no directions.
			Timber.i(e);
		}
		finally
		{
			if(inputStream != null)
				inputStream.close();
			urlConnection.disconnect();
		}
		return responseString;
	}


	/**
	 * Brings the existing instance to the front instead of stacking a new one, then restores the
	 * trip title and actions.
	 */
	public class GetFloatingIconClick extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i=new Intent(PdoMapViewV3.this,PdoMapViewV3.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PdoMapViewV3.this.startActivity(i);
			if(startInboundTrip) {
				pdo_map_title.setText("INBOUND");
			}else{
				pdo_map_title.setText("OUTBOUND");
			}
			configureNavigationOverActions();
        }
    }



	private void uploadSignature(){
		if(Utils.isNetworkAvailable(this)) {
			pdo_MapProgressBar.setVisibility(View.VISIBLE);
			// mImageFileName must already point to the saved signature image.
			final File file = new File(mImageFileName);
			RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
			MultipartBody.Part imageFile = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
			// The session id travels in a "kid=" header value.
			Call<UploadResponse> uploadSignatureCall = pdoUploadSignatureService.uploadPdoSignature("uploadFile", imageFile, "kid=" + dealerAssociateLiteMobileDb.getSessionID());
			uploadSignatureCall.enqueue(new Callback<UploadResponse>() {
				@Override
				public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
					if(response.code()==200){
						pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());
						updateSignature = true;
						// The local file is deleted only after a 200. Every other outcome keeps it
						// for the offline queue.
						file.delete();
						updateVehicle();
					}else{
						uploadSignatureOfflineHandeler();
					}
				}

				@Override
				public void onFailure(Call<UploadResponse> call, Throwable t) {
					Timber.i(t);
					uploadSignatureOfflineHandeler();
				}
			});
		}else{
			uploadSignatureOfflineHandeler();
		}
	}



	/**
	 * Queues the signature with its event UUID, local file path and session id for a later upload.
	 * The pad is then closed as though the upload had succeeded.
	 */
	private void uploadSignatureOfflineHandeler(){
		Box<PdoSignatureV3Db> pdoSignatureDbBox= MyApplication.get(this).getBoxStore().boxFor(PdoSignatureV3Db.class);
		PdoSignatureV3Db pdoSignatureDb=new PdoSignatureV3Db();
		pdoSignatureDb.setPdoSignatureEventUUID(pdoEvent.getEventUUID());
		pdoSignatureDb.setLocalSignatureFileUrl(mImageFileName);
		pdoSignatureDb.setSessionID(dealerAssociateLiteMobileDb.getSessionID());
		pdoSignatureDbBox.put(pdoSignatureDb);
		pdo_MapProgressBar.setVisibility(View.GONE);
		updateSignature=false;
		signatureView.clearCanvas();
		if(signatureParent.getVisibility()==View.VISIBLE){
			signatureParent.setVisibility(View.GONE);
			signatureView.clearCanvas();
			pdo_map_title.setText(mapTitle);
		}
	}


	/**
	 * Re-reads the event, then applies whatever the upload flags ask for. Each flag is cleared
	 * before its action runs, so a later callback does not repeat it.
	 */
	public void fetchOnlyPdoEvent(final Vehicle possibleVehicle){
		if(Utils.isNetworkAvailable(this)){
			pdo_MapProgressBar.setVisibility(View.VISIBLE);
			GetTripByTripUUIDRequest getTripByTripUUIDRequest=new GetTripByTripUUIDRequest();
			getTripByTripUUIDRequest.setDealerUUID(dealerAssociateLiteMobileDb.dealer.getTarget().getUuid());
			List<String> departmentUUIDList=new ArrayList<>();
			departmentUUIDList.add(dealerAssociateLiteMobileDb.dealerDepartment.getTarget().getUuid());
			getTripByTripUUIDRequest.setDealerDepartmentUUIDList(departmentUUIDList);
			Call<PickupDeliveryTripsResponse> fetchTripCall=vehiclePickUpDropOffService.fetchEventV3(pdoEvent.getEventUUID(),getTripByTripUUIDRequest);
			fetchTripCall.enqueue(new Callback<PickupDeliveryTripsResponse>() {
				@Override
				public void onResponse(Call<PickupDeliveryTripsResponse> call, Response<PickupDeliveryTripsResponse> response) {
					pdo_MapProgressBar.setVisibility(View.GONE);
					if(response.code()==200){
						// The first trip in the response is taken as this event.
						pdoEvent=response.body().getPickupDeliveryTripsList().get(0);
						if(uploadSignature){
							uploadSignature=false;
							uploadSignature();
						}
						if(uploadCustInspection){
							uploadCustInspection=false;
							pdoEvent.setCustomerVehicleInspectionId(custInspectionUUID);
							pdoEvent.setVehicleIdentifiers(possibleVehicle);
							// The null check comes after the id is set on the event, so a null id
							// is still sent.
							if(custInspectionUUID==null){
								custInspectionUUID="";
							}
							updateInspection = true;
							updateVehicle();
						}
						if(uploadLoanerInspection){
							uploadLoanerInspection=false;
							pdoEvent.setLoanerVehicleInspectionId(loanerInspectionUUID);
							if(loanerInspectionUUID==null){
								loanerInspectionUUID="";
							}
							updateInspection = true;
							updateVehicle();
						}
					}else{
						// On a non-200 response, a failure or no network, only a pending signature
						// upload goes ahead. Pending inspection flags stay set.
						if(uploadSignature){
							uploadSignature=false;
							uploadSignature();
						}
					}
				}

				@Override
				public void onFailure(Call<PickupDeliveryTripsResponse> call, Throwable t) {
					Timber.i(t);
					if(uploadSignature){
						uploadSignature=false;
						uploadSignature();
					}
				}
			});
		}else {
			if(uploadSignature) {
				uploadSignature=false;
				uploadSignature();
			}
		}
	}


	/**
	 * Sends the whole pdoEvent. The update flags decide the follow-up on success, in order:
	 * inspection, then signature, then address or status change. Only that one flag is cleared per
	 * response.
	 */
	public void updateVehicle(){
		pdo_MapProgressBar.setVisibility(View.VISIBLE);
		UpdatePickupDeliveryTripEventRequest updatePickupDeliveryTripEventRequest=new UpdatePickupDeliveryTripEventRequest();
		updatePickupDeliveryTripEventRequest.setPickupDeliveryTripEvent(pdoEvent);
		updatePickupDeliveryTripEventRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
		Call<SavePickupDeliveryTripResponse> vehicleUpdateCall=vehiclePickUpDropOffService.updatePdoEventV3(pdoEvent.getEventUUID(),updatePickupDeliveryTripEventRequest);
		vehicleUpdateCall.enqueue(new Callback<SavePickupDeliveryTripResponse>() {
			@Override
			public void onResponse(Call<SavePickupDeliveryTripResponse> call, Response<SavePickupDeliveryTripResponse> response) {
				if(response.code()==200){
					if(updateInspection){
						updateInspection=false;
					}else if(updateSignature){
						updateSignature=false;
						signatureView.clearCanvas();
						if(signatureParent.getVisibility()==View.VISIBLE){
							signatureParent.setVisibility(View.GONE);
							signatureView.clearCanvas();
							pdo_map_title.setText(mapTitle);
						}
					}else {
						// This is reached only for address or status updates, never for inspection
						// or signature updates.
						saveTripState();
						if (updateAddress){
							getDeviceLocation();
							updateAddress=false;
						}
						else {

							vehicleSelector.setVisibility(View.GONE);
							// A plain event update with no pending flag moves the event to its
							// next status.
							changeEventStatus();
						}
					}
					pdo_MapProgressBar.setVisibility(View.GONE);
				}else{
					pdo_MapProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoMapViewV3.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Call<SavePickupDeliveryTripResponse> call, Throwable t) {
				pdo_MapProgressBar.setVisibility(View.GONE);
				Toast.makeText(PdoMapViewV3.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
				Timber.i(t);
			}
		});
	}




	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
}
