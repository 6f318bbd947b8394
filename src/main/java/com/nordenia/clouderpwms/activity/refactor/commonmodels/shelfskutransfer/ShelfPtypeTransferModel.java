/*
 * Sends a SKU transfer request to the WMS API and keeps a local record so a resend of the same
 * transfer carries the same unique request ID. ShelfPTypeTransfer builds the request, then
 * setUnitRequestID looks up or creates a row in the greenDAO ShelfPtypeTransferRequestTableEntity
 * table and stamps its request ID on the request before the network call is built. When the
 * response arrives, removeRequestID deletes that row unless the code is -100, so only that code
 * leaves the ID in place for a retry. Responses whose message reports a duplicate are turned into
 * success before the error check.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferOperateTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequest;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfskutransfer.bean.ShelfSkuTransferRequestItemEntity;
import com.nordenia.clouderpwms.db.auto.ShelfPtypeTransferRequestTableEntityDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.ShelfPtypeTransferRequestTableEntity;
import com.nordenia.clouderpwms.entity.enums.BillSourceTypeEnum;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

/**
 * Created to:货位SKU转移接口Model
 */

public class ShelfPtypeTransferModel {

    /**
     * Each call reads, and may rewrite, the local table right away, when the Observable is built
     * rather than when it is subscribed.
     */
    public static Observable<Result<String>> ShelfPTypeTransfer(String KTypeID, BillSourceTypeEnum sourceType, ShelfSkuTransferOperateTypeEnum operateType, String sourceID, String sourceNumber, List<ShelfSkuTransferRequestItemEntity> DetailsList){

        ShelfSkuTransferRequest shelfSkuTransferRequestEntity = new ShelfSkuTransferRequest();
        shelfSkuTransferRequestEntity.setKtypeid(KTypeID);
        shelfSkuTransferRequestEntity.setOperateType(operateType.getValue());
        shelfSkuTransferRequestEntity.setSourcetype(sourceType.getValue());
        shelfSkuTransferRequestEntity.setSourceid(sourceID);
        shelfSkuTransferRequestEntity.setSourceNumber(sourceNumber);
        shelfSkuTransferRequestEntity.setDetails(DetailsList);
        // Done before the call so the request already carries its unique ID; the returned row key
        // is captured for the response handler.
        final long savedDataID = setUnitRequestID(shelfSkuTransferRequestEntity);
        //开始发起网络
        return RetrofitServiceManager.getWmsApi().shelfPTypeTransfer(shelfSkuTransferRequestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Result<String>, ObservableSource<Result<String>>>() {
                    @Override
                    public ObservableSource<Result<String>> apply(Result<String> result) throws Exception {
                        // Runs on the Android main thread because observeOn comes before flatMap,
                        // so this database delete happens there too. Any code but -100 clears the
                        // row, failures included, so a later identical request gets a fresh ID;
                        // with -100 the row stays and a resend reuses the old one.
                        if(result.getCode() != -100){
                            removeRequestID(savedDataID);
                        }
                        //重复下架或重复请求的返回视为成功
                        if(!StringUtils.isNullOrEmpty(result.getMsg()) && (result.getMsg().contains("重复下架") || result.getMsg().contains("重复请求") )){
                            // The row was already removed above for these, unless the code was
                            // -100; the rewritten code 0 then passes the check below.
                            result.setCode(0);
                        }

                        // Code 0 is emitted as is; any other code becomes an ApiException carrying
                        // the code, message and the whole result as JSON, which reaches
                        // subscribers through onError.
                        if (result.getCode() == 0)
                            return Observable.just(result);
                        else
                            return Observable.error(new ApiException(result.getCode(), result.getMsg(), JSON.toJSONString(result)));
                    }
                });
    }



    /**
     * Same lookup-or-create logic as the overload below, for the ShelfSkuTransferRequestEntity
     * type; it also sets the unique request ID on the object passed in and returns the table row
     * key.
     */
    private static long setUnitRequestID(ShelfSkuTransferRequestEntity shelfSkuTransferRequestEntity){
        // Details are compared as JSON text, so the same items in another order or with any field
        // changed count as a new request.
        String DetailsStr = JSON.toJSONString(shelfSkuTransferRequestEntity.getDetails());
        ShelfPtypeTransferRequestTableEntityDao tempTransferRequestTableEntityDao = DBManager.getInstance().getDaoSession().getShelfPtypeTransferRequestTableEntityDao();
        List<ShelfPtypeTransferRequestTableEntity> unitRequestTableEntityList = tempTransferRequestTableEntityDao.queryBuilder()
                .where(ShelfPtypeTransferRequestTableEntityDao.Properties.Ktypeid.eq(shelfSkuTransferRequestEntity.getKtypeid())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.OperateType.eq(shelfSkuTransferRequestEntity.getOperateType())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Sourcetype.eq(shelfSkuTransferRequestEntity.getSourcetype())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Sourceid.eq(shelfSkuTransferRequestEntity.getSourceid())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.SourceNumber.eq(shelfSkuTransferRequestEntity.getSourceNumber())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Details.eq(DetailsStr))
                .list();

        long id = 0;
        String uniqueRequestID = "";
        if(unitRequestTableEntityList != null && unitRequestTableEntityList.size() !=0){
            Log.e("info","---重复请求---" +unitRequestTableEntityList.size());
            uniqueRequestID = unitRequestTableEntityList.get(0).getRequestId();
            id = unitRequestTableEntityList.get(0).getId();
        }else{
            Log.e("info","---清空---");
            tempTransferRequestTableEntityDao.deleteAll();
            Log.e("info","---新请求---");
            uniqueRequestID = UUID.randomUUID().toString();
            ShelfPtypeTransferRequestTableEntity shelfPtypeTransferRequestTableEntity = new ShelfPtypeTransferRequestTableEntity();
            shelfPtypeTransferRequestTableEntity.setRequestId(uniqueRequestID);
            shelfPtypeTransferRequestTableEntity.setDetails(DetailsStr);
            shelfPtypeTransferRequestTableEntity.setKtypeid(shelfSkuTransferRequestEntity.getKtypeid());
            shelfPtypeTransferRequestTableEntity.setOperateType(shelfSkuTransferRequestEntity.getOperateType());
            shelfPtypeTransferRequestTableEntity.setSourceid(shelfSkuTransferRequestEntity.getSourceid());
            shelfPtypeTransferRequestTableEntity.setSourceNumber(shelfSkuTransferRequestEntity.getSourceNumber());
            shelfPtypeTransferRequestTableEntity.setSourcetype(shelfSkuTransferRequestEntity.getSourcetype());
            id = tempTransferRequestTableEntityDao.insert(shelfPtypeTransferRequestTableEntity);
        }
        shelfSkuTransferRequestEntity.setUniqueRequestID(uniqueRequestID);
        return  id;
    }
    /**
     * Looks for a stored row matching ktypeid, operate type, source type, source ID, source number
     * and the JSON of the details; a match reuses its request ID and row key, otherwise a new row
     * is created.
     */
    private static long setUnitRequestID(ShelfSkuTransferRequest shelfSkuTransferRequest){
        String DetailsStr = JSON.toJSONString(shelfSkuTransferRequest.getDetails());
        ShelfPtypeTransferRequestTableEntityDao tempTransferRequestTableEntityDao = DBManager.getInstance().getDaoSession().getShelfPtypeTransferRequestTableEntityDao();
        List<ShelfPtypeTransferRequestTableEntity> unitRequestTableEntityList = tempTransferRequestTableEntityDao.queryBuilder()
                .where(ShelfPtypeTransferRequestTableEntityDao.Properties.Ktypeid.eq(shelfSkuTransferRequest.getKtypeid())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.OperateType.eq(shelfSkuTransferRequest.getOperateType())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Sourcetype.eq(shelfSkuTransferRequest.getSourcetype())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Sourceid.eq(shelfSkuTransferRequest.getSourceid())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.SourceNumber.eq(shelfSkuTransferRequest.getSourceNumber())
                        ,ShelfPtypeTransferRequestTableEntityDao.Properties.Details.eq(DetailsStr))
                .list();

        long id = 0;
        String uniqueRequestID = "";
        // If several rows match, the first one is used; on the create path the table is emptied
        // first, so normally at most one row exists.
        if(unitRequestTableEntityList != null && unitRequestTableEntityList.size() !=0){
            Log.e("info","---重复请求---" +unitRequestTableEntityList.size());
            uniqueRequestID = unitRequestTableEntityList.get(0).getRequestId();
            id = unitRequestTableEntityList.get(0).getId();
        }else{
            Log.e("info","---清空---");
            // Clearing the whole table means only the latest transfer is remembered: if A is left
            // pending by a -100 reply and B is then sent, B's insert wipes A's row, so a later
            // resend of A gets a new ID.
            tempTransferRequestTableEntityDao.deleteAll();
            Log.e("info","---新请求---");
            // A random UUID becomes the ID sent on this request and on every identical resend
            // while the row survives.
            uniqueRequestID = UUID.randomUUID().toString();
            ShelfPtypeTransferRequestTableEntity shelfPtypeTransferRequestTableEntity = new ShelfPtypeTransferRequestTableEntity();
            shelfPtypeTransferRequestTableEntity.setRequestId(uniqueRequestID);
            shelfPtypeTransferRequestTableEntity.setDetails(DetailsStr);
            shelfPtypeTransferRequestTableEntity.setKtypeid(shelfSkuTransferRequest.getKtypeid());
            shelfPtypeTransferRequestTableEntity.setOperateType(shelfSkuTransferRequest.getOperateType());
            shelfPtypeTransferRequestTableEntity.setSourceid(shelfSkuTransferRequest.getSourceid());
            shelfPtypeTransferRequestTableEntity.setSourceNumber(shelfSkuTransferRequest.getSourceNumber());
            shelfPtypeTransferRequestTableEntity.setSourcetype(shelfSkuTransferRequest.getSourcetype());
            // insert returns the new row ID, which removeRequestID later uses as the key.
            id = tempTransferRequestTableEntityDao.insert(shelfPtypeTransferRequestTableEntity);
        }
        // Set on both paths, so the request always leaves with a unique ID, reused or new.
        shelfSkuTransferRequest.setUniqueRequestID(uniqueRequestID);
        return  id;
    }

    /**
     * Deletes the cached row by key after a response; a failure is logged and swallowed, so the
     * response still flows on, but the left-over row makes an identical later request reuse the
     * old ID.
     */
    private static void removeRequestID(long id){
        Log.e("info","---移除请求缓存数据---");
        try{
            ShelfPtypeTransferRequestTableEntityDao tempTransferRequestTableEntityDao = DBManager.getInstance().getDaoSession().getShelfPtypeTransferRequestTableEntityDao();
            tempTransferRequestTableEntityDao.deleteByKey(id);
        }catch (Exception ex){
            Log.e("ERROR","---移除请求数据失败");
            ex.printStackTrace();
        }
    }
}
