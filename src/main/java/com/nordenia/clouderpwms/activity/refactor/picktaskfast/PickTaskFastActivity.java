/*
 * Screen for fast wave picking. It takes a scanned or typed barcode and passes it to the
 * presenter, and it hosts the single-task and corporate task lists as two pages of a ViewPager.
 * The presenter answers through the View contract methods, which fill the fragment lists, update
 * the counts and open dialogs. The fragments call back through PickTaskRefershListener to refresh,
 * load more or open an item. processLogic reads views that initView binds, so initView must run
 * first.
 */
package com.nordenia.clouderpwms.activity.refactor.picktaskfast;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.SendGoodsDialog;

import java.util.ArrayList;
import java.util.List;

public class PickTaskFastActivity extends BaseActivity implements IPickTaskFastContract.View, TabLayout.OnTabSelectedListener, PickTaskRefershListener {

    private TextView mTitle, mWaveCount, tvSuspendCount;
    private ImageView mBack, mRefresh;
    private EditText mCodeInput;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    //保存tab的标题
    private List<String> tabtitle = new ArrayList<>();
    //保存fragment对象
    private List<Fragment> fragments = new ArrayList<>();
    public IPickTaskFastContract.Presenter presenter;
    private ImageButton mScanBtn;
    private MsgShowDialog mHintDialog;
    private SendGoodsDialog mSendConfirm;
    /**
     * One AbandonedDialog instance is shared by abondonWaveDialog and showRoutePlanFailDialog, and
     * each call overwrites its title, texts and callback.
     */
    private AbandonedDialog abandonedDialog;

    /**
     * The adapter reads the fragments and tabtitle lists directly, so both lists must keep the
     * same size and the same order for each page to get its title.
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
        mCodeInput = findViewById(R.id.etxt_gs_code);
        mScanBtn = findViewById(R.id.imgBtnScan);
        mRefresh = findViewById(R.id.iv_header_reflash);
        mHintDialog = new MsgShowDialog(this);
        tabLayout = findViewById(R.id.tl_task_list_tab);
        viewPager = findViewById(R.id.vp_task_list_page);
        tvSuspendCount = findViewById(R.id.tv_suspend_count);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        mCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only when Enter was pressed and the fast-click guard passes. It returns
                // true in every case, so the field consumes every editor action.
                if (isKeyEventEnter(actionId, event) && Common.isFastClick()) {
                    code = mCodeInput.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    //关闭虚拟键盘
                    KeyboardUtil.closeKeyboard(PickTaskFastActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        presenter = getPresenter();
        mTitle.setText(R.string.pick_wave_fast);
        mCodeInput.setHint(R.string.wave_send_hint);
        // Titles and fragments are added as pairs. Index 0 is the single-task page and index 1 is
        // the corporate page. showSingleTaskList, showCorporateTaskList and
        // setSwipeLoadLoadingStatus cast by these fixed indexes, so this order must not change.
        tabtitle.add("单任务拣货");
        tabtitle.add("协同拣货");
        fragments.add(PickFastSingleTaskFragment.newInstance());
        fragments.add(PickFastCorporateTaskFragment.newInstance());
        for (String title : tabtitle) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        viewPager.setAdapter(mAapter);
        tabLayout.setupWithViewPager(viewPager);// 将TabLayout和ViewPager关联起来
        // Selecting a tab moves the pager to the same position through onTabSelected.
        tabLayout.setOnTabSelectedListener(this);
        // When the config hides the wave list, the tabs and pager are hidden and the refresh
        // button gets no click listener. Refreshing from the header then only works while the list
        // is shown.
        if (Common.getSystemConfigData().isNotshowwavelist()) {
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
            // 返回
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.imgBtnScan://扫码
                StartCameraScan();
                break;
            case R.id.iv_header_reflash://刷新
                // Refresh reloads the task count and then only the list on the currently selected
                // tab.
                presenter.getTaskCount();
                refreshTaskList();
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Closes any open dialog fragment first. An empty code stops there. Otherwise the code is
     * echoed into the input, and the presenter looks it up with empty stockout and area numbers,
     * so the lookup goes by barcode alone. itemClick does the reverse.
     */
    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.closeDialogFragment();
        this.code = code;
        if (code.equals("")) {
            return;
        }
        mCodeInput.setText(code);
        presenter.getTaskDetails("", "", code, false);
    }

    @Override
    public void showTaskCount(int count) {
        mWaveCount.setText("" + count);
    }

    @Override
    public void showSingleTaskList(List<StockoutItemEntity> data) {
        PickFastSingleTaskFragment pickFastSingleTaskFragment = (PickFastSingleTaskFragment) fragments.get(0);
        pickFastSingleTaskFragment.loadSingleTaskList(data);
    }

    @Override
    public void showCorporateTaskList(List<StockoutItemEntity> data, boolean intentToCorporateTab) {
        PickFastCorporateTaskFragment pickFastCorporateTaskFragment = (PickFastCorporateTaskFragment) fragments.get(1);
        pickFastCorporateTaskFragment.loadCorporateTaskList(data);
        // The suspended-data count is recalculated each time the corporate list is loaded.
        calHangDataSize();

        // The pager switches to the corporate page only when the presenter asks for it.
        if (intentToCorporateTab)
            viewPager.setCurrentItem(1);
    }

    /**
     * Shows how many suspended entries the storage helper holds. A null or empty list shows "0",
     * and a list of 3 entries shows "3".
     */
    public void calHangDataSize(){
        // 显示挂起数据数量
        List hangDataList = ComHangDataSaveHelper.getHangeDataList();
        if (hangDataList != null && hangDataList.size() != 0) {
            tvSuspendCount.setText(hangDataList.size() + "");
        } else {
            tvSuspendCount.setText("0");
        }
    }

    @Override
    public void clearTextInput() {
        mCodeInput.setText("");
        mCodeInput.requestFocus();
    }

    /**
     * Reloads the task count each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getTaskCount();
    }

    /**
     * Dismisses the hint dialog created in initView and clears the field whenever the screen
     * pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }

    /**
     * 刷新当前列表
     */
    private void refreshTaskList() {
        // Looks up the fragment at the selected tab's position and checks its type before calling
        // its own refresh method.
        if (fragments.get(tabLayout.getSelectedTabPosition()) instanceof PickFastSingleTaskFragment) {
            ((PickFastSingleTaskFragment) fragments.get(tabLayout.getSelectedTabPosition())).refresh();
        } else if (fragments.get(tabLayout.getSelectedTabPosition()) instanceof PickFastCorporateTaskFragment) {
            ((PickFastCorporateTaskFragment) fragments.get(tabLayout.getSelectedTabPosition())).refresh();
        }
    }

    /**
     * Returns the stored presenter if there is one, otherwise a new one bound to this view.
     * processLogic saves the result into the field, so later calls reuse that instance.
     */
    @Override
    public IPickTaskFastContract.Presenter getPresenter() {
        if (presenter != null) {
            return presenter;
        }
        return new PickTaskFastPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        if (loading) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * The task type chooses which fragment's swipe indicator is toggled. Any other enum value
     * changes nothing.
     */
    @Override
    public void setSwipeLoadLoadingStatus(boolean loading, TaskTypeEnum type) {
        if (type == TaskTypeEnum.SingleTaskPick) {
            PickFastSingleTaskFragment pickFastSingleTaskFragment = (PickFastSingleTaskFragment) fragments.get(0);
            pickFastSingleTaskFragment.setSingleSwipeLoadStatus(loading);
        } else if (type == TaskTypeEnum.CorporateTaskPick) {
            PickFastCorporateTaskFragment pickFastCorporateTaskFragment = (PickFastCorporateTaskFragment) fragments.get(1);
            pickFastCorporateTaskFragment.setCorporateSwipeLoadStatus(loading);
        }
    }

    /**
     * Dismisses the dialog if it exists, then reuses the shared instance. The confirm callback set
     * here is empty, and it replaces the one showRoutePlanFailDialog may have set.
     */
    @Override
    public void abondonWaveDialog(String title, String errormsg, String tips) {
        if (abandonedDialog != null) {
            abandonedDialog.dismiss();
        }
        if (abandonedDialog == null) {
            abandonedDialog = new AbandonedDialog(this);
        }
        abandonedDialog.setTitle(title);
        abandonedDialog.setmAbandonedtips(tips);
        abandonedDialog.setErrorMsg(errormsg);
        abandonedDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
            }
        });
        abandonedDialog.show();
    }

    /**
     * The dialog and its title are created only once. The content and callbacks are reset on every
     * call, so they always act on the latest orderdetail. For example, pick number W1 shows
     * "当前波次号W1" followed by the finish text. Confirm finishes that task, and cancel cancels the
     * wave.
     */
    @Override
    public void goToTaskProcessPage(PickDetailEntity orderdetail) {
        if (mSendConfirm == null) {
            mSendConfirm = new SendGoodsDialog(this);
            mSendConfirm.setTitle(getResources().getString(R.string.pick_wave_fast));
        }
        mSendConfirm.setContent("当前波次号" + orderdetail.getPickNumber() + getResources().getString(R.string.finish_pick_task));
        mSendConfirm.setCommonCallBack(new SendGoodsDialog.commonCallback() {
            @Override
            public void confirm() {
                presenter.finishPickTask(orderdetail);
            }

            @Override
            public void cancel() {
                presenter.cancelWave();
            }
        });
        mSendConfirm.show();
    }

    @Override
    public void showAlertMessageDialog(String title, String msg) {
        showMsgDialog(title, msg);
    }

    /**
     * Fragment pull-to-refresh and load-more requests are passed to the presenter together with
     * their task type.
     */
    @Override
    public void onRefreshTask(TaskTypeEnum taskTypeEnum) {
        presenter.refreshTaskList(taskTypeEnum);
    }

    @Override
    public void onLoadTask(TaskTypeEnum taskTypeEnum) {
        presenter.loadMoreTaskList(taskTypeEnum);
    }

    /**
     * Opens a task by stockout and area number with an empty barcode, the reverse of
     * sendBarcodeHandleRequest.
     */
    @Override
    public void itemClick(String stockoutNo, String areaNo) {
        presenter.getTaskDetails(stockoutNo, areaNo, "", false);
    }

    /**
     * Uses the same shared dialog as abondonWaveDialog but does not dismiss it first. Its confirm
     * callback cancels the wave.
     */
    @Override
    public void showRoutePlanFailDialog(String title, String errormsg, String tips) {
        if (abandonedDialog == null) {
            abandonedDialog = new AbandonedDialog(this);
        }
        abandonedDialog.setTitle(title);
        abandonedDialog.setmAbandonedtips(tips);
        abandonedDialog.setErrorMsg(errormsg);
        abandonedDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {
                presenter.cancelWave();
            }
        });
        abandonedDialog.show();
    }

    @Override
    public void showErrorMsgDialog(String msg) {
        showMsgDialog("", msg);
    }

    /**
     * The task count is always reloaded. The lists are refreshed only when the wave list is
     * visible, because the pager is hidden otherwise.
     */
    @Override
    public void refreshList() {
        presenter.getTaskCount();
        if (!Common.getSystemConfigData().isNotshowwavelist()) {
            refreshTaskList();
        }
    }
}
