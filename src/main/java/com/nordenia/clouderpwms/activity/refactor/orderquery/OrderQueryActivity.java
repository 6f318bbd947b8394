/*
 * Drives a screen where an order number is typed or scanned and the matching order is shown. Input
 * from the keyboard action or from a barcode scan goes to the presenter's orderInfoQuery. The
 * presenter later calls back showOrderInfo, which fills two detail panels inside an expandable
 * layout and converts status codes to text through the presenter. It also hands the goods lines
 * and the log lines to the two fragments of a tab pager. The presenter is obtained once in
 * processLogic and kept in mPresenter, which the input handlers and showOrderInfo all use.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.orderquery.fragment.OrderGoodDetailFragment;
import com.nordenia.clouderpwms.activity.refactor.orderquery.fragment.OrderLogFragment;
import com.nordenia.clouderpwms.entity.OrderQueryEntity;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.CustomViewPager;
import com.nordenia.clouderpwms.view.ExpandableLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OrderQueryActivity extends BaseActivity implements IOrderQueryContract.View {

    private ImageView mBack;
    private TextView mTitle;

    private EditText mOrderQueryEt;
    private ImageButton mOrderScanBtn;

    private TextView mOrderNum;
    private TextView mOrderErrorState;

    /**
     * Receives both inflated detail panels in initView, the always-shown panel first and the hide
     * panel second.
     */
    private ExpandableLinearLayout mExpandaLayout;

    private View mOrderDetailHide;
    private View mOrderDetailAlwayShow;


    //alway show
    private TextView mWaveName;
    private TextView mWaveState;
    private TextView mDistributor;
    private TextView mOrderTag;
    private TextView mOrderRemark;
    private TextView mSaleMemo;

    //hide
    private TextView mWebStoreName;
    private TextView mAccountOfBuyer;
    private TextView mOrderTime;
    private TextView mSyncState;
    private TextView mStock;
    private TextView mLogisticsCompany;
    private TextView mLogisticsCompanyNum;
    private TextView mOrderState;
    private TextView mOrderTradeState;
    private TextView mRefundState;

    private TabLayout mTabLayout;
    private CustomViewPager mViewPager;

    /**
     * Parallel lists: index i of fragments is the page whose tab title is index i of listTitles.
     * The adapter reads both, so they must stay the same length.
     */
    private List<Fragment> fragments;
    private List<String> listTitles;

    /**
     * Point at the fragment instances actually attached to the pager. instantiateItem replaces
     * them when the fragment manager hands back existing fragments, so showOrderInfo pushes data
     * to the pages on screen.
     */
    private OrderGoodDetailFragment orderGoodDetailFragment;
    private OrderLogFragment orderLogFragment;


    private IOrderQueryContract.Presenter mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_query);
        mBack = getViewById(R.id.iv_header_back);
        mTitle = getViewById(R.id.tv_header_title);

        mOrderQueryEt = getViewById(R.id.iv_order_list_search);
        mOrderScanBtn = getViewById(R.id.imgBtnScan);

        mOrderNum = getViewById(R.id.tv_order_num);
        mOrderErrorState = getViewById(R.id.tv_order_num_status);

        mExpandaLayout = getViewById(R.id.el_order_detail);
        // Both panels are inflated without a parent, so their child views are looked up on the
        // panel views rather than with getViewById.
        mOrderDetailAlwayShow = View.inflate(this, R.layout.item_order_query_show, null);
        mOrderDetailHide = View.inflate(this, R.layout.item_order_query_hide, null);
        mExpandaLayout.addItem(mOrderDetailAlwayShow);
        mExpandaLayout.addItem(mOrderDetailHide);

        mTabLayout = getViewById(R.id.order_detail_tabs);
        mViewPager = getViewById(R.id.order_detail_page);

        mWaveName = mOrderDetailAlwayShow.findViewById(R.id.tv_wave_name);
        mWaveState = mOrderDetailAlwayShow.findViewById(R.id.tv_pick_state);
        mDistributor = mOrderDetailAlwayShow.findViewById(R.id.tv_distributor);
        mOrderTag = mOrderDetailAlwayShow.findViewById(R.id.tv_order_tag_status);
        mOrderRemark = mOrderDetailAlwayShow.findViewById(R.id.tv_order_remark);
        mSaleMemo = mOrderDetailAlwayShow.findViewById(R.id.tv_order_sale_memo);

        mWebStoreName = mOrderDetailHide.findViewById(R.id.tv_website_name);
        mAccountOfBuyer = mOrderDetailHide.findViewById(R.id.tv_account_buyer);
        mOrderTime = mOrderDetailHide.findViewById(R.id.tv_order_time);
        mSyncState = mOrderDetailHide.findViewById(R.id.tv_sync_state);
        mStock = mOrderDetailHide.findViewById(R.id.tv_stock);
        mLogisticsCompany = mOrderDetailHide.findViewById(R.id.tv_logistics_company);
        mLogisticsCompanyNum = mOrderDetailHide.findViewById(R.id.tv_logistics_order_num);
        mOrderState = mOrderDetailHide.findViewById(R.id.tv_order_handle_state);
        mOrderTradeState = mOrderDetailHide.findViewById(R.id.tv_order_trade_state);
        mRefundState = mOrderDetailHide.findViewById(R.id.tv_order_refund_state);
    }

    @Override
    protected void setListener() {

        mBack.setOnClickListener(this);
        mOrderScanBtn.setOnClickListener(this);

        mOrderQueryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send or done action, or on a hardware Enter key. Only the
                // key-down half of Enter passes the check, so one press issues one query. The
                // event can be null for IME actions, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning false for an empty field leaves the action unconsumed, so no query
                    // is sent and the keyboard is not closed.
                    if (mOrderQueryEt.getText().toString().equals(""))
                        return false;
                    mPresenter.orderInfoQuery(mOrderQueryEt.getText().toString());
                    KeyboardUtil.closeKeyboard(OrderQueryActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on every call, so it is called once here and the
        // result is cached. mPresenter is null until this runs.
        mPresenter = getPresenter();
        mTitle.setText(getText(R.string.order_query));

        initTabView();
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

        }
    }

    /**
     * Receives a scanned code after StartCameraScan. The base handling runs first, then a
     * non-empty code is queried the same way as typed input.
     */
    @Override
    public void sendBarcodeHandleRequest(final String sCode) {
        super.sendBarcodeHandleRequest(sCode);
        if (sCode.equals("")) {
            return;
        }
        mPresenter.orderInfoQuery(sCode);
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

    /**
     * Back closes the screen directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void showOrderInfo(OrderQueryEntity orderdetail) {

        // Status fields get their text through the presenter, so an unknown code shows as an empty
        // string.
        mOrderNum.setText(orderdetail.getTradeid());
        mOrderErrorState.setText(orderdetail.getDisplaystatus());

        mWaveName.setText(orderdetail.getPicknumber());
        mWaveState.setText(mPresenter.getPickStatus(orderdetail.getPickStatus()));
        mOrderTag.setText(orderdetail.getMarkName());
        mOrderRemark.setText(orderdetail.getBuyerMessage());
        mSaleMemo.setText(orderdetail.getSellerMemo());
        mDistributor.setText(orderdetail.getAssignfullname());

        mOrderState.setText(mPresenter.getOrderProcessStatus(orderdetail.getProcessStatus()));
        mOrderTradeState.setText(mPresenter.getTradeStatus(orderdetail.getTradestatus()));
        mLogisticsCompany.setText(orderdetail.getFreightfullname());
        mLogisticsCompanyNum.setText(orderdetail.getFreightBillNO());
        mRefundState.setText(mPresenter.getRedundStatus(orderdetail.getRefundStatus()));

        mSyncState.setText(mPresenter.getSyncStatus(orderdetail.getSyncStatus()));
        mOrderTime.setText(orderdetail.getTradecreatetime());
        mAccountOfBuyer.setText(orderdetail.getCustomerShopAccount());
        mWebStoreName.setText(orderdetail.getEShopname());
        mStock.setText(orderdetail.getStockname());

        // Both fragments receive their lists, but only the fragment of the currently selected tab
        // is told to refresh here.
        orderGoodDetailFragment.setGoodList(orderdetail.getEShopDeliverBillDetails());
        orderLogFragment.setLogList(orderdetail.getLoginfos());

        // The selected tab position indexes fragments directly, which relies on tabs and pages
        // sharing the same order through setupWithViewPager.
        if(fragments.get(mTabLayout.getSelectedTabPosition()) instanceof OrderGoodDetailFragment)
        {
            orderGoodDetailFragment.notifyListChange();
        }
        else if(fragments.get(mTabLayout.getSelectedTabPosition()) instanceof OrderLogFragment)
        {
            orderLogFragment.notifyListChange();
        }

        // Views whose text came out empty become INVISIBLE rather than GONE, so they keep their
        // space in the layout. The status texts are computed a second time for this check.
        setOrderViewVisiable(mOrderTag,orderdetail.getMarkName());
        setOrderViewVisiable(mWaveState, mPresenter.getPickStatus(orderdetail.getPickStatus()));
        setOrderViewVisiable(mOrderState, mPresenter.getOrderProcessStatus(orderdetail.getProcessStatus()));
        setOrderViewVisiable(mOrderTradeState, mPresenter.getTradeStatus(orderdetail.getTradestatus()));
        setOrderViewVisiable(mRefundState, mPresenter.getRedundStatus(orderdetail.getRefundStatus()));
        setOrderViewVisiable(mSyncState, mPresenter.getSyncStatus(orderdetail.getSyncStatus()));
    }

    @Override
    public void clearEdittext() {
        mOrderQueryEt.setText("");
    }

    @Override
    public IOrderQueryContract.Presenter getPresenter() {
        return new OrderQueryPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中...");
        } else {
            hiddenLoadingDialog();
        }
    }

    /**
     * Builds two pages, goods details first and order log second, and binds them to the tab strip.
     */
    private void initTabView() {
        listTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        listTitles.add("商品明细");
        listTitles.add("订单日志");
        orderGoodDetailFragment = new OrderGoodDetailFragment();
        orderLogFragment = new OrderLogFragment();
        fragments.add(orderGoodDetailFragment);
        fragments.add(orderLogFragment);

        for (int i = 0; i < listTitles.size(); i++) {
            // setupWithViewPager below rebuilds the tabs from the adapter's getPageTitle, so the
            // tabs shown carry the titles in listTitles.
            mTabLayout.addTab(mTabLayout.newTab().setText(listTitles.get(i)));
        }
        // A limit equal to the page count keeps both pages alive. The hidden tab's fragment
        // therefore still exists when showOrderInfo pushes data to it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Posted so the margin change runs after the tab views have been created and attached, not
        // during this setup.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });
    }


    /**
     * Adapter over the fragments list. As a field initializer it takes the fragment manager when
     * the activity is constructed, but it reads the lists only when the pager asks for pages.
     */
    FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the fragment manager can return a previously saved fragment without
            // calling getItem. Storing it back in the list and in the typed fields keeps later
            // setGoodList and setLogList calls aimed at the instance on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (fragment instanceof OrderGoodDetailFragment) {
                orderGoodDetailFragment = (OrderGoodDetailFragment) fragment;
            } else if (fragment instanceof OrderLogFragment) {
                orderLogFragment = (OrderLogFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listTitles.get(position) ;
        }
    };

    /**
     * Spreads the tabs evenly and insets each one. It reads TabLayout's private mTabStrip field by
     * reflection to reach the layout that holds the tab views. Each child then gets width 0 with
     * weight 1, so the tabs share the width equally, and left and right margins converted from dip
     * to pixels. For example, 50 dip on a screen with a system density of 2.0 gives 100 px on each
     * side.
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

        // The conversion uses the system display metrics, not this activity's resources.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    /**
     * Applied to the tag and status fields, whose text is empty when there is no value or the code
     * is unknown.
     */
    private void setOrderViewVisiable(View view,String sValue){
        if(StringUtils.isNullOrEmpty(sValue))
            view.setVisibility(View.INVISIBLE);
        else
            view.setVisibility(View.VISIBLE);
    }
}
