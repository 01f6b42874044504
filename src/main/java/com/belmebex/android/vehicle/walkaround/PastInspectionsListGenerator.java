package com.belmebex.android.vehicle.walkaround;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmebex.android.MyApplication;
import com.belmebex.android.model.InspectionUnitHolder;
import com.belmebex.android.model.Vehicle;
import com.belmebex.android.model.WalkaroundData;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.WalkaroundObjectBoxConverter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Helpers shared by the past-inspection screens: the list of inspections still stored on the
 * device, list heights inside scroll views, and the report link and message text.
 */
public class PastInspectionsListGenerator {

    /**
     * Address of the web report of one inspection; it is shortened by getShortUrlForService
     * before it is sent to the customer.
     */
    private static final String REPORT_BASE_URL = "https://app.service-portal.example/inspection/report/";

    /**
     * Placeholders a "video_walkaround.technician" template may hold.
     */
    private static final String URL_PLACEHOLDER = "${url}";
    private static final String VEHICLE_PLACEHOLDER = "${vehicle}";

    /**
     * Every walkaround still stored on the device (not yet uploaded and cleaned up), newest last.
     * A record that cannot be converted is logged and left out.
     */
    public static List<InspectionUnitHolder> getCurrentlyUploadingList() {
        List<InspectionUnitHolder> list = new ArrayList<>();
        for (WalkaroundData walkaroundData : MyApplication.getInstance().getBoxStore().boxFor(WalkaroundData.class).getAll()) {
            try {
                list.add(WalkaroundObjectBoxConverter.convertDbDataToUnitHolder(walkaroundData.getId()));
            } catch (Exception e) {
                Timber.i(e);
            }
        }
        return list;
    }

    /**
     * Gives a ListView placed inside a ScrollView the full height of its rows, so every row shows.
     * Returns false when the list has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return false;
        int totalItemsHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View item = listAdapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalItemsHeight += item.getMeasuredHeight();
        }
        int totalDividersHeight = listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalItemsHeight + totalDividersHeight + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;
    }

    public static String generateReportReqUrl(String inspectionUUID) {
        return REPORT_BASE_URL + inspectionUUID;
    }

    /**
     * Fills the technician template: "${url}" becomes the short report link and "${vehicle}" the
     * vehicle's year, make, model and VIN. A template without "${url}" gets the link on a new line
     * at its end, as the fallback text does.
     */
    public static String generateTechTemplate(String shortUrl, String template, Vehicle vehicle) {
        String message = template;
        String vehicleName = vehicle != null ? Utils.getVehicleName(vehicle) : "";
        message = message.replace(VEHICLE_PLACEHOLDER, vehicleName);
        if (message.contains(URL_PLACEHOLDER))
            message = message.replace(URL_PLACEHOLDER, shortUrl);
        else
            message = message + "\n" + shortUrl;
        return message;
    }
}
