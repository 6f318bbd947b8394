/*
 * Package-private RecyclerView holder that looks up the goods title, code, number,
 * txt_glgli_revers text, content layout and image views once from the row view, so adapters in
 * this package can fill them on bind without repeated findViewById calls.
 */
package com.nordenia.clouderpwms.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

class GoodsBaseViewHolder extends RecyclerView.ViewHolder {

    TextView txtGoodsTitle;
    TextView txtGoodsCode;
    TextView txtGoodsNum;
    TextView txt_glgli_revers;
    RelativeLayout mContentLayout;
    ImageView mGoodImg;
    /**
     * Not assigned in the constructor, so it holds whatever a subclass or adapter sets.
     */
    TextView mNum;

    public GoodsBaseViewHolder(View realContentView) {
        super(realContentView);
        txtGoodsTitle = (TextView) realContentView.findViewById(R.id.txt_glgli_goods_title);
        txtGoodsCode = (TextView) realContentView.findViewById(R.id.txt_glgli_goods_code);
        txtGoodsNum = (TextView) realContentView.findViewById(R.id.txt_glgli_goods_num);
        mContentLayout = (RelativeLayout) realContentView.findViewById(R.id.ll_content);
        mGoodImg = (ImageView) realContentView.findViewById(R.id.img_goods);
        txt_glgli_revers = (TextView) realContentView.findViewById(R.id.txt_glgli_revers);
    }
}
