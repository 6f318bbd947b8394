/*
 * Collects server status codes as public static fields, some as ints and some as strings, and maps
 * a numeric code to a display message. GetResponseCodeMessage fills the shared list on first use
 * and returns the message of the first entry with a matching code, or else the caller's default.
 * Only the timestamp codes -5 and -6 have messages here.
 */
package com.nordenia.clouderpwms.network;

import java.util.ArrayList;
import java.util.List;

public class ResponseCode {
    public static int REFUNDING = -67;//退货中
    public static int REFUNDS = -68;//已退货
    public static int LOCK_REFUNDING = -70;//锁单
    public static String Success = "0";

    public static String PickGoodsAgain = "-42";

    public static int TokenError = -15;//服务器拒绝此次token，比如在别的地方登录等

    public static int TokenExpired = -16;

    public static int TokenInvalid = -54;
    //DataError 发货提交,验货发生的错误
    public static String DataError = "-17";

    public static int NeedValiCode = -55;//获取验证码次数超出最大,需要输入验证码

    /**
     * Same value as TokenError but as a String; an int field never equals a string-typed code, so
     * string comparisons need this one.
     */
    public static String InvalidToken = "-15";

    public static String NeedRefresh = "-59";//库存不足,需要刷新页面

    public static String HasExamineGoods = "-33";

    public static String NeedNumber = "-58";

    public static int ORDER_EXCEPTION = -30;//单据异常

    public static int ORDER_DELETE = -69;//单据删除

    public static int ORDER_TRADE_ERROR = -79; //交易失败

    public static List<ResponseCodeEntity> responseCodes = new ArrayList<ResponseCodeEntity>();

    public static String GetResponseCodeMessage(int code, String defaultMessage) {
        // InitResponseCodes appends to this same list and returns it, so after the assignment
        // there is one list with two entries.
        if (responseCodes.size() == 0)
            responseCodes = InitResponseCodes();
        for (ResponseCodeEntity entity :
                responseCodes) {
            // Example: code -6 returns its timestamp-timeout message, while code -15 matches no
            // entry and returns defaultMessage unchanged.
            if (entity.getCode() == code) {
                defaultMessage = entity.getMessage();
                return defaultMessage;
            }
        }
        return defaultMessage;
    }

    private static List<ResponseCodeEntity> InitResponseCodes() {
        responseCodes.add(new ResponseCodeEntity(-5, "时间戳异常,请校准本机时间"));
        responseCodes.add(new ResponseCodeEntity(-6, "时间戳超时,请校准本机时间"));

        return responseCodes;
    }

    //网络不可用
    public static final int INTERNET_DISABLED = -1;

    private static class ResponseCodeEntity {

        private int Code;

        private String Message;

        public ResponseCodeEntity(int code, String message) {
            this.setCode(code);
            this.setMessage(message);
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }


    }
}
