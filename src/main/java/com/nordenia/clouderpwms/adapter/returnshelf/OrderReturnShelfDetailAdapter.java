/*
 * Fills RecyclerView rows with the details of a returned order, one OrderDetailsEntity per row, on
 * top of the project's BaseRecyclerAdapter. initViewHolder wraps an item view in a holder that
 * looks up its four text views once. bindData writes an entity's shelf, description, barcode and
 * quantity into those views.
 */
package com.nordenia.clouderpwms.adapter.returnshelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseRecyclerAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.OrderDetailsEntity;

import java.util.List;

public class OrderReturnShelfDetailAdapter extends BaseRecyclerAdapter<OrderDetailsEntity,OrderReturnShelfDetailAdapter.OrderReturnDetialViewHolder> {

    public OrderReturnShelfDetailAdapter(Context context, List<OrderDetailsEntity> list, int layout) {
        super(context, list, layout);
    }

    @Override
    public void bindData(OrderReturnDetialViewHolder holder, OrderDetailsEntity item, int position) {
        holder.tvShelfName.setText(item.getShelf());
        // Joins name, user code and standard with hyphens. For example, "Tea", "A01" and "500g"
        // give "Tea-A01-500g".
        holder.tvGoodsDescription.setText(item.getPfullname()+"-"+item.getUsercode()+"-"+item.getStandard());
        holder.tvGoodsCode.setText(item.getFullbarcode());
        // Concatenating with an empty string passes text to setText, so the quantity is shown as
        // its digits.
        holder.tvGoodsQty.setText(item.getQty()+"");
    }

    @Override
    public OrderReturnDetialViewHolder initViewHolder(View itemView) {
        return new OrderReturnDetialViewHolder(itemView);
    }

    class OrderReturnDetialViewHolder extends RecyclerView.ViewHolder{

        TextView tvShelfName;
        TextView tvGoodsDescription;
        TextView tvGoodsCode;
        TextView tvGoodsQty;
        public OrderReturnDetialViewHolder(View itemView) {
            super(itemView);
            tvShelfName = (TextView) itemView.findViewById(R.id.tv_shelf_name);
            tvGoodsDescription = (TextView) itemView.findViewById(R.id.tv_goods_description);
            tvGoodsCode = (TextView) itemView.findViewById(R.id.tv_goods_code);
            tvGoodsQty = (TextView) itemView.findViewById(R.id.tv_goods_qty);
        }
    }
}
