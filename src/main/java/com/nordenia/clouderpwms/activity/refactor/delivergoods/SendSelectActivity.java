/*
 * Entry menu of the deliver-goods module. Four entries each open one delivery mode (order, wave,
 * checked, self-pickup checked), and the header back arrow closes the screen. Views are looked up
 * in initView and wired in setListener, so setListener relies on initView having filled the fields
 * first. Every click lands in the single onClick switch, which routes through overActivity so all
 * mode screens open with the same slide animation.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.checkdeliver.CheckDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver.MultDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.SelfCheckDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver.WaveDeliverActivity;

public class SendSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView mOrderSend, mWaveSend;
    private TextView mTitle;
    private ImageView mBack;
    private TextView mCheckSend; //校验发货
    private TextView mSelfCheck; //自提校验发货

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_select);

        mOrderSend = (TextView) findViewById(R.id.tv_order_send);
        mWaveSend = (TextView) findViewById(R.id.tv_wave_send);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mTitle = (TextView) findViewById(R.id.tv_header_title);
        mCheckSend = (TextView) findViewById(R.id.tv_check_send);
        mSelfCheck = (TextView) findViewById(R.id.tv_check_self_deliver);
    }

    /**
     * The header title is set here, together with the listeners, once the views exist.
     */
    @Override
    protected void setListener() {
        mTitle.setText(R.string.send_goods);
        mOrderSend.setOnClickListener(this);
        mWaveSend.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCheckSend.setOnClickListener(this);
        mSelfCheck.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Dispatches on the clicked view id; an id not listed falls through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_send: //订单发货
                overActivity(MultDeliverActivity.class);
                break;
            case R.id.tv_wave_send://波次发货
                overActivity(WaveDeliverActivity.class);
                break;
            // Back only finishes this menu; the mode screens are separate activities started on
            // top of it.
            case R.id.iv_header_back://返回上一级
                finish();
                break;
            case R.id.tv_check_send: //校验发货
                overActivity(CheckDeliverActivity.class);
                break;
            case R.id.tv_check_self_deliver: //自提校验发货
                overActivity(SelfCheckDeliverActivity.class);
                break;
        }
    }

    /**
     * Starts the target screen and plays a slide-in-from-right, out-to-left animation;
     * overridePendingTransition has to follow startActivity to apply to that transition.
     */
    private void overActivity(Class<?> cls) {
        startActivity(new Intent(SendSelectActivity.this, cls));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
