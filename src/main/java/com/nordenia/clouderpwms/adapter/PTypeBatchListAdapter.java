/*
 * RecyclerView adapter, on HFAdapter, that shows batches for a goods type, reusing the
 * item_batch_list row. What a row says depends on the page type fixed at construction. On
 * PickModify pages it shows either a should-pick figure or stock, actual-pick and reserved
 * figures, chosen by isIsmodifybatch from the system config. Other pages show quantity and
 * reserved minus replenish-task reserve, with the reserve line hidden for GoodsPackage. Quantities
 * pass through Common.DoubleConvertInt and dates through TimeUtils.getSimpleDateString.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class PTypeBatchListAdapter extends HFAdapter {
    private Context context;
    private List<PTypeBatchEntity> batchList;
    /**
     * Set only in the constructor and never changed, so showing another page type needs a new
     * adapter.
     */
    private BatchPageTypeEnum typeEnum;

    public PTypeBatchListAdapter(Context context, List<PTypeBatchEntity> batchList, BatchPageTypeEnum typeEnum) {
        this.context = context;
        this.batchList = batchList;
        this.typeEnum = typeEnum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_batch_list, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PTypeBatchEntity batchEntity = batchList.get(position);
//设置已经录入的数量
        if (batchEntity.getCanInput()) {
            viewHolder.tvInputCount.setText("录入" + Common.DoubleConvertInt(batchEntity.getInputQty()));
        } else {
            viewHolder.tvInputCount.setText("");
        }
        viewHolder.tvBatchName.setText("批次：" + batchEntity.getBatchNo());
        viewHolder.tvProduceData.setText("生产日期：" + TimeUtils.getSimpleDateString(batchEntity.getProduceDate()));
        viewHolder.tvExpirationDate.setText("到期日期：" + TimeUtils.getSimpleDateString(batchEntity.getExpirationDate()));


        // PickModify without batch modification shows the quantity labeled as should-pick ("应拣"),
        // hides the reserve line and tints the whole row with possible_result_points.
        if (this.typeEnum == BatchPageTypeEnum.PickModify) {
            if (!Common.getSystemConfigData().isIsmodifybatch()) {
                viewHolder.tvCount.setText("应拣" + Common.DoubleConvertInt(batchEntity.getUnitQty()));
                viewHolder.tvReserve.setVisibility(View.GONE);
                viewHolder.rlBatchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.possible_result_points));
            } else {
                // With batch modification allowed, the row shows stock, actual picked (replacing
                // the entered text set above whatever getCanInput returned) and reserved quantity.
                viewHolder.tvCount.setText("库存" + Common.DoubleConvertInt(batchEntity.getUnitQty()));
                viewHolder.tvInputCount.setText("实拣" + Common.DoubleConvertInt(batchEntity.getInputQty()));
                viewHolder.tvReserve.setText("占用" + Common.DoubleConvertInt(batchEntity.getReserveUnitQty()));

                // An orderfield of 0 gets the same tint as the non-modifiable case; any other
                // value gives a white row.
                if (batchEntity.getOrderfield() == 0) {
                    viewHolder.rlBatchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.possible_result_points));
                } else {
                    viewHolder.rlBatchLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        } else {
            // Other page types label the unit quantity as a plain quantity.
            viewHolder.tvCount.setText("数量" + Common.DoubleConvertInt(batchEntity.getUnitQty()));

            if (typeEnum == BatchPageTypeEnum.GoodsPackage) {
                viewHolder.tvReserve.setVisibility(View.GONE);
            } else {
                viewHolder.tvReserve.setVisibility(View.VISIBLE);
            }
            // The shown reserve excludes the quantity reserved by replenish tasks. For example, a
            // reserve of 10 and a replenish reserve of 3 pass 7 to DoubleConvertInt.
            viewHolder.tvReserve.setText("占用" +
                    Common.DoubleConvertInt((batchEntity.getReserveUnitQty() - batchEntity.getReplenishTaskReserveQty())));
        }
    }

    @Override
    public int getItemCountHF() {
        return batchList == null ? 0 : batchList.size();
    }

    /**
     * Replaces the reference and refreshes every row; the page type stays as constructed.
     */
    public void setData(List<PTypeBatchEntity> batchList) {
        this.batchList = batchList;
        this.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBatchName;
        TextView tvCount;
        TextView tvProduceData;
        TextView tvExpirationDate;
        TextView tvInputCount;
        TextView tvReserve;
        RelativeLayout rlBatchLayout;

        public ViewHolder(View view) {
            super(view);
            this.tvBatchName = (TextView) view.findViewById(R.id.tv_batch);
            this.tvCount = (TextView) view.findViewById(R.id.tv_count);
            this.tvInputCount = (TextView) view.findViewById(R.id.tv_input_count);
            this.tvProduceData = (TextView) view.findViewById(R.id.tv_produce_data);
            this.tvExpirationDate = (TextView) view.findViewById(R.id.tv_expiration_data);
            this.tvReserve = (TextView) view.findViewById(R.id.tv_reserve_unit_qty);
            this.rlBatchLayout = (RelativeLayout) view.findViewById(R.id.rl_batch_layout);
        }
    }
}
