package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer search results of the walk-around screens (customer search by text or VIN, dashboard
 * search box): one row per customer with key, name, RO number, VINs, emails and phones. Even rows
 * are shaded light gray. getItem returns the CustomerInfoWithDealerOrderInfo of the row.
 */
public class CustomerSearchAdapter extends BaseAdapter {
	List<CustomerInfoWithDealerOrderInfo> list = new ArrayList<CustomerInfoWithDealerOrderInfo>();
	Context context = null;
	private final LayoutInflater layoutInflater;

	public CustomerSearchAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CustomerInfoWithDealerOrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.vehicle_customer_search_row_layout, parent, false);
		}
		LinearLayout parentLayout = (LinearLayout) convertView.findViewById(R.id.pdoCustVehicleSearchParent);
		TextView customerSearchTextView = (TextView) convertView.findViewById(R.id.customerSearchTextView);

		CustomerInfoWithDealerOrderInfo customer = list.get(position);
		customerSearchTextView.setText(customer.getCustomerInfo() != null ? Utils.getCustomerDetail(customer) : "");
		// Recycled rows are reset, so only even positions keep the light gray shade.
		if (position % 2 == 0) {
			parentLayout.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		} else {
			parentLayout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
		return convertView;
	}

	/**
	 * Stores the given list by reference. The caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(List<CustomerInfoWithDealerOrderInfo> list){
		this.list = list;
	}
}
