/*
 * Makes the signed-in user choose a new password, then signs them out once the server accepts it.
 * onCreate reads whether the user is multi-dealer, injects the two REST services and wires the
 * submit button to validatePwd. validatePwd checks the fields locally and then calls resetPassword
 * or resetMultiDealerPwd. A 200 reply leads to signOut, while any other reply or a network failure
 * returns the screen to the error text or the guideline table. The isMultiDealerUser flag set in
 * onCreate picks the reset endpoint, how sessions are ended and which login screen opens after
 * sign-out; pressing back also signs out.
 */
package com.belmebex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.LoginActivity;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.WebLogin;
import com.belmebex.android.asyncTasks.UnsubscribeAsyncTask;
import com.belmebex.android.dbModels.multiDealerModels.DealerAssociateLiteMobileDb;
import com.belmebex.android.dbModels.multiDealerModels.SessionExtendedDTODb;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.Session;
import com.belmebex.android.services.BelmeBexRestService;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.PdoObjectBoxConverter;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionConvertor;
import com.belmebex.android.utils.objectBoxConvertors.PdoObjectBoxConverterV3;

import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ForcePasswordChange extends AppCompatActivity {
    EditText currentPwd;
    EditText newPwd;
    EditText confirmNewPwd;
    Button submitBtn;
    TableLayout pwdGuideLines;
    TextView guideLineLabel, gL1, gL2, gL3, gL4, gL5, errorMsg;
    Session session;
    @Inject BelmeBexRestService belmeBexRestService;
    @Inject MultiDealerCustomServices multiDealerCustomServices;
    CheckBox showPassword;
    ProgressBar progressBar;
    ImageView logo;
    /**
     * Built fresh on every signOut and written to storage; it carries nothing between calls.
     */
    private Boolean[] pdoSwitch;
    /**
     * Read once from the "multiDealerUser" intent extra, false when absent. It decides the reset
     * endpoint, the session teardown and the login screen opened after sign-out.
     */
    boolean isMultiDealerUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_password_change);
        isMultiDealerUser = getIntent().getBooleanExtra("multiDealerUser", false);
        try {
            // A missing session is only logged and session stays null; the screen still opens.
            session = MyApplication.get(this).getSession();
        } catch (NoSessionFoundException e) {
            Timber.e(e);
        }
        // Injection runs before the click listener is set, so the REST services are present by the
        // time validatePwd can fire.
        MyApplication.get(this).getAppComponent().inject(this);
        assignViews();
        if ("com.connect.android.app".contains("com.belmebex.android.dsd")){
            logo.setImageResource(R.drawable.dsd_logo);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePwd();
            }
        });

        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so each field's selection is put
                // back at the end of its text. All three fields are switched together so they show
                // or hide as one.
                if (isChecked){
                    currentPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    currentPwd.setSelection(currentPwd.getText().length());
                    newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwd.setSelection(newPwd.getText().length());
                    confirmNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmNewPwd.setSelection(confirmNewPwd.getText().length());
                }
                else {
                    currentPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    currentPwd.setSelection(currentPwd.getText().length());
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPwd.setSelection(newPwd.getText().length());
                    confirmNewPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmNewPwd.setSelection(confirmNewPwd.getText().length());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        signOut();
    }

    private void assignViews(){
        currentPwd = (EditText)findViewById(R.id.currentPassword);
        newPwd = (EditText)findViewById(R.id.newPassword);
        confirmNewPwd = (EditText)findViewById(R.id.confirmPassword);
        submitBtn = (Button)findViewById(R.id.submitPwdChange);
        logo = (ImageView)findViewById(R.id.mKLogo);
        errorMsg = (TextView)findViewById(R.id.showPwdError);
        pwdGuideLines = (TableLayout)findViewById(R.id.pwdInstructions);
        progressBar = (ProgressBar) findViewById(R.id.progBar);
        showPassword = (CheckBox)findViewById(R.id.showPwd);
        guideLineLabel = (TextView)findViewById(R.id.guideLineLabel);
        gL1 = (TextView)findViewById(R.id.guideLine1);
        gL2 = (TextView)findViewById(R.id.guideLine2);
        gL3 = (TextView)findViewById(R.id.guideLine3);
        gL4 = (TextView)findViewById(R.id.guideLine4);
        gL5 = (TextView)findViewById(R.id.guideLine5);
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported: empty current
     * password, new equal to current, new not matching the confirmation, then the strength rules.
     * A password that passes them all starts the network call with the progress bar shown.
     */
    private void validatePwd(){
        Pattern checkUppercase = Pattern.compile(".*[A-Z]+.*");
        Pattern checkLowercase = Pattern.compile(".*[a-z]+.*");
        Pattern checkNumbers = Pattern.compile(".*[0-9]+.*");
        // Special characters are the listed punctuation plus space and hyphen. The last pattern is
        // anchored at both ends, so find succeeds only when every character is a letter, a digit
        // or one of these.
        Pattern checkSpecialChar = Pattern.compile(".*[!@#$%^&*()_=+?. -]+.*");
        Pattern checkAlphaNumeric = Pattern.compile("^[A-Za-z0-9!@#$%^&*()_=+?. -]*$");


        if (currentPwd.getText().toString().isEmpty()){
            errorMsg.setText(R.string.pwdreqIncorrectCurrentPwd);
            pwdGuideLines.setVisibility(View.GONE);
            errorMsg.setVisibility(View.VISIBLE);
        }


        else if (currentPwd.getText().toString().equals(newPwd.getText().toString())){
            errorMsg.setText(R.string.pwdreqOldPwdNotSameNewPwd);
            pwdGuideLines.setVisibility(View.GONE);
            errorMsg.setVisibility(View.VISIBLE);
        }


        else if (!newPwd.getText().toString().equals(confirmNewPwd.getText().toString())){
            errorMsg.setText(R.string.pwdreqPwdAndConfirmPwdNotMatch);
            pwdGuideLines.setVisibility(View.GONE);
            errorMsg.setVisibility(View.VISIBLE);
        }


        else if(newPwd.getText().toString().length() >= 8 &&
                checkUppercase.matcher(newPwd.getText().toString()).find() &&
                checkLowercase.matcher(newPwd.getText().toString()).find() &&
                checkNumbers.matcher(newPwd.getText().toString()).find() &&
                checkSpecialChar.matcher(newPwd.getText().toString()).find() &&
                checkAlphaNumeric.matcher(newPwd.getText().toString()).find()
                ){
            errorMsg.setVisibility(View.GONE);
            pwdGuideLines.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            if (isMultiDealerUser) {
                resetMultiDealerPwd();
            } else {
                resetPassword();
            }

        }


        else {
            // Failing the rules turns the label and all five guideline lines red and switches the
            // fifth line to its "required" wording; resetPasswordFailed puts both back.
            guideLineLabel.setText(R.string.pwdreqFailedpwdGuidelineLabel);
            gL5.setText(R.string.pwdreqSpecialCharReq);
            guideLineLabel.setTextColor(getResources().getColor(R.color.deepRed));
            gL1.setTextColor(getResources().getColor(R.color.deepRed));
            gL2.setTextColor(getResources().getColor(R.color.deepRed));
            gL3.setTextColor(getResources().getColor(R.color.deepRed));
            gL4.setTextColor(getResources().getColor(R.color.deepRed));
            gL5.setTextColor(getResources().getColor(R.color.deepRed));
            errorMsg.setVisibility(View.GONE);
            pwdGuideLines.setVisibility(View.VISIBLE);

        }
    }


    private void resetPassword() {
        // Retrofit delivers these callbacks on the main thread, which lets them update the views
        // directly. Only status 200 counts as success; it shows a toast and signs the user out so
        // they log in again with the new password.
        belmeBexRestService.resetPassword(currentPwd.getText().toString(), newPwd.getText().toString()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.code() == 200){
                    Toast.makeText(ForcePasswordChange.this, R.string.pwdreqPwdResetSuccess, Toast.LENGTH_SHORT).show();
                    signOut();
                }else {
                    try {
                        // the error body can only be read once
                        String errorBody = response.errorBody().string();
                        // A non-empty error body is read as the current password being rejected;
                        // an empty one falls back to the generic retry state.
                        if (errorBody == null || errorBody.isEmpty()) {
                            resetPasswordFailed();
                        } else {
                            errorMsg.setText(R.string.pwdreqIncorrectCurrentPwd);
                            progressBar.setVisibility(View.GONE);
                            pwdGuideLines.setVisibility(View.GONE);
                            errorMsg.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failures take the same path as an empty error body.
                resetPasswordFailed();
            }
        });
    }

    private void resetMultiDealerPwd() {
        // The multi-dealer session id is the mkID of the first stored SessionExtendedDTODb. With
        // none stored it is the empty string, so the request goes out as "mkid=" alone.
        Iterator<SessionExtendedDTODb> iterator = MyApplication.get(this).getBoxStore().boxFor(SessionExtendedDTODb.class).getAll().iterator();
        String sessionID = iterator.hasNext() ? iterator.next().getMkID() : "";
        multiDealerCustomServices.resetPasswordMultiDealer("mkid="+sessionID,
                currentPwd.getText().toString(), newPwd.getText().toString()).
                enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Same handling as resetPassword: 200 signs out, a non-empty error body reports
                // the current password as wrong, and anything else resets to the retry state.
                if (response.code() == 200){
                    Toast.makeText(ForcePasswordChange.this, R.string.pwdreqPwdResetSuccess, Toast.LENGTH_SHORT).show();
                    signOut();
                }else {
                    try {
                        // the error body can only be read once
                        String errorBody = response.errorBody().string();
                        if (errorBody == null || errorBody.isEmpty()) {
                            resetPasswordFailed();
                        } else {
                            errorMsg.setText(R.string.pwdreqIncorrectCurrentPwd);
                            progressBar.setVisibility(View.GONE);
                            pwdGuideLines.setVisibility(View.GONE);
                            errorMsg.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                resetPasswordFailed();
            }
        });
    }

    /**
     * Hides the progress bar and restores the guideline table to its neutral look. That means
     * black text and the plain fifth-line wording that validatePwd replaces on a rule failure. It
     * then asks the user to try again.
     */
    private void resetPasswordFailed(){
        progressBar.setVisibility(View.GONE);
        guideLineLabel.setTextColor(getResources().getColor(R.color.black));
        gL5.setText(R.string.pwdreqSpecialChar);
        gL1.setTextColor(getResources().getColor(R.color.black));
        gL2.setTextColor(getResources().getColor(R.color.black));
        gL3.setTextColor(getResources().getColor(R.color.black));
        gL4.setTextColor(getResources().getColor(R.color.black));
        gL5.setTextColor(getResources().getColor(R.color.black));
        errorMsg.setVisibility(View.GONE);
        pwdGuideLines.setVisibility(View.VISIBLE);
        Toast.makeText(ForcePasswordChange.this, R.string.pwdreqTryAgain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends the login's sessions, clears its stored data and files, then opens a login screen. Used
     * both after a successful change and on back press.
     */
    private void signOut(){
        // A fixed six-entry array is stored under the "pdoSwitch" key each time, overwriting
        // whatever was saved there before.
        pdoSwitch = new Boolean[6];
        pdoSwitch[0] = true;
        pdoSwitch[1] = false;
        pdoSwitch[2] = false;
        pdoSwitch[3] = true;
        pdoSwitch[4] = true;
        pdoSwitch[5] = false;

        Utils.storePdoSwitch(pdoSwitch, "pdoSwitch", this);

        if (isMultiDealerUser) {
            // Each stored dealer associate that has a session id gets its own end-session call;
            // null entries and entries without an id are skipped.
            for (DealerAssociateLiteMobileDb dealerAssociateLiteMobileDb : MyApplication.getInstance().getBoxStore().boxFor(DealerAssociateLiteMobileDb.class).getAll()) {
                if (dealerAssociateLiteMobileDb != null && dealerAssociateLiteMobileDb.getSessionID() != null) {
                    endMobileSession(dealerAssociateLiteMobileDb.getSessionID());
                }
            }
        } else {
            UnsubscribeAsyncTask unsubscribeAsyncTask = new UnsubscribeAsyncTask();
            // The session id is read from shared preferences here, before the next step blanks it,
            // so the unsubscribe task still gets the real id; swapping these steps would send an
            // empty one.
            unsubscribeAsyncTask.execute(new String[]{Utils.getSharedPreferenceValue(getString(R.string.session_id), this), "https://app.vendor.example/"});
        }
        Utils.saveSharedPreference(getString(R.string.session_id), "", this);

        Utils.saveSharedPreference("sessionJSON", "", this);
        // Logs out of Intercom and empties the offline trip, mobile-session and extended-session
        // stores through their helpers.
        Intercom.client().logout();
        PdoObjectBoxConverter.clearOfflinePdoDb();
        PdoObjectBoxConverterV3.clearOfflinePdoDb();
        MobileSessionConvertor.clearMobileSessionDb();
        LoginUtils.clearSessionExtendedDboResponseDb();
        try {
            // The inspection photo folder under the shared Pictures directory is removed
            // recursively. Any exception from file access is printed and sign-out goes on.
            deleteInspections(new File(Environment.getExternalStorageDirectory().getPath() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + "mK Inspection"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Multi-dealer users go to the web login; others go to the native login screen.
        if (isMultiDealerUser) {
            startActivity(new Intent(ForcePasswordChange.this, WebLogin.class));
        } else {
            startActivity(new Intent(ForcePasswordChange.this, LoginActivity.class));
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed end-session call is neither retried
     * nor reported. The id is sent with a "kid=" prefix along with the platform string "ANDROID".
     */
    private void endMobileSession(String kid) {
        multiDealerCustomServices.endMobileSession("kid=" + kid, "ANDROID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Depth-first: a directory's contents are deleted before the directory itself, because
     * java.io.File.delete does not remove a non-empty directory. A plain file is deleted directly,
     * and the boolean result of delete is not checked.
     */
    private void deleteInspections(File file) {
        if (file.isDirectory()){
            for(File temp : file.listFiles()){ //delete each file in directory
                deleteInspections(temp);
            }
        }
        //now delete directory
        file.delete();
    }
}
