package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the WMS server's picking calls: the wave (pick task) list and counts, a wave's detail
 * (getpick, also for wave inspection and delivery), claim / hang / resume / cancel, the route plan over the pick
 * shelves, finishing a wave and the operation log. Waves are the seed's "waves": id, childid, picknumber (and
 * mainnumber for the child waves of a cooperative wave), ktypeid, picktype (0 single-order, 1 multi-order), pickstatus
 * (1 to pick, 2 picking, 3 picked, 4 hung up), executor (a user id); their orders are the seed's "orders" whose
 * waveid is the wave's id, with a pickingindex and the goods lines to pick. The goods picked are put down with
 * shelf.ptype.transfer (ShelvingCalls), whose moves for a wave (sourcetype 1010, sourceid its child id) the next
 * route plan leaves out; finishpick marks the wave picked and keeps the picked lines.
 */
class PickCalls {

    /** Section types the route plan picks from: pick area and hot-goods area. */
    private static final int[] PICK_SECTIONS = {0, 4};

    private final WmsStore store;
    private final JSONObject user;

    PickCalls(WmsStore store, JSONObject user) {
        this.store = store;
        this.user = user;
    }

    // ---- wave list, count, detail ------------------------------------------------------------------------------

    /** getpickcount: open waves of the stock per pick type. */
    JSONArray count(Map<String, String> p) {
        TreeMap<Integer, Integer> counts = new TreeMap<>();
        for (JSONObject w : store.where("waves", "ktypeid", p.get("ktypeid"))) {
            if (isOpen(w) && visible(w)) counts.merge(w.getIntValue("picktype"), 1, Integer::sum);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> c : counts.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("pickType", c.getKey());
            o.put("count", c.getValue());
            out.add(o);
        }
        return out;
    }

    /** getpicks: one page of open waves of the stock, single or cooperative. */
    JSONArray list(Map<String, String> p) {
        boolean cooperative = Boolean.parseBoolean(p.get("IsCooperativePicking"));
        int size = Integer.parseInt(p.get("pagesize")), index = Integer.parseInt(p.get("pageIndex"));
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject w : store.where("waves", "ktypeid", p.get("ktypeid"))) {
            if (isOpen(w) && visible(w) && w.getBooleanValue("iscooperative") == cooperative) open.add(w);
        }
        JSONArray out = new JSONArray();
        for (int i = index * size; i < Math.min(open.size(), (index + 1) * size); i++) out.add(head(open.get(i)));
        return out;
    }

    /**
     * getpick: waves by id (and child id), or by a scanned code: a wave number, or, looking up as main (ismain), also
     * a cooperative main wave's number (all its child waves) or the number, vchcode, trade id or freight bill number
     * of one of a wave's orders. Nothing found is refused, except as main: an empty list.
     */
    JSONArray detail(Map<String, String> p) {
        String id = "0".equals(p.get("id")) ? "" : p.get("id"), childid = p.get("childid"), code = p.get("picknumber");
        boolean asMain = Boolean.parseBoolean(p.get("ismain"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < store.list("waves").size(); i++) {
            JSONObject w = store.list("waves").getJSONObject(i);
            boolean match;
            if (!isEmpty(id)) {
                match = id.equals(w.getString("id")) && (isEmpty(childid) || childid.equals(w.getString("childid")));
            } else {
                match = code != null && (code.equalsIgnoreCase(w.getString("picknumber"))
                        || asMain && code.equalsIgnoreCase(w.getString("mainnumber")));
                for (JSONObject o : orders(w)) {
                    for (String k : new String[]{"number", "vchcode", "tradeid", "freightbillno"}) {
                        match |= asMain && code != null && code.equalsIgnoreCase(o.getString(k));
                    }
                }
            }
            if (match) out.add(full(w, Boolean.parseBoolean(p.get("needdiscardedbill"))));
        }
        if (out.isEmpty() && !asMain) throw new WmsServer.Refusal(-1, "未找到拣货任务：" + (isEmpty(id) ? code : id));
        return out;
    }

    // ---- claim, hang, cancel, finish ----------------------------------------------------------------------------

    /** distributionpick: the user claims a wave to pick. */
    String claim(Map<String, String> p) {
        JSONObject w = wave(p.get("id"), p.get("childid"));
        if (w.getIntValue("pickstatus") != 1) {
            throw new WmsServer.Refusal(-1, "任务已领取,领取人:" + executorName(w));
        }
        w.put("pickstatus", 2);
        w.put("executor", user.getString("userid"));
        return "true";
    }

    /** holdpick: pickstatus "4" hangs the user's wave up, "2" takes it up again. */
    String hold(Map<String, String> p) {
        JSONObject w = wave(p.get("id"), p.get("childid"));
        if (!user.getString("userid").equals(w.getString("executor"))) {
            throw new WmsServer.Refusal(-1, "任务已领取,领取人:" + executorName(w));
        }
        int to = Integer.parseInt(p.get("pickstatus"));
        if (w.getIntValue("pickstatus") != (to == 4 ? 2 : 4)) return "false";
        w.put("pickstatus", to);
        return "true";
    }

    /** canceldistributionpick: the user gives a claimed wave back. */
    String cancel(Map<String, String> p) {
        JSONObject w = wave(p.get("id"), p.get("childid"));
        if (!user.getString("userid").equals(w.getString("executor")) || w.getIntValue("pickstatus") == 3) return "false";
        w.put("pickstatus", 1);
        w.put("executor", "");
        return "true";
    }

    /** finishpick: the wave is picked; the picked lines (order, goods, quantity, batches) are kept on it. */
    String finish(Map<String, String> p) {
        JSONObject w = wave(p.get("pickid"), p.get("childpickid"));
        if (!user.getString("userid").equals(w.getString("executor"))) {
            throw new WmsServer.Refusal(-1, "任务已领取,领取人:" + executorName(w));
        }
        w.put("picked", JSON.parseArray(p.get("details") == null ? "[]" : p.get("details")));
        w.put("finishtime", now());
        w.put("pickstatus", 3);
        return "true";
    }

    // ---- route plan ------------------------------------------------------------------------------------------------

    /**
     * routeplan.get: the pick shelves in walking (shelf) order, each with what it can give of the goods and batches the
     * wave (by its child id) still needs.
     */
    JSONArray routePlan(Map<String, String> p) {
        JSONObject w = wave("", p.get("sourceid"));
        JSONObject need = new JSONObject(true);
        for (JSONObject o : orders(w)) {
            for (JSONObject l : lines(o)) need.put(key(l), need.getDoubleValue(key(l)) + l.getDoubleValue("qty"));
        }
        for (JSONObject t : store.where("transfers", "sourceid", p.get("sourceid"))) {
            if (!"1010".equals(t.getString("sourcetype"))) continue;
            for (JSONObject d : list(t.getJSONArray("details"))) {
                if (need.containsKey(key(d))) need.put(key(d), need.getDoubleValue(key(d)) - d.getDoubleValue("assqty"));
            }
        }
        List<JSONObject> shelves = new ArrayList<>();
        for (JSONObject s : store.where("shelves", "ktypeid", w.getString("ktypeid"))) {
            for (int t : PICK_SECTIONS) if (s.getIntValue("sectiontype") == t) shelves.add(s);
        }
        shelves.sort((a, b) -> a.getString("fullname").compareTo(b.getString("fullname")));
        JSONArray out = new JSONArray();
        for (JSONObject s : shelves) {
            for (JSONObject line : store.where("stock", "shelfid", s.getString("id"))) {
                String k = key(line);
                double left = need.getDoubleValue(k);
                if (left <= 0) continue;
                double take = Math.min(left, line.getDoubleValue("qty") - line.getDoubleValue("reserveqty"));
                if (take <= 0) continue;
                need.put(k, left - take);
                JSONObject r = skuLine(line);
                r.put("shelfid", s.getString("id"));
                r.put("shelffullname", s.getString("fullname"));
                r.put("shelfarea", s.getString("description"));
                r.put("shelfstockqty", line.getIntValue("qty"));
                r.put("qty", take);
                r.put("unitqty", take);
                out.add(r);
            }
        }
        return out;
    }

    /** addlog: an operation log entry (type, content, the orders' vchcodes) by the user. */
    String addLog(Map<String, String> p) {
        JSONObject log = new JSONObject(true);
        log.put("operationlogtype", Integer.parseInt(p.get("operationlogtype")));
        log.put("content", p.get("content"));
        log.put("vchcodes", JSON.parseArray(p.get("vchcodes") == null ? "[]" : p.get("vchcodes")));
        log.put("userid", user.getString("userid"));
        log.put("time", now());
        store.list("logs").add(log);
        return "true";
    }

    // ---- records -------------------------------------------------------------------------------------------------

    /** A wave by its child id, or by its id when no child id is given. */
    private JSONObject wave(String id, String childid) {
        JSONObject w = isEmpty(childid) ? store.first("waves", "id", id) : store.first("waves", "childid", childid);
        if (w == null) throw new WmsServer.Refusal(-1, "拣货任务不存在：" + (isEmpty(childid) ? id : childid));
        return w;
    }

    private static boolean isOpen(JSONObject w) {
        return !w.getBooleanValue("discarded") && w.getIntValue("pickstatus") != 3;
    }

    /** An open wave is offered to everyone until someone claims it, then only to the one who did. */
    private boolean visible(JSONObject w) {
        return isEmpty(w.getString("executor")) || user.getString("userid").equals(w.getString("executor"));
    }

    private String executorName(JSONObject w) {
        JSONObject u = store.userById(user.getString("companyid"), w.getString("executor"));
        return u == null ? "" : u.getString("name");
    }

    /** The wave's orders: the seed's "orders" whose waveid is its id. */
    private List<JSONObject> orders(JSONObject w) {
        return store.where("orders", "waveid", w.getString("id"));
    }

    private static List<JSONObject> lines(JSONObject order) {
        return list(order.getJSONArray("lines"));
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The wave as the task list shows it (StockoutItemEntity). */
    private JSONObject head(JSONObject w) {
        JSONObject r = new JSONObject(true);
        r.put("id", w.getString("id"));
        r.put("ChildId", w.getString("childid") == null ? "" : w.getString("childid"));
        r.put("PickNumber", w.getString("picknumber"));
        r.put("PickStatus", w.getIntValue("pickstatus"));
        r.put("PickType", w.getIntValue("picktype"));
        r.put("itemcount", String.valueOf(orders(w).size()));
        r.put("ConfigName", w.getString("configname"));
        r.put("createtime", w.getString("createtime"));
        r.put("IsCooperativePicking", w.getBooleanValue("iscooperative"));
        r.put("PickArea", w.getString("pickarea"));
        r.put("pickareaname", w.getString("pickareaname"));
        r.put("IsExecute", String.valueOf(!isEmpty(w.getString("executor"))));
        r.put("ExecuteEtypeId", w.getString("executor") == null ? "" : w.getString("executor"));
        r.put("ExecuteEtypeName", executorName(w));
        r.put("freightbtypeid", w.getString("freightbtypeid"));
        r.put("ktypeid", w.getString("ktypeid"));
        r.put("Discarded", String.valueOf(w.getBooleanValue("discarded")));
        return r;
    }

    /** The wave with its orders and their goods lines (PickDetailEntity). */
    private JSONObject full(JSONObject w, boolean withDiscarded) {
        JSONObject r = head(w);
        JSONArray details = new JSONArray();
        for (JSONObject o : orders(w)) {
            if (o.getBooleanValue("cancelled") && !withDiscarded) continue;
            JSONObject d = new JSONObject(true);
            d.put("Id", o.getString("vchcode"));
            d.put("PickingId", w.getString("id"));
            d.put("CreateTime", w.getString("createtime"));
            d.put("PickingIndex", o.getString("pickingindex"));
            d.put("PtypeCheckCode", "");
            d.put("FreightBillNo", o.getString("freightbillno"));
            d.put("vchcode", o.getString("vchcode"));
            d.put("tradeid", o.getString("tradeid"));
            d.put("Discarded", o.getBooleanValue("cancelled"));
            JSONArray wd = new JSONArray();
            for (JSONObject l : lines(o)) {
                JSONObject s = skuLine(l);
                s.put("qty", l.getDoubleValue("qty"));
                s.put("unitqty", l.getDoubleValue("qty"));
                s.put("baseunitqty", l.getDoubleValue("qty"));
                s.put("isfillbatchno", !isEmpty(l.getString("batchno")));
                wd.add(s);
            }
            d.put("WaveDetails", wd);
            details.add(d);
        }
        r.put("Details", details);
        return r;
    }

    /** The goods of a line (wave line or stock line) in its base unit, with the line's batch. */
    private JSONObject skuLine(JSONObject line) {
        JSONObject g = store.goods(line.getString("skuid"));
        JSONObject base = WmsStore.baseUnit(g);
        JSONObject r = goodsFields(g);
        r.put("unitskuid", base.getString("unitskuid"));
        r.put("unitname", base.getString("unitname"));
        r.put("urate", 1);
        r.put("barcode", base.getString("barcode"));
        r.put("unitskubarcode", base.getString("barcode"));
        for (String k : new String[]{"batchno", "producedate", "expirationdate"}) {
            r.put(k, line.getString(k) == null ? "" : line.getString(k));
        }
        return r;
    }

    private static JSONObject goodsFields(JSONObject g) {
        JSONObject r = GoodsRecords.fields(g);
        r.put("ptypename", g.getString("ptypefullname"));
        r.put("pcategory", g.getIntValue("pcategory"));
        r.put("serialEnabled", g.getBooleanValue("serialenabled"));
        r.put("imageurl", "");
        r.put("unitinfos", GoodsRecords.unitInfos(g));
        return r;
    }

    /** Goods and batch of a line: skuid|batchno|producedate|expirationdate (dates as yyyy-MM-dd). */
    private static String key(JSONObject l) {
        return l.getString("skuid") + "|" + text(l, "batchno") + "|" + text(l, "producedate") + "|" + text(l, "expirationdate");
    }

    private static String text(JSONObject l, String k) {
        String v = l.getString(k);
        if (v == null) return "";
        return k.endsWith("date") && v.length() > 10 ? v.substring(0, 10) : v;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
