/*
 * ListView adapter that shows each SKU as a Glide-loaded image plus one text line. The line is
 * built from the SKU's non-empty name, full name, code, two property names, standard and unit,
 * joined by Common.getSplitGoodString. One goodsSplit list is reused for every getView call and
 * cleared at the start of each, so it holds only the parts of the row being bound. getCount reads
 * data.size() directly.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<BaseSkuDetailEntity> data;
    /**
     * Scratch buffer shared by all rows. Its contents belong only to the row bound most recently.
     */
    private List<String> goodsSplit = new ArrayList<>();

    public GoodsSelectAdapter(Context context, List<BaseSkuDetailEntity> data) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsSelectAdapter.Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = inflater.inflate(R.layout.item_goods_common, null);
            viewholder.mGoodsLoc = (TextView) convertView.findViewById(R.id.tv_goods_info);
            viewholder.mGoodsImg = (ImageView) convertView.findViewById(R.id.iv_goods_icon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (GoodsSelectAdapter.Viewholder) convertView.getTag();
        }

        // Loads the SKU image with the app-wide request options from MyApplication. Glide ties the
        // request to this ImageView, so reusing the view for another row replaces the earlier
        // load.
        Glide.with(mContext)
                .load(data.get(position).getImageurl())
                .apply(MyApplication.getImageOptions())
                .into(viewholder.mGoodsImg);

        // Drops the parts left from the previous row; without this, text from earlier rows would
        // pile up in the line.
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }

        // The order of these checks sets the order in the text, and null or empty fields are
        // skipped. For example, name "A", code "001", unit "pcs" and nothing else gives the parts
        // [A, 001, pcs].
        if (!TextUtils.isEmpty(data.get(position).getPtypename())) {
            goodsSplit.add(data.get(position).getPtypename());
        }
        if (!TextUtils.isEmpty(data.get(position).getPtypefullname())) {
            goodsSplit.add(data.get(position).getPtypefullname());
        }
        if (!TextUtils.isEmpty(data.get(position).getPtypecode())) {
            goodsSplit.add(data.get(position).getPtypecode());
        }
        if (!TextUtils.isEmpty(data.get(position).getPropname1())) {
            goodsSplit.add(data.get(position).getPropname1());
        }
        if (!TextUtils.isEmpty(data.get(position).getPropname2())) {
            goodsSplit.add(data.get(position).getPropname2());
        }
        if (!TextUtils.isEmpty(data.get(position).getStandard())) {
            goodsSplit.add(data.get(position).getStandard());
        }
        if (!TextUtils.isEmpty(data.get(position).getUnitname())) {
            goodsSplit.add(data.get(position).getUnitname());
        }
        viewholder.mGoodsLoc.setText(Common.getSplitGoodString(goodsSplit));

        return convertView;
    }

    static class Viewholder {
        public TextView mGoodsLoc;
        public ImageView mGoodsImg;
    }
}
