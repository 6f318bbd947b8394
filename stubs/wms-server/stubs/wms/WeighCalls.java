package stubs.wms;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in for the WMS calls of weighing (称重): getetypes (the company's operators, "etypes": id, name,
 * usercode), getdefaultfreightdatasource (each carrier's first weight, "freights": freightbtypeid, firstweight in kg)
 * and updateweight (the weight of an order). The order lookup ("query") and cancelling an order
 * (cancelordersinwavepicking) are {@link InspectPackCalls}'.
 */
final class WeighCalls {

    private WeighCalls() {
    }

    /** getetypes: the operators, as EtypesEntity. */
    static JSONArray operators(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < store.list("etypes").size(); i++) {
            JSONObject e = store.list("etypes").getJSONObject(i), o = new JSONObject(true);
            o.put("id", e.getString("id"));
            o.put("fullname", e.getString("name"));
            o.put("usercode", e.getString("usercode"));
            out.add(o);
        }
        return out;
    }

    /** getdefaultfreightdatasource: the first weight of each carrier, as FirstWeightInfo. */
    static JSONArray firstWeights(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < store.list("freights").size(); i++) {
            JSONObject f = store.list("freights").getJSONObject(i), o = new JSONObject(true);
            o.put("btypeid", f.getString("freightbtypeid"));
            o.put("btypeFirstFreight", f.getDoubleValue("firstweight"));
            out.add(o);
        }
        return out;
    }

    /** updateweight: the weight (kg) of the order orderid, scanned as keyword; kept on the order with the deviation
     *  flag and message, the packer and the consumable, and the order counts as weighed. */
    static String updateWeight(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject order = store.first("orders", "vchcode", p.get("orderid"));
        if (order == null || order != InspectPackCalls.findOrder(store, p.get("keyword"))) {
            throw new WmsServer.Refusal(-1, "订单不存在：" + p.get("keyword"));
        }
        if (order.getBooleanValue("cancelled")) throw new WmsServer.Refusal(-1, "订单已取消发货：" + p.get("keyword"));
        double weight;
        try {
            weight = Double.parseDouble(p.get("weight"));
        } catch (RuntimeException e) {
            weight = 0;
        }
        if (weight <= 0) throw new WmsServer.Refusal(-1, "重量必须大于0");
        order.put("weight", weight);
        order.put("weighed", true);
        order.put("weighterror", Boolean.parseBoolean(p.get("weightError")));
        order.put("weighterrormsg", p.get("weightErrorMsg"));
        order.put("packetypeid", p.get("packetypeid"));
        order.put("weighcomment", p.get("comment"));
        return "";
    }
}
