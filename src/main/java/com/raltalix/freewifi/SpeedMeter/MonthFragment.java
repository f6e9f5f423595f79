/*
 * Shows this month's received and sent byte totals for Wi-Fi and mobile, each as a readable size.
 * The values are read again on every resume rather than when the view is created. That way,
 * returning to the screen shows whatever DataService has added in the meantime.
 */
package com.raltalix.freewifi.SpeedMeter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltalix.freewifi.R;

/**
 * The Data Usage screen: this month's Wi-Fi and mobile traffic, as DataService counted it.
 */
public class MonthFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_month, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Going through DataService.usage means that opening this screen in a new month clears the
        // old totals first. Keys that were never written read as 0.
        SharedPreferences usage = DataService.usage(getContext());
        // Views and keys are paired by index, so both arrays must stay in the same order.
        int[] views = {R.id.txtWifiRx, R.id.txtWifiTx, R.id.txtMobileRx, R.id.txtMobileTx};
        String[] keys = {"wifi_rx", "wifi_tx", "mobile_rx", "mobile_tx"};
        for (int i = 0; i < views.length; i++) {
            ((TextView) getView().findViewById(views[i])).setText(Formatter.formatFileSize(getContext(), usage.getLong(keys[i], 0)));
        }
    }
}
