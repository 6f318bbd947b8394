/*
 * Stores the print on/off choice by reading the current login info, setting its print flag, and
 * saving the record back through Common.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;

public class PrintOpenOrClosePresenter extends BasePresenter implements IPrintOpenOrCloseContract.Presenter {
    IPrintOpenOrCloseContract.View mView;

    public PrintOpenOrClosePresenter(IPrintOpenOrCloseContract.View mView) {
        this.mView = mView;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void saveConfig(boolean isOpen) {
        // The rest of the login record is kept as it was; only the print flag changes before the
        // whole record is saved.
        UserEntity userEntity = Common.getLoginInfo();
        userEntity.setPrinOpen(isOpen);
        Common.SaveLoginInfo(userEntity);
    }
}
