// Stand-in for the SDK's game platform servers (api.gamesvc.example and api.gamesdk.example), which cannot be
// had here. A plain JDK program, run as an HTTP proxy on 127.0.0.1: java stubs/server/SdkServerStub.java PORT
// It answers each route in the JSON shapes the SDK's beans read, computed from the request's form fields, and
// prints every request; user/sendCode prints the code it made, standing for the SMS. Not part of the SDK build.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SdkServerStub {

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis() / 1000);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SdkServerStub::handle);
        server.start();
        System.out.println("SDK server stand-in on 127.0.0.1:" + port + " (set it as the HTTP proxy)");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // As a proxy, the request line holds the whole URL; the SDK's URLs may hold "//".
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> form = parseForm(exchange.getRequestBody());
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getHost() + path + " " + form);
        String body;
        try {
            body = answer(path, form);
        } catch (MissingField e) {
            body = "{\"status\":2,\"msg\":" + quote("missing field: " + e.getMessage()) + "}";
        }
        System.out.println("  -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body.startsWith("{\"status\":404") ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(String path, Map<String, String> form) {
        switch (path) {
            case "/OtherUser/GetLoginInfo":
                require(form, "token");
                return "{\"status\":0,\"msg\":\"ok\",\"data\":" + user(require(form, "appuser")) + "}";
            case "/Order/Create":
                String orderId = "LV" + orders.incrementAndGet();
                String amount = require(form, "amount");
                String code = "sign=" + Integer.toHexString((orderId + amount + require(form, "productId")).hashCode())
                        + "&notifyUrl=http://api.gamesvc.example/Order/Notify&accountId=" + require(form, "roleId");
                return "{\"status\":0,\"msg\":\"order created\",\"data\":{\"order_id\":" + quote(orderId)
                        + ",\"code\":" + quote(code) + "}}";
            case "/Game/Info":
                return "{\"status\":0,\"msg\":" + quote("event " + require(form, "type") + " recorded for uid "
                        + require(form, "uid")) + "}";
            case "/Game/Role":
                return "{\"status\":0,\"msg\":" + quote("role " + require(form, "roleId") + " saved at level "
                        + require(form, "roleLevel")) + "}";
            case "/user/sendCode":
                String phone = require(form, "phone");
                String sent = String.format("%04d", random.nextInt(10000));
                sentCodes.put(phone, sent);
                System.out.println("  SMS to " + phone + ": code " + sent);
                return "{\"status\":0,\"msg\":\"code sent\"}";
            case "/user/CheckCode":
                String checked = require(form, "phone");
                if (!require(form, "code").equals(sentCodes.get(checked))) {
                    return "{\"status\":1,\"msg\":\"wrong or expired code\"}";
                }
                sentCodes.remove(checked);
                return "{\"status\":0,\"msg\":\"registered\",\"data\":" + user(checked) + "}";
            default:
                return "{\"status\":404,\"msg\":" + quote("no route " + path) + "}";
        }
    }

    private static String user(String name) {
        return "{\"uid\":" + quote(name) + ",\"username\":" + quote(name) + ",\"signkey\":"
                + quote(UUID.randomUUID().toString().replace("-", "")) + ",\"v_age\":\"18\",\"v_realname\":\"1\","
                + "\"isvalid\":\"1\",\"istel\":0,\"isaccount\":1,\"paytype\":[{\"name\":\"alipay\"},{\"name\":\"wechat\"}]}";
    }

    private static String require(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || value.isEmpty()) {
            throw new MissingField(field);
        }
        return value;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static class MissingField extends RuntimeException {
        MissingField(String field) {
            super(field);
        }
    }
}
