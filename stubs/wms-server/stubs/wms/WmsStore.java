package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the warehouse server's database: the small warehouse of stubs/wms-server/seed.json (or of the file the
 * system property "wms.seed" names) held in memory, plus the sign-in state a server keeps (tokens, captchas, failed
 * sign-ins). Records are fastjson JSONObjects whose keys are the JSON keys the app reads; tests may read and change
 * them (e.g. {@code user("nordenia", "picker").put("needvalicode", true)}).
 */
public class WmsStore {

    /** Section types of the temp areas (TransferGoodsPresenter treats 5-8 as temp areas). */
    public static final int[] TEMP_SECTION_TYPES = {5, 6, 7, 8};
    /** Failed sign-ins of one account after which the server asks for a captcha. */
    public static final int FAILS_BEFORE_CAPTCHA = 3;

    public final JSONObject seed;
    private final Map<String, String[]> sessions = new HashMap<>(); // token -> {companyid, userid}
    private final Map<String, String> userTokens = new HashMap<>(); // companyid/userid -> current token
    private final Map<String, String> captchas = new HashMap<>();   // company/account -> captcha text
    private final Map<String, Integer> fails = new HashMap<>();     // company/account -> failed sign-ins

    public WmsStore(JSONObject seed) {
        this.seed = seed;
    }

    /** The seed file: system property "wms.seed", else stubs/wms-server/seed.json under the working directory. */
    public static Path seedPath() {
        return Paths.get(System.getProperty("wms.seed", "stubs/wms-server/seed.json"));
    }

    public static WmsStore load(Path seedFile) throws IOException {
        return new WmsStore(JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8),
                Feature.OrderedField));
    }

    public JSONArray list(String name) {
        JSONArray a = seed.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            seed.put(name, a);
        }
        return a;
    }

    /** Records of list {@code name} whose field {@code key} equals {@code value} (compared as text). */
    public List<JSONObject> where(String name, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(name).size(); i++) {
            JSONObject o = list(name).getJSONObject(i);
            if (value != null && String.valueOf(value).equals(o.getString(key))) out.add(o);
        }
        return out;
    }

    public JSONObject first(String name, String key, Object value) {
        List<JSONObject> l = where(name, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A company by the name users type at sign-in (case and blanks ignored). */
    public JSONObject company(String name) {
        if (name == null) return null;
        String n = name.replaceAll("\\s", "");
        for (int i = 0; i < list("companies").size(); i++) {
            JSONObject c = list("companies").getJSONObject(i);
            if (c.getString("company").equalsIgnoreCase(n)) return c;
        }
        return null;
    }

    public JSONObject user(String companyName, String account) {
        JSONObject c = company(companyName);
        if (c == null || account == null) return null;
        for (JSONObject u : where("users", "companyid", c.getString("companyid"))) {
            if (u.getString("account").equalsIgnoreCase(account.trim())) return u;
        }
        return null;
    }

    public JSONObject userById(String companyid, String userid) {
        for (JSONObject u : where("users", "userid", userid)) {
            if (u.getString("companyid").equals(companyid)) return u;
        }
        return null;
    }

    /** The stocks (warehouses) a user may work in, in the order of the user's "stocks". */
    public List<JSONObject> stocksOf(JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = user.getJSONArray("stocks");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject s = first("stocks", "stockid", ids.getString(i));
            if (s != null && user.getString("companyid").equals(s.getString("companyid"))) out.add(s);
        }
        return out;
    }

    public JSONObject goods(String skuid) {
        return first("goods", "skuid", skuid);
    }

    public JSONObject shelf(String shelfid) {
        return first("shelves", "id", shelfid);
    }

    public static boolean isTempArea(int sectiontype) {
        for (int t : TEMP_SECTION_TYPES) if (t == sectiontype) return true;
        return false;
    }

    /**
     * The goods lying on a shelf, one GoodsBaseInfo-shaped record per stock line (goods fields, base unit, shelf,
     * quantity, batch).
     */
    public List<JSONObject> goodsOnShelf(JSONObject shelf) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : where("stock", "shelfid", shelf.getString("id"))) {
            JSONObject g = goods(line.getString("skuid"));
            if (g == null || line.getDoubleValue("qty") == 0) continue;
            JSONObject d = GoodsRecords.fields(g);
            JSONObject base = baseUnit(g);
            d.put("unitskuid", base.getString("unitskuid"));
            d.put("unitname", base.getString("unitname"));
            d.put("barcode", base.getString("barcode"));
            d.put("urate", base.getDoubleValue("urate"));
            d.put("qty", line.getDoubleValue("qty"));
            d.put("unitqty", line.getDoubleValue("qty"));
            d.put("baseunitqty", line.getDoubleValue("qty"));
            d.put("reserveqty", line.getDoubleValue("reserveqty"));
            d.put("batchno", line.getString("batchno") == null ? "" : line.getString("batchno"));
            d.put("producedate", line.getString("producedate") == null ? "" : line.getString("producedate"));
            d.put("expirationdate", line.getString("expirationdate") == null ? "" : line.getString("expirationdate"));
            d.put("shelfid", shelf.getString("id"));
            d.put("shelffullname", shelf.getString("fullname"));
            d.put("sectiontype", shelf.getIntValue("sectiontype"));
            out.add(d);
        }
        return out;
    }

    /** The unit of rate 1, else the first unit. */
    public static JSONObject baseUnit(JSONObject goods) {
        JSONArray units = goods.getJSONArray("units");
        for (int i = 0; i < units.size(); i++) {
            if (units.getJSONObject(i).getDoubleValue("urate") == 1) return units.getJSONObject(i);
        }
        return units.getJSONObject(0);
    }

    // ---- sign-in state -------------------------------------------------------------------------------------------

    private static String key(String company, String account) {
        return (company == null ? "" : company.replaceAll("\\s", "").toLowerCase()) + "/"
                + (account == null ? "" : account.trim().toLowerCase());
    }

    /** Starts a session: a new token, which replaces the user's previous one. */
    public String newToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String uk = user.getString("companyid") + "/" + user.getString("userid");
        sessions.put(token, new String[]{user.getString("companyid"), user.getString("userid")});
        userTokens.put(uk, token);
        return token;
    }

    /** {companyid, userid} of a token ever issued, or null. */
    public String[] session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Whether the token is its user's latest one (an older token was replaced by a later sign-in). */
    public boolean isCurrent(String token) {
        String[] s = session(token);
        return s != null && token.equals(userTokens.get(s[0] + "/" + s[1]));
    }

    public void putCaptcha(String company, String account, String text) {
        captchas.put(key(company, account), text);
    }

    public String captcha(String company, String account) {
        return captchas.get(key(company, account));
    }

    public void clearCaptcha(String company, String account) {
        captchas.remove(key(company, account));
    }

    public int fails(String company, String account) {
        Integer n = fails.get(key(company, account));
        return n == null ? 0 : n;
    }

    public void addFail(String company, String account) {
        fails.put(key(company, account), fails(company, account) + 1);
    }

    public void clearFails(String company, String account) {
        fails.remove(key(company, account));
    }
}
