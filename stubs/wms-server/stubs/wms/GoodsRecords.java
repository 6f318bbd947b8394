package stubs.wms;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the WMS stand-in: the goods and stock records as the assembly and replenishment calls
 * ({@link AssemblyCalls}, {@link ReplenishCalls}) read them from the store's "goods", "shelves" and "stock" (stock
 * quantities in base units, one record per shelf, goods and batch).
 */
final class GoodsRecords {

    private GoodsRecords() {
    }

    /** The goods fields every goods-shaped answer carries, for one unit of the goods. */
    static JSONObject goodsFields(JSONObject g, JSONObject unit) {
        JSONObject d = fields(g);
        d.put("unitskuid", unit.getString("unitskuid"));
        d.put("unitname", unit.getString("unitname"));
        d.put("barcode", unit.getString("barcode"));
        d.put("fullBarCode", unit.getString("barcode"));
        d.put("urate", unit.getDoubleValue("urate"));
        d.put("serialEnabled", g.getBooleanValue("serialenabled"));
        d.put("SNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
        d.put("unitinfos", unitInfos(g));
        return d;
    }

    /** The fields of the goods itself that every goods-shaped answer starts with. */
    static JSONObject fields(JSONObject g) {
        JSONObject d = new JSONObject(true);
        for (String k : new String[]{"skuid", "ptypeid", "ptypecode", "ptypefullname", "standard", "baseunitskuid",
                "baseunitname", "protectdays"}) {
            d.put(k, g.get(k));
        }
        return d;
    }

    /** The goods' units as the app's unit-rate lists read them (unitname, unitrate). */
    static JSONArray unitInfos(JSONObject g) {
        JSONArray infos = new JSONArray();
        for (int i = 0; i < g.getJSONArray("units").size(); i++) {
            JSONObject u = g.getJSONArray("units").getJSONObject(i);
            JSONObject info = new JSONObject(true);
            info.put("unitname", u.getString("unitname"));
            info.put("unitrate", u.getDoubleValue("urate"));
            infos.add(info);
        }
        return infos;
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

    /** The items of a comma list ("0,1,2"); none for an empty one. */
    static List<String> csv(String list) {
        return list == null || list.trim().isEmpty() ? new ArrayList<>() : Arrays.asList(list.split(","));
    }

    /** The stock records of a goods on a shelf. */
    static List<JSONObject> lines(WmsStore store, String shelfid, String skuid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : store.where("stock", "shelfid", shelfid)) {
            if (line.getString("skuid").equals(skuid)) out.add(line);
        }
        return out;
    }

    /** Base-unit quantity of a goods on a shelf. */
    static double qtyOn(WmsStore store, String shelfid, String skuid) {
        double qty = 0;
        for (JSONObject line : lines(store, shelfid, skuid)) qty += line.getDoubleValue("qty");
        return qty;
    }
}
