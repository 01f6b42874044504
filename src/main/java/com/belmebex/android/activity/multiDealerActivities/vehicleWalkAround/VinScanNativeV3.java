package com.belmebex.android.activity.multiDealerActivities.vehicleWalkAround;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.activity.CustomerVehicleActivity;
import com.belmebex.android.activity.VehicleCustomerSearch;
import com.belmebex.android.activity.VehicleNotFoundActivity;
import com.belmebex.android.activity.VehicleSearch;
import com.belmebex.android.activity.VinScanNative;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.model.CustomerWithDealerOrderListResponse;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.Vin;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.LoanerVehicleModel;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.SaveLoanerVehicleRequest;
import com.belmebex.android.model.multiDealerModels.videoWalkAround.SaveLoanerVehicleResponse;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.vehicle.walkaround.CameraActivity;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Multi-dealer twin of VinScanNative, for the dealer named by the "dealerUUID" extra: the same
 * scanner and routes, with server calls that carry that dealer associate's session ("kid"
 * cookie), the loaner created for that dealer's departments, and the V3 twin of every screen
 * started from here, each given the dealer UUID.
 */
public class VinScanNativeV3 extends VinScanNative {

    @Inject
    MultiDealerCustomServices multiDealerCustomServices;
    private String dealerUUID = "";
    private DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before VinScanNative's onCreate, which may already start a screen or call the server.
        MyApplication.get(this).getAppComponent().inject(this);
        dealerUUID = getIntent().getStringExtra("dealerUUID");
        // The associate of the chosen dealer supplies the session id for every server call.
        dealerAssociateLiteMobileDb = PickupDeliveryV3Utils.getDAFromDealerUUID(dealerUUID);
        super.onCreate(savedInstanceState);
    }

    /**
     * Every screen VinScanNative starts comes through here: each classic screen is swapped for its
     * V3 twin, which gets the dealer UUID.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        String screen = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        Class<?> v3 = screen.equals(CameraActivity.class.getName()) ? CameraActivityV3.class
                : screen.equals(VehicleNotFoundActivity.class.getName()) ? VehicleNotFoundActivityV3.class
                : screen.equals(CustomerVehicleActivity.class.getName()) ? CustomerVehicleActivityV3.class
                : screen.equals(VehicleCustomerSearch.class.getName()) ? VehicleCustomerSearchV3.class
                : screen.equals(VehicleSearch.class.getName()) ? VehicleSearchV3.class : null;
        if (v3 != null) {
            intent.setClass(this, v3);
            intent.putExtra("dealerUUID", dealerUUID);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected Call<CustomerWithDealerOrderListResponse> getCustomerSearchCall(String vin) {
        return multiDealerCustomServices.getCustomerwithRoList("kid=" + dealerAssociateLiteMobileDb.getSessionID(), vin);
    }

    @Override
    protected Call<Vin> getDecodeVinCall(String vin) {
        return multiDealerCustomServices.decodeVin("kid=" + dealerAssociateLiteMobileDb.getSessionID(), vin, dealerAssociateLiteMobileDb.getSessionID());
    }

    @Override
    protected Call<ResponseBody> getAttachVehicleCall(Vehicle vehicle, String customerId) {
        return multiDealerCustomServices.attachVehicleToCustomer("kid=" + dealerAssociateLiteMobileDb.getSessionID(), vehicle, customerId);
    }

    /**
     * Creates the loaner for the chosen dealer's departments. Only HTTP 200 counts as success,
     * and any other code shows the error toast. On success an empty RESULT_OK is returned and the
     * activity finishes.
     */
    @Override
    public void addLoaner(String vin){
        final View progressBar = findViewById(R.id.progressHolder);
        progressBar.setVisibility(View.VISIBLE);
        LoanerVehicleModel loanerVehicleModel = new LoanerVehicleModel();
        loanerVehicleModel.setVin(vin);
        SaveLoanerVehicleRequest saveLoanerVehicleRequest = new SaveLoanerVehicleRequest();
        saveLoanerVehicleRequest.setLoanerVehicleModel(loanerVehicleModel);
        saveLoanerVehicleRequest.setDealerDepartmentUUIDList(PickupDeliveryV3Utils.getDepartmentUUIDList(dealerAssociateLiteMobileDb));
        vehiclePickUpDropOffService.addLoanerV3(saveLoanerVehicleRequest).enqueue(new retrofit2.Callback<SaveLoanerVehicleResponse>() {
            @Override
            public void onResponse(Call<SaveLoanerVehicleResponse> call, Response<SaveLoanerVehicleResponse> response) {
                if(response.code()== HttpURLConnection.HTTP_OK) {
                    progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VinScanNativeV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SaveLoanerVehicleResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VinScanNativeV3.this, getResources().getString(R.string.somethingWrongMsg), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
