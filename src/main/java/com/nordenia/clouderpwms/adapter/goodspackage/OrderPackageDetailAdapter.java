/*
 * Renders the lines of an order during packing: picture, goods name, total count, barcode,
 * remaining count and count packed so far, with each count shown as a colored span. The list
 * arrives through setGoodsListData, and until then the adapter reports zero rows. Each bind sizes
 * the picture from the screen, starts a Glide load, writes all five texts afresh, and only then
 * may recolor the whole row, since the recoloring reads back the text just written. Because every
 * text is rewritten first, a recycled row never keeps the color of its previous item.
 */
package com.nordenia.clouderpwms.adapter.goodspackage;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodspackage.OrderDetail;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class OrderPackageDetailAdapter extends HFAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderDetail> dataList;

    public OrderPackageDetailAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setGoodsListData(List<OrderDetail> goodsListData){
        this.dataList = goodsListData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // Inflates with the stored context and without attaching to the parent, then replaces the
        // root layout params with full width and content height, overriding whatever the layout
        // root declared.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_package, parent,false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        ContViewHolder holder = new ContViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, int position) {

        final ContViewHolder viewHolder = (ContViewHolder) holder;
        OrderDetail info = dataList.get(position);
        // Runs on every bind, so the screen metrics are read again for each row shown.
        setGoodsImageSize(viewHolder.mGoodsImg);
        Glide.with(mContext)
                .load(info.getPicurl())
                .apply(MyApplication.getImageOptions())
                .into(viewHolder.mGoodsImg);
        // Only the goods name is checked for null: when it is null the whole line is empty,
        // otherwise the two property names are appended after two spaces.
        viewHolder.mGoodsName.setText(info.getPtypename() == null ? "" : info.getPtypename()+ "  " + info.getProp1name() +info.getProp2name());
        // The number is the unpacked quantity cut to an integer, but the bracketed full-unit text
        // after the unit name is computed from the total quantity.
        viewHolder.mGoodsTotalCount.setText(TextUtils.concat(Common.getSpannal(R.string.goods_count, Common.DoubleConvertInt(info.getUnencaseqty()),
                ContextCompat.getColor(mContext, R.color.title_bar), mContext), info.getUnitname()+
                info.getFullUnit(FullUnitFormatTypeEnum.Brackets,info.getQty())));
        viewHolder.mGoodsCode.setText(String.format(mContext.getResources().getString(R.string.receipt_goods_code), info.getFullbarcode() != null ? info.getFullbarcode() : ""));
        viewHolder.mGoodsSurplus.setText((Common.getSpannal(R.string.goods_surplus_count, Common.DoubleConvertInt(info.getSurplus()),
                ContextCompat.getColor(mContext, R.color.viewfinder_laser), mContext)));
        viewHolder.mGoodsCurren.setText(Common.getSpannal(R.string.goods_current_package, Common.DoubleConvertInt(info.getActualQty()),
                ContextCompat.getColor(mContext,R.color.title_bar), mContext));
        // A remaining count of zero turns the row green; otherwise it turns white only when the
        // unpacked quantity exceeds the packed one. For example unpacked 5, packed 3, remaining 2
        // gives white, while unpacked 5, packed 5, remaining 1 keeps the span colors.
        if (info.getSurplus()== 0) {
            setItemColorTag(viewHolder, R.color.green_color);
        }else if (info.getUnencaseqty()>info.getActualQty()){
            setItemColorTag(viewHolder, R.color.white);
        }

    }

    @Override
    public int getItemCountHF() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Holds the six views of a row; the fields are private, but the enclosing adapter reads them
     * directly when binding and recoloring.
     */
    static class ContViewHolder extends RecyclerView.ViewHolder {
        private TextView mGoodsName;
        private TextView mGoodsTotalCount;
        private TextView mGoodsCode;
        private TextView mGoodsSurplus;
        private ImageView mGoodsImg;
        private TextView mGoodsCurren;

        public ContViewHolder(View itemView) {
            super(itemView);
            mGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mGoodsTotalCount = (TextView) itemView.findViewById(R.id.tv_goods_total_count);
            mGoodsCode = (TextView) itemView.findViewById(R.id.tv_goods_code);
            mGoodsSurplus = (TextView) itemView.findViewById(R.id.tv_goods_surplus_count);
            mGoodsImg = (ImageView) itemView.findViewById(R.id.iv_receipt_detail_goos_img);
            mGoodsCurren =(TextView) itemView.findViewById(R.id.tv_had_put_num);

        }
    }


    /**
     * 设置图片大小根据屏幕分辨率
     */
    private void setGoodsImageSize(ImageView imageView) {
        // Converts the screen size to dp, rounding to nearest, then takes a quarter of the width
        // and a sixth of the height. For example, at 1080x1920 with density 3 this gives width
        // 360/4 = 90 and height 640/6 = 106 (integer division). These values are converted back
        // to pixels before being set on LayoutParams, which are measured in pixels.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = mContext.getResources().getDisplayMetrics().density;
        // The image view must already carry layout params from its layout, since they are changed
        // in place and then set back to trigger a new layout.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        height = (int) ((float) height / density + 0.5f) / 6;
        width = (int) ((float) width / density + 0.5f) / 4;
        params.height = (int) (height * density + 0.5f);
        params.width = (int) (width * density + 0.5f);
        imageView.setLayoutParams(params);
    }

    /**
     * Wraps each text in a font tag of the given color; joining getText with strings keeps only
     * its characters, so the per-number colors from getSpannal are replaced by the single row
     * color.
     */
    private void setItemColorTag(ContViewHolder item, int resuColor) {
        item.mGoodsName.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, resuColor) + ">" + item.mGoodsName.getText() + "</font>"));
        //商品数量
        item.mGoodsTotalCount.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, resuColor) + ">" + item.mGoodsTotalCount.getText() + "</font>"));
        //商品编号
        item.mGoodsCode.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, resuColor) + ">" + item.mGoodsCode.getText() + "</font>"));
        //剩余数量
        item.mGoodsSurplus.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, resuColor) + ">" + item.mGoodsSurplus.getText() + "</font>"));
        // Count packed so far.
        item.mGoodsCurren.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, resuColor) + ">" + item.mGoodsCurren.getText() + "</font>"));
    }

}
