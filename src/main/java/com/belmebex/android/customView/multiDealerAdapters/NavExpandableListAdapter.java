/*
 * Feeds the navigation drawer's expandable menu, where header MenuModel entries become groups and
 * each header's list in the child map becomes its rows. setListData must be called before the list
 * view uses the adapter, since every count, lookup and inflation reads the context and collections
 * it stores. Group 0 is drawn as the user header, with a user icon and extra top padding. In
 * multi-dealer mode it also gets a switch-user label and an expand arrow. Other groups get an icon
 * chosen by label text. Child rows are either users with a remove button that calls back into
 * NavBarActivity, or a bold "+ Add" row.
 */
package com.belmebex.android.customView.multiDealerAdapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmebex.android.NavBarActivity;
import com.belmebex.android.R;
import com.belmebex.android.model.MenuModel;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;

import java.util.HashMap;
import java.util.List;

public class NavExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<MenuModel> listDataHeader;
    private HashMap<MenuModel, List<MenuModel>> listDataChild ;
    /**
     * Top padding of the group header as it comes from the layout. It is kept so a recycled view
     * last shown as group 0, which forces 80 pixels, can be restored for the other groups.
     */
    private int headerTopPadding;


    public void setListData(Context context, List<MenuModel> listDataHeader,
                            HashMap<MenuModel, List<MenuModel>> listDataChild) {

        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;

    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the child map counts as having no rows, so it is drawn as a
        // group with nothing to expand.
        if(this.listDataChild.get(this.listDataHeader.get(groupPosition)) == null) {
            return 0;
        } else
            return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public MenuModel getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public MenuModel getChild(int groupPosition, int childPosition) {
        // Has no null check of its own. The list view only asks for positions below
        // getChildrenCount, which is zero for headers absent from the map.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: an id stops naming
        // the same item once the lists change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        final String parentText = getGroup(groupPosition).menuName;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the XML root's layout parameters are not applied.
            // The padding is read right after inflation, before any bind changes it.
            convertView = infalInflater.inflate(R.layout.nav_list_group_header, null);
            headerTopPadding = convertView.findViewById(R.id.groupHeaderParent).getPaddingTop();
        }

        TextView parentTv = (TextView) convertView.findViewById(R.id.parentTextView);
        TextView switchUser = (TextView) convertView.findViewById(R.id.switchUserTextView);
        ImageView parentImgView = (ImageView) convertView.findViewById(R.id.parentImgView);
        ImageView dropImgView = (ImageView) convertView.findViewById(R.id.dropImgView);
        LinearLayout groupHeaderView = (LinearLayout) convertView.findViewById(R.id.groupHeaderParent);
        parentTv.setText(parentText);
        // Group 0 is the user header. setPadding takes pixels, so the 80 here is not scaled by
        // screen density.
        if (groupPosition == 0) {
            parentImgView.setImageResource(R.drawable.user_icon);
            groupHeaderView.setPadding(groupHeaderView.getPaddingLeft(),80, groupHeaderView.getPaddingRight(),groupHeaderView.getPaddingBottom());
            if(PickupDeliveryV3Utils.isMultyiDealerActive()){
                switchUser.setVisibility(View.VISIBLE);
                // The arrow points up while the group is expanded and down while it is collapsed,
                // and appears only in multi-dealer mode.
                if(isExpanded){
                    dropImgView.setImageResource(R.drawable.sort_up);
                }else{
                    dropImgView.setImageResource(R.drawable.sort_down);
                }
            }else{
                dropImgView.setImageResource(android.R.color.transparent);
            }
        } else{

            // Clears the icons, label and padding a recycled view may still carry from being group
            // 0, before setGroupIcons picks this label's icon.
            dropImgView.setImageResource(android.R.color.transparent);
            parentImgView.setImageResource(android.R.color.transparent);
            switchUser.setVisibility(View.GONE);
            groupHeaderView.setPadding(groupHeaderView.getPaddingLeft(),headerTopPadding, groupHeaderView.getPaddingRight(),groupHeaderView.getPaddingBottom());
            setGroupIcons(parentImgView,parentText);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition, childPosition).menuName;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.nav_list_group_child, null);
        }

        TextView childTv = (TextView) convertView.findViewById(R.id.childTxtView);
        ImageView childImgView = (ImageView) convertView.findViewById(R.id.childImgView);

        ImageView deleteImgView = (ImageView) convertView.findViewById(R.id.childImgViewRemove);

        // Rebound on every call so the captured positions match this row. The click assumes the
        // context is a NavBarActivity; any other context makes the cast throw ClassCastException.
        deleteImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NavBarActivity)context).removeUser(getChild(groupPosition, childPosition).userUUID,childText);
            }
        });

        childTv.setText(childText);
        // The "+ Add" entry, matched ignoring case, is an action row with no remove button, while
        // every other row is a removable user. Text sizes are scaled pixels, 20 versus 16.
        if(childText.equalsIgnoreCase("+ Add")) {
            childTv.setTypeface(Typeface.DEFAULT_BOLD);
            childTv.setTextSize(20);
            deleteImgView.setVisibility(View.GONE);
            childImgView.setVisibility(View.GONE);

        }else{
            childTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            childTv.setTextSize(16);
            // The child icon is hidden in both branches.
            childImgView.setVisibility(View.GONE);
            deleteImgView.setVisibility(View.VISIBLE);
        }



        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Matches the label exactly, case included. A label not listed sets nothing, so getGroupView
     * leaves that icon transparent. A null label would make the string switch throw
     * NullPointerException.
     */
    public void setGroupIcons(ImageView imageView,String value) {
        switch (value) {
            case "Inbox":
                imageView.setImageResource(R.drawable.inbox);
                break;
            case "Unread Internal":
                imageView.setImageResource(R.drawable.unread_internal);
                break;
            case "Unread Customer":
                imageView.setImageResource(R.drawable.unread_customer);

                break;
            case "Waiting for Response":
                imageView.setImageResource(R.drawable.unresponded);

                break;
            case "Appointment":
                imageView.setImageResource(R.drawable.ic_appt);
                break;
            case "Pickup & Delivery":
                imageView.setImageResource(R.drawable.ic_pickup_dropoff);
                break;
            case "Video WalkAround":
                imageView.setImageResource(R.drawable.ic_walkaround);

                break;
            case "Settings & Help":
                imageView.setImageResource(R.drawable.settings_icon);
                break;
            case "Sign out":
                imageView.setImageResource(R.drawable.sign_out);
                break;
        }
    }
}
