package com.belmebex.android.pickupDropoff.v3;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Trip details screen that switches between a linked trip list and a single trip's details, and
 * serves as its own tab listener and GoogleApiClient connection callback.
 */
public class PdoTripDetailsV3 extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    
    private ImageButton callCustomerBtn;
    private Button startTripBtn;
    private Button deleteTripBtn;
    private ScrollView tripDetailsScrollView;
    private ListView linkedTripsListView;
    private LinearLayout swipeActions;
    private Button pdo_startTrip;
    private TableRow driver1Row, driver2Row;
    /**
     * These flags record what the sub trip view has changed: whether a sub trip is open and which
     * driver row was hidden for it.
     */
    private Boolean subTripOpened = false, driver1Hidden = false, driver2Hidden = false;
    private Boolean updateEvent = false;
    private Boolean startLinkedTrip = false;
    private Boolean linkedStartBtnAvailable = false;
    private boolean editFloatItems = false;
    private RelativeLayout signatureParent;
    private RelativeLayout pdo_TripDetailsProgressBar;
    private LinearLayout tripActions;
    private TextView toolBarTitle;
    private FloatingActionMenu floatingMenu;
    private FloatingActionButton fabSignatureBtn;
    private FloatingActionButton fabInternalNotesBtn;
    private FloatingActionButton fabViewReportBtn;
    private FloatingActionButton fabInspectBtn;
    private View fabWhiteBackground;
    
    private SignatureView signatureView;
    private Button clearSignBtn;
    private Button doneSignBtn;
    private String mImageFileName;
    private File mImageFolder;
    private File imageFile;
    private TabLayout tabLayout;
    
    private Long dealerID;
    private Long departmentID;
    private PickupDeliveryTripEvent pdoEvent;
    private PickupDeliveryTripEvent pdoEventBackup;
    
    /**
     * Wires every listener on the screen, so all the views referenced here must already be bound
     * before it runs.
     */
    private void setBtnClickListners() {
        linkedTripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's action panel and start button are kept in fields, so later code acts
                // on the most recently touched row.
                swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);
                linkedStartBtnAvailable = true;
                if (updateEvent) {
                    pdo_startTrip.setText(getResources().getString(R.string.pdo_updateEvent));
                } else {
                    pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
                }
                // A completed trip keeps its row actions hidden. The string comparison ignores
                // case.
                if (!pdoEvent.getTripStatus().equalsIgnoreCase("COMPLETED")) {
                    swipeActions.setVisibility(View.VISIBLE);
                }
                // Returning true consumes the long press, so the item click listener does not also
                // fire for the same gesture.
                return true;
            }
        });
        
        linkedTripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
                pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);
                linkedStartBtnAvailable = true;
                // A tap on a row whose actions are showing only closes them. A sub trip opens only
                // from a row with its actions closed.
                if (swipeActions.getVisibility() == View.VISIBLE) {
                    swipeActions.setVisibility(View.GONE);
                } else {
                    // Set here so that the start button later starts the linked trip rather than
                    // the main one.
                    subTripOpened = true;
                    // only the row of the driver assigned to the opened sub trip stays visible
                    if (((SubTripLight) parent.getItemAtPosition(position)).getmDriverUUID()
                            .equalsIgnoreCase(pdoEventBackup.getPrimaryDriverUUID())) {
                        driver2Row.setVisibility(View.GONE);
                        driver2Hidden = true;
                    } else {
                        driver1Row.setVisibility(View.GONE);
                        driver1Hidden = true;
                    }
                    // Swaps the linked list for the details view and hides the tabs while a sub
                    // trip is open.
                    linkedTripsListView.setVisibility(View.GONE);
                    tripDetailsScrollView.setVisibility(View.VISIBLE);
                    tripActions.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
        });
        
        callCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareCallingOptions();
                showAvailableCallingOptions();
            }
        });
        
        deleteTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the action menu and its overlay first, so neither stays over the dialog
                // or the toast.
                if (floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                }
                // Cancelling a trip uses the same access check as creating one. Without that
                // access, only a toast is shown.
                if (!checkCreateTripAccess()) {
                    pdo_TripDetailsProgressBar.setVisibility(View.GONE);
                    Toast.makeText(PdoTripDetailsV3.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetailsV3.this,
                            R.style.myDialog));
                    builder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkDeleteStatus();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // getWindow is called after create, because the window exists only once the
                    // dialog has been built.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                    // A touch outside the dialog does not dismiss it, but back still does because
                    // the builder is cancelable.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
        
        startTripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputed on every click, so a stale value from an earlier sub trip never
                // carries over.
                if (subTripOpened) {
                    startLinkedTrip = true;
                } else {
                    startLinkedTrip = false;
                }
                startBtnClicked();
            }
        });
        
        tabLayout.addOnTabSelectedListener(this);
        
        fabSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Signature, internal notes and inspection all depend on edit permission. View
                // report does not.
                if(editFloatItems) {
                    if(ContextCompat.checkSelfPermission(PdoTripDetailsV3.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                
                        // Request code 20 identifies this request in the permission result. The
                        // signature pad opens on this click only when permission was already
                        // granted.
                        ActivityCompat.requestPermissions(PdoTripDetailsV3.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                20);
                
                    }else{
                        signatureParent.setVisibility(View.VISIBLE);
                        toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
                        callCustomerBtn.setVisibility(View.GONE);
                        floatingMenu.close(true);
                        fabWhiteBackground.setVisibility(View.GONE);
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(editFloatItems) {
                    // Internal notes need a customer, so a trip with no customer UUID stops here
                    // with a toast.
                    if(pdoEvent.getCustomerUUID() == null) {
                        floatingMenu.close(true);
                        fabWhiteBackground.setVisibility(View.GONE);
                        Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.noMatchingCustomer), Toast
                                .LENGTH_SHORT).show();
                    }else{
                        // The notes lookup starts only when a network is available.
                        if(Utils.isNetworkAvailable(PdoTripDetailsV3.this)) {
                            getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
                        }else{
                            Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.noInternetBanner), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                floatingMenu.close(true);
                fabWhiteBackground.setVisibility(View.GONE);
                findAvailableReports();
            }
        });
    
        fabInspectBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(editFloatItems) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                    // Below Lollipop (API 21) a separate dialog is shown in place of the
                    // inspection options.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        showAndroid5Dialog();
                    } else {
                        showInspectionOptions();
                    }
                }else{
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_editPermissionUnavailable), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    
        // The overlay mirrors the menu's open state in both directions, so taps outside it close
        // the menu.
        floatingMenu.setClosedOnTouchOutside(true);
        floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                if(opened) {
                    fabWhiteBackground.setVisibility(View.VISIBLE);
                }else{
                    fabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
    
        fabWhiteBackground.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(floatingMenu.isOpened()) {
                    floatingMenu.close(true);
                    fabWhiteBackground.setVisibility(View.GONE);
                }
            }
        });
        
        clearSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                signatureView.clearCanvas();
            }
        });
        
        doneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // An empty pad is rejected, and no file is written.
                if(signatureView.isBitmapEmpty()){
                    Toast.makeText(PdoTripDetailsV3.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT)
                            .show();
                }else{
                    pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
                    Bitmap bitmap = signatureView.getSignatureBitmap();
                    FileOutputStream fileOutputStream = null;
                    try{
                        // The random six-character suffix gives each signature its own file, for
                        // example pdoSignature_ followed by six characters and .jpg.
                        String fileName = "pdoSignature_"+randomAlphaNumeric(6);
                        // The file goes in mImageFolder, which must be set before this runs. Its
                        // full path is kept in mImageFileName.
                        imageFile = new File(mImageFolder.getAbsolutePath() + File.separator + fileName + ".jpg");
                        mImageFileName = imageFile.getAbsolutePath();
                        fileOutputStream = new FileOutputStream(mImageFileName);
                        // Quality 100 is the highest JPEG setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }catch (Exception e){
                        Timber.i(e);
                    }finally {
                        // Flush and close run in finally, so the stream is released even when
                        // compress throws.
                        try {
                            if(fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                        }catch(IOException e) {
                            Timber.e(e);
                        }
                    }
                    // Upload starts only after the stream has been closed, so the file on disk is
                    // complete.
                    uploadSignature();
                }
            }
        });
    }
    
}
