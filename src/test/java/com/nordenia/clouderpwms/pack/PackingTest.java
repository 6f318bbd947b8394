/*
 * Runs the packing screens reached from the 装箱/打包 tile through `PackageChooseActivity`: packing an
 * order into boxes, and querying an order's boxes and discarding one. Packing goes in order: scan
 * the order, scan a box number (which moves the focus to the goods field), scan goods, then submit
 * each box. The tests read the goods list's remaining and in-box counts, the dialogs, the boxes
 * stored under the order's encases, and the recorded upload calls. `row` lays a RecyclerView out
 * so a position's view exists, and `boxes` treats a missing encases array as no boxes.
 */
package com.nordenia.clouderpwms.pack;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.PackageChooseActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.doPackage.GoodsPackageActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.packageQuery.GoodsPackageQueryActivity;
import com.nordenia.clouderpwms.activity.refactor.goodspackage.packagedetail.GoodsPackageDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PackingTest extends AppTest {

    @Test
    public void packAnOrderIntoTwoBoxes() {
        // The stockout choice opens the packing screen.
        click(openTile(), R.id.tv_out_goods_stockout);
        GoodsPackageActivity pack = next(GoodsPackageActivity.class);

        scan(pack, R.id.edit_order_code, "T2001");
        waitFor("the order", () -> goodsRows(pack).contains("剩余：3"));
        assertEquals("订单编号：T2001", ((TextView) pack.findViewById(R.id.tv_order_code)).getText().toString());

        scan(pack, R.id.edit_package_code, "BOX-1");
        // Taking a box moves the focus to the goods field; goods scans are read through that
        // field.
        waitFor("the box taken", () -> focused(pack) == R.id.edit_goods_code);
        scan(pack, R.id.edit_goods_code, "6900000000017");
        waitFor("a cup counted", () -> goodsRows(pack).contains("本箱：1"));
        scan(pack, R.id.edit_goods_code, "6900000000017");
        waitFor("two cups counted", () -> goodsRows(pack).contains("本箱：2"));
        // Continuing submits the first box with two cups: one remains to pack, and the in-box
        // count goes back to 0.
        click(pack, R.id.tv_submit_continue);
        waitFor("the first box packed", () -> goodsRows(pack).containsAll(Arrays.asList("剩余：1", "本箱：0")));

        scan(pack, R.id.edit_package_code, "BOX-2");
        waitFor("the box taken", () -> focused(pack) == R.id.edit_goods_code);
        scan(pack, R.id.edit_goods_code, "6900000000017");
        waitFor("the last cup counted", () -> goodsRows(pack).contains("本箱：1"));
        scan(pack, R.id.edit_goods_code, "6900000000017");
        // A fourth cup, beyond the one still remaining, is refused, and the in-box count stays at
        // 1.
        waitFor("one cup too many refused", () -> shows(pack, "装箱数量不能大于商品数量"));
        assertTrue(goodsRows(pack).contains("本箱：1"));

        // 打印 goes to the RWX print service first; none is configured here, so the app says so and submits nothing.
        click(pack, R.id.tv_submit_print);
        waitFor("the print answered", () -> shows(pack, "请配置打印设置或检查打印设置是否正确"));
        // With no print service set up, printing uploads nothing, so the order still has only its
        // first box.
        assertEquals(1, boxes("T2001").size());

        click(pack, R.id.tv_submit_continue);
        // Continuing packs the last cup and empties the goods list.
        waitFor("the order packed", () -> shows(pack, "装箱成功") && goods(pack).getAdapter().getItemCount() == 0);
        List<JSONObject> boxes = boxes("T2001");
        assertEquals(2, boxes.size());
        assertEquals("BOX-2", boxes.get(1).getString("encasenumber"));
        assertEquals(1, boxes.get(1).getJSONArray("lines").getJSONObject(0).getIntValue("encaseqty"));
        // The second upload call, the one for the last box, sends encasestatus 2 inside its
        // orderencases JSON.
        assertEquals(2, JSON.parseObject(server.getCalls("uploadencasedetails").get(1).params.get("orderencases"))
                .getIntValue("encasestatus"));
    }

    @Test
    public void queryAnOrdersBoxesAndDiscardOne() {
        click(openTile(), R.id.tv_out_goods_stockin);
        GoodsPackageQueryActivity query = next(GoodsPackageQueryActivity.class);
        EditText order = query.findViewById(R.id.edit_order_list_search);
        // Searching runs on Done in the search field, with no scan helper.
        order.setText("T2002");
        order.onEditorAction(EditorInfo.IME_ACTION_DONE);
        RecyclerView list = query.findViewById(R.id.rc_stock_order_list);
        waitFor("the boxes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> shown = rowTexts(list);
        assertTrue(shown.containsAll(Arrays.asList("装箱号：BOX-A", "打印状态：已打印", "装箱号：BOX-B", "打印状态：未打印")));

        // ll_detail in the first row opens the box's detail, while ll_content in the second row
        // selects that box for discarding.
        row(list, 0).findViewById(R.id.ll_detail).performClick();
        GoodsPackageDetailActivity detail = next(GoodsPackageDetailActivity.class);
        waitFor("the box's goods", () -> ((RecyclerView) detail.findViewById(R.id.recycleView)).getAdapter() != null);
        assertEquals("BOX-A", ((TextView) detail.findViewById(R.id.tv_package_num)).getText().toString());
        assertTrue(rowTexts(detail.findViewById(R.id.recycleView)).contains("保温杯 500ml  "));
        detail.finish();

        row(list, 1).findViewById(R.id.ll_content).performClick();
        click(query, R.id.tv_abandon);
        waitFor("the confirmation", () -> shows(query, "确定废弃装箱？"));
        findText(dialogRoot(query), "确认").performClick();
        // After the discard the list reloads with one box left, and the store flags the second box
        // as discarded.
        waitFor("the box discarded", () -> shows(query, "废弃成功") && list.getAdapter().getItemCount() == 1);
        assertEquals("装箱号：BOX-A", rowTexts(list).get(0));
        assertTrue(boxes("T2002").get(1).getBooleanValue("discarded"));
    }

    @Test
    public void aCountOverTwoLinesFillsWhatEachLineStillLacks() {
        JSONObject order = server.getStore().first("orders", "tradeid", "T2001");
        // Adds a second line of two pieces, plus an existing box holding two pieces of the first
        // line, before the order is opened.
        order.getJSONArray("lines").add(JSON.parseObject("{\"detailid\":\"V2001-2\",\"skuid\":\"SKU001\",\"qty\":2}"));
        order.put("encases", JSON.parseArray("[{\"id\":\"E0009\",\"indexno\":1,\"encasenumber\":\"BOX-0\","
                + "\"createtime\":\"2024-05-01 10:00:00\",\"encaseetypeid\":\"U001\",\"encasetetypename\":\"admin\","
                + "\"printstatus\":1,\"lines\":[{\"detailid\":\"V2001-1\",\"skuid\":\"SKU001\",\"encaseqty\":2}]}]"));
        click(openTile(), R.id.tv_out_goods_stockout);
        GoodsPackageActivity pack = next(GoodsPackageActivity.class);
        scan(pack, R.id.edit_order_code, "T2001");
        waitFor("the order", () -> goodsRows(pack).contains("剩余：3"));
        scan(pack, R.id.edit_package_code, "BOX-1");
        waitFor("the box taken", () -> focused(pack) == R.id.edit_goods_code);
        // Each of the three cup scans is waited for before the next one, so the count reads 1,
        // then 2, then 3.
        for (int i = 1; i <= 3; i++) {
            scan(pack, R.id.edit_goods_code, "6900000000017");
            String counted = "本箱：" + i;
            waitFor(counted, () -> goodsRows(pack).contains(counted));
        }
        click(pack, R.id.tv_submit_continue);
        waitFor("the box packed", () -> boxes("T2001").size() == 2);
        List<String> lines = new ArrayList<>();
        for (JSONObject line : boxes("T2001").get(1).getJSONArray("lines").toJavaList(JSONObject.class)) {
            lines.add(line.getString("detailid") + " " + line.getIntValue("encaseqty"));
        }
        // The three cups are split by what each line still lacks: one for V2001-1 and two for
        // V2001-2.
        assertEquals(Arrays.asList("V2001-1 1", "V2001-2 2"), lines);
    }

    private PackageChooseActivity openTile() {
        openTile(signIn("admin"), "装箱/打包");
        return next(PackageChooseActivity.class);
    }

    /** Types into a field as a scanner does: the field has the focus, the code, then Enter. */
    private static void scan(Activity a, int field, String code) {
        EditText e = a.findViewById(field);
        e.requestFocus();
        e.setText(code);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The field that has the focus: the screen reads a scan by it. */
    private static int focused(Activity a) {
        View f = a.getWindow().getDecorView().findFocus();
        // Returns View.NO_ID when nothing in the window has the focus.
        return f == null ? View.NO_ID : f.getId();
    }

    /** A row of the list, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolls to the position and lays the list out again at its current size; without the
        // layout pass the holder for that position may not exist yet.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView goods(Activity a) {
        return a.findViewById(R.id.list_goods);
    }

    /** What the goods list shows (nothing before an order is loaded). */
    private static List<String> goodsRows(Activity a) {
        // Returns an empty list while no adapter is set, so waits that call it before an order is
        // loaded do not fail.
        return goods(a).getAdapter() == null ? new ArrayList<>() : rowTexts(goods(a));
    }

    private static List<JSONObject> boxes(String tradeid) {
        JSONArray a = server.getStore().first("orders", "tradeid", tradeid).getJSONArray("encases");
        // An order with no encases array counts as having no boxes.
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    /**
     * Matches on part of a text, so a message still matches when the dialog shows a title along
     * with it.
     */
    private static boolean shows(Activity a, String text) {
        for (String t : texts(dialogRoot(a))) {
            if (t.contains(text)) return true;
        }
        return false;
    }
}
