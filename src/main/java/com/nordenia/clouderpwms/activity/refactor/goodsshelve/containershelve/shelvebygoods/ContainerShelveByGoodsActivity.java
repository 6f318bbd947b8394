/*
 * Runs a container put-away screen: the worker scans a goods barcode, then a shelf code, and sets
 * a quantity to put away. The activity is the View of an MVP pair. It forwards scans, count edits,
 * tab switches, submit and back presses to the presenter. The presenter calls back through the
 * View methods to fill in goods details, storage rows, counts and dialogs. processLogic relies on
 * the views built in initView; it creates the presenter, builds the two tabs, and then either
 * restores a draft handed over through DataTransferHolder or loads the container from its id.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist.ShowContainersActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containershelve.shelvebygoods.bean.ContainerPutInByGoodsDraftHolder;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.goodshelve.ContainerGoodListAdapter;
import com.nordenia.clouderpwms.adapter.goodshelve.ShelfStorageAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.OnDoubleClickListener;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.AlertDialogFragment;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ContainerShelveByGoodsActivity extends BaseActivity implements IContainerShelveByGoodsContract.View, IDraftActivity<ContainerPutInByGoodsDraftHolder> {

    private EditText editGoodsCode, editShelfCode, editPutNum;

    private GoodsDetailView goodsDetailView;

    private TextView tvStockName, tvQty;

    private ImageButton scanGoods, scanStock;

    /**
     * Which scan field the next barcode belongs to, either "scanGoods" or "scanStock". It is set
     * by the camera buttons and overwritten by getScanType from the focused field, so focus
     * finally decides where a code is routed.
     */
    private String clickWhichButton = "";

    private ShelfStorageAdapter storageAdapter;

    private ContainerGoodListAdapter mGoodListAdapter;

    private IContainerShelveByGoodsContract.Presenter mPresenter;

    RecyclerView recyclerView;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private List<View> mTabViews;

    private List<String> mTabTitles;

    private View mGoodDetailView;

    private View mGoodListView;

    private ListView goodList;
    /**
     * Header row placed above the storage list; it holds goodsDetailView and is attached to the
     * storage adapter the first time storage rows arrive.
     */
    View header;

    /**
     * Container code from the launching intent, used in the title and stamped onto any draft saved
     * from this screen.
     */
    private String containerCode = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_container_goods_put);

        // Inflated with no parent because it is handed to ShelfStorageAdapter as a header rather
        // than added to the layout here.
        header = LayoutInflater.from(this).inflate(R.layout.header_container_shelf_put_, null);

        editGoodsCode = (EditText) findViewById(R.id.edit_goods_code);
        editShelfCode = (EditText) findViewById(R.id.etxt_gs_code);
        // Views inside the header and tab pages are looked up on their own inflated roots, because
        // the activity's findViewById only searches the content view and would not find them.
        goodsDetailView = (GoodsDetailView) header.findViewById(R.id.goods_detail);
        tvStockName = (TextView) findViewById(R.id.tv_header_title);
        scanGoods = (ImageButton) findViewById(R.id.img_btn_goods);
        scanStock = (ImageButton) findViewById(R.id.imgBtnScan);

        mTabLayout = (TabLayout) getViewById(R.id.tl_container_tab);
        mViewPager = (ViewPager) getViewById(R.id.vp_container_page);

        // The two pages shown by the ViewPager: the goods detail page (storage list and put-away
        // count) and the pending goods list page.
        mGoodDetailView = LayoutInflater.from(this).inflate(R.layout.item_container_shelf_good_detail, null);
        recyclerView = (RecyclerView) mGoodDetailView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvQty = (TextView) mGoodDetailView.findViewById(R.id.tv_qty);
        editPutNum = (EditText) mGoodDetailView.findViewById(R.id.edit_put_num);

        mGoodListView = LayoutInflater.from(this).inflate(R.layout.activity_return_shelf_by_good_detail, null);
        goodList = (ListView) mGoodListView.findViewById(R.id.return_good_list);

        mGoodListAdapter = new ContainerGoodListAdapter(this);
        goodList.setAdapter(mGoodListAdapter);
    }

    @Override
    protected void setListener() {
        scanStock.setOnClickListener(mOnClickListener);
        scanGoods.setOnClickListener(mOnClickListener);

        editGoodsCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed (always returns true). A blank code is ignored,
                // so an empty Enter press sends nothing to the presenter.
                if (isKeyEventEnter(actionId, event)) {
                    String code = editGoodsCode.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ContainerShelveByGoodsActivity.this);
                }
                return true;
            }
        });
        editShelfCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean res = false;
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    String code = editShelfCode.getText().toString().trim();

                    // The shelf field is cleared before the code is checked, so even a blank
                    // submit leaves the field empty. The presenter can later put the shelf code
                    // back through showShelfData.
                    editShelfCode.setText("");

                    if (StringUtils.isNullOrEmpty(code)) {
                        return true;
                    }

                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(ContainerShelveByGoodsActivity.this);
                    res = true;
                }
                // Returns false for unrelated editor actions so the default IME handling still
                // runs; done, send and Enter key-down are consumed.
                return res;
            }
        });

        editPutNum.setOnFocusChangeListener(onFocusChangeListener);

        // Manual typing of the quantity is only allowed when the login info permits it; otherwise
        // the field is disabled and only the presenter sets it through showGoodsCount.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            editPutNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = s.toString().trim();
                    // An empty field is sent to the presenter as 0, so clearing "5" to "" reports
                    // a count of 0.0 instead of leaving the old value.
                    double num1 = Double.parseDouble(StringUtils.isNullOrEmpty(num) ? "0" : num);
                    mPresenter.updateGoodsCount(num1);
                }
            });
        } else {
            editPutNum.setEnabled(false);
        }
        editPutNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPresenter.onInputCountFocus();
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // Submit goes through OnDoubleClickListener and passes no printer (null) to the
                // presenter.
                mPresenter.submitData(null);
            }
        });
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backHandle();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        Intent intent = getIntent();
        // Without an intent nothing is set up, not even the tabs, so the pager has no adapter in
        // that case.
        if (intent == null) {
            return;
        }
        initTabView();
        String containerId = intent.getStringExtra("containerId");
        containerCode = intent.getStringExtra("containerCode");

        mPresenter.setIntentData(containerId);

        tvStockName.setText("容器上架(按商品)-" + containerCode);

        ContainerPutInByGoodsDraftHolder draftData = (ContainerPutInByGoodsDraftHolder) DataTransferHolder.getInstance().getData("containerputingoods");

        // The key is cleared right after reading so a draft is applied only once and is not picked
        // up again by a later launch.
        DataTransferHolder.getInstance().clearKey("containerputingoods");

        // A draft replaces the initial network load; only when no draft was handed over is the
        // container detail fetched by id.
        if (draftData != null) {
            mPresenter.setDraftData(draftData);
        } else {
            mPresenter.getContainerDetail(containerId, null);
        }
    }

    @Override
    public IContainerShelveByGoodsContract.Presenter getPresenter() {
        return new ContainerShelveByGoodsPresenter(this);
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
    public void showGoodsInfo(GoodsBaseInfo goodsBaseInfo, int totalQty) {
        if (goodsBaseInfo == null) {
            return;
        }
        goodsDetailView.setmGoodsName(goodsBaseInfo.getPtypefullname());
        goodsDetailView.setGoodsColor(goodsBaseInfo.getPropname1());
        goodsDetailView.setGoodsSize(goodsBaseInfo.getPropname2());
        goodsDetailView.setGoodsStandard(goodsBaseInfo.getStandard());
        goodsDetailView.setGoodsNumber(goodsBaseInfo.getPtypecode());
        goodsDetailView.setGoodsUnit("", false);
        goodsDetailView.setGoodsImage(goodsBaseInfo.getImageurl());
        // Quantity text is the zero-formatted total, then the base unit name, then the multi-unit
        // breakdown in brackets built from the goods' unit infos.
        String str = Common.ZeroToString(totalQty + "") + goodsBaseInfo.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, totalQty, goodsBaseInfo.getUnitinfos());
        tvQty.setText(str);
        editGoodsCode.setText(goodsBaseInfo.getBarcode());

        // Clearing and focusing the shelf field means the next scan is routed by getScanType to
        // the shelf lookup.
        editShelfCode.setText("");
        editShelfCode.requestFocus();
    }

    @Override
    public void showShelfData(String shelfCode) {
        editShelfCode.setText(shelfCode);
    }

    @Override
    public void showGoodsStorageList(List<GoodsStorage> goodsStorages) {
        // The adapter is created and gets the header only once; later calls just replace its rows,
        // so the header is never added twice.
        if (storageAdapter == null) {
            storageAdapter = new ShelfStorageAdapter(this, goodsStorages);
            storageAdapter.addHeader(header);
            recyclerView.setAdapter(storageAdapter);
        }
        storageAdapter.setData(goodsStorages);
    }

    @Override
    public void showContainerTitle(String code) {
        tvStockName.setText("容器上架(按商品)-" + code);
    }

    @Override
    public void startBatchInputActivity(PTypeBatchPageEntity batchPageEntity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        intent.putExtra("initdata", JSON.toJSONString(batchPageEntity));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. The chosen batches are not read from the result intent
        // but from the DataTransferHolder key "ptypebatch".
        if (resultCode == 1) {
            PTypeBatchPageEntity batchData = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData("ptypebatch");
            mPresenter.handleBatchInputResult(batchData);
        }
    }

    @Override
    public void showGoodsCount(int count, boolean isSingle) {
        // A single-unit count is applied at once and focus moves on to the shelf field. Otherwise
        // the count is preselected and the keyboard opened so the worker can type over it.
        if (isSingle) {
            editShelfCode.requestFocus();
            editPutNum.setText(Common.ZeroToString(count + ""));
            // Also sent to the presenter directly, because with manual input disabled no text
            // watcher reports the change.
            mPresenter.updateGoodsCount(count);
        } else {
            editPutNum.setText(Common.ZeroToString(count + ""));
            editPutNum.selectAll();
            editPutNum.requestFocus();

            KeyboardUtil.openKeyboard(this,editPutNum);
        }
    }

    @Override
    public void showCompleted(boolean isCompleted) {
        if (isCompleted) {
            // Green marks the put-away count as complete, blue as still incomplete, as reported by
            // the presenter.
            editPutNum.setTextColor(getResources().getColor(R.color.green_color));
        } else {
            editPutNum.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void reloadPage() {
        editGoodsCode.requestFocus();
        editPutNum.setText("");
        tvQty.setText("");
        editGoodsCode.setText("");
        editShelfCode.setText("");
        storageAdapter.notifyDataSetChanged();
        mGoodListAdapter.notifyDataSetChanged();
        goodsDetailView.clearGoodsInfo();
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> data) {
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity data) {
                mPresenter.selectGoods(data);
            }
        });
        dialog.setData(data);
        dialog.show();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showContinueDialog() {
        MyApplication.getInstance().showAlertDialogFragment("上架成功！存在未上架商品，继续上架或确认完成？", "继续", "完成", true, getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int whichButton) {
                // Button index 0 closes the screen. Index 1 dismisses the dialog found by its
                // "dialog" tag and reloads the container detail with both arguments null, leaving
                // the presenter to use the container it already holds.
                switch (whichButton) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        AlertDialogFragment dialog = (AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        mPresenter.getContainerDetail(null, null);
                        break;
                }
            }
        });
    }

    @Override
    public void showBackDialog() {
        showBackConfirmSaveDraftDialog(new Class[]{ShowContainersActivity.class});
    }

    @Override
    public void requestFocusAndClear(String scanType) {
        // Each scan type key clears and focuses its own field; "inputQty" only moves focus and
        // keeps the typed quantity. Unknown keys do nothing.
        if ("scanGoods".equals(scanType)) {
            editGoodsCode.setText("");
            editGoodsCode.requestFocus();
        }
        if ("scanStock".equals(scanType)) {
            editShelfCode.setText("");
            editShelfCode.requestFocus();
        }
        if ("inputQty".equals(scanType)) {
            editPutNum.requestFocus();
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        this.code = code;
        // Routing depends on the focused field: if neither the goods nor the shelf field has
        // focus, the code is not shown and no lookup is made.
        if (getScanType() != null) {
            getScanType().setText(code);
            if (clickWhichButton.equals("scanGoods")) {
                mPresenter.getGoodsInfo(code);
            } else if (clickWhichButton.equals("scanStock")) {
                mPresenter.getShelfInfo(code);
            }
        }
    }

    // 判断点击的是哪个， 调用摄像头扫一扫功能
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 进入扫一扫界面
            switch (v.getId()) {
                case R.id.iv_header_back:
                    mPresenter.backHandle();
                    break;
                case R.id.imgBtnScan:
                    clickWhichButton = "scanStock";
                    // Focus is moved to the target field before the camera opens, so the scanned
                    // code later lands in that field through getScanType.
                    editShelfCode.requestFocus();
                    StartCameraScan();
                    break;
                case R.id.img_btn_goods:
                    clickWhichButton = "scanGoods";
                    editGoodsCode.requestFocus();
                    StartCameraScan();
                    break;
            }
        }
    };

    /**
     * Maps the currently focused view to its scan field and updates clickWhichButton as a side
     * effect. It returns null when nothing has focus or the focus is in any other view, for
     * example the quantity field.
     */
    private EditText getScanType() {
        View decorView = getWindow().getDecorView();
        View view = decorView.findFocus();
        if (view == null) {
            return null;
        }
        int id = view.getId();
        if (id == R.id.etxt_gs_code) {
            clickWhichButton = "scanStock";
            return editShelfCode;
        } else if (id == R.id.edit_goods_code) {
            clickWhichButton = "scanGoods";
            return editGoodsCode;
        }
        return null;
    }

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if (isFocus && view.getId() == R.id.edit_put_num) {
                editGoodsCode.selectAll();
            }
        }
    };

    /**
     * Pages are the two fixed views in mTabViews, so each view is its own key object and
     * isViewFromObject compares by identity. mTabViews and mTabTitles must be filled before this
     * adapter is set on the pager.
     */
    PagerAdapter mPageAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View mContentView = mTabViews.get(position);
            container.addView(mContentView);
            return mContentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mTabViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    @Override
    public HangeTypeEnum getDraftKey() {
        return HangeTypeEnum.ContainerPutInByGoods;
    }

    @Override
    public void setDraftData(ContainerPutInByGoodsDraftHolder draftData) {
        mPresenter.setDraftData(draftData);
    }

    @Override
    public ContainerPutInByGoodsDraftHolder getNeedToSaveDraftData() {
        // Returns null when the presenter has nothing to save. Otherwise the container code is
        // stamped on so a restored draft shows the same container title.
        ContainerPutInByGoodsDraftHolder data = mPresenter.getDraftData();
        if (data != null) {
            data.setmContainerCode(containerCode);
        }
        return data;
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returns false; this screen applies its draft itself in processLogic from the transfer
        // holder.
        return false;
    }

    private void initTabView() {
        mTabTitles = new ArrayList<>();
        mTabViews = new ArrayList<>();
        mTabTitles.add("商品详情");
        mTabTitles.add("待上架商品");

        mTabViews.add(mGoodDetailView);
        mTabViews.add(mGoodListView);

        for (int i = 0; i < mTabTitles.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTitles.get(i)));
        }

        mViewPager.setAdapter(mPageAdapter);

        mTabLayout.setupWithViewPager(mViewPager);

        // Posted so that it runs after the TabLayout has laid out its tab views, which
        // setIndicator changes.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });

        // Because the listener is set and not added, this callback switches the pager itself.
        // Selecting the second tab (index 1) reloads the pending goods list from the presenter
        // each time.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    mGoodListAdapter.setData(mPresenter.getGoodList());
                    mGoodListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Reads TabLayout's private "mTabStrip" field by reflection and gives every tab view an equal
     * share of the width (weight 1), inset by the given margins. The dip values are converted with
     * system display metrics, so 50dip at density 2.0 becomes a 100px margin on each side.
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
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
