/*
 * Adapts a list to a RecyclerView where every row uses one layout resource. Each holder is a
 * BaseViewHolder over a freshly inflated row, and binding passes the item at the row's position to
 * the subclass's bindData. The list is kept by reference, so callers who change it must notify the
 * adapter themselves.
 */
package com.nordenia.clouderpwms.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected LayoutInflater layoutInflater;
    protected List<T> dataList;//数据
    protected int layoutId;

    public BaseAdapter(Context context, List<T> dataList, int layoutId) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the parent's layout params;
        // viewType is ignored because only one layout exists.
        View view = layoutInflater.inflate(layoutId, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindData(holder, dataList.get(position), position);
    }

    /**
     * @return 返回数据size
     */
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * @param holder   BaseViewHolder
     * @param data     对应的数据
     * @param position 位置
     */
    public abstract void bindData(BaseViewHolder holder, T data, int position);
}
