/*
 * Shows a dialog where the user picks a print template, an optional network point, payment and
 * time options, and a printer, then fetches print data for the voucher ids in VchodeList and hands
 * it to PrintHelper. Picking a template sets mCrruentType to "5" or "2", and that value steers
 * printer lookup, validation and printing into PrintHelper mode 1 or mode 2. PrintHelper reports
 * back through the PrinterCallBack methods. Mode 2 helpers run on worker threads started here, so
 * each callback posts its string to a Handler and the UI work runs on that Handler's thread. The
 * one list data backs the single PopWindowAdapter used by every popup, and the outcome leaves
 * through printerCallback.confirm or cancel.
 */
package com.nordenia.clouderpwms.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.PopWindowAdapter;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.CaiNiaoContentEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.PrintDataRespEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.CaiNiaoServiceEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.NetworkListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterConfirmEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.TempEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.TempListEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.CainiaoPrintData;
import com.nordenia.clouderpwms.utils.printer.entity.CustomData;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.PrintStatusEntity;
import com.nordenia.clouderpwms.utils.printer.entity.ResultEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.HufuReceiverInfo;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.JdAndPddDecryptInfo;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.UnCaiNiaoPrintJsonEntity;
import com.nordenia.clouderpwms.utils.printer.rwxprinter.DecryptResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every button in the layout and as the PrinterCallBack that
 * PrintHelper instances report to. All views are bound in the constructor, so the dialog is usable
 * as soon as it is built.
 */
public class PrinterSelectDialog extends Dialog implements View.OnClickListener, PrinterCallBack {

    /**
     * Replaced by the template entity whose name matches the row picked in the template popup. Its
     * getId() filters network points, and its getType() chooses the type "5" branches in
     * validation and printing.
     */
    private TempListEntity CurrentTemp = new TempListEntity();//当前模板
    /**
     * Set when a network row is picked. Its netname is sent as DropNetworkname, but only for type
     * "5" templates.
     */
    private NetworkListEntity CurrenNet = new NetworkListEntity();//当前网点
    /**
     * Set from temp.getPrinters() when a printer name is picked while a type "5" template is
     * current.
     */
    private PrinListEntity CurrenMachine = new PrinListEntity();//当前打印机
    /**
     * Rebuilt each time the network menu opens. It holds only the networks whose templateid equals
     * CurrentTemp's id, and the popup click handler matches the chosen text against it.
     */
    private List<NetworkListEntity> currenNetList = new ArrayList<>();//当前模板拥有的网点

    private String CompanyId;//商家Id
    /**
     * Sent as a JSON array string in the template, print data and receiver info requests.
     */
    private List<String> VchodeList;//单据ID
    private List<String> rwxPrintname = new ArrayList<>();//任我行打印机名称

    private Context mContext;
    private TextView mTemp;
    private TextView mNet;
    private TextView mPay;
    private TextView mTime;
    private TextView mUserNum;
    private TextView mMachine;
    private TextView mPrinter;
    private TextView mCancel;
    private LinearLayout mPayLayout;//付款方式
    private LinearLayout mTimeLayout;//自选时间
    private LinearLayout mNetLayout;//网点编号
    private LinearLayout mUseNumLayout;//商家编码
    private LinearLayout mSvcinsureLayout;//保价服务
    private LinearLayout mSvcreceiverpayLayout;//代收货款服务
    private LinearLayout mDeliveryheavyLayout;//重货服务
    private LinearLayout mSvcpriordeliveryLayout;//优先配送服务
    private LinearLayout mSvcvipLayout;//vip服务
    private CheckBox mSvcinsure;//菜鸟保价
    private CheckBox mSvcreceiverpay;//代收货款
    private CheckBox mDeliveryheavy;//重货服务
    private CheckBox mSvcpriordelivery;//优先配送
    private CheckBox mSvcvip;//VIP服务
    /**
     * Option labels from the printer_pay resource array. The chosen label is turned into a request
     * code through mPaySfList, so every label must appear there as an exact key.
     */
    private String[] mSfPay;//付款方式
    private Map<String, String> mPaySfList = new HashMap<>();//顺丰付款方式列表
    /**
     * Option labels from the printer_time resource array, looked up in mTimeSfList the same way as
     * the payment labels.
     */
    private String[] mSfTime;//时效服务
    private Map<String, String> mTimeSfList = new HashMap<>();//顺丰时效服务列表
    /**
     * Used for the template, network, payment and time menus. It is set to null after a row is
     * picked, so the next menu builds a fresh window.
     */
    private PopupWindow popupWindow;
    /**
     * Used only for the printer list, and cleared to null after a pick, like popupWindow.
     */
    private PopupWindow printPopupWindow;
    private PopWindowAdapter mAdapter;
    /**
     * Shared backing list for mAdapter. Every menu clears it and refills it with its own rows
     * before a popup is shown.
     */
    private List<String> data = new ArrayList<>();//popupwindow内容
    /**
     * Stays "" until a template is picked, then becomes "5" for type "5" templates and "2" for any
     * other type. getPrinterName refuses to run while it is "".
     */
    private String mCrruentType = "";//当前模板类型
    /**
     * Stays null until the first getFreigTemp response that has a non-empty template list.
     */
    private TempEntity mTempList;//模板列表
    private String[] mPrintMachine;
    /**
     * Holds the printer list parsed in Temphandler for type "5". printMachie reads it to resolve
     * CurrenMachine.
     */
    private PrinterReturnEntity temp = new PrinterReturnEntity();//菜鸟
    private PrintDataRespEntity respEntity;
    /**
     * Counts voucher results that cannot be printed. It is reset before each print run and passed
     * to printerCallback.confirm.
     */
    private int failOrder = 0;//失败的单据
    private ProgressDialog mLoadingDialog;
    /**
     * Set through setPrinterCallback. The cancel button and the print paths call it without a null
     * check, so it must be set before the user can press them. Only onBackPressed checks for null.
     */
    private printerCallback mCallBack;//对外的接口
    /**
     * Holds one "true"/"false" string per service checkbox. These strings are copied into every
     * print request.
     */
    private CaiNiaoServiceEntity mCaiNiaoService = new CaiNiaoServiceEntity();//菜鸟服务
    private LinearLayout mCainiaoServiceLayout;

    /**
     * Writes a checkbox's state as the string "true" or "false" into the mCaiNiaoService field
     * matching that checkbox's id. The value keeps its last state even when initServiceCainiao
     * later hides that row.
     */
    CompoundButton.OnCheckedChangeListener mListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_tv_svcinsure:
                    mCaiNiaoService.setSvcinsure(String.valueOf(isChecked));
                    break;
                case R.id.cb_tv_svcreceiverpay:
                    mCaiNiaoService.setSvcreceiverpay(String.valueOf(isChecked));
                    break;
                case R.id.cb_tv_deliveryheavy:
                    mCaiNiaoService.setDeliveryheavy(String.valueOf(isChecked));
                    break;
                case R.id.cb_tv_svcpriordelivery:
                    mCaiNiaoService.setSvcpriordelivery(String.valueOf(isChecked));
                    break;
                case R.id.cb_tv_svcvip:
                    mCaiNiaoService.setSvcvip(String.valueOf(isChecked));
                    break;
            }
        }
    };

    /**
     * The order of steps matters: the layout must be set before initView can find views, and
     * initData and initSfList need the views and context that exist by then.
     */
    public PrinterSelectDialog(Context context, String companyID, List<String> vchodeList) {
        super(context, R.style.Transparent);//调用自定义style
        CompanyId = companyID;
        VchodeList = vchodeList;
        this.setContentView(R.layout.dialog_printer);
        mContext = context;
        initView();
        initData();
        initSfList();
    }

    /**
     * Binds each widget from dialog_printer. Each id must exist in that layout, or the later
     * listener calls in initData would fail on a null view.
     */
    private void initView() {
        mTemp = (TextView) findViewById(R.id.tv_temp_printer);
        mNet = (TextView) findViewById(R.id.tv_net_printer);
        mPay = (TextView) findViewById(R.id.tv_pay_printer);
        mTime = (TextView) findViewById(R.id.tv_time_printer);
        mUserNum = (TextView) findViewById(R.id.tv_use_num_printer);
        mMachine = (TextView) findViewById(R.id.tv_machine_printer);
        mPrinter = (TextView) findViewById(R.id.tv_printer);
        mCancel = (TextView) findViewById(R.id.tv_cancel_printer);
        mPayLayout = (LinearLayout) findViewById(R.id.ll_pay_layout);
        mTimeLayout = (LinearLayout) findViewById(R.id.ll_time_layout);
        mNetLayout = (LinearLayout) findViewById(R.id.ll_net_layout);
        mUseNumLayout = (LinearLayout) findViewById(R.id.ll_use_num_layout);
        mSvcinsureLayout = (LinearLayout) findViewById(R.id.ll_svcinsure);
        mSvcreceiverpayLayout = (LinearLayout) findViewById(R.id.ll_svcreceiverpay);
        mDeliveryheavyLayout = (LinearLayout) findViewById(R.id.ll_deliveryheavy);
        mSvcpriordeliveryLayout = (LinearLayout) findViewById(R.id.ll_svcpriordelivery);
        mSvcvipLayout = (LinearLayout) findViewById(R.id.ll_svcvip);
        mSvcinsure = (CheckBox) findViewById(R.id.cb_tv_svcinsure);
        mSvcreceiverpay = (CheckBox) findViewById(R.id.cb_tv_svcreceiverpay);
        mDeliveryheavy = (CheckBox) findViewById(R.id.cb_tv_deliveryheavy);
        mSvcpriordelivery = (CheckBox) findViewById(R.id.cb_tv_svcpriordelivery);
        mSvcvip = (CheckBox) findViewById(R.id.cb_tv_svcvip);
        mCainiaoServiceLayout = (LinearLayout) findViewById(R.id.ll_service);
    }

    /**
     * Loads the option arrays, wires every button and checkbox to this dialog, and seeds all five
     * service flags.
     */
    private void initData() {
        mSfPay = mContext.getResources().getStringArray(R.array.printer_pay);
        mSfTime = mContext.getResources().getStringArray(R.array.printer_time);
        // The adapter is built once over the data list. Menus refill data instead of creating new
        // adapters.
        mAdapter = new PopWindowAdapter(mContext, data);
        mTemp.setOnClickListener(this);
        mNet.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mTime.setOnClickListener(this);
        mUserNum.setOnClickListener(this);
        mMachine.setOnClickListener(this);
        mPrinter.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSvcinsure.setOnCheckedChangeListener(mListener);
        mSvcreceiverpay.setOnCheckedChangeListener(mListener);
        mDeliveryheavy.setOnCheckedChangeListener(mListener);
        mSvcpriordelivery.setOnCheckedChangeListener(mListener);
        mSvcvip.setOnCheckedChangeListener(mListener);
        // Explicit "false" defaults mean the request carries a value for each service even if no
        // checkbox is ever touched.
        mCaiNiaoService.setSvcinsure("false");
        mCaiNiaoService.setSvcreceiverpay("false");
        mCaiNiaoService.setDeliveryheavy("false");
        mCaiNiaoService.setSvcpriordelivery("false");
        mCaiNiaoService.setSvcvip("false");
    }

    @Override
    public void onClick(View view) {
        // Network, payment and time open local menus at once. The template button first reloads
        // templates from the server, and printing goes through getPrintData's validation.
        int id = view.getId();
        switch (id) {
            case R.id.tv_temp_printer:
                // Templates are fetched again on every click. The menu opens only after the
                // response arrives, inside getTempList.
                getTempList(CompanyId, view.getId());
                break;
            case R.id.tv_net_printer:
            case R.id.tv_pay_printer:
            case R.id.tv_time_printer:
                commonMenu(view.getId());
                break;
            case R.id.tv_machine_printer:
                getPrinterName();
                break;
            case R.id.tv_printer:
                getPrintData();
                break;
            case R.id.tv_cancel_printer:
                // The dialog is dismissed before the caller is told, and mCallBack must be
                // non-null here.
                this.dismiss();
                mCallBack.cancel();
                break;
        }
    }

    /**
     * 获取打印机
     */
    private void getPrinterName() {
        // A template must be chosen first, because its type decides which PrintHelper mode lists
        // the printers.
        if (mCrruentType.equals("")) {
            ToastUtil.show("请选择模板");
            return;
        }
        // Type "5" runs a mode 1 helper on the calling thread. Any other type runs a mode 2 helper
        // on a new thread. Both answer through TempReturn, which reaches Temphandler and then
        // printMachie.
        if (mCrruentType.equals("5")) {
            //菜鸟
            if (Common.CheckCainiaoPintPort()) {
                PrintHelper mPrinterHelper = new PrintHelper<>(1, this);
                // Only runs when Common.CheckCainiaoPintPort reports the address and port are set.
                mPrinterHelper.GetTempList();
            } else {
                ToastUtil.show("请检查菜鸟打印ip和端口是否设置?");
            }
        } else {
            //任我行
            if (Common.GraspPintPort()) {
                // The mode 2 lookup runs off the main thread, and its reply comes back through a
                // Handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrintHelper mPrinterHelper = new PrintHelper<>(2, PrinterSelectDialog.this);
                        mPrinterHelper.GetTempList();
                    }
                }).start();
            } else {
                ToastUtil.show("请检查任我行打印ip和端口是否设置?");
            }
        }
    }


    /**
     * Back press tells the caller about the cancel before closing. Unlike the cancel button, it
     * tolerates a missing callback.
     */
    @Override
    public void onBackPressed() {
        if (mCallBack != null) {
            mCallBack.cancel();
        }
        dismiss();
    }

    /**
     * @param id 资源Id
     *           弹出对应的选择菜单
     */
    private void commonMenu(int id) {
        // The shared list is emptied first, so rows from the previous menu never leak into this
        // one.
        if (data.size() != 0) {
            data.clear();
        }
        switch (id) {
            case R.id.tv_temp_printer:
                // The template menu lists names in server order. Duplicate names show twice, but a
                // pick resolves to the first entity with that name.
                if (mTempList == null
                        || mTempList.getTemplatelist() == null
                        || mTempList.getTemplatelist().size() == 0) {
                    ToastUtil.show("没有模板数据");
                    return;
                }
                for (int i = 0; i < mTempList.getTemplatelist().size(); i++) {
                    data.add(mTempList.getTemplatelist().get(i).getName());
                }
                popWindows(id, mTemp);
                break;
            case R.id.tv_net_printer:
                // Network rows are offered only when getHaveCainiao() is not "false" and a network
                // list exists.
                if (mTempList.getHaveCainiao().equals("false")
                        || mTempList.getNetworklist() == null
                        || mTempList.getNetworklist().size() == 0) {
                    ToastUtil.show("没有网点数据");
                    return;
                }
                if (currenNetList.size() != 0) {
                    currenNetList.clear();
                }
                // Only networks for the current template are kept. For example, templateids
                // "A","B","A" with CurrentTemp id "A" give two rows.
                for (NetworkListEntity item : mTempList.getNetworklist()) {
                    if (item.getTemplateid().equals(CurrentTemp.getId())) {
                        currenNetList.add(item);
                        data.add(item.getNetname());
                    }
                }
                popWindows(id, mNet);
                break;
            case R.id.tv_pay_printer:
                // Payment and time menus always list every label from their resource arrays.
                for (int i = 0; i < mSfPay.length; i++) {
                    data.add(mSfPay[i]);
                }
                popWindows(id, mPay);
                break;
            case R.id.tv_time_printer:
                for (int i = 0; i < mSfTime.length; i++) {
                    data.add(mSfTime[i]);
                }
                popWindows(id, mTime);
                break;
        }
    }


    /**
     * @param resId 资源id
     * @param mtv   选择的控件
     */
    private void popWindows(final int resId, final TextView mtv) {
        // Each call inflates a new list view. The click listener uses resId to decide which field
        // and which entity the chosen row updates.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_window, null);
        ListView mList = (ListView) view.findViewById(R.id.lv_sereach_select);
        mList.setAdapter(mAdapter);
        //点击listview中item的处理
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's text serves as the lookup key. Names are matched by equals, and the
                // loop stops at the first match.
                String text = ((TextView) view).getText().toString();
                switch (resId) {
                    case R.id.tv_time_printer:
                        mTime.setText(text);
                        break;
                    case R.id.tv_pay_printer:
                        mPay.setText(text);
                        break;
                    case R.id.tv_net_printer:
                        mNet.setText(text);
                        // Choosing a network sets CurrenNet, fills the user number field from
                        // getNetbillnumber, and shows only the service rows that network supports.
                        for (NetworkListEntity item : currenNetList) {
                            if (text.equals(item.getNetname())) {
                                CurrenNet = item;
                                mUserNum.setText(item.getNetbillnumber());
                                initServiceCainiao(item);
                                break;
                            }
                        }
                        break;
                    case R.id.tv_temp_printer:
                        mTemp.setText(text);
                        // Choosing template type "5" reveals the network, user number and service
                        // sections. Any other type hides them and sets mCrruentType to "2".
                        for (TempListEntity item : mTempList.getTemplatelist()) {
                            if (text.equals(item.getName())) {
                                CurrentTemp = item;
                                if (item.getType().equals("5")) {
                                    mCrruentType = "5";
                                    mNetLayout.setVisibility(View.VISIBLE);
                                    mUseNumLayout.setVisibility(View.VISIBLE);
                                    mCainiaoServiceLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mCrruentType = "2";
                                    mNetLayout.setVisibility(View.GONE);
                                    mUseNumLayout.setVisibility(View.GONE);
                                    mCainiaoServiceLayout.setVisibility(View.GONE);
                                }
                                break;
                            }
                        }

                        break;
                    case R.id.tv_machine_printer:
                        mMachine.setText(text);
                        break;
                }
                // Nulling the window after dismissal forces the next menu to build a new
                // PopupWindow around its own freshly inflated list.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
        // With no rows, nothing is shown. The listener set above is simply discarded with the
        // inflated view.
        if (data.size() == 0) {
            return;
        }

        // An existing window is reused only while it is still showing. Otherwise a new window is
        // sized to the anchor's width and made focusable, so outside taps dismiss it.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view, mtv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.gray_bg));
            popupWindow.setBackgroundDrawable(cd);
            //点击空白的地方 隐藏popupwindow
            popupWindow.setOutsideTouchable(true);
            //使popupwindow获得焦点
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(mtv);
    }

    /**
     * @param entity 初始化菜鸟服务
     */
    private void initServiceCainiao(NetworkListEntity entity) {
        // Chooses which service rows may appear for the current freight code. Each allowed row is
        // visible only if the chosen network's flag is true. For example, "sto" with
        // getSvcinsure() true and getSvcreceiverpay() false shows only the insure row. A code not
        // listed here leaves row visibility unchanged.
        switch (mTempList.getFreightcode()) {
            case "sf":
                CainiaoServiceVisiable(entity.getSvcinsure(), false, false, false, false);
                break;
            case "sto":
                CainiaoServiceVisiable(entity.getSvcinsure(), entity.getSvcreceiverpay(), false, false, false);
                break;
            case "zto":
                CainiaoServiceVisiable(false, false, false, entity.getSvcpriordelivery(), entity.getSvcvip());
                break;
            case "uc":
                CainiaoServiceVisiable(false, entity.getSvcreceiverpay(), false, false, false);
                break;
            case "ems":
                CainiaoServiceVisiable(false, entity.getSvcreceiverpay(), false, false, false);
                break;
            case "htky":
                CainiaoServiceVisiable(entity.getSvcinsure(), entity.getSvcreceiverpay(), false, false, false);
                break;
            case "dbkd":
                CainiaoServiceVisiable(false, false, entity.getDeliveryheavy(), false, false);
                break;
        }
    }

    /**
     * @param insure        保价服务
     * @param receiverpay   代收货款服务
     * @param deliveryheavy 重货服务
     * @param priordelivery 优先配送服务
     * @param vip           vip服务
     */
    private void CainiaoServiceVisiable(boolean insure, boolean receiverpay, boolean deliveryheavy, boolean priordelivery, boolean vip) {
        // Sets each of the five service rows to VISIBLE or GONE, one flag per row. Hidden rows
        // keep their checkbox state.
        if (insure) {
            mSvcinsureLayout.setVisibility(View.VISIBLE);
        } else {
            mSvcinsureLayout.setVisibility(View.GONE);
        }
        if (receiverpay) {
            mSvcreceiverpayLayout.setVisibility(View.VISIBLE);
        } else {
            mSvcreceiverpayLayout.setVisibility(View.GONE);
        }
        if (deliveryheavy) {
            mDeliveryheavyLayout.setVisibility(View.VISIBLE);
        } else {
            mDeliveryheavyLayout.setVisibility(View.GONE);

        }
        if (priordelivery) {
            mSvcpriordeliveryLayout.setVisibility(View.VISIBLE);
        } else {
            mSvcpriordeliveryLayout.setVisibility(View.GONE);

        }
        if (vip) {
            mSvcvipLayout.setVisibility(View.VISIBLE);
        } else {
            mSvcvipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示打印机
     */
    private void printMachie() {
        // Works like popWindows but for printers. A pick always updates mMachine's text, and for
        // type "5" it also resolves the matching PrinListEntity into CurrenMachine.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_window, null);
        ListView mList = (ListView) view.findViewById(R.id.lv_sereach_select);
        mList.setAdapter(mAdapter);
        //点击listview中item的处理
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = ((TextView) view).getText().toString();
                mMachine.setText(text);
                // Mode 2 printers are plain names, so only the text is kept. The name is read back
                // from mMachine when printing.
                if (CurrentTemp.getType().equals("5")) {
                    for (PrinListEntity item : temp.getPrinters()) {
                        if (item.getName().equals(text)) {
                            CurrenMachine = item;
                            break;
                        }
                    }
                }
                printPopupWindow.dismiss();
                printPopupWindow = null;
            }
        });
        if (data.size() == 0) {
            return;
        }

        // Unlike popWindows, this reuses any non-null window, but the pick handler nulls it, so
        // each listing normally gets a new one.
        if (printPopupWindow == null) {
            printPopupWindow = new PopupWindow(view, mMachine.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable cd = new ColorDrawable(mContext.getResources().getColor(R.color.gray_bg));
            printPopupWindow.setBackgroundDrawable(cd);
            //点击空白的地方 隐藏popupwindow
            printPopupWindow.setOutsideTouchable(true);
            //使popupwindow获得焦点
            printPopupWindow.setFocusable(true);
        }
        printPopupWindow.showAsDropDown(mMachine);
    }


    @Override
    public void show() {
        // Delegates to Dialog.show unchanged.
        super.show();
    }


    /**
     * 获取模板
     */
    private void getTempList(String companyID, final int Id) {
        // Posts the company id and the JSON voucher list. Results are delivered on the main
        // thread, so the view updates in doOnNext run there.
        RetrofitServiceManager
                .getWmsApi()
                .getFreigTemp(companyID, JSON.toJSONString(VchodeList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<TempEntity>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<TempEntity> entity) {
                        // An empty or missing template list leaves any earlier mTempList in place
                        // and opens no menu.
                        if (entity.getResult() == null
                                || entity.getResult().getTemplatelist() == null
                                || entity.getResult().getTemplatelist().size() == 0) {
                            ToastUtil.show("没有打印模板数据");
                            return;
                        }
                        mTempList = entity.getResult();
                        // Payment and time rows are shown only for freight code "sf".
                        // CheckPrintData requires those fields only for that code as well.
                        if (entity.getResult().getFreightcode().equals("sf")) {
                            mPayLayout.setVisibility(View.VISIBLE);
                            mTimeLayout.setVisibility(View.VISIBLE);
                        } else {
                            mPayLayout.setVisibility(View.GONE);
                            mTimeLayout.setVisibility(View.GONE);
                        }
                        // Id is the template button's id, so this builds and shows the template
                        // menu from the fresh list.
                        commonMenu(Id);
                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        ToastUtil.show(ex.getMsg());
                    }
                });
    }

    /**
     * Receives CheckReturn strings. A value of "0" restarts getPrintData, and any other value
     * reports that the service is unavailable.
     */
    @SuppressLint("HandlerLeak")
    private Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data.getString("data") != null && data.getString("data").equals("0")) {
                getPrintData();
            } else {
                ToastUtil.show("当前任我行打印服务不可用");
            }
        }
    };
    //获取打印机列表
    @SuppressLint("HandlerLeak")
    private Handler Temphandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (PrinterSelectDialog.this.data.size() != 0) {
                PrinterSelectDialog.this.data.clear();
            }
            if (mCrruentType.equals("5")) {
                //菜鸟
                temp = JSON.parseObject(data.get("data").toString(), PrinterReturnEntity.class);
                if (temp.getPrinters() == null
                        || temp.getPrinters().size() == 0) {
                    ToastUtil.show("没有打印机,请设置打印机");
                    return;
                }
                for (int i = 0; i < temp.getPrinters().size(); i++) {
                    PrinterSelectDialog.this.data.add(temp.getPrinters().get(i).getName());
                }
                printMachie();
                ToastUtil.show(temp.getMsg());
            } else {
                //任我行
                if (data.get("data").toString().equals("")) {
                    ToastUtil.show("没有打印机,请设置打印机");
                    return;
                }
                // Mode 2 replies are newline-separated names. For example, "P1\nP2" yields two
                // rows, P1 and P2.
                mPrintMachine = data.get("data").toString().split("\n");
                for (int i = 0; i < mPrintMachine.length; i++) {
                    PrinterSelectDialog.this.data.add(mPrintMachine[i]);
                }
                printMachie();
            }
        }
    };

    /**
     * Receives PrintReturn strings. For type "5" it acts only on cmd "notifyPrintResult": it
     * toasts each document whose status is not "success" and then calls confirm. Other cmd values
     * are ignored. For mode 2 every message calls confirm, and only "-1" shows the completion
     * toast.
     */
    private Handler Printhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (mCrruentType.equals("5")) {
                PrinterConfirmEntity resEntity = JSON.parseObject(data.get("data").toString(), PrinterConfirmEntity.class);
                if (resEntity.cmd.equals("notifyPrintResult")) {
                    for (PrintStatusEntity p : resEntity.getPrintStatus()) {
                        if (!p.status.equals("success")) {
                            ToastUtil.show("打印文件:" + p.documentID + ",打印失败");
                        }
                    }
                    ToastUtil.show("打印完成");
                    mCallBack.confirm(failOrder);
                }
            } else {
                //任我行
                if ("-1".equals(data.getString("data"))) {
                    ToastUtil.show("打印完成");
                }
                mCallBack.confirm(failOrder);
            }
        }
    };

    /**
     * Receives Failture strings and shows any non-empty one as a toast, without touching dialog
     * state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null && data.get("data") != null && !data.get("data").equals("")) {
                ToastUtil.show(data.get("data").toString());
            }
        }
    };

    /**
     * Each PrinterCallBack method only forwards its string to a Handler. This keeps view work off
     * the thread PrintHelper reports on.
     */
    @Override
    public void CheckReturn(String msg) {
        sendMsg(checkHandler, msg);
    }

    @Override
    public void TempReturn(String msg) {
        sendMsg(Temphandler, msg);
    }

    @Override
    public void PrintReturn(String msg) {
        sendMsg(Printhandler, msg);
    }

    @Override
    public void Failture(String msg) {
        sendMsg(handler, msg);
    }

    /**
     * Wraps msg under the key "data", which every handler here reads back. The message is obtained
     * from the target handler, so it is delivered to that handler.
     */
    private void sendMsg(Handler handler, String msg) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("data", msg);
        message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 检查合不合法
     *
     * @return
     */
    private boolean CheckPrintData() {
        // Checks fields in order and stops at the first gap, showing one toast. mTempList must be
        // non-null here, because its freight code is read. "sf" also requires payment and time,
        // and type "5" also requires a network.
        if (mTemp.getText().toString().trim().equals("")) {
            ToastUtil.show("没有选择打印模板");
            return false;
        }
        if (mMachine.getText().toString().toString().trim().equals("")) {
            ToastUtil.show("没有选择打印机");
            return false;
        }
        if (mTempList.getFreightcode().equals("sf")) {
            if (mPay.getText().toString().trim().equals("")) {
                ToastUtil.show("没有选择付款方式");
                return false;
            }
            if (mTime.getText().toString().trim().equals("")) {
                ToastUtil.show("没有选择时效服务");
                return false;
            }
        }
        if (CurrentTemp.getType().equals("5")) {
            if (mNet.getText().toString().trim().equals("")) {
                ToastUtil.show("没有选择网点");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取打印数据
     */
    private void getPrintData() {
        // Builds the request from the current choices. The template id and printer name are set
        // before validation, but the request is sent only after every check passes.
        PrintDataRespEntity entity = new PrintDataRespEntity();
        entity.setTemplateid(CurrentTemp.getId());
        entity.setPrinterName(mMachine.getText().toString().trim());
        // This check must come before CheckPrintData, which reads mTempList's freight code.
        if (mTempList == null) {
            ToastUtil.show("模板数据为空");
            return;
        }
        if (!CheckPrintData()) {
            return;
        }
        if (StringUtils.isNullOrEmpty(entity.getPrinterName())) {
            ToastUtil.show("请选择打印机");
            return;
        }
        if (mTempList.getFreightcode().equals("sf")) {
            // Display labels are turned into codes through the maps filled in initSfList. Other
            // freight codes send empty strings instead.
            entity.setDropPayType(mPaySfList.get(mPay.getText().toString().trim()));
            entity.setDropTimedDelivery(mTimeSfList.get(mTime.getText().toString().trim()));
        } else {
            entity.setDropPayType("");
            entity.setDropTimedDelivery("");
        }
        if (CurrentTemp.getType().equals("5")) {
            entity.setDropNetworkname(CurrenNet.getNetname());
        }
        // Service flags are always sent, even for templates whose service section is hidden.
        entity.setVchcodeList(JSON.toJSONString(VchodeList));
        entity.setSvcinsure(mCaiNiaoService.getSvcinsure());
        entity.setSvcpriordelivery(mCaiNiaoService.getSvcpriordelivery());
        entity.setSvcreceiverpay(mCaiNiaoService.getSvcreceiverpay());
        entity.setSvcvip(mCaiNiaoService.getSvcvip());
        entity.setDeliveryheavy(mCaiNiaoService.getDeliveryheavy());
        // Results come back on the main thread. The type "5" branch prints right away, while the
        // other branch first fetches receiver info.
        RetrofitServiceManager
                .getWmsApi()
                .getPrintData(entity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<PrintDataEntity>>(true, true, false) {
                    @Override
                    public void doOnNext(Result<PrintDataEntity> printDataEntityResult) {
                        // The server message is shown before the result is checked, so it appears
                        // even when there is nothing to print.
                        ToastUtil.show(printDataEntityResult.getMsg());
                        if (printDataEntityResult.getResult() == null
                                || printDataEntityResult.getResult().result.equals("")) {
                            ToastUtil.show("没有打印数据");
                            return;
                        }
                        // The result field is a JSON array string, parsed here into ResultEntity
                        // rows that both branches use.
                        printDataEntityResult.getResult().resultEntity = JSON.parseArray(printDataEntityResult.getResult().result, ResultEntity.class);
                        // Reset so the count reflects only this run.
                        failOrder = 0;
                        if (CurrentTemp.getType().equals("5")) {
                            // initPrintData counts rows with null printdata. If every row fails,
                            // confirm is called with the full count and nothing is sent to the
                            // helper.
                            initPrintData(printDataEntityResult.getResult());
                            if (failOrder == printDataEntityResult.getResult().resultEntity.size()) {
                                mCallBack.confirm(failOrder);
                                ToastUtil.show("打印失败");
                                return;
                            }
                            printDataEntityResult.getResult().printername = mMachine.getText().toString();
                            PrintHelper mPrinterHelper = new PrintHelper<>(1, PrinterSelectDialog.this);
                            // mContext must be an Activity, since the helper is given the cast
                            // context.
                            mPrinterHelper.PrintData(printDataEntityResult.getResult(), (Activity) mContext);
                        } else {
                            if (printDataEntityResult.getResult().resultEntity.size() == 0) {
                                ToastUtil.show("没有打印数据");
                                return;
                            }
                            printDataEntityResult.getResult().Tempname = CurrentTemp.getName();
                            printDataEntityResult.getResult().printername = mMachine.getText().toString();
                            // A row counts as failed when issuccess is false. For example, three
                            // rows with one false give failOrder 1, printing continues, and
                            // confirm later receives 1.
                            for (ResultEntity entity : printDataEntityResult.getResult().resultEntity) {
                                if (!entity.issuccess) {
                                    failOrder++;
                                }
                            }
                            if (failOrder == printDataEntityResult.getResult().resultEntity.size()) {
                                ToastUtil.show("打印失败");
                                mCallBack.confirm(failOrder);
                                return;
                            }
                            // At least one row succeeded, so the print data goes on to the
                            // receiver info step and then to the mode 2 helper.
                            getHufuReceiverInfo(printDataEntityResult.getResult());

                        }
                    }


                    @Override
                    protected void doOnError(ApiException ex) {
                        ToastUtil.show(ex.getMsg());
                    }
                });
    }

    /**
     * @param printDataEntity 打印数据
     */
    private void getHufuReceiverInfo(PrintDataEntity printDataEntity) {
        // Fetches receiver info for the same vouchers. The result decides whether print data is
        // sent as is or first rewritten with the returned sensitive data.
        RetrofitServiceManager
                .getWmsApi()
                .getHuhuReceiveInfo(JSON.toJSONString(VchodeList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<HufuReceiverInfo>>() {
                    @Override
                    public void doOnNext(final Result<HufuReceiverInfo> hufuReceiverInfoResult) {
                        // With no receiver info, or nothing to decrypt, the print data is sent as
                        // received on a worker thread, using the same mode 2 as the other Renwoxing
                        // calls.
                        HufuReceiverInfo hufuReceiverInfo = hufuReceiverInfoResult.getResult();
                        if (hufuReceiverInfo == null || !(hufuReceiverInfo.getOpenHuFuOrderDecrypt() || hufuReceiverInfo.getOpenPDDOrderDecrypt()) || hufuReceiverInfo.getHuFuGetSensitiveDatas() == null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    PrintHelper mPrinterHelper = new PrintHelper<>(2, PrinterSelectDialog.this);
                                    mPrinterHelper.PrintData(printDataEntity, (Activity) mContext);
                                }
                            }).start();
                            return;
                        }

                        // On a worker thread, each sensitive data entry is fetched and merged into
                        // resultEntity in turn, and only then is printing started. result is
                        // cleared before PrintData, so the helper receives the rewritten rows with
                        // an empty result string.
                        if (hufuReceiverInfo.getOpenHuFuOrderDecrypt() || hufuReceiverInfo.getOpenPDDOrderDecrypt()) {
                            if (hufuReceiverInfo.getHuFuGetSensitiveDatas() != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (final HufuReceiverInfo.Data data : hufuReceiverInfo.getHuFuGetSensitiveDatas()) {
                                            //分别对京东和拼多多获取信息
                                            getPddAndJdEncryptData(data, printDataEntity);
                                        }
                                        PrintHelper mPrinterHelper = new PrintHelper<>(2, PrinterSelectDialog.this);
                                        printDataEntity.result = "";
                                        mPrinterHelper.PrintData(printDataEntity, (Activity) mContext);
                                    }
                                }).start();

                            }
                        }

                    }

                    @Override
                    protected void doOnError(ApiException ex) {
                        ToastUtil.show(ex.getMsg());
                    }
                });
    }

    /**
     * Runs on the worker thread started in getHufuReceiverInfo, so the loading dialog is shown and
     * hidden through runOnUiThread. The reply object is taken from the first non-null of
     * getResult, getOrderSensitiveInfo and getInvoiceInfoList.
     */
    private void getPddAndJdEncryptData(HufuReceiverInfo.Data data, final PrintDataEntity printDataEntity) {
        try {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog("正在处理");
                }
            });
            // Blocking network call, which is why this method must stay off the main thread.
            String jsonData = doPost(data);
            LogUtil.d(jsonData);
            DecryptResult decryptResult = JSON.parseObject(jsonData, DecryptResult.class);
            JdAndPddDecryptInfo decryptInfoBeans = decryptResult.getResult();
            if (decryptInfoBeans == null) {
                decryptInfoBeans = decryptResult.getOrderSensitiveInfo();
            }

            if (decryptInfoBeans == null) {
                decryptInfoBeans = decryptResult.getInvoiceInfoList();
            }
            List<JdAndPddDecryptInfo.DecryptInfo> decryptInfos = decryptInfoBeans.getList();
            List<ResultEntity> resultList = printDataEntity.resultEntity;

            // For every decrypted record and every result row, the row's printdata is parsed, and
            // each item whose 原始订单编号 equals getOrders_no is updated. Rows are written back even
            // when nothing matched.
            for (int i = 0; i < decryptInfos.size(); i++) {
                for (int j = 0; j < resultList.size(); j++) {
                    UnCaiNiaoPrintJsonEntity entity = JSON.parseObject(resultList.get(j).printdata, UnCaiNiaoPrintJsonEntity.class, Feature.IgnoreNotMatch);
                    List<UnCaiNiaoPrintJsonEntity.UnCainiaoPrintDataEntity> entities = entity.detailData.itemList;
                    for (int k = 0; k < entities.size(); k++) {
                        JdAndPddDecryptInfo.DecryptInfo decryptInfo = decryptInfos.get(i);
                        UnCaiNiaoPrintJsonEntity.UnCainiaoPrintDataEntity item = entities.get(k);
                        if (decryptInfo.getOrders_no().equals(item.原始订单编号)) {
                            // parseNull keeps the existing field whenever the decrypted value is
                            // null or empty.
                            item.市 = parseNull(decryptInfo.getReceiver_city(), item.市);
                            item.区 = parseNull(decryptInfo.getReceiver_district(), item.区);
                            item.收货地址 = parseNull(decryptInfo.getReceiver_address(), item.收货地址);
                            item.收件人地址 = parseNull(decryptInfo.getReceiver_address(), item.收件人地址);
                            item.收件人姓名 = parseNull(decryptInfo.getReceiver_name(), item.收件人姓名);
                            item.收货人手机 = parseNull(decryptInfo.getReceiver_mobile(), item.收货人手机);
                            item.收货人电话 = parseNull(decryptInfo.getReceiver_telephone(), item.收货人电话);
                            // The address is rebuilt after 市, 区 and 收件人地址 are replaced. For
                            // example, 省 "A", 市 "B", 区 "C" and 收件人地址 "D" give "ABCD".
                            item.收件人地址 = item.省 + item.市 + item.区 + item.收件人地址;
                            item.收件人淘宝帐号 = parseNull(decryptInfo.getPin(), item.收件人淘宝帐号);
                            item.支付单号 = parseNull(decryptInfo.getPayNo(), item.支付单号);
                            item.身份证号 = parseNull(decryptInfo.getIdCardNum(), item.身份证号);
                        }
                    }
                    // Changes reach the printer only through this write-back into printdata.
                    resultList.get(j).setPrintdata(JSON.toJSONString(entity));
                }
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hiddenLoadingDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hiddenLoadingDialog();
                }
            });
        }
    }

    /**
     * POSTs data.getBody() as UTF-8 JSON to data.getGateWay(). It returns the reply lines each
     * followed by "\r\n", so "a","b" become "a\r\nb\r\n". Caught URL, encoding and I/O errors make
     * it return "", and the connection is always disconnected.
     */
    public String doPost(HufuReceiverInfo.Data data) throws Exception {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(data.getGateWay());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            //请求正文需要写入输出流, 因此需要设为true, 默认情况下是false;
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            /* 设置是否可以重定向 */
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type",
                    "application/json; charset=UTF-8");
            // Extra headers are applied after Content-Type, so a header map entry with that name
            // replaces the default value.
            if (data.getHeader() != null) {
                for (String s : data.getHeader().keySet()) {
                    connection.setRequestProperty(s, data.getHeader().get(s));
                }
            }
            // Each of connect and read may wait up to 20 seconds.
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.connect();
            DataOutputStream out = new DataOutputStream(connection
                    .getOutputStream());
            try {
                out.write(data.getBody().getBytes("utf-8"));
                out.flush();
            } finally {
                out.close(); // flush and close
            }
            // For status 400 and above the error stream is read, so the caller gets the server's
            // error body rather than an exception.
            InputStream inputStream = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            try {
                String line = "";
                StringBuffer response = new StringBuffer("");
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                    response.append("\r\n");
                }
                return response.toString();
            } finally {
                reader.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * @param printDataEntity
     *                        初始化打印数据
     */
    private void initPrintData(PrintDataEntity printDataEntity) {
        // Parses each row in layers: printdata into CainiaoPrintData, its std and custom strings
        // into CaiNiaoContentEntity, and the custom data into CustomData. A null printdata counts
        // as a failure, while an empty string is neither parsed nor counted.
        for (int i = 0; i < printDataEntity.resultEntity.size(); i++) {


            if (printDataEntity.resultEntity.get(i).printdata != null) {
                if (!printDataEntity.resultEntity.get(i).printdata.equals("")) {
                    printDataEntity.resultEntity.get(i).printdataentity = JSON.parseObject(printDataEntity.resultEntity.get(i).printdata, CainiaoPrintData.class);
                    printDataEntity.resultEntity.get(i).printdataentity.stdentity =
                            JSON.parseObject(printDataEntity.resultEntity.get(i).printdataentity.getStd(), CaiNiaoContentEntity.class);
                    printDataEntity.resultEntity.get(i).printdataentity.customentity =
                            JSON.parseObject(printDataEntity.resultEntity.get(i).printdataentity.custom, CaiNiaoContentEntity.class);
                    printDataEntity.resultEntity.get(i).printdataentity.customentity.customEntity =
                            JSON.parseObject(printDataEntity.resultEntity.get(i).printdataentity.customentity.data, CustomData.class);
                }
            } else {
                failOrder++;
            }
        }
    }

    /**
     * 初始化顺丰方式
     */
    private void initSfList() {
        // Keys must match the display text in the printer_pay and printer_time arrays exactly,
        // because getPrintData looks up codes by that text.
        mPaySfList.put("现结", "1");
        mPaySfList.put("到付", "2");
        mPaySfList.put("第三方", "3");
        mPaySfList.put("月结", "4");
        mTimeSfList.put("顺丰即日", "1");
        mTimeSfList.put("顺丰次晨", "2");
        mTimeSfList.put("顺丰次日", "3");
        mTimeSfList.put("顺丰隔日", "4");
    }

    /**
     * The dialog is created lazily on the top activity and cannot be cancelled. It is shown only
     * if it is not already showing and that activity is not finishing. Otherwise the field is
     * cleared, and the next call creates a new dialog.
     */
    protected void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(
                    MyApplication.getInstance().getTopActivity(),
                    R.style.CustomDialog);
            mLoadingDialog.setCancelable(false);
        }

        mLoadingDialog.setMessage(msg);
        if (!mLoadingDialog.isShowing()
                && !MyApplication.getInstance().getTopActivity()
                .isFinishing()) {
            mLoadingDialog.show();
        } else {
            mLoadingDialog = null;
        }
    }

    /**
     * Dismisses only while the top activity is alive. Otherwise it just drops the reference, so a
     * later showLoadingDialog starts with a new dialog.
     */
    protected void hiddenLoadingDialog() {
        Activity topActivity = MyApplication.getInstance().getTopActivity();
        if (topActivity != null && !topActivity.isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } else {
            mLoadingDialog = null;
        }
    }

    /**
     * Must be called before the user can cancel or print, since those paths use the callback
     * directly.
     */
    public void setPrinterCallback(printerCallback callback) {
        mCallBack = callback;
    }


    /**
     * confirm receives the number of vouchers that could not be printed. cancel is called for both
     * the cancel button and the back key.
     */
    public interface printerCallback {
        void confirm(int failOrder);
        void cancel();
    }

    /**
     * Returns src unless it is null or empty, and falls back to Target, with a null Target treated
     * as "". For example, ("X","Y") gives "X", ("", "Y") gives "Y", and (null, null) gives "".
     */
    public String parseNull(String src, String Target) {
        if (Target == null) {
            Target = "";
        }
        if (src == null) {
            return Target;
        }
        if (src.isEmpty()) {
            return Target;
        }
        return src;
    }
}
