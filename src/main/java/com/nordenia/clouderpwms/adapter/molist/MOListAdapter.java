/*
 * Binds order bills to list rows, each row holding a checkbox, the bill number, the date and a
 * nested list of the bill's product lines. The activity supplies the bill list and a click
 * callback. getView builds a fresh MOListPTypeItemsAdapter for each row, then stretches the inner
 * ListView to the full height of its rows with setListViewHeightBasedOnChildren. The checked flag
 * lives on each MOEntity, so toggling it and calling notifyDataSetChanged makes the next bind
 * repaint the checkbox from the entity. Tapping any product line reports the owning bill's vchcode
 * to the callback.
 */
package com.nordenia.clouderpwms.adapter.molist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOList.MOListActivity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOEntity;

import java.util.List;

//加工单列表Adapter
public class MOListAdapter extends BaseAdapter {
    private List<MOEntity> dataList;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Receives the bill's vchcode when a product line in any row is tapped.
     */
    private MOListActivity.MOItemOnClickListener moItemOnClickListener;

    public MOListAdapter(Context context, List<MOEntity> data, MOListActivity.MOItemOnClickListener listener) {
        this.dataList = data;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.moItemOnClickListener = listener;
    }

    /**
     * Stores the given list reference as is and redraws; the adapter reads from that same list
     * afterwards.
     */
    public void setData(List<MOEntity> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Control control;
        // Declared final so the click listeners below capture the entity for this bind, even after
        // the recycled row is later rebound to another bill.
        final MOEntity moItemEntity = dataList.get(position);
        // Views are looked up once per inflated row and cached in its tag as a Control; recycled
        // rows reuse that holder.
        if (convertView == null) {
            control = new Control();
            convertView = inflater.inflate(R.layout.item_mo_bill_list, null);
            control.mBillSelect = (CheckBox) convertView.findViewById(R.id.cb_bill_check);
            control.mBillNum = (TextView) convertView.findViewById(R.id.tv_mo_number);
            control.mBillDate = (TextView) convertView.findViewById(R.id.tv_mo_date);
            control.mPTypeItems = (ListView) convertView.findViewById(R.id.lv_mo_list_ptype_item);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        // A new inner adapter is made on every bind because the row may be recycled from a
        // different bill; it must be set before the measuring step below, which reads
        // listView.getAdapter().
        MOListPTypeItemsAdapter mAdapter = new MOListPTypeItemsAdapter(
                inflater, moItemEntity.getInDetails());
        control.mPTypeItems.setAdapter(mAdapter);

        control.mBillSelect.setChecked(moItemEntity.isChecked());
        control.mBillNum.setText(moItemEntity.getNumber());
        // Shows only the text before the first space, so a date with a time part keeps just its
        // leading token; a value with no space is shown whole.
        control.mBillDate.setText(moItemEntity.getDate().split(" ")[0]);

        // Sizes the nested list to its full content height so every product line shows inside the
        // outer row.
        setListViewHeightBasedOnChildren(control.mPTypeItems);

        // The number text and the checkbox flip the same checked flag; the redraw then rebinds the
        // checkbox from the entity, keeping view and data in step.
        control.mBillNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moItemEntity.setChecked(!moItemEntity.isChecked());
                notifyDataSetChanged();
            }
        });
        control.mBillSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moItemEntity.setChecked(!moItemEntity.isChecked());
                notifyDataSetChanged();
            }
        });

        // The tapped product line's position is not used: any tap reports the bill's vchcode.
        control.mPTypeItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                moItemOnClickListener.OnClickListener(moItemEntity.getVchcode());
            }
        });

        return convertView;
    }

    class Control {
        public CheckBox mBillSelect;
        public TextView mBillDate;
        public TextView mBillNum;
        public ListView mPTypeItems;
    }

    /**
     * Sets a ListView's height to the sum of its rows plus dividers, and does nothing when the
     * list or its adapter is null. Each row is built afresh with a null convertView just to be
     * measured.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height with no
            // size limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50px with a 2px divider give 150 + 2*2 = 154.
        // With 0 rows, max(0, -1) keeps the height at 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
