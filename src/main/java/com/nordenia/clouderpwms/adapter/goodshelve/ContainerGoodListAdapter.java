/*
 * ListView adapter that shows, for each goods entry, its barcode and the quantity still left to
 * shelve. The list starts null and is supplied through setData, so the adapter shows no rows until
 * then. Rows are reused through a ViewHolder kept in the convertView tag.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;

import java.util.List;

public class ContainerGoodListAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsBaseInfo> goodlist;
    private LayoutInflater mInflater;

    public ContainerGoodListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Only replaces the list reference; the ListView picks up the change when the caller calls
     * notifyDataSetChanged or resets the adapter.
     */
    public void setData(List<GoodsBaseInfo> list){
        this.goodlist = list;
    }

    @Override
    public int getCount() {
        // Returns 0 while setData has not been called, so getView is not called before a list
        // exists.
        return goodlist == null ? 0 : goodlist.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position and getItemId returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_return_shelf_good, null);
            holder.tv_goods_code = (TextView) convertView.findViewById(R.id.return_good_code);
            holder.tv_goods_num = (TextView) convertView.findViewById(R.id.return_good_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsBaseInfo info = goodlist.get(position);
        holder.tv_goods_code.setText(info.getBarcode());
        // Remaining quantity is qty minus hadPutQty, followed by UnitRateHelper's bracketed unit
        // breakdown of that same value; for example qty 10 with 4 shelved shows 6, then the
        // helper's text for 6 given the entry's unit infos.
        holder.tv_goods_num.setText(String.valueOf(info.getQty()-info.getHadPutQty())
                + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, info.getQty()-info.getHadPutQty(),
                info.getUnitinfos()));

        return convertView;
    }

    class ViewHolder {
        TextView tv_goods_code;
        TextView tv_goods_num;
    }
}
