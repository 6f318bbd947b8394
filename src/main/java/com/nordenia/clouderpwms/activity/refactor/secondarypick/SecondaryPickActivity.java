/*
 * Runs the secondary picking screen: an order scan field, a goods scan field, three counters, and
 * a ViewPager with a goods-detail page and a goods-list page. Typed barcodes go through
 * sendBarcodeHandleRequest, which checks the focused field and sends the code to either the
 * presenter's order lookup or its goods lookup. The presenter answers through the contract's view
 * methods. The two fragments report selections and picks through their callbacks. Leaving while an
 * order is loaded asks for confirmation, and onPickedDone resets the counters, the fields, the
 * presenter state and both pages.
 */
package com.nordenia.clouderpwms.activity.refactor.secondarypick;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.ArrayList;
import java.util.List;

public class SecondaryPickActivity extends BaseActivity implements ISecondayPickContract.View,
        TabLayout.OnTabSelectedListener,
        SecondaryPickGoodsListFragment.ItemClickShowPageCallback,
        SecondaryPickGoodsFragment.PickedGoodsCallback        {

    ImageButton scanGoods;
    ImageButton scanOrder;

    //订单条码
    EditText editOrder;
    //商品条码
    EditText editGoods;

    TextView tvOrderCount;

    TextView tvGoodsKinds;


    TextView tvPickedGoodsCount;

    ISecondayPickContract.Presenter mPresenter;

    private MsgShowDialog mMsgTipsDialog;

    /**
     * Holds "scanGoods" or "scanShelf" ("scanShelf" is the order field) and decides which
     * presenter lookup a barcode triggers. The scan buttons set it, and getScanType overwrites it
     * from the focused field.
     */
    private String clickWhichButton = "";

    private ViewPager viewPager;

    private TabLayout tabLayout;

    private FragmentPagerAdapter pagerAdapter;

    /**
     * This field and the next are reassigned in instantiateItem, so later calls reach the
     * fragments the pager actually shows.
     */
    SecondaryPickGoodsFragment pickGoodsFragment;

    SecondaryPickGoodsListFragment pickGoodsListFragment;

    /**
     * Titles are indexed by pager position, so their order must match the fragments list: page 0
     * is the detail page, page 1 is the list page.
     */
    private List<String> tabtitle = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_secondary_pick);
        TextView title = findViewById(R.id.tv_header_title);
        title.setText("二次分拣");
        scanGoods = findViewById(R.id.img_btn_goods);
        scanOrder = findViewById(R.id.imgBtnScan);
        editOrder = findViewById(R.id.etxt_gs_code);
        editGoods = findViewById(R.id.edit_goods_code);
        tvOrderCount = findViewById(R.id.tv_order_count);
        tvGoodsKinds = findViewById(R.id.tv_goods_kind_count);
        tvPickedGoodsCount = findViewById(R.id.tv_picked_count);
        viewPager = findViewById(R.id.vp_task_list_page);
        tabLayout = findViewById(R.id.tl_task_list_tab);

        tabtitle.add("当前商品详情");
        tabtitle.add("分拣商品");

        pickGoodsFragment = new SecondaryPickGoodsFragment();
        pickGoodsListFragment = new SecondaryPickGoodsListFragment();
        fragments.add(pickGoodsFragment);
        fragments.add(pickGoodsListFragment);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation, FragmentPagerAdapter can hand back a fragment restored by
                // the FragmentManager instead of the one from getItem. Writing it back into the
                // list and fields keeps every later call pointed at the attached instance.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (fragment instanceof SecondaryPickGoodsFragment) {
                    pickGoodsFragment = (SecondaryPickGoodsFragment) fragment;
                } else if (fragment instanceof SecondaryPickGoodsListFragment) {
                    pickGoodsListFragment = (SecondaryPickGoodsListFragment) fragment;
                }
                return fragment;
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
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // onTabSelected moves the pager itself and refreshes the list page, so tab taps rely on
        // this listener.
        tabLayout.setOnTabSelectedListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getPresenter builds a new SecondaryPickPresenter on every call, so this single instance
        // is kept and used everywhere.
        mPresenter = getPresenter();

    }

    @Override
    protected void setListener() {
        scanGoods.setOnClickListener(mOnClickListener);
        scanOrder.setOnClickListener(mOnClickListener);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null data makes the dialog's confirm button finish the activity instead
                // of loading an order.
                if(mPresenter.getOrderDetial() != null){
                    showContinueDialog("未完成当前分拣，是否退出？",null);
                }else {
                    finish();
                }
            }
        });

        editOrder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Every editor action is consumed. A blank trimmed code is ignored without sending
                // a request.
                if (isKeyEventEnter(actionId, event)) {
                    String code = editOrder.getText().toString().trim();
                    if ("".equals(code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(code);
                    KeyboardUtil.closeKeyboard(SecondaryPickActivity.this);
                }
                return true;
            }
        });

        editGoods.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    // Keeps the trimmed goods code in the activity's code field as well as
                    // dispatching it.
                    SecondaryPickActivity.this.code = view.getText().toString().trim();
                    if (StringUtils.isNullOrEmpty(SecondaryPickActivity.this.code)) {
                        return true;
                    }
                    sendBarcodeHandleRequest(SecondaryPickActivity.this.code);
                    KeyboardUtil.closeKeyboard(SecondaryPickActivity.this);
                }
                return true;
            }
        });

    }


    @Override
    public void sendBarcodeHandleRequest(String barcode) {
        // Routing depends on focus: getScanType picks the field and resets clickWhichButton. If
        // neither scan field is focused, nothing is sent. For example, with the goods field
        // focused, a scan of "A1" sets "scanGoods", writes and then clears the goods text, and
        // calls getGoodsInfo("A1").
        super.sendBarcodeHandleRequest(barcode);
        if (getScanType() != null) {
            getScanType().setText(barcode);
            if (clickWhichButton.equals("scanGoods")) {
                editGoods.setText("");
                mPresenter.getGoodsInfo(barcode);
            } else if (clickWhichButton.equals("scanShelf")) {
                mPresenter.getOrderDetail("", "", barcode, true);
            }
        }

    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodsList) {
        GoodsSelectDialog goodsSelectDialog = new GoodsSelectDialog(this);
        goodsSelectDialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity baseSkuDetailEntity) {
                // The cast drops any fractional part of the unit rate.
                mPresenter.onScanGoods(baseSkuDetailEntity.getBaseunitskuid(), (int) baseSkuDetailEntity.getUrate());
            }
        });
        goodsSelectDialog.setData(goodsList);
        goodsSelectDialog.show();
    }

    @Override
    public void showOrderInfo(PickDetailEntity data, List<PickDetailReturnEntity> OrderGoodsList) {
        // Moves focus to the goods field so the next scan routes to the goods lookup. It then
        // blanks the detail page before loading the new order into both pages.
        editGoods.requestFocus();
        pickGoodsFragment.updateGoodsInfo(null, false, 1);
        pickGoodsFragment.setDataList(data, OrderGoodsList);
        pickGoodsListFragment.updateGoodsList(OrderGoodsList);
    }

    @Override
    public void showScanGoodsDetail(PickDetailReturnEntity returnEntity, int position) {
        // Switches to the detail page first so the scanned item is visible.
        viewPager.setCurrentItem(0);
        pickGoodsFragment.updateGoodsInfo(returnEntity, true, position);

    }

    @Override
    public void updatePageInfo(int orderCount, int goodsKindCount, int scanCount) {
        tvOrderCount.setText(String.valueOf(orderCount));
        tvGoodsKinds.setText(String.valueOf(goodsKindCount));
        tvPickedGoodsCount.setText(String.valueOf(scanCount));
    }

    @Override
    public void showContinueDialog(String msg,PickDetailEntity data) {
        if (mMsgTipsDialog == null) {
            mMsgTipsDialog = new MsgShowDialog(this);
        }
        // The dialog is reused, but the listener is replaced on every call so it acts on this
        // call's data.
        mMsgTipsDialog.setMsgDilogInfo(msg,
                true, "确认", "取消");
        mMsgTipsDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum dialogSelectType) {
                // Custom1 is treated as confirm. With data, confirm loads the order and cancel
                // clears the order field. With null data, confirm finishes the activity and cancel
                // does nothing.
                if (dialogSelectType.getIndex() == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    if(data != null){
                        mPresenter.initOrderInfo(data);
                    }else {
                        SecondaryPickActivity.this.finish();
                    }
                } else {
                    if(data != null){
                        editOrder.setText("");
                    }

                }

            }
        });
        mMsgTipsDialog.show();
    }

    @Override
    public void handleScanError(boolean clickOrder) {
        // Refocusing matters because getScanType routes the next scan by focus: true targets the
        // order field, false the goods field.
        if(clickOrder){
            editOrder.setText("");
            editOrder.requestFocus();
        }else {
            editGoods.setText("");
            editGoods.requestFocus();
        }
    }

    @Override
    public void showMsgDialog(String titile, String msg) {
        super.showMsgDialog(titile, msg);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBtnScan:
                    clickWhichButton = "scanShelf";
                    StartCameraScan();
                    break;
                case R.id.img_btn_goods:
                    clickWhichButton = "scanGoods";
                    StartCameraScan();
                    break;
            }
        }
    };

    @Override
    public ISecondayPickContract.Presenter getPresenter() {
        return new SecondaryPickPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载");
        } else {
            hiddenLoadingDialog();
        }
    }

    //获取输入框
    private EditText getScanType() {
        // Focus is the only signal for which field a barcode belongs to.
        View focused = getWindow().getDecorView().findFocus();
        if (focused == null) {
            return null;
        }
        int sourceViewId = focused.getId();
        if (sourceViewId == R.id.etxt_gs_code) {
            clickWhichButton = "scanShelf";
            return editOrder;
        } else if (sourceViewId == R.id.edit_goods_code) {
            clickWhichButton = "scanGoods";
            return editGoods;
        } else {
            return null;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // Position 1 is the goods-list page, refreshed each time its tab is selected.
        if(tab.getPosition() ==1){
            pickGoodsListFragment.refreshList();
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void showGoodsInfo(PickDetailReturnEntity returnEntity) {
        // A list item click shows that item on the detail page without the scan flag set, and with
        // position 1.
        viewPager.setCurrentItem(0);
        pickGoodsFragment.updateGoodsInfo(returnEntity, false, 1);
    }

    @Override
    public void onGoodsPicked() {
        // The count comes from the presenter, which tracks the picks, not from the fragment.
        tvPickedGoodsCount.setText(""+mPresenter.getPickedGoodsCount());
    }

    @Override
    public void onPickedDone() {
        // Resets the screen after a finished pick. Afterwards the presenter's order is cleared, so
        // the back button exits without asking.
        tvPickedGoodsCount.setText("0");
        tvGoodsKinds.setText("0");
        tvOrderCount.setText("0");
        editGoods.setText("");
        editOrder.setText("");
        editOrder.requestFocus();
        mPresenter.clearOrderInfo();
        pickGoodsFragment.clearGoodsPageInfo();
        // Passing null empties the list page.
        pickGoodsListFragment.updateGoodsList(null);
    }
}
