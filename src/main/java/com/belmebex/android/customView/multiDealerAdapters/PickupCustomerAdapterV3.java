package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.CommunicationInfo;
import com.belmebex.android.model.CustomerInfoWithDealerOrderInfo;
import com.belmebex.android.model.Email;
import com.belmebex.android.model.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Custom Adapter class to show the list of Customers on Pick Up/Drop Off screen.
 * For each set of characters searched by the user, all the Customers whose any field
 * contains the searched string are displayed.
 * 
 */
public class PickupCustomerAdapterV3 extends BaseAdapter {
	
	/** The list containing the details of the Customers to be displayed. */
	List<CustomerInfoWithDealerOrderInfo> list = new ArrayList<CustomerInfoWithDealerOrderInfo>();
	private final LayoutInflater layoutInflater;
	
	/** Application context. */
	Context context = null;
	private String[] words;

	/**
	 * Instantiates a new pickup customer adapter.
	 *
	 * @param ctxt the context
	 */
	public PickupCustomerAdapterV3(Context ctxt)
	{
		this.context=ctxt;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 * Returns the size of the list to be displayed
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 * Returns the CustomerInfoWithDealerOrderInfo object at the particular position in the list
	 */
	@Override
	public CustomerInfoWithDealerOrderInfo getItem(int position) {
		return list.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 * Returns the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 * Returns the view for each item present in the list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null)
        {
        	convertView = layoutInflater.inflate(
                R.layout.pickup_customer_search_row_layout, parent, false);
        }
        final LinearLayout pdoCustomerSearchParent = (LinearLayout)convertView.findViewById(R.id.pdoCustomerSearchParent);
        TextView customerDetailTextView =  (TextView) convertView.findViewById(R.id.customerDetailTextView);
        // Each row shows "order first last", a line break, then all emails followed by all phones,
        // each with a trailing space. For example, order R1, names A and B, one email and one
        // phone give "R1 A B", a line break, then "e@x p1 ".
        String customerDetail = getCustomerDetail(list.get(position));
        customerDetailTextView.setText(highlightSearchKey(customerDetail));
        
        // Rows at even positions get the light grey stripe.
        if(position%2==0)
        	pdoCustomerSearchParent.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
        else
        	pdoCustomerSearchParent.setBackgroundColor(Color.TRANSPARENT);
		
        return convertView;
	}
	
	/**
	 * Method to get string representing the details of the given customer
	 *
	 * @param customerInfoWithDealerOrderInfo the customer info with dealer order info
	 * @return the string representing the details of the given Customer
	 */
	
	private String getCustomerDetail(CustomerInfoWithDealerOrderInfo customerInfoWithDealerOrderInfo) {
		
		StringBuilder customerDetail = new StringBuilder("");
		
		if(customerInfoWithDealerOrderInfo.getDealerOrderInfo()!=null && 
				customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number()!=null &&
				!customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number().isEmpty()){
			customerDetail.append(customerInfoWithDealerOrderInfo.getDealerOrderInfo().getOrder_number());
			customerDetail.append(" ");
		}
		
		if(customerInfoWithDealerOrderInfo.getCustomerInfo()!=null){
			if(customerInfoWithDealerOrderInfo.getCustomerInfo().getFname()!=null){
				customerDetail.append(customerInfoWithDealerOrderInfo.getCustomerInfo().getFname());
			}
		}
		
		customerDetail.append(" ");
		if(customerInfoWithDealerOrderInfo.getCustomerInfo()!=null){
			if(customerInfoWithDealerOrderInfo.getCustomerInfo().getLname()!=null){
				customerDetail.append(customerInfoWithDealerOrderInfo.getCustomerInfo().getLname());
			}
		}
		
		customerDetail.append(System.getProperty("line.separator"));

		List<Email> emails = new ArrayList<Email>();
		List<Phone> phones = new ArrayList<Phone>();
		
		if(customerInfoWithDealerOrderInfo.getCustomerInfo()!=null &&
				customerInfoWithDealerOrderInfo.getCustomerInfo().getCommunications()!=null){
			for(CommunicationInfo i:customerInfoWithDealerOrderInfo.getCustomerInfo().getCommunications()){
				// Only communication types "E" and "P" are kept, in any case. Others and null
				// types are skipped, and emails are always listed before phones whatever their
				// original order.
				if(i.getCommType()!=null && 
						i.getCommType().equalsIgnoreCase("E")){
					Email email = new Email();
					email.setEmailAddress(i.getCommValue());
					email.setLabel(i.getCommLabel());
					emails.add(email);
				}else if(i.getCommType()!=null && 
						i.getCommType().equalsIgnoreCase("P")){
					Phone phone = new Phone();
					phone.setPhoneNumber(i.getCommValue());
					phone.setLabel(i.getCommLabel());
					phones.add(phone);
				}
			}
		}
		
		for(Email i : emails){
			customerDetail.append(i.getEmailAddress());
			customerDetail.append(" ");
		}
		
		for(Phone p : phones){
			customerDetail.append(p.getPhoneNumber());
			customerDetail.append(" ");
		}
		
		return customerDetail.toString();
	}

	/**
	 * Method to set the list of Customers.
	 *
	 * @param customers_ the new list
	 */
	public void setList(List<CustomerInfoWithDealerOrderInfo> customers_){
		// The list is stored as given, not copied. Callers must call notifyDataSetChanged for the
		// rows to refresh.
		list=customers_;
	}
	
	/**
	 * Method to set the set of words searched by user.
	 *
	 * @param words_ the new words searched
	 */
	public void setWords(String[] words_){
		this.words=words_;
	}
	
	/**
	 * Returns the string in which the words searched by user are displayed in Bold.
	 *
	 * @param detail the string in which the searched words have to be highlighted.
	 * @return string with the searched words highlighted, or null when no words are set
	 */
	private  Spannable highlightSearchKey(String detail){
		Spannable WordtoSpan=null;
	    if (words!=null)
	    {
	        int len=words.length;
	        // The text searched and the span are both produced by Html.fromHtml on the same
	        // detail, so match offsets in txt line up with positions in WordtoSpan.
	        detail=detail.replace(System.getProperty("line.separator"), "<br>");
	        String txt=Html.fromHtml(detail).toString();

	        WordtoSpan=(Spannable)Html.fromHtml(detail);
	        for (int i=0;i<len;i++)
	        {
	            // Searched words are matched literally, ignoring case
	            Pattern pattern=Pattern.compile("(?i)"+Pattern.quote(words[i]));
	            Matcher matcher=pattern.matcher(txt);

	            // Every occurrence gets its own span, so overlapping words are all bolded. An
	            // empty search word only produces zero-length matches and bolds nothing.
	            while (matcher.find()) {
	            	
	            	// The single empty state set makes the colour black in every view state.
	            	ColorStateList csl = new ColorStateList(new int[][] {new int[] { }}, new int[] { Color.BLACK });
	                // A size of -1 keeps the current text size, so only weight and colour change.
	                TextAppearanceSpan highlightSpan=new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
	                WordtoSpan.setSpan(highlightSpan, matcher.start(), matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	        }
	    }	
	    return WordtoSpan;
	}

}
