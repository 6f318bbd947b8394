/*
 * Runs the warehouse app's home screen: a three-column sectioned grid of function tiles, a user
 * menu popup and a popup for switching the selected warehouse. initView builds the grid and the
 * presenter, and setListener then attaches clicks to the views it created, so it depends on
 * initView having run. The presenter calls back into showUserPowers, showUpdataDialog and the two
 * error dialogs. The grid data in items is shared by the adapter and the tile-click lookup. A tile
 * click resolves the tile's display name, then choiceItem checks the warehouse type and the user's
 * permission flags before opening a page, while mHintDialog is one dialog reused by the
 * back-press, sign-out and config-failure prompts.
 */
package com.nordenia.clouderpwms.activity.refactor.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.auth.gesturelogin.GestureUnlockActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.login.LoginActivity;
import com.nordenia.clouderpwms.activity.refactor.auth.modifypsw.ModifyPswActivity;
import com.nordenia.clouderpwms.activity.refactor.batchadjust.ShelfBatchQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.config.GoodsCheckSetting;
import com.nordenia.clouderpwms.activity.refactor.config.about.AboutActivity;
import com.nordenia.clouderpwms.activity.refactor.config.pick.ProficiencySetActivity;
import com.nordenia.clouderpwms.activity.refactor.config.print.PrintIpsetActivity;
import com.nordenia.clouderpwms.activity.refactor.config.print.PrintOpenOrCloseActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.SendSelectActivity;
import com.nordenia.clouderpwms.activity.refactor.delivergoods.multdeliver.MultDeliverActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.PackageChooseActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.GoodsOutWayActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.GoodsPutWayActivity;
import com.nordenia.clouderpwms.activity.refactor.inspection.ExamSelectActivity;
import com.nordenia.clouderpwms.activity.refactor.inspection.GoodsInspectionActivity;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.goodsshelvescheck.GoodsShelvesCheckActivity;
import com.nordenia.clouderpwms.activity.refactor.inventorycheck.shelfcheck.ShelfCheckActivity;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList.MOListActivity;
import com.nordenia.clouderpwms.activity.refactor.orderquery.OrderQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.orderreturnshelf.OrderReturnShelfActivity;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.PickTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.picktaskfast.PickTaskFastActivity;
import com.nordenia.clouderpwms.activity.refactor.query.goodsshelvesquery.GoodsShelvesQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery.ShelfGoodsQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.receipt.RecipientTypeActivity;
import com.nordenia.clouderpwms.activity.refactor.reportform.ReportFormQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.secondarypick.SecondaryPickActivity;
import com.nordenia.clouderpwms.activity.refactor.supply.tasklist.ReplenishTaskListActivity;
import com.nordenia.clouderpwms.activity.refactor.transfer.TransferGoodsActivity;
import com.nordenia.clouderpwms.activity.refactor.weight.BluetoothScaleActivity;
import com.nordenia.clouderpwms.activity.test.ApiTestActivity;
import com.nordenia.clouderpwms.adapter.SectionAdapter;
import com.nordenia.clouderpwms.adapter.StockListAdapter;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.adapter.base.SectionedRecyclerViewAdapter;
import com.nordenia.clouderpwms.adapter.base.SectionedSpanSizeLookup;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.UserEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.CommonType;
import com.nordenia.clouderpwms.utils.common.SPUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;
import com.nordenia.clouderpwms.view.MsgDialogBtnSelectTypeEnum;
import com.nordenia.clouderpwms.view.MsgShowDialog;
import com.nordenia.clouderpwms.view.StockNoExsitDialog;
import com.nordenia.clouderpwms.view.UpdateVersionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 改造的主页
 */
public class MainActivity extends BaseActivity implements IMainContract.View, SectionedRecyclerViewAdapter.onItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Grid adapter created in initView; both onResume and the stock popup hand it a fresh list
     * from the presenter and then call notifyDataSetChanged.
     */
    SectionAdapter mMainAdapter;
    private ImageView ivPerson;
    private LinearLayout llMainStockBlock;
    private TextView txtStockName;
    /**
     * Sections of home tiles; null until showUserPowers first delivers data, and onResume uses
     * that null to skip reloading before the first delivery.
     */
    List<UserEntity> items;

    /**
     * Rebuilt each time the avatar is tapped; turnToPage dismisses it, so it must already exist
     * whenever a menu entry is handled.
     */
    private PopupWindow userPopupWindow;
    /**
     * Built lazily on first use and then reused, so its stock list reflects the login info as it
     * was at that first build.
     */
    private PopupWindow stockPopupWindow;
    /**
     * One dialog shared by the exit confirmation, the sign-out confirmation and the config-failure
     * message; each use resets its text and listener, and onPause drops it so it is rebuilt
     * afterwards.
     */
    private MsgShowDialog mHintDialog;

    IMainContract.Presenter mPresenter;


    /**
     * Dialog for the ERP configuration error; created on demand and released in onPause.
     */
    private StockNoExsitDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        mMainAdapter = new SectionAdapter(this);
        // Gives the adapter a non-null empty list so the grid can lay out before the presenter
        // supplies permissions.
        mMainAdapter.setMainItems(new ArrayList<>());
        recyclerView = findViewById(R.id.recycle_main);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Span sizes per position are delegated to SectionedSpanSizeLookup, which receives both
        // the adapter and the three-column manager.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mMainAdapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mMainAdapter);
        ivPerson = getViewById(R.id.iv_main_person);
        llMainStockBlock = getViewById(R.id.ll_main_stock_block);
        txtStockName = getViewById(R.id.txt_main_stock_name);
        // getPresenter returns a new MainPresenter on every call, so the instance is created once
        // here and kept for all later calls.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        // The activity is the click target for the grid, the avatar and the stock block; view
        // clicks are routed through onClick by id.
        mMainAdapter.setItemClickListenner(this);
        ivPerson.setOnClickListener(this);
        llMainStockBlock.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The label is only set when a stock is selected; otherwise it keeps whatever the layout
        // shows.
        if (Common.getLoginInfo().getSelectStock() != null) {
            txtStockName.setText(Common.getLoginInfo().getSelectStock().Name);
        }
        checkVersion();
    }

    private void checkVersion() {
        // Records the time of this check to the minute before asking the presenter to compare the
        // installed package name, version code and version name from info.
        APP_UPDATE_TIME = TimeUtils.getCurrentDateStringWithMinute();
        mPresenter.checkVersion(info.packageName, info.versionCode, info.versionName);
    }

    @Override
    public void onClick(View v) {
        // Handles both the main layout's views and the user popup's entries; most entries go
        // through turnToPage, which also dismisses the popup.
        switch (v.getId()) {
            case R.id.app_about: //关于
                turnToPage(PersonSelectItemsEnum.About.getIndex(), AboutActivity.class);
                break;
            case R.id.iv_main_person: //点击头像
                initUserPopupWindow();
                break;
            case R.id.ll_main_stock_block: //切换仓库
                initStockPopupWindow();
                break;
            case R.id.person_audiosetting: //打印功能开关设置
                // Only stock type "2" opens print switch settings; unlike isWmsStock, no message
                // is shown for other types.
                if (Common.getLoginInfo().getSelectStock().stockType.equals("2")) {
                    turnToPage(PersonSelectItemsEnum.SetPrintFunction.getIndex(), PrintOpenOrCloseActivity.class);
                }
                // Dismissed here so the popup also closes when the type check fails; on success
                // turnToPage has already dismissed it.
                userPopupWindow.dismiss();
                break;
            case R.id.person_changepass: //修改密码
                turnToPage(PersonSelectItemsEnum.ModifyPsw.getIndex(), ModifyPswActivity.class);
                break;
            case R.id.person_changeuser: //切换用户
                turnToPage(PersonSelectItemsEnum.SwitchAccount.getIndex(), LoginActivity.class);
                break;
            case R.id.person_locksetting: //设置手势密码
                // The target page depends on whether a gesture password exists; turnToPage then
                // adds the matching extra for that page.
                if (Common.getLoginInfo().getHasGesture()) {
                    turnToPage(PersonSelectItemsEnum.SetGeusture.getIndex(), GestureUnlockActivity.class);
                } else {
                    turnToPage(PersonSelectItemsEnum.SetGeusture.getIndex(), ModifyPswActivity.class);
                }
                break;
            case R.id.person_proficiency: //设置拣货模式
                if (Common.getLoginInfo().getSelectStock().stockType.equals("2")) {
                    turnToPage(PersonSelectItemsEnum.PickModelSelect.getIndex(), ProficiencySetActivity.class);
                }

                userPopupWindow.dismiss();
                break;
            case R.id.person_safeout: // 退出登录
                // For sign-out the class is not used: turnToPage shows the exit confirmation and
                // starts no activity.
                turnToPage(PersonSelectItemsEnum.SignOut.getIndex(), ProficiencySetActivity.class);
                break;
            case R.id.printer_setting: //设置打印机配置
                turnToPage(PersonSelectItemsEnum.SetPrint.getIndex(), PrintIpsetActivity.class);
                break;
            case R.id.tv_api_test: //测试api
                turnToPage(PersonSelectItemsEnum.ApiTest.getIndex(), ApiTestActivity.class);
                break;
            case R.id.tv_goods_check_setting:
                if (Common.getLoginInfo().getSelectStock().stockType.equals("2")) {
                    // Started directly rather than through turnToPage, so the popup is dismissed
                    // explicitly below.
                    startActivity(new Intent(MainActivity.this, GoodsCheckSetting.class));
                }

                userPopupWindow.dismiss();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the label follows the selection stored in the login info.
        if (Common.getLoginInfo().getSelectStock() != null) {
            txtStockName.setText(Common.getLoginInfo().getSelectStock().Name);
        }
        // Reloads only after showUserPowers has delivered a list once; before that, items is null
        // and the presenter's first response fills the grid.
        if (items != null) {
            items = mPresenter.getHomePageData();
            mMainAdapter.setMainItems(items);
            mMainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are dismissed and released when the activity pauses, so the next use creates a
        // fresh instance.
        if (mHintDialog != null) {
            mHintDialog.dismiss();
            mHintDialog = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // A showing dialog is closed and then reconfigured below as the exit prompt, replacing
        // whatever message it had.
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }

        if (mHintDialog == null) {
            mHintDialog = new MsgShowDialog(MainActivity.this);
        }
        // Two buttons, "Confirm" and "Cancel"; Custom1 is the confirm choice, which finishes every
        // activity through the application, and the other choice does nothing here.
        mHintDialog.setMsgDilogInfo("确认要退出程序？", true, "确认", "取消");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum selectType) {
                int index = selectType.getIndex();
                if (index == MsgDialogBtnSelectTypeEnum.Custom1.getIndex()) {
                    MyApplication.getInstance().finishAllActivity();
                }
            }
        });
        mHintDialog.show();
    }


    @Override
    public IMainContract.Presenter getPresenter() {
        // Creates a new presenter bound to this view on each call; initView keeps the single
        // instance it uses.
        return new MainPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // true shows the loading dialog with the "loading data" text; false hides it.
        if (active) {
            showLoadingDialog("正在加载数据");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void onItemClickListener(int section, int position) {
        // section indexes items and position indexes that section's names; for example section 0
        // position 2 gives items.get(0).getmItemName().get(2).getName(). The name then drives
        // choiceItem, so tile names must match its case labels exactly.
        String name = items.get(section).getmItemName().get(position).getName();
        choiceItem(name);
    }

    /*
     *
     * 配置错误处理方法
     *
     * */
    @Override
    public void tempWorkingAreaDataErrora(String content, String title) {
        if (mDialog == null) {
            mDialog = new StockNoExsitDialog(MainActivity.this);
        }
        // The title argument plus the "please set it in ERP" suffix becomes the body, and the
        // content argument becomes the dialog title.
        mDialog.setContent(title + "，请到ERP上设置");
        mDialog.setTitle(content);
        mDialog.setNoStockCallBack(new StockNoExsitDialog.NoStockCallBack() {
            @Override
            public void confirm() {
                // On confirm, login info and shared preferences are cleared before every activity
                // is finished, so the next launch starts without a session.
                Common.ClearLoginInfo();
                SPUtil.clear();
                MyApplication.getInstance().finishAllActivity();
            }
        });
        mDialog.show();
    }

    /*
     *
     * 获取系统配置失败处理方法
     * */
    @Override
    public void showSystemConfigFailDialog(String content) {
        if (mHintDialog != null && mHintDialog.isShowing())
            mHintDialog.dismiss();
        if (mHintDialog == null)
            mHintDialog = new MsgShowDialog(MainActivity.this);
        // Single-button message; confirming calls System.exit, which ends the whole process rather
        // than only finishing activities.
        mHintDialog.setMsgDilogInfo("系统配置错误，" + content, false, "确认");
        mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
            @Override
            public void click(MsgDialogBtnSelectTypeEnum selectType) {
                int i = selectType.getIndex();
                if (i == MsgDialogBtnSelectTypeEnum.Custom1.getIndex())
                    System.exit(0);
            }
        });
        mHintDialog.show();
    }

    /**
     * 显示主页面数据
     */
    @Override
    public void showUserPowers(List<UserEntity> list) {
        // Keeping this reference is what lets onItemClickListener resolve tiles and lets onResume
        // refresh later.
        items = list;
        mMainAdapter.setMainItems(items);
        mMainAdapter.notifyDataSetChanged();
    }

    /**
     * 显示用户弹框
     */
    private void initUserPopupWindow() {

        View menuView = getLayoutInflater().inflate(R.layout.person_popwindow, null);

        // The fourth argument makes the popup focusable, so it receives key and touch input while
        // shown.
        userPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        userPopupWindow.setTouchable(true);
        userPopupWindow.setOutsideTouchable(true);
        // Gives the popup a background drawable with no bitmap behind the menu layout; together
        // with outside touch enabled, this sets how taps outside the menu are handled.
        userPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        menuView.setOnClickListener(this);
        initPersonClickListener(menuView);
        // Every dismissal restores full window opacity, matching the dimming applied just before
        // the popup is shown.
        userPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowColor(false);
            }
        });

        TextView userName = menuView.findViewById(R.id.person_name);
        userName.setText("您好:" + Common.getLoginInfo().getAccount());

        TextView openCloseAudio = menuView.findViewById(R.id.person_audiosetting);
        TextView tickOffSetting = menuView.findViewById(R.id.person_proficiency);
        TextView goodCheck = menuView.findViewById(R.id.tv_goods_check_setting);
        // The three options that need stock type "2" are greyed only for type "0"; other types
        // stay black, although onClick still opens them only for type "2".
        int colorId = R.color.black;
        if (Common.getLoginInfo().getSelectStock().stockType.equals("0"))
            colorId = R.color.font_grey_color;
        openCloseAudio.setTextColor(ContextCompat.getColor(MainActivity.this, colorId));
        tickOffSetting.setTextColor(ContextCompat.getColor(MainActivity.this, colorId));
        goodCheck.setTextColor(ContextCompat.getColor(MainActivity.this, colorId));

        setWindowColor(true);
        // Drops down under the avatar, shifted 25 pixels to the left.
        userPopupWindow.showAsDropDown(ivPerson, -25, 0);
    }

    /**
     * Dims the whole activity window to 40% opacity while a popup is open and restores it to 100%;
     * the change applies only after the modified attributes are written back to the window.
     */
    public void setWindowColor(boolean isColor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isColor){
            lp.alpha = 0.4f;
        }else{
            lp.alpha = 1.0f;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Ten menu ids route to onClick; any id added here also needs a matching case there, or the
     * tap does nothing.
     */
    private void initPersonClickListener(View menuView) {
        menuView.findViewById(R.id.person_changepass).setOnClickListener(this);
        menuView.findViewById(R.id.person_locksetting).setOnClickListener(this);
        menuView.findViewById(R.id.printer_setting).setOnClickListener(this);
        menuView.findViewById(R.id.person_audiosetting).setOnClickListener(this);
        menuView.findViewById(R.id.person_changeuser).setOnClickListener(this);
        menuView.findViewById(R.id.person_proficiency).setOnClickListener(this);
        menuView.findViewById(R.id.person_safeout).setOnClickListener(this);
        menuView.findViewById(R.id.app_about).setOnClickListener(this);
        menuView.findViewById(R.id.tv_api_test).setOnClickListener(this);
        menuView.findViewById(R.id.tv_goods_check_setting).setOnClickListener(this);
    }

    /**
     * 根据类型跳转到对应的页面
     *
     * @param type
     * @param clazz
     */
    private void turnToPage(int type, Class clazz) {
        // Every caller is a user-menu entry, so the popup exists; it is dismissed before any
        // navigation or dialog.
        userPopupWindow.dismiss();
        Intent intent = new Intent(MainActivity.this, clazz);

        // 修改密码+打印配置+打印功能设置+拣货配置+关于+接口测试
        if (type == PersonSelectItemsEnum.ModifyPsw.getIndex() || type == PersonSelectItemsEnum.SetPrint.getIndex()
                || type == PersonSelectItemsEnum.SetPrintFunction.getIndex() || type == PersonSelectItemsEnum.PickModelSelect.getIndex() ||
                type == PersonSelectItemsEnum.About.getIndex() || type == PersonSelectItemsEnum.ApiTest.getIndex()) {
            // These six types only start the intent; none of them matches the branches below, so
            // they start exactly once.
            startActivity(intent);
        }

        // 手势设置
        if (type == PersonSelectItemsEnum.SetGeusture.getIndex()) {//根据是否设置了手势密码来判断是设置手势密码还是修改密码
            // With a gesture set, the gesture page opens in reset mode; otherwise
            // ModifyPswActivity is told to open as the gesture-related password change page.
            if (Common.getLoginInfo().getHasGesture()) {
                intent.putExtra(CommonType.LockPageType, CommonType.ReSetGesturePwd);
            } else {
                intent.putExtra(CommonType.ChangePwdPageType, CommonType.GestureTypeChangePassPage);
            }
            startActivity(intent);
        } else

            // 切换账号
            if (type == PersonSelectItemsEnum.SwitchAccount.getIndex()) {
                // Session data, storage-area data and preferences are cleared before the login
                // page starts, and this activity finishes so back does not return to the old
                // account's home screen.
                Common.ClearLoginInfo();
                Common.clearStorageArea();
                SPUtil.clear();
                startActivity(intent);
                finish();
            } else

                //退出登录
                if (type == PersonSelectItemsEnum.SignOut.getIndex()) {

            // Same exit confirmation as onBackPressed; the intent built above is never started for
            // sign-out.
            if (mHintDialog != null && mHintDialog.isShowing()) {
                mHintDialog.dismiss();
            }

            if (mHintDialog == null) {
                mHintDialog = new MsgShowDialog(MainActivity.this);
            }
            mHintDialog.setMsgDilogInfo("确认要退出程序？", true, "确认", "取消");
            mHintDialog.setOnClickListener(new MsgShowDialog.onMsgClickListener() {
                @Override
                public void click(MsgDialogBtnSelectTypeEnum selectType) {
                    int i = selectType.getIndex();
                    if (i == MsgDialogBtnSelectTypeEnum.Custom1.getIndex())
                        MyApplication.getInstance().finishAllActivity();
                }
            });
            mHintDialog.show();
        }
    }

    private void initStockPopupWindow() {
        // Built only on first use; later taps reuse the same popup, adapter and captured stock
        // list.
        if (stockPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.stock_popwindow, null);
            view.setFocusable(true);
            stockPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            stockPopupWindow.setTouchable(true);
            stockPopupWindow.setOutsideTouchable(true);
            stockPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            stockPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setWindowColor(false);
                }
            });

            RecyclerView stockRecyclerView = view.findViewById(R.id.recycleView);
            stockRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            // The list is read once here and captured by the click listener below, so positions
            // refer to this snapshot.
            List<StockEntity> stockList = Common.getLoginInfo().getStock();
            StockListAdapter stockListAdapter = new StockListAdapter(MainActivity.this, stockList, R.layout.item_main_stock_list);
            stockRecyclerView.setAdapter(stockListAdapter);
            stockListAdapter.setOnItemClickListener(new BaseViewHolder.onItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // Selection is saved first so that getHomePageData reads the newly selected
                    // stock's configuration.
                    saveStockStatus(stockList.get(position).Id);

                    items = mPresenter.getHomePageData();//通过仓库id返回对应主页配置
                    mMainAdapter.setMainItems(items);
                    mMainAdapter.notifyDataSetChanged();
                    stockPopupWindow.dismiss();
                }
            });
        }
        setWindowColor(true);
        stockPopupWindow.showAsDropDown(llMainStockBlock);
    }

    /**
     * Finds the stock with the given id and stores a new StockEntity copying its Id, Name and
     * stockType as the selection. It then clears storage-area data and asks the presenter to
     * reload configuration and area data. A null or empty list, or an id with no match, leaves the
     * selection unchanged. If several entries share the id, each match repeats the save and
     * reload.
     */
    private void saveStockStatus(String stockId) {
        List<StockEntity> stockList = Common.getLoginInfo().getStock();
        if (stockList != null && stockList.size() > 0) {
            for (StockEntity stock : stockList) {
                if (stock.Id.equals(stockId)) {
                    com.nordenia.clouderpwms.entity.base.UserEntity loginInfo = Common.getLoginInfo();
                    StockEntity selectStock = new StockEntity();
                    selectStock.Id = stock.Id;
                    selectStock.Name = stock.Name;
                    selectStock.stockType = stock.stockType;
                    loginInfo.setSelectStock(selectStock);
                    Common.SaveLoginInfo(loginInfo);
                    Common.clearStorageArea();//库位数据
                    mPresenter.initConfigAndAreaData();
                    txtStockName.setText(stock.Name);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts a selection only from request code 1 and only when both the "id" and "name"
        // extras are non-empty.
        if (requestCode == 1 && data != null) {
            String stockId = data.getStringExtra("id");
            String stockName = data.getStringExtra("name");
            if (!StringUtils.isNullOrEmpty(stockId) && !StringUtils.isNullOrEmpty(stockName)) {
                com.nordenia.clouderpwms.entity.base.UserEntity userEntity = Common.getLoginInfo();
                // Unlike saveStockStatus, this copies no stockType, does not clear storage-area
                // data and does not ask the presenter to reload configuration.
                StockEntity selectStock = new StockEntity();
                selectStock.Id = stockId;
                selectStock.Name = stockName;
                userEntity.setSelectStock(selectStock);
                Common.SaveLoginInfo(userEntity);
                txtStockName.setText(stockName);
            }
        }
    }

    /**
     * 点击item跳转页面方法
     *
     * @param position
     */
    private void choiceItem(String position) {
        // Permission flags come from the system configuration; the usual order is stock type
        // first, then the permission flag, with a "permission insufficient, configure it in PC
        // permission management" message when the flag is off.
        SystemConfigEntity.UserPowers userPowers = Common.getSystemConfigData().getUserPowers();
        Common.getLoginInfo().getSelectStock();
        switch (position) {
            case "收货入库":
                // isWmsStock shows its own upgrade message when false, so this branch needs no
                // else.
                if (isWmsStock()) {
                    if (userPowers.isPDAReceiveGoods()) {
                        startActivity(new Intent(MainActivity.this, RecipientTypeActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "拣货":
                if (isWmsStock()) {
                    if (userPowers.isPDAPickGoods()) {
                        startActivity(new Intent(MainActivity.this, PickTaskListActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "生产组装":
                if (isWmsStock()) {
                    if (userPowers.isPDAAssemblyBillView()) {
                        startActivity(new Intent(MainActivity.this, MOListActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }

                break;
            case "补货":
                if (isWmsStock()) {
                    if (userPowers.isPDASupplyGoods()) {
                        startActivity(new Intent(MainActivity.this, ReplenishTaskListActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "上架":
                if (isWmsStock()) {
                    if (userPowers.isPDAPutInGoods()) {
                        startActivity(new Intent(MainActivity.this, GoodsPutWayActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "发货":
                // The permission is checked first and the stock type only picks the page: type "2"
                // opens the WMS send flow, and any other type opens the multi-deliver page after
                // isWmsStock has shown its message. Without the permission nothing is shown.
                if (userPowers.isPDASendGoods()) {
                    if (isWmsStock()) {
                        startActivity(new Intent(MainActivity.this, SendSelectActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, MultDeliverActivity.class));
                    }
                }
                break;
            case "下架":
                if (isWmsStock()) {
                    if (userPowers.isPDAPutOutGoods()) {
                        startActivity(new Intent(MainActivity.this, GoodsOutWayActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "称重":
                // Weighing needs only the permission, not a WMS stock.
                if (userPowers.isPDAWeighGoods()) {
                    startActivity(new Intent(MainActivity.this, BluetoothScaleActivity.class));
                } else {
                    showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                }
                break;
            case "移货":
                if (isWmsStock()) {
                    if (userPowers.isPDATransferGoods()) {
                        startActivity(new Intent(MainActivity.this, TransferGoodsActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "装箱/打包":
                if (isWmsStock()) {
                    if (userPowers.isPDAEncase()) {
                        startActivity(new Intent(MainActivity.this, PackageChooseActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "订单返架":
                if (isWmsStock()) {
                    if (userPowers.isPDABackGoods()) {
                        startActivity(new Intent(MainActivity.this, OrderReturnShelfActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "验货":
                // The permission gate comes first; the stock type then chooses between the WMS
                // inspection selector and the plain inspection page.
                if (userPowers.isPDAExamineGoods()) {
                    if (isWmsStock()) {
                        startActivity(new Intent(MainActivity.this, ExamSelectActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, GoodsInspectionActivity.class));
                    }
                } else {
                    showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                }
                break;
            case "快速拣货":
                if (isWmsStock()) {
                    if (userPowers.isExpressFinishPick()) {
                        startActivity(new Intent(MainActivity.this, PickTaskFastActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "商品盘点":
                if (isWmsStock()) {
                    if (userPowers.isPDAPtypeTakeStock()) {
                        startActivity(new Intent(MainActivity.this, GoodsShelvesCheckActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "货位盘点":
                if (isWmsStock()) {
                    if (userPowers.isPDAShelfTakeStock()) {
                        startActivity(new Intent(MainActivity.this, ShelfCheckActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "货位商品查询":
                if (isWmsStock()) {
                    if (userPowers.isPDAShelfPtypeQuery()) {
                        startActivity(new Intent(MainActivity.this, ShelfGoodsQueryActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "商品货位查询":
                if (isWmsStock()) {
                    if (userPowers.isPDAPtypeShelfQuery()) {
                        Intent intent = new Intent(MainActivity.this, GoodsShelvesQueryActivity.class);
                        // The query page receives an integer "type" extra of 1.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "打印配置":
                if (isWmsStock()) {
                    if (userPowers.isPDAPrintConfig()) {
                        startActivity(new Intent(MainActivity.this, PrintIpsetActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "订单查询":
                // Order query is open to every user and stock type.
                startActivity(new Intent(MainActivity.this, OrderQueryActivity.class));
                break;
            case "报表查询":
                if (isWmsStock()) {
                    if (userPowers.isPDAReportQuery()) {
                        startActivity(new Intent(MainActivity.this, ReportFormQueryActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "货位批次调整":
                if (isWmsStock()) {
                    if (userPowers.isPDABatchNoAdjust()) {
                        startActivity(new Intent(MainActivity.this, ShelfBatchQueryActivity.class));
                    } else {
                        showMsgDialog("", "权限不足，请在PC权限管理配置该权限");
                    }
                }
                break;
            case "二次分拣":
                // Secondary sorting needs a WMS stock but checks no permission flag.
                if (isWmsStock())
                    startActivity(new Intent(MainActivity.this, SecondaryPickActivity.class));
                break;
        }
    }

    /**
     * 判断是否为云wms仓库
     *
     * @return
     */
    private boolean isWmsStock() {
        // Reads the current selection from login info; type "2" is the only value treated as a
        // cloud WMS stock.
        StockEntity selectStock = Common.getLoginInfo().getSelectStock();
        if (selectStock.stockType.equals("2"))
            return true;
        else {
            // The "current stock is not a cloud WMS stock; upgrade to use this feature" message is
            // shown here, so callers can return without a message of their own.
            showMsgDialog("", "当前仓库不是云wms仓，升级购买云wms仓库后才能使用该功能");
            return false;
        }
    }

    @Override
    public void showUpdataDialog(VersionResponseEntity response) {
        final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this, response);
        // Cancelling the update prompt continues startup by loading configuration and area data
        // through the presenter.
        updateVersionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPresenter.initConfigAndAreaData();
            }
        });
        updateVersionDialog.show();
    }

}
