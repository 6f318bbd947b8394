package stubs.print;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the CaiNiao (菜鸟) print component, the LAN service the app prints electronic waybills through: a
 * WebSocket server on 127.0.0.1 (Java-WebSocket's WebSocketServer) speaking the component's JSON commands as
 * CaiNiaoPrinter sends them.
 * <ul>
 * <li>{"cmd":"getPrinters","requestID"}: {"cmd","requestID","status":"success","msg","defaultPrinter",
 * "printers":[{"name"}]}.</li>
 * <li>{"cmd":"print","requestID","task":{"taskID","printer","documents":[{"documentID","contents":[...]}]}}: a printer
 * it does not have is refused ({"cmd":"print","status":"failed","msg"}); otherwise the job is recorded, the request
 * answered ({"cmd":"print","status":"success","taskID"}) and then {"cmd":"notifyPrintResult","taskID",
 * "printStatus":[{"documentID","status","msg","printer","detail"}]}: a document prints when each of its contents
 * names a templateURL and carries data (encryptedData or data), else it fails.</li>
 * </ul>
 * Each job is recorded as {"printer","taskID","documents"} as sent ({@link #getJobs()}).
 */
public class CaiNiaoPrintComponent extends WebSocketServer {

    private final List<String> printers;
    private final List<JSONObject> jobs = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);

    private CaiNiaoPrintComponent(List<String> printers) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.printers = printers;
    }

    /** Starts on a free loopback port with these printers (the first is the default) and waits until it listens. */
    public static CaiNiaoPrintComponent start(String... printers) {
        CaiNiaoPrintComponent c = new CaiNiaoPrintComponent(Arrays.asList(printers));
        c.start();
        try {
            if (!c.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("CaiNiao stand-in did not start");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    public List<String> getPrinters() {
        return printers;
    }

    public List<JSONObject> getJobs() {
        return new ArrayList<>(jobs);
    }

    public void reset() {
        jobs.clear();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject request = JSON.parseObject(message);
        JSONObject answer = new JSONObject(true);
        answer.put("cmd", request.getString("cmd"));
        answer.put("requestID", request.getString("requestID"));
        switch (String.valueOf(request.getString("cmd"))) {
            case "getPrinters":
                JSONArray list = new JSONArray();
                for (String name : printers) {
                    JSONObject p = new JSONObject();
                    p.put("name", name);
                    list.add(p);
                }
                answer.put("status", "success");
                answer.put("msg", "");
                answer.put("defaultPrinter", printers.get(0));
                answer.put("printers", list);
                conn.send(answer.toJSONString());
                break;
            case "print":
                print(conn, request.getJSONObject("task"), answer);
                break;
            default:
                answer.put("status", "failed");
                answer.put("msg", "不支持的命令：" + request.getString("cmd"));
                conn.send(answer.toJSONString());
        }
    }

    private void print(WebSocket conn, JSONObject task, JSONObject answer) {
        String printer = task == null ? null : task.getString("printer");
        if (printer == null || !printers.contains(printer)) {
            answer.put("status", "failed");
            answer.put("msg", "打印机不存在：" + printer);
            conn.send(answer.toJSONString());
            return;
        }
        JSONArray documents = task.getJSONArray("documents") == null ? new JSONArray() : task.getJSONArray("documents");
        JSONObject job = new JSONObject(true);
        job.put("printer", printer);
        job.put("taskID", task.getString("taskID"));
        job.put("documents", documents);
        jobs.add(job);
        answer.put("taskID", task.getString("taskID"));
        answer.put("status", "success");
        answer.put("msg", "");
        conn.send(answer.toJSONString());

        // Nothing is rendered or printed here: a document counts as printed just when each of its
        // contents has a templateURL and some data. The real print component, by contrast, renders
        // each document from its template and sends it to the printer.
        JSONArray statuses = new JSONArray();
        for (int i = 0; i < documents.size(); i++) {
            JSONObject doc = documents.getJSONObject(i);
            boolean complete = doc.getJSONArray("contents") != null && !doc.getJSONArray("contents").isEmpty();
            for (int k = 0; complete && k < doc.getJSONArray("contents").size(); k++) {
                JSONObject content = doc.getJSONArray("contents").getJSONObject(k);
                complete = content.getString("templateURL") != null
                        && (content.getString("encryptedData") != null || content.get("data") != null);
            }
            JSONObject s = new JSONObject(true);
            s.put("documentID", doc.getString("documentID"));
            s.put("status", complete ? "success" : "failed");
            s.put("msg", complete ? "" : "模板或数据缺失");
            s.put("printer", printer);
            s.put("detail", "");
            statuses.add(s);
        }
        JSONObject notify = new JSONObject(true);
        notify.put("cmd", "notifyPrintResult");
        notify.put("taskID", task.getString("taskID"));
        notify.put("taskStatus", "printed");
        notify.put("printStatus", statuses);
        conn.send(notify.toJSONString());
    }
}
