/*
 * Wraps shelf lookups: three methods return Observables from the WMS API, and the rest read the
 * local ShelfDataTable through greenDAO. The local helpers build on each other:
 * GetTempWokingAreaID uses GetTempWokingArea, and isTempWorkingID uses getTempWorkingArea with the
 * selected stock's ID from Common.getLoginInfo, so a login with a selected stock must exist before
 * those calls. GetZCQShelfList and getGoodsDefaultShelf likewise take the stock from the login
 * rather than from the caller.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.shelfquery;

import com.nordenia.clouderpwms.db.auto.ShelfDataTableDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.entity.RequestEntity.goodshelve.StockQueryRequestEntity;
import com.nordenia.clouderpwms.entity.enums.TempWorkingAreaEnum;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.LogUtil;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Created to:货位查询公用Model
 * 注意：货位查询公用的Model，公用的请求方法请放在这里
 */

public class ShelfQueryModel {
    /**
     * 进行列表筛选
     */
    public  Observable  GetShelfList(String ktypeid , TempWorkingAreaEnum[] sectionTypelist , String ShelfType , String Fullname ,boolean IsFuzzy , boolean isIncluedDetail,boolean ExceptEmptyOrZeroShelf) {
        StockQueryRequestEntity stockQueryRequestEntity = new StockQueryRequestEntity();
        stockQueryRequestEntity.setKtypeid(ktypeid);
        stockQueryRequestEntity.setIsfuzzy(IsFuzzy);
        stockQueryRequestEntity.setFullname(Fullname);
        stockQueryRequestEntity.setIncludedetail(isIncluedDetail);
        stockQueryRequestEntity.setExceptemptyorzeroshelf(ExceptEmptyOrZeroShelf);

        // A null or empty section list leaves sectiontype unset on the request.
        if(sectionTypelist != null && sectionTypelist.length >0 ){
            StringBuilder builder = new StringBuilder("");
            for (TempWorkingAreaEnum tempWorkingAreaEnum :sectionTypelist ){
                // These three section types are dropped from the filter, so passing only them also
                // leaves sectiontype unset.
                if(tempWorkingAreaEnum == TempWorkingAreaEnum.StockPrepare || tempWorkingAreaEnum == TempWorkingAreaEnum.StockHot || tempWorkingAreaEnum == TempWorkingAreaEnum.StockPickBack){
                    continue;
                }
                builder.append(tempWorkingAreaEnum.getValue() + ",");
            }

            // Drops the trailing comma: kept values 2 and 5 build "2,5," and send "2,5"; an empty
            // builder is skipped so substring never gets a negative end.
            if (builder.length() > 0) {
                stockQueryRequestEntity.setSectiontype(builder.toString().substring(0, builder.length() - 1));
            }
        }
        stockQueryRequestEntity.setShelftype(ShelfType);
        return RetrofitServiceManager.getWmsApi().getShelfStock(stockQueryRequestEntity);
    }

    /**
     * 获取暂存区货位
     */
    public Observable GetZCQShelfList() {
        // Uses the Id of the stock selected at login, not a caller-supplied ktypeid.
        return RetrofitServiceManager.getWmsApi().queryZCQShelfInfo(Common.getLoginInfo().getSelectStock().Id);
    }

    /**
     * 获取货品默认货位
     */
    public Observable getGoodsDefaultShelf(String goodsID){
        return RetrofitServiceManager.getWmsApi().queryGoodsDefaultShelf(Common.getLoginInfo().getSelectStock().Id,goodsID);
    }
    /**
     * 获取暂存货位 本地
     */
    public ShelfDataTable GetTempWokingArea(String KTypeID , TempWorkingAreaEnum tempWokingAreaType){
        QueryBuilder<ShelfDataTable> shelfDataTableQueryBuilder =  DBManager.getInstance().getDaoSession().getShelfDataTableDao().queryBuilder();
        // The section type is matched as text, built by string concatenation from the enum value.
        shelfDataTableQueryBuilder.where(ShelfDataTableDao.Properties.Ktypeid.eq(KTypeID),ShelfDataTableDao.Properties.Sectiontype.eq(""+tempWokingAreaType.getValue()));
        List<ShelfDataTable> shelfDataTableList =   shelfDataTableQueryBuilder.list();
        // Zero rows and more than one row are both treated as bad data: the error is logged and
        // null returned.
        if(shelfDataTableList != null && shelfDataTableList.size() == 1){
            return shelfDataTableList.get(0);
        }else{
            LogUtil.e("暂存区ERROR","暂存区数据异常");
        }

        return  null;
    }

    /**
     * 获取该仓位下面的暂存区
     * @param KTypeID
     * @return
     */
    public List<ShelfDataTable> getTempWorkingArea(String KTypeID){
        QueryBuilder<ShelfDataTable> shelfDataTableQueryBuilder =  DBManager.getInstance().getDaoSession().getShelfDataTableDao().queryBuilder();
        // Only the ktypeid is matched, so every local shelf row for that stock is returned,
        // whatever its section type.
        shelfDataTableQueryBuilder.where(ShelfDataTableDao.Properties.Ktypeid.eq(KTypeID));
        List<ShelfDataTable> shelfDataTableList =   shelfDataTableQueryBuilder.list();

        return  shelfDataTableList;
    }

    /**
     * 获取暂存货位   本地   返回ID
     */
    public String GetTempWokingAreaID(String KTypeID , TempWorkingAreaEnum tempWokingAreaType){
        ShelfDataTable shelfDataTable =  GetTempWokingArea(KTypeID,tempWokingAreaType);
        if(shelfDataTable != null ){
            return shelfDataTable.getShelfID();
        }
        // Empty string, not null, when the lookup found no single match.
        return  "";
    }

    /**
     * 是否为暂存区货位
     */
    public boolean isTempWorkingID(String ShelfId){
        // Any local shelf row for the selected stock counts, because getTempWorkingArea does not
        // filter by section type; the match is an exact, case-sensitive equals on the shelf ID.
        List<ShelfDataTable> shelfDataTableList = getTempWorkingArea(Common.getLoginInfo().getSelectStock().Id);
        for (ShelfDataTable shelfDataTable : shelfDataTableList){
            if(shelfDataTable.getShelfID().equals(ShelfId)){
                return true;
            }
        }
        return  false;
    }


}
