package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS calls of inspection (验货, 波次验货) and packing (装箱/打包), and the order and goods lookups
 * they share: query, sku.query, getptypeunits, examineorder, checkgoodsbypickid, cancelordersinwavepicking,
 * serialno.check.out, getallencaseinfo, getorderencaseinfo, uploadencasedetails, updateencasestatus.
 * <p>
 * Store records (seed.json): "orders" — sale orders with vchcode, tradeid, freightbillno, ktypeid, status (0 normal,
 * -30 intercepted, -67 refunding, -68 refunded, -69 deleted, -70 locked, -79 trade error: network/ResponseCode),
 * optional waveid and pickingindex, lines [{detailid, skuid, qty}], and what the calls add: examined, cancelled, and
 * encases [{id, indexno, encasenumber, createtime, encaseetypeid, encasetetypename, printstatus, discarded,
 * lines [{detailid, skuid, encaseqty, batchno, producedate, expirationdate, snnos}]}]; "waves" — id, picknumber,
 * ktypeid, pickstatus (3 = picked), picktype, discarded; cancelling an order adds a "returnshelftasks" record when the
 * company has isopenreturnshelf on. A line's goods still to pack is its qty less what its encases not discarded hold.
 */
final class InspectPackCalls {

    private InspectPackCalls() {
    }

    /** query: the order whose order or freight number is the scanned barcode, in the stock ktypeid, with its carrier
     *  (freightbtypeid), receiver, weighed weight and the weight of its goods (goods "weight", kg per base unit); a
     *  refunded or deleted order is refused with its status. */
    static JSONObject query(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject order = activeOrder(store, p.get("barcode"));
        if (!order.getString("ktypeid").equals(p.get("ktypeid"))) throw new WmsServer.Refusal(-1, "订单不属于当前仓库");
        int status = order.getIntValue("status");
        if (status == -68 || status == -69) throw new WmsServer.Refusal(status, statusText(status));
        if ("1".equals(p.get("orderfor")) && order.getBooleanValue("examined")) {
            throw new WmsServer.Refusal(-33, "该订单已验货");
        }
        JSONObject o = new JSONObject(true);
        o.put("OrderFormID", order.getString("vchcode"));
        o.put("OrderTradeID", order.getString("tradeid"));
        o.put("Number", order.getString("number"));
        o.put("FreightBillNo", order.getString("freightbillno"));
        o.put("FreightCompany", order.getString("freightname"));
        o.put("OrderFormStatus", String.valueOf(order.getIntValue("status")));
        o.put("FreightBillId", order.getString("freightbtypeid"));
        o.put("ReceiverProvince", order.getString("receiverprovince"));
        o.put("ReceiverCity", order.getString("receivercity"));
        o.put("ReceiverDistrict", order.getString("receiverdistrict"));
        o.put("ReceiverAddress", order.getString("receiveraddress"));
        o.put("Weight", order.getDoubleValue("weight"));
        double goodsWeight = 0;
        for (JSONObject line : lines(order)) {
            goodsWeight += line.getDoubleValue("qty") * store.goods(line.getString("skuid")).getDoubleValue("weight");
        }
        o.put("PTypeWeight", goodsWeight);
        JSONArray goodsList = new JSONArray();
        for (JSONObject line : lines(order)) {
            JSONObject g = store.goods(line.getString("skuid"));
            JSONObject base = WmsStore.baseUnit(g);
            JSONObject item = new JSONObject(true);
            item.put("Id", line.getString("detailid"));
            item.put("PTypeID", g.getString("ptypeid"));
            item.put("SkuID", g.getString("skuid"));
            item.put("BarCode", base.getString("barcode"));
            item.put("PTypeName", g.getString("ptypefullname"));
            item.put("UserCode", g.getString("ptypecode"));
            item.put("QTY", line.getDoubleValue("qty"));
            item.put("IsGift", line.getBooleanValue("isgift"));
            item.put("sNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
            item.put("BaseUnitSkuid", g.getString("baseunitskuid"));
            item.put("UnitName", g.getString("baseunitname"));
            goodsList.add(item);
        }
        o.put("GoodsList", goodsList);
        JSONObject r = new JSONObject(true);
        r.put("Order", o);
        r.put("BarcodeType", "order");
        return r;
    }

    /** examineorder: the inspected quantities (data: [{SkuID, Qty, SnNoList ...}]) must be the order's; marks it
     *  inspected. */
    static String examineOrder(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject order = store.first("orders", "vchcode", p.get("orderId"));
        if (order == null || !order.getString("ktypeid").equals(p.get("kTypeId"))) {
            throw new WmsServer.Refusal(-1, "订单不存在");
        }
        if (order.getBooleanValue("examined")) throw new WmsServer.Refusal(-33, "该订单已验货");
        Map<String, Double> ordered = new HashMap<>(), examined = new HashMap<>();
        for (JSONObject line : lines(order)) ordered.merge(line.getString("skuid"), line.getDoubleValue("qty"), Double::sum);
        JSONArray data = JSON.parseArray(p.get("data"));
        for (int i = 0; data != null && i < data.size(); i++) {
            examined.merge(data.getJSONObject(i).getString("SkuID"), data.getJSONObject(i).getDoubleValue("Qty"), Double::sum);
        }
        if (!ordered.equals(examined)) throw new WmsServer.Refusal(-1, "验货数量与订单数量不符");
        order.put("examined", true);
        order.put("examinedata", data);
        return "";
    }

    /** checkgoodsbypickid: inspects every order of a picked wave at once; an order refunded, intercepted or already
     *  inspected fails with its code, the others are marked inspected. */
    static JSONObject checkGoodsByPickId(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject wave = store.first("waves", "id", p.get("pickid"));
        if (wave == null) throw new WmsServer.Refusal(-1, "波次不存在");
        if (wave.getIntValue("pickstatus") != 3) throw new WmsServer.Refusal(-1, "该波次不在验货流程中");
        JSONArray results = new JSONArray();
        for (JSONObject order : store.where("orders", "waveid", wave.getString("id"))) {
            if (order.getBooleanValue("cancelled")) continue;
            int code = order.getBooleanValue("examined") ? -33 : order.getIntValue("status");
            JSONObject r = new JSONObject(true);
            r.put("pickindex", order.getString("pickingindex"));
            r.put("freightno", order.getString("freightbillno"));
            r.put("status", String.valueOf(code == 0));
            r.put("errorcode", code);
            r.put("msg", code == 0 ? "验货成功" : code == -33 ? "该订单已验货" : statusText(code));
            if (code == 0) order.put("examined", true);
            results.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("checkresults", results);
        return out;
    }

    /** cancelordersinwavepicking: cancels the orders named in keylist (order or freight numbers) and, when
     *  the company returns goods to shelves, makes a return-shelf task of each one's goods. */
    static String cancelOrders(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray keys = JSON.parseArray(p.get("keylist"));
        if (keys == null || keys.isEmpty()) throw new WmsServer.Refusal(-1, "请选择订单");
        List<JSONObject> orders = new ArrayList<>();
        for (Object key : keys) {
            JSONObject order = findOrder(store, String.valueOf(key));
            if (order == null) throw new WmsServer.Refusal(-1, "订单不存在：" + key);
            orders.add(order);
        }
        JSONObject company = store.first("companies", "companyid", user.getString("companyid"));
        boolean returnShelf = company.getJSONObject("systemconfig").getBooleanValue("isopenreturnshelf");
        for (JSONObject order : orders) {
            order.put("cancelled", true);
            if (!returnShelf) continue;
            JSONObject task = new JSONObject(true);
            task.put("id", "R" + String.format("%04d", store.list("returnshelftasks").size() + 1));
            task.put("ktypeid", order.getString("ktypeid"));
            task.put("sourcetype", p.get("sourceType"));
            task.put("vchcode", order.getString("vchcode"));
            task.put("tradeid", order.getString("tradeid"));
            task.put("status", 0);
            task.put("lines", order.getJSONArray("lines"));
            store.list("returnshelftasks").add(task);
        }
        return "";
    }

    /** serialno.check.out: every serial number sent must lie in stock of its goods in the stock ktypeid. */
    static String serialCheckOut(WmsStore store, JSONObject user, Map<String, String> p) {
        List<String> missing = new ArrayList<>();
        JSONArray details = JSON.parseArray(p.get("details"));
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = store.first("goods", "ptypeid", d.getString("ptypeid"));
            JSONArray sns = d.getJSONArray("serialNOs");
            for (int s = 0; sns != null && s < sns.size(); s++) {
                String sn = sns.getJSONObject(s).getString("sNNo");
                boolean inStock = false;
                for (JSONObject line : store.where("stock", "ktypeid", p.get("ktypeid"))) {
                    inStock |= g != null && g.getString("skuid").equals(line.getString("skuid"))
                            && line.getJSONArray("serialnos") != null && line.getJSONArray("serialnos").contains(sn);
                }
                if (!inStock) missing.add(sn);
            }
        }
        if (!missing.isEmpty()) throw new WmsServer.Refusal(-1, "序列号不在库存中：" + String.join(",", missing));
        return "";
    }

    /** getallencaseinfo: the order of tradeId with its lines still to pack. */
    static JSONObject allEncaseInfo(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject order = activeOrder(store, p.get("tradeId"));
        JSONObject r = orderHead(order);
        int status = order.getIntValue("status");
        r.put("islocked", status == -30 || status == -70);
        r.put("encasenumber", "");
        double total = 0, left = 0;
        JSONArray details = new JSONArray();
        for (JSONObject line : lines(order)) {
            double unencased = unencased(order, line.getString("detailid"), null);
            total += line.getDoubleValue("qty");
            left += unencased;
            if (unencased <= 0) continue;
            JSONObject d = detail(store, line);
            d.put("unencaseqty", unencased);
            d.put("encaseqty", 0);
            details.add(d);
        }
        r.put("encasestatus", left == 0 ? 2 : left == total ? 0 : 1);
        r.put("unencasedetails", details);
        return r;
    }

    /** getorderencaseinfo: the boxes (not discarded) of the order of tradeId, or only box encaseNo when given. */
    static JSONObject orderEncaseInfo(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject order = activeOrder(store, p.get("tradeId"));
        String no = p.get("encaseNo");
        JSONArray boxes = new JSONArray();
        for (JSONObject encase : encases(order)) {
            if (encase.getBooleanValue("discarded")) continue;
            if (no != null && !no.isEmpty() && !no.equals(encase.getString("encasenumber"))) continue;
            JSONObject b = orderHead(order);
            b.put("customerShopAccount", order.getString("customershopaccount"));
            for (String k : new String[]{"id", "indexno", "encasenumber", "createtime", "encaseetypeid",
                    "encasetetypename", "printstatus"}) {
                b.put(k, encase.get(k));
            }
            b.put("encaseid", encase.getString("id"));
            JSONArray details = new JSONArray();
            for (int i = 0; i < encase.getJSONArray("lines").size(); i++) {
                JSONObject l = encase.getJSONArray("lines").getJSONObject(i);
                JSONObject d = detail(store, line(order, l.getString("detailid")));
                d.put("encaseid", encase.getString("id"));
                d.put("encaseqty", l.getDoubleValue("encaseqty"));
                d.put("unencaseqty", unencased(order, l.getString("detailid"), null));
                for (String k : new String[]{"batchno", "producedate", "expirationdate"}) {
                    if (l.getString(k) != null) d.put(k, l.getString(k));
                }
                JSONArray sns = new JSONArray();
                for (Object sn : l.getJSONArray("snnos") == null ? new JSONArray() : l.getJSONArray("snnos")) {
                    JSONObject s = new JSONObject();
                    s.put("sNNo", sn);
                    sns.add(s);
                }
                d.put("snnoList", sns);
                details.add(d);
            }
            b.put("details", details);
            boxes.add(b);
        }
        JSONObject r = new JSONObject(true);
        r.put("orderencasedetails", boxes);
        return r;
    }

    /** uploadencasedetails: one box of an order (orderencases: the app's GoodsPackageSubmitEntity as JSON); with an
     *  id it replaces that box's contents, else the box number must be new for the order. */
    static String uploadEncase(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject sub = JSON.parseObject(p.get("orderencases"));
        if (sub == null) throw new WmsServer.Refusal(-1, "装箱数据为空");
        JSONObject order = store.first("orders", "vchcode", sub.getString("vchcode"));
        if (order == null || order.getBooleanValue("cancelled")) throw new WmsServer.Refusal(-1, "订单不存在");
        String id = sub.getString("id"), number = sub.getString("encasenumber");
        if (number == null || number.trim().isEmpty()) throw new WmsServer.Refusal(-1, "请录入装箱号");
        JSONObject box = null;
        for (JSONObject e : encases(order)) {
            if (e.getBooleanValue("discarded")) continue;
            if (id != null && id.equals(e.getString("id"))) box = e;
            else if (number.equals(e.getString("encasenumber"))) throw new WmsServer.Refusal(-1, "装箱号已使用：" + number);
        }
        if (id != null && box == null) throw new WmsServer.Refusal(-1, "装箱记录不存在：" + id);
        JSONArray lines = new JSONArray();
        Map<String, Double> put = new HashMap<>();
        JSONArray details = sub.getJSONArray("details");
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject line = line(order, d.getString("detailid"));
            if (line == null) throw new WmsServer.Refusal(-1, "订单明细不存在：" + d.getString("detailid"));
            double qty = put.merge(d.getString("detailid"), d.getDoubleValue("encaseqty"), Double::sum);
            if (qty > unencased(order, d.getString("detailid"), id)) throw new WmsServer.Refusal(-1, "装箱数量大于待装箱数量");
            JSONObject l = new JSONObject(true);
            l.put("detailid", d.getString("detailid"));
            l.put("skuid", line.getString("skuid"));
            l.put("encaseqty", d.getDoubleValue("encaseqty"));
            l.put("batchno", d.getString("batchNo"));
            l.put("producedate", d.getString("produceDate"));
            l.put("expirationdate", d.getString("expirationDate"));
            JSONArray sns = new JSONArray();
            JSONArray snList = d.getJSONArray("snnoList");
            for (int s = 0; snList != null && s < snList.size(); s++) sns.add(snList.getJSONObject(s).getString("sNNo"));
            l.put("snnos", sns);
            lines.add(l);
        }
        if (lines.isEmpty()) throw new WmsServer.Refusal(-1, "装箱数据为空");
        if (box == null) {
            int all = 0;
            for (int i = 0; i < store.list("orders").size(); i++) all += encases(store.list("orders").getJSONObject(i)).size();
            box = new JSONObject(true);
            box.put("id", "E" + String.format("%04d", all + 1));
            box.put("indexno", encases(order).size() + 1);
            box.put("encasenumber", number);
            box.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            box.put("encaseetypeid", user.getString("userid"));
            box.put("encasetetypename", sub.getString("encaseTypeName"));
            if (order.getJSONArray("encases") == null) order.put("encases", new JSONArray());
            order.getJSONArray("encases").add(box);
        }
        box.put("printstatus", sub.getIntValue("printstatus"));
        box.put("lines", lines);
        return "";
    }

    /** updateencasestatus: per box, updatetype 0 sets it printed (updatestatus), 1 discards it, which gives its goods
     *  back to the order's lines still to pack. */
    static String updateEncaseStatus(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONArray list = JSON.parseArray(p.get("UpdateEncaseStatusRequest"));
        if (list == null || list.isEmpty()) throw new WmsServer.Refusal(-1, "请选择箱号");
        for (int i = 0; i < list.size(); i++) {
            JSONObject u = list.getJSONObject(i);
            JSONObject order = store.first("orders", "vchcode", u.getString("vchcode"));
            if (order == null) order = findOrder(store, u.getString("tradeid"));
            JSONObject box = null;
            for (JSONObject e : order == null ? new ArrayList<JSONObject>() : encases(order)) {
                if (e.getString("id").equals(u.getString("encaseid")) && !e.getBooleanValue("discarded")) box = e;
            }
            if (box == null) throw new WmsServer.Refusal(-1, "装箱记录不存在：" + u.getString("encasenumber"));
            if (u.getIntValue("updatetype") == 1) box.put("discarded", true);
            else box.put("printstatus", u.getBooleanValue("updatestatus") ? 1 : 0);
        }
        return "";
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The order whose order or freight number is code, or null. */
    static JSONObject findOrder(WmsStore store, String code) {
        if (code == null || code.trim().isEmpty()) return null;
        JSONObject o = store.first("orders", "tradeid", code.trim());
        return o != null ? o : store.first("orders", "freightbillno", code.trim());
    }

    private static JSONObject activeOrder(WmsStore store, String code) {
        if (code == null || code.trim().isEmpty()) throw new WmsServer.Refusal(-1, "请扫描订单号/物流单号");
        JSONObject order = findOrder(store, code);
        // Not -1: 扫描发货 reads -1 as its own blocked-order mark and offers a return-shelf task.
        if (order == null) throw new WmsServer.Refusal(-2, "未找到订单：" + code);
        if (order.getBooleanValue("cancelled")) throw new WmsServer.Refusal(-1, "订单已取消发货：" + code);
        return order;
    }

    static String statusText(int status) {
        switch (status) {
            case -30: return "订单已截停";
            case -67: return "订单退款中";
            case -68: return "订单已退款";
            case -69: return "订单已删除";
            case -70: return "订单已锁定";
            case -79: return "订单交易异常";
            default: return "订单状态异常";
        }
    }

    private static List<JSONObject> lines(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < order.getJSONArray("lines").size(); i++) out.add(order.getJSONArray("lines").getJSONObject(i));
        return out;
    }

    private static JSONObject line(JSONObject order, String detailid) {
        for (JSONObject l : lines(order)) if (l.getString("detailid").equals(detailid)) return l;
        return null;
    }

    private static List<JSONObject> encases(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = order.getJSONArray("encases");
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** What of line detailid is in no box (boxes not discarded, leaving out box exceptId). */
    private static double unencased(JSONObject order, String detailid, String exceptId) {
        JSONObject line = line(order, detailid);
        double left = line == null ? 0 : line.getDoubleValue("qty");
        for (JSONObject e : encases(order)) {
            if (e.getBooleanValue("discarded") || e.getString("id").equals(exceptId)) continue;
            for (int i = 0; i < e.getJSONArray("lines").size(); i++) {
                JSONObject l = e.getJSONArray("lines").getJSONObject(i);
                if (l.getString("detailid").equals(detailid)) left -= l.getDoubleValue("encaseqty");
            }
        }
        return left;
    }

    private static JSONObject orderHead(JSONObject order) {
        JSONObject r = new JSONObject(true);
        for (String k : new String[]{"vchcode", "tradeid", "btypename", "eshopname", "customershopaccount",
                "freightbillno", "freightname"}) {
            r.put(k, order.getString(k));
        }
        return r;
    }

    /** An order line as the packing screens read it (OrderDetail): the goods in its base unit. */
    private static JSONObject detail(WmsStore store, JSONObject line) {
        JSONObject g = store.goods(line.getString("skuid"));
        JSONObject base = WmsStore.baseUnit(g);
        JSONObject d = GoodsRecords.fields(g);
        d.put("detailid", line.getString("detailid"));
        d.put("ptypename", g.getString("ptypefullname"));
        d.put("unitname", base.getString("unitname"));
        d.put("unitskuid", base.getString("unitskuid"));
        d.put("urate", 1);
        d.put("barcode", base.getString("barcode"));
        d.put("fullbarcode", base.getString("barcode"));
        d.put("qty", line.getDoubleValue("qty"));
        d.put("serialEnabled", g.getBooleanValue("serialenabled"));
        d.put("SNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
        for (String k : new String[]{"batchno", "producedate", "expirationdate"}) {
            d.put(k, line.getString(k) == null ? "" : line.getString(k));
        }
        return d;
    }
}
