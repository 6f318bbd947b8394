/*
 * Shows return-shelf orders as selectable rows and reports each tap to a listener set through
 * setSelectListener. Each row shows the trade id, goods sorts and goods count of a
 * ReturnShelfOrdersShowEntity, and its background colour follows the entity's check flag. A tap
 * flips that flag in the model and then calls allSelectStatusChange, followed by
 * setItemCheckStatus with the order id and the new flag. setData only stores the list, so the
 * caller decides when the view is redrawn.
 */
package com.nordenia.clouderpwms.adapter.returnshelf;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnShelfOrdersShowEntity;

import java.util.List;

/**
 * 订单上架
 */
public class OrderReturnShelfAdapter extends BaseAdapter {

    /**
     * Must be set before any row is tapped, because the click handler calls it without a check.
     */
    private notifyAllSelectStatus notifyAllSelectStatus;
    private LayoutInflater inflate;
    private Context mContext;

    public OrderReturnShelfAdapter(Context context) {
        mContext = context;
        inflate = LayoutInflater.from(context);
    }

    private List<ReturnShelfOrdersShowEntity> ordersShowEntities;

    public void setData(List<ReturnShelfOrdersShowEntity> ordersShowEntities) {
        this.ordersShowEntities = ordersShowEntities;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return ordersShowEntities==null||ordersShowEntities.size()==0 ? 0 : ordersShowEntities.size();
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
            convertView = inflate.inflate(R.layout.item_return_shelf_order, null);
            control.order_number = (TextView) convertView.findViewById(R.id.wava_number);
            control.order_sorts = (TextView) convertView.findViewById(R.id.wava_quantity);
            control.order_quantity = (TextView) convertView.findViewById(R.id.wava_date);
            control.mBackground = (LinearLayout) convertView.findViewById(R.id.ll_background);
            control.mCheck = (CheckBox) convertView.findViewById(R.id.order_select);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }
        control.order_number.setTextSize(11);
        control.order_number.setText(ordersShowEntities.get(position).getTradeid());
        control.order_sorts.setText(String.valueOf(ordersShowEntities.get(position).getGoodSorts()));
        control.order_quantity.setText(String.valueOf(ordersShowEntities.get(position).getGoodsNums()));
        // The checkbox is set from the model first, so the background test below reflects the
        // entity's flag. Checked rows get the possible_result_points colour and the others get
        // white.
        control.mCheck.setChecked(ordersShowEntities.get(position).isIscheck());

        if (control.mCheck.isChecked()) {
            control.mBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.possible_result_points));
        } else {
            control.mBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // A new listener is attached on every bind, so a recycled row always acts on the position
        // it currently shows, not the one it was created for.
        control.mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped based on the checkbox state, which matches the model as of
                // the last bind. The row is not rebound here, so its checkbox and colour change
                // only when getView runs again for it.
                if (control.mCheck.isChecked()) {
                    ordersShowEntities.get(position).setIscheck(false);
                } else {
                    ordersShowEntities.get(position).setIscheck(true);
                }
                notifyAllSelectStatus.allSelectStatusChange();
                notifyAllSelectStatus.setItemCheckStatus(ordersShowEntities.get(position).getId(), ordersShowEntities.get(position).isIscheck());
            }
        });
        return convertView;
    }


    public void  setSelectListener(notifyAllSelectStatus notifyAllSelectStatus) {
        this.notifyAllSelectStatus = notifyAllSelectStatus;
    }

    public interface notifyAllSelectStatus {
        void allSelectStatusChange();

        void setItemCheckStatus(String orderIds, boolean ischeck);
    }


    class Control {
        public TextView order_number;
        public TextView order_sorts;      //商品种类
        public TextView order_quantity;   //商品总数
        public CheckBox mCheck;       //订单选中状态
        public LinearLayout mBackground; //选中之后背景颜色的改变
    }

}
