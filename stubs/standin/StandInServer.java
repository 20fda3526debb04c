/*
 * Stand-in for the servers this project talks to and that can't be had here, on loopback only:
 * the app's real-name auth server (GET /auth?name=..&card=..) and the ad server that serves
 * creatives (any path ending in .png: a solid 200x100 placeholder PNG), redirects
 * (/redirect?to=URL answers 302 with that Location) and takes reports and tracking hits
 * (anything else answers 200). Each request line is printed and kept in requests.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** The system property RealNameAuthApi reads for its auth server's address. */
    public static final String AUTH_URL_PROPERTY = "torvolio.auth.url";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port and points the auth setting at it. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        System.setProperty(AUTH_URL_PROPERTY, s.url("/auth?"));
        return s;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        requests.add(line);
        System.out.println("[stand-in server] " + line);
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 100; y++) {
                    image.setRGB(x, y, 0x2E7D32);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (path.equals("/redirect")) {
            ex.getResponseHeaders().add("Location", query.get("to"));
            send(ex, 302, "text/plain", new byte[0]);
        } else if (path.equals("/auth")) {
            String name = query.get("name");
            String card = query.get("card");
            if (name == null || name.isEmpty() || card == null || card.isEmpty()) {
                send(ex, 400, "application/json", "{\"code\":0,\"message\":\"name and card are required\"}");
            } else {
                send(ex, 200, "application/json",
                        "{\"code\":1,\"data\":{\"certifyId\":\"" + UUID.randomUUID() + "\"}}");
            }
        } else {
            send(ex, 200, "text/plain", "ok");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
