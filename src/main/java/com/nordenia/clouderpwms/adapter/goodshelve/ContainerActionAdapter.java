/*
 * Row adapter for a RecyclerView listing the goods of one container during put-away, one row per
 * entry of the list produced by ListUtils.flatGoodsBatchList from the supplied data. The
 * constructor and setData both rebuild that flattened list, and every other callback reads only
 * it, so positions refer to flattened entries rather than to the raw list. onBindViewHolderHF
 * shows the barcode, the quantity already shelved, colored by whether it matches the expected
 * total, and the shelvable quantity, plus batch details when the entry carries any batch,
 * production or expiry value.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class ContainerActionAdapter extends HFAdapter {
    String isOut;
    private List<GoodsBaseInfo> dataList;

    private Context context;
    private List<GoodsBaseInfo> goodsList;


    public ContainerActionAdapter(Context context, List dataList) {
        this.dataList = dataList;
        goodsList = ListUtils.flatGoodsBatchList(dataList);
        this.context = context;
    }

    public void setData(List datas){
        dataList = datas ;
        // The flattened list is rebuilt before notifying so that getItemCountHF and
        // onBindViewHolderHF already see the new rows when the view refreshes.
        goodsList = ListUtils.flatGoodsBatchList(dataList);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_shelve, parent, false);
        // Fixes the row to full parent width and content height, overriding whatever the inflated
        // layout declared.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ContViewHolder viewHolder = (ContViewHolder) holder;

        // Indexes the flattened list, so position must be below goodsList.size(), which is what
        // getItemCountHF reports.
        GoodsBaseInfo goodinfo = goodsList.get(position);

        viewHolder.tv_goods_code.setText(goodinfo.getBarcode());

        // Set visible on every bind because the shared row layout is reused and the view may start
        // out hidden.
        viewHolder.tv_stock_num.setVisibility(View.VISIBLE);
        // The shelved count is blue when it equals qty times urate and orange-red otherwise; for
        // example qty 2 and urate 12 expect 24, so 24 shelved is blue and 20 is orange-red.
        if (goodinfo.getHadPutQty() == goodinfo.getQty()*goodinfo.getUrate()) {
            viewHolder.tv_stock_num.setText(Html.fromHtml("已上架<font color=#1E90FF>"
                    + Common.ZeroToString(goodinfo.getHadPutQty() + "</font>")));
        } else {
            viewHolder.tv_stock_num.setText(Html.fromHtml("已上架<font color=#f96340>"
                    + Common.ZeroToString(goodinfo.getHadPutQty() + "</font>")));
        }

        // An entry with no batch number, no expiry date and no production date is treated as
        // non-batch: its shelvable amount is qty multiplied by urate and the batch block is
        // hidden. Otherwise the raw qty is shown without the urate factor, next to the batch
        // fields.
        if (StringUtils.isNullOrEmpty(goodinfo.getBatchno()) && StringUtils.isNullOrEmpty(goodinfo.getExpirationdate()) &&
                StringUtils.isNullOrEmpty(goodinfo.getProducedate())) {
            viewHolder.tv_goods_num.setText(Html.fromHtml("可上架<font color=#1E90FF>"
                    + Common.ZeroToString(goodinfo.getQty()*goodinfo.getUrate() + "</font>")));
            // Both branches set the visibility of ll_batch and tv_batch_no, so a recycled holder
            // never keeps the state of a row bound to it earlier.
            viewHolder.ll_batch.setVisibility(View.GONE);
            viewHolder.tv_batch_no.setVisibility(View.GONE);
        } else {
            viewHolder.ll_batch.setVisibility(View.VISIBLE);
            viewHolder.tv_batch_no.setVisibility(View.VISIBLE);
            viewHolder.tv_goods_num.setText(Html.fromHtml("可上架<font color=#1E90FF>"
                    + Common.ZeroToString(goodinfo.getQty() + "</font>")));
            viewHolder.tv_batch_no.setText("批次：" + goodinfo.getBatchno());
            viewHolder.tv_produce_date.setText("生产日期：" + goodinfo.getProducedate());
            viewHolder.tv_expration_date.setText("到期日期：" + goodinfo.getExpirationdate());
        }
    }

    @Override
    public int getItemCountHF() {
        return goodsList.size();
    }


    static class ContViewHolder extends RecyclerView.ViewHolder {
        TextView tv_goods_code;
        TextView tv_goods_num;
        TextView tv_stock_num;
        RelativeLayout ll_batch;
        TextView tv_batch_no;
        TextView tv_produce_date;
        TextView tv_expration_date;

        public ContViewHolder(View itemView) {
            super(itemView);
            tv_goods_code = (TextView) itemView.findViewById(R.id.tv_goods_code);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_stock_num = (TextView) itemView.findViewById(R.id.tv_stock_num);
            ll_batch = (RelativeLayout) itemView.findViewById(R.id.ll_batch_no);
            tv_batch_no = (TextView) itemView.findViewById(R.id.tv_batch_no);
            tv_produce_date = (TextView) itemView.findViewById(R.id.tv_produce_data);
            tv_expration_date = (TextView) itemView.findViewById(R.id.tv_expiration_data);
        }
    }
}
