/*
 * Holds the names of server operations as public string constants, loosely grouped by business
 * area: picking, checking, replenishment, inbound receipts, containers, serial numbers, assembly
 * bills, return shelving and packing. The request interceptor copies the second path segment into
 * the signed method field, and of these constants it compares only GetCode, which sends a POST to
 * the verification-code address, and DomainService, which sends a GET to the domain gateway.
 * Because each field is a static final literal, the compiler inlines its value into callers, so a
 * changed value only takes effect once every user is recompiled.
 */
package com.nordenia.clouderpwms.network;

public class HttpMethod {

    /**
     * Values are either single words or dot-separated names; the interceptor passes whatever sits
     * in the path segment into the method field without changing its case or dots.
     */
    public final static String CheckOut = "checkout";//检出

    public final static String SendGoodsSubmit = "sendorder";//发货提交

    //出库拣货单
    public final static String Distribution = "distributionpick";//配货

    public final static String GetPickCount = "getpickcount";//取配货单数量

    public final static String HangUp = "holdpick";//挂起（先检出后挂起）

    public final static String WaveSend = "querypickforsend";//取波次列表

    public final static String CancelWaveOrder = "cancelordersinwavepicking";//取消拣货单中指定的出库单

    public final static String Pick_Finish = "finishpick";// 完成拣货单



    public final static String Order_Query = "orderquery";//配货单、出库单查询



    public final static String CheckGoodsByPickid = "checkgoodsbypickid";//验货

    public final static String ExamineGoodsSubmit  = "examineorder";//验货提交

    public final static String ShelfGoodsCheckSubmit = "shelfstocktaking";

    //修改密码

    public final static String ChangePassword  = "changepassword";//修改密码

    public final static String CheckOldPwd = "checkpassword";//验证旧密码

    public final static String LoginByDraw = "loginbydraw";//拉线登陆

    public static final String GetAppVersion = "version";//获取App最新版本号

    public static final String getFreigTemp = "getfreighttemplatelist";//获取模板列表

    public static final String getPrintData = "getprintdatalist";//获取模板数据

    public static final String getSystemConfig = "systemconfig.get";///获取系统配置 - 参数为SysType（必填）

    public static final String UpdateWeight = "updateweight"; //更新出库单重量（发货称重）

    /**
     * The interceptor compares this value with equals against the path segment, so only this exact
     * lowercase text moves the POST to the domain verification-code address instead of the API
     * base.
     */
    public static final String GetCode = "getcode"; //获取验证码

    /**
     * The value is the bare word query, and dotted names such as sku.query and shelf.query end
     * with the same word, so search for the quoted literal when tracing its callers.
     */
    public static final String CodeInfoQuery = "query"; //条码信息查询

    public static final String Login = "login";

    public static final String Shelf_Batch_Adjust = "shelf.batch.adjust"; //货位批号调整

    public static final String Query_Ptype_Batch = "ptypebatch.query";  //商品批号查询

    public static final String GOOD_INFO_QUERY = "sku.query";  //根据条码获取商品的id以及名称,规格等

    public static final String GET_GOODS_STORAGE = "skushelfstock.get";  //商品库存查询

    public static final String SCREENCONDITION="getbtypeandetypelist";//获取业务员和客户

    public final static String GetPickRoute = "routeplan.get";//获取路径优化列表

    public final static String GetEtypes = "getetypes";

    public final static String GetCheckBatchNumber = "getcheckbatchnumber"; //根据ptypeid获取批号

    public final static String GetDeliverBillForCheck = "getdeliverbillforcheck"; //根据批号检出

    /**
     * The seven shelfsupplytask constants share one dotted prefix and differ only in the action
     * after the dot, so the full text, letter case included, has to stay exactly as written.
     */
    public static final String REPLENISH_PUT_SUBMIT = "shelfsupplytask.shelveComplete";

    public static final String REPLENISH_PICK_SUBMIT = "shelfsupplytask.pickcomplete";

    public static final String CANCEL_REPLENISH_TASK = "shelfsupplytask.cancelclaim";

    public static final String DELETE_REPLENISH_TASK = "shelfsupplytask.delete";

    public static final String REPLENISH_TASK_CLAIM = "shelfsupplytask.claim";

    public static final String REPLENISH_TASK_DETAIL = "shelfsupplytask.get";

    public static final String REPLENISH_TASK_LIST = "shelfsupplytask.query";

    public static final String PUT_ROAD_PLAN = "routeplanning"; //推荐路径规划上传

    public static final String CLEAR_GOODS_SHELF_RELATION = "zerostock.clear"; //清除零库存的货位商品关联关系

    /**
     * Checked against the first path segment of GET requests; a match rebuilds the URL on the
     * domain gateway base and appends this value as a path segment, while other values use the API
     * base.
     */
    public static final String DomainService = "domainservice"; //域名服务

    public static final String GET_DISPATCH_COMPANY = "getdistributioncompany"; //获取配送方列表

    /**
     * GET_PICK_TASK_LIST and GET_PICK_TASK_DETAIL differ only by a trailing s in their values, so
     * swapping one for the other compiles and fails only at run time.
     */
    public final static String GET_PICK_TASK_LIST = "getpicks"; //拣货单列表

    public final static String GET_PICK_TASK_DETAIL = "getpick"; //拣货单明细

    public final static String RECEIP_BILL_LIST = "geteshopinboundbills";

    public final static String CREAT_RECEIP_TASK = "createeshopinboundtask";

    public final static String BILL_VCHCODE = "geteshopinboundbillcount";

    public final static String RECEIP_BILL_DETAIL = "geteshopinboundbillsdetail";

    public final static String QUERY_GOODS_SHELF = "defaultshelf.get";

    public final static String GET_HANG_TASK = "getinboundbilltask";

    public final static String HANG_RECEIP_TASK = "suspendeshopinboundtask";

    public final static String CANCEL_RECEIP_TASK = "canceleshopinboundtask";

    public final static String CANCEL_HANG_TASK = "discardsuspendeshopinboundtask";
    public final static String CONTAINER_PUT_IN_LIST = "container.query";

    public final static String CONTAINER_PUT_IN_DETAIL = "container.detail.get";

    public final static String DELETE_SERIAL_NUMBER = "serialno.delete.out";

    public final static String PUT_IN_CHECK_SERIAL = "serialno.check.in";

    public final static String PUT_OUT_CHECK_SERIAL = "serialno.check.out";

    public final static String CANCELDISTRIBUTIONPICK = "canceldistributionpick";

    public final static String QUERY_STOCK_INFO = "shelf.query";

    public final static String QUERY_ZCQ_STOCK_INFO = "shelf.zcq.query";

    public final static String MO_DELETE = "assemblybills.delete";

    public final static String MO_FINISH = "assemblybills.assemble";

    public final static String MO_LIST_QUERY = "assemblybills.query";

    public final static String MO_DETAILS_QUERY = "assemblybilldetail.query";

    public final static String ADD_LOGS = "addlog";

    public final static String GET_PTYPE_UNITS = "getptypeunits";

    public final static String SHELF_PTYPE_TRANSFER = "shelf.ptype.transfer";

    public final static String RETURN_SHELF_COUNT = "returnshelfcount";//退货待上架数量查询

    public final static String RETURN_SHELF_QUERY = "returnshelfquery";//退货待上架单据查询

    public final static String RETURN_SHELF_ADD = "returnshelfaddshelf";//退货待上架上架提交

    public final static String UPDATE_RETURN_SHELF_STASTUS = "returnshelfupdatestatus";//退货待上架任务状态更新

    public final static String TASK_SHELF_DETIAL = "task.shelve.details.get";//上架任务详情

    public final static String POST_TASK = "posttask";//提交任务

    public final static String returnTaskCreate = "returnshelftaskcreate";//创建退货上架任务

    public final static String GET_GOODS_PAPER_STORAGE = "querygoodsstock";//查询货品批号库存

    public final static String GET_REPORT_FORM = "getreportdata";//报表查询

    public final static String GET_ORDER_PACKAGED_INFO = "getorderencaseinfo";//获取校验的出库单 包含基本信息和装箱信息

    public final static String GET_ORDER_PACKAGE_STATUS_GOODS = "getallencaseinfo";//获取所有头，列表都封装完毕后主动获取最新的封装数据

    public final static String SUBMIT_PACKAGE_GOODS = "uploadencasedetails";//头封装完毕提交列表

    public final static String UPDATE_PACKAGE_STATUS = "updateencasestatus";//修改单据的状态

    /** 获取物流首重数据源*/
    public final static String GET_LOGISTICS_FIRST_WEIGHT_INFO = "getdefaultfreightdatasource";

    /** 获取是否需要配货、是否需要重复校验、是否可以创建上架任务*/
    public final static String GET_HUFU_RECIVER_INFOS = "gethufureciverinfos";

}
