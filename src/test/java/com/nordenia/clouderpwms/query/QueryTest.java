/*
 * Exercises the query screens under Robolectric: goods by shelf, shelf by goods, order lookup and
 * the report, all against the server and store inherited from AppTest. Each test signs in, opens a
 * main-menu tile, enters a code through scan and waits for the screen to fill. It then checks the
 * texts shown, and where a screen changes data, the store's stock lines and the server calls
 * recorded. Some tests first change the store's data or company config so the screen meets a given
 * case.
 */
package com.nordenia.clouderpwms.query;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.czp.library.ArcProgress;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.orderquery.OrderQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.query.goodsshelvesquery.GoodsShelvesQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.query.shelfgoodsquery.ShelfGoodsQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.reportform.ReportFormQueryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubs.wms.WmsServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QueryTest extends AppTest {

    /** Types a code into the screen's scan field and presses the keyboard's Enter. */
    static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        e.setText(code);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a list on screen, laid out as it shows. */
    static List<String> shown(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return texts(list);
    }

    static int progress(Activity a, int id) {
        return ((ProgressBar) a.findViewById(id)).getProgress();
    }

    /** The stock of a goods on a shelf, as the stand-in holds it (null: no link). */
    static Double stock(String shelfid, String skuid) {
        for (JSONObject line : server.getStore().where("stock", "shelfid", shelfid)) {
            if (skuid.equals(line.getString("skuid"))) return line.getDoubleValue("qty");
        }
        return null;
    }

    /** From the main menu into 商品货位查询, with the hand soap looked up. */
    private GoodsShelvesQueryActivity handSoapShelves() {
        openTile(signIn("admin"), "商品货位查询");
        GoodsShelvesQueryActivity query = next(GoodsShelvesQueryActivity.class);
        scan(query, R.id.etxt_gs_code, "6900000001618");
        RecyclerView list = query.findViewById(R.id.recycleView);
        waitFor("the shelves", () -> list.getAdapter() != null && row(list, "A-01-02") != null);
        return query;
    }

    /** Sets a shelf's quantity through the row's number, as the user taps it. */
    private static void adjust(RecyclerView list, String shelf, String qty) {
        row(list, shelf).findViewById(R.id.txt_glsli_goods_num).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_pop_inputnumber)).setText(qty);
        d.findViewById(R.id.tv_popinput_cover).performClick();
    }

    @Test
    public void aGoodsShowsItsShelvesAndAnEmptyLinkIsCleared() {
        GoodsShelvesQueryActivity query = handSoapShelves();
        RecyclerView list = query.findViewById(R.id.recycleView);
        assertEquals("10瓶(10瓶)", text(query, R.id.tv_goods_qty));
        assertEquals("10瓶", text(query, R.id.tv_goods_stock_qty));
        List<String> rows = rowTexts(list);
        assertTrue(rows.containsAll(Arrays.asList("A-01-01", "10", "A-01-02", "0")));
        assertEquals(View.GONE, row(list, "A-01-01").findViewById(R.id.btn_clear_relation).getVisibility());

        row(list, "A-01-02").findViewById(R.id.btn_clear_relation).performClick();
        waitFor("the question", () -> findText(dialogRoot(query), "确定清空商品货位绑定关系？") != null);
        findText(dialogRoot(query), "确定").performClick();
        waitFor("the link cleared", () -> findText(dialogRoot(query), " 清除成功！") != null);
        assertNull(row(list, "A-01-02"));
        assertNull(stock("S102", "SKU016"));
        assertEquals(10, stock("S101", "SKU016"), 0);
    }

    @Test
    public void perShelfQuantitiesAreAdjustedWhenTheyMatchThePaperStock() {
        server.getStore().company(COMPANY).getJSONObject("systemconfig").put("shelfqtyadjust", true);
        GoodsShelvesQueryActivity query = handSoapShelves();
        RecyclerView list = query.findViewById(R.id.recycleView);
        adjust(list, "A-01-01", "7");
        assertEquals("7瓶(7瓶)", text(query, R.id.tv_goods_qty));
        click(query, R.id.btn_submit);
        assertTrue("refused while the shelves hold less than the paper stock",
                findText(dialogRoot(query), " 货位库存必须和账面库存相等!") != null);

        adjust(list, "A-01-02", "3");
        click(query, R.id.btn_submit);
        findText(dialogRoot(query), "确认").performClick();
        waitFor("the adjustment", () -> findText(dialogRoot(query), "库存调整成功") != null);
        assertEquals(7, stock("S101", "SKU016"), 0);
        assertEquals(3, stock("S102", "SKU016"), 0);
        List<WmsServer.Call> moves = server.getCalls("shelf.ptype.transfer");
        assertEquals(2, moves.size());
        JSONArray down = JSON.parseArray(moves.get(0).params.get("details"));
        assertEquals("S101", down.getJSONObject(0).getString("downshelfid"));
        assertEquals("1016", moves.get(1).params.get("sourcetype"));
    }

    @Test
    public void aGoodsLookedUpAfterAnotherIsShownInItsOwnUnitsAndBatches() {
        server.getStore().company(COMPANY).getJSONObject("systemconfig").put("shelfqtyadjust", true);
        GoodsShelvesQueryActivity query = handSoapShelves();
        RecyclerView list = query.findViewById(R.id.recycleView);
        scan(query, R.id.etxt_gs_code, "6900000000017");
        waitFor("the cup's shelves", () -> row(list, "ZC-TH-01") != null);
        adjust(list, "A-01-01", "36");
        assertEquals("53个(4箱5个)", text(query, R.id.tv_goods_qty));

        scan(query, R.id.etxt_gs_code, "6900000000031");
        findText(dialogRoot(query), "确认").performClick();
        waitFor("the milk's shelves", () -> row(list, "ZC-RK-01") != null && row(list, "ZC-TH-01") == null);
        row(list, "A-01-02").findViewById(R.id.txt_glsli_goods_num).performClick();
        // The tap starts another screen instead of a dialog; its initdata JSON carries the goods
        // title.
        Intent batches = shadowOf(query).getNextStartedActivity();
        assertEquals("牛奶 250ml", JSON.parseObject(batches.getStringExtra("initdata")).getString("title"));
    }

    @Test
    public void aShelfShowsTheGoodsOnIt() {
        openTile(signIn("admin"), "货位商品查询");
        ShelfGoodsQueryActivity query = next(ShelfGoodsQueryActivity.class);
        scan(query, R.id.etxt_gs_code, "A-01-01");
        waitFor("the shelf", () -> text(query, R.id.txt_shelfquery_shelves_code).equals("A-01-01"));
        assertEquals("共50件", text(query, R.id.txt_shelfquery_shelves_goods_num));
        List<String> rows = rowTexts(query.findViewById(R.id.el_goods_list));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("保温杯 500ml", "共40个(3箱4个)", "洗手液 300ml", "共10瓶(10瓶)")));
    }

    @Test
    public void anOrderShowsItsGoodsAndItsLog() {
        openTile(signIn("admin"), "订单查询");
        OrderQueryActivity query = next(OrderQueryActivity.class);
        scan(query, R.id.iv_order_list_search, "SF16001");
        waitFor("the order", () -> text(query, R.id.tv_order_num).equals("T16001"));
        List<String> header = texts(query.findViewById(R.id.el_order_detail));
        assertTrue(header.toString(), header.containsAll(Arrays.asList("BC1601", "拣货完成", "王仓管", "请尽快发货")));
        assertEquals(1, server.getCalls("getptypeunits").size());
        List<String> goods = shown(query.findViewById(R.id.lv_order_good));
        assertTrue(goods.toString(), goods.containsAll(Arrays.asList("保温杯 500ml_TB-001", "6900000000017",
                "数量：2.0个(2个)", "洗手液 300ml_XS-016", "数量：1.0瓶(1瓶)")));

        TabLayout tabs = query.findViewById(R.id.order_detail_tabs);
        tabs.getTabAt(1).select();
        waitFor("the log", () -> shown(query.findViewById(R.id.lv_order_log)).contains("内容：打印快递单"));
        assertTrue(shown(query.findViewById(R.id.lv_order_log)).containsAll(Arrays.asList(
                "状态：待审核", "操作人：系统", "时间：2024-05-06 08:16:00", "内容：订单下载", "状态：待验货", "内容：拣货完成")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReportShowsTheFiguresTheStandInCountedAndDrawsItsArcs() {
        for (int status : new int[]{5, 0}) {
            JSONObject receipt = new JSONObject();
            receipt.put("ktypeid", "K001");
            receipt.put("status", status);
            server.getStore().list("receipts").add(receipt);
        }
        List<JSONObject> orders = server.getStore().where("orders", "ktypeid", "K001");
        List<JSONObject> receipts = server.getStore().where("receipts", "ktypeid", "K001");
        int examined = 0, received = 0;
        for (JSONObject o : orders) examined += o.getBooleanValue("examined") ? 1 : 0;
        for (JSONObject r : receipts) received += r.getIntValue("status") == 5 ? 1 : 0;

        openTile(signIn("admin"), "报表查询");
        ReportFormQueryActivity report = next(ReportFormQueryActivity.class);
        waitFor("the figures", () -> !text(report, R.id.tv_report_form_sales).isEmpty());
        assertEquals(String.valueOf(orders.size()), text(report, R.id.tv_report_form_sales));
        assertEquals("第1名", text(report, R.id.tv_report_form_rank));
        assertEquals(String.valueOf(examined), text(report, R.id.tv_examed_counts));
        assertEquals(String.valueOf(orders.size() - examined), text(report, R.id.tv_unexamed_counts));
        assertEquals(100 * examined / orders.size(), progress(report, R.id.pb_examed));
        assertEquals(String.valueOf(received), text(report, R.id.tv_receipt_counts));
        assertEquals(String.valueOf(receipts.size() - received), text(report, R.id.tv_unreceipt_counts));

        ArcProgress receivedArc = report.findViewById(R.id.in_stock_report);
        assertEquals(100 * received / receipts.size(), receivedArc.getProgress());
        Bitmap arc = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        receivedArc.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        receivedArc.layout(0, 0, 200, 200);
        receivedArc.draw(new Canvas(arc));
        // Pixels at x=4 and x=196 on the middle row sample both ends of the arc in the 200x200
        // bitmap.
        int left = arc.getPixel(4, 100), right = arc.getPixel(196, 100);
        assertTrue("the start of the arc is drawn in the progress colour", Color.blue(left) > Color.red(left) + 60);
        assertTrue("its far end only as the grey track", Math.abs(Color.blue(right) - Color.red(right)) < 20 && Color.alpha(right) > 0);
    }
}
