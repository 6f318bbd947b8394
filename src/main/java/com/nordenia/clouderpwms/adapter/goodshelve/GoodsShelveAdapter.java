/*
 * RecyclerView adapter for a put-away or take-down result screen, one row per entry of the list
 * flattened by ListUtils.flatGoodsBatchList. The isOut label chosen in the constructor decides
 * whether the count is captioned as shelved or as taken down. Batch details are shown only for
 * goods that SKUTypeCheck.isBatchPType accepts by their protect days. setData rebuilds the
 * flattened list, and all binding and counting read only that list.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class GoodsShelveAdapter extends HFAdapter {
    /**
     * Kept from the constructor only; setData does not update it, and rows are read from
     * goodsList.
     */
    private List<GoodsBaseInfo> dataList;

    private Context context;
    private List<GoodsBaseInfo> goodsList;


    /**
     * Compared with the string 上架 (put away): equal gives the 已上架 (shelved) caption, any other
     * value, null included, gives 已下架 (taken down).
     */
    String isOut;

    public GoodsShelveAdapter(Context context, List dataList, String isOut) {
        this.isOut = isOut;
        this.dataList = dataList;
        goodsList = ListUtils.flatGoodsBatchList(dataList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_shelve, parent, false);
        // Fixes the row to full parent width and content height, overriding the inflated layout's
        // own sizes.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        GoodsBaseInfo goodinfo = goodsList.get(position);

        viewHolder.tv_goods_code.setText(goodinfo.getBarcode());

        if ("上架".equals(isOut)) {
            viewHolder.tv_goods_num.setText("已上架：" + Common.ZeroToString(goodinfo.getHadPutQty() + ""));
        } else {
            viewHolder.tv_goods_num.setText("已下架：" + Common.ZeroToString(goodinfo.getHadPutQty() + ""));
        }

        // Whether batch fields show depends on the goods' protect days as judged by SKUTypeCheck,
        // not on whether batch values are present, so a batch item with no data still shows empty
        // labels.
        if (SKUTypeCheck.isBatchPType(goodinfo.getProtectdays())) {
            viewHolder.ll_batch.setVisibility(View.VISIBLE);
            viewHolder.tv_batch_no.setVisibility(View.VISIBLE);

            // Null values are shown as empty text, so the label never reads "null".
            String batchno = goodinfo.getBatchno() == null ? "" : goodinfo.getBatchno();
            viewHolder.tv_batch_no.setText("批次号：" + batchno);

            String producedate = goodinfo.getProducedate() == null ? "" : goodinfo.getProducedate();
            viewHolder.tv_produce_date.setText("生产日期：" + producedate);

            String expirationdate = goodinfo.getExpirationdate() == null ? "" : goodinfo.getExpirationdate();
            viewHolder.tv_expration_date.setText("到期日期：" + expirationdate);
        } else {
            // Hiding in this branch matters because holders are recycled; a row bound earlier to a
            // batch item would otherwise keep its batch block visible.
            viewHolder.ll_batch.setVisibility(View.GONE);
            viewHolder.tv_batch_no.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCountHF() {
        return goodsList.size();
    }

    /**
     * The flattened list is rebuilt before notifying so the count and the bound rows agree after
     * refresh.
     */
    public void setData(List<GoodsBaseInfo> list){
        goodsList = ListUtils.flatGoodsBatchList(list);
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_goods_code;
        TextView tv_goods_num;
        RelativeLayout ll_batch;
        TextView tv_batch_no;
        TextView tv_produce_date;
        TextView tv_expration_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_goods_code = (TextView) itemView.findViewById(R.id.tv_goods_code);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            ll_batch = (RelativeLayout) itemView.findViewById(R.id.ll_batch_no);
            tv_batch_no = (TextView) itemView.findViewById(R.id.tv_batch_no);
            tv_produce_date = (TextView) itemView.findViewById(R.id.tv_produce_data);
            tv_expration_date = (TextView) itemView.findViewById(R.id.tv_expiration_data);
        }
    }
}
