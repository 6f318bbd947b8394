/*
 * Backs a ListView of goods that failed during a transfer pick-down. Each row shows the good's
 * name and a movable quantity, computed as unit quantity minus reserved unit quantity. Rows reuse
 * convertView and keep their looked-up TextViews in a tagged Viewholder.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.TransferDownShelfFailEntity;

import java.util.List;

/**
 * 调拨下架，显示下架失败商品的adapter
 */
public class TransferDownShelfFailAdapter extends BaseAdapter {

    private List<TransferDownShelfFailEntity> data;//显示的商品数量信息
    private Context mContext;
    private LayoutInflater inflater;

    public TransferDownShelfFailAdapter(Context context, List<TransferDownShelfFailEntity> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list is set only in the constructor, so it must be non-null there or this call
        // throws.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder = null;
        // Views are looked up once per inflated row and cached in the tag; recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new Viewholder();
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.item_send_fail, null);
            holder.mGoodName = (TextView) convertView.findViewById(R.id.tv_wave_info);
            holder.mMoveableQty= (TextView) convertView.findViewById(R.id.tv_order_info);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        holder.mGoodName.setText(data.get(position).getGoodname());

        double totalQty=data.get(position).getUnitqty();
        double remainQty=data.get(position).getReserveunitqty();
        // The difference is a double, so String.valueOf always shows a decimal part: unit quantity
        // 10 and reserved 3.5 give "6.5", and 10 minus 3 gives "7.0".
        holder.mMoveableQty.setText(String.valueOf(totalQty-remainQty));
        return convertView;
    }

    class Viewholder {
        public TextView mGoodName;
        public TextView mMoveableQty;
    }
}
