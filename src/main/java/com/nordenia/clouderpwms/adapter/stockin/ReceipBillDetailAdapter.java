/*
 * Shows the goods lines of a receipt bill. Each row has an image, a name line joined from name,
 * code and two property names, the user code, the barcode, and the receivable, remaining, received
 * and current quantities. setGoodsListData takes the lines from a ReceipBillDetailEntity. getView
 * then binds each row: it sizes the image from the screen, loads it with Glide and fills the
 * texts. It then tints every text green or the laser color, depending on how the received amounts
 * compare with qty, and sets a background by ordertag. One goodsSplit list is cleared and refilled
 * for every row.
 */
package com.nordenia.clouderpwms.adapter.stockin;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class ReceipBillDetailAdapter extends BaseAdapter {

    private List<ReceiptGoodsDetailEntity> dataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean iscontainer;
    /**
     * Scratch list reused across getView calls. It holds name, code and the two property names
     * until Common.getSplitGoodString joins them.
     */
    private List<String> goodsSplit = new ArrayList<>();

    public ReceipBillDetailAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Takes the detail list by reference, so entity must be non-null. The list view updates only
     * after notifyDataSetChanged.
     */
    public void setGoodsListData(ReceipBillDetailEntity entity) {
        this.iscontainer = entity.isContainerPicked;
        this.dataList = entity.getDetails();
    }

    @Override
    public int getCount() {
        // Null details and empty details both give zero rows.
        return dataList == null || dataList.size() == 0 ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_receipt_detail, null);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.tv_receipt_goods_name);
            holder.mGoodsReceivable = (TextView) convertView.findViewById(R.id.tv_receipt_goods_receivable);
            holder.mGoodsCode = (TextView) convertView.findViewById(R.id.tv_receipt_goods_code);
            holder.mGoodsSurplus = (TextView) convertView.findViewById(R.id.tv_receipt_goods_surplus);
            holder.mGoodsReceived = (TextView) convertView.findViewById(R.id.tv_receipt_goods_received);
            holder.mGoodsImg = (ImageView) convertView.findViewById(R.id.iv_receipt_detail_goos_img);
            holder.mGoodsCurren = (TextView) convertView.findViewById(R.id.tv_receipt_goods_curren);
            holder.llContent = convertView.findViewById(R.id.ll_content);
            holder.mUserCode = convertView.findViewById(R.id.tv_usercode);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ReceiptGoodsDetailEntity entity = dataList.get(position);
        // The image size is recomputed from the screen on every bind, before Glide loads into the
        // view.
        setGoodsImageSize(holder.mGoodsImg);
        Glide.with(mContext).load(entity.getImageurl()).apply(MyApplication.getImageOptions()).into(holder.mGoodsImg);
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }
        // An empty short name falls back to the full type name for the first slot.
        if (TextUtils.isEmpty(entity.getPtypename())) {
            goodsSplit.add(entity.getPtypefullname());
        } else {
            goodsSplit.add(entity.getPtypename());
        }
        goodsSplit.add(entity.getPtypecode());
        goodsSplit.add(entity.getPropname1());
        goodsSplit.add(entity.getPropname2());
        holder.mGoodsName.setText(Common.getSplitGoodString(goodsSplit));
        holder.mUserCode.setText("商品编号：" + (TextUtils.isEmpty(entity.getUsercode()) ? "" : entity.getUsercode()));
        // Each quantity line joins a colored label-and-number span from Common.getSpannal with the
        // base unit name and the bracketed multi-unit breakdown from UnitRateHelper.
        holder.mGoodsReceivable.setText(TextUtils.concat(Common.getSpannal(R.string.receipt_goods_receivable, Common.DoubleConvertInt(entity.getQty()), ContextCompat.getColor(mContext, R.color.title_bar), mContext), entity.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, entity.getQty(), entity.getUnitinfos())));
        holder.mGoodsCode.setText(String.format(mContext.getResources().getString(R.string.receipt_goods_code), entity.getFullBarcode() == null ? "" : entity.getFullBarcode()));
        holder.mGoodsSurplus.setText(TextUtils.concat(Common.getSpannal(R.string.receipt_goods_surplus, Common.DoubleConvertInt(entity.getSurplus()), ContextCompat.getColor(mContext, R.color.viewfinder_laser), mContext), entity.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, entity.getSurplus(), entity.getUnitinfos())));
        holder.mGoodsReceived.setText(TextUtils.concat(Common.getSpannal(R.string.receipt_goods_received, Common.DoubleConvertInt(entity.getActualqty()), ContextCompat.getColor(mContext, R.color.title_bar), mContext), entity.getBaseunitname() + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, entity.getActualqty(), entity.getUnitinfos())));
        // Current is qty minus received minus remaining. For example, qty 10, actualqty 4 and
        // surplus 3 give 10 - 4 - 3 = 3 before DoubleConvertInt.
        holder.mGoodsCurren.setText(Common.getSpannal(R.string.receipt_goods_curren, Common.DoubleConvertInt(entity.getQty() - entity.getActualqty() - entity.getSurplus()), ContextCompat.getColor(mContext, R.color.title_bar), mContext));
        // Green when totalReceived plus actualqty equals qty. Otherwise the laser color when
        // acutalReceived exceeds qty. In any other case the texts keep the colors just set above.
        if (entity.getQty() == entity.getTotalReceived() + entity.getActualqty()) {
            setItemColorTag(holder, R.color.green_color);
        } else if (entity.getAcutalReceived() > entity.getQty()) {
            setItemColorTag(holder, R.color.viewfinder_laser);
        }
        // ordertag 0 gets a translucent green background and any other value gets white. Both
        // branches set it, so recycled rows do not keep the old background.
        if (entity.getOrdertag() == 0) {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans_green_color3));
        } else {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        return convertView;
    }

    /**
     * 调整图片大小
     */
    private void setGoodsImageSize(ImageView view) {
        // Reads the full display size in pixels through WindowManager, and the density from
        // resources.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        float density = mContext.getResources().getDisplayMetrics().density;


        ViewGroup.LayoutParams para = view.getLayoutParams();
        //像素转dp
        int height = (int) ((float) screenHeight / density + 0.5f) / 6;
        int width = (int) ((float) screenWidth / density + 0.5f) / 4;

        para.height = (int) (height * density + 0.5f);
        para.width = (int) (width * density + 0.5f);
        // The layout params come from the inflated layout; they are changed in place and set back
        // so the view is laid out again.
        view.setLayoutParams(para);
    }

    /**
     * Rewraps the text already on each of the seven text views in a font tag of the given color
     * and parses it back with Html.fromHtml. getText is joined as a plain string, so the colored
     * spans from Common.getSpannal are replaced by the single color. It must run after the texts
     * are set, as it does in getView.
     */
    private void setItemColorTag(Holder holder, int colorId) {
        holder.mGoodsName.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsName.getText() + "</font>"));
        holder.mUserCode.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mUserCode.getText() + "</font>"));
        holder.mGoodsReceivable.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsReceivable.getText() + "</font>"));
        holder.mGoodsCode.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsCode.getText() + "</font>"));
        holder.mGoodsSurplus.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsSurplus.getText() + "</font>"));
        holder.mGoodsReceived.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsReceived.getText() + "</font>"));
        holder.mGoodsCurren.setText(Html.fromHtml("<font color=" + ContextCompat.getColor(mContext, colorId) + ">" + holder.mGoodsCurren.getText() + "</font>"));
    }


    /**
     * Views looked up once per inflated row and kept in its tag.
     */
    class Holder {
        private TextView mUserCode;
        private TextView mGoodsName;
        private TextView mGoodsCode;
        private TextView mGoodsSurplus;
        private TextView mGoodsReceived;
        private TextView mGoodsReceivable;
        private TextView mGoodsCurren;
        private ImageView mGoodsImg;
        private LinearLayout llContent;
    }
}
