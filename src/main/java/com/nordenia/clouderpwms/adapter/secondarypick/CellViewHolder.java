/*
 * Holds the views of one pick cell. They are found once by id when the holder is built, so
 * GridLayoutHeaderAdapter can set the order index, quantity text, unit breakdown and background on
 * each bind without looking them up again.
 */
package com.nordenia.clouderpwms.adapter.secondarypick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class CellViewHolder extends RecyclerView.ViewHolder {
    TextView tv_order_index;
    TextView tv_goods_num;
    TextView tv_unit_num;
    LinearLayout cellLayout;
    public CellViewHolder(View itemView) {
        super(itemView);
        tv_order_index=itemView.findViewById(R.id.tv_pick_cell_num);
        tv_goods_num=itemView.findViewById(R.id.tv_pick_cell_txt);
        tv_unit_num=itemView.findViewById(R.id.tv_pick_cell_unittxt);
        cellLayout=itemView.findViewById(R.id.ll_cell_layout);
    }
}
