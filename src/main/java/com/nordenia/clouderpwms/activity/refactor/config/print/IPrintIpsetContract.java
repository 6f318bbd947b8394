/*
 * Declares the view and presenter pair for the printer address screen: the presenter loads stored
 * settings into the view, saves edits field by field, and saves the whole record on exit.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import com.nordenia.clouderpwms.activity.refactor.IBasePresenter;
import com.nordenia.clouderpwms.activity.refactor.IBaseView;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterEntity;

public class IPrintIpsetContract {

    interface View extends IBaseView<Presenter> {

        void setIPVaule(PrinterEntity printer);
    }
    interface Presenter extends IBasePresenter {

        void initIpconfig();

        /**
         * The type argument is a ConfigTypeEnum index that selects which address or port receives
         * the value.
         */
        void saveConfig(String value,int type);

        void savePrinter();
    }
}
