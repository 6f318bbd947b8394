/*
 * Maps order states from several workflows to an integer code and a Chinese label. The groups are
 * the order flow from -1 to 600, wave picking from 0 to 4, EShop orders from 0 to 7, refunds from
 * 0 to 3, and sync state from 0 to 4.
 */
package com.nordenia.clouderpwms.activity.refactor.orderquery;

/**
 * 订单状态枚举
 */
public enum OrderStatusEnum {
    /**
     * -1 is the no-filter choice and sits ahead of the order-flow codes 0 to 600.
     */
    All(-1,"全部"),
    Audited(0,"待审核"),
    AudityToFinance(50,"待财务审核"),
    Customs(75,"海关处理中"),
    Distribution(80,"分销待提交"),
    Print(100,"待打印"),
    Exame(200,"待验货"),
    Weigh(300,"待称重"),
    Deliver(400,"待发货"),
    NoAccount(500,"已发货未记账"),
    Account(600,"已记账"),

    /**
     * Codes restart in each group, so a code alone does not identify a constant. For example, 0
     * matches Audited, ToBeAssigned, AllPaid, Normal and NotSync, so a lookup by code must be
     * limited to one group.
     */
    ToBeAssigned(0, "待分配"),
    ToBePick(1, "待拣货"),
    Picking(2,"拣货中"),
    PickFinish(3,"拣货完成"),
    HangWave(4,"挂起波次"),

    //EShop出库订单状态
    AllPaid(0,"异常"),
    NoPaid(1,"未付款"),
    Paid(2,"已付款"),
    Delivered(3,"已发货"),
    TradeSucceed(4,"交易成功"),
    TradeClose(5,"交易关闭"),
    DeliverPart(6,"部分发货"),
    PaidPart(7,"部分付款"),

    //EScope出库订单状态
    Normal(0,"正常"),
    Redunding(1,"退款中"),
    RedundFinish(2,"退款完成"),
    RedundClose(3,"退款关闭"),

    //网店同步状态
    NotSync(0, "未同步"),
    Syncing(3, "同步中"),
    SyncFaild(2, "同步失败"),
    SyncSucceed(1, "同步成功"),
    //订单状态
    ModifyNotSync(4, "已修改未同步");

    int status;
    String value;

    OrderStatusEnum(int status, String value) {
        this.status = status;
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Each enum constant is a single shared instance, so this call changes the code every user of
     * that constant sees for the rest of the process.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
