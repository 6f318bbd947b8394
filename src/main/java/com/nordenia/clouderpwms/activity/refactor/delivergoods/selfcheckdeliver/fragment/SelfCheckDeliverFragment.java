/*
 * Holds the form for a self-check delivery batch. Batch number, order count and total weight are
 * set from outside, dispatch company and checker are chosen from popup lists, and dispatcher,
 * mobile and plate number are typed in. Taps on the company or checker field go to a
 * deliverClickListener, which can answer with showCompanyPopwindow or showCheckPopwindow; picking
 * a row writes its text into that field and closes the popup. getSubmitData validates the form
 * with toasts and builds a SelfCheckSubEntity, or returns null. The views exist only after
 * onCreateView, so every setter must come after it.
 */
package com.nordenia.clouderpwms.activity.refactor.delivergoods.selfcheckdeliver.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.DispatchCompanyEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.sendgood.EtypesEntity;
import com.nordenia.clouderpwms.entity.SelfCheckOrderEntity;
import com.nordenia.clouderpwms.entity.SelfCheckSubEntity;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.math.BigDecimal;
import java.util.List;

public class SelfCheckDeliverFragment extends Fragment implements View.OnClickListener {
    private TextView mBatchNum,mOrderCount,mOrderWeight,mDispatchCompany,mCheckPeople;
    private EditText mDispatchPeople,mMobile,mPlateNum;
    private View view;

    /**
     * Holds the popup shown most recently. Both item listeners dismiss this field, so they always
     * close whichever popup was opened last.
     */
    private PopupWindow popupWindow;
    private deliverClickListener mListener;
    /**
     * An ArrayAdapter built from only a layout id needs each row to be a TextView, so the cast
     * holds. The row's trimmed text becomes the checker name.
     */
    private AdapterView.OnItemClickListener popWindowItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String checkman = ((TextView) view).getText().toString().trim();
            mCheckPeople.setText(checkman);
            popupWindow.dismiss();
        }
    };

    /**
     * Works the same way as the checker listener but writes into the dispatch company field.
     */
    private AdapterView.OnItemClickListener companyItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String company = ((TextView) view).getText().toString().trim();
            mDispatchCompany.setText(company);
            popupWindow.dismiss();
        }
    };

    public interface deliverClickListener {
        void checkManClick();
        void dispatchCompanyClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_self_check_deliver, container, false);
        mBatchNum = view.findViewById(R.id.tv_self_batch_num);
        mOrderCount = view.findViewById(R.id.tv_self_order_count);
        mOrderWeight = view.findViewById(R.id.tv_self_check_total_weight);
        mDispatchCompany = view.findViewById(R.id.dispatch_company);
        mDispatchPeople = view.findViewById(R.id.dispatch_people);
        mMobile = view.findViewById(R.id.mobile);
        mPlateNum = view.findViewById(R.id.plate_number);
        mCheckPeople = view.findViewById(R.id.self_check_people);
        mDispatchCompany.setOnClickListener(this);
        mCheckPeople.setOnClickListener(this);
        return view;
    }

    /**
     * mListener must be set through setDispatchClickListener before either field can be tapped,
     * since it is called without a null check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dispatch_company:
                mListener.dispatchCompanyClick();
                break;
            case R.id.self_check_people:
                mListener.checkManClick();
                break;
        }
    }

    public void setBatchNum(String batchNum) {
        mBatchNum.setText(batchNum);
    }

    public void showCheckPopwindow(String[] name){
       showPopWindow(mCheckPeople, name, popWindowItemClick,Gravity.BOTTOM);
    }

    /**
     * Built without a Looper, so it uses the looper of the thread that creates the fragment.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.getData() != null) {
                String name =  msg.getData().getString("check");
                mCheckPeople.setText(name);
            }
            return false;
        }
    });

    /**
     * The name is written 500 ms later, not at once. Several calls within that time are all
     * applied in order, so the last one wins.
     */
    public void setCheckPeople(String name) {
        Message msg = new Message();
        Bundle bu = new Bundle();
        bu.putString("check",name);
        msg.setData(bu);
        handler.sendMessageDelayed(msg, 500);
    }
    
    /**
     * Unlike the checker list, the company list always drops down directly below its field; the
     * gravity argument is not used on that path.
     */
    public void showCompanyPopwindow(String[] company){
        showPopWindow(mDispatchCompany, company, companyItemClick,Gravity.NO_GRAVITY);
    }

    /**
     * The count is the list size, so an empty list shows "0", which checkSubmitData later rejects.
     */
    public void showOrderCount(List<SelfCheckOrderEntity> count) {
        mOrderCount.setText(String.valueOf(count.size()));
        String weight = getOrderTotalWeight(count);
        mOrderWeight.setText(weight);
    }

    public void setDispatchClickListener(deliverClickListener listener) {
        mListener = listener;
    }

    /**
     * The popup takes the anchor's width. The company field drops down below itself; any other
     * anchor is placed at the position from calculatePopWindowPos, moved up a further 550 pixels,
     * using the given gravity.
     */
    private void showPopWindow(TextView attach, String[] data,AdapterView.OnItemClickListener listener,int gravity) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.view_pop_window, null);
        ListView list =  popupView.findViewById(R.id.lv_sereach_select);
        ArrayAdapter arrayadater = new ArrayAdapter(getActivity(), R.layout.popupwindow_transaction, data);
        list.setAdapter(arrayadater);
        list.setOnItemClickListener(listener);

        // getWidth returns 0 if the anchor has not been laid out yet, which would make the popup
        // zero-wide.
        popupWindow = new PopupWindow(popupView, attach.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        //点击外部关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (attach.getId() == R.id.dispatch_company) {
            popupWindow.showAsDropDown(attach);
        } else {
            int[] data1 = calculatePopWindowPos(attach, popupView);
            int windowManager = 550;
            popupWindow.showAtLocation(attach, gravity, data1[0], data1[1] - windowManager);
        }
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        // Measuring with UNSPECIFIED gives the content's natural size. Example: screen 1080x1920,
        // anchor top 1500 and height 100, popup 600x400. Space below is 1920-1500-100 = 320 < 400,
        // so it opens upward at y = 1500-400 = 1100. x is always flush right: 1080-600 = 480.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    private String getOrderTotalWeight(List<SelfCheckOrderEntity> list) {
        // Sums as BigDecimal and prints the double value through String.valueOf. For example, 1.5
        // and 2 give "3.5", and an empty list gives "0.0".
        BigDecimal total = BigDecimal.ZERO;
        for (SelfCheckOrderEntity orderEntity : list) {
            total = total.add(new BigDecimal(String.valueOf(orderEntity.getmWeight())));
        }
        // Converting back to double means totals of ten million or more print in exponent form,
        // for example "1.0E7".
        return String.valueOf(total.doubleValue());
    }

    /**
     * Returns null once a validation toast has been shown, so callers must check for null before
     * submitting. The pkgcount is taken from the displayed count text, and the total weight is not
     * included.
     */
    public SelfCheckSubEntity getSubmitData() {
        boolean canSubmit = checkSubmitData();
        if (!canSubmit) {
            return null;
        }
        SelfCheckSubEntity entity = new SelfCheckSubEntity();
        entity.setBatch(StringUtils.getStringValue(mBatchNum));
        DispatchCompanyEntity companyEntity = new DispatchCompanyEntity();
        companyEntity.setCompanyName(StringUtils.getStringValue(mDispatchCompany));
        entity.setDisCompany(companyEntity);
        entity.setDisPeople(StringUtils.getStringValue(mDispatchPeople));
        EtypesEntity etypesEntity = new EtypesEntity();
        etypesEntity.setFullname(StringUtils.getStringValue(mCheckPeople));
        entity.setEtype(etypesEntity);
        entity.setPhone(StringUtils.getStringValue(mMobile));
        entity.setPkgcount(StringUtils.getStringValue(mOrderCount));
        entity.setPlatenum(StringUtils.getStringValue(mPlateNum));
        return entity;

    }

    /**
     * Checks run in order, and only the first failure is toasted. Checker, mobile and plate number
     * are not checked, so they may be submitted empty.
     */
    private boolean checkSubmitData() {
        if (StringUtils.getStringValue(mOrderCount).equals("") || StringUtils.getStringValue(mOrderCount).equals("0")) {
            ToastUtil.show("请扫描物流单号");
            return false;
        } else if (StringUtils.getStringValue(mBatchNum).equals("")) {
            ToastUtil.show("复核批次号为空");
            return false;
        } else if (StringUtils.getStringValue(mOrderCount).equals("")) {
            ToastUtil.show("请扫描或输入物流单号");
            return false;
        } else if (StringUtils.getStringValue(mDispatchCompany).equals("")) {
            ToastUtil.show("请选择配送公司");
            return false;
        } else if (StringUtils.getStringValue(mDispatchPeople).equals("")) {
            ToastUtil.show("请填写配送人");
            return false;
        }
        return true;
    }

    /**
     * Batch number and checker are left as they were, so the next batch keeps them until they are
     * replaced.
     */
    public void clearPage() {
        mOrderCount.setText("");
        mDispatchCompany.setText("");
        mDispatchPeople.setText("");
        mPlateNum.setText("");
        mMobile.setText("");
        mOrderWeight.setText("");
    }
}
