package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS server's goods, shelf and stock-move calls (shelving, containers, batch adjustment, transfer),
 * answered from the store the way the app reads them: sku.query, getptypeunits, shelf.query, skushelfstock.get,
 * defaultshelf.get, container.query, container.detail.get, routeplanning, shelf.ptype.transfer, ptypebatch.query,
 * shelf.batch.adjust, zerostock.clear. Stock lines ("stock": ktypeid, shelfid, skuid, qty, reserveqty, batch) are in
 * base units; a line brought to 0 stays as the goods-shelf link until zerostock.clear removes it. Each applied
 * shelf.ptype.transfer is recorded in the list "transfers" under its uniqueRequestID, and a resend of the same id is
 * answered without moving the stock again.
 */
final class ShelvingCalls {

    private ShelvingCalls() {
    }

    /** sku.query: the goods units whose barcode (or goods code) is the scanned code, as BaseSkuDetailEntity. */
    static JSONArray skuQuery(WmsStore store, Map<String, String> p) {
        String code = p.get("unitskubarcode");
        if (empty(code)) throw new WmsServer.Refusal(-1, "请录入条码");
        JSONArray out = new JSONArray();
        for (int i = 0; i < store.list("goods").size(); i++) {
            JSONObject g = store.list("goods").getJSONObject(i);
            JSONArray units = g.getJSONArray("units");
            for (int u = 0; u < units.size(); u++) {
                JSONObject unit = units.getJSONObject(u);
                if (code.trim().equalsIgnoreCase(unit.getString("barcode"))
                        || (WmsStore.baseUnit(g) == unit && code.trim().equalsIgnoreCase(g.getString("ptypecode")))) {
                    out.add(sku(g, unit));
                }
            }
        }
        return out;
    }

    /** getptypeunits: the units of each goods named in the JSON list "ptypeids". */
    static JSONArray ptypeUnits(WmsStore store, Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (Object id : JSON.parseArray(empty(p.get("ptypeids")) ? "[]" : p.get("ptypeids"))) {
            JSONObject g = store.first("goods", "ptypeid", id);
            if (g == null) continue;
            JSONArray units = new JSONArray();
            for (int u = 0; u < g.getJSONArray("units").size(); u++) {
                JSONObject unit = g.getJSONArray("units").getJSONObject(u);
                JSONObject o = new JSONObject(true);
                o.put("uname", unit.getString("unitname"));
                o.put("urate", unit.getDoubleValue("urate"));
                o.put("barcode", unit.getString("barcode"));
                units.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("ptypeID", g.getString("ptypeid"));
            o.put("units", units);
            out.add(o);
        }
        return out;
    }

    /**
     * shelf.query: the shelves of the stock whose name is "fullname" (or contains it when "isfuzzy"), limited to the
     * listed shelf types and section types; with "includedetail" each carries its goods, one row per goods with its
     * batches.
     */
    static JSONArray shelfQuery(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        String name = p.get("fullname") == null ? "" : p.get("fullname").trim();
        boolean fuzzy = "true".equals(p.get("isfuzzy"));
        List<String> types = csv(p.get("shelftype")), sections = csv(p.get("sectiontype"));
        JSONArray out = new JSONArray();
        for (JSONObject s : store.where("shelves", "ktypeid", ktypeid)) {
            String fullname = s.getString("fullname");
            if (fuzzy ? !fullname.toUpperCase().contains(name.toUpperCase()) : !fullname.equalsIgnoreCase(name)) continue;
            if (!types.isEmpty() && !types.contains(s.getString("shelftype"))) continue;
            if (!sections.isEmpty() && !sections.contains(s.getString("sectiontype"))) continue;
            JSONArray details = goodsRows(store, s);
            if ("true".equals(p.get("exceptemptyorzeroshelf")) && details.isEmpty()) continue;
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "fullname", "shelftype", "status", "description", "sectiontype"}) {
                o.put(k, s.get(k));
            }
            o.put("details", "true".equals(p.get("includedetail")) ? details : new JSONArray());
            out.add(o);
        }
        return out;
    }

    /**
     * skushelfstock.get: the stock of goods "skuid" per shelf of the stock (one GoodsStorage per shelf, with its
     * batches), on shelf "shelfid" only unless it is empty or "0", within the listed section types.
     */
    static JSONArray skuShelfStock(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONObject g = store.goods(p.get("skuid"));
        if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
        String shelfid = p.get("shelfid");
        List<String> sections = csv(p.get("sectionType"));
        Map<String, JSONObject> byShelf = new LinkedHashMap<>();
        for (JSONObject line : lines(store, ktypeid, null, g.getString("skuid"))) {
            JSONObject s = store.shelf(line.getString("shelfid"));
            if (s == null || (!empty(shelfid) && !"0".equals(shelfid) && !shelfid.equals(s.getString("id")))) continue;
            if (!sections.isEmpty() && !sections.contains(s.getString("sectiontype"))) continue;
            if ("true".equals(p.get("exceptzeroqtyshelf")) && line.getDoubleValue("qty") == 0) continue;
            JSONObject row = byShelf.get(s.getString("id"));
            if (row == null) {
                row = new JSONObject(true);
                row.put("shelfid", s.getString("id"));
                row.put("shelffullname", s.getString("fullname"));
                row.put("shelftype", s.getIntValue("shelftype"));
                row.put("sectiontype", s.getIntValue("sectiontype"));
                row.put("skuid", g.getString("skuid"));
                row.put("unitskuid", g.getString("baseunitskuid"));
                row.put("baseunitname", g.getString("baseunitname"));
                row.put("protectdays", g.getIntValue("protectdays"));
                row.put("isdefaultshelf", s.getString("id").equals(defaultShelfId(store, ktypeid, g.getString("skuid"))));
                row.put("qty", 0d);
                row.put("reserveqty", 0d);
                row.put("batchinfos", new JSONArray());
                row.put("unitinfo", GoodsRecords.unitInfos(g));
                byShelf.put(s.getString("id"), row);
            }
            row.put("qty", row.getDoubleValue("qty") + line.getDoubleValue("qty"));
            row.put("unitqty", row.getDoubleValue("qty"));
            row.put("reserveqty", row.getDoubleValue("reserveqty") + line.getDoubleValue("reserveqty"));
            if (!empty(line.getString("batchno"))) row.getJSONArray("batchinfos").add(batch(line));
        }
        return new JSONArray(new ArrayList<Object>(byShelf.values()));
    }

    /** defaultshelf.get: the goods' default shelf in the stock (list "defaultshelves"), as a one-shelf list. */
    static JSONArray defaultShelf(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONArray out = new JSONArray();
        JSONObject s = store.shelf(defaultShelfId(store, ktypeid, p.get("skuid")));
        if (s != null) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "fullname", "shelftype", "status", "description", "sectiontype"}) {
                o.put(k, s.get(k));
            }
            out.add(o);
        }
        return out;
    }

    /**
     * container.query: a page ("pageindex" from 0, "pagesize") of the stock's containers (shelves of type 4), each
     * with the quantity it holds; "containerstatus" 1 and "exceptEmptyOrZeroShelf" leave out empty ones.
     */
    static JSONObject containerQuery(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        boolean onlyFull = "1".equals(p.get("containerstatus")) || "true".equals(p.get("exceptEmptyOrZeroShelf"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : store.where("shelves", "ktypeid", ktypeid)) {
            if (s.getIntValue("shelftype") != 4) continue;
            if (!empty(p.get("containerid")) && !p.get("containerid").equals(s.getString("id"))) continue;
            double qty = 0;
            for (JSONObject line : store.where("stock", "shelfid", s.getString("id"))) qty += line.getDoubleValue("qty");
            if (onlyFull && qty <= 0) continue;
            JSONObject c = new JSONObject(true);
            c.put("containerid", s.getString("id"));
            c.put("containercode", s.getString("fullname"));
            c.put("containername", s.getString("description"));
            c.put("qty", qty);
            c.put("assqty", qty);
            all.add(c);
        }
        int size = empty(p.get("pagesize")) ? 10 : Integer.parseInt(p.get("pagesize"));
        int from = (empty(p.get("pageindex")) ? 0 : Integer.parseInt(p.get("pageindex"))) * size;
        JSONObject out = new JSONObject(true);
        out.put("hasnext", String.valueOf(from + size < all.size()));
        out.put("details", new JSONArray(new ArrayList<Object>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())))));
        return out;
    }

    /** container.detail.get: the goods in container "containerid", one row per stock line. */
    static List<JSONObject> containerDetail(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONObject s = store.shelf(p.get("containerid"));
        if (s == null || !ktypeid.equals(s.getString("ktypeid")) || s.getIntValue("shelftype") != 4) {
            throw new WmsServer.Refusal(-1, "容器不存在");
        }
        List<JSONObject> rows = store.goodsOnShelf(s);
        for (JSONObject r : rows) r.put("unitinfos", GoodsRecords.unitInfos(store.goods(r.getString("skuid"))));
        return rows;
    }

    /**
     * routeplanning: a route for the goods of "skulist" over the stock's shelves in the areas "shelfarea". Kind 0
     * (put in) sends each goods to its default shelf, else to the shelf holding most of it, else to the stock-in temp
     * area; kind 1 (put down) takes each goods from the shelves holding it (the batch asked for, if any), in shelf
     * order, as far as their free stock goes (what "sourceid" holds reserved counts as free to it).
     */
    static JSONArray routePlanning(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        List<String> areas = csv(p.get("shelfarea"));
        boolean putIn = !"1".equals(p.get("kind"));
        JSONArray out = new JSONArray();
        for (Object o : JSON.parseArray(empty(p.get("skulist")) ? "[]" : p.get("skulist"))) {
            JSONObject item = (JSONObject) o;
            JSONObject g = store.goods(item.getString("skuid"));
            if (g == null) throw new WmsServer.Refusal(-1, "商品不存在：" + item.getString("skuid"));
            double need = item.getDoubleValue("unitqty");
            if (putIn) {
                JSONObject target = store.shelf(defaultShelfId(store, ktypeid, g.getString("skuid")));
                if (target != null && !areas.isEmpty() && !areas.contains(target.getString("sectiontype"))) target = null;
                double most = 0;
                for (JSONObject line : target != null ? new ArrayList<JSONObject>() : lines(store, ktypeid, null, g.getString("skuid"))) {
                    JSONObject s = store.shelf(line.getString("shelfid"));
                    if (s.getIntValue("shelftype") != 3 || WmsStore.isTempArea(s.getIntValue("sectiontype"))
                            || (!areas.isEmpty() && !areas.contains(s.getString("sectiontype")))) continue;
                    if (line.getDoubleValue("qty") > most) {
                        most = line.getDoubleValue("qty");
                        target = s;
                    }
                }
                if (target == null) {
                    for (JSONObject s : store.where("shelves", "ktypeid", ktypeid)) {
                        if (target == null && s.getIntValue("sectiontype") == 5) target = s;
                    }
                }
                if (target == null) throw new WmsServer.Refusal(-1, "没有可上架的货位");
                out.add(planRow(g, item, target, need));
            } else {
                for (JSONObject line : putDownLines(store, ktypeid, areas, g.getString("skuid"), item, p.get("sourceid"))) {
                    if (need <= 0) break;
                    double take = Math.min(need, free(line, p.get("sourceid")));
                    JSONObject row = planRow(g, item, store.shelf(line.getString("shelfid")), take);
                    row.put("batchNo", text(line.getString("batchno")));
                    row.put("producedate", text(line.getString("producedate")));
                    row.put("expirationdate", text(line.getString("expirationdate")));
                    out.add(row);
                    need -= take;
                }
            }
        }
        return out;
    }

    /**
     * shelf.ptype.transfer: moves each detail's "assqty" of goods "skuid" (base units, of the batch given, if any)
     * from shelf "downshelfid" to shelf "onshelfid" of the stock. A regular shelf or container can give no more than
     * its free stock (what "sourceid" holds reserved is free to it, and released as it moves); a temp area may go
     * below zero (the app lets the user put away more than it shows). The shelf id "0" is outside every shelf: a move
     * from it adds stock, a move to it takes stock away. Applied once per "uniqueRequestID".
     */
    static String shelfPtypeTransfer(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        String requestId = p.get("uniqueRequestID");
        if (!empty(requestId) && store.first("transfers", "uniqueRequestID", requestId) != null) return "";
        JSONArray details = JSON.parseArray(empty(p.get("details")) ? "[]" : p.get("details"));
        if (details.isEmpty()) throw new WmsServer.Refusal(-1, "没有要移动的商品");
        List<Runnable> moves = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = store.goods(d.getString("skuid"));
            JSONObject down = side(store, ktypeid, d.getString("downshelfid")), on = side(store, ktypeid, d.getString("onshelfid"));
            if (g == null) throw new WmsServer.Refusal(-1, "商品不存在：" + d.getString("skuid"));
            double qty = d.getDoubleValue("assqty");
            if (qty <= 0) throw new WmsServer.Refusal(-1, "数量必须大于0");
            List<JSONObject> from = new ArrayList<>();
            double free = 0;
            for (JSONObject line : down == null ? new ArrayList<JSONObject>() : lines(store, ktypeid, down.getString("id"), g.getString("skuid"))) {
                if (!sameBatch(line, d)) continue;
                from.add(line);
                free += free(line, p.get("sourceid"));
            }
            boolean temp = down == null || WmsStore.isTempArea(down.getIntValue("sectiontype"));
            if (free < qty && !temp) {
                throw new WmsServer.Refusal(-1, down.getString("fullname") + " " + g.getString("ptypefullname") + " 库存不足");
            }
            moves.add(() -> {
                double left = qty;
                for (JSONObject line : from) {
                    double take = Math.min(left, free(line, p.get("sourceid")));
                    if (take <= 0) continue;
                    hold(line, p.get("sourceid"), -Math.min(take, held(line, p.get("sourceid"))));
                    line.put("qty", line.getDoubleValue("qty") - take);
                    if (on != null) addStock(store, ktypeid, on.getString("id"), g.getString("skuid"), line, take);
                    left -= take;
                }
                if (left > 0 && down == null) { // from outside every shelf
                    if (on != null) addStock(store, ktypeid, on.getString("id"), g.getString("skuid"), d, left);
                } else if (left > 0) { // a temp area giving more than it holds
                    JSONObject line = from.isEmpty() ? addStock(store, ktypeid, down.getString("id"), g.getString("skuid"), d, 0)
                            : from.get(0);
                    line.put("qty", line.getDoubleValue("qty") - left);
                    if (on != null) addStock(store, ktypeid, on.getString("id"), g.getString("skuid"), empty(d.getString("batchno")) ? line : d, left);
                }
            });
        }
        for (Runnable m : moves) m.run();
        JSONObject t = new JSONObject(true);
        t.put("uniqueRequestID", requestId);
        t.put("ktypeid", ktypeid);
        t.put("sourcetype", p.get("sourcetype"));
        t.put("sourceid", p.get("sourceid"));
        t.put("operateType", p.get("operateType"));
        t.put("userid", user.getString("userid"));
        t.put("details", details);
        store.list("transfers").add(t);
        return "";
    }

    /** ptypebatch.query: the batches of goods "pTypeId" held in stock "kTypeId", each with its total quantity. */
    static JSONArray ptypeBatch(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("kTypeId"));
        JSONObject g = store.first("goods", "ptypeid", p.get("pTypeId"));
        if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
        Map<String, JSONObject> byBatch = new LinkedHashMap<>();
        for (JSONObject line : lines(store, ktypeid, null, g.getString("skuid"))) {
            if (empty(line.getString("batchno"))) continue;
            String key = line.getString("batchno") + "|" + text(line.getString("producedate")) + "|" + text(line.getString("expirationdate"));
            JSONObject b = byBatch.get(key);
            if (b == null) {
                b = batch(line);
                b.put("qty", 0d);
                b.put("reserveQty", 0d);
                byBatch.put(key, b);
            }
            b.put("qty", b.getDoubleValue("qty") + line.getDoubleValue("qty"));
            b.put("unitQty", b.getDoubleValue("qty"));
            b.put("reserveQty", b.getDoubleValue("reserveQty") + line.getDoubleValue("reserveqty"));
            b.put("reserveUnitQty", b.getDoubleValue("reserveQty"));
        }
        return new JSONArray(new ArrayList<Object>(byBatch.values()));
    }

    /**
     * shelf.batch.adjust: sets how the goods (base unit "unitskuid") on shelf "shelfid" splits into batches
     * ("batchinfos": batchNo, produceDate, expirationDate, qty). The total must stay what the shelf holds, and a
     * batch may not drop below what is reserved of it.
     */
    static String shelfBatchAdjust(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONObject s = store.shelf(p.get("shelfid"));
        JSONObject g = store.first("goods", "baseunitskuid", p.get("unitskuid"));
        if (s == null || !ktypeid.equals(s.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "货位不存在");
        if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
        List<JSONObject> old = lines(store, ktypeid, s.getString("id"), g.getString("skuid"));
        JSONArray batches = JSON.parseArray(empty(p.get("batchinfos")) ? "[]" : p.get("batchinfos"));
        double had = 0, now = 0;
        for (JSONObject line : old) had += line.getDoubleValue("qty");
        for (int i = 0; i < batches.size(); i++) now += batches.getJSONObject(i).getDoubleValue("qty");
        if (Math.abs(had - now) > 1e-9) {
            throw new WmsServer.Refusal(-1, "批次数量合计" + fmt(now) + "与货位库存" + fmt(had) + "不符");
        }
        List<JSONObject> added = new ArrayList<>();
        for (int i = 0; i < batches.size(); i++) {
            JSONObject b = batches.getJSONObject(i);
            if (b.getDoubleValue("qty") <= 0) continue;
            JSONObject line = new JSONObject(true);
            line.put("ktypeid", ktypeid);
            line.put("shelfid", s.getString("id"));
            line.put("skuid", g.getString("skuid"));
            line.put("qty", b.getDoubleValue("qty"));
            line.put("batchno", b.getString("batchNo"));
            line.put("producedate", text(b.getString("produceDate")));
            line.put("expirationdate", text(b.getString("expirationDate")));
            for (JSONObject o : old) {
                if (sameBatch(o, line)) line.put("reserveqty", o.getDoubleValue("reserveqty"));
            }
            if (line.getDoubleValue("reserveqty") > line.getDoubleValue("qty")) {
                throw new WmsServer.Refusal(-1, "批次" + line.getString("batchno") + "调整后的数量不能小于已占用数量");
            }
            added.add(line);
        }
        for (JSONObject o : old) {
            boolean kept = false;
            for (JSONObject a : added) kept |= sameBatch(o, a);
            if (!kept && o.getDoubleValue("reserveqty") > 0) {
                throw new WmsServer.Refusal(-1, "批次" + o.getString("batchno") + "有业务占用，不能调整为0");
            }
        }
        store.list("stock").removeAll(old);
        store.list("stock").addAll(added);
        return "";
    }

    /** zerostock.clear: removes the links (empty stock lines) of each goods unit "unitskuid" with shelf "shelfid". */
    static String zeroStockClear(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONArray details = JSON.parseArray(empty(p.get("details")) ? "[]" : p.get("details"));
        List<JSONObject> gone = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = store.first("goods", "baseunitskuid", d.getString("unitskuid"));
            if (g == null) throw new WmsServer.Refusal(-1, "商品不存在");
            for (JSONObject line : lines(store, ktypeid, d.getString("shelfid"), g.getString("skuid"))) {
                if (line.getDoubleValue("qty") != 0 || line.getDoubleValue("reserveqty") != 0) {
                    throw new WmsServer.Refusal(-1, "货位上还有该商品库存，不能清除");
                }
                gone.add(line);
            }
        }
        store.list("stock").removeAll(gone);
        return "";
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    /** The stock id of the request, which must be one of the user's stocks. */
    private static String stock(WmsStore store, JSONObject user, String ktypeid) {
        if (empty(ktypeid)) throw new WmsServer.Refusal(-1, "请选择仓库");
        for (JSONObject s : store.stocksOf(user)) {
            if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        }
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    /** The shelf of a transfer side, null for "0" (outside every shelf); refused unless a shelf of the stock. */
    private static JSONObject side(WmsStore store, String ktypeid, String shelfid) {
        if ("0".equals(shelfid)) return null;
        JSONObject s = store.shelf(shelfid);
        if (s == null || !ktypeid.equals(s.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "货位不存在");
        return s;
    }

    /** Stock lines of the goods in the stock, on one shelf or (shelfid null) on any. */
    static List<JSONObject> lines(WmsStore store, String ktypeid, String shelfid, String skuid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : store.where("stock", "skuid", skuid)) {
            if (ktypeid.equals(line.getString("ktypeid")) && (shelfid == null || shelfid.equals(line.getString("shelfid")))) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * The goods' stock lines a put-down takes from: on shelves of the areas given (any, if none), of the batch asked
     * for, with stock free to source "sourceid", in shelf order.
     */
    static List<JSONObject> putDownLines(WmsStore store, String ktypeid, List<String> areas, String skuid, JSONObject batch,
                                         String sourceid) {
        List<JSONObject> from = new ArrayList<>();
        for (JSONObject line : lines(store, ktypeid, null, skuid)) {
            JSONObject s = store.shelf(line.getString("shelfid"));
            if ((areas.isEmpty() || areas.contains(s.getString("sectiontype"))) && sameBatch(line, batch)
                    && free(line, sourceid) > 0) from.add(line);
        }
        from.sort(Comparator.comparing(l -> store.shelf(l.getString("shelfid")).getString("fullname")));
        return from;
    }

    /** The stock of a line free to source "sourceid": what is not reserved, or is reserved by that source. */
    static double free(JSONObject line, String sourceid) {
        return line.getDoubleValue("qty") - line.getDoubleValue("reserveqty") + held(line, sourceid);
    }

    /** What source "sourceid" (a replenish task's vchcode) holds reserved on a stock line. */
    static double held(JSONObject line, String sourceid) {
        JSONObject by = line.getJSONObject("reservedby");
        return by == null || sourceid == null ? 0 : by.getDoubleValue(sourceid);
    }

    /** Reserves qty of a stock line for source "sourceid"; a negative qty releases it. */
    static void hold(JSONObject line, String sourceid, double qty) {
        if (qty == 0) return;
        if (line.getJSONObject("reservedby") == null) line.put("reservedby", new JSONObject());
        line.getJSONObject("reservedby").put(sourceid, held(line, sourceid) + qty);
        line.put("reserveqty", line.getDoubleValue("reserveqty") + qty);
    }

    /** Adds qty to the goods' line of that batch on the shelf (made if missing) and returns the line. */
    private static JSONObject addStock(WmsStore store, String ktypeid, String shelfid, String skuid, JSONObject batchOf, double qty) {
        JSONObject want = new JSONObject();
        want.put("batchno", batchOf.getString("batchno"));
        want.put("producedate", batchOf.getString("producedate"));
        want.put("expirationdate", batchOf.getString("expirationdate"));
        for (JSONObject line : lines(store, ktypeid, shelfid, skuid)) {
            if (text(line.getString("batchno")).equals(text(want.getString("batchno"))) && sameBatch(line, want)) {
                line.put("qty", line.getDoubleValue("qty") + qty);
                return line;
            }
        }
        JSONObject line = new JSONObject(true);
        line.put("ktypeid", ktypeid);
        line.put("shelfid", shelfid);
        line.put("skuid", skuid);
        line.put("qty", qty);
        if (!empty(want.getString("batchno"))) {
            line.put("batchno", want.getString("batchno"));
            line.put("producedate", text(want.getString("producedate")));
            line.put("expirationdate", text(want.getString("expirationdate")));
        }
        store.list("stock").add(line);
        return line;
    }

    /** Whether a stock line is of the batch a request names (no batch number named: any line; dates only if given). */
    private static boolean sameBatch(JSONObject line, JSONObject want) {
        String batchno = want.containsKey("batchno") ? want.getString("batchno") : want.getString("batchNo");
        if (empty(batchno)) return true;
        return batchno.equals(line.getString("batchno"))
                && (empty(want.getString("producedate")) || day(want.getString("producedate")).equals(day(line.getString("producedate"))))
                && (empty(want.getString("expirationdate")) || day(want.getString("expirationdate")).equals(day(line.getString("expirationdate"))));
    }

    /** The goods rows of a shelf: one per goods with its total, free-stock reservation and batches. */
    private static JSONArray goodsRows(WmsStore store, JSONObject shelf) {
        Map<String, JSONObject> bySku = new LinkedHashMap<>();
        for (JSONObject line : store.goodsOnShelf(shelf)) {
            JSONObject row = bySku.get(line.getString("skuid"));
            if (row == null) {
                row = line;
                row.put("batchinfos", new JSONArray());
                row.put("unitinfos", GoodsRecords.unitInfos(store.goods(line.getString("skuid"))));
                bySku.put(line.getString("skuid"), row);
            } else {
                for (String k : new String[]{"qty", "unitqty", "baseunitqty", "reserveqty"}) {
                    row.put(k, row.getDoubleValue(k) + line.getDoubleValue(k));
                }
            }
            if (!empty(line.getString("batchno"))) {
                JSONObject b = new JSONObject(true);
                b.put("batchNo", line.getString("batchno"));
                b.put("produceDate", line.getString("producedate"));
                b.put("expirationDate", line.getString("expirationdate"));
                b.put("qty", line.getDoubleValue("qty"));
                b.put("unitQty", line.getDoubleValue("qty"));
                b.put("reserveQty", line.getDoubleValue("reserveqty"));
                b.put("reserveUnitQty", line.getDoubleValue("reserveqty"));
                row.getJSONArray("batchinfos").add(b);
            }
        }
        return new JSONArray(new ArrayList<Object>(bySku.values()));
    }

    /** One unit of a goods as sku.query answers it. */
    static JSONObject sku(JSONObject g, JSONObject unit) {
        JSONObject o = GoodsRecords.fields(g);
        o.put("unitskuid", unit.getString("unitskuid"));
        o.put("unitname", unit.getString("unitname"));
        o.put("urate", unit.getDoubleValue("urate"));
        o.put("barcode", unit.getString("barcode"));
        o.put("unitskubarcode", unit.getString("barcode"));
        o.put("serialEnabled", g.getBooleanValue("serialenabled"));
        o.put("SNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
        o.put("unitinfos", GoodsRecords.unitInfos(g));
        return o;
    }

    private static JSONObject batch(JSONObject line) {
        JSONObject b = new JSONObject(true);
        b.put("batchNo", line.getString("batchno"));
        b.put("produceDate", text(line.getString("producedate")));
        b.put("expirationDate", text(line.getString("expirationdate")));
        b.put("qty", line.getDoubleValue("qty"));
        b.put("unitQty", line.getDoubleValue("qty"));
        b.put("reserveQty", line.getDoubleValue("reserveqty"));
        b.put("reserveUnitQty", line.getDoubleValue("reserveqty"));
        return b;
    }

    private static JSONObject planRow(JSONObject g, JSONObject item, JSONObject shelf, double qty) {
        JSONObject row = new JSONObject(true);
        row.put("batchNo", text(item.getString("batchno")));
        row.put("producedate", text(item.getString("producedate")));
        row.put("expirationdate", text(item.getString("expirationdate")));
        row.put("skuid", g.getString("skuid"));
        row.put("unitskuid", item.getString("unitskuid"));
        row.put("baseunitskuid", g.getString("baseunitskuid"));
        row.put("unitqty", qty);
        row.put("shelfid", shelf.getString("id"));
        row.put("shelffullname", shelf.getString("fullname"));
        row.put("shelfarea", shelf.getString("description"));
        row.put("unitinfos", GoodsRecords.unitInfos(g));
        return row;
    }

    private static String defaultShelfId(WmsStore store, String ktypeid, String skuid) {
        for (JSONObject d : store.where("defaultshelves", "skuid", skuid)) {
            if (ktypeid.equals(d.getString("ktypeid"))) return d.getString("shelfid");
        }
        return null;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        if (!empty(s)) for (String v : Arrays.asList(s.split(","))) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    /** The date part of a date text ("2024-03-01 00:00:00" and "2024-03-01" are the same day). */
    private static String day(String s) {
        return s == null ? "" : s.length() > 10 ? s.substring(0, 10) : s;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
