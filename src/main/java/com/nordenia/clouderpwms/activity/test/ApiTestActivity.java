/*
 * Lets the user type a server API address and apply it. initView inflates the screen and hides the
 * online button, and setListener routes clicks on the back, test and online buttons to onClick.
 * onClick either closes the screen or passes the trimmed address to Constant.
 */
package com.nordenia.clouderpwms.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.common.Constant;
import com.nordenia.clouderpwms.utils.common.StringUtils;

public class ApiTestActivity extends BaseActivity implements View.OnClickListener {

    EditText editUrl;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_api_test);
        editUrl = ((EditText) findViewById(R.id.edit_url));
        findViewById(R.id.btn_online).setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        findViewById(R.id.btn_test).setOnClickListener(this);
        findViewById(R.id.btn_online).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.btn_test:
                // Trim runs before the check, so input made only of spaces reaches isNullOrEmpty
                // as an empty string; if that counts as empty, setServerApiUrl is not called.
                String url = editUrl.getText().toString().trim();
                if (!StringUtils.isNullOrEmpty(url)) {
                    new Constant().setServerApiUrl(url);
                }
                break;
        }
    }
}
