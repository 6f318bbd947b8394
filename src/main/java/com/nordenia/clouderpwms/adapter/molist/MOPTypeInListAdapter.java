/*
 * Lists the finished products of a production entry, one row per MOPTypeEntity. Each row has an
 * image, a composed name, the barcode, and the quantity formatted by UnitRateHelper with the
 * product's unit list. getView fills a shared name buffer, passes it to Common.getSplitGoodString
 * and writes the result, so rows must be bound one after another, as the UI thread does. The
 * second quantity view in the shared row layout is hidden on this screen.
 */
package com.nordenia.clouderpwms.adapter.molist;

import android.content.Context;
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
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 生产入库详情Adapter
 */

public class MOPTypeInListAdapter extends BaseAdapter {
    private List<MOPTypeEntity> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch list reused by every getView call; it is cleared and refilled for each row, so its
     * contents reflect only the row currently being bound.
     */
    private List<String> goodsNameSplit = new ArrayList<String>();

    public MOPTypeInListAdapter(LayoutInflater inflater, List<MOPTypeEntity> list) {
        // The context comes from the inflater and serves the Glide loads and system service
        // lookups.
        this.mContext = inflater.getContext();
        this.mInflater = inflater;
        this.dataList = list;
    }

    /**
     * Stores the new list reference and redraws every visible row.
     */
    public void setData(List<MOPTypeEntity> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index rather than the entity, and the id below is always 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.item_mo_ptype_list_detail, null);
            holder.mGoodsImg = convertView.findViewById(R.id.iv_mo_detail_goos_img);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.tv_mo_goods_name);
            holder.mGoodsCode = (TextView) convertView.findViewById(R.id.tv_mo_goods_code);
            holder.mGoodsQty = (TextView) convertView.findViewById(R.id.tv_mo_goods_totalqty);
            holder.mGoodsDownQty = (TextView) convertView.findViewById(R.id.tv_mo_goods_surplus);
            // Hidden once when the row is created; recycled rows come only from this adapter, so
            // the view stays hidden.
            holder.mGoodsDownQty.setVisibility(View.GONE);
            holder.llContent = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MOPTypeEntity mopTypeEntity = dataList.get(position);

        // Loads the picture URL into the row's ImageView with the app-wide image options; loading
        // into a recycled ImageView replaces its earlier request.
        Glide.with(mContext)
                .load(mopTypeEntity.getPic_url())
                .apply(MyApplication.getImageOptions())
                .into(holder.mGoodsImg);

        // Clearing is needed because the buffer is a field shared by all rows, not a local.
        if (goodsNameSplit.size() != 0) {
            goodsNameSplit.clear();
        }

        // Prefers pFullName and falls back to ptypefullname when it is null or empty. The two
        // property names follow even if empty, and getSplitGoodString decides how the parts are
        // joined.
        if (!TextUtils.isEmpty(mopTypeEntity.getpFullName()))
            goodsNameSplit.add(mopTypeEntity.getpFullName());
        else
            goodsNameSplit.add(mopTypeEntity.getPtypefullname());

        goodsNameSplit.add(mopTypeEntity.getPropname1());
        goodsNameSplit.add(mopTypeEntity.getPropname2());

        holder.mGoodsName.setText(Common.getSplitGoodString(goodsNameSplit));
        holder.mGoodsCode.setText(mopTypeEntity.getFullBarCode());
        // The quantity is formatted against the product's own unit list, so its units match the
        // product.
        holder.mGoodsQty.setText("成品数量：" + UnitRateHelper.getDefaultFullUnitRate(mopTypeEntity.getQty(), mopTypeEntity.getUnitinfos()));
        return convertView;
    }

    /**
     * Derives image size from the screen size in dp, e.g. 1080x1920px at density 3 gives
     * 360x640dp. The width is then 360/4 = 90 and the height 640/6 = 106 (integer division),
     * set in pixels.
     */
    private void setGoodsImageSize(ImageView goodsImg) {
        WindowManager mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWM.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = mContext.getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams lp = goodsImg.getLayoutParams();
        // The inner casts truncate to whole dp before the integer division, and adding 0.5f before
        // the final cast rounds the pixel result to the nearest integer.
        lp.height = (int) ((int) (height / density + 0.5f) / 6 * density + 0.5f);
        lp.width = (int) ((int) (width / density + 0.5f) / 4 * density + 0.5f);
        goodsImg.setLayoutParams(lp);
    }

    /**
     * Row views cached in the tag so that each recycled row skips findViewById.
     */
    class Holder {
        private ImageView mGoodsImg;
        private TextView mGoodsName;
        private TextView mGoodsCode;
        private TextView mGoodsQty;
        private TextView mGoodsDownQty;
        private LinearLayout llContent;
    }
}
