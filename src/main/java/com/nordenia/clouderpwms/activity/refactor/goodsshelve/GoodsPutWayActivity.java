/*
 * A menu screen whose options each open a different shelving flow. Each option passes a "putWay"
 * extra, and two of them also pass "isputout". Stock-in and sale-back open GoodsShelveActivity
 * with "isputout" 0 and a PutInTypeEnum string. The two by-goods options open
 * ShelveByGoodsActivity with a raw int "putWay". The two container options open
 * ShowContainersActivity, but initView hides both of them. initView must run before setListener,
 * because setListener calls methods on the fields that initView assigns.
 */
package com.nordenia.clouderpwms.activity.refactor.goodsshelve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordenia.clouderpwms.activity.BaseActivity;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.containerlist.ShowContainersActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.GoodsShelveActivity;
import com.nordenia.clouderpwms.activity.refactor.goodsshelve.directshelve.shelvebygoods.ShelveByGoodsActivity;
import com.nordenia.clouderpwms.entity.enums.PutInTypeEnum;

public class GoodsPutWayActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content view has to be set first, because every findViewById below searches it.
        setContentView(R.layout.activity_good_putaway);
        tvTitle = findViewById(R.id.tv_header_title);
        tvStatus = findViewById(R.id.tv_header_status);
        putGoodsStockIn = findViewById(R.id.tv_put_goods_stockin);
        putGoodsSaleBack = findViewById(R.id.tv_put_goods_saleback);
        containerShelfPut = findViewById(R.id.tv_container_shelf);
        containerGoodsPut = findViewById(R.id.tv_container_goods);
        tvTitle.setText(R.string.put_away);
        tvStatus.setVisibility(View.VISIBLE);
        // Both container options are hidden with GONE. Their click listeners are still attached
        // below but can't be tapped until something makes the views visible again.
        containerShelfPut.setVisibility(View.GONE);
        containerGoodsPut.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // Several options are looked up by id only here and never kept in fields, so this call
        // needs them to exist in this layout.
        findViewById(R.id.iv_header_back).setOnClickListener(onClickListener);
        findViewById(R.id.tv_header_status).setOnClickListener(onClickListener);
        containerGoodsPut.setOnClickListener(onClickListener);
        findViewById(R.id.tv_put_goods_by_goods).setOnClickListener(onClickListener);
        findViewById(R.id.tv_put_goods_saleback_by_goods).setOnClickListener(onClickListener);
        putGoodsStockIn.setOnClickListener(onClickListener);
        putGoodsSaleBack.setOnClickListener(onClickListener);
        containerShelfPut.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button closes the screen. Every other case starts a new activity and
            // leaves this menu on the back stack.
            switch (v.getId()) {
                case R.id.iv_header_back:
                    finish();
                    break;
                case R.id.tv_put_goods_saleback_by_goods:
                    Intent saleBackbyGoodsIntent = new Intent(GoodsPutWayActivity.this, ShelveByGoodsActivity.class);
                    // ShelveByGoodsActivity gets "putWay" as an int (8 here, 5 for the plain
                    // by-goods option), unlike the String values sent elsewhere. The receiver must
                    // read it with the int getter, or it gets its default value.
                    saleBackbyGoodsIntent.putExtra("putWay", 8);
                    GoodsPutWayActivity.this.startActivity(saleBackbyGoodsIntent);
                    break;
                case R.id.tv_put_goods_saleback:
                    Intent saleBackIntent = new Intent(GoodsPutWayActivity.this, GoodsShelveActivity.class);
                    // "isputout" 0 tells GoodsShelveActivity this is a put-in flow.
                    // GoodsOutWayActivity sends 1 for its options.
                    saleBackIntent.putExtra("isputout", 0);
                    saleBackIntent.putExtra("putWay", PutInTypeEnum.SaleBackWorkingArea.toString());
                    GoodsPutWayActivity.this.startActivity(saleBackIntent);
                    break;
                case R.id.tv_container_goods:
                    Intent containerIntent2 = new Intent(GoodsPutWayActivity.this, ShowContainersActivity.class);
                    // ShowContainersActivity gets only a PutInTypeEnum string as "putWay" and no
                    // "isputout" extra. ContainerWithPType and ContainerWithShelf select the two
                    // container modes.
                    containerIntent2.putExtra("putWay", PutInTypeEnum.ContainerWithPType.toString());
                    GoodsPutWayActivity.this.startActivity(containerIntent2);
                    break;
                case R.id.tv_container_shelf:
                    Intent containerIntent1 = new Intent(GoodsPutWayActivity.this, ShowContainersActivity.class);
                    containerIntent1.putExtra("putWay", PutInTypeEnum.ContainerWithShelf.toString());
                    GoodsPutWayActivity.this.startActivity(containerIntent1);
                    break;
                case R.id.tv_put_goods_by_goods:
                    Intent byGoodsIntent = new Intent(GoodsPutWayActivity.this, ShelveByGoodsActivity.class);
                    // The same target as the sale-back-by-goods option, told apart only by the int
                    // 5 instead of 8.
                    byGoodsIntent.putExtra("putWay", 5);
                    GoodsPutWayActivity.this.startActivity(byGoodsIntent);
                    break;
                case R.id.tv_put_goods_stockin:
                    Intent stockInIntent = new Intent(GoodsPutWayActivity.this, GoodsShelveActivity.class);
                    stockInIntent.putExtra("isputout", 0);
                    stockInIntent.putExtra("putWay", PutInTypeEnum.StockInWorkingArea.toString());
                    GoodsPutWayActivity.this.startActivity(stockInIntent);
                    break;
            }
        }
    };


    TextView tvTitle;
    TextView tvStatus;
    TextView putGoodsStockIn;
    TextView putGoodsSaleBack;
    TextView containerShelfPut;
    TextView containerGoodsPut;
}
