/*
 * Feeds a RecyclerView with wave type tiles built from a list of WaveTypeEntity, one tile per
 * element, through the HF-suffixed create, bind and count hooks of HFAdapter. Each tile shows the
 * entity's name, count and icon, and tints a colored layer with the entity's color resource.
 */
package com.nordenia.clouderpwms.adapter.stockout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.WaveTypeEntity;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

/**
 * @description :波次RecyclerView Adapter
 */

public class WaveTypeAdapter extends HFAdapter {

    private List<WaveTypeEntity> dataList;
    private Context context;

    public WaveTypeAdapter(Context context,List<WaveTypeEntity> list){
        this.context = context;
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // Inflating with a null root leaves the view without layout params, so they are set here
        // to make each tile fill the parent's width and wrap its height.
        View itemView = View.inflate(parent.getContext(), R.layout.item_wave_type, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position given to this hook indexes dataList directly. The rl_color_layer background
        // must be a GradientDrawable, because its fill is replaced with the color resolved from
        // getmColorRes.
        WaveTypeEntity entity = dataList.get(position);
        viewHolder.wave_type.setText(entity.getmWaveName());
        // String.valueOf is needed because passing an int to setText would be taken as a string
        // resource id.
        viewHolder.wave_type_num.setText(String.valueOf(entity.getCount()));
        ((GradientDrawable)viewHolder.rl_color_layer.getBackground()).setColor(ContextCompat.getColor(context,entity.getmColorRes()));
        viewHolder.iv_stock_out_icon.setImageResource(entity.getDrawableResId());
    }

    @Override
    public int getItemCountHF() {
        return dataList.size();
    }

    /**
     * Looks up the tile's child views once, when onCreateViewHolderHF creates the holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wave_type;
        TextView wave_type_num;
        ImageView iv_stock_out_icon;
        RelativeLayout rl_color_layer;

        public ViewHolder(View itemView) {
            super(itemView);
            wave_type = (TextView) itemView.findViewById(R.id.wave_type);
            wave_type_num = (TextView) itemView.findViewById(R.id.wave_type_num);
            iv_stock_out_icon = (ImageView) itemView.findViewById(R.id.iv_stock_out_icon);
            rl_color_layer = (RelativeLayout) itemView.findViewById(R.id.rl_color_layer);
        }
    }
}
