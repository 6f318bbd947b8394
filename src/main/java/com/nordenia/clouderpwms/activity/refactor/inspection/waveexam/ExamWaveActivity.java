/*
 * Runs the wave inspection screen. A number typed or scanned into the scan field goes to the
 * presenter through sendBarcodeHandleRequest. The presenter answers through the View callbacks in
 * this class. showExamTipsDialog asks for confirmation and then calls exameWave. showFailOrderInfo
 * fills the result list. showReturnShelfDialog can start createReturnShelfTask. showSnTipsDialog
 * closes the screen. The presenter and adapter are created once in initView and reused for every
 * scan.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection.waveexam;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.examgood.WaveFailAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveExamFailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.SendGoodsDialog;

import java.util.List;

/**
 * 波次验货
 */

public class ExamWaveActivity extends BaseActivity implements IExamWaveContract.View {


    private ImageView mBack;
    private TextView mTitle;
    private EditText mScanCode;
    private ImageButton mScanBtn;
    private ListView mWaveStatusList;


    private WaveFailAdapter adapter;
    IExamWaveContract.Presenter mPresenter;

    /**
     * Binds the header, scan field, scan button and result list. It attaches an empty
     * WaveFailAdapter and stores the presenter. The listeners and callbacks below all use these
     * fields.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wave_exame_goods);

        mBack = (ImageView) this.getViewById(R.id.iv_header_back);
        mTitle = (TextView) this.getViewById(R.id.tv_header_title);
        mScanCode = (EditText) this.getViewById(R.id.etxt_gs_code);
        mScanBtn = (ImageButton) this.getViewById(R.id.imgBtnScan);
        mWaveStatusList = (ListView) this.getViewById(R.id.lv_exam_wave_fail_list);

        adapter = new WaveFailAdapter(this);

        mWaveStatusList.setAdapter(adapter);

        // getPresenter builds a new ExamWavePresenter on every call, so this stored instance is
        // the one every later request goes through.
        mPresenter = this.getPresenter();
    }

    /**
     * 用于添加View控件的监听器和值的监听器
     */
    @Override
    protected void setListener() {
        // Enter or the keyboard's action key sends the trimmed field text and closes the keyboard.
        mScanCode.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId,
                                          KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    code = mScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ExamWaveActivity.this);
                }
                // Returns true for every editor action, not only Enter, so the field never passes
                // an action on to default handling.
                return true;
            }
        });


        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
    }

    /**
     * 设置标题和输入框提示
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("波次验货");
        mScanCode.setHint(R.string.wave_send_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.imgBtnScan:
                this.StartCameraScan();
                break;
            default:
                break;
        }
    }

    /**
     * Runs for both typed and scanned input. Empty input only shows a hint toast and sends no
     * request. Otherwise the value replaces the field text, that text is queried, and focus
     * returns to the field for the next scan. Typed input is trimmed first, so a field holding
     * only spaces reaches the empty branch.
     */
    @Override
    public void sendBarcodeHandleRequest(String result) {
        code = result;
        if (result.equals("")) {
            ToastUtil.show(R.string.wave_send_tips);
        } else {
            if (!mScanCode.getText().toString().trim().equals(""))
                mScanCode.setText("");
            mScanCode.setText(result);
            mPresenter.queryExameWave(mScanCode.getText().toString());
            mScanCode.requestFocus();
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

    @Override
    public void onBackPressed() {
        // Closes the screen with a slide-to-the-right transition instead of the default back
        // animation.
        this.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public IExamWaveContract.Presenter getPresenter() {
        return new ExamWavePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog("正在加载中");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * The presenter calls this after a failed wave query, so the next scan starts from an empty
     * focused field.
     */
    @Override
    public void clearEdittext() {
        mScanCode.requestFocus();
        mScanCode.setText("");
    }

    @Override
    public void showSnTipsDialog() {
        // The dialog is found again by its "dialog" tag. Its only button dismisses it and finishes
        // the screen, because a wave with serial-number goods cannot be inspected here.
        MyApplication.getInstance().showAlertDialogFragment("该波次含有需要验证序列号商品，不能进行波次验货！", "确定", false, false, ExamWaveActivity.this.getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                AlertDialogFragment dialog = (AlertDialogFragment) ExamWaveActivity.this.getFragmentManager().findFragmentByTag("dialog");
                dialog.dismiss();
                ExamWaveActivity.this.finish();
            }
        });
    }


    private SendGoodsDialog mSendConfirm;

    @Override
    public void showExamTipsDialog(PickDetailEntity entity) {

        // One SendGoodsDialog is kept and its title is set only on first use. The content text and
        // callback are replaced on every call, so confirming always inspects the most recently
        // scanned wave.
        if (mSendConfirm == null) {
            mSendConfirm = new SendGoodsDialog(this);
            mSendConfirm.setTitle(getResources().getString(R.string.wave_exam_title));
        }
        mSendConfirm.setContent("当前波次号" + entity.getPickNumber() + getResources().getString(R.string.wave_exam_content));
        mSendConfirm.setCommonCallBack(new SendGoodsDialog.commonCallback() {
            @Override
            public void confirm() {
                // Starts the actual wave inspection. Cancel leaves everything unchanged.
                mPresenter.exameWave(entity);
            }

            @Override
            public void cancel() {
            }
        });
        mSendConfirm.show();
    }

    @Override
    public void showFailOrderInfo(List<WaveExamFailEntity.WaveFailInfo> entities) {

        // Replaces the list contents with the presenter's ordered results.
        adapter.setData(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showReturnShelfDialog(String bills, List<String> failList) {

        // The same system config flag that later picks the success message decides the wording. It
        // asks either whether to create a return-to-shelf task or whether to cancel the
        // inspection.
        String msg = Common.getSystemConfigData().isIsopenreturnshelf() ? ("以下物流单号的订单" + bills + "发生截停退款等原因，是否创建返架任务？") : "以下物流单号的订单" + bills + "发生截停退款等原因，是否取消验货？";

        MyApplication.getInstance().showAlertDialogFragment(msg, "确认", "取消", true, ExamWaveActivity.this.getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                AlertDialogFragment dialog = (AlertDialogFragment) ExamWaveActivity.this.getFragmentManager().findFragmentByTag("dialog");
                switch (which) {

                    // Only which == 1 sends the freight bill numbers to createReturnShelfTask.
                    // Every click, including other values, just dismisses the dialog afterwards.
                    case 1:
                        mPresenter.createReturnShelfTask(failList);
                        break;
                }
                dialog.dismiss();
            }
        });
    }
}
