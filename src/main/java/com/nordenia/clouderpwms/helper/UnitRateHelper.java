/*
 * Formats a quantity across a product's units by dividing greedily from the largest unit rate down
 * to the smallest. getFullUnitRate returns only that breakdown, optionally in brackets;
 * getDefaultFullUnitRate returns the total in the smallest unit and appends the breakdown in
 * parentheses when it differs. Both sort the caller's list in place, largest rate first.
 */
package com.nordenia.clouderpwms.helper;

import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 辅助单位格式化
 */

public class UnitRateHelper {
    /**
     * 获取完整单位换算
     * @param formatType
     * @param qty 有正负
     * @param unitrateEntities 必须是换算关系整数倍的集合
     * @return
     */
    public static String getFullUnitRate(FullUnitFormatTypeEnum formatType, double qty, List<UnitRateEntity> unitrateEntities) {
        String result = "";
        // Zero quantity, a null list or an empty list returns an empty string.
        if (qty != 0 && unitrateEntities != null && unitrateEntities.size() >= 1) {

            // After sorting, the last element has the smallest rate and receives whatever remains.
            Collections.sort(unitrateEntities, new Comparator<UnitRateEntity>() {
                @Override
                public int compare(UnitRateEntity o1, UnitRateEntity o2) {
                    if (o1.getUnitrate() >= o2.getUnitrate()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            StringBuilder sb = new StringBuilder();
            // The sign is written once up front and the loop then works on the magnitude.
            if (qty < 0) {
                qty = Math.abs(qty);
                sb.append("-");
            }
            for (int i = 0; i < unitrateEntities.size(); i++) {
                UnitRateEntity u = unitrateEntities.get(i);

                // The smallest unit takes the remainder as a rounded whole number and ends the
                // loop.
                if (u.getUnitrate() == unitrateEntities.get(unitrateEntities.size() - 1).getUnitrate()) {
                    sb.append(String.format("%.0f", qty) + u.getUnitname());
                    break;
                }

                // Example with rates 12 for unit A and 1 for unit B, qty 30: floor(30/12) is 2,
                // giving "2A", qty becomes 30 % 12 = 6, then B is the smallest unit and adds "6B",
                // so "2A6B".
                double rate = Math.floor(qty / u.getUnitrate());
                qty = qty % u.getUnitrate();

                if (rate!= 0)sb.append(String.format("%.0f", rate) + u.getUnitname());

                // An exact fit stops early, so smaller units with nothing left are not printed.
                if (qty == 0) break;
            }

            if (formatType == FullUnitFormatTypeEnum.Brackets) {
                result = String.format("(%s)", sb.toString());
            } else {
                result = sb.toString();
            }
        }

        return result;
    }

    /**
     * 获取默认库存显示格式为箱数整件数__+小单位
     * @param qty
     * @param unitrateEntities
     * @return
     */
    public static String getDefaultFullUnitRate(double qty, List<UnitRateEntity> unitrateEntities) {
        String result = "";

        // Without units the double is concatenated as is, so 5 becomes "5.0"; with one unit it is
        // rounded and that unit's name appended, with no breakdown.
        if (unitrateEntities == null || unitrateEntities.size() == 0) {
            result += qty;
            return result;
        } else if (unitrateEntities.size() == 1) {
            return  String.format("%.0f", qty) + unitrateEntities.get(0).getUnitname();
        }

        Collections.sort(unitrateEntities, new Comparator<UnitRateEntity>() {
            @Override
            public int compare(UnitRateEntity o1, UnitRateEntity o2) {
                if (o1.getUnitrate() >= o2.getUnitrate()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        StringBuilder sb = new StringBuilder();

        // Zero is returned as 0 in the smallest unit, before any sign handling.
        if (qty == 0) {
            return "0" + unitrateEntities.get(unitrateEntities.size() - 1).getUnitname();
        }

        String l = String.format("%.0f", qty) + unitrateEntities.get(unitrateEntities.size() - 1).getUnitname();

        if (qty < 0) {
            qty = Math.abs(qty);
            sb.append("-");
        }

        for (int i = 0; i < unitrateEntities.size(); i++) {
            UnitRateEntity u = unitrateEntities.get(i);

            if (u.getUnitrate() == unitrateEntities.get(unitrateEntities.size() - 1).getUnitrate()) {
                sb.append(String.format("%.0f", qty) + u.getUnitname());
                break;
            }

            double rate = Math.floor(qty / u.getUnitrate());
            qty = qty % u.getUnitrate();

            if (rate!= 0)sb.append(String.format("%.0f", rate) + u.getUnitname());
            if (qty == 0) break;
        }

        // Same example: l is "30B" and the breakdown "2A6B", giving "30B(2A6B)"; qty 6 gives "6B"
        // both ways, so no parentheses are added.
        if (l.equals(sb.toString())) {
            result = l;
        } else  {
            result = String.format("%s(%s)", l, sb.toString());
        }

        return result;
    }

}
