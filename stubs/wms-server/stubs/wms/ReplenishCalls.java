package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WMS server's replenish tasks (补货): shelfsupplytask.query / .get / .claim /
 * .cancelclaim / .delete / .pickcomplete / .shelveComplete and task.shelve.details.get, on the store's
 * "replenishtasks" (vchcode, number, ktypeid, sourcetype, status 0 unclaimed / 1 claimed / 2 picked / 3 done,
 * consumerid, details = {skuid, qty, shelfid: the shelf to fill} in base units, each with the picked and shelved
 * quantities). The goods themselves move by shelf.ptype.transfer: off the supply shelves into the stock-in temp area
 * while picking, from there onto the shelves to fill while putting away. A claimed task holds its quantities reserved
 * on the supply shelves (stock lines' reserveqty, by the task's vchcode) until they are picked or the task is given
 * back.
 */
final class ReplenishCalls {

    private ReplenishCalls() {
    }

    static final int UNCLAIMED = 0, CLAIMED = 1, PICKED = 2, DONE = 3;

    /** shelfsupplytask.query: the tasks of a stock in "status" (a comma list) not claimed by someone else. */
    static JSONObject query(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = GoodsRecords.ktypeid(store, user, p.get("kTypeId"));
        List<String> statuses = GoodsRecords.csv(p.get("status"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : store.where("replenishtasks", "ktypeid", ktypeid)) {
            if (statuses.contains(t.getString("status")) && (t.getIntValue("status") == UNCLAIMED
                    || GoodsRecords.text(t.getString("consumerid")).equals(p.get("consumer")))) {
                found.add(t);
            }
        }
        int size = Integer.parseInt(p.get("pageSize")), from = Integer.parseInt(p.get("pageIndex")) * size;
        JSONArray datas = new JSONArray();
        for (int i = from; i < found.size() && i < from + size; i++) {
            JSONObject t = found.get(i), o = new JSONObject(true);
            for (String k : new String[]{"number", "status", "consumerid", "sourcetype"}) o.put(k, t.get(k));
            double total = 0, picked = 0;
            for (int j = 0; j < t.getJSONArray("details").size(); j++) {
                total += t.getJSONArray("details").getJSONObject(j).getDoubleValue("qty");
                picked += t.getJSONArray("details").getJSONObject(j).getDoubleValue("pickedqty");
            }
            o.put("skukindcount", t.getJSONArray("details").size());
            o.put("skuqtytotal", total);
            o.put("realputoutskuqtytotal", picked);
            datas.add(o);
        }
        JSONObject out = new JSONObject(true);
        out.put("datas", datas);
        return out;
    }

    /** shelfsupplytask.get: a task with its goods and the shelves they fill. */
    static JSONObject get(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = task(store, user, p), o = new JSONObject(true);
        for (String k : new String[]{"number", "vchcode", "status", "consumerid"}) o.put(k, t.get(k));
        o.put("details", goods(store, t, false));
        return o;
    }

    /** shelfsupplytask.claim: the signed-in user takes an unclaimed task. */
    static JSONObject claim(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = task(store, user, p);
        if (t.getIntValue("status") != UNCLAIMED) throw new WmsServer.Refusal(-1, "任务已被认领：" + t.getString("number"));
        t.put("status", CLAIMED);
        t.put("consumerid", user.getString("userid"));
        reserve(store, user, t);
        return get(store, user, p);
    }

    /** shelfsupplytask.cancelclaim: gives back an own claimed task with nothing picked yet. */
    static String cancelClaim(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = own(store, user, p, CLAIMED);
        t.put("status", UNCLAIMED);
        t.put("consumerid", "");
        release(store, t);
        return "";
    }

    /** shelfsupplytask.delete: drops a task not picked yet. */
    static String delete(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = task(store, user, p);
        if (t.getIntValue("status") > CLAIMED) throw new WmsServer.Refusal(-1, "任务已拣货，不能删除：" + t.getString("number"));
        store.list("replenishtasks").remove(t);
        release(store, t);
        return "";
    }

    /** shelfsupplytask.pickcomplete: the quantities picked per goods ("skuList") are booked; the task is picked. */
    static String pickComplete(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = own(store, user, p, CLAIMED);
        book(store, t, p, "pickedqty");
        t.put("status", PICKED);
        release(store, t);
        return "";
    }

    /** shelfsupplytask.shelveComplete: the quantities put away per goods ("skuList") are booked; the task is done. */
    static String shelveComplete(WmsStore store, JSONObject user, Map<String, String> p) {
        JSONObject t = own(store, user, p, PICKED);
        book(store, t, p, "shelvedqty");
        t.put("status", DONE);
        return "";
    }

    /** task.shelve.details.get: the goods of task "sourceId" (its vchcode) still to put away, on their shelves. */
    static JSONArray shelveDetails(WmsStore store, JSONObject user, Map<String, String> p) {
        GoodsRecords.ktypeid(store, user, p.get("kTypeId"));
        JSONObject t = store.first("replenishtasks", "vchcode", p.get("sourceId"));
        if (t == null) throw new WmsServer.Refusal(-1, "补货任务不存在：" + p.get("sourceId"));
        return goods(store, t, true);
    }

    private static JSONObject task(WmsStore store, JSONObject user, Map<String, String> p) {
        String ktypeid = GoodsRecords.ktypeid(store, user, p.get("kTypeId"));
        JSONObject t = store.first("replenishtasks", "number", p.get("number"));
        if (t == null || !ktypeid.equals(t.getString("ktypeid"))) throw new WmsServer.Refusal(-1, "补货任务不存在：" + p.get("number"));
        return t;
    }

    private static JSONObject own(WmsStore store, JSONObject user, Map<String, String> p, int status) {
        JSONObject t = task(store, user, p);
        if (t.getIntValue("status") != status || !user.getString("userid").equals(t.getString("consumerid"))) {
            throw new WmsServer.Refusal(-1, "该任务不属于登录操作员或状态已变化：" + t.getString("number"));
        }
        return t;
    }

    /**
     * Reserves each goods' task quantity on the supply shelves (the areas "supplysourceareas" of the company's config),
     * in shelf order, as far as their free stock goes, as routeplanning plans the pick.
     */
    private static void reserve(WmsStore store, JSONObject user, JSONObject t) {
        JSONObject config = store.first("companies", "companyid", user.getString("companyid")).getJSONObject("systemconfig");
        List<String> areas = GoodsRecords.csv(config.getString("supplysourceareas"));
        for (int i = 0; i < t.getJSONArray("details").size(); i++) {
            JSONObject d = t.getJSONArray("details").getJSONObject(i);
            double left = d.getDoubleValue("qty");
            for (JSONObject line : ShelvingCalls.putDownLines(store, t.getString("ktypeid"), areas, d.getString("skuid"), d, null)) {
                double take = Math.min(left, ShelvingCalls.free(line, null));
                ShelvingCalls.hold(line, t.getString("vchcode"), take);
                left -= take;
            }
        }
    }

    /** Releases what the task still holds reserved. */
    private static void release(WmsStore store, JSONObject t) {
        for (JSONObject line : store.where("stock", "ktypeid", t.getString("ktypeid"))) {
            ShelvingCalls.hold(line, t.getString("vchcode"), -ShelvingCalls.held(line, t.getString("vchcode")));
        }
    }

    /** Adds each submitted line's quantity (assqty of unitskuid) to the task line of that goods. */
    private static void book(WmsStore store, JSONObject t, Map<String, String> p, String field) {
        JSONArray lines = JSON.parseArray(p.get("skuList") == null ? "[]" : p.get("skuList"));
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject g = GoodsRecords.goods(store, l.getString("skuid"));
            for (int j = 0; j < t.getJSONArray("details").size(); j++) {
                JSONObject d = t.getJSONArray("details").getJSONObject(j);
                if (d.getString("skuid").equals(g.getString("skuid"))) {
                    d.put(field, d.getDoubleValue(field) + l.getDoubleValue("assqty") * GoodsRecords.unit(g, l.getString("unitskuid")).getDoubleValue("urate"));
                    break;
                }
            }
        }
    }

    /** The task's goods as GoodsBaseInfo on the shelves they fill: the task quantity, or what is still to put away. */
    private static JSONArray goods(WmsStore store, JSONObject t, boolean toPutAway) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < t.getJSONArray("details").size(); i++) {
            JSONObject d = t.getJSONArray("details").getJSONObject(i);
            JSONObject g = GoodsRecords.goods(store, d.getString("skuid"));
            JSONObject shelf = store.shelf(d.getString("shelfid"));
            JSONObject o = GoodsRecords.goodsFields(g, WmsStore.baseUnit(g));
            o.put("qty", toPutAway ? d.getDoubleValue("pickedqty") - d.getDoubleValue("shelvedqty") : d.getDoubleValue("qty"));
            o.put("unitqty", o.getDoubleValue("qty"));
            o.put("shelfid", shelf.getString("id"));
            o.put("shelffullname", shelf.getString("fullname"));
            o.put("shelfarea", shelf.getString("description"));
            o.put("sectiontype", shelf.getIntValue("sectiontype"));
            out.add(o);
        }
        return out;
    }
}
