/*
 * Screen for putting returned goods back on shelves by good, shown as two tabs: a good-detail page
 * with the quantity field and shelf records, and a list of goods still waiting. processLogic
 * builds the tabs, then gives the presenter either a saved draft or the goods list and voucher
 * codes passed through DataTransferHolder. Typed or scanned codes are routed by whichever field
 * has focus to getGoodsInfo or getShelfInfo, and the presenter replies through the View methods.
 * Goods with batches open a separate batch list activity, whose result comes back through
 * DataTransferHolder under the key "ptypebatch".
 */
package com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.taskdetailbygood;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.IDraftActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.returnshelf.ReturnShelfByGoodAdapter;
import com.nordenia.clouderpwms.adapter.returnshelf.ReturnShelfByGoodListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.ReturnShelfTaskDraftEntity;
import com.nordenia.clouderpwms.entity.ReturnShelfGoodEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.storage.HangeTypeEnum;
import com.nordenia.clouderpwms.view.GoodsDetailView;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every listener uses mPresenter, which is assigned in processLogic.
 */
public class ReturnShelfDetailByGoodActivity extends BaseActivity implements IReturnShelfDetailByGoodContract.View,
        IDraftActivity<ReturnShelfTaskDraftEntity> {

    private EditText mGoodCode;
    private ImageButton mGoodScanBtn;
    private EditText mShelfCode;
    private ImageButton mShelfScanBtn;
    private Button mSubmit;
    private ImageView mBack;
    private TextView mTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<String> mTabTitles;
    private List<View> mTabViews;

    private TextView mOnShelfCount;
    private EditText mPutinGoodsCount;
    private ListView mShelfList;

    /**
     * Page for the first tab. It is inflated without a parent and added to the pager by
     * mPageAdapter.
     */
    private View mGoodDetailView;
    /**
     * Page for the second tab, which lists the goods still waiting to be shelved.
     */
    private View mGoodListView;
    private ListView goodList;
    /**
     * List header holding goodsDetailView, so the good's details scroll together with its shelf
     * records.
     */
    private View header;
    private GoodsDetailView goodsDetailView;

    /**
     * Kept so that a new selection dialog can first dismiss one that is still open.
     */
    private GoodsSelectDialog select;

    /**
     * Created on the first back press and reused after that.
     */
    private MsgShowDialog mHintDialog;

    private IReturnShelfDetailByGoodContract.Presenter mPresenter;

    /**
     * Created lazily by the first showGoodsInfo call, because the shelf list has nothing to show
     * before a good is found.
     */
    private ReturnShelfByGoodAdapter mAdapter;

    private ReturnShelfByGoodListAdapter mGoodListAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_return_shelf_tab);

        mGoodCode = (EditText) getViewById(R.id.edit_goods_code);
        mGoodScanBtn = (ImageButton) getViewById(R.id.img_btn_goods);
        mShelfCode = (EditText) getViewById(R.id.etxt_shelf_code);
        mShelfScanBtn = (ImageButton) getViewById(R.id.btn_shelf_scan);
        mSubmit = (Button) getViewById(R.id.btn_submit);
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mTitle = (TextView) getViewById(R.id.tv_header_title);
        mTabLayout = (TabLayout) getViewById(R.id.tl_return_tab);
        mViewPager = (ViewPager) getViewById(R.id.vp_return_page);

        // With a null root, the layout's own root layout attributes are not applied; the pager's
        // addView supplies the layout params instead.
        mGoodDetailView = LayoutInflater.from(this).inflate(R.layout.activity_return_shelf_detail_good, null);
        mOnShelfCount = (TextView) mGoodDetailView.findViewById(R.id.tv_qty);
        mPutinGoodsCount = (EditText) mGoodDetailView.findViewById(R.id.edit_put_num);
        mShelfList = (ListView) mGoodDetailView.findViewById(R.id.shelf_list);

        header = LayoutInflater.from(this).inflate(R.layout.header_container_shelf_put_, null);
        goodsDetailView = (GoodsDetailView) header.findViewById(R.id.goods_detail);
        // The header is added here, before showGoodsInfo sets mAdapter, which older ListView
        // versions require.
        mShelfList.addHeaderView(header);

        mGoodListView = LayoutInflater.from(this).inflate(R.layout.activity_return_shelf_by_good_detail, null);
        goodList = (ListView) mGoodListView.findViewById(R.id.return_good_list);

        mGoodListAdapter = new ReturnShelfByGoodListAdapter(this);
        goodList.setAdapter(mGoodListAdapter);
    }

    @Override
    protected void setListener() {
        mGoodCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Enter or done action is handled. The listener returns true on every
                // path, so the event is always consumed.
                if (isKeyEventEnter(actionId, event)) {
                    String barcode = mGoodCode.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(barcode)) {
                        return true;
                    }
                    // The good field still has focus here, so sendBarcodeHandleRequest routes the
                    // code to getGoodsInfo.
                    sendBarcodeHandleRequest(barcode);
                    //收起键盘
                    KeyboardUtil.closeKeyboard(ReturnShelfDetailByGoodActivity.this);
                }
                return true;
            }
        });

        mShelfCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    String barcode = mShelfCode.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(barcode)) {
                        return true;
                    }
                    // The shelf field has focus, so the code is routed to getShelfInfo.
                    sendBarcodeHandleRequest(barcode);
                    //收起键盘
                    KeyboardUtil.closeKeyboard(ReturnShelfDetailByGoodActivity.this);
                }
                return true;
            }
        });

        // The login setting decides whether the quantity can be typed. When it is disabled, the
        // field changes only through setUpShelfCount and clearGoodInfor.
        if (Common.getLoginInfo().getAllowInputNumber()) {
            mPutinGoodsCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // The watcher also fires on setText, so values from setUpShelfCount go back to
                    // the presenter. An empty field maps to 0. Text that is not a plain long, such
                    // as a lone "-", makes parseLong throw and is ignored.
                    String content = edt.toString().trim();
                    if (StringUtils.isNullOrEmpty(content)) {
                        content = "0";
                    }
                    long upQty;
                    try {
                        upQty = Long.parseLong(content);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    mPresenter.updateGoodCount(upQty);
                }
            });
        } else {
            mPutinGoodsCount.setEnabled(false);
        }

        mPutinGoodsCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Selecting all lets the next typed digits replace the current count.
                    mPutinGoodsCount.selectAll();
                    // For a good with batches, entering the quantity field opens the batch page
                    // and moves focus to the shelf field, so the per-batch quantities are set on
                    // that page.
                    if (mPresenter.isHasBatch()) {
                        mPresenter.turnToBatchPage();
                        requestFoucus(CodeTypeEnum.Shelf);
                    }
                }
            }
        });

        mGoodScanBtn.setOnClickListener(this);
        mShelfScanBtn.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new presenter on each call, so the result is kept in mPresenter.
        mPresenter = getPresenter();

        mTitle.setText("订单返架(按商品)");

        initTabView();

        // The "draft" extra decides the source of the data: a stored draft entity, or the goods
        // list plus voucher codes.
        if (getIntent().getExtras().getBoolean("draft")) {
            ReturnShelfTaskDraftEntity draft = (ReturnShelfTaskDraftEntity) DataTransferHolder.getInstance().getData(
                    "returnshelfs");
            mPresenter.initDraft(draft);
        } else {
            List<BaseSkuDetailEntity> lst = (List<BaseSkuDetailEntity>) DataTransferHolder.getInstance().getData(
                    "ordergoods");
            // When the list is missing or empty, the method returns early and the presenter gets
            // no goods.
            if (lst == null || lst.size() == 0) {
                return;
            }

            String vchcodes = getIntent().getStringExtra("vchcodes");
            mPresenter.initGoodsData(lst, vchcodes);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.img_btn_goods:
                // Focus is moved first because sendBarcodeHandleRequest chooses the lookup by
                // which field is focused.
                mGoodCode.requestFocus();
                StartCameraScan();
                break;
            case R.id.btn_shelf_scan:
                mShelfCode.requestFocus();
                StartCameraScan();
                break;
            case R.id.btn_submit:
                mPresenter.submitShelf();
                break;
            case R.id.iv_header_back:
                BackHandle();
                break;
            default:
                break;
        }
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
        BackHandle();
    }

    @Override
    public IReturnShelfDetailByGoodContract.Presenter getPresenter() {
        return new ReturnShelfDetailByGoodPresenter(this);
    }

    @Override
    public void showErrorMessageInfo(String title, String msg) {
        // The failure sound plays before the dialog appears.
        MyApplication.getInstance().playFailSound();
        showMsgDialog(title, msg);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中...");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void sendBarcodeHandleRequest(String bar) {
        super.sendBarcodeHandleRequest(bar);

        // The code is stored in the inherited field before the empty check, so an empty code is
        // stored too.
        code = bar;
        if (bar.equals("")) return;

        // The lookup is chosen by the focused view. For example, a code that arrives while the
        // quantity field or nothing is focused is dropped.
        View focused = getWindow().getDecorView().findFocus();
        if (focused == null) return;
        int cur = focused.getId();
        if (cur == R.id.edit_goods_code) {
            mPresenter.getGoodsInfo(bar);
        } else if (cur == R.id.etxt_shelf_code) {
            mPresenter.getShelfInfo(bar);
        }
    }

    @Override
    public void showGoodsInfo(ReturnShelfGoodEntity have, int sumnumber) {
        // A null good leaves every field unchanged.
        if (have == null) {
            return;
        }

        /**
         * 商品信息
         */
        goodsDetailView.setmGoodsName(have.getPtypefullname());
        goodsDetailView.setGoodsColor(have.getProp1name());
        goodsDetailView.setGoodsSize(have.getProp2name());
        goodsDetailView.setGoodsStandard(have.getStandard());
        goodsDetailView.setGoodsNumber(have.getPtypecode());
        goodsDetailView.setGoodsUnit("", false);
        goodsDetailView.setGoodsImage(have.getPic_url());

        // The text is the total, then the base unit name, then the bracketed breakdown into the
        // larger units taken from the good's unit infos.
        mOnShelfCount.setText(Common.ZeroToString("" + sumnumber) + have.getBaseunitname() + UnitRateHelper
                .getFullUnitRate(FullUnitFormatTypeEnum.Brackets, sumnumber, have.getUnitinfos()));

        //设置最终扫码商品编号
        mGoodCode.setText(have.getBarcode());

        /**
         * 上架记录列表
         * 待上架商品列表
         */
        if (mAdapter == null) {
            // Created once, then reused for every later good.
            mAdapter = new ReturnShelfByGoodAdapter(this);
            mShelfList.setAdapter(mAdapter);
        }
        // Replaces the shelf records with those of the good just shown.
        mAdapter.setData(have.getShelfs());
        mAdapter.notifyDataSetChanged();

        // The pending list is refreshed as well, so the second tab matches the presenter's current
        // goods without switching tabs.
        mGoodListAdapter.setData(mPresenter.getGoodList());
        mGoodListAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearEditText(CodeTypeEnum type) {
        if (type == CodeTypeEnum.Good) {
            mGoodCode.setText("");
        } else if (type == CodeTypeEnum.Shelf) {
            mShelfCode.setText("");
        } else {
            mGoodCode.setText("");
            mShelfCode.setText("");
        }
    }

    @Override
    public void setShelfName(String code) {
        mShelfCode.setText(code);
    }

    @Override
    public void setUpShelfCount(String shelfCount) {
        mPutinGoodsCount.setText(shelfCount);
    }

    @Override
    public void requestFoucus(CodeTypeEnum type) {
        if (type == CodeTypeEnum.Good) {
            // The cursor is moved to the end of the trimmed text before focusing, so the existing
            // code is not split by later input.
            mGoodCode.setSelection(mGoodCode.getText().toString().trim().length());
            mGoodCode.requestFocus();
        } else if (type == CodeTypeEnum.Shelf) {
            mShelfCode.setSelection(mShelfCode.getText().toString().trim().length());
            mShelfCode.requestFocus();
        } else if (type == CodeTypeEnum.PutQty) {
            // Focusing this field runs its focus listener, which may open the batch page for a
            // good with batches.
            mPutinGoodsCount.requestFocus();
        }
    }

    @Override
    public void finishActivity(int resultCode) {
        // The result code is set before finish so that the calling activity receives it.
        setResult(resultCode);
        finish();
    }

    private void BackHandle() {
        // A dialog left open from an earlier press is closed before the same instance is shown
        // again.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) mHintDialog = new MsgShowDialog(this);
        mHintDialog.setMsgDilogInfo("返回将清除所有数据,若已将商品放到货位上,请不要操作返回", true, "继续返架", "放弃返架");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum type) {
                // Only the Custom2 button calls updateTaskStatus(0); any other choice just closes
                // the dialog.
                if (type == MsgDialogBtnSelectTypeEnum.Custom2) {
                    mPresenter.updateTaskStatus(0);
                }
            }
        });
        mHintDialog.show();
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
        // setupWithViewPager links the tabs to the pager and takes the tab titles from
        // mPageAdapter.getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        // Posting defers the margin change until the tab strip has been populated and attached.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 50, 50);
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to it and reloads the pending goods from the
                // presenter, so the list reflects any changes made on the detail tab.
                mViewPager.setCurrentItem(tab.getPosition());

                if (mGoodListAdapter == null) {
                    mGoodListAdapter = new ReturnShelfByGoodListAdapter(ReturnShelfDetailByGoodActivity.this);
                }
                mGoodListAdapter.setData(mPresenter.getGoodList());
                mGoodListAdapter.notifyDataSetChanged();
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
     * Serves the two fixed pages from mTabViews. getCount reads mTabViews, which is only filled in
     * initTabView just before this adapter is attached. Each view is its own page key, compared by
     * identity in isViewFromObject.
     */
    PagerAdapter mPageAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mTabViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mTabViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same view objects are removed here and added again on the next instantiateItem,
            // so page state such as scroll position stays on the view.
            container.removeView(mTabViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    /**
     * Reads the TabLayout's private mTabStrip field by reflection and gives each tab view equal
     * width with the given side margins, converted from dip to pixels. For example, at a density
     * of 2.0, 50 dip becomes 100 px on each side.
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
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem()
                .getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem()
                .getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly; with two tabs, each gets half the
            // width minus its margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void clearGoodInfor() {
        goodsDetailView.clearGoodsInfo();
        mOnShelfCount.setText("");
        mShelfCode.setText("");
        // When typing is allowed, clearing this field fires the text watcher, which reports 0 to
        // the presenter.
        mPutinGoodsCount.setText("");

        // mAdapter is still null if no good has been shown yet.
        if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity posdata) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The batch data is passed as a JSON string under "initdata"; the request code is 1.
        intent.putExtra("initdata", JSON.toJSONString(posdata));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked. The chosen batches are read from DataTransferHolder
        // rather than from the returned Intent.
        if (resultCode == 1) {
            PTypeBatchPageEntity posData = (PTypeBatchPageEntity) DataTransferHolder.getInstance().getData(
                    "ptypebatch");
            mPresenter.setShelfBatchList(posData);
        }
    }

    @Override
    public HangeTypeEnum getDraftKey() {
        // The key under which this screen's draft is stored.
        return HangeTypeEnum.BACKSHELFTASK;
    }

    @Override
    public void setDraftData(ReturnShelfTaskDraftEntity entity) {

    }

    @Override
    public ReturnShelfTaskDraftEntity getNeedToSaveDraftData() {
        // The draft content is built by the presenter from its current state.
        return mPresenter.getDraftData();
    }

    /**
     * 扫码设置商品
     *
     * @param barcode 商品条码
     */
    @Override
    public void setGoodCode(String barcode) {
        // The success sound plays, then the scanned code is written to the good field.
        MyApplication.getInstance().playSuccessSound();
        mGoodCode.setText(barcode);
    }

    @Override
    public boolean autoLoadDraftData() {
        // Returns false; here a draft is instead given to the presenter in processLogic when the
        // "draft" extra is set.
        return false;
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> hits) {
        // Dismissing and dropping the previous dialog means only one selection dialog is open at a
        // time.
        if (select != null) {
            select.dismiss();
            select = null;
        }
        select = new GoodsSelectDialog(this);
        select.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity hit) {
                // The picked candidate goes to the presenter, which matches it against the shelf
                // goods.
                mPresenter.matchShelfGood(hit);
            }
        });
        select.setData(hits);
        select.show();
    }
}
