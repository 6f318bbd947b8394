/*
 * Runs the cell-picking screen: a barcode field, a camera scan button and a two-tab pager holding
 * the to-pick and picked fragments, with decisions delegated to the presenter. processLogic builds
 * the tabs and fragments, then loads the shelf named by the "shelfid" extra, but only when
 * DataTransferHolder also holds a "shelfList" entry. Keyboard-entered codes go through
 * sendBarcodeHandleRequest to queryGood, while fragment taps, check toggles and submit go straight
 * to the presenter, which updates the screen through the View methods. Batch entry is a round
 * trip: turnToBatchPage opens PickTaskBatchActivity with the data as JSON, and a result code of 1
 * hands the "ptypebatch" entry to combineCellBatchData. Drafts are stored under the MULTPICK key
 * from the presenter's snapshot.
 */
package com.nordenia.clouderpwms.activity.refactor.picktask.taskmass;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskbatch.PickTaskBatchActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.fragment.TaskMassPickedFragment;
import com.nordenia.clouderpwms.activity.refactor.picktask.taskmass.fragment.TaskMassProcessFragment;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//格子拣货-熟手
public class TaskMassActivity extends BaseActivity implements ITaskMassContract.View, TaskMassProcessFragment.onItemClickListener,IDraftActivity<PickHangeRecordEntity> {
    private ImageView mBack;
    private TextView mTitle;
    private EditText mGoodScan;
    private ImageButton mCameraScan;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private List<String> mTabTitles;
    /**
     * Assigned once in processLogic; until then getPresenter builds a fresh TaskMassPresenter on
     * every call, so later code must use this field to reach the same instance.
     */
    private ITaskMassContract.Presenter mPresenter;
    /**
     * Both fragment references can be replaced by the adapter's instantiateItem, so they point at
     * the instances the fragment manager actually shows.
     */
    private TaskMassProcessFragment massProcessFragment;
    private TaskMassPickedFragment massPickedFragment;
    /**
     * Built on first use and reused; each showInputDialog call resets its title, hint and confirm
     * callback.
     */
    private CommonCreateInputDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mass_pick);
        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);
        mGoodScan = getViewById(R.id.etxt_gs_code);
        mCameraScan = (ImageButton) getViewById(R.id.imgBtnScan);
        mTabLayout = getViewById(R.id.mass_pick_tabs);
        mViewPager = getViewById(R.id.mass_pick_page);
        mTabTitles = new ArrayList<String>();
        mFragments = new ArrayList<Fragment>();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mCameraScan.setOnClickListener(this);

        mGoodScan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes every editor action, including ones that are not Enter;
                // only Enter triggers a lookup.
                if (isKeyEventEnter(i, keyEvent)) {
                    // The inherited code field is set here and again inside
                    // sendBarcodeHandleRequest.
                    code = StringUtils.getStringValue(mGoodScan);
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(TaskMassActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        // Only checked for null below; the list's contents are not read in this class.
        List data = (List) DataTransferHolder.getInstance().getData("shelfList");
        mTitle.setText("格子拣货(熟手)");
        mGoodScan.setHint("请输入商品条码");
        mTabTitles.add("待拣货位");
        mTabTitles.add("已拣货位");
        massProcessFragment = new TaskMassProcessFragment();
        massPickedFragment = new TaskMassPickedFragment();
        massProcessFragment.setOnItemClickListener(this);
        mFragments.add(massProcessFragment);
        mFragments.add(massPickedFragment);
        // setupWithViewPager then rebuilds the tabs from the adapter's getPageTitle, which reads
        // the same titles, so the labels stay the same.
        for (String tabTitle : mTabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tabTitle));
        }
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Posting defers the margin change until after the tab strip's pending layout pass.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });
        // The shelf loads only when both the holder entry and the intent extra are present;
        // otherwise a message dialog reports the missing shelf data and no lists are filled.
        if (data != null && getIntent().getStringExtra("shelfid") != null) {
            mPresenter.initShelfInfo(getIntent().getStringExtra("shelfid"));
        } else
            showMsgDialog("货位信息为空");

    }

    FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            if (fragment instanceof TaskMassProcessFragment) {
                massProcessFragment = (TaskMassProcessFragment) fragment;
            } else if (fragment instanceof TaskMassPickedFragment) {
                massPickedFragment = (TaskMassPickedFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, from the two fragments added in processLogic.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mTabTitles.get(position);
        }
    };

    @Override
    public void onClick(View v) {
        // The header arrow and the hardware back key (onBackPressed) both go through backhandle
        // rather than finishing directly.
        switch (v.getId()) {
            case R.id.iv_header_back:
                mPresenter.backhandle();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;

        }
    }

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        // The dialog fragment is closed and code is updated before the empty check. An empty scan
        // therefore still dismisses the dialog and overwrites code, but then only plays the fail
        // sound.
        super.sendBarcodeHandleRequest(barcode);
        closeDialogFragment();
        code = barcode;
        if (TextUtils.isEmpty(barcode)) {
            MyApplication.getInstance().playFailSound();
            return;
        }
        if (!StringUtils.getStringValue(mGoodScan).equals(""))
            mGoodScan.setText("");
        mGoodScan.setText(barcode);
        mPresenter.queryGood(barcode);
    }

    @Override
    public void onCellClick(int target, int position) {
        // The fragment's target index is passed to the presenter as the section.
        mPresenter.inputCellCount(target, position);
    }

    @Override
    public void onHeaderClick(int position) {
        mPresenter.inputHeaderCount(position);
    }

    @Override
    public void onCheck(boolean isChecked,int position) {
        // The presenter takes the position first, so the arguments are swapped from the listener's
        // order.
        mPresenter.onCheckSelect(position,isChecked);
    }

    @Override
    public void submit() {
        mPresenter.submit();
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
        mPresenter.backhandle();
    }

    @Override
    public ITaskMassContract.Presenter getPresenter() {
        // Returns a new presenter each time until processLogic stores one in mPresenter.
        return mPresenter != null ? mPresenter : new TaskMassPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中");
        } else
            hiddenLoadingDialog();
    }

    /**
     * Reaches TabLayout's private mTabStrip field by reflection and gives every tab view an
     * equal-weight width with the given side margins. Each tab, and the indicator drawn under it,
     * is then narrower than the tab's share of the strip.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Dip values become pixels through the system display metrics, and the cast truncates:
        // 50dip at density 1.5 gives 75px, while at density 1.33 it gives 66.5, stored as 66.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly: with two tabs, each gets half
            // the width before margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void initGoodList(List<PickDetailReturnEntity> toPickGoodsList, List<PickDetailReturnEntity> pickedGoodsList, boolean isAllPicked) {
        // Writes through the fragment fields, which the adapter keeps pointing at the displayed
        // instances.
        massProcessFragment.setGoodsList(toPickGoodsList);
        massPickedFragment.setGoodList(pickedGoodsList);
        // Opens on the picked tab when nothing is left to pick, otherwise on the to-pick tab.
        if (isAllPicked)
            mTabLayout.getTabAt(1).select();
        else
            mTabLayout.getTabAt(0).select();
    }

    @Override
    public void showShelfGoodList(List<PickDetailReturnEntity> toPickGoodsList, List<PickDetailReturnEntity> pickedGoodsList) {
        // An empty to-pick list jumps to the picked tab; a non-empty list leaves the current tab
        // as it is.
        if (toPickGoodsList.size() == 0)
            mTabLayout.getTabAt(1).select();
        massProcessFragment.notifyChangeData(toPickGoodsList);
        massPickedFragment.notifyChangeData(pickedGoodsList);
    }

    @Override
    public void clearEditText() {
        mGoodScan.requestFocus();
        mGoodScan.setText("");
    }

    @Override
    public void showMsgDialog(String msg) {
        showMsgDialog("", msg);
    }

    @Override
    public void showInputDialog(String title, String hint, final int section, final int position, final int type) {
        if (mDialog == null)
            mDialog = new CommonCreateInputDialog(this, false);
        mDialog.setTitleAndHint(title, hint);
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String count) {
                // isDigitsOnly is true for an empty string, hence the extra isEmpty check. Input
                // such as "1.5" or "-2" fails because '.' and '-' are not digits, and the dialog
                // then stays open with nothing sent.
                if (TextUtils.isDigitsOnly(count) && !count.isEmpty()) {
                    // Type 0 means a header count, and position is not passed on.
                    if (type == 0)
                        mPresenter.inputHeaderCountOperate(section, count);
                    else
                        mPresenter.inputCountOperate(section, position, count);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    @Override
    public void backShelfListPage() {
        // Result code 1 is what the calling page receives, and the animation pair set right after
        // finish plays on exit.
        setResult(1, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity data) {
        Intent intent = new Intent(this, PickTaskBatchActivity.class);
        // The page data travels as a JSON string under "initdata", with request code 1.
        intent.putExtra("initdata", JSON.toJSONString(data));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the batch data comes back through DataTransferHolder's
        // "ptypebatch" entry, not through the returned Intent.
        if (resultCode == 1) {
            PTypeBatchPageEntity entity = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.combineCellBatchData(entity);
        }
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.MULTPICK;
    }

    @Override
    public PickHangeRecordEntity getNeedToSaveDraftData() {
        // The draft saved for this screen is whatever snapshot the presenter builds at the time of
        // the call.
        return mPresenter.getHangDraftData();
    }

    @Override
    public boolean autoLoadDraftData() {
        return false;
    }

    @Override
    public void setDraftData(PickHangeRecordEntity draftData) {

    }
}
