/*
 * Shows each OrderDetail of a package as one row of item_package_detail: goods name with its two
 * property names, barcode, and packed quantity with unit. The list is kept by reference from the
 * constructor or setDetailList, and a null list gives zero rows.
 */
package com.nordenia.clouderpwms.adapter.goodspackage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class GoodsPackageDetailAdapter extends HFAdapter {

    List<OrderDetail> detailList;

    public GoodsPackageDetailAdapter(List<OrderDetail> detailList){
        this.detailList = detailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_detail, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        OrderDetail item = detailList.get(position);
        viewHolder.tvGoodsName.setText(item.getPtypename() + "  " + item.getProp1name() +item.getProp2name());
        viewHolder.tvGoodsCode.setText("条码"+item.getFullbarcode());
        // The cast truncates the packed quantity, so 2.9 shows as 2, while getFullUnit still
        // receives the unrounded value for the bracketed unit text.
        viewHolder.tvGoodsQty.setText("打包数量："+(int) item.getEncaseqty()+item.getUnitname()+item.getFullUnit(FullUnitFormatTypeEnum.Brackets, item.getEncaseqty()));
    }

    @Override
    public int getItemCountHF() {
        return detailList == null ? 0 : detailList.size();
    }

    /**
     * Replaces the list and redraws every row; changes made to the old list in place appear only
     * after some notify call.
     */
    public void setDetailList(List<OrderDetail> list){
        this.detailList = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGoodsName;

        TextView tvGoodsCode;

        TextView tvGoodsQty;

        /**
         * Looks up the three text views once per inflated row so that each bind only has to set
         * text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvGoodsCode = (TextView) itemView.findViewById(R.id.tv_goods_code);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvGoodsQty = (TextView) itemView.findViewById(R.id.tv_goods_encase_qty);
        }

    }


}
