/*
 * Gives each RecyclerView item fixed spacing through item offsets for a LinearLayoutManager. In a
 * vertical list every item gets top, left and right space, and only the last item also gets bottom
 * space. In a horizontal list every item gets top, left and bottom space, and only the last item
 * also gets right space, so the trailing edge of the list gets the same gap as the leading edge.
 */
package com.nordenia.clouderpwms.utils.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的条目自定义间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used for both the left and right offsets, in pixels like every Rect offset; topBottom
     * likewise feeds both top and bottom.
     */
    private int leftRight;
    private int topBottom;


    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        if (manager.getOrientation() == LinearLayoutManager.VERTICAL) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            int count = manager.getItemCount() - 1;
            // Example: with 5 items count is 4, so only the item at adapter position 4 also gets
            // the closing bottom gap.
            if (childAdapterPosition == count) {
                outRect.bottom = topBottom;//底部条目的底部间隔
            }
            outRect.top = topBottom;//顶间隔
            outRect.left = leftRight;//左间隔
            outRect.right = leftRight;//右间隔
        } else {//横向布局
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            int count = manager.getItemCount() - 1;
            if (childAdapterPosition == count) {
                outRect.right = leftRight;//右侧条目的右侧间隔
            }
            outRect.top = topBottom;//顶间隔
            outRect.left = leftRight;//左间隔
            outRect.bottom = topBottom;//底间隔
        }
    }
}
