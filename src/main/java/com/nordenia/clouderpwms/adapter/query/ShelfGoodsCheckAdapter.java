/*
 * Feeds an expandable list of shelf locations for a stock count: each group row is a shelf, and
 * its goods are the child rows. Group rows show the shelf code numbered from 1 and the sum of the
 * goods' current quantities. Child rows show the name parts, barcode, and the original, current,
 * difference and reserved quantities, coloured by whether the item has been counted. Both row
 * kinds have a checkbox whose state is kept on the entities in the shared data list, not on the
 * views. The group and child listeners update that list, keep the shelf and its goods consistent,
 * then call notifyDataSetChanged so every visible row is rebound from the entities.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.ApplicationBaseExpandableListAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 货物盘点的商品列表适配器
 */
public class ShelfGoodsCheckAdapter extends ApplicationBaseExpandableListAdapter {

    /**
     * Scratch list reused by every getChildView call to collect one item's non-empty name parts;
     * it is cleared at the start of each child bind, so it only ever holds the row being bound.
     */
    private List<String> goodsSplit = new ArrayList<>();


    /**
     * The shelf list is handed to the base adapter and read back through its data field; setData
     * later replaces it.
     */
    public ShelfGoodsCheckAdapter(Context context, List<ShelvesItemEntity> data) {
        super(context, data);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LocationViewHolder holder = null;
        Log.i("cm", "父类索引值:" + String.valueOf(groupPosition));
        // A null convertView means a fresh inflate; the holder is stored in the tag so a recycled
        // row skips the findViewById lookups.
        if (convertView == null) {
            holder = new LocationViewHolder();
            convertView = inflater.inflate(R.layout.common_shelves_item, null);
            holder.tvLocationCode = (TextView) convertView
                    .findViewById(R.id.txt_csi_shelves_code);
            holder.tvLocationNum = (TextView) convertView
                    .findViewById(R.id.txt_csi_goods_num);
            holder.chkSelect = (CheckBox) convertView
                    .findViewById(R.id.chk_csi_select);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        holder.tvLocationCode.setTag(groupPosition);

        // Positions are shown 1-based: group 0 with code A01 renders as "1、A01", with the code in
        // the accent colour.
        String strShelvesCode = String.valueOf(groupPosition + 1) + "、<font color=#f96340>" + data.get(groupPosition).getShelvesCode() + "</font>";
        holder.tvLocationCode.setText(Html.fromHtml(strShelvesCode));
        // The total adds each item's getNum2, the same value the child rows show after 现; a null
        // or empty goods list leaves it at 0, giving "共0件".
        int total = 0;
        List<GoodsItemEntity> goodsList = data.get(groupPosition).getGoodsList();
        if (goodsList != null && goodsList.size() > 0) {
            for (GoodsItemEntity goodsItemEntity : goodsList) {
                total += goodsItemEntity.getNum2();
            }
        }
        String strGoodsNum = "共<font color='#f96340'>" + String.valueOf(total) + "</font>件";
        holder.tvLocationNum.setText(Html.fromHtml(strGoodsNum));

        // The listener is detached before setChecked and attached after it. On a recycled view, setChecked can fire
        // the callback, and with the old listener still attached it would write this state into
        // the group the view showed before.
        holder.chkSelect.setOnCheckedChangeListener(null);
        // A hidden box is forced unchecked so a recycled view never keeps a tick that belongs to
        // another shelf.
        if (data.get(groupPosition).getIsShowSelectBox()) { //根据父对象的多选框是否显示，进行显示
            holder.chkSelect.setVisibility(View.VISIBLE);
            holder.chkSelect.setChecked(data.get(groupPosition).getSelected()); //重置多选框状态
        } else {
            // INVISIBLE keeps the box's space in the layout, so the code and count stay in place
            // whether or not the box is shown.
            holder.chkSelect.setVisibility(View.INVISIBLE);
            holder.chkSelect.setChecked(false);
        }
        // A new listener bound to this group index is attached only after the state is set, so the
        // setChecked calls above do not reach GroupCheckedChange.
        holder.chkSelect.setOnCheckedChangeListener(new GroupCheckedChange(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        Log.i("cm", "父类索引值:" + String.valueOf(groupPosition) + ";子类索引值：" + String.valueOf(childPosition));
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = inflater.inflate(R.layout.common_goods_item, null);
            holder.relativeLayoutItem = (RelativeLayout) convertView.findViewById(R.id.rl_list_item);
            holder.txtGoodsBianHao = (TextView) convertView.findViewById(R.id.txt_spbm);
            holder.txtGoodsTitle = (TextView) convertView
                    .findViewById(R.id.txt_cgi_title);
            holder.txtGoodsCode = (TextView) convertView
                    .findViewById(R.id.txt_cgi_content1);
            holder.txtGoodsOriNum = (TextView) convertView
                    .findViewById(R.id.txt_cgi_content2);
            holder.txtGoodsNowNum = (TextView) convertView
                    .findViewById(R.id.txt_cgi_content3);
            holder.txtGoodsReserveQty = (TextView) convertView
                    .findViewById(R.id.tv_goods_reserve);
            holder.txtGoodsDifNum = (TextView) convertView
                    .findViewById(R.id.txt_cgi_content4);
            holder.chkGoodsSelect = (CheckBox) convertView
                    .findViewById(R.id.chk_cgi_select);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // The item is looked up by both indices on every bind, so a recycled view always shows the
        // entity at its current position.
        GoodsItemEntity item = data.get(groupPosition).getGoodsList()
                .get(childPosition);
        if (goodsSplit.size() != 0) goodsSplit.clear();
        // Name parts are collected in a fixed order (full name, user code, property 1, property
        // 2), empty ones are skipped, and Common.getSplitGoodString joins them for the title.
        if (!TextUtils.isEmpty(item.getPtypefullname())) goodsSplit.add(item.getPtypefullname());
        if (!TextUtils.isEmpty(item.getUserCode())) goodsSplit.add(item.getUserCode());
        if (!TextUtils.isEmpty(item.getPropname1())) goodsSplit.add(item.getPropname1());
        if (!TextUtils.isEmpty(item.getPropname2())) goodsSplit.add(item.getPropname2());

        // Both branches set the background and all four text colours, so a recycled row never
        // keeps the counted styling of a previous item.
        if (item.isHasChecked()) {
            holder.relativeLayoutItem.setBackgroundColor(ContextCompat.getColor(context, R.color.green_color_light));
            holder.txtGoodsOriNum.setTextColor(ContextCompat.getColor(context, R.color.black_lower));
            holder.txtGoodsNowNum.setTextColor(ContextCompat.getColor(context, R.color.black_lower));
            holder.txtGoodsDifNum.setTextColor(ContextCompat.getColor(context, R.color.black_lower));
            holder.txtGoodsCode.setTextColor(ContextCompat.getColor(context, R.color.black_lower));
        } else {
            holder.relativeLayoutItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.txtGoodsOriNum.setTextColor(ContextCompat.getColor(context, R.color.font_grey_color));
            holder.txtGoodsNowNum.setTextColor(ContextCompat.getColor(context, R.color.font_grey_color));
            holder.txtGoodsDifNum.setTextColor(ContextCompat.getColor(context, R.color.font_grey_color));
            holder.txtGoodsCode.setTextColor(ContextCompat.getColor(context, R.color.font_grey_color));
        }
        holder.txtGoodsTitle.setText(Common.getSplitGoodString(goodsSplit)); //商品名称
        // A missing id shows as the bare label rather than the text "null".
        holder.txtGoodsBianHao.setText("商品编号:" + (TextUtils.isEmpty(item.getId()) ? "" : item.getId()));

        holder.txtGoodsCode.setText(item.getBarCode());
        // The original quantity is passed through Common.ZeroToString, then followed by the base
        // unit and UnitRateHelper's bracketed multi-unit breakdown, computed from the same num1
        // and the item's unit info.
        holder.txtGoodsOriNum.setText("原"
                + Common.ZeroToString(item.getNum1() + "") + item.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, item.getNum1(), item.getUnitinfos()));
        // BigDecimal.toPlainString writes the current quantity without exponent notation.
        holder.txtGoodsNowNum.setText("现"
                + Common.ZeroToString(new BigDecimal(item.getNum2()).toPlainString()) + item.getBaseunitname());


        // Only a positive difference gets an explicit plus sign: num3 = 3 becomes "+3" before
        // ZeroToString. Zero and negative values go through String.valueOf, so a negative value
        // carries its own minus sign.
        String csNum = "差<font color='#f96340'>" + Common.ZeroToString(item.getNum3() > 0 ? String.valueOf("+" + new BigDecimal(item.getNum3()).toPlainString())
                : String.valueOf(item.getNum3())) + "</font>" + item.getBaseunitname();
        holder.txtGoodsDifNum.setText(Html.fromHtml(csNum));

        // The sign of num3 only chooses between BigDecimal plain formatting and String.valueOf;
        // the value shown is always reserveqty, and no sign is added.
        String csNumReserve = "占用<font color='#f96340'>" + Common.ZeroToString(item.getNum3() > 0 ? String.valueOf(new BigDecimal(item.getReserveqty()).toPlainString())
                : String.valueOf(item.getReserveqty())) + "</font>" + item.getBaseunitname();
        holder.txtGoodsReserveQty.setText(Html.fromHtml(csNumReserve));

        // Same order as in the group row: the listener is detached during setChecked so it cannot
        // update the child the recycled view showed before.
        holder.chkGoodsSelect.setOnCheckedChangeListener(null);
        if (item.getIsShowSelectBox()) {  //根据子对象的多选框是否显示，进行显示
            holder.chkGoodsSelect.setVisibility(View.VISIBLE);
            holder.chkGoodsSelect.setChecked(item.getSelected());
        } else {
            holder.chkGoodsSelect.setVisibility(View.INVISIBLE);
            holder.chkGoodsSelect.setChecked(false);
        }
        // The listener captures both indices, so a tap updates the entity at this group and child
        // position.
        holder.chkGoodsSelect.setOnCheckedChangeListener(new ChildCheckedChange(groupPosition, childPosition));
        return convertView;
    }

    /**
     * Only swaps the list reference; no refresh is triggered here.
     */
    @Override
    public void setData(List<ShelvesItemEntity> list) {
        data = list;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    /**
     * Caches the child row's views so that recycled rows are only rebound, not looked up again.
     */
    private static class GoodsViewHolder {

        private TextView txtGoodsBianHao;
        private TextView txtGoodsTitle;
        private TextView txtGoodsCode;
        private TextView txtGoodsOriNum;
        private TextView txtGoodsNowNum;
        private TextView txtGoodsDifNum;
        private TextView txtGoodsReserveQty;
        private CheckBox chkGoodsSelect;
        private RelativeLayout relativeLayoutItem;
    }

    /**
     * Holds the group row's code and count labels and its checkbox.
     */
    public class LocationViewHolder {
        public TextView tvLocationCode;
        public TextView tvLocationNum;
        public CheckBox chkSelect;
    }

    /**
     * Ticking a shelf ticks all of its goods. Unticking the shelf clears them only if every one of
     * them was ticked.
     */
    class GroupCheckedChange implements CompoundButton.OnCheckedChangeListener {

        private int groupPosition;

        public GroupCheckedChange(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The state is written to the entity; the checkbox itself is redrawn from it by the
            // refresh below.
            data.get(groupPosition).setSelected(isChecked); //选中或取消选中货位
            List<GoodsItemEntity> lstGoods = data.get(groupPosition).getGoodsList();
            if (lstGoods != null && lstGoods.size() > 0) {
                if (isChecked) {
                    for (GoodsItemEntity goods : lstGoods) {
                        goods.setSelected(true);
                    }
                } else {
                    // Example: with 3 goods all ticked, unticking the shelf clears all 3; with 2
                    // of 3 ticked, unticking the shelf leaves those 2 ticked.
                    boolean isAllSelected = true;
                    for (GoodsItemEntity goods : lstGoods) {
                        if (!goods.getSelected()) {
                            isAllSelected = false;
                            break;
                        }
                    }
                    if (isAllSelected) {
                        for (GoodsItemEntity goods : lstGoods) {
                            goods.setSelected(false);  //货位的商品全部被选中时，取消货位则一并取消商品
                        }
                    }
                }
            }
            // The rebind redraws the child boxes from the new entity state; since each bind
            // detaches the listeners before setChecked, the redraw does not call back into these
            // handlers.
            notifyDataSetChanged();  //刷新适配器才显示最新的属性
        }
    }

    /**
     * Updates one item, then clears the shelf's flag if any of its goods is unticked. It only ever
     * sets the shelf to false, so re-ticking the last item leaves the shelf unticked until the
     * shelf box itself is tapped.
     */
    class ChildCheckedChange implements CompoundButton.OnCheckedChangeListener {

        private int groupPosition;
        private int childPostion;

        public ChildCheckedChange(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPostion = childPosition;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The item is fetched by its indices, so this throws if the shelf's goods list is
            // null.
            data.get(groupPosition).getGoodsList().get(childPostion).setSelected(isChecked); //选中或取消子对象
            List<GoodsItemEntity> lstGoods = data.get(groupPosition).getGoodsList();
            boolean isAllSelected = true;
            if (lstGoods != null && lstGoods.size() > 0) {
                for (GoodsItemEntity goods : lstGoods) {
                    if (!goods.getSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
            }
            if (!isAllSelected) {
                data.get(groupPosition).setSelected(false); //取消父对象
            }
            notifyDataSetChanged();  //刷新适配器才显示最新的属性
        }

    }


}
