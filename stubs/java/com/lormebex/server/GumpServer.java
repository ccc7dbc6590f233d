package com.lormebex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Stand-in for the Gump account and order server: accounts and orders in memory, form-encoded
 * POSTs, JSON replies {"code":100000,"msg":..,"data":{..}} or another code and a msg on refusal,
 * gzipped when the request accepts gzip.
 */
public class GumpServer implements HttpHandler {
    static final int OK = 100000;

    private final Map<String, Map<String, Object>> accounts = new HashMap<String, Map<String, Object>>();
    private int lastUserId = 10000;
    private int lastOrderId;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new GumpServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        byte[] body = new JSONObject(answer(exchange.getRequestURI().getPath(), params)).toString().getBytes(StandardCharsets.UTF_8);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> params) {
        Map<String, Object> account = accounts.get(params.get("username"));
        switch (path) {
            case "/v1/user/login.do":
                if (account == null || !Objects.equals(account.get("password"), params.get("password"))) {
                    return reply(100001, "Wrong account name or password.", null);
                }
                return reply(OK, "", session(account));
            case "/v1/user/register.do":
                if (account != null) {
                    return reply(100002, "This email is already registered.", null);
                }
                return reply(OK, "", session(create(params.get("username"), params.get("password"), 1)));
            case "/v1/user/quick_reg.do":
                String deviceId = params.get("deviceId");
                account = accounts.containsKey(deviceId) ? accounts.get(deviceId) : create(deviceId, null, 4);
                account.put("password", UUID.randomUUID().toString().substring(0, 12));
                Map<String, Object> device = session(account);
                device.put("password", account.get("password"));
                return reply(OK, "", device);
            case "/v1/user/facebook.do":
                if (params.get("token") == null) {
                    return reply(100003, "No Facebook access token.", null);
                }
                String facebookName = "facebook:" + params.get("token");
                account = accounts.containsKey(facebookName) ? accounts.get(facebookName) : create(facebookName, UUID.randomUUID().toString(), 3);
                return reply(OK, "", session(account));
            case "/v1/order/generate.do":
                Map<String, Object> order = new HashMap<String, Object>();
                order.put("orderId", ++lastOrderId);
                return reply(OK, "", order);
            default:
                return reply(404, "Unknown path " + path, null);
        }
    }

    private Map<String, Object> create(String username, String password, int accountType) {
        Map<String, Object> account = new HashMap<String, Object>();
        account.put("userId", ++lastUserId);
        account.put("accountType", accountType);
        account.put("password", password);
        accounts.put(username, account);
        return account;
    }

    private static Map<String, Object> session(Map<String, Object> account) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userId", account.get("userId"));
        data.put("accountType", account.get("accountType"));
        data.put("sessionKey", UUID.randomUUID().toString());
        return data;
    }

    private static Map<String, Object> reply(int code, String msg, Map<String, Object> data) {
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
