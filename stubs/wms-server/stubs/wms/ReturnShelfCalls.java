package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS server's order-return-to-shelf calls (订单返架), on the store of {@link WmsServer}:
 * returned orders ("returnorders" in the seed: id, vchcode, tradeid, freightbillno, ktypeid, status, daysago and
 * lines of skuid, qty and batch). The route plan and goods lookups the return screens make are {@link ShelvingCalls}'.
 * <p>
 * An order's createtime is "daysago" days before today, so the seed stays inside the app's three-month window.
 * Status: 0 waiting, 1 being returned, 2 returned. Submitting (returnshelfaddshelf) puts each posted line's goods on
 * its shelf in the stock and closes the orders.
 */
final class ReturnShelfCalls {

    private ReturnShelfCalls() {
    }

    /** returnshelfcount: the stock's orders created between "begindate" and "enddate" that are not yet returned. */
    static String count(WmsStore store, JSONObject user, Map<String, String> p) {
        int n = 0;
        for (JSONObject o : orders(store, stock(store, user, p.get("kTypeId")), p)) if (o.getIntValue("status") != 2) n++;
        return String.valueOf(n);
    }

    /**
     * returnshelfquery: a page ("pageindex" from 0, "pagesize") of the stock's orders created between "begindate" and
     * "enddate", returned ones too, or those whose trade or freight bill number is "key"; each with its goods lines.
     */
    static JSONArray query(WmsStore store, JSONObject user, Map<String, String> p) {
        String key = p.get("key") == null ? "" : p.get("key").trim();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders(store, stock(store, user, p.get("ktypeid")), p)) {
            if (key.isEmpty() || key.equalsIgnoreCase(o.getString("tradeid")) || key.equalsIgnoreCase(o.getString("freightbillno"))) {
                found.add(o);
            }
        }
        int size = Integer.parseInt(p.get("pagesize")), from = Integer.parseInt(p.get("pageindex")) * size;
        JSONArray out = new JSONArray();
        for (JSONObject o : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            JSONObject r = new JSONObject(true);
            for (String k : new String[]{"id", "vchcode", "tradeid", "freightbillno", "ktypeid", "status"}) r.put(k, o.get(k));
            r.put("createtime", createtime(o));
            JSONArray details = new JSONArray();
            for (int i = 0; i < o.getJSONArray("lines").size(); i++) details.add(detail(store, o.getJSONArray("lines").getJSONObject(i)));
            r.put("details", details);
            out.add(r);
        }
        return out;
    }

    /** returnshelfupdatestatus: sets "ReturnShelfStatus" on the orders whose ids "vchcodes" lists (JSON). */
    static String updateStatus(WmsStore store, JSONObject user, Map<String, String> p) {
        int status = Integer.parseInt(p.get("ReturnShelfStatus"));
        for (JSONObject o : listed(store, p.get("vchcodes"))) o.put("status", status);
        return "";
    }

    /**
     * returnshelfaddshelf: puts each line of "details" (JSON: BaseUnitSkuId, ShelfId, Qty in base units, batch) on its
     * shelf of stock "ktypeid", and with "IsFinish" closes the orders "vchcodes" lists. Everything is checked before
     * anything is written.
     */
    static String addShelf(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        List<JSONObject> orders = listed(store, p.get("vchcodes"));
        for (JSONObject o : orders) if (o.getIntValue("status") == 2) throw new WmsServer.Refusal(-1, "订单已返架：" + o.getString("tradeid"));
        JSONArray details = JSON.parseArray(p.get("details") == null ? "[]" : p.get("details"));
        if (details.isEmpty()) throw new WmsServer.Refusal(-1, "没有返架的商品");
        List<Runnable> puts = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = lowerKeys(details.getJSONObject(i));
            JSONObject g = store.first("goods", "baseunitskuid", d.getString("baseunitskuid"));
            JSONObject shelf = store.shelf(d.getString("shelfid"));
            if (g == null) throw new WmsServer.Refusal(-1, "商品不存在：" + d.getString("baseunitskuid"));
            if (shelf == null || !ktypeid.equals(shelf.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "货位不存在：" + d.getString("shelfid"));
            if (d.getDoubleValue("qty") <= 0) throw new WmsServer.Refusal(-1, "返架数量必须大于0");
            puts.add(() -> put(store, ktypeid, shelf, g, d));
        }
        puts.forEach(Runnable::run);
        if ("true".equals(p.get("IsFinish"))) for (JSONObject o : orders) o.put("status", 2);
        return "";
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The stock's orders created between "begindate" and "enddate" (yyyy-MM-dd HH:mm:ss, compared as text). */
    private static List<JSONObject> orders(WmsStore store, String ktypeid, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : store.where("returnorders", "ktypeid", ktypeid)) {
            String t = createtime(o);
            if (t.compareTo(text(p.get("begindate"))) >= 0 && t.compareTo(text(p.get("enddate"))) <= 0) out.add(o);
        }
        return out;
    }

    private static String createtime(JSONObject order) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -order.getIntValue("daysago"));
        return new SimpleDateFormat("yyyy-MM-dd 10:00:00").format(c.getTime());
    }

    /** The orders whose ids the JSON array lists. */
    private static List<JSONObject> listed(WmsStore store, String ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : JSON.parseArray(ids == null ? "[]" : ids, String.class)) {
            JSONObject o = store.first("returnorders", "id", id);
            if (o == null) throw new WmsServer.Refusal(-1, "返架订单不存在：" + id);
            out.add(o);
        }
        if (out.isEmpty()) throw new WmsServer.Refusal(-1, "没有返架订单");
        return out;
    }

    /** An order line as the goods (GoodsBaseInfo) it returns, in base units. */
    private static JSONObject detail(WmsStore store, JSONObject line) {
        JSONObject g = store.goods(line.getString("skuid")), base = WmsStore.baseUnit(g);
        JSONObject d = GoodsRecords.fields(g);
        d.put("ptypename", g.getString("ptypefullname"));
        d.put("unitskuid", base.getString("unitskuid"));
        d.put("unitname", base.getString("unitname"));
        d.put("barcode", base.getString("barcode"));
        d.put("urate", 1);
        d.put("qty", line.getDoubleValue("qty"));
        d.put("unitqty", line.getDoubleValue("qty"));
        d.put("batchno", text(line.getString("batchno")));
        d.put("producedate", text(line.getString("producedate")));
        d.put("expirationdate", text(line.getString("expirationdate")));
        return d;
    }

    /** Adds the line's quantity to the stock line of shelf, goods and batch (made when missing). */
    private static void put(WmsStore store, String ktypeid, JSONObject shelf, JSONObject g, JSONObject d) {
        JSONObject line = null;
        for (JSONObject l : store.where("stock", "shelfid", shelf.getString("id"))) {
            if (l.getString("skuid").equals(g.getString("skuid")) && text(l.getString("batchno")).equals(text(d.getString("batchno")))) line = l;
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("ktypeid", ktypeid);
            line.put("shelfid", shelf.getString("id"));
            line.put("skuid", g.getString("skuid"));
            line.put("qty", 0);
            if (!text(d.getString("batchno")).isEmpty()) {
                line.put("batchno", d.getString("batchno"));
                line.put("producedate", text(d.getString("producedate")));
                line.put("expirationdate", text(d.getString("expirationdate")));
            }
            store.list("stock").add(line);
        }
        line.put("qty", line.getDoubleValue("qty") + d.getDoubleValue("qty"));
    }

    /** The record with its keys in lower case (the app writes ShelfDetailEntity's keys as its getters name them). */
    private static JSONObject lowerKeys(JSONObject o) {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, Object> e : o.entrySet()) out.put(e.getKey().toLowerCase(), e.getValue());
        return out;
    }

    /** The stock id if the user may work in it. */
    private static String stock(WmsStore store, JSONObject user, String ktypeid) {
        for (JSONObject s : store.stocksOf(user)) if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }
}
