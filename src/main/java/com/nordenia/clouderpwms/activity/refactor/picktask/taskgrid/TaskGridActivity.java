/*
 * Shows the goods of one shelf in a five-column sectioned grid and forwards every user action to a
 * TaskGridPresenter, which calls back through ITaskGridContract.View. The shelf route list comes
 * from DataTransferHolder under "shelfList" and the starting shelf from the "shelfid" intent
 * extra. The "waveid" and "wavename" extras are passed along on each navigation, scan and submit
 * call. mPresenter is assigned in initView and every listener dereferences it, so initView must
 * run before any of them fires.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskgrid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch.PickTaskBatchActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.base.SectionedSpanSizeLookup;
import com.nordenia.clouderpwms.adapter.stockout.PickDetailNewAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.utils.OnDoubleClickListener;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;

import java.util.List;

/**
 * 格子拣货详情
 */
public class TaskGridActivity extends BaseActivity implements PickDetailNewAdapter.onItemCellClickListener,
        PickDetailNewAdapter.onItemHeaderClickListener,ITaskGridContract.View,
        IDraftActivity<PickHangeRecordEntity> {

    /**
     * txtStockName is the header holding the mode title, and txtTitle holds the HTML current/next
     * shelf line built in setHeaderTitle.
     */
    public TextView txtTitle, txtStockName;
    public RecyclerView lvList;
    private EditText etxtCode;
    private ImageView ivBack;
    private Button mNextStock;
    private Button mLastShelf;
    private RelativeLayout mLastShelfLayout;

    private PickDetailNewAdapter mNewAdapter;
    /**
     * Created lazily once and reused, and its confirm callback is replaced on every
     * showInputDialog call.
     */
    private CommonCreateInputDialog mDialog;

    private ITaskGridContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_goods_detail);

        txtStockName = (TextView) findViewById(R.id.tv_header_title);
        txtTitle = (TextView) findViewById(R.id.txt_pgd_title);
        lvList =(RecyclerView) findViewById(R.id.lv_pgd_order_list);
        etxtCode = (EditText) findViewById(R.id.etxt_gs_code);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        mNextStock = (Button) findViewById(R.id.btn_submit);
        mNextStock.setVisibility(View.VISIBLE);

        mNewAdapter = new PickDetailNewAdapter(this);
        // The lookup receives both the adapter and the manager so it can size section items
        // against the 5 spans.
        GridLayoutManager manager = new GridLayoutManager(this,5);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mNewAdapter,manager));
        lvList.setLayoutManager(manager);
        lvList.setAdapter(mNewAdapter);

        // mPresenter is still null here, so getPresenter builds a new TaskGridPresenter, and later
        // getPresenter calls return this same instance.
        mPresenter = getPresenter();

        mLastShelfLayout = (RelativeLayout) getViewById(R.id.rl_last_shelf);
        mLastShelf = (Button) getViewById(R.id.btn_last_shelf);
    }

    @Override
    protected void setListener() {

        findViewById(R.id.imgBtnScan).setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The button's label doubles as state: setHeaderTitle sets it to "提交" when there is no
        // next shelf, which makes this submit. Any other label moves to the next shelf.
        mNextStock.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                if(StringUtils.getStringValue(mNextStock).equals("提交")) {
                    mPresenter.submit(getIntent().getStringExtra("waveid"),getIntent().getStringExtra("wavename"));
                } else {
                    mPresenter.nextShelfDetail(getIntent().getStringExtra("waveid"),getIntent().getStringExtra("wavename"));
                }
            }
        });

        // Returns true for every editor action, so non-Enter actions are consumed as well. Only
        // Enter sends the code.
        etxtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (isKeyEventEnter(actionId, event)) {
                    // code is a field inherited from BaseActivity; sendBarcodeHandleRequest
                    // assigns it again.
                    code = StringUtils.getStringValue(etxtCode);
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(TaskGridActivity.this);
                }
                return true;
            }
        });

        // Cell and header taps are wired only when the login permits manual quantity entry, so
        // otherwise onCellClick and onItemHeaderClick are not registered with the adapter.
        if (Common.getLoginInfo().getAllowInputNumber() == true) {
            mNewAdapter.setOnCellClickListener(this);
            mNewAdapter.setOnItemHeaderClickListener(this);
        }
        mLastShelf.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                mPresenter.lastShelfDetail(getIntent().getStringExtra("waveid"),getIntent().getStringExtra("wavename"));
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        List<PickRouteShowEntity> shelfList = (List<PickRouteShowEntity>) DataTransferHolder.getInstance().getData("shelfList");
        // Pick type selects the title and hint: both goods modes ask for a goods barcode, and any
        // other type asks for the next shelf number.
        if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_SHELF_AND_GOODS)) {
            txtStockName.setText("格子拣货(新手)");
            etxtCode.setHint("请输入商品条码");
        } else if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_ONLY_GOODS)) {
            txtStockName.setText("格子拣货(熟手)");
            etxtCode.setHint("请输入商品条码");
        }else {
            txtStockName.setText("格子拣货(熟手)");
            etxtCode.setHint("请扫描/输入下个货位号");
        }
        // Starts as the next-shelf label; setHeaderTitle switches it to "提交" on the last shelf.
        mNextStock.setText("下一个货位");

        //没有货位传过来不能进行拣货
        if (shelfList == null || getIntent().getStringExtra("shelfid") == null) {
            showMsgDialog("货位信息为空");
            return;
        }

        mPresenter.initShelfInfo(shelfList,getIntent().getStringExtra("shelfid"));

    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.closeDialogFragment();
        this.code = code;

        if (TextUtils.isEmpty(code)) {
            MyApplication.getInstance().playFailSound();
            return;
        }

        if (!StringUtils.getStringValue(etxtCode).equals("")) {
            etxtCode.setText("");
        }
        etxtCode.setText(code);
        mPresenter.operateModeChoice(Common.getLoginInfo().getPickType(),code,
                getIntent().getStringExtra("waveid"),getIntent().getStringExtra("wavename"));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                mPresenter.backHandle();
                break;
        }
    }

    /**
     * super is not called, so Back never finishes the activity directly; leaving happens only when
     * the presenter calls backShelfListPage.
     */
    @Override
    public void onBackPressed() {
        mPresenter.backHandle();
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
    public ITaskGridContract.Presenter getPresenter() {
        if(mPresenter != null) {
            return mPresenter;
        }
        return new TaskGridPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void onCellClick(int section, int position) {
        mPresenter.inputCellCount(section, position);
    }

    @Override
    public void onItemHeaderClick(int section) {
        mPresenter.inputHeaderCount(section);
    }

    @Override
    public void showTipsDialog(String tips) {
        ToastUtil.show(tips);
    }

    @Override
    public void setScanEditStatus(String hintStr, String codeStr) {
        // An empty hintStr keeps the current hint, while the text is always replaced and focus
        // returned for the next scan.
        if(!hintStr.equals("")) {
            etxtCode.setHint(hintStr);
        }
        etxtCode.requestFocus();
        etxtCode.setText(codeStr);
    }

    @Override
    public void setHeaderTitle(PickRouteShowEntity nextinfo,String currentShelfName) {
        // Example: current "a1" with next shelf "b2" renders "当前:A1 下一个:B2" and keeps the
        // next-shelf label. With no next shelf only "当前:A1" shows, the button becomes "提交" and a
        // last-shelf toast appears.
        String titleContent = "";
        if(nextinfo != null) {
            titleContent = "<big>当前:<font color=#f96340>"+ currentShelfName.toUpperCase() +
                    "</font></big> 下一个:<font color=#1E90FF>" + nextinfo.getShelffullname().toUpperCase() + "</font>";
            mNextStock.setText("下一个货位");
        } else {
            titleContent = "当前:<font color=#1E90FF>" + currentShelfName.toUpperCase() + "</font>";
            mNextStock.setText("提交");
            ToastUtil.show("当前已是最后一个货位");
        }
        txtTitle.setText(Html.fromHtml(titleContent));
    }

    @Override
    public void showShelfGoodList(List<PickDetailReturnEntity> allEntities) {
        // Replaces the adapter data wholesale and redraws the full grid rather than individual
        // items.
        mNewAdapter.setData(allEntities);
        mNewAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMsgDialog(String message) {
        // Delegates to BaseActivity's two-argument version with an empty title.
        showMsgDialog("",message);
    }

    @Override
    public void backShelfListPage() {
        // Result code 1 tells the calling shelf list page that picking returned from here; the
        // slide-out animation follows finish.
        setResult(1, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void showInputDialog(final String title, final String hint, final int section, final int position, final int type) {
        if(mDialog == null) {
            mDialog = new CommonCreateInputDialog(this, false);
        }
        mDialog.setTitleAndHint(title,hint);
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String inputStr) {
                if(!TextUtils.isDigitsOnly(inputStr) || inputStr.isEmpty()) {
                    return;
                }
                if(type == 0) {
                    mPresenter.inputHeaderCountOperate(section, inputStr);
                } else {
                    mPresenter.inputCountOperate(section,position,inputStr);
                }
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity entity) {
        // The entity travels as JSON under "initdata" with request code 1. The result comes back
        // through DataTransferHolder rather than the Intent.
        Intent intent = new Intent(this, PickTaskBatchActivity.class);
        intent.putExtra("initdata", JSON.toJSONString(entity));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1) {
            PTypeBatchPageEntity entity = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.combineCellBatchData(entity);
        }
    }

    @Override
    public void setLastShelfVisiblie(int visible) {
        mLastShelfLayout.setVisibility(visible);
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.MULTPICK;
    }

    @Override
    public PickHangeRecordEntity getNeedToSaveDraftData() {

        return mPresenter.getHangDraftData();
    }

    @Override
    public boolean autoLoadDraftData() {
        return false;
    }

    @Override
    public void setDraftData(PickHangeRecordEntity entity) {

    }
}
