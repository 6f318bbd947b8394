/*
 * Shows a two-option menu that opens either the goods inspection screen or the wave inspection
 * screen, and closes itself from the header back icon or the system back key.
 */
package com.nordenia.clouderpwms.activity.refactor.inspection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.inspection.waveexam.ExamWaveActivity;

public class ExamSelectActivity extends BaseActivity {

    private TextView mExam;
    private TextView mWaveExam;
    private ImageView mBack;
    private TextView mTitle;

    /**
     * Binds the header and the two option views. The layout id tv_put_goods holds the inspection
     * option and tv_container_shelf holds the wave inspection option.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exam_select);

        mExam = (TextView) getViewById(R.id.tv_put_goods);
        mWaveExam = (TextView) getViewById(R.id.tv_container_shelf);
        mBack = (ImageView) getViewById(R.id.iv_header_back);
        mTitle = (TextView) getViewById(R.id.tv_header_title);
    }

    /**
     * Uses the views assigned in initView, so it must run after it; all three clicks land in this
     * activity's onClick.
     */
    @Override
    protected void setListener() {
        mExam.setOnClickListener(this);
        mWaveExam.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText("验货选择");
        mExam.setText("验货");
        mWaveExam.setText("波次验货");
    }

    @Override
    public void onClick(View v) {
        // Each option starts its screen on top and leaves this menu in the stack. Only the back
        // icon finishes it, and it does so without the slide that onBackPressed plays.
        switch (v.getId()) {
            case R.id.tv_put_goods:
                Intent intent = new Intent(this, GoodsInspectionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_container_shelf:
                startActivity(new Intent(this, ExamWaveActivity.class));
                break;
            case R.id.iv_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Finishes instead of calling super, then plays a left-to-right slide.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
