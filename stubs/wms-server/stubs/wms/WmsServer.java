/*
 * Answers the app's HTTP calls from one in-memory store. The handle method merges the query string
 * and form body into one map, where a body field overrides a query field of the same name. It
 * takes the call name from the path or the "method" field, then checks the signature and runs the
 * call while holding the current store's lock. A Refusal becomes {"Code","Msg","Result":""} with
 * its own code, and any other RuntimeException becomes -500, both still sent with HTTP status 200.
 * The call is recorded after the answer is built, and reset loads the seed into a new store and
 * clears the record.
 */
package stubs.wms;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the cloud WMS back end the app talks to: the domain gateway and the company's WMS host in one HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver), holding a small warehouse in memory ({@link WmsStore}, loaded from
 * stubs/wms-server/seed.json or the file the system property "wms.seed" names). The protocol is the app's own
 * (model/retrofit: RetrofitServiceManager, HttpBaseParamsInterceptor, CustomResponseConverter; api/WmsApi):
 * <ul>
 * <li>GET /domainservice?company=&amp;app= (unsigned): {"hosts":[this server's base URL]} for a known company,
 * {"hosts":[]} for an unknown one (the app itself then says 未找到对应公司部署).</li>
 * <li>POST /Valicode.gspx (getcode; form company, account, appID, timestamp): a PNG captcha, its text kept per
 * account.</li>
 * <li>POST /WMSApi.gspx/ with a form whose field "method" names the call (WmsApi's @POST path) plus the signing
 * fields timestamp, token, companyid, userid, SingStr: {"Code":0,"Msg":"","Result":...}, or a non-zero Code and the
 * message the app shows.</li>
 * </ul>
 * Calls answered: login, loginbydraw, version, systemconfig.get, shelf.zcq.query. Every answer is computed from the
 * request and the store. Each request is recorded ({@link #getCalls()}).
 * Run alone: {@code java stubs.wms.WmsServer [port]} prints the base URL. From tests: {@code WmsServer.start()}.
 */
public class WmsServer {

    /** One request as received: the call name ("domainservice", "getcode", or WmsApi's method), its parameters and the
     *  Code answered (0 also for the domain lookup and the image). */
    public static final class Call {
        public final String method;
        public final Map<String, String> params;
        public final int code;

        Call(String method, Map<String, String> params, int code) {
            this.method = method;
            this.params = Collections.unmodifiableMap(params);
            this.code = code;
        }

        @Override
        public String toString() {
            return method + params + " -> " + code;
        }
    }

    /** A refusal: answered as {"Code":code,"Msg":message,"Result":""}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Constant.AppSecret of the app, with which SingStr is checked. */
    private static final String SECRET = System.getProperty("wms.secret", "APP_SECRET_PLACEHOLDER");

    private final HttpServer http;
    private final Path seedFile;
    private WmsStore store;
    private final String baseUrl;
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Random random = new Random();

    private WmsServer(int port, Path seedFile) throws IOException {
        this.seedFile = seedFile;
        this.store = WmsStore.load(seedFile);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        http.start();
    }

    /** Starts on a free port with the seed of {@link WmsStore#seedPath()}. */
    public static WmsServer start() {
        return start(0);
    }

    public static WmsServer start(int port) {
        return start(port, WmsStore.seedPath());
    }

    public static WmsServer start(int port, Path seedFile) {
        try {
            return new WmsServer(port, seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Loads the seed again and forgets the calls: a fresh warehouse for the next test. */
    public void reset() {
        try {
            store = WmsStore.load(seedFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        calls.clear();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public WmsStore getStore() {
        return store;
    }

    public List<Call> getCalls() {
        return new ArrayList<>(calls);
    }

    public List<Call> getCalls(String method) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) if (c.method.equals(method)) out.add(c);
        return out;
    }

    public void clearCalls() {
        calls.clear();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        WmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        String method = path;
        int code = 0;
        byte[] body;
        String type = "application/json; charset=utf-8";
        synchronized (store) {
            try {
                if (path.equals("/domainservice")) {
                    method = "domainservice";
                    body = json(domainService(params));
                } else if (path.startsWith("/Valicode.gspx")) {
                    method = "getcode";
                    checkSign(params);
                    body = captcha(params);
                    type = "image/png";
                } else if (path.startsWith("/download/")) {
                    method = "download";
                    body = AccountCalls.download(store, path);
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("/WMSApi.gspx")) {
                    method = params.containsKey("method") ? params.get("method") : path.replaceFirst("^/WMSApi\\.gspx/?", "");
                    checkSign(params);
                    JSONObject answer = new JSONObject(true);
                    answer.put("Code", 0);
                    answer.put("Msg", "");
                    answer.put("Result", dispatch(method, params));
                    body = json(answer);
                } else {
                    throw new Refusal(-404, "未知地址：" + path);
                }
            } catch (RuntimeException e) {
                Refusal r = e instanceof Refusal ? (Refusal) e : new Refusal(-500, "服务器错误：" + e);
                if (r != e) e.printStackTrace();
                code = r.code;
                JSONObject answer = new JSONObject(true);
                answer.put("Code", r.code);
                answer.put("Msg", r.getMessage());
                answer.put("Result", "");
                body = json(answer);
                type = "application/json; charset=utf-8";
            }
        }
        calls.add(new Call(method, params, code));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(String method, Map<String, String> p) {
        switch (method) {
            case "login":
                return login(p, false);
            case "loginbydraw":
                return login(p, true);
            case "version":
                return version();
            case "systemconfig.get":
                return systemConfig(sessionUser(p));
            case "shelf.zcq.query":
                return tempAreas(sessionUser(p), p);
            // -- account, settings, updates, session
            case "checkpassword":
                return AccountCalls.checkPassword(sessionUser(p), p);
            case "changepassword":
                return AccountCalls.changePassword(sessionUser(p), p);

            // -- printing
            case "getfreighttemplatelist":
                return PrintCalls.templates(store, sessionUser(p), p);
            case "getprintdatalist":
                return PrintCalls.printData(store, sessionUser(p), p);
            case "gethufureciverinfos":
                return PrintCalls.receiverInfos(store, sessionUser(p), p);

            // -- receiving, batches, serial numbers
            case "geteshopinboundbillcount": return ReceiptCalls.billCount(store, sessionUser(p), p);
            case "geteshopinboundbills": return ReceiptCalls.bills(store, sessionUser(p), p);
            case "getbtypeandetypelist": return ReceiptCalls.partnersAndHandlers(store, sessionUser(p), p);
            case "createeshopinboundtask": return ReceiptCalls.createTask(store, sessionUser(p), p);
            case "getinboundbilltask": return ReceiptCalls.taskStatus(store, sessionUser(p), p);
            case "geteshopinboundbillsdetail": return ReceiptCalls.taskDetail(store, sessionUser(p), p);
            case "posttask": return ReceiptCalls.postTask(store, sessionUser(p), p);
            case "canceleshopinboundtask": return ReceiptCalls.cancelTask(store, sessionUser(p), p);
            case "suspendeshopinboundtask": return ReceiptCalls.suspendTask(store, sessionUser(p), p);
            case "discardsuspendeshopinboundtask": return ReceiptCalls.resumeTask(store, sessionUser(p), p);
            case "serialno.check.in": return ReceiptCalls.checkSerialsIn(store, sessionUser(p), p);

            // -- shelving, batch adjustment, transfer
            case "sku.query":
                sessionUser(p);
                return ShelvingCalls.skuQuery(store, p);
            case "getptypeunits":
                sessionUser(p);
                return ShelvingCalls.ptypeUnits(store, p);
            case "shelf.query":
                return ShelvingCalls.shelfQuery(store, sessionUser(p), p);
            case "skushelfstock.get":
                return ShelvingCalls.skuShelfStock(store, sessionUser(p), p);
            case "defaultshelf.get":
                return ShelvingCalls.defaultShelf(store, sessionUser(p), p);
            case "container.query":
                return ShelvingCalls.containerQuery(store, sessionUser(p), p);
            case "container.detail.get":
                return ShelvingCalls.containerDetail(store, sessionUser(p), p);
            case "routeplanning":
                return ShelvingCalls.routePlanning(store, sessionUser(p), p);
            case "shelf.ptype.transfer":
                return ShelvingCalls.shelfPtypeTransfer(store, sessionUser(p), p);
            case "ptypebatch.query":
                return ShelvingCalls.ptypeBatch(store, sessionUser(p), p);
            case "shelf.batch.adjust":
                return ShelvingCalls.shelfBatchAdjust(store, sessionUser(p), p);
            case "zerostock.clear":
                return ShelvingCalls.zeroStockClear(store, sessionUser(p), p);

            // -- assembly, replenishment
            case "assemblybills.query":
                return AssemblyCalls.query(store, sessionUser(p), p);
            case "assemblybilldetail.query":
                return AssemblyCalls.detail(store, sessionUser(p), p);
            case "assemblybills.delete":
                return AssemblyCalls.delete(store, sessionUser(p), p);
            case "assemblybills.assemble":
                return AssemblyCalls.assemble(store, sessionUser(p), p);
            case "shelfsupplytask.query":
                return ReplenishCalls.query(store, sessionUser(p), p);
            case "shelfsupplytask.get":
                return ReplenishCalls.get(store, sessionUser(p), p);
            case "shelfsupplytask.claim":
                return ReplenishCalls.claim(store, sessionUser(p), p);
            case "shelfsupplytask.cancelclaim":
                return ReplenishCalls.cancelClaim(store, sessionUser(p), p);
            case "shelfsupplytask.delete":
                return ReplenishCalls.delete(store, sessionUser(p), p);
            case "shelfsupplytask.pickcomplete":
                return ReplenishCalls.pickComplete(store, sessionUser(p), p);
            case "shelfsupplytask.shelveComplete":
                return ReplenishCalls.shelveComplete(store, sessionUser(p), p);
            case "task.shelve.details.get":
                return ReplenishCalls.shelveDetails(store, sessionUser(p), p);

            // -- picking
            case "getpickcount": return new PickCalls(store, sessionUser(p)).count(p);
            case "getpicks": return new PickCalls(store, sessionUser(p)).list(p);
            case "getpick": return new PickCalls(store, sessionUser(p)).detail(p);
            case "distributionpick": return new PickCalls(store, sessionUser(p)).claim(p);
            case "holdpick": return new PickCalls(store, sessionUser(p)).hold(p);
            case "canceldistributionpick": return new PickCalls(store, sessionUser(p)).cancel(p);
            case "routeplan.get": return new PickCalls(store, sessionUser(p)).routePlan(p);
            case "finishpick": return new PickCalls(store, sessionUser(p)).finish(p);
            case "addlog": return new PickCalls(store, sessionUser(p)).addLog(p);

            // -- inspection, packing
            case "query":
                return InspectPackCalls.query(store, sessionUser(p), p);
            case "examineorder":
                return InspectPackCalls.examineOrder(store, sessionUser(p), p);
            case "checkgoodsbypickid":
                return InspectPackCalls.checkGoodsByPickId(store, sessionUser(p), p);
            case "cancelordersinwavepicking":
                return InspectPackCalls.cancelOrders(store, sessionUser(p), p);
            case "serialno.check.out":
                return InspectPackCalls.serialCheckOut(store, sessionUser(p), p);
            case "getallencaseinfo":
                return InspectPackCalls.allEncaseInfo(store, sessionUser(p), p);
            case "getorderencaseinfo":
                return InspectPackCalls.orderEncaseInfo(store, sessionUser(p), p);
            case "uploadencasedetails":
                return InspectPackCalls.uploadEncase(store, sessionUser(p), p);
            case "updateencasestatus":
                return InspectPackCalls.updateEncaseStatus(store, sessionUser(p), p);

            // -- delivery
            case "querypickforsend": return DeliverCalls.wavesToSend(store, sessionUser(p), p);
            case "sendorder": return DeliverCalls.send(store, sessionUser(p), p);
            case "getcheckbatchnumber": return DeliverCalls.checkBatchNumber(store, sessionUser(p), p);
            case "getdeliverbillforcheck": return DeliverCalls.billForCheck(store, sessionUser(p), p);
            case "checkout": return DeliverCalls.checkOut(store, sessionUser(p), p);
            case "getdistributioncompany": return DeliverCalls.companies(store, sessionUser(p), p);

            // -- stock-takes, queries, report
            case "shelfstocktaking": return StockQueryCalls.shelfStockTaking(store, sessionUser(p), p);
            case "querygoodsstock": return StockQueryCalls.goodsPaperStock(store, sessionUser(p), p);
            case "orderquery": return StockQueryCalls.orderQuery(store, sessionUser(p), p);
            case "getreportdata": return StockQueryCalls.reportData(store, sessionUser(p), p);

            // -- order return to shelf
            case "returnshelfcount": return ReturnShelfCalls.count(store, sessionUser(p), p);
            case "returnshelfquery": return ReturnShelfCalls.query(store, sessionUser(p), p);
            case "returnshelfupdatestatus": return ReturnShelfCalls.updateStatus(store, sessionUser(p), p);
            case "returnshelfaddshelf": return ReturnShelfCalls.addShelf(store, sessionUser(p), p);

            // -- weighing
            case "getetypes":
                return WeighCalls.operators(store, sessionUser(p), p);
            case "getdefaultfreightdatasource":
                return WeighCalls.firstWeights(store, sessionUser(p), p);
            case "updateweight":
                return WeighCalls.updateWeight(store, sessionUser(p), p);

            default:
                throw new Refusal(-1, "接口不存在：" + method);
        }
    }

    // ---- calls ---------------------------------------------------------------------------------------------------

    private JSONObject domainService(Map<String, String> p) {
        if (isEmpty(p.get("company"))) throw new Refusal(-1, "缺少参数company");
        JSONObject answer = new JSONObject();
        JSONArray hosts = new JSONArray();
        if (store.company(p.get("company")) != null) hosts.add(baseUrl);
        answer.put("hosts", hosts);
        return answer;
    }

    /** getcode: a new 4-digit captcha for the account, as a PNG. */
    private byte[] captcha(Map<String, String> p) {
        if (isEmpty(p.get("company")) || isEmpty(p.get("account"))) throw new Refusal(-1, "请输入公司名称和用户名");
        String text = String.format("%04d", random.nextInt(10000));
        store.putCaptcha(p.get("company"), p.get("account"), text);
        return png(text);
    }

    /**
     * login / loginbydraw. The password (account password or gesture) comes RSA-encrypted with the app's public key,
     * whose private half is not here: it is only required to be present. A captcha is asked for (-55) after
     * {@link WmsStore#FAILS_BEFORE_CAPTCHA} failed sign-ins of the account or when the user has "needvalicode"; the
     * captcha text also comes encrypted, so a code matches when it equals the text or is an encrypted block.
     */
    private JSONObject login(Map<String, String> p, boolean byDraw) {
        String company = p.get("company"), account = p.get("account");
        if (isEmpty(company) || isEmpty(account)) throw new Refusal(-1, "请输入公司名称和用户名");
        JSONObject c = store.company(company);
        if (c == null) throw new Refusal(-1, "公司不存在：" + company);
        JSONObject u = store.user(company, account);
        if (!byDraw && (store.fails(company, account) >= WmsStore.FAILS_BEFORE_CAPTCHA
                || (u != null && u.getBooleanValue("needvalicode")))) {
            String issued = store.captcha(company, account), code = p.get("valicode");
            if (issued == null || isEmpty(code)) throw new Refusal(-55, "请输入验证码");
            store.clearCaptcha(company, account);
            if (!code.equalsIgnoreCase(issued) && code.length() < 64) {
                store.addFail(company, account);
                throw new Refusal(-1, "验证码错误");
            }
        }
        if (u == null || isEmpty(p.get("password"))) {
            store.addFail(company, account);
            throw new Refusal(-1, byDraw ? "手势密码错误" : "用户名或密码错误");
        }
        if (byDraw && "0".equals(hasDrawPass(u))) throw new Refusal(-1, "未设置手势密码，请使用账号密码登录");
        store.clearFails(company, account);

        JSONObject config = c.getJSONObject("systemconfig");
        JSONObject r = new JSONObject(true);
        r.put("companyid", c.getString("companyid"));
        r.put("userid", u.getString("userid"));
        r.put("token", store.newToken(u));
        r.put("hasdrawpass", hasDrawPass(u));
        r.put("allowinputnumber", u.getBooleanValue("allowinputnumber"));
        r.put("serialnostrictcontrol", config != null && config.getBooleanValue("serialnostrictcontrol"));
        r.put("refreshdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("useshelf", c.getBooleanValue("useshelf"));
        JSONArray stocks = new JSONArray();
        for (JSONObject s : store.stocksOf(u)) {
            JSONObject o = new JSONObject(true);
            o.put("sendtype", s.getString("sendtype"));
            o.put("stockid", s.getString("stockid"));
            o.put("stockname", s.getString("stockname"));
            stocks.add(o);
        }
        r.put("stocks", stocks);
        r.put("permissions", u.getJSONObject("permissions") == null ? new JSONObject() : u.getJSONObject("permissions"));
        r.put("isuseewms", c.getBooleanValue("isuseewms"));
        return r;
    }

    /** The latest release; a URL starting with "/" is on this server. */
    private JSONObject version() {
        JSONObject v = store.seed.getJSONObject("version").clone();
        String url = v.getString("URL");
        if (url != null && url.startsWith("/")) v.put("URL", baseUrl + url);
        return v;
    }

    /** The company's settings with the signed-in user's powers. */
    private JSONObject systemConfig(JSONObject user) {
        JSONObject c = store.first("companies", "companyid", user.getString("companyid"));
        JSONObject r = new JSONObject(true);
        if (c.getJSONObject("systemconfig") != null) r.putAll(c.getJSONObject("systemconfig"));
        r.put("userPowers", user.getJSONObject("userPowers") == null ? new JSONObject() : user.getJSONObject("userPowers"));
        return r;
    }

    /** shelf.zcq.query: the temp-area shelves of the stock "ktypeid", each with the goods on it. */
    private JSONArray tempAreas(JSONObject user, Map<String, String> p) {
        String ktypeid = p.get("ktypeid");
        if (isEmpty(ktypeid)) throw new Refusal(-1, "请选择仓库");
        boolean allowed = false;
        for (JSONObject s : store.stocksOf(user)) allowed |= s.getString("stockid").equals(ktypeid);
        if (!allowed) throw new Refusal(-1, "仓库不存在或无权限：" + ktypeid);
        JSONArray out = new JSONArray();
        for (JSONObject shelf : store.where("shelves", "ktypeid", ktypeid)) {
            if (!WmsStore.isTempArea(shelf.getIntValue("sectiontype"))) continue;
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "fullname", "shelftype", "status", "description", "sectiontype"}) {
                o.put(k, shelf.get(k));
            }
            o.put("details", store.goodsOnShelf(shelf));
            out.add(o);
        }
        return out;
    }

    // ---- helpers -------------------------------------------------------------------------------------------------

    /** The user of the request's token: -16 for a token never issued (or none), -15 for one a later sign-in
     *  replaced. */
    private JSONObject sessionUser(Map<String, String> p) {
        String[] s = store.session(p.get("token"));
        if (s == null) throw new Refusal(-16, "登录已过期，请重新登录");
        if (!store.isCurrent(p.get("token"))) throw new Refusal(-15, "账号已在其他设备登录，请重新登录");
        return store.userById(s[0], s[1]);
    }

    private static String hasDrawPass(JSONObject u) {
        String h = u.getString("hasdrawpass");
        return isEmpty(h) ? "0" : h;
    }

    /** SingStr = MD5(secret + keys sorted with their non-empty values + secret), as HttpBaseParamsInterceptor signs.
     *  Checked when present. */
    private static void checkSign(Map<String, String> p) {
        String sign = p.get("SingStr");
        if (sign == null) return;
        StringBuilder sb = new StringBuilder(SECRET);
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("SingStr") && !isEmpty(e.getValue())) sb.append(e.getKey()).append(e.getValue());
        }
        String text = sb.append(SECRET).toString();
        // The app hashes String.getBytes() (the platform charset): UTF-8 on Android, the JVM's default under tests.
        if (!md5(text, StandardCharsets.UTF_8).equalsIgnoreCase(sign)
                && !md5(text, Charset.defaultCharset()).equalsIgnoreCase(sign)) {
            throw new Refusal(-4, "签名错误");
        }
    }

    private static String md5(String s, Charset charset) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(charset))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (isEmpty(text)) return;
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] json(Object o) {
        return JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** 5x7 dot glyphs of the digits 0-9, rows top to bottom. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11110000010000101110000010000111110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** The captcha text drawn as dots (no fonts needed), with a little noise, as PNG bytes. */
    private byte[] png(String text) {
        int scale = 4, w = 8 + text.length() * 7 * scale, h = 7 * scale + 16;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF4F4F4);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            int ox = 8 + i * 7 * scale, oy = 8 + random.nextInt(5) - 2;
            for (int g = 0; g < 35; g++) {
                if (glyph.charAt(g) != '1') continue;
                for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++) {
                    img.setRGB(ox + (g % 5) * scale + dx, oy + (g / 5) * scale + dy, 0x1E4FA0);
                }
            }
        }
        for (int i = 0; i < w * h / 40; i++) img.setRGB(random.nextInt(w), random.nextInt(h), 0x999999);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
