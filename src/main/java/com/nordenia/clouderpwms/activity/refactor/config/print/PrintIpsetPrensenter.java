/*
 * Holds the in-memory printer record behind the address screen. initIpconfig must run first: it
 * loads the stored record into the view, or starts an empty one. After that, saveConfig updates
 * one field by its ConfigTypeEnum index and stores the whole record through Common.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.printer.PrintHelper;

public class PrintIpsetPrensenter extends BasePresenter implements IPrintIpsetContract.Presenter {
    IPrintIpsetContract.View mView;
    /**
     * Is null until initIpconfig runs; saveConfig dereferences it without a check.
     */
    private PrinterEntity mPrinter;
    private PrintHelper printer;
    @Override
    public Object getAttachView() {
        return mView;
    }

    public PrintIpsetPrensenter(IPrintIpsetContract.View mView) {
        this.mView = mView;
    }

    @Override

    public void initIpconfig() {
        PrinterEntity printSave=Common.getPrinter();
        mPrinter=printSave;
        if(printSave!=null)
        {
           mView.setIPVaule(printSave);
        }
       else
        {
            mPrinter=new PrinterEntity();
        }
    }

    @Override
    public void saveConfig(String value, int type) {
        // An index that matches none of the four values changes nothing, but the record is still
        // saved.
        if (type == ConfigTypeEnum.CAINIAOIP.getIndex()) {
            mPrinter.setCainiaoAddress(value);
        } else if (type == ConfigTypeEnum.CAINIAOPORT.getIndex()) {
            mPrinter.setCainiaoPort(value);
        } else if (type == ConfigTypeEnum.RWXIP.getIndex()) {
            mPrinter.setRwxAddress(value);
        } else if (type == ConfigTypeEnum.RWXPORT.getIndex()) {
            mPrinter.setRwxPort(value);
        }
        savePrinter();
    }

    @Override
    public void savePrinter() {
        // The null check lets a save before initIpconfig do nothing instead of failing.
        if (mPrinter != null) {
            Common.savePrinter(mPrinter);
        }
    }
}
