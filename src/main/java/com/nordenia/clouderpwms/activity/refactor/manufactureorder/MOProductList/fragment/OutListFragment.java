/*
 * Lists the output detail lines of one manufacture order and opens the shelf screen for the tapped
 * line. showData fills the list and records the order number. A tap stamps that number onto the
 * chosen line, parks the line in DataTransferHolder under the key MOProductShelfActivity reads
 * back, and starts that activity. showData must run after onCreateView, which creates the list and
 * adapter.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf.MOProductShelfActivity;
import com.nordenia.clouderpwms.adapter.molist.MOPTypeOutListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;

import java.util.ArrayList;
import java.util.List;

public class OutListFragment extends Fragment {
    private MOPTypeOutListAdapter mAdapter;
    private ListView mListView;
    private List<MOPTypeEntity> mMOPTypeList;
    /**
     * Order number of the last MOEntity shown. It is set by showData and copied onto each tapped
     * line before that line is handed to the shelf screen.
     */
    private String billNumber;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_list, container, false);
        mListView = view.findViewById(R.id.mo_fragment_out_product_listview);
        mMOPTypeList = new ArrayList<>();
        mAdapter = new MOPTypeOutListAdapter(inflater, mMOPTypeList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MOPTypeEntity moPTypeEntity = mMOPTypeList.get(position);
                // Writes onto the row object held in mMOPTypeList itself, so the shown row carries
                // the number from now on.
                moPTypeEntity.setNumber(billNumber);
                // The key must match the one MOProductShelfActivity.processLogic reads, and that
                // method casts whatever is stored there to MOPTypeEntity.
                DataTransferHolder.getInstance().setData("MOPTypeItem", moPTypeEntity);
                Intent intent = new Intent(inflater.getContext(), MOProductShelfActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        return view;
    }

    /**
     * Replaces the rows with the order's output lines and remembers the order number for later
     * taps.
     */
    public void showData(MOEntity entity) {
        mMOPTypeList.clear();
        mMOPTypeList.addAll(entity.getOutDetails());
        billNumber = entity.getNumber();
        mAdapter.setData(mMOPTypeList);
    }
}
