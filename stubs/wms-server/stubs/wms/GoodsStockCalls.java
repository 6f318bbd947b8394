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
 * Stand-in for the WMS server's goods and stock calls that assembly and replenishment use (issue 12): sku.query,
 * getptypeunits, skushelfstock.get, routeplanning and shelf.ptype.transfer, on the store's "goods", "shelves" and
 * "stock" records (stock quantities in base units, one record per shelf, goods and batch). The shelving and receiving
 * screens (issues 10, 11) make the same calls: where both are merged, one case line per call is kept.
 */
final class GoodsStockCalls {

    private GoodsStockCalls() {
    }

    /** The goods fields every goods-shaped answer carries, for one unit of the goods. */
    static JSONObject goodsFields(JSONObject g, JSONObject unit) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"skuid", "ptypeid", "ptypecode", "ptypefullname", "standard", "baseunitskuid",
                "baseunitname", "protectdays"}) {
            d.put(k, g.get(k));
        }
        d.put("unitskuid", unit.getString("unitskuid"));
        d.put("unitname", unit.getString("unitname"));
        d.put("barcode", unit.getString("barcode"));
        d.put("fullBarCode", unit.getString("barcode"));
        d.put("urate", unit.getDoubleValue("urate"));
        d.put("serialEnabled", g.getBooleanValue("serialenabled"));
        d.put("SNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
        JSONArray infos = new JSONArray();
        for (int i = 0; i < g.getJSONArray("units").size(); i++) {
            JSONObject u = g.getJSONArray("units").getJSONObject(i);
            JSONObject info = new JSONObject(true);
            info.put("unitname", u.getString("unitname"));
            info.put("unitrate", u.getDoubleValue("urate"));
            infos.add(info);
        }
        d.put("unitinfos", infos);
        return d;
    }

    static JSONObject goods(WmsStore store, String skuid) {
        JSONObject g = store.goods(skuid);
        if (g == null) throw new WmsServer.Refusal(-1, "商品不存在：" + skuid);
        return g;
    }

    /** The unit of a goods by its unitskuid, else the base unit. */
    static JSONObject unit(JSONObject g, String unitskuid) {
        for (int i = 0; i < g.getJSONArray("units").size(); i++) {
            if (g.getJSONArray("units").getJSONObject(i).getString("unitskuid").equals(unitskuid)) {
                return g.getJSONArray("units").getJSONObject(i);
            }
        }
        return WmsStore.baseUnit(g);
    }

    /** The stock (warehouse) of the request, which the user must be allowed to work in. */
    static String ktypeid(WmsStore store, JSONObject user, String ktypeid) {
        for (JSONObject s : store.stocksOf(user)) if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    static String text(String s) {
        return s == null ? "" : s;
    }

    /** sku.query: the goods units whose barcode is the scanned code, one answer per unit. */
    static JSONArray skuQuery(WmsStore store, Map<String, String> p) {
        String code = text(p.get("unitskubarcode")).trim();
        JSONArray out = new JSONArray();
        for (int i = 0; i < store.list("goods").size(); i++) {
            JSONObject g = store.list("goods").getJSONObject(i);
            for (int j = 0; j < g.getJSONArray("units").size(); j++) {
                JSONObject u = g.getJSONArray("units").getJSONObject(j);
                if (u.getString("barcode").equalsIgnoreCase(code)) out.add(goodsFields(g, u));
            }
        }
        return out;
    }

    /** getptypeunits: the units of each goods (ptypeids, a JSON array of ptypeid). */
    static JSONArray ptypeUnits(WmsStore store, Map<String, String> p) {
        JSONArray out = new JSONArray();
        JSONArray ids = JSON.parseArray(p.get("ptypeids") == null ? "[]" : p.get("ptypeids"));
        for (int i = 0; i < ids.size(); i++) {
            JSONObject g = store.first("goods", "ptypeid", ids.getString(i));
            if (g == null) continue;
            JSONArray units = new JSONArray();
            for (int j = 0; j < g.getJSONArray("units").size(); j++) {
                JSONObject u = g.getJSONArray("units").getJSONObject(j);
                JSONObject o = new JSONObject(true);
                o.put("urate", u.getDoubleValue("urate"));
                o.put("barcode", u.getString("barcode"));
                o.put("uname", u.getString("unitname"));
                units.add(o);
            }
            JSONObject o = new JSONObject(true);
            o.put("ptypeID", g.getString("ptypeid"));
            o.put("units", units);
            out.add(o);
        }
        return out;
    }

    static boolean sameBatch(JSONObject line, String batchno) {
        return text(line.getString("batchno")).equals(text(batchno));
    }

    /** Section types of a comma list ("0,5,8"); empty means all. */
    static List<String> sections(String list) {
        return list == null || list.trim().isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
    }

    /**
     * skushelfstock.get: the shelves holding a goods in the stock "ktypeid", one GoodsStorage per shelf with its
     * batches; "shelfid" (empty or "0" for all) and "sectionType" (a comma list, empty for all) narrow it down.
     */
    static JSONArray shelfStock(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = ktypeid(store, user, p.get("ktypeid"));
        JSONObject g = goods(store, p.get("skuid"));
        String shelfid = text(p.get("shelfid"));
        List<String> sections = sections(p.get("sectionType"));
        Map<String, JSONObject> byShelf = new LinkedHashMap<>();
        for (JSONObject line : store.where("stock", "skuid", g.getString("skuid"))) {
            JSONObject shelf = store.shelf(line.getString("shelfid"));
            if (!ktypeid.equals(line.getString("ktypeid")) || line.getDoubleValue("qty") <= 0 || shelf == null
                    || (!shelfid.isEmpty() && !shelfid.equals("0") && !shelfid.equals(shelf.getString("id")))
                    || (!sections.isEmpty() && !sections.contains(shelf.getString("sectiontype")))) {
                continue;
            }
            JSONObject s = byShelf.get(shelf.getString("id"));
            if (s == null) {
                s = new JSONObject(true);
                s.put("shelfid", shelf.getString("id"));
                s.put("shelffullname", shelf.getString("fullname"));
                s.put("shelftype", shelf.getIntValue("shelftype"));
                s.put("sectiontype", shelf.getIntValue("sectiontype"));
                s.put("skuid", g.getString("skuid"));
                s.put("unitskuid", g.getString("baseunitskuid"));
                s.put("baseunitname", g.getString("baseunitname"));
                s.put("protectdays", g.getIntValue("protectdays"));
                s.put("qty", 0d);
                s.put("unitqty", 0d);
                s.put("reserveqty", 0d);
                s.put("batchinfos", new JSONArray());
                byShelf.put(shelf.getString("id"), s);
            }
            double qty = line.getDoubleValue("qty"), reserve = line.getDoubleValue("reserveqty");
            s.put("qty", s.getDoubleValue("qty") + qty);
            s.put("unitqty", s.getDoubleValue("unitqty") + qty);
            s.put("reserveqty", s.getDoubleValue("reserveqty") + reserve);
            if (!text(line.getString("batchno")).isEmpty()) {
                JSONObject b = new JSONObject(true);
                b.put("batchNo", line.getString("batchno"));
                b.put("produceDate", text(line.getString("producedate")));
                b.put("expirationDate", text(line.getString("expirationdate")));
                b.put("qty", qty);
                b.put("unitQty", qty);
                b.put("reserveQty", reserve);
                s.getJSONArray("batchinfos").add(b);
            }
        }
        return new JSONArray(new ArrayList<>(byShelf.values()));
    }

    /**
     * routeplanning, put-down routes (kind 1): where to take the goods of "skulist" from, the shelves holding them in
     * shelf order as far as their free stock goes, among the shelves whose section type is in "shelfarea" (all but
     * the temp areas when empty).
     */
    static JSONArray routePlan(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = ktypeid(store, user, p.get("ktypeid"));
        if (!"1".equals(p.get("kind"))) throw new WmsServer.Refusal(-1, "路径规划失败：不支持的策略" + p.get("kind"));
        List<String> areas = sections(p.get("shelfarea"));
        List<JSONObject> shelves = new ArrayList<>();
        for (JSONObject s : store.where("shelves", "ktypeid", ktypeid)) {
            if (areas.isEmpty() ? !WmsStore.isTempArea(s.getIntValue("sectiontype")) : areas.contains(s.getString("sectiontype"))) {
                shelves.add(s);
            }
        }
        shelves.sort(Comparator.comparing(s -> s.getString("fullname")));
        JSONArray out = new JSONArray();
        JSONArray skus = JSON.parseArray(p.get("skulist") == null ? "[]" : p.get("skulist"));
        for (int i = 0; i < skus.size(); i++) {
            JSONObject want = skus.getJSONObject(i);
            JSONObject g = goods(store, want.getString("skuid"));
            double rest = want.getDoubleValue("unitqty") * unit(g, want.getString("unitskuid")).getDoubleValue("urate");
            String batchno = want.getString("batchno");
            for (JSONObject shelf : shelves) {
                double free = 0;
                for (JSONObject line : store.where("stock", "shelfid", shelf.getString("id"))) {
                    if (line.getString("skuid").equals(g.getString("skuid")) && (text(batchno).isEmpty() || sameBatch(line, batchno))) {
                        free += line.getDoubleValue("qty") - line.getDoubleValue("reserveqty");
                    }
                }
                double take = Math.min(free, rest);
                if (take <= 0) continue;
                JSONObject o = new JSONObject(true);
                o.put("batchNo", text(batchno));
                o.put("producedate", text(want.getString("producedate")));
                o.put("expirationdate", text(want.getString("expirationdate")));
                o.put("skuid", g.getString("skuid"));
                o.put("unitskuid", g.getString("baseunitskuid"));
                o.put("baseunitskuid", g.getString("baseunitskuid"));
                o.put("unitqty", take);
                o.put("shelfid", shelf.getString("id"));
                o.put("shelffullname", shelf.getString("fullname"));
                o.put("shelfarea", shelf.getString("description"));
                o.put("unitinfos", goodsFields(g, WmsStore.baseUnit(g)).get("unitinfos"));
                out.add(o);
                rest -= take;
                if (rest <= 0) break;
            }
        }
        return out;
    }

    /**
     * shelf.ptype.transfer: moves each detail's quantity (assqty of unit unitskuid, with its batch) from shelf
     * downshelfid to shelf onshelfid, all details or none. A request id already applied is answered "重复请求",
     * which the app takes as done.
     */
    static String transfer(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = ktypeid(store, user, p.get("ktypeid"));
        String requestId = p.get("uniqueRequestID");
        JSONArray applied = store.list("transferrequests");
        if (requestId != null && applied.contains(requestId)) throw new WmsServer.Refusal(-1, "重复请求，已处理");
        JSONArray details = JSON.parseArray(p.get("details") == null ? "[]" : p.get("details"));
        if (details.isEmpty()) throw new WmsServer.Refusal(-1, "没有要移动的商品");
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = goods(store, d.getString("skuid"));
            for (String shelfid : new String[]{d.getString("downshelfid"), d.getString("onshelfid")}) {
                JSONObject shelf = store.shelf(shelfid);
                if (shelf == null || !ktypeid.equals(shelf.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "货位不存在：" + shelfid);
            }
            double qty = d.getDoubleValue("assqty") * unit(g, d.getString("unitskuid")).getDoubleValue("urate");
            if (qty <= 0) throw new WmsServer.Refusal(-1, "数量必须大于0");
            double free = 0;
            for (JSONObject line : lines(store, d.getString("downshelfid"), g, d.getString("batchno"))) {
                free += line.getDoubleValue("qty") - line.getDoubleValue("reserveqty");
            }
            if (free < qty) {
                throw new WmsServer.Refusal(-1, store.shelf(d.getString("downshelfid")).getString("fullname") + "上"
                        + g.getString("ptypefullname") + "可用库存不足");
            }
        }
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = goods(store, d.getString("skuid"));
            double qty = d.getDoubleValue("assqty") * unit(g, d.getString("unitskuid")).getDoubleValue("urate");
            for (JSONObject line : lines(store, d.getString("downshelfid"), g, d.getString("batchno"))) {
                double take = Math.min(qty, line.getDoubleValue("qty") - line.getDoubleValue("reserveqty"));
                line.put("qty", line.getDoubleValue("qty") - take);
                qty -= take;
            }
            qty = d.getDoubleValue("assqty") * unit(g, d.getString("unitskuid")).getDoubleValue("urate");
            List<JSONObject> on = lines(store, d.getString("onshelfid"), g, d.getString("batchno"));
            if (on.isEmpty()) {
                JSONObject line = new JSONObject(true);
                line.put("ktypeid", ktypeid);
                line.put("shelfid", d.getString("onshelfid"));
                line.put("skuid", g.getString("skuid"));
                line.put("qty", 0d);
                if (!text(d.getString("batchno")).isEmpty()) {
                    line.put("batchno", d.getString("batchno"));
                    line.put("producedate", d.getString("producedate"));
                    line.put("expirationdate", d.getString("expirationdate"));
                }
                store.list("stock").add(line);
                on.add(line);
            }
            on.get(0).put("qty", on.get(0).getDoubleValue("qty") + qty);
        }
        if (requestId != null) applied.add(requestId);
        return "";
    }

    /** The stock records of a goods (and batch, when one is named) on a shelf. */
    static List<JSONObject> lines(WmsStore store, String shelfid, JSONObject g, String batchno) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : store.where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(g.getString("skuid")) && (text(batchno).isEmpty() || sameBatch(line, batchno))) {
                out.add(line);
            }
        }
        return out;
    }

    /** Base-unit quantity of a goods on a shelf. */
    static double qtyOn(WmsStore store, String shelfid, String skuid) {
        double qty = 0;
        for (JSONObject line : lines(store, shelfid, goods(store, skuid), null)) qty += line.getDoubleValue("qty");
        return qty;
    }
}
