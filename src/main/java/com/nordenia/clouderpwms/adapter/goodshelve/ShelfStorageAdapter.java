/*
 * RecyclerView adapter listing the stock held on shelves, one row per GoodsStorage in the supplied
 * list. Only storage in section types 0, 1 and 4 is drawn; rows of any other section type are
 * collapsed by hiding their content layout. Each visible row shows the shelf's full name with red
 * tag characters, the quantity and the quantity already put away.
 */
package com.nordenia.clouderpwms.adapter.goodshelve;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class ShelfStorageAdapter extends HFAdapter {
    private List<GoodsStorage> dataList;

    private Context context;

    String isOut;

    public ShelfStorageAdapter(Context context, List dataList) {
        this.isOut = isOut;
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Replaces the list without copying and redraws; getItemCountHF and onBindViewHolderHF read
     * dataList directly.
     */
    public void setData(List datas){
        dataList = datas ;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // Inflating with a null parent gives the view no layout params, so they are set on the
        // next line to make the row full width and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_shelve_by_shelf, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ContViewHolder(view);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {
        ContViewHolder viewHolder = (ContViewHolder) holder;

        GoodsStorage goodinfo = dataList.get(position);

        int type = goodinfo.getSectiontype();
        switch(type){
            case 0:
            case 1:
            case 4:
                // Made visible again here because a recycled holder may have been hidden by the
                // default branch.
                viewHolder.ll_content.setVisibility(View.VISIBLE);
                // The shelf name is blue and the red font tag stays open so the tag characters
                // appended next are red; it is closed after them.
                String str = "<font color=#1E90FF>" + goodinfo.getShelffullname() + "</font><font color=#FF0000>";
                StringBuilder tag = new StringBuilder();
                tag.append(str);
                if (goodinfo.isIsdefaultshelf())
                    tag.append("默");
                // With section type 0, shelf type 4 gets no 拣 tag. For example a default shelf of
                // section type 0 and shelf type 2 shows its name in blue followed by 默拣 in red.
                if (goodinfo.getSectiontype()==0 &&goodinfo.getShelftype()!=4)
                    tag.append("拣");
                if (goodinfo.getSectiontype()==1)
                    tag.append("备");
                if (goodinfo.getSectiontype()==4)
                    tag.append("爆");

                tag.append("</font>");

                viewHolder.tv_goods_code.setText(Html.fromHtml(tag.toString()));

                viewHolder.tv_goods_num.setText(Html.fromHtml("<font color=#1E90FF>" +
                        Common.ZeroToString(goodinfo.getQty() + "") + "</font>"));
                viewHolder.tv_stock_num.setVisibility(View.VISIBLE);
                // Shows the already put-away quantity, unstyled, beside the blue quantity shown
                // above.
                viewHolder.tv_stock_num.setText(Common.ZeroToString(goodinfo.getHadPutQty() + ""));

                break;
            default:
                // Rows outside section types 0, 1 and 4 keep their item slot but show nothing, and
                // their text views are left as they were.
                viewHolder.ll_content.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCountHF() {
        return dataList.size();
    }


    static class ContViewHolder extends RecyclerView.ViewHolder {
        TextView tv_goods_code;
        TextView tv_goods_num;
        TextView tv_stock_num;
        LinearLayout ll_content;

        public ContViewHolder(View itemView) {
            super(itemView);
            tv_goods_code = (TextView) itemView.findViewById(R.id.tv_goods_code);
            tv_goods_num = (TextView) itemView.findViewById(R.id.tv_goods_num);
            tv_stock_num = (TextView) itemView.findViewById(R.id.tv_stock_num);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_shelf);
        }
    }
}
