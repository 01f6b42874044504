package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.DealerAssociateLiteExtended;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.Phone;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.PickupDropOffCallInput;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UploadResponse;
import com.belmebex.android.services.PdoUploadSignatureService;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Trip details screen for a pickup/drop-off event. It handles the signature pad, uploading the
 * signature, and the calling options: customer, dealership advisor and pickup & delivery manager.
 * Server calls are asynchronous and show pdo_TripDetailsProgressBar while they run.
 */
public class PdoTripDetails
    extends AppCompatActivity
    implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{


    @Inject
    PdoUploadSignatureService pdoUploadSignatureService;


    @Inject
    VehiclePickUpDropOffService vehiclePickUpDropOffService;

    private Session session;


    private PickUpDropOffEvent pdoEvent;

    private View fabWhiteBackground;

    private FloatingActionMenu floatingMenu;

    private ImageButton callCustomerBtn;

    private TextView toolBarTitle;

    private RelativeLayout pdo_TripDetailsProgressBar;

    private RelativeLayout signatureParent;

    private SignatureView signatureView;

    private String mImageFileName;

    private File mImageFolder;

    private GoogleApiClient mGoogleApiClient;

    private List<DealerAssociateLiteExtended> dealerAssociateLiteExtended;
    private PickupDropOffCallInput pickupDropOffCallInput;
    private Boolean mLocationPermissionGranted = false;
    private MatchingCustomer matchingCustomer;
    private Boolean advisorListAvailable = false;
    private CharSequence[] availableCallOptions;
    private CharSequence[] custPhoneNumbers;
    private CharSequence[] backupCustPhoneList;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 10 is the location permission and 20 is the signature pad. A cancelled
        // request gives an empty grantResults, which is treated as a denial.
        switch (requestCode) {

            case 10: {


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    mLocationPermissionGranted = true;
                    // The location client is built only after the grant, so mGoogleApiClient stays
                    // null until code 10 succeeds.
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .build();

                    mGoogleApiClient.connect();



                } else
                {
                    mLocationPermissionGranted = false;
                    Toast.makeText(this,getResources().getString(R.string.pdo_signaturePermissionDenied),Toast.LENGTH_SHORT).show();
                }

                return;
            }

            case 20: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Opening the signature pane hides the call button and closes the floating
                    // menu so the pad is the only active control.
                    signatureParent.setVisibility(View.VISIBLE);
                    toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
                    callCustomerBtn.setVisibility(View.GONE);
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this,
                            getResources().getString(R.string.pdo_signaturePermissionDenied),
                            Toast.LENGTH_SHORT).show();
                }

                return;
            }

        }


    }

    /**
     * Uploads the image at mImageFileName as multipart part "uploadFile". mImageFileName must
     * already point to a written file.
     */
    private void uploadSignature() {

        File file = new File(mImageFileName);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestFile);

        Call<UploadResponse> call = pdoUploadSignatureService.uploadPdoSignature("uploadFile",body,"kid="+ session.getId());


        call.enqueue(new Callback<UploadResponse>() {
            @Override
            public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {


                // Only a 200 is treated as success, and its body is assumed to be non-null. On any
                // other code the local file is kept and the pane stays open.
                if(response.code() == 200)
                {
                    pdoEvent.setCustomerSignatureUrl(response.body().getFileUrl());

                    // The URL is stored before checkStartBtnState so that check sees the new
                    // signature.
                    checkStartBtnState();


                    signatureView.clearCanvas();

                    // The local image is deleted only after the server holds it.
                    file.delete();


                    if(signatureParent.getVisibility() ==  View.VISIBLE)
                    {
                        signatureParent.setVisibility(View.GONE);
                        signatureView.clearCanvas();
                        toolBarTitle.setText(getCustomerName());
                        callCustomerBtn.setVisibility(View.VISIBLE);

                    }


                }else
                {
                    Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                }

                // The progress bar is hidden on every outcome, including failure.
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<UploadResponse> call, Throwable t) {
                Timber.i(t);
                Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.somethingWrongMsg),Toast.LENGTH_SHORT).show();
                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Returns count characters, each picked uniformly from the 62 characters below. Math.random()
     * is below 1, so the index stays within 0..61. count must not be negative, or the loop runs
     * until the int wraps round.
     */
    private static String randomAlphaNumeric(int count) {
        String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrtsuvwxyz"+ "0123456789";
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int)(Math.random()*ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    private void createSignatureFolder()
    {
        mImageFolder = new File(Environment.getExternalStorageDirectory().getPath()+ File.separator + "Pictures" + File.separator + "mK Inspection" + File.separator + "Pictures" +File.separator);
        // mkdirs also creates any missing parent folders. Its result is not checked.
        if(! mImageFolder.exists()){
            mImageFolder.mkdirs();
        }




    }


    public void showAvailableCallingOptions()
    {
        // Every call route rings the logged-in associate's own number first, so without a text
        // number no options are offered.
        if(session.getDealerUser().getDealerAssociate().getTextNumber()!= null && !session.getDealerUser().getDealerAssociate().getTextNumber().isEmpty())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.pdo_callLabel));
            builder.setItems(availableCallOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item



                    switch (availableCallOptions[which].toString())
                    {


                        case "Customer":
                            callCustomer();
                            break;
                        case "Dealership":
                            callAdvisor();
                            break;
                        case "Pickup & Delivery Manager":
                            callPdmManager();
                            break;

                    }


                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            // The dialog is not cancelable, so it closes only through an item or Cancel.
            alert.setCancelable(false);

            alert.show();

        }else
        {
            Toast.makeText(PdoTripDetails.this,R.string.pdo_advisorNoPhone,Toast.LENGTH_SHORT).show();
        }

    }


    public void callCustomer()
    {
        // The two lists stay parallel: index i in the formatted display list and in the raw list
        // is the same phone. The tap index picks the raw number for the call.
        List<CharSequence> phoneList = new ArrayList<>();
        List<CharSequence> backupPhoneList = new ArrayList<>();

        for (Phone phone : matchingCustomer.getCustomer().getPhone()) {

            // Each stored number must have at least 12 characters, or formatPhoneNumber throws.
            phoneList.add(formatPhoneNumber(phone.getPhoneNumber()));

            backupPhoneList.add(phone.getPhoneNumber());

        }

        custPhoneNumbers = phoneList.toArray(new CharSequence[phoneList.size()]);
        backupCustPhoneList = backupPhoneList.toArray(new CharSequence[backupPhoneList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.pdo_selectPhoneToCallLabel);
        builder.setItems(custPhoneNumbers, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item

                pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

                placeCallToCustomer(Utils.getAdvisorNumber(session), String.valueOf(backupCustPhoneList[which]));



            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setCancelable(false);

        builder.show();


    }


    public void placeCallToCustomer(String advNumber, final String customerNumber)
    {
        // The server rings advNumber first and then joins customerNumber. That is why the toast
        // names advNumber.
        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        pickupDropOffCallInput.setCustomerUUID(matchingCustomer.getCustomer().getCustomerId());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(advNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToCustomer(pickupDropOffCallInput);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + advNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });
    }

    public void callPdmManager()
    {
        // The associate list is loaded lazily. Until it is available, the request goes to
        // getAdvisorLiteList.
        if(advisorListAvailable)
        {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);

            for(DealerAssociateLiteExtended dealerAssociate: dealerAssociateLiteExtended )
            {
                // getAssignedByDealerAssociateUUID must be non-null here. prepareCallingOptions
                // offers this route only when it is non-null and non-empty.
                if( pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(dealerAssociate.getDealerAssociateUUID()))
                {
                    if(dealerAssociate.getPhoneNumber()!= null)
                    {
                        if(!dealerAssociate.getPhoneNumber().isEmpty())
                        {
                            placeCallToPdm(Utils.getAdvisorNumber(session),dealerAssociate.getPhoneNumber());
                        }else
                        {
                            Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    }else
                    {
                        Toast.makeText(this,R.string.pdo_noPdmNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                    // Only the first associate with a matching UUID is used. If none matches, the
                    // progress bar is hidden below without any message.
                    return;
                }

            }

            pdo_TripDetailsProgressBar.setVisibility(View.GONE);


        }else
        {
            getAdvisorLiteList(false,"callPdm");
        }


    }

    public void callAdvisor()
    {
        if(advisorListAvailable)
        {
            pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
            for(DealerAssociateLiteExtended dealerAssociate: dealerAssociateLiteExtended )
            {
                // getmServiceAdvisorUUID must be non-null, which prepareCallingOptions ensures
                // before offering "Dealership". Matching ignores case.
                if( pdoEvent.getmServiceAdvisorUUID().equalsIgnoreCase(dealerAssociate.getDealerAssociateUUID()))
                {
                    if(dealerAssociate.getPhoneNumber()!= null)
                    {
                        if(!dealerAssociate.getPhoneNumber().isEmpty())
                        {
                            placeCallToAdvisor(Utils.getAdvisorNumber(session),dealerAssociate.getPhoneNumber());
                        }else
                        {
                            Toast.makeText(this,R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                            pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                        }
                    }else
                    {
                        Toast.makeText(this,R.string.pdo_noSaPhoneNumber,Toast.LENGTH_SHORT).show();
                        pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    }

                    return;
                }

            }

            pdo_TripDetailsProgressBar.setVisibility(View.GONE);


        }else
        {
            getAdvisorLiteList(false,"callAdv");
        }
    }

    public void placeCallToAdvisor(final String driverNumber, String customerNumber)
    {

        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        // The customer fields of PickupDropOffCallInput carry the callee. Here that is the
        // advisor's UUID, and customerNumber is the advisor's phone.
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getmServiceAdvisorUUID());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(driverNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToAdvisor(pickupDropOffCallInput, pdoEvent.getEventUUID());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + driverNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });



    }

    public void placeCallToPdm(final String driverNumber, final String customerNumber)
    {

        pickupDropOffCallInput = new PickupDropOffCallInput();
        pickupDropOffCallInput.setDealerAssociateUUID(session.getDealerUser().getDealerAssociate().getUuid());
        // Here the callee fields hold the assigning manager's UUID and phone.
        pickupDropOffCallInput.setCustomerUUID(pdoEvent.getAssignedByDealerAssociateUUID());
        pickupDropOffCallInput.setCustomerNumber(customerNumber);


        pickupDropOffCallInput.setAdvisorNumber(driverNumber);


        Call<ResponseBody> call = vehiclePickUpDropOffService.callDriverToPdm(pickupDropOffCallInput, pdoEvent.getEventUUID());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);

                if(response.code() == 200)
                {
                    String msg = "You will receive a call on the number " + driverNumber + ", shortly.";
                    Toast.makeText(PdoTripDetails.this,msg,Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                Toast.makeText(PdoTripDetails.this,R.string.somethingWrongMsg,Toast.LENGTH_SHORT).show();
                Timber.i(t);

            }
        });



    }


    /**
     * Drops the first two characters and formats the next ten. Anything after index 12 is ignored.
     * For example, "+15551234567" gives "(555) 123-4567". Input shorter than 12 characters throws
     * StringIndexOutOfBoundsException.
     */
    public String formatPhoneNumber(String  phoneNumber)
    {

        return "("+phoneNumber.substring(2,5)+") "+phoneNumber.substring(5,8)+"-"+
                phoneNumber.substring(8,12);

    }


    /**
     * Builds availableCallOptions for showAvailableCallingOptions. The labels added here must
     * match that method's switch.
     */
    public void prepareCallingOptions()
    {

        List<CharSequence> callingOptions = new ArrayList<>();



        try {

            // "Customer" is offered only when the dealer setup option is on and the customer has a
            // phone list. If there is no session, the error is logged, "Customer" is left out, and
            // the other options are still checked.
            if(Utils.checkDealerSetupOption(MyApplication.get(this).getSession().getDealerUser().getDealer().getDealerSetupOptions(),"pickupdropoff.driver_customer.call.enabled")&& matchingCustomer != null && matchingCustomer.getCustomer().getPhone() != null)
            {
                callingOptions.add("Customer");
            }
        } catch (NoSessionFoundException e) {
            Timber.e(e,"session is null");
        }


        if(session.getDealerUser().getDealerAssociate().getUuid()!= null && !session.getDealerUser().getDealerAssociate().getUuid().isEmpty() )
        {
            // An option for the advisor or manager is never offered when that person is the
            // logged-in associate. UUIDs are compared ignoring case.
            if(pdoEvent.getmServiceAdvisorUUID() != null && !pdoEvent.getmServiceAdvisorUUID().isEmpty() &&
                    !session.getDealerUser().getDealerAssociate().getUuid().equalsIgnoreCase(pdoEvent.getmServiceAdvisorUUID()) )
            {
                callingOptions.add("Dealership");
            }
            if(pdoEvent.getAssignedByDealerAssociateUUID() != null && !pdoEvent.getAssignedByDealerAssociateUUID().isEmpty() &&
                    !pdoEvent.getAssignedByDealerAssociateUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()) )
            {
                callingOptions.add(getResources().getString(R.string.pdo_managerLabel));
            }

        }

        // A placeholder is added so the dialog never shows an empty list.
        if(callingOptions.size() == 0)
        {
            callingOptions.add(getResources().getString(R.string.pdo_noCallingOptionsAvailable));
        }


        availableCallOptions = callingOptions.toArray(new CharSequence[callingOptions.size()]);


    }


}
