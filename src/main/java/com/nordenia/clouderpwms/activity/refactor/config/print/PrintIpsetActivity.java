/*
 * Lets the user edit the address and port of two printer setups (CAINIAO and rwx) and test each
 * one. The presenter loads saved values into the four inputs at start, and every text change goes
 * back through the presenter, which saves the whole printer record immediately. The two check
 * buttons build a PrintHelper with this activity as its PrinterCallBack. Callback results are
 * wrapped in Messages and posted to Handlers created with the activity, which show the toasts. The
 * back icon and the back key both save once more before the screen closes.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterReturnEntity;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;

/**
 * 打印机设置
 */
@SuppressLint("HandlerLeak")
public class PrintIpsetActivity extends BaseActivity implements IPrintIpsetContract.View,PrinterCallBack {

    /**
     * The CAINIAO and rwx address and port inputs; their text is the source for every saveConfig
     * call.
     */
    private EditText mRwxIpAddress, mRwxPort,
            mCaiNiaoPort, mCainiaoIpAddress;
    private TextView btnCheckCaiNiao, tvTitle, mRwx;
    private ImageView btnBack;
    IPrintIpsetContract.Presenter mPresenter;
    private PrintHelper printer;
    /**
     * Records which check ran last (1 for CAINIAO, 2 for local), so CheckReturn knows how to read
     * the result string.
     */
    private int tag = 0;

    /**
     * 展示结果
     * @param result
     */
    @Override
    public void CheckReturn(String result){
        // A CAINIAO result is JSON, and only its status is forwarded; any other result is passed
        // on as the raw string.
        if (tag == 1)
        {
            //菜鸟
            PrinterReturnEntity re = JSON.parseObject(result, PrinterReturnEntity.class);
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("msg", re.getStatus());
            // The Handler was created with no looper argument while the activity was being built,
            // so its messages are handled on that thread even when this callback runs on the check
            // thread.
            Message msg = Cainiaohandler.obtainMessage();
            msg.setData(data);
            Cainiaohandler.sendMessage(msg);
        }
        else
        {
            //本地
            hiddenLoadingDialog();
            Message message = new Message();
            Bundle data = new Bundle();
            data.putString("msg", result);
            Message msg = GraspHandler.obtainMessage();
            msg.setData(data);
            GraspHandler.sendMessage(msg);
        }
    }

    /**
     * 失败触发
     * @param reason
     */
    @Override
    public void Failture (String reason){
        // Any failure reason goes to failhandler, which hides the loading dialog and shows a fixed
        // message rather than the reason.
        Bundle data = new Bundle();
        data.putString("msg", reason);
        Message msg = failhandler.obtainMessage();
        msg.setData(data);
        failhandler.sendMessage(msg);
    }

    @Override
    public void TempReturn(String ipsetings) {

    }

    @Override
    public void PrintReturn(String print) {

    }


    /**
     * Handles failures for both check types.
     */
    private Handler failhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hiddenLoadingDialog();
            Bundle data = msg.getData();
            if (data.get("msg") != null) {
                ToastUtil.show("检测失败，请确认配置信息是否正确");
            } else {
                ToastUtil.show("检测失败，请确认配置信息是否正确");
            }

        }
    };

    /**
     * A status of exactly "success" gives the success toast, and any other status is shown as
     * received.
     */
    private Handler Cainiaohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data.get("msg").equals("success")) {
                ToastUtil.show("打印服务配置检测正常");
            } else {
                ToastUtil.show(data.get("msg").toString());
            }
        }
    };

    /**
     * Shows the local check result: "-1" means no local printer was found, an empty or missing
     * result gives a generic failure, and any other text is shown as it is.
     */
    private Handler GraspHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data.get("msg") != null && !data.get("msg").equals("")) {
                if ("-1".equals(data.getString("msg"))) {
                    ToastUtil.show("未找到本地打印机！");
                } else {
                    ToastUtil.show( data.get("msg").toString());
                }
            } else {
                ToastUtil.show("检测失败" );
            }
        }

    };

    /**
     * 初始化控件
     *
     * @param evnetsavedInstanceState
     */
    @Override
    protected void initView(Bundle evnetsavedInstanceState) {
        // Binds the layout and its views; mPresenter is created here because later steps call it.
        setContentView(R.layout.activity_printer_setting);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        btnBack = (ImageView) findViewById(R.id.iv_header_back);
        btnCheckCaiNiao = (TextView) findViewById(R.id.btn_printer_check_cainiao);
        mCainiaoIpAddress = (EditText) findViewById(R.id.et_printer_address);
        mRwxIpAddress = (EditText) findViewById(R.id.et_printer_rwx_address);
        mCaiNiaoPort = (EditText) findViewById(R.id.ev_printer_cainiao_port);
        mRwxPort = (EditText) findViewById(R.id.ev_printer_rwx_port);
        mRwx = (TextView) findViewById(R.id.btn_printer_check_rwx);
        // getPresenter builds a new presenter on each call, so the single instance is kept in this
        // field.
        mPresenter = getPresenter();
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        initEvent();
    }

    /**
     * 业务处理
     *
     * @param savedInstanceState
     */

    @Override
    protected void processLogic( Bundle savedInstanceState) {
        tvTitle.setText("打印设置");
        // Loads the saved record into the inputs through setIPVaule, or starts an empty record if
        // nothing is stored.
        mPresenter.initIpconfig();
        // The default port is applied only after loading, so a stored CAINIAO port is kept and
        // 13528 fills only a blank field.
        if(StringUtils.isNullOrEmpty(mCaiNiaoPort.getText()))
        {
            mCaiNiaoPort.setText("13528");
        }
    }

    /**
     * 页面点击响应事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                // Saves the record before finishing so the latest edits are stored.
                mPresenter.savePrinter();
                finish();
                break;
            case R.id.btn_printer_check_cainiao:
                CheckCaiNiaoPrinter();
                break;
            case R.id.btn_printer_check_rwx:
                CheckLocalPrinter();
                break;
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

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按下返回键
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same save-then-finish as the header back
        // icon.
        mPresenter.savePrinter();
        finish();
    }

    /**
     * 设置输入监听，内容变化时保存配置
     */
    private void initEvent() {
        // Each watcher passes the trimmed text of its own input with that field's ConfigTypeEnum
        // index, so every keystroke changes one field and stores the whole record.
        mCainiaoIpAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.saveConfig(mCainiaoIpAddress.getText().toString().trim(), ConfigTypeEnum.CAINIAOIP.getIndex());
            }
        });
        mRwxIpAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.saveConfig(mRwxIpAddress.getText().toString().trim(), ConfigTypeEnum.RWXIP.getIndex());

            }
        });
        mCaiNiaoPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.saveConfig(mCaiNiaoPort.getText().toString().trim(), ConfigTypeEnum.CAINIAOPORT.getIndex());
            }
        });
        mRwxPort.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPresenter.saveConfig(mRwxPort.getText().toString().trim(), ConfigTypeEnum.RWXPORT.getIndex());

            }
        });
        // All three clickable views share onClick, which routes them by view id.
        btnBack.setOnClickListener(this);
        btnCheckCaiNiao.setOnClickListener(this);
        mRwx.setOnClickListener(this);
    }


    @Override
    public IPrintIpsetContract.Presenter getPresenter() {
        // Binds a new presenter to this view; it is called once, from initView.
        return new PrintIpsetPrensenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean show) {
        if (show) {
            showLoadingDialog("正在检测中");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * 检测本地打印的打印机
     */
    private void CheckLocalPrinter() {

        // tag is set before validation, so a check rejected for an empty field still changes it.
        tag = 2;
        if (mRwxIpAddress.getText().toString().trim().equals("")) {
            ToastUtil.show("请填写打印IP地址");
            return;
        }
        if (mRwxPort.getText().toString().trim().equals("")) {
            ToastUtil.show("请填写任我行打印管理器端口");
            return;
        }

        // The local check runs on its own thread while the loading dialog is shown; its result
        // comes back through CheckReturn or Failture.
        showLoadingDialog("正在检测...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Type 2 selects the local printer check; the helper is stored in printer and
                // replaced on every check.
                printer = new PrintHelper<>(2,PrintIpsetActivity.this);
                printer.CheckReady();
            }
        }).start();

    }

    /**
     * 检测菜鸟的打印机
     */
    private void CheckCaiNiaoPrinter() {


        // Unlike the local check, this one shows no loading dialog and calls CheckReady on the
        // calling thread.
        tag = 1;
        if (mCainiaoIpAddress.getText().toString().trim().equals("")) {
            ToastUtil.show("请填写打印IP地址");
            return;
        }
        if (mCaiNiaoPort.getText().toString().trim().equals("")) {
            ToastUtil.show("请填写菜鸟打印端口");
            return;
        }

        // Type 1 selects the CAINIAO check, and results arrive through the same callbacks read
        // with tag 1.
        printer = new PrintHelper<>(1,PrintIpsetActivity.this);
        printer.CheckReady();

    }

    @Override
    public void setIPVaule(PrinterEntity printer) {
        // Filling the inputs this way also fires their TextWatchers once they are attached, which
        // saves each value again.
        mCainiaoIpAddress.setText(printer.getCainiaoAddress());
        mRwxIpAddress.setText(printer.getRwxAddress());
        mCaiNiaoPort.setText(printer.getCainiaoPort());
        mRwxPort.setText(printer.getRwxPort());
    }
}
