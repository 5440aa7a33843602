/*
 * Stand-in for the app's API server (the REST service behind AppConfig.API_BASE_URL = HOST_URL + "/api/"),
 * used by tests and the start command. Test code only, never shipped in the app.
 * Plain JDK HttpServer + Gson; all state lives in memory, seeded from api-server-seed.json on the
 * class path, and every call reads or changes that state.
 * Run:  java -cp <test classes>:<gson jar> com.fenrolin.tosharing.server.ApiServer <port>
 *       then point HOST_URL at http://127.0.0.1:<port>  (calls go to http://127.0.0.1:<port>/api/...).
 * Reply envelope: {"status":200,"message":"","data":...}; errors use the same status as the HTTP
 * code (400 bad request, 401 not logged in, 404 unknown thing) with a message and no data.
 */
package com.fenrolin.tosharing.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] ADDRESS_FIELDS = {"name", "tel", "province", "provinceCode", "city", "cityCode",
            "district", "districtCode", "address", "isDefault"};
    /** Order states after payment: only these count as bought and carry a paid value. */
    private static final List<String> PAID = Arrays.asList("TO_SHIP", "TO_RECEIVE", "TO_COMMENT", "FINISHED");
    /** Shipping rule: 10 yuan per order, free from 99 yuan of goods. */
    private static final int SHIPPING = 10, FREE_SHIPPING_FROM = 99;

    private final HttpServer http;
    private final Map<String, JsonObject> items = new LinkedHashMap<>();   // item code -> item
    private final Map<String, JsonObject> skuItem = new HashMap<>();       // sku code -> its item
    private final Map<String, JsonObject> skus = new HashMap<>();          // sku code -> sku
    private final JsonObject listings;                                     // listing id -> [item code]
    private final List<JsonObject> accounts = new ArrayList<>();           // {customer, store, storeItems, addresses, orders, wallet, wishList}
    private final Map<String, JsonObject> logistics = new HashMap<>();     // order code -> {name, code, traces}
    private final Map<String, String> authCodes = new HashMap<>();         // tel -> last SMS code sent
    private final Map<String, JsonObject> tokens = new HashMap<>();        // bearer token -> account
    private final SecureRandom random = new SecureRandom();
    private int nextCustomerId = 10001, nextAddressId = 1;
    private long pinSeq;

    private ApiServer(int port) throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/api-server-seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.put(str(item, "code"), item);
            for (JsonElement s : item.getAsJsonArray("skus")) {
                skuItem.put(str(s.getAsJsonObject(), "code"), item);
                skus.put(str(s.getAsJsonObject(), "code"), s.getAsJsonObject());
            }
        }
        listings = seed.getAsJsonObject("itemListings");
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            loadAccount(e.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/"; the API lives under baseUrl() + "api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(args[0]));
        System.out.println("API stand-in serving " + server.baseUrl() + "api/ (HOST_URL = http://127.0.0.1:" + server.port() + ")");
    }

    /** Expands a seed account: orders get receiver, item lines, values and paidAt; lists newest first. */
    private void loadAccount(JsonObject acc) {
        JsonObject customer = acc.getAsJsonObject("customer");
        nextCustomerId = Math.max(nextCustomerId, Integer.parseInt(str(customer, "id")) + 1);
        for (JsonElement a : acc.getAsJsonArray("addresses")) {
            nextAddressId = Math.max(nextAddressId, a.getAsJsonObject().get("id").getAsInt() + 1);
        }
        for (JsonElement s : acc.getAsJsonArray("storeItems")) {
            pinSeq = Math.max(pinSeq, Long.parseLong(str(s.getAsJsonObject(), "sort")));
        }
        JsonArray orders = new JsonArray();
        for (JsonElement e : acc.getAsJsonArray("orders")) {
            JsonObject seed = e.getAsJsonObject(), o = newOrder(str(customer, "type"));
            JsonObject address = find(acc.getAsJsonArray("addresses"), "id", str(seed, "address")), receiver = new JsonObject();
            for (String k : new String[]{"name", "tel", "province", "city", "district", "address"}) {
                receiver.add(k, address.get(k));
            }
            o.add("code", seed.get("code"));
            o.add("status", seed.get("status"));
            o.add("createdAt", seed.get("createdAt"));
            o.add("receiver", receiver);
            for (Map.Entry<String, JsonElement> line : seed.getAsJsonObject("skus").entrySet()) {
                addOrderItem(o, line.getKey(), line.getValue().getAsInt());
            }
            boolean paid = PAID.contains(str(seed, "status"));
            setValues(o, paid);
            // The seed gives no payment time, so paidAt is made up as a fixed offset after
            // createdAt rather than being recorded when an order is actually paid.
            o.addProperty("paidAt", paid ? seed.get("createdAt").getAsLong() + 5 * 60 * 1000000L : 0);
            if (seed.has("logistics")) {
                logistics.put(str(seed, "code"), seed.getAsJsonObject("logistics"));
            }
            orders.add(o);
        }
        acc.add("orders", newestFirst(orders));
        acc.add("wallet", newestFirst(acc.getAsJsonArray("wallet")));
        accounts.add(acc);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String message = "";
        Object data = null;
        try {
            data = route(new Req(ex));
        } catch (ApiError e) {
            status = e.status;
            message = e.getMessage();
        } catch (JsonParseException | NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            status = 400;
            message = "请求格式错误: " + e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            message = "server error: " + e;
        }
        System.out.println("[api] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + (status == 200 ? "" : " " + message));
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        if (status == 200) {
            out.add("data", GSON.toJsonTree(data));
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** One request: method, path below /api/ without trailing slash, query (repeatable keys), body. */
    private static final class Req {
        final String method, path;
        final Headers headers;
        final Map<String, List<String>> query = new HashMap<>();
        final byte[] body;
        String arg; // the path segment matched by "*"

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            headers = ex.getRequestHeaders();
            path = ex.getRequestURI().getPath().substring("/api/".length()).replaceAll("/+$", "");
            String raw = ex.getRequestURI().getRawQuery();
            for (String kv : raw == null ? new String[0] : raw.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    query.computeIfAbsent(decode(i < 0 ? kv : kv.substring(0, i)), k -> new ArrayList<>())
                            .add(i < 0 ? "" : decode(kv.substring(i + 1)));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean is(String m, String pattern) {
            String[] want = pattern.split("/"), got = path.split("/");
            if (!m.equals(method) || want.length != got.length) return false;
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) arg = got[i];
                else if (!want[i].equals(got[i])) return false;
            }
            return true;
        }

        String q(String k) {
            List<String> v = query.get(k);
            return v == null ? null : v.get(0);
        }

        int num(String k, int def) {
            String v = q(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        JsonObject json() {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new ApiError(400, "请求体必须是 JSON 对象");
            return e.getAsJsonObject();
        }
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- routes

    private Object route(Req r) {
        if (r.is("POST", "customer/authCode")) return sendAuthCode(need(r.json(), "tel"));
        if (r.is("POST", "customer/login")) return login(r.json());
        if (r.is("GET", "item/items")) return listItems(r);
        // everything below belongs to the logged-in customer
        JsonObject acc = me(r), customer = acc.getAsJsonObject("customer");
        if (r.is("PUT", "customer/customer/parent")) return bindParent(acc, r.json());
        if (r.is("PUT", "customer/customer/name")) return set(customer, "name", need(r.q("name"), "name"));
        if (r.is("PUT", "customer/customer/avatar")) return set(customer, "avatar", need(r.q("avatar"), "avatar"));
        if (r.is("PUT", "customer/customer/tel")) return changeTel(acc, r.json());
        if (r.is("GET", "address/address")) return defaultFirst(acc.getAsJsonArray("addresses"));
        if (r.is("POST", "address/address")) return saveAddress(acc, new JsonObject(), r.json());
        if (r.is("PUT", "address/address/*")) return saveAddress(acc, address(acc, r.arg), r.json());
        if (r.is("DELETE", "address/address/*")) return remove(acc.getAsJsonArray("addresses"), address(acc, r.arg));
        if (r.is("GET", "order/orders")) return page(r, filter(acc.getAsJsonArray("orders"), "status", r.q("status")));
        if (r.is("POST", "order/orders/checkout")) return checkout(acc, r.json());
        if (r.is("POST", "order/orders/*/cancel")) return moveOrder(acc, r.arg, "TO_PAY", "CANCELED", "只有待付款的订单可以取消");
        if (r.is("POST", "order/orders/*/confirmReceived")) return moveOrder(acc, r.arg, "TO_RECEIVE", "TO_COMMENT", "只有待收货的订单可以确认收货");
        if (r.is("GET", "logistics/logistics")) return orderLogistics(acc, need(r.q("orderCode"), "orderCode"));
        if (r.is("GET", "order/items/bought")) return page(r, boughtItems(acc));
        if (r.is("GET", "itemListing/itemListings/*")) return page(r, itemsOf(listing(r.arg)));
        if (r.is("GET", "shop/item/items")) return storeItems(acc, r);
        if (r.is("POST", "shop/item/items/top/*")) return pin(acc, r.arg, true);
        if (r.is("DELETE", "shop/item/items/top/*")) return pin(acc, r.arg, false);
        if (r.is("POST", "shop/item/items/*")) return shelve(acc, r.arg);
        if (r.is("DELETE", "shop/item/items/*")) {
            remove(acc.getAsJsonArray("storeItems"), storeItem(acc, r.arg));
            return store(acc);
        }
        if (r.is("GET", "shopkeeper/shopkeeper")) return store(acc);
        if (r.is("PUT", "shopkeeper/shopkeeper")) return editStore(acc, r.json());
        if (r.is("GET", "wallet/balance/changes")) return page(r, filter(acc.getAsJsonArray("wallet"), "type", r.q("type")));
        if (r.is("GET", "wishList/wishList")) return page(r, wrapItems(itemsOf(acc.getAsJsonArray("wishList"))));
        if (r.is("POST", "upload/images")) return upload(r);
        throw new ApiError(404, "no such API: " + r.method + " /api/" + r.path);
    }

    /** The account behind "Authorization: Bearer <token>"; anything else is refused with 401. */
    private JsonObject me(Req r) {
        String h = r.headers.getFirst("Authorization");
        JsonObject acc = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        if (acc == null) throw new ApiError(401, h == null ? "请先登录" : "登录已失效，请重新登录");
        return acc;
    }

    // ---------------------------------------------------------------- customer

    /** Issues a fresh 6-digit code; it goes to the log as the SMS would carry it, never to the client. */
    private Object sendAuthCode(String tel) {
        if (!tel.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        authCodes.put(tel, code);
        System.out.println("[sms] " + tel + " code " + code);
        return null;
    }

    /** Pairs of tel, code; all must match the last code sent, then each is used up. */
    private void checkCodes(String... telCode) {
        for (int i = 0; i < telCode.length; i += 2) {
            if (telCode[i + 1] == null || !telCode[i + 1].equals(authCodes.get(telCode[i]))) throw new ApiError(400, "验证码错误");
        }
        for (int i = 0; i < telCode.length; i += 2) {
            authCodes.remove(telCode[i]);
        }
    }

    private Object login(JsonObject body) {
        String tel = need(body, "tel");
        checkCodes(tel, str(body, "code"));
        JsonObject acc = byTel(tel);
        if (acc == null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", String.valueOf(nextCustomerId++));
            c.addProperty("tel", tel);
            c.addProperty("name", "用户" + tel.substring(tel.length() - 4));
            c.addProperty("avatar", "");
            c.addProperty("type", "NORMAL");
            c.addProperty("parentUpdated", false);
            acc = new JsonObject();
            acc.add("customer", c);
            for (String k : new String[]{"storeItems", "addresses", "orders", "wallet", "wishList"}) {
                acc.add(k, new JsonArray());
            }
            accounts.add(acc);
        }
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, acc);
        JsonObject res = new JsonObject();
        res.addProperty("token", token);
        res.add("customer", acc.get("customer"));
        return res;
    }

    /** ref = the inviter's customer id; it must be someone else, and the parent is set only once. */
    private Object bindParent(JsonObject acc, JsonObject body) {
        JsonObject customer = acc.getAsJsonObject("customer");
        if (customer.get("parentUpdated").getAsBoolean()) throw new ApiError(400, "已经绑定过邀请人");
        String ref = str(body, "ref");
        JsonObject parent = ref == null ? null : byId(ref);
        if (parent == null || parent == acc) throw new ApiError(400, "邀请码无效");
        customer.addProperty("parentId", ref);
        customer.addProperty("parentUpdated", true);
        return customer;
    }

    /** Both the current number's and the new number's SMS codes must match. */
    private Object changeTel(JsonObject acc, JsonObject body) {
        JsonObject customer = acc.getAsJsonObject("customer");
        String tel = need(body, "tel"), newTel = need(body, "newTel");
        if (!tel.equals(str(customer, "tel"))) throw new ApiError(400, "原手机号不正确");
        if (byTel(newTel) != null) throw new ApiError(400, "新手机号已被使用");
        checkCodes(tel, str(body, "code"), newTel, str(body, "newCode"));
        return set(customer, "tel", newTel);
    }

    /** Add (a new object) or update (an existing one); a default address clears the others' flag. */
    private Object saveAddress(JsonObject acc, JsonObject a, JsonObject body) {
        for (String k : new String[]{"name", "tel", "address"}) {
            need(body, k);
        }
        for (String k : ADDRESS_FIELDS) {
            if (body.has(k)) a.add(k, body.get(k));
        }
        JsonArray all = acc.getAsJsonArray("addresses");
        if (!a.has("id")) {
            a.addProperty("id", nextAddressId++);
            all.add(a);
        }
        if (!a.has("isDefault")) a.addProperty("isDefault", false);
        if (a.get("isDefault").getAsBoolean()) {
            for (JsonElement e : all) {
                if (e != a) e.getAsJsonObject().addProperty("isDefault", false);
            }
        }
        return a;
    }

    /** The address list as the app reads it: the default address first, the others in their order. */
    private static List<JsonElement> defaultFirst(JsonArray all) {
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        list.sort(Comparator.comparing(e -> !e.getAsJsonObject().get("isDefault").getAsBoolean()));
        return list;
    }

    private JsonObject address(JsonObject acc, String id) {
        JsonObject a = find(acc.getAsJsonArray("addresses"), "id", id);
        if (a == null) throw new ApiError(404, "地址不存在: " + id);
        return a;
    }

    // ---------------------------------------------------------------- orders

    private JsonObject order(JsonObject acc, String code) {
        JsonObject o = find(acc.getAsJsonArray("orders"), "code", code);
        if (o == null) throw new ApiError(404, "订单不存在: " + code);
        return o;
    }

    private Object moveOrder(JsonObject acc, String code, String from, String to, String refusal) {
        JsonObject o = order(acc, code);
        if (!from.equals(str(o, "status"))) throw new ApiError(400, refusal + "（当前状态 " + str(o, "status") + "）");
        return set(o, "status", to);
    }

    private Object orderLogistics(JsonObject acc, String code) {
        order(acc, code);
        JsonObject l = logistics.get(code);
        if (l == null) throw new ApiError(404, "该订单暂无物流信息");
        return l;
    }

    /** Distinct items of the paid orders, most recent order first. */
    private List<JsonElement> boughtItems(JsonObject acc) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement o : acc.getAsJsonArray("orders")) {
            if (!PAID.contains(str(o.getAsJsonObject(), "status"))) continue;
            for (JsonElement line : o.getAsJsonObject().getAsJsonArray("items")) {
                codes.add(str(line.getAsJsonObject(), "code"));
            }
        }
        JsonArray arr = new JsonArray();
        codes.forEach(arr::add);
        return itemsOf(arr);
    }

    /**
     * Checkout preview: the sku lines ({code, quantity}) are priced from the catalogue and grouped
     * into one order per stock type. Here payableValue is the goods value; the confirm screen adds
     * shippingValue itself for the total.
     */
    private Object checkout(JsonObject acc, JsonObject body) {
        JsonArray lines = body.getAsJsonArray("items");
        if (lines == null || lines.size() == 0) throw new ApiError(400, "没有要结算的商品");
        String type = str(acc.getAsJsonObject("customer"), "type");
        Map<String, JsonObject> byStock = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            String code = need(e.getAsJsonObject(), "code");
            JsonObject item = skuItem.get(code);
            if (item == null) throw new ApiError(404, "商品不存在: " + code);
            if ("OFF_SALE".equals(str(item, "status"))) throw new ApiError(400, "商品已下架: " + str(item, "name"));
            JsonObject o = byStock.computeIfAbsent(str(item, "stockType"), k -> newOrder(type));
            addOrderItem(o, code, e.getAsJsonObject().get("quantity").getAsInt());
            if (str(body, "note") != null) o.add("note", body.get("note"));
        }
        JsonArray orders = new JsonArray();
        int shipping = 0, payable = 0;
        for (JsonObject o : byStock.values()) {
            setValues(o, false);
            o.add("payableValue", o.get("itemValue"));
            shipping += o.get("shippingValue").getAsInt();
            payable += o.get("itemValue").getAsInt();
            orders.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("orders", orders);
        res.addProperty("shippingValue", shipping);
        res.addProperty("payableValue", payable);
        return res;
    }

    private static JsonObject newOrder(String customerType) {
        JsonObject o = new JsonObject();
        o.addProperty("type", customerType);
        o.addProperty("note", "");
        o.add("items", new JsonArray());
        return o;
    }

    /** One order line: unit price and unit profit of the sku, the item's name and image. */
    private void addOrderItem(JsonObject order, String skuCode, int quantity) {
        JsonObject item = skuItem.get(skuCode), sku = skus.get(skuCode), line = new JsonObject();
        if (item == null) throw new ApiError(404, "商品不存在: " + skuCode);
        if (quantity <= 0) throw new ApiError(400, "购买数量必须大于 0");
        line.add("code", item.get("code"));
        line.addProperty("skuCode", skuCode);
        line.add("name", item.get("name"));
        line.add("image", item.get("primaryImage"));
        line.add("itemPrice", sku.get("price"));
        line.add("profit", sku.get("profit"));
        line.addProperty("quantity", quantity);
        line.add("properties", sku.get("properties"));
        order.getAsJsonArray("items").add(line);
        order.add("stockType", item.get("stockType"));
    }

    /** itemValue = sum of price x quantity; shipping by rule; payable = goods + shipping. */
    private static void setValues(JsonObject o, boolean paid) {
        int value = 0;
        for (JsonElement e : o.getAsJsonArray("items")) {
            value += e.getAsJsonObject().get("itemPrice").getAsInt() * e.getAsJsonObject().get("quantity").getAsInt();
        }
        int shipping = value >= FREE_SHIPPING_FROM ? 0 : SHIPPING;
        o.addProperty("itemValue", value);
        o.addProperty("shippingValue", shipping);
        o.addProperty("payableValue", value + shipping);
        o.addProperty("paidValue", paid ? value + shipping : 0);
    }

    // ---------------------------------------------------------------- catalogue and store

    /** item/items: name substring and category filters, then sort by sold quantity, price or profit. */
    private Object listItems(Req r) {
        String name = r.q("itemName"), category = r.q("categoryCode"), sort = r.q("sort");
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if ((name == null || str(item, "name").toLowerCase().contains(name.toLowerCase()))
                    && (category == null || category.equals(str(item.getAsJsonObject("category"), "code")))) {
                found.add(item);
            }
        }
        if (sort != null) {
            Comparator<JsonElement> by = null;
            if (sort.startsWith("SOLD_QUANTITY_TOTAL_")) by = Comparator.comparingInt(e -> e.getAsJsonObject().get("soldQuantityTotal").getAsInt());
            else if (sort.startsWith("PRICE_")) by = Comparator.comparingInt(e -> bestSku(e).get("price").getAsInt());
            else if (sort.startsWith("PROFIT_")) by = Comparator.comparingInt(e -> bestSku(e).get("profit").getAsInt());
            if (by == null || !sort.endsWith("_ASC") && !sort.endsWith("_DESC")) throw new ApiError(400, "未知的排序: " + sort);
            found.sort(sort.endsWith("_DESC") ? by.reversed() : by);
        }
        return page(r, found);
    }

    /** The sku an item is shown with: highest profit, on a tie the lower price. */
    static JsonObject bestSku(JsonElement item) {
        JsonObject best = null;
        for (JsonElement e : item.getAsJsonObject().getAsJsonArray("skus")) {
            JsonObject s = e.getAsJsonObject();
            int dp = best == null ? 1 : s.get("profit").getAsInt() - best.get("profit").getAsInt();
            if (dp > 0 || dp == 0 && s.get("price").getAsInt() < best.get("price").getAsInt()) best = s;
        }
        return best;
    }

    private JsonArray listing(String id) {
        JsonArray codes = listings.getAsJsonArray(id);
        if (codes == null) throw new ApiError(404, "商品清单不存在: " + id);
        return codes;
    }

    private JsonObject store(JsonObject acc) {
        JsonObject s = acc.getAsJsonObject("store");
        if (s == null) throw new ApiError(404, "还没有开通店铺");
        return s;
    }

    private JsonObject storeItem(JsonObject acc, String code) {
        JsonObject s = find(acc.getAsJsonArray("storeItems"), "code", code);
        if (s == null) throw new ApiError(404, "商品不在店铺中: " + code);
        return s;
    }

    /** shop/item/items: the store of `ref` (a customer id) or the caller's; pinned first, latest pin on top. */
    private Object storeItems(JsonObject acc, Req r) {
        String ref = r.q("ref");
        JsonObject owner = ref == null ? acc : byId(ref);
        if (owner == null) throw new ApiError(404, "店铺不存在: " + ref);
        Set<String> codes = new HashSet<>();
        for (String v : r.query.getOrDefault("itemCodes", new ArrayList<>())) {
            codes.addAll(Arrays.asList(v.split(",")));
        }
        List<JsonElement> entries = new ArrayList<>();
        owner.getAsJsonArray("storeItems").forEach(entries::add);
        entries.sort(Comparator.comparingLong(e -> -Long.parseLong(str(e.getAsJsonObject(), "sort"))));
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : entries) {
            String code = str(e.getAsJsonObject(), "code");
            if (r.query.containsKey("itemCodes") && !codes.contains(code)) continue;
            JsonObject o = new JsonObject();
            o.add("item", items.get(code));
            o.add("sort", e.getAsJsonObject().get("sort"));
            found.add(o);
        }
        return page(r, found);
    }

    /** Puts an on-sale catalogue item into the caller's store (newest first); already there is fine. */
    private Object shelve(JsonObject acc, String code) {
        JsonObject store = store(acc), item = items.get(code);
        if (item == null) throw new ApiError(404, "商品不存在: " + code);
        if ("OFF_SALE".equals(str(item, "status"))) throw new ApiError(400, "商品已下架，不能上架: " + str(item, "name"));
        JsonArray list = acc.getAsJsonArray("storeItems");
        if (find(list, "code", code) == null) {
            JsonArray updated = new JsonArray();
            JsonObject entry = new JsonObject();
            entry.addProperty("code", code);
            entry.addProperty("sort", "0");
            updated.add(entry);
            updated.addAll(list);
            acc.add("storeItems", updated);
        }
        return store;
    }

    /** Pinning gives the next sort number (shown above older pins); unpinning sets "0". */
    private Object pin(JsonObject acc, String code, boolean on) {
        JsonObject store = store(acc);
        storeItem(acc, code).addProperty("sort", on ? String.valueOf(++pinSeq) : "0");
        return store;
    }

    private Object editStore(JsonObject acc, JsonObject body) {
        JsonObject store = store(acc);
        store.addProperty("name", need(body, "name"));
        if (str(body, "description") != null) store.add("description", body.get("description"));
        if (str(body, "avatar") != null && !str(body, "avatar").isEmpty()) store.add("avatar", body.get("avatar"));
        return store;
    }

    /** Takes the "file" part of a multipart upload and answers the name it is stored under. */
    private Object upload(Req r) {
        String type = r.headers.getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, "需要 multipart/form-data 上传");
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "");
        String s = new String(r.body, StandardCharsets.ISO_8859_1);
        int head = s.indexOf("; name=\"file\"");
        int start = head < 0 ? -1 : s.indexOf("\r\n\r\n", head) + 4, end = start < 4 ? -1 : s.indexOf("\r\n" + boundary, start);
        if (end <= start) throw new ApiError(400, "没有上传文件");
        Matcher ext = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(s.substring(head, start));
        // Only the extension is taken from the file part; the uploaded bytes are kept nowhere, so
        // the returned name refers to no stored file.
        return UUID.randomUUID().toString().replace("-", "") + (ext.find() ? ext.group(1).toLowerCase() : ".png");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject byTel(String tel) {
        for (JsonObject acc : accounts) {
            if (tel.equals(str(acc.getAsJsonObject("customer"), "tel"))) return acc;
        }
        return null;
    }

    private JsonObject byId(String id) {
        for (JsonObject acc : accounts) {
            if (id.equals(str(acc.getAsJsonObject("customer"), "id"))) return acc;
        }
        return null;
    }

    private List<JsonElement> itemsOf(JsonArray codes) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement c : codes) {
            list.add(items.get(c.getAsString()));
        }
        return list;
    }

    /** [item] -> [{item}], the wish list's entry shape. */
    private static List<JsonElement> wrapItems(List<JsonElement> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement item : list) {
            JsonObject o = new JsonObject();
            o.add("item", item);
            out.add(o);
        }
        return out;
    }

    /** {items, count, limit, offset}: count is the number of all matches, items the requested slice. */
    private static JsonObject page(Req r, List<JsonElement> all) {
        int offset = r.num("offset", 0), limit = r.num("limit", all.size());
        if (offset < 0 || limit < 0) throw new ApiError(400, "limit 和 offset 不能为负数");
        JsonArray slice = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), (long) offset + limit); i++) {
            slice.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", slice);
        o.addProperty("count", all.size());
        o.addProperty("limit", limit);
        o.addProperty("offset", offset);
        return o;
    }

    private static List<JsonElement> filter(JsonArray arr, String key, String value) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : arr) {
            if (value == null || value.equals(str(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    private static JsonArray newestFirst(JsonArray arr) {
        List<JsonElement> list = new ArrayList<>();
        arr.forEach(list::add);
        list.sort(Comparator.comparingLong(e -> -e.getAsJsonObject().get("createdAt").getAsLong()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject remove(JsonArray arr, JsonObject o) {
        arr.remove(o);
        return o;
    }

    private static JsonObject set(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        return need(str(o, key), key);
    }

    private static String need(String value, String key) {
        if (value == null || value.trim().isEmpty()) throw new ApiError(400, "缺少参数: " + key);
        return value;
    }
}
