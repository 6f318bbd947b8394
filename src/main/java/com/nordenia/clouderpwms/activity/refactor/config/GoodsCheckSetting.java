/*
 * Lets the user choose the fill-check mode for stock counts. The radio group opens on the choice
 * stored in the login info, and each later change passes the login id and the new choice to
 * ProficiencySetPresenter.updateGoodsCheckConfig.
 */
package com.nordenia.clouderpwms.activity.refactor.config;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.config.pick.ProficiencySetPresenter;
import com.nordenia.clouderpwms.utils.common.Common;

public class GoodsCheckSetting extends BaseActivity {

    RadioButton radioButtonFill, radioButtonNotFill;
    RadioGroup radioGroup;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goodscheck_setting);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        TextView tvHeaderTitle = findViewById(R.id.tv_header_title);
        radioButtonFill = findViewById(R.id.radio_fill);
        radioButtonNotFill = findViewById(R.id.radio_no_fill);
        tvHeaderTitle.setText("盘点设置");

        // Exactly one button is checked on open: true from isFillCheck selects radio_fill, false
        // selects radio_no_fill. Since setListener needs radioGroup, which is only assigned here,
        // this opening selection happens before the change listener exists and is not sent as an
        // update.
        if (Common.getLoginInfo().isFillCheck())
            radioButtonFill.setChecked(true);
        else
            radioButtonNotFill.setChecked(true);
    }

    @Override
    protected void setListener() {
        // The header back arrow simply closes the screen.
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id, the same value the callback receives as checkedId.
                // Each change builds a fresh presenter and sends the login id with true for
                // radio_fill or false for radio_no_fill; any other id sends nothing.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_fill:
                        new ProficiencySetPresenter().updateGoodsCheckConfig(Common.getLoginInfo().getId(), true);
                        break;
                    case R.id.radio_no_fill:
                        new ProficiencySetPresenter().updateGoodsCheckConfig(Common.getLoginInfo().getId(), false);
                        break;

                }

            }
        });
    }

}
