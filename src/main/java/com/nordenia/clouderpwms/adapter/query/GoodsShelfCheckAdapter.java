/*
 * Lists a product's storage locations in a stock count as a RecyclerView. BaseRecyclerAdapter gets
 * holders from initViewHolder and fills them through bindData. Each row shows the shelf name and
 * the original, current, difference and reserved quantities as colored HTML. Rows with input, or
 * with order tag 0, get a highlighted background, and a row click reports its position. The click
 * listener is read at bind time, so it has to be set before rows are bound.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseRecyclerAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DensityUtil;

import java.util.List;

public class GoodsShelfCheckAdapter extends BaseRecyclerAdapter<GoodsStorage, GoodsShelfCheckAdapter.GoodsStorageViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * The list and layout id go to the base class; the layout must contain every id looked up in
     * GoodsStorageViewHolder.
     */
    public GoodsShelfCheckAdapter(Context context, List<GoodsStorage> features, int layoutID) {
        super(context, features, layoutID);

    }

    @Override
    public void bindData(GoodsStorageViewHolder holder, GoodsStorage itemEntity, final int position) {
        holder.tvShelfName.setText(itemEntity.getShelffullname());
        // Label, number and unit are each wrapped in their own font tag, so the number can differ
        // in color from the text around it.
        String original = "<font color='#000000'>原</font><font color='#49B035'>" + Common.ZeroToString("" + itemEntity.getNum1()) + "</font><font color='#000000'>" + itemEntity.getBaseunitname() + "</font>";
        holder.txtGoodsOriNum.setText(Html.fromHtml(original));
        holder.txtGoodsOriNum.setWidth(DensityUtil.dpToPx(55));

        String now = "<font color='#000000'>现</font><font color='#49B035'>" + Common.ZeroToString("" + itemEntity.getNum2()) + "</font><font color='#000000'>" + itemEntity.getBaseunitname() + "</font>";
        holder.txtGoodsNowNum.setText(Html.fromHtml(now));
        holder.txtGoodsNowNum.setWidth(DensityUtil.dpToPx(55));

        // The sign rule matches the count list: a positive difference gets "+", while zero and
        // negative values pass as their own text.
        String dif = "<font color='#000000'>差</font><font color='#FF4500'>" + Common.ZeroToString(itemEntity.getNum3() > 0 ? String.valueOf("+" + itemEntity.getNum3()) : String.valueOf(itemEntity.getNum3()))
                + "</font><font color='#000000'>" + itemEntity.getBaseunitname() + "</font>";
        holder.txtGoodsDifNum.setText(Html.fromHtml(dif));

        // The reserved quantity is formatted the same way, without a sign prefix.
        String revers = "<font color='#000000'>占用</font><font color='#FF4500'>" + Common.ZeroToString(String.valueOf(itemEntity.getReserveqty()))
                + "</font><font color='#000000'>" + itemEntity.getBaseunitname() + "</font>";
        holder.txtGoodsRevers.setText(Html.fromHtml(revers));

        //选中
        if (itemEntity.isHasInput() || itemEntity.getOrderTag() == 0) {
            holder.content.setBackgroundResource(R.color.green_color_light);
        } else {
            holder.content.setBackgroundResource(R.color.white);
        }

        //点击事件
        if (onItemClickListener != null) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }

    }

    @Override
    public GoodsStorageViewHolder initViewHolder(View view) {
        return new GoodsStorageViewHolder(view);
    }

    class GoodsStorageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout content;//主布局
        private TextView tvShelfName;//库区库位名称
        private TextView txtGoodsOriNum;//原数量
        private TextView txtGoodsNowNum;//现数量
        private TextView txtGoodsDifNum;//差异数量
        private TextView txtGoodsRevers;//占用数量

        public GoodsStorageViewHolder(View view) {
            super(view);
            content = (RelativeLayout) view.findViewById(R.id.ll_content);
            tvShelfName = (TextView) view.findViewById(R.id.txt_glsli_shelves_code);
            txtGoodsOriNum = (TextView) view.findViewById(R.id.txt_cgi_content2);
            txtGoodsNowNum = (TextView) view.findViewById(R.id.txt_cgi_content3);
            txtGoodsDifNum = (TextView) view.findViewById(R.id.txt_cgi_content4);
            txtGoodsRevers = (TextView) view.findViewById(R.id.txt_goods_revers);
        }
    }

    /**
     * Rows already bound get no handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Item 响应事件
    public interface OnItemClickListener {
        /**
         * Receives the list position the clicked row had when it was bound.
         */
        void onItemClick(int position);
    }

}
