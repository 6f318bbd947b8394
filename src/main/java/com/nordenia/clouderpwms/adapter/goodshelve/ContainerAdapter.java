/*
 * ListView adapter that shows each container's code and quantity, one row per element of the list
 * passed in. Rows are reused through the convertView tag holding a Control. setData swaps the
 * backing list and triggers a redraw.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.Container;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

/**
 * container 列表适配器
 */

public class ContainerAdapter extends BaseAdapter {


    private LayoutInflater inflate;
    private List<Container> datas;

    public ContainerAdapter(Context context, List<Container> list) {
        this.datas = list;
        inflate = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // Both branches give datas.size(); a null list would throw here.
        return datas.size() == 0 ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the Container at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Control control = null;
        // A new row is inflated and its two TextViews looked up only once; the Control stored as
        // the tag lets recycled rows skip findViewById.
        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.item_container, null);
            control.tv_goods_code = (TextView) convertView.findViewById(R.id.tv_goods_code);
            control.tv_goods_num = (TextView) convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        Container container = datas.get(position);

        control.tv_goods_code.setText(container.getContainercode());

        // The quantity is turned into a string and passed through Common.ZeroToString before
        // display.
        control.tv_goods_num.setText(Common.ZeroToString(container.getQty() + ""));
        return convertView;
    }

    /**
     * Caches the two TextViews of one row so getView can rebind them without searching the view
     * tree.
     */
    class Control {
        TextView tv_goods_code;
        TextView tv_goods_num;
    }

    public void setData(List<Container> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
