/*
 * RecyclerView adapter that shows, per ShelfRoad, the shelf code, the quantity to be shelved and
 * the quantity already shelved. Inflation and view lookup come from the project's BaseAdapter and
 * BaseViewHolder; this class only binds data and swaps the list.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.view.View;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseAdapter;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

public class StockRoadAdapter extends BaseAdapter<ShelfRoad> {



    public StockRoadAdapter(Context context, List<ShelfRoad> dataList, int resId) {
        super(context, dataList, resId);
    }


    @Override
    public void bindData(BaseViewHolder holder, ShelfRoad data, int position) {
        holder.setText(R.id.tv_goods_code, data.getShelfCode());

        // Labels read 应上架 (to be shelved) for the original quantity and 已上架 (shelved) for the
        // occupied quantity.
        holder.setText(R.id.tv_goods_num, "应上架 "+Common.ZeroToString(data.getOriginalQty()+""));

        holder.getView(R.id.tv_stock_num).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_stock_num,"已上架 "+ Common.ZeroToString(data.getOccupyQty() + ""));
    }

    public void setData(List<ShelfRoad> data){
        // Assigns the inherited dataList field without copying, then redraws.
        this.dataList = data ;
        notifyDataSetChanged();
    }
}
