package com.belmebex.android.pickupDropoff;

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
import android.view.MenuItem;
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
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Trip details screen. Back and home unwind in the same order: an open linked sub-trip closes
 * first, then the signature pad, and only then does the screen leave.
 */
public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Button pdo_startTrip;
	private ListView linkedTripsListView;
	private LinearLayout swipeActions, tripActions;
	private ImageButton callCustomerBtn;
	private Button deleteTripBtn, startTripBtn, clearSignBtn, doneSignBtn;
	private TextView toolBarTitle;
	private ScrollView tripDetailsScrollView;

	private Boolean updateEvent = false, startLinkedTrip = false, subTripOpened = false;
	private Boolean driver1Hidden = false, driver2Hidden = false, linkedStartBtnAvailable = false;

	private RelativeLayout signatureParent, pdo_TripDetailsProgressBar;
	private SignatureView signatureView;
	private TableRow driver1Row, driver2Row;
	private TabLayout tabLayout;
	private FloatingActionButton fabSignatureBtn, fabInternalNotesBtn, fabViewReportBtn, fabInspectBtn;
	private FloatingActionMenu floatingMenu;
	private View fabWhiteBackground;
	private File imageFile;
	private File mImageFolder;
	private String mImageFileName;

	private Long dealerID, departmentID;
	private PickUpDropOffEvent pdoEvent, pdoEventBackup;

	private boolean editFloatItems = false;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Closing the signature pad clears the canvas, so reopening it starts blank, and the
			// customer name returns to the toolbar.
			if (!subTripOpened) {
				if (signatureParent.getVisibility() == View.VISIBLE) {
					signatureParent.setVisibility(View.GONE);
					signatureView.clearCanvas();
					toolBarTitle.setText(getCustomerName());
					callCustomerBtn.setVisibility(View.VISIBLE);
				} else {
					finish();
				}
				return true;
			} else {
				// This restores the linked-trip list exactly as onBackPressed does, so the two
				// blocks must change together. Unlike the other branch it does not return true, so
				// the superclass still sees the event.
				subTripOpened = false;
				linkedTripsListView.setVisibility(View.VISIBLE);
				tripDetailsScrollView.setVisibility(View.GONE);
				tripActions.setVisibility(View.GONE);
				floatingMenu.setVisibility(View.GONE);
				fabWhiteBackground.setVisibility(View.GONE);
				tabLayout.setVisibility(View.VISIBLE);

				if (driver1Hidden) {
					driver1Hidden = false;
					driver1Row.setVisibility(View.VISIBLE);
				}
				if (driver2Hidden) {
					driver2Hidden = false;
					driver2Row.setVisibility(View.VISIBLE);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (subTripOpened) {
			subTripOpened = false;
			linkedTripsListView.setVisibility(View.VISIBLE);
			tripDetailsScrollView.setVisibility(View.GONE);
			tripActions.setVisibility(View.GONE);
			floatingMenu.setVisibility(View.GONE);
			fabWhiteBackground.setVisibility(View.GONE);
			tabLayout.setVisibility(View.VISIBLE);

			if (driver1Hidden) {
				driver1Hidden = false;
				driver1Row.setVisibility(View.VISIBLE);
			}

			if (driver2Hidden) {
				driver2Hidden = false;
				driver2Row.setVisibility(View.VISIBLE);
			}
		} else if (signatureParent.getVisibility() == View.VISIBLE) {
			signatureParent.setVisibility(View.GONE);
			signatureView.clearCanvas();
			toolBarTitle.setText(getCustomerName());
			callCustomerBtn.setVisibility(View.VISIBLE);

		} else {
			// The start button's label marks unsaved edits. When it reads the update-event string,
			// leaving asks for confirmation. The check is case-insensitive against the localized
			// resource.
			if (startTripBtn.getText().toString().equalsIgnoreCase(getResources().getString(R.string.pdo_updateEvent))) {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this,
						R.style.myDialog));
				dialogBuilder.setMessage(getResources().getString(R.string.pdo_unsavedChanges));
				dialogBuilder.setCancelable(true);
				dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This goes to the superclass directly, because calling this.onBackPressed
						// would show the prompt again.
						PdoTripDetails.super.onBackPressed();
					}
				});
				dialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alert = dialogBuilder.create();
				alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
				// Tapping outside does not dismiss the prompt, but setCancelable(true) still lets
				// the back key cancel it.
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			}else {
				super.onBackPressed();
			}

		}
	}

	private void setBtnClickListners() {
		linkedTripsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// These views come from the tapped row, so swipeActions and pdo_startTrip always
				// refer to the row touched last.
				swipeActions = (LinearLayout) view.findViewById(R.id.pdo_swipeActions);
				pdo_startTrip = (Button) view.findViewById(R.id.pdo_startTrip);

				linkedStartBtnAvailable = true;

				if (updateEvent) {
					pdo_startTrip.setText(getResources().getString(R.string.pdo_updateEvent));
				} else {
					pdo_startTrip.setText(getResources().getString(R.string.pdo_startTrip));
				}

				// Swipe actions are never shown for a completed trip.
				if (!pdoEvent.getStatus().equalsIgnoreCase("COMPLETED")) {
					swipeActions.setVisibility(View.VISIBLE);
				}

				return true;
			}
		});

		linkedTripsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				swipeActions = (LinearLayout) v.findViewById(R.id.pdo_swipeActions);
				pdo_startTrip = (Button) v.findViewById(R.id.pdo_startTrip);

				linkedStartBtnAvailable = true;

				// Tapping a row whose actions are open only closes them and does not open the
				// trip.
				if (swipeActions.getVisibility() == View.VISIBLE) {
					swipeActions.setVisibility(View.GONE);
				} else {
					subTripOpened = true;

					// Only one driver row is hidden per opened sub-trip. If the sub-trip's driver
					// matches the backup event's dealer associate, driver 2 is hidden, otherwise
					// driver 1. The matching flag lets back restore the row.
					if ((((SubTripLight) av.getItemAtPosition(pos)).getmDriverUUID()).equalsIgnoreCase(pdoEventBackup.getDealerAssociateUUID())) {
						driver2Row.setVisibility(View.GONE);
						driver2Hidden = true;
					} else {
						driver1Row.setVisibility(View.GONE);
						driver1Hidden = true;
					}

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

				// The menu and backdrop are closed before the prompt so they do not stay open
				// behind it.
				if (floatingMenu.isOpened()) {
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				}

				if (checkCreateTripAccess()) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(PdoTripDetails.this,
							R.style.myDialog));
					dialogBuilder.setMessage(getResources().getString(R.string.pdo_cancelAlert));
					dialogBuilder.setCancelable(true);
					dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							checkDeleteStatus();
						}
					});
					dialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					AlertDialog alert = dialogBuilder.create();
					alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				} else {
					// The progress bar is hidden here as well, since the delete flow does not run.
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
				}
			}
		});

		startTripBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tells startBtnClicked whether the trip being started is the opened linked
				// sub-trip or the main one.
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
			@Override
			public void onClick(View v) {
				if(editFloatItems) {
					// Without storage permission this tap only requests it under code 20 and does
					// not open the pad here.
					if (ContextCompat.checkSelfPermission(PdoTripDetails.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PdoTripDetails.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
					} else {
						signatureParent.setVisibility(View.VISIBLE);
						toolBarTitle.setText(getResources().getString(R.string.pdo_signatureLabel));
						callCustomerBtn.setVisibility(View.GONE);
						floatingMenu.close(true);
						fabWhiteBackground.setVisibility(View.GONE);
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		fabInternalNotesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editFloatItems) {
					// Internal notes need a matched customer, so a null customer UUID stops here
					// with a message.
					if (pdoEvent.getCustomerUUID() == null) {
						floatingMenu.close(true);
						fabWhiteBackground.setVisibility(View.GONE);

						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noMatchingCustomer), Toast.LENGTH_SHORT).show();
					} else if (Utils.isNetworkAvailable(PdoTripDetails.this)) {
						getThreadMetaData(null, dealerID, departmentID, pdoEvent.getCustomerUUID());
					} else {
						Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.noInternetBanner), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Viewing reports is not gated by editFloatItems, unlike the other menu actions.
		fabViewReportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				floatingMenu.close(true);
				fabWhiteBackground.setVisibility(View.GONE);

				findAvailableReports();
			}
		});

		fabInspectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editFloatItems) {

					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);

					// Below Lollipop (API 21) inspection goes to a separate dialog instead of the
					// options.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						showAndroid5Dialog();
					} else {
						showInspectionOptions();
					}
				}else {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_editPermissionUnavailable),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// A tap outside the open menu closes it.
		floatingMenu.setClosedOnTouchOutside(true);

		// The white backdrop follows the menu state. Paths that close the menu directly also hide
		// it explicitly.
		floatingMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				if (opened) {
					fabWhiteBackground.setVisibility(View.VISIBLE);
				}else {
					fabWhiteBackground.setVisibility(View.GONE);
				}
			}
		});

		fabWhiteBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (floatingMenu.isOpened()) {
					floatingMenu.close(true);
					fabWhiteBackground.setVisibility(View.GONE);
				}
			}
		});

		clearSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clearCanvas();
			}
		});

		doneSignBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty pad is rejected before the progress bar appears, so nothing is written
				// or uploaded.
				if (signatureView.isBitmapEmpty()) {
					Toast.makeText(PdoTripDetails.this, getResources().getString(R.string.pdo_noSignature), Toast.LENGTH_SHORT).show();
				} else {
					pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
					Bitmap signature = signatureView.getSignatureBitmap();
					FileOutputStream fos = null;
					try {
						String mFileName = "pdoSignature_" + randomAlphaNumeric(6);	// eg. pdoSignature_<6 random chars>.jpg
						imageFile = new File(mImageFolder.getAbsolutePath() + File.separator
								+ mFileName + ".jpg");
						// mImageFileName holds the full path and is set before the stream opens,
						// so it names the file the bitmap is written to.
						mImageFileName = imageFile.getAbsolutePath();
						fos = new FileOutputStream(mImageFileName);
						// JPEG at quality 100, on a scale of 0 to 100.
						signature.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} catch (Exception e) {
						Timber.i(e);
					} finally {
						// Flush and close run in finally, so the stream is released even when
						// compress throws. Close errors are only logged.
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								Timber.e(e);
							}
						}
					}

					// The upload starts only after the output stream has been closed.
					uploadSignature();
				}
			}
		});

	}

}
