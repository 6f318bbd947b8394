/*
 * Holds app-wide constants and a few shared mutable values as static fields: scanner broadcast
 * action names, numeric yes/no flags, screen names that must equal stored database values, draft,
 * task, hang-up and pick-mode keys, return-shelf and update-check status codes, gesture-lock modes
 * and permission request codes. Many fields are public static but not final, so any code can
 * reassign them and every reader in the process sees the change. Numeric codes are unique only
 * within their own group (YES, GoodsTransferIn, DraftTypeCrash and PickTaskPostAbsolute are all
 * 1), so a value means nothing without knowing its group.
 */
package com.nordenia.clouderpwms.utils.common;

/**
 * 变量类
 */
public class CommonType {
    /**
     * Process-wide mutable switch that starts as true; it is neither final nor volatile, so any
     * class can flip it and later readers see the new value.
     */
    public static boolean CanLoadLockPage = true;

    /**
     * 扫码的广播
     */
    public static final String SCAN_ACTION = "urovo.rcv.message";
    /**
     * 扫码的广播
     */
    public static final String UBX_SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
    /**
     * 扫码枪的广播
     */
    public static final String SUPOIN_SCAN_ACTION = "com.android.server.scannerservice.broadcast";


    public static final String SCN_CUST_EX_SCODE = "scannerdata";

    /**
     * START_PARSE and END_PARSE are the distinct codes 1 and 2, so a receiver can tell the two
     * stages apart with a switch.
     */
    public static final int START_PARSE = 1;

    public static final int END_PARSE = 2;

    /**
     * 是
     */
    public static final int YES = 1;
    /**
     * 否
     */
    public static final int NO = 0;
    /**
     * 与数据库相等，主界面
     */
    public static String MainActivity = "MainActivity";

    /**
     * 与数据库相等，出库界面
     */
    public static String TransferOutActivity = "TransferOutActivity";
    /**
     * 与数据库相等，入库界面
     */
    public static String TransferInActivity = "TransferInActivity";

    /**
     * 与数据库相等，上架界面
     */
    public static String GoodsShelvesActivity = "GoodsShelvesActivity";

    /**
     * 与数据库相等，商品盘点界面
     */
    public static String GoodsCheckActivity = "GoodsCheckActivity";

    /**
     * 与数据库相等，货架商品盘点界面
     */
    public static String ShelfGoodsCheckActivity = "ShelfGoodsCheckActivity";

    /**
     * 与数据库相等，验货界面
     */
    public static String GoodsInspectionActivity = "GoodsInspectionActivity";

    /**
     * 草稿类型
     */
    public static int DraftTypeCrash = 1;
    /**
     * Save drafts use 2 and crash drafts use 1, with CrashDraftFlag and DraftFlag as the matching
     * string markers; the ints are not final, so reassigning either at runtime changes what every
     * caller compares against.
     */
    public static int DraftTypeSave = 2;
    public static String CrashDraftFlag = "CrashDraft";
    public static String DraftFlag = "Draft";

    /**
     * 任务单类型，商品盘点
     */
    public static int GoodsCode = 1;

    /**
     * 任务单类型，上架
     */
    public static int ShelvesCode = 2;

    /**
     * 任务单类型，货架商品盘点
     */
    public static int OrderCode = 3;

    /**
     * 提交状态
     */
    public static int COMIT = -1;

    //收货挂起
    public static String ReceiptHang = "ReceiptHang";
    //拣货单分组挂起
    public static String PickingRouteHang = "PickingRouteHang";
    //拣货单单据挂起
    public static String PickSingleHang = "PickSingleHang";

    //--------修改提交数量
    //收货数量
    public static int GoodsTransferIn = 1;
    //发货数量
    public static int GoodsTransferOut = 0;
    //拣货数量
    public static int PickGoodsSubmit = 2;

    /**
     * 拣货单据的重新提货
     */
    public static int PickTaskPostAbsolute = 1;// 绝对标志
    /**
     * Normal posting is 0 and absolute posting is 1, so an int field left at its default of 0
     * reads as the normal case.
     */
    public static int PickTaskPostNormal = 0;// 正常标志

    //---手势密码--
    public static int ComeHistory = 2;//来自历史记录


    /**
     * Return-shelf status runs 0 waiting, 1 in progress, 2 completed, so the values increase as
     * the work advances.
     */
    public static final int RETUR_SHELF_STATUS_WAITE_RETURN = 0; // 待上架       返架标示
    public static final int RETUR_SHELF_STATUS_IN_RETURN = 1; // 返架中
    public static final int RETUR_SHELF_STATUS_COMPLETED = 2; // 已完成


    /**
     * Update-check states 0 to 6 are all distinct, covering the check result and then each
     * download outcome, so one switch can handle every state.
     */
    public static final int CHECKING = 0; // 检查中
    public static final int FINDNEW = 1; // 发现新版本
    public static final int NONEW = 2; // 没有新版本
    public static final int DOWNLOADING = 3;//下载中。。。
    public static final int DOWNLOADCANCEL = 4;//下载取消
    public static final int DOWNLOADFAIL = 5;//下载失败
    public static final int DOWNLOAD_FINISH = 6;//下载完成

    //---------------手势锁屏----------------------//

    /**
     * 从锁屏进登录界面
     */
    public static int ScreenLockToLogin = 1;

    /**
     * 设置手势密码
     */
    public static int SetGesturePwd = 2;

    /**
     * 更改手势密码
     */
    public static int ReSetGesturePwd = 3;

    /**
     * 忘记手势
     */
    public static int ReSetGetsureByPwd = 4;

    //验证手势
    public static int CheckGetsurePwd = 1;

    //手势解锁界面
    public static int GestureScreenLock = 5;

    /**
     * 来自置前面选项的更改手势密码
     */
    public static int GestureTypeChangePassPage = 1;


    //界面跳转
    public static String LockPageType = "LockPageType";//从锁屏页跳
    /**
     * The three page-jump codes are strings, not ints, and their values do not follow declaration
     * order: by password is "0", by new password is "1", by gesture is "2"; compare them with
     * equals.
     */
    public static String ChangePwdPageType = "ChangePwdPageType";//从设置页跳
    public static String ChangePwdByPwd = "0";//输入密码页跳
    public static String ChangeGestureByGesture = "2";//修改手势密码页跳
    public static String ChangeGestureByPwd = "1";//输入新密码页跳

    /**
     * 非空订单
     */
    public static final String HAS_NO_MADE_MORE = "-75";

    /**
     * 非空订单(少)
     */
    public static final String HAS_NO_MADE_LESS = "-76";

    /**
     * 非空盘点(盘多)
     */
    public static final String HAS_NO_CHECK_MORE_POST = "-73";

    /**
     * 非空盘点(盘少)
     */
    public static final String HAS_NO_CHECK_LESS_POST = "-74";

    /**
     * 权限
     */
    public static final int REQUEST_CAMERA = 0;
    /**
     * Permission request codes 0, 1 and 3 all differ, so a permission result callback can tell
     * camera, storage and Bluetooth requests apart.
     */
    public static final int REQUEST_STORAGE = 1;
    public static final int REQUEST_BLUETOOTH = 3;
    /**
     * 单品整货拣货
     */
    public static String PICK_MASS = "pick_mass";
    /**
     * 只拣货位
     */
    public static String PICK_ONLY_SHELF = "pick_only_shelf";
    /**
     * 只拣货品
     */
    public static String PICK_ONLY_GOODS = "pick_only_goods";
    /**
     * 挂起单拣货
     */
    public static String PICK_SINGLE_HANG_UP = "picksingle";
    /**
     * 挂起线路拣货
     */
    public static String PICK_MULT_HANG_UP = "pickmult";

    /**
     * 货位货品拣货
     */
    public static String PICK_SHELF_AND_GOODS = "pick_shelf_and_goods";
    /**
     * 单品多货位拣货
     */
    public static String SINGLE_MULTI_PICK = "singe_multi_pick";

    /**
     * 单品小白拣货
     */
    public static String SINGLE_FRESHMAN_PICK = "single_freshman_pick";
}
