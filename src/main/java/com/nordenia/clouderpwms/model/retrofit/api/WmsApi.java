/*
 * Maps each warehouse server operation to a Retrofit method, so callers get an RxJava Observable
 * per request instead of building HTTP calls by hand. Every endpoint is a POST on a path relative
 * to the base URL that Retrofit was built with. Arguments travel in one of two ways: as form
 * fields, where a method has @FormUrlEncoded and @Field, or as a single @Body entity serialized by
 * the configured converter. Nearly all replies are read as Result<T>, so callers unwrap a shared
 * envelope before using the payload; getValiCode instead returns the raw ResponseBody. Many calls
 * are scoped by a ktypeid field, spelled ktypeid or kTypeId depending on the endpoint.
 */
package com.nordenia.clouderpwms.model.retrofit.api;

import com.nordenia.clouderpwms.activity.refactor.commonmodels.barcodequery.bean.BarcodeQueryRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.returnshelftask.bean.CancelOrderInWavePickingRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResponseSkuEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequest;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.weight.bean.UpdateWeightRequestEntity;
import com.nordenia.clouderpwms.entity.AddLogRequest;
import com.nordenia.clouderpwms.entity.OrderQueryEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.CheckSerialNumberRequest;
import com.nordenia.clouderpwms.entity.RequestEntity.ClearGoodsShelfRequest;
import com.nordenia.clouderpwms.entity.RequestEntity.PtypeBatchRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.LoginRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.auth.ValiCodeEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.ContainerRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.StockQueryRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.OrderEncasesDetailEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.goodspackage.UpdatePackageStatus;
import com.nordenia.clouderpwms.entity.RequestEntity.molist.MODeleteRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.printer.PrintDataRespEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.query.GoodsStorageReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.FreightSubReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockin.ReceipBillListRequestEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.PickDetailReqEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.UpdateWaveEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.LoginEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.VersionResponseEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.examgood.GoodsShelvesReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ContainerListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageQueryReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderPackageReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.orderretunshelf.ReturnShelfOrdersEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.picktask.PickCountResEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.TempEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.PTypeUnitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTask;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTaskDetail;
import com.nordenia.clouderpwms.entity.ReturnEntity.reportform.ReportFormReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.FreightBillReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.SelfCheckCompanyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.OperaterAndUnitListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillTaskEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptSubmitEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.TaskIdEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.VchTypeListEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveExamFailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.weight.FirstWeightInfo;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.printer.entity.PrintDataEntity;
import com.nordenia.clouderpwms.utils.printer.entity.rwxprinter.HufuReceiverInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WmsApi {

    //描述:    登陆验证
    @POST("login")
    Observable<Result<LoginEntity>> doLogin(@Body LoginRequestEntity requestEntity);

    //描述:    更新验证地址
    @POST("version")
    Observable<Result<VersionResponseEntity>> checkVersion();

    // 获取波次任务单
    @FormUrlEncoded
    @POST("querypickforsend")
    Observable<Result<List<StockoutItemEntity>>> getWaveDeliverList(
            @Field("ktypeid") String ktypeid,
            @Field("keyword") String filterCode,
            @Field("pageindex") int pageIndex,
            @Field("pagesize") int pageSize
    );

    // 校验商品是否校验通过
    @FormUrlEncoded
    @POST("checkgoodsbypickid")
    Observable<Result<WaveExamFailEntity>> checkGoodsByPickId(
            @Field("pickid") String ktypeid
    );


    // 描述:    订单查询
    @FormUrlEncoded
    @POST("orderquery")
    Observable<Result<OrderQueryEntity>> getOrderInfo(@Field("ktypeid") String ktypeid,
                                                      @Field("keyword") String keyword
    );

    // 描述:    托运单查询-获取需要的单据信息
    @FormUrlEncoded
    @POST("getdeliverbillforcheck")
    Observable<Result<FreightBillReturnEntity>> getDeliverBillForCheck(@Field("ktypeid") String ktypeid,
                                                                       @Field("keyword") String keyword
    );

    // 描述:    托运单查询-更新重量，提交出库
    @POST("checkout")
    Observable<Result<String>> checkOutLogistics(@Body FreightSubReqEntity updateWaveEntity
    );

    // 描述:    发货
    @FormUrlEncoded
    @POST("sendorder")
    Observable<Result<String>> submitDeliverOrder(@Field("vchcodes") String vchcodes,
                                                  @Field("ktypeid") String ktypeid,
                                                  @Field("pickid") String pickid
    );

    // 描述:    验货提交
    @FormUrlEncoded
    @POST("examineorder")
    Observable<Result<String>> submitInspectionGoods(@Field("kTypeId") String kTypeId,
                                                     @Field("orderId") String orderId,
                                                     @Field("data") String data
    );

    /**
     * 获取商品以及商品的默认单位
     */
    @FormUrlEncoded
    @POST("sku.query")
    Observable<Result<List<BaseSkuDetailEntity>>> getGoodsInfo(
            @Field("unitskubarcode") String unitSkuBarcode
    );

    /**
     * 获取剩余件数
     */
    @FormUrlEncoded
    @POST("querygoodsstock")
    Observable<Result<List<BaseSkuDetailEntity>>> getGoodsPaperStorage(
            @Field("ktypeid") String ktypeid, @Field("unitskuid") String unitskuid
    );

    /**
     * 上架单据列表
     */
    @FormUrlEncoded
    @POST("geteshopinboundbillcount")
    Observable<Result<VchTypeListEntity>> getBillType(
            @Field("ktypeid") String ktypeid
    );

    /**
     * 上架任务列表
     */
    @POST("geteshopinboundbills")
    Observable<Result<List<ReceipBillListEntity>>> getReceiptBillList(
            @Body ReceipBillListRequestEntity listRequestEntity
    );

    /**
     * 上架使用人和货主列表
     */
    @FormUrlEncoded
    @POST("getbtypeandetypelist")
    Observable<Result<OperaterAndUnitListEntity>> getScreenCondition(
            @Field("ktypeid") String ktypeid
    );

    /**
     * 创建上架任务
     */
    @FormUrlEncoded
    @POST("createeshopinboundtask")
    Observable<Result<TaskIdEntity>> createReceipTask(
            @Field("vchcodes") String vchcodes
    );

    /**
     * 上架任务单据查询
     */
    @FormUrlEncoded
    @POST("geteshopinboundbillsdetail")
    Observable<Result<ReceipBillDetailEntity>> getReceipBillDetail(
            @Field("taskid") String vchcodes
    );

    /**
     * 上架任务状态查询
     */
    @FormUrlEncoded
    @POST("getinboundbilltask")
    Observable<Result<ReceipBillTaskEntity>> getReceipTaskStatus(
            @Field("taskid") String taskid
    );

    /**
     * 上架任务提交
     */
    @POST("posttask")
    Observable<Result<String>> postTask(
            @Body ReceiptSubmitEntity receiptSubmitEntity
    );

    /**
     * 上架任务取消
     */
    @FormUrlEncoded
    @POST("canceleshopinboundtask")
    Observable<Result<String>> cancelReceipBillTask(
            @Field("taskid") String taskid
    );

    /**
     * 上架挂起任务
     */
    @FormUrlEncoded
    @POST("suspendeshopinboundtask")
    Observable<Result<ReceipBillDetailEntity>> hangReceipTask(
            @Field("taskid") String taskid
    );

    /**
     * 上架取消继续上架
     */
    @FormUrlEncoded
    @POST("discardsuspendeshopinboundtask")
    Observable<Result<Object>> cancelReceipTask(
            @Field("taskid") String taskid
    );


    /**
     * 商品状态查询
     *
     * @param pickNumber 拣货单号
     */
    @FormUrlEncoded
    @POST("getpick")
    Observable<Result<List<PickDetailEntity>>> getPickTaskDetail(
            @Field("picknumber") String pickNumber,
            @Field("id") String id,
            @Field("childid") String childid,
            @Field("ismain") boolean ismain,
            @Field("needdiscardedbill") boolean needdiscardedbill,
            @Field("needwavedetail") boolean needwavedetail
    );


    /**
     * 拣货任务列表查询
     */
    @FormUrlEncoded
    @POST("getpicks")
    Observable<Result<List<StockoutItemEntity>>> getPickTaskList(@Field("ktypeid") String ktypeid,
                                                                 @Field("picknumber") String pickNumber,
                                                                 @Field("configid") int configId,
                                                                 @Field("pagesize") int pagesize,
                                                                 @Field("pageIndex") int pageIndex,
                                                                 @Field("IsCooperativePicking") boolean isCooperativePicking
    );


    // 描述:    分配货位拣货 更新子波次单状态
    @FormUrlEncoded
    @POST("distributionpick")
    Observable<Result<String>> distributionPick(@Field("id") String id,
                                                @Field("childid") String pickChildId);

    // 描述:    挂起拣货
    @FormUrlEncoded
    @POST("holdpick")
    Observable<Result<String>> hangWaveTask(@Field("id") String id,
                                            @Field("childid") String pickChildId,
                                            @Field("pickstatus") String pickStatus
    );

    // 描述:    取消拣货
    @FormUrlEncoded
    @POST("canceldistributionpick")
    Observable<Result<String>> cancelWave(@Field("id") String id,
                                          @Field("childid") String pickChildId);

    // 描述:    取消波次拣货中的订单
    @POST("cancelordersinwavepicking")
    Observable<Result<String>> cancelWavePicking(@Body CancelOrderInWavePickingRequestEntity requestEntity
    );

    // 描述:    更新波次拣货单
    @POST("finishpick")
    Observable<Result<String>> pickFinish(@Body UpdateWaveEntity updateWaveEntity
    );

    @FormUrlEncoded
    @POST("getpickcount")
    Observable<Result<List<PickCountResEntity>>> getPickCount(@Field("ktypeid") String ktypeid
    );

    // 描述:    获取订单装箱信息
    @FormUrlEncoded
    @POST("getorderencaseinfo")
    Observable<Result<OrderPackageQueryReturnEntity>> getOrderPackagedInfo(@Field("tradeId") String tradeId,
                                                                           @Field("encaseNo") String encaseNo
    );

    // 描述:    获取订单
    @FormUrlEncoded
    @POST("getallencaseinfo")
    Observable<Result<OrderPackageReturnEntity>> getOrderWaitEncaseDetail(@Field("tradeId") String tradeId
    );


    // 描述:    获取该层级下的货位信息
    @POST("shelf.query")
    Observable<Result<List<ShelfEntity>>> queryShelfInfo(
            @Body StockQueryRequestEntity requestEntity
    );

    // 描述:    查询货位库存
    @POST("shelf.query")
    Observable<Result<List<ShelfEntity>>> getShelfStock(
            @Body StockQueryRequestEntity requestEntity
    );

    // 描述:    查询暂存区货位
    @FormUrlEncoded
    @POST("shelf.zcq.query")
    Observable<Result<List<ShelfEntity>>> queryZCQShelfInfo(
            @Field("ktypeid") String ktypeid
    );

    // 描述:    上架任务提交，批次调整
    @POST("shelf.batch.adjust")
    Observable<Result<String>> ajustShelfBatch(
            @Body PtypeBatchRequestEntity requestEntity
    );

    // 描述:    货位商品清除
    @POST("zerostock.clear")
    Observable<Result<Object>> clearGoodsShelfRelation(@Body ClearGoodsShelfRequest requestEntity
    );

    // 描述:    判断序列号是否存在
    @POST("serialno.check.in")
    Observable<Result<String>> checkPutInSerial(
            @Body CheckSerialNumberRequest requestEntity
    );

    // 描述:    判断序列号是否存在
    @POST("serialno.check.out")
    Observable<Result<String>> checkPutOutSerial(
            @Body CheckSerialNumberRequest requestEntity
    );

    // 描述:    获取批次信息
    @FormUrlEncoded
    @POST("ptypebatch.query")
    Observable<Result<List<PTypeBatchEntity>>> getPtypeBatch(
            @Field("kTypeId") String kTypeId,
            @Field("pTypeId") String pTypeId
    );

    // 描述:    获取商品单位信息
    @FormUrlEncoded
    @POST("getptypeunits")
    Observable<Result<List<PTypeUnitEntity>>> getPtypeUnits(
            @Field("ptypeids") String pTypeIds
    );

    // 描述:    获取打印数据
    @POST("getprintdatalist")
    Observable<Result<PrintDataEntity>> getPrintData(
            @Body PrintDataRespEntity requestEntity
    );

    // 描述:    删除序列号
    @FormUrlEncoded
    @POST("serialno.delete.out")
    Observable<Result<String>> deleteSerialNumber(
            @Field("kTypeId") String kTypeId,
            @Field("serialNOs") String serialNOs
    );

    // 描述:    添加操作日志
    @POST("addlog")
    Observable<Result<Object>> addLogs(
            @Body AddLogRequest requestEntity
    );

    // 描述: 获取用户下默认货位
    @FormUrlEncoded
    @POST("defaultshelf.get")
    Observable<Result<List<ShelfEntity>>> queryGoodsDefaultShelf(
            @Field("ktypeid") String kTypeId,
            @Field("skuid") String skuId
    );

    // 描述:获取商品库存 货位-批号 打印标签 或许传入invoiceid 则获取采购单据库存 这里传入goodsid
    @POST("skushelfstock.get")
    Observable<Result<List<GoodsStorage>>> getGoodsStorageInfo(
            @Body GoodsStorageReqEntity requestEntity
    );

    @FormUrlEncoded
    @POST(value = "getcheckbatchnumber")
    Observable<Result<String>> getCheckBatchNumber(@Field("isupdate") String updateflag
    );

    @POST("getetypes")
    Observable<Result<List<EtypesEntity>>> getOperatorList(
    );

    /**
     * Submits shelf stocktaking with two form fields, ktypeid and data. data is one String that
     * the caller builds and serializes beforehand. Form encoding only percent-escapes it, so its
     * inner format must already be what the server parses; a structured value cannot be passed
     * here without that step. The payload type is Object, so the converter yields whatever generic
     * value the reply holds. Callers can rely only on the Result wrapper, not on a typed body.
     */
    @FormUrlEncoded
    @POST(value = "shelfstocktaking")
    Observable<Result<Object>> shelfGoodsCheckSubmit(@Field("ktypeid") String ktypeid,
                                                     @Field("data") String data
    );


    // 退货上架提交
    @FormUrlEncoded
    @POST(value = "returnshelfaddshelf")
    Observable<Result<String>> submitReturnTask(@Field("vchcodes") String vchcodes,
                                                @Field("ktypeid") String ktypeid,
                                                @Field("IsFinish") boolean isfinished,
                                                @Field("details") String details
    );

    // 退货上架查询
    @FormUrlEncoded
    @POST(value = "returnshelfquery")
    Observable<Result<List<ReturnShelfOrdersEntity>>> getReturnShelfQuery(@Field("ktypeid") String ktypeid,
                                                                          @Field("key") String vchcode,
                                                                          @Field("begindate") String startdate,
                                                                          @Field("enddate") String enddate,
                                                                          @Field("pageindex") int lastid,
                                                                          @Field("pagesize") int pagesize
    );

    // 退货上架单数量
    @FormUrlEncoded
    @POST(value = "returnshelfcount")
    Observable<Result<String>> getReturnOrderNums(@Field("kTypeId") String ktypeid,
                                                  @Field("begindate") String startdate,
                                                  @Field("enddate") String enddate
    );

    // 更新退货上架状态
    @FormUrlEncoded
    @POST(value = "returnshelfupdatestatus")
    Observable<Result<String>> updateReturnShelfStatus(@Field("vchcodes") String vchcodes,
                                                       @Field("ReturnShelfStatus") int shelfflag
    );


    // 获取配送公司
    @FormUrlEncoded
    @POST(value = "getdistributioncompany")
    Observable<Result<SelfCheckCompanyEntity>> getDispatchCompany(@Field("pageIndex") int pageIndex,
                                                                  @Field("pageSize") int pageSize
    );

    // 获取物流单格式数据
    @FormUrlEncoded
    @POST(value = "getfreighttemplatelist")
    Observable<Result<TempEntity>> getFreigTemp(@Field("freightbtypeid") String freightbtypeid,
                                                @Field("vchcodelist") String vchcodelist
    );

    // 获取收件人信息
    @FormUrlEncoded
    @POST(value = "gethufureciverinfos")
    Observable<Result<HufuReceiverInfo>> getHuhuReceiveInfo(
            @Field("vchcodelist") String vchcodelist
    );

    /**
     * Another argument-free call: no form annotation, an empty POST body to
     * getdefaultfreightdatasource, and a list of FirstWeightInfo in the reply. Nothing in the
     * request narrows the result, so any choice among the returned entries has to happen on the
     * caller's side. Because the method has no parameters, every invocation builds the same
     * request.
     */
    @POST(value = "getdefaultfreightdatasource")
    Observable<Result<List<FirstWeightInfo>>> getLogisticsFirstWeightInfo();

    /**
     * Requests report data for one ktypeid. The whole report comes back as a single
     * ReportFormReturnEntity rather than a list, and no paging fields are sent. This differs from
     * getMOList just below, which sends pageindex and pagesize with each request and returns one
     * page of MOEntity items at a time.
     */
    @FormUrlEncoded
    @POST(value = "getreportdata")
    Observable<Result<ReportFormReturnEntity>> getReportForms(@Field("ktypeid") String ktypeid
    );

    // 获取组装单
    @FormUrlEncoded
    @POST(value = "assemblybills.query")
    Observable<Result<List<MOEntity>>> getMOList(@Field("ktypeid") String ktypeid,
                                                 @Field("billnumber") String billnumber,
                                                 @Field("pageindex") int pageindex,
                                                 @Field("pagesize") int pagesize
    );

    // 获取组装单详情
    @FormUrlEncoded
    @POST(value = "assemblybilldetail.query")
    Observable<Result<MOEntity>> getMODetials(@Field("vchcode") String vchcode
    );

    // 开始组装
    @FormUrlEncoded
    @POST(value = "assemblybills.assemble")
    Observable<Result<String>> finishMO(@Field("vchcode") String vchcode
    );

    // 删除组装单列表
    @POST(value = "assemblybills.delete")
    Observable<Result<String>> deleteMO(@Body MODeleteRequestEntity requestEntity
    );

    // 重量-首重-获取首重信息，更新商品重量
    @POST(value = "updateweight")
    Observable<Result<String>> updateWeight(@Body UpdateWeightRequestEntity requestEntity
    );


    // 盘点 获取移库路线
    @POST(value = "routeplanning")
    Observable<Result<List<RoutePlanResponseSkuEntity>>> getRoadPlan(@Body RoutePlanRequestEntity requestEntity
    );

    /**
     * Posts a PickDetailReqEntity to routeplan.get and reads a list of PickDetailReturnEntity. It
     * is separate from getRoadPlan just above, which posts a RoutePlanRequestEntity to
     * routeplanning and returns RoutePlanResponseSkuEntity items. The two route calls therefore
     * take and return different types and cannot stand in for each other. The body entity is
     * serialized whole by the converter, so how its null fields appear in the request depends on
     * that converter, not on Retrofit.
     */
    @POST(value = "routeplan.get")
    Observable<Result<List<PickDetailReturnEntity>>> getPickRouted(@Body PickDetailReqEntity requestEntity
    );

    // 箱包官 获取当前包装 箱码下的 商品简要信息信息
    @POST(value = "query")
    Observable<Result<GoodsShelvesReturnEntity>> getOrderInfo(@Body BarcodeQueryRequestEntity requestEntity
    );

    // 箱包官 提交 包含商品详细的 箱码 商品号码，扫描人代号 ，vchcode
    @POST(value = "uploadencasedetails")
    Observable<Result<String>> submitPackageGoods(@Body OrderEncasesDetailEntity requestEntity
    );

    // 箱包官 记录箱码下的 一个状态值 待包装 包装中 已完成 vchcode 箱码 status
    @POST(value = "updateencasestatus")
    Observable<Result<String>> updatePackageStatus(@Body UpdatePackageStatus requestEntity
    );

    /**
     * Lists replenishment tasks page by page for a kTypeId, filtered by status and consumer
     * strings that are passed through as given. The per-task calls after it, shelfsupplytask.get,
     * claim, cancelclaim, delete, pickcomplete and shelveComplete, all send the pair kTypeId plus
     * number. Their Java parameter is named srcdocno, but the form key is number, so the server
     * only ever sees number. The pick and shelve submissions add skuList, a String the caller
     * serializes beforehand. Nothing in this interface enforces an order between these calls, so
     * sequencing is up to the callers. The path shelfsupplytask.shelveComplete keeps its capital C
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("shelfsupplytask.query")
    Observable<Result<ReplenishTask>> queryReplenishTaskList(@Field("kTypeId") String kTypeId,
                                                             @Field("status") String status,
                                                             @Field("consumer") String consumer,
                                                             @Field("pageIndex") int pageIndex,
                                                             @Field("pageSize") int pageSize
    );

    // 查询补货任务商品列表
    @FormUrlEncoded
    @POST("shelfsupplytask.get")
    Observable<Result<ReplenishTaskDetail>> queryReplenishTaskDetail(@Field("kTypeId") String kTypeId,
                                                                     @Field("number") String srcdocno
    );

    // 补货任务领取
    @FormUrlEncoded
    @POST("shelfsupplytask.claim")
    Observable<Result<ReplenishTaskDetail>> replenishTaskClaim(@Field("kTypeId") String kTypeId,
                                                               @Field("number") String srcdocno
    );

    // 补货任务取消领取
    @FormUrlEncoded
    @POST("shelfsupplytask.cancelclaim")
    Observable<Result<String>> cancleReplenishClaim(@Field("kTypeId") String kTypeId,
                                                    @Field("number") String srcdocno
    );

    // 补货任务删除
    @FormUrlEncoded
    @POST("shelfsupplytask.delete")
    Observable<Result<String>> deleteReplenishTask(@Field("kTypeId") String kTypeId,
                                                   @Field("number") String srcdocno
    );

    // 补货任务 拣货
    @FormUrlEncoded
    @POST("shelfsupplytask.pickcomplete")
    Observable<Result<String>> submitReplenishPick(@Field("kTypeId") String kTypeId,
                                                   @Field("number") String srcdocno,
                                                   @Field("skuList") String tobefinished
    );

    // 补货任务 上架
    @FormUrlEncoded
    @POST("shelfsupplytask.shelveComplete")
    Observable<Result<String>> submitReplenishPutIn(@Field("kTypeId") String kTypeId,
                                                    @Field("number") String srcdocno,
                                                    @Field("skuList") String tobefinished
    );

    // 托盘或箱子移库，查询容器id对应的货位商品信息
    @FormUrlEncoded
    @POST("container.detail.get")
    Observable<Result<List<GoodsBaseInfo>>> queryContainerDetail(@Field("ktypeid") String ktypeid,
                                                                 @Field("containerid") String receiverid
    );

    // 托盘或箱子搜索，查询对应的容器信息
    @POST("container.query")
    Observable<Result<ContainerListEntity>> queryContainerList(
            @Body ContainerRequestEntity requestEntity
    );


    // 查询任补货单详情信息
    @FormUrlEncoded
    @POST("task.shelve.details.get")
    Observable<Result<List<GoodsBaseInfo>>> getTaskShelfDetail(@Field("kTypeId") String kTypeId,
                                                               @Field("sourceId") String sourceId,
                                                               @Field("detailType") String detail
    );

    // 执行商品品行转移
    @POST("shelf.ptype.transfer")
    Observable<Result<String>> shelfPTypeTransfer(@Body ShelfSkuTransferRequest requestEntity
    );

    //描述:    获取验证码
    @POST("getcode")
    Observable<ResponseBody> getValiCode(@Body ValiCodeEntity requestEntity);

    //描述:    修改密码
    @POST("changepassword")
    @FormUrlEncoded
    Observable<Result<Object>> changePassword(
            @Field("oldpassword") String oldpwd,
            @Field("newPassword") String newpwd,
            @Field("changetype") String warehouse);

    //描述:    校验旧密码
    @POST("checkpassword")
    @FormUrlEncoded
    Observable<Result<LoginEntity>> checkOldPwd(
            @Field("changetype") String changetype,
            @Field("oldpassword") String oldpassword
    );

    // 初始化系统配置
    @POST("systemconfig.get")
    Observable<Result<SystemConfigEntity>> getSystemConfig();

    /**
     * Posts the same LoginRequestEntity type as doLogin and reads the same Result<LoginEntity>,
     * but to the loginbydraw path. The two login routes share request and reply types and differ
     * only in endpoint, so code handling the LoginEntity reply can serve both. Which fields of the
     * request entity each endpoint actually reads is decided by the server, not by this interface.
     */
    @POST(value = "loginbydraw")
    Observable<Result<LoginEntity>> loginByDraw(
            @Body LoginRequestEntity requestEntity
    );


}
