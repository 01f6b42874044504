/*
 * Lists vehicle search results as "year make model" rows, with even positions shaded light gray,
 * from a list set through setList.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.VehicleConfig;

import java.util.ArrayList;
import java.util.List;

public class VehicleSearchAdapter extends BaseAdapter {
	List<VehicleConfig> list = new ArrayList<VehicleConfig>();
	Context context = null;
	private final LayoutInflater layoutInflater;
	public VehicleSearchAdapter(Context context){
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so an odd row never
		// inherits the gray background set on an earlier even row.
		View searchVehicleRowView = layoutInflater.inflate(R.layout.vehicle_customer_search_row_layout, parent,false);
		
		LinearLayout parentLayout = (LinearLayout) searchVehicleRowView.findViewById(R.id.pdoCustVehicleSearchParent);
		
		TextView vehicleSearchTextView = (TextView) searchVehicleRowView.findViewById(R.id.customerSearchTextView);

		vehicleSearchTextView.setText(getCustomerDetail(list.get(position)));
		// Positions 0, 2, 4 and so on get the gray background; odd positions keep the layout's
		// default.
		if (position % 2 == 0){
			parentLayout.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		}
		return searchVehicleRowView;
	}
	/**
	 * Null parts are skipped but both spaces are always added; for example, year 2015, a null make
	 * and model X give "2015  X", and all nulls give two spaces.
	 */
	private String getCustomerDetail(VehicleConfig vehicle){
		StringBuilder sb = new StringBuilder();
		if(vehicle.getYear()!=null){
			sb.append(vehicle.getYear());
		}
		sb.append(" ");
		if(vehicle.getMake()!=null){
			sb.append(vehicle.getMake());
		}
		sb.append(" ");
		if(vehicle.getModel()!=null){
			sb.append(vehicle.getModel());
		}
		return sb.toString();
	}
	public void setList(List<VehicleConfig> list){
		this.list = list;
	}
}
