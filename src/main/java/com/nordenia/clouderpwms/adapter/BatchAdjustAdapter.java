/*
 * ListView adapter that shows batch adjustment lines. setData swaps in the list, and getCount
 * reports its size, with a null list counted as zero. getView inflates a new row or reuses a
 * recycled one, keeps its four TextViews in a ViewHolder stored as the view tag, and fills each
 * one with a string-resource format plus the entity's batch number, count, production date and end
 * date. setData does not notify the view, so the list only redraws when something else triggers
 * it.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.BatchAdjustGoodEntity;

import java.util.List;

public class BatchAdjustAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BatchAdjustGoodEntity> batchlist;

    public BatchAdjustAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference as it is and calls no notifyDataSetChanged; until the
     * first call, getCount returns 0.
     */
    public void setData(List<BatchAdjustGoodEntity> batchlist) {
        this.batchlist = batchlist;
    }


    @Override
    public int getCount() {
        return batchlist == null ? 0 : batchlist.size();
    }

    @Override
    public Object getItem(int position) {
        return batchlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            // The row is inflated with a null parent, so the root layout's layout_* attributes are
            // not resolved against the ListView.
            convertView = inflater.inflate(R.layout.item_batch_adjust, null);
            viewholder.mBatchNo = (TextView) convertView.findViewById(R.id.tv_batch_no);
            viewholder.mCount = (TextView) convertView.findViewById(R.id.tv_batch_count);
            viewholder.mProductDate = (TextView) convertView.findViewById(R.id.tv_product_date);
            viewholder.mEndDate = (TextView) convertView.findViewById(R.id.tv_end_date);
            convertView.setTag(viewholder);
        } else {
            // Reused rows carry their holder in the tag, so findViewById runs only once per
            // inflated row.
            viewholder = (ViewHolder) convertView.getTag();
        }

        BatchAdjustGoodEntity data = batchlist.get(position);
        viewholder.mBatchNo.setText(String.format(context.getString(R.string.batch_adjust_no), data.getBatchno()));
        // The count goes through String.valueOf before formatting, so the format string always
        // receives text.
        viewholder.mCount.setText(String.format(context.getString(R.string.batch_adjust_count), String.valueOf(data.getBathccount())));
        viewholder.mProductDate.setText(String.format(context.getString(R.string.batch_adjust_product_date), data.getProductdate()));
        viewholder.mEndDate.setText(String.format(context.getString(R.string.batch_adjust_end_date), data.getEnddate()));
        return convertView;
    }

    class ViewHolder {
        public TextView mBatchNo;
        public TextView mCount;
        public TextView mProductDate;
        public TextView mEndDate;
    }
}
