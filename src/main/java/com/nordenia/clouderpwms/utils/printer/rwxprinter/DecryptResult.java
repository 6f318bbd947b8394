package com.nordenia.clouderpwms.utils.printer.rwxprinter;

import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.JdAndPddDecryptInfo;

/**
 * Answer of a decrypt gateway. Depending on the gateway the decrypted receivers come under
 * result, orderSensitiveInfo or invoiceInfoList; the others stay null.
 */
public class DecryptResult {
    private JdAndPddDecryptInfo result;
    private JdAndPddDecryptInfo orderSensitiveInfo;
    private JdAndPddDecryptInfo invoiceInfoList;

    public JdAndPddDecryptInfo getResult() {
        return result;
    }

    public void setResult(JdAndPddDecryptInfo result) {
        this.result = result;
    }

    public JdAndPddDecryptInfo getOrderSensitiveInfo() {
        return orderSensitiveInfo;
    }

    public void setOrderSensitiveInfo(JdAndPddDecryptInfo orderSensitiveInfo) {
        this.orderSensitiveInfo = orderSensitiveInfo;
    }

    public JdAndPddDecryptInfo getInvoiceInfoList() {
        return invoiceInfoList;
    }

    public void setInvoiceInfoList(JdAndPddDecryptInfo invoiceInfoList) {
        this.invoiceInfoList = invoiceInfoList;
    }
}
