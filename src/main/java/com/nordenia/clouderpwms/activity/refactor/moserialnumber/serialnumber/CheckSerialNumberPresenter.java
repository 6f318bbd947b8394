/*
 * Holds the goods entity whose serial numbers are being verified; a serial counts as checked once
 * its original flag is false. setGoods must be called first, since every other method reads the
 * stored goods and its serial list. Scans arrive through getSerialNumberInfo, which marks matches
 * and refreshes the view, and checkSerialNumber decides whether the view may return.
 */
package com.nordenia.clouderpwms.activity.refactor.moserialnumber.serialnumber;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.SerialNumber;
import com.nordenia.clouderpwms.entity.SerialNumberPageEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;

public class CheckSerialNumberPresenter extends BasePresenter
        implements ICheckSerialNumberContract.Presenter {

    //出库
    public static final int OUTPUT = 1;
    //入库
    public static final int PUTIN = 2;

    private SerialNumberPageEntity mGoods;
    private ICheckSerialNumberContract.View mView;
    private BatchPageTypeEnum mType;

    public CheckSerialNumberPresenter(ICheckSerialNumberContract.View view) {
        mView = view;
    }

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void setGoods(BatchPageTypeEnum type, SerialNumberPageEntity goods) {
        mType = type;
        mGoods = goods;
        // Ensures a non-null list, so the counting loops and the view's size checks never meet
        // null.
        if (mGoods.getSerialNOs() == null) {
            mGoods.setSerialNOs(new ArrayList<SerialNumber>());
        }
        mView.updatePage(mGoods);
    }

    @Override
    public SerialNumberPageEntity getGoods() {
        return mGoods;
    }

    @Override
    public void getSerialNumberInfo(String serialNumber) {
        addSerialNumber(serialNumber);
    }

    /**
     * 返回验证，严格控制序列号时若未全部校验则弹出提示，否则返回并带回序列号
     */
    @Override
    public void checkSerialNumber() {

        //序列号未校验完，强制验证提示
        if (Common.getSystemConfigData().isSerialnostrictcontrol() && mGoods.getSerialNOs() != null && mGoods.getSerialNOs().size() > 0 &&
                !hasAllChecked()) {
            // Reached only with strict control on, at least one serial and at least one still
            // original. For example, 3 serials with 1 unchecked block the return.
            mView.showMsgDialog("", "序列号未校验完成");
            return;
        }
        mView.back();
    }

    @Override
    public int getCheckedCount() {
        int count = 0;
        for (SerialNumber sn : mGoods.getSerialNOs()) {
            if (!sn.isOriginal())
                count++;
        }
        return count;
    }

    private boolean hasAllChecked() {
        boolean hasAllChecked = true;
        for (SerialNumber sn : mGoods.getSerialNOs()) {
            if (sn.isOriginal()) {
                hasAllChecked = false;
                break;
            }
        }
        return hasAllChecked;
    }

    private void addSerialNumber(String serialNumber) {
        // An empty list also lands here, since its size 0 equals 0 checked.
        if (mGoods.getSerialNOs().size() == getCheckedCount()) {
            mView.showMsgDialog("", "序列号校验已完成");
            return;
        }
        // One input may hold several serials separated by CRLF, and each is matched on its own.
        String[] sns = serialNumber.split("\r\n");
        boolean isHas = false;
        for (String strSN : sns) {
            for (SerialNumber sn : mGoods.getSerialNOs()) {
                // An exact match marks the first equal serial, and the search then moves to the
                // next token.
                if (sn.getsNNo().equals(strSN)) {
                    sn.setOriginal(false);
                    isHas = true;
                    break;
                }
            }
        }
        // One match is enough to refresh the view. Tokens that match nothing are dropped silently,
        // and rescanning an already checked serial still counts as a match without raising the
        // count.
        if (!isHas) {
            mView.showMsgDialog("", "没有匹配到序列号");
            return;
        }
        mView.updatePage(mGoods);
    }
}
