/*
 * Shows the lines of a delivery bill as list rows, each with status, a picture loaded through
 * Glide, a composed name, properties, production and expiry dates, barcode, quantity and batch
 * number. The caller hands over the list with setDatas and then triggers a refresh itself, because
 * setDatas does not notify the list. getView builds or reuses a ViewHolder kept in the row's tag.
 * It then fills the name from the shared scratch list goodsSplit, which is cleared and refilled
 * for every row.
 */
package com.nordenia.clouderpwms.adapter.orderquery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.EShopDeliverBillDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodDetailAdapter extends BaseAdapter {

    //上下文
    private Context context;
    //布局填充器
    private LayoutInflater inflater;

    //产品列表
    private List<EShopDeliverBillDetailEntity> goodlist;
    /**
     * Scratch list shared by all rows: it only ever holds the name parts of the row bound most
     * recently, so it is cleared before each use.
     */
    private List<String> goodsSplit = new ArrayList<String>();

    public OrderGoodDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Stores the reference without copying or notifying, so the caller calls notifyDataSetChanged
     * after replacing the list.
     */
    public void setDatas(List<EShopDeliverBillDetailEntity> goodlist) {
        this.goodlist = goodlist;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, which lets the adapter be attached before setDatas is
        // called.
        return goodlist == null ? 0 : goodlist.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; the list widget only asks for positions below getCount, which is
        // zero while the list is null.
        return goodlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's place in the list rather than the
        // entity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A layout is inflated and its views looked up only when no recycled row is offered; a
        // recycled row brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            //加载列表项视图
            convertView = inflater.inflate(R.layout.item_order_good_detail, null);
            //获取句柄
            holder.mGoodState = (TextView) convertView.findViewById(R.id.tv_good_status);
            holder.mGoodImg = (ImageView) convertView.findViewById(R.id.iv_good_img);
            holder.mPtypeName = (TextView) convertView.findViewById(R.id.tv_good_name);
            holder.mPropName = (TextView) convertView.findViewById(R.id.tv_good_prop);
            holder.mBatchInfo = (TextView) convertView.findViewById(R.id.tv_batch_info);
            holder.mBarCode = (TextView) convertView.findViewById(R.id.tv_barcode_num);
            holder.mCount = (TextView) convertView.findViewById(R.id.tv_good_count);
            holder.mBatchNo = (TextView) convertView.findViewById(R.id.tv_good_batch);
            holder.mBatchInfoTitle = (TextView) convertView.findViewById(R.id.tv_batch_infor_title);

            //将此视图保存到Holder并保存到View当中
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取当前元素
        EShopDeliverBillDetailEntity good = goodlist.get(position);

        //状态
        holder.mGoodState.setText(good.getDisplayStatus());

        //图片
        Glide.with(context)
                .load(good.getPicUrl())
                .apply(MyApplication.getImageOptions())
                .into(holder.mGoodImg);

        // The list carries parts of the previous row, so it must be emptied before this row's
        // parts are added.
        if (goodsSplit.size() != 0) {
            goodsSplit.clear();
        }
        //产品名称
        goodsSplit.add(good.getPtypeFullName());
        // Parts are added in a fixed order: full name, user code, then the two property titles.
        // Unlike the query adapters, null or empty values are added too and left to
        // Common.getSplitGoodString.
        goodsSplit.add(good.getUsercode());
        goodsSplit.add(good.getProp1Title());
        goodsSplit.add(good.getProp2Title());

        holder.mPtypeName.setText(Common.getSplitGoodString(goodsSplit));

        //属性
        holder.mPropName.setText(getPropsStr(good));
        // getPropsStr is evaluated a second time only to decide visibility; the property line is
        // hidden when all three parts are null or empty.
        if (StringUtils.isNullOrEmpty(getPropsStr(good))) {
            holder.mPropName.setVisibility(View.GONE);
        } else {
            holder.mPropName.setVisibility(View.VISIBLE);
        }
        //保质期
        if ((good.getProducedate() != null && !good.getProducedate().equals("")) || (good.getExpirationDate() != null && !good.getExpirationDate().equals(""))) {
            // The date block shows when either raw date is non-empty. The text is the formatted
            // production date, then the formatted expiry in parentheses only when that formatting
            // gives a non-empty result. With production P and expiry E it reads "P (E)"; with no
            // expiry it reads "P".
            holder.mBatchInfo.setVisibility(View.VISIBLE);
            holder.mBatchInfoTitle.setVisibility(View.VISIBLE);
            holder.mBatchInfo.setText(TimeUtils.getSimpleDateString(good.getProducedate()) +
                    (TimeUtils.getSimpleDateString(good.getExpirationDate()) == null || TimeUtils.getSimpleDateString(good.getExpirationDate()).equals("") ? "" : " (" + TimeUtils.getSimpleDateString(good.getExpirationDate()) + ")"));
        } else {
            holder.mBatchInfo.setVisibility(View.GONE);
            holder.mBatchInfoTitle.setVisibility(View.GONE);
        }

        //条形码
        holder.mBarCode.setText(good.getFullBarCode());
        //数量
        holder.mCount.setText(String.format(context.getString(R.string.good_count) + good.getBaseUnitName(), String.valueOf(good.getQty()))
                + UnitRateHelper.getFullUnitRate(FullUnitFormatTypeEnum.Brackets, good.getQty(), good.getUnitinfos()));
        //批次号
        if (good.getBatchno() == null || good.getBatchno().equals("")) {
            // A row without a batch number hides the field, so a recycled row does not keep an
            // older batch text.
            holder.mBatchNo.setVisibility(View.GONE);
        } else {
            holder.mBatchNo.setVisibility(View.VISIBLE);
            holder.mBatchNo.setText(String.format(context.getString(R.string.order_query_good_batch), good.getBatchno()));
        }

        return convertView;
    }

    class ViewHolder {
        TextView mGoodState;

        ImageView mGoodImg;

        TextView mPtypeName;

        TextView mPropName;

        TextView mBatchInfo;
        TextView mBatchInfoTitle;

        TextView mBarCode;

        TextView mCount;

        TextView mBatchNo;


    }

    /**
     * Joins property 1, property 2 and user code, each followed by ";", and skips empty ones. For
     * example, "Red", an empty value and "A1" give "Red;A1;".
     */
    private String getPropsStr(EShopDeliverBillDetailEntity good) {
        return getValueWithKey(good.getProp1Title()) + getValueWithKey(good.getProp2Title()) + getValueWithKey(good.getUsercode());
    }

    /**
     * Null or empty gives "", so a missing part adds neither text nor separator.
     */
    private String getValueWithKey(String value) {
        return StringUtils.isNullOrEmpty(value) ? "" : value + ";";
    }
}
