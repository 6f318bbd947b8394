/*
 * Drives a sectioned filter drawer for receipt lists. setReceipScreenData keeps the caller's list
 * as orginalScreen and builds a filtered copy, screenEntities, which every count and bind method
 * reads. Tapping an item either selects it, shrinking its section to that one item, or deselects
 * it, rebuilding the section from orginalScreen with nothing selected. Each change goes through
 * screenConditionSelected, which maps section 0 to btypeid, section 1 to processstatus and section
 * 2 to etypeid, then reports all three to the delegate. Sections with more than three items can be
 * expanded or collapsed through mBooleanMap, and the delegate must be set before the first item
 * tap.
 */
package com.nordenia.clouderpwms.adapter.stockin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.adapter.base.SectionedRecyclerViewAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.RecipientScreenEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.recipientItem;

import java.util.ArrayList;
import java.util.List;

public class ReceipListDrawerAdapter extends SectionedRecyclerViewAdapter<BaseViewHolder, BaseViewHolder, BaseViewHolder> {
    private List<RecipientScreenEntity> screenEntities;
    private Context mContext;
    /**
     * Expanded flag per section index; a missing key reads as false, so every section starts
     * collapsed.
     */
    private SparseBooleanArray mBooleanMap;
    private LayoutInflater mInflater;
    private screenConditionDelegate mDelegate;
    private long btypeid;//供应商ID
    private long etypeid;//验货员
    /**
     * Holds the statuses of at most one selection: a single id, or 0 and 1 when the chosen status
     * id is 3.
     */
    private List<Long> processstatus;//状态
    /**
     * Caller's list, kept by reference; removeItem and insertItem write isShow into its items so a
     * selection is kept when initScreenList runs again on the same entities.
     */
    private List<RecipientScreenEntity> orginalScreen;//供应商 验货员 状态 多选的话数据源

    public ReceipListDrawerAdapter(Context context) {
        this.screenEntities = new ArrayList<>();
        this.processstatus = new ArrayList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setReceipScreenData(List<RecipientScreenEntity> data) {


        // The list is stored, not copied, so isShow changes made by this adapter are visible in
        // the caller's entities.
        this.orginalScreen = data;
        this.screenEntities = initScreenList(data);
        notifyDataSetChanged();
    }

    /**
     * Only zeroes the three filter values; it neither clears isShow flags in either list nor calls
     * the delegate.
     */
    public void setReset() {
        btypeid = 0;
        etypeid = 0;
        processstatus.clear();

    }

    @Override
    protected int getSectionCount() {
        return screenEntities.isEmpty() ? 0 : screenEntities.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Collapsed sections show at most three rows: with five items the count is 3 until the
        // section is expanded, then 5, while sections with fewer than three items show their full
        // size either way.
        int size = screenEntities.get(section).getmItemName().size();
        if (size < 3 || mBooleanMap.get(section)) {
            size = size;
        } else {
            size = 3;
        }
        // An empty item list yields 0 whatever the expand state.
        return screenEntities.get(section).mItemName.isEmpty() ? 0 : size;
    }


    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_section_recepient_title, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_section_receipent_child, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(BaseViewHolder holder, final int section) {
        holder.setText(R.id.tv_operate_name, screenEntities.get(section).getmSectionName());
        // The toggle label is only shown for sections with more than 3 items and cleared otherwise.
        // It names the action: "展开" while collapsed, "关闭" while expanded.
        if (screenEntities.get(section).mItemName.size() > 3) {
            holder.setText(R.id.img_operate, !mBooleanMap.get(section) ? "展开" : "关闭");
        } else {
            holder.setText(R.id.img_operate, "");
        }
        //标题栏点击事件
        holder.getView(R.id.img_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the section's expand flag; notifyDataSetChanged then rebinds the header,
                // which sets the label again from the new flag.
                boolean isTelExpand = mBooleanMap.get(section);
                String nameStatus = isTelExpand ? "展开" : "关闭";
                mBooleanMap.put(section, !isTelExpand);

                holder.setText(R.id.img_operate, nameStatus);
                //刷新
                notifyDataSetChanged();

            }
        });

    }

    @Override
    protected void onBindSectionFooterViewHolder(BaseViewHolder holder, int section) {
        // Turns the footer view into a full-width divider 3 pixels high with a 20 pixel top
        // margin.
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                3
        );

        pp.setMargins(0, 20, 0, 0);
        holder.getView(R.id.im_footer).setLayoutParams(pp);

        holder.getView(R.id.im_footer).setBackgroundColor(ContextCompat.getColor(mContext, R.color.background_color));
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, final int section, final int position) {
        // Selected items (isShow) are drawn in the title bar color, the rest in the background
        // color.
        if (screenEntities.get(section).getmItemName().get(position).isShow){
            holder.setColor(R.id.tv_operate_child,ContextCompat.getColor(mContext, R.color.title_bar));
        }else {
            holder.setColor(R.id.tv_operate_child,ContextCompat.getColor(mContext, R.color.background_color));

        }
        holder.setText(R.id.tv_operate_child, screenEntities.get(section).mItemName.get(position).name);
        holder.getView(R.id.tv_operate_child).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screenConditionSelected must run before removeItem, because it reads the tapped
                // item's id at position and removeItem then shrinks the section to a single item.
                if (!screenEntities.get(section).getmItemName().get(position).isShow){//没选中
                    screenConditionSelected(section, position, true);
                    removeItem(section, position);
                }else {//选中 再点击则取消选中
                    // Deselecting restores every option of the section; a selected section holds
                    // one item, so position is 0 here.
                    screenConditionSelected(section, position, false);

                    insertItem(section);
                }




            }
        });
    }

    @Override
    protected BaseViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.footer_home_page, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return true;
    }

    /**
     * Rebuilds the section from orginalScreen with fresh item copies, clearing isShow on both the
     * copies and the originals so no option in the section stays selected.
     */
    public void insertItem(int section) {
        screenEntities.get(section).getmItemName().clear();
        List<recipientItem> recipientItems = new ArrayList<>();

        Boolean isQueryStatus = false;
        for (int j = 0; j < orginalScreen.get(section).getmItemName().size(); j++) {//从新添加未选中时的数据
            recipientItem recipientScreen = new recipientItem();
            recipientScreen.setId(orginalScreen.get(section).getmItemName().get(j).id);
            recipientScreen.setName(orginalScreen.get(section).getmItemName().get(j).name);
            recipientScreen.isShow = isQueryStatus;
            orginalScreen.get(section).getmItemName().get(j).isShow = isQueryStatus;
            recipientItems.add(recipientScreen);

        }

        screenEntities.get(section).setmItemName(recipientItems);

        notifyDataSetChanged();
    }

    /**
     * Collapses the section to a copy of the tapped item marked selected. The same position
     * indexes orginalScreen, so it relies on the section listing the original items in the
     * original order, which holds while nothing in that section is selected.
     */
    public void removeItem(int section, int position) {

        recipientItem recipientScreen = new recipientItem();
        recipientScreen.setId(screenEntities.get(section).getmItemName().get(position).id);
        recipientScreen.setName(screenEntities.get(section).getmItemName().get(position).name);
        recipientScreen.isShow = true;
         orginalScreen.get(section).getmItemName().get(position).isShow = true;

        screenEntities.get(section).getmItemName().clear();
        List<recipientItem> recipientItems = new ArrayList<>();
        recipientItems.add(recipientScreen);

        screenEntities.get(section).setmItemName(recipientItems);

        notifyDataSetChanged();
    }

    /**
     * 过滤选择数据 如果有选中的只显示选中过的 没有选中则显示未选中的
     */
    private List<RecipientScreenEntity> initScreenList(List<RecipientScreenEntity> orginalScreen) {
        // Copies each section with only its name and items. When any item is flagged isShow only
        // the flagged items are kept, otherwise all are: for items A, B, C with B flagged the copy
        // holds only B, and with none flagged it holds A, B, C.
        List<RecipientScreenEntity> newScreen = new ArrayList<>();
        for (RecipientScreenEntity tempScreenList : orginalScreen) {
            RecipientScreenEntity recipientScreen = new RecipientScreenEntity();
            List<recipientItem> recipientScreenItem = new ArrayList<>();

            boolean isQueryStatus = false;
            for (recipientItem tempItemList : tempScreenList.getmItemName()) {
                if (tempItemList.isShow) {
                    isQueryStatus = true;
                }
            }

            for (recipientItem tempItemList : tempScreenList.getmItemName()) {
                recipientItem recipientItem = new recipientItem();
                if (isQueryStatus) {//有选中的只显示选中的
                    if (tempItemList.isShow) {
                        recipientItem.setName(tempItemList.name);
                        recipientItem.setId(tempItemList.id);
                        recipientItem.isShow = tempItemList.isShow;
                        recipientScreenItem.add(recipientItem);
                    }
                } else {//没有选中显示全部未选中的
                    recipientItem.setName(tempItemList.name);
                    recipientItem.setId(tempItemList.id);
                    recipientItem.isShow = tempItemList.isShow;
                    recipientScreenItem.add(recipientItem);
                }
            }
            recipientScreen.setmSectionName(tempScreenList.mSectionName);
            recipientScreen.setmItemName(recipientScreenItem);

            newScreen.add(recipientScreen);
        }


        return newScreen;
    }

    public void setScreenConditionListener(screenConditionDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Updates the filter value owned by the tapped section and then reports all three values; a
     * section index above 2 changes nothing but still notifies.
     */
    private void screenConditionSelected(int section, int position, boolean isSelected) {
        switch (section) {
            case 0://供应商
                if (isSelected) {//选中
                    btypeid = screenEntities.get(section).getmItemName().get(position).getId();
                } else {
                    btypeid = 0;
                }
                break;
            case 1://状态
                // Status is single-choice: the list is emptied before any add, so a deselect
                // leaves it empty.
                if (processstatus.size() != 0) {
                    processstatus.clear();
                }
                if (isSelected) {
                    // Selecting status id 3 sends [0, 1]; any other id is sent on its own.
                    if (screenEntities.get(section).getmItemName().get(position).getId() == 3) {
                        processstatus.add(Long.parseLong("0"));
                        processstatus.add(Long.parseLong("1"));
                    } else {
                        processstatus.add(screenEntities.get(section).getmItemName().get(position).getId());
                    }
                }
                break;
            case 2://验货员
                if (!isSelected) {//未选中
                    etypeid = 0;
                } else {
                    etypeid = screenEntities.get(section).getmItemName().get(position).getId();
                }

                break;
        }

        // processstatus is passed by reference, so the receiver sees later clears and adds made to
        // the same list.
        mDelegate.screenCondition(btypeid, etypeid, processstatus);
    }

    /**
     * 事件接口
     */
    public interface screenConditionDelegate {
        void screenCondition(long btypeid, long etypeid, List<Long> processstatus);//最终选中的结果
    }
}
