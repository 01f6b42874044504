/*
 * Shows dealer associates found by a search as two-line rows in a list. Rows are inflated once and
 * then reused; each call to getView overwrites both text views from the result at that position.
 * The list given to the constructor or the setter is read directly on every call, so it must not
 * be null.
 */
package com.belmebex.android.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmebex.android.R;
import com.belmebex.android.model.AssociateSearchResult;

import java.util.List;

/**
 * Lists the dealer associates found by the associate search: name on the first line, phone,
 * department and role on the second.
 */
public class AssociateSearchViewAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private List<AssociateSearchResult> associateSearchResults;

    public AssociateSearchViewAdapter(List<AssociateSearchResult> associateSearchResults, Context context) {
        this.associateSearchResults = associateSearchResults;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list is kept as given. Rows only refresh after notifyDataSetChanged.
     */
    public void setAssociateSearchResults(List<AssociateSearchResult> associateSearchResults) {
        this.associateSearchResults = associateSearchResults;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor or the setter makes this throw.
        return associateSearchResults.size();
    }

    @Override
    public AssociateSearchResult getItem(int position) {
        return associateSearchResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an associate when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows need no reset, because both text views are set on every bind.
        View row = convertView != null ? convertView
                : layoutInflater.inflate(R.layout.associate_search_result_layout, parent, false);
        AssociateSearchResult result = associateSearchResults.get(position);
        TextView associateName = (TextView) row.findViewById(R.id.associateName);
        TextView associateDetail = (TextView) row.findViewById(R.id.associateDetail);
        associateName.setText(result.getAssociateName());
        // Phone, department and role are joined by " • "; Java string concatenation prints a null
        // field as "null".
        associateDetail.setText(result.getPhone() + " \u2022 " + result.getDepartmentName() + " \u2022 " + result.getRole());
        return row;
    }
}
