/*
 * Screen for a manufacture order that shows raw materials and finished goods on two tabs and takes
 * barcodes from the input field or a camera scan. Each non-empty barcode goes to the presenter,
 * which either opens the pick screen for the matching raw material or shows a message.
 * processLogic reads the "vchcode" intent extra and makes the first getPresenter call, which
 * creates the presenter. When the pick screen returns, the presenter redraws from the order it has
 * cached. Leaving the screen by back or on finish goes through one reused confirmation dialog.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.fragment.InListFragment;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.fragment.OutListFragment;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf.MOProductShelfActivity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DataTransferHolder;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.view.GoodsSelectDialog;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;

import java.util.ArrayList;
import java.util.List;

public class MOProductListActivity extends BaseActivity implements IMOProductListContract.View, View.OnClickListener, TabLayout.OnTabSelectedListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etGoodsInput;
    private ImageButton imgBtnScan;
    private Button btnSave;
    private IMOProductListContract.Presenter mPresenter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OutListFragment outListFragment;
    private InListFragment inListFragment;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * tabtitle and fragments are parallel by position: index 0 is the raw-material tab
     * (OutListFragment) and index 1 is the finished-goods tab (InListFragment). getCount and
     * getPageTitle read both lists.
     */
    private List<String> tabtitle=new ArrayList<String>();
    private List<Fragment> fragments=new ArrayList<Fragment>();
    private List<GoodsStorage> goodsStorageList;
    /**
     * Shared by finishPage and showBackDialog. Each call dismisses it if it is showing, then
     * resets its message and listener, so only the latest request is active.
     */
    private MsgShowDialog mHintDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_moproduct_list);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        etGoodsInput=(EditText)findViewById(R.id.mo_goods_code);
        imgBtnScan=(ImageButton)findViewById(R.id.mo_goods_scan);
        btnSave=(Button)findViewById(R.id.btn_mo_product_list_submit);
        tvTitle.setText("生产组装");
        viewPager=(ViewPager)findViewById(R.id.mo_product_list_page);
        tabLayout=(TabLayout)findViewById(R.id.mo_product_list_tab);
        tabtitle.add("原材料列表");
        tabtitle.add("成品列表");
        outListFragment=new OutListFragment();
        inListFragment=new InListFragment();
        fragments.add(outListFragment);
        fragments.add(inListFragment);
        // getItem hands back the pre-built instances. instantiateItem stores the instance the
        // adapter actually uses (a restored one after recreation) in the fields that receive showData.
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Writing the attached instance back into the list keeps getItem and the two typed
                // fields pointing at the same fragment.
                fragments.set(position, fragment);
                if (fragment instanceof OutListFragment) {
                    outListFragment = (OutListFragment) fragment;
                } else if (fragment instanceof InListFragment) {
                    inListFragment = (InListFragment) fragment;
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
        // Tab selection is also routed to onTabSelected, which moves the pager to the tab's
        // position.
        tabLayout.setOnTabSelectedListener(MOProductListActivity.this);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        imgBtnScan.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        etGoodsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on the Enter action and only when Common.isFastClick() returns true.
                // It returns true in every case, so the key event is always consumed.
                if (isKeyEventEnter(actionId, event)) {
                    if (Common.isFastClick()) {
                        // Assigns the inherited code field before the lookup.
                        // sendBarcodeHandleRequest assigns it again.
                        code = etGoodsInput.getText().toString().trim();
                        sendBarcodeHandleRequest(code);
                        KeyboardUtil.closeKeyboard(MOProductListActivity.this);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        // The order id comes from the launching intent. The loaded order comes back later through
        // showData, or through finishPage if loading fails.
        String vchcode = getIntent().getStringExtra("vchcode");
        getPresenter().initMOData(vchcode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                showBackDialog("生产组装未完成，如有已下架的商品可以通过上架方式上架");
                break;
            case R.id.mo_goods_scan:
                StartCameraScan();
                break;
            case R.id.btn_mo_product_list_submit:
                // Uses the field directly. This relies on processLogic having already created the
                // presenter through getPresenter.
                mPresenter.submitData();
                break;
        }
    }

    @Override
    public void showData(MOEntity entity) {
        // A null order closes the screen at once. reloadData passes the presenter's cached order,
        // which is still null if loading never succeeded.
        if (entity == null) {
            finish();
            return;
        }
        tvTitle.setText("生产组装-" + entity.getNumber());
        // Both fragments receive the whole order object.
        inListFragment.showData(entity);
        outListFragment.showData(entity);
    }

    @Override
    public void showPickPage(MOPTypeEntity entity) {
        // The line is handed over through DataTransferHolder under the key "MOPTypeItem" instead
        // of intent extras. Request code 1 is sent, but onActivityResult reloads for any request
        // or result code.
        DataTransferHolder.getInstance().setData("MOPTypeItem", entity);
        Intent intent = new Intent(this, MOProductShelfActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showMessage(String msg) {
        showMsgDialog(msg, "");
    }

    @Override
    public void showGoodsSelectDialog(List<BaseSkuDetailEntity> goodList) {
        GoodsSelectDialog dialog = new GoodsSelectDialog(this);
        dialog.setOnclickListener(new GoodsSelectDialog.onClickListenner() {
            @Override
            public void onClick(GoodsSelectDialog dialog, int position, BaseSkuDetailEntity entity) {
                // The selected position is ignored. The chosen product follows the same
                // findPickPTypeItem path as a single match.
                getPresenter().findPickPTypeItem(entity);
            }
        });
        dialog.setData(goodList);
        dialog.show();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public IMOProductListContract.Presenter getPresenter() {
        // Lazy creation, so the first getPresenter call (in processLogic) builds the presenter
        // bound to this view.
        if (mPresenter == null) {
            mPresenter = new MOProductListPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.sendBarcodeHandleRequest(code);
        this.code = code;
        etGoodsInput.setText(code);
        // An empty code still shows up in the input field but triggers no lookup. For a non-empty
        // code the presenter clears the field again as it starts the query.
        if (code.equals("")) return;
        getPresenter().scanGoodCode(code);
    }

    @Override
    public void clearBarcode() {
        etGoodsInput.setText("");
    }

    @Override
    public void finishPage(String msg) {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        // Single-button variant. Only a Custom1 click closes the screen.
        mHintDialog.setMsgDilogInfo(msg, false, "确定");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                switch (mdbste) {
                    case Custom1:
                        MOProductListActivity.this.finish();
                        break;
                }
            }

        });
        mHintDialog.show();
    }


    private void showBackDialog(String msg) {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(this);
        }
        // Two-button variant. Only a Custom1 click closes the screen, and any other button leaves
        // it open.
        mHintDialog.setMsgDilogInfo(msg, true, "确定", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum mdbste) {
                switch (mdbste) {
                    case Custom1:
                        MOProductListActivity.this.finish();
                        break;
                }
            }

        });
        mHintDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity and redraws from the presenter's cached order instead
        // of fetching the order again.
        getPresenter().reloadData();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so hardware back only closes the screen through the dialog's
        // confirm button.
        showBackDialog("生产组装未完成，已下架的商品可以通过上架方式上架");
    }

}
