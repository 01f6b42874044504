/*
 * Lists the subscribers of a notification, one row each with the name and a delete control.
 * Whether delete is shown depends on whether the list is internal and whether the subscriber is
 * the current assignee. Delete clicks are forwarded with the internal flag to a
 * RevokeSubscriberListener set by the host.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.Subscribers;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter 
{
	Context context;
	private LayoutInflater layoutInflater=null;
	private List<Subscribers> subscribersList = new ArrayList<Subscribers>();
	/**
	 * When true, every subscriber shows the delete control.
	 */
	private Boolean isInternal=false;
	/**
	 * Compared case-insensitively with a subscriber's name when that subscriber's assignee flag is
	 * null.
	 */
	private String currentAssignee;
	//type=customer/internal
	public NotificationAdapter(List<Subscribers> subscribers,Context context,Boolean isInternal,String currentAssignee)
	{
		this.subscribersList = subscribers;
		this.context=context;
		this.isInternal=isInternal;
		this.currentAssignee=currentAssignee;
		layoutInflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return subscribersList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return subscribersList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * Replaces the reference only; the host must call notifyDataSetChanged to redraw.
	 */
	public void setSubscribersList(List<Subscribers> subscribers)
	{
		this.subscribersList = subscribers ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A fresh row is inflated on each call, so visibility set on an earlier row never carries
		// over.
		View vi = layoutInflater.inflate(R.layout.subscriber_layout, null);

		final Subscribers subscriber = subscribersList.get(position);
		String subscriberName = subscriber.getDealerAssociateName();
		
		TextView subName = (TextView) vi.findViewById(R.id.subscriberName);
		subName.setText(subscriberName);

		final TextView deleteButton = (TextView) vi.findViewById(R.id.deleteSubscriber);
		
		if(isDeleteSubscriber(subscriber))
		{
			deleteButton.setVisibility(View.VISIBLE);
		}
		else
		{
			deleteButton.setVisibility(View.GONE);
		}
		
		

		// The listener captures this row's subscriber; with no revoke listener set, the click is
		// ignored.
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(revokeSubscriberListener != null)
					revokeSubscriberListener.onRevokeButtonClick(subscriber,isInternal);
			}
		});


		return vi;
	}

	private RevokeSubscriberListener revokeSubscriberListener;

	public void setRevokeSubscriberListener(RevokeSubscriberListener listener) {
		this.revokeSubscriberListener = listener;
	}

	public interface RevokeSubscriberListener{
		public void onRevokeButtonClick(Subscribers subscriber,Boolean isInternal);
	}
	
	/**
	 * Internal lists always allow delete. Otherwise a true assignee flag hides it and a false flag
	 * shows it, while a null flag hides it only when the name equals currentAssignee ignoring
	 * case, so names differing only in letter case count as the assignee.
	 */
	private Boolean isDeleteSubscriber(Subscribers subscriber)
	{
		if(isInternal)
			return true;//Show delete button for Internal Notification
		else
		{
			if(subscriber.getIsAssignee()==null) 
			{
				if(subscriber.getDealerAssociateName().equalsIgnoreCase(currentAssignee))
				{
					return false;
				}
				else
				{
					return true;
				}

			}
			else if(subscriber.getIsAssignee())//If current Subscriber is Assignee hide delete button
			{
				return false;
			}
			else
				return true;
		}
	}
	

}
