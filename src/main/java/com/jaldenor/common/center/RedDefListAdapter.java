/*
 * Adapter that shows a LinkedList of RedDefList rows in a list view. getCount and getItem read the
 * list directly. getView reuses a recycled row when one is passed and otherwise inflates the
 * layout, looking up the layout and both text views by name through PubUtils.getIdentifier.
 */
package com.jaldenor.common.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldenor.common.tools.PubUtils;

import java.util.LinkedList;

/**
 * Shows each RedDefList as a row with its date and amount.
 */
public class RedDefListAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied, so edits to the caller's list show once the adapter is
     * told the data changed.
     */
    private LinkedList<RedDefList> mData;
    private Context mContext;

    public RedDefListAdapter(LinkedList<RedDefList> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when the list has no recycled row to offer, so inflation
        // happens once per visible row, not once per item.
        if (convertView == null) {
            // The host app must ship a layout with this name; getIdentifier returns 0 when it is
            // missing.
            convertView = LayoutInflater.from(mContext).inflate(PubUtils.getIdentifier(mContext, "xo_red_def_list_item", "layout"), parent, false);
        }
        RedDefList item = mData.get(position);
        TextView date = convertView.findViewById(PubUtils.getIdentifier(mContext, "xo_red_def_list_date", "id"));
        TextView money = convertView.findViewById(PubUtils.getIdentifier(mContext, "xo_red_def_list_money", "id"));
        date.setText(item.getDate());
        // The amount string gets the yuan unit appended, e.g. "5.00" is shown as "5.00元".
        money.setText(item.getMoney() + "元");
        return convertView;
    }
}
