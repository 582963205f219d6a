// Stand-in for the SDK's game platform servers (api.gamesvc.example and api.gamesdk.example), which cannot be
// had here. A plain JDK program, run as an HTTPS proxy on 127.0.0.1: java stubs/server/SdkServerStub.java PORT
// It answers each CONNECT itself, over TLS with a certificate for both hosts that it makes with keytool in
// target/sdk-server.p12 (password changeit), the trust store a game under test names. It answers each route in
// the JSON shapes the SDK's beans read, computed from the request's form fields, and prints every request;
// user/sendCode prints the code it made, standing for the SMS. Not part of the SDK build.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Takes each connection on its own thread: serve reads the CONNECT and replies 200, then wraps the
 * same socket in TLS as the server side and handles requests until an empty line or the end of the
 * stream, reading bodies by Content-Length only. handle collapses repeated slashes, parses the
 * form and lets answer pick the route; a missing or empty field gives status 2 under HTTP 200, and
 * an unknown path gives status 404 under HTTP 404. Codes are kept per phone, replaced by a later
 * send and removed once matched; order ids count up from the start time in seconds.
 */
public class SdkServerStub {

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    private static final AtomicLong orders = new AtomicLong(System.currentTimeMillis() / 1000);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SSLContext tls = sslContext(new File("target/sdk-server.p12"));
        try (ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("SDK server stand-in on 127.0.0.1:" + port + " (set it as the HTTPS proxy)");
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> serve(client, tls)).start();
            }
        }
    }

    private static SSLContext sslContext(File keyStoreFile) throws Exception {
        if (!keyStoreFile.exists()) {
            keyStoreFile.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "servers", "-keyalg", "RSA", "-validity", "365", "-dname", "CN=api.gamesvc.example",
                    "-ext", "SAN=dns:api.gamesvc.example,dns:api.gamesdk.example", "-storetype", "PKCS12",
                    "-keystore", keyStoreFile.getPath(), "-storepass", "changeit").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers the proxy's CONNECT, then the HTTP/1.1 requests that come over TLS on the same connection. */
    private static void serve(Socket client, SSLContext tls) {
        try (Socket plain = client) {
            String connect = readLine(plain.getInputStream());
            while (!readLine(plain.getInputStream()).isEmpty()) {
                // the proxy headers
            }
            if (!connect.startsWith("CONNECT ")) {
                plain.getOutputStream().write(bytes("HTTP/1.1 405 Only CONNECT\r\nContent-Length: 0\r\n\r\n"));
                return;
            }
            String host = connect.split(" ")[1].replaceAll(":\\d+$", "");
            plain.getOutputStream().write(bytes("HTTP/1.1 200 Connection established\r\n\r\n"));
            SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, plain.getPort(), true);
            socket.setUseClientMode(false);
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            for (String request; !(request = readLine(in)).isEmpty(); ) {
                int length = 0;
                for (String header; !(header = readLine(in)).isEmpty(); ) {
                    if (header.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(header.substring("content-length:".length()).trim());
                    }
                }
                String[] requestLine = request.split(" ");
                out.write(bytes(handle(requestLine[0], host, requestLine[1], in.readNBytes(length))));
                out.flush();
            }
        } catch (IOException e) {
            // the client has closed the connection
        }
    }

    private static String handle(String method, String host, String target, byte[] body) throws IOException {
        // The SDK's URLs may hold "//".
        String path = target.replaceAll("/+", "/");
        Map<String, String> form = parseForm(body);
        System.out.println(method + " " + host + path + " " + form);
        String answer;
        try {
            answer = answer(path, form);
        } catch (MissingField e) {
            answer = "{\"status\":2,\"msg\":" + quote("missing field: " + e.getMessage()) + "}";
        }
        System.out.println("  -> " + answer);
        return "HTTP/1.1 " + (answer.startsWith("{\"status\":404") ? "404 Not Found" : "200 OK")
                + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                + answer.getBytes(StandardCharsets.UTF_8).length + "\r\n\r\n" + answer;
    }

    /** A line of the request's head, without its CRLF; empty at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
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
                        + "&notifyUrl=https://api.gamesvc.example/Order/Notify&accountId=" + require(form, "roleId");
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

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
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
