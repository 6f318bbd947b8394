/*
 * Lists orders waiting to go back to shelves. The user can filter them by typing or scanning an
 * order or logistics number, tick orders, and start a return task grouped by shelf or by goods.
 * The screen is the passive view of IOrderReturnshelfContract: input goes to the presenter, and
 * the presenter fills in the count, rows, select-all box and loading state. Chosen data reaches
 * the detail screens through DataTransferHolder keys plus intent extras. When a detail screen
 * finishes with result code 1, the page reloads.
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood.ReturnShelfDetailByGoodActivity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbyshelf.ReturnShelfDetailByShelfActivity;
import com.nordenia.clouderpwms.adapter.returnshelf.OrderReturnShelfAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfOrdersShowEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.List;

public class OrderReturnShelfActivity extends BaseActivity implements IOrderReturnshelfContract.View, OrderReturnShelfAdapter.notifyAllSelectStatus {

    private ImageView mBack, ivRefresh;
    private TextView mTitle;

    private TextView mReturnShelfOrderNum;
    private EditText mScanCode;
    private ImageButton mCameraScan;
    private ListView mReturnShelfList;
    private CheckBox mAllSelect;
    private Button mStartReturnByShelf, mStartReturnByGood;
    private OrderReturnShelfAdapter mAdapter;
    /**
     * Assigned in processLogic. Every listener and callback below dereferences it, so none of them
     * may fire before then.
     */
    private IOrderReturnshelfContract.Presenter mPresenter;

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Ties the refresh layout to the list for pull-to-refresh and load-more; its onRefresh and
     * onLoad calls go to the presenter.
     */
    private SwipeLoadViewHelper<ListView> mLoadHelper;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_back_frame);
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mTitle = (TextView) getViewById(R.id.tv_header_title);
        mReturnShelfOrderNum = (TextView) getViewById(R.id.order_back_total);
        mScanCode = (EditText) getViewById(R.id.etxt_gs_code);
        mCameraScan = (ImageButton) getViewById(R.id.imgBtnScan);
        mReturnShelfList = (ListView) getViewById(R.id.lv_order_back_list);
        mStartReturnByShelf = (Button) getViewById(R.id.btn_submit_shelf);

        ivRefresh = (ImageView) getViewById(R.id.iv_header_reflash);
        ivRefresh.setVisibility(View.VISIBLE);

        mAdapter = new OrderReturnShelfAdapter(this);
        mReturnShelfList.setAdapter(mAdapter);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.return_shelf_refresh);
        // The progress spinner starts at offset 0 and settles 50 pixels down, with no scaling.
        mRefreshLayout.setProgressViewOffset(false, 0, 50);
        mRefreshLayout.setColorSchemeResources(R.color.blue_normal, R.color.goods_filter_clear, R.color.viewfinder_laser);

        mLoadHelper = new SwipeLoadViewHelper<>(mRefreshLayout, mReturnShelfList);
        mLoadHelper.setAdapter(mAdapter);

        mScanCode.setHint("请输入订单编号/物流单号");

        mAllSelect = (CheckBox) findViewById(R.id.order_select);
        mStartReturnByGood = (Button) getViewById(R.id.btn_submit_good);
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mCameraScan.setOnClickListener(this);
        mStartReturnByShelf.setOnClickListener(this);
        mStartReturnByGood.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        mAdapter.setSelectListener(this);

        // When isKeyEventEnter accepts the editor action, the trimmed text is submitted and the
        // keyboard closed. Returning false leaves the event to default handling as well.
        mScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    String barcode = mScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(barcode);
                    KeyboardUtil.closeKeyboard(OrderReturnShelfActivity.this);
                }
                return false;
            }
        });

        mLoadHelper.setOnRefreshLoadListener(new SwipeLoadViewHelper.OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshOrderList();
            }

            @Override
            public void onLoad() {
                mPresenter.loadMoreOrderList();
            }
        });

        // A click listener rather than a checked-change listener, so setAllSelectStatus setting
        // the box from code does not call allSelected again.
        mAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.allSelected(mAllSelect.isChecked());
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText(R.string.return_shelf_order);
        // getPresenter builds a new instance on each call, so this stored one is the presenter the
        // whole screen shares.
        mPresenter = getPresenter();
        // The order count is requested first; loadCrashDraft then lets the presenter offer any
        // saved draft through showLoadDraftDialog.
        mPresenter.queryOrderNum();

        mPresenter.loadCrashDraft();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
            case R.id.btn_submit_shelf:
                mPresenter.combineStartReturn(ReturnshelfCreateTypeEnum.RETURNBYSHELF);
                break;
            case R.id.iv_header_reflash:
                // The header refresh button reloads the count and starts the helper's refresh
                // animation.
                mPresenter.queryOrderNum();
                mLoadHelper.animRefresh();
                break;
            case R.id.btn_submit_good:
                mPresenter.combineStartReturn(ReturnshelfCreateTypeEnum.RETURNBYGOOD);
                break;
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        // Base handling runs first; an empty code then stops here and never reaches the presenter.
        if (code.equals("")) return;
        mPresenter.queryOrder(code);
    }

    @Override
    public IOrderReturnshelfContract.Presenter getPresenter() {
        return new OrderReturnshelfPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) showLoadingDialog("正在加载");
        else hiddenLoadingDialog();
    }

    @Override
    public void showOrderNumber(String orderNum) {
        // An empty count string is shown as 0.
        mReturnShelfOrderNum.setText(orderNum.equals("") ? "0" : orderNum);
    }

    @Override
    public void showOrderList(List<ReturnShelfOrdersShowEntity> orderList) {
        // Replaces the adapter's rows with the given list and redraws.
        mAdapter.setData(orderList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearEditText() {
        mScanCode.setText("");
        // Focus returns to the input so the next code entered goes straight into it.
        mScanCode.requestFocus();
    }

    @Override
    public void startReturn(List<RoutePlanResultEntity> shelfList, String vchcode) {
        // The shelf list goes through the shared holder under the key returnshelfs, not through
        // the intent. Only the order codes and a false draft flag travel as extras.
        DataTransferHolder.getInstance().setData("returnshelfs", shelfList);
        Intent intent = new Intent(this, ReturnShelfDetailByShelfActivity.class);
        intent.putExtra("vchcodes", vchcode);
        intent.putExtra("draft", false);
        startActivityForResult(intent, 0);
    }

    @Override
    public void startByGood(List<BaseSkuDetailEntity> entities, String vchCodes) {
        // Same hand-off as startReturn, but under the key ordergoods and to the by-goods screen.
        DataTransferHolder.getInstance().setData("ordergoods", entities);
        Intent intent = new Intent(this, ReturnShelfDetailByGoodActivity.class);
        intent.putExtra("vchcodes", vchCodes);
        intent.putExtra("draft", false);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both detail screens are started with request code 0, so only the result code matters. A
        // result code of 1 reloads the page, and any other code goes to the base class.
        if (resultCode == 1) {
            mPresenter.reloadPage();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoadDraftDialog(final ReturnShelfTaskDraftEntity draft) {
        MyApplication.getInstance().showAlertDialogFragment("当前返架有草稿是否加载？",
                "确认",
                "取消",
                false,
                getFragmentManager(),
                "dialog",
                new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which 1 resumes the draft and which 0 closes this screen; in every case
                        // the dialog found by the tag "dialog" is dismissed afterwards.
                        if (which == 1) {
                            // ReturnShelfType 0 resumes on the by-shelf screen and any other value
                            // on the by-goods screen. Both get the whole draft under returnshelfs,
                            // with draft set to true and no order codes extra.
                            if (draft.getReturnShelfType() == 0) {
                                DataTransferHolder.getInstance().setData("returnshelfs", draft);
                                Intent intent = new Intent(OrderReturnShelfActivity.this, ReturnShelfDetailByShelfActivity.class);
                                intent.putExtra("draft", true);
                                startActivityForResult(intent, 0);
                            } else {
                                DataTransferHolder.getInstance().setData("returnshelfs", draft);
                                Intent intent = new Intent(OrderReturnShelfActivity.this, ReturnShelfDetailByGoodActivity.class);
                                intent.putExtra("draft", true);
                                startActivityForResult(intent, 0);
                            }
                            // The saved hang data for the return-shelf task is cleared right after
                            // the draft has been handed to the detail screen.
                            ComHangDataSaveHelper.clearHangData(HangeTypeEnum.BACKSHELFTASK);
                        } else if (which == 0) {
                            finish();
                        }
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                    }
                });
    }

    @Override
    public void setSwipeLoadLoadingStatus(boolean hasMore) {
        // Records whether more pages exist, then ends both the load-more and the refresh
        // indicator, since either kind of load may have started the request.
        if (hasMore) {
            mLoadHelper.setHasMoreData(true);
        } else {
            mLoadHelper.setHasMoreData(false);
        }
        mLoadHelper.completeLoadmore();
        mLoadHelper.completeRefresh();
    }

    @Override
    public void allSelectStatusChange() {
        mPresenter.checkSelectStatus();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAllSelectStatus(boolean checked) {
        mAllSelect.setChecked(checked);
    }

    @Override
    public void setItemCheckStatus(String code, boolean checked) {
        mPresenter.updateItemCheckStatus(code, checked);
    }
}
