/*
 * Compound view that inflates a weight layout into itself and offers setters for an editable
 * weight field, a status label and a unit label. It keeps no weight value of its own; callers push
 * the text in.
 */
package com.nordenia.clouderpwms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.R;

public class BluetoothWeightView extends LinearLayout{
    private EditText editText;
    private TextView tvStatus;
    private TextView tvUnit;

    public BluetoothWeightView(Context context) {
        super(context);
        initView(context);
    }

    public BluetoothWeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
     * lookups below find them. Both constructors run this before any setter can be called.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.weight_view,this,true);
        editText = findViewById(R.id.edit_weight);
        tvStatus = findViewById(R.id.tv_status);
        tvUnit = findViewById(R.id.tv_unit);
    }

    public void setWeight(String weight){
        editText.setText(weight);
    }

    public void clearWeight(){
        editText.setText("");
    }

    public void setUnit(String unit){
        tvUnit.setText(unit);
    }

    public void setStatus(String status){
        tvStatus.setText(status);
    }

}
