/*
 * Renders a sectioned pick list for a mass-picking task. Each PickDetailReturnEntity becomes one
 * section: a header that describes the goods, one cell per order-number entry, and an empty
 * footer. The host passes the list through setData and registers listeners. Header taps report the
 * section index, and cell taps report the section and position. Both bind methods work out a
 * display unit that falls back to 件 when the base unit name is null or empty. Cell backgrounds
 * show progress: green when picked equals qty, orange when partly picked, and grey otherwise.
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

public class TaskMassPickedAdapter extends SectionedRecyclerViewAdapter<BaseViewHolder, BaseViewHolder, BaseViewHolder> {
    private onItemHeaderClickListener onItemClickListener;
    private onItemCellClickListener onItemCellClickListener;
    private Context mContext;
    /**
     * Null until setData is called. getSectionCount returns zero in that case, while the other
     * methods index into it directly.
     */
    private List<PickDetailReturnEntity> data;
    private LayoutInflater mInflater;
    /**
     * Reusable buffer for the header title fields. It is cleared and refilled on each header bind,
     * so it only holds the fields of the section bound last.
     */
    private List<String> goodsSplit = new ArrayList<>();

    public TaskMassPickedAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list reference as given and triggers no refresh, so the caller must notify the
     * adapter after changing the data.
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
        // Each order-number entry of a section is one cell. getOrderNumber() must be non-null, and
        // an empty list gives a header and footer with no cells between them.
        return data.get(section).getOrderNumber().isEmpty() ? 0 : data.get(section).getOrderNumber().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer, which is inflated from footer_home_page and never bound.
        return true;
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_mult_pick_detail, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.view_pick_cell, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.footer_home_page, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(BaseViewHolder holder, final int section) {

        // The buffer is shared across binds, so fields left from the previous section must be
        // removed before the five new ones are added in name, full name, code, prop1, prop2 order.
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }

        goodsSplit.add(data.get(section).getPtypename());
        goodsSplit.add(data.get(section).getPtypefullname());
        goodsSplit.add(data.get(section).getPtypecode());
        goodsSplit.add(data.get(section).getPropname1());
        goodsSplit.add(data.get(section).getPropname2());

        // The same 件 fallback is repeated in the cell bind and in getPropsStr, so the header
        // total, the cells and the property line all show one unit name.
        String unitName = data.get(section).getBaseunitname() != null && !data.get(section).getBaseunitname().
                equals("") ? data.get(section).getBaseunitname() : "件";

        // 设置货品标题
        holder.setText(R.id.txt_pgdli_title, Common.getSplitGoodString(goodsSplit));
        // 显示条码
        holder.setText(R.id.txt_goods_detail_code,
                Html.fromHtml("条码:" + "<font color=#8a8b8c>" + (data.get(section).getBarcode() != null ?
                        data.get(section).getBarcode() : "") + "</font>"));
        // 设置合计
        holder.setText(R.id.txt_goods_detail_pick,
                Html.fromHtml("共<font color=#f96340>"
                        + Common.DoubleConvertInt(data.get(section).getQty()) +
                        "</font>" + unitName));
        // 设置规格
        holder.setText(R.id.tv_goods_pros, Html.fromHtml(getPropsStr(data.get(section))));
        // 加载图片
        Glide.with(mContext)
                .load(data.get(section).getImageurl())
                .apply(MyApplication.getImageOptions())
                .into((ImageView) holder.getView(R.id.iv_img));

        // The shelf view is made visible, but this adapter sets no text on it.
        holder.setVisibility(R.id.txt_goods_detail_shelf, View.VISIBLE);

        // The listener is replaced on every bind, so a recycled header view reports the section it
        // shows now. With no listener registered, the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemHeaderClick(section);
                }
            }
        });

    }

    /**
     * Shows the last three characters of the entry's order index, so index A00123 shows 123; the
     * index needs at least three characters. It then chooses one of three states from picked
     * against qty. Trace: qty 10 and picked 4 takes the partial branch and shows 还差 6 with the
     * unit rate of 6. Picked 10 takes the complete branch, and picked 0 falls through to grey.
     */
    @Override
    protected void onBindItemViewHolder(final BaseViewHolder holder, final int section, final int position) {

        String unitName = data.get(section).getBaseunitname() != null && !data.get(section).getBaseunitname().
                equals("") ? data.get(section).getBaseunitname() : "件";

        // 显示序号后三位
        holder.setText(R.id.tv_pick_cell_num, data.get(section).getOrderNumber().get(position).getOrderIndex().
                substring(data.get(section).getOrderNumber().get(position).getOrderIndex().length() - 3));


        // 完成
        if (data.get(section).getOrderNumber().get(position).getPicked() == data.get(section).getOrderNumber().get(position).getQty()) {
            // 显示数量
            holder.setText(R.id.tv_pick_cell_txt,
                    Html.fromHtml("<font color=#FF0000><big>" +
                            Common.DoubleConvertInt(data.get(section).getOrderNumber().get(position).getQty()) + unitName + "</big></font>"));
            // The complete and untouched states show the same red full quantity, so only this
            // background tells them apart.
            holder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_green);
            // 显示单位换算
            holder.setText(R.id.tv_pick_cell_unittxt,
                    UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                            data.get(section).getOrderNumber().get(position).getQty(), data.get(section).getUnitinfos()));
        } else if (data.get(section).getOrderNumber().get(position).getPicked() > 0 &&
                data.get(section).getOrderNumber().get(position).getPicked() <
                        data.get(section).getOrderNumber().get(position).getQty()) {
            // 显示未完成数量
            holder.setText(R.id.tv_pick_cell_txt,
                    Html.fromHtml("还差<big>" + Common.DoubleConvertInt(data.get(section).getOrderNumber().get(position).getQty() -
                            data.get(section).getOrderNumber().get(position).getPicked()) + "</big>" + unitName));
            // Partly picked: both the text and the unit conversion use the remainder, qty minus
            // picked, rather than the total.
            holder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_orange);
            // 显示单位换算
            holder.setText(R.id.tv_pick_cell_unittxt,
                    UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                            data.get(section).getOrderNumber().get(position).getQty() -
                                    data.get(section).getOrderNumber().get(position).getPicked(), data.get(section).getUnitinfos()));
        } else {
            // 显示未完成数量
            holder.setText(R.id.tv_pick_cell_txt,
                    Html.fromHtml("<font color=#FF0000><big>" +
                            Common.DoubleConvertInt(data.get(section).getOrderNumber().get(position).getQty()) + unitName + "</big></font>"));
            // Reached when picked is zero or below, or greater than qty.
            holder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_grey);
            // 显示单位换算
            holder.setText(R.id.tv_pick_cell_unittxt,
                    UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                            data.get(section).getOrderNumber().get(position).getQty(), data.get(section).getUnitinfos()));
        }

        // Taps are taken on the ll_cell_layout child rather than the whole item view. The listener
        // keeps the section and position from this bind.
        holder.getView(R.id.ll_cell_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCellClickListener != null)
                    onItemCellClickListener.onCellClick(section, position);
            }
        });
    }

    /**
     * Nothing is bound, so every footer shows its layout as inflated.
     */
    @Override
    protected void onBindSectionFooterViewHolder(BaseViewHolder holder, int section) {

    }

    /**
     * Receives the section index, which is also the index into the list passed to setData.
     */
    public interface onItemHeaderClickListener {
        void onItemHeaderClick(int section);
    }

    public void setOnItemHeaderClickListener(onItemHeaderClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Position is the index within that section's order-number list.
     */
    public interface onItemCellClickListener {
        void onCellClick(int section, int position);
    }

    public void setOnCellClickListener(onItemCellClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }

    /**
     * 获取规格属性
     *
     * @param entity 货品entity
     */
    private String getPropsStr(PickDetailReturnEntity entity) {
        // Joins labelled fields in a fixed order, skipping any that are empty. For example, code
        // P01 with no spec, a null unit and no batch or dates gives "编号:P01 单位:件 ". The unit label
        // always appears because of the 件 fallback.
        return getValueWithKey("编号", entity.getPtypecode()) +
                getValueWithKey("规格", entity.getStandard()) +
                getValueWithKey("单位", StringUtils.isNullOrEmpty(entity.getBaseunitname()) ? "件" : entity.getBaseunitname()) +
                getValueWithKey("批次", entity.getBatchno()) +
                getValueWithKey("生产日期", TimeUtils.getSimpleDateString(entity.getProducedate())) +
                getValueWithKey("到期日期", TimeUtils.getSimpleDateString(entity.getExpirationdate()));

    }

    /**
     * Null or empty values return an empty string, so absent fields leave no dangling label.
     * Otherwise the result is the key, a colon, the value and one trailing space that separates it
     * from the next field.
     */
    private String getValueWithKey(String key, String value) {
        String spaceValue = " ";
        if (StringUtils.isNullOrEmpty(value)) {
            return "";
        }
        return key + ":" + value + spaceValue;
    }
}
