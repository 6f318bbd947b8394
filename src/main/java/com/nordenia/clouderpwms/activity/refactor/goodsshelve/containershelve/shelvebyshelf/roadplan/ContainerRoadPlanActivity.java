/*
 * Shows the put-away route plan for one container and lets the operator scan or type a shelf code
 * to start shelving there. It reads containerId and containerCode from its Intent. It then either
 * restores a draft handed over through DataTransferHolder or asks the presenter to load the
 * container's goods and plan a route. Scanned codes go to the presenter, which calls back to open
 * ContainerShelveByShelfActivity. The list that screen leaves in DataTransferHolder replaces the
 * presenter's list and the adapter data. Header back, hardware back and submit all go through the
 * presenter, so it can warn about or block leaving based on what has been shelved.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.roadplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.bean.ContainerPutInByShelfDataHolder;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebyshelf.shelvebyshelf.ContainerShelveByShelfActivity;
import com.nordenia.clouderpwms.adapter.goodshelve.StockRoadAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

import java.util.List;

public class ContainerRoadPlanActivity extends BaseActivity implements IContainerRoadPlanContract.View, IDraftActivity<ContainerPutInByShelfDataHolder> {
    /**
     * Used both as the request code when opening the shelving screen and as the result code that
     * onActivityResult waits for.
     */
    private static final int REQUEST_CODE = 0;
    private EditText editStockCode;
    private String mContainerId;
    private String mContainerCode;
    private RecyclerView recyclerView;
    /**
     * This is created once in processLogic. getPresenter builds a new instance on every call, so
     * the view must keep using this field.
     */
    private IContainerRoadPlanContract.Presenter mPresetner;
    private StockRoadAdapter mAdapter;
    private TextView tvTitle;
    private TextView tvContainerCode;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Header back shares checkShelve with the hardware back key, so both show the warning
            // once something has been shelved.
            switch (view.getId()) {
                case R.id.iv_header_back:
                    mPresetner.checkShelve();
                    break;
                case R.id.imgBtnScan:
                    StartCameraScan();
                    break;
                case R.id.btn_submit:
                    mPresetner.completeShelve();
                    break;
            }

        }
    };

    //初始化View
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container_put_road);

        tvTitle = findViewById(R.id.tv_header_title);
        tvContainerCode = findViewById(R.id.tv_container_code);
        editStockCode = findViewById(R.id.etxt_gs_code);
        recyclerView = findViewById(R.id.recycle_common);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tvTitle.setText(R.string.container_put);
    }

    //设置Listener
    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
        findViewById(R.id.imgBtnScan).setOnClickListener(onClickListener);
        findViewById(R.id.btn_submit).setOnClickListener(onClickListener);

        editStockCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the enter action triggers a lookup and blank input is ignored. The method
                // returns true in every case, so the editor never handles the action itself.
                if (ContainerRoadPlanActivity.this.isKeyEventEnter(i, keyEvent)) {
                    if (editStockCode.getText().toString().trim().equals("")) return true;
                    // The trimmed text is stored in the inherited code field before dispatch, and
                    // sendBarcodeHandleRequest sets it again.
                    code = editStockCode.getText().toString().trim();
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ContainerRoadPlanActivity.this);
                }
                return true;
            }
        });
    }

    //处理逻辑
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) return;
        mPresetner = getPresenter();

        mContainerId = intent.getStringExtra("containerId");
        mContainerCode = intent.getStringExtra("containerCode");
        mPresetner.setContainerId(mContainerId);
        tvContainerCode.setText(mContainerCode);
        // A draft handed over under this key is removed right after it is read, so it is used once
        // and a later recreation of the screen loads fresh container details instead.
        ContainerPutInByShelfDataHolder holder = DataTransferHolder.getInstance().getData("containerputingoods");
        DataTransferHolder.getInstance().clearKey("containerputingoods");

        // A draft skips the network load: the presenter shows the saved shelf list as it is, with
        // no new route plan.
        if (holder != null) mPresetner.setDraftData(holder);
        else mPresetner.getContainerDetail(mContainerId);

    }

    @Override
    public IContainerRoadPlanContract.Presenter getPresenter() {
        // Returns a fresh presenter bound to this view on every call.
        return new ContainerRoadPlanPresenter(this);
    }

    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        super.sendBarcodeHandleRequest(barcode);
        code = barcode;
        // Clears the input so the next scan starts empty; the lookup uses the barcode argument,
        // not the field text.
        editStockCode.setText("");
        mPresetner.getShelfInfo(barcode);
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
    public void showRoadPlan(List<ShelfRoad> list) {
        // The adapter is created on the first plan only; later calls just replace its data.
        if (mAdapter == null) {
            mAdapter = new StockRoadAdapter(this, list, R.layout.item_goods_shelve);
            recyclerView.setAdapter(mAdapter);
        }
        mAdapter.setData(list);
    }

    @Override
    public void showContinueDialog(final ShelfRoad shelfEntity) {

        MyApplication.getInstance().showAlertDialogFragment("该货位未在规划中,是否继续上架?", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int i) {
                // Button 1 confirms: the shelf is not in the plan, so it opens with isInRoadPlan
                // false. Button 0 only closes the dialog.
                switch (i) {
                    case 0:
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                        break;
                    case 1:
                        ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                        startGoodsShelveActivity(shelfEntity, false);
                        break;
                }
            }
        });
    }

    //跳到按货位上架界面
    @Override
    public void startGoodsShelveActivity(ShelfRoad shelfRoad, boolean isInRoadPlan) {
        Intent intent = new Intent(this, ContainerShelveByShelfActivity.class);
        // The plan list goes through DataTransferHolder under stockList, while the single shelf,
        // the in-plan flag and the container id and code travel as Intent extras.
        DataTransferHolder.getInstance().setData("stockList", mPresetner.getShelfRoadList());
        intent.putExtra("shelfRoad", shelfRoad);
        intent.putExtra("isInRoad", isInRoadPlan);
        intent.putExtra("containerId", mContainerId);
        intent.putExtra("containerCode", mContainerCode);
        // Closes a confirm dialog left open from showContinueDialog, and does nothing when no
        // dialog is shown.
        if (getFragmentManager().findFragmentByTag("dialog") != null)
            ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showBackDialog() {

        MyApplication.getInstance().showAlertDialogFragment("已操作的商品已经上架到货位上，返回若需调整商品货位，请通过下架或移货处理", "确定", "取消", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int buttons) {
                // Button 1 confirms leaving and finishes with the slide-right animation; button 0
                // keeps the user on this screen.
                if (buttons == 1) {
                    ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                    finish();
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                } else if (buttons == 0) {
                    ((AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog")).dismiss();
                }
            }
        });
    }

    //页面退出
    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without an Intent are ignored. Otherwise, when the result code equals
        // REQUEST_CODE, the updated list comes from DataTransferHolder under putInList, not from
        // the Intent extras.
        if (data == null) return;
        if (resultCode == REQUEST_CODE) {
            List<ShelfRoad> list = DataTransferHolder.getInstance().getData("putInList");
            if (list != null) {
                // The presenter also stores this list as putInStockList, which is what lets
                // checkShelve warn and completeShelve pass.
                mPresetner.setShelfRoadList(list);
                mAdapter.setData(list);
            } else LogUtil.d("lis为空");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; the presenter either finishes or shows the warning dialog.
        mPresetner.checkShelve();
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.ContainerPutInByShelf;
    }

    @Override
    public ContainerPutInByShelfDataHolder getNeedToSaveDraftData() {
        // There is nothing to save when the presenter's list is null or empty, so no draft data is
        // offered.
        if (mPresetner.getShelfRoadList()==null||mPresetner.getShelfRoadList().size()==0)return null;
        ContainerPutInByShelfDataHolder temp=new ContainerPutInByShelfDataHolder();
        temp.setmContainerCode(mContainerCode);
        temp.setmContainerID(mContainerId);
        // The holder references the presenter's list rather than a copy of it.
        temp.setPutInStockList(mPresetner.getShelfRoadList());
        return temp;
    }

    @Override
    public void setDraftData(ContainerPutInByShelfDataHolder data) {

    }

    @Override
    public boolean autoLoadDraftData() {
        // Automatic draft loading is off; the only restore path here is processLogic passing a
        // held draft to the presenter.
        return false;
    }
}
