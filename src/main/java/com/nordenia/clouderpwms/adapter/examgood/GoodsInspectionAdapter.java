/*
 * Binds goods lines of an inspection screen to cards in a RecyclerView through the HFAdapter
 * hooks, one GoodsListEntity per row. Each bind fills the name, property values, barcode and user
 * code, then shows or hides the serial-number, property and gift parts according to the goods
 * flags and the configuration from Common.getSystemConfigData. The inspected count is colored by
 * comparing it with the ordered quantity, and the quantity line appends a unit rate string from
 * UnitRateHelper. Data comes from the constructor or setData, and only setData refreshes the list.
 */
package com.nordenia.clouderpwms.adapter.examgood;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.GoodsListEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class GoodsInspectionAdapter extends HFAdapter {

    private Context context;
    private List<GoodsListEntity> goodsList;

    public GoodsInspectionAdapter(Context context, List<GoodsListEntity> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * Replaces the whole list and redraws every row; passing null gives an empty list because
     * getItemCountHF counts null as zero.
     */
    public void setData(List<GoodsListEntity> data) {
        this.goodsList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_inspection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsListEntity goods = goodsList.get(position);
        viewHolder.tv_goods_name.setText(goods.PTypeName);
        viewHolder.tv_goods_color.setText(goods.Prop1Name);
        viewHolder.tv_goods_size.setText(goods.Prop2Name);
        viewHolder.tv_goods_code.setText(goods.BarCode);
        viewHolder.tv_goods_bianhao.setText(goods.getUserCode());

        // Only the first row gets the stroke variant of the rounded background; all later rows get
        // the plain one.
        if (position == 0) {
            viewHolder.rlContent.setBackgroundResource(R.drawable.background_round_corner_stroke);
        } else {
            viewHolder.rlContent.setBackgroundResource(R.drawable.background_round_corner);
        }
        // Padding is set again after the background change because assigning a drawable background
        // can replace the view's padding with the drawable's own.
        viewHolder.rlContent.setPadding(15,15,15,15);

        // A getsNEnabled value of 0 hides both serial views; any other value shows them with the
        // size of getSnNoList, or 0 when that list is null, so three scanned serials show 3.
        if (goods.getsNEnabled() == 0) {
            viewHolder.tv_serial_count.setVisibility(View.GONE);
            viewHolder.tv_serial.setVisibility(View.GONE);
        } else {
            viewHolder.tv_serial_count.setVisibility(View.VISIBLE);
            viewHolder.tv_serial.setVisibility(View.VISIBLE);
            if (goods.getSnNoList() != null) {
                viewHolder.tv_serial_count.setText(goods.getSnNoList().size() + "");
            } else {
                viewHolder.tv_serial_count.setText("0");
            }
        }

        // With no first property name in the configuration, both the label and the value are
        // hidden; otherwise the label reads that name followed by a colon. The second property
        // follows the same rule.
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname1())) {
            viewHolder.tvProp1.setVisibility(View.GONE);
            viewHolder.tv_goods_color.setVisibility(View.GONE);
        } else {
            String prop1 = Common.getSystemConfigData().getPropname1() + ":";
            viewHolder.tvProp1.setText(prop1);
        }
        if (StringUtils.isNullOrEmpty(Common.getSystemConfigData().getPropname2())) {
            viewHolder.tvProp2.setVisibility(View.GONE);
            viewHolder.tv_goods_size.setVisibility(View.GONE);
        } else {
            String prop2 = Common.getSystemConfigData().getPropname2() + ":";
            viewHolder.tvProp2.setText(prop2);
        }

        // Equality with the ordered quantity is checked first, so a count of 0 against a quantity
        // of 0 shows green, not gray; with quantity 5, a count of 5 is green, 0 is gray and 3 is
        // orange.
        if (goods.getExamineGoodsNum() == goods.getQTY()) {
            viewHolder.tv_goods_count.setTextColor(context.getResources().getColor(R.color.green_color));
        } else if (goods.getExamineGoodsNum() == 0) {
            viewHolder.tv_goods_count.setTextColor(context.getResources().getColor(R.color.gray_normal));
        } else {
            viewHolder.tv_goods_count.setTextColor(context.getResources().getColor(R.color.orange_color));
        }
        if (goods.getIsGift()) {
            viewHolder.tvGift.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvGift.setVisibility(View.GONE);
        }
        viewHolder.tv_goods_count.setText(String.valueOf(goods.getExamineGoodsNum()));
        // Joins a fixed prefix, the quantity passed through Common.ZeroToString, the unit name or
        // a fixed default unit when that name is empty, and the bracketed rate getFullUnitRate
        // builds from the quantity and the goods' unit infos.
        viewHolder.tv_goods_qty.setText("共" + Common.ZeroToString(goods.getQTY() + "") + (goods.getUnitName().equals("") ? "件" : goods.getUnitName())
                + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,goods.getQTY(), goods.getUnitinfos()));

        viewHolder.tv_unit.setText(goods.getUnitName().equals("") ? "件" : goods.getUnitName());
    }

    @Override
    public int getItemCountHF() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up the row's views once at creation; several IDs differ from the field names, such as
     * tv_unit reading R.id.tv_total.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvProp1;
        TextView tvProp2;
        TextView tv_goods_code;
        TextView tv_goods_name;
        TextView tv_goods_color;
        TextView tv_goods_count;
        TextView tv_goods_size;
        TextView tv_serial_count;
        TextView tv_serial;
        TextView tv_goods_qty;
        TextView tv_goods_bianhao;
        RelativeLayout rlContent;
        TextView tv_unit;
        TextView tvGift;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProp1 = itemView.findViewById(R.id.tv_color);
            tvProp2 = itemView.findViewById(R.id.tv_size);
            tv_goods_code = itemView.findViewById(R.id.tv_goods_code);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_goods_color = itemView.findViewById(R.id.tv_goods_color);
            tv_goods_count = itemView.findViewById(R.id.tv_goods_count);
            tv_goods_size = itemView.findViewById(R.id.tv_goods_size);
            tv_serial_count = itemView.findViewById(R.id.tv_serial_number);
            tv_serial = itemView.findViewById(R.id.tv_serial);
            tv_goods_qty = itemView.findViewById(R.id.tv_goods_qty);
            tv_goods_bianhao = itemView.findViewById(R.id.tv_goods_bianhao);
            rlContent = itemView.findViewById(R.id.rl_content);
            tv_unit = itemView.findViewById(R.id.tv_total);
            tvGift = itemView.findViewById(R.id.tv_gift);
        }
    }
}
