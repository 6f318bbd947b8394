/*
 * Lists GoodsStorage entries as rows, reusing inflated rows through a ViewHolder kept in each
 * view's tag. Each row shows the shelf name in blue followed by red tag characters, the quantity
 * in blue, and the already-put quantity. setData only stores the list, and a null list yields no
 * rows.
 */
package com.nordenia.clouderpwms.adapter.returnshelf;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

/**
 * 退货上架商品
 */
public class ReturnShelfByGoodAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;

    public ReturnShelfByGoodAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    //商品信息
    private List<GoodsStorage> shelflist;

    public void setData(List<GoodsStorage> list) {
        this.shelflist = list;
    }

    @Override
    public int getCount() {
        if (shelflist == null) {
            return 0;
        } else {
            return shelflist.size();
        }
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods_shelve_by_shelf, null);
            holder.tv_goods_code = (TextView) convertView.findViewById(R.id.tv_goods_code);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            holder.tv_stock_num = (TextView) convertView.findViewById(R.id.tv_stock_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsStorage goodsStorage = shelflist.get(position);
        // The red font span is opened here and always closed after the tags. This keeps the HTML
        // balanced even when no tag is added.
        String sectionType = "<font color=#1E90FF>" + goodsStorage.getShelffullname() + "</font><font color=#FF0000>";
        StringBuilder builder = new StringBuilder(sectionType);
        // Tags stack. The default-shelf flag adds one character, section type 0, 1 or 4 adds one
        // more, and other types add none. A default shelf of type 1 therefore shows two red
        // characters after its name.
        if (goodsStorage.isIsdefaultshelf()){
            builder.append("默");
        }
        if (goodsStorage.getSectiontype() == 0 ){
            builder.append("拣");
        }
        if (goodsStorage.getSectiontype() == 1 ){
            builder.append("备");
        }
        if (goodsStorage.getSectiontype() == 4 ){
            builder.append("爆");
        }
        builder.append("</font>");
        holder.tv_goods_code.setText(Html.fromHtml(builder.toString()));
        holder.tv_goods_num.setText(Html.fromHtml("<font color=#1E90FF>" + Common.ZeroToString("" + goodsStorage.getQty()) + "</font>"));
        // Visibility is set on every bind, so each row shows this field whatever state the layout
        // starts in.
        holder.tv_stock_num.setVisibility(View.VISIBLE);
        holder.tv_stock_num.setText(Common.ZeroToString("" + goodsStorage.getHadPutQty()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_goods_code;
        TextView tv_goods_num;
        TextView tv_stock_num;

    }

}
