package com.nordenia.clouderpwms.activity.refactor.batchinput;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.Batch;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Describe: 录入/修改一个批次的小窗 (批次号、生产日期、到期日期、数量)
 * <p>
 * The batch given to setBatch is edited in place when 保存 is pressed, then handed to the listener
 * together with its quantity from before the edit. When the listener accepts (returns true) the
 * dialog closes; when it refuses, the batch gets its earlier values back and the dialog stays open
 * with what was typed. Batch number and dates are shown as the system config allows input of them
 * (as BatchListAdapter shows them); a batch named by the bill (origin) keeps its number and dates.
 */
public class BatchInputDialogFragment extends DialogFragment implements View.OnClickListener {

    private Batch batch;
    private AlertDialogClickListener alertDialogClickListener;

    private EditText etBatchNo;
    private TextView tvProduceDate;
    private TextView tvExpirationDate;
    private EditText etQty;

    private String produceDate = "";
    private String expirationDate = "";

    public interface AlertDialogClickListener {
        /**
         * @param batch  the edited batch
         * @param oldQty the batch's quantity before this edit (0 for a new batch)
         * @return true when the batch was taken, which closes the dialog
         */
        boolean onSaveClick(Batch batch, int oldQty);
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public void setAlertDialogClickListener(AlertDialogClickListener alertDialogClickListener) {
        this.alertDialogClickListener = alertDialogClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the framework (after a rotation or a restart) the dialog has lost the batch and
        // the listener its screen gave it, so it closes.
        if (batch == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (batch == null) {
            return null;
        }
        // 无标题
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_batch_input, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_batch_dialog_title);
        LinearLayout llBatchNo = (LinearLayout) view.findViewById(R.id.ll_batch_no);
        LinearLayout llProduceDate = (LinearLayout) view.findViewById(R.id.ll_produce_date);
        LinearLayout llExpirationDate = (LinearLayout) view.findViewById(R.id.ll_expiration_date);
        etBatchNo = (EditText) view.findViewById(R.id.et_batch_no);
        tvProduceDate = (TextView) view.findViewById(R.id.tv_produce_date);
        tvExpirationDate = (TextView) view.findViewById(R.id.tv_expiration_date);
        TextView tvProtectDays = (TextView) view.findViewById(R.id.tv_protect_days);
        etQty = (EditText) view.findViewById(R.id.et_batch_qty);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_batch_cancel);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_batch_save);

        boolean isNew = batch.getQty() == 0 && StringUtils.isNullOrEmpty(batch.getBatchno());
        tvTitle.setText(isNew ? "新增批次" : "修改批次");

        llBatchNo.setVisibility(Common.getSystemConfigData().isIspdainputbathcno() ? View.VISIBLE : View.GONE);
        llProduceDate.setVisibility(Common.getSystemConfigData().isIspdainputproducedate() ? View.VISIBLE : View.GONE);
        llExpirationDate.setVisibility(Common.getSystemConfigData().isIspdainputproducedate() ? View.VISIBLE : View.GONE);

        produceDate = batch.getProducedate();
        expirationDate = batch.getExpirationdate();
        etBatchNo.setText(batch.getBatchno());
        tvProduceDate.setText(produceDate);
        tvExpirationDate.setText(expirationDate);
        tvProtectDays.setText("保质期：" + batch.getProtectdays() + "天");
        etQty.setText(batch.getQty() == 0 ? "" : String.valueOf(batch.getQty()));

        // 指定批次只能修改数量
        if (batch.isOrigin()) {
            etBatchNo.setEnabled(false);
            etQty.requestFocus();
        } else {
            tvProduceDate.setOnClickListener(this);
            tvExpirationDate.setOnClickListener(this);
            etBatchNo.requestFocus();
        }
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = dm.widthPixels;
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_produce_date:
                showDatePicker(true);
                break;
            case R.id.tv_expiration_date:
                showDatePicker(false);
                break;
            case R.id.tv_batch_cancel:
                dismiss();
                break;
            case R.id.tv_batch_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Picking one date fills the other from the batch's protect days: 生产日期 + 保质期 = 到期日期.
     */
    private void showDatePicker(final boolean isProduceDate) {
        String current = isProduceDate ? produceDate : expirationDate;
        Calendar calendar = Calendar.getInstance();
        if (!StringUtils.isNullOrEmpty(current)) {
            Date date = TimeUtils.string2Date(current, "yyyy-MM-dd");
            if (date != null) {
                calendar.setTime(date);
            }
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months run 0-11, getDateString wants 1-12
                String picked = TimeUtils.getDateString(year, month + 1, day);
                if (isProduceDate) {
                    produceDate = picked;
                    expirationDate = TimeUtils.calculateDate(picked, batch.getProtectdays());
                } else {
                    expirationDate = picked;
                    produceDate = TimeUtils.calculateDate(picked, -batch.getProtectdays());
                }
                tvProduceDate.setText(produceDate);
                tvExpirationDate.setText(expirationDate);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        String qtyString = StringUtils.getStringValue(etQty);
        int qty = StringUtils.isNullOrEmpty(qtyString) ? 0 : Integer.parseInt(qtyString);

        String oldBatchNo = batch.getBatchno();
        String oldProduceDate = batch.getProducedate();
        String oldExpirationDate = batch.getExpirationdate();
        int oldQty = batch.getQty();

        if (!batch.isOrigin()) {
            batch.setBatchno(StringUtils.getStringValue(etBatchNo));
            batch.setProducedate(produceDate);
            batch.setExpirationdate(expirationDate);
        }
        batch.setQty(qty);

        if (alertDialogClickListener == null || alertDialogClickListener.onSaveClick(batch, oldQty)) {
            dismiss();
        } else {
            batch.setBatchno(oldBatchNo);
            batch.setProducedate(oldProduceDate);
            batch.setExpirationdate(oldExpirationDate);
            batch.setQty(oldQty);
        }
    }
}
