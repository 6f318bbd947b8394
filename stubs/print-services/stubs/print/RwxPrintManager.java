package stubs.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the RWX (任我行) print manager, the LAN service the app prints waybills and reports through: an HTTP
 * server on 127.0.0.1 (JDK com.sun.net.httpserver) answering the query calls that GraspPrinter and GraspOrderPrinter
 * make, {@code http://host:port/?type=express|ReportV10&method=...}. Names in the query come GB2312-encoded; a POST
 * body is the print data (JSON) or, without one, a form. Replies are plain text, "-1" for a refusal.
 * <ul>
 * <li>type=express: GetPrinterNames (the printers, one a line), BeginPrint, SetPrinter:name, LoadDataFromJson (body),
 * Print:template (records the job, answers "0"), EndPrint.</li>
 * <li>type=ReportV10: CreateReport:name,number (starts a report), set=TemplateName:name, LoadDataFromCarpa3 (body),
 * CreateReport as a form (data=name,number), EndReport, print (records the job on the default printer, the first),
 * EndPrint.</li>
 * </ul>
 * Each job is recorded as {"type","printer","template","report","data"} built from what was sent ({@link #getJobs()}).
 */
public class RwxPrintManager {

    private final HttpServer http;
    private final List<String> printers;
    private final List<JSONObject> jobs = new CopyOnWriteArrayList<>();
    private JSONObject express; // the waybill print begun by BeginPrint
    private JSONObject report;  // the report begun by CreateReport

    private RwxPrintManager(List<String> printers) throws IOException {
        this.printers = printers;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port with these printers (the first is the default). */
    public static RwxPrintManager start(String... printers) {
        try {
            return new RwxPrintManager(Arrays.asList(printers));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public List<String> getPrinters() {
        return printers;
    }

    public List<JSONObject> getJobs() {
        return new ArrayList<>(jobs);
    }

    /** Forgets the jobs and any print under way. */
    public synchronized void reset() {
        jobs.clear();
        express = null;
        report = null;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), "GB2312", p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(body, "UTF-8", p);
            body = "";
        }
        String answer;
        synchronized (this) {
            answer = answer(p, body);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private String answer(Map<String, String> p, String body) {
        if (p.containsKey("set")) {
            String[] set = split(p.get("set"));
            if (report == null || !set[0].equals("TemplateName")) return "-1";
            report.put("template", set[1]);
            return "0";
        }
        String[] m = split(p.get("method") == null ? "" : p.get("method"));
        switch (m[0]) {
            case "GetPrinterNames":
                return String.join("\n", printers);
            case "BeginPrint":
                express = new JSONObject(true);
                express.put("type", "express");
                return "0";
            case "SetPrinter":
                if (express == null || !printers.contains(m[1])) return "-1";
                express.put("printer", m[1]);
                return "0";
            case "LoadDataFromJson":
                if (express == null || !isJson(body)) return "-1";
                express.put("data", JSON.parse(body));
                return "0";
            case "Print":
                if (express == null || express.get("printer") == null || express.get("data") == null) return "-1";
                express.put("template", m[1]);
                jobs.add(express);
                return "0";
            case "CreateReport":
                String name = m.length > 1 && !m[1].isEmpty() ? m[1] : p.get("data");
                if (name == null) return "-1";
                String[] nameAndNumber = name.split(",", 2);
                if (m.length > 1 && !m[1].isEmpty()) { // the GET starts a report
                    report = new JSONObject(true);
                    report.put("type", "ReportV10");
                    report.put("report", nameAndNumber[0]);
                    report.put("printer", printers.get(0));
                    return "0";
                }
                // the form creates the report from the data loaded into it
                if (report == null || !nameAndNumber[0].equals(report.getString("report")) || report.get("data") == null) return "-1";
                report.put("created", true);
                return "0";
            case "LoadDataFromCarpa3":
                if (report == null || !isJson(body)) return "-1";
                report.put("data", JSON.parse(body));
                return "0";
            case "EndReport":
                return report == null ? "-1" : "0";
            case "print":
                if (report == null || !report.getBooleanValue("created")) return "-1";
                report.remove("created");
                jobs.add(report);
                report = null;
                return "0";
            case "EndPrint":
                express = null;
                return "0";
            default:
                return "-1";
        }
    }

    /** "Name:argument" into {name, argument}. */
    private static String[] split(String call) {
        int colon = call.indexOf(':');
        return colon < 0 ? new String[]{call, ""} : new String[]{call.substring(0, colon), call.substring(colon + 1)};
    }

    private static boolean isJson(String text) {
        try {
            return JSON.parse(text) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static void parse(String text, String charset, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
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
}
