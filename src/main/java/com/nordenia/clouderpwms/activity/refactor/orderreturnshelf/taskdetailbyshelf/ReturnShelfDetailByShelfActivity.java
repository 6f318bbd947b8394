/*
 * Drives the shelf-by-shelf return screen, where the operator scans goods at each planned shelf,
 * adjusts quantities and finally submits. processLogic reads the intent and hands either a saved
 * draft or a route-plan list to the presenter. It takes both from DataTransferHolder under the
 * same "returnshelfs" key. A scanned or typed barcode goes to getGoodInfo, and the presenter
 * replies through showShelfGoodDetail, showGoodsSelectDialog and showUpShelfCount. One button
 * moves to the next shelf until its label becomes "提交", then it submits. mHintDialog is rebuilt in
 * onResume and released in onPause, and the error and back prompts share it.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.List;

/**
 * As an IDraftActivity it supplies the draft key and the presenter's current draft data for
 * saving.
 */
public class ReturnShelfDetailByShelfActivity extends BaseActivity implements IReturnShelfDetailByShelfContract.View, IDraftActivity<ReturnShelfTaskDraftEntity> {


    private ImageView mBack;
    private TextView mTitle;
    private TextView mShelfInfo;
    private EditText mGoodCode;
    private ImageButton mGoodScan;
    private TextView mShouldUpShelfCount;
    private EditText mInputUpShelfCount;
    private GoodsDetailView mGoodDetail;

    private TextView mNextShelfInfo;
    private TextView mNextShelf;

    IReturnShelfDetailByShelfContract.Presenter mPresenter;
    private MsgShowDialog mHintDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_return_shelf_detail);
        // getPresenter builds a new presenter on every call, so it is called once here and that
        // instance is kept for the activity's lifetime.
        mPresenter=getPresenter();
        //返回键
        mBack=getViewById(R.id.iv_header_back);
        mTitle=getViewById(R.id.tv_header_title);
        //计划
        mShelfInfo=getViewById(R.id.tv_plan_return_shelf);
        //货号
        mGoodCode=getViewById(R.id.et_return_shelf_goods_code);
        mGoodScan=getViewById(R.id.img_return_shelf_btn_goods);
        //应退量
        mShouldUpShelfCount=getViewById(R.id.tv_should_put_num);
        mInputUpShelfCount=getViewById(R.id.edit_out_num);
        //商品详情
        mGoodDetail=getViewById(R.id.gv_good_detail);
        //下一个货位
        mNextShelfInfo=getViewById(R.id.tv_next_shelf_code);
        mNextShelf=getViewById(R.id.tv_return_shlef_next_shelf);
    }

    @Override
    protected void setListener() {
        //事件绑定
        mBack.setOnClickListener(this);
        mGoodScan.setOnClickListener(this);
        mNextShelf.setOnClickListener(this);
        //输入完成监听
        mGoodCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The barcode is trimmed before sending, so a field holding only spaces becomes ""
                // and is ignored by sendBarcodeHandleRequest.
                if (isKeyEventEnter(actionId,keyEvent)){
                    String barcode=mGoodCode.getText().toString().trim();
                    sendBarcodeHandleRequest(barcode);
                    KeyboardUtil.closeKeyboard(ReturnShelfDetailByShelfActivity.this);
                }
                // Returning true consumes every editor action, not only Enter, so the default IME
                // handling never runs for this field.
                return true;
            }
        });
        //设置数量监听事件
        if (Common.getLoginInfo().getAllowInputNumber()) {
            mInputUpShelfCount.setEnabled(true);
            mInputUpShelfCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString().trim();
                    // An emptied field is reported as "0", so clearing the quantity sets it to
                    // zero instead of passing an empty string.
                    if (StringUtils.isNullOrEmpty(value)) {
                        mPresenter.updateGoodInputCount("0");
                    } else {
                        mPresenter.updateGoodInputCount(value);
                    }
                }
            });
        } else {
            mInputUpShelfCount.setEnabled(false);
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("订单返架(按货位)");
        //判断是否是草稿
        if (getIntent().getExtras().getBoolean("draft")) {
            ReturnShelfTaskDraftEntity data = DataTransferHolder.getInstance().getData("returnshelfs");
            mPresenter.initDraft(data);
        } else {
            // Without vchcodes on a non-draft start, the presenter is never initialized and scans
            // go to an empty task.
            if (getIntent().getStringExtra("vchcodes") != null) {
                List<RoutePlanResultEntity> data = DataTransferHolder.getInstance().getData("returnshelfs");
                mPresenter.initShelf(data, getIntent().getStringExtra("vchcodes"));
            }
        }
    }


    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch (id){
            case R.id.iv_header_back:
                BackHandle();
                break;
            case R.id.img_return_shelf_btn_goods:
                StartCameraScan();
                break;
            case R.id.tv_return_shlef_next_shelf:
                //判断当前状态
                if (StringUtils.getStringValue(mNextShelf).equals("提交")){
                    mPresenter.submitShelf();
                }else {
                    mPresenter.goNextShelf();
                }
                break;
        }
    }


    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        if (barcode.equals("")) return;
        mPresenter.getGoodInfo(barcode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh dialog is made on each resume because onPause dismisses and nulls it.
        mHintDialog=new MsgShowDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IReturnShelfDetailByShelfContract.Presenter getPresenter() {
        return new ReturnShelfDetailByShelfPresenter(this);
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
    public void showShelfGoodDetail(ReturnShelfDetailEntity model, String nextShelfname) {
        // Shelf names are shown upper-cased whatever case the data has.
        mShelfInfo.setText(model.getShelffullname().toUpperCase());
        mGoodDetail.setGoodsTitle(model.getPtypefullname());
        mGoodDetail.setGoodsStandard(model.getStandard());
        mGoodDetail.setGoodsSize(model.getProp1name());
        mGoodDetail.setGoodsNumber(model.getPtypecode());
        mGoodDetail.setGoodsImage(model.getImageurl());
        mGoodDetail.setGoodsColor(model.getProp2name());
        mGoodDetail.setGoodsUnit(model.getBaseunitname(), true);
        mGoodDetail.setGoodsBatchno(model.getBatchno());
        mGoodDetail.setBatchnoExpirationdate(TimeUtils.getSimpleDateString(model.getExpirationdate()));
        mGoodDetail.setBatchnoProduct(TimeUtils.getSimpleDateString(model.getProducedate()));
        // An empty next-shelf name marks the last shelf: e.g. "" shows "当前已经是最后一个货位" and turns the
        // button into submit, while "A-01" shows "下一个货位:A-01".
        if (nextShelfname.equals("")) {
            mNextShelfInfo.setText("当前已经是最后一个货位");
            mNextShelf.setText("提交");
        } else {
            mNextShelfInfo.setText("下一个货位:" + nextShelfname);
        }
    }

    @Override
    public void showErrorMessageInfo(String errorMessage) {
        //播放错误提示
        MyApplication.getInstance().playFailSound();
        showMsgDialog("", errorMessage);
    }

    @Override
    public void showErrorMsgDialog(String info) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // processLogic can get here before onResume has built the dialog.
        if (mHintDialog == null) mHintDialog = new MsgShowDialog(this);
        // This single-button prompt ends the task screen: any click calls finish() without setting
        // a result.
        mHintDialog.setMsgDilogInfo(info, false, "确定");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btn) {
                finish();
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> infoList) {
        // A still-open selection dialog is dismissed first, so repeated ambiguous scans never
        // stack dialogs.
        if (select != null) {
            select.dismiss();
        }
        select = new GoodsSelectDialog(this);
        select.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog goodsSelectDialog, int position, BaseSkuDetailEntity skuDetailEntity) {
                //获取商品详细信息
                mPresenter.matchShelfGood(skuDetailEntity);
            }
        });
        select.setData(infoList);
        select.show();
    }


    /**
     * Holds the current goods selection dialog so the next call can dismiss it.
     */
    private GoodsSelectDialog select;

    @Override
    public void showUpShelfCount(double itemQty, double shouldQty) {
        // Quantities are cast to long, dropping any fraction: 2.7 shows as "2". When typing is
        // allowed, this setText also fires the text watcher, which reports the value back through
        // updateGoodInputCount.
        mInputUpShelfCount.setText(String.valueOf((long) itemQty));
        // Focusing and selecting the quantity lets the next typed number replace it at once.
        mInputUpShelfCount.requestFocus();
        mInputUpShelfCount.selectAll();
        mShouldUpShelfCount.setText(String.valueOf((long) shouldQty));
    }

    @Override
    public void finishActivity(int result) {
        setResult(result);
        finish();
    }

    @Override
    public void clearEditText() {
        // Empties the barcode field and returns focus to it, ready for the next scan.
        mGoodCode.setText("");
        mGoodCode.requestFocus();
    }

    @Override
    public void clearFoucus() {
        mInputUpShelfCount.clearFocus();
    }

    @Override
    public void onBackPressed() {
        BackHandle();
    }

    private void BackHandle() {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        // Back never leaves directly; it always asks first.
        mHintDialog.setMsgDilogInfo("返回将清除所有数据,若已将商品放到货位上,请不要操作返回", true, "继续返架", "放弃返架");

        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btn) {
                // Only the second custom button, "放弃返架", acts; the other button changes nothing
                // here.
                if (btn == MsgDialogBtnSelectTypeEnum.Custom2) {
                    //取消返架，把当前的货位状态改成未做
                    mPresenter.updateTaskStatus(0);
                }
            }
        });

        mHintDialog.show();
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        // Drafts of this screen are stored under the return-shelf task type.
        return HangeTypeEnum.BACKSHELFTASK;
    }

    @Override
    public ReturnShelfTaskDraftEntity getNeedToSaveDraftData() {
        return mPresenter.getDraftData();
    }

    @Override
    public void setDraftData(ReturnShelfTaskDraftEntity obj) {

    }

    @Override
    public boolean autoLoadDraftData() {
        // Drafts are not loaded automatically; processLogic restores them when the intent's
        // "draft" flag is set.
        return false;
    }
}
