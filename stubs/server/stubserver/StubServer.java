package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the warehouse's server, which cannot be had: answers every path the app calls
 * from an in-memory Store loaded from the seed file (default stubs/server/seed.json, or the
 * system property "stubserver.seed"), on 127.0.0.1 at the given port (0 = a free port).
 * Files it hands out are served by GET /files/&lt;name&gt;.
 */
public class StubServer {
    private static final String PRIVACY = "<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head>"
            + "<body><h3>隐私政策</h3><p>本应用仅为提供仓储服务收集您的账号、手机号与预约信息。</p></body></html>";

    private final HttpServer server;
    private final Store store;
    private final Api api;
    private final Stock stock;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.api = new Api(store);
        this.stock = new Stock(store);
    }

    public static StubServer start(int port) throws IOException {
        Store store = new Store(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final StubServer stubServer = new StubServer(http, store);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                stubServer.handle(exchange);
            }
        });
        http.start();
        return stubServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public Store getStore() {
        return store;
    }

    /** Stops listening and removes the files it kept. */
    public void stop() {
        server.stop(0);
        File[] files = store.filesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        store.filesDir().delete();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stubServer = start(port);
        System.out.println("Stand-in server listening at " + stubServer.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, new File(path).getName());
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Req req = new Req("http://" + (host != null ? host : "127.0.0.1:" + getPort()));
            parseQuery(exchange.getRequestURI().getRawQuery(), req);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(readAll(exchange.getRequestBody()),
                        contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), req);
            }
            Object reply;
            synchronized (store) {
                reply = route(path, req);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof String) {
                send(exchange, 200, "text/html;charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Object route(String path, Req req) throws IOException {
        switch (path) {
            case "/ixnetix/client/login.do":
                return api.login(req);
            case "/app/client/addCode.do":
                return api.addCode(req);
            case "/app/client/password.do":
                return api.password(req);
            case "/app/client/version.do":
                return api.version(req);
            case "/app/client/staff.do":
                return api.staff(req);
            case "/app/client/companyUs.do":
                return api.companyUs(req);
            case "/app/client/contactUs.do":
                return api.contactUs(req);
            case "/demo/dynamic/show.do":
                return api.show(req);
            case "/ixnetix/client/findShuttle.do":
                return api.findShuttle(req);
            case "/app/client/addShuttle.do":
                return api.addShuttle(req);
            case "/shop/client/historyGoods.do":
                return api.historyGoods(req);
            case "/app/client/lookGoods.do":
                return api.lookGoods(req);
            case "/app/client/lookName.do":
                return api.lookName(req);
            case "/app/client/lookImage.do":
                return api.lookImage(req);
            case "/shop/client/selectImage.do":
                return api.selectImage(req);
            case "/example/client/lookphoto.do":
                return api.lookPhoto(req);
            case "/app/client/selectSample.do":
                return api.selectSample(req);
            case "/app/client/lookSample.do":
                return api.lookSample(req);
            case "/demo/client/findCheckMsg.do":
                return api.findCheckMsg(req);
            case "/app/client/addCheck.do":
                return api.addCheck(req);
            case "/ixnetix/client/findLogistics.do":
                return api.findLogistics(req);
            case "/app/client/addLogist.do":
                return api.addLogist(req);
            case "/app/client/checkGoods.do":
                return stock.checkGoods(req, Stock.ALL);
            case "/app/client/checkGoodsIn.do":
                return stock.checkGoods(req, Stock.IN);
            case "/app/client/checkGoodsOut.do":
            case "/ixnetix/client/checkGoodsOut.do":
                return stock.checkGoods(req, Stock.OUT);
            case "/ixnetix/client/checkShipper.do":
                return stock.checkShipper(req);
            case "/ixnetix/client/dimFindGoods.do":
                return stock.dimFindGoods(req);
            case "/ixnetix/client/checkBill.do":
                return stock.checkBill(req);
            case "/example/client/certificate.do":
                return stock.certificate(req);
            case "/app/project/findBills.do":
            case "/ixnetix/project/findBills.do":
            case "/shop/project/findBills.do":
                return stock.findBills(req);
            case "/app/depotProject/findContainerNos.do":
            case "/ixnetix/depotProject/findContainerNos.do":
                return stock.findContainerNos(req);
            case "/yinsizhengce/yinsizhengcejun.html":
                return PRIVACY;
            default:
                return null;
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(store.filesDir(), name);
        if (!file.isFile()) {
            send(exchange, 404, "text/plain;charset=UTF-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseQuery(String rawQuery, Req req) throws UnsupportedEncodingException {
        if (rawQuery == null) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.equals("")) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Form fields become parameters; a part with a file name becomes the upload. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, blankLine, start);
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                req.fileName = fileName;
                req.file = content;
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
