/*
 * Offers an app update described by a VersionResponseEntity and, when accepted, downloads the APK
 * and hands it to the system installer. A confirm click checks external storage and free space,
 * then starts DownloadApkThread at once below API 23, or after the storage permission is granted.
 * The thread streams the file to external storage and posts status bundles to mHandler, which
 * updates the progress views. When the download is done, mHandler checks the archive's signatures
 * against the installed app's before launching the installer. mSavePath and mIsDownloading are
 * shared between the thread and the UI.
 */
package com.nordenia.clouderpwms.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.utils.permission.AbstractPermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionListener;
import com.nordenia.clouderpwms.utils.permission.PermissionsDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private TextView mNewVersionTitle, mVersionDes, mDownLoadProgress, mCurrenVersion;
    private TextView mConfirm, mCancel;
    private ProgressBar mProgressLoading;
    private LinearLayout mProgressLayout;

    /**
     * Kept as an Activity because the message fragment, the permission request and the signature
     * check all need one.
     */
    private Activity context;

    //点击取消的时候置为true，下载循环据此停止
    private boolean mIsDownloading = false;

    /**
     * Source of the texts, the download URL, the file name and whether the update is forced
     * (getUpgrade).
     */
    private VersionResponseEntity version;
    /**
     * Assigned by the download thread on its first step and read by installApk, which is reached
     * only through status 6, sent after that assignment.
     */
    private String mSavePath;
    AlertDialogFragment alertDialogFragment;
    /**
     * Built on the first rationale prompt and reused after that.
     */
    private AuthorizationDialog mDialog;

    public UpdateVersionDialog(Activity context, VersionResponseEntity version) {
        super(context, R.style.Transparent);
        setContentView(R.layout.dialog_new_version);
        this.context = context;
        this.version = version;
        initView();
        initListener();
        // initUi needs the views found by initView, so these three calls must stay in this order.
        initUi();
    }

    private void initView() {
        mNewVersionTitle = findViewById(R.id.tv_pop_update_title);
        mVersionDes = findViewById(R.id.tv_pop_update_des);
        mProgressLoading = findViewById(R.id.pop_update_prgbar_dowloading);
        mDownLoadProgress = findViewById(R.id.tv_pop_update_process);
        mCurrenVersion = findViewById(R.id.tv_pop_update_nowversion);
        mConfirm = findViewById(R.id.tv_pop_update_yes);
        mCancel = findViewById(R.id.tv_pop_update_no);
        mProgressLayout = findViewById(R.id.pop_update_ll_progress);
    }

    private void initListener() {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private void initUi() {
        mNewVersionTitle.setText("发现新版本" + version.getVersionName());
        mCurrenVersion.setText("当前版本：" + version.getCurrenVersionName());
        mVersionDes.setText(version.getDescription());
        mProgressLayout.setVisibility(View.GONE);
        // For a forced update the cancel button is hidden, and onKeyDown below ignores keys.
        if (version.getUpgrade()) {
            mCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_update_yes:
                // Runs before the listener, so the UI is already in its progress state when
                // confirm is reported; the listener is called even when the checks fail.
                DowloadOperate();
                if (confirmClickListener != null) {
                    confirmClickListener.confirm();
                }
                break;
            case R.id.tv_pop_update_no:
                // The flag ends a running download loop after its current chunk; the next confirm
                // clears it again.
                mIsDownloading = true;
                mProgressLoading.setProgress(0);
                cancel();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (version.getUpgrade()) {
            // Returning false without calling super keeps any key, back included, from closing a
            // forced-update dialog.
            return false;
        } else {
            // For an optional update any key press cancels the dialog before normal handling.
            cancel();
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 点击下载后的逻辑处理
     */
    private void DowloadOperate() {
        //先判断sd卡是否可读写
        mIsDownloading = false;
        // The UI switches to the progress state before the checks. On a failed storage check the
        // button stays disabled, and the message's OK finishes the activity.
        mConfirm.setEnabled(false);
        mProgressLayout.setVisibility(View.VISIBLE);
        mConfirm.setText("正在更新");
        mCancel.setVisibility(View.GONE);
        // Downloading needs mounted external storage; otherwise the message shows and its OK
        // finishes the activity.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取sdcard存储空间大小
            long size = getAvailableBlockSize();
            // The size is whole megabytes, rounded down: 2000 free blocks of 4096 bytes are
            // 8,192,000 bytes, or 7 MB, which is under the limit.
            if (size < 10) {
                showMsgDialog("", "存储卡剩余空间小于10M，请清理空间后再更新");
                return;
            }
            // Below API 23 storage permission is granted at install time, so the thread starts at
            // once; from 23 on, it starts only from permissionListener's grant callback.
            if (Build.VERSION.SDK_INT < 23) {
                new DownloadApkThread().start();
            } else {
                PermissionsDispatcher.checkPermissions(context, 1, permissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            showMsgDialog("", "存储卡没有读写权限,下载失败,请插入SD卡");
        }

    }


    /**
     * Bound to the thread that builds the dialog, normally the main thread, so handleMessage can
     * touch views that the download thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            // The status is read from the Bundle, not from msg.what; any other status is ignored.
            switch (data.getInt("status")) {
                // 下载中
                case 3:
                    mProgressLoading.setProgress(data.getInt("progress"));
                    mDownLoadProgress.setText(data.getInt("progress") + "/100");
                    break;
                // 下载完成
                case 6:
                    // The button is rewired to install again, so the user can retry the installer
                    // without downloading.
                    mConfirm.setText("安装");
                    mConfirm.setEnabled(true);
                    mConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installApk();
                        }
                    });
                    installApk();
                    break;
            }
        }
    };

    /**
     * 展示下载信息
     */
    public void showMsgDialog(String title, String content) {
        // Any earlier fragment under the same tag is dismissed first, so only one message shows.
        alertDialogFragment = (AlertDialogFragment) context.getFragmentManager().findFragmentByTag("dialog");
        if (alertDialogFragment != null) {
            alertDialogFragment.dismiss();
        }

        // Title and content are joined into one message; its OK dismisses the fragment and
        // finishes the activity, so each storage failure ends the screen.
        MyApplication.getInstance().showAlertDialogFragment(title + content, "确定",
                true, false, context.getFragmentManager(), "dialog", new AlertDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onClick(int position) {
                        AlertDialogFragment fragment = (AlertDialogFragment) context.getFragmentManager()
                                .findFragmentByTag("dialog");
                        fragment.dismiss();
                        context.finish();
                    }
                });
    }


    private void installApk() {
        // Looks for the file the thread wrote under mSavePath with the version's package file
        // name; if the file is absent, nothing happens.
        File fileXml = new File(mSavePath, version.getmPackageName());
        if (fileXml.exists()) {
            // An archive not signed like the running app is deleted, so a retry must download it
            // again.
            if (!hasSameSignature(fileXml)) {
                fileXml.delete();
                ToastUtil.show("安装包校验失败，请重新下载");
                return;
            }
            Uri packageURI = Uri.fromFile(fileXml);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the application context, not an activity, starts the
            // installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(packageURI, "application/vnd.android.package-archive");
            MyApplication.getContext().startActivity(intent);
        }
    }

    /**
     * 校验安装包签名与当前应用签名一致
     */
    private boolean hasSameSignature(File apkFile) {
        // Signatures are compared as sets, so order is ignored: an archive with {A, B} matches an
        // installed {B, A}, but {A} against {A, B} fails. An unreadable archive, or one without
        // signatures, never matches.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only if this app's own package cannot be found.
            return false;
        }
    }


    public class DownloadApkThread extends Thread {

        /**
         * Percent done, 0 to 100, recomputed after each read.
         */
        private int progress = 0;


        @Override
        public void run() {
            try {
                String sdPath = Environment.getExternalStorageDirectory() + "/";
                mSavePath = sdPath + "download";
                LogUtil.d("system", "下载文件保存路径为==========" + mSavePath);
                URL url = new URL(version.getURL());
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();
                File file = new File(mSavePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    // Creates only the last directory level; the external storage root must
                    // already exist.
                    file.mkdir();
                }
                File apkFile = new File(mSavePath, version.getmPackageName());
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                Message message;
                // 写入到文件中
                do {
                    // Each message gets its own Bundle: one shared Bundle would show every queued
                    // message the last status.
                    Bundle data = new Bundle();
                    // read returns -1 at end of stream, which leads to the status 6 branch and
                    // ends the loop.
                    int numRead = is.read(buf);
                    // Progress example: after 512,000 of 1,024,000 bytes, count divided by length
                    // is 0.5, giving 50.
                    count += numRead;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    if (numRead <= 0) {
                        //下载完成
                        data.putInt("status", 6);
                        // obtainMessage binds the message to mHandler, so sendMessage delivers it
                        // to handleMessage on that handler's thread.
                        message = mHandler.obtainMessage();
                        message.setData(data);
                        mHandler.sendMessage(message);
                        break;
                    } else {
                        data.putInt("progress", progress);
                        data.putInt("status", 3);
                        message = mHandler.obtainMessage();
                        message.setData(data);
                        // 发送消息
                        mHandler.sendMessage(message);
                        // Progress is posted before the chunk is written, so the bar can run one
                        // chunk ahead of the file.
                        fos.write(buf, 0, numRead);
                    }
                } while (!mIsDownloading);
                // Reached after completion or after cancel sets mIsDownloading; a read or write
                // error skips these lines and goes to the catch blocks.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both kinds of failure show the same toast and re-enable the button.
                showDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                showDownloadFailed();
            }

        }

        /**
         * A toast, as the screen may be in the background where no message fragment can be shown,
         * and the button starts the download again.
         */
        private void showDownloadFailed() {
            // The views must not be touched from this thread, so the reset is posted to the
            // activity's UI thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("下载失败，请检查网络后重试");
                    // The button still has the listener from initListener, so another tap runs
                    // DowloadOperate and starts a new download.
                    mConfirm.setText("更新");
                    mConfirm.setEnabled(true);
                }
            });
        }
    }

    private PermissionListener permissionListener = new AbstractPermissionListener() {

        @Override
        public void onPermissionsGranted(Activity activity, int requestCode, int[] grantResults, String... permissionName) {
            // Request code 1 is the one DowloadOperate and requestPermissions use for storage;
            // other codes are ignored.
            if (requestCode == 1) {
                new UpdateVersionDialog.DownloadApkThread().start();
            }
        }

        @Override
        public void onPermissionsDenied(Activity activity, int requestCode, int[] grantResults, String... permissionName) {
            if (requestCode == 1) {
                ToastUtil.show("您没有存储权限，无法下载，请在设置中的应用打开授权");
            }
        }

        @Override
        public void onShowRequestPermissionRationale(Activity activity, final int requestCode, boolean shouldShowRequestPermissionRationale, String... permissionName) {
            if (requestCode == 1) {
                // When a rationale is due, the explanation dialog comes first and its confirm asks
                // again; otherwise the system request is made at once.
                if (shouldShowRequestPermissionRationale) {
                    getAuthDialog(requestCode);
                } else {
                    requestPermissions(requestCode);
                }
            }
        }
    };

    private void requestPermissions(int requestCode) {
        if (requestCode == 1) {
            PermissionsDispatcher.requestPermissions(context, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void getAuthDialog(final int requestCode) {
        // The dialog is built once, so its callbacks keep the requestCode of the first call; every
        // caller here passes 1.
        if (mDialog == null) {
            mDialog = new AuthorizationDialog(context);
            mDialog.setAuthorizationCallBack(new AuthorizationDialog.AuthorizationCallBack() {
                @Override
                public void confirm() {
                    if (requestCode == 1) {
                        requestPermissions(requestCode);
                    }
                }

                @Override
                public void cancel() {
                    if (requestCode == 1) {
                        ToastUtil.show("您没有存储权限，无法更新下载，请在设置中的应用打开授权");
                    }
                }
            });
        }
        mDialog.show();
    }

    /**
     * 获取sdcard的剩余空间，单位MB
     */
    private long getAvailableBlockSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Blocks and block size are multiplied as longs, so large volumes do not overflow;
        // fractions of a megabyte are dropped.
        long size = (availableBlocks * blockSize) / 1024 / 1024;
        LogUtil.d("", "可用的block数目：:" + availableBlocks + ",可用大小:" + size + "MB");
        return size;
    }

    public interface confirmClickListener {
        void confirm();
    }

    confirmClickListener confirmClickListener;

    public void setConfirmClickListener(UpdateVersionDialog.confirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }
}
