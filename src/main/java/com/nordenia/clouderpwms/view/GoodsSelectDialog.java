/*
 * A dialog listing goods entries in which a row must be tapped twice in a row to be chosen. The
 * first tap arms that row and tapping a different row disarms the previously armed one. A second
 * tap on the armed row hands the dialog, the position and the entity to the listener and dismisses
 * the dialog. setData must run before any tap so every position has a flag.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.GoodsSelectAdapter;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
    private ListView mGoodSelect;
    private GoodsSelectAdapter mAdapter;
    List<BaseSkuDetailEntity> data = new ArrayList<>();
    /**
     * Per-row armed flag keyed by row position: 0 means idle and 1 means armed.
     */
    private SparseArray<Integer> count = new SparseArray<>();
    private Context context;
    private int position = 0;
    onClickListenner listenner;

    public GoodsSelectDialog(Context context) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_goods_select);
        this.context = context;
        mGoodSelect = findViewById(R.id.lv_goods_select);
        mGoodSelect.setOnItemClickListener(this);
    }

    public void setData(List<BaseSkuDetailEntity> data) {
        this.data = data;
        mAdapter = new GoodsSelectAdapter(context, data);
        mGoodSelect.setAdapter(mAdapter);
        // Keys 0..n-1 are written in order, so each key equals its index in the SparseArray. That
        // makes the setValueAt(index) calls below hit the right row. Keys from a longer earlier
        // list are not removed.
        for (int i = 0; i < data.size(); i++) {
            count.put(i, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For example, tapping row 2 arms it; tapping row 4 next resets row 2 and arms row 4;
        // tapping row 4 again selects it.
        if (this.position != position) {
            count.setValueAt(this.position, 0);
        }
        this.position = position;

        if (count.get(position) == 0) {
            count.setValueAt(this.position, 1);
        } else {
            count.setValueAt(this.position, 0);
            listenner.onClick(this, position, data.get(position));
            this.dismiss();
        }

    }

    public void setOnclickListener(onClickListenner listenner) {
        this.listenner = listenner;
    }

    @Override
    public void show() {
        super.show();
    }

    public interface onClickListenner {
        void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity entity);
    }
}
