/*
 * Replacement for the app's backend server, which can't be had: it listens on 127.0.0.1 and answers
 * every path of ApiService as {"code":…,"msg":…,"data":…}, computed from the request and from
 * settings.properties beside this file. The platform/* paths answer HTTP 401 without a token header.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class Backend {
    private final Properties settings = new Properties();
    private final Gson gson = new Gson();
    private final HttpServer server;

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("settings.properties")) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("token");
        if (path.startsWith("platform/") && (token == null || token.isEmpty())) {
            reply(exchange, 401, "未登录", null);
            return;
        }
        switch (path) {
            case "publicize/taKuAdConfig":
                reply(exchange, 200, "success", section("taKuAdConfig"));
                break;
            case "publicize/adConfig":
                reply(exchange, 200, "success", section("adConfig"));
                break;
            case "api/user/login":
                if (form(body).isEmpty()) {
                    reply(exchange, 400, "登录参数为空", null);
                } else {
                    reply(exchange, 200, "success", section("adConfig"));
                }
                break;
            case "platform/wx/createOrder":
                reply(exchange, 200, "success", wxOrder((String) gson.fromJson(body, Map.class).get("orderNo")));
                break;
            case "platform/ali/createOrder":
                // Alipay's app payment takes an order string that carries sign and sign_type
                // fields; this one has neither, and its biz_content JSON is left unencoded.
                reply(exchange, 200, "success", "app_id=" + settings.getProperty("ali.appId")
                        + "&biz_content={\"out_trade_no\":\"" + form(exchange.getRequestURI().getRawQuery()).get("orderNo")
                        + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&method=alipay.trade.app.pay&timestamp="
                        + System.currentTimeMillis() / 1000 + "&version=1.0");
                break;
            case "platform/ali/buildAuthInfo":
                // The auth info carries no sign or sign_type field, which Alipay's real auth info
                // string carries; target_id is a fresh random value on each call.
                reply(exchange, 200, "success", "apiname=com.alipay.account.auth&app_id=" + settings.getProperty("ali.appId")
                        + "&auth_type=AUTHACCOUNT&biz_type=openservice&pid=" + settings.getProperty("ali.pid")
                        + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + UUID.randomUUID().toString().replace("-", ""));
                break;
            case "api/game/easy_notify":
                reply(exchange, 200, "success", form(body));
                break;
            default:
                reply(exchange, 404, "no such path: " + path, null);
        }
    }

    private Map<String, String> section(String prefix) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String name : settings.stringPropertyNames()) {
            if (name.startsWith(prefix + ".")) {
                data.put(name.substring(prefix.length() + 1), settings.getProperty(name));
            }
        }
        return data;
    }

    /**
     * A WeChat Pay order for orderNo, signed as WeChat Pay's app payment asks: MD5 of the sorted
     * fields and the API key, upper case.
     */
    private Map<String, String> wxOrder(String orderNo) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("appId", settings.getProperty("taKuAdConfig.wxAppId"));
        order.put("partnerId", settings.getProperty("wx.mchId"));
        // The prepay id is built from the order number's MD5, so the same orderNo always gives the
        // same id; a real prepay id is issued by WeChat Pay's order API, not computed by the
        // merchant backend.
        order.put("prepayId", "wx" + md5(orderNo).substring(0, 30));
        order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        order.put("sign", md5("appid=" + order.get("appId") + "&noncestr=" + order.get("nonceStr")
                + "&package=Sign=WXPay&partnerid=" + order.get("partnerId") + "&prepayid=" + order.get("prepayId")
                + "&timestamp=" + order.get("timeStamp") + "&key=" + settings.getProperty("wx.apiKey")).toUpperCase());
        return order;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void reply(HttpExchange exchange, int code, String msg, Object data) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
