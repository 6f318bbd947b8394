/*
 * Lists the shelf route for returned goods, one RoutePlanResultEntity per row. Each row shows the
 * shelf name in upper case, a goods description, the barcode and the quantity. The description is
 * built in a list field that every getView call reuses, and it is emptied before each row is
 * built. setData only stores the list, and any redraw is up to the caller.
 */
package com.nordenia.clouderpwms.adapter.returnshelf;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.commonmodels.routeplan.bean.RoutePlanResultEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class ReturnShelfAdapter extends BaseAdapter {

    private LayoutInflater inflate;
    private Context mContext;
    /**
     * Scratch list shared by all rows. getView empties and refills it for each row before
     * formatting.
     */
    private List<String> goodsSplit = new ArrayList<>();

    public ReturnShelfAdapter(Context context) {
        mContext = context;
        inflate = LayoutInflater.from(context);
    }

    private List<RoutePlanResultEntity> ordershelfs;

    public void setData(List<RoutePlanResultEntity> ordershelfs) {
        this.ordershelfs = ordershelfs;
    }

    @Override
    public int getCount() {
        return ordershelfs==null||ordershelfs.size()==0 ? 0 : ordershelfs.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Control control;
        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.item_return_shelf, null);
            control.return_shelf = (TextView) convertView.findViewById(R.id.tv_return_shelf);
            control.return_good = (TextView) convertView.findViewById(R.id.tv_return_shelf_good_name);
            control.return_code = (TextView) convertView.findViewById(R.id.tv_return_shelf_code);
            control.return_num = (TextView) convertView.findViewById(R.id.tv_return_shelf_num);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }
        RoutePlanResultEntity routePlanResultEntity = ordershelfs.get(position);
        // Emptying it first matters because the list is a field. Without this, each row's
        // description would also contain the parts of earlier rows.
        if(goodsSplit.size()!=0){
            goodsSplit.clear();
        }
        // Name, code and standard are added in that order and only when non-empty. For example,
        // name "Cup", an empty code and standard "L" give the two parts Cup and L.
        if (!TextUtils.isEmpty(routePlanResultEntity.getPtypename())) {
            goodsSplit.add(routePlanResultEntity.getPtypename());
        }
        if (!TextUtils.isEmpty(routePlanResultEntity.getPtypecode())) {
            goodsSplit.add(routePlanResultEntity.getPtypecode());
        }
        if (!TextUtils.isEmpty(routePlanResultEntity.getStandard())) {
            goodsSplit.add(routePlanResultEntity.getStandard());
        }
        // The shelf full name must not be null here. The barcode below is different: it falls back
        // to an empty string.
        control.return_shelf.setText(ordershelfs.get(position).getShelffullname().toUpperCase());
        control.return_good.setText( Common.getSplitGoodString(goodsSplit));
        control.return_code.setText(ordershelfs.get(position).getBarcode() == null ? "" : ordershelfs.get(position).getBarcode());
        control.return_num.setText(String.valueOf(ordershelfs.get(position).getQty()));
        return convertView;
    }

    class Control {
        public TextView return_shelf;           //商品货位
        public TextView return_good;            //商品信息
        public TextView return_code;           //条码编号
        public TextView return_num;          //商品数量
    }

}
