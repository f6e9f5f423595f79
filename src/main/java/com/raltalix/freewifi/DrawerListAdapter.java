/*
 * Turns three parallel lists into drawer rows, where each row takes its icon, label and optional
 * count from the same position. The adapter keeps the caller's list objects, not copies, so a
 * label changed in that list shows once the drawer redraws. Row views are reused whenever the list
 * view offers one.
 */
package com.raltalix.freewifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's rows: icon i and label i of the activity's live item list, and a count where the
 * count list has one (MainActivity passes none).
 */
public class DrawerListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<String> items;
    private final int[] icons;
    private final ArrayList<String> counts;

    public DrawerListAdapter(Context context, ArrayList<String> items, int[] icons, ArrayList<String> counts) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.icons = icons;
        this.counts = counts;
    }

    @Override
    public int getCount() {
        // The row count follows items alone, so icons must hold at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous row's icon and texts, so every view below is
        // set on each call, including hiding the count.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.row_drawer, parent, false);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(icons[position]);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(items.get(position));
        TextView txtCount = row.findViewById(R.id.txtCount);
        // Counts may be null, shorter than items, or hold null entries, and each of these hides
        // the count view. For example, counts of size 2 at position 5 gives GONE and an empty
        // text.
        boolean hasCount = counts != null && position < counts.size() && counts.get(position) != null;
        txtCount.setVisibility(hasCount ? View.VISIBLE : View.GONE);
        txtCount.setText(hasCount ? counts.get(position) : "");
        return row;
    }
}
