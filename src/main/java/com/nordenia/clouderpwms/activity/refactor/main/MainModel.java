/*
 * Wraps the WMS API calls behind the main screen's model interface. The system configuration is
 * returned straight from the API. The version check runs on the io scheduler and is observed on
 * the main thread. Each emitted result is stamped with the installed package name, version code
 * and version name, so the presenter can compare them with the server's values.
 */
package com.nordenia.clouderpwms.activity.refactor.main;

import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MainModel implements IMainContract.Model {

    @Override
    public Observable getSystemConfigData() {
        return RetrofitServiceManager.getWmsApi().getSystemConfig();
    }

    @Override
    public Observable getVersionInfo(final String packagename, final int versioncode, final String versionname) {
        // The flatMap writes the installed values into the response entity in place and re-emits
        // the same Result. A result whose getResult() is null makes the setter call throw, and
        // that ends the stream with an error.
        return RetrofitServiceManager.getWmsApi().checkVersion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Result<VersionResponseEntity>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Result<VersionResponseEntity> result) throws Exception {
                        VersionResponseEntity data = result.getResult();
                        data.setCurrenVersionCode(versioncode);
                        data.setCurrenVersionName(versionname);
                        data.setmPackageName(packagename);
                        return Observable.just(result);
                    }
                });
    }
}
