/*
 * Builds one row per pickup/drop-off trip for a list screen, and routes the row's start, delete
 * and "assign to me" taps to the PdoTrips object passed to the constructor. getView recycles or
 * inflates the row, fetches the session, looks up every child view into the shared fields, then
 * calls renderTripView. renderTripView and the show/hide helpers work only on those fields, so
 * they act on the row most recently bound by getView. Row state is chosen from the event's status,
 * the drivers assigned to it and whether the signed-in associate is one of those drivers.
 */
package com.belmebex.android.customView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.model.Session;
import com.belmebex.android.pickupDropoff.PdoTrips;
import com.belmebex.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PickUpListAdapter extends BaseAdapter {

	/**
	 * Created once from the context, so every row is inflated with the same inflater.
	 */
	private final LayoutInflater layoutInflater;
	/**
	 * Also cast to Activity in getView to reach the session, so it must be an Activity.
	 */
	private Context context = null;
	/**
	 * Starts empty, so the list shows no rows until setPickUpDropOffEvents supplies data.
	 */
	private List<PickUpDropOffEvent> pickUpDropOffEvents = new ArrayList<PickUpDropOffEvent>();
	private PdoTrips pdoTrips;
	/**
	 * These row-view fields are overwritten on every getView call; they describe only the row
	 * being bound right now, not any earlier row.
	 */
	Button startTrip;
	Button deleteTrip;
	private RelativeLayout pdoTripsListParent;
	private Button assignToMeBtn;
	private ImageView tripTypeIcon;
	private TextView tripTime;
	private TextView pdo_leaveTimeFormat;
	private TextView customerName;
	private TextView primaryDriver;
	private TextView secondaryDriver;
	private ImageView cancelCompeleteImage;
	private LinearLayout leaveByHolder;
	private LinearLayout cancelCompeleteParent;
	private LinearLayout pdo_rightIndicator;
	private LinearLayout secondaryDriverPanel;
	private TextView tripTimeFormat;
	private TextView pdo_custAddress;
	private TextView pdo_RideType;
	private TextView leaveBy;
	/**
	 * Kept between calls: if a later session lookup fails, the last session found is still used,
	 * and it stays null until one succeeds.
	 */
	private Session session;
	private View pdo_tripTypeIcon1;
	private View pdo_tripTypeIcon2;

	
	public PickUpListAdapter(Context context, PdoTrips pdoTrips) {
		this.context = context;
		this.pdoTrips = pdoTrips;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	public int getCount() {
		return pickUpDropOffEvents.size();
	}
	
	public Object getItem(int position) {
		return pickUpDropOffEvents.get(position);
	}
	

	public long getItemId(int position) {
		return position;
	}
		
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// The layout is inflated only when there is no recycled row, so every setter below
			// must set both states of each view it touches, or a reused row keeps the previous
			// trip's look.
			convertView = layoutInflater.inflate(R.layout.pdo_event_detail_layout, parent,false);
		}
		
		try {
			// Fetched again on each bind so renderTripView compares against the current signed-in
			// associate; a failed lookup is only logged.
			session = MyApplication
					.get((Activity) context).getSession();
		} catch (NoSessionFoundException nsfe) {
			Timber.e(nsfe);
		}	
		
		pdo_tripTypeIcon1 = convertView.findViewById(R.id.pdo_tripTypeIcon1);
		pdo_tripTypeIcon2 = convertView.findViewById(R.id.pdo_tripTypeIcon2);
		pdo_custAddress = (TextView)convertView.findViewById(R.id.pdo_custAddress);
		pdo_RideType = (TextView)convertView.findViewById(R.id.pdo_RideType);
		leaveByHolder = (LinearLayout) convertView.findViewById(R.id.leaveByHolder);
		tripTime = (TextView)convertView.findViewById(R.id.pdo_tripTime);
		tripTimeFormat = (TextView)convertView.findViewById(R.id.pdo_tripTimeFormat);
		pdo_leaveTimeFormat = (TextView)convertView.findViewById(R.id.pdo_leaveTimeFormat);
		customerName = (TextView)convertView.findViewById(R.id.pdo_customerName);
		primaryDriver = (TextView)convertView.findViewById(R.id.pdo_primaryDriver);
		secondaryDriver = (TextView) convertView.findViewById(R.id.pdo_secondaryDriver);
		cancelCompeleteImage = (ImageView)convertView.findViewById(R.id.cancelCompeleteImage);
		secondaryDriverPanel = (LinearLayout)convertView.findViewById(R.id.secondaryDriverPanel);
		cancelCompeleteParent = (LinearLayout)convertView.findViewById(R.id.cancelCompeleteParent);
		pdo_rightIndicator = (LinearLayout)convertView.findViewById(R.id.pdo_rightIndicator);
		tripTypeIcon = (ImageView)convertView.findViewById(R.id.pdo_tripTypeIcon);
		startTrip = (Button)convertView.findViewById(R.id.pdo_startTrip);
		deleteTrip = (Button)convertView.findViewById(R.id.pdo_deleteTrip);
		startTrip.setTag(position);
		deleteTrip.setTag(position);
		pdoTripsListParent = (RelativeLayout) convertView.findViewById(R.id.pdoTripsListParent);
		assignToMeBtn = (Button)convertView.findViewById(R.id.assignToMeBtn);
		leaveBy = (TextView)convertView.findViewById(R.id.leaveBy);

		// Runs after all the field lookups above, because it and its helpers write straight into
		// those fields.
		renderTripView(position);
				
		// The listeners read the list by position when tapped, not when bound, so after
		// setPickUpDropOffEvents a tap acts on whatever event is now at that index.
		startTrip.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				pdoTrips.startBtnClicked(pickUpDropOffEvents.get(position));				
			}
		});
		
		deleteTrip.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				pdoTrips.checkDeleteStatus(pickUpDropOffEvents.get(position).getEventUUID());				
			}
		});
		
		assignToMeBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				pdoTrips.assignToMe(pickUpDropOffEvents.get(position));				
			}
		});
	
		return convertView;
	}

	/**
	 * Only replaces the reference; the list view redraws after notifyDataSetChanged is called on
	 * this adapter.
	 */
	public void setPickUpDropOffEvents(List<PickUpDropOffEvent> pickUpDropOffEvents) {
		this.pickUpDropOffEvents = pickUpDropOffEvents;
	}

	/**
	 * Sets the row's status marker, labels, driver lines and times from the event at position. Its
	 * steps run in a fixed order because later steps override earlier ones: the status step below
	 * can hide the marker panel and replace the background set by the indicator helpers, and a
	 * missing leave-by time hides that holder even after hideCancelCompleteIndicator showed it.
	 */
	public void renderTripView(int position){
		
		// Empty when the event has no driver id, so no real associate id can match it below.
		String primaryDriverUUID = "";
		String secondaryDriverUUID = "";
		if(pickUpDropOffEvents.get(position).getDealerAssociateUUID() != null 
				&& !pickUpDropOffEvents.get(position).getDealerAssociateUUID().isEmpty()){
			primaryDriverUUID = pickUpDropOffEvents.get(position).getDealerAssociateUUID();
		}
		
		if(pickUpDropOffEvents.get(position).getmSecondaryDriverUUID() != null 
				&& !pickUpDropOffEvents.get(position).getmSecondaryDriverUUID().isEmpty()){
			secondaryDriverUUID = pickUpDropOffEvents.get(position).getmSecondaryDriverUUID();
		}
		
				
		// The marker is chosen in priority order. A cancelled trip always shows the red cross.
		// Otherwise, if the signed-in associate is the primary or the secondary driver, that
		// driver's own completion decides. Any other viewer sees green only when the overall
		// status is COMPLETED. Example: the status is IN_PROGRESS, the viewer is the secondary
		// driver, and getTripCompleteStatus returns true for their id, so the row shows the green
		// tick.
		if(pickUpDropOffEvents.get(position).getStatus().equalsIgnoreCase("CANCELLED")){
			showCancelIndicator();
		}
		else if(session != null && primaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
			if(pickUpDropOffEvents.get(position).getTripCompleteStatus(primaryDriverUUID)){
				showCompletedIndicator();
			}
			else{
				hideCancelCompleteIndicator();
			}
		}		
		else if(session != null && secondaryDriverUUID.equalsIgnoreCase(session.getDealerUser().getDealerAssociate().getUuid())){
			if(pickUpDropOffEvents.get(position).getTripCompleteStatus(secondaryDriverUUID)){				
				showCompletedIndicator();
			}
			else{
				hideCancelCompleteIndicator();
			}
		}
		else{
			if(pickUpDropOffEvents.get(position).getStatus().equalsIgnoreCase("COMPLETED")){
				showCompletedIndicator();
			}
			else{
				hideCancelCompleteIndicator();
			}
		}
	
		// Null name parts become empty, so with both missing the result is a single space, which
		// the trim below treats as no customer.
		String custName = (pickUpDropOffEvents.get(position).getCustomerFirstName() != null ? pickUpDropOffEvents.get(position).getCustomerFirstName() : "") + " " + (pickUpDropOffEvents.get(position).getCustomerLastName() != null ? pickUpDropOffEvents.get(position).getCustomerLastName() : "");
		
		// When the ride type or address is absent, the text is cleared, so a recycled row does
		// not keep the previous trip's value.
		if(pickUpDropOffEvents.get(position).getRideType() != null && !pickUpDropOffEvents.get(position).getRideType().isEmpty()){
			pdo_RideType.setText(getRideType(pickUpDropOffEvents.get(position).getRideType()));
		}
		else{
			pdo_RideType.setText("");
		}
		if(!custName.trim().isEmpty()){
			customerName.setText(custName);
		}else{
			customerName.setText("No Customer");
		}
		if(pickUpDropOffEvents.get(position).getdestinationAddress() != null && !pickUpDropOffEvents.get(position).getdestinationAddress().isEmpty()){
			pdo_custAddress.setText(pickUpDropOffEvents.get(position).getdestinationAddress());
		}
		else{
			pdo_custAddress.setText("");
		}
		if(pickUpDropOffEvents.get(position).getMustStartBy() != null && !pickUpDropOffEvents.get(position).getMustStartBy().isEmpty()){
			// Characters 0 to 4 are shown as the clock time and characters 6 to 7, upper-cased, as
			// the period. For a value such as "09:30 pm" this shows "09:30" and "PM". Holder
			// visibility is left to the indicator step above.
			leaveBy.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getMustStartBy()).substring(0, 5));
			pdo_leaveTimeFormat.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getMustStartBy()).substring(6, 8).toUpperCase());
		}
		else{			
			leaveByHolder.setVisibility(View.GONE);
		}
	
		// The trailing space makes the no-first-name case produce exactly "UNASSIGNED " when the
		// last name is also null. That exact text is what triggers the italic style below.
		// "UNASSIGNED Smith" stays normal.
		String assignSpace = "UNASSIGNED ";
		if(pickUpDropOffEvents.get(position).getDealerAssociateFirstName() != null){
			assignSpace = pickUpDropOffEvents.get(position).getDealerAssociateFirstName() + " ";
		}
		primaryDriver.setText(assignSpace + (pickUpDropOffEvents.get(position).getDealerAssociateLastName() != null ? pickUpDropOffEvents.get(position).getDealerAssociateLastName() : ""));
		
		if(primaryDriver.getText().toString().equalsIgnoreCase("UNASSIGNED ")){
			primaryDriver.setTypeface(null, Typeface.ITALIC);
		}
		else{
			primaryDriver.setTypeface(null, Typeface.NORMAL);
		}
		
		// For unassigned trips this hides the marker panel even if a cancel or complete marker was
		// chosen above, and the white background replaces the gray set by the helpers.
		if(pickUpDropOffEvents.get(position).getStatus().equalsIgnoreCase("UNASSIGNED")){
			primaryDriver.setVisibility(View.GONE);
			cancelCompeleteParent.setVisibility(View.GONE);
			assignToMeBtn.setVisibility(View.VISIBLE);
			tripTypeIcon.setVisibility(View.GONE);
			pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		else {
			primaryDriver.setVisibility(View.VISIBLE);
			assignToMeBtn.setVisibility(View.GONE);
			tripTypeIcon.setVisibility(View.VISIBLE);
			pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_gray));
		}
		

		// Only a null id hides the panel, so an empty id still shows the secondary-driver panel
		// and both extra icons.
		if(pickUpDropOffEvents.get(position).getmSecondaryDriverUUID() == null){
			secondaryDriverPanel.setVisibility(View.GONE);
			pdo_tripTypeIcon1.setVisibility(View.GONE);
			pdo_tripTypeIcon2.setVisibility(View.GONE);
		}
		else{
			secondaryDriverPanel.setVisibility(View.VISIBLE);
			pdo_tripTypeIcon1.setVisibility(View.VISIBLE);
			pdo_tripTypeIcon2.setVisibility(View.VISIBLE);
			String assignedDriver = "";
			
			if(pickUpDropOffEvents.get(position).getmSecondaryDriverFirstName() != null){
				assignedDriver = pickUpDropOffEvents.get(position).getmSecondaryDriverFirstName() + " ";
			}
			// The name is followed by a line break and the gray italic "(Secondary Driver)"
			// caption, rendered through Html.fromHtml.
			assignedDriver += (pickUpDropOffEvents.get(position).getmSecondaryDriverLastName() != null ? pickUpDropOffEvents.get(position).getmSecondaryDriverLastName() : "") + "<br/><i><font color=#7C7A77>(Secondary Driver)</font></i>";
			
			secondaryDriver.setText(Html.fromHtml(assignedDriver));
		}
			
		
		// Uses the same character positions as the leave-by time, but getStartTime is used without
		// a null check.
		tripTime.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getStartTime()).substring(0, 5));
		tripTimeFormat.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getStartTime()).substring(6, 8).toUpperCase());
	


	}
	
	/**
	 * Differs from showCompletedIndicator only in the background color and the icon; both hide the
	 * right-hand indicator and the leave-by holder.
	 */
	private void showCancelIndicator(){		
		cancelCompeleteParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_transparentRed));
		cancelCompeleteImage.setImageResource(R.drawable.cross_black);
		pdo_rightIndicator.setVisibility(View.GONE);
		cancelCompeleteParent.setVisibility(View.VISIBLE);
		leaveByHolder.setVisibility(View.GONE);
	}
	

	private void showCompletedIndicator(){
		cancelCompeleteParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_transparentGreen));
		cancelCompeleteImage.setImageResource(R.drawable.done_black);
		pdo_rightIndicator.setVisibility(View.GONE);
		cancelCompeleteParent.setVisibility(View.VISIBLE);
		leaveByHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Restores everything the two show helpers hid and resets the gray background, so a recycled
	 * row that was cancelled or complete looks normal again.
	 */
	private void hideCancelCompleteIndicator(){
		pdo_rightIndicator.setVisibility(View.VISIBLE);
		cancelCompeleteParent.setVisibility(View.GONE);		
		pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_gray));
		leaveByHolder.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Maps the known ride-type codes to display labels; any other code yields an empty label. The
	 * caller only passes non-null, non-empty values.
	 */
	private String getRideType(String rideType){
		
		switch (rideType) {
			case "PICKUP_CUSTOMER":
				return "Pickup Customer";
			case "PICKUP_VEHICLE":
				return "Pickup Vehicle";
			case "DROPOFF_CUSTOMER":
				return "Dropoff Customer";
			case "DROPOFF_VEHICLE":
				return "Dropoff Vehicle";
			case "LOANER_SWAP":
				return "Loaner Swap";
			case "MISCELLANEOUS":
				return "Miscellaneous";
		}

		return "";
	}

}
