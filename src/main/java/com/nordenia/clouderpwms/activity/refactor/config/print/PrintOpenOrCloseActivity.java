/*
 * Shows one toggle that turns printing on or off for the logged-in user. It starts from the login
 * info's print flag. Each change is written to SPUtil under "print_open_config" and, through the
 * presenter, to the stored login info. Switching it on is allowed only when the user's powers
 * include PDA print config.
 */
package com.nordenia.clouderpwms.activity.refactor.config.print;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.SPUtil;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

public class PrintOpenOrCloseActivity extends BaseActivity implements IPrintOpenOrCloseContract.View {


    IPrintOpenOrCloseContract.Presenter mPresenter;
    private ImageView mBack;
    private TextView mTitle;
    private ToggleButton mPrintSet;

    @Override
    protected void initView( Bundle evnetsavedInstanceState) {
        setContentView(R.layout.activity_print_open_close);
        mBack = (ImageView) findViewById(R.id.iv_header_back);
        mTitle = (TextView) findViewById(R.id.tv_header_title);
        // The toggle is looked up with getViewById rather than findViewById.
        mPrintSet = (ToggleButton) getViewById(R.id.tb_print_set);
        mPresenter =  getPresenter();
    }

    @Override
    protected void setListener() {
        mBack.setOnClickListener(this);
        mPrintSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // When the user lacks the power, the toggle is set back to off. That change runs
                // this listener again with isChecked false, which passes the check and stores
                // false in both places before the toast shows.
                if (isChecked && !Common.getSystemConfigData().getUserPowers().isPDAPrintConfig() ) {
                    mPrintSet.setChecked(false);
                    ToastUtil.show("权限不足，请在PC权限管理配置该权限");
                    return;
                }
                 // Stores the flag in two places: a preference key here, and the login record
                 // through the presenter.
                 SPUtil.putBoolean("print_open_config", isChecked);
                 mPresenter.saveConfig(isChecked);

            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mTitle.setText(R.string.printer_open_config);
        // Sets the starting state from the stored login flag; once the listener is attached, a
        // real change here also runs the permission check and saves again.
        if (Common.getLoginInfo().isPrinOpen()) {
            mPrintSet.setChecked(true);

        } else {
            mPrintSet.setChecked(false);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is given this listener, so any click closes the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IPrintOpenOrCloseContract.Presenter getPresenter() {
        return new PrintOpenOrClosePresenter(this);
    }

    @Override
    public void setLoadingIndicator(boolean show) {

    }
}
