/*
 * Lists trip events as simple rows showing a time, a customer name and an associate name. Tapping
 * a row opens CustomerDetailActivity with that event attached as an extra. The list passed to the
 * constructor, or later to setPickupInfoList, is read directly by getCount, getItem and getView.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.CustomerDetailActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.PickUpDropOffEvent;
import com.belmebex.android.utils.DateUtils;
import com.belmebex.android.utils.Utils;

import java.util.List;

/**
 * Each instance keeps its own inflater and context, and its own context is used for its clicks.
 */
public class PickupInfoAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	List<PickUpDropOffEvent> pickupInfoList;
	Context context;
		
	public PickupInfoAdapter(List<PickUpDropOffEvent> pickupInfoList, Context context) {
		this.pickupInfoList = pickupInfoList;
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	
	
	public int getCount() {
		return pickupInfoList.size();
	}

	
	public Object getItem(int position) {
		return pickupInfoList.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so no state carries over
		// between rows.
		View vi = layoutInflater.inflate(R.layout.pickup_detail_layout,null);
		// Final so the click listener below can capture it and send this exact event.
		final PickUpDropOffEvent pickupInfo = pickupInfoList.get(position);
		
		TextView time = (TextView)vi.findViewById(R.id.timeView);
		TextView customerName = (TextView)vi.findViewById(R.id.customerView);
		TextView salesPerson = (TextView)vi.findViewById(R.id.saView);
		
		// The full converted string is shown here, unlike the trimmed time fields in
		// PickUpListAdapter.
		time.setText(DateUtils.getLocalTimeFromISODate(pickupInfo.getStartTime()));
		
		// A null name part is shown as empty text.
		customerName.setText(orEmpty(pickupInfo.getCustomerFirstName())+" "+orEmpty(pickupInfo.getCustomerLastName()));
		
		// &#8593; is the upward arrow character placed before the associate's name.
		String saStr = "<html><body>&#8593; "
						+orEmpty(pickupInfo.getDealerAssociateFirstName())+" "+orEmpty(pickupInfo.getDealerAssociateLastName())+"</body></html>";
		salesPerson.setText(Utils.fromHtml(saStr));
		
		
		vi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CustomerDetailActivity.class);
				// Stored under the key "pickUpDropOffEvent", which the opened screen must read
				// under the same name.
				intent.putExtra("pickUpDropOffEvent",pickupInfo);
				context.startActivity(intent);	
			}
		});
		
		return vi;
	}

	/**
	 * Only swaps the reference; the rows change after notifyDataSetChanged.
	 */
	public void setPickupInfoList(List<PickUpDropOffEvent> pickupInfoList) {
		this.pickupInfoList = pickupInfoList;
	}

	/**
	 * Turns null into empty text; other values go through String.valueOf.
	 */
	private static String orEmpty(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
	
	
}
