/*
 * Lists the materials to take down for an order, one row per MOPTypeEntity. Each row has an image,
 * a composed name, the barcode, the required quantity and the quantity already taken down. Both
 * quantities are formatted by UnitRateHelper with the product's unit list. A row whose taken-down
 * amount equals the requirement is tinted green, and other rows are white. It shares the row
 * layout of the production entry list but keeps the second quantity visible and adds the product
 * code to the name. The name parts pass through a buffer field reused by every getView call.
 */
package com.nordenia.clouderpwms.adapter.molist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
 * 出库货品（明细）列表Adapter，显示需求量与已下架数量
 */

public class MOPTypeOutListAdapter extends BaseAdapter {
    private List<MOPTypeEntity> dataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Scratch list shared by all rows; each bind clears and refills it before formatting the name.
     */
    private List<String> goodsNameSplit = new ArrayList<String>();

    public MOPTypeOutListAdapter(LayoutInflater inflater, List<MOPTypeEntity> list) {
        // The context comes from the inflater and serves Glide, colour lookups and system
        // services.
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
            // Unlike the entry list, the second quantity view stays visible here.
            holder.llContent = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MOPTypeEntity mopTypeEntity = dataList.get(position);

        // Loading into a recycled ImageView replaces its earlier request, so a row never keeps the
        // previous product's picture once the new load completes.
        Glide.with(mContext)
                .load(mopTypeEntity.getPic_url())
                .apply(MyApplication.getImageOptions())
                .into(holder.mGoodsImg);

        // Needed because the buffer still holds the previous row's parts.
        if (goodsNameSplit.size() != 0)
            goodsNameSplit.clear();

        // Prefers pFullName and falls back to ptypefullname when it is null or empty.
        if (!TextUtils.isEmpty(mopTypeEntity.getpFullName()))
            goodsNameSplit.add(mopTypeEntity.getpFullName());
        else
            goodsNameSplit.add(mopTypeEntity.getPtypefullname());

        // The product code goes in between the full name and the two property names.
        goodsNameSplit.add(mopTypeEntity.getPtypecode());
        goodsNameSplit.add(mopTypeEntity.getPropname1());
        goodsNameSplit.add(mopTypeEntity.getPropname2());

        holder.mGoodsName.setText(Common.getSplitGoodString(goodsNameSplit));

        holder.mGoodsCode.setText(mopTypeEntity.getFullBarCode());
        holder.mGoodsQty.setText("需求量：" + UnitRateHelper.getDefaultFullUnitRate(mopTypeEntity.getQty(), mopTypeEntity.getUnitinfos()));
        // Uses the same unit list as the demand, so both quantities read in the same units.
        holder.mGoodsDownQty.setText("已下架数量：" + UnitRateHelper.getDefaultFullUnitRate(mopTypeEntity.getDownQty(), mopTypeEntity.getUnitinfos()));
        // Green marks a fully taken-down line. Both branches set a colour because a recycled row
        // would otherwise keep the previous line's tint.
        if (mopTypeEntity.getQty() == mopTypeEntity.getDownQty()) {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.trans_green_color3));
        } else {
            holder.llContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        return convertView;
    }

    /**
     * Derives image size from the screen size in dp, e.g. 1080x1920px at density 3 gives
     * 360x640dp. The width is 360/4 = 90 and the height 640/6 = 106 (integer division), set in
     * pixels.
     */
    private void setGoodsImageSize(ImageView goodsImg) {
        WindowManager mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWM.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = mContext.getResources().getDisplayMetrics().density;

        ViewGroup.LayoutParams lp = goodsImg.getLayoutParams();
        // The inner casts truncate to whole dp before the integer division, and the trailing 0.5f
        // rounds the pixel value to the nearest integer.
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
