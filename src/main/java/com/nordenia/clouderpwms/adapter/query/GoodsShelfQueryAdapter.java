/*
 * Shows one row per shelf stock record of a single goods item in a header/footer-capable
 * RecyclerView, and lets the user adjust a row's quantity. Tapping a quantity first checks a
 * system-config permission. It then either opens the batch list screen for batch-tracked goods, or
 * opens a shared input dialog that adds to or overwrites the quantity in place. After a change it
 * redraws all rows and notifies the quantity-changed listener. The list is held by reference, so
 * edits land in the caller's GoodsStorage objects. The clear button appears only on rows with zero
 * original and zero reserved quantity.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.PTypeBatchListActivity;
import com.nordenia.clouderpwms.activity.refactor.wedgit.ptypebatchlist.bean.BatchPageTypeEnum;
import com.nordenia.clouderpwms.entity.ReturnEntity.query.GoodsStorage;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.entity.enums.ShelfAreaTypeEnum;
import com.nordenia.clouderpwms.helper.check.SKUTypeCheck;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ListUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;
import com.nordenia.clouderpwms.view.CommonCreateInputDialog;
import com.nordenia.erprefreshlayout.recyclerview.HFAdapter;

import java.util.List;

public class GoodsShelfQueryAdapter extends HFAdapter {

    private Context context;
    private List<GoodsStorage> dataList;

    /**
     * Created lazily on first use and then reused; each opening replaces the title, the hint and
     * both callbacks, so the callbacks always act on the row most recently tapped.
     */
    private CommonCreateInputDialog mDialog;
    public interface OnClearClickListener{
        void onItemClick(int position);
    }
    public interface OnItemQtyChangedListener{
        void onItemQtyChanged();
    }
    private OnClearClickListener onClearClickListener;
    private OnItemQtyChangedListener onItemQtyChangedListener;
    /**
     * Goods entity given at construction; it is used only to build the batch-page payload for
     * batch-tracked goods.
     */
    BaseSkuDetailEntity mCurrentGoods;


    public GoodsShelfQueryAdapter(Context context, BaseSkuDetailEntity entity,List<GoodsStorage> dataList) {
        this.context = context;
        this.dataList = dataList;
        mCurrentGoods = entity;
    }
    /**
     * The hint shows the current quantity truncated to int, e.g. a stored 12.7 shows as 12.
     */
    private void showNumInputDialog(int position) {
        final GoodsStorage storage = dataList.get(position);
        String title = "请输入调整数量"+storage.getShelffullname();
        String hint = (int) storage.getQty()+"";
        if (mDialog == null) {
            mDialog =  new CommonCreateInputDialog(context,true);
        }
        mDialog.setTitleAndHint(title, hint);

        mDialog.setOnAddClickCallback(new CommonCreateInputDialog.OnAddClickCallback() {
            @Override
            public void onAddClick(String content) {
                // Add mode: isDigitsOnly rejects a minus sign, so only non-negative amounts are
                // added; empty or non-numeric input just closes the dialog with no change.
                if (!content.isEmpty()&&TextUtils.isDigitsOnly(content)) {
                    double tempnum = storage.getQty() + Integer.parseInt(content);
                    // The reserve check applies only to pick, stock and hot-product areas, e.g.
                    // qty 5 and reserve 8 plus an input of 2 gives 7 < 8, so a toast is shown and
                    // the dialog stays open with the quantity unchanged.
                    if ((storage.getSectiontype() == ShelfAreaTypeEnum.PickArea.getValue()
                            || storage.getSectiontype() == ShelfAreaTypeEnum.StockArea.getValue()
                            || storage.getSectiontype() == ShelfAreaTypeEnum.HotProArea.getValue()) && (int)tempnum < storage.getReserveqty()){
                        ToastUtil.show("库存数量不能小于占用库存");
                        return;
                    }
                    storage.setQty(storage.getQty() + Integer.parseInt(content));
                    // The whole list is redrawn because the dialog keeps no reference to the row's
                    // view holder.
                    GoodsShelfQueryAdapter.this.notifyDataSetChanged();
                    if(onItemQtyChangedListener != null){
                        onItemQtyChangedListener.onItemQtyChanged();
                    }
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }
        });


        // Overwrite mode: the entered number replaces the quantity, e.g. with reserve 8, entering
        // 5 is refused in the three guarded areas but accepted in any other section type.
        mDialog.setConfirmCallback(new CommonCreateInputDialog.confirmCallback() {
            @Override
            public void onCoverClick(String count) {
                if (!count.isEmpty()&&TextUtils.isDigitsOnly(count)) {
                    int num = Integer.parseInt(count);
                    if ((storage.getSectiontype() == ShelfAreaTypeEnum.PickArea.getValue()
                            || storage.getSectiontype() == ShelfAreaTypeEnum.StockArea.getValue()
                            || storage.getSectiontype() == ShelfAreaTypeEnum.HotProArea.getValue()) && num < storage.getReserveqty()){
                        ToastUtil.show("库存数量不能小于占用库存");
                        return;
                    }
                    storage.setQty(Integer.parseInt(count));
                    GoodsShelfQueryAdapter.this.notifyDataSetChanged();

                    if(onItemQtyChangedListener != null){
                        onItemQtyChangedListener.onItemQtyChanged();
                    }
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                }
            }

        });

        // Shown only after both callbacks are set, so they are never those of an earlier row.
        mDialog.show();
    }
    public void setOnClearClickListener(OnClearClickListener onClearClickListener){
        this.onClearClickListener = onClearClickListener;
    }
    public void setOnItemQtyChangedListener(OnItemQtyChangedListener onItemQtyChangedListener){
        this.onItemQtyChangedListener = onItemQtyChangedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderHF(ViewGroup parent, int viewType) {
        // The layout params are replaced so each row fills the list width and wraps its height,
        // whatever the inflated layout declared.
        View itemView = LayoutInflater.from(context).inflate(R.layout.goods_location_shevles_list_item, parent, false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        return new GoodsStorageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderHF(RecyclerView.ViewHolder holder, final int position) {
        GoodsStorage mod = dataList.get(position);
        GoodsStorageViewHolder goodsStorageViewHolder = (GoodsStorageViewHolder) holder;
        // Shelf name in grey, followed by a red one-character marker only when the record is the
        // default shelf.
        String temp = "<font color=#7a7979>"+mod.getShelffullname()+"</font><font color=#FF0000>";
        if(mod.isIsdefaultshelf()){
            temp += "默";
        }
        temp +="</font>";

        goodsStorageViewHolder.tvShelfName.setText(Html.fromHtml(temp));
        goodsStorageViewHolder.tvShelfNum.setText(Common.ConvertIntegerString((mod.getQty()+"")));

        // Base unit name followed by the bracketed multi-unit breakdown of the quantity truncated
        // to int.
        goodsStorageViewHolder.tvAssist.setText(mod.getBaseunitname() + mod.getFullUnit(FullUnitFormatTypeEnum.Brackets, (int) mod.getQty()));

        goodsStorageViewHolder.tvShelfReversQty.setText(Common.ConvertIntegerString((mod.getReserveqty()+""))+mod.getBaseunitname());


        // Clearing a shelf link is offered only when both original and reserved quantity are zero;
        // the listener receives the position bound here.
        if(mod.getOriginQty() == 0 && mod.getReserveqty() == 0){
            goodsStorageViewHolder.btnClearRelation.setVisibility(View.VISIBLE);
            goodsStorageViewHolder.btnClearRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onClearClickListener != null){
                        onClearClickListener.onItemClick(position);
                    }
                }
            });
        }else{
            goodsStorageViewHolder.btnClearRelation.setVisibility(View.GONE);
        }


        // Zero or one packaging unit centres the quantity block; more units align it left.
        if (mod.getUnitinfo().size() <= 1) {//适配单包装
            goodsStorageViewHolder.llGoodsNum.setGravity(Gravity.CENTER);
        } else {
            goodsStorageViewHolder.llGoodsNum.setGravity(Gravity.LEFT);
        }



        // Set on every bind, replacing any listener left on a recycled view.
        goodsStorageViewHolder.tvShelfNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Common.getSystemConfigData().isShelfqtyadjust()) {
                    ToastUtil.show("没有货位库存调整权限");
                    return;
                }
                // Rereads the row at click time so the current list entry is used.
                final GoodsStorage temStorage = dataList.get(position);
                // Batch-tracked goods are decided from the protect days. The context must be an
                // Activity or the cast throws. The result returns to that activity with request
                // code 1.
                if(SKUTypeCheck.isBatchPType(temStorage.getProtectdays())){
                    Activity activity =(Activity)context;
                    Intent intent = new Intent(activity,PTypeBatchListActivity.class);
                    intent.putExtra("initdata", JSON.toJSONString(ListUtils.getPTypeBatchPageEntity(mCurrentGoods,temStorage, BatchPageTypeEnum.InventoryAdjust)));
                    activity.startActivityForResult(intent,1);
                }else{
                    showNumInputDialog(position);
                }

            }
        });


    }

    @Override
    public int getItemCountHF() {
        // A null list yields zero rows rather than a crash.
        return dataList == null ? 0 : dataList.size();

    }

    /**
     * Replaces the list reference and redraws all rows; later edits mutate the entries of this new
     * list.
     */
    public void setData(List<GoodsStorage> dataList) {

        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated row so binding avoids repeated lookups.
     */
    static class GoodsStorageViewHolder extends RecyclerView.ViewHolder {
        TextView tvShelfName, tvShelfNum,tvShelfReversQty,tvAssist;
        ImageView btnClearRelation;
        LinearLayout llGoodsNum;
        public GoodsStorageViewHolder(View view) {
            super(view);
            tvShelfName = (TextView) view.findViewById(R.id.txt_glsli_shelves_code);
            tvShelfNum = (TextView) view.findViewById(R.id.txt_glsli_goods_num);
            tvShelfReversQty = (TextView) view.findViewById(R.id.tv_goods_reserve);
            tvAssist=(TextView)view.findViewById(R.id.tv_assist);
            btnClearRelation = (ImageView) view.findViewById(R.id.btn_clear_relation);
            llGoodsNum = (LinearLayout) view.findViewById(R.id.ll_goods_num);
        }

    }


}
