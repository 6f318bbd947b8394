package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS server's assembly bills (生产组装): assemblybills.query, assemblybilldetail.query,
 * assemblybills.delete and assemblybills.assemble, on the store's "assemblybills" (vchcode, number, ktypeid, date,
 * status 0 open / 1 assembled, inDetails = products and outDetails = raw materials as {skuid, qty} in base units, a
 * material under serial control with the serial numbers to use, "snnos").
 * The materials are taken off their shelves to the stock-out temp area by shelf.ptype.transfer; assembling uses them
 * up there and puts the products into the stock-in temp area, to be put away.
 */
final class AssemblyCalls {

    private AssemblyCalls() {
    }

    static final int OPEN = 0, ASSEMBLED = 1;

    /** assemblybills.query: the open bills of a stock whose number holds "billnumber", page "pageindex" (from 0). */
    static JSONArray query(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = GoodsRecords.ktypeid(store, user, p.get("ktypeid"));
        String keyword = GoodsRecords.text(p.get("billnumber")).trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : store.where("assemblybills", "ktypeid", ktypeid)) {
            if (b.getIntValue("status") == OPEN && b.getString("number").toLowerCase().contains(keyword)) found.add(b);
        }
        int size = Integer.parseInt(p.get("pagesize")), from = Integer.parseInt(p.get("pageindex")) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) out.add(bill(store, found.get(i)));
        return out;
    }

    /** assemblybilldetail.query: one open bill with its products and raw materials. */
    static JSONObject detail(WmsStore store, JSONObject user, Map<String, String> p) {
        return bill(store, open(store, user, p.get("vchcode")));
    }

    /** assemblybills.delete: drops the open bills "vchcodes" (a JSON array). */
    static String delete(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray vchcodes = JSON.parseArray(p.get("vchcodes") == null ? "[]" : p.get("vchcodes"));
        if (vchcodes.isEmpty()) throw new WmsServer.Refusal(-1, "请勾选要删除的记录");
        for (int i = 0; i < vchcodes.size(); i++) open(store, user, vchcodes.getString(i));
        for (int i = 0; i < vchcodes.size(); i++) store.list("assemblybills").remove(open(store, user, vchcodes.getString(i)));
        return "";
    }

    /**
     * assemblybills.assemble: the raw materials must lie in the stock-out temp area; they are used up there, the
     * products go into the stock-in temp area and the bill is assembled.
     */
    static String assemble(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject b = open(store, user, p.get("vchcode"));
        String out = tempArea(store, b.getString("ktypeid"), 6), in = tempArea(store, b.getString("ktypeid"), 5);
        JSONArray materials = b.getJSONArray("outDetails");
        for (int i = 0; i < materials.size(); i++) {
            JSONObject m = materials.getJSONObject(i);
            if (GoodsRecords.qtyOn(store, out, m.getString("skuid")) < m.getDoubleValue("qty")) {
                throw new WmsServer.Refusal(-1, "原材料未拣货完成：" + GoodsRecords.goods(store, m.getString("skuid")).getString("ptypefullname"));
            }
        }
        for (int i = 0; i < materials.size(); i++) move(store, materials.getJSONObject(i), out, -1);
        for (int i = 0; i < b.getJSONArray("inDetails").size(); i++) move(store, b.getJSONArray("inDetails").getJSONObject(i), in, 1);
        b.put("status", ASSEMBLED);
        return "组装完成";
    }

    private static JSONObject open(WmsStore store, JSONObject user, String vchcode) {
        JSONObject b = store.first("assemblybills", "vchcode", vchcode);
        if (b == null || b.getIntValue("status") != OPEN) throw new WmsServer.Refusal(-1, "组装单不存在或已组装：" + vchcode);
        GoodsRecords.ktypeid(store, user, b.getString("ktypeid"));
        return b;
    }

    private static String tempArea(WmsStore store, String ktypeid, int sectiontype) {
        for (JSONObject s : store.where("shelves", "ktypeid", ktypeid)) {
            if (s.getIntValue("sectiontype") == sectiontype) return s.getString("id");
        }
        throw new WmsServer.Refusal(-1, "暂存区未设置");
    }

    /** Adds (sign 1) or takes (sign -1) a bill line's quantity on a shelf. */
    private static void move(WmsStore store, JSONObject line, String shelfid, int sign) {
        double qty = line.getDoubleValue("qty");
        List<JSONObject> lines = GoodsRecords.lines(store, shelfid, line.getString("skuid"));
        for (JSONObject s : lines) {
            double change = sign > 0 ? qty : Math.min(qty, s.getDoubleValue("qty"));
            s.put("qty", s.getDoubleValue("qty") + sign * change);
            qty -= change;
        }
        if (qty > 0 && sign > 0) {
            JSONObject s = new JSONObject(true);
            s.put("ktypeid", store.shelf(shelfid).getString("ktypeid"));
            s.put("shelfid", shelfid);
            s.put("skuid", line.getString("skuid"));
            s.put("qty", qty);
            store.list("stock").add(s);
        }
    }

    /** The bill as the app reads it (MOEntity), its lines as MOPTypeEntity in base units. */
    private static JSONObject bill(WmsStore store, JSONObject b) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"vchcode", "number", "date"}) o.put(k, b.get(k));
        for (String k : new String[]{"inDetails", "outDetails"}) {
            JSONArray lines = new JSONArray();
            for (int i = 0; i < b.getJSONArray(k).size(); i++) {
                JSONObject line = b.getJSONArray(k).getJSONObject(i);
                JSONObject g = GoodsRecords.goods(store, line.getString("skuid"));
                JSONObject d = GoodsRecords.goodsFields(g, WmsStore.baseUnit(g));
                d.put("pFullName", g.getString("ptypefullname"));
                d.put("qty", line.getDoubleValue("qty"));
                JSONArray serials = new JSONArray();
                for (int j = 0; line.getJSONArray("snnos") != null && j < line.getJSONArray("snnos").size(); j++) {
                    serials.add(new JSONObject().fluentPut("sNNo", line.getJSONArray("snnos").getString(j)));
                }
                d.put("snNOList", serials);
                lines.add(d);
            }
            o.put(k, lines);
        }
        return o;
    }
}
