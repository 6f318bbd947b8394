/*
 * Inflates a pick cell view for every order entry of one pick detail, inside an HFAdapter that
 * takes its item count from getItemCountHF and its views from onCreateViewHolderHF. The count
 * follows goodsDetail.orderNumber and is 0 when either the detail or its list is null. setData
 * swaps the detail and redraws the list.
 */
package com.nordenia.clouderpwms.adapter.secondarypick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

public class SecondaryPickCellAdapter extends HFAdapter {
    private PickDetailReturnEntity goodsDetail;
    private Context context;
    public interface OnItemClickListener {
        void onCellClick(int position);
    }
    private OnItemClickListener onItemCellClickListener;
    public SecondaryPickCellAdapter(Context context, PickDetailReturnEntity goodsDetail) {
        this.goodsDetail=goodsDetail;
        this.context=context;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {

        View vItem = LayoutInflater.from(context).inflate(R.layout.view_pick_cell, parent, false);// 创建一个自定义的View出来
        // Gives the inflated cell full parent width and content height, replacing the params
        // produced by inflating against the parent.
        vItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(vItem);

    }
    @Override
    public int getItemCountHF() {
       // For example, a detail with five order entries gives five cells, and a detail whose
       // orderNumber is null gives none.
       return  (goodsDetail!=null&&goodsDetail.orderNumber!=null)?goodsDetail.orderNumber.size():0;
    }
    public void setData(PickDetailReturnEntity goodsDetail){
        this.goodsDetail=goodsDetail;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }
    /**
     * Looks up the same four ids as CellViewHolder, so both work with the view_pick_cell layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_index;
        TextView tv_goods_num;
        TextView tv_unit_num;
        LinearLayout cellLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_order_index=itemView.findViewById(R.id.tv_pick_cell_num);
            tv_goods_num=itemView.findViewById(R.id.tv_pick_cell_txt);
            tv_unit_num=itemView.findViewById(R.id.tv_pick_cell_unittxt);
            cellLayout=itemView.findViewById(R.id.ll_cell_layout);
        }
    }
}
