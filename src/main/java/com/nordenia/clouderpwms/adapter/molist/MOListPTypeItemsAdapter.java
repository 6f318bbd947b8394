/*
 * Supplies the product lines of one bill to the nested ListView in each MOListAdapter row, showing
 * name, code and quantity for each line. The list is given once at construction and is never
 * replaced.
 */
package com.nordenia.clouderpwms.adapter.molist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;

import java.util.List;

//加工单商品列表Adapter
public class MOListPTypeItemsAdapter extends BaseAdapter {
    private List<MOPTypeEntity> dataList;
    private LayoutInflater inflater;

    public MOListPTypeItemsAdapter(LayoutInflater inflater, List<MOPTypeEntity> inDetails) {
        this.inflater = inflater;
        this.dataList = inDetails;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a bill without in-details gets an empty inner list and a
        // height of 0 from the measuring step.
        if (dataList == null)
            return 0;
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the entity, and the id below is always 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Control control;
        // Views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            control = new Control();
            convertView = inflater.inflate(R.layout.item_mo_bill_list_ptypeitem, null);
            control.PTypeName = (TextView) convertView.findViewById(R.id.tv_mo_product_name);
            control.PTypeCode = (TextView) convertView.findViewById(R.id.tv_mo_product_number);
            control.PTypeCount = (TextView) convertView.findViewById(R.id.tv_mo_product_count);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        MOPTypeEntity billEntity = this.dataList.get(position);
        control.PTypeName.setText(billEntity.getpFullName());
        control.PTypeCode.setText(billEntity.getPtypecode());
        // Concatenating an empty string turns the quantity into text, so the value goes to the
        // CharSequence overload of setText.
        control.PTypeCount.setText(billEntity.getQty() + "");
        return convertView;
    }

    class Control {
        TextView PTypeName;
        TextView PTypeCode;
        TextView PTypeCount;
    }
}
