/*
 * Binds stockout wave entries to rows of item_pick_out_new, and reuses row views through a Control
 * holder kept in each view's tag. Each row shows the wave number, name, order count, pick method,
 * status and creation time, each behind a text prefix. It follows the same flow as WaveListAdapter
 * in this package: setPickType sets the start label text, getView fills each row from dataList by
 * position, and a tap on the start label reaches the registered setItemChildClickListener with
 * that position. Unlike that adapter, it shows status text from getStatusStrByStatus and tints
 * rows whose status is 4.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.picktask.tasklist.TaskTypeEnum;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

/**
 * 波次选择列表
 */
public class WaveListAdapterNew extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflate;
    List<StockoutItemEntity> dataList;
    private WaveListAdapterNew.setItemChildClickListener itemChildClickListener;
    /**
     * Chooses the start label: true gives 完成拣货, false gives 开始拣货.
     */
    private boolean isfast;
    private TaskTypeEnum type;

    public WaveListAdapterNew(Context context, List<StockoutItemEntity> dataList) {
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
        final WaveListAdapterNew.Control control;

        if (convertView == null) {
            control = new WaveListAdapterNew.Control();
            convertView = inflate.inflate(R.layout.item_pick_out_new, null);

            control.wava_number = (TextView) convertView.findViewById(R.id.wava_number);
            control.wava_name = (TextView) convertView.findViewById(R.id.wava_name);
            control.wava_type = (TextView) convertView.findViewById(R.id.wava_type);
            control.wava_quantity = (TextView) convertView.findViewById(R.id.wava_quantity);
            control.pick_type = (TextView) convertView.findViewById(R.id.pick_type);
            control.wava_date = (TextView) convertView.findViewById(R.id.wava_date);
            control.wava_start = (TextView) convertView.findViewById(R.id.wava_start);
            control.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);

            convertView.setTag(control);
        } else {
            control = (WaveListAdapterNew.Control) convertView.getTag();
        }

        control.wava_number.setText("波次号: " + dataList.get(position).getPickNumber());
        control.wava_quantity.setText("单量: " +dataList.get(position).getItemcount());
        // Pick type 0 maps to 汇总拣货, and every other value maps to 格子拣货.
        control.pick_type.setText("拣货方式: " + (dataList.get(position).getPickType() == 0 ? "汇总拣货" : "格子拣货"));
        // createtime needs at least one space, or timeArray[1] throws; parts past the second are
        // dropped before Common.dateFormatConvertWithOutSecond formats the rest.
        String[] timeArray = dataList.get(position).getCreatetime().split(" ");

        control.wava_date.setText(Common.dateFormatConvertWithOutSecond(timeArray[0] + " " + timeArray[1]));
        control.wava_start.setText(isfast ? "完成拣货" : "开始拣货");
        // A null or empty config name leaves only the prefix, so the row reads 波次名称: with nothing
        // after it.
        control.wava_name.setText("波次名称: " + (TextUtils.isEmpty(dataList.get(position).getConfigName()) ? "" : dataList.get(position).getConfigName()));
        control.wava_type.setText("状态: " + getStatusStrByStatus(dataList.get(position).getPickStatus()));

        // Both branches set a color because rows are recycled; without the white reset, a reused
        // row would keep the yellow tint of an earlier status-4 wave.
        if (dataList.get(position).getPickStatus() == 4)
            control.ll_background.setBackgroundColor(ContextCompat.getColor(mContext,R.color.thin_yellow));
        else
            control.ll_background.setBackgroundColor(Color.WHITE);

        // The listener is set again on each bind so the captured position follows the data now in
        // the row.
        control.wava_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when Common.isFastClick() returns true, and a listener
                // must be registered before any tap.
                if (Common.isFastClick())
                    itemChildClickListener.itemChildClick(position);
            }
        });
        return convertView;
    }

    public void setItemChildClickListener(WaveListAdapterNew.setItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public interface setItemChildClickListener {
        public void itemChildClick(int position);
    }

    /**
     * Maps pick status codes to labels: 0 待分配, 1 待拣货, 2 拣货中, 3 拣货完成, 4 挂起. Any other code, such as
     * 5 or -1, falls out of the switch and also returns 挂起. Only status 4 gets the yellow row in
     * getView.
     */
    private String getStatusStrByStatus(int status){

        switch (status){
            case 0:  return "待分配";
            case 1: return "待拣货";
            case 2: return "拣货中";
            case 3: return "拣货完成";
            case 4: return "挂起";
        }
        return "挂起";
    }

    /**
     * Caches the row's child views, filled once at inflation, so later binds skip findViewById.
     */
    class Control {
        public TextView wava_number;
        public TextView wava_name;
        public TextView wava_date;
        public TextView wava_quantity;
        public TextView wava_type;
        public TextView pick_type;
        public TextView wava_start;
        public LinearLayout ll_background;
    }
}
