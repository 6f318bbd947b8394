/*
 * Feeds a sectioned RecyclerView with one section per UserEntity: a header with the section name,
 * one cell per entry in that entity's mItemName list, and a footer that is inflated but never
 * filled. setMainItems must run before the view asks for counts, because every count and bind
 * method reads userEntities directly. setMainItems also stores the currently selected stock from
 * the login info, and item binding uses it to decide which cells stay colored and which are greyed
 * out.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseViewHolder;
import com.nordenia.clouderpwms.adapter.base.SectionedRecyclerViewAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.List;

/**
 * 主界面适配器
 */
public class SectionAdapter extends SectionedRecyclerViewAdapter<BaseViewHolder, BaseViewHolder, BaseViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserEntity> userEntities;
    /**
     * Taken from the login info only when setMainItems runs, so a later change of the selected
     * stock has no effect until setMainItems is called again.
     */
    private StockEntity stockEntity;

    public SectionAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the list and the stock; it does not notify the adapter, so the caller has to
     * trigger a refresh after calling it.
     */
    public void setMainItems(List<UserEntity> userEntities) {
        stockEntity = Common.getLoginInfo().getSelectStock();
        this.userEntities = userEntities;
    }

    @Override
    protected int getSectionCount() {
        // An empty list yields 0 sections, the same as size() would; a null list throws here.
        return userEntities.isEmpty() ? 0 : userEntities.size();
    }

    @Override
    protected int getItemCountForSection(int section) {

        // A section whose mItemName list is empty still shows its header and footer, just with no
        // cells.
        return userEntities.get(section).mItemName.isEmpty() ? 0 : userEntities.get(section).mItemName.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer, and onBindSectionFooterViewHolder leaves it exactly as
        // inflated.
        return true;
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.item_section_title, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mInflater.inflate(R.layout.footer_home_page, parent, false));
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(mInflater.inflate(R.layout.item_home_page, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(BaseViewHolder holder, int section) {
        holder.setText(R.id.tv_section_title, userEntities.get(section).getmSectionName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(BaseViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int section, int relativePosition) {
        TextView type = (TextView) holder.getView(R.id.tv_operate_name);
        type.setText(userEntities.get(section).mItemName.get(relativePosition).getName());
        ImageView img = (ImageView) holder.getView(R.id.img_operate);
        img.setImageResource(userEntities.get(section).mItemName.get(relativePosition).getImage());
        // A new ColorMatrix is the identity; setSaturation(1) keeps the icon's colors and
        // setSaturation(0) turns it grayscale.
        ColorMatrix cm = new ColorMatrix();
        // Stock type "2" enables every entry; a missing stock or stock type falls into the else
        // branch, where most entries are greyed.
        if (stockEntity != null && stockEntity.stockType != null && stockEntity.stockType.equals("2")) {
            type.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            cm.setSaturation(1);
            img.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            //其他仓库类型只有以下几项可用，其余置灰
            if (userEntities.get(section).mItemName.get(relativePosition).getName().equals("验货") ||
                    userEntities.get(section).mItemName.get(relativePosition).getName().equals("称重") ||
                    userEntities.get(section).mItemName.get(relativePosition).getName().equals("发货")
                    || userEntities.get(section).mItemName.get(relativePosition).getName().equals("订单查询")) {
                // These four named operations stay fully colored with black text for all other
                // stock types.
                cm.setSaturation(1);
                type.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            } else {
                // Any other entry name gets a grayscale icon and grey text.
                cm.setSaturation(0);
                type.setTextColor(ContextCompat.getColor(mContext, R.color.font_grey_color));
            }
            // A fresh filter is set in both branches, so a recycled cell never keeps the grey or
            // color state of its previous binding.
            img.setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

}
