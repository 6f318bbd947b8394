/*
 * Android screen that lists MO entries and lets the user search, refresh, page, delete and open an
 * entry. initView binds the widgets and hands one shared moEntityList to the adapter and the
 * SwipeLoadViewHelper. setListener routes the back, pick and delete buttons, search-box enter and
 * swipe refresh/load-more to a presenter that is created on first use. The presenter answers
 * through showList, complateLoadData, showMessage and startActivity. onResume reloads the first
 * page with no keyword each time the screen comes to the front.
 */
package com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductList.MOProductListActivity;
import com.nordenia.clouderpwms.adapter.molist.MOListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.KeyboardUtil;
import com.nordenia.erprefreshlayout.SwipeLoadViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MOListActivity extends BaseActivity implements IMOListContract.View, View.OnClickListener {

    private TextView tvHeader;
    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvPick;
    private TextView tvDelete;
    private SwipeRefreshLayout mSwipeRefresh;
    private SwipeLoadViewHelper<ListView> mLoadViewHelper;
    private ListView mMOListView;
    private MOListAdapter moListAdapter;
    private IMOListContract.Presenter mPersenter;
    /**
     * The adapter holds this same list instance, so showList changes it in place instead of
     * replacing it.
     */
    private List<MOEntity> moEntityList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_molist);
        tvHeader = (TextView) findViewById(R.id.tv_header_title);
        etSearch = (EditText) findViewById(R.id.iv_order_list_search);
        ivBack = (ImageView) findViewById(R.id.iv_header_back);
        tvPick = (TextView) findViewById(R.id.tv_do_pick);
        tvDelete = (TextView) findViewById(R.id.tv_do_delete);
        mMOListView = (ListView) findViewById(R.id.lv_mo_list);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sl_mo_list);

        moEntityList = new ArrayList<>();
        // A row tap passes isDoPick false, so the presenter opens that row's vchcode without
        // looking at any checkboxes.
        moItemOnClickListener = new MOItemOnClickListener() {
            @Override
            public void OnClickListener(String vchcode) {
                getPresenter().doPick(false, vchcode);
            }
        };
        moListAdapter = new MOListAdapter(this, moEntityList, moItemOnClickListener);
        // The helper joins pull-to-refresh and load-more on the ListView, so the adapter is
        // attached through it.
        mLoadViewHelper = new SwipeLoadViewHelper<>(mSwipeRefresh, mMOListView);
        mLoadViewHelper.setAdapter(moListAdapter);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        super.processLogic(savedInstanceState);
        tvHeader.setText(R.string.mo_header);

    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(this);
        tvPick.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search runs only for the enter/action key and only when Common.isFastClick()
                // returns true. Returning true consumes every editor action, whichever branch ran.
                if (isKeyEventEnter(actionId, keyEvent)) {
                    if (Common.isFastClick()) {
                        code = etSearch.getText().toString().trim();
                        sendBarcodeHandleRequest(code);
                        KeyboardUtil.closeKeyboard(MOListActivity.this);
                    }
                }
                return true;
            }
        });

        mLoadViewHelper.setOnRefreshLoadListener(new SwipeLoadViewHelper.OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more use the untrimmed box text, while the enter key
                // trims it first.
                String keyword = etSearch.getText().toString();
                getPresenter().refreshData(keyword);
            }

            @Override
            public void onLoad() {
                String keyword = etSearch.getText().toString();
                getPresenter().loadData(keyword, true);
            }
        });

    }

    /**
     * After closing any dialog fragment, an empty code stops here and the list is not reloaded.
     * Any other code is written into the search box and used as the keyword for a page-0 refresh.
     */
    @Override
    public void sendBarcodeHandleRequest(String code) {
        super.closeDialogFragment();
        this.code = code;
        if (code.equals("")) {
            return;
        }
        etSearch.setText(code);
        getPresenter().refreshData(code);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_do_delete:
                getPresenter().delete();
                break;
            case R.id.tv_do_pick:
                getPresenter().doPick(true, "");
                break;
        }
    }

    public interface MOItemOnClickListener {
        void OnClickListener(String vchcode);
    }

    /**
     * Assigned in initView before the adapter is built, because the adapter receives it there.
     */
    private MOItemOnClickListener moItemOnClickListener;


    @Override
    public void showList(List<MOEntity> moEntityList) {
        // The incoming list is copied into the adapter's list. The copy holds the same MOEntity
        // objects, so checked flags set on rows are visible to the presenter's list.
        this.moEntityList.clear();
        this.moEntityList.addAll(moEntityList);
        moListAdapter.setData(this.moEntityList);

        //是否还有更多数据
        mLoadViewHelper.setHasMoreData(moEntityList.size() > 20);

    }

    /**
     * The presenter calls this after every response, with or without data, and after errors. It
     * turns off the spinner and ends both the refresh and the load-more animations.
     */
    @Override
    public void complateLoadData() {
        setLoadingIndicator(false);
        //重置刷新控件
        mLoadViewHelper.setHasMoreData(true);
        mLoadViewHelper.endAnimRefresh();
        mLoadViewHelper.completeRefresh();
        mLoadViewHelper.completeLoadmore();
    }

    @Override
    public void startActivity(String moCode) {
        Intent intent = new Intent(this, MOProductListActivity.class);
        // The selected code goes to MOProductListActivity under the extra key "vchcode".
        intent.putExtra("vchcode",moCode);
        startActivity(intent);
    }

    @Override
    public void showMessage(String s) {
        showMsgDialog(s, "");
    }

    /**
     * The presenter is created on first use, for example by the first onResume, and reused
     * afterwards.
     */
    @Override
    public IMOListContract.Presenter getPresenter() {
        if (mPersenter == null)
            mPersenter = new MOListPresenter(this);
        return mPersenter;
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        if (isActive) {
            mSwipeRefresh.setRefreshing(true);
        } else {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page loads with an empty keyword, and the search-box text stays as it was.
        getPresenter().refreshData("");
    }
}
