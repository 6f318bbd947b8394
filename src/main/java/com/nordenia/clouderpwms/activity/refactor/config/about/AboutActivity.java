/*
 * Shows the app version screen and drives an in-place update: processLogic reads the installed
 * package info, displays its version name and asks the presenter to check for a newer build.
 * Results come back through changUpdateStatus, downLoading and downLoadingFinish; the two download
 * callbacks post Messages to mHandler, which moves the progress bar and, once the file is ready,
 * launches the system package installer. The update button's own label records the download state,
 * and onClick reads it to choose between starting and cancelling. As a PrinterCallBack, the class
 * prints a fixed sample packing list from buildPrintData whenever a check reply other than "-1"
 * arrives.
 */
package com.nordenia.clouderpwms.activity.refactor.config.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;
import com.nordenia.clouderpwms.utils.printer.cainiao.PrinterCallBack;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.BaseOrderPrintEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.DetailFieldEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxDetailEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.InboxMasterEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, view for the about presenter and printer callback, so all three
 * kinds of event land on the methods below.
 */
public class AboutActivity extends BaseActivity implements IAboutContract.View, PrinterCallBack {
    private IAboutContract.Presenter mPresenter;

    private TextView mTitle;
    private ImageView mBack;
    private TextView mVersionCode;
    private LinearLayout mApiAddressLayout;
    private TextView mApiAddress;
    private LinearLayout mCompanyWebsite;
    private LinearLayout mCompanyTel;
    private TextView mUpdateTips;
    private ProgressBar mUpdateProcess;
    private TextView mUpdate;

    private TextView tvWebSite;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        mTitle = getViewById(R.id.tv_header_title);
        mBack = getViewById(R.id.iv_header_back);
        mVersionCode = getViewById(R.id.version);
        mApiAddressLayout = getViewById(R.id.ll_api_address);
        mApiAddress = getViewById(R.id.api_address);
        mCompanyWebsite = getViewById(R.id.company_website);
        mCompanyTel = getViewById(R.id.company_tel);
        mUpdateTips = getViewById(R.id.tv_update_tips);
        mUpdateProcess = getViewById(R.id.about_prgbar_dowloading);
        mUpdate = getViewById(R.id.tv_update);
        tvWebSite = getViewById(R.id.tv_website);
        // Keeps one presenter for the screen's lifetime; getPresenter builds a new AboutPresenter
        // on every call, so the rest of the class goes through mPresenter instead.
        mPresenter = getPresenter();
    }

    @Override
    protected void setListener() {
        // Relies on the views found in initView; tv_update is not wired here but in
        // changUpdateStatus.
        mBack.setOnClickListener(this);
        mCompanyWebsite.setOnClickListener(this);
        mCompanyTel.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        tvWebSite.setText("http://www.company.example");
        mTitle.setText("关于");
        // Passing 0 as flags asks for basic package info only, which is enough for versionName,
        // versionCode and packageName.
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersionCode.setText("当前版本：" + pi.versionName);
        // Sends the installed package name, numeric version code and display version name to the
        // presenter for the version check.
        mPresenter.checkVersion(pi.packageName, pi.versionCode, pi.versionName);

    }

    /**
     * Built at field initialization with this activity, which implements PrinterCallBack; the
     * first argument is passed as it stands.
     */
    private PrintHelper printer = new PrintHelper(3, this);

    /**
     * Builds a fixed two-level print job: a master table of two boxes and a detail table of three
     * items. Each field entry pairs a printed caption with a property name and a number, and the
     * master and detail lists are set through separate setters, the detail ones with the 1 suffix.
     */
    private BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> buildPrintData() {
        BaseOrderPrintEntity<InboxMasterEntity, InboxDetailEntity> baseOrderPrintEntity = new BaseOrderPrintEntity<>();
        baseOrderPrintEntity.setReportName("装箱清单");
        baseOrderPrintEntity.setReportNumber(-1);

        List<DetailFieldEntity> masterFields = new ArrayList<>();
        masterFields.add(new DetailFieldEntity("装箱编号", "id", 110));
        masterFields.add(new DetailFieldEntity("装箱号", "encasenumber", 80));
        masterFields.add(new DetailFieldEntity("操作员", "encasetetypename", 80));
        baseOrderPrintEntity.setDetailFields(masterFields);

        // The key string names the caption 装箱编号 twice; that caption labels the master id column
        // and the detail encaseid column, so master ids "1" and "2" line up with detail encaseids
        // "1", "1" and "2".
        baseOrderPrintEntity.setMasterDetailKeyFields("装箱编号,装箱编号");


        List<DetailFieldEntity> detailFields = new ArrayList<>();
        detailFields.add(new DetailFieldEntity("装箱编号", "encaseid", 80));
        detailFields.add(new DetailFieldEntity("打包数量", "encaseqty", 50));
        detailFields.add(new DetailFieldEntity("单位", "unitname", 80));
        detailFields.add(new DetailFieldEntity("商品名称", "ptypename", 80));
        detailFields.add(new DetailFieldEntity("商品条码", "fullbarcode", 80));
        detailFields.add(new DetailFieldEntity("图片", "picurl", 80));
        detailFields.add(new DetailFieldEntity("商品编号", "usercode", 80));
        detailFields.add(new DetailFieldEntity("规格", "standard", 80));
        detailFields.add(new DetailFieldEntity("型号", "type", 80));
        detailFields.add(new DetailFieldEntity("批次号", "batchno", 80));
        detailFields.add(new DetailFieldEntity("生产日期", "producedate", 80));
        detailFields.add(new DetailFieldEntity("到期日期", "expirationdate", 80));
        detailFields.add(new DetailFieldEntity("序列号", "snnostr", 80));

        baseOrderPrintEntity.setDetailFields1(detailFields);

        // Two masters: id "1" with number SXD001 and id "2" with SXD002.
        List<InboxMasterEntity> inboxMasterEntityList = new ArrayList<>();
        InboxMasterEntity inboxMasterEntity0 = new InboxMasterEntity();
        inboxMasterEntity0.setEncasetetypename("销售单111");
        inboxMasterEntity0.setId("1");
        inboxMasterEntity0.setEncasenumber("SXD001");
        inboxMasterEntityList.add(inboxMasterEntity0);
        InboxMasterEntity inboxMasterEntity1 = new InboxMasterEntity();
        inboxMasterEntity1.setEncasetetypename("销售单222");
        inboxMasterEntity1.setId("2");
        inboxMasterEntity1.setEncasenumber("SXD002");
        inboxMasterEntityList.add(inboxMasterEntity1);


        DetailDataEntity<InboxMasterEntity> masterEntityDetailDataEntity = new DetailDataEntity<>();
        masterEntityDetailDataEntity.setItemList(inboxMasterEntityList);

        baseOrderPrintEntity.setDetailData(masterEntityDetailDataEntity);

        DetailDataEntity<InboxDetailEntity> detailDataEntity = new DetailDataEntity<>();

        // Box 1 gets two items with quantities "30" and "20", box 2 one item with "10"; quantities
        // are stored as strings.
        InboxDetailEntity detailEntity = new InboxDetailEntity();
        detailEntity.setPtypename("商品名");
        detailEntity.setEncaseid("1");
        detailEntity.setEncaseqty("30");
        detailEntity.setFullbarcode("fullbarcode111");

        InboxDetailEntity detailEntity1 = new InboxDetailEntity();
        detailEntity1.setPtypename("商品名2");
        detailEntity1.setEncaseid("1");
        detailEntity1.setEncaseqty("20");
        detailEntity1.setFullbarcode("fullbarcode222");

        InboxDetailEntity detailEntity2 = new InboxDetailEntity();
        detailEntity2.setPtypename("商品名3");
        detailEntity2.setEncaseid("2");
        detailEntity2.setEncaseqty("10");
        detailEntity2.setFullbarcode("fullbarcode1333");

        List<InboxDetailEntity> inboxDetailEntityList = new ArrayList<>();
        inboxDetailEntityList.add(detailEntity);
        inboxDetailEntityList.add(detailEntity1);
        inboxDetailEntityList.add(detailEntity2);

        detailDataEntity.setItemList(inboxDetailEntityList);

        baseOrderPrintEntity.setDetailData1(detailDataEntity);

        return baseOrderPrintEntity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id because one listener serves the back arrow, website row, phone row
        // and update button.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.company_website:
                Intent intentWebSite = new Intent();
                intentWebSite.setAction("android.intent.action.VIEW");
                Uri webUri = Uri.parse("http://www.company.example");
                intentWebSite.setData(webUri);
                startActivity(intentWebSite);
                break;
            case R.id.company_tel:
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than stacking it
                // on this one.
                Intent intentPhone = new Intent("android.intent.action.DIAL", android.net.Uri.parse("tel:000-00000000"));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPhone);
                break;
            case R.id.tv_update:
                // The button label is the only record of download state: "更新" starts a download
                // and switches to Loading, "取消" switches back and cancels. Any other label, such
                // as the up-to-date text, makes the click do nothing.
                if (StringUtils.getStringValue(mUpdate).equals("更新")) {
                    mPresenter.downLoadApk();
                    changUpdateStatus(UpdateStatusEnum.Loading);
                } else if (StringUtils.getStringValue(mUpdate).equals("取消")) {
                    changUpdateStatus(UpdateStatusEnum.CancelLoading);
                    mPresenter.cancelDownload();
                }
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

    /**
     * Returns a new presenter each time it is called; initView calls it once and keeps the result.
     */
    @Override
    public IAboutContract.Presenter getPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean isActive) {
        if (isActive) {
            showLoadingDialog("正在检查版本信息");
        } else {
            hiddenLoadingDialog();
        }
    }

    @Override
    public void changUpdateStatus(UpdateStatusEnum statusEnum) {
        // HasLatestVersion and CancelLoading share one look, so cancelling a download returns the
        // screen to the offer-to-update state. Values are compared by getIndex, and any status
        // matching no branch leaves the screen unchanged.
        if (statusEnum.getIndex() == UpdateStatusEnum.HasLatestVersion.getIndex()
                || statusEnum.getIndex() == UpdateStatusEnum.CancelLoading.getIndex()) {
            mUpdateTips.setText("当前有新版本可以更新");
            mUpdateTips.setVisibility(View.VISIBLE);
            mUpdateProcess.setVisibility(View.GONE);
            // Only here does tv_update get a click listener, so the button stays inert until a
            // newer version is reported or a download is cancelled.
            mUpdate.setOnClickListener(this);
            mUpdate.setText("更新");
            mUpdate.setTextColor(ContextCompat.getColor(this, R.color.white));
            mUpdate.setTextSize(13);
            mUpdate.setBackgroundResource(R.drawable.buttonradius_red);
        } else if (statusEnum.getIndex() == UpdateStatusEnum.NoLatestVersion.getIndex()) {
            mUpdateTips.setText("版本更新");
            mUpdate.setText("已是最新版本");
            mUpdateProcess.setVisibility(View.GONE);
        } else if (statusEnum.getIndex() == UpdateStatusEnum.Loading.getIndex()) {
            mUpdateTips.setVisibility(View.GONE);
            mUpdateProcess.setVisibility(View.VISIBLE);
            mUpdate.setText("取消");
        }
    }

    @Override
    public void downLoading(int progress) {
        // Sends code 3 with the progress in arg1 instead of touching the progress bar here,
        // leaving the view update to mHandler.
        Message msg = new Message();
        msg.arg1 = progress;
        msg.what = 3;
        mHandler.sendMessage(msg);
    }

    @Override
    public void downLoadingFinish(String filePath, String filename) {
        // The "filepath" and "filename" keys and code 6 must match what handleMessage reads back.
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filePath);
        bundle.putString("filename", filename);
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = 6;
        mHandler.sendMessage(msg);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity and runs its messages there. Code 3 sets the progress bar and code 6
     * installs the downloaded file; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    mUpdateProcess.setProgress(msg.arg1);
                    break;
                case 6:
                    if (msg.getData() != null) {
                        Bundle bundle = msg.getData();
                        installApk(bundle.getString("filepath"), bundle.getString("filename"));
                    }
                    break;
            }
        }
    };

    /**
     * Returns silently when the downloaded file is missing; otherwise it opens the file with the
     * APK MIME type through ACTION_VIEW so the system installer can take over.
     */
    private void installApk(String filePath, String filename) {
        File file = new File(filePath, filename);
        if (!file.exists()) return;
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from the application context rather than an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getApplicationContext().startActivity(intent);
    }

    /**
     * Any reply other than the string "-1" prints the sample from buildPrintData; because equals
     * is called on data, a null reply would throw.
     */
    @Override
    public void CheckReturn(String data) {
        Log.e("check return", data);
        if (!data.equals("-1")) {
            printer.PrintData(buildPrintData(), this);
        }
    }

    /**
     * The print result is only logged.
     */
    @Override
    public void PrintReturn(String data) {
        Log.e("print return", data);
    }

    /**
     * Failure and template replies are accepted and ignored.
     */
    @Override
    public void Failture(String data) {

    }

    @Override
    public void TempReturn(String data) {

    }
}
