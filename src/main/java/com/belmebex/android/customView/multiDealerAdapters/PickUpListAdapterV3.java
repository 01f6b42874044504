/*
 * Fills each row of the trip list from a list of PickupDeliveryTripEvent objects. getView inflates
 * or reuses a row, looks up its child views into instance fields, then calls renderTripView, which
 * writes the event's data into those fields and picks a cancelled, completed or in-progress
 * indicator through three private helpers. Those helpers hide or show leaveByHolder, and
 * renderTripView reads that visibility afterwards, so the indicator step must stay before the
 * leave-by step. Start, delete and assign-to-me clicks are passed to PdoTripsV3 along with the
 * event at the row's position.
 */
package com.belmebex.android.customView.multiDealerAdapters;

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

import com.belmebex.android.R;
import com.belmebex.android.model.multiDealerModels.pickupDelivery.PickupDeliveryTripEvent;
import com.belmebex.android.pickupDropoff.v3.PdoTripsV3;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter that handles the list of trips in the New Pickup and Dropoff screen
 * 
 */
public class PickUpListAdapterV3 extends BaseAdapter {
	private Context context = null;
	/**
	 * Replaced whole by setPickUpDropOffEvents; getCount, getItem, getView and the click listeners
	 * all read whichever list is stored here at the time they run.
	 */
	private List<PickupDeliveryTripEvent> pickUpDropOffEvents = new ArrayList<PickupDeliveryTripEvent>();
	private final LayoutInflater layoutInflater;
	/**
	 * This field and the view fields below hold the children of the row most recently bound by
	 * getView. Each getView call overwrites them, so renderTripView and the indicator helpers only
	 * work right when called just after getView has looked them up.
	 */
	private ImageView cancelCompeleteImage;
	private LinearLayout cancelCompeleteParent;
	private TextView customerName;
	private TextView primaryDriver;
	private TextView secondaryDriver;
	private LinearLayout secondaryDriverPanel;
	private ImageView tripTypeIcon;
	private TextView tripTime;
	private TextView tripTimeFormat;
	private LinearLayout pdo_rightIndicator;
	private RelativeLayout pdoTripsListParent;
	private TextView leaveBy;
	Button startTrip;
	Button deleteTrip;
	private Button assignToMeBtn;
	private View pdo_tripTypeIcon1;
	private View pdo_tripTypeIcon2;
	private TextView pdo_custAddress;
	private TextView pdo_dealerName;
	private TextView pdo_leaveTimeFormat;
	
    private LinearLayout dealerNameHolder;
    private LinearLayout leaveByHolder;
	
	private TextView pdo_RideType;
	/**
	 * Receives the start, delete and assign-to-me actions for a trip.
	 */
	private PdoTripsV3 pdoTripsV3;
	
	/**
	 * Instantiates a new pick up list adapter.
	 *
	 * @param context the context
	 * @param pdoTripsV3 the screen that handles the trip actions
	 */
	public PickUpListAdapterV3(Context context, PdoTripsV3 pdoTripsV3) {
		this.context=context;
		this.pdoTripsV3=pdoTripsV3;
		// The inflater is fetched once here and reused for every row that getView has to create.
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	/**
	 * Gets the count.
	 *
	 * @return the count
	 * Size of the List.
	 */
	@Override
	public int getCount() {
		return pickUpDropOffEvents.size();
	}
	
	
	/**
	 * Gets the item.
	 *
	 * @param position the position
	 * @return the item
	 */
	@Override
	public Object getItem(int position) {
		// Delegates to List.get, so a position outside 0..getCount()-1 throws
		// IndexOutOfBoundsException.
		return pickUpDropOffEvents.get(position);
	}
	
	
	/**
	 * Gets the item id.
	 *
	 * @param position the position
	 * @return the item id
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it names a different trip once the list is replaced or
		// reordered.
		return position;
	}
	
	
	/**
	 * Gets the view.
	 *
	 * @param position the position
	 * @param convertView the convert view
	 * @param parent the parent
	 * @return the view
	 * Responsible for populating each view according to the item at particular position in the
	 * List.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Every child view is still looked up again below, because
		// no holder is kept on the row.
		if(convertView==null)
		{
			convertView = layoutInflater.inflate(
					R.layout.pdo_v3_event_detail_layout, parent, false);
		}
		pdo_tripTypeIcon1=convertView.findViewById(R.id.pdo_tripTypeIcon1);
		pdo_tripTypeIcon2=convertView.findViewById(R.id.pdo_tripTypeIcon2);
		pdo_leaveTimeFormat=(TextView)convertView.findViewById(R.id.pdo_leaveTimeFormat);
		
		leaveByHolder=(LinearLayout)convertView.findViewById(R.id.leaveByHolder);
		dealerNameHolder=(LinearLayout)convertView.findViewById(R.id.dealerNameHolder);
		
		pdo_RideType=(TextView)convertView.findViewById(R.id.pdo_RideType);
		pdo_dealerName=(TextView)convertView.findViewById(R.id.pdo_dealerName);
		pdo_custAddress=(TextView)convertView.findViewById(R.id.pdo_custAddress);
		
		tripTime=(TextView)convertView.findViewById(R.id.pdo_tripTime);
		tripTimeFormat = (TextView)convertView.findViewById(R.id.pdo_tripTimeFormat);
		customerName = (TextView)convertView.findViewById(R.id.pdo_customerName);
		primaryDriver = (TextView)convertView.findViewById(R.id.pdo_primaryDriver);
		secondaryDriver = (TextView)convertView.findViewById(R.id.pdo_secondaryDriver);
		cancelCompeleteImage = (ImageView)convertView.findViewById(R.id.cancelCompeleteImage);
		secondaryDriverPanel=(LinearLayout)convertView.findViewById(R.id.secondaryDriverPanel);
		cancelCompeleteParent = (LinearLayout)convertView.findViewById(R.id.cancelCompeleteParent);
		pdo_rightIndicator = (LinearLayout)convertView.findViewById(R.id.pdo_rightIndicator);
		tripTypeIcon = (ImageView)convertView.findViewById(R.id.pdo_tripTypeIcon);
		startTrip = (Button)convertView.findViewById(R.id.pdo_startTrip);
		deleteTrip=(Button)convertView.findViewById(R.id.pdo_deleteTrip);
		// The tags carry the position, but the listeners below capture position directly and do
		// not read these tags.
		startTrip.setTag(position);
		deleteTrip.setTag(position);
		pdoTripsListParent = (RelativeLayout)convertView.findViewById(R.id.pdoTripsListParent);
		assignToMeBtn=(Button)convertView.findViewById(R.id.assignToMeBtn);
		leaveBy=(TextView)convertView.findViewById(R.id.leaveBy);
		
		// Must run after all the lookups above, since it writes only through the fields they just
		// set.
		renderTripView(position);
		
		// Listeners are set again on every bind, so a recycled row acts on its current position
		// and not on the one it was first built for. The event is read from the list at click
		// time, not at bind time.
		startTrip.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				pdoTripsV3.startBtnClicked(pickUpDropOffEvents.get(position));
			}
		});
		
		
		deleteTrip.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				pdoTripsV3.checkDeleteStatus(pickUpDropOffEvents.get(position));
				
			}
		});
		assignToMeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pdoTripsV3.assignToMe(pickUpDropOffEvents.get(position));
			}
		});

		return convertView;
	}
	
	
	/**
	 * Sets the pick up drop off events.
	 *
	 * @param pickUpDropOffEvents_ the new pick up drop off events
	 * Each event is defined as the trip details.
	 */
	public void setPickUpDropOffEvents(List<PickupDeliveryTripEvent> pickUpDropOffEvents_){
		// The given list is kept by reference, not copied. A null list would make getCount throw.
		this.pickUpDropOffEvents = pickUpDropOffEvents_;
	}

	
	/**
	 * Render trip view.
	 *
	 * @param position the position
	 * View that handles the details of each trip detail in the list
	 */
	public void renderTripView(int position)
	{
		// Stays "" when the event's UUID is null or empty, and in that case "" is what gets passed
		// to doesDriverMatch below.
		String primaryKey="";
		String secondaryKey="";
		
		// A name made only of whitespace counts as missing and hides the holder. The later string
		// checks in this method do not trim.
		if(pickUpDropOffEvents.get(position).getDealerName()!=null && !pickUpDropOffEvents.get(position).getDealerName().trim().isEmpty())
		{
			dealerNameHolder.setVisibility(View.VISIBLE);
			pdo_dealerName.setText(pickUpDropOffEvents.get(position).getDealerName());
			pdo_dealerName.setVisibility(View.VISIBLE);
		}
		else
		{
			dealerNameHolder.setVisibility(View.GONE);
		}
		if(pickUpDropOffEvents.get(position).getPrimaryDriverUUID()!=null &&
				!pickUpDropOffEvents.get(position).getPrimaryDriverUUID().isEmpty())
		{
			primaryKey=pickUpDropOffEvents.get(position).getPrimaryDriverUUID();
		}
		if(pickUpDropOffEvents.get(position).getSecondaryDriverUUID()!=null &&
				!pickUpDropOffEvents.get(position).getSecondaryDriverUUID().isEmpty())
		{
			secondaryKey=pickUpDropOffEvents.get(position).getSecondaryDriverUUID();
		}
		// getTripStatus must not be null here. Cancellation wins over everything else. Otherwise
		// the per-driver completion flag is used for the first key that doesDriverMatch accepts,
		// checking primary before secondary. Only when neither key matches does the overall status
		// decide. For example, status "IN_PROGRESS" with a matching secondary key whose
		// getTripCompleteStatus is true still shows the completed indicator.
		if(pickUpDropOffEvents.get(position).getTripStatus().equalsIgnoreCase("CANCELLED")){
			showCancelIndicator();
		}else if(PickupDeliveryV3Utils.doesDriverMatch(primaryKey)){
			if(pickUpDropOffEvents.get(position).getTripCompleteStatus(primaryKey)){
				showCompletedIndicator();
			}else{
				hideCancelCompleteIndicator();
			}
		}else if(PickupDeliveryV3Utils.doesDriverMatch(secondaryKey)){
			if(pickUpDropOffEvents.get(position).getTripCompleteStatus(secondaryKey)){
				showCompletedIndicator();
			}else{
				hideCancelCompleteIndicator();
			}
		}else{
			if(pickUpDropOffEvents.get(position).getTripStatus().equalsIgnoreCase("COMPLETED")){
				showCompletedIndicator();
			}else{
				hideCancelCompleteIndicator();
			}
		}
		// A missing first or last name becomes "". With both missing the result is " ", which the
		// trim check below turns into "No Customer".
		String custName = (pickUpDropOffEvents.get(position).getCustomerFirstName()!=null?pickUpDropOffEvents.get(position).getCustomerFirstName():"")
				+" "+(pickUpDropOffEvents.get(position).getCustomerLastName()!=null?pickUpDropOffEvents.get(position).getCustomerLastName():"");
		// getRideType returns "" for any code it does not know, so an unknown type shows an empty
		// label, the same as a missing one.
		if(pickUpDropOffEvents.get(position).getRideType()!=null && !pickUpDropOffEvents.get(position).getRideType().isEmpty()){
			pdo_RideType.setText(getRideType(pickUpDropOffEvents.get(position).getRideType()));
		}else{
			pdo_RideType.setText("");
		}
		if(!custName.trim().isEmpty()){
			customerName.setText(custName);
			
		}else{
			customerName.setText("No Customer");
		}
		
		if(pickUpDropOffEvents.get(position).getDestinationAddress()!=null && !pickUpDropOffEvents.get(position).getDestinationAddress().isEmpty()){
			pdo_custAddress.setText(pickUpDropOffEvents.get(position).getDestinationAddress());
		}else{
			pdo_custAddress.setText("N.A.");
		}
		
		// The indicator helpers above have already hidden the holder for finished trips.
		if(leaveByHolder.getVisibility()==View.VISIBLE && pickUpDropOffEvents.get(position).getMustStartBy()!=null && !pickUpDropOffEvents.get(position).getMustStartBy().isEmpty()){
			leaveByHolder.setVisibility(View.VISIBLE);
			// The substring calls need the local time string to have at least 8 characters, with
			// the clock time in characters 0-4 and the two-letter suffix in characters 6-7. For
			// example, "09:30 am" gives "09:30" and "AM". A shorter string throws
			// StringIndexOutOfBoundsException.
			leaveBy.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getMustStartBy()).substring(0, 5));
			pdo_leaveTimeFormat.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getMustStartBy()).substring(6, 8).toUpperCase());
		}else{
			leaveByHolder.setVisibility(View.GONE);
		}
		
		
		// A null first name becomes "UNASSIGNED ". The text is exactly "UNASSIGNED " only when the
		// last name is null too, and only then is it italic. With first null and last "Lee", the
		// text is "UNASSIGNED Lee" in the normal typeface.
		primaryDriver.setText((pickUpDropOffEvents.get(position).getPrimaryDriverFirstName()!=null?pickUpDropOffEvents.get(position).getPrimaryDriverFirstName()+" ":"UNASSIGNED ")+
				(pickUpDropOffEvents.get(position).getPrimaryDriverLastName()!=null?pickUpDropOffEvents.get(position).getPrimaryDriverLastName():""));
		if(primaryDriver.getText().toString().equalsIgnoreCase("UNASSIGNED "))
		{
			primaryDriver.setTypeface(null, Typeface.ITALIC);
		}else{
			primaryDriver.setTypeface(null, Typeface.NORMAL);
		}
		
		// Runs after the indicator helpers, so for an unassigned trip it hides
		// cancelCompeleteParent even if a helper just showed it. It also overrides the background
		// those helpers left.
		if(pickUpDropOffEvents.get(position).getTripStatus().equalsIgnoreCase("UNASSIGNED"))
		{
			primaryDriver.setVisibility(View.GONE);
			cancelCompeleteParent.setVisibility(View.GONE);
			assignToMeBtn.setVisibility(View.VISIBLE);
			tripTypeIcon.setVisibility(View.GONE);
			pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		else
		{
			primaryDriver.setVisibility(View.VISIBLE);
			assignToMeBtn.setVisibility(View.GONE);
			tripTypeIcon.setVisibility(View.VISIBLE);
			pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_gray));
		}

		// Only null hides the secondary panel. An empty UUID still shows the panel, even though
		// the earlier check treats it as having no secondary key.
		if(pickUpDropOffEvents.get(position).getSecondaryDriverUUID()==null){
			secondaryDriverPanel.setVisibility(View.GONE);
			pdo_tripTypeIcon1.setVisibility(View.GONE);
			pdo_tripTypeIcon2.setVisibility(View.GONE);
		}else{
			secondaryDriverPanel.setVisibility(View.VISIBLE);
			pdo_tripTypeIcon1.setVisibility(View.VISIBLE);
			pdo_tripTypeIcon2.setVisibility(View.VISIBLE);
			String secondaryDriverText="";
			
				// A missing part of the name becomes "". Html.fromHtml then puts the grey italic
				// label on its own line below the name.
				secondaryDriverText=(pickUpDropOffEvents.get(position).getSecondaryDriverFirstName()!=null?pickUpDropOffEvents.get(position).getSecondaryDriverFirstName()+" ":"")+((pickUpDropOffEvents.get(position).getSecondaryDriverLastName()!=null?pickUpDropOffEvents.get(position).getSecondaryDriverLastName():""))
						+"<br/><i><font color=#7C7A77>(Secondary Driver)</font></i>";
			
			secondaryDriver.setText(Html.fromHtml(secondaryDriverText));
		}
		
		// getAppointmentTime goes through the same conversion and substring slicing as the
		// leave-by time, so it has the same length rule.
		tripTime.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getAppointmentTime()).substring(0, 5));
		tripTimeFormat.setText(DateUtils.getLocalTimeFromISODate(pickUpDropOffEvents.get(position).getAppointmentTime()).substring(6, 8).toUpperCase());
	}
	
	
	/**
	 * Show cancel indicator.
	 * Indicator that shows if the trip is cancelled.
	 */
	private void showCancelIndicator(){
		// Sets no background on pdoTripsListParent; the later unassigned or assigned branch in
		// renderTripView sets it. Hiding leaveByHolder here is what keeps the leave-by time from
		// being shown for a cancelled trip.
		cancelCompeleteParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_transparentRed));
		cancelCompeleteImage.setImageResource(R.drawable.cross_black);
		pdo_rightIndicator.setVisibility(View.GONE);
		cancelCompeleteParent.setVisibility(View.VISIBLE);
        leaveByHolder.setVisibility(View.GONE);
	}
	
	
	/**
	 * Show completed indicator.
	 * Indicator that shows whether  the trip is completed or not.
	 */
	private void showCompletedIndicator(){
		// Same layout changes as the cancel indicator, but with green and the done icon.
		cancelCompeleteParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_transparentGreen));
		cancelCompeleteImage.setImageResource(R.drawable.done_black);
		pdo_rightIndicator.setVisibility(View.GONE);
		cancelCompeleteParent.setVisibility(View.VISIBLE);
        leaveByHolder.setVisibility(View.GONE);
	}
	
	
	/**
	 * Hide cancel complete indicator.
	 * Hides the cancel and complete indicator of the trip is still in progress.
	 */
	private void hideCancelCompleteIndicator(){
		// Showing leaveByHolder again is needed because a recycled row may still have it GONE from
		// an earlier cancelled or completed trip. The leave-by step in renderTripView only fills
		// the holder when it is visible at that point.
		pdo_rightIndicator.setVisibility(View.VISIBLE);
		cancelCompeleteParent.setVisibility(View.GONE);
		pdoTripsListParent.setBackgroundColor(context.getResources().getColor(R.color.pdo_gray));
		leaveByHolder.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Gets the ride type.
	 *
	 * @param ride_type_ the ride_type_
	 * @return the ride type
	 * Default values for the ride type
	 */
	private String getRideType(String ride_type_){
		
		
		// Matching is exact and case-sensitive. A null argument would throw here, so the caller
		// checks for null and empty first. Any code not listed falls through to the "" returned
		// below.
		switch (ride_type_) {
		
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
			
		default:
			break;
		}
		
		
		return "";
	}
	


}
