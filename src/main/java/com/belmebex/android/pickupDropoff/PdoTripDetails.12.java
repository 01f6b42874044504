package com.belmebex.android.pickupDropoff;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDeliveryReportResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.VehiclePickUpDropOffService;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
		GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener{

	private RelativeLayout pdo_TripDetailsProgressBar;
	private TextView paymentAmount;
	private TableRow paymentReportRow;
	private TextView reportMiles,reportMins;
	private TextView special_sign;
	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;

	private Session session;
	private PickUpDropOffEvent pdoEvent;

	/**
	 * Requests the payment report for the session's dealer associate and this event. The report
	 * row is revealed only on a 200 response with a body.
	 */
	private void fetchPaymentReport(){
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

		vehiclePickUpDropOffService.getPickupDeliveryPaymentReport(session.getDealerUser().getDealerAssociate().getUuid(),
				pdoEvent.getEventUUID()).enqueue(new Callback<PickupDeliveryReportResponse>() {
			@Override
			public void onResponse(Call<PickupDeliveryReportResponse> call, Response<PickupDeliveryReportResponse> response) {
				if(response.code()==200){
					if (response!=null&&response.body()!=null){
						// A null total shows "--". Otherwise the amount is prefixed, so 12.5
						// becomes "$ 12.5".
						paymentAmount.setText(response.body().getTotalAmount()!=null ? "$ "+response.body().getTotalAmount() : "--");
						reportMiles.setText(response.body().getDistanceTravelled()!=null
								? String.valueOf(response.body().getDistanceTravelled()+" miles"):"N.A.");
						reportMins.setText(response.body().getTotalTime()!=null
								? String.valueOf(response.body().getTotalTime()+" mins"):"N.A.");
						// The check reads back the displayed text, so it depends on the "N.A."
						// placeholder set just above. If either distance or time is missing,
						// special_sign is hidden; it shows only when both are present.
						if(reportMiles.getText().toString().equalsIgnoreCase("N.A.") || reportMins.getText().toString().equalsIgnoreCase("N.A."))
						{
							special_sign.setVisibility(View.GONE);
						}else
						{
							special_sign.setVisibility(View.VISIBLE);
						}
						paymentReportRow.setVisibility(View.VISIBLE);
					}
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
				}
				// Runs for every status code, so a non-200 response leaves only the spinner
				// hidden.
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(Call<PickupDeliveryReportResponse> call, Throwable t) {
				// A network failure just hides the spinner and shows no message.
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);

			}
		});
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}


}
