package com.fenrolin.tosharing;

import com.fenrolin.tosharing.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the API stand-in once on a free port of 127.0.0.1, points the app's host setting at it,
 * and keeps its log so that a test can read an SMS code as a user reads the message.
 */
public final class TestServer {

    /**
     * Shared by all tests: null until the first start, then replaced by each restart.
     */
    private static ApiServer server;
    /**
     * Never cleared, so smsCode sees every code printed since the tee was installed. Access is
     * locked on this object because System.out may be written from any thread.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    public static synchronized ApiServer start() {
        if (server == null) {
            try {
                // Port 0 lets the OS choose a free port, which server.port() then reports.
                server = ApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tosharing.host", "http://127.0.0.1:" + server.port());
            final PrintStream out = System.out;
            // Installed only on the first start. It writes each byte both to the real console and
            // to the log, with autoflush on.
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (log) {
                        log.write(b);
                    }
                }
            }, true));
        }
        return server;
    }

    /** A fresh stand-in, from its seed, on the same port. */
    public static synchronized ApiServer restart() {
        // start() makes sure a server exists, booting one if needed, so there is always a port to
        // reuse. That port must be free again after stop for the new bind to succeed.
        start().stop();
        try {
            server = ApiServer.start(server.port());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** One of the stand-in's maps by code ("skus" or "items"), for a test to change for its case; order lines share a sku's properties. */
    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> data(String field) throws Exception {
        // Looks up the private field by name, so the name must match a field whose runtime value
        // is a Map of JsonObject; a wrong name throws NoSuchFieldException. The returned map is
        // the server's own object, so edits change what it serves.
        Field map = ApiServer.class.getDeclaredField(field);
        map.setAccessible(true);
        return (Map<String, JsonObject>) map.get(start());
    }

    /** Takes the properties off these skus, as goods without variants have none. */
    public static void noProperties(String... codes) throws Exception {
        for (String code : codes) {
            // Empties the sku's properties array in place; a code missing from the map gives a
            // NullPointerException.
            JsonArray properties = data("skus").get(code).getAsJsonArray("properties");
            while (properties.size() > 0) properties.remove(0);
        }
    }

    /** The last code the stand-in sent to this tel. */
    public static String smsCode(String tel) {
        String text;
        synchronized (log) {
            text = log.toString();
        }
        // Matches lines of the form "[sms] <tel> code 123456". The loop keeps the last match, so a
        // resent code wins, and the result stays null when no code was printed for that tel.
        Matcher m = Pattern.compile("\\[sms\\] " + tel + " code (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
