/*
 * Shows pick details grouped by goods. Each PickDetailReturnEntity in data is one section: its
 * header describes the goods, its items are the entity's order entries, and it always has a footer
 * that is left unfilled. SectionedRecyclerViewAdapter uses the count methods to lay out sections,
 * then calls the create and bind methods for each kind of row; every bind reads data by section
 * index, and a null list gives no sections. Item cells are colour-coded by how far each order has
 * been picked. Taps on headers and on cells go to two separate optional listeners.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.adapter.base.SectionedRecyclerViewAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PickDetailNewAdapter extends SectionedRecyclerViewAdapter<BaseViewHolder, BaseViewHolder, BaseViewHolder> {


    private Context mContext;
    /**
     * Created once from the constructor's context and reused to inflate all three row layouts.
     */
    private LayoutInflater mInflater;
    private PickDetailNewAdapter.onItemHeaderClickListener onItemClickListener;
    private PickDetailNewAdapter.onItemCellClickListener onItemCellClickListener;
    private List<PickDetailReturnEntity> data;
    /**
     * Scratch list reused by every header bind to hold the name parts passed to
     * Common.getSplitGoodString; it is cleared first so parts from an earlier section never carry
     * over.
     */
    private List<String> goodsSplit = new ArrayList<>();

    public PickDetailNewAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; unlike PickCollectAdapter.setData it does not notify the adapter,
     * so the caller must trigger the refresh.
     */
    public void setData(List<PickDetailReturnEntity> data) {
        this.data = data;
    }


    @Override
    protected int getSectionCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getItemCountForSection(int section) {

        // One item cell per order entry of the section's goods; an empty list leaves the section
        // with only a header and a footer.
        return data.get(section).getOrderNumber().isEmpty() ? 0 : data.get(section).getOrderNumber().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer row, inflated from the footer layout and bound to nothing.
        return true;
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(mInflater.inflate(R.layout.item_mult_pick_detail, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.footer_home_page, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(mInflater.inflate(R.layout.view_pick_cell, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(BaseViewHolder currentViewHolder, final int section) {
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }
        String baseunitname;
        // The parts reach Common.getSplitGoodString in the order they are added here: name, full
        // name, code, then the two property names.
        goodsSplit.add(data.get(section).getPtypename());
        goodsSplit.add(data.get(section).getPtypefullname());
        goodsSplit.add(data.get(section).getPtypecode());
        goodsSplit.add(data.get(section).getPropname1());
        goodsSplit.add(data.get(section).getPropname2());
        // A null or empty base unit falls back to "件" (piece), the same rule the cell binding
        // uses.
        if (data.get(section).getBaseunitname() != null && !data.get(section).getBaseunitname().equals("")) {
            baseunitname = data.get(section).getBaseunitname();
        } else {
            baseunitname = "件";
        }
        currentViewHolder.setText(R.id.txt_pgdli_title, Common.getSplitGoodString(goodsSplit));
        // A null barcode shows as an empty grey value after the "条码" (barcode) label instead of
        // the text "null".
        currentViewHolder.setText(R.id.txt_goods_detail_code, Html.fromHtml("条码:" + "<font color=#8a8b8c>" + (data.get(section).getBarcode() != null ? String.valueOf(data.get(section).getBarcode()) : "") + "</font>"));
        // Total quantity, converted by Common.DoubleConvertInt, shown in orange after "共" (total)
        // and followed by the unit.
        currentViewHolder.setText(R.id.txt_goods_detail_pick, Html.fromHtml("共<font color=#f96340>" + Common.DoubleConvertInt(data.get(section).getQty()) + "</font>" + baseunitname));


        currentViewHolder.setText(R.id.tv_goods_pros, Html.fromHtml(getPropsStr(data.get(section))));
        Glide.with(mContext).load(data.get(section).getImageurl()).apply(MyApplication.getImageOptions()).into((ImageView) currentViewHolder.getView(R.id.iv_img));
        // A tap anywhere on the header row reports the section index, not an adapter position.
        currentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemHeaderClick(section);
            }
        });
    }

    /**
     * Fills one order cell with the order index suffix and a status block whose colour and text
     * follow how much of that order has been picked.
     */
    @Override
    protected void onBindItemViewHolder(BaseViewHolder currentviewHolder, final int section, final int position) {
        String baseunitname;
        if (data.get(section).getBaseunitname() != null && !data.get(section).getBaseunitname().equals("")) {
            baseunitname = data.get(section).getBaseunitname();
        } else {
            baseunitname = "件";
        }
        // Shows only the last three characters of the order index, so "DD20001" shows "001"; the
        // index must be at least three characters long or substring throws.
        currentviewHolder.setText(R.id.tv_pick_cell_num, (data.get(section).getOrderNumber().get(position)).getOrderIndex().substring((data.get(section).getOrderNumber().get(position)).getOrderIndex().length() - 3));
        // Fully picked, selected by exact equality of picked and ordered quantity: green block
        // with the full quantity in red.
        if ((data.get(section).getOrderNumber().get(position)).getPicked() == (data.get(section).getOrderNumber().get(position)).getQty()) {
            currentviewHolder.setText(R.id.tv_pick_cell_txt, Html.fromHtml("<font color=#FF0000><big>" + String.valueOf(Common.DoubleConvertInt((data.get(section).getOrderNumber().get(position)).getQty())) + baseunitname + "</big></font>"));
            currentviewHolder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_green);
            currentviewHolder.setText(R.id.tv_pick_cell_unittxt, UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, (data.get(section).getOrderNumber().get(position)).getQty(), data.get(section).getUnitinfos()));
        } else if ((data.get(section).getOrderNumber().get(position)).getPicked() > 0 && (data.get(section).getOrderNumber().get(position)).getPicked() < (data.get(section).getOrderNumber().get(position)).getQty()) {
            // Partly picked: orange block showing "还差" (still short) and the remainder; with qty
            // 10 and 4 picked it shows 6, and the unit-rate line uses the same remainder.
            currentviewHolder.setText(R.id.tv_pick_cell_txt, Html.fromHtml("还差<big>" + String.valueOf(Common.DoubleConvertInt((data.get(section).getOrderNumber().get(position)).getQty() - (data.get(section).getOrderNumber().get(position)).getPicked())) + "</big>" + baseunitname));
            currentviewHolder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_orange);
            currentviewHolder.setText(R.id.tv_pick_cell_unittxt, UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, (data.get(section).getOrderNumber().get(position)).getQty() - (data.get(section).getOrderNumber().get(position)).getPicked(), data.get(section).getUnitinfos()));
        } else {
            // Every other case, including nothing picked yet, gets a grey block with the full
            // quantity.
            currentviewHolder.setText(R.id.tv_pick_cell_txt, Html.fromHtml("<font color=#FF0000><big>" + String.valueOf(Common.DoubleConvertInt((data.get(section).getOrderNumber().get(position)).getQty())) + baseunitname + "</big></font>"));
            currentviewHolder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_grey);
            currentviewHolder.setText(R.id.tv_pick_cell_unittxt, UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, (data.get(section).getOrderNumber().get(position)).getQty(), data.get(section).getUnitinfos()));
        }
        // The listener sits on the status block, not the whole row, and reports both the section
        // and the index within it.
        currentviewHolder.getView(R.id.ll_cell_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemCellClickListener != null)
                    onItemCellClickListener.onCellClick(section, position);
            }
        });
    }

    /**
     * Footers carry no data, so the footer layout is shown as inflated.
     */
    @Override
    protected void onBindSectionFooterViewHolder(BaseViewHolder holder, int section) {

    }




    public interface onItemHeaderClickListener {
        void onItemHeaderClick(int section);
    }

    public void setOnItemHeaderClickListener(onItemHeaderClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemCellClickListener {
        void onCellClick(int section, int position);
    }

    public void setOnCellClickListener(onItemCellClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }

    /**
     * Joins labelled pairs into one line in a fixed order: code, spec, unit, batch, production
     * date, expiry date. A pair with an empty value drops out, but the unit always appears because
     * it falls back to "件"; code "A01" with no other values gives "编号:A01 单位:件 ".
     */
    private String getPropsStr(PickDetailReturnEntity data) {
        String propertyStr = String.format("%s%s%s%s%s%s",
                getValueWithKey("编号", data.getPtypecode()),
                getValueWithKey("规格", data.getStandard()),
                getValueWithKey("单位", StringUtils.isNullOrEmpty(data.getBaseunitname()) ? "件" : data.getBaseunitname()),
                getValueWithKey("批次", data.getBatchno()),
                getValueWithKey("生产日期", TimeUtils.getSimpleDateString(data.getProducedate())),
                getValueWithKey("到期日期", TimeUtils.getSimpleDateString(data.getExpirationdate())));

        return propertyStr;
    }

    /**
     * Returns "key:value " with a trailing space as the separator, or an empty string for a null
     * or empty value so that the pair vanishes from the joined text.
     */
    private String getValueWithKey(String key, String value) {
        if (StringUtils.isNullOrEmpty(value))
            return "";
        return key + ":" + value + " ";
    }
}
