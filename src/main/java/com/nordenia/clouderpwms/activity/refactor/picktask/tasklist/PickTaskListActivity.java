/*
 * Screen that lists pick tasks in two tabs, single-task and collaborative. Each tab is backed by a
 * fragment in a ViewPager, and a barcode box looks up a task directly. The presenter is created
 * lazily by getPresenter and answers through the View callbacks, which fill the fragments,
 * counters and dialogs. Suspended records loaded from storage are kept in two lists that pair with
 * the fragment rows by index: hang record i belongs to row i. Fragments report refresh, load-more
 * and item clicks through PickTaskRefershListener, and the task screens are opened with the detail
 * put in DataTransferHolder.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskcollect.TaskCollectActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskroute.TaskRouteActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasksingle.TaskSingleActivity;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:  拣货-任务列表页
 */
public class PickTaskListActivity extends BaseActivity implements IPickTaskListContract.View
        , TabLayout.OnTabSelectedListener, PickTaskRefershListener {

    /**
     * mWaveCount shows the presenter's task count; mSuspendCount shows the combined size of both
     * suspended-record lists.
     */
    private TextView mTitle, mWaveCount, mSuspendCount;
    private ImageView mBack, mRefresh;
    //条码输入模式
    private EditText mCodeInput;
    private ImageButton mScanBtn;
    /**
     * Created in initView and dropped to null in onPause; the dialog methods below recreate it
     * when it is null.
     */
    private MsgShowDialog mHintDialog;
    private AbandonedDialog abandonedDialog;

    //分页模块
    public TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabtitle and fragments are parallel lists: index 0 is the single-task page and index 1 the
     * collaborative page. Other methods cast fragments.get(0) and fragments.get(1) directly, so
     * this order must not change.
     */
    private List<String> tabtitle = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Replaced in full by showHangeListFromDb. Entry i is matched to row i of the matching
     * fragment's list by clickItem and getRecordEntityByWavaId.
     */
    private List<ComHangeRecordEntity> singleHangeRecordList = new ArrayList<>();
    private List<ComHangeRecordEntity> corporateHangeRecordList = new ArrayList<>();

    public IPickTaskListContract.Presenter presenter;

    /**
     * Reads the two lists on every call, so it reports zero pages until processLogic fills them.
     */
    FragmentPagerAdapter mAapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabtitle.get(position);
        }

    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_task_list);

        mTitle = findViewById(R.id.tv_header_title);
        mBack = findViewById(R.id.iv_header_back);
        mWaveCount = findViewById(R.id.tv_wave_count);
        mSuspendCount =  findViewById(R.id.tv_suspend_count);
        mCodeInput = findViewById(R.id.etxt_gs_code);
        mScanBtn = findViewById(R.id.imgBtnScan);
        mRefresh = findViewById(R.id.iv_header_reflash);

        mHintDialog = new MsgShowDialog(this);

        tabLayout = findViewById(R.id.tl_task_list_tab);
        viewPager = findViewById(R.id.vp_task_list_page);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);

        // Only an enter key that passes the Common.isFastClick throttle sends the trimmed text.
        // Returning true consumes every editor action, including ones that are ignored.
        mCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (isKeyEventEnter(i, keyEvent) && Common.isFastClick()) {
                    code = mCodeInput.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(PickTaskListActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        presenter = getPresenter();
        mTitle.setText(R.string.select_wave);
        mCodeInput.setHint(R.string.wave_send_hint);

        //加载TABLAYOUT
        tabtitle.add("单任务拣货");
        tabtitle.add("协同拣货");

        fragments.add(PickSingleTaskFragment.newInstance());
        fragments.add(PickCorporateTaskFragment.newInstance());

        for (String tab : tabtitle) {
            tabLayout.addTab(tabLayout.newTab().setText(tab));
        }

        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the titles
        // shown come from tabtitle through mAapter.
        viewPager.setAdapter(mAapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(this);

        //校验是否有挂起的单据
        presenter.checkHasPickHang();

        // The tab strip is shown with the list. The refresh button gets its click listener
        // only when the list is shown.
        if (Common.getSystemConfigData().isNotshowwavelist()) {
            // The config can hide the lists, leaving only the barcode input. In that case the
            // refresh button keeps its layout visibility and gets no listener.
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.VISIBLE);
            mRefresh.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_reflash:
                // Refreshes both the counter and the tab that is currently selected.
                presenter.getTaskCount();
                refreshTaskList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step when the user taps a tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Describe: 检测条码
     *
     */
    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Any open dialog fragment is closed first. An empty code stops after being stored, and
        // code must not be null because equals is called on it. The barcode goes as the third
        // argument, with empty task id and type.
        super.closeDialogFragment();
        this.code = code;
        if (this.code.equals("")) {
            return;
        }
        mCodeInput.setText(code);
        presenter.getTaskDetails("", "", code, false);
    }

    @Override
    public void showTaskCount(int taskCount) {
        // The count is turned into text; for example 12 shows "12".
        mWaveCount.setText(taskCount + "");
    }

    @Override
    public void showSingleTaskList(List<StockoutItemEntity> entities) {
        //设置数据
        ((PickSingleTaskFragment) fragments.get(0)).loadSingleTaskList(entities);
    }

    @Override
    public void showCorporateTaskList(List<StockoutItemEntity> entities, boolean isRefresh) {
        //设置数据
        ((PickCorporateTaskFragment) fragments.get(1)).loadCorporateTaskList(entities);
        // A refresh of the collaborative list also switches the pager to that tab.
        if (isRefresh)
            viewPager.setCurrentItem(1);
    }

    @Override
    public void showHangeListFromDb(List<ComHangeRecordEntity> singleList, List<ComHangeRecordEntity> corporateList) {
        // Both lists are cleared before filling, so a null argument leaves that list empty. For
        // example, 2 single and 1 collaborative record make the badge read "3".
        singleHangeRecordList.clear();
        corporateHangeRecordList.clear();
        if (singleList != null)
            singleHangeRecordList.addAll(singleList);
        if (corporateList != null)
            corporateHangeRecordList.addAll(corporateList);

        mSuspendCount.setText((singleHangeRecordList.size() + corporateHangeRecordList.size()) + "");
    }

    @Override
    public void clearTextInput() {
        mCodeInput.setText("");
        mCodeInput.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched again each time the screen returns to the foreground, for example
        // after a task page closes.
        presenter.getTaskCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the dialog here makes showLoadHangDialog and showTaskStatusDialog build a new
        // one on the next call.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    //fragment与activity交互
    private void refreshTaskList() {
        // The fragment is chosen by the selected tab position and its runtime type. A page of any
        // other type is not refreshed.
        if (fragments.get(tabLayout.getSelectedTabPosition()) instanceof PickSingleTaskFragment)
            ((PickSingleTaskFragment) fragments.get(tabLayout.getSelectedTabPosition())).refresh();
        else if (fragments.get(tabLayout.getSelectedTabPosition()) instanceof PickCorporateTaskFragment)
            ((PickCorporateTaskFragment) fragments.get(tabLayout.getSelectedTabPosition())).refresh();
    }

    @Override
    public IPickTaskListContract.Presenter getPresenter() {
        // processLogic and every presenter call share this single instance.
        if (presenter == null) {
            presenter = new PickTaskListPresenter(this);
        }

        return presenter;
    }

    @Override
    public void setLoadingIndicator(boolean isplay) {
        if (isplay)
            showLoadingDialog("正在加载");
        else
            hiddenLoadingDialog();
    }

    @Override
    public void setSwipeLoadLoadingStatus(boolean isplay, TaskTypeEnum tasktype) {
        // Only the fragment matching tasktype is updated; any other enum value does nothing.
        if (tasktype == TaskTypeEnum.SingleTaskPick)
            ((PickSingleTaskFragment) fragments.get(0)).setSingleSwipeLoadStatus(isplay);
        else if (tasktype == TaskTypeEnum.CorporateTaskPick)
            ((PickCorporateTaskFragment) fragments.get(1)).setCorporateSwipeLoadStatus(isplay);
    }

    @Override
    public void abondonWaveDialog(String title, String errorMsg, String abondonTips) {
        // A dialog already shown is dismissed, and the same instance is reused with new texts. A
        // new one is built only on first use.
        if (abandonedDialog != null)
            abandonedDialog.dismiss();
        if (abandonedDialog == null)
            abandonedDialog = new AbandonedDialog(PickTaskListActivity.this);

        abandonedDialog.setTitle(title);
        abandonedDialog.setmAbandonedtips(abondonTips);
        abandonedDialog.setErrorMsg(errorMsg);
        // Confirm has no action, so the dialog only informs.
        abandonedDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {

            }
        });
        abandonedDialog.show();
    }

    @Override
    public void goToTaskProcessPage(PickDetailEntity pickDetailEntity) {
        // Pick type 0 opens the collect page or the single page, depending on the login's
        // isCollectPickBatch flag. Type 1 opens the route page. Any other value opens nothing.
        switch (pickDetailEntity.getPickType()) {
            case 0:
                Class<?> cls = Common.getLoginInfo().isCollectPickBatch()
                        ? TaskCollectActivity.class : TaskSingleActivity.class;
                waveStart(cls, pickDetailEntity);
                break;
            case 1:
                waveStart(TaskRouteActivity.class, pickDetailEntity);
                break;
        }
    }

    @Override
    public void showAlertMessageDialog(String title, String message) {
        showMsgDialog(title, message);
    }

    /**
     * The detail travels through DataTransferHolder under "wavedetail", not as an intent extra.
     * "ishang" false marks a fresh task, unlike turnToPickDetailPage. This screen stays open
     * underneath.
     */
    private void waveStart(Class<?> cls, PickDetailEntity pickDetailEntity) {
        Intent taskSelect = new Intent(PickTaskListActivity.this, cls);
        DataTransferHolder.getInstance().setData("wavedetail", pickDetailEntity);
        taskSelect.putExtra("ishang", false);
        startActivity(taskSelect);
    }

    @Override
    public void showLoadHangDialog(ComHangeRecordEntity entity) {
        if (null != mHintDialog && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (null == mHintDialog) {
            mHintDialog = new MsgShowDialog(PickTaskListActivity.this);
        }

        mHintDialog.setMsgDilogInfo("当前拣货有挂起任务是否加载？", false, "确认", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnIndex) {
                // Custom1 resumes the suspended task by checking its status. Custom2 closes this
                // screen. Any other button only triggers no action.
                if (btnIndex.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex())
                    presenter.checkPickWaveTaskStatus(entity);
                else if (btnIndex.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex())
                    finish();
            }
        });
        mHintDialog.show();
    }

    @Override
    public void showTaskStatusDialog(String statusMsg) {
        if (null != mHintDialog && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (null == mHintDialog) {
            mHintDialog = new MsgShowDialog(PickTaskListActivity.this);
        }

        mHintDialog.setMsgDilogInfo(statusMsg, true, "确认");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum btnIndex) {
                // Every button closes the screen, so a status message ends the visit.
                finish();
            }
        });
        mHintDialog.show();
    }

    @Override
    public void turnToPickDetailPage(int intTaskType) {
        //判断启动哪个拣货页面
        Intent taskSelect = null;
        // MULTPICK opens the route page. SINGPICK opens the collect or single page, chosen the
        // same way as in goToTaskProcessPage. Any other type returns without navigating or
        // finishing. On success the screen finishes, so back does not return here.
        if (intTaskType == HangeTypeEnum.MULTPICK.getIndex())
            taskSelect = new Intent(PickTaskListActivity.this, TaskRouteActivity.class);
        else if (intTaskType == HangeTypeEnum.SINGPICK.getIndex()) {
            Class<?> cls = Common.getLoginInfo().isCollectPickBatch() ? TaskCollectActivity.class : TaskSingleActivity.class;
            taskSelect = new Intent(PickTaskListActivity.this, cls);
        }
        if (taskSelect == null)
            return;
        taskSelect.putExtra("ishang", true);
        startActivity(taskSelect);
        finish();
    }

    @Override
    public void onRefreshTask(TaskTypeEnum tasktype) {
        // Refreshing either list also updates the task counter.
        presenter.getTaskCount();
        presenter.refreshTaskList(tasktype);
    }

    @Override
    public void onLoadTask(TaskTypeEnum tasktype) {
        presenter.loadMoreTaskList(tasktype);
    }

    @Override
    public void itemClick(String label, String type, int position, TaskTypeEnum itemType) {
        // Single-task clicks go straight to clickItem. A collaborative row that has a matching
        // suspended record is blocked when its status is 4 and its executor name is set and
        // differs from the logged-in account. The block shows a dialog and plays the fail sound.
        if (itemType == TaskTypeEnum.SingleTaskPick) {
            clickItem(singleHangeRecordList, label, type, position);
        } else {
            // The row is read for every collaborative click, so position must be valid in the
            // fragment's list even when no suspended record applies.
            StockoutItemEntity stockoutbean = ((PickCorporateTaskFragment) (fragments.get(1))).getCorporateList().get(position);
            String etypename = stockoutbean.getExecuteEtypeName();
            if (corporateHangeRecordList.size() > 0 && position < corporateHangeRecordList.size()) {
                if (stockoutbean.getPickStatus() == 4 && !TextUtils.isEmpty(etypename) && !etypename.equals(Common.getLoginInfo().getAccount())) {
                    abondonWaveDialog("波次拣货", "任务已领取,内容:领取人" + etypename, "确定");
                    MyApplication.getInstance().playFailSound();
                    return;
                }
            }
            clickItem(corporateHangeRecordList, label, type, position);
        }
    }

    public void clickItem(List<ComHangeRecordEntity> list, String label, String type, int position) {
        // A position inside the suspended list resumes that record; any other position loads
        // details by label and type. For example, with 2 records, position 1 resumes list.get(1),
        // and position 2 calls getTaskDetails.
        if (list.size() > 0 && position < list.size()) {
            ComHangeRecordEntity entity = list.get(position);
            presenter.checkPickWaveTaskStatus(entity);
        } else {
            presenter.getTaskDetails(label, type, "", false);
        }
    }

    @Override
    public void deleteHangDataBySearchWaveId(String guid) {
        // The single list is searched first, then the collaborative one. Only the stored record is
        // deleted; the in-memory lists and the badge are not changed here.
        if (!TextUtils.isEmpty(guid)) {
            ComHangeRecordEntity entity = getRecordEntityByWavaId(guid, singleHangeRecordList, 0);
            if (null == entity) {
                entity = getRecordEntityByWavaId(guid, corporateHangeRecordList, 1);
            }
            if (entity != null)
                ComHangDataSaveHelper.deleteHangData(entity);
        }
    }

    /**
     * The first list.size() rows of the fragment list are compared by id with guid, and a match at
     * row i returns hang record i. A hangrecordtype of 0 selects the single fragment; any other
     * value selects the collaborative one. The fragment list needs at least list.size() rows, or
     * subList throws IndexOutOfBoundsException.
     */
    public ComHangeRecordEntity getRecordEntityByWavaId(String guid, List<ComHangeRecordEntity> list, int hangrecordtype) {
        if (list.size() > 0) {
            List<StockoutItemEntity> lstsubt;
            if (hangrecordtype == 0)
                lstsubt = ((PickSingleTaskFragment) fragments.get(0)).getSingleTaskList().subList(0, list.size());
            else
                lstsubt = ((PickCorporateTaskFragment) fragments.get(1)).getCorporateList().subList(0, list.size());
            for (int i = 0; i < lstsubt.size(); i++) {
                if (lstsubt.get(i).getId().equals(guid)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

}
