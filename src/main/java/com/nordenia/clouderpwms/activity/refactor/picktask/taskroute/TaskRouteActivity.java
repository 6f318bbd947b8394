/*
 * Shows the shelf-by-shelf pick route of a wave and passes every user action to an
 * ITaskRouteContract.Presenter, which calls back into the View methods here to fill the list, show
 * dialogs or leave the screen. On start, and again in onNewIntent, the intent's ishang flag
 * decides the load path: a saved hang record is restored through loadHangDraft, or a fresh route
 * plan is requested with getPickRoutedPlan. Picking a shelf opens a mass or grid detail screen
 * with request code 1. On return, the picked list left in DataTransferHolder is fed back to the
 * presenter. Finishing, forcing or hanging the task runs through shared dialogs that end in
 * presenter.submitByType, and the closing paths call clearHangup first so a restored hang record
 * is deleted.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskroute;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.enums.SubmitPickTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskgrid.TaskGridActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.TaskMassActivity;
import android.support.v7.widget.DividerItemDecoration;
import com.nordenia.clouderpwms.adapter.stockout.PickingRouteAdapter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.PrinterSelectDialog;
import com.nordenia.clouderpwms.view.StockNoExsitDialog;
import com.nordenia.clouderpwms.view.VerfyCodeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * TaskRouteActivity:拣货任务
 *
 */
public class TaskRouteActivity extends BaseActivity implements
        PickingRouteAdapter.onItemClickListener, ITaskRouteContract.View,IDraftActivity<PickHangeRecordEntity> {

    private ImageView mBack;
    private Button mSubmit;
    private EditText mInputCode;
    private ImageButton mScanBtn;
    private TextView mPickTitle,txtStockName;
    public RecyclerView lvRouteList;
    private PickingRouteAdapter mAdapter;
    /**
     * Message dialog shared by the finish, unfinished, back and submit-mode prompts; each show
     * method refills its text and listener, and onPause dismisses it and sets it to null so the
     * next prompt builds a new one.
     */
    private MsgShowDialog mHintDialog;
    /**
     * Set when the target row lies below the visible window; the scroll listener then re-runs
     * smoothMoveToPosition with mToPosition once scrolling stops.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Tips dialog reused by showTipsDialog; dismissed and dropped in onPause.
     */
    private StockNoExsitDialog mDialog;
    /**
     * Assigned once in initView; after that getPresenter returns it instead of creating another
     * presenter.
     */
    private ITaskRouteContract.Presenter mPresenter;
    private int clickShelfPosition;
    /**
     * Hang record handed over under the key hangedata when the screen resumes a hang; clearHangup
     * deletes it from storage when the task ends, and it stays null for a fresh plan.
     */
    private ComHangeRecordEntity clearTagEntity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_picking_goods_route);

        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mInputCode = (EditText) findViewById(R.id.etxt_gs_code);
        mInputCode.requestFocus();
        // 扫描
        mScanBtn = (ImageButton) findViewById(R.id.imgBtnScan);
        mPickTitle = (TextView) findViewById(R.id.txt_pgr_title);
        txtStockName=(TextView)findViewById(R.id.tv_header_title);

        //RecyclerView相关
        lvRouteList = (RecyclerView) findViewById(R.id.lv_pgr_route_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvRouteList.setLayoutManager(layoutManager);
        lvRouteList.addItemDecoration(new DividerItemDecoration(this, 1));
        lvRouteList.setHasFixedSize(true);
        //设置adapter
        mAdapter = new PickingRouteAdapter(this, new ArrayList<PickRouteShowEntity>(), Common.getStorageArea());
        // Starts with an empty adapter so the list exists before the presenter delivers data;
        // showShelfList later replaces it.
        lvRouteList.setAdapter(mAdapter);
        // Must run after the views are found, because the presenter calls back into them;
        // getPresenter only creates a new TaskRoutePresenter while mPresenter is still null.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        // Handles the enter key or IME action from a scanner or the soft keyboard. The text is
        // read, the box is cleared and the code is passed on as a scan. Returning true in every
        // case consumes the event.
        mInputCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    code = StringUtils.getStringValue(mInputCode);
                    mInputCode.setText("");
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(TaskRouteActivity.this);
                }
                return true;
            }
        });
        lvRouteList.addOnScrollListener(mOnScrollListener);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mInputCode.setHint("扫描/输入货位号");
        mSubmit.setVisibility(View.VISIBLE);
        mSubmit.setText(R.string.confirm);
        try {
            // If the extras bundle is missing, getBoolean throws inside the try, so neither load
            // runs and the list stays empty.
            if (getIntent().getExtras().getBoolean("ishang")) {
                clearTagEntity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
                mPresenter.loadHangDraft();//加载挂起
            } else {
                mPresenter.getPickRoutedPlan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mSubmit = (Button) findViewById(R.id.btn_submit);
        mInputCode = (EditText) findViewById(R.id.etxt_gs_code);
        mInputCode.requestFocus();
        // 扫描
        mScanBtn = (ImageButton) findViewById(R.id.imgBtnScan);
        mPickTitle = (TextView) findViewById(R.id.txt_pgr_title);
        txtStockName=(TextView)findViewById(R.id.tv_header_title);

        //RecyclerView相关
        lvRouteList = (RecyclerView) findViewById(R.id.lv_pgr_route_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lvRouteList.setLayoutManager(layoutManager);
        lvRouteList.addItemDecoration(new DividerItemDecoration(this, 1));
        lvRouteList.setHasFixedSize(true);
        //设置adapter
        mAdapter = new PickingRouteAdapter(this, new ArrayList<PickRouteShowEntity>(), Common.getStorageArea());
        lvRouteList.setAdapter(mAdapter);

        mBack.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mInputCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The same enter test written out: the send or done IME action, or a key-down of
                // the enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    code = StringUtils.getStringValue(mInputCode);
                    mInputCode.setText("");
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(TaskRouteActivity.this);
                }
                return true;
            }
        });
        lvRouteList.addOnScrollListener(mOnScrollListener);
        mAdapter.setItemClickListener(this);

        mInputCode.setHint("扫描/输入货位号");
        mSubmit.setVisibility(View.VISIBLE);
        mSubmit.setText(R.string.confirm);
        try {
            if (getIntent().getExtras().getBoolean("ishang")) {
                clearTagEntity = (ComHangeRecordEntity) DataTransferHolder.getInstance().getData("hangedata");
                mPresenter.loadHangDraft();//加载挂起
            } else {
                // Cleared here so a hang record from the previous intent is not deleted when this
                // fresh plan finishes.
                clearTagEntity = null;
                mPresenter.getPickRoutedPlan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Back goes through the presenter so it can decide whether leaving is allowed; submit asks
        // the presenter to check and submit the route data.
        switch (v.getId()) {
            case R.id.iv_header_back:
                mPresenter.backHandler();
                break;
            case R.id.btn_submit:
                //提交拣货
                mPresenter.submitRouteData();
                break;
            case R.id.imgBtnScan://扫描按钮
                StartCameraScan();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Dialogs are dismissed and set to null so none stays attached to a paused window; the
        // show methods create them again on demand.
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The hardware back key is routed to the same presenter handler as the header arrow
        // instead of finishing directly.
        mPresenter.backHandler();
    }

    /**
     * 点击列表中的货位
     */
    @Override
    public void onItemClick(int position) {
        // The adapter reports the tapped row's position; the presenter maps it to its shelf.
        mPresenter.selectShelf(position);
    }

    @Override
    public void sendBarcodeHandleRequest(String codes) {
        // The code is stored before the empty check, so an empty scan still overwrites the
        // previous code; codes must not be null, since equals is called on it.
        this.code = codes;
        if (codes.equals("")) {
            return;
        }
        // Clears any leftover text so the next scan starts with an empty box.
        if (!mInputCode.getText().toString().trim().equals("")) {
            // 清空扫描框中内容
            mInputCode.setText("");
        }
        mPresenter.scanBarcode(code);
    }


    /**
     * 滚动列表到指定位置
     *
     * @param target 目标位置
     */
    private void smoothMoveToPosition(final int target) {
        // Reads the adapter positions of the first and last rows currently laid out, then picks
        // one of three scrolls. For example, with rows 3 to 8 visible, target 1 jumps at once.
        // Target 6 scrolls by the top offset of child 3, which puts row 6 at the top. Target 12
        // scrolls smoothly until it appears and sets the deferred flag.
        int firstItem = lvRouteList.getChildLayoutPosition(lvRouteList.getChildAt(0));
        int lastItem = lvRouteList.getChildLayoutPosition(lvRouteList.getChildAt(lvRouteList.getChildCount() - 1));
        if (target < firstItem) {
            lvRouteList.scrollToPosition(target);
        } else if (target <= lastItem) {
            int movePosition = target - firstItem;
            if (movePosition >= 0 && movePosition < lvRouteList.getChildCount()) {
                // getTop is the row's distance from the top of the list, so scrolling by that
                // amount lands the row at the top.
                int top = lvRouteList.getChildAt(movePosition).getTop();
                lvRouteList.smoothScrollBy(0, top);
            }
        } else {
            // A smooth scroll to a row further down only brings it into view at the bottom edge;
            // the flag and the saved target let the idle callback finish the move through the
            // middle branch.
            lvRouteList.smoothScrollToPosition(target);
            mShouldScroll = true;
            mToPosition = target;
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The flag is cleared before the second call, so the deferred move repeats only if the
            // target still lies below the window after that call.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mShouldScroll) {
                mShouldScroll = false;
                smoothMoveToPosition(mToPosition);
            }
        }
    };

    @Override
    public ITaskRouteContract.Presenter getPresenter() {
        if (mPresenter != null) {
            return mPresenter;
        }
        return new TaskRoutePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void showAbondonWaveDialog(String WaveId, String ErrorMsg, String AbandonedTips) {
        // Shows the abandoned-wave notice; confirming drops any restored hang record and closes
        // the screen.
        AbandonedDialog mDialog = new AbandonedDialog(this);
        mDialog.setTitle(WaveId);
        mDialog.setmAbandonedtips(AbandonedTips);
        mDialog.setErrorMsg(ErrorMsg);
        mDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                clearHangup();
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    public void showTipsDialog(String Msg, String Tips, String ConfirmInfo) {
        // Creates the tips dialog only once and refills it on each call; the confirm callback is
        // empty, so the dialog only informs.
        if (mDialog == null) {
            mDialog = new StockNoExsitDialog(this);
        }
        mDialog.setContent(Msg);
        mDialog.setTitle(Tips);
        mDialog.setConfirmTxt(ConfirmInfo);
        mDialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
            @Override
            public void confirm() {
            }
        });
        mDialog.show();
    }

    @Override
    public void showShelfList(List<PickRouteShowEntity> ShelfFullInfo, List<String> OrderList) {
        // Builds an HTML headline with the shelf and order counts in highlight color; with 5
        // shelves and 3 orders it reads 5 shelves, 3 orders, scan a shelf to pick.
        String title = "共<font color=#f96340>" + String.valueOf(ShelfFullInfo.size()) + "</font>个货位,"
                + "<font color=#f96340>" + OrderList.size() + "</font>个订单" + ",扫描货位拣货";
        mPickTitle.setText(Html.fromHtml(title));
        // A new adapter replaces the old one, so the click listener has to be set again on it.
        mAdapter = new PickingRouteAdapter(this, ShelfFullInfo, Common.getStorageArea());
        //给adapter设置监听
        mAdapter.setItemClickListener(this);
        lvRouteList.setAdapter(mAdapter);
    }

    @Override
    public void clearEditText() {
        mInputCode.setText("");
        mInputCode.requestFocus();
    }

    @Override
    public void turnToPickDetail(PickDetailEntity itemInfo, List<PickRouteShowEntity> ShelfFullInfo, String id) {
        // The shelf list and order detail travel through DataTransferHolder under shelfList and
        // orderdetail rather than as intent extras.
        DataTransferHolder.getInstance().setData("shelfList", ShelfFullInfo);
        DataTransferHolder.getInstance().setData("orderdetail", itemInfo);
        // The login's pick type picks the screen: mass picking gets only the shelf id, while any
        // other type opens the grid screen with the wave number and wave id as well. Both screens
        // start with request code 1, which onActivityResult matches.
        if (Common.getLoginInfo().getPickType().equals(CommonType.PICK_MASS)) {
            Intent intent = new Intent(this, TaskMassActivity.class);
            intent.putExtra("shelfid", id);//货位详情
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            Intent intent = new Intent(this, TaskGridActivity.class);
            intent.putExtra("shelfid", id);//货位详情
            intent.putExtra("wavename", itemInfo.getPickNumber());//波次编号
            intent.putExtra("waveid", itemInfo.getChildId());//波次ID
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void showTipsMsg(String Msg) {
        ToastUtil.show(Msg);
    }

    @Override
    public void showPickFinishDialog() {
        // Reuses the shared dialog; with the PDA print permission, a second button finishes and
        // prints.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            //包含打印按钮
            mHintDialog.setMsgDilogInfo("完成并提交拣货数据？", true, "完成拣货", "完成并打印");
        } else {
            mHintDialog.setMsgDilogInfo("完成并提交拣货数据？", true, "完成拣货");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                // Taps act only when Common.isFastClick() returns true; Custom1 submits as PICKED
                // and Custom2 as PRINTPICKED.
                if (Common.isFastClick()) {
                    if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                        //完成拣货
                        mPresenter.submitByType(SubmitPickTypeEnum.PICKED.getValue());
                    } else if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        // 打印
                        mPresenter.submitByType(SubmitPickTypeEnum.PRINTPICKED.getValue());
                    }
                }

            }
        });
        mHintDialog.show();
    }

    @Override
    public void showPickUnfinishDialog() {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        // Button order depends on the print permission. With it, Custom1 continues, Custom2
        // forces, Custom3 forces and prints, and Custom4 hangs. Without it, Custom3 is the hang
        // button and there is no Custom4, which is why the Custom3 branch checks the permission
        // again. Continue has no branch and submits nothing.
        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
            //包含打印按钮
            mHintDialog.setMsgDilogInfo("注意，存在未拣完的商品！", true,
                    "继续拣货", "强制完成拣货", "强制完成并打印", "挂起");
        } else {
            mHintDialog.setMsgDilogInfo("注意，存在未拣完的商品！", true,
                    "继续拣货", "强制完成拣货", "挂起");
        }
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                if (Common.isFastClick()) {
                    if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                        //允许修改数量时，先选择提交方式
                        if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                            // When the PDA may change quantities, the user first chooses between
                            // actual and planned quantities before verification.
                            lessPickFinishDialog(SubmitPickTypeEnum.PICKED);
                            return;
                        }
                        //强制完成拣货
                        showVerfyDialog(SubmitPickTypeEnum.PICKED);
                    } else if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom3.getIndex()) {
                        //点击强制完成并打印按钮
                        if (Common.getSystemConfigData().getUserPowers().isPDAPrintConfig()) {
                            //允许修改数量时，先选择提交方式
                            if (Common.getSystemConfigData().isAllowpdaupdateqty()) {
                                lessPickFinishDialog(SubmitPickTypeEnum.PRINTPICKED);
                                return;
                            }
                            //强制完成并打印需验证
                            showVerfyDialog(SubmitPickTypeEnum.PRINTPICKED);
                        } else {//点击挂起按钮
                            //添加挂起
                            mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                        }
                    } else if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom4.getIndex()) {
                        //点击挂起按钮
                        //添加挂起
                        mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                    }
                }

            }
        });
        mHintDialog.show();
    }

    /**
     * Called only from the unfinished dialog's listener, where mHintDialog already exists, and
     * refills it with two choices. Submitting by actual quantity maps PICKED to PICKLESS and
     * PRINTPICKED to PRINTPICKLESS; submitting by planned quantity keeps the given type. Both
     * choices go through the verification dialog.
     */
    private void lessPickFinishDialog(SubmitPickTypeEnum type) {
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        mHintDialog.setMsgDilogInfo("确认完成拣货数据？", true, "按实际数量提交", "按规划数量提交");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {//按实际提交，那么需要校验权限

                    if (type == SubmitPickTypeEnum.PICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PICKLESS);
                    } else if (type == SubmitPickTypeEnum.PRINTPICKED) {
                        showVerfyDialog(SubmitPickTypeEnum.PRINTPICKLESS);
                    }

                } else if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {//按规划数量提交
                    showVerfyDialog(type);
                }
            }
        });
        mHintDialog.show();
    }

    private void showVerfyDialog(final SubmitPickTypeEnum type) {

        // A verification code dialog guards forced finishing: only on success is the warning shown
        // and the type's value submitted, and cancel does nothing.
        VerfyCodeDialog mVerfyCodeDialog = new VerfyCodeDialog(TaskRouteActivity.this);
        mVerfyCodeDialog.setVerfyDelegate(new VerfyCodeDialog.onVerfyDelegate() {
            @Override
            public void verfySuccess() {
                // Warns that forcing deducts the shelf's expected quantity and may leave shelf
                // stock inaccurate.
                ToastUtil.show("实际拣货数量少于应拣数量,强制完成会扣除货位应拣数量,可能导致货位库存不准。");
                mPresenter.submitByType(type.getValue());
            }

            @Override
            public void cancel() {

            }
        });
        mVerfyCodeDialog.show();

    }

    /**
     * 展示波次取消弹出框
     *
     * @param isShow 任务是否已开始
     */
    @Override
    public void showBackDiaolog(final boolean isShow) {
        // With isShow true the task has started and Custom1 has no action; when it has not
        // started, Custom1 cancels the wave through cancelWave(true). Custom2 hangs the task in
        // both cases.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        String msg = isShow ? "任务未完成,禁止返回" : "任务未开始,可返回,可挂起";
        mHintDialog.setMsgDilogInfo(msg, true,
                (isShow ? "继续拣货" : "确定返回"), "挂起");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if (!isShow) {
                        mPresenter.cancelWave(true);
                    }
                } else if (mdbste.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    //点击挂起按钮
                    //添加挂起
                    mPresenter.submitByType(SubmitPickTypeEnum.HANGPICK.getValue());
                }
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showWaveName(String wavename) {
        // The header shows a grid-pick label marked experienced or novice by the login's
        // proficiency flag, followed by the wave name.
        if (Common.getLoginInfo().isProficiency()) {
            txtStockName.setText("格子拣货(熟手)-" + wavename);
        }else {
            txtStockName.setText("格子拣货(新手)-" + wavename);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1 and a non-null intent refresh the list; the updated
        // shelves come from DataTransferHolder under picked, not from the intent.
        if (requestCode == 1) {
            if (data != null) {
                //更新分配的分拣状态
                List<PickRouteShowEntity> picklist = (List<PickRouteShowEntity>) DataTransferHolder.getInstance().getData("picked");
                mPresenter.loadPickShelfData(picklist);
            }
        }
    }

    /**
     * 波次拣货失败弹框
     *
     * @param title
     * @param errorMsg
     * @param abandonedTips
     */
    @Override
    public void showRoutePlanFailDialog(String title, String errorMsg, String abandonedTips) {
        // Unlike the abandoned-wave dialog, confirming here asks the presenter to cancel the wave
        // with false instead of closing the screen.
        AbandonedDialog mDialog = new AbandonedDialog(this);
        mDialog.setTitle(title);
        mDialog.setmAbandonedtips(abandonedTips);
        mDialog.setErrorMsg(errorMsg);
        mDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                mPresenter.cancelWave(false);
            }
        });
        mDialog.show();
    }

    @Override
    public void showFailWaveDialog(String waveId, String errorMsg, String abandonedTips) {
        // Failure notice only: confirming runs an empty callback.
        AbandonedDialog mDialog = new AbandonedDialog(this);
        mDialog.setTitle(waveId);
        mDialog.setmAbandonedtips(abandonedTips);
        mDialog.setErrorMsg(errorMsg);
        mDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {

            }
        });
        mDialog.show();
    }

    @Override
    public void showPrinterDialog(String title, List<String> printList, final String wavename) {
        // After the printer dialog reports a count, a second dialog shows how many documents
        // failed to print. Confirming that dialog, like cancelling the printer choice, clears the
        // hang record and closes the screen.
        final PrinterSelectDialog mDialog = new PrinterSelectDialog(this, title, printList);
        mDialog.setPrinterCallback(new PrinterSelectDialog.printerCallback() {
            @Override
            public void confirm(int count) {
                mDialog.dismiss();
                // This local dialog shadows the printer dialog variable of the same name inside
                // the callback.
                final StockNoExsitDialog mDialog = new StockNoExsitDialog(TaskRouteActivity.this);
                mDialog.setTitle("波次号:" + wavename);
                mDialog.setContent("当前有" + String.valueOf(count) + "个单据打印失败");
                mDialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
                    @Override
                    public void confirm() {
                        clearHangup();
                        finish();
                    }
                });
                mDialog.show();
            }

            @Override
            public void cancel() {
                clearHangup();
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    public void showUpdatePickSuccess() {
        // Ends the screen after a successful update, removing the hang record first.
        clearHangup();
        finish();
    }

    @Override
    public void turnToMainPage() {
        //关闭拣货明细
        MyApplication.getInstance().finishActivity(TaskGridActivity.class);
        // Closes the grid screen and any existing task list, then starts a new task list and
        // finishes this screen.
        MyApplication.getInstance().finishActivity(PickTaskListActivity.class);
        startActivity(new Intent(this, PickTaskListActivity.class));
        finish();
    }

    private void clearHangup() {
        // Deletes the restored hang record so it is not offered again. When the screen was opened
        // from a hang, it also closes the grid screen, opens a new task list and finishes.
        if (clearTagEntity != null) {
            ComHangDataSaveHelper.deleteHangData(clearTagEntity);
        }
        if (getIntent().getExtras().getBoolean("ishang")) {
            MyApplication.getInstance().finishActivity(TaskGridActivity.class);
            startActivity(new Intent(this, PickTaskListActivity.class));
            finish();
        }
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        // Hang records saved from this screen are stored under the MULTPICK type.
        return HangeTypeEnum.MULTPICK;
    }


    @Override
    public PickHangeRecordEntity getNeedToSaveDraftData() {
        // The presenter assembles the draft data to save.
        return mPresenter.getHangData();
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returns false; drafts are loaded instead by processLogic calling loadHangDraft when the
        // intent carries ishang.
        return false;
    }

    @Override
    public void setDraftData(PickHangeRecordEntity data) {

    }
}
