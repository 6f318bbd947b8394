/*
 * Groups the Model, View and Presenter interfaces of the main screen. The Model returns raw
 * Observables for the system configuration and the version check. The Presenter consumes those
 * results and builds the home menu. The View receives the menu, the update prompt and the error
 * dialogs.
 */
package com.nordenia.clouderpwms.activity.refactor.main;

import com.nordenia.clouderpwms.activity.refactor.IBaseModel;
import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.UserEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;

import io.reactivex.Observable;

import java.util.List;

public interface IMainContract {

    interface Model extends IBaseModel {

        /**
         * The Observable is untyped. MainPresenter treats its items as Result of
         * SystemConfigEntity.
         */
        Observable getSystemConfigData();

        Observable getVersionInfo(String packagename, int versioncode, String versionname);

    }

    interface View extends IBaseView<Presenter> {

        //显示用户权限内容
        void showUserPowers(List<UserEntity> userEntities);

        //显示暂存区数据异常
        void tempWorkingAreaDataErrora(String title, String msg);

        //显示系统参数加载失败
        void showSystemConfigFailDialog(String msg);

        //显示更新软件的弹框
        void showUpdataDialog(VersionResponseEntity data);

    }

    interface Presenter extends IBasePresenter {

        /**
         * 初始化数据
         * 包括系统参数，暂存区数据
         */
        void initConfigAndAreaData();

        //检查版本号，通过检查版本号初始化数据。
        void checkVersion(String packagename, int versioncode, String versionname);

        /**
         * MainPresenter builds this menu from the saved system configuration and login info, so it
         * must be called only after the configuration has been stored.
         */
        List<UserEntity> getHomePageData();

    }

}
