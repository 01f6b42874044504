/*
 * Shows a screen that cannot be backed out of for a pushed refresh, logout or update action, and
 * performs that action when the user taps its button. onCreate injects the service, reads the
 * flags and latestVersion from the launching intent, saves the update or logout flag in shared
 * preferences, and picks title and message. takeAction restarts the app, opens the store page, or
 * starts the logout chain. That chain is forceSignOut, which may warn about and wipe unsent
 * inspections, then checkPendingTrips, which may warn about and clear offline trips, then signOut,
 * which ends sessions, clears local data and opens WebLogin.
 */
package com.belmebex.android.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.asyncTasks.UnsubscribeAsyncTask;
import com.belmebex.android.dbModels.HotspotAwsMetaDataDb;
import com.belmebex.android.dbModels.LocalFileUrlDb;
import com.belmebex.android.dbModels.PdoSharedDataDb;
import com.belmebex.android.dbModels.PdoSyncDb;
import com.belmebex.android.dbModels.UuidToAwsIdDb;
import com.belmebex.android.dbModels.VehicleDb;
import com.belmebex.android.dbModels.VisualHotspotDb;
import com.belmebex.android.dbModels.VisualHotspotMetaDataDb;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.PdoSharedDataV3Db;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.AnalyticsHelper;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.intercom.android.sdk.Intercom;
import io.objectbox.Box;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CustomNotificationActions extends AppCompatActivity {

    /**
     * The three flags are read once in onCreate, and several may be true together. Display and
     * action check refresh, then logout, then update, but saveSharedPrefValue checks update before
     * logout. With forceUpdate and forceLogout both true, force_update is stored, yet the screen
     * shows and performs a logout.
     */
    private boolean forceUpdate;
    private boolean forceLogout;
    private boolean forceRefresh;
    /**
     * Taken from the intent with a default of 1 when the extra is absent; it is stored as text
     * under force_update.
     */
    private int latestVersion;
    private TextView customNotification_title;
    private TextView alertMessage;
    /**
     * Set by the app component in onCreate, before any click can reach endMobileSession, its only
     * user.
     */
    @Inject MultiDealerCustomServices multiDealerCustomServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notification_actions);
        assignViews();
        // Injection runs before any handler can use multiDealerCustomServices; the views are bound
        // first so setTitleAndAlert can fill them.
        MyApplication.get(CustomNotificationActions.this).getAppComponent().inject(this);
        forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
        forceLogout = getIntent().getBooleanExtra("forceLogout",false);
        forceRefresh = getIntent().getBooleanExtra("forceRefresh",false);
        latestVersion = getIntent().getIntExtra("latestVersion", 1);
        saveSharedPrefValue();
        setTitleAndAlert();
    }


    /**
     * Writes at most one key: a version string for an update, otherwise "true" for a logout. A
     * refresh alone writes nothing.
     */
    private void saveSharedPrefValue(){
        if(forceUpdate)
            Utils.saveSharedPreference("force_update", String.valueOf(latestVersion), this);
        else if(forceLogout)
            Utils.saveSharedPreference("force_logout","true",this);
    }

    private void assignViews(){
        customNotification_title = (TextView)findViewById(R.id.customNotification_title);
        alertMessage = (TextView)findViewById(R.id.alertMessage);
    }

    /**
     * If no flag is set, neither branch runs and the layout's own texts stay on screen.
     */
    private void setTitleAndAlert(){
        if(forceRefresh){
            customNotification_title.setText(R.string.refresh_title);
            alertMessage.setText(R.string.refresh_msg);
        }
        else if(forceLogout){
            customNotification_title.setText(R.string.logout_title);
            alertMessage.setText(R.string.logout_msg);
        }
        else if(forceUpdate) {
            customNotification_title.setText(R.string.update_title);
            alertMessage.setText(R.string.update_msg);
        }
    }

    public  void  takeAction(View v){
        if(forceRefresh){
            // The app's own launch intent with CLEAR_TOP clears activities stacked above the
            // target in the task. finish is called first, so this screen does not stay in the back
            // stack.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        }
        else if(forceLogout){
            forceSignOut();
        }
        else if(forceUpdate) {
            // The market: scheme is tried first. If no app handles it, ActivityNotFoundException
            // triggers the web store page instead. The screen finishes either way.
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

            }
            finish();
        }
    }

    private void forceSignOut() {
        // All eight boxes are fetched up front and held final, so the dialog listener below can
        // clear them later.
        final Box<WalkaroundData> walkaroundDataBox = MyApplication.get(this).getBoxStore().boxFor(WalkaroundData.class);
        final Box<LocalFileUrlDb> localFileUrlDbBox = MyApplication.get(this).getBoxStore().boxFor(LocalFileUrlDb.class);
        final Box<UuidToAwsIdDb> uuidToAwsIdDbBox = MyApplication.get(this).getBoxStore().boxFor(UuidToAwsIdDb.class);
        final Box<HotspotAwsMetaDataDb> hotspotAwsMetaDataDbBox = MyApplication.get(this).getBoxStore().boxFor(HotspotAwsMetaDataDb.class);
        final Box<VisualHotspotDb> visualHotspotDbBox = MyApplication.get(this).getBoxStore().boxFor(VisualHotspotDb.class);
        final Box<VehicleDb> vehicleDbBox = MyApplication.get(this).getBoxStore().boxFor(VehicleDb.class);
        final Box<VisualHotspotMetaDataDb> visualHotspotMetaDataDbBox = MyApplication.get(this).getBoxStore().boxFor(VisualHotspotMetaDataDb.class);
        final Box<PdoSyncDb> pdoSyncDbBox = MyApplication.get(this).getBoxStore().boxFor(PdoSyncDb.class);

        // The user is warned only when unsent walkaround records exist; with none, control goes
        // straight to the trip check.
        if(walkaroundDataBox.getAll().size() != 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.looseInspections));
            // The dialog cannot be cancelled or dismissed from outside. Since back is also
            // disabled, OK is the only way forward.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Each non-empty inspection ID is put under the same "inspection_uuid" key, so
                    // the shared analytics bundle ends up holding only the last one.
                    for(WalkaroundData data : walkaroundDataBox.getAll()) {
                        if(data.getActualInspectionID() != null && !data.getActualInspectionID().isEmpty()) {
                            AnalyticsHelper.getInstance().getBundle().putString("inspection_uuid",data.getActualInspectionID());
                        }
                    }
                    // All eight inspection boxes are emptied before the photo folder is deleted,
                    // and the trip check runs only after both.
                    walkaroundDataBox.removeAll();
                    localFileUrlDbBox.removeAll();
                    uuidToAwsIdDbBox.removeAll();
                    hotspotAwsMetaDataDbBox.removeAll();
                    visualHotspotDbBox.removeAll();
                    vehicleDbBox.removeAll();
                    visualHotspotMetaDataDbBox.removeAll();
                    pdoSyncDbBox.removeAll();
                    File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "mK Inspection");
                    deleteInspections(dir);
                    checkPendingTrips();

                }
            });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else {
            checkPendingTrips();
        }
    }

    private void checkPendingTrips() {
        final Box<PdoSharedDataDb> pdoSharedDataDbBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataDb.class);
        final Box<PdoSharedDataV3Db> pdoSharedDataV3DbBox = MyApplication.get(this).getBoxStore().boxFor(PdoSharedDataV3Db.class);

        // Signs out at once only when both the older and the V3 trip tables are empty; otherwise
        // the user must confirm losing those trips.
        if(pdoSharedDataDbBox.getAll().size() == 0 && pdoSharedDataV3DbBox.getAll().size() == 0) {
            signOut();
       } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
            builder.setMessage(getResources().getString(R.string.looseTrips));
            // Unlike the inspection dialog, this one can be dismissed with back. That leaves the
            // user on this screen, where the button starts the chain again.
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Both trip stores are cleared here and again inside signOut.
                    PdoObjectBoxConverter.clearOfflinePdoDb();
                    PdoObjectBoxConverterV3.clearOfflinePdoDb();
                    signOut();

                }
            });
            AlertDialog alert = builder.create();
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    //recursive function to delete all the inspections .
    private void deleteInspections(File dir) {
        // Depth-first: children are deleted before their parent, so each directory is empty when
        // its own delete runs. A plain file just falls through to delete. If list returns null,
        // the children are skipped.
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            if (children != null)
            for (String aChildren : children) {
                File f = dir.getAbsoluteFile();
                File file1 = new File(f,aChildren);
                deleteInspections(file1);
            }
        }
        // The result of delete is ignored, so an entry that cannot be removed is passed over
        // without notice.
        dir.delete();
    }


    public void signOut() {
        // Resets the stored pdoSwitch to this fixed six-value default.
        Boolean[] pdoSwitch = new Boolean[]{true,false,false,true,true,false};
        Utils.storePdoSwitch(pdoSwitch,"pdoSwitch",this);
        // In multi-dealer mode, one end-session call is sent for each stored associate with a
        // session ID. Otherwise the single session ID from preferences is handed to
        // UnsubscribeAsyncTask.
        if(PickupDeliveryV3Utils.isMultyiDealerActive()) {
            Box<DealerAssociateLiteMobileDb> dealerAssociateLiteMobileDbBox = MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class);
            List<DealerAssociateLiteMobileDb> listOfDealerAssociate = dealerAssociateLiteMobileDbBox.getAll();
            for(DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb:listOfDealerAssociate){
                if (dealerAssociateLiteMobileDb != null && dealerAssociateLiteMobileDb.getSessionID()!= null){
                    endMobileSession(dealerAssociateLiteMobileDb.getSessionID());
                }
            }
        } else {
            new UnsubscribeAsyncTask().execute(Utils.getSharedPreferenceValue(getString(R.string.session_id), this),
                    "https://app.dealerportal.example/");
        }
        // The session ID is blanked only after it has been read above; clearing it first would
        // send an empty ID to the unsubscribe task.
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);
        Utils.saveSharedPreference("sessionJSON", "", this);
        MyApplication.getInstance().setSession(null);
        //Disable Chat for this user
        Intercom.client().logout();
        PdoObjectBoxConverter.clearOfflinePdoDb();
        PdoObjectBoxConverterV3.clearOfflinePdoDb();
        MobileSessionConvertor.clearMobileSessionDb();
        LoginUtils.clearSessionExtendedDboResponseDb();

        // The folder deletion is wrapped in try/catch, so an exception from storage access is only
        // printed. The remaining steps still reset the flag and open WebLogin.
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Pictures" + File.separator + "mK Inspection");
            deleteInspections(dir);

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Resets the logout flag that saveSharedPrefValue set to "true".
        Utils.saveSharedPreference("force_logout","false",this);
        Intent intent = new Intent(this, WebLogin.class);
        startActivity(intent);
        finish();

    }

    /**
     * The request is queued asynchronously and both callbacks are empty, so its outcome is ignored
     * and sign-out goes on without waiting. The session ID is sent as the text "kid=" followed by
     * the value.
     */
    private void endMobileSession(final String kid) {
        Call<ResponseBody> call = multiDealerCustomServices.endMobileSession("kid="+kid,"ANDROID");
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * With super not called, the back key does nothing, so the user can leave only through
     * takeAction.
     */
    @Override
    public void onBackPressed() {
       //Don't call super. Disable back button .
    }
}
