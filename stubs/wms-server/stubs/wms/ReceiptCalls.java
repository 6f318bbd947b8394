package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the WMS server's receiving calls (收货入库), on the store of {@link WmsServer}: receipt bills
 * ("receipts" in the seed: vchcode, vchtype, number, ktypeid, btypeid/btypename, etypeid, createtime, status and
 * lines of dlyorder, skuid, qty, actualqty), the receiving tasks made from them ("receipttasks"), and the lookups the
 * receiving screens make: sku.query, getptypeunits, shelf.query, serialno.check.in.
 * <p>
 * Bill status: 0 待收货, 1 部分待收, 2 收货中 (in a task), 4 挂起 (its task suspended), 5 received in full; a list
 * query without statuses lists every open one. Task status: 1 receiving, 2 submitted, 4 suspended, 0 cancelled.
 * A submit (posttask) adds the posted quantity to each bill line and puts the goods, with their batches and serial
 * numbers, into stock on the shelf or container the request names.
 */
final class ReceiptCalls {

    private static final int[] OPEN = {0, 1, 2, 4};

    private ReceiptCalls() {
    }

    /** geteshopinboundbillcount: bills waiting to be received (status 0 or 1) per bill type. */
    static JSONObject billCount(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject bill : store.where("receipts", "ktypeid", ktypeid)) {
            int status = bill.getIntValue("status");
            if (status != 0 && status != 1) continue;
            counts.merge(bill.getString("vchtype"), 1, Integer::sum);
        }
        JSONArray types = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JSONObject t = new JSONObject(true);
            t.put("Vchtype", e.getKey());
            t.put("Count", String.valueOf(e.getValue()));
            types.add(t);
        }
        JSONObject r = new JSONObject();
        r.put("VchTypes", types);
        return r;
    }

    /** geteshopinboundbills: one page of the stock's bills of a type, by status (JSON array), partner, handler and
     *  number. */
    static JSONArray bills(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        Set<Integer> statuses = new LinkedHashSet<>();
        if (!isEmpty(p.get("processstatus"))) statuses.addAll(JSON.parseArray(p.get("processstatus"), Integer.class));
        if (statuses.isEmpty()) for (int s : OPEN) statuses.add(s);
        String number = p.get("number") == null ? "" : p.get("number").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : store.where("receipts", "ktypeid", ktypeid)) {
            if (!isEmpty(p.get("vchtype")) && !p.get("vchtype").equals(bill.getString("vchtype"))) continue;
            if (!statuses.contains(bill.getIntValue("status"))) continue;
            if (!isZero(p.get("btypeid")) && !p.get("btypeid").equals(bill.getString("btypeid"))) continue;
            if (!isZero(p.get("etypeid")) && !p.get("etypeid").equals(bill.getString("etypeid"))) continue;
            if (!number.isEmpty() && !bill.getString("number").toLowerCase().contains(number)) continue;
            found.add(bill);
        }
        int size = parseInt(p.get("pagesize"), 20), from = parseInt(p.get("pageindex"), 0) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            JSONObject bill = found.get(i);
            Set<String> skus = new LinkedHashSet<>();
            double qty = 0;
            for (JSONObject line : lines(bill)) {
                skus.add(line.getString("skuid"));
                qty += line.getDoubleValue("qty");
            }
            JSONObject task = isEmpty(bill.getString("taskid")) ? null : store.first("receipttasks", "taskid", bill.getString("taskid"));
            JSONObject o = new JSONObject(true);
            o.put("vchcode", bill.getLongValue("vchcode"));
            o.put("number", bill.getString("number"));
            o.put("createtime", bill.getString("createtime"));
            o.put("ptypetypecount", skus.size());
            o.put("PtypeQtyCount", (int) qty);
            o.put("btypeid", bill.getString("btypeid"));
            o.put("btypename", bill.getString("btypename"));
            o.put("taskid", task == null ? "" : task.getString("taskid"));
            o.put("tasknumber", task == null ? "" : task.getString("tasknumber"));
            o.put("Status", bill.getIntValue("status"));
            o.put("OperateEtypeId", task == null ? "" : task.getString("userid"));
            out.add(o);
        }
        return out;
    }

    /** getbtypeandetypelist: the partners and handlers of the stock's bills, for the list filter. */
    static JSONObject partnersAndHandlers(WmsStore store, JSONObject user, Map<String, String> p) {
        stock(store, user, p.get("ktypeid"));
        JSONObject r = new JSONObject(true);
        r.put("btypes", store.list("btypes"));
        r.put("etypes", store.list("etypes"));
        return r;
    }

    /** createeshopinboundtask: a receiving task over the bills whose vchcodes come as a JSON array. */
    static JSONObject createTask(WmsStore store, JSONObject user, Map<String, String> p) {
        if (isEmpty(p.get("vchcodes"))) throw new WmsServer.Refusal(-1, "请选择单据");
        List<JSONObject> bills = new ArrayList<>();
        for (String vchcode : new LinkedHashSet<>(JSON.parseArray(p.get("vchcodes"), String.class))) {
            JSONObject bill = store.first("receipts", "vchcode", vchcode);
            if (bill == null) throw new WmsServer.Refusal(-1, "单据不存在：" + vchcode);
            stock(store, user, bill.getString("ktypeid"));
            int status = bill.getIntValue("status");
            if (status != 0 && status != 1) throw new WmsServer.Refusal(-1, "单据" + bill.getString("number") + "已在收货任务中");
            bills.add(bill);
        }
        long taskid = 5001;
        for (int i = 0; i < store.list("receipttasks").size(); i++) {
            taskid = Math.max(taskid, store.list("receipttasks").getJSONObject(i).getLongValue("taskid") + 1);
        }
        JSONObject task = new JSONObject(true);
        task.put("taskid", taskid);
        task.put("tasknumber", "SH-" + taskid);
        task.put("userid", user.getString("userid"));
        task.put("status", 1);
        JSONArray vchcodes = new JSONArray();
        for (JSONObject bill : bills) {
            vchcodes.add(bill.getString("vchcode"));
            bill.put("taskid", String.valueOf(taskid));
            bill.put("status", 2);
        }
        task.put("vchcodes", vchcodes);
        store.list("receipttasks").add(task);
        JSONObject r = new JSONObject();
        r.put("taskid", taskid);
        return r;
    }

    /** getinboundbilltask: the task's status. */
    static JSONObject taskStatus(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject r = new JSONObject();
        r.put("status", task(store, p).getIntValue("status"));
        return r;
    }

    /** geteshopinboundbillsdetail: the lines of the task's bills, each with its goods, and the totals. */
    static JSONObject taskDetail(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject task = task(store, p);
        if (task.getIntValue("status") != 1 && task.getIntValue("status") != 4) {
            throw new WmsServer.Refusal(-1, "收货任务已结束");
        }
        JSONObject r = new JSONObject(true);
        r.put("taskid", task.getLongValue("taskid"));
        r.put("tasknumber", task.getString("tasknumber"));
        JSONArray details = new JSONArray();
        double all = 0, allActual = 0;
        for (JSONObject bill : billsOf(store, task)) {
            for (JSONObject line : lines(bill)) {
                JSONObject g = store.goods(line.getString("skuid"));
                JSONObject unit = WmsStore.baseUnit(g);
                JSONObject d = goodsFields(g, unit);
                d.put("vchcode", bill.getString("vchcode"));
                d.put("dlyorder", line.getString("dlyorder"));
                d.put("fullBarcode", unit.getString("barcode"));
                d.put("unitrate", unit.getDoubleValue("urate"));
                d.put("qty", line.getDoubleValue("qty"));
                d.put("actualqty", line.getDoubleValue("actualqty"));
                d.put("batchno", line.getString("batchno"));
                d.put("producedate", line.getString("producedate"));
                d.put("expirationdate", line.getString("expirationdate"));
                details.add(d);
                all += line.getDoubleValue("qty");
                allActual += line.getDoubleValue("actualqty");
            }
        }
        r.put("allqty", (long) all);
        r.put("allactualqty", (long) allActual);
        r.put("details", details);
        return r;
    }

    /**
     * posttask: adds each posted line (base units) to its bill line, refusing more than the line still needs, and puts
     * the goods into stock on the line's onshelfid; "0" (直接提交) means the goods' default shelf. Bills received in
     * full, and sale-back drafts / transfer bills after any submit, are done; the others wait for more.
     */
    static String postTask(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject task = task(store, p);
        if (task.getIntValue("status") != 1) throw new WmsServer.Refusal(-1, "收货任务不在收货中，不能提交");
        JSONArray posted = JSON.parseArray(isEmpty(p.get("details")) ? "[]" : p.get("details"));
        if (posted.isEmpty()) throw new WmsServer.Refusal(-1, "没有收货商品");
        List<JSONObject> bills = billsOf(store, task);
        String ktypeid = bills.get(0).getString("ktypeid");
        JSONObject[] lineOf = new JSONObject[posted.size()];
        String[] shelfOf = new String[posted.size()];
        for (int i = 0; i < posted.size(); i++) {
            JSONObject d = posted.getJSONObject(i);
            for (JSONObject bill : bills) {
                if (!bill.getString("vchcode").equals(d.getString("vchcode"))) continue;
                for (JSONObject l : lines(bill)) if (l.getString("dlyorder").equals(d.getString("detailid"))) lineOf[i] = l;
            }
            if (lineOf[i] == null) throw new WmsServer.Refusal(-1, "单据明细不存在：" + d.getString("detailid"));
            JSONObject g = store.goods(lineOf[i].getString("skuid"));
            double qty = d.getDoubleValue("qty");
            if (qty <= 0 || qty > lineOf[i].getDoubleValue("qty") - lineOf[i].getDoubleValue("actualqty")) {
                throw new WmsServer.Refusal(-1, "收货数量超过应收数量：" + g.getString("ptypefullname"));
            }
            shelfOf[i] = "0".equals(d.getString("onshelfid")) ? g.getString("defaultshelfid") : d.getString("onshelfid");
            if (shelfOf[i] == null) throw new WmsServer.Refusal(-1, g.getString("ptypefullname") + "没有默认货位，不能直接上架");
            JSONObject shelf = store.shelf(shelfOf[i]);
            if (shelf == null || !ktypeid.equals(shelf.getString("ktypeid"))) {
                throw new WmsServer.Refusal(-1, "上架货位不存在：" + shelfOf[i]);
            }
        }
        for (int i = 0; i < posted.size(); i++) {
            JSONObject d = posted.getJSONObject(i);
            lineOf[i].put("actualqty", lineOf[i].getDoubleValue("actualqty") + d.getDoubleValue("qty"));
            JSONObject g = store.goods(lineOf[i].getString("skuid"));
            String shelfid = shelfOf[i];
            JSONArray batches = d.getJSONArray("batchNos");
            if (batches != null && !batches.isEmpty()) {
                for (int b = 0; b < batches.size(); b++) {
                    JSONObject batch = batches.getJSONObject(b);
                    addStock(store, ktypeid, shelfid, g, batch.getDoubleValue("qty"), batch.getString("batchno"),
                            batch.getString("producedate"), batch.getString("expirationdate"), null);
                }
            } else {
                JSONArray serials = d.getJSONArray("serialNOs");
                List<String> sns = new ArrayList<>();
                for (int s = 0; serials != null && s < serials.size(); s++) sns.add(serials.getJSONObject(s).getString("sNNo"));
                addStock(store, ktypeid, shelfid, g, d.getDoubleValue("qty"), null, null, null, sns);
            }
        }
        task.put("status", 2);
        for (JSONObject bill : bills) {
            boolean full = true, some = false;
            for (JSONObject l : lines(bill)) {
                full &= l.getDoubleValue("actualqty") >= l.getDoubleValue("qty");
                some |= l.getDoubleValue("actualqty") > 0;
            }
            String vchtype = bill.getString("vchtype");
            bill.put("status", full || "45".equals(vchtype) || "34".equals(vchtype) ? 5 : some ? 1 : 0);
            bill.put("taskid", "");
        }
        return "";
    }

    /** canceleshopinboundtask: the task is dropped and its bills wait to be received again. */
    static String cancelTask(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject task = task(store, p);
        if (task.getIntValue("status") != 1 && task.getIntValue("status") != 4) {
            throw new WmsServer.Refusal(-1, "收货任务已结束，不能取消");
        }
        task.put("status", 0);
        for (JSONObject bill : billsOf(store, task)) {
            boolean some = false;
            for (JSONObject l : lines(bill)) some |= l.getDoubleValue("actualqty") > 0;
            bill.put("status", some ? 1 : 0);
            bill.put("taskid", "");
        }
        return "true";
    }

    /** suspendeshopinboundtask: the task and its bills are suspended (挂起); answers the task's detail. */
    static JSONObject suspendTask(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject task = task(store, p);
        if (task.getIntValue("status") != 1) throw new WmsServer.Refusal(-1, "收货任务不在收货中，不能挂起");
        JSONObject detail = taskDetail(store, user, p);
        task.put("status", 4);
        for (JSONObject bill : billsOf(store, task)) bill.put("status", 4);
        return detail;
    }

    /** discardsuspendeshopinboundtask: a suspended task is taken up again. */
    static String resumeTask(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject task = task(store, p);
        if (task.getIntValue("status") != 4 && task.getIntValue("status") != 1) {
            throw new WmsServer.Refusal(-1, "收货任务已结束");
        }
        task.put("status", 1);
        for (JSONObject bill : billsOf(store, task)) bill.put("status", 2);
        return "true";
    }

    /** serialno.check.in: serial numbers to receive must be new in the stock and not repeated. */
    static String checkSerialsIn(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = stock(store, user, p.get("ktypeid"));
        Set<String> inStock = new LinkedHashSet<>(), seen = new LinkedHashSet<>();
        for (JSONObject line : store.where("stock", "ktypeid", ktypeid)) {
            JSONArray sns = line.getJSONArray("serialnos");
            for (int i = 0; sns != null && i < sns.size(); i++) inStock.add(sns.getString(i));
        }
        JSONArray details = JSON.parseArray(isEmpty(p.get("details")) ? "[]" : p.get("details"));
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject g = store.first("goods", "ptypeid", d.getString("ptypeid"));
            if (g == null) throw new WmsServer.Refusal(-1, "商品不存在：" + d.getString("ptypeid"));
            if (!g.getBooleanValue("serialenabled")) throw new WmsServer.Refusal(-1, g.getString("ptypefullname") + "未启用序列号");
            JSONArray sns = d.getJSONArray("serialNOs");
            for (int s = 0; sns != null && s < sns.size(); s++) {
                String sn = sns.getJSONObject(s).getString("sNNo");
                if (inStock.contains(sn)) throw new WmsServer.Refusal(-1, "序列号已在库存中：" + sn);
                if (!seen.add(sn)) throw new WmsServer.Refusal(-1, "序列号重复：" + sn);
            }
        }
        return "";
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The goods fields of a scan (BaseSkuDetailEntity) for one of its units. */
    private static JSONObject goodsFields(JSONObject g, JSONObject unit) {
        JSONObject d = GoodsRecords.fields(g);
        d.put("ptypename", g.getString("ptypefullname"));
        d.put("unitskuid", unit.getString("unitskuid"));
        d.put("unitname", unit.getString("unitname"));
        d.put("barcode", unit.getString("barcode"));
        d.put("urate", unit.getDoubleValue("urate"));
        d.put("sNEnabled", g.getBooleanValue("serialenabled") ? 1 : 0);
        d.put("serialEnabled", g.getBooleanValue("serialenabled"));
        return d;
    }

    /** Adds to the stock line of shelf, goods and batch (made when missing), with the serial numbers received. */
    private static void addStock(WmsStore store, String ktypeid, String shelfid, JSONObject g, double qty, String batchno,
                                 String producedate, String expirationdate, List<String> serials) {
        JSONObject line = null;
        for (JSONObject l : store.where("stock", "shelfid", shelfid)) {
            if (l.getString("skuid").equals(g.getString("skuid")) && same(l.getString("batchno"), batchno)
                    && same(l.getString("producedate"), producedate) && same(l.getString("expirationdate"), expirationdate)) {
                line = l;
            }
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("ktypeid", ktypeid);
            line.put("shelfid", shelfid);
            line.put("skuid", g.getString("skuid"));
            line.put("qty", 0);
            if (!isEmpty(batchno) || !isEmpty(producedate)) {
                line.put("batchno", batchno == null ? "" : batchno);
                line.put("producedate", producedate == null ? "" : producedate);
                line.put("expirationdate", expirationdate == null ? "" : expirationdate);
            }
            store.list("stock").add(line);
        }
        line.put("qty", line.getDoubleValue("qty") + qty);
        if (serials != null && !serials.isEmpty()) {
            JSONArray sns = line.getJSONArray("serialnos");
            if (sns == null) line.put("serialnos", sns = new JSONArray());
            sns.addAll(serials);
        }
    }

    private static JSONObject task(WmsStore store, Map<String, String> p) {
        JSONObject task = store.first("receipttasks", "taskid", p.get("taskid"));
        if (task == null) throw new WmsServer.Refusal(-1, "收货任务不存在：" + p.get("taskid"));
        return task;
    }

    private static List<JSONObject> billsOf(WmsStore store, JSONObject task) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < task.getJSONArray("vchcodes").size(); i++) {
            out.add(store.first("receipts", "vchcode", task.getJSONArray("vchcodes").getString(i)));
        }
        return out;
    }

    private static List<JSONObject> lines(JSONObject bill) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < bill.getJSONArray("lines").size(); i++) out.add(bill.getJSONArray("lines").getJSONObject(i));
        return out;
    }

    /** The stock id if the user may work in it. */
    private static String stock(WmsStore store, JSONObject user, String ktypeid) {
        if (isEmpty(ktypeid)) throw new WmsServer.Refusal(-1, "请选择仓库");
        for (JSONObject s : store.stocksOf(user)) if (s.getString("stockid").equals(ktypeid)) return ktypeid;
        throw new WmsServer.Refusal(-1, "仓库不存在或无权限：" + ktypeid);
    }

    private static boolean same(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static boolean isZero(String s) {
        return isEmpty(s) || "0".equals(s.trim());
    }

    private static int parseInt(String s, int otherwise) {
        return isEmpty(s) ? otherwise : Integer.parseInt(s.trim());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
