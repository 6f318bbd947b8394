/*
 * Shows one row per failed entry from a wave review, with its pick index, freight number and
 * message. Rows come in through setData and are read by getCount and getView, which reuses rows
 * through a holder stored in the view tag. A row is drawn in red on a highlighted background only
 * when its status string is "false" and its error code is one of the codes judeOrderStatus checks;
 * every other row is black on white.
 */
package com.nordenia.clouderpwms.adapter.examgood;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveExamFailEntity;
import com.nordenia.clouderpwms.network.ResponseCode;

import java.util.List;

/**
 * 波次审核的失败结果显示页
 */

public class WaveFailAdapter extends BaseAdapter {
    private Context context;
    private List<WaveExamFailEntity.WaveFailInfo> faillist;

    class ViewHolder {
        public TextView pickindex;
        public TextView freightno;
        public TextView msg;
        public LinearLayout faillayout;
    }

    private LayoutInflater minflater;

    public WaveFailAdapter(Context context) {
        this.context = context;
        this.minflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list without notifying observers, so the list view needs a separate refresh to
     * show it.
     */
    public void setData(List<WaveExamFailEntity.WaveFailInfo> data) {
        this.faillist = data;
    }

    @Override
    public int getCount() {
        return faillist == null ? 0 : faillist.size();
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
        ViewHolder viewHold = null;
        if (convertView == null) {
            viewHold = new ViewHolder();
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied.
            convertView = minflater.inflate(R.layout.item_wave_exam_fail, null);
            viewHold.pickindex = convertView.findViewById(R.id.pickindex);
            viewHold.freightno = convertView.findViewById(R.id.freightno);
            viewHold.msg = convertView.findViewById(R.id.msg);
            viewHold.faillayout = convertView.findViewById(R.id.ll_back_layout);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHolder) convertView.getTag();
        }
        viewHold.pickindex.setText(faillist.get(position).getPickindex());
        viewHold.freightno.setText(faillist.get(position).getFreightno());
        viewHold.msg.setText(faillist.get(position).getMsg());
        // Both conditions must hold: status "false" with an unlisted code, or a listed code with
        // any other status, falls through to the default colors. Each branch sets all four colors
        // so a recycled row never keeps another entry's highlight.
        if (faillist.get(position).getStatus().equals("false") && judeOrderStatus(faillist.get(position).getErrorcode())) {
            viewHold.faillayout.setBackgroundColor(ContextCompat.getColor(context, R.color.mult_lines_color));
            viewHold.msg.setTextColor(ContextCompat.getColor(context, R.color.red));
            viewHold.pickindex.setTextColor(ContextCompat.getColor(context, R.color.red));
            viewHold.freightno.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            viewHold.faillayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            viewHold.msg.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHold.pickindex.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHold.freightno.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    /**
     * True only for ResponseCode.ORDER_EXCEPTION, REFUNDING, REFUNDS, ORDER_DELETE and
     * ORDER_TRADE_ERROR; any other code returns false.
     */
    private boolean judeOrderStatus(int errorCode) {
        return errorCode == ResponseCode.ORDER_EXCEPTION ||
                errorCode == ResponseCode.REFUNDING ||
                errorCode == ResponseCode.REFUNDS ||
                errorCode == ResponseCode.ORDER_DELETE ||
                errorCode == ResponseCode.ORDER_TRADE_ERROR;
    }
}
