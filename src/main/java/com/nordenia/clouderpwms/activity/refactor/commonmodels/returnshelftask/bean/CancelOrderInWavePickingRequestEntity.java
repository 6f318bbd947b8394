package com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean;

/**
 * Request bean for cancelordersinwavepicking: cancels the listed orders in wave picking and
 * creates their return-shelf task.
 */
public class CancelOrderInWavePickingRequestEntity {
    /**
     * 订单id列表, a JSON array string
     */
    private String keylist;

    /**
     * 返架任务来源, see ReturnShelfTaskSourceTypeEnums
     */
    private int sourceType;

    public String getKeylist() {
        return keylist;
    }

    public void setKeylist(String keylist) {
        this.keylist = keylist;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
