/*
 * Stand-in for the tax office's app server, which can't be had here: a small working replacement
 * that answers only what the app calls, computing each answer from the request and from its own
 * small tables of users, messages, offices and files. Not the real server.
 *
 * Start: java stubs/TaxServer.java PORT [VERSION [FORCE_FLAG]]   (listens on 127.0.0.1)
 * VERSION and FORCE_FLAG may also come as -Dversion= and -DforceFlag=; by default the server
 * offers version 1.1 (above the app's 1.0) with force flag "0".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaxServer {

    static final String ROOT = "/appServer/";
    static final String KEY = "YOUR_SERVER_KEY";
    static final String APP_TYPE = "10";
    static final String APK = "tax.apk";

    /** device id (sysGuid) -> user id */
    static final Map<String, String> DEVICES = Map.of(
            "860000000000001", "U1001",
            "860000000000002", "U1002");

    /** msgid -> {userno, title, name, publish_date, content} */
    static final Map<String, String[]> MESSAGES = new LinkedHashMap<>();
    static {
        MESSAGES.put("M01", new String[] {"U1001", "申报提醒", "第一税务分局", "2026-12-01", "请于本月15日前完成增值税申报。"});
        MESSAGES.put("M02", new String[] {"U1001", "缴款通知", "第一税务分局", "2026-12-05", "您有一笔税款待缴，请及时缴纳。"});
        MESSAGES.put("M03", new String[] {"U1001", "系统升级公告", "信息中心", "2026-11-20", "系统将于周六凌晨升级。"});
        MESSAGES.put("M04", new String[] {"U1002", "申报提醒", "第二税务分局", "2026-12-02", "请按期申报个人所得税。"});
    }

    /** area code -> offices {orgName, address, tel[, des]} */
    static final Map<String, String[][]> OFFICES = Map.of(
            "01", new String[][] {
                {"南昌市第一办税服务厅", "南昌市红谷大道100号", "0791-1234501", "红谷滩税务大楼"},
                {"南昌市第二办税服务厅", "南昌市八一大道20号", "0791-1234502"}},
            "04", new String[][] {
                {"九江市办税服务厅", "九江市浔阳路8号", "0792-1234501"}},
            "07", new String[][] {
                {"赣州市办税服务厅", "赣州市章江路66号", "0797-1234501", "章江税务大厦"},
                {"赣州市南康办税服务厅", "赣州市南康区蓉江路3号", "0797-1234502"}});

    static final Map<String, byte[]> FILES = new HashMap<>();

    /** devices that logged out, and messages that were read */
    static final Set<String> LOGGED_OUT = new HashSet<>();
    static final Set<String> READ = new HashSet<>(Set.of("M03"));

    static String version;
    static String forceFlag;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        version = args.length > 1 ? args[1] : System.getProperty("version", "1.1");
        forceFlag = args.length > 2 ? args[2] : System.getProperty("forceFlag", "0");
        FILES.put("guide.pdf", "%PDF-1.4\n% 办税指南\n".repeat(300).getBytes(StandardCharsets.UTF_8));
        FILES.put(APK, ("PK apk " + version + "\n").repeat(2000).getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, TaxServer::handle);
        server.start();
        System.out.println("TaxServer listening on http://127.0.0.1:" + port + ROOT);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("server/")) {
                serve(ex, path.substring("server/".length()), q);
            } else if (path.equals("wbServer/doServer")) {
                doServer(ex, q.get("params"));
            } else if (path.startsWith("files/") && FILES.containsKey(path.substring(6))) {
                send(ex, 200, "application/octet-stream", FILES.get(path.substring(6)));
            } else if (path.equals("jsp/common/logout_success.jsp")) {
                html(ex, 200, "注销", "注销成功");
            } else {
                html(ex, 404, "404", "页面不存在");
            }
        } catch (RuntimeException e) {
            html(ex, 500, "500", "服务器错误: " + e);
        }
    }

    static void serve(HttpExchange ex, String method, Map<String, String> q) throws IOException {
        List<Map<String, String>> data = new ArrayList<>();
        switch (method) {
            case "testPing":
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
                return;
            case "getVersion":
                data.add(row("version", version, "download",
                        "http://" + ex.getRequestHeaders().getFirst("Host") + ROOT + "files/" + APK,
                        "forceFlag", forceFlag));
                break;
            case "getLevyDate": {
                String year = q.get("levyYear");
                if (year == null || !year.matches("\\d{4}")) {
                    refuse(ex, "征期年度有误");
                    return;
                }
                for (int month = 1; month <= 12; month++) {
                    LocalDate day = LocalDate.of(Integer.parseInt(year), month, 15);
                    while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
                        day = day.plusDays(1);
                    }
                    data.add(row("month", String.valueOf(month), "levyDay", String.valueOf(day.getDayOfMonth())));
                }
                break;
            }
            case "getMapDataList": {
                String[][] offices = OFFICES.get(q.get("areaCode"));
                if (offices == null) {
                    refuse(ex, "该地区暂无办税厅信息");
                    return;
                }
                for (String[] o : offices) {
                    Map<String, String> office = row("orgName", o[0], "address", o[1], "tel", o[2]);
                    if (o.length > 3) {
                        office.put("des", o[3]);
                    }
                    data.add(office);
                }
                break;
            }
            case "getMsgInfo": {
                String[] m = MESSAGES.get(q.get("msgid"));
                if (m == null || !m[0].equals(q.get("userno"))) {
                    refuse(ex, "没有找到该消息");
                    return;
                }
                READ.add(q.get("msgid"));
                data.add(row("title", m[1], "name", m[2], "publish_date", m[3], "content", m[4]));
                break;
            }
            default:
                refuse(ex, "不支持的请求: " + method);
                return;
        }
        StringBuilder json = new StringBuilder("{\"reCode\":\"1\",\"reData\":[");
        for (int i = 0; i < data.size(); i++) {
            json.append(i > 0 ? "," : "").append(json(data.get(i)));
        }
        send(ex, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** params is the Base64 of sid!sysGuid!appType!appVer!key */
    static void doServer(HttpExchange ex, String params) throws IOException {
        String[] parts = {};
        try {
            parts = new String(Base64.getDecoder().decode(params == null ? "" : params),
                    StandardCharsets.UTF_8).split("!");
        } catch (IllegalArgumentException e) {
            // not Base64: refused below
        }
        if (parts.length != 5 || !APP_TYPE.equals(parts[2]) || !KEY.equals(parts[4])) {
            html(ex, 403, "403", "拒绝访问");
            return;
        }
        String sid = parts[0], device = parts[1];
        String user = LOGGED_OUT.contains(device) ? null : DEVICES.get(device);
        switch (sid) {
            case "8020":
                html(ex, 200, "", "{\"reData\":" + json(row("count", String.valueOf(unread(user)),
                        "userId", user == null ? "" : user)) + "}");
                break;
            case "1021": {
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, String[]> m : MESSAGES.entrySet()) {
                    if (m.getValue()[0].equals(user)) {
                        list.append("<p><a href=\"neng://msginfo?msgid=").append(m.getKey()).append("&userno=")
                                .append(user).append("\">").append(m.getValue()[1]).append("</a></p>");
                    }
                }
                html(ex, 200, "我的消息", list.length() == 0 ? "请先登录"
                        : "<p>未读消息 <font color=\"red\">" + unread(user) + "</font> 条</p>" + list);
                break;
            }
            case "5999":
                LOGGED_OUT.add(device);
                ex.getResponseHeaders().add("Location", ROOT + "jsp/common/logout_success.jsp");
                send(ex, 302, "text/plain", new byte[0]);
                break;
            default:
                html(ex, 200, "模块" + sid, "<p>模块" + sid + "</p>"
                        + "<p><a href=\"" + ROOT + "files/guide.pdf\">办税指南.pdf</a></p>"
                        + "<p><input id=\"startDate\"><a href=\"neng://showDateView?startDate\">选择日期</a></p>"
                        + "<p><input id=\"fpdm\"><a href=\"neng://showFpcxView\">扫描发票</a></p>"
                        + "<script>function getDateValue(id, value) { document.getElementById(id).value = value; }"
                        + " function getFpcxValue(value) { document.getElementById('fpdm').value = value; }</script>");
        }
    }

    static int unread(String user) {
        int count = 0;
        for (Map.Entry<String, String[]> m : MESSAGES.entrySet()) {
            if (m.getValue()[0].equals(user) && !READ.contains(m.getKey())) {
                count++;
            }
        }
        return count;
    }

    static void refuse(HttpExchange ex, String msg) throws IOException {
        send(ex, 200, "application/json", ("{\"reCode\":\"0\",\"reMsg\":\"" + esc(msg) + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        send(ex, status, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        return row;
    }

    static String json(Map<String, String> row) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(esc(e.getKey())).append("\":\"")
                    .append(esc(e.getValue())).append('"');
        }
        return sb.append('}').toString();
    }

    static String esc(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }
}
