package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS server's delivery calls (发货): the picked waves to deliver, delivering orders
 * (sendorder), and check delivery: check batch numbers, reviewers, a bill looked up for checking, the check-out of one
 * carrier's bills and the companies that fetch self-pickup bills. The deliver screens also use {@link InspectPackCalls}'
 * getpick (a wave's orders), query (an order by order or freight number) and cancelordersinwavepicking.
 * <p>
 * Store records (seed.json): "orders" — vchcode, tradeid, number, ktypeid, freightbtypeid, freightname, freightbillno,
 * status (0 normal, -30 intercepted, -67 refunding, -68 refunded, -69 deleted, -70 locked, -79 trade error:
 * network/ResponseCode), weight, optional waveid and pickingindex, lines [{detailid, skuid, qty}]; delivering adds
 * delivered and sendtime (and checkbatchnumber); cancelled orders are not delivered. "waves" — id, picknumber, ktypeid,
 * picktype, pickstatus (3 = picked), configname, createtime, discarded. "freights" — freightbtypeid, name,
 * freightcode ("xxzt" 线下自提 and "ybb" 运保保 are self-pickup). "distributioncompanies" — id, companyName. The calls
 * add "checkbatches" (batch numbers handed out) and "checkouts" (check deliveries).
 */
final class DeliverCalls {

    private DeliverCalls() {
    }

    /** querypickforsend: one page of the stock's picked waves that still have orders to deliver, or the wave whose
     *  number is the keyword. */
    static JSONArray wavesToSend(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid")), keyword = text(p.get("keyword"));
        int index = Integer.parseInt(p.get("pageindex")), size = Integer.parseInt(p.get("pagesize"));
        List<JSONObject> ready = new ArrayList<>();
        for (JSONObject w : store.where("waves", "ktypeid", ktypeid)) {
            if (w.getIntValue("pickstatus") != 3 || w.getBooleanValue("discarded")) continue;
            if (!keyword.isEmpty() && !keyword.equalsIgnoreCase(w.getString("picknumber"))) continue;
            boolean open = false;
            for (JSONObject o : store.where("orders", "waveid", w.getString("id"))) open |= !done(o);
            if (open) ready.add(w);
        }
        JSONArray out = new JSONArray();
        for (int i = index * size; i < Math.min(ready.size(), (index + 1) * size); i++) out.add(head(store, ready.get(i)));
        return out;
    }

    /**
     * sendorder: delivers each order of "vchcodes" (the list's text, "[V1, V2]"), of the wave "pickid" unless it is
     * "0". Answers the JSON text of one result per order (WaveSendFailEntity): errorcode 0 for a delivered order,
     * else the order's exception status or -17, with the message.
     */
    static String send(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid")), pickid = text(p.get("pickid"));
        boolean ofWave = !pickid.isEmpty() && !pickid.equals("0");
        if (ofWave && store.first("waves", "id", pickid) == null) throw new WmsServer.Refusal(-1, "波次不存在：" + pickid);
        JSONArray results = new JSONArray();
        for (String vchcode : text(p.get("vchcodes")).replaceAll("^\\[|]$", "").split(",")) {
            if (vchcode.trim().isEmpty()) continue;
            JSONObject o = store.first("orders", "vchcode", vchcode.trim());
            String error = o == null ? "订单不存在" : !ktypeid.equals(o.getString("ktypeid")) ? "订单不属于当前仓库"
                    : ofWave && !pickid.equals(o.getString("waveid")) ? "订单不在当前波次"
                    : o.getBooleanValue("cancelled") ? "订单已取消发货" : o.getBooleanValue("delivered") ? "订单已发货" : null;
            int code = error != null ? -17 : o.getIntValue("status");
            if (error == null && code != 0) error = InspectPackCalls.statusText(code);
            JSONObject r = new JSONObject(true);
            r.put("Vchcode", vchcode.trim());
            r.put("errorcode", code);
            r.put("Message", error == null ? "发货成功" : error);
            results.add(r);
        }
        if (results.isEmpty()) throw new WmsServer.Refusal(-1, "请选择要发货的订单");
        for (int i = 0; i < results.size(); i++) {
            if (results.getJSONObject(i).getIntValue("errorcode") == 0) {
                deliver(store.first("orders", "vchcode", results.getJSONObject(i).getString("Vchcode")));
            }
        }
        return results.toJSONString();
    }

    /** getcheckbatchnumber: the next check batch number of the day; "isupdate" true hands it out, so the next call
     *  gives the one after. */
    static String checkBatchNumber(WmsStore store, JSONObject user, Map<String, String> p) {
        String prefix = "FH" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int today = 0;
        for (int i = 0; i < store.list("checkbatches").size(); i++) {
            today += store.list("checkbatches").getJSONObject(i).getString("batchnumber").startsWith(prefix) ? 1 : 0;
        }
        String number = prefix + String.format("%03d", today + 1);
        if ("true".equals(p.get("isupdate"))) {
            JSONObject b = new JSONObject(true);
            b.put("batchnumber", number);
            b.put("userid", user.getString("userid"));
            b.put("time", now());
            store.list("checkbatches").add(b);
        }
        return number;
    }

    /** getdeliverbillforcheck: the order of the freight or order number "keyword", to check before delivery
     *  (FreightBillReturnEntity): its carrier, weight, refund state (1 refunding, 2 refunded) and lock. */
    static JSONObject billForCheck(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        JSONObject o = InspectPackCalls.findOrder(store, p.get("keyword"));
        if (o == null || !ktypeid.equals(o.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "未找到物流单：" + text(p.get("keyword")));
        if (o.getBooleanValue("cancelled")) throw new WmsServer.Refusal(-1, "订单已取消发货");
        if (o.getBooleanValue("delivered")) throw new WmsServer.Refusal(-1, "订单已发货");
        JSONObject freight = store.first("freights", "freightbtypeid", o.getString("freightbtypeid"));
        int status = o.getIntValue("status");
        JSONObject r = new JSONObject(true);
        r.put("vchcode", o.getString("vchcode"));
        r.put("tradeid", o.getString("tradeid"));
        r.put("freightbtypeid", o.getString("freightbtypeid"));
        r.put("freightname", freight == null ? "" : freight.getString("name"));
        r.put("freightcode", freight == null ? "" : freight.getString("freightcode"));
        r.put("ptypeweight", 0);
        r.put("inputweight", o.getDoubleValue("weight"));
        r.put("refundstatus", status == -67 ? 1 : status == -68 ? 2 : 0);
        r.put("islocked", status == -30 || status == -70);
        return r;
    }

    /**
     * checkout: delivers the checked bills ("Details": [{deliverid, islockcontiue}]) of the carrier "FreightBtypeId"
     * under a batch number handed out and not used yet; self-pickup bills also need the company that fetches them and
     * its person. All bills are checked before any is delivered.
     */
    static String checkOut(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("KtypeId")), batch = text(p.get("batchnumber"));
        if (store.first("checkbatches", "batchnumber", batch) == null) throw new WmsServer.Refusal(-1, "复核批次号无效，请刷新");
        if (store.first("checkouts", "batchnumber", batch) != null) throw new WmsServer.Refusal(-1, "复核批次号已使用，请刷新");
        JSONObject freight = store.first("freights", "freightbtypeid", p.get("FreightBtypeId"));
        if (freight == null) throw new WmsServer.Refusal(-1, "物流公司不存在");
        String code = freight.getString("freightcode");
        JSONObject company = store.first("distributioncompanies", "id", p.get("DistributionCompanyId"));
        if (("xxzt".equals(code) || "ybb".equals(code)) && (company == null || text(p.get("DistributionPerson")).isEmpty())) {
            throw new WmsServer.Refusal(-1, "请选择配送公司并填写配送人");
        }
        JSONArray details = JSON.parseArray(text(p.get("Details")).isEmpty() ? "[]" : p.get("Details"));
        if (details.isEmpty()) throw new WmsServer.Refusal(-1, "请扫描物流单");
        List<JSONObject> orders = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject o = store.first("orders", "vchcode", details.getJSONObject(i).getString("deliverid"));
            if (o == null || !ktypeid.equals(o.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "订单不存在");
            if (!freight.getString("freightbtypeid").equals(o.getString("freightbtypeid"))) {
                throw new WmsServer.Refusal(-1, "物流单" + o.getString("freightbillno") + "不是" + freight.getString("name") + "的物流单");
            }
            if (o.getBooleanValue("cancelled") || o.getBooleanValue("delivered")) {
                throw new WmsServer.Refusal(-1, "物流单" + o.getString("freightbillno") + (o.getBooleanValue("delivered") ? "已发货" : "已取消发货"));
            }
            if (o.getIntValue("status") != 0 && !"true".equals(details.getJSONObject(i).getString("islockcontiue"))) {
                throw new WmsServer.Refusal(o.getIntValue("status"), InspectPackCalls.statusText(o.getIntValue("status")) + "：" + o.getString("freightbillno"));
            }
            orders.add(o);
        }
        JSONObject c = new JSONObject(true);
        c.put("batchnumber", batch);
        c.put("ktypeid", ktypeid);
        c.put("freightbtypeid", freight.getString("freightbtypeid"));
        c.put("packagecount", p.get("PackageCount"));
        c.put("etypeid", p.get("etypeid"));
        JSONArray vchcodes = new JSONArray();
        for (JSONObject o : orders) {
            deliver(o);
            o.put("checkbatchnumber", batch);
            vchcodes.add(o.getString("vchcode"));
        }
        c.put("vchcodes", vchcodes);
        c.put("distributioncompanyid", company == null ? "" : company.getString("id"));
        c.put("distributioncompanyname", text(p.get("DistributionCompanyName")));
        c.put("distributionperson", text(p.get("DistributionPerson")));
        c.put("phone", text(p.get("Phone")));
        c.put("platenumber", text(p.get("PlateNumber")));
        c.put("userid", user.getString("userid"));
        c.put("time", now());
        store.list("checkouts").add(c);
        return "true";
    }

    /** getdistributioncompany: one page (pageIndex from 0) of the companies that fetch self-pickup bills. */
    static JSONObject companies(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray all = store.list("distributioncompanies"), page = new JSONArray();
        int index = Integer.parseInt(p.get("pageIndex")), size = Integer.parseInt(p.get("pageSize"));
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) page.add(all.get(i));
        JSONObject r = new JSONObject(true);
        r.put("total", String.valueOf(all.size()));
        r.put("DistributionCompanys", page);
        return r;
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    private static JSONObject head(WmsStore store, JSONObject w) {
        JSONObject r = new JSONObject(true);
        r.put("id", w.getString("id"));
        r.put("PickNumber", w.getString("picknumber"));
        r.put("PickStatus", w.getIntValue("pickstatus"));
        r.put("PickType", w.getIntValue("picktype"));
        r.put("ChildId", text(w.getString("childid")));
        r.put("ConfigName", w.getString("configname"));
        r.put("createtime", w.getString("createtime"));
        r.put("itemcount", String.valueOf(store.where("orders", "waveid", w.getString("id")).size()));
        r.put("ktypeid", w.getString("ktypeid"));
        r.put("freightbtypeid", w.getString("freightbtypeid"));
        r.put("IsCooperativePicking", false);
        r.put("Discarded", String.valueOf(w.getBooleanValue("discarded")));
        return r;
    }

    private static void deliver(JSONObject order) {
        order.put("delivered", true);
        order.put("sendtime", now());
    }

    private static boolean done(JSONObject order) {
        return order.getBooleanValue("delivered") || order.getBooleanValue("cancelled");
    }

    private static String stock(WmsStore store, JSONObject user, String ktypeid) {
        if (text(ktypeid).isEmpty()) throw new WmsServer.Refusal(-1, "请选择仓库");
        for (JSONObject s : store.stocksOf(user)) if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
