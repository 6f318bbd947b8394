/*
 * Presents a two-option menu for the packing feature: one entry opens GoodsPackageActivity to pack
 * goods into boxes, the other opens GoodsPackageQueryActivity to look up packed records, and the
 * header back icon closes the screen. Views are bound in initView and their click handlers
 * attached in setListener, so the handlers assume initView has already run.
 */
package com.nordenia.clouderpwms.activity.refactor.goodspackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage.GoodsPackageActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery.GoodsPackageQueryActivity;

public class PackageChooseActivity extends BaseActivity {
    TextView tvPackage;
    TextView tvPackageDetailQuery;
    TextView tvTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reuses a layout whose two option text views carry other ids and only replaces their
        // labels, so the ids bound below must stay present in that layout.
        setContentView(R.layout.activity_good_outaway);
        tvTitle=findViewById(R.id.tv_header_title);
        tvPackage=findViewById(R.id.tv_out_goods_stockout);
        tvPackageDetailQuery=findViewById(R.id.tv_out_goods_stockin);
        tvTitle.setText("装箱/打包");
        tvPackage.setText("装箱打包");
        tvPackageDetailQuery.setText("查看已装箱打包");
    }


    @Override
    protected void setListener() {
        tvPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageChooseActivity.this, GoodsPackageActivity.class);
                startActivity(intent);
            }
        });

        tvPackageDetailQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PackageChooseActivity.this, GoodsPackageQueryActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
