/*
 * Binds receipt bills to list rows through a BaseAdapter, reusing row views via a holder stored as
 * the view's tag. Each row shows the bill number, item-kind count, the creation time up to its
 * first T, an optional unit and a status badge. Tapping a row flips the entity's isCheck and
 * reports the whole list and then the single bill to the delegate. The checkbox itself is redrawn
 * only when the row is bound again.
 */
package com.nordenia.clouderpwms.adapter.stockin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillListEntity;

import java.util.List;

public class ReceiptBillListAdapter extends BaseAdapter {
    private Context context;
    private List<ReceipBillListEntity> dataList;
    private LayoutInflater inflate;
    private billSelectDelegate mDelegate;

    public ReceiptBillListAdapter(Context context, List<ReceipBillListEntity> dataList) {
        this.dataList = dataList;
        this.inflate = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the reference; rows change only after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setData(List<ReceipBillListEntity> dataList){
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0; rows are read straight from
     * dataList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Control ctrl = null;
        // Inflates and looks up the views once per new row and stores them as the tag; recycled
        // rows read them back instead of searching again.
        if (convertView == null) {
            ctrl = new Control();
            convertView = inflate.inflate(R.layout.item_receipt_bill_list, null);
                ctrl.mBillSelect = convertView.findViewById(R.id.cb_bill_check);
                ctrl.mBillNum = convertView.findViewById(R.id.tv_rb_num);
                ctrl.mGoodsCategory = convertView.findViewById(R.id.tv_rb_goods_category);
                ctrl.mBillDate = convertView.findViewById(R.id.tv_rb_date);
                ctrl.mBillUnit = convertView.findViewById(R.id.tv_rb_unit);
                ctrl.mBillStatus = convertView.findViewById(R.id.tv_rb_status);
                ctrl.mBillUnitName = convertView.findViewById(R.id.tv_rb_unit_name);
                ctrl.mListLayout = convertView.findViewById(R.id.ll_receipt_list_layout);
            convertView.setTag(ctrl);
        } else {
            ctrl = (Control) convertView.getTag();
        }
        final ReceipBillListEntity receipBillListEntity=dataList.get(position);

        ctrl.mBillNum.setText(receipBillListEntity.getNumber());
        ctrl.mGoodsCategory.setText(String.valueOf(receipBillListEntity.getPtypetypecount()));
        // Shows the text before the first "T"; a value without a T is shown whole.
        String[] time=receipBillListEntity.getCreatetime().split("T");
        ctrl.mBillDate.setText(time[0]);


        // Unit label and value are shown or hidden together and set on every bind, since a
        // recycled row may still carry the previous bill's visibility.
        if(receipBillListEntity.isIsshowUnit()){
            ctrl.mBillUnit.setVisibility(View.VISIBLE);
            ctrl.mBillUnit.setText(receipBillListEntity.getBtypename());
            ctrl.mBillUnitName.setVisibility(View.VISIBLE);
        }else {
            ctrl.mBillUnitName.setVisibility(View.GONE);
            ctrl.mBillUnit.setVisibility(View.GONE);
        }

        //0为待收货  1为部分待收  2为收货中
        if(receipBillListEntity.getStatus()==0){
            ctrl.mBillStatus.setText("待收货");
            ctrl.mBillStatus.setBackgroundResource(R.drawable.receip_no_staus_shape);
        }else if(receipBillListEntity.getStatus()==1){
            ctrl.mBillStatus.setText("部分待收");
            ctrl.mBillStatus.setBackgroundResource(R.drawable.receip_part_staus_shape);
        }else {
            ctrl.mBillStatus.setText("收货中");
            ctrl.mBillStatus.setBackgroundResource(R.drawable.receip_part_staus_shape);
        }
        ctrl.mBillSelect.setChecked(receipBillListEntity.isCheck);
        final Control finalCtrl = ctrl;
        ctrl.mListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read from the checkbox as last bound, which mirrors isCheck;
                // the checkbox is not changed here.
                if (finalCtrl.mBillSelect.isChecked()){
                    receipBillListEntity.isCheck=false;
                }else {
                    receipBillListEntity.isCheck=true;
                }
                // The delegate must be set through setBillSelectListener before any tap; it
                // receives the full list first, then the bill's vchcode and its new state.
                mDelegate.setAllCheckStatus(dataList);
                mDelegate.setBillCheckStatus(receipBillListEntity.getVchcode(),receipBillListEntity.isCheck);
            }
        });
        return convertView;

    }



    public void setBillSelectListener(billSelectDelegate delegate) {
        mDelegate = delegate;
    }
    /** * 事件接口 */
    public interface billSelectDelegate {
        void setBillCheckStatus(long vchcode, boolean isClick);
        void setAllCheckStatus(List<ReceipBillListEntity> list );
    }

    /**
     * Row holder stored as the convertView tag; getView fills only some of these fields.
     */
    class Control {
        public   LinearLayout                           mListLayout;
        public   CheckBox                              mBillSelect;
        public TextView                                mBillTaskNo;
        public TextView                                mBillStatus;
        public TextView                                mBillNum;
        public TextView                                mBillUnit;
        public TextView                                mBillUnitName;
        public TextView                                mGoodsCategory;
        public TextView                                mBillDate;
        public LinearLayout                            ll_content;
    }
}
