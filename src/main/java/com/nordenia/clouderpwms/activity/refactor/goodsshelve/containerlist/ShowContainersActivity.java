/*
 * Lists containers waiting to be shelved and starts the shelving screen that matches the put-in
 * mode. A code typed or scanned into the search field goes to the presenter's startShelve. The
 * presenter answers through startShelveByType, showContainers, endRefreshOrLoadMore and
 * setLoadingIndicator. Pull-to-refresh and load-more run through SwipeLoadViewHelper into the
 * presenter's refreshList and loadMore. processLogic uses mLoadViewHelper, which is built in
 * setListener, so setListener must run first. On start, a saved draft for the current mode can be
 * resumed or discarded.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.ContainerShelveByGoodsActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.bean.ContainerPutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.roadplan.ContainerRoadPlanActivity;
import com.nordenia.clouderpwms.adapter.goodshelve.ContainerAdapter;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.Container;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.ComHangDataSaveHelper;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：    待上架容器扫描展示列表
 */

public class ShowContainersActivity extends BaseActivity implements IShowContainersContract.View, SwipeLoadViewHelper.OnRefreshLoadListener {

    TextView tvTitle;
    EditText editCode;
    ImageButton imageButton;
    ListView listView;
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container_list);
        tvTitle = findViewById(R.id.tv_header_title);
        editCode = findViewById(R.id.edit_search);
        imageButton = findViewById(R.id.imgBtnScan);
        listView = findViewById(R.id.recycle_common);
        mSwipeRefresh = findViewById(R.id.sl_stock_list);

        // Focus goes to the search field so typed or scanned input lands there without a tap.
        editCode.setHint(R.string.input_container_hint);
        editCode.setFocusable(true);
        editCode.requestFocus();

        //设置下拉刷新的视图偏移
        mSwipeRefresh.setProgressViewOffset(false, 0, 100);
        //设置下拉刷新的按钮的颜色
        mSwipeRefresh.setColorSchemeResources(R.color.blue_normal,
                R.color.goods_filter_clear, R.color.viewfinder_laser);

    }

    @Override
    protected void setListener() {

        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
        imageButton.setOnClickListener(onClickListener);
        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty or blank input is ignored. Otherwise the field is cleared before dispatch
                // so the next scan starts empty.
                if (isKeyEventEnter(actionId, event)) {
                    if (editCode.getText().toString().trim().equals(""))
                        return true;
                    code = editCode.getText().toString().trim();
                    editCode.setText("");
                    ShowContainersActivity.this.sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ShowContainersActivity.this);
                }
                // Returns true for every editor action, so the action is always consumed.
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row position is passed on; the presenter decides which container it
                // refers to.
                mPresenter.clickContainerItem(position);
            }
        });


        mLoadViewHelper = new SwipeLoadViewHelper<>(mSwipeRefresh, listView);
        mLoadViewHelper.setOnRefreshLoadListener(this);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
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
    };

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        // The launching intent must carry a putWay extra that names a PutInTypeEnum constant, or
        // Enum.valueOf throws.
        putWay = Enum.valueOf(PutInTypeEnum.class, getIntent().getStringExtra("putWay"));
        // Only ContainerWithPType gets the by-goods title; every other mode shows the by-shelf
        // title.
        if (putWay == PutInTypeEnum.ContainerWithPType) {
            tvTitle.setText(R.string.container_put_goods);
        } else {
            tvTitle.setText(R.string.container_put_shelf);
        }
        // The adapter starts empty and is filled later through showContainers.
        mAdapter = new ContainerAdapter(this, new ArrayList<Container>());
        mLoadViewHelper.setAdapter(mAdapter);
        // The draft check runs only here, once per creation of the activity, not on resume.
        loadCrashDraftData(putWay);
    }

    @Override
    public void startShelveByType(String containerCode, String containerId) {
        Intent intent;
        // Only ContainerWithShelf opens the road-plan screen; every other mode opens the by-goods
        // screen. Both receive the same containerId and containerCode extras.
        if (putWay == PutInTypeEnum.ContainerWithShelf) {
            intent = new Intent(this, ContainerRoadPlanActivity.class);
        } else {
            intent = new Intent(this, ContainerShelveByGoodsActivity.class);
        }
        intent.putExtra("containerId", containerId);
        intent.putExtra("containerCode", containerCode);
        startActivity(intent);
    }

    @Override
    public void endRefreshOrLoadMore(boolean isRefresh) {
        // Load-more stays enabled after every refresh or load, so the list can ask for a
        // further page.
        mLoadViewHelper.setHasMoreData(true);
        // The flag picks which indicator to close: the pull-down refresh or the bottom load-more.
        if (isRefresh)
            mLoadViewHelper.completeRefresh();
        else
            mLoadViewHelper.completeLoadmore();
    }


    /**
     * 所需数据类型
     */
    private PutInTypeEnum putWay;

    /**
     * 列表适配器
     */
    ContainerAdapter mAdapter;


    /**
     * 存在草稿数据的弹框
     */
    private MsgShowDialog mHintDialog;

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        super.sendBarcodeHandleRequest(barcode);
        this.code = barcode;
        // A null or empty barcode is still stored in code but never reaches the presenter.
        if (StringUtils.isNullOrEmpty(barcode)) {
            return;
        }
        mPresenter.startShelve(barcode);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the helper's animated refresh on every resume, including a return from a shelving
        // screen.
        mLoadViewHelper.animRefresh();
    }

    @Override
    public void onRefresh() {
        // Shows the spinner explicitly before asking the presenter to reload the first page.
        mLoadViewHelper.setRefreshing(true);
        mPresenter.refreshList();
    }

    @Override
    public void onLoad() {
        mPresenter.loadMore();
    }

    /**
     * 检测本地是否存在草稿
     */
    private void loadCrashDraftData(PutInTypeEnum putWay) {

        // Only the two container modes have a draft store; any other mode skips the check.
        if (putWay == PutInTypeEnum.ContainerWithPType) {
            confirmLoadDraftData(HangeTypeEnum.ContainerPutInByGoods, putWay);
        } else if (putWay == PutInTypeEnum.ContainerWithShelf) {
            confirmLoadDraftData(HangeTypeEnum.ContainerPutInByShelf, putWay);
        }
    }


    private void confirmLoadDraftData(final HangeTypeEnum hangeTypeEnum, final PutInTypeEnum putWay) {
        final ComHangeRecordEntity recordEntity = ComHangDataSaveHelper.getHangeData(hangeTypeEnum);
        // There is no prompt when nothing is stored or the stored draft text is empty.
        if (recordEntity == null || StringUtils.isNullOrEmpty(recordEntity.getDraft())) {
            return;
        }
        mHintDialog = new MsgShowDialog(this);
        mHintDialog.setMsgDilogInfo("存在草稿数据，是否加载草稿数据？", true, "确定", "删除草稿");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                // Both buttons clear the stored draft, so it is offered once. Only Custom1 also
                // reopens the matching shelving screen with it.
                if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    ComHangDataSaveHelper.clearHangData(hangeTypeEnum);
                    if (putWay == PutInTypeEnum.ContainerWithShelf) {
                        loadContainerPutInByShelfDraftData(recordEntity.getDraft());
                    } else if (putWay == PutInTypeEnum.ContainerWithPType) {
                        loadContainerPutInByPTypeDraftData(recordEntity.getDraft());
                    }
                } else if (type.getIndex() == MsgDialogBtnSelectTypeEnum.Custom2.getIndex()) {
                    ComHangDataSaveHelper.clearHangData(hangeTypeEnum);
                }
            }
        });
        mHintDialog.show();
    }

    /**
     * 货品多品器具上架(应用容器)
     */
    private void loadContainerPutInByPTypeDraftData(String draft) {

        // The draft JSON is parsed into the by-goods holder. Its container id and code become
        // extras, and the whole holder is handed over through DataTransferHolder.
        ContainerPutInByGoodsDraftHolder holder = JSON.parseObject(draft, ContainerPutInByGoodsDraftHolder.class);
        Intent intent = new Intent(this, ContainerShelveByGoodsActivity.class);
        intent.putExtra("containerId", holder.getmContainerId());
        intent.putExtra("containerCode", holder.getmContainerCode());
        // Both draft loaders use the same "containerputingoods" key, even though they store
        // different holder types.
        DataTransferHolder.getInstance().setData("containerputingoods", holder);
        startActivity(intent);
    }

    /**
     * 容器上架应用容器
     */
    private void loadContainerPutInByShelfDraftData(String draft) {

        // The by-shelf holder goes to the road-plan screen in the same way as the by-goods draft.
        ContainerPutInByShelfDataHolder holder = JSON.parseObject(draft, ContainerPutInByShelfDataHolder.class);
        Intent intent = new Intent(this, ContainerRoadPlanActivity.class);
        intent.putExtra("containerId", holder.getmContainerID());
        intent.putExtra("containerCode", holder.getmContainerCode());
        DataTransferHolder.getInstance().setData("containerputingoods", holder);
        startActivity(intent);
    }


    private IShowContainersContract.Presenter mPresenter;

    @Override
    public IShowContainersContract.Presenter getPresenter() {
        // A new presenter is created on each call; processLogic keeps the one it gets in
        // mPresenter.
        return new ShowContainerPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isShow) {
        if (isShow)
            showLoadingDialog("正在加载");
        else
            hiddenLoadingDialog();
    }

    @Override
    public void showContainers(List<Container> containers) {
        // Replaces the adapter's contents with the list the presenter passes in.
        mAdapter.setData(containers);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed and dropped on pause. Because the check runs only from
        // processLogic, it is not shown again on resume.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
    }
}
