/*
 * Static helpers for goods lists: field-by-field copies between item entity types, in-place
 * removal of zero-quantity entries, merging items that share a base unit SKU id, grouping items by
 * shelf, splitting items into one row per batch when the system shelf-batch setting is on, and a
 * reflection-based multi-field sort. clearNoQtyBatch, clearNoQtyGoods, mergeGoodsList and
 * mergeGoodsListByShelf all change the list they receive, so any other holder of that list sees
 * the removals. Only clearNoQtyBatch and clearNoQtyGoods check for a null list.
 */
package com.nordenia.clouderpwms.utils.common;

import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchEntity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.PTypeBatchPageEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.ShelfRoad;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.SkuListEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

    /**
     * 清除数量为 0 的 批次
     *
     * @param data
     */
    public static void clearNoQtyBatch(PTypeBatchPageEntity data) {
        // The page entity itself must be non-null; a null batch list is left as it is, and
        // removals go through the list the getter returns.
        List<PTypeBatchEntity> list = data.getBatchList();
        if (list == null) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside a for-each loop would raise.
        Iterator<PTypeBatchEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            PTypeBatchEntity entity = iterator.next();
            // Only an input quantity of exactly zero is dropped; any other value, negative
            // included, keeps the batch.
            if (entity.getInputQty() == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * GoodsBaseInfo转List<SkuListEntity>类型
     *
     * @param datas
     * @return
     */
    public static List<SkuListEntity> transferToSkuList(List<GoodsBaseInfo> datas) {
        // Builds a new list in input order, one SkuListEntity per item; a null input list throws
        // from the for-each.
        List<SkuListEntity> list = new ArrayList<>();

        for (GoodsBaseInfo data :
                datas) {
            SkuListEntity entity = new SkuListEntity();
            entity.setSkuid(data.getSkuid());
            entity.setUnitskuid(data.getUnitskuid());
            entity.setUnitname(data.getUnitname());
            entity.setUnitqty(data.getUnitqty());
            entity.setQty(data.getQty());
            entity.setBarcode(data.getBarcode());
            entity.setBaseunitname(data.getBaseunitname());
            entity.setBaseunitskuid(data.getBaseunitskuid());
            entity.setPtypename(data.getPtypename());
            entity.setPtypecode(data.getPtypecode());
            entity.setPtypefullname(data.getPtypefullname());
            entity.setPropname1(data.getPropname1());
            entity.setPropname2(data.getPropname2());
            entity.setStandard(data.getStandard());
            // The int cast drops any fractional part of the rate, so 2.7 would become 2.
            entity.setUrate((int) data.getUrate());
            entity.setImageurl(data.getImageurl());
            list.add(entity);
        }
        return list;
    }

    /**
     * GoodsBaseInfo转List<BaseSkuDetailEntity>类型
     *
     * @param datas
     * @return
     */
    public static List<BaseSkuDetailEntity> transferToSkuList1(List<GoodsBaseInfo> datas) {
        // Same mapping as transferToSkuList plus batch number, dates, protect days, ptype id,
        // picture URL and the prop name pair, and the rate is kept without the int cast. Adding a
        // SkuListEntity to this list compiles only because SkuListEntity is a subtype of
        // BaseSkuDetailEntity.
        List<BaseSkuDetailEntity> list = new ArrayList<>();

        for (GoodsBaseInfo data :
                datas) {
            SkuListEntity entity = new SkuListEntity();
            entity.setSkuid(data.getSkuid());
            entity.setUnitskuid(data.getUnitskuid());
            entity.setUnitname(data.getUnitname());
            entity.setUnitqty(data.getUnitqty());
            entity.setQty(data.getQty());
            entity.setBarcode(data.getBarcode());
            entity.setBaseunitname(data.getBaseunitname());
            entity.setBaseunitskuid(data.getBaseunitskuid());
            entity.setPtypename(data.getPtypename());
            entity.setPtypecode(data.getPtypecode());
            entity.setPtypefullname(data.getPtypefullname());
            entity.setPropname1(data.getPropname1());
            entity.setPropname2(data.getPropname2());
            entity.setStandard(data.getStandard());
            entity.setUrate(data.getUrate());
            entity.setImageurl(data.getImageurl());
            entity.setProtectdays(data.getProtectdays());
            entity.setBatchno(data.getBatchno());
            entity.setProducedate(data.getProducedate());
            entity.setExpirationdate(data.getExpirationdate());
            entity.setPtypeid(data.getPtypeid());
            entity.setPic_url(data.getPic_url());
            //扩展（属性名不一致）
            entity.setProp1name(data.getProp1name());
            entity.setProp2name(data.getProp2name());

            list.add(entity);
        }
        return list;
    }

    /**
     * List<PickDetailReturnEntity>转List<GoodsBaseInfo>类型
     *
     * @param datas
     * @return
     */
    public static List<GoodsBaseInfo> transferToGoodsList(List<PickDetailReturnEntity> datas) {
        // Reads the source's public fields directly; unit name is not copied, so each result keeps
        // whatever unit name GoodsBaseInfo starts with.
        List<GoodsBaseInfo> list = new ArrayList<>();

        for (PickDetailReturnEntity data : datas) {
            GoodsBaseInfo entity = new GoodsBaseInfo();
            entity.setSkuid(data.skuid);
            entity.setUnitskuid(data.unitskuid);
            entity.setUnitqty(data.unitqty);
            entity.setQty(data.qty);
            entity.setBarcode(data.barcode);
            entity.setBaseunitname(data.baseunitname);
            entity.setBaseunitskuid(data.baseunitskuid);
            entity.setPtypename(data.ptypename);
            entity.setPtypefullname(data.ptypefullname);
            entity.setPtypecode(data.ptypecode);
            entity.setPropname1(data.propname1);
            entity.setPropname2(data.propname2);
            entity.setStandard(data.standard);
            entity.setUrate(data.urate);
            entity.setImageurl(data.imageurl);
            entity.setShelfid(data.shelfid);
            entity.setShelffullname(data.shelffullname);
            entity.setShelfarea(data.shelfarea);

            list.add(entity);
        }

        return list;
    }

    /**
     * List<RoutePlanResultEntity>转List<GoodsBaseInfo>类型
     *
     * @param datas
     * @return
     */
    public static List<GoodsBaseInfo> transferToGoodsList1(List<RoutePlanResultEntity> datas) {
        // Unlike transferToGoodsList, this also copies batch number, dates, protect days and the
        // unit info list, and it reads through getters.
        List<GoodsBaseInfo> list = new ArrayList<>();

        for (RoutePlanResultEntity data : datas) {
            GoodsBaseInfo entity = new GoodsBaseInfo();
            entity.setSkuid(data.getSkuid());
            entity.setBaseunitskuid(data.getBaseunitskuid());
            entity.setUnitskuid(data.getUnitskuid());
            entity.setUnitqty(data.getUnitqty());
            entity.setQty(data.getQty());
            entity.setBarcode(data.getBarcode());
            entity.setBaseunitname(data.getBaseunitname());
            entity.setBaseunitskuid(data.getBaseunitskuid());
            entity.setPtypename(data.getPtypename());
            entity.setPtypefullname(data.getPtypefullname());
            entity.setPtypecode(data.getPtypecode());
            entity.setPropname1(data.getPropname1());
            entity.setPropname2(data.getPropname2());
            entity.setStandard(data.getStandard());
            entity.setUrate(data.getUrate());
            entity.setImageurl(data.getImageurl());
            entity.setBatchno(data.getBatchno());
            entity.setExpirationdate(data.getExpirationdate());
            entity.setProducedate(data.getProducedate());
            entity.setShelfid(data.getShelfid());
            entity.setShelffullname(data.getShelffullname());
            entity.setShelfarea(data.getShelfarea());
            entity.setProtectdays(data.getProtectdays());
            entity.setUnitinfos(data.getUnitinfos());

            list.add(entity);
        }

        return list;
    }

    /**
     * GoodsBaseInfo转BaseSkuDetailEntity类型
     *
     * @param data
     * @return
     */
    public static BaseSkuDetailEntity cast2SelectGoodsEntity(GoodsBaseInfo data) {
        // Copies only identity and display fields, with no quantity, batch or shelf data, so the
        // result starts with default quantities.
        BaseSkuDetailEntity entity = new BaseSkuDetailEntity();
        entity.setSkuid(data.getSkuid());
        entity.setUnitskuid(data.getUnitskuid());
        entity.setBarcode(data.getBarcode());
        entity.setBaseunitskuid(data.getBaseunitskuid());
        entity.setBaseunitname(data.getBaseunitname());
        entity.setImageurl(data.getImageurl());
        entity.setPropname1(data.getPropname1());
        entity.setPropname2(data.getPropname2());
        entity.setPtypecode(data.getPtypecode());
        entity.setPtypefullname(data.getPtypefullname());
        entity.setPtypename(data.getPtypename());
        entity.setStandard(data.getStandard());
        entity.setUnitname(data.getUnitname());
        entity.setUrate((int) data.getUrate());
        return entity;
    }

    /**
     * BaseSkuDetailEntity转GoodsBaseInfo类型
     *
     * @param data
     * @return
     */
    public static GoodsBaseInfo cast2GoodsBaseInfo(BaseSkuDetailEntity data) {
        // The reverse of cast2SelectGoodsEntity, but it also carries quantities, protect days,
        // unit infos and ptype id; the rate passes through an int cast, which drops any fraction.
        GoodsBaseInfo entity = new GoodsBaseInfo();
        entity.setSkuid(data.getSkuid());
        entity.setBarcode(data.getBarcode());
        entity.setUnitskuid(data.getUnitskuid());
        entity.setBaseunitskuid(data.getBaseunitskuid());
        entity.setBaseunitname(data.getBaseunitname());
        entity.setImageurl(data.getImageurl());
        entity.setPropname1(data.getPropname1());
        entity.setPropname2(data.getPropname2());
        entity.setPtypecode(data.getPtypecode());
        entity.setPtypefullname(data.getPtypefullname());
        entity.setPtypename(data.getPtypename());
        entity.setStandard(data.getStandard());
        entity.setUnitname(data.getUnitname());
        entity.setUrate((int) data.getUrate());
        entity.setQty(data.getQty());
        entity.setUnitqty(data.getQty());
        entity.setProtectdays(data.getProtectdays());
        entity.setUnitqty(data.getUnitqty());
        entity.setUnitinfos(data.getUnitinfos());
        entity.setPtypeid(data.getPtypeid());
        return entity;
    }

    /**
     * 合并重复物品
     *
     * @param goodsList
     */
    public static List<GoodsBaseInfo> mergeGoodsList(List<GoodsBaseInfo> goodsList) {
        // Folds each later item that has the same baseunitskuid into the first one seen, adding
        // its qty and unitqty and removing it from the list; the first item's other fields win.
        // Example: [A qty 2, B qty 1, A qty 3] becomes [A qty 5, B qty 1], in the same list object
        // that is returned.
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsBaseInfo top = goodsList.get(i);
            for (int j = i + 1; j < goodsList.size(); j++) {
                GoodsBaseInfo bottom = goodsList.get(j);
                // Items after index 0 need a non-null baseunitskuid, since equals is called on the
                // later item's id.
                if (bottom.getBaseunitskuid().equals(top.getBaseunitskuid())) {
                    double TopQty = top.getQty();
                    double BottomQty = bottom.getQty();
                    double TopUnitQty = top.getUnitqty();
                    double BottomUnitQty = bottom.getUnitqty();
                    top.setQty(TopQty + BottomQty);
                    // The summed unit quantity is cast to long, so any fractional part is dropped.
                    top.setUnitqty((long) (TopUnitQty + BottomUnitQty));
                    goodsList.remove(j);
                    // Stepping j back re-checks the element that shifted into slot j after the
                    // removal; without it the next item would be skipped.
                    j--;
                }
            }
        }
        return goodsList;
    }

    /**
     * 批次扁平化
     * 将 保质期不为0 且 存在批次的 物品 拆成每个批次一个 GoodsItem 的列表
     *
     * @param data
     * @return
     */
    public static List<GoodsBaseInfo> flatGoodsBatchList(List<GoodsBaseInfo> data) {
        //批次不存在，不启用
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()) {
            // With the setting off, the caller's list object itself comes back unchanged;
            // otherwise a new list is built.
            return data;
        }
        List<GoodsBaseInfo> returnList = new ArrayList<>();
        //循环拆
        for (GoodsBaseInfo info :
                data) {
            //判断启用批次
            if (info.getProtectdays() > 0 && info.getBatchList() != null && !info.getBatchList().isEmpty()) {
                // An item whose batch list is empty is kept as one row by the else branch.
                List<PTypeBatchEntity> batchs = info.getBatchList();
                // Each batch gives one clone of the item carrying that batch's number, dates,
                // quantity and input quantity. Example: an item with batches of qty 3 and qty 4
                // yields two rows with qty 3 and qty 4, in batch order, at the item's place in the
                // input.
                for (PTypeBatchEntity entity :
                        batchs) {
                    GoodsBaseInfo copyItem = null;
                    try {
                        // If cloning fails, the exception is only printed and copyItem stays null,
                        // so the next setter throws NullPointerException.
                        copyItem = (GoodsBaseInfo) info.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    copyItem.setHadPutQty(entity.getInputQty());
                    copyItem.setBatchno(entity.getBatchNo());
                    //保质期结束日期,制造日期,批号属性已经在GoodsItem里了,就设置到这
                    copyItem.setExpirationdate(entity.getExpirationDate());
                    copyItem.setProducedate(entity.getProduceDate());
                    copyItem.setQty(entity.getQty());
                    returnList.add(copyItem);
                }
            } else {
                //将protectdays 为 0 或者 无批次加入返回集合中
                returnList.add(info);
            }
        }
        // The result keeps input order; items with protect days of 0 or below, or with no batches,
        // appear as the same objects rather than clones.
        return returnList;
    }

    /**
     * 批次扁平化
     * 将 保质期不为0 且 存在批次的 物品 拆成每个批次一个 GoodsItem 的列表
     *
     * @param data
     * @param b    为 true 时跳过录入数量为 0 的批次
     * @return
     */
    public static List<GoodsBaseInfo> flatGoodsBatchList(List<GoodsBaseInfo> data, boolean b) {
        //批次不存在，不启用
        if (!Common.getSystemConfigData().isShelfbatchnoenabled()) {
            // Same early return as the one-argument version: the input list itself comes back when
            // the setting is off.
            return data;
        }
        List<GoodsBaseInfo> returnList = new ArrayList<>();
        //循环拆
        for (GoodsBaseInfo info :
                data) {
            //判断启用批次
            if (info.getProtectdays() > 0 && info.getBatchList() != null) {
                List<PTypeBatchEntity> batchs = info.getBatchList();
                for (PTypeBatchEntity entity : batchs) {

                    // When b is true, batches with an input quantity of exactly zero produce no
                    // row.
                    if (b && entity.getInputQty() == 0) {
                        continue;
                    }
                    GoodsBaseInfo copyItem = null;
                    try {
                        // A cloning failure leaves copyItem null, so the setters below throw.
                        copyItem = (GoodsBaseInfo) info.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    copyItem.setHadPutQty(entity.getInputQty());
                    copyItem.setBatchno(entity.getBatchNo());
                    //保质期结束日期,制造日期,批号属性已经在GoodsItem里了,就设置到这
                    copyItem.setExpirationdate(entity.getExpirationDate());
                    copyItem.setProducedate(entity.getProduceDate());
                    copyItem.setQty(entity.getQty());
                    returnList.add(copyItem);
                }
            } else {
                //将protectdays 为 0 或者 无批次加入返回集合中
                returnList.add(info);
            }
        }
        return returnList;
    }

    /**
     * 删除 数量为 0 的物品
     *
     * @param goodsList
     * @return
     */
    public static List<GoodsBaseInfo> clearNoQtyGoods(List<GoodsBaseInfo> goodsList) {
        // A null list returns null; otherwise items with qty of exactly 0 are removed in place and
        // the same list is returned.
        if (goodsList == null) {
            return null;
        }
        Iterator<GoodsBaseInfo> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            GoodsBaseInfo info = iterator.next();
            if (info.getQty() == 0) {
                iterator.remove();
            }
        }
        return goodsList;
    }

    /**
     * 按货位合并物品列表
     *
     * @param goodsList
     * @return
     */
    public static List<ShelfRoad> mergeGoodsListByShelf(List<GoodsBaseInfo> goodsList) {
        // Groups items by shelf id in first-seen order. Example: [A on s1, B on s2, C on s1] gives
        // [s1: A, C] and [s2: B], and the input list is left as [A, B] because grouped items are
        // removed from it.
        List<ShelfRoad> returnData = new ArrayList<>();
        for (int i = 0; i < goodsList.size(); i++) {
            ShelfRoad top = new ShelfRoad();
            top.setGoodsList(new ArrayList<GoodsBaseInfo>());
            GoodsBaseInfo topInfo = goodsList.get(i);
            String shelfId = topInfo.getShelfid();
            top.setShelfCode(topInfo.getShelffullname());
            top.setShelfid(topInfo.getShelfid());
            top.getGoodsList().add(topInfo);

            returnData.add(top);
            for (int j = i + 1; j < goodsList.size(); j++) {
                GoodsBaseInfo info = goodsList.get(j);
                // Later items need a non-null shelf id, since equals is called on theirs.
                if (info.getShelfid().equals(shelfId)) {
                    top.getGoodsList().add(info);
                    goodsList.remove(j);
                    // j is stepped back so the item that moved into slot j is still checked.
                    j--;
                }
            }
        }

        return returnData;
    }

    /**
     * 通过物品及批次获取PTypeBatchPageEntity
     *
     * @return
     */
    public static PTypeBatchPageEntity getPTypeBatchPageEntity(BaseSkuDetailEntity data, GoodsStorage storage, BatchPageTypeEnum typeEnum) {
        // Display and unit fields come from the item, while the shelf id and batch list come from
        // the storage record; both arguments must be non-null.
        PTypeBatchPageEntity page = new PTypeBatchPageEntity();
        page.setUnitinfos(data.getUnitinfos());
        page.setBaseunitname(data.getBaseunitname());
        page.setPicUrl(data.getImageurl());
        page.setTitle(data.getPtypefullname());
        page.setSkuID(data.getSkuid());
        page.setShelfID(storage.getShelfid());
        page.setTypeEnum(typeEnum);
        page.setBatchList(storage.getBatchinfos());
        return page;
    }

    /**
     * 多字段排序
     *
     * @param data
     * @param isAsc 是否升序
     * @param names 字段名
     */
    public static <E> void sort(List<E> data, final boolean isAsc, final String... names) {
        // Sorts in place with Collections.sort, which is stable, so rows that are equal on every
        // named field keep their order. Fields are tried in the given order, and the first
        // non-zero comparison decides.
        Collections.sort(data, new Comparator<E>() {

            @Override
            public int compare(E o1, E o2) {
                int result = 0;
                try {
                    for (int i = 0; i < names.length; i++) {
                        result = compareObject(names[i], isAsc, o1, o2);

                        if (result != 0)
                            return result;
                    }

                } catch (Exception e) {
                    // Any failure, such as a missing field or a null value, is printed and the
                    // pair compares as 0, because result is still 0 when the failing field is
                    // reached.
                    e.printStackTrace();
                }

                return result;
            }

        });
    }

    /**
     * Compares two field values by their string forms. Numbers are zero-padded to a common width
     * so that, for non-negative integers, text order matches numeric order: 9 and 12 become "09"
     * and "12". Dates are compared through padded epoch milliseconds, and any other type uses
     * plain toString order.
     */
    private static <E> int compareObject(String name, boolean isAsc, E o1, E o2) throws Exception {
        Object value1 = null;
        Object value2 = null;
        value1 = forceGetFieldValue(o1, name);
        value2 = forceGetFieldValue(o2, name);
        // A null field value throws NullPointerException here, which the sort comparator catches.
        String str1 = value1.toString();
        String str2 = value2.toString();
        if (value1 instanceof Number && value2 instanceof Number) {
            int maxlen = Math.max(str1.length(), str2.length());
            str1 = addZero2Str((Number) value1, maxlen);
            str2 = addZero2Str((Number) value2, maxlen);
        } else if (value1 instanceof Date && value2 instanceof Date) {
            long time1 = ((java.util.Date) value1).getTime();
            long time2 = ((java.util.Date) value2).getTime();
            int maxlen = Long.toString(Math.max(time1, time2)).length();
            str1 = addZero2Str(time1, maxlen);
            str2 = addZero2Str(time2, maxlen);
        }
        int result = 0;
        // Descending order swaps the operands instead of negating the result.
        if (isAsc)
            result = str1.compareTo(str2);
        else
            result = str2.compareTo(str1);
        return result;
    }

    /**
     * 数字宽度不足补0
     *
     * @param data 数字
     * @param len  字符宽度
     * @return 格式化后的字符
     */
    public static String addZero2Str(Number data, int len) {
        // Turns off grouping separators and sets both the minimum and maximum integer digits to
        // len, so 7 with len 3 becomes "007"; the format follows the default locale.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        nf.setMaximumIntegerDigits(len);
        nf.setMinimumIntegerDigits(len);
        return nf.format(data);
    }

    /**
     * getDeclaredField looks only at the object's own class, so an inherited field throws
     * NoSuchFieldException.
     */
    public static Object forceGetFieldValue(Object object, String propertyName) throws Exception {
        Field field = object.getClass().getDeclaredField(propertyName);
        boolean accessible = field.isAccessible();
        Object result = null;
        if (!accessible) {
            // Access is opened just for the read, and the earlier flag is restored afterwards.
            field.setAccessible(true);
            result = field.get(object);
            field.setAccessible(accessible);
            return result;
        }
        result = field.get(object);
        return result;
    }
}
