package com.fenrolin.tosharing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plain HTTP checks against an in-process ApiServer (the app's API stand-in).
 */
public class ApiServerTest {
    private static final String TEL = "13800138000";
    private ApiServer server;
    private int status;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String code = requestCode();
        String wrong = String.valueOf((Integer.parseInt(code) + 1) % 1000000);
        JsonObject res = call("POST", "customer/login", null, "{\"tel\":\"" + TEL + "\",\"code\":\"" + wrong + "\"}");
        assertEquals(400, status);
        assertEquals(400, res.get("status").getAsInt());
        assertEquals("验证码错误", res.get("message").getAsString());

        res = call("POST", "customer/login", null, "{\"tel\":\"" + TEL + "\",\"code\":\"" + code + "\"}");
        assertEquals(200, status);
        assertTrue(res.getAsJsonObject("data").get("customer").getAsJsonObject().get("parentUpdated").getAsBoolean());
    }

    @Test
    public void itemsArePagedAndSorted() throws Exception {
        JsonObject page = call("GET", "item/items?limit=4&offset=0&sort=PRICE_DESC", null, null).getAsJsonObject("data");
        assertEquals(10, page.get("count").getAsInt());
        JsonArray items = page.getAsJsonArray("items");
        assertEquals(4, items.size());
        assertEquals("IT0005", items.get(0).getAsJsonObject().get("code").getAsString()); // best-profit sku 299
        for (int i = 1; i < items.size(); i++) {
            assertTrue(price(items, i - 1) >= price(items, i));
        }
        page = call("GET", "item/items?limit=4&offset=8&sort=SOLD_QUANTITY_TOTAL_ASC", null, null).getAsJsonObject("data");
        assertEquals(2, page.getAsJsonArray("items").size());
        assertEquals("IT0003", page.getAsJsonArray("items").get(1).getAsJsonObject().get("code").getAsString()); // 810 sold

        page = call("GET", "item/items?limit=10&offset=0&categoryCode=1100", null, null).getAsJsonObject("data");
        assertEquals(1, page.get("count").getAsInt());
        call("GET", "item/items?limit=10&offset=0&sort=NAME_ASC", null, null);
        assertEquals(400, status);
    }

    @Test
    public void cancelOnlyFromToPay() throws Exception {
        String code = requestCode();
        String token = call("POST", "customer/login", null, "{\"tel\":\"" + TEL + "\",\"code\":\"" + code + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
        JsonObject res = call("POST", "order/orders/O240510001/cancel", "Bearer " + token, null); // TO_SHIP
        assertEquals(400, status);
        assertEquals(400, res.get("status").getAsInt());

        call("POST", "order/orders/O240512001/cancel", "10001", null); // not a bearer token
        assertEquals(401, status);

        res = call("POST", "order/orders/O240512001/cancel", "Bearer " + token, null); // TO_PAY
        assertEquals(200, status);
        assertEquals("CANCELED", res.getAsJsonObject("data").get("status").getAsString());
        call("POST", "order/orders/O240512001/cancel", "Bearer " + token, null);
        assertEquals(400, status);
    }

    private static int price(JsonArray items, int i) {
        return ApiServer.bestSku(items.get(i)).get("price").getAsInt();
    }

    /** Asks for an SMS code and reads it from the server's log, where the SMS text goes. */
    private String requestCode() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            call("POST", "customer/authCode", null, "{\"tel\":\"" + TEL + "\"}");
        } finally {
            System.setOut(out);
        }
        assertEquals(200, status);
        Matcher m = Pattern.compile("\\[sms] " + TEL + " code (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(m.find());
        return m.group(1);
    }

    private JsonObject call(String method, String path, String auth, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/" + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        try (InputStream in = status == 200 ? c.getInputStream() : c.getErrorStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }
}
