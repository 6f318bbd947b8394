/*
 * Fills a ListView-style list of product batches, one row per PTypeBatchEntity, using convertView
 * recycling with a ViewHolder kept in the row's tag. Each row shows the batch number, its dates
 * and integer quantities. The system configuration read through Common decides whether the stock
 * and reserved amounts appear. setData only replaces the list and does not notify the adapter, so
 * the owner must refresh the view.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.List;

public class PickTaskBatchAdapter extends BaseAdapter {

    private LayoutInflater inflate;

    public void setData(List<PTypeBatchEntity> batchList) {
        this.batchList = batchList;
    }

    private List<PTypeBatchEntity> batchList;

    private Context context;

    public PickTaskBatchAdapter(Context context) {
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return batchList == null ? 0 : batchList.size();
    }

    /**
     * Returns null instead of the entity, so this method cannot be used to fetch a row's batch.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated and its views looked up only when there is nothing to recycle; a
        // recycled row brings back its cached holder through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_batch_list, null);
            viewHolder.tv_batch = (TextView) convertView.findViewById(R.id.tv_batch);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.tv_reserve_unit_qty = (TextView)convertView.findViewById(R.id.tv_reserve_unit_qty);
            viewHolder.tv_input_count = (TextView) convertView.findViewById(R.id.tv_input_count);
            viewHolder.tv_produce_data = (TextView) convertView.findViewById(R.id.tv_produce_data);
            viewHolder.tv_expiration_data = (TextView) convertView.findViewById(R.id.tv_expiration_data);
            viewHolder.rlBatchLayout = (RelativeLayout) convertView.findViewById(R.id.rl_batch_layout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PTypeBatchEntity generateEntity = batchList.get(position);
        if (generateEntity.getCanInput()) {
            viewHolder.tv_input_count.setText("录入" + generateEntity.getInputQty());
        }else {
            viewHolder.tv_input_count.setText("");
        }
        // Stock and reserved views show only when the shelf batch flag in the system configuration
        // is on; both branches set visibility because a recycled row may carry the other state.
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()){
            viewHolder.tv_count.setVisibility(View.GONE);
            viewHolder.tv_reserve_unit_qty.setVisibility(View.GONE);
        }else {
            viewHolder.tv_count.setVisibility(View.VISIBLE);
            viewHolder.tv_reserve_unit_qty.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_batch.setText("批次：" + generateEntity.getBatchNo());
        viewHolder.tv_produce_data.setText("生产日期：" + TimeUtils.getSimpleDateString(generateEntity.getProduceDate()));
        viewHolder.tv_expiration_data.setText("到期日期：" + TimeUtils.getSimpleDateString(generateEntity.getExpirationDate()));

        // Quantities are cast to int before display, dropping any fraction: a stock of 5.9 shows
        // as "库存5" (stock).
        viewHolder.tv_count.setText("库存" + (int)generateEntity.getUnitQty());
        viewHolder.tv_input_count.setText("实拣" + (int)generateEntity.getInputQty());
        viewHolder.tv_reserve_unit_qty.setText("占用" + (int)generateEntity.getReserveUnitQty());
        // A row with orderfield 0 gets the highlight colour and all others get white; both colours
        // are set explicitly because rows are recycled.
        viewHolder.rlBatchLayout.setBackgroundColor(generateEntity.getOrderfield() == 0 ? ContextCompat.getColor(context,R.color.possible_result_points): ContextCompat.getColor(context, R.color.white));

        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder {
        public TextView tv_batch, tv_count,tv_reserve_unit_qty, tv_input_count, tv_produce_data, tv_expiration_data;
        public RelativeLayout rlBatchLayout;
    }
}
