/*
 * Runs the wave delivery screen. The user scans or types a wave code, or pulls a paged list of
 * waves, then confirms shipping in a dialog. Input events and list gestures go to the presenter
 * created in initView. The presenter calls back here to fill the list, end refresh or load
 * animations, show the confirm dialog or open the result screen. A system config flag decides
 * whether the wave list is shown; when it is set, the list is not refreshed on resume and
 * load-more is turned off. setListener relies on the views, adapter and helper that initView
 * creates.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.wavedeliver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.sendgood.WaveSendAdapter;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.WaveSendFailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.SendGoodsDialog;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.List;

public class WaveDeliverActivity extends BaseActivity
        implements IWaveDeliverContract.View, SwipeLoadViewHelper.OnRefreshLoadListener, WaveSendAdapter.setItemChildClickListener {

    private WaveSendAdapter mAdapter;
    private EditText mScanCode;
    private ImageButton mScanBtn;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mSendList;
    private ImageView mBack, mRefresh;
    private TextView mTitle;
    /**
     * Ties the refresh layout and the list together for pull-to-refresh and load-more, and reports
     * those gestures to onRefresh and onLoad.
     */
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    /**
     * Created on first use in showDeliverDialog and reused after that.
     */
    private SendGoodsDialog mSendConfirm;
    private IWaveDeliverContract.Presenter mPresenter;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wave_send);
        mBack = findViewById(R.id.iv_header_back);
        mTitle = (TextView) findViewById(R.id.tv_header_title);
        mScanCode = findViewById(R.id.etxt_gs_code);
        mScanBtn = findViewById(R.id.imgBtnScan);
        mRefreshLayout = findViewById(R.id.sw_stock_out_list);
        mSendList = findViewById(R.id.rc_stock_order_out_list);
        mRefresh =  findViewById(R.id.iv_header_reflash);

        mRefreshLayout.setProgressViewOffset(false, 0, 100);
        mRefreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);

        mAdapter = new WaveSendAdapter(this);
        mLoadViewHelper = new SwipeLoadViewHelper<>(mRefreshLayout, mSendList);
        mLoadViewHelper.setAdapter(mAdapter);
        // getPresenter builds a new presenter on every call, so this one instance is the one that
        // holds the task list and page state, and all later calls go through mPresenter.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        mScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Enter, the trimmed text is stored in the code field, which clearEdittext also
                // resets, and then submitted. Returning true consumes every editor action, Enter
                // or not.
                if (isKeyEventEnter(actionId, event)) {
                    code = mScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(WaveDeliverActivity.this);
                }
                return true;
            }
        });

        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mLoadViewHelper.setOnRefreshLoadListener(this);
        mAdapter.setItemChildClickListener(this);
        // The header refresh button is wired and made visible only when the config allows the wave
        // list.
        if (!Common.getSystemConfigData().isNotshowwavelist()) {
            mRefresh.setOnClickListener(this);
            mRefresh.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText(R.string.wave_send_title);
        mScanCode.setHint(R.string.wave_send_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_header_reflash:
                // Scrolls the list back to the top and then starts the animated refresh on the
                // helper.
                mSendList.smoothScrollToPosition(0); mLoadViewHelper.animRefresh();
                break;
            default:
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // While the list is shown, every resume reloads it with the refresh animation; with the
        // list hidden, load-more is switched off instead.
        if (!Common.getSystemConfigData().isNotshowwavelist()) {
            mLoadViewHelper.animRefresh();
        } else {
            mLoadViewHelper.setHasMoreData(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public IWaveDeliverContract.Presenter getPresenter() {
        return new WaveDeliverPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // An empty code only shows a hint and sends no request. Callers pass trimmed text, so
        // input made only of spaces counts as empty.
        if (code.equals("")) {
            ToastUtil.show(R.string.wave_send_tips);
        } else {
            mPresenter.loadTaskByCode(code);
        }
    }

    @Override
    public void itemChildClick(int pos) {
        mPresenter.selectWave(pos);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops any typed code and asks for page 0 with an empty code, which
        // replaces the whole list.
        if (!mScanCode.getText().toString().trim().equals("")) {
            mScanCode.setText("");
        }
        mPresenter.refreshTaskList("");
    }

    @Override
    public void onLoad() {
        // Load-more also drops the typed code, because the presenter pages only with an empty
        // code.
        if (!mScanCode.getText().toString().trim().equals("")) {
            mScanCode.setText("");
        }
        mPresenter.loadMoreTaskList();
    }

    @Override
    public void clearEdittext() {
        mScanCode.requestFocus();
        mScanCode.setText("");
        // Resets the stored code as well as the field, so no earlier scan is left behind.
        code = "";
    }

    @Override
    public void setLoadingOrRefreshComplete(boolean isLoadMore) {
        mAdapter.notifyDataSetChanged();
        if (!isLoadMore) {
            mLoadViewHelper.completeRefresh();
            mLoadViewHelper.endAnimRefresh();
        } else {
            mLoadViewHelper.completeLoadmore();
        }
        // Whenever the list is shown, load-more stays enabled after each refresh or load, even
        // when a page came back empty; the presenter reports that case with a toast.
        mLoadViewHelper.setHasMoreData(!Common.getSystemConfigData().isNotshowwavelist());
    }

    @Override
    public void showDeliverDialog(String waveno, final String waveId) {
        if (mSendConfirm == null) {
            mSendConfirm = new SendGoodsDialog(this);
            mSendConfirm.setTitle(getResources().getString(R.string.send_tips));
        }
        mSendConfirm.setContent("当前波次号" + waveno + getResources().getString(R.string.send_goods_content));
        // The callback is replaced on each call, so confirm uses the waveId from this call and not
        // one from an earlier dialog. Cancel does nothing here.
        mSendConfirm.setCommonCallBack(new SendGoodsDialog.commonCallback() {
            @Override
            public void confirm() {
                mPresenter.getTaskDetail(waveId);
            }

            @Override
            public void cancel() {
            }
        });
        mSendConfirm.show();
    }

    @Override
    public void turnToResultPage(List<WaveSendFailEntity> failedOrder) {
        // The failure list goes through the shared holder under this key rather than in the Intent
        // extras.
        DataTransferHolder.getInstance().setData("sendorderstatus", failedOrder);
        Intent intent = new Intent(WaveDeliverActivity.this, DeliverResultActivity.class);
        startActivity(intent);
    }

    @Override
    public void showDeliverList(List<StockoutItemEntity> mWaveTaskList) {
        // The presenter passes its own accumulated list, so each update hands over the full list,
        // not just the new page.
        mAdapter.setDataList(mWaveTaskList);
        mAdapter.notifyDataSetChanged();
    }
}
