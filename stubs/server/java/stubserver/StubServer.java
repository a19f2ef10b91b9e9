package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 answering both path spaces from one Store.
 * Main version paths (/app, /newapp, /my, /fm) reply {"code":0,"msg":..,"data":..}; older version
 * paths (/ri/...) reply {"err":0,"msg":..,"data":..}. Paths match without regard to case; a
 * registered path also takes longer paths, whose extra segments arrive as "$1", "$2", ...
 * Endpoints are added with handle(path, handler), listed in Endpoints.registerAll.
 */
public class StubServer {
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Store store;
    private HttpServer http;

    public StubServer() {
        store = new Store();
        Endpoints.registerAll(this);
    }

    public StubServer handle(String path, Handler h) {
        handlers.put(normalize(path), h);
        return this;
    }

    public Store store() {
        return store;
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port). */
    public StubServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("stub: cannot listen on port " + port, e);
        }
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static String normalize(String path) {
        String p = "/" + path.replaceAll("^/+", "").toLowerCase(Locale.ROOT);
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private void exchange(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // a path written with "//" in front arrives parsed as an authority
        String rawPath = uri.getRawAuthority() != null && uri.getScheme() == null
                ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = normalize(rawPath);
        boolean old = path.equals("/ri") || path.startsWith("/ri/");
        Map<String, String> p = new LinkedHashMap<>();
        int status = 200;
        Map<String, Object> out = new LinkedHashMap<>();
        Reply reply = null;
        try {
            Params.read(ex, p);
            p.put("$host", String.valueOf(ex.getRequestHeaders().getFirst("Host")));
            String key = null;
            for (String k : handlers.keySet()) {
                if ((path.equals(k) || path.startsWith(k + "/")) && (key == null || k.length() > key.length())) {
                    key = k;
                }
            }
            if (key == null) {
                status = 404;
                throw new Fail(404, "no such path: " + rawPath);
            }
            String rest = rawPath.replaceAll("^/+", "/").substring(key.length());
            if (rest.length() > 1) {
                String[] segs = rest.substring(1).split("/", -1);
                for (int i = 0; i < segs.length; i++) {
                    p.put("$" + (i + 1), URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                }
            }
            Object result = handlers.get(key).handle(p, store);
            reply = result instanceof Reply ? (Reply) result : new Reply(result);
            out.put(old ? "err" : "code", 0);
            out.put("msg", reply.msg);
            out.put("data", reply.data);
            out.putAll(reply.top);
        } catch (Fail f) {
            out.put(old ? "err" : "code", f.code);
            out.put("msg", f.getMessage());
            out.put("data", f.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out.put(old ? "err" : "code", 500);
            out.put("msg", "server error: " + e);
            out.put("data", null);
        }
        byte[] body;
        String type;
        if (reply != null && reply.raw != null) {
            body = reply.raw;
            type = reply.type;
        } else {
            body = Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        if (Boolean.getBoolean("stub.log")) {
            System.out.println("stub: " + ex.getRequestMethod() + " " + rawPath + " " + p + " -> " + status
                    + (reply != null && reply.raw != null ? " (" + body.length + " bytes)" : " " + new String(body, StandardCharsets.UTF_8)));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Runs the stand-in alone: port from the first argument, 8089 by default. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = new StubServer().start(port);
        System.out.println("Stub server at " + s.url() + " (data: " + Store.dataDir().getAbsolutePath() + ")");
    }
}
