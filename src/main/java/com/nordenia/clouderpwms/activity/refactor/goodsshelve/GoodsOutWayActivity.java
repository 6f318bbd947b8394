/*
 * A menu screen with two choices that both open GoodsShelveActivity with "isputout" set to 1, one
 * with the StockOutWorkingArea type and one with the StockInWorkingArea type from PutOutTypeEnum.
 * initView inflates the layout, keeps the header and option views in fields, sets the title and
 * shows the status view. setListener then attaches one shared click listener, which reads the
 * tapped view's id. The listener field is built when the activity object is created, so it already
 * exists when setListener runs. setListener relies on initView having filled the option fields
 * first.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.GoodsShelveActivity;
import com.nordenia.clouderpwms.entity.enums.PutOutTypeEnum;

public class GoodsOutWayActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, or the lookups below would find
        // nothing.
        setContentView(R.layout.activity_good_outaway);

        tvTitle = findViewById(R.id.tv_header_title);
        tvStatus = findViewById(R.id.tv_header_status);
        outGoodsStockIn = findViewById(R.id.tv_out_goods_stockin);
        outGoodsStockOut = findViewById(R.id.tv_out_goods_stockout);
        tvTitle.setText(R.string.out_away);
        tvStatus.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_header_status).setOnClickListener(onClickListener);
        outGoodsStockIn.setOnClickListener(onClickListener);
        outGoodsStockOut.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so every clickable view shares this one listener. An id with
            // no case does nothing.
            switch (v.getId()) {
                case R.id.iv_header_back:
                    finish();
                    break;
                case R.id.tv_out_goods_stockout:
                    Intent stockOutIntent = new Intent(GoodsOutWayActivity.this, GoodsShelveActivity.class);
                    // The receiver gets "isputout" as an int. This screen always sends 1, while
                    // GoodsPutWayActivity sends 0 to the same activity.
                    stockOutIntent.putExtra("isputout", 1);
                    // "putWay" travels as the enum constant's toString text, so the receiver must
                    // read it back as a String extra.
                    stockOutIntent.putExtra("putWay", PutOutTypeEnum.StockOutWorkingArea.toString());
                    GoodsOutWayActivity.this.startActivity(stockOutIntent);
                    break;
                case R.id.tv_out_goods_stockin:
                    Intent stockInIntent = new Intent(GoodsOutWayActivity.this, GoodsShelveActivity.class);
                    stockInIntent.putExtra("isputout", 1);
                    stockInIntent.putExtra("putWay", PutOutTypeEnum.StockInWorkingArea.toString());
                    GoodsOutWayActivity.this.startActivity(stockInIntent);
                    break;
            }
        }
    };


    TextView tvTitle;
    TextView tvStatus;
    TextView outGoodsStockIn;
    TextView outGoodsStockOut;
}
