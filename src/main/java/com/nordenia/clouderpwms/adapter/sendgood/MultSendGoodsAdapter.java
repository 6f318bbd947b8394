/*
 * Feeds an expandable list of send orders. Each group row is one order showing its trade id, total
 * piece count and weight, and its children are the goods of that order. Group rows sit in a swipe
 * layout that pulls out a delete button, and a tap on it passes the group position to the delete
 * listener. Every group row shares currentExpandedSwipeLayout, so opening one row closes the row
 * opened before it. Both row kinds keep their views in a holder stored as the view tag, and each
 * bind reads straight from the list given to setData.
 */
package com.nordenia.clouderpwms.adapter.sendgood;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsGroupEntity;
import com.nordenia.clouderpwms.entity.RequestEntity.sendgood.SendGoodsListEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

public class MultSendGoodsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * 存储分组信息
     */
    private List<SendGoodsGroupEntity> groupTitle;
    private SwipeLayout currentExpandedSwipeLayout;
    private setOnDeleteItemClick onclick;

    public MultSendGoodsAdapter(Context context) {

        this.context = context;
    }

    /**
     * Only replaces the list and does not call notifyDataSetChanged. The list view shows the new
     * groups once it is notified or laid out again.
     */
    public void setData(List<SendGoodsGroupEntity> groupTitle){
        this.groupTitle = groupTitle;
    }

    public void setOnDeleteItemclickListenner(setOnDeleteItemClick onclick){

        this.onclick = onclick;
    }

    @Override
    public int getGroupCount() {
        // A null or empty list yields 0 groups, so no other method is asked about a group.
        return groupTitle != null && groupTitle.size() != 0 ?groupTitle.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Goods that are null or empty give 0 children. groupTitle is read without a null check,
        // since the group count is 0 when the list is null.
        return groupTitle.get(groupPosition).getGoods() != null && groupTitle.get(groupPosition).getGoods().size() != 0 ? groupTitle.get(groupPosition).getGoods().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupTitle.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group ids run from 0 to n-1, and child ids restart at
        // 0 in each group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHoler holer;
        if(convertView == null){

           convertView = LayoutInflater.from(context).inflate(R.layout.item_mult_send_order,null);
            holer = new GroupHoler();
            holer.mWeight = convertView.findViewById(R.id.txt_sg_weight);
            holer.mNum = convertView.findViewById(R.id.txt_sg_num);
            holer.mOrderId = convertView.findViewById(R.id.txt_sg_code);
            holer.mDelete = convertView.findViewById(R.id.delete);
            holer.mSwipeLayout = convertView.findViewById(R.id.swipe1);
            holer.mSwipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Lets the row be dragged from the left edge, in pull-out mode, to reveal the child
            // tagged Bottom1 in the row layout.
            holer.mSwipeLayout.addDrag(SwipeLayout.DragEdge.Left, holer.mSwipeLayout.findViewWithTag("Bottom1"));
            convertView.setTag(holer);
        }else{

            holer = (GroupHoler) convertView.getTag();
        }

        holer.mOrderId.setText(groupTitle.get(groupPosition).getOrderTradeID());

        String numHtml = "共<font color=#f96340>"+groupTitle.get(groupPosition).getTotalNum()+"</font>件";
        holer.mNum.setText(Html.fromHtml(numHtml));
        String weightHtml = "<font color=#f96340>"+groupTitle.get(groupPosition).getWeight()+"</font>KG";
        holer.mWeight.setText(Html.fromHtml(weightHtml));

        // Set on every bind because a recycled row must report its current group position. The tap
        // calls the delete listener, which has to be set before the first tap.
        holer.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onclick.OnItemDeleteClick(groupPosition);
            }
        });

        // The flag keeps one swipe listener per holder, since addSwipeListener would otherwise
        // stack another listener on each bind of a recycled row. The listener uses only the layout
        // it is handed and the shared field, so it stays correct after the row is reused.
        if (!holer.mSwipeListenerAdded) {
        holer.mSwipeListenerAdded = true;
        holer.mSwipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                /**
                 * currentExpandedSwipeLayout是当前弹出的Item
                 *
                 * 当弹出二次弹出其他项目的Item是关闭之前弹出的Item
                 */
                if (currentExpandedSwipeLayout != null && currentExpandedSwipeLayout != layout) {
                    currentExpandedSwipeLayout.close(true);
                }
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Records the row now open, so the next row that starts opening can close it.
                currentExpandedSwipeLayout = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        }
        return convertView;
    }

    class GroupHoler{
        boolean mSwipeListenerAdded;
        TextView mOrderId;
        TextView mNum;
        TextView mWeight;
        public LinearLayout mDelete;
        public SwipeLayout mSwipeLayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if(convertView == null){

            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.send_goods_list_item,null);
            holder.mGoodsName = convertView.findViewById(R.id.txt_sg_goods_name);
            holder.mGoodsCode = convertView.findViewById(R.id.txt_sg_goods_code);
            holder.mGoodsNum = convertView.findViewById(R.id.txt_sg_goods_num);
            convertView.setTag(holder);
        }else{

            holder = (ChildHolder) convertView.getTag();
        }
        // Joins barcode, first property, second property and goods name with '-', skipping empty
        // ones. For example, barcode 6901, prop1 Red, an empty prop2 and name Tee give
        // '6901-Red-Tee'. A dash follows each of the first three, so an empty name leaves a
        // trailing dash, as in '6901-'.
        StringBuilder goodTitleBuilder=new StringBuilder();
        if(!TextUtils.isEmpty(groupTitle.get(groupPosition).getGoods().get(childPosition).getBarCode())){
            goodTitleBuilder.append(groupTitle.get(groupPosition).getGoods().get(childPosition).getBarCode());
            goodTitleBuilder.append("-");
        }
        if(!TextUtils.isEmpty(groupTitle.get(groupPosition).getGoods().get(childPosition).getProp1Name())){
            goodTitleBuilder.append(groupTitle.get(groupPosition).getGoods().get(childPosition).getProp1Name());
            goodTitleBuilder.append("-");
        }
        if(!TextUtils.isEmpty(groupTitle.get(groupPosition).getGoods().get(childPosition).getProp2Name())){
            goodTitleBuilder.append(groupTitle.get(groupPosition).getGoods().get(childPosition).getProp2Name());
            goodTitleBuilder.append("-");
        }
        if(!TextUtils.isEmpty(groupTitle.get(groupPosition).getGoods().get(childPosition).getPTypeName())){
            goodTitleBuilder.append(groupTitle.get(groupPosition).getGoods().get(childPosition).getPTypeName());
        }
        holder.mGoodsName.setText(goodTitleBuilder.toString());
         holder.mGoodsCode.setText(groupTitle.get(groupPosition).getGoods().get(childPosition).getBarCode());
        // QTY is a string. It is formatted with Common.ConvertIntegerString for the count and
        // parsed with Double.parseDouble for the bracketed unit breakdown, so a value that is not
        // a number throws NumberFormatException here.
        String qtyHtml = "共<font color=#f96340>"+Common.ConvertIntegerString(groupTitle.get(groupPosition).getGoods().get(childPosition).getQTY())+"</font>"+
                groupTitle.get(groupPosition).getGoods().get(childPosition).getUnitName()+
                UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, Double.parseDouble(groupTitle.get(groupPosition).getGoods().get(childPosition).getQTY()),groupTitle.get(groupPosition).getGoods().get(childPosition).getUnitinfos());
        holder.mGoodsNum.setText(Html.fromHtml(qtyHtml));

        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable, so the list view can deliver taps on goods rows.
        return true;
    }

    class ChildHolder{

        public TextView mGoodsName;
        public TextView mGoodsCode;
        public TextView mGoodsNum;
    }

    /**
     * Callback for the delete button of a group row; it receives the group position.
     */
    public interface setOnDeleteItemClick{//接口

        void OnItemDeleteClick(int groupPostion);
    }

}
