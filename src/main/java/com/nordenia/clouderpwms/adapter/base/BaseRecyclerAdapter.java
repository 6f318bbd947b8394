/*
 * Works like a one-layout list adapter, but the holder class is a type parameter.
 * onCreateViewHolder inflates the row and hands it to the subclass's initViewHolder, and bindData
 * then receives that holder with the item at its position. setData swaps in a new list and forces
 * a full rebind.
 */
package com.nordenia.clouderpwms.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected LayoutInflater layoutInflater;
    protected List<T> dataList;//数据
    protected int layoutId;

    public BaseRecyclerAdapter(Context context, List<T> dataList, int layoutId) {
        this.layoutInflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return initViewHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindData(holder, dataList.get(position), position);
    }

    /**
     * @return 返回数据size
     */
    @Override
    public int getItemCount() {
        // A null list, for example after setData(null), shows zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * @param holder   H
     * @param data     对应的数据
     * @param position 位置
     */
    public abstract void bindData(H holder, T data, int position);

    public abstract H initViewHolder(View view);

    /**
     * 更新数据
     *
     * @param input 需要更新的数据
     */
    public void setData(List<T> input) {
        this.dataList = input;
        // The whole data set is rebound because no per-item change is known here.
        this.notifyDataSetChanged();
    }
}
