/*
 * RecyclerView adapter, on HFAdapter, that lists serial numbers with a delete action. Each bind
 * shows the number, shows the delete view only for entries whose isOriginal is false, and wires
 * that view to the listener registered through setOnDeleteClickListener. setData replaces the list
 * and notifies.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class CheckSerialNumberAdapter extends HFAdapter {
    private Context context;
    private List<SerialNumber> serialNumbers;
    private OnDeleteClickListener onDeleteClickListener;

    public CheckSerialNumberAdapter(Context context, List<SerialNumber> serialNumbers) {
        this.context = context;
        this.serialNumbers = serialNumbers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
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

        // Original serial numbers cannot be removed from the list: the delete view is hidden for
        // them and shown for entries added later. Both cases are set because holders are recycled.
        if (serialNumber.isOriginal()) {
            viewHolder.tv_delete.setVisibility(View.GONE);
        } else {
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        }

        // Each bind attaches a fresh listener. It looks up serialNumbers.get(position) at click
        // time, using the position captured at bind. If no listener is registered, the click does
        // nothing.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClickListener != null){
                    onDeleteClickListener.onDelete(serialNumbers.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCountHF() {
        // A null list yields zero rows.
        return serialNumbers == null ? 0 : serialNumbers.size();
    }

    /**
     * Swaps the reference and redraws all rows, which also rebinds every delete listener with
     * current positions.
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
     * Receives the entity whose delete view was tapped.
     */
    public interface OnDeleteClickListener{
        void onDelete(SerialNumber serialNumber);
    }
}
