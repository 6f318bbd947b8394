/*
 * Binds a list of stockout wave entries to rows of item_stock_out, one row per list element, and
 * reuses row views through a Control holder kept in each view's tag. setPickType decides whether
 * the pick-area label shows (only for CorporateTaskPick) and which text the start label carries.
 * getView reads those fields, so setPickType should run before the list is drawn or be followed by
 * a refresh. A tap on a row's start label is passed out by position through the
 * setItemChildClickListener callback, which the owner must register.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

/**
 * 波次选择下的波次
 */
public class WaveListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflate;
    /**
     * Package-visible and held by reference, so changes the owner makes to this list show up after
     * a refresh; getCount and getView read it directly.
     */
    List<StockoutItemEntity> dataList;
    private setItemChildClickListener itemChildClickListener;
    /**
     * When true, each row's start label reads 完成拣货 instead of 开始拣货.
     */
    private boolean isfast;
    /**
     * Null until setPickType is called, and while null the pick-area label stays hidden.
     */
    private TaskTypeEnum type;

    public WaveListAdapter(Context context, List<StockoutItemEntity> dataList) {
        mContext = context;
        this.dataList = dataList;
        inflate = LayoutInflater.from(context);
    }

    public void setPickType(TaskTypeEnum type, boolean isfast){
        this.type = type;
        this.isfast = isfast;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Control control;

        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.item_stock_out, null);

            control.wava_number = (TextView) convertView.findViewById(R.id.wava_number);
            control.wava_type = (TextView) convertView.findViewById(R.id.wava_type);
            control.wava_quantity = (TextView) convertView.findViewById(R.id.wava_quantity);
            control.wava_date = (TextView) convertView.findViewById(R.id.wava_date);
            control.wava_start = (TextView) convertView.findViewById(R.id.wava_start);
            control.wave_pick_area = (TextView) convertView.findViewById(R.id.wave_shelf_area);

            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the label from
        // an earlier bind.
        if (type != null && type == TaskTypeEnum.CorporateTaskPick){//集团
            control.wave_pick_area.setVisibility(View.VISIBLE);
            String name = dataList.get(position).getPickareaname();
            // A null or empty area name is shown as an empty string; any other name is
            // upper-cased.
            if (name != null && !name.equals("")) name= dataList.get(position).getPickareaname().toUpperCase();//拣货区域
            else name = "";
            control.wave_pick_area.setText(name);
        }else {
            control.wave_pick_area.setVisibility(View.GONE);
        }
        control.wava_type.setVisibility(View.VISIBLE);
        control.wava_number.setText(dataList.get(position).getPickNumber());
        control.wava_quantity.setText(dataList.get(position).getItemcount());
        // Pick type 0 is labelled 汇总; every other value, not just 1, is labelled 格子.
        control.wava_type.setText(dataList.get(position).getPickType() == 0 ? "汇总" : "格子");
        // createtime must contain at least one space, or timeArray[1] throws; only the first two
        // space-separated parts reach Common.dateFormatConvert.
        String[] timeArray = dataList.get(position).getCreatetime().split(" ");
        control.wava_date.setText(Common.dateFormatConvert(timeArray[0] + " " + timeArray[1]));
        control.wava_start.setText(isfast ? "完成拣货" : "开始拣货");
        // A new listener is set on every bind so the captured position matches the row's current
        // data, not the data from the view's earlier use.
        control.wava_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when Common.isFastClick() returns true, and a listener
                // must be set through setItemChildClickListener before any tap.
                if (Common.isFastClick())
                    itemChildClickListener.itemChildClick(position);
            }
        });
        return convertView;
    }

    public void setItemChildClickListener(setItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public interface setItemChildClickListener {
        public void itemChildClick(int position);
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    class Control {
        public TextView wava_number;
        public TextView wava_date;
        public TextView wava_quantity;
        public TextView wava_type;
        public TextView wava_start;
        public TextView wave_pick_area;
    }

}
