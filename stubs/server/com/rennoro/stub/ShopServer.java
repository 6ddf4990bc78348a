/*
 * ShopServer: a stand-in for the shop's HTTP server, which can't be had here.
 *
 * It serves the app's feeds (splash.json, news.xml, handbook.xml, catalog.xml and the pictures) from its
 * data files, and does the order, order status and login work in memory, on loopback (127.0.0.1) only.
 * Nothing is kept between runs. The SMS gateway is not rebuilt: login codes are written to the log
 * (and tests read them with issuedCode(), standing in for the SMS the user would read).
 *
 * Data directory: system property "shop.stub.data", else stubs/server/data relative to the working directory.
 * URLs in the data files are written as http://127.0.0.1:8765; they are served with the port actually used.
 * Run: java stubs/server/com/rennoro/stub/ShopServer.java [port]      (JDK 17, default port 8765)
 */
package com.rennoro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopServer {
    private static final String DATA_BASE = "http://127.0.0.1:8765";
    private static final String JSON = "application/json; charset=utf-8", XML = "application/xml; charset=utf-8";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String COUPON = "ZDRV2018";

    private static HttpServer server;
    private static int port;
    private static int nextOrder = 1001;
    private static final Map<Integer, Order> orders = new LinkedHashMap<>();  // guarded by ShopServer.class
    private static final Map<String, String> codes = new ConcurrentHashMap<>(); // phone digits -> last code
    private static volatile String lastOrder; // the body of the last order posted

    record Item(String offerId, String name, BigDecimal price, BigDecimal count) {}

    record Order(int number, String phone, LocalDateTime date, List<Item> items, String coupon) {
        BigDecimal sum() {
            return items.stream().map(i -> i.price().multiply(i.count())).reduce(BigDecimal.ZERO, BigDecimal::add)
                    .setScale(2, RoundingMode.HALF_UP);
        }
        BigDecimal discount() {
            return COUPON.equalsIgnoreCase(coupon.trim())
                    ? sum().multiply(new BigDecimal("0.10")).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO;
        }
        BigDecimal total() { return sum().subtract(discount()); }
    }

    record Reply(int status, String type, byte[] body, String note) {
        static Reply json(int status, Object value, String note) { return new Reply(status, JSON, js(value).getBytes(UTF_8), note); }
    }

    private ShopServer() {}

    public static void main(String[] args) throws InterruptedException {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(p);
        System.out.println("shop server stand-in on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join(); // keep running until killed
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static synchronized void start(int wantedPort) {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort), 0);
            s.createContext("/", ShopServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "shop-stub"); t.setDaemon(true); return t; }));
            Thread starter = new Thread(s::start); // the dispatcher inherits daemon status: the server won't keep a test JVM alive
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            port = s.getAddress().getPort();
            log("listening on 127.0.0.1:" + port + ", data in " + dataDir().toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting", e);
        }
    }

    /** Takes the shop offline until the next start(). */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        log("stopped");
    }

    /** The port the server listens on (0 if not started). */

    public static synchronized int port() { return port; }

    /** Forgets all orders and issued codes; order numbers start at 1001 again. */
    public static synchronized void reset() {
        orders.clear();
        codes.clear();
        nextOrder = 1001;
        log("reset: orders and codes forgotten");
    }

    /** The last login code issued for this phone (digits compared), or null. */
    public static String issuedCode(String phone) { return phone == null ? null : codes.get(digits(phone)); }

    /** The JSON body of the last order posted, as the app sent it. */
    public static String lastOrder() { return lastOrder; }

    // ---- request handling ----

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            r = route(method, path, ex.getRequestURI().getRawQuery(), body);
        } catch (Exception e) {
            r = Reply.json(500, Map.of("message", "Ошибка сервера: " + e), "failed: " + e);
        }
        log(method + " " + ex.getRequestURI() + " -> " + r.status() + " " + r.note());
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        try (var out = ex.getResponseBody()) { out.write(r.body()); }
    }

    private static synchronized Reply route(String method, String path, String query, String body) throws IOException {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("/splash.json")) return splash();
        if (get && (path.equals("/news.xml") || path.equals("/handbook.xml") || path.equals("/catalog.xml")))
            return new Reply(200, XML, data(path.substring(1)).getBytes(UTF_8), "served data/" + path.substring(1));
        if (get && path.startsWith("/img/")) return image(path.substring(path.lastIndexOf('/') + 1));
        if (post && path.equals("/order")) return order(body);
        if (get && path.equals("/order_status")) return status(query);
        if (post && path.equals("/login/code")) return loginCode(body);
        if (post && path.equals("/login/confirm")) return loginConfirm(body);
        return Reply.json(404, Map.of("message", "Не найдено"), "not found");
    }

    private static Reply splash() throws IOException {
        List<Object> out = new ArrayList<>();
        out.add(Map.of("shop_address", data("shop_address.html").trim()));
        for (String line : data("banners.txt").split("\n")) {
            String[] f = line.split("\t");
            if (line.isBlank() || line.startsWith("#") || f.length < 3) continue;
            out.add(map("name", f[0].trim(), "link", f[1].trim(), "dop_1", f[2].trim()));
        }
        return Reply.json(200, out, "splash with " + (out.size() - 1) + " banners");
    }

    private static Reply image(String file) throws IOException {
        Path f = dataDir().resolve("img").resolve(file);
        if (file.isEmpty() || file.startsWith(".") || !Files.isRegularFile(f))
            return Reply.json(404, Map.of("message", "Нет такой картинки"), "no image " + file);
        return new Reply(200, "image/png", Files.readAllBytes(f), "image " + file);
    }

    private static Reply order(String body) {
        lastOrder = body;
        Map<?, ?> o = parseObject(body);
        String phone = str(o.get("phone"));
        List<String> problems = new ArrayList<>();
        if (digits(phone).isEmpty()) problems.add("Не указан телефон");
        if (!(o.get("offerList") instanceof List<?> list) || list.isEmpty()) problems.add("Корзина пуста");
        if (!problems.isEmpty()) return Reply.json(400, Map.of("message", problems), "order refused: " + problems);
        List<Item> items = new ArrayList<>();
        for (Object e : (List<?>) o.get("offerList")) {
            Map<?, ?> m = e instanceof Map<?, ?> mm ? mm : Map.of();
            items.add(new Item(str(m.get("offerId")), str(m.get("name")), num(m.get("price")), num(m.get("count"))));
        }
        Order order = new Order(nextOrder++, phone, LocalDateTime.now().withNano(0), items, str(o.get("coupon")));
        orders.put(order.number(), order);
        return Reply.json(200, Map.of("message", String.valueOf(order.number())),
                "order " + order.number() + " stored: " + items.size() + " items, sum " + order.sum());
    }

    private static Reply status(String query) {
        Map<String, String> q = new HashMap<>();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), UTF_8), URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
        Order order = null;
        try {
            order = orders.get(Integer.parseInt(unbase64(q.getOrDefault("order", "")).trim()));
        } catch (IllegalArgumentException ignored) { /* not decodable: not found */ }
        if (order == null) return Reply.json(404, Map.of("message", "Заказ не найден"), "order not found");
        List<Object> totals = new ArrayList<>();
        totals.add(map("title", "Товары:", "text", money(order.sum()), "sort_order", 1));
        if (order.discount().signum() != 0) totals.add(map("title", "Скидка:", "text", "-" + money(order.discount()), "sort_order", 2));
        totals.add(map("title", "Итого:", "text", money(order.total()), "sort_order", 3));
        List<Object> history = List.of(map("orders_status_history_id", order.number(), "date_added", DATE.format(order.date()),
                "customer_notified", 1, "comments", "Заказ принят, оператор свяжется с вами", "orders_status_name", "Принят"));
        return Reply.json(200, map("totals", totals, "history", history), "status of order " + order.number());
    }

    private static Reply loginCode(String body) {
        String phone = str(parseObject(body).get("phone"));
        if (digits(phone).isEmpty()) return Reply.json(400, Map.of("otvet", "Не указан телефон"), "no phone");
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
        codes.put(digits(phone), code);
        log("SMS code for " + phone + ": " + code);
        return Reply.json(200, Map.of("otvet", "Код отправлен на номер " + phone), "code issued");
    }

    private static Reply loginConfirm(String body) {
        Map<?, ?> o = parseObject(body);
        String phone = digits(str(o.get("phone"))), code = str(o.get("code")).trim();
        if (phone.isEmpty() || code.isEmpty() || !code.equals(codes.get(phone)))
            return Reply.json(403, Map.of("otvet", "Неверный код"), "wrong code");
        List<Object> list = new ArrayList<>();
        for (Order order : orders.values())
            if (digits(order.phone()).equals(phone))
                list.add(map("orders_id", String.valueOf(order.number()), "date_purchased", DATE.format(order.date()), "value", order.total()));
        return Reply.json(200, map("otvet", "Вход выполнен", "orders", list), "logged in, " + list.size() + " orders");
    }

    // ---- helpers ----

    private static Path dataDir() { return Path.of(System.getProperty("shop.stub.data", "stubs/server/data")); }

    private static String data(String name) throws IOException {
        return Files.readString(dataDir().resolve(name), UTF_8).replace(DATA_BASE, "http://127.0.0.1:" + port);
    }

    private static void log(String s) { System.out.println("[shop-stub] " + s); }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static String str(Object o) { return o == null ? "" : o instanceof BigDecimal b ? b.toPlainString() : o.toString(); }

    private static BigDecimal num(Object o) {
        try { return new BigDecimal(str(o).trim().replace(',', '.')); } catch (NumberFormatException e) { return BigDecimal.ZERO; }
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString() + " р."; }

    private static String unbase64(String s) {
        String t = s.replace(' ', '-').replace('+', '-').replace('/', '_').replaceAll("=+$", "");
        return new String(Base64.getUrlDecoder().decode(t), UTF_8);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** JSON output: maps, lists, strings, numbers, booleans and null. */
    static String js(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v instanceof BigDecimal b ? b.toPlainString() : v.toString();
        if (v instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(", ", "{", "}");
            m.forEach((k, x) -> j.add(js(String.valueOf(k)) + ": " + js(x)));
            return j.toString();
        }
        if (v instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(", ", "[", "]");
            c.forEach(x -> j.add(js(x)));
            return j.toString();
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : v.toString().toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return sb.append('"').toString();
    }

    /** Request bodies: a JSON object, or an empty map when the body is not one. */
    private static Map<?, ?> parseObject(String body) {
        try {
            Object v = new JsonReader(body).read();
            return v instanceof Map<?, ?> m ? m : Map.of();
        } catch (RuntimeException e) {
            log("body is not a JSON object: " + e.getMessage());
            return Map.of();
        }
    }

    /** Minimal JSON reader: objects become LinkedHashMaps, arrays Lists, numbers BigDecimals. */
    private static final class JsonReader {
        private final String s;
        private int i;
        JsonReader(String s) { this.s = s; }

        Object read() {
            Object v = value();
            if (skip() < s.length()) throw new IllegalArgumentException("trailing text at " + i);
            return v;
        }

        private int skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return i; }

        private char peek() {
            if (skip() >= s.length()) throw new IllegalArgumentException("unexpected end");
            return s.charAt(i);
        }

        private void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("expected '" + c + "' at " + i);
            i++;
        }

        private Object value() {
            char c = peek();
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (peek() == '}') { i++; return m; }
                do { String k = string(); expect(':'); m.put(k, value()); } while (peek() == ',' && ++i > 0);
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek() == ']') { i++; return l; }
                do l.add(value()); while (peek() == ',' && ++i > 0);
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"})
                if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
            int start = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            return new BigDecimal(s.substring(start, i));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) throw new IllegalArgumentException("unterminated string");
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') { sb.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> sb.append(e); // \" \\ \/
                }
            }
        }
    }
}
