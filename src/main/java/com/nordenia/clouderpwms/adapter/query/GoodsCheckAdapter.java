/*
 * Shows the results of a stock-count query, one row per GoodsItemEntity. Each row shows the name,
 * barcode, original, current and difference quantities. setData swaps the list and refreshes at
 * once. getView reuses a tagged holder and builds the name from the shared scratch list
 * goodsSplit. Column widths are fixed in dp and converted to pixels through DensityUtil.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：商品信息盘点查询 Adapter
 */

public class GoodsCheckAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<GoodsItemEntity> goodsList;
    /**
     * Scratch list shared across rows and cleared before each row's name parts are added.
     */
    private List<String> goodsSplit = new ArrayList<String>();

    public GoodsCheckAdapter(Context context, List<GoodsItemEntity> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the order adapters, replacing the list here also calls notifyDataSetChanged.
     */
    public void setData(List<GoodsItemEntity> goodsList) {
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        if (goodsList != null) {
            return goodsList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed; getView reads the entity from goodsList directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GoodsViewHolder holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
        // inflated and tagged.
        if (view != null && view.getTag() != null) {
            holder = (GoodsViewHolder) view.getTag();
        } else {
            holder = new GoodsViewHolder();
            view = mInflater.inflate(R.layout.common_goods_item, null);

            holder.txtGoodsTitle = (TextView) view.findViewById(R.id.txt_cgi_title);
            holder.txtGoodsCode = (TextView) view.findViewById(R.id.txt_cgi_content1);
            holder.txtGoodsOriNum = (TextView) view.findViewById(R.id.txt_cgi_content2);
            holder.txtGoodsNowNum = (TextView) view.findViewById(R.id.txt_cgi_content3);
            holder.txtGoodsDifNum = (TextView) view.findViewById(R.id.txt_cgi_content4);

            view.setTag(holder);
        }

        final GoodsItemEntity itemEntity = goodsList.get(i);
        //产品名称
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }
        // Empty name parts are skipped, so the joined name has no blank pieces.
        if (!TextUtils.isEmpty(itemEntity.getPtypefullname()))
            goodsSplit.add(itemEntity.getPtypefullname());
        if (!TextUtils.isEmpty(itemEntity.getPropname1()))
            goodsSplit.add(itemEntity.getPropname1());
        if (!TextUtils.isEmpty(itemEntity.getPropname2()))
            goodsSplit.add(itemEntity.getPropname2());

        holder.txtGoodsTitle.setText(Common.getSplitGoodString(goodsSplit));
        holder.txtGoodsCode.setText(itemEntity.getBarCode());

        // Fixed widths of 90, 120 and 55 dp keep the columns lined up from row to row; the
        // difference column keeps its layout width.
        holder.txtGoodsCode.setWidth(DensityUtil.dpToPx(90));

        // Only the original quantity carries the bracketed breakdown into other units; the current
        // quantity shows just the base unit.
        String original = "原" + Common.ZeroToString("" + itemEntity.getNum1()) + itemEntity.getBaseunitname() + itemEntity.getFullUnit(FullUnitFormatTypeEnum.Brackets);
        holder.txtGoodsOriNum.setText(original);
        holder.txtGoodsOriNum.setWidth(DensityUtil.dpToPx(120));

        String now = "现" + Common.ZeroToString("" + itemEntity.getNum2()) + itemEntity.getBaseunitname();
        holder.txtGoodsNowNum.setText(now);
        holder.txtGoodsNowNum.setWidth(DensityUtil.dpToPx(55));

        // A positive difference gets a leading "+" before ZeroToString. Zero and negative values
        // pass as their own text, and negatives already carry "-". A font tag colors only the
        // number.
        String dif = "差<font color='#f96340'>" + Common.ZeroToString(itemEntity.getNum3() > 0 ? String.valueOf("+" + itemEntity.getNum3()) : String.valueOf(itemEntity.getNum3()))
                + "</font>" + itemEntity.getBaseunitname();

        holder.txtGoodsDifNum.setText(Html.fromHtml(dif));

        return view;
    }

    private class GoodsViewHolder {
        private TextView txtGoodsTitle;
        private TextView txtGoodsCode;
        private TextView txtGoodsOriNum;
        private TextView txtGoodsNowNum;
        private TextView txtGoodsDifNum;
        private CheckBox chkGoodsSelect;
    }

}
