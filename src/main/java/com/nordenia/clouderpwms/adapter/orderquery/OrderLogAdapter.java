/*
 * Lists an order's operation log entries, one row per OperationLogEntity, showing status,
 * operator, time and content through formatted string resources. setDatas only swaps the list
 * reference, so the caller refreshes the view afterwards. getView reuses a ViewHolder kept in the
 * row's tag. getProcessStatus turns the numeric status into the text held by OrderStatusEnum.
 */
package com.nordenia.clouderpwms.adapter.orderquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.orderquery.OrderStatusEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.OperationLogEntity;

import java.util.List;

public class OrderLogAdapter extends BaseAdapter {

    //上下文
    private Context context;
    //布局填充器
    private LayoutInflater inflater;

    //日志列表
    private List<OperationLogEntity> loglist;

    public OrderLogAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list as is; no copy is made and no change is notified.
     */
    public void setDatas(List<OperationLogEntity> loglist) {
        this.loglist = loglist;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows, so nothing is bound before data arrives.
        return loglist == null ? 0 : loglist.size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only for positions below getCount, so the list is non-null whenever this runs.
        return loglist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and view lookup happen once per row view; later rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            //加载列表项视图
            convertView = inflater.inflate(R.layout.item_order_tag, null);
            //获取句柄
            holder.mOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.mOperator = (TextView) convertView.findViewById(R.id.tv_order_operator);
            holder.mOperateTime = (TextView) convertView.findViewById(R.id.tv_order_operate_time);
            holder.mLogContent = (TextView) convertView.findViewById(R.id.tv_order_log_contents);

            //将此视图保存到Holder并保存到View当中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取当前元素
        OperationLogEntity log = loglist.get(position);

        // 状态
        holder.mOrderState.setText(String.format(context.getString(R.string.order_state), getProcessStatus(log.getOrderstatus())));
        // 操作人
        holder.mOperator.setText(String.format(context.getString(R.string.order_operator), log.getFullname()));
        // 操作时间
        holder.mOperateTime.setText(String.format(context.getString(R.string.order_operate_time), log.getLogtime()));
        // 操作记录
        holder.mLogContent.setText(String.format(context.getString(R.string.order_log_content), log.getContent()));


        return convertView;
    }

    class ViewHolder {
        TextView mOrderState;
        TextView mOperator;
        TextView mOperateTime;
        TextView mLogContent;
    }


    /**
     * Checks optStatus against the status of ten OrderStatusEnum constants in a fixed order and
     * returns the value text of the first match. It returns "" when none match. If two constants
     * had the same status, the earlier one in this chain would be shown.
     */
    public String getProcessStatus(int optStatus) {
        String resultStatus = "";
        if (optStatus == OrderStatusEnum.Audited.getStatus()) {
            resultStatus = OrderStatusEnum.Audited.getValue();
        } else if (optStatus == OrderStatusEnum.AudityToFinance.getStatus()) {
            resultStatus = OrderStatusEnum.AudityToFinance.getValue();
        } else if (optStatus == OrderStatusEnum.Customs.getStatus()) {
            resultStatus = OrderStatusEnum.Customs.getValue();
        } else if (optStatus == OrderStatusEnum.Distribution.getStatus()) {
            resultStatus = OrderStatusEnum.Distribution.getValue();
        } else if (optStatus == OrderStatusEnum.Print.getStatus()) {
            resultStatus = OrderStatusEnum.Print.getValue();
        } else if (optStatus == OrderStatusEnum.Exame.getStatus()) {
            resultStatus = OrderStatusEnum.Exame.getValue();
        } else if (optStatus == OrderStatusEnum.Weigh.getStatus()) {
            resultStatus = OrderStatusEnum.Weigh.getValue();
        } else if (optStatus == OrderStatusEnum.Deliver.getStatus()) {
            resultStatus = OrderStatusEnum.Deliver.getValue();
        } else if (optStatus == OrderStatusEnum.NoAccount.getStatus()) {
            resultStatus = OrderStatusEnum.NoAccount.getValue();
        } else if (optStatus == OrderStatusEnum.Account.getStatus()) {
            resultStatus = OrderStatusEnum.Account.getValue();
        }
        return resultStatus;
    }

}
