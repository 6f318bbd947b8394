/*
 * Renders the processing view of a mass-picking task as sections. Each PickDetailReturnEntity
 * becomes a header showing goods, shelf and a summary check box, followed by one cell per
 * order-number entry and an empty footer. Cells follow the same three-colour progress rules as the
 * picked list, comparing each entry's picked against its qty. Besides header and cell taps, the
 * host can register onCheckBoxSelectListener, which receives the section and the new checked state
 * when the check area is tapped. The check box state is recomputed from the entity on every header
 * bind, and goods with positive protectdays get no check box.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class TaskMassProcessAdapter extends SectionedRecyclerViewAdapter<BaseViewHolder, BaseViewHolder, BaseViewHolder> {
    private onItemHeaderClickListener onItemClickListener;
    private onItemCellClickListener onItemCellClickListener;
    /**
     * While this is null, taps on the check area do not toggle the box at all.
     */
    private onCheckBoxSelectListener onCheckBoxSelectListener;
    private Context mContext;
    /**
     * Null until setData is called. Only getSectionCount guards against null; every bind indexes
     * the list directly.
     */
    private List<PickDetailReturnEntity> data;
    private LayoutInflater mInflater;
    /**
     * Shared title buffer, refilled on each header bind. Common.getSplitGoodString reads it before
     * the next bind can clear it.
     */
    private List<String> goodsSplit = new ArrayList<>();


    public TaskMassProcessAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference and triggers no refresh, so the caller must notify the
     * adapter afterwards.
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
        // Cell count equals the size of the section's order-number list, which must be non-null.
        return data.get(section).getOrderNumber().isEmpty() ? 0 : data.get(section).getOrderNumber().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section ends with a footer from footer_home_page that is never bound.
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
    protected void onBindSectionHeaderViewHolder(final BaseViewHolder holder, final int section) {

        // Clearing first keeps the title to exactly these five fields in order: name, full name,
        // code, prop1, prop2.
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }

        goodsSplit.add(data.get(section).getPtypename());
        goodsSplit.add(data.get(section).getPtypefullname());
        goodsSplit.add(data.get(section).getPtypecode());
        goodsSplit.add(data.get(section).getPropname1());
        goodsSplit.add(data.get(section).getPropname2());

        // Falls back to 件 when the base unit name is null or empty. The same rule is used in the
        // cell bind and in getPropsStr.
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
                Html.fromHtml("共<font color=#f96340>" +
                        Common.DoubleConvertInt(data.get(section).getQty()) +
                        "</font>" + unitName));
        // 设置规格
        holder.setText(R.id.tv_goods_pros, Html.fromHtml(getPropsStr(data.get(section))));
        // 加载图片
        Glide.with(mContext)
                .load(data.get(section).getImageurl())
                .apply(MyApplication.getImageOptions())
                .into((ImageView) holder.getView(R.id.iv_img));

        // The shelf view is shown and filled just below with the uppercased shelffullname, which
        // must be non-null.
        holder.setVisibility(R.id.txt_goods_detail_shelf, View.VISIBLE);
        // Shown here first; the protectdays branch below may hide it again, so that branch decides
        // its final visibility.
        holder.setVisibility(R.id.cb_check_all, View.VISIBLE);
        // 显示货位
        holder.setText(R.id.txt_goods_detail_shelf, data.get(section).getShelffullname().toUpperCase());

        // Replaced on each bind so a recycled header reports its current section. With no
        // listener, the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemHeaderClick(section);
                }
            }
        });

        // Both views are looked up on each bind because holders are recycled between sections.
        // Holding them in final locals lets the click listener toggle this exact box.
        final CheckBox selected = (CheckBox) holder.getView(R.id.cb_check_all);
        final LinearLayout checkboxLayout = (LinearLayout) holder.getView(R.id.rl_checkbox);

        // When protectdays is positive, the box is hidden. The listener is cleared because a
        // recycled layout may still carry one from an earlier section, and leaving it would let a
        // tap select this section.
        if (data.get(section).getProtectdays() > 0) {

            // 如果货品为严格效期货品，则不显示汇总单选框
            selected.setVisibility(View.GONE);
            checkboxLayout.setOnClickListener(null);

        } else {

            // Visibility is set explicitly because a recycled holder may come from a section where
            // the box was hidden.
            selected.setVisibility(View.VISIBLE);

            // 添加check事件
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCheckBoxSelectListener != null) {
                        // Toggles first and then reports, so the listener always receives the
                        // state now shown. For example, an unchecked box becomes checked and
                        // onSelect(section, true) is called.
                        if (selected.isChecked()) {
                            selected.setChecked(false);
                            onCheckBoxSelectListener.onSelect(section, selected.isChecked());
                        } else {
                            selected.setChecked(true);
                            onCheckBoxSelectListener.onSelect(section, selected.isChecked());
                        }
                    }
                }
            });

            // 如果合计 = 已经播种，则默认勾选上
            if (data.get(section).getQty() == data.get(section).picked) {
                // Checked exactly when the header qty equals the entity's picked field: qty 5 with
                // picked 5 checks the box, and picked 3 clears it. Because this runs on every
                // bind, a state set by a tap lasts only until the header binds again unless picked
                // has changed.
                selected.setChecked(true);
            } else {
                selected.setChecked(false);
            }
        }
    }

    /**
     * Each cell shows the last three characters of its order index, so the index needs at least
     * three characters; for example, A00123 shows 123. The background and text depend on the
     * entry's picked against its qty: qty 8 with picked 3 shows 还差 5 in orange, picked 8 shows 8
     * in green, and picked 0 shows 8 in grey.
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
            // The complete state uses the same red full-quantity text as the grey state, so only
            // the background distinguishes them.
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
            // The remainder qty minus picked drives both the count text and the bracketed unit
            // conversion.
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
            // Also covers picked below zero or above qty, not only untouched entries.
            holder.setBackgroundResource(R.id.ll_cell_layout, R.drawable.order_blockbg_style_grey);
            // 显示单位换算
            holder.setText(R.id.tv_pick_cell_unittxt,
                    UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets,
                            data.get(section).getOrderNumber().get(position).getQty(), data.get(section).getUnitinfos()));
        }

        // Only the ll_cell_layout child is clickable. The position captured here is the index
        // within the section's order-number list.
        holder.getView(R.id.ll_cell_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCellClickListener != null) {
                    onItemCellClickListener.onCellClick(section, position);
                }
            }
        });
    }

    /**
     * No per-section content is bound into the footer.
     */
    @Override
    protected void onBindSectionFooterViewHolder(BaseViewHolder holder, int section) {

    }

    /**
     * The section index passed here is also the index into the list given to setData.
     */
    public interface onItemHeaderClickListener {
        void onItemHeaderClick(int section);
    }

    public void setOnItemHeaderClickListener(onItemHeaderClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Section selects the entity, and position selects the entry in its order-number list.
     */
    public interface onItemCellClickListener {
        void onCellClick(int section, int position);
    }

    public void setOnCellClickListener(onItemCellClickListener onItemCellClickListener) {
        this.onItemCellClickListener = onItemCellClickListener;
    }

    /**
     * isSelect is the box state after the toggle, not before it.
     */
    public interface onCheckBoxSelectListener {
        void onSelect(int section, boolean isSelect);
    }

    /**
     * Until this is set, tapping the check area leaves the box unchanged.
     */
    public void setOnCheckBoxSelectListener(onCheckBoxSelectListener onCheckBoxSelectListener) {
        this.onCheckBoxSelectListener = onCheckBoxSelectListener;
    }

    /**
     * 获取规格属性
     *
     * @param entity 货品entity
     */
    private String getPropsStr(PickDetailReturnEntity entity) {
        // Builds labelled fields in a fixed order and skips empty values. The unit always appears
        // because of the 件 fallback. For example, only code P02 and batch B1 present gives "编号:P02
        // 单位:件 批次:B1 ".
        return getValueWithKey("编号", entity.getPtypecode()) +
                getValueWithKey("规格", entity.getStandard()) +
                getValueWithKey("单位", StringUtils.isNullOrEmpty(entity.getBaseunitname()) ? "件" : entity.getBaseunitname()) +
                getValueWithKey("批次", entity.getBatchno()) +
                getValueWithKey("生产日期", TimeUtils.getSimpleDateString(entity.getProducedate())) +
                getValueWithKey("到期日期", TimeUtils.getSimpleDateString(entity.getExpirationdate()));
    }

    /**
     * Returns an empty string for null or empty values, so the joined result has no empty labels.
     * Otherwise it returns key, colon, value and one trailing space as the separator.
     */
    private String getValueWithKey(String key, String value) {
        String spaceValue = " ";
        if (StringUtils.isNullOrEmpty(value)) {
            return "";
        }
        return key + ":" + value + spaceValue;
    }
}
