/*
 * Backs a ListView of transfer goods detail rows. Each row shows an image sized from the screen
 * dimensions, a title, and barcode, shelf and moved-count lines filled from format string
 * resources. setData only stores the list reference, and a null list counts as empty. Every
 * getView call recomputes the image size from the display metrics before Glide loads the image URL
 * into the view.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.TransferGoodsDetailEntity;

import java.util.List;

public class TransferGoodsDetailAdapter extends BaseAdapter {

    private List<TransferGoodsDetailEntity> goods;
    private LayoutInflater inflate;
    private Context context;

    public TransferGoodsDetailAdapter(Context c) {
        inflate = LayoutInflater.from(c);
        this.context = c;
    }

    /**
     * Stores the reference without notifying the adapter, so the caller must call
     * notifyDataSetChanged to show the new data.
     */
    public void setData(List<TransferGoodsDetailEntity> data) {
        goods = data;
    }

    @Override
    public int getCount() {
        // A null list, as before any setData call, gives zero rows instead of throwing.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this assumes setData has been given a non-null list.
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Control control = null;
        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.view_transfer_good_info, null);
            control.mGoodImage = (ImageView) convertView.findViewById(R.id.im_transfer_goods);
            control.mGoodTitle = (TextView) convertView.findViewById(R.id.tv_transfer_good_title);
            control.mBarCode = (TextView) convertView.findViewById(R.id.tv_transfer_barcode);
            // In this adapter the shelf text goes into the view with id tv_transfer_moved_count,
            // and the moved count goes into tv_transfer_movable_count.
            control.mShelf = (TextView) convertView.findViewById(R.id.tv_transfer_moved_count);
            control.mMoved = (TextView) convertView.findViewById(R.id.tv_transfer_movable_count);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }
        TransferGoodsDetailEntity detailEntity = goods.get(i);
        // The size is reset on every bind, including recycled rows, before Glide loads the image
        // into that view.
        setGoodsImageSize(control.mGoodImage);
        Glide.with(context).load(detailEntity.getmGoodUrl()).apply(MyApplication.getImageOptions()).into(control.mGoodImage);
        control.mGoodTitle.setText(detailEntity.getmGoodTitle());
        control.mBarCode.setText(String.format(context.getString(R.string.transfer_shelf_good_barcode), detailEntity.getmBarcode()));
        control.mShelf.setText(String.format(context.getString(R.string.transfer_good_detail_shelf), detailEntity.getmShelf()));
        // The moved value is turned into a string first because the format resource receives it as
        // a string argument.
        control.mMoved.setText(String.format(context.getString(R.string.transfer_good_detail_moved), String.valueOf(detailEntity.getmMoved())));
        return convertView;
    }

    class Control {
        public ImageView mGoodImage;
        public TextView mGoodTitle;
        public TextView mBarCode;
        public TextView mShelf;
        public TextView mMoved;
    }

    /**
     * 设置商品图片的宽高
     */
    private void setGoodsImageSize(ImageView goodImage) {
        // Reads the full display size in pixels from the WindowManager and the density from the
        // resources, then sets the image to a quarter of the screen width and a sixth of its
        // height.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts pixels to dp, rounding to the nearest whole number. For example, 1080x1920 px
        // at density 3 gives 360x640, so the width is 360/4 = 90 dp and the height 640/6 = 106 dp,
        // set in pixels as 270 and 318.
        height = (int) (height / density + 0.5f);
        width = (int) (width / density + 0.5f);
        ViewGroup.LayoutParams goodsIMLayoutParams = goodImage
                .getLayoutParams();
        // height / 6 and width / 4 are integer divisions in dp, so the fraction is dropped before
        // scaling back by density and rounding with +0.5.
        goodsIMLayoutParams.height = (int) (height / 6 * density + 0.5f);
        goodsIMLayoutParams.width = (int) (width / 4 * density + 0.5f);
        // The changed params are set again so the image view is measured at the new size.
        goodImage.setLayoutParams(goodsIMLayoutParams);
    }
}
