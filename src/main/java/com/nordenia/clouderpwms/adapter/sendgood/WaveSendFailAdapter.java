/*
 * Shows failed wave shipping results, one row per WaveSendFailEntity, with its picking index,
 * freight bill number and message. Rows whose error code is nonzero get a different background.
 * Data arrives through setData, and getItem and getItemId both return the position itself.
 */
package com.nordenia.clouderpwms.adapter.sendgood;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;

import java.util.List;

public class WaveSendFailAdapter extends BaseAdapter {
    private List<WaveSendFailEntity> faillist;
    private LayoutInflater minflater;
    private Context context;

    public WaveSendFailAdapter(Context context) {
        this.context = context;
        minflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference; the rows refresh only after notifyDataSetChanged.
     */
    public void setData(List<WaveSendFailEntity> faillist) {
        this.faillist = faillist;
    }

    @Override
    public int getCount() {
        // Before setData, or after it is given null, the list shows no rows.
        if (faillist == null) {
            return 0;
        } else {
            return faillist.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = minflater.inflate(R.layout.item_wave_exam_fail,null);
            holder.pickindex = (TextView) convertView.findViewById(R.id.pickindex);
            holder.freightno = convertView.findViewById(R.id.freightno);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.faillayout=(LinearLayout)convertView.findViewById(R.id.ll_back_layout);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pickindex.setText(faillist.get(position).getPickingIndex());
        holder.freightno.setText(faillist.get(position).getFreightBillNo());
        holder.msg.setText(faillist.get(position).getMessage());

        // Both branches set the background because rows are recycled. Without the white branch, a
        // row reused for an entry with error code 0 would keep the highlight of its previous
        // entry.
        if (faillist.get(position).getErrorcode() != 0) {
            holder.faillayout.setBackgroundColor(ContextCompat.getColor(context,R.color.mult_lines_color));

        }else {
            holder.faillayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        }
        return convertView;
    }
    /**
     * Caches the four views that are looked up once per inflated row.
     */
    class ViewHolder {
        public TextView pickindex;
        public TextView freightno;
        public TextView msg;
        public LinearLayout faillayout;


    }

}
