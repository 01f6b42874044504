/*
 * Reacts to Firebase instance-ID token refreshes by saving the new token to shared preferences and
 * sending it to the backend. onCreate injects the service dependency before the token callback
 * runs. onTokenRefresh then chooses one of two paths. The multi-dealer path posts the token once
 * for each stored dealer associate that has a session ID. The other path sends it only when a
 * stored session ID is non-empty. Network results are only logged.
 */
package com.belmebex.android.firebaseServices;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Filled by the injector in onCreate; only the multi-dealer path uses it.
     */
    @Inject
    MultiDealerCustomServices multiDealerCustomServices;

    @Override
    public void onCreate() {
        super.onCreate();
        // This has to run before registerFireBaseToken, which dereferences
        // multiDealerCustomServices.
        MyApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        if(PickupDeliveryV3Utils.isMultyiDealerActive()){
            sendRegistrationToServerV3(refreshedToken);
        }else{
            sendRegistrationToServer(refreshedToken);
        }
    }

    private void sendRegistrationToServer(String token) {
        //save token in shared preferences
        Utils.saveSharedPreference(getString(R.string.token), token, this);

        String sessionId = Utils.getSharedPreferenceValue(getString(R.string.session_id), this);
        // An empty stored session ID skips the upload, and the token remains saved locally.
        if(!sessionId.isEmpty()) {
            Utils.saveFirebaseToken(token, sessionId,"https://app.example/");
        }
    }

    private void sendRegistrationToServerV3(String token) {
        //save token in shared preferences
        Utils.saveSharedPreference(getString(R.string.token), token, this);
        // Loads every DealerAssociateLiteMobileDb row from ObjectBox on the calling thread; when
        // none are stored, nothing is sent.
        List<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDbs = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll();
        // register the token for every stored dealer associate session
        for(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb : dealerAssociateLiteMobileDbs){
            if(dealerAssociateLiteMobileDb!=null){
                if(dealerAssociateLiteMobileDb.getSessionID()!=null){
                    registerFireBaseToken(token,dealerAssociateLiteMobileDb.getSessionID());
                }
            }
        }
    }

    private void registerFireBaseToken(String token, String sessionID) {
        // The package name sent to the server is a fixed string, not one read from the context.
        String appPackage = "com.connect.android.app";
        // Sent asynchronously; a failed or rejected registration is logged but not retried.
        Call<ResponseBody> reponseCall = multiDealerCustomServices.registerFirebaseToken("kid=" + sessionID, token, "ANDROID", appPackage);
        reponseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A status outside the 2xx range, for example 401, is logged with its code only.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Token registration rejected, code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Token registration failed", t);
            }
        });
    }
}
