/*
 * Requests a route plan from the warehouse server for a list of SKU lines and turns the reply into
 * display rows. The constructor fixes the request header and keeps the caller's SKU list.
 * getBaseRoutePlanData merges lines that share a base unit SKU (and, for batch goods, the same
 * batch and dates) and sends the merged list as JSON. Its flatMap then uses complatePlanData to
 * match each returned shelf line back to a merged line, cap quantities and copy product details
 * from the original list. The merged list is shared state: each fetch rebuilds it and the matching
 * step reads it, so the fetch must come first.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.PlanKindEnums;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanBaseSkuEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanRequestEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResponseSkuEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanShelfWithSkuEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanSkuWithShelfEntity;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.ShelfBaseEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.model.retrofit.RetrofitServiceManager;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanModel {
    /**
     * The constructor replaces this list with the caller's list, which serves both as merge input
     * and as the source of product details for the result rows.
     */
    private List<BaseSkuDetailEntity> originSkuList = new ArrayList<BaseSkuDetailEntity>();

    /**
     * The header fields are set once in the constructor; skulist is overwritten on every fetch.
     */
    private RoutePlanRequestEntity planRequestEntity = new RoutePlanRequestEntity();

    /**
     * Stays null until the first fetch. It holds one entry per base unit SKU id, stored in
     * unitskuid, so calling complatePlanData before any fetch throws a NullPointerException.
     */
    private List<RoutePlanBaseSkuEntity> meragedSkuList;

    /**
     * @param kytpeId       仓库ID
     * @param planKind      策略类型
     * @param source        单据类型
     * @param sourceid      单据id
     * @param sourcenumber  单据编号
     * @param shelfarea     货架区域
     * @param baseSkuEntity sku列表
     */
    public RoutePlanModel(String kytpeId, PlanKindEnums planKind, String source, String sourceid,
                          String sourcenumber, List<String> shelfarea, List<BaseSkuDetailEntity> baseSkuEntity) {
        this.planRequestEntity.setKtypeid(kytpeId);
        this.planRequestEntity.setKind(planKind.getValue());
        this.planRequestEntity.setSource(source);
        this.planRequestEntity.setSourceid(sourceid);
        this.planRequestEntity.setSourcenumber(sourcenumber);
        // Area codes are joined with commas, so ["1","3"] becomes "1,3" and a null or empty list
        // sends an empty string.
        this.planRequestEntity.setShelfarea(castList2String(shelfarea));
        // The caller's list itself is kept, not copied, so later changes by the caller show up in
        // merging and detail lookup.
        this.originSkuList = baseSkuEntity;
    }

    /**
     * 获取路径规划的原始数据
     */
    public Observable getBaseRoutePlanData() {
        // Merging must happen before serializing and before the reply is matched, because both
        // read meragedSkuList.
        mergeBaseSkuData();
        planRequestEntity.setSkulist(JSON.toJSONString(meragedSkuList));
        // The request runs on the io scheduler, and observeOn comes before flatMap, so the
        // matching below runs on the Android main thread.
        return RetrofitServiceManager.getWmsApi().getRoadPlan(planRequestEntity).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<Result<List<RoutePlanResponseSkuEntity>>, ObservableSource<Result<List<RoutePlanResultEntity>>>>() {
                    @Override
                    public ObservableSource<Result<List<RoutePlanResultEntity>>> apply(Result<List<RoutePlanResponseSkuEntity>> listResult) throws Exception {
                        // A null result becomes an empty list, so the matching loops over nothing
                        // and the caller gets an empty plan that still carries the server's code
                        // and message.
                        if (listResult.getResult() == null) {
                            listResult.setResult(new ArrayList<RoutePlanResponseSkuEntity>());
                        }
                        List<RoutePlanResultEntity> completedPlan = complatePlanData(listResult.getResult());
                        Result<List<RoutePlanResultEntity>> result = new Result<List<RoutePlanResultEntity>>();
                        result.setCode(listResult.getCode());
                        result.setMsg(listResult.getMsg());
                        result.setResult(completedPlan);
                        return Observable.just(result);
                    }
                });
    }

    /**
     * 合成相同的skuid
     */
    private void mergeBaseSkuData() {
        // A new list on every call keeps a repeated fetch from adding quantities on top of the
        // previous merge.
        meragedSkuList = new ArrayList<RoutePlanBaseSkuEntity>();
        for (int i = 0; i < originSkuList.size(); i++) {
            BaseSkuDetailEntity baseSkuDetailEntity = originSkuList.get(i);
            // Whether a line is batch-tracked is decided from its protectdays through
            // SKUTypeCheck.
            if (SKUTypeCheck.isBatchPType(baseSkuDetailEntity.getProtectdays())) {
                // A batch line merges only into an entry with the same base unit SKU, batch
                // number, produce date and expiration date; otherwise it becomes a new entry that
                // carries those batch fields.
                if (!isMergedBatchSku(meragedSkuList
                        , baseSkuDetailEntity.getBaseunitskuid()
                        , baseSkuDetailEntity.getQty()
                        , baseSkuDetailEntity.getBatchno()
                        , baseSkuDetailEntity.getProducedate()
                        , baseSkuDetailEntity.getExpirationdate())) {
                    RoutePlanBaseSkuEntity base = new RoutePlanBaseSkuEntity();
                    base.setSkuid(baseSkuDetailEntity.getSkuid());
                    base.setUnitqty(baseSkuDetailEntity.getQty());
                    base.setUnitskuid(baseSkuDetailEntity.getBaseunitskuid());
                    base.setBatchno(baseSkuDetailEntity.getBatchno());
                    base.setProducedate(baseSkuDetailEntity.getProducedate());
                    base.setExpirationdate(baseSkuDetailEntity.getExpirationdate());
                    meragedSkuList.add(base);
                }
            } else {
                // A non-batch line merges on the base unit SKU alone. For example, two lines for
                // U1 with qty 2 and 3 become one entry with unitqty 5, and no batch fields are set
                // on it.
                if (!isMergedSku(meragedSkuList, baseSkuDetailEntity.getBaseunitskuid(), baseSkuDetailEntity.getQty())) {
                    RoutePlanBaseSkuEntity base = new RoutePlanBaseSkuEntity();
                    base.setSkuid(baseSkuDetailEntity.getSkuid());
                    base.setUnitqty(baseSkuDetailEntity.getQty());
                    base.setUnitskuid(baseSkuDetailEntity.getBaseunitskuid());
                    meragedSkuList.add(base);
                }
            }

        }
    }

    /**
     * Adds qty to the first entry whose unitskuid equals skuid and returns true; false tells the
     * caller to append a new entry.
     */
    private boolean isMergedSku(List<RoutePlanBaseSkuEntity> ls, String skuid, double qty) {
        boolean b = false;
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanBaseSkuEntity item = ls.get(i);
            if (item.getUnitskuid().equals(skuid)) {
                item.setUnitqty(item.getUnitqty() + qty);
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Same as isMergedSku, but batch number, produce date and expiration date must also be equal
     * before the quantity is added.
     */
    private boolean isMergedBatchSku(List<RoutePlanBaseSkuEntity> ls, String skuid, double qty, String batchno, String providedate, String expiredate) {
        boolean b = false;
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanBaseSkuEntity item = ls.get(i);
            if (item.getUnitskuid().equals(skuid) && item.getBatchno().equals(batchno)
                    && item.getProducedate().equals(providedate) && item.getExpirationdate().equals(expiredate)
                    ) {
                item.setUnitqty(item.getUnitqty() + qty);
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * @param remotePlans 从远程获取的数据
     * @return 展示的数据
     * @throws Exception
     */
    public List<RoutePlanResultEntity> complatePlanData(List<RoutePlanResponseSkuEntity> remotePlans) throws Exception {
        List<RoutePlanResultEntity> completedPlan = new ArrayList<>();
        for (int i = 0; i < remotePlans.size(); i++) {
            RoutePlanResponseSkuEntity item = remotePlans.get(i);
            double itemPlanQty = item.getUnitqty();
            // The running total starts at zero and the first match adds the line's own quantity,
            // so the equality check below ends the scan and each remote line yields at most one
            // result row.
            double countPlanQty = 0;
            if (remotePlans != null) {
                for (int j = 0; j < meragedSkuList.size(); j++) {
                    RoutePlanBaseSkuEntity targetItem = meragedSkuList.get(j);
                    if ((targetItem.getUnitskuid().equals(item.getUnitskuid())
                            && targetItem.getBatchno().equals(item.getBatchNo())
                            && targetItem.getProducedate().equals(item.getProducedate())
                            && targetItem.getExpirationdate().equals(item.getExpirationdate()))
                            || (targetItem.getUnitskuid().equals(item.getUnitskuid()) && isBatchNull(targetItem))) {
                        RoutePlanResultEntity result = new RoutePlanResultEntity();
                        result.setSkuid(targetItem.getSkuid());
                        result.setBaseunitskuid(item.getBaseunitskuid());
                        result.setUnitskuid(targetItem.getUnitskuid());
                        result.setShelfid(item.getShelfid());
                        result.setShelffullname(item.getShelffullname());
                        // shelfstockqty always keeps the full quantity the server proposed for
                        // this shelf, even when the planned quantity below is capped.
                        result.setShelfstockqty(item.getUnitqty());
                        result.setBatchno(item.getBatchNo());
                        result.setExpirationdate(item.getExpirationdate());
                        result.setProducedate(item.getProducedate());
                        result.setUnitinfos(item.getUnitinfos());
                        // The planned quantity is capped at what was requested: if 5 were
                        // requested and the shelf offers 8, the row gets 5; if the shelf offers 3,
                        // it gets 3. unitqty is the same value cast to long, which drops any
                        // fraction, so 2.5 becomes 2.
                        if (itemPlanQty <= targetItem.getUnitqty()) {
                            result.setQty(item.getUnitqty());
                            result.setUnitqty((long) item.getUnitqty());
                        } else {
                            result.setQty(targetItem.getUnitqty());
                            result.setUnitqty((long) targetItem.getUnitqty());
                        }
                        result.setShelfarea(item.getShelfarea());
                        completedPlan.add(result);
                        countPlanQty += item.getUnitqty();
                        if (countPlanQty == itemPlanQty) break;
                    }
                }
            }
        }

        // A second pass fills each result row's product fields from the original line that has the
        // same base unit SKU id.
        for (int i = 0; i < completedPlan.size(); i++) {
            RoutePlanResultEntity item = completedPlan.get(i);
            BaseSkuDetailEntity source = getFullSkuDetailBySkuID(item.getUnitskuid());
            setPropsData(source, item);
        }

        return completedPlan;
    }

    /**
     * True only when batch number, expiration date and produce date are all null or empty.
     */
    private boolean isBatchNull(RoutePlanBaseSkuEntity item) {
        return (StringUtils.isNullOrEmpty(item.getBatchno()) && StringUtils.isNullOrEmpty(item.getExpirationdate()) && StringUtils.isNullOrEmpty(item.getProducedate()));
    }

    /**
     * Copies the product description fields only, not ids or quantities. The same copy enriches
     * result rows and seeds the grouped entities built from them.
     */
    private void setPropsData(BaseSkuDetailEntity source, BaseSkuDetailEntity item) {
        item.setBarcode(source.getBarcode());
        item.setBaseunitname(source.getBaseunitname());
        item.setImageurl(source.getImageurl());
        item.setPropname1(source.getPropname1());
        item.setPropname2(source.getPropname2());
        item.setPtypecode(source.getPtypecode());
        item.setPtypefullname(source.getPtypefullname());
        item.setPtypename(source.getPtypename());
        item.setSerialEnabled(source.isSerialEnabled());
        item.setStandard(source.getStandard());
        item.setUnitname(source.getUnitname());
        item.setUnitskubarcode(source.getUnitskubarcode());
        item.setUrate(source.getUrate());
        item.setProtectdays(source.getProtectdays());
    }

    /**
     * Matches the base unit SKU id ignoring case, and the first hit wins. When nothing matches it
     * returns a new blank entity, so setPropsData copies its default values instead of failing.
     */
    private BaseSkuDetailEntity getFullSkuDetailBySkuID(String skuid) {
        BaseSkuDetailEntity target = new BaseSkuDetailEntity();
        for (BaseSkuDetailEntity one : originSkuList) {
            if (one.getBaseunitskuid().equalsIgnoreCase(skuid)) {
                target = one;
                break;
            }
        }
        return target;
    }

    /**
     * Groups result rows by unit SKU and adds one shelf entry per row. For example, U1 rows on
     * shelf A (unitqty 2) and shelf B (unitqty 3) give one SKU entry with unitqty 5 and shelves A
     * and B.
     */
    private List<RoutePlanSkuWithShelfEntity> ConvertToSkuWithShelfList(List<RoutePlanResultEntity> ls) {
        List<RoutePlanSkuWithShelfEntity> resultLs = new ArrayList<>();
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanResultEntity item = ls.get(i);
            ShelfBaseEntity shelfItem = new ShelfBaseEntity();
            shelfItem.setShelffullname(item.getShelffullname());
            shelfItem.setShelfid(item.getShelfid());
            shelfItem.setQty(item.getUnitqty());
            shelfItem.setShelfstockqty(item.getShelfstockqty());
            RoutePlanSkuWithShelfEntity target = getExistsSkuPlan(resultLs, item.getUnitskuid());
            if (target == null) {
                target = new RoutePlanSkuWithShelfEntity();
                target.setShelfList(new ArrayList<ShelfBaseEntity>());
                target.setSkuid(item.getSkuid());
                target.setUnitqty(item.getUnitqty());
                target.setUnitskuid(item.getUnitskuid());
                target.setBaseunitskuid(item.getBaseunitskuid());
                // qty and the product fields come from the first row seen for this SKU; only
                // unitqty is added up across later rows.
                target.setQty(item.getQty());
                setPropsData(item, target);
                resultLs.add(target);
            } else {
                target.setUnitqty(target.getUnitqty() + item.getUnitqty());
            }
            target.shelfList.add(shelfItem);
        }
        return resultLs;
    }

    /**
     * Returns null when no entry has this unit SKU id, which tells the caller to create one.
     */
    private RoutePlanSkuWithShelfEntity getExistsSkuPlan(List<RoutePlanSkuWithShelfEntity> ls, String skuid) {
        RoutePlanSkuWithShelfEntity target = null;
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanSkuWithShelfEntity item = ls.get(i);
            if (item.getUnitskuid().equals(skuid)) {
                target = item;
                break;
            }
        }
        return target;
    }

    /**
     * Groups result rows by shelf id and adds one SKU entry per row. The first row for a shelf
     * sets its full name, stock quantity and area; each later row adds its shelfstockqty to the
     * shelf's qty.
     */
    private List<RoutePlanShelfWithSkuEntity> ConvertToShelfWithSkuList(List<RoutePlanResultEntity> ls) {
        List<RoutePlanShelfWithSkuEntity> resultLs = new ArrayList<>();
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanResultEntity item = ls.get(i);
            BaseSkuDetailEntity skuItem = new BaseSkuDetailEntity();
            skuItem.setBaseunitskuid(item.getBaseunitskuid());
            skuItem.setSkuid(item.getSkuid());
            skuItem.setQty(item.getQty());
            skuItem.setUnitqty(item.getUnitqty());
            skuItem.setUnitskuid(item.getUnitskuid());
            setPropsData(item, skuItem);
            RoutePlanShelfWithSkuEntity target = getExistsShelfPlan(resultLs, item.getShelfid());
            if (target == null) {
                target = new RoutePlanShelfWithSkuEntity();
                target.setSkuList(new ArrayList<BaseSkuDetailEntity>());
                target.setShelffullname(item.getShelffullname());
                target.setShelfid(item.getShelfid());
                target.setShelfstockqty(item.getShelfstockqty());
                target.setShelferea(item.getShelfarea());
                resultLs.add(target);
            } else {
                target.setQty(target.getQty() + item.getShelfstockqty());
            }
            target.skuList.add(skuItem);
        }
        return resultLs;
    }

    /**
     * Returns null when no entry has this shelf id, which tells the caller to create one.
     */
    private RoutePlanShelfWithSkuEntity getExistsShelfPlan(List<RoutePlanShelfWithSkuEntity> ls, String shelfid) {
        RoutePlanShelfWithSkuEntity target = null;
        for (int i = 0; i < ls.size(); i++) {
            RoutePlanShelfWithSkuEntity item = ls.get(i);
            if (item.getShelfid().equals(shelfid)) {
                target = item;
                break;
            }
        }
        return target;
    }

    /**
     * Joins the items with commas, so ["1","3"] gives "1,3"; a null or empty list returns an empty
     * string.
     */
    public String castList2String(List<String> ls) {
        String result = "";

        if (ls == null || ls.size() == 0)
            return result;

        StringBuilder builder = new StringBuilder();

        for (String item : ls) {
            builder.append(item);
            builder.append(",");
        }

        result = builder.toString();

        // Removes the trailing comma that the loop leaves; the list is known to be non-empty at
        // this point.
        result = result.substring(0, result.length() - 1);

        return result;
    }
}
