package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the WMS server's stock-take, query and report calls, answered from the store the way the
 * app reads them. The goods, shelf and stock calls these screens make too (sku.query, getptypeunits, shelf.query,
 * skushelfstock.get, zerostock.clear, shelf.ptype.transfer) are ShelvingCalls'.
 * <ul>
 * <li>shelfstocktaking: the counted quantities become the stock of each shelf and goods counted; each count is kept
 * as an ERP stock-take draft ("stocktakes", status 0) for 报损/报溢, and a goods on a shelf with an open draft is
 * refused (-74) until the ERP finishes it (status 1).</li>
 * <li>querygoodsstock: the paper (book) stock of a goods in a stock: its "paperstock" record, else all its stock
 * lines there.</li>
 * <li>orderquery: the order ("orders") with its goods and its operation log ("logs").</li>
 * <li>getreportdata: figures counted from the store: the stock's orders and the stages they passed (flags printed,
 * picked, examined, weighed, delivered), receipts (status 5 received), replenish tasks (status 3 done) and return
 * orders (status 2 returned).</li>
 * </ul>
 */
final class StockQueryCalls {

    private StockQueryCalls() {
    }

    // ---- stock-take, paper stock, order query, report ------------------------------------------------------------

    /**
     * shelfstocktaking: "data" = [{shelfid, details:[{unitskuid, unitqty[, batchno, producedate, expirationdate]}]}].
     * For each shelf the counted goods' stock lines are replaced by the counts (batch goods per batch), and a draft
     * with the count and the difference is kept for the ERP.
     */
    static String shelfStockTaking(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONArray data = JSON.parseArray(p.get("data") == null ? "[]" : p.get("data"));
        Map<String, List<JSONObject>> counts = new LinkedHashMap<>(); // shelfid|skuid -> counted lines
        for (Object o : data) {
            JSONObject shelfCount = (JSONObject) o, s = store.shelf(shelfCount.getString("shelfid"));
            if (s == null || !ktypeid.equals(s.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "货位不存在");
            for (Object c : shelfCount.getJSONArray("details")) {
                JSONObject d = (JSONObject) c, g = goodsOfUnit(store, d.getString("unitskuid"));
                if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
                for (JSONObject draft : store.where("stocktakes", "shelfid", s.getString("id"))) {
                    if (g.getString("skuid").equals(draft.getString("skuid")) && draft.getIntValue("status") == 0) {
                        throw new WmsServer.Refusal(-74, s.getString("fullname") + " " + g.getString("ptypefullname")
                                + " 已有未完成的盘点草稿，请先在ERP中完成报损/报溢");
                    }
                }
                JSONObject line = new JSONObject(true);
                line.put("ktypeid", ktypeid);
                line.put("shelfid", s.getString("id"));
                line.put("skuid", g.getString("skuid"));
                line.put("qty", d.getDoubleValue("unitqty") * unit(g, d.getString("unitskuid")).getDoubleValue("urate"));
                if (!text(d.getString("batchno")).isEmpty()) {
                    line.put("batchno", d.getString("batchno"));
                    line.put("producedate", text(d.getString("producedate")));
                    line.put("expirationdate", text(d.getString("expirationdate")));
                }
                counts.computeIfAbsent(s.getString("id") + "|" + g.getString("skuid"), k -> new ArrayList<>()).add(line);
            }
        }
        if (counts.isEmpty()) throw new WmsServer.Refusal(-1, "您未盘点任何商品");
        for (List<JSONObject> counted : counts.values()) {
            JSONObject first = counted.get(0);
            List<JSONObject> old = ShelvingCalls.lines(store, ktypeid, first.getString("shelfid"), first.getString("skuid"));
            double had = 0, now = 0, reserved = 0;
            for (JSONObject line : old) {
                had += line.getDoubleValue("qty");
                reserved += line.getDoubleValue("reserveqty");
            }
            for (JSONObject line : counted) now += line.getDoubleValue("qty");
            if (now < reserved) throw new WmsServer.Refusal(-1, "该货位有业务占用，盘点数量不能小于占用数量。");
            counted.get(0).put("reserveqty", reserved);
            store.list("stock").removeAll(old);
            store.list("stock").addAll(counted);
            JSONObject draft = new JSONObject(true);
            draft.put("ktypeid", ktypeid);
            draft.put("shelfid", first.getString("shelfid"));
            draft.put("skuid", first.getString("skuid"));
            draft.put("bookqty", had);
            draft.put("countqty", now);
            draft.put("diffqty", now - had);
            draft.put("userid", user.getString("userid"));
            draft.put("status", 0);
            store.list("stocktakes").add(draft);
        }
        return "";
    }

    /** querygoodsstock: the paper stock of the goods of unit "unitskuid" in the stock, as one BaseSkuDetailEntity. */
    static JSONArray goodsPaperStock(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONObject g = goodsOfUnit(store, p.get("unitskuid"));
        if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
        double qty = 0;
        JSONObject paper = null;
        for (JSONObject r : store.where("paperstock", "skuid", g.getString("skuid"))) {
            if (ktypeid.equals(r.getString("ktypeid"))) paper = r;
        }
        if (paper != null) {
            qty = paper.getDoubleValue("qty");
        } else {
            for (JSONObject line : ShelvingCalls.lines(store, ktypeid, null, g.getString("skuid"))) qty += line.getDoubleValue("qty");
        }
        JSONObject r = ShelvingCalls.sku(g, WmsStore.baseUnit(g));
        r.put("qty", qty);
        r.put("baseunitqty", qty);
        JSONArray out = new JSONArray();
        out.add(r);
        return out;
    }

    /** orderquery: the stock's order whose number, trade id, freight bill no. or vchcode is "keyword". */
    static JSONObject orderQuery(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid")), key = text(p.get("keyword")).trim();
        JSONObject order = null;
        for (JSONObject o : store.where("orders", "ktypeid", ktypeid)) {
            for (String k : new String[]{"number", "tradeid", "freightbillno", "vchcode"}) {
                if (!key.isEmpty() && key.equalsIgnoreCase(o.getString(k))) order = o;
            }
        }
        if (order == null) throw new WmsServer.Refusal(-1, "订单不存在：" + key);
        JSONObject r = new JSONObject(true);
        r.put("tradeid", order.getString("tradeid"));
        r.put("Displaystatus", text(order.getString("displaystatus")));
        r.put("ProcessStatus", order.getIntValue("processstatus"));
        r.put("PickStatus", order.getIntValue("pickstatus"));
        r.put("tradestatus", order.getIntValue("tradestatus"));
        r.put("RefundStatus", order.getIntValue("refundstatus"));
        r.put("SyncStatus", order.getIntValue("syncstatus"));
        r.put("picknumber", text(order.getString("picknumber")));
        r.put("assignfullname", text(order.getString("assignfullname")));
        r.put("MarkName", text(order.getString("markname")));
        r.put("BuyerMessage", text(order.getString("buyermessage")));
        r.put("SellerMemo", text(order.getString("sellermemo")));
        r.put("freightfullname", text(order.getString("freightname")));
        r.put("FreightBillNO", text(order.getString("freightbillno")));
        r.put("tradecreatetime", text(order.getString("tradecreatetime")));
        r.put("CustomerShopAccount", text(order.getString("customershopaccount")));
        r.put("EShopname", text(order.getString("eshopname")));
        r.put("Stockname", store.first("stocks", "stockid", ktypeid).getString("stockname"));
        JSONArray details = new JSONArray();
        for (Object o : order.getJSONArray("lines") == null ? new JSONArray() : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o, g = store.goods(line.getString("skuid")), d = new JSONObject(true);
            if (g == null) continue;
            JSONObject base = WmsStore.baseUnit(g);
            d.put("PTypeId", g.getString("ptypeid"));
            d.put("PtypeFullName", g.getString("ptypefullname"));
            d.put("usercode", g.getString("ptypecode"));
            d.put("FullBarCode", base.getString("barcode"));
            d.put("BaseUnitName", g.getString("baseunitname"));
            d.put("UnitName", base.getString("unitname"));
            d.put("Qty", line.getDoubleValue("qty"));
            d.put("AssQty", line.getDoubleValue("qty"));
            d.put("batchno", text(line.getString("batchno")));
            d.put("Producedate", text(line.getString("producedate")));
            d.put("ExpirationDate", text(line.getString("expirationdate")));
            d.put("DisplayStatus", text(order.getString("displaystatus")));
            d.put("IsCombo", "false");
            details.add(d);
        }
        r.put("EShopDeliverBillDetails", details);
        JSONArray logs = new JSONArray();
        for (Object o : order.getJSONArray("logs") == null ? new JSONArray() : order.getJSONArray("logs")) {
            JSONObject log = (JSONObject) o, l = new JSONObject(true);
            l.put("orderstatus", log.getIntValue("orderstatus"));
            l.put("fullname", log.getString("fullname"));
            l.put("logtime", log.getString("logtime"));
            l.put("content", log.getString("content"));
            logs.add(l);
        }
        r.put("loginfos", logs);
        return r;
    }

    /**
     * getreportdata: OwnResult (the stock's order count, kinds of goods in them, the stock's rank by order count among
     * the company's stocks) and DataRecord (done / not done per DataType 2 printed, 3 picked, 4 examined, 5 weighed,
     * 6 delivered, 7 received, 8 replenished, 9 returned to shelf).
     */
    static JSONObject reportData(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        List<JSONObject> orders = store.where("orders", "ktypeid", ktypeid);
        Set<String> kinds = new LinkedHashSet<>();
        for (JSONObject o : orders) {
            for (Object l : o.getJSONArray("lines") == null ? new JSONArray() : o.getJSONArray("lines")) {
                kinds.add(((JSONObject) l).getString("skuid"));
            }
        }
        int rank = 1;
        for (JSONObject s : store.where("stocks", "companyid", user.getString("companyid"))) {
            if (store.where("orders", "ktypeid", s.getString("stockid")).size() > orders.size()) rank++;
        }
        JSONObject own = new JSONObject(true);
        own.put("OrderCount", orders.size());
        own.put("DetailRowCount", kinds.size());
        own.put("Level", String.valueOf(rank));
        JSONArray records = new JSONArray();
        String[] flags = {"printed", "picked", "examined", "weighed", "delivered"};
        for (int i = 0; i < flags.length; i++) {
            int done = 0;
            for (JSONObject o : orders) if (o.getBooleanValue(flags[i])) done++;
            records.add(record(2 + i, done, orders.size() - done));
        }
        records.add(statusRecord(store, 7, "receipts", ktypeid, 5));
        records.add(statusRecord(store, 8, "replenishtasks", ktypeid, ReplenishCalls.DONE));
        records.add(statusRecord(store, 9, "returnorders", ktypeid, 2));
        JSONObject r = new JSONObject(true);
        r.put("OwnResult", own);
        r.put("DataRecord", records);
        return r;
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private static JSONObject statusRecord(WmsStore store, int type, String list, String ktypeid, int doneStatus) {
        int done = 0, open = 0;
        for (JSONObject b : store.where(list, "ktypeid", ktypeid)) {
            if (b.getIntValue("status") == doneStatus) done++;
            else open++;
        }
        return record(type, done, open);
    }

    private static JSONObject record(int type, int done, int open) {
        JSONObject r = new JSONObject(true);
        r.put("DataType", type);
        r.put("DataCount", done);
        r.put("UnTreatCount", open);
        return r;
    }

    /** The stock id of the request, which must be one of the user's stocks. */
    private static String stock(WmsStore store, JSONObject user, String ktypeid) {
        if (text(ktypeid).isEmpty()) throw new WmsServer.Refusal(-1, "请选择仓库");
        for (JSONObject s : store.stocksOf(user)) {
            if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        }
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    private static JSONObject unit(JSONObject g, String unitskuid) {
        for (Object u : g.getJSONArray("units")) {
            if (((JSONObject) u).getString("unitskuid").equals(unitskuid)) return (JSONObject) u;
        }
        return null;
    }

    /** The goods one of whose units is "unitskuid". */
    private static JSONObject goodsOfUnit(WmsStore store, String unitskuid) {
        for (int i = 0; i < store.list("goods").size(); i++) {
            JSONObject g = store.list("goods").getJSONObject(i);
            if (unit(g, unitskuid) != null) return g;
        }
        return null;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
