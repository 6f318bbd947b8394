/*
 * ListView adapter for a barcode query response that comes in two shapes, chosen by the response's
 * barcode type. For a goods barcode it lists the shelves holding that item with their counts. For
 * a shelf barcode it lists the goods on that shelf with title, barcode and count. Each mode
 * inflates its own row layout and keeps its own holder class in the row's tag. A null response, or
 * any other barcode type, yields an empty list.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.RequestEntity.query.PTypeShelfEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.query.ShelfPTypeEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.query.ShelfPTypeQueryResponseEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class PTypeShelfQueryAdapter extends BaseAdapter {
    /**
     * Values compared against the response's BarcodeType.
     */
    private static final int SHELF_BARCODE = 1;
    private static final int GOODS_BARCODE = 2;
    private ShelfPTypeQueryResponseEntity data;
    protected LayoutInflater inflater;
    private Context context;
    /**
     * Scratch list reused for every shelf-mode title; it is cleared before each row so parts never
     * carry over.
     */
    private List<String> goodsSplit = new ArrayList<>();
    /**
     * Fixed at construction with no setter here, so a different response needs a new adapter; a
     * null response leaves it 0.
     */
    private int codeType;


    public PTypeShelfQueryAdapter(Context context, ShelfPTypeQueryResponseEntity data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        if (data != null) {
            this.data = data;
            this.codeType = data.BarcodeType;
        }
    }

    @Override
    public int getCount() {
        // Goods mode counts the shelf list inside PTypeWidthShelf, which must then be non-null.
        if (codeType == GOODS_BARCODE) {
            return this.data.PTypeWidthShelf.ShelfList.size();
        }
        if (codeType == SHELF_BARCODE) {
            return this.data.ShelfWidthPType.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (codeType == GOODS_BARCODE) {
            return this.data.PTypeWidthShelf.ShelfList.get(position);
        }
        if (codeType == SHELF_BARCODE) {
            return this.data.ShelfWidthPType.get(position);
        }
        // Unknown barcode type has no items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because codeType never changes, every recycled view carries this mode's holder, so the
        // tag cast is consistent without separate view types.
        if (codeType == GOODS_BARCODE) {
            ShelvesItem shelvesItem;
            if (convertView == null) {
                shelvesItem = new ShelvesItem();
                convertView = inflater.inflate(R.layout.goods_location_shevles_list_item, null);
                shelvesItem.txtShelvesCode = (TextView) convertView.findViewById(R.id.txt_glsli_shelves_code);
                shelvesItem.txtShelvesGoodsNum = (TextView) convertView.findViewById(R.id.txt_glsli_goods_num);
                convertView.setTag(shelvesItem);
            } else {
                shelvesItem = (ShelvesItem) convertView.getTag();
            }
            PTypeShelfEntity entity = data.PTypeWidthShelf;
            // Rows are numbered from 1, e.g. position 0 shows "1、" before the highlighted shelf
            // name.
            String titleShelf = String.valueOf(position + 1) + "、<font color=#f96340>" + entity.ShelfList.get(position).ShelfName + "</font>";
            shelvesItem.txtShelvesCode.setText(Html.fromHtml(titleShelf));
            String qtyUnit = data.PTypeWidthShelf.ShelfList.get(position).baseunitname;
            // The count is followed by the row's own base unit name.
            String txtShelvesGoodsNum = "共<font color=#f96340>"
                    + Common.ConvertIntegerString(data.PTypeWidthShelf.ShelfList.get(position).PTypeCount + "")
                    + "</font>" + qtyUnit;
            shelvesItem.txtShelvesGoodsNum.setText(Html.fromHtml(txtShelvesGoodsNum));
        } else if (codeType == SHELF_BARCODE) {
            GoodsItem goodsItem;
            if (convertView == null) {
                goodsItem = new GoodsItem();
                convertView = inflater.inflate(R.layout.goods_location_goods_list_item, null);
                goodsItem.txtGoodsTitle = (TextView) convertView.findViewById(R.id.txt_glgli_goods_title);

                // Title colour is set once, when the row is created.
                goodsItem.txtGoodsTitle.setTextColor(context.getResources().getColor(R.color.font_black_color));
                goodsItem.txtGoodsCode = (TextView) convertView.findViewById(R.id.txt_glgli_goods_code);
                goodsItem.txtGoodsNum = (TextView) convertView.findViewById(R.id.txt_glgli_goods_num);
                convertView.setTag(goodsItem);
            } else {
                goodsItem = (GoodsItem) convertView.getTag();
            }
            List<ShelfPTypeEntity> data = this.data.ShelfWidthPType;

            // Only non-empty parts are joined, in the order user code, property 1, property 2,
            // name; e.g. an empty property 2 leaves three parts.
            if (goodsSplit.size() != 0) goodsSplit.clear();
            if (!TextUtils.isEmpty(data.get(position).UserCode))
                goodsSplit.add(data.get(position).UserCode);
            if (!TextUtils.isEmpty(data.get(position).PropName1))
                goodsSplit.add(data.get(position).PropName1);
            if (!TextUtils.isEmpty(data.get(position).PropName2))
                goodsSplit.add(data.get(position).PropName2);
            if (!TextUtils.isEmpty(data.get(position).PTypeName))
                goodsSplit.add(data.get(position).PTypeName);
            String strTitle = String.valueOf(position + 1) + "、<font color=#383c48>"
                    + Common.getSplitGoodString(goodsSplit) + "</font>";
            goodsItem.txtGoodsTitle.setText(Html.fromHtml(strTitle));
            goodsItem.txtGoodsCode.setText(data.get(position).Barcode);
            // Unlike goods mode, the count is followed by a fixed piece-count suffix rather than
            // the item's unit name.
            String strNum = "共<font color=#f96340>"
                    + Common.ConvertIntegerString(data.get(position).Qty + "") + "</font>件";
            goodsItem.txtGoodsNum.setText(Html.fromHtml(strNum));
        }

        return convertView;
    }

    /**
     * Holder for shelf-mode rows, stored in the row view's tag.
     */
    class GoodsItem {
        TextView txtGoodsTitle;
        TextView txtGoodsCode;
        TextView txtGoodsNum;
    }

    /**
     * Holder for goods-mode rows; only the code and count views are looked up.
     */
    class ShelvesItem {
        TextView txtShelvesCode;
        TextView txtShelvesGoodsNum;
    }

}
