/*
 * Shows customer search results as rows and bolds every case-insensitive occurrence of the current
 * search words in each row. Callers supply results through setCustomerSearchResults and words
 * through setWords, then getView renders each result's HTML detail with those words highlighted.
 * Highlighting depends on the words set at render time, so setWords must come before the rows are
 * drawn.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.CustomerSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchViewAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	List<CustomerSearchResult> customerSearchResults = new ArrayList<CustomerSearchResult>();
	Context context;
	/**
	 * While this is null, highlightSearchKey returns null and the row's text is set to null.
	 */
	private String[] words;
		
	public SearchViewAdapter(Context cxt) {
			context = cxt;
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	
	
	public int getCount() {
			return customerSearchResults.size();
	}

	
	public Object getItem(int position) {
			return customerSearchResults.get(position);
	}

	
	public long getItemId(int position) {
			return position;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each row is freshly inflated and convertView is not reused.
		View vi = layoutInflater.inflate(R.layout.search_result_layout,null);
		
		TextView customerDetailTextView = (TextView)vi.findViewById(R.id.customerDetailTextView);		
				
		customerDetailTextView.setText(highlightSearchKey(customerSearchResults.get(position).getCustomerDetail().toString()));
		return vi;
	}

	public void setCustomerSearchResults(
			List<CustomerSearchResult> customerSearchResults) {
		this.customerSearchResults = customerSearchResults;
	}

	public void setWords(String[] words) {
		this.words = words;
	}
	
	
	/**
	 * Parses the HTML twice. One copy becomes plain text used for matching, and the other becomes
	 * the Spannable that receives the spans. Because both come from the same input, match offsets
	 * in the plain text line up with the Spannable. Example: with words {"jo"} and detail "John
	 * Jones", spans cover 0 to 2 and 5 to 7.
	 */
	private Spannable highlightSearchKey(String html) {

		Spannable sp = null;
		if (words != null) {
		    final int KEY_COLOR = 0xFF000000;
		    final int KEY_STYLE = Typeface.BOLD;
		    ColorStateList STYLE0 = null;
		    // A single empty state set matches every view state, so highlighted text is black in
		    // all states.
		    ColorStateList STYLE1 = new ColorStateList(new int[][] {new int[0]},new int[] {KEY_COLOR});
		    TextAppearanceSpan highlightSpan;
		    final int n = words.length;
		    
		    String subject = Html.fromHtml(html).toString();
		    
		    sp = (Spannable)Html.fromHtml(html);
	
		    for (int w = 0; w < n; w++){	    	
		        // search words are matched literally, case-insensitive
		        Pattern p = Pattern.compile("(?i)"+Pattern.quote(words[w]));
		        Matcher m = p.matcher(subject);
	
		        while (m.find()) {
		            int st = m.start();
		            int en = m.end();
		            // A new span is built for each match, because one span object can be attached
		            // only once to a Spannable.
		            highlightSpan = new TextAppearanceSpan(null, KEY_STYLE, -1, STYLE1, STYLE0);
		            sp.setSpan(highlightSpan, st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		    }
		}
		return sp;
	}

	

}
