package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Printing: the calls of view/PrinterSelectDialog. A freight company of the seed's "freights" has print
 * templates (type "5" prints through the CaiNiao component, any other through the RWX print manager) and, for
 * CaiNiao, networks; print data is built from the stored "orders", each of which gets a waybill number of its
 * freight company the first time it is printed without one.
 */
final class PrintCalls {

    private PrintCalls() {
    }

    /** getfreighttemplatelist: the templates and networks of the freight company "freightbtypeid" (TempEntity). */
    static JSONObject templates(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject freight = store.first("freights", "freightbtypeid", p.get("freightbtypeid"));
        JSONObject r = new JSONObject(true);
        r.put("freightcode", freight == null ? "" : freight.getString("freightcode"));
        r.put("haveCainiao", freight == null ? "false" : freight.getString("haveCainiao"));
        r.put("templatelist", freight == null ? new JSONArray() : freight.getJSONArray("templates"));
        r.put("networklist", freight == null ? new JSONArray() : freight.getJSONArray("networks"));
        return r;
    }

    /**
     * getprintdatalist: one result per order of "vchcodeList" for the template "templateid" (PrintDataEntity, its
     * "result" the JSON text of the ResultEntity list). A CaiNiao template needs one of its networks
     * ("dropnetworkname"); its print data is a CainiaoPrintData (std: the encrypted waybill, custom: the order's
     * CustomData). Other templates get the RWX express print JSON (UnCaiNiaoPrintJsonEntity).
     */
    static JSONObject printData(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject freight = null, template = null;
        for (int i = 0; template == null && i < store.list("freights").size(); i++) {
            freight = store.list("freights").getJSONObject(i);
            for (int k = 0; k < freight.getJSONArray("templates").size(); k++) {
                if (freight.getJSONArray("templates").getJSONObject(k).getString("id").equals(p.get("templateid"))) {
                    template = freight.getJSONArray("templates").getJSONObject(k);
                }
            }
        }
        if (template == null) throw new WmsServer.Refusal(-1, "打印模板不存在");
        boolean cainiao = "5".equals(template.getString("type"));
        JSONObject network = null;
        for (int i = 0; cainiao && i < freight.getJSONArray("networks").size(); i++) {
            JSONObject n = freight.getJSONArray("networks").getJSONObject(i);
            if (n.getString("templateid").equals(template.getString("id")) && n.getString("netname").equals(p.get("dropnetworkname"))) {
                network = n;
            }
        }
        if (cainiao && network == null) throw new WmsServer.Refusal(-1, "请选择网点");

        JSONArray results = new JSONArray();
        for (String vchcode : vchcodes(p.get("vchcodeList"))) {
            JSONObject order = store.first("orders", "vchcode", vchcode);
            JSONObject r = new JSONObject(true);
            r.put("vchcode", vchcode);
            r.put("type", template.getString("type"));
            if (order == null) {
                r.put("issuccess", false);
                r.put("errormessage", "单据不存在");
            } else {
                waybill(order, freight);
                r.put("issuccess", true);
                r.put("errormessage", "");
                r.put("printdata", cainiao ? cainiaoData(store, order, freight, template, p) : rwxData(store, order, freight, template));
            }
            results.add(r);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("result", results.toJSONString());
        return answer;
    }

    /**
     * gethufureciverinfos: whether receivers of JD (HuFu) and PDD orders are decrypted before an RWX print (the
     * company settings "openhufuorderdecrypt", "openpddorderdecrypt"). No gateway stands in here, so there is
     * nothing to decrypt.
     */
    static JSONObject receiverInfos(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject config = store.first("companies", "companyid", user.getString("companyid")).getJSONObject("systemconfig");
        JSONObject r = new JSONObject(true);
        r.put("openHuFuOrderDecrypt", config != null && config.getBooleanValue("openhufuorderdecrypt"));
        r.put("openPDDOrderDecrypt", config != null && config.getBooleanValue("openpddorderdecrypt"));
        r.put("huFuGetSensitiveDatas", new JSONArray());
        return r;
    }

    private static List<String> vchcodes(String json) {
        if (json == null || json.trim().isEmpty()) throw new WmsServer.Refusal(-1, "请选择单据");
        return JSON.parseArray(json, String.class);
    }

    /** The order's waybill number; one of the freight company's numbers is given the first time. */
    private static String waybill(JSONObject order, JSONObject freight) {
        String no = order.getString("freightbillno");
        if (no == null || no.isEmpty()) {
            int next = freight.getIntValue("nextbillno");
            freight.put("nextbillno", next + 1);
            no = freight.getString("billprefix") + String.format("%010d", next);
            order.put("freightbillno", no);
            order.put("freightname", freight.getString("name"));
        }
        return no;
    }

    private static String cainiaoData(WmsStore store, JSONObject order, JSONObject freight, JSONObject template, Map<String, String> p) {
        JSONObject waybill = new JSONObject(true);
        waybill.put("waybillCode", order.getString("freightbillno"));
        waybill.put("cpCode", freight.getString("freightcode"));
        waybill.put("recipient", receiver(order));
        waybill.put("sender", stockOf(store, order));
        JSONObject services = new JSONObject(true);
        for (String s : new String[]{"svcinsure", "svcreceiverpay", "deliveryheavy", "svcpriordelivery", "svcvip"}) {
            if ("true".equals(p.get(s))) services.put(s, true);
        }
        waybill.put("shippingOption", services);
        // In this stub, encryptedData is only the Base64 of the waybill JSON built above, and
        // signature is the MD5 hex of that text. With CaiNiao cloud printing, the waybill service
        // issues both values, and the print component must decrypt the data.
        String encrypted = Base64.getEncoder().encodeToString(waybill.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject std = new JSONObject(true);
        std.put("signature", md5(encrypted));
        std.put("templateURL", "https://cloudprint.cainiao.example/template/standard/" + template.getString("id"));
        std.put("ver", "waybill_print_secret_version_1");
        std.put("encryptedData", encrypted);

        JSONObject data = new JSONObject(true);
        data.put("erp_sales_number", order.getString("number"));
        data.put("erp_eshop_number", order.getString("tradeid"));
        data.put("erp_send_eshop_name", order.getString("eshopname"));
        data.put("erp_stock_send_name", stockOf(store, order).getString("name"));
        data.put("erp_consignee_goodsdetailgrid", goodsList(store, order));
        data.put("erp_product_count", format(totalQty(order)));
        JSONObject custom = new JSONObject(true);
        custom.put("templateURL", "https://cloudprint.cainiao.example/template/custom/" + template.getString("id"));
        custom.put("data", data.toJSONString());

        JSONObject printdata = new JSONObject(true);
        printdata.put("vchcode", order.getString("vchcode"));
        printdata.put("std", std.toJSONString());
        printdata.put("custom", custom.toJSONString());
        return printdata.toJSONString();
    }

    private static String rwxData(WmsStore store, JSONObject order, JSONObject freight, JSONObject template) {
        JSONObject item = new JSONObject(true);
        item.put("原始订单编号", order.getString("tradeid"));
        item.put("网上订单号", order.getString("number"));
        item.put("物流公司", freight.getString("name"));
        item.put("物流单号", order.getString("freightbillno"));
        item.put("收件人姓名", order.getString("receivername"));
        item.put("收货人手机", order.getString("receivermobile"));
        item.put("省", order.getString("receiverprovince"));
        item.put("市", order.getString("receivercity"));
        item.put("区", order.getString("receiverdistrict"));
        item.put("收货地址", order.getString("receiveraddress"));
        item.put("收件人地址", receiver(order).getJSONObject("address").getString("full"));
        item.put("寄件人网店名称", order.getString("eshopname"));
        item.put("商品明细列表", goodsList(store, order));
        item.put("商品数量", format(totalQty(order)));
        JSONArray fields = new JSONArray();
        for (String key : item.keySet()) {
            JSONObject f = new JSONObject(true);
            f.put("name", key);
            f.put("dataField", key);
            f.put("caption", key);
            f.put("columnWidth", 2000);
            fields.add(f);
        }
        JSONObject detail = new JSONObject(true);
        detail.put("itemCount", 1);
        JSONArray items = new JSONArray();
        items.add(item);
        detail.put("itemList", items);
        JSONObject printdata = new JSONObject(true);
        printdata.put("reportName", template.getString("name"));
        printdata.put("reportNumber", "-1");
        printdata.put("masterFields", "");
        printdata.put("detailData", detail);
        printdata.put("detailDataUrl", "http://");
        printdata.put("detailFields", fields);
        return printdata.toJSONString();
    }

    private static JSONObject receiver(JSONObject order) {
        JSONObject address = new JSONObject(true);
        address.put("province", order.getString("receiverprovince"));
        address.put("city", order.getString("receivercity"));
        address.put("district", order.getString("receiverdistrict"));
        address.put("detail", order.getString("receiveraddress"));
        StringBuilder full = new StringBuilder();
        for (String k : new String[]{"province", "city", "district", "detail"}) {
            if (address.getString(k) != null) full.append(address.getString(k));
        }
        address.put("full", full.toString());
        JSONObject r = new JSONObject(true);
        r.put("name", order.getString("receivername"));
        r.put("mobile", order.getString("receivermobile"));
        r.put("address", address);
        return r;
    }

    /** The sending stock as a waybill sender: {name}. */
    private static JSONObject stockOf(WmsStore store, JSONObject order) {
        JSONObject stock = store.first("stocks", "stockid", order.getString("ktypeid"));
        JSONObject s = new JSONObject(true);
        s.put("name", stock == null ? "" : stock.getString("stockname"));
        return s;
    }

    /** "name×qty" per line, joined by ";" (e.g. "保温杯 500ml×2;牛奶 250ml×1"). */
    private static String goodsList(WmsStore store, JSONObject order) {
        StringBuilder sb = new StringBuilder();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject g = store.goods(lines.getJSONObject(i).getString("skuid"));
            if (sb.length() > 0) sb.append(';');
            sb.append(g == null ? lines.getJSONObject(i).getString("skuid") : g.getString("ptypefullname"))
                    .append('×').append(format(lines.getJSONObject(i).getDoubleValue("qty")));
        }
        return sb.toString();
    }

    private static double totalQty(JSONObject order) {
        double qty = 0;
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; lines != null && i < lines.size(); i++) qty += lines.getJSONObject(i).getDoubleValue("qty");
        return qty;
    }

    private static String format(double qty) {
        return qty == Math.rint(qty) ? String.valueOf((long) qty) : String.valueOf(qty);
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
