/*
 * Checks the server for a newer build of the app and downloads its APK to external storage,
 * reporting status, progress and failures through the about-screen view. checkVersion runs the
 * request on the IO scheduler and answers the view on the main thread. When an update exists, it
 * keeps the returned entity in updateEntity. downLoadApk then starts a thread that reads
 * updateEntity, so checkVersion must have found an update first. The mIsDownloading flag is shared
 * with that thread: false keeps the copy loop going, and cancelDownload sets it true to stop it.
 */
package com.nordenia.clouderpwms.activity.refactor.config.about;

import android.os.Environment;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.main.MainModel;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.BaseObserver;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutPresenter extends BasePresenter implements IAboutContract.Presenter {
    IAboutContract.View mView;
    /**
     * Set only when the check finds a newer version; the download thread reads its URL, package
     * name and version code.
     */
    private VersionResponseEntity updateEntity;
    /**
     * Volatile because the download thread polls it while the UI thread changes it; true means
     * stop or idle, false means keep copying.
     */
    private volatile boolean mIsDownloading = true;


    public AboutPresenter(IAboutContract.View view){
        mView=view;
    }

    @Override
    public void checkVersion(String appName, int versionCode, String serviceAddress) {
        Observable<Result<VersionResponseEntity>> mResult = new MainModel().getVersionInfo(appName, versionCode, serviceAddress);
        mResult.subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new BaseObserver<Result<VersionResponseEntity>>(true,true,false) {
                   @Override
                   public void doOnNext(Result<VersionResponseEntity> value) {
                       // An update is reported when the major codes match but the names differ, or
                       // when the current code is lower. Example: current 5 named 1.2.0 against
                       // latest 5 named 1.2.1 gives HasLatestVersion; current 6 against latest 5
                       // gives NoLatestVersion.
                       if (value.getResult().getCurrenVersionCode()
                               == value.getResult().getVersionCode() &&
                               !value.getResult().getCurrenVersionName().
                                       equals(value.getResult().getVersionName())) {
                           //当前版本和最新版本大版本号相同，小版本号不同
                           updateEntity=value.getResult();
                           mView.changUpdateStatus(UpdateStatusEnum.HasLatestVersion);
                       } else if (value.getResult().getCurrenVersionCode()
                               < value.getResult().getVersionCode()) {
                           updateEntity=value.getResult();
                           mView.changUpdateStatus(UpdateStatusEnum.HasLatestVersion);
                       }else {
                           mView.changUpdateStatus(UpdateStatusEnum.NoLatestVersion);
                       }
                   }

                   @Override
                   protected void doOnError(ApiException e) {
                       mView.showMsgDialog("",e.getMsg());
                   }
               });

    }

    @Override
    public void downLoadApk() {
        // Cleared before the thread starts so the loop condition lets it keep reading.
        mIsDownloading=false;
        new DownloadApkThread().start();
    }

    @Override
    public void cancelDownload() {
        mIsDownloading=true;
    }

    private class DownloadApkThread extends Thread{
        private String mSavePath;
        private int progress;
        @Override
        public void run() {
            InputStream is=null;
            FileOutputStream fos=null;
            HttpURLConnection conn=null;
            try {
                // The file goes into a download folder under the external storage root; mkdir
                // below creates only that last folder.
                String sdPath=Environment.getExternalStorageDirectory()+"/";//获取外部存储根目录
                mSavePath=sdPath+"download";
                LogUtil.d("system","下载文件保存路径为=========="+mSavePath);
                URL url = new URL(updateEntity.getURL());//生成URL....
                conn= (HttpURLConnection) url.openConnection();//打开HTTP
                conn.connect();//连接....
                int length=conn.getContentLength();
                is=conn.getInputStream();
                File file=new File(mSavePath);
                if (!file.exists()){
                    file.mkdir();//创建目录
                }
                //创建apk文件 名称为包名+版本号
                File apkFile=new File(mSavePath,updateEntity.getmPackageName()+updateEntity.getVersionCode());
                fos=new FileOutputStream(apkFile);//空文件写入输出流
                int count=0;
                byte buff[]=new byte[1024];//缓存区
                do {
                    int numread=is.read(buff);//从输入字节流中读取buf的length长度个字节到buff中
                    count+=numread;
                    // Percent of the Content-Length read so far: with a length of 2048, the first
                    // 1024-byte read gives 50. downLoading is called on this thread for every
                    // chunk.
                    progress=(int) (((float)count/length*100));
                    mView.downLoading(progress);//返回给展示进度的方法
                    // read returns -1 at end of stream, which ends the loop after telling the view
                    // where the file is; a cancel instead leaves through the while condition
                    // without calling downLoadingFinish.
                    if (numread<=0){//下载完成
                        mView.downLoadingFinish(mSavePath,updateEntity.getmPackageName()+updateEntity.getVersionCode());
                        break;
                    }
                    fos.write(buff,0,numread);//写入文件
                }while (!mIsDownloading);//取消下载跳出循环
                fos.close();//关闭输出流
                is.close();//关闭流
            } catch (MalformedURLException e) {
                e.printStackTrace();
                showDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                showDownloadFailed();
            } finally {
                closeQuietly(fos);
                closeQuietly(is);
                if (conn!=null){
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Runs on the download thread; the view is told on the main thread, and its button offers the
     * download again.
     */
    private void showDownloadFailed() {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                mView.changUpdateStatus(UpdateStatusEnum.CancelLoading);
                mView.showMsgDialog("", "下载失败，请检查网络后重试");
            }
        });
    }

    /**
     * Null-tolerant close for the finally block, where some resources may never have been opened;
     * a close failure is only printed.
     */
    private void closeQuietly(Closeable c) {
        if (c==null){
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getAttachView() {
        return mView;
    }
}
