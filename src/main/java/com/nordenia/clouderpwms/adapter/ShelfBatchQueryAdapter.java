/*
 * Binds GoodsBaseInfo rows into GoodsBaseViewHolder cells for a shelf batch query list. Each bind
 * builds a numbered, HTML-colored title from whichever name and property fields are present, shows
 * the barcode and a quantity line in base units followed by the bracketed full-unit form, and
 * loads the product image with Glide. A tap on the content area is passed to the optional listener
 * with the row's position.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.adapter.base.BaseRecyclerAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class ShelfBatchQueryAdapter extends BaseRecyclerAdapter<GoodsBaseInfo, GoodsBaseViewHolder> {

    private LayoutInflater inflater;
    private List<GoodsBaseInfo> goodlist;
    private Context context;

    /**
     * Item点击事件
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    private ShelfBatchQueryAdapter.onItemClickListener onItemClickListener;


    public ShelfBatchQueryAdapter(Context context, List<GoodsBaseInfo> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    @Override
    public void bindData(GoodsBaseViewHolder holder, GoodsBaseInfo goodsBaseinfo, final int position) {

        // Name parts are collected in a fixed order (full name, property 1, property 2, short
        // name); TextUtils.isEmpty also skips nulls, so absent fields leave no gap before
        // Common.getSplitGoodString joins the parts.
        List<String> pinPai = new ArrayList<>();
        if (!TextUtils.isEmpty(goodsBaseinfo.getPtypefullname())) {
            pinPai.add(goodsBaseinfo.getPtypefullname());
        }
        if (!TextUtils.isEmpty(goodsBaseinfo.getPropname1())) {
            pinPai.add(goodsBaseinfo.getPropname1());
        }
        if (!TextUtils.isEmpty(goodsBaseinfo.getPropname2())) {
            pinPai.add(goodsBaseinfo.getPropname2());
        }
        if (!TextUtils.isEmpty(goodsBaseinfo.getPtypename())) {
            pinPai.add(goodsBaseinfo.getPtypename());
        }
        String gName = Common.getSplitGoodString(pinPai);
        // Rows are numbered from 1; for example, position 0 with the name "Cup" becomes "1、"
        // followed by "Cup" in the colored font tag.
        String goodTile = String.valueOf(position + 1) + "、<font color=#383c48>" +
                gName + "</font>";
        String tiaoMa = goodsBaseinfo.getBarcode();
        // The quantity is turned into a string by appending "" before Common.ConvertIntegerString
        // formats it, and the base unit name is appended after the colored number.
        String goodNum = "共<font color=#f96340>" +
                Common.ConvertIntegerString(goodsBaseinfo.getQty() + "") + "</font>" +
                goodsBaseinfo.getBaseunitname();

        holder.txtGoodsTitle.setText(Html.fromHtml(goodTile));
        holder.txtGoodsCode.setText(tiaoMa);
        // TextUtils.concat keeps the spans produced by Html.fromHtml while appending the plain
        // bracketed full-unit text.
        holder.txtGoodsNum.setText(TextUtils.concat(Html.fromHtml(goodNum), String.valueOf(goodsBaseinfo.getFullUnit(FullUnitFormatTypeEnum.Brackets, goodsBaseinfo.getQty()))));
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the position that was captured when this row was bound.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        Glide.with(context).load(goodsBaseinfo.getImageurl()).apply(MyApplication.getImageOptions()).into(holder.mGoodImg);
        // The reverse label is hidden on every bind, so a recycled holder never shows it in this
        // list.
        holder.txt_glgli_revers.setVisibility(View.GONE);
    }

    @Override
    public GoodsBaseViewHolder initViewHolder(View v) {
        return new GoodsBaseViewHolder(v);
    }

    /**
     * Passing null, or never calling this, makes taps do nothing, because the click handler checks
     * for null.
     */
    public void setOnItemClickListener(ShelfBatchQueryAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
