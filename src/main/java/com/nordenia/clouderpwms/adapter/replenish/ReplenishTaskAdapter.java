/*
 * Binds a list of replenishment tasks to an Android list view, one row per
 * ReplenishTask.DatasBean, and reuses inflated rows through a ViewHolder kept in each view's tag.
 * The caller passes the list to the constructor and can swap it later with setData, which also
 * triggers a redraw. getCount and getView both read that same list, so it must not be null. Each
 * row shows the task number followed by a coloured one-character marker, three counts, and an
 * action label chosen by the task status.
 */
package com.nordenia.clouderpwms.adapter.replenish;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.replenish.ReplenishTask;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

public class ReplenishTaskAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<ReplenishTask.DatasBean> dataList;

    public ReplenishTaskAdapter(Context context, List<ReplenishTask.DatasBean> dataList) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and asks the attached view to rebind every row.
     */
    public void setData(List<ReplenishTask.DatasBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its five views looked up. A recycled row takes them
        // from its tag, which avoids the lookups while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_replenish, null);
            holder.tvTaskNum = (TextView) convertView.findViewById(R.id.tv_task_num);
            holder.tvGoodsKind = (TextView) convertView.findViewById(R.id.tv_goods_kind);
            holder.tvShouldNum = (TextView) convertView.findViewById(R.id.tv_should_num);
            holder.tvRealNum = (TextView) convertView.findViewById(R.id.tv_actual_num);
            holder.button = (TextView) convertView.findViewById(R.id.btn_operate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplenishTask.DatasBean bean = dataList.get(position);
        // Source type 2 appends one marker in #f96340, and every other value appends a different
        // marker in #FF0000. The number is therefore always followed by exactly one tag.
        if (bean.getSourcetype() == 2) {
            holder.tvTaskNum.setText(Html.fromHtml(bean.getNumber() + "<font color=#f96340>" + "警" + "</font>"));
        } else {
            holder.tvTaskNum.setText(Html.fromHtml(bean.getNumber() + "<font color=#FF0000>" + "缺" + "</font>"));
        }

        holder.tvGoodsKind.setText(Common.ZeroToString("" + bean.getSkukindcount()) + "种");
        holder.tvShouldNum.setText(Common.ZeroToString("" + bean.getSkuqtytotal()));
        holder.tvRealNum.setText(Common.ZeroToString("" + bean.getRealputoutskuqtytotal()));
        // Status 0, 1 and 2 select the claim, start-pick and start-put labels. Any other status
        // leaves the button text untouched, so a recycled row keeps the label of the row it last
        // showed.
        if (bean.getStatus() == 0) {
            holder.button.setText(R.string.claim);
        } else if (bean.getStatus() == 1) {
            holder.button.setText(R.string.start_pick);
        } else if (bean.getStatus() == 2) {
            holder.button.setText(R.string.start_put);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvTaskNum;
        TextView tvGoodsKind;
        TextView tvShouldNum;
        TextView tvRealNum;
        TextView button;
    }


}
