/*
 * Lists the shelves holding one product, each row a GoodsStorage showing the shelf name, the
 * available stock, the quantity already put and a base unit name. Tapping the put quantity calls
 * one of two activity callbacks. Batch products, and serial-numbered products under strict serial
 * control, call the shelf click callback with only the shelf id. All other products call the edit
 * callback with the shelf id, the shelf name and the current quantity. The product entity passed
 * at construction supplies the unit list, the take-down flag and the serial setting for every row.
 */
package com.nordenia.clouderpwms.adapter.molist;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.manufactureorder.MOProductShelf.MOProductShelfActivity;
import com.nordenia.clouderpwms.entity.ReturnEntity.mobill.MOPTypeEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.UnitRateEntity;
import com.nordenia.clouderpwms.helper.UnitRateHelper;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import java.util.List;

public class MOPTypeShelfListAdapter extends BaseAdapter {
    private List<GoodsStorage> dataList;
    private LayoutInflater inflater;
    private MOProductShelfActivity.MOProductShelfItemOnClickListener shelfItemOnClickListener;
    private MOProductShelfActivity.MOProductShelfItemOnEditClickListener shelfItemOnEditClickListener;
    /**
     * The single product shared by all rows: its unit list formats the stock, and its flags decide
     * whether and how the quantity view reacts.
     */
    private MOPTypeEntity mopTypeEntity;
    /**
     * Cached across rows: it is worked out on the first bind and then reused until the adapter is
     * recreated.
     */
    private String baseUnitName;

    public MOPTypeShelfListAdapter(LayoutInflater in, MOPTypeEntity entity, List<GoodsStorage> data, MOProductShelfActivity.MOProductShelfItemOnEditClickListener shelfItemOnEditClickListener, MOProductShelfActivity.MOProductShelfItemOnClickListener shelfItemOnClickListener) {
        inflater = in;
        dataList = data;
        mopTypeEntity = entity;
        this.shelfItemOnClickListener = shelfItemOnClickListener;
        this.shelfItemOnEditClickListener = shelfItemOnEditClickListener;
    }

    /**
     * Stores the new shelf list reference and redraws.
     */
    public void setData(List<GoodsStorage> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        if (dataList == null)
            return 0;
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
        final Control control;
        // Views are looked up once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            control = new Control();
            convertView = inflater.inflate(R.layout.item_mo_bill_ptype_stock_item, null);
            control.ShelfName = (TextView) convertView.findViewById(R.id.tv_mo_shelf_name);
            control.ShelfQty = (TextView) convertView.findViewById(R.id.tv_mo_stock_qty);
            control.DownQty = (TextView) convertView.findViewById(R.id.tv_mo_down_qty);
            control.DownQtyUnit = (TextView) convertView.findViewById(R.id.tv_mo_down_qty_unit);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }

        // Declared final so the listeners below capture this row's shelf even after the view is
        // recycled.
        final GoodsStorage goodsStorageEntity = dataList.get(position);

        control.ShelfName.setText(goodsStorageEntity.getShelffullname());
        // Available stock is unitqty minus reserveqty, each truncated to int first: 10.7 and 2.9
        // give 10 - 2 = 8, which is then formatted with the product's units.
        control.ShelfQty.setText(UnitRateHelper.getDefaultFullUnitRate((int) goodsStorageEntity.getUnitqty() - (int) goodsStorageEntity.getReserveqty(), mopTypeEntity.getUnitinfos()));
        // The put quantity is truncated to a whole number for display; the edit callback receives
        // the same int.
        control.DownQty.setText((int) goodsStorageEntity.getHadPutQty() + "");
        // 取换算率为1的单位作为基本单位名称
        if (StringUtils.isNullOrEmpty(baseUnitName) && mopTypeEntity.getUnitinfos() != null) {
            for (UnitRateEntity unitItem : mopTypeEntity.getUnitinfos()) {
                if (unitItem.getUnitrate() == 1) {
                    baseUnitName = unitItem.getUnitname();
                    break;
                }
            }
        }
        // Fallback when the product has no unit list or no unit with rate 1; once set, it also
        // stops the search on later rows.
        if (StringUtils.isNullOrEmpty(baseUnitName)) {
            baseUnitName = "件";
        }
        control.DownQtyUnit.setText(baseUnitName);
        // Highlights the default shelf. Both branches set a colour because recycled rows would
        // otherwise keep an old background.
        if (goodsStorageEntity.isIsdefaultshelf()) {
            convertView.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.green_color_light));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), R.color.white));
        }
        // When the product has a transfer take-down, the quantity view is disabled so taps do not
        // reach the listeners below; both states are set because rows are recycled.
        if (mopTypeEntity.isHasTransDown()) {
            control.DownQty.setFocusable(false);
            control.DownQty.setEnabled(false);
        } else {
            control.DownQty.setFocusable(true);
            control.DownQty.setEnabled(true);
        }

        // 批次商品
        if (SKUTypeCheck.isBatchPType(goodsStorageEntity.getProtectdays())) {
            //交由货位点击回调处理
            control.DownQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shelfItemOnClickListener.OnClickListener(goodsStorageEntity.getShelfid());
                }
            });
        } else if (Common.getSystemConfigData().isSerialnostrictcontrol() && mopTypeEntity.getSNEnabled() == 1) {
            //交由货位点击回调处理
            control.DownQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shelfItemOnClickListener.OnClickListener(goodsStorageEntity.getShelfid());
                }
            });
        } else {
            // Plain products call the edit callback with the shelf id, the name and the current
            // put quantity as an int, so 3.0 arrives as 3.
            control.DownQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shelfItemOnEditClickListener.OnClickListener(goodsStorageEntity.getShelfid(), goodsStorageEntity.getShelffullname(),(int)goodsStorageEntity.getHadPutQty());
                }
            });
        }

        return convertView;
    }

    /**
     * Row views cached in the tag so that each recycled row skips findViewById.
     */
    class Control {
        TextView ShelfName;
        TextView ShelfQty;
        TextView DownQty;
        TextView DownQtyUnit;
    }
}
