/*
 * RecyclerView adapter, on HFAdapter, that lists serial numbers using the same row layout and
 * holder shape as CheckSerialNumberAdapter. Each row shows the number, colored black_lower when
 * isOriginal is true and green_color otherwise. setData replaces the list and notifies.
 * setOnDeleteClickListener stores a callback that receives a SerialNumber.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class CheckMOSerialNumberAdapter extends HFAdapter {
    private Context context;
    private List<SerialNumber> serialNumbers;
    private OnDeleteClickListener onDeleteClickListener;

    public CheckMOSerialNumberAdapter(Context context, List<SerialNumber> serialNumbers) {
        this.context = context;
        this.serialNumbers = serialNumbers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent; the width and height come from the LayoutParams
        // set on the next lines.
        View view = LayoutInflater.from(context).inflate(R.layout.item_serial, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        SerialNumber serialNumber = serialNumbers.get(position);
        viewHolder.tv_goods_code.setText(serialNumber.getsNNo());

        // Both branches set a color, because a recycled holder would otherwise keep the color of
        // the row it showed before.
        if (serialNumber.isOriginal()) {
            viewHolder.tv_goods_code.setTextColor(ContextCompat.getColor(context, R.color.black_lower));
        } else {
            viewHolder.tv_goods_code.setTextColor(ContextCompat.getColor(context, R.color.green_color));
        }
    }

    @Override
    public int getItemCountHF() {
        // A null list yields zero rows instead of failing.
        return serialNumbers == null ? 0 : serialNumbers.size();
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setData(List<SerialNumber> serialNumbers) {
        this.serialNumbers = serialNumbers;
        this.notifyDataSetChanged();
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_goods_code;
        TextView tv_delete;

        public ViewHolder(View view) {
            super(view);
            this.tv_goods_code = (TextView) view.findViewById(R.id.tv_serial_number);
            this.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Callback that hands over the SerialNumber entity itself, not its position.
     */
    public interface OnDeleteClickListener {
        void onDelete(SerialNumber serialNumber);
    }
}
