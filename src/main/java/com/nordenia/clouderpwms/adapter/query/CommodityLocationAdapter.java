/*
 * Drives an expandable list whose groups are the strings in groupTitle and whose children are the
 * GoodsBaseInfo lists found in childMap under each title. A group row shows its title and the
 * summed quantity of its children. A child row shows a numbered product name, the barcode and the
 * quantity with its base unit. Every lookup goes through childMap.get(groupTitle.get(i)), so each
 * title needs a list in the map. goodsSplit is a scratch list shared by all child rows.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommodityLocationAdapter extends BaseExpandableListAdapter {

    private List<String> groupTitle;
    private Map<String, List<GoodsBaseInfo>> childMap;
    private Context context;
    /**
     * Reused for each child row's name parts; it is cleared before each child is bound.
     */
    private List<String> goodsSplit = new ArrayList<String>();

    /**
     * Both collections are kept by reference, so changes made by the caller show after the list is
     * notified.
     */
    public CommodityLocationAdapter(Context context, List<String> groupTitle, Map<String, List<GoodsBaseInfo>> childMap) {
        this.context = context;
        this.groupTitle = groupTitle;
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupTitle.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Requires a list in childMap for every title; a missing key makes get return null and the
        // size call fail.
        return childMap.get(groupTitle.get(i)).size();
    }

    @Override
    public Object getGroup(int i) {
        return groupTitle.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childMap.get(groupTitle.get(i)).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        GroupHoler groupHoler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity, null);
            groupHoler = new GroupHoler();
            groupHoler.mCode = (TextView) convertView.findViewById(R.id.txt_clq_shelves_code);
            groupHoler.mNum = (TextView) convertView.findViewById(R.id.txt_clq_shelves_goods_num);
            convertView.setTag(groupHoler);
        } else {
            groupHoler = (GroupHoler) convertView.getTag();
        }

        // Each quantity is added with its fractional part kept. For example, 1.5 + 1.5 adds up
        // to 3.
        double num = 0;
        // The group's child list is looked up again on every pass, through the title at index i.
        for (int j = 0; j < childMap.get(groupTitle.get(i)).size(); j++) {
            num += childMap.get(groupTitle.get(i)).get(j).getQty();
        }

        // The sum is passed as its double text form, for example "3.0", to ConvertIntegerString.
        // The result sits inside a font tag so Html.fromHtml colors only the number.
        String s = "共<font color=#f96340>" + Common.ConvertIntegerString("" + num) + "</font>件";
        groupHoler.mCode.setText(groupTitle.get(i));
        groupHoler.mNum.setText(Html.fromHtml(s));
        return convertView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_location_goods_list_item, null);
            holder = new ChildHolder();
            holder.txtGoodsTitle = (TextView) convertView.findViewById(R.id.txt_glgli_goods_title);
            // The title color is set only at inflation, since it is the same for every child row.
            holder.txtGoodsTitle.setTextColor(context.getResources().getColor(R.color.font_black_color));
            holder.txtGoodsCode = (TextView) convertView.findViewById(R.id.txt_glgli_goods_code);
            holder.txtGoodsNum = (TextView) convertView.findViewById(R.id.txt_glgli_goods_num);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        //产品名称
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }
        // Only non-empty parts are kept, in the order full name, property 1, property 2, short
        // name.
        if (!TextUtils.isEmpty(childMap.get(groupTitle.get(i)).get(i1).getPtypefullname()))
            goodsSplit.add(childMap.get(groupTitle.get(i)).get(i1).getPtypefullname());
        if (!TextUtils.isEmpty(childMap.get(groupTitle.get(i)).get(i1).getPropname1()))
            goodsSplit.add(childMap.get(groupTitle.get(i)).get(i1).getPropname1());
        if (!TextUtils.isEmpty(childMap.get(groupTitle.get(i)).get(i1).getPropname2()))
            goodsSplit.add(childMap.get(groupTitle.get(i)).get(i1).getPropname2());
        if (!TextUtils.isEmpty(childMap.get(groupTitle.get(i)).get(i1).getPtypename()))
            goodsSplit.add(childMap.get(groupTitle.get(i)).get(i1).getPtypename());

        // Children are numbered from 1 within their group: the child at index 0 is shown as "1、"
        // before its name.
        String mGoodInfo = String.valueOf(i1 + 1) + "、<font color=#383c48>" + Common.getSplitGoodString(goodsSplit) + "</font>";
        holder.txtGoodsTitle.setText(Html.fromHtml(mGoodInfo));
        holder.txtGoodsCode.setText(childMap.get(groupTitle.get(i)).get(i1).getBarcode());
        // Same quantity conversion as the group row, followed by the child's base unit name.
        mGoodInfo = "共<font color=#f96340>" + Common.ConvertIntegerString("" + childMap.get(groupTitle.get(i)).get(i1).getQty()) + "</font>" + childMap.get(groupTitle.get(i)).get(i1).getBaseunitname();
        holder.txtGoodsNum.setText(Html.fromHtml(mGoodInfo));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }


    class GroupHoler {
        TextView mCode, mNum;
    }

    class ChildHolder {
        TextView txtGoodsTitle, txtGoodsCode, txtGoodsNum;
    }
}
