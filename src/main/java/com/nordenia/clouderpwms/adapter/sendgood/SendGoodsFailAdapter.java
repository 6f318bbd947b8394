/*
 * Feeds a list view with SnStatusEntity items, one row per entry, showing each entry's snNo and
 * message in the item_send_fail layout, and recycles rows through a Viewholder kept in the view
 * tag.
 */
package com.nordenia.clouderpwms.adapter.sendgood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;

import java.util.List;

/**
 * 审核失败列表
 */
public class SendGoodsFailAdapter extends BaseAdapter {
    /**
     * Held as passed in. It must be non-null, since getCount calls size on it with no check.
     */
    private List<SnStatusEntity> data;
    private Context mContext;
    private LayoutInflater inflater;

    public SendGoodsFailAdapter(Context context, List<SnStatusEntity> fails) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        data = fails;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated and its two text views are looked up only when no recycled view is
        // passed in; otherwise the holder saved in the tag is reused.
        Viewholder holder;
        if (view == null) {
            holder = new Viewholder();
            view = inflater.inflate(R.layout.item_send_fail, null);
            holder.mWaveNum = (TextView) view.findViewById(R.id.tv_wave_info);
            holder.mOrderNum = (TextView) view.findViewById(R.id.tv_order_info);
            view.setTag(holder);
        } else {
            holder = (Viewholder) view.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous item's
        // values.
        holder.mWaveNum.setText(data.get(i).getSnNo());
        holder.mOrderNum.setText(data.get(i).getMessage());
        return view;
    }

    class Viewholder {
        public TextView mWaveNum;
        public TextView mOrderNum;
    }
}
