/*
 * Displays pick detail entries as cards in a RecyclerView through HFAdapter's header/footer-aware
 * hooks: onCreateViewHolderHF inflates a card, onBindViewHolderHF fills it from the entity at the
 * same index, and getItemCountHF sizes the list. The list is held by reference and replaced
 * through setData, which also triggers a full refresh. A tap on a card, or on its picked-quantity
 * view, goes to the single OnItemClickListener registered through setOnItemClickListener, which
 * receives the bound position.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class PickCollectAdapter extends HFAdapter {
    private Context context;
    /**
     * List backing the rows; it may be null, and getItemCountHF then reports zero rows.
     */
    private List<PickDetailReturnEntity> goodsList;

    /**
     * Optional; both click handlers check it for null at click time, so it can be registered after
     * binding.
     */
    private OnItemClickListener onItemClickLisetner;



    public PickCollectAdapter(Context mContext, List<PickDetailReturnEntity> goodsList) {
        this.context = mContext;
        this.goodsList = goodsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_collect, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = ((ViewHolder) viewHolder);
        final PickDetailReturnEntity generateEntity = goodsList.get(position);
        // Only the first row gets the stroked card background, which sets it apart from the rest;
        // the else branch restores the plain background on recycled holders.
        if(position == 0){
            holder.rlContent.setBackgroundResource(R.drawable.background_round_corner_stroke);
        }else{
            holder.rlContent.setBackgroundResource(R.drawable.background_round_corner);
        }
        // Padding is reapplied after every background change because setting a background drawable
        // can replace the view's padding with the drawable's own.
        holder.rlContent.setPadding(15,15,15,15);
        Glide.with(context).load(generateEntity.getImageurl()).into(holder.imageView);
        holder.tv_goods_name.setText(generateEntity.ptypefullname);
        holder.tv_goods_code.setText(Html.fromHtml("条码：<font color=#8a8b8c>" + generateEntity.getBarcode() + "</font>"));
        holder.tv_pick_order_count.setText(generateEntity.orderPkgCount);
        // The picked amount is cast to int, so any fraction is dropped: 2.7 shows as "2".
        holder.tv_picked_qty.setText(((int) generateEntity.getPicked()) + "");

        // Builds "共" (total), then the quantity from Common.ZeroToString in orange, then the base
        // unit, then the bracketed unit conversion from UnitRateHelper; an empty unit name falls
        // back to "件" (piece).
        holder.tv_goods_count.setText(Html.fromHtml("共<font color=#f96340>" + Common.ZeroToString(generateEntity.getQty() + "") + "</font>" + (generateEntity.getBaseunitname().equals("") ? "件" : generateEntity.getBaseunitname()) + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, generateEntity.getQty(), generateEntity.getUnitinfos())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickLisetner != null) {
                    onItemClickLisetner.onItemClick(position);
                }
            }
        });
        // The picked-quantity view gets its own listener, so a tap on it reports the same position
        // as a tap elsewhere on the card.
        holder.tv_picked_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLisetner != null) {
                    onItemClickLisetner.onItemClick(position);
                }
            }
        });

    }


    @Override
    public int getItemCountHF() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public void setData(List<PickDetailReturnEntity> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(PickCollectAdapter.OnItemClickListener onItemClickLisetner) {
        this.onItemClickLisetner = onItemClickLisetner;
    }


    /**
     * Caches the card's child views once per inflated layout, so binding does not repeat the
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProp1;
        TextView tv_goods_code, tv_goods_name, tv_goods_count, tv_pick_order_count, tv_picked_qty;
        RelativeLayout rlContent;
        ImageView imageView;


        public ViewHolder(View view) {
            super(view);
            tvProp1 = (TextView) view.findViewById(R.id.tv_color);
            tv_goods_code = (TextView) view.findViewById(R.id.txt_goods_detail_code);
            tv_goods_name = (TextView) view.findViewById(R.id.txt_pgdli_title);
            tv_goods_count = (TextView) view.findViewById(R.id.txt_goods_detail_pick);
            tv_pick_order_count = (TextView) view.findViewById(R.id.tv_pick_order);
            tv_picked_qty = (TextView) view.findViewById(R.id.et_picked);
            imageView = (ImageView) view.findViewById(R.id.iv_img);
            rlContent = (RelativeLayout) view.findViewById(R.id.rl_header_layout);

        }
    }

    /**
     * Receives the adapter position of the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
