/*
 * Screen that takes a shelf barcode, typed or scanned, hands it to the presenter, and shows the
 * shelf name, its goods count and the goods held there. initView fills the Control holder,
 * setListener wires the input, the buttons and the list callbacks, and processLogic creates the
 * presenter. Item taps and unbind requests on the list go to the presenter by position. The
 * presenter calls back through the View methods to fill the header and rebuild the list, to show
 * errors with a failure sound, or to open the batch list screen.
 */
package com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import android.support.v7.widget.DividerItemDecoration;
import com.nordenia.clouderpwms.adapter.query.ShelfGoodsQueryAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.view.AlertDialogFragment;

public class ShelfGoodsQueryActivity extends BaseActivity implements IShelfGoodsQueryContract.View, View.OnClickListener {
    /**
     * Holds the views looked up in initView and stays null until then, since every other method
     * reaches its widgets through it.
     */
    public Control control;
    private ShelfGoodsQueryAdapter mMultAdapter;
    private IShelfGoodsQueryContract.Presenter mPresenter;
    /**
     * Shared by each adapter built in showShelfData, so every rebuilt list keeps forwarding clicks
     * to the presenter.
     */
    private ShelfGoodsQueryAdapter.onItemClickListener mPtypeItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shelf_goods_query);
        control = new Control();
        control.title = findViewById(R.id.tv_header_title);
        control.txtScanCode = findViewById(R.id.etxt_gs_code);
        control.txtShelvesCode = findViewById(R.id.txt_shelfquery_shelves_code);
        control.txtShelvesGoodsNum = findViewById(R.id.txt_shelfquery_shelves_goods_num);
        control.mGoodRecyclerView = findViewById(R.id.el_goods_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        control.mGoodRecyclerView.setLayoutManager(manager);
        // The argument 1 is DividerItemDecoration.VERTICAL, which draws a divider between the rows
        // of this vertical list.
        control.mGoodRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        control.txtScanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input is ignored. Otherwise the trimmed text is sent
                // and the soft keyboard closed. Returning true in every branch consumes all editor
                // actions, not just Enter.
                if (isKeyEventEnter(actionId, event)) {
                    if ("".equals(control.txtScanCode.getText().toString().trim())) {
                        return  true;
                    }
                    String msg = control.txtScanCode.getText().toString().trim();
                    sendBarcodeHandleRequest(msg);
                    KeyboardUtil.closeKeyboard(ShelfGoodsQueryActivity.this);
                }
                return true;
            }
        });
        findViewById(R.id.imgBtnScan).setOnClickListener(this);
        mPtypeItemClickListener = new ShelfGoodsQueryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPresenter.OnPtypeItemClick(position);
            }

            @Override
            public void onClearRelationClick(int position) {
                showClearRelationDialog(position);
            }
        };
    }

    /**
     * 确认清除关系弹框
     * @param position
     */
    private void showClearRelationDialog(final int position) {
        // Choice 1 dismisses the dialog found by the "dialog" tag and then asks the presenter to
        // unbind the item at position. Choice 0 only dismisses the dialog, and other values do
        // nothing.
        MyApplication.getInstance().showAlertDialogFragment("确定清空商品货位绑定关系？？", "确定", "取消", false,
                getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
            @Override
            public void onClick(int which) {
                switch (which){
                    case 0:
                        AlertDialogFragment dialog =(AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog =(AlertDialogFragment) getFragmentManager().findFragmentByTag("dialog");
                        dialog.dismiss();
                        mPresenter.clearGoodsShelf(position);
                        break;
                    default:break;
                }
            }
        });
    }

    @Override
    public void sendBarcodeHandleRequest(String msg) {
        super.sendBarcodeHandleRequest(msg);
        // The superclass handling runs first, then the code goes to the presenter as a shelf
        // lookup.
        mPresenter.query(msg);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        initData();
        // The input and list callbacks call mPresenter, so it has to be set here before the user
        // acts on them.
        mPresenter = getPresenter();
    }

    private void initData() {
        control.txtScanCode.setHint("请输入货位条码");
        control.title.setText("货位商品查询");
    }

    @Override
    public void showMessageDialog(String title, String msg) {
        // Also plays the failure sound for every message routed through here.
        showMsgDialog(title, msg);
        MyApplication.getInstance().playFailSound();
    }

    @Override
    public void showBatchList(PTypeBatchPageEntity batchPageEntity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The page entity travels as fastjson text under the "initdata" extra rather than as a
        // Parcelable.
        intent.putExtra("initdata", JSON.toJSONString(batchPageEntity));
        startActivity(intent);
    }

    @Override
    public void clearScanText() {
        control.txtScanCode.setText("");
        // Refocusing the emptied input readies it for the next scan.
        control.txtScanCode.requestFocus();
    }

    @Override
    public void showShelfData(ShelfEntity entity) {
        control.txtShelvesCode.setText(entity.getFullname());
        // Html.fromHtml renders only the count in color #f96340. For example, a count of 12 shows
        // as 共12件 with just the 12 colored.
        String s = "共<font color=#f96340>"+entity.getGoodsCount()+"</font>件";
        control.txtShelvesGoodsNum.setText(Html.fromHtml(s));
        // A fresh adapter is built over the entity's details on every call, so after a removal the
        // list is redrawn from the updated data, and the shared listener is attached again.
        mMultAdapter = new ShelfGoodsQueryAdapter(this, entity.getDetails(), R.layout.goods_location_goods_list_item);
        mMultAdapter.setOnItemClickListener(mPtypeItemClickListener);
        control.mGoodRecyclerView.setAdapter(mMultAdapter);
    }

    @Override
    public IShelfGoodsQueryContract.Presenter getPresenter() {
        // Builds a new presenter on each call. processLogic keeps the single instance this screen
        // uses.
        return new ShelfGoodsQueryPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isShow) {
        if (isShow){
            showLoadingDialog("正在加载");
        }else {
            hiddenLoadingDialog();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                back();
                break;
            case R.id.imgBtnScan:
                StartCameraScan();
                break;
            default:
                break;
        }
    }

    private void back() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one,
        // and finish then removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Plain holder for the views looked up once in initView.
     */
    static class Control {
        public TextView title;
        public TextView txtScanCode;
        public TextView txtShelvesCode;
        public TextView txtShelvesGoodsNum;
        public RecyclerView mGoodRecyclerView;
    }
}
