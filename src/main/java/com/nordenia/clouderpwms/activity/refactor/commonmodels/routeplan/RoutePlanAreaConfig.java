/*
 * Supplies the shelf-area filters for route planning as lists of ShelfAreaTypeEnum values. The
 * put-away and return-shelf strategies both use the pick area and InStockZCQArea, given as strings
 * so they can be joined into RoutePlanModel's comma-separated shelfarea. The integer variant also
 * adds the stock and hot-product areas. Each call builds a new list, so callers can change it
 * freely.
 */
package com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan;

import com.nordenia.clouderpwms.entity.enums.ShelfAreaTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanAreaConfig {
    /**
     * 上架策略
     */
    public static List<String> getContinterPutInPlanArea() {
        List<String> ls = new ArrayList<>();
        ls.add(String.valueOf(ShelfAreaTypeEnum.PickArea.getValue()));
        ls.add(String.valueOf(ShelfAreaTypeEnum.InStockZCQArea.getValue()));
        return ls;
    }

    public static List<Integer> getContinterPutInPlanAreaInt() {
        List<Integer> ls=new ArrayList<>();
        ls.add(ShelfAreaTypeEnum.PickArea.getValue());
        ls.add(ShelfAreaTypeEnum.StockArea.getValue());
        ls.add(ShelfAreaTypeEnum.HotProArea.getValue());
        ls.add(ShelfAreaTypeEnum.InStockZCQArea.getValue());
        return ls;
    }
    /**
     * 回库上架策略
     */
    public static List<String> getReturnShelfPlanArea() {
        List<String> ls = new ArrayList<>();
        ls.add(String.valueOf(ShelfAreaTypeEnum.PickArea.getValue()));
        ls.add(String.valueOf(ShelfAreaTypeEnum.InStockZCQArea.getValue()));
        return ls;
    }
}
