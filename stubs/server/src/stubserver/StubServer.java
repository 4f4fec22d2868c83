package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in replacement of the booking server, for tests and local runs (JDK HttpServer + org.json).
 * It listens on 127.0.0.1 only and answers what the app calls, computed from stubs/server/data.json
 * (or the file named by the system property "booking.data") and from what the app sent, kept in
 * memory while it runs.
 *
 * <pre>
 * API      GET|POST /api-v2/{any key}/json/{endpoint}   envelope {"status":true,"result":...}
 *          or {"status":false,"message":...}; endpoints in Api.call.
 * Images   GET /app/public/... or any path ending .png/.jpg/.jpeg: stubs/server/placeholder.png.
 * Payment  GET /reserve/payment/app/code/{trackingCode}: the payment gateway stand-in, an HTML
 *          page that always says the payment was not made (it never marks anything paid).
 * Operator (the hotel's back office and the SMS gateway, plain text answers):
 *   GET /operator/status?code={tracking}&to={status}   moves a reservation; to = confirm|accept
 *       (pendingPayment), reject, wait (waiting list), pending, accounting, complete|paid
 *       (completedReservation) or a status name.
 *   GET /operator/sms?mobile={mobile}          the last SMS code sent to that mobile (404 if none)
 *   GET /operator/reserve-code?code={tracking} the reservation's guest verify code
 *   GET /operator/reservations                 every reservation as JSON (with guestCode, discountCode, postAddress)
 *   GET /operator/fail?endpoint={endpoint}     the next call to that API endpoint fails (HTTP 500, plain text)
 * SMS texts are printed to stdout as "SMS to {mobile}: {code}".
 * </pre>
 *
 * Run alone: {@code mvn -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer
 * -Dexec.classpathScope=test}. Tests call {@link #startOnce()}.
 */
public final class StubServer {
    private final Api api;
    private final byte[] placeholder;
    private final Set<String> failNext = ConcurrentHashMap.newKeySet();

    private StubServer(Api api, byte[] placeholder) {
        this.api = api;
        this.placeholder = placeholder;
    }

    public static void main(String[] args) throws Exception {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, false);
        System.out.println("Booking stub server at " + base);
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM (guarded by the system property "booking.server.started",
     * since Robolectric loads test classes in several class loaders), on a free port, with daemon
     * threads; sets "booking.server" to its base URL and returns it.
     */
    public static String startOnce() {
        synchronized (System.getProperties()) {
            if (System.getProperty("booking.server.started") == null) {
                try {
                    System.setProperty("booking.server", start(0, true));
                } catch (Exception e) {
                    throw new IllegalStateException("booking stub server did not start", e);
                }
                System.setProperty("booking.server.started", "true");
            }
            return System.getProperty("booking.server");
        }
    }

    private static String start(int port, boolean daemon) throws Exception {
        File data = new File(System.getProperty("booking.data", "stubs/server/data.json"));
        File png = new File(data.getAbsoluteFile().getParentFile(), "placeholder.png");
        if (!png.exists()) png = new File("stubs/server/placeholder.png");
        final StubServer s = new StubServer(new Api(new Catalog(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))),
                Files.readAllBytes(png.toPath()));
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> s.handle(ex));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "booking-stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = new Thread(http::start);
        starter.setDaemon(daemon);
        starter.start();
        starter.join();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> p = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1" : host) + "/";
            String[] seg = path.split("/");
            if (path.startsWith("/api-v2/") && seg.length >= 5) {
                api(ex, seg[seg.length - 1], p, base);
            } else if (path.startsWith("/operator/")) {
                operator(ex, path.substring("/operator/".length()), p);
            } else if (path.startsWith("/reserve/payment/app/code/")) {
                paymentPage(ex, decode(path.substring("/reserve/payment/app/code/".length())));
            } else if (path.startsWith("/app/public/") || path.toLowerCase().matches(".*\\.(png|jpe?g)")) {
                send(ex, 200, "image/png", placeholder);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", bytes("not found: " + path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String endpoint, Map<String, String> p, String base) throws IOException {
        if (failNext.remove(endpoint)) {
            send(ex, 500, "text/plain; charset=utf-8", bytes("server error"));
            return;
        }
        JSONObject answer;
        int code = 200;
        try {
            answer = Catalog.o("status", true, "result", api.call(endpoint, p, base));
        } catch (ApiError e) {
            answer = Catalog.o("status", false, "message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = Catalog.o("status", false, "message", "خطای سرور: " + e);
        }
        send(ex, code, "application/json; charset=utf-8", bytes(answer.toString()));
    }

    private void operator(HttpExchange ex, String command, Map<String, String> p) throws Exception {
        String text;
        int code = 200;
        try {
            if (command.equals("status")) text = api.operatorStatus(p.get("code"), p.get("to"));
            else if (command.equals("sms")) text = api.lastSms(p.get("mobile"));
            else if (command.equals("reserve-code")) text = api.guestCode(p.get("code"));
            else if (command.equals("reservations")) text = api.allReservations().toString(2);
            else if (command.equals("fail") && failNext.add(p.get("endpoint"))) text = "the next " + p.get("endpoint") + " fails";
            else throw new ApiError("unknown operator command; use status, sms, reserve-code, reservations, fail");
            if (text == null) throw new ApiError("no SMS sent to " + p.get("mobile"));
        } catch (ApiError e) {
            code = 404;
            text = e.getMessage();
        }
        send(ex, code, "text/plain; charset=utf-8", bytes(text));
    }

    private static void paymentPage(HttpExchange ex, String tracking) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<title>درگاه پرداخت</title></head><body><h1>پرداخت انجام نشد</h1><p>کد پیگیری: " + html(tracking)
                + "</p><p>این درگاه آزمایشی است و هیچ پرداختی را ثبت نمی کند.</p></body></html>"));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Query parameters, plus the form body of a POST (application/x-www-form-urlencoded, UTF-8). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            parse(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parse(String query, Map<String, String> p) {
        if (query == null) return;
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
