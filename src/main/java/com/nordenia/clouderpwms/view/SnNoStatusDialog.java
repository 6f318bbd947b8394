/*
 * Shows a list of SnStatusEntity results in a dialog. The constructor adds a fixed header row,
 * setData binds the rows through SendGoodsFailAdapter, and the single button closes the dialog.
 */
package com.nordenia.clouderpwms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.sendgood.SendGoodsFailAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.SnStatusEntity;

import java.util.List;

public class SnNoStatusDialog extends Dialog implements View.OnClickListener {

    private ListView mFailList;
    private Button mConfirm;
    private Context context;

    private SendGoodsFailAdapter mAdapter;

    public SnNoStatusDialog(Context context) {
        super(context, R.style.Transparent);
        this.context = context;
        setContentView(R.layout.dialog_send_goods);
        mFailList = findViewById(R.id.lv_send_goods_fail);
        mConfirm = findViewById(R.id.btn_confirm);
        mConfirm.setOnClickListener(this);

        // The header reuses the row layout so its two columns line up with the rows, labelled
        // serial number and result.
        View failView = LayoutInflater.from(context).inflate(R.layout.item_send_fail, null);
        TextView mWaveNo = failView.findViewById(R.id.tv_wave_info);
        TextView mReason = failView.findViewById(R.id.tv_order_info);
        mWaveNo.setText("序列号");
        mReason.setText("结果");
        // Added in the constructor, before setData sets an adapter, which ListView requires on
        // older platform versions.
        mFailList.addHeaderView(failView);
    }

    public void setData(List<SnStatusEntity> list) {
        // Each call builds a new adapter over the given list, replacing the rows shown before.
        mAdapter = new SendGoodsFailAdapter(context, list);
        mFailList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }


    @Override
    public void show() {
        super.show();
    }
}
