/*
 * Shows the replenishment tasks of the selected warehouse in a list that supports pull-to-refresh
 * and paging. Typed or scanned task numbers, row taps, the refresh icon and pull gestures go to a
 * presenter created in processLogic. The presenter answers through the View methods to fill the
 * list, raise confirm dialogs or open ReplenishTaskDetailActivity. The list helper, the adapter
 * and the last shown task count are shared state, and showTaskList uses the count to decide
 * whether more pages can load. At start the screen also checks the supply source area and offers
 * to resume a saved replenishment draft.
 */
package com.nordenia.clouderpwms.activity.refactor.supply.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.supply.bean.ReplenishTaskDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.supply.taskdetail.ReplenishTaskDetailActivity;
import com.nordenia.clouderpwms.adapter.replenish.ReplenishTaskAdapter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTask;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ReplenishTaskListActivity extends BaseActivity implements IReplenishTaskListContract.View,
        SwipeLoadViewHelper.OnRefreshLoadListener {

    /**
     * These views are looked up in initView, so they are null before it runs.
     */
    TextView tvTitle;
    ImageView imgRefresh;
    ImageView ivBack;
    ListView recyclerView;
    EditText editText;
    ImageButton btnScan;
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Wraps mSwipeRefresh and the list to drive both pull-to-refresh and load-more, and reports
     * those gestures through onRefresh and onLoad.
     */
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;

    /**
     * Size of the list passed to the last showTaskList call; a load-more result is compared
     * against it to detect a page that adds nothing.
     */
    private int mShownTaskCount;

    /**
     * Created on the first showTaskList call and reused afterwards; later calls only hand it new
     * data.
     */
    ReplenishTaskAdapter mAdapter;

    /**
     * Assigned in processLogic; the click, row and editor listeners all call through it.
     */
    private IReplenishTaskListContract.Presenter mPresenter;

    /**
     * The scan button opens the camera, the refresh icon asks the presenter to reload, and the
     * back icon closes the screen.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBtnScan:
                    StartCameraScan();
                    break;
                case R.id.iv_header_reflash:
                    mPresenter.refresh();
                    break;
                case R.id.iv_header_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_replenish);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        imgRefresh = (ImageView) findViewById(R.id.iv_header_reflash);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        recyclerView = (ListView) findViewById(R.id.recycle_common);
        editText = (EditText) findViewById(R.id.etxt_gs_code);
        btnScan = (ImageButton) findViewById(R.id.imgBtnScan);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sl_stock_list);
        editText.setHint("请输入任务号");
        imgRefresh.setVisibility(View.VISIBLE);
        // The title gets the warehouse name only when a warehouse is selected.
        if (Common.getLoginInfo().getSelectStock() != null) {
            tvTitle.setText("补货 - " + Common.getLoginInfo().getSelectStock().Name);
        }
        mSwipeRefresh.setProgressViewOffset(false, 0, 100);
        mSwipeRefresh.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear,
                R.color.viewfinder_laser);
        // The helper must exist before the showTaskList call below, which sets the adapter on it
        // and ends its refresh state.
        mLoadViewHelper = new SwipeLoadViewHelper<>(mSwipeRefresh, recyclerView);
        mLoadViewHelper.setOnRefreshLoadListener(this);
        // Shows an empty list first, which creates the adapter and starts mShownTaskCount at 0.
        showTaskList(false, new ArrayList<>());
        editText.requestFocus();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(mOnClickListener);
        imgRefresh.setOnClickListener(mOnClickListener);
        btnScan.setOnClickListener(mOnClickListener);
        ivBack.setOnClickListener(mOnClickListener);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the enter action is handled, but the listener returns true for every
                // action, so each editor action is reported as consumed.
                if (isKeyEventEnter(actionId, event)) {
                    String code = editText.getText().toString().trim();
                    // The box is cleared before the lookup so the next scan starts empty; blank
                    // input only closes the keyboard.
                    editText.setText("");
                    if (StringUtils.isNullOrEmpty(code)) {
                        KeyboardUtil.closeKeyboard(ReplenishTaskListActivity.this);
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ReplenishTaskListActivity.this);
                }
                return true;
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                mPresenter.checkTaskStatus(position);
            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
        // getPresenter builds a new presenter on every call, so it is called once here and the
        // result kept.
        mPresenter = getPresenter();
        mPresenter.checkSupplySourceArea();
        //检查崩溃草稿
        loadCrashDraftData(PutInTypeEnum.ReplenishGoods);
    }

    @Override
    public IReplenishTaskListContract.Presenter getPresenter() {
        return new ReplenishTaskListPresenter(this);
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Stores the code in the inherited code field even when it is empty; only a non-empty code
        // is sent to the presenter as a task number.
        this.code = code;
        if (StringUtils.isNullOrEmpty(this.code)) {
            return;
        }
        mPresenter.queryTaskDetail(code);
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
    public void showTaskList(boolean loadMore, List<ReplenishTask.DatasBean> tasks) {
        if (mAdapter == null) {
            mAdapter = new ReplenishTaskAdapter(this, tasks);
            mLoadViewHelper.setAdapter(mAdapter);
        }
        mAdapter.setData(tasks);
        // Growth is measured against the size from the previous call: after 20 tasks, a load-more
        // delivering 40 keeps paging on, while one delivering 20 or fewer turns it off.
        boolean grew = tasks.size() > mShownTaskCount;
        mShownTaskCount = tasks.size();
        // A load-more result that adds no tasks turns off further paging; a refresh turns it back on.
        if (loadMore) {
            mLoadViewHelper.setHasMoreData(grew);
            mLoadViewHelper.completeLoadmore();
        } else {
            mLoadViewHelper.setHasMoreData(true);
            mLoadViewHelper.completeRefresh();
            mLoadViewHelper.endAnimRefresh();
        }
    }

    @Override
    public void showClaimDialog(final String taskNum) {
        // The dialog is registered under the tag "dialog", and the handler finds it by that tag to
        // dismiss it. Button position 1 dismisses it and claims the task; position 0 only
        // dismisses it.
        MyApplication.getInstance().showAlertDialogFragment("是否认领该任务?", "确定", "取消",
                true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 1:
                                AlertDialogFragment oldFragment = (AlertDialogFragment) getFragmentManager()
                                        .findFragmentByTag("dialog");
                                oldFragment.dismiss();
                                mPresenter.claimTaskByTaskNum(taskNum);
                                break;
                            case 0:
                                AlertDialogFragment newFragment = (AlertDialogFragment) getFragmentManager()
                                        .findFragmentByTag("dialog");
                                newFragment.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void showRoadPlanFailedDialog(final String taskNum, String msg) {
        // Shows the server message with two choices, dismissing the dialog first in both cases.
        // Position 1 deletes the task, and position 0 cancels the claim on it.
        MyApplication.getInstance().showAlertDialogFragment(msg, "删除补货", "稍后补货", false,
                getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 1:
                                AlertDialogFragment oldFragment = (AlertDialogFragment) getFragmentManager()
                                        .findFragmentByTag("dialog");
                                oldFragment.dismiss();
                                mPresenter.deleteTask(taskNum);
                                break;
                            case 0:
                                AlertDialogFragment newFragment = (AlertDialogFragment) getFragmentManager()
                                        .findFragmentByTag("dialog");
                                newFragment.dismiss();
                                mPresenter.cancelTaskClaim(taskNum);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void showSupplySourceAreaErrorDialog() {
        // Any button press dismisses the dialog and finishes the activity, so the list cannot be
        // used until the source area is set.
        MyApplication.getInstance().showAlertDialogFragment("补货来源区域未设置，请到erp上设置后补货！",
                "确定", false, false, getFragmentManager(), "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                        AlertDialogFragment oldFragment = (AlertDialogFragment) getFragmentManager()
                                .findFragmentByTag("dialog");
                        oldFragment.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void startReplenishDetail(String taskNum, String taskId, String replenish_type, int position,
                                     List<GoodsBaseInfo> goods_lst, List<GoodsBaseInfo> downShelfGoods) {
        // Scalar task data travels as intent extras. The two goods lists go through the
        // DataTransferHolder singleton under the keys "replenishTaskGoods" and "downShelfGoods",
        // which the receiving side has to use.
        Intent intent = new Intent(this, ReplenishTaskDetailActivity.class);
        intent.putExtra("replenish_type", replenish_type);
        intent.putExtra("taskNum", taskNum);
        intent.putExtra("taskId", taskId);
        intent.putExtra("position", position);
        DataTransferHolder.getInstance().setData("replenishTaskGoods", goods_lst);
        // The "downShelfGoods" key is written only for a non-null list; a null list leaves the
        // holder untouched for that key.
        if (downShelfGoods != null) {
            DataTransferHolder.getInstance().setData("downShelfGoods", downShelfGoods);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including coming back from the detail activity, starts the
        // helper's refresh animation.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void onRefresh() {
        // Marks the helper as refreshing before asking the presenter to reload. The refresh state
        // is ended in the non-load-more branch of showTaskList.
        mLoadViewHelper.setRefreshing(true);
        mPresenter.refresh();
    }

    @Override
    public void onLoad() {
        // The result comes back through showTaskList with loadMore true, which keeps or stops
        // paging.
        mPresenter.loadMore();
    }

    /**
     * 加载崩溃草稿
     *
     * @param putInTypeEnum 入库类型
     */
    private void loadCrashDraftData(PutInTypeEnum putInTypeEnum) {
        // Only ReplenishGoods has a draft source here; other types do nothing.
        switch (putInTypeEnum) {
            case ReplenishGoods:
                // Declared final so the dialog listener can read the draft when a button is
                // pressed.
                final ComHangeRecordEntity recordEntity = ComHangDataSaveHelper.getHangeData(HangeTypeEnum.ReplenishTask);
                // A dialog appears only when a stored record exists and its draft text is
                // non-empty.
                if (recordEntity != null && !StringUtils.isNullOrEmpty(recordEntity.getDraft())) {
                    MyApplication.getInstance().showAlertDialogFragment("存在草稿数据，是否加载草稿数据？", "确定", "删除草稿", false, getFragmentManager(), "dialog",
                            new AlertDialogFragment.AlertDialogClickListener() {
                                @Override
                                public void onClick(int position) {
                                    switch (position) {
                                        case 1:
                                            AlertDialogFragment oldFragment = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                                            oldFragment.dismiss();

                                            // The stored draft is cleared before it is parsed, so
                                            // it is offered only once whether or not opening it
                                            // succeeds.
                                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.ReplenishTask);

                                            loadReplenishDraft(recordEntity.getDraft());
                                            break;

                                        case 0:
                                            AlertDialogFragment oldFragment1 = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                                            oldFragment1.dismiss();

                                            AlertDialogFragment oldFragment11 = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                                            oldFragment11.dismiss();

                                            // Position 0 discards the stored draft without opening
                                            // it.
                                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.ReplenishTask);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 替换补货上架草稿
     *
     * @param data 草稿数据
     */
    private void loadReplenishDraft(final String data) {
        // The loading indicator wraps only the synchronous JSON parse; the detail screen is
        // started right after it.
        setLoadingIndicator(true);
        // Converts the draft JSON back into a ReplenishTaskDraftHolder. Its shelf road list
        // becomes the detail screen's goods list, and its goods position becomes the position
        // extra.
        ReplenishTaskDraftHolder draftHolder = JSON.parseObject(data, ReplenishTaskDraftHolder.class);
        setLoadingIndicator(false);
        startReplenishDetail(draftHolder.getTaskNum(), draftHolder.getTaskId(), draftHolder.getReplenishType()
                , draftHolder.getGoodsPosition(), draftHolder.getShelfRoadList(), draftHolder.getDownShelfGoods());
    }
}
