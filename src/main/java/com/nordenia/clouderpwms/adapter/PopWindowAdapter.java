/*
 * ListView adapter for a popup list of strings. Each row inflates item_pop_trans, shows one string
 * in text1, and is reused through a ViewHolder kept in the view tag. The list passed to the
 * constructor is held by reference and its size is read directly by getCount.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

import java.util.List;

public class PopWindowAdapter extends BaseAdapter {
    private List<String> data;
    private LayoutInflater mInflater;
    private Context context;

    public PopWindowAdapter(Context context, List<String> list) {
        this.data = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int possition) {
        // Returns the position itself, boxed, rather than the string at that position.
        return possition;
    }

    @Override
    public long getItemId(int possition) {
        return 0;
    }

    @Override
    public View getView(int position, View converView, ViewGroup partent) {
        ViewHolder holder;

        if (converView == null) {
            holder = new ViewHolder();
            converView = mInflater.inflate(R.layout.item_pop_trans, null);
            holder.itemName = (TextView) converView.findViewById(R.id.text1);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Reads the string from the held list at bind time, so changes to that list appear once
        // the view is redrawn.
        holder.itemName.setText(data.get(position));

        return converView;

    }

    class ViewHolder {

        TextView itemName;
    }
}
