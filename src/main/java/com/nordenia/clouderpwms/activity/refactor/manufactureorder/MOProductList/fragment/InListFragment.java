/*
 * Shows the input detail lines of one manufacture order in a read-only list. onCreateView builds
 * an empty backing list and its adapter, and showData later refills that list from an MOEntity.
 * showData therefore has to run after onCreateView, because the list and adapter only exist once
 * the view is created.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.molist.MOPTypeInListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class InListFragment extends Fragment {
    private ListView mListView;
    private MOPTypeInListAdapter mAdapter;
    private List<MOPTypeEntity> mMOPTypeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_list, container, false);
        mListView = view.findViewById(R.id.mo_fragment_in_product_listview);
        mMOPTypeList = new ArrayList<>();
        mAdapter = new MOPTypeInListAdapter(inflater, mMOPTypeList);
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Clears and refills the same list instance the adapter was built with, then passes it back to
     * the adapter, so old rows are replaced rather than appended to.
     */
    public void showData(MOEntity entity) {
        mMOPTypeList.clear();
        mMOPTypeList.addAll(entity.getInDetails());
        mAdapter.setData(mMOPTypeList);
    }
}
