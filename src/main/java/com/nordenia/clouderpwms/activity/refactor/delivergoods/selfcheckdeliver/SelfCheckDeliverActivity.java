/*
 * Runs the self-check delivery screen: a ViewPager with two tabs, delivery info and order list,
 * above a scan box and two submit buttons. A typed or scanned freight or order number goes to the
 * presenter's getDeliverBillForCheck, and the presenter answers through the View methods here,
 * which forward the data to the two fragments. The fragments report taps and deletions through the
 * listener interfaces this class implements, and those calls are passed on to the presenter. The
 * fragment fields must point at the attached fragments, so the pager adapter rewrites them
 * whenever it instantiates a page.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.blueprinter.printTemplate.BluePrintDataEntity;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.fragment.OrderListFragment;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.fragment.SelfCheckDeliverFragment;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.printer.blueprinter.BluePrintActivity;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SelfCheckDeliverActivity extends BaseActivity implements ISelfCheckDeliverContract.View, SelfCheckDeliverFragment.deliverClickListener, OrderListFragment.changOrderDataDelegate {
    private List<Fragment> fragments;
    private List<String> listTitles;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EditText mScanCode;
    private ImageButton mCamera;
    private ImageView mBack;
    private TextView mTitle,mSubmitOrders,mSubmitByPrint;
    /**
     * Created once in initView and used by every listener and callback afterwards.
     */
    private ISelfCheckDeliverContract.Presenter mPresenter;
    /**
     * Set in processLogic and then replaced by the adapter with the instance the fragment manager
     * actually attaches; every View callback forwards to one of these two fields.
     */
    SelfCheckDeliverFragment deliverFragment;
    OrderListFragment orderListFragment;



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_self_check_deliver);
        mTabLayout = (TabLayout) getViewById(R.id.self_check_tabs);
        mViewPager = (ViewPager) getViewById(R.id.self_check_page);
        mPresenter = getPresenter();
        mScanCode = getViewById(R.id.iv_check_search);
        mCamera = getViewById(R.id.imgBtnScan);
        mBack = getViewById(R.id.iv_header_back);
        mSubmitOrders = getViewById(R.id.tv_sava_submit);
        mSubmitByPrint = getViewById(R.id.tv_sava_submit_print);
        mTitle = getViewById(R.id.tv_header_title);

    }



    @Override
    protected void setListener() {
        mCamera.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSubmitOrders.setOnClickListener(this);
        mSubmitByPrint.setOnClickListener(this);
        mScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    // Trims the text so surrounding spaces from a scanner or the keyboard never
                    // reach the lookup.
                    code = mScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(SelfCheckDeliverActivity.this);


                }
                // Returns true for every editor action, so the event is consumed even when it is
                // not an enter key.
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("自发复核出库");
        mScanCode.setHint("请输入或扫描物流单号/订单编号");
        listTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        listTitles.add("配送信息");
        listTitles.add("订单列表");
        // The activity registers itself as listener on both fragments, so their clicks and
        // deletions come back here.
        deliverFragment = new SelfCheckDeliverFragment();
        deliverFragment.setDispatchClickListener(this);
        orderListFragment = new OrderListFragment();
        orderListFragment.setOrderListDelegate(this);
        fragments.add(deliverFragment);
        fragments.add(orderListFragment);

        for (int i = 0; i < listTitles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(listTitles.get(i)));
        }
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the titles
        // shown come from listTitles through the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // Queued with post so the indicator adjustment runs after this method has returned and the
        // tab views exist.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });

    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        // Stores the code in the inherited field, shows it in the scan box, then asks the
        // presenter to look up the delivery bill for it.
        this.code = code;
        if (!mScanCode.equals("")) {
            mScanCode.setText("");
        }
        mScanCode.setText(code);
        mPresenter.getDeliverBillForCheck(code);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_sava_submit:
                // When getSubmitData returns null, nothing is sent; the fragment is asked twice,
                // once for the check and once for the data passed on.
                if(deliverFragment.getSubmitData()!=null){
                    mPresenter.submitOrders(deliverFragment.getSubmitData(), SelfCheckSubEnum.SUB);
                }
                break;
            case R.id.tv_sava_submit_print:
                if(deliverFragment.getSubmitData()!=null){
                    // SUBPRINT, unlike SUB on the plain submit button, marks the request as the
                    // submit-and-print action.
                    mPresenter.submitOrders(deliverFragment.getSubmitData(), SelfCheckSubEnum.SUBPRINT);
                }

                break;
            default:
                break;
        }


    }

    /**
     * getCount and getPageTitle read the same positions from fragments and listTitles, so both
     * lists must stay the same length and order.
     */
    FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a configuration change, the fragment manager returns the fragment it restored
            // for this position instead of the one from getItem. The list and the two fields are
            // therefore updated to the instance really shown; without this, View callbacks would
            // reach a detached fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof SelfCheckDeliverFragment) {
                deliverFragment = (SelfCheckDeliverFragment) fragment;
            } else if (fragment instanceof OrderListFragment) {
                orderListFragment = (OrderListFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return listTitles.get(position);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the print screen, so the default batch
        // number and checker are requested each time the screen is shown.
        mPresenter.doCheckBatchNumber(SelfCheckSubEnum.DEFAULTBATCH);
        mPresenter.defaultCheckPeople();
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
        // super.onBackPressed is not called; the activity simply finishes.
        finish();
    }

    @Override
    public ISelfCheckDeliverContract.Presenter getPresenter() {
        // Builds a new presenter on each call, so the screen keeps the one stored in initView
        // rather than calling this again.
        return new SelfCheckDeliverPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载数据中...");
        } else {
            hiddenLoadingDialog();
        }

    }


    /**
     * Reads the TabLayout's private mTabStrip field by reflection and gives each tab view zero
     * width, weight 1 and the given left and right margins. The tabs then share the width equally,
     * and the indicator under each one is narrowed by the margins. Dip values are converted with
     * the system display metrics: 50 dip at density 2.0 becomes 100 px per side.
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

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that only the margins decide the gap around each tab.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void setCheckBatchNumber(String checkBatchNumber) {
        // This and the callbacks below forward to deliverFragment or orderListFragment, so
        // presenter responses need those fields to be set.
        deliverFragment.setBatchNum(checkBatchNumber);
    }

    @Override
    public void showCheckPopwindow(String[] data) {
        deliverFragment.showCheckPopwindow(data);
    }

    @Override
    public void showCheckPeople(String sName) {
        deliverFragment.setCheckPeople(sName);
    }

    @Override
    public void dispatchCompanyClick() {
        mPresenter.getDispatchCompany();
    }

    @Override
    public void checkManClick() {
        mPresenter.doEtypes();
    }

    @Override
    public void showDispatchCompany(String[] data) {
        deliverFragment.showCompanyPopwindow(data);
    }


    @Override
    public void showOrderCount(List<SelfCheckOrderEntity> list) {
        // The same list feeds both tabs: a count on the delivery page and the rows on the order
        // list page.
        deliverFragment.showOrderCount(list);
        orderListFragment.setOrderList(list);
    }

    @Override
    public void clearDeliverPage() {
        deliverFragment.clearPage();
        // A null list empties the order list tab, and focus returns to the scan box for the next
        // scan.
        orderListFragment.setOrderList(null);
        mScanCode.requestFocus();
    }

    @Override
    public void showBluePrintPage(BluePrintDataEntity mBluePrintDataEntity) {
        // The print data travels through the DataTransferHolder singleton under the key
        // "OrderInfo", because the Intent below carries no extras.
        DataTransferHolder.getInstance().setData("OrderInfo", mBluePrintDataEntity);
        startActivity(new Intent(this, BluePrintActivity.class));
    }


    @Override
    public void showCreateReturnShelfTaskDialog(final String freighno) {
        String mesg;

        // The system config flag only changes the question shown; confirming calls
        // createReturnShelfTask with the same freight number in both cases.
        if (Common.getSystemConfigData().isIsopenreturnshelf()) {
            mesg = getResources().getString(R.string.stop_msg_error_send)+"，是否创建返架任务？";
        }else  {
            mesg = getResources().getString(R.string.stop_msg_error_send)+"，是否取消发货？";
        }

        MyApplication.getInstance().showAlertDialogFragment(mesg, "确认", "取消", true, getFragmentManager(), "dialog",
                        new AlertDialogFragment.AlertDialogClickListener() {
                            @Override
                            public void onClick(int which) {
                                // 1 = confirm button
                                if (which == 1) {
                                    mPresenter.createReturnShelfTask(freighno);
                                }
                                // The dialog is looked up by the tag "dialog" it was shown with
                                // and is dismissed after either button.
                                AlertDialogFragment dialog1 = (AlertDialogFragment)
                                        getFragmentManager().findFragmentByTag("dialog");
                                dialog1.dismiss();
                            }
                        });
    }

    @Override
    public void clearEditText() {
        mScanCode.setText("");
        mScanCode.requestFocus();
    }

    @Override
    public void delete(int position) {
        // The position comes from the order list fragment and is passed to the presenter
        // unchanged.
        mPresenter.deleteOrder(position);
    }
}
