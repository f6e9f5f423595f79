/*
 * Binds each scanned network to a row showing its name, signal in dBm, security and whether it can
 * be joined. The adapter holds the caller's list itself, so rows change only after that list is
 * changed and a notify call follows. Security text comes from AccessPointState and join text from
 * the model's status flag.
 */
package com.raltalix.freewifi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the activity's live list of scanned networks; MainActivity refills that same list and calls
 * notifyDataSetChanged after each scan.
 */
public class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<WifiModel> list;

    public ListViewAdapter(Context context, ArrayList<WifiModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.row_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WifiModel model = list.get(position);
        holder.txtSsid.setText(model.getSsid());
        // The signal is printed as it is, so a level of -50 becomes "-50 dBm".
        holder.txtSignal.setText(model.getSignal() + " dBm");
        String security = AccessPointState.getSecurity(model.getCapabilities());
        // Any result other than Open is wrapped, so "[WPA2-PSK-CCMP][ESS]" gives "Secured (PSK)"
        // while "[ESS]" gives "Open".
        holder.txtSecurity.setText(security.equals("Open") ? "Open" : "Secured (" + security + ")");
        // Only status 1 reads as joinable; every other value shows that a password is needed.
        holder.txtJoin.setText(model.getStatus() == 1 ? "Free to join" : "Password needed");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four text views once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSsid, txtSignal, txtSecurity, txtJoin;

        ViewHolder(View view) {
            super(view);
            txtSsid = view.findViewById(R.id.txtSsid);
            txtSignal = view.findViewById(R.id.txtSignal);
            txtSecurity = view.findViewById(R.id.txtSecurity);
            txtJoin = view.findViewById(R.id.txtJoin);
        }
    }
}
