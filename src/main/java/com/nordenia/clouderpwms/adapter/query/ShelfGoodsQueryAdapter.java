/*
 * Binds goods summary rows into a RecyclerView through BaseRecyclerAdapter: bindData fills one row
 * from a GoodsBaseInfo and loads its image with Glide. It also wires the row and a clear-relation
 * button to an optional listener. The button appears only for items that, by the rule in bindData,
 * hold no stock, and both taps report the position captured at bind time.
 */
package com.nordenia.clouderpwms.adapter.query;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.adapter.base.BaseRecyclerAdapter;
import com.nordenia.clouderpwms.entity.ReturnEntity.goodshelve.GoodsBaseInfo;
import com.nordenia.clouderpwms.entity.enums.FullUnitFormatTypeEnum;
import com.nordenia.clouderpwms.utils.common.Common;

import java.util.ArrayList;
import java.util.List;

public class ShelfGoodsQueryAdapter extends BaseRecyclerAdapter<GoodsBaseInfo, ShelfGoodsQueryAdapter.GoodsBaseViewHolder> {
	/**
	 * Kept for Glide.with when loading each row's image.
	 */
	private Context context;
	/**
	 * Null until setOnItemClickListener is called; taps are ignored while it is null.
	 */
	private onItemClickListener onItemClickListener;

	public ShelfGoodsQueryAdapter(Context context, List<GoodsBaseInfo> data, int mLayoutResId) {
		super(context, data, mLayoutResId);
		this.context = context;
	}

	@Override
	public void bindData(GoodsBaseViewHolder holder, final GoodsBaseInfo item, final int position) {
		// Title parts are full name, property 1 and property 2, with empty ones skipped and joined
		// by Common.getSplitGoodString.
		List<String> title = new ArrayList<>();
		if (!TextUtils.isEmpty(item.getPtypefullname())) {
			title.add(item.getPtypefullname());
		}
		if (!TextUtils.isEmpty(item.getPropname1())) {
			title.add(item.getPropname1());
		}
		if (!TextUtils.isEmpty(item.getPropname2())) {
			title.add(item.getPropname2());
		}
		String strTitle = "<font color=#383c48>" + Common.getSplitGoodString(title) + "</font>";
		// The quantity goes through Common.ConvertIntegerString, followed by the base unit and the
		// item's bracketed full-unit text.
		String strNum = "共<font color=#f96340>" + Common.ConvertIntegerString(item.getQty() + "") + "</font>" + item.getBaseunitname() + item.getFullUnit(FullUnitFormatTypeEnum.Brackets);
		holder.txtGoodsTitle.setText(Html.fromHtml(strTitle));
		holder.txtGoodsCode.setText(item.getBarcode());
		holder.txtGoodsNum.setText(Html.fromHtml(strNum));

		String csNumReserve = "占用<font color=#f96340>" + Common.ConvertIntegerString(item.getReserveqty() + "") + "</font>" + item.getBaseunitname();
		holder.tvReversQty.setText(Html.fromHtml(csNumReserve));

		// The image is requested again on every bind, so a recycled ImageView is given the current
		// item's image.
		Glide.with(context)
				.load(item.getImageurl())
				.apply(MyApplication.getImageOptions())
				.into(holder.imgGoods);
		// item点击事件
		holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					// Passes the position captured when the row was bound, not one read at tap
					// time.
					onItemClickListener.onItemClick(position);
				}
			}
		});
		/**
		 * 保质期不为0，就是判断批次，若批次都是0才显示
		 * 保质期为0，就是判断数量，若数量都为0才显示
		 */
		if ((item.getProtectdays() > 0 && item.isAllBatchEmpty())
				|| (item.getProtectdays() <= 0 && item.getQty() == 0 && item.getReserveqty() == 0)) {
			// Examples: protectdays 30 with all batches empty shows the button; protectdays 0 with
			// qty 0 and reserveqty 0 shows it; protectdays 0 with qty 0 and reserveqty 2 hides it.
			holder.btnClearRelation.setVisibility(View.VISIBLE);
			holder.btnClearRelation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClearRelationClick(position);
					}
				}
			});
		} else {
			// This branch is needed because holders are reused: without it, a button made visible
			// for an earlier item would stay visible.
			holder.btnClearRelation.setVisibility(View.GONE);
		}
	}

	@Override
	public GoodsBaseViewHolder initViewHolder(View itemView) {
		return new GoodsBaseViewHolder(itemView);
	}

	/**
	 * Looks up the row's views once when the holder is created.
	 */
	static class GoodsBaseViewHolder extends RecyclerView.ViewHolder {
		TextView txtGoodsTitle;
		TextView txtGoodsCode;
		TextView txtGoodsNum;
		TextView tvReversQty;
		ImageView imgGoods;
		ImageView btnClearRelation;
		LinearLayout mContentLayout;

		public GoodsBaseViewHolder(View view) {
			super(view);
			this.txtGoodsTitle = view.findViewById(R.id.txt_glgli_goods_title);
			this.txtGoodsCode = view.findViewById(R.id.txt_glgli_goods_code);
			this.txtGoodsNum = view.findViewById(R.id.txt_glgli_goods_num);
			this.mContentLayout = view.findViewById(R.id.ll_goods_detal);
			this.tvReversQty = view.findViewById(R.id.txt_glgli_revers);
			this.imgGoods = view.findViewById(R.id.img_goods);
			this.btnClearRelation = view.findViewById(R.id.btn_clear_relation);
		}
	}

	public void setOnItemClickListener(onItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Callback for row taps and clear-relation taps; each receives the position captured at bind
	 * time.
	 */
	public interface onItemClickListener {
		void onItemClick(int position);

		void onClearRelationClick(int position);
	}
}
