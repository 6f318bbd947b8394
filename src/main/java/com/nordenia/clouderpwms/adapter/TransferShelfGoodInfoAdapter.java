/*
 * Backs a ListView of goods in a transfer. Each row shows an image sized from the screen, a title,
 * a barcode, and the movable and moved quantities filled from format string resources. setData
 * only stores the list reference, and a null list counts as empty. Each getView call resizes the
 * image from the display metrics before Glide loads the URL into it.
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
import com.nordenia.clouderpwms.entity.TransferShelfGoodInfoEntity;

import java.util.List;

/**
 * 调拨商品信息adapter，显示可移数量和已移数量
 */
public class TransferShelfGoodInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    private List<TransferShelfGoodInfoEntity> goods;

    public TransferShelfGoodInfoAdapter(Context c) {
        inflate = LayoutInflater.from(c);
        this.context = c;
    }

    /**
     * Stores the reference without notifying the adapter, so the caller must refresh the list
     * after calling it.
     */
    public void setData(List<TransferShelfGoodInfoEntity> data) {
        goods = data;
    }

    @Override
    public int getCount() {
        // Returns 0 before any data is set, so an empty list view can be shown safely before
        // setData runs.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list; the list only calls this for positions below getCount.
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // convertView is reused when given, with its cached views read back from the tag;
        // otherwise a row is inflated and its views are looked up once.
        Control control = null;
        if (convertView == null) {
            control = new Control();
            convertView = inflate.inflate(R.layout.view_transfer_good_info, null);
            control.mGoodImage = (ImageView) convertView.findViewById(R.id.im_transfer_goods);
            control.mGoodTitle = (TextView) convertView.findViewById(R.id.tv_transfer_good_title);
            control.mBarCode = (TextView) convertView.findViewById(R.id.tv_transfer_barcode);
            // Movable and moved quantities go to the views with the matching ids in the shared
            // transfer row layout.
            control.mMovable = (TextView) convertView.findViewById(R.id.tv_transfer_movable_count);
            control.mMoved = (TextView) convertView.findViewById(R.id.tv_transfer_moved_count);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        TransferShelfGoodInfoEntity shelfGoodInfoEntity = goods.get(i);
        // Runs on every bind, so each row's image gets the size for the current display.
        setGoodsImageSize(control.mGoodImage);
        Glide.with(context).load(shelfGoodInfoEntity.getmGoodUrl()).apply(MyApplication.getImageOptions()).into(control.mGoodImage);
        control.mGoodTitle.setText(shelfGoodInfoEntity.getmGoodTitle());
        control.mBarCode.setText(String.format(context.getString(R.string.transfer_shelf_good_barcode), shelfGoodInfoEntity.getmBarcode()));
        // Both quantities are turned into strings before formatting because the format resources
        // receive them as string arguments.
        control.mMovable.setText(String.format(context.getString(R.string.transfer_shelf_good_movable), String.valueOf(shelfGoodInfoEntity.getmMovable())));
        control.mMoved.setText(String.format(context.getString(R.string.transfer_shelf_good_moved), String.valueOf(shelfGoodInfoEntity.getmMoved())));
        return convertView;
    }

    class Control {
        public ImageView mGoodImage;
        public TextView mGoodTitle;
        public TextView mBarCode;
        public TextView mMovable;
        public TextView mMoved;
    }

    /**
     * 设置商品图片的宽高
     */
    private void setGoodsImageSize(ImageView goodImage) {
        // Takes the pixel size of the default display and the resources' density, so the image
        // gets a quarter of the screen width and a sixth of the screen height.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts pixels to dp with rounding. For example, 1440x2560 px at density 3.5 gives
        // 411x731, so the width is 411/4 = 102 dp and the height 731/6 = 121 dp, converted back to pixels.
        height = (int) (height / density + 0.5f);
        width = (int) (width / density + 0.5f);
        ViewGroup.LayoutParams goodsIMLayoutParams = goodImage
                .getLayoutParams();
        // The integer division happens in dp before converting back to pixels, so any fraction of
        // a dp is dropped and only the final pixel value is rounded.
        goodsIMLayoutParams.height = (int) (height / 6 * density + 0.5f);
        goodsIMLayoutParams.width = (int) (width / 4 * density + 0.5f);
        // Setting the params again makes the view re-measure at the computed size.
        goodImage.setLayoutParams(goodsIMLayoutParams);
    }
}
