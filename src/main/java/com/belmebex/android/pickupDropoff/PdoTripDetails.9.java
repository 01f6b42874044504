package com.belmebex.android.pickupDropoff;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.belmebex.android.R;
import com.belmebex.android.model.MatchingCustomer;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.SavePickUpDropOffEventResponse;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.SubTripLight;
import com.belmebex.android.model.VehiclePickUpDropOffEventsResponse;
import com.belmebex.android.services.VehiclePickUpDropOffService;
import com.belmebex.android.utils.Utils;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;

import timber.log.Timber;

public class PdoTripDetails extends AppCompatActivity implements TabLayout.OnTabSelectedListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	
	private PickUpDropOffEvent pdoEvent;
	/**
	 * The state as loaded, compared by equals against both local edits and fresh server copies.
	 */
	private PickUpDropOffEvent pdoEventBackup;
	private TabLayout tabLayout;
	private RelativeLayout pdo_TripDetailsProgressBar;
	private LinearLayout tripActions;
	private ScrollView tripDetailsScrollView;
	private ListView linkedTripsListView;
	private FloatingActionMenu floatingMenu;
	private View fabWhiteBackground;
	private Button startTripBtn;
	private TextView noTripMessage;
	private TextView driver1Text;
	private TextView driver2Text;
	private MatchingCustomer matchingCustomer;
	
	/**
	 * Set by checkStartBtnState: true means the button sends an update rather than starting the
	 * trip.
	 */
	private Boolean updateEvent=false;
	private Boolean startLinkedTrip=false;
	private boolean editFloatItems = false;
	/**
	 * Leg statuses are set before getLocationPermission or moveToNavigation are called.
	 */
	private String OutBoundLegStatus="";
	private String InBoundLegStatus="";
	private String subTripUUID="";
	
	private Session session;
	
	
	@Inject
	VehiclePickUpDropOffService vehiclePickUpDropOffService;
	
	public void deleteTrip()
	{
		// Without network the request is never sent; the progress bar is hidden and nothing else
		// changes.
		if (!Utils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
		}
		
		else if (checkCreateTripAccess())
		{
			Call<SavePickUpDropOffEventResponse> pdoEvents = vehiclePickUpDropOffService.deleteTrip(pdoEvent.getEventUUID());
			
			pdoEvents.enqueue(new Callback<SavePickUpDropOffEventResponse>() {
				@Override
				public void onResponse(Call<SavePickUpDropOffEventResponse> call, retrofit2.Response<SavePickUpDropOffEventResponse> response) {
					if(response.code() == 200) {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						SavePickUpDropOffEventResponse returnedEventResponse = response.body();
						// The screen closes only if the server confirms deletion of this same
						// event UUID. A 200 for another UUID only hides the progress bar.
						if(returnedEventResponse.getEventUUID().equalsIgnoreCase(pdoEvent.getEventUUID()))
						{
							Toast.makeText(PdoTripDetails.this, R.string.pdo_cancelEvent, Toast.LENGTH_SHORT).show();
							finish();
						}
						
					} else {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
						
					}
				}
				
				@Override
				public void onFailure(Call<SavePickUpDropOffEventResponse> call, Throwable t) {
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					Timber.i(t);
				}
			});
		}
		else
		{
			pdo_TripDetailsProgressBar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.pdo_cancelTripAccessUnavailable, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Tab 1 is the linked-trips list. With no linked trips, tab 0 is re-selected, and this
		// listener shows the details views again.
		if(tab.getPosition()==1) {
			if(noTripMessage.getVisibility()==View.VISIBLE) {
				tabLayout.getTabAt(0).select();
				Toast.makeText(this, R.string.pdo_noLinkedTrips, Toast.LENGTH_SHORT).show();
			} else {
				linkedTripsListView.setVisibility(View.VISIBLE);
				tripDetailsScrollView.setVisibility(View.GONE);
				tripActions.setVisibility(View.GONE);
				fabWhiteBackground.setVisibility(View.GONE);
			}
		} else {
			linkedTripsListView.setVisibility(View.GONE);
			tripDetailsScrollView.setVisibility(View.VISIBLE);
			tripActions.setVisibility(View.VISIBLE);
			// The floating menu comes back only when editing is allowed. fabWhiteBackground,
			// hidden on tab 1, is not shown again here.
			if(editFloatItems)
				floatingMenu.setVisibility(View.VISIBLE);
		}
	}
	
	public void checkStartBtnState()
	{
		try {
			boolean inProgressStatus = false;
			if(pdoEvent.getmSubTrips()!=null) {
				List<SubTripLight> mSubTripList = pdoEvent.getmSubTrips();
				for(SubTripLight record : mSubTripList) {
					if(record.getSubTripStatus()!=null && record.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
					{
						inProgressStatus=true;
						break;
					}
				}
				
				// An IN_PROGRESS sub-trip blocks updates. The button is forced back to "start
				// trip" even if the event was edited.
				if(inProgressStatus)
				{
					Toast.makeText(this, R.string.pdo_inProgressUpdateFail, Toast.LENGTH_SHORT).show();
					startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
					updateEvent = false;
					return;
				}
			}
			// Any difference between the edited event and the backup turns the button into
			// "update". With no edits it stays "start trip".
			if (!(pdoEvent.equals(pdoEventBackup))) {
				startTripBtn.setText(getResources().getString(R.string.pdo_updateEvent));
				updateEvent = true;
			} else {
				startTripBtn.setText(getResources().getString(R.string.pdo_startTrip));
				updateEvent = false;
			}
		}
		catch (Exception exp)
		{
			// Any failure while checking the state closes the screen instead of leaving the button
			// in an unknown mode.
			Timber.i(exp);
			Toast.makeText(this, R.string.unexpectedError, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	public void showRefreshDialog(final PickUpDropOffEvent refreshEvent)
	{
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.myDialog));
		
		alertDialog.setMessage(getResources().getString(R.string.pdo_refreshTripAlert));
		// The back key may dismiss the dialog, but a touch outside it may not (set below).
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) 
			{
				// A reload restarts this activity with the fresh event as "eventDetails" and
				// finishes the current one, so unsaved edits are dropped.
				Intent intent = new Intent(PdoTripDetails.this, PdoTripDetails.class);
				intent.putExtra("eventDetails", refreshEvent);
				PdoTripDetails.this.startActivity(intent);
				PdoTripDetails.this.finish();
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				
				dialog.cancel();
			}
		});
		AlertDialog refreshDialog = alertDialog.create();
		refreshDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		refreshDialog.setCanceledOnTouchOutside(false);
		refreshDialog.show();
	}
	
	public void validateLocation()
	{
		// Both origin and destination need latitude and longitude before the server is asked about
		// the trip. A missing origin is reported first.
		if(!(pdoEvent.getoriginLocationLat()==null  || pdoEvent.getoriginLocationLon()==null))
		{
			if(!(pdoEvent.getdestLocationLat()==null || pdoEvent.getdestLocationLon()==null))
			{
				if (!Utils.isNetworkAvailable(this))
				{
					Toast.makeText(this, R.string.noInternetBanner, Toast.LENGTH_SHORT).show();
					return;
				}
				pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
				Call<VehiclePickUpDropOffEventsResponse> pdoEvents = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
				
				pdoEvents.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
					@Override
					public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, retrofit2.Response<VehiclePickUpDropOffEventsResponse> response) {
						if (response.code()==200)
						{
							// The first event of the returned list is taken as the current server
							// copy. Any difference from the backup means the trip changed
							// elsewhere, so the user is offered a reload instead of acting on
							// stale data.
							if(!(response.body().getEventList().get(0).equals(pdoEventBackup)))
							{
								pdo_TripDetailsProgressBar.setVisibility(View.GONE);
								showRefreshDialog(response.body().getEventList().get(0));
								
								return;
							}
							else
							{
								
								// These statuses are compared without regard to case. UNASSIGNED,
								// COMPLETED and CANCELLED events cannot be started.
								if (response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_driverUnasssigned, Toast.LENGTH_SHORT).show();
								}
								else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("COMPLETED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
								}
								else if(response.body().getEventList().get(0).getStatus().equalsIgnoreCase("CANCELLED"))
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripCancelled, Toast.LENGTH_SHORT).show();
								}
								
								else if(response.body().getEventList().get(0).getmSubTrips()==null)
								{
									pdo_TripDetailsProgressBar.setVisibility(View.GONE);
									Toast.makeText(PdoTripDetails.this, R.string.pdo_tripUnableToStart, Toast.LENGTH_SHORT).show();
								}
								else
								{
									// With startLinkedTrip set, the current driver's legs are
									// checked in two passes. A completed inbound leg stops
									// everything; only after that does the outbound leg decide
									// whether the inbound trip can start.
									if(startLinkedTrip)
									{
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())
													&&  record.getSubRideType().equalsIgnoreCase("INBOUND"))
											{
												if(record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
												{
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
													
													Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
													
													return;
												}
											}
										}
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())
													&&  record.getSubRideType().equalsIgnoreCase("OUTBOUND"))
											{
												// The inbound trip may start only once this driver's
												// outbound leg is completed. The map view is opened
												// with the inbound-started flag, and
												// matchingCustomer is passed only when one is known.
												if(record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
												{
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
	
													Intent intent = new Intent(PdoTripDetails.this,PdoMapView.class);
													intent.putExtra("eventDetails", pdoEvent);
													intent.putExtra(PdoTripDetails.this.getResources().getString(R.string.pdo_intentInboundTripStarted), true);
	
													if(matchingCustomer!=null)
													{
														intent.putExtra("matchingCustomer",matchingCustomer);
													}
													startActivity(intent);
												}
												else
												{
													// startLinkedTrip is cleared so the next attempt
													// uses the normal outbound path.
													startLinkedTrip = false;
													pdo_TripDetailsProgressBar.setVisibility(View.GONE);
													Toast.makeText(PdoTripDetails.this, R.string.pdo_outboundNotStarted, Toast.LENGTH_SHORT).show();
												}
												return;
											}
										}
										pdo_TripDetailsProgressBar.setVisibility(View.GONE);
										Toast.makeText(PdoTripDetails.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
									}
									else
									{
										// Cleared so the normal path is used again on the next
										// attempt as well.
										startLinkedTrip = false;
										
										
										// Starting from the details screen, the state is read from
										// this driver's outbound leg. The matching leg sets the
										// leg statuses that later steps read, then returns. If no
										// leg matches, the "only assigned driver" message below is
										// shown.
										for(SubTripLight record: response.body().getEventList().get(0).getmSubTrips())
										{
											if(record.getSubRideType().equalsIgnoreCase("OUTBOUND"))
											{
												if(record.getmDriverUUID()!=null && record.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
												{
													if (record.getSubTripStatus().equalsIgnoreCase("ASSIGNED"))
													{
														OutBoundLegStatus="ASSIGNED";
														InBoundLegStatus="ASSIGNED";
														// subTripUUID is recorded only when the outbound leg
														// is still ASSIGNED.
														subTripUUID = record.getmSubTripUUID();
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("READY_TO_DRIVE"))
													{
														OutBoundLegStatus="READY_TO_DRIVE";
														InBoundLegStatus="ASSIGNED";
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
													{
														OutBoundLegStatus="IN_PROGRESS";
														InBoundLegStatus="ASSIGNED";
														getLocationPermission();
														return;
													}
													else if(record.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP"))
													{
														// AT_DEALERSHIP goes straight to navigation without
														// asking for location permission, and
														// InBoundLegStatus is left as it was.
														OutBoundLegStatus="AT_DEALERSHIP";
														moveToNavigation();
														return;
													}
													else if (record.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
													{
														// A MISCELLANEOUS ride has no inbound leg to
														// continue, so a completed outbound leg ends the
														// trip.
														if(response.body().getEventList().get(0).getRideType().equalsIgnoreCase("MISCELLANEOUS"))
														{
															pdo_TripDetailsProgressBar.setVisibility(View.GONE);
															Toast.makeText(PdoTripDetails.this, R.string.pdo_tripComplete, Toast.LENGTH_SHORT).show();
															return;
														}
														else
														{
															
															// For other ride types, a completed outbound leg
															// hands over to this driver's inbound leg. Each
															// inbound state continues with OutBoundLegStatus set
															// to COMPLETED.
															for(SubTripLight record1: response.body().getEventList().get(0).getmSubTrips())
															{
																if(record1.getSubRideType().equalsIgnoreCase("INBOUND") && record1.getmDriverUUID().equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid()))
																{
																	if (record1.getSubTripStatus().equalsIgnoreCase("ASSIGNED"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="ASSIGNED";
																		getLocationPermission();
																		return;
																	}
																	else if (record1.getSubTripStatus().equalsIgnoreCase("IN_PROGRESS"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="IN_PROGRESS";
																		getLocationPermission();
																		return;
																	}
																	else if(record1.getSubTripStatus().equalsIgnoreCase("AT_DEALERSHIP"))
																	{
																		OutBoundLegStatus="COMPLETED";
																		InBoundLegStatus="AT_DEALERSHIP";
																		getLocationPermission();
																		return;
																	}
																	else if(record1.getSubTripStatus().equalsIgnoreCase("COMPLETED"))
																	{
																		pdo_TripDetailsProgressBar.setVisibility(View.GONE);
																		Toast.makeText(PdoTripDetails.this, R.string.pdo_tripCompleted, Toast.LENGTH_SHORT).show();
																		return;
																	}
																}
															
															}
														}
													}
												}
											}
										}
										pdo_TripDetailsProgressBar.setVisibility(View.GONE);
										Toast.makeText(PdoTripDetails.this, R.string.pdo_onlyAssignedDriverstartTrip, Toast.LENGTH_SHORT).show();
										return;
										
									}
								}
							}
							
						} else {
							pdo_TripDetailsProgressBar.setVisibility(View.GONE);
							Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
							
						}
					}
					
					@Override
					public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
						Timber.i(t);
					}
				});
				
			}
			else
			{
				Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.pdo_invalidDestinationLocation),
						Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(PdoTripDetails.this,getResources().getString(R.string.pdo_invalidOriginLocation),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public void checkValidUpdate()
	{
		pdo_TripDetailsProgressBar.setVisibility(View.VISIBLE);
		Call<VehiclePickUpDropOffEventsResponse> pdoEvents = vehiclePickUpDropOffService.fetchEvent(pdoEvent.getEventUUID());
		
		pdoEvents.enqueue(new Callback<VehiclePickUpDropOffEventsResponse>() {
			@Override
			public void onResponse(Call<VehiclePickUpDropOffEventsResponse> call, retrofit2.Response<VehiclePickUpDropOffEventsResponse> response) {
				if (response.code() ==200)
				{
					// An update is sent only if the server copy still equals the backup taken when
					// the screen opened. Otherwise the user is asked to reload.
					if(response.body().getEventList().get(0).equals(pdoEventBackup))
					{
						// Once the event is neither assigned nor unassigned, the drivers are restored from the backup
						if (!response.body().getEventList().get(0).getStatus().equalsIgnoreCase("ASSIGNED") && !response.body().getEventList().get(0).getStatus().equalsIgnoreCase("UNASSIGNED"))
						{
							pdoEvent.setDealerAssociateUUID(pdoEventBackup.getDealerAssociateUUID());
	
							pdoEvent.setDealerAssociateFirstName(pdoEventBackup.getDealerAssociateFirstName());
							pdoEvent.setDealerAssociateLastName(pdoEventBackup.getDealerAssociateLastName());
	
							// A missing name part falls back per part. A null first name with last
							// name "Lee" shows "Driver Lee"; both null shows "Driver 1".
							driver1Text.setText((pdoEvent.getDealerAssociateFirstName()!=null?pdoEvent.getDealerAssociateFirstName():"Driver")+" "+
									(pdoEvent.getDealerAssociateLastName()!=null?pdoEvent.getDealerAssociateLastName():"1"));
	
							pdoEvent.setmSecondaryDriverUUID(pdoEventBackup.getmSecondaryDriverUUID());
							pdoEvent.setmSecondaryDriverFirstName(pdoEventBackup.getmSecondaryDriverFirstName());
							pdoEvent.setmSecondaryDriverLastName(pdoEventBackup.getmSecondaryDriverLastName());
	
							driver2Text.setText((pdoEvent.getmSecondaryDriverFirstName()!=null?pdoEvent.getmSecondaryDriverFirstName():"Driver")+" "+
									(pdoEvent.getmSecondaryDriverLastName()!=null?pdoEvent.getmSecondaryDriverLastName():"2"));
						}
						
						// The progress bar is still visible here, while updatePdoEvent runs.
						updatePdoEvent();
						return;
					}
					else
					{
						pdo_TripDetailsProgressBar.setVisibility(View.GONE);
						showRefreshDialog(response.body().getEventList().get(0));
						return;
					}
				} else {
					pdo_TripDetailsProgressBar.setVisibility(View.GONE);
					Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
					
				}
			}
			
			@Override
			public void onFailure(Call<VehiclePickUpDropOffEventsResponse> call, Throwable t) {
				pdo_TripDetailsProgressBar.setVisibility(View.GONE);
				Toast.makeText(PdoTripDetails.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
				Timber.i(t);
			}
		});
		
	}
}
