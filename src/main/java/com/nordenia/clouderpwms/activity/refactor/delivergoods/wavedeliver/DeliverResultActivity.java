/*
 * Shows the outcome of a wave delivery. It reads the per-order results stored under
 * "sendorderstatus" in DataTransferHolder, lists them, and passes the same list to a
 * DeliverResultPresenter. The presenter may call showCreatShelfTaskDialog to ask whether to create
 * return-to-shelf tasks, and confirming sends the ids back to it. initView creates the presenter
 * that processLogic uses, so initView must run first.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.sendgood.WaveSendFailAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.util.List;

public class DeliverResultActivity extends BaseActivity implements IDeliverResultContract.View {
    private ImageView mBack;
    private TextView mTitle;
    private ListView mFailList;
    private WaveSendFailAdapter mAdapter;
    IDeliverResultContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wave_send_fail);
        mPresenter = getPresenter();
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mTitle = (TextView) getViewById(R.id.tv_header_title);
        mFailList = (ListView) getViewById(R.id.lv_send_wave_fail_list);
        mAdapter = new WaveSendFailAdapter(this);
        mFailList.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("波次发货结果");
        // The key must have been filled before this screen opens; a null list would reach the
        // presenter's loop.
        List<WaveSendFailEntity> list = (List<WaveSendFailEntity>) DataTransferHolder.getInstance().getData("sendorderstatus");
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        mPresenter.isCreateReturnShelfTask(list); //判断是否需要创建返架任务,有些单据返回状态为非返架状态的，不需要创建返架任务
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call builds a new presenter; the activity keeps the one from initView.
     */
    @Override
    public IDeliverResultContract.Presenter getPresenter() {
        return new DeliverResultPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在创建中");
        } else {
            hiddenLoadingDialog();
        }

    }

    @Override
    public void showCreatShelfTaskDialog(String orderNos, List<String> faillist) {
        // The system config flag decides the question: create return-to-shelf tasks, or cancel the
        // delivery. orderNos arrives with a trailing comma.
        String msg = Common.getSystemConfigData().isIsopenreturnshelf() ? "以下物流单号的订单" + orderNos + "发生截停退款等原因，是否创建返架任务？"
                : "以下物流单号的订单" + orderNos + "发生截停退款等原因，是否取消发货？";

        MyApplication.getInstance().showAlertDialogFragment(msg, "确认", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int state) {
                // Only state 1 starts task creation; any other state just closes the dialog.
                if (state == 1) {
                    mPresenter.createReturnShelfTask(faillist);
                }

                // Found by the same "dialog" tag it was shown with.
                AlertDialogFragment fragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                fragment.dismiss();
            }
        });
    }
}
