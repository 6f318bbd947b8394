/*
 * Screen where the user scans or types a shelf code, sees that shelf's batch-managed goods in a
 * list, and taps one to open the batch adjustment page. The editor's enter key and
 * sendBarcodeHandleRequest both hand the code to the presenter's query. The presenter then calls
 * back showShelfData, clearScanText, the dialogs or turnToBatchPage. The displayed shelf name also
 * acts as state, since onResume queries it again to reload the list.
 */
package com.nordenia.clouderpwms.activity.refactor.batchadjust;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.adapter.ShelfBatchQueryAdapter;
import android.support.v7.widget.DividerItemDecoration;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;

/**
 * 仓位批量调整-查询仓位
 */
public class ShelfBatchQueryActivity extends BaseActivity implements
        IShelfBatchQueryContract.View,ShelfBatchQueryAdapter.onItemClickListener{

    private IShelfBatchQueryContract.Presenter mPresenter;
    private ShelfBatchQueryAdapter mbatchAdapter;
    private RecyclerView mGoodRecyclerView;
    private EditText mShelfScan;
    private ImageView mBack;
    private TextView mTitle, mShelfName, mShelfGoodCount;
    private ImageButton mScanBtn;


    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_shelf_goods_query);
        // getPresenter builds a new presenter on every call, so it is called once here and the
        // result is kept for the activity's lifetime.
        mPresenter = getPresenter();
        mTitle = findViewById(R.id.tv_header_title);
        mShelfScan = findViewById(R.id.etxt_gs_code);
        mBack = findViewById(R.id.iv_header_back);
        mShelfName = findViewById(R.id.txt_shelfquery_shelves_code);
        mShelfGoodCount = findViewById(R.id.txt_shelfquery_shelves_goods_num);
        mScanBtn = findViewById(R.id.imgBtnScan);
        mGoodRecyclerView = findViewById(R.id.el_goods_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mGoodRecyclerView.setLayoutManager(manager);
        mGoodRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mScanBtn.setOnClickListener(this);
        // The listener returns true for every action, so the editor never handles the key itself.
        // Only an enter key with non-empty text starts a query and closes the keyboard.
        mShelfScan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isKeyEventEnter(actionId, event)) {
                    if (StringUtils.getStringValue(mShelfScan).equals(""))
                        return true;
                    String scode = StringUtils.getStringValue(mShelfScan);
                    sendBarcodeHandleRequest(scode);
                    KeyboardUtil.closeKeyboard(ShelfBatchQueryActivity.this);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText(getString(R.string.shelf_batch_title));
        mShelfScan.setHint(getString(R.string.shelf_batch_scan_tips));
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

    @Override
    protected void onResume() {
        super.onResume();
        // Once a query has filled the shelf name label, each resume re-runs the query with that
        // full name, which reloads the list after returning from the batch page. While the label
        // is empty, nothing is queried.
        if (!StringUtils.isNullOrEmpty(mShelfName.getText().toString().trim()))
            mPresenter.query(mShelfName.getText().toString().trim());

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
    public void sendBarcodeHandleRequest(String data) {
        code = data;
        // Empty input returns here without a query, after code has already been set to it.
        if (data.equals(""))
            return;

        mPresenter.query(data);
    }

    @Override
    public IShelfBatchQueryContract.Presenter getPresenter() {
        return new ShelfBatchQueryPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            showLoadingDialog("正在加载中");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void onItemClick(int position) {
         // The adapter reports the clicked row, and the presenter looks that position up in its
         // own copy of the shelf's details.
         mPresenter.turnToBatchPage(position);
    }

    @Override
    public void showShelfData(ShelfEntity entity) {
        mShelfName.setText(entity.getFullname());
        // The count is cast to long so it renders without a decimal part, and the font tag lets
        // Html.fromHtml color the number.
        String str = "共<font color=#f96340>" + (long) entity.getGoodsCount() + "</font>件";
        mShelfGoodCount.setText(Html.fromHtml(str));
        // A fresh adapter replaces the old one on every result, and this activity registers as its
        // click listener so taps reach onItemClick.
        mbatchAdapter = new ShelfBatchQueryAdapter(this, entity.getDetails(),
                R.layout.goods_location_goods_list_item);
        mGoodRecyclerView.setAdapter(mbatchAdapter);
        mbatchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void showMessageDialog(String tittle, String msg) {
        // Shows the dialog and also plays the failure sound, unlike a direct showMsgDialog call.
        showMsgDialog(tittle,msg);
        MyApplication.getInstance().playFailSound();
    }

    @Override
    public void clearScanText() {
       mShelfScan.setText("");
       // Focus returns to the scan field so the next scan lands there.
       mShelfScan.requestFocus();
    }

    @Override
    public void turnToBatchPage(PTypeBatchPageEntity entity) {
        Intent intent = new Intent(this, PTypeBatchListActivity.class);
        // The page entity travels as a JSON string under "initdata". The batch rows are passed
        // separately through DataTransferHolder by the presenter.
        intent.putExtra("initdata", JSON.toJSONString(entity));
        startActivity(intent);
    }

}
