/*
 * RecyclerView adapter, built on HFAdapter, that lists batches with batch number, quantity,
 * production date and expiration date. Two flags from Common.getSystemConfigData are read on every
 * bind and decide whether the batch line and the two date lines are shown. A config change
 * therefore appears on the next rebind. setData replaces the list and refreshes everything, and
 * getItemCountHF treats a null list as empty.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class BatchListAdapter extends HFAdapter {
    private Context context;
    private List<Batch> batchList;

    public BatchListAdapter(Context context, List<Batch> batchList) {
        this.context = context;
        this.batchList = batchList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the explicit MATCH_PARENT by WRAP_CONTENT
        // params set below are what make it span the list's width.
        View view = LayoutInflater.from(context).inflate(R.layout.item_batch_list, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Batch batch = batchList.get(position);
        // The batch line uses INVISIBLE, so it keeps its space, while the date lines below use
        // GONE and collapse. Both branches set visibility explicitly because holders are recycled
        // and would otherwise keep the previous row's state.
        if (! Common.getSystemConfigData().isIspdainputbathcno()){
            viewHolder.tvBatchName.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.tvBatchName.setVisibility(View.VISIBLE);
        }

        if (! Common.getSystemConfigData().isIspdainputproducedate()){
            viewHolder.tvExpirationDate.setVisibility(View.GONE);
            viewHolder.tvProduceData.setVisibility(View.GONE);
        }else {
            viewHolder.tvExpirationDate.setVisibility(View.VISIBLE);
            viewHolder.tvProduceData.setVisibility(View.VISIBLE);
        }

        // Text is set even on hidden views. The quantity label has no colon, so a qty of 5 reads
        // "数量5".
        viewHolder.tvBatchName.setText("批次：" + batch.getBatchno());
        viewHolder.tvCount.setText("数量" + batch.getQty());
        viewHolder.tvProduceData.setText("生产日期：" + batch.getProducedate());
        viewHolder.tvExpirationDate.setText("到期日期：" + batch.getExpirationdate());
    }

    @Override
    public int getItemCountHF() {
        return batchList == null ? 0 : batchList.size();
    }

    /**
     * Replaces the reference and triggers a full notifyDataSetChanged rather than a per-item
     * update.
     */
    public void setData(List<Batch> batchList) {
        this.batchList = batchList;
        this.notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBatchName;
        TextView tvCount;
        TextView tvProduceData;
        TextView tvExpirationDate;

        public ViewHolder(View view) {
            super(view);
            this.tvBatchName = (TextView) view.findViewById(R.id.tv_batch);
            this.tvCount = (TextView) view.findViewById(R.id.tv_count);
            this.tvProduceData = (TextView) view.findViewById(R.id.tv_produce_data);
            this.tvExpirationDate = (TextView) view.findViewById(R.id.tv_expiration_data);
        }
    }
}
