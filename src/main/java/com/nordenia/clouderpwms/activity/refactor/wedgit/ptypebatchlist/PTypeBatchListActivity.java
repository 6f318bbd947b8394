/*
 * Shows the batches of one goods item and lets the user view or enter a quantity per batch, in a
 * mode taken from the JSON "initdata" intent extra. processLogic parses that JSON into a
 * PTypeBatchPageEntity and hands it to the presenter, which then drives initData and
 * showBatchList. Item clicks open a number dialog that sends quantities back to the presenter.
 * Submit and back go through checkInputBatchResult, which ends in finishPage. Outside shelf batch
 * adjust, finishPage stores the presenter's result under "ptypebatch" in DataTransferHolder; in
 * that mode the result is sent with presenter.submitBatch. The typeEnum field steers every one of
 * these branches.
 */
package com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.batchinput.BatchInputDialogFragment;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.PTypeBatchListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.recyclerview.SpaceItemDecoration;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class PTypeBatchListActivity extends BaseActivity implements IPTypeBatchListContract.View {
    /**
     * Set only in processLogic when "initdata" is present; otherwise it stays null, every mode
     * comparison fails and the default branches run.
     */
    private BatchPageTypeEnum typeEnum;
    /**
     * Assigned in processLogic through getPresenter; every listener and view callback reads it, so
     * it must be set before any click.
     */
    private IPTypeBatchListContract.Presenter mPresenter;
    private PTypeBatchListAdapter mAdapter;
    /**
     * Replaced on each showQueryFailMessage call, after the previous one is dismissed, so only one
     * failure dialog is open at a time.
     */
    private MsgShowDialog mHintDialog;
    /**
     * Built lazily on the first item click and then reused; both callbacks are re-registered on
     * every open so they capture the current batch and position.
     */
    private CommonCreateInputDialog mDialog;

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // getPresenter builds a new presenter only while mPresenter is null, so this assignment is
        // what keeps a single presenter for the page.
        mPresenter = getPresenter();
        String initdata = getIntent().getStringExtra("initdata");
        //判断该获取调整批次还是入库批次页面的批次数据
        if (!StringUtils.isNullOrEmpty(initdata)) {
            PTypeBatchPageEntity initdatas = JSONObject.parseObject(initdata, PTypeBatchPageEntity.class);
            typeEnum = initdatas.getTypeEnum();
            if (typeEnum == BatchPageTypeEnum.ShelfBatchAdjust) {
                //调整批次获取从上个页面传递过来的选择数据
                Object o = DataTransferHolder.getInstance().getData("shelfbatchadjust");
                if (o != null) {
                    List<PTypeBatchEntity> shelfBatchs = (List<PTypeBatchEntity>) o;
                    if (shelfBatchs != null && shelfBatchs.size() > 0) {
                        initdatas.setBatchList(shelfBatchs);
                        DataTransferHolder.getInstance().clearKey("shelfbatchadjust");
                    }
                }
            }
            mPresenter.getInitData(initdatas);
        } else {
            // With no init data the presenter gets nothing, so the list stays empty and typeEnum
            // stays null.
            showMsgDialog("错误", "参数异常");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_batch_select);
        // Holder for every view reference; listeners and the show methods read them from here, so
        // this must run before they do.
        controls = new Controls();
        controls.tvTitle = (TextView) findViewById(R.id.tv_header_title);
        controls.ivBack = (ImageView) findViewById(R.id.iv_header_back);
        controls.goodsTitle = (TextView) findViewById(R.id.tv_receipt_goods_name);
        controls.submit = (TextView) findViewById(R.id.tv_submit);
        controls.totalCount = (TextView) findViewById(R.id.tv_total_stock_count);
        controls.inputCount = (TextView) findViewById(R.id.tv_input_total_count);
        controls.batchRecycler = (RecyclerView) findViewById(R.id.recycleView);
        controls.inputTotalLayout = (RelativeLayout) findViewById(R.id.rl_input_total_count);
        controls.submitLayout = (RelativeLayout) findViewById(R.id.layout_sumit);
        controls.goodsImage = (ImageView) findViewById(R.id.iv_goods_img);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        controls.batchRecycler.setLayoutManager(layoutmanager);
        //item之间的间距
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, 5);
        controls.batchRecycler.addItemDecoration(itemDecoration);
        //批次调整 额外控件
        controls.mTotalCount = (TextView) findViewById(R.id.tv_batch_good_total);
        controls.mGoodCountLayout = (RelativeLayout) findViewById(R.id.rl_batch_good_count_layout);
        controls.totalTxt = (TextView) findViewById(R.id.tv_batch_good_total_txt);
        controls.inputBatch = (TextView) findViewById(R.id.tv_add_batch);
        //添加商品入库 额外控件
        controls.tvInputTotalCount = (TextView) findViewById(R.id.tv_actual_goods_receivable);
        controls.mTotalShelfCountLayout = (RelativeLayout) findViewById(R.id.rl_total_shelf_count);
        controls.tvStorageData = (TextView) findViewById(R.id.tv_receipt_goods_receivable);
        //商品盘点
        controls.mRelTotalReserveQty = (RelativeLayout) findViewById(R.id.rl_reserve_total_count);
        controls.tvTotalReserveQty = (TextView) findViewById(R.id.tv_reserve_total_count);
    }

    @Override
    protected void setListener() {
        // Rules differ by mode: adjust needs entered total exactly equal to the required total,
        // then submits through the presenter; replenish up-shelf only forbids exceeding it (need
        // 10: input 12 is blocked, 8 passes); all other modes go straight to
        // checkInputBatchResult.
        controls.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeEnum == BatchPageTypeEnum.ShelfBatchAdjust) {
                    if (mPresenter.getResultData().getNeedInputToatalCount() != mPresenter.getResultData().getInputTotalCount()) {
                        showMsgDialog("", "录入数量必须等于商品批次调整数量");
                        return;
                    }
                    mPresenter.submitBatch();
                } else if (typeEnum == BatchPageTypeEnum.REPLENISH_UPSHELF) {
                    if (mPresenter.getResultData().getNeedInputToatalCount() < mPresenter.getResultData().getInputTotalCount()) {
                        showMsgDialog("", "录入数量不能超过商品数量");
                        return;
                    }

                    //验证通过提交结果
                    checkInputBatchResult(true);
                } else{
                    //提交录入数量,验证规则
                    checkInputBatchResult(true);
                }
            }
        });

        controls.inputBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog fragment's save callback forwards the new batch and its position to
                // addOrUpdateBatch, where per the contract position -1 means add rather than
                // update.
                showBatchInputPopWindow(mPresenter.getNewBatch());
            }
        });

        controls.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the system back key, so the header arrow and back button end the
                // page identically.
                checkInputBatchResult(false);
            }
        });

        // The adapter picks up this field only when first created in showBatchList, so it has to
        // be assigned before that call or items stay unclickable.
        onItemClickListener = new HFAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HFAdapter adapter, RecyclerView.ViewHolder vh, int position) {
                // Position indexes the presenter's own batch list, which is the same list handed
                // to the adapter.
                final PTypeBatchEntity batch = mPresenter.getResultData().getBatchList().get(position);
                if (typeEnum == BatchPageTypeEnum.PickModify && mPresenter.getResultData().isDownShelf()) {
                    showMsgDialog("", "当前格子的批次数量已下架,不能再次修改数量");
                    return;
                } else if (typeEnum == BatchPageTypeEnum.GOODSSHELF && (batch.getQty() - batch.getReserveQty() <= 0)) {
                    showMsgDialog("", "商品批次数量不足");
                    return;
                } else {
                    //弹出录入窗口
                    showNumInputDialog(batch, position);
                }
            }
        };
    }


    HFAdapter.OnItemClickListener onItemClickListener;

    /**
     * 展示录入框
     * @param batch batch信息 用于表单显示
     * @param position list表的位置
     */
    private boolean showNumInputDialog(final PTypeBatchEntity batch, final int position) {
        // Title carries the batch number; the hint is the current input quantity cut to an int, so
        // 3.0 shows as "3".
        String tilte = "请输入批次数量 " + batch.getBatchNo();
        String hit = (int) (batch.getInputQty()) + "";
        if (mDialog == null) {
            mDialog = new CommonCreateInputDialog(PTypeBatchListActivity.this,true);
        }
        mDialog.setTitleAndHint(tilte, hit);
        // Add button: the typed number is added to the existing input, so existing 3 plus typed 4
        // sends 7 to the presenter.
        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {

            @Override
            public void onAddClick(String qtyInputStr) {
                //录入数字合法性校验
                if (!qtyInputStr.isEmpty() && TextUtils.isDigitsOnly(qtyInputStr)) {
                    if (mPresenter.setSelectBatchInputCount(position, (int) (Integer.parseInt(qtyInputStr) + batch.getInputQty()))) {
                        mDialog.dismiss();
                        return;
                    }
                } else {
                    mDialog.dismiss();
                }
            }
        });
        // Cover button: the typed number replaces the existing input, so existing 3 with typed 4
        // sends 4.
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String qtyInputStr) {
                //录入数字合法性校验
                if (!qtyInputStr.isEmpty() && TextUtils.isDigitsOnly(qtyInputStr)) {
                    if (mPresenter.setSelectBatchInputCount(position, (int) Integer.parseInt(qtyInputStr))) {
                        mDialog.dismiss();
                        return;
                    }
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
        return false;
    }

    /**
     * 非批次调整时缓存选择的批次结果集并返回，然后结束页面
     */
    @Override
    public void finishPage() {
        //获取结果集
        if (typeEnum != BatchPageTypeEnum.ShelfBatchAdjust) {
            // The same object the presenter holds, so everything entered on the page is in it.
            PTypeBatchPageEntity resultData = mPresenter.getResultData();
            if(typeEnum == BatchPageTypeEnum.PickModify){
                //先获取录入总数量
                resultData.setActualInputTotalCount(mPresenter.getResultData().getInputTotalCount());
            }
            //缓存结果集
            Intent intent = new Intent();
            // The intent carries no extras; the caller reads the data back from DataTransferHolder
            // under "ptypebatch", and result code 1 tells it there is something to read.
            DataTransferHolder.getInstance().setData("ptypebatch", resultData);
            setResult(1, intent);
        }
        // In adjust mode nothing is stored; the page just closes, because the result was sent with
        // submitBatch.
        finish();

    }

    /**
     * 设置初始化参数
     * @param p 参数
     */

    @Override
    public void initData(PTypeBatchPageEntity p) {
        controls.goodsTitle.setText(p.getTitle());
        controls.tvTitle.setText("请录入批次信息");
        //加载图片
        Glide.with(this).load(p.getPicUrl())
                .apply(MyApplication.getImageOptions())
                .into(controls.goodsImage);
        // Placeholder until showBatchList writes the real total.
        controls.totalCount.setText("0");

        //是否是查询界面隐藏按钮 或者 改变标题
        if (p.getTypeEnum() == BatchPageTypeEnum.Query) {
            controls.tvTitle.setText("批次信息");
            controls.inputTotalLayout.setVisibility(View.GONE);
            controls.submitLayout.setVisibility(View.GONE);
        } else if (p.getTypeEnum() == BatchPageTypeEnum.ShelfBatchAdjust) {
            //批次调整界面调整提交按钮名称
            controls.mGoodCountLayout.setVisibility(View.VISIBLE);
            controls.tvTitle.setText("货位批次调整");
            controls.submit.setText("提交");
            controls.totalTxt.setText("商品批次调整数量:");
        } else if (p.getTypeEnum() == BatchPageTypeEnum.BackShelfBatch) {
            //收货批次显示待返架数量
            controls.mGoodCountLayout.setVisibility(View.VISIBLE);
            controls.totalTxt.setText("待返架商品数量:");
        } else if (p.getTypeEnum() == BatchPageTypeEnum.REPLENISH_UPSHELF) {
            //补货上架显示可上架数量
            controls.mGoodCountLayout.setVisibility(View.VISIBLE);
            controls.totalTxt.setText("补货可上架数量:");
        } else if (p.getTypeEnum() == BatchPageTypeEnum.REPLENISH_DOWNSHELF) {
            //补货下架显示应下架数量
            controls.mGoodCountLayout.setVisibility(View.VISIBLE);
            controls.totalTxt.setText("补货应下架数量:");
        } else if (p.getTypeEnum() == BatchPageTypeEnum.GoodsPackage) {
            //装箱显示待装箱数量
            controls.tvStorageData.setText("待装箱数量：");
        } else if (p.getTypeEnum() == BatchPageTypeEnum.PackageQuery) {
            //装箱查询为查看不修改界面
            controls.submitLayout.setVisibility(View.GONE);
            controls.tvStorageData.setText("装箱总数：");
            controls.inputTotalLayout.setVisibility(View.GONE);
        } else if (p.getTypeEnum() == BatchPageTypeEnum.PickModify) {
            controls.mGoodCountLayout.setVisibility(View.VISIBLE);
            controls.tvTitle.setText("拣货批次修改");
            controls.totalTxt.setText("应拣总数量:");
            //未开启修改批次配置时隐藏总数量布局
            if (!Common.getSystemConfigData().isIsmodifybatch()) {
                controls.mTotalShelfCountLayout.setVisibility(View.GONE);
            }

        } else if (p.getTypeEnum() == BatchPageTypeEnum.ReturnShelf) {
            //返架显示需上架数量
            controls.tvStorageData.setText("需上架数量：");
        }
        //是否是盘点
        if (p.getTypeEnum() == BatchPageTypeEnum.GoodsInventoryCheck || p.getTypeEnum() == BatchPageTypeEnum.ShelfInventoryCheck) {
            controls.tvInputTotalCount.setText("盘点总数量：");
            controls.mRelTotalReserveQty.setVisibility(View.VISIBLE);
            controls.tvTotalReserveQty.setText(String.valueOf(p.getReserveQty() + p.getBaseunitname()));
            controls.inputBatch.setVisibility(View.VISIBLE);
        } else{
            if(p.getTypeEnum() == BatchPageTypeEnum.MOProductPick){
                //组装下架
                controls.mGoodCountLayout.setVisibility(View.VISIBLE);
                controls.tvTitle.setText("组装下架");
                controls.submit.setText("提交");
                controls.totalTxt.setText("应拣数量:");
            }
            else{
                // Every other mode except MOProductPick starts the input total at "0".
                controls.inputCount.setText("0");
            }

        }

    }

    /**
     * 设置已展示批次
     */
    @Override
    public void showBatchList(PTypeBatchPageEntity p) {
        List<PTypeBatchEntity> batchs = p.getBatchList();
        // The adapter is built once; later calls only swap its data, so the click listener set
        // here stays for the life of the page.
        if (mAdapter == null) {
            mAdapter = new PTypeBatchListAdapter(this, batchs, typeEnum);
            //不可点击是查询录入
            if (typeEnum != BatchPageTypeEnum.Query && typeEnum != BatchPageTypeEnum.PackageQuery) {
                mAdapter.setOnItemClickListener(onItemClickListener);
            }
            controls.batchRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.setData(batchs);
        }
        // Modes with a required quantity show that required total with the base unit name and a
        // bracketed full-unit breakdown; MOProductPick shows only the full-unit form; the rest
        // show the total count without the unit name.
        if (typeEnum == BatchPageTypeEnum.PickModify || typeEnum == BatchPageTypeEnum.REPLENISH_DOWNSHELF || typeEnum == BatchPageTypeEnum.REPLENISH_UPSHELF) {
            controls.mTotalCount.setText(Common.DoubleConvertInt(mPresenter.getResultData().getNeedInputToatalCount()) + p.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, p.getNeedInputToatalCount(), p.getUnitinfos()));
        }
        else if(typeEnum == BatchPageTypeEnum.MOProductPick){
            //此模块的数量直接显示为全单位 不显示baseUnitRate
            controls.mTotalCount.setText(UnitRateHelper.getDefaultFullUnitRate(p.getNeedInputToatalCount(), p.getUnitinfos()));
        }
        else {
            controls.mTotalCount.setText(Common.DoubleConvertInt(mPresenter.getResultData().getTotalCount()) + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, p.getTotalCount(), p.getUnitinfos()));
        }
        controls.totalCount.setText(Common.DoubleConvertInt(mPresenter.getResultData().getTotalCount()) + p.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, mPresenter.getResultData().getTotalCount(), p.getUnitinfos()));
        controls.inputCount.setText(Common.DoubleConvertInt(mPresenter.getResultData().getInputTotalCount()) + p.getBaseunitname());
        // Refreshes the list even on the first call, when the adapter was just created.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessageDialog(String msg) {
        showMsgDialog("", msg);
    }

    @Override
    public void showQueryFailMessage(String msg) {
        // A failed query closes the whole page when its dialog is confirmed, since there is no
        // batch data to show.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        mHintDialog = new MsgShowDialog(this);
        mHintDialog.setMsgDilogInfo(msg, false, "确认");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum msgDialogBtnSelectTypeEnum) {
                finish();
            }
        });
        mHintDialog.show();
    }

    /**
     * 展示输入弹框
     * @param batch 批次
     */
    public void showBatchInputPopWindow(final Batch batch) {
        // The fragment gets the presenter's boolean back from onSaveClick, so whether the save was
        // accepted is decided in addOrUpdateBatch.
        BatchInputDialogFragment batchInputDialogFragment = new BatchInputDialogFragment();
        batchInputDialogFragment.setBatch(batch);
        batchInputDialogFragment.setAlertDialogClickListener(new BatchInputDialogFragment.AlertDialogClickListener() {

            @Override
            public boolean onSaveClick(Batch batch, int position) {
                return mPresenter.addOrUpdateBatch(batch, position);
            }
        });
        batchInputDialogFragment.show(getFragmentManager(), "batchDialog");
    }

    @Override
    public IPTypeBatchListContract.Presenter getPresenter() {
        // Does not store what it creates; processLogic keeps the instance in mPresenter.
        return mPresenter == null ? new PTypeBatchPresenter(this) : mPresenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active){showLoadingDialog("正在加载");} else{ hiddenLoadingDialog();}
    }

    /**
     * isSubmit is true from the submit button and false from back. Pick modify with a mismatch
     * stays on the page unless the entered total is 0, which counts as the default selection and
     * returns the result (need 10: input 0 finishes, 6 warns, 10 falls through). Inventory checks
     * return data only on a passing submit, and back just closes. All other modes return data on
     * both submit and back.
     */
    private void checkInputBatchResult(boolean isSubmit) {
        //若为拣货修改,则需校验录入数量是否等于应拣数量
        if (typeEnum == BatchPageTypeEnum.PickModify) {
            if (mPresenter.getResultData().getNeedInputToatalCount() != mPresenter.getResultData().getInputTotalCount()) {
                //只有录入数量不为0才提示,为0视为采用默认选择
                if (mPresenter.getResultData().getInputTotalCount() == 0) {
                    finishPage();
                } else {
                    showMessageDialog("录入数量必须等于应拣数量");
                }
                return;
            }
        }
        //商品盘点需要特殊处理
        if (typeEnum == BatchPageTypeEnum.GoodsInventoryCheck || typeEnum == BatchPageTypeEnum.ShelfInventoryCheck) {
            // A failing reserve check blocks only submit; back still closes the page, without
            // storing a result.
            if (!mPresenter.checkBatchReserveQty()) {
                if (isSubmit) {
                    showMessageDialog("该货位有业务暂用，相应批次盘点数量不能小于占用数量");
                } else {
                    finish();
                }
                return;
            } else {
                if (isSubmit) {
                    finishPage();
                } else {
                    finish();
                }
                return;
            }

        }

        finishPage();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the page directly; it closes only through the
        // finish paths in checkInputBatchResult, and a pick-modify mismatch keeps it open.
        checkInputBatchResult(false);
    }

    private Controls controls;

    /**
     * Filled in initView; some fields are used only in certain modes, such as the reserve quantity
     * row, which only the inventory checks show.
     */
    class Controls {
        TextView goodsTitle;
        ImageView ivBack;
        TextView totalCount;
        TextView inputCount;
        TextView submit;
        TextView tvTitle;
        RecyclerView batchRecycler;
        RelativeLayout inputTotalLayout;
        RelativeLayout submitLayout;
        ImageView goodsImage;
        //批次信息特殊控件
        TextView mTotalCount;
        RelativeLayout mGoodCountLayout;
        TextView totalTxt;
        TextView inputBatch;
        //商品收货入库特殊批次控件
        TextView tvInputTotalCount;
        RelativeLayout mTotalShelfCountLayout;
        TextView tvStorageData;
        //商品盘点特殊批次控件
        RelativeLayout mRelTotalReserveQty;
        TextView tvTotalReserveQty;
    }
}
