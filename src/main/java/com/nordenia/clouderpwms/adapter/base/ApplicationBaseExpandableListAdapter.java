/*
 * Base for an expandable list whose groups are the shelves in data and whose children are each
 * shelf's goods list. Counts, group and child items and ids are answered here from data, and
 * building the row views is left to subclasses. A null shelves list shows no groups, and a shelf
 * whose goods list is null shows no children.
 */
package com.nordenia.clouderpwms.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsItemEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.ShelvesItemEntity;

import java.util.List;

/**
 * Expandable list of shelves (groups) and the goods on each (children). Subclasses build the
 * group and child rows from data, using inflater and context.
 */
public abstract class ApplicationBaseExpandableListAdapter extends BaseExpandableListAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<ShelvesItemEntity> data;

    public ApplicationBaseExpandableListAdapter(Context context, List<ShelvesItemEntity> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Replaces the shelves and redraws the list.
     */
    public void setData(List<ShelvesItemEntity> list) {
        // The given list is stored by reference, so later edits made through it show only after
        // another notifyDataSetChanged.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<GoodsItemEntity> goodsList = data.get(groupPosition).getGoodsList();
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public ShelvesItemEntity getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public GoodsItemEntity getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child 0 of every group has id 0 and an id moves with its row
        // when data shifts; hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
