/*
 * Lists packing records, one row each with package number, operator, order number, print status,
 * packing time and count, plus a checkbox. Tapping the checkbox area flips the box and reports the
 * position and new state to the checked-change listener; tapping the detail area reports the
 * position to the item-click listener. On every bind the box is set from the record's selected
 * flag, so the listener has to store the new state in the record, or a rebound row shows the old
 * state again.
 */
package com.nordenia.clouderpwms.adapter.goodspackage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.GoodsPackageInfo;

import java.util.List;

public class OrderPackageQueryAdapter extends RecyclerView.Adapter {

    private List<GoodsPackageInfo> dataList;

    private Context context;
    String isOut;

    private OnItemCheckedChangeListener onItemCheckedChangeListener;

    private OnItemClickListener onItemClickListener;

    public OrderPackageQueryAdapter(Context context, List<GoodsPackageInfo> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Takes a raw list; its elements must be GoodsPackageInfo, or binding fails with a cast error
     * when a row is read.
     */
    public void setData(List data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package_query, parent, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ContViewHolder holder = new ContViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ContViewHolder viewHolder = (ContViewHolder) holder;
        GoodsPackageInfo data = dataList.get(position);
        viewHolder.tv_package_code.setText("装箱号：" + data.getEncasenumber());
        viewHolder.tv_operator.setText("操作员：" + data.getEncasetetypename());
        viewHolder.tv_order_num.setText("订单号：" + data.getTradeid());
        // Zero shows as not printed; any other value shows as printed.
        if (data.getPrintstatus()==0){
            viewHolder.tv_print_status.setText("打印状态：" + "未打印");
        }else {
            viewHolder.tv_print_status.setText("打印状态：" + "已打印");
        }
        viewHolder.packageTime.setText("装箱时间：" + data.getCreatetime());
        // The count label is filled from the record's index number.
        viewHolder.packageCount.setText("装箱数量：" + data.getIndexno());
        if (data.isSelected()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // Set anew on each bind, replacing the listener left by the row's previous item; the
        // position is the one captured at bind time, which stays in step as long as data changes
        // go through setData, since it redraws every row.
        viewHolder.ll_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(false);
                } else {
                    viewHolder.checkBox.setChecked(true);
                }
                if (onItemCheckedChangeListener != null) {
                    onItemCheckedChangeListener.onCheckedChanged(position, viewHolder.checkBox.isChecked());
                }
            }
        });
        // Attached only if a listener is already set when the row binds; rows bound earlier get it
        // on their next bind.
        if (onItemClickListener != null) {
            viewHolder.ll_Detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * The listener is read when a tap happens, so setting or clearing it takes effect on the next
     * tap without a rebind.
     */
    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemCheckedChangeListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Holds the row's views; ll_checkBox is the tappable container around the checkbox and
     * ll_Detail the area whose taps are reported as item clicks.
     */
    static class ContViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tv_package_code;
        TextView tv_print_status;
        TextView tv_operator;
        TextView tv_order_num;
        TextView packageTime;
        TextView packageCount;
        private LinearLayout ll_checkBox;
        private LinearLayout ll_Detail;

        public ContViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_package);
            tv_package_code = (TextView) itemView.findViewById(R.id.tv_package_num);
            tv_print_status = (TextView) itemView.findViewById(R.id.tv_print_status);
            tv_operator = (TextView) itemView.findViewById(R.id.tv_operate_person);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_code);
            packageTime = (TextView) itemView.findViewById(R.id.tv_package_time);
            packageCount = (TextView) itemView.findViewById(R.id.tv_package_count);
            ll_checkBox = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ll_Detail = (LinearLayout) itemView.findViewById(R.id.ll_detail);

        }
    }
}
