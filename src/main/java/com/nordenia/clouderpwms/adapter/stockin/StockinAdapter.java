/*
 * Shows one row per stock-in entry with its type name, total and icon, using the HF hooks of the
 * header/footer adapter. setData swaps the list and refreshes the rows. The item count and the
 * binding both read dataList directly, so it must not be null.
 */
package com.nordenia.clouderpwms.adapter.stockin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.StockinReturnEntity;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class StockinAdapter extends HFAdapter {
    private Context context;
    List<StockinReturnEntity> dataList;
    public StockinAdapter(Context context, List<StockinReturnEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup viewGroup, int position) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_stock_in, null);
        // Layout params are set here because the view is inflated without a parent; rows fill the
        // width and wrap their height.
        view.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final StockinReturnEntity stockinReturnEntity = dataList.get(i);
        holder.tv_stock_order_name.setText(stockinReturnEntity.getVchtypename());

        // A null or empty total is shown as "0"; any other text is shown as it is.
        if (stockinReturnEntity.getTotal()==null || stockinReturnEntity.getTotal().equals("")){
            holder.tv_stock_order_num.setText("0");
        } else {
            holder.tv_stock_order_num.setText(stockinReturnEntity.getTotal());
        }
            holder.iv_stockin_icon.setImageResource(stockinReturnEntity.getDrawableRes());
    }
    public void setData( List<StockinReturnEntity> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_stock_order_name;
        TextView tv_stock_order_num;
        ImageView iv_stockin_icon;
        View v_bottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_stock_order_name = (TextView) itemView.findViewById(R.id.tv_stock_order_name);
            tv_stock_order_num = (TextView) itemView.findViewById(R.id.tv_stock_order_num);
            iv_stockin_icon = (ImageView) itemView.findViewById(R.id.iv_stockin_icon);
            v_bottom = itemView.findViewById(R.id.v_bottom);
        }
    }
    @Override
    public int getItemCountHF() {
        return dataList.size();
    }
}
