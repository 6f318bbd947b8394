/*
 * Lists the goods of a secondary pick and passes the tapped goods item to the host through
 * ItemClickShowPageCallback, which the host must implement. updateGoodsList builds the adapter on
 * its first call, so it needs the view to exist, and later calls hand the new list to that
 * adapter. refreshList re-sorts the held list in place by its picked-done value and redraws, so
 * any other holder of the same list object also sees the new order.
 */
package com.nordenia.clouderpwms.activity.refactor.secondarypick;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.secondarypick.SecondaryPickGoodsListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SecondaryPickGoodsListFragment extends Fragment {
    ItemClickShowPageCallback mItemClickCallback;
    RecyclerView recyclerView;
    SecondaryPickGoodsListAdapter mAdapter;
    List<PickDetailReturnEntity> dataList;
    public interface ItemClickShowPageCallback {
        void showGoodsInfo(PickDetailReturnEntity goodsEntity);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback fails here with a ClassCastException.
        mItemClickCallback = (ItemClickShowPageCallback) context;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_recycle, container, false);
        recyclerView = root.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return root;
    }
    public void updateGoodsList(List<PickDetailReturnEntity> dataList){
        this.dataList = dataList;
        // recyclerView comes from onCreateView, so the first call must come after the view is
        // created.
        if(mAdapter==null) {
            mAdapter = new SecondaryPickGoodsListAdapter(getContext(), this.dataList, R.layout.item_secondary_goods_list);
            mAdapter.setOnItemClickListener(new SecondaryPickGoodsListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                   // The list is read when the click happens, so clicks follow the list from the
                   // latest updateGoodsList call.
                   mItemClickCallback.showGoodsInfo(SecondaryPickGoodsListFragment.this.dataList.get(position));
                }
            });
            recyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.setData(dataList);
        }

    }
    public void refreshList(){
        sortGoodsListByPicked();
        // With no adapter yet, the list is still sorted and the new order shows once
        // updateGoodsList builds the adapter.
        if(mAdapter!=null)
            mAdapter.notifyDataSetChanged();
    }
    private void sortGoodsListByPicked(){
        if(dataList == null)
            return;
        Collections.sort(dataList, new Comparator<PickDetailReturnEntity>() {
            @Override
            public int compare(PickDetailReturnEntity entity1, PickDetailReturnEntity entity2) {
                // Sorts in ascending order of getPickedDone; Collections.sort is stable, so goods
                // with equal values keep their previous relative order.
                return entity1.getPickedDone()-entity2.getPickedDone();
            }
        });
    }
}
