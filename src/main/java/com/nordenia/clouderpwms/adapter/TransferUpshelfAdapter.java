/*
 * Backs a ListView of goods for putting transferred goods onto shelves. It uses the same row
 * layout as the other transfer adapters but hides the image block, and shows the title, the
 * barcode, an unpicked count from getmMoved and a picked count from getPicked. setData only stores
 * the list reference, and a null list counts as empty.
 */
package com.nordenia.clouderpwms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.TransferGoodsDetailEntity;

import java.util.List;

/**
 * 调拨单转运入--->上架
 */
public class TransferUpshelfAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflate;
    private List<TransferGoodsDetailEntity> goods;

    public TransferUpshelfAdapter(Context c) {
        inflate = LayoutInflater.from(c);
        this.context = c;
    }

    /**
     * Only stores the reference; the caller must notify the adapter to redraw after replacing the
     * data.
     */
    public void setData(List<TransferGoodsDetailEntity> data) {
        goods = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be attached before any data arrives.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list; it is only reached for positions below getCount.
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
            control.mImgLayout = (RelativeLayout) convertView.findViewById(R.id.rl_img_layout);
            control.mGoodTitle = (TextView) convertView.findViewById(R.id.tv_transfer_good_title);
            control.mBarCode = (TextView) convertView.findViewById(R.id.tv_transfer_barcode);
            // The unpicked count goes into the view with id tv_transfer_moved_count, and the
            // picked count into tv_transfer_movable_count.
            control.mUnpickCount = (TextView) convertView.findViewById(R.id.tv_transfer_moved_count);
            control.mPickedCount = (TextView) convertView.findViewById(R.id.tv_transfer_movable_count);
            convertView.setTag(control);
        } else {
            control = (Control) convertView.getTag();
        }
        TransferGoodsDetailEntity entity = goods.get(i);
        // The image block is hidden on every bind and no image is loaded, so all rows show text
        // only.
        control.mImgLayout.setVisibility(View.GONE);
        control.mGoodTitle.setText(entity.getmGoodTitle());
        control.mBarCode.setText(String.format(context.getString(R.string.transfer_shelf_good_barcode), entity.getmBarcode()));
        // getmMoved supplies the unpicked figure, and both counts are turned into strings for the
        // format resources.
        control.mUnpickCount.setText(String.format(context.getString(R.string.transfer_unpicked), String.valueOf(entity.getmMoved())));
        control.mPickedCount.setText(String.format(context.getString(R.string.transfer_picked), String.valueOf(entity.getPicked())));
        return convertView;
    }

    class Control {
        public RelativeLayout mImgLayout;
        public TextView mGoodTitle;
        public TextView mBarCode;
        public TextView mUnpickCount;
        public TextView mPickedCount;
    }
}
