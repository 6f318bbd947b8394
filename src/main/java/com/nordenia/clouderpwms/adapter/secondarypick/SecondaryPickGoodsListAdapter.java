/*
 * Lists the goods of a secondary pick, one row per pick detail, on top of the project's
 * BaseAdapter, which calls bindData for each row. A row shows name, code, unit, barcode and total
 * quantity with its unit breakdown, plus an image loaded by Glide. Its banner turns green once the
 * goods are fully picked. setData swaps the list and redraws all rows.
 */
package com.nordenia.clouderpwms.adapter.secondarypick;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseAdapter;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;

import java.util.List;

public class SecondaryPickGoodsListAdapter extends BaseAdapter<PickDetailReturnEntity> {
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    OnItemClickListener onItemClickListener;
    Context context;
    public SecondaryPickGoodsListAdapter(Context context, List<PickDetailReturnEntity> dataList, int resLayoutId) {
        super(context, dataList, resLayoutId);
        this.context=context;
    }

    @Override
    public void bindData(BaseViewHolder holder, PickDetailReturnEntity bean, final int position) {
        // Both branches set the banner colour because rows are recycled; otherwise a reused green
        // row would stay green.
        if(bean.isPickedDone()){
            holder.getView(R.id.ll_clq_banner).setBackgroundColor(context.getResources().getColor(R.color.green_color));
        }else {
            holder.getView(R.id.ll_clq_banner).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.setText(R.id.tv_goods_name,bean.getPtypefullname());
        holder.setText(R.id.tv_goods_description,"编号："+bean.getPtypecode()+" 单位："+bean.getBaseunitname());
        holder.setText(R.id.tv_goods_code,"条码："+bean.getBarcode());
        // Builds text such as 共5件 followed by the bracketed unit breakdown, with the count in
        // colour #f96340.
        String htmlNum="共"+"<font color=#f96340>"+String.valueOf(bean.getQty())+"</font>"+bean.getBaseunitname()+bean.getFullUnit(FullUnitFormatTypeEnum.Brackets);
        holder.setText(R.id.tv_goods_num, Html.fromHtml(htmlNum));
        // The image options come from MyApplication, so every row loads its picture with the same
        // settings.
        Glide.with(context).load(bean.getImageurl()).apply(MyApplication.getImageOptions()).into((ImageView)holder.getView(R.id.img_goods));

        // Attached only when a listener is already set at bind time, so rows bound before
        // setOnItemClickListener ignore taps until they are bound again.
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }

    }
    public void setData(List<PickDetailReturnEntity> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
