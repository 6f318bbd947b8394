/*
 * Lists the shelves on a picking route: BaseAdapter inflates each row and calls bindData for each
 * PickRouteShowEntity. The ShelfEntity passed in marks one shelf, and the row for that shelf is
 * labelled as the staging area. Each row shows a one-based sequence number, the shelf name in
 * upper case, the unpicked and order counts, and colours that reflect the pick state. Row taps are
 * forwarded to the listener set through setItemClickListener.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseAdapter;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;

import java.util.List;

public class PickingRouteAdapter extends BaseAdapter<PickRouteShowEntity> {

    /**
     * Compared by full name with every row's shelf to decide which row gets the staging-area
     * label.
     */
    private ShelfEntity entity;
    private onItemClickListener onItemClickListener;
    private Context mContext;

    public PickingRouteAdapter(Context context, List<PickRouteShowEntity> datas, ShelfEntity entity) {
        super(context, datas, R.layout.packing_goods_route_list_item);
        this.mContext = context;
        this.entity = entity;
    }

    @Override
    public void bindData(BaseViewHolder holder, final PickRouteShowEntity item, final int position) {
        // Sequence numbers are one-based: position 0 shows "1".
        holder.setText(R.id.txt_pgrli_serialnum, String.valueOf(position + 1));

        // The match is exact and case-sensitive; the matching row wraps the upper-cased name in
        // "暂存区(" (staging area), e.g. "暂存区(A-01)".
        if (item.getShelffullname().equals(entity.getFullname()))
            holder.setText(R.id.txt_pgrli_location, "暂存区(" + item.getShelffullname().toUpperCase() + ")");
        else
            holder.setText(R.id.txt_pgrli_location, item.getShelffullname().toUpperCase());

        holder.setText(R.id.txt_pgrli_goodsnum, String.valueOf(item.getUnPicked()));
        holder.setText(R.id.txt_pgrli_ordernum, String.valueOf(item.getOrderNum()));

        // With a pick state set, the side bar shows: green with green text once no units remain
        // unpicked, orange while some remain. Without a pick state the bar is hidden and the text
        // uses the header colour. Every branch sets all four text colours, so a recycled row never
        // keeps the colours of its previous item.
        if (item.getPickState()) {
            holder.setVisibility(R.id.v_pgrli_bar, View.VISIBLE);
            if (item.getUnPicked() == 0) {
                holder.getView(R.id.v_pgrli_bar).setBackgroundColor(ContextCompat.getColor(mContext, R.color.green_color));
                holder.setTextColor(R.id.txt_pgrli_serialnum, ContextCompat.getColor(mContext, R.color.font_green_color));
                holder.setTextColor(R.id.txt_pgrli_location, ContextCompat.getColor(mContext, R.color.font_green_color));
                holder.setTextColor(R.id.txt_pgrli_goodsnum, ContextCompat.getColor(mContext, R.color.font_green_color));
                holder.setTextColor(R.id.txt_pgrli_ordernum, ContextCompat.getColor(mContext, R.color.font_green_color));
            } else {
                holder.getView(R.id.v_pgrli_bar).setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_color));
                holder.setTextColor(R.id.txt_pgrli_serialnum, ContextCompat.getColor(mContext, R.color.font_orange_color));
                holder.setTextColor(R.id.txt_pgrli_location, ContextCompat.getColor(mContext, R.color.font_orange_color));
                holder.setTextColor(R.id.txt_pgrli_goodsnum, ContextCompat.getColor(mContext, R.color.font_orange_color));
                holder.setTextColor(R.id.txt_pgrli_ordernum, ContextCompat.getColor(mContext, R.color.font_orange_color));
            }
        } else {
            holder.setVisibility(R.id.v_pgrli_bar, View.GONE);
            holder.setTextColor(R.id.txt_pgrli_serialnum, ContextCompat.getColor(mContext, R.color.header_color));
            holder.setTextColor(R.id.txt_pgrli_location, ContextCompat.getColor(mContext, R.color.header_color));
            holder.setTextColor(R.id.txt_pgrli_goodsnum, ContextCompat.getColor(mContext, R.color.header_color));
            holder.setTextColor(R.id.txt_pgrli_ordernum, ContextCompat.getColor(mContext, R.color.header_color));
        }

        // The position handed to the listener comes from BaseViewHolder's callback, not from the
        // bindData parameter of the same name.
        holder.setItemClickListenner(new BaseViewHolder.onItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                onItemClickListener.onItemClick(position);
            }
        });

    }

    public void setItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
