/*
 * Lists returned goods by barcode with qty minus putqty beside each one, one ReturnShelfGoodEntity
 * per row. Rows are reused through a ViewHolder stored in each view's tag. setData only stores the
 * list, and a null list yields no rows.
 */
package com.nordenia.clouderpwms.adapter.returnshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnShelfGoodEntity;

import java.util.List;

public class ReturnShelfByGoodListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;

    public ReturnShelfByGoodListAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    //商品信息
    private List<ReturnShelfGoodEntity> goodlist;

    public void setData(List<ReturnShelfGoodEntity> list) {
        this.goodlist = list;
    }

    @Override
    public int getCount() {
        if (goodlist == null) {
            return 0;
        } else {
            return goodlist.size();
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
        // Only a new row is inflated and has its views looked up; a recycled one takes its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_return_shelf_good, null);
            holder.tv_goods_code = (TextView) convertView.findViewById(R.id.return_good_code);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.return_good_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReturnShelfGoodEntity returnShelfGoodEntity = goodlist.get(position);
        holder.tv_goods_code.setText(returnShelfGoodEntity.getBarcode());
        // Shows the remainder. A qty of 10 with a putqty of 4 gives 6, and a putqty larger than
        // qty gives a negative number.
        holder.tv_goods_num.setText(String.valueOf(returnShelfGoodEntity.getQty() - returnShelfGoodEntity.getPutqty()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_goods_code;
        TextView tv_goods_num;
    }


}
