/*
 * Shows each StockEntity's name in a list built on the project's BaseAdapter. setData replaces the
 * list and redraws it, and an optional item click listener is handed to each holder as that holder
 * is bound.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseAdapter;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;

import java.util.List;

public class StockListAdapter extends BaseAdapter<StockEntity> {
    BaseViewHolder.onItemClickListener onItemClickListener;

    public StockListAdapter(Context context, List<StockEntity> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    public void bindData(BaseViewHolder holder, StockEntity entity, int position) {
        holder.setText(R.id.tv_stock_name, entity.Name);
        // The listener is attached only if it was already set when the row was bound, so rows
        // bound before setOnItemClickListener get it only when they are bound again.
        if (onItemClickListener != null)
            holder.setItemClickListenner(onItemClickListener);
    }

    public void setData(List<StockEntity> entityList) {
        // Replaces the list reference held by the base class; notifyDataSetChanged then makes the
        // list rebind its rows from the new data.
        dataList = entityList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseViewHolder.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
