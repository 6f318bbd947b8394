/*
 * Shows a pick detail's per-order quantities as a grid of cells, with one fixed header view at
 * position 0. Adapter positions are shifted by one: position p above 0 shows orderNumber entry
 * p-1. The item count is the list size plus one, or 0 when there is no list. Each cell is coloured
 * and worded by how much of its quantity is picked, and a tap reports the entry index to the
 * listener. setData swaps the detail and redraws the whole grid.
 */
package com.nordenia.clouderpwms.adapter.secondarypick;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.OrderIndexSkuQtyEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

public class GridLayoutHeaderAdapter extends RecyclerView.Adapter<CellViewHolder> {
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    private View header;
    private List<OrderIndexSkuQtyEntity> orderIndexList;
    private PickDetailReturnEntity goodsDetail;


    public interface OnItemClickListener {
        void onCellClick(int position);
    }

    private OnItemClickListener onItemCellClickListener;
    /**
     * A null header is rejected at once because onCreateViewHolder wraps this same view for the
     * header type. A null detail leaves the grid empty.
     */
    public GridLayoutHeaderAdapter(View header, PickDetailReturnEntity goodsDetail) {
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        this.header=header;
        this.goodsDetail = goodsDetail;
        if(goodsDetail==null){
            orderIndexList=null;
        }else {
            orderIndexList=goodsDetail.orderNumber;
        }
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new CellViewHolder(header);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pick_cell, parent, false);
            return new CellViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final CellViewHolder holder, final int position) {
        if(isHeader(position)){
            //header: nothing to bind
        } else {
            // Position 1 maps to entry 0. Cells read goodsDetail.orderNumber, which is the same
            // list as orderIndexList except after setData(null); at that point the count is 0, so
            // no cell is bound.
            final OrderIndexSkuQtyEntity entity=goodsDetail.orderNumber.get(position-1);
            // Falls back to 件 when the detail's base unit name is null or empty.
            String baseunitname="件";
            if(goodsDetail.getBaseunitname()!=null&&!goodsDetail.getBaseunitname().equals("")) {
                baseunitname=goodsDetail.getBaseunitname();
            }
            // Shows only the last three characters of the order index, so 'SO20417' shows '417'.
            // The index needs at least three characters or substring throws.
            holder.tv_order_index.setText(entity.getOrderIndex().substring(entity.getOrderIndex().length()-3));
            // Fully picked gives a green cell with the full quantity; the two doubles are compared
            // exactly.
            if (entity.getPicked() == entity.getQty()) {
                String htmlText2 = "<font color=#FF0000><big>" + String.valueOf(Common.DoubleConvertInt(entity.getQty())) + baseunitname + "</big></font>";
                holder.tv_goods_num.setText(Html.fromHtml(htmlText2));
                holder.cellLayout.setBackgroundResource(R.drawable.order_blockbg_style_green);
                holder.tv_unit_num.setText(UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,entity.getQty(),goodsDetail.getUnitinfos()));
            } else if (entity.getPicked() > 0.0 && entity.getPicked() < entity.getQty()) {
                holder.tv_goods_num.setText(Html.fromHtml("还差<big>" + String.valueOf(Common.DoubleConvertInt(entity.getQty()-entity.getPicked()))  + "</big>"+baseunitname));
                holder.cellLayout.setBackgroundResource(R.drawable.order_blockbg_style_orange);
                holder.tv_unit_num.setText(UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,entity.getQty()-entity.getPicked(),goodsDetail.getUnitinfos()));
            } else {
                String htmlText = "<font color=#FF0000><big>" + String.valueOf(Common.DoubleConvertInt(entity.getQty())) + baseunitname + "</big></font>";
                holder.tv_goods_num.setText(Html.fromHtml(htmlText));
                holder.cellLayout.setBackgroundResource(R.drawable.order_blockbg_style_grey);
                holder.tv_unit_num.setText(UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,entity.getQty(),goodsDetail.getUnitinfos()));
            }

            // Set on each bind because holders are reused. It reports position-1, the orderNumber
            // index, and a tap does nothing while no listener is set.
            holder.cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemCellClickListener!=null){
                        onItemCellClickListener.onCellClick(position-1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header; with no list even the header is not shown.
        return orderIndexList==null?0:orderIndexList.size()+1;
    }

    public void setData(PickDetailReturnEntity goodsDetail){
        // A null detail clears only the list, so the count drops to 0 while the previous detail
        // stays referenced.
        if(goodsDetail==null){
            this.orderIndexList=null;
        }else {
            this.goodsDetail=goodsDetail;
            this.orderIndexList =goodsDetail.orderNumber;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }
    public boolean isHeader(int position) {
        return position == 0;
    }
}
