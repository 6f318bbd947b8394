/*
 * Lists stock-out pick entries with their pick number, item count, formatted creation time and a
 * fixed "发货" button, and reports button taps by row position to a listener. The caller supplies
 * rows through setDataList and the listener through setItemChildClickListener. The listener has to
 * be set before any button is tapped, because the click handler calls it directly.
 */
package com.nordenia.clouderpwms.adapter.sendgood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.RequestEntity.stockout.StockoutItemEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

public class WaveSendAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    List<StockoutItemEntity> dataList;
    private Context mContext;
    private setItemChildClickListener itemChildClickListener;

    public WaveSendAdapter(Context context) {
        super();
        this.mContext = context;
        inflate = LayoutInflater.from(mContext);
    }


    /**
     * Keeps the caller's list reference. The shown rows change only after notifyDataSetChanged is
     * called.
     */
    public void setDataList(List<StockoutItemEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setDataList, counts as zero rows.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Control control;
        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.item_stock_out, null);
            control.wava_number = convertView
                    .findViewById(R.id.wava_number);
            control.wava_quantity = convertView
                    .findViewById(R.id.wava_quantity);
            control.wava_date = convertView.findViewById(R.id.wava_date);
            control.wava_start = convertView
                    .findViewById(R.id.wava_start);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }
        control.wava_number.setText(dataList.get(position).getPickNumber());
        control.wava_quantity.setText(dataList.get(position).getItemcount());
        // createtime is split on spaces and its first two parts are rejoined for
        // Common.dateFormatConvert, so it must hold at least one space; parts after the second are
        // dropped.
        String[] dateStr = dataList.get(position).getCreatetime().split(" ");
        String date = dateStr[0] + " " + dateStr[1];
        String time = Common.dateFormatConvert(date);
        control.wava_date.setText(time);
        control.wava_start.setText("发货");
        // A new listener is attached on each bind, so a recycled button reports the position of
        // the row it now shows, not the row it was first created for.
        control.wava_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemChildClickListener.itemChildClick(position);
            }
        });
        return convertView;
    }

    class Control {
        public TextView wava_number;
        public TextView wava_quantity;
        public TextView wava_date;
        public TextView wava_start;
    }

    /**
     * Callback for the row button; it receives the adapter position of the tapped row.
     */
    public interface setItemChildClickListener {
        void itemChildClick(int postion);
    }

    public void setItemChildClickListener(
            setItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

}
