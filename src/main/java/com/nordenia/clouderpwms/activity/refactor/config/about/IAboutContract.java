/*
 * Pairs the about screen's view and presenter: the presenter checks for and downloads updates, and
 * the view shows update status, download progress, the finished file's folder and name, and
 * message dialogs.
 */
package com.nordenia.clouderpwms.activity.refactor.config.about;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;

public class IAboutContract {
    interface View extends IBaseView<Presenter>{
        void changUpdateStatus(UpdateStatusEnum status);
        void downLoading(int progress);
        void downLoadingFinish(String filePath,String apkName);
        void showMsgDialog(String title,String msg);
    }
    interface Presenter extends IBasePresenter{
        void checkVersion(String appName,int versionCode,String serviceAddress);
        void downLoadApk();
        void cancelDownload();
    }
}
