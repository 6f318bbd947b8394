/*
 * Shows the inbound bill list with pull-to-refresh, load-more, a keyword search box and a
 * right-hand filter drawer, and acts as the View for ReceiptListPresenter. User actions become
 * presenter calls. The drawer reports its choice through screenCondition, which stores it in
 * btypeid, etypeid and processstatus and restarts the list. Every list request reads those fields
 * and the search text, and getOrderQueryStatus turns processstatus into the status list that is
 * sent. All handlers use mPresenter, which is assigned in processLogic.
 */
package com.nordenia.clouderpwms.activity.refactor.receipt.receiptlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.receipt.receiptdetail.ReceiptDetailActivity;
import com.nordenia.clouderpwms.adapter.base.SectionedSpanSizeLookup;
import com.nordenia.clouderpwms.adapter.stockin.ReceipListDrawerAdapter;
import com.nordenia.clouderpwms.adapter.stockin.ReceiptBillListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.RecipientScreenEntity;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.AbandonedDialog;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description：  入库单据列表
 */

public class ReceiptListActivity extends BaseActivity implements IReceiptListContract.View,
        ReceipListDrawerAdapter.screenConditionDelegate, ReceiptBillListAdapter.billSelectDelegate{

    private ListView mReceipList;
    private TextView mHeaderTitle;
    private ImageView mBack;
    private TextView mDirectReceip;
    private TextView mContainerReceip;
    private EditText mSearch;
    /**
     * Joins mSwipeRefresh to mReceipList and reports pull-down and load-more through the listener
     * registered in setListener.
     */
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private ReceiptBillListAdapter mAdapter;
    private TextView mScreen;
    private CheckBox mAllCheck;
    private AbandonedDialog failDialog;


    // drawerlayout 相关
    public DrawerLayout drawerLayout;
    private LinearLayout main_right_screem_layout;
    private ActionBarDrawerToggle drawerbar;//抽屉菜单的监听
    private RecyclerView recyclerView;
    private ReceipListDrawerAdapter mFilterListAdapter;
    // 筛选条件
    private TextView mScreenReset;
    private TextView mScreenFinish;


    private IReceiptListContract.Presenter mPresenter;
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Filter state from the drawer: 0 for both ids and "" for processstatus mean nothing is
     * selected, and resetFilter restores these values.
     */
    private  long btypeid=0;
    private  long etypeid=0;
    /**
     * Holds the drawer's status choice as JSON array text, for example "[3]", or "" when none is
     * chosen. getOrderQueryStatus parses it on every request.
     */
    private String processstatus="";
    /**
     * Stays "" unless the launching intent carries a non-zero int vchtype. It is sent with the
     * filter request, every list request and the detail screen intent.
     */
    private String currenVchtye="";



    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receipts_bill_list);
        mReceipList = (ListView) findViewById(R.id.rc_stock_order_list);
        mHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mSearch = (EditText) findViewById(R.id.iv_order_list_search);

        // The header is added before the helper sets the adapter, because older Android releases
        // reject ListView headers that are added after setAdapter.
        View headetView=LayoutInflater.from(this).inflate(R.layout.item_receip_bill_list_header,null);
        mReceipList.addHeaderView(headetView);

        mScreen=(TextView)headetView.findViewById(R.id.tv_rb_screen);
        mAllCheck=(CheckBox)headetView.findViewById(R.id.cb_rb_all_select);


        // Starts with no data; showReceiptList fills it after each presenter response.
        mAdapter = new ReceiptBillListAdapter(this, null);

        mSwipeRefresh = (SwipeRefreshLayout)  this.findViewById(R.id.sl_stock_list);
        // 设置下拉刷新的按钮的位置
        mSwipeRefresh.setProgressViewOffset(false, 0, 100);
        // 设置下拉刷新按钮的颜色
        mSwipeRefresh.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);
        mLoadViewHelper=new SwipeLoadViewHelper<>(mSwipeRefresh,mReceipList);
        mLoadViewHelper.setAdapter(mAdapter);

        mDirectReceip = (TextView)  getViewById(R.id.tv_direct_receip);
        mContainerReceip =(TextView)   getViewById(R.id.tv_container_receip);

        mScreenReset= (TextView)  getViewById(R.id.tv_reset);
        mScreenFinish=(TextView)  getViewById(R.id.tv_screen_finish);

        // 右边筛选
        drawerLayout = (DrawerLayout) getViewById(R.id.main_drawer_layout);
        // 半透明和灰色
        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.half_tranparent));
        main_right_screem_layout = (LinearLayout) getViewById(R.id.main_right_drawer_layout);
        recyclerView = (RecyclerView) findViewById(R.id.receip_screen_list);

        mFilterListAdapter= new ReceipListDrawerAdapter(this);
        // Uses three columns, with the span of each item supplied by SectionedSpanSizeLookup from
        // the filter adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mFilterListAdapter,manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mFilterListAdapter);


    }

    @Override
    protected void setListener() {

        mScreen.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mDirectReceip.setOnClickListener(this);
        mContainerReceip.setOnClickListener(this);
        mFilterListAdapter.setScreenConditionListener(this);
        mScreenReset.setOnClickListener(this);
        mScreenFinish.setOnClickListener(this);

        mAdapter.setBillSelectListener(this);

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the keyboard's Send or Done action, or a hardware Enter on key-down
                // only, so one key press does not search twice. Returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {

                    // A search goes through refreshReceiptList, not loadMore, and uses the current
                    // drawer filters together with the typed key.
                    mPresenter.refreshReceiptList(mSearch.getText().toString(),currenVchtye,btypeid,etypeid,getOrderQueryStatus());
                    KeyboardUtil.closeKeyboard(ReceiptListActivity.this);

                    return true;

                }

                return false;

            }

        });

        mAllCheck.setOnClickListener(this);

        mLoadViewHelper.setOnRefreshLoadListener(new SwipeLoadViewHelper.OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Select-all is cleared before each refresh; setAllCheckStatus can tick it again
                // from the loaded rows.
                mAllCheck.setChecked(false);
                List<Long> oldSele = JSON.parseArray(processstatus,Long.class);

                if(!processstatus.equals("")) {
                    oldSele.size();
                }
                mPresenter.refreshReceiptList(mSearch.getText().toString(),currenVchtye,btypeid,etypeid,getOrderQueryStatus());
            }

            @Override
            public void onLoad() {

                // Load-more sends the same search key, vchtype, ids and status list as refresh, so
                // paging continues the current query.
                mPresenter.loadMoreReceiptList(mSearch.getText().toString(),currenVchtye,btypeid,etypeid,getOrderQueryStatus());
            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // getPresenter builds a new ReceiptListPresenter on every call, so it is called only here
        // and the result is kept.
        mPresenter =getPresenter();

        drawerbar= new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // This check also runs when the drawer is opened by swiping, so an empty filter
                // list shows the error dialog instead of the conditions.
                super.onDrawerOpened(drawerView);
                //右边筛选条件
                if(mPresenter.getFilterList().size()==0){
                    showRequestFailDialog("收货入库提示","获取筛选条件失败","确定");
                }else {
                    showFilterDataList(mPresenter.getFilterList());
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerbar.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerbar);

        // The launching intent must carry extras, because getExtras() is used here and in
        // startReceiptTaskDetailActivity without a null check.
        if (getIntent().getExtras().getString("titile") != null) {
            String headerTitle = getIntent().getExtras().getString("titile");
            mHeaderTitle.setText(headerTitle);
            if("网店售后单".equals(headerTitle)){
                mSearch.setHint(R.string.sereach_tips_new);
            }
        }

        // getInt returns 0 for a missing key, so both an absent vchtype and a vchtype of 0 leave
        // currenVchtye as "".
        if(getIntent().getExtras().getInt("vchtype")!=0){
            currenVchtye=getIntent().getExtras().getInt("vchtype")+"";

        }

        // 请求筛选条件
        mPresenter.requestFilterData(currenVchtye);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_rb_screen:

                // Tapping the filter label toggles the drawer. The drawer opens only when the
                // presenter holds filter data, and that data is pushed to the adapter before
                // opening.
                if (drawerLayout.isDrawerOpen(main_right_screem_layout)) {
                    drawerLayout.closeDrawer(main_right_screem_layout);
                } else {
                    if(mPresenter.getFilterList().size()==0){
                        showRequestFailDialog("收货入库提示","获取筛选条件失败","确定");
                    }else {
                        showFilterDataList(mPresenter.getFilterList());
                        drawerLayout.openDrawer(main_right_screem_layout);
                    }
                }

                break;

            case R.id.iv_header_back:

                finish();
                break;

            case R.id.tv_direct_receip:

                // Both buttons create a task through the presenter: the direct button passes "1"
                // and the container button passes "0".
                mPresenter.createReceiptTask("1");

                break;

            case R.id.tv_container_receip:

                mPresenter.createReceiptTask("0");

                break;

            case R.id.cb_rb_all_select:

                // The click has already toggled the box, so isChecked gives the new state that is
                // passed to selectAllReceipt.
                if (mAllCheck.isChecked()) {

                    mPresenter.selectAllReceipt(true);

                } else {

                    mPresenter.selectAllReceipt(false);

                }

                break;

            case R.id.tv_reset:

                // 重置菜单列表
                mPresenter.resetFilterData();

                break;

            case R.id.tv_screen_finish:

                // Finishing only closes the drawer; the chosen conditions reach the list through
                // screenCondition, not here.
                drawerLayout.closeDrawer(main_right_screem_layout);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen is shown again. screenCondition and resetFilter make the same
        // call to restart the list after the filters change.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void screenCondition(long batchStyleID, long batchWareID, List<Long> screenList) {
        // 传递出来的筛选条件
        this.btypeid=batchStyleID;
        this.etypeid=batchWareID;
        // Stored as JSON text, so a choice of [1, 3] becomes "[1,3]", which getOrderQueryStatus
        // parses back on each request.
        this.processstatus=JSON.toJSONString(screenList);
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void setBillCheckStatus(long recordId, boolean isCheck) {
        mPresenter.setBillCheckStatus(recordId,isCheck);
    }

    @Override
    public IReceiptListContract.Presenter getPresenter() {
        return new ReceiptListPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {

        if (active) {

            mSwipeRefresh.setRefreshing(true);

        } else {

            mSwipeRefresh.setRefreshing(false);

        }
    }

    @Override
    public void setAllCheckStatus(List<ReceipBillListEntity> data) {
        // Ticks select-all only when every loaded bill is checked. The loop stops at the first
        // unchecked bill, and an empty list leaves the box ticked.
        boolean isofcheck=true;
        for (ReceipBillListEntity entity: data) {
            if(!entity.isCheck){
                isofcheck=false;
                break;
            }
        }
        mAllCheck.setChecked(isofcheck);
    }

    @Override
    public void showReceiptList(List<ReceipBillListEntity> list) {

        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void showFilterDataList(List<RecipientScreenEntity> filterdata) {

        mFilterListAdapter.setReceipScreenData(filterdata);

    }

    @Override
    public void clearEditText() {
        mSearch.setText("");

    }

    @Override
    public void endRefresh() {
        mLoadViewHelper.endAnimRefresh();
        mLoadViewHelper.completeRefresh();
    }

    @Override
    public void endLoadMore() {
        // Turns further load-more off, then closes both the load-more and the refresh indicators.
        mLoadViewHelper.setHasMoreData(false);
        mLoadViewHelper.completeLoadmore();
        mLoadViewHelper.completeRefresh();
    }

    @Override
    public void resetFilter() {
        // Restores the no-filter values and clears the drawer's selection before restarting the
        // list, so the next request uses the default status list from getOrderQueryStatus.
        btypeid=0;
        etypeid=0;
        processstatus="";
        mFilterListAdapter.setReset();
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void showRequestFailDialog(String title, String tip,String positiveButtonText) {

        // A single dialog instance is kept and reused: any showing instance is dismissed, then its
        // title, message and button text are replaced before it is shown again. The confirm
        // callback body is empty.
        if (failDialog != null) {
            failDialog.dismiss();
        }
        if (failDialog == null) {
            failDialog = new AbandonedDialog(this);
        }
        failDialog.setTitle(title);
        failDialog.setmAbandonedtips(positiveButtonText);
        failDialog.setErrorMsg(tip);
        failDialog.setAbandonedCallBack(new AbandonedDialog.AbandonedCallBack() {
            @Override
            public void confirm() {

            }

        });
        failDialog.show();
    }

    @Override
    public void toastMsg(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void startReceiptTaskDetailActivity(String receiptType,String taskid) {
        Intent intent = new Intent(ReceiptListActivity.this,  ReceiptDetailActivity.class);
        // Passes on the title received by this screen, the vchtype as a string (possibly ""), and
        // ishang set to false.
        intent.putExtra("receiptType",  receiptType);
        intent.putExtra("titile", getIntent().getExtras().getString("titile"));
        intent.putExtra("taskid",taskid);
        intent.putExtra("vchtype", currenVchtye);
        intent.putExtra("ishang",false);
        startActivity(intent);
    }


    /**
     * With an empty search and no drawer choice, the status list is [0,1]. With an empty search
     * and a choice, the parsed choice is sent unchanged. With a search key, 2 and 4 are added: no
     * choice, or an empty one such as "[]", gives [0,1,2,4], and a choice of "[3]" gives [3,2,4].
     * The result is returned as JSON text, for example "[3,2,4]".
     */
    private String getOrderQueryStatus() {

        List<Long> oldSele = JSON.parseArray(processstatus,Long.class);
        if(mSearch.getText().toString().trim().equals("")){
            if(processstatus.equals("")) {
                oldSele = new ArrayList<>();
                oldSele.add(Long.parseLong("0"));
                oldSele.add(Long.parseLong("1"));
            }
        }else {
            if(processstatus.equals("")||oldSele.size()==0){
                oldSele = new ArrayList<>();
                oldSele.add(Long.parseLong("0"));
                oldSele.add(Long.parseLong("1"));
                oldSele.add(Long.parseLong("2"));
                oldSele.add(Long.parseLong("4"));
            }else {
                oldSele.add(Long.parseLong("2"));
                oldSele.add(Long.parseLong("4"));
            }
        }
        return JSON.toJSONString(oldSele);
    }


}
