/*
 * Backs a list of self-check delivery orders, showing each order's number and weight with a delete
 * button. Rows reuse their views through a Control holder kept as the view tag. A tap on delete
 * passes the row position to the listener given to setItemChildClickListener. setData only
 * replaces the list, so the view changes once it is notified or redrawn.
 */
package com.nordenia.clouderpwms.adapter.sendgood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;

import java.util.List;

public class SelfCheckDeliverAdapter extends BaseAdapter {
    private Context context;
    List<SelfCheckOrderEntity> orders;
    private LayoutInflater inflate;
    private itemChildClickListener listener;

    public SelfCheckDeliverAdapter(Context context) {

        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    public void setData(List<SelfCheckOrderEntity> orders){

        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view, so getView is never asked for a row.
        return orders == null ? 0:orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the order, and getItemId gives 0 for every row. Callers take
        // the order from the list by that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Control control;
        if(convertView == null){
            control = new Control();
            convertView = inflate.inflate(R.layout.item_order_list,null);
            control.order_num = (TextView)convertView.findViewById(R.id.check_order_num);
            control.order_weight = (TextView)convertView.findViewById(R.id.check_order_weight);
            control.mDelete = convertView.findViewById(R.id.order_delete);
            convertView.setTag(control);
        }else{
            control = (Control)convertView.getTag();
        }
        control.order_num.setText(orders.get(position).getmOrderNum());
        // The weight is shown as String.valueOf renders it, with no unit added.
        control.order_weight.setText(String.valueOf(orders.get(position).getmWeight()));

        // Made visible on every bind and given a new listener so a recycled row reports its
        // current position. The listener must be set before the first tap.
        control.mDelete.setVisibility(View.VISIBLE);
        control.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.itemChildClick(position);
            }
        });

        return convertView;
    }

    class Control{
        public TextView order_num;
        public TextView order_weight;
        public TextView mDelete;
    }

    public void setItemChildClickListener(itemChildClickListener listener){

        this.listener = listener;
    }

    /**
     * Receives the position of the row whose delete button was tapped.
     */
    public interface itemChildClickListener {//声明接口

        void itemChildClick(int position);
    }
}
