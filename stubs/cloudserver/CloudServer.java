// Stand-in for the shop's cloud HTTP services: the merchant API (ApiService), the order API (OrderApiService),
// the log upload (com.telletro.log HttpApi) and the card gateway (PaymentApiService). Answers from cloud.json and
// from what it is sent, kept in memory; member sign-in and the gateway are plain stand-ins.
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final String orderHost;
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<String, String> orderCoupons = new HashMap<>();
    private final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    private final JsonArray logs = new JsonArray();
    private final JsonArray appVersions = new JsonArray();
    private JsonElement codePay;
    private HttpServer server;

    public CloudServer(Path dataFile, String orderHost) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        this.orderHost = orderHost;
        for (JsonElement m : data.getAsJsonArray("members")) members.put(str(m.getAsJsonObject(), "mobile"), m.getAsJsonObject().deepCopy());
        for (JsonElement c : data.getAsJsonArray("coupons")) coupons.put(str(c.getAsJsonObject(), "code"), c.getAsJsonObject().deepCopy());
        codePay = data.get("codePay");
    }

    public static void main(String[] args) throws Exception {
        CloudServer s = new CloudServer(Path.of(System.getProperty("data", "stubs/cloudserver/cloud.json")),
                System.getProperty("orderHost", "127.0.0.1"));
        s.start(System.getProperty("host", "127.0.0.1"), Integer.getInteger("port", 8480));
        System.out.println("cloud stand-in on http://" + System.getProperty("host", "127.0.0.1") + ":" + s.port() + "/");
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject resp;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            resp = answer(ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()),
                    body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body), ex.getRequestHeaders().getFirst("signature"));
        } catch (RuntimeException e) {
            resp = result(500, String.valueOf(e.getMessage()), null);
        }
        byte[] out = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject answer(String method, String path, Map<String, String> q, JsonElement body, String signature) {
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (method + " " + path) {
            case "GET /merchant/shop": return ok(data.get("shop"));
            case "GET /merchant/checkPin":
                for (JsonElement a : data.getAsJsonArray("staff")) if (str(a.getAsJsonObject(), "pinCode").equals(q.get("pinCode"))) return ok(a);
                return result(401, "wrong PIN", null);
            case "GET /merchant/hostDevice": {
                JsonObject host = data.getAsJsonObject("hostDevice").deepCopy();
                host.addProperty("merchantId", q.getOrDefault("shopId", ""));
                host.addProperty("deviceIp", orderHost);
                return ok(host);
            }
            case "POST /device/appVersion": appVersions.add(body); return ok(null);
            case "GET /device/appVersion": return ok(appVersions);
            case "POST /app/upgradeDetail": return ok(data.get("upgrade"));
            case "GET /codepay/info": return ok(codePay);
            case "POST /codepay/info": codePay = body; return ok(codePay);
            case "GET /member/pointsSetting": return ok(data.get("pointsSetting"));
            case "GET /member/verifyCode":
                return q.getOrDefault("mobile", "").length() >= 4 ? ok(null) : result(400, "bad mobile", null);
            case "POST /member/login": {
                String mobile = str(b, "mobile");
                if (mobile.length() < 6 || !mobile.substring(mobile.length() - 6).equals(str(b, "ver"))) return result(400, "wrong verify code", null);
                return ok(members.containsKey(mobile) ? member(mobile) : null);
            }
            case "GET /member/merchantLogin": return ok(members.containsKey(q.get("mobile")) ? member(q.get("mobile")) : null);
            case "POST /member/register": {
                String mobile = str(b, "mobile");
                if (!members.containsKey(mobile)) {
                    JsonObject m = b.deepCopy();
                    m.addProperty("id", String.valueOf(2001 + members.size()));
                    m.addProperty("merchantId", Integer.parseInt(str(b, "merchantId")));
                    m.addProperty("username", "");
                    m.addProperty("totalPoints", "0");
                    m.add("coupons", new JsonArray());
                    members.put(mobile, m);
                }
                return ok(member(mobile));
            }
            case "GET /upsell/setting": return ok(data.get("upsellSetting"));
            case "POST /upsell/menu": return ok(data.get("upsellMenu"));
            case "GET /coupon/all": {
                int num = Integer.parseInt(q.getOrDefault("pageNum", "0")), size = Integer.parseInt(q.getOrDefault("pageSize", "10"));
                JsonArray list = new JsonArray();
                int i = 0;
                for (JsonObject c : coupons.values()) if (i++ >= num * size && list.size() < size) list.add(c);
                JsonObject page = new JsonObject();
                page.add("list", list);
                page.addProperty("pageNum", num);
                page.addProperty("pageSize", size);
                page.addProperty("total", coupons.size());
                page.addProperty("totalPage", (coupons.size() + size - 1) / size);
                return ok(page);
            }
            case "GET /coupon/user": {
                JsonObject m = memberById(q.get("userId"));
                JsonArray list = new JsonArray();
                if (m != null) for (JsonElement code : m.getAsJsonArray("coupons")) list.add(coupons.get(code.getAsString()));
                return ok(list);
            }
            case "POST /coupon/use": return useCoupon(b);
            case "POST /coupon/cancel": {
                String code = orderCoupons.remove(str(b, "orderId"));
                if (code == null) return result(404, "no coupon on this order", null);
                JsonObject c = coupons.get(code);
                c.addProperty("spentStock", c.get("spentStock").getAsInt() - 1);
                return ok(null);
            }
            case "GET /points/query": {
                JsonObject m = memberById(q.get("userId"));
                if (m == null) return result(404, "no such member", null);
                JsonObject r = new JsonObject();
                r.addProperty("merchantId", m.get("merchantId").getAsInt());
                r.addProperty("userId", Integer.parseInt(str(m, "id")));
                r.addProperty("totalPoints", str(m, "totalPoints"));
                r.addProperty("totalPointsDiscount", pointsCents(points(m)));
                return ok(r);
            }
            case "POST /points/use": return usePoints(b);
            case "POST /points/earn": {
                JsonObject m = memberById(str(b, "userId"));
                if (m == null) return result(404, "no such member", null);
                int earnNum = data.getAsJsonObject("pointsSetting").get("earnNum").getAsInt();
                m.addProperty("totalPoints", points(m).add(new BigDecimal(b.get("amount").getAsInt() / 100 * earnNum)).toPlainString());
                return ok(null);
            }
            case "POST /points/refund": {
                JsonObject m = memberById(str(b, "userId"));
                if (m == null) return result(404, "no such member", null);
                m.addProperty("totalPoints", points(m).add(new BigDecimal(str(b, "points"))).toPlainString());
                return ok(m.get("totalPoints"));
            }
            case "POST /common/station/log":
                if (body.isJsonArray()) logs.addAll(body.getAsJsonArray()); else logs.add(body);
                return ok(null);
            case "GET /common/station/log": return ok(logs);
            default:
                if (path.startsWith("/payment/transaction/rest/")) {
                    if (signature == null || signature.isEmpty()) return result(401, "unsigned request", null);
                    return gateway(path.substring("/payment/transaction/rest/".length()), q, b);
                }
                return result(404, "no such path " + method + " " + path, null);
        }
    }

    private JsonObject useCoupon(JsonObject b) {
        JsonObject c = coupons.get(str(b, "couponCode"));
        if (c == null) return result(404, "no such coupon", null);
        int amount = b.get("mealAndModifierAmount").getAsInt();
        if (amount < c.get("minAmount").getAsInt()) return result(400, "below the coupon's minimum amount", null);
        int stock = c.get("repertoryNum").getAsInt() - c.get("spentStock").getAsInt();
        if (stock <= 0) return result(400, "coupon used up", null);
        c.addProperty("spentStock", c.get("spentStock").getAsInt() + 1);
        orderCoupons.put(str(b, "orderId"), str(c, "code"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"couponId", "discountAmount", "discountPercent", "discountType", "isForever", "minAmount",
                "pointsShareEnable", "purchaseType", "status", "userLimitNum", "userType"}) r.add(k, c.get(k));
        r.addProperty("couponCode", str(c, "code"));
        r.addProperty("merchantId", Integer.parseInt(str(b, "merchantId")));
        r.addProperty("platformType", b.has("platformType") ? b.get("platformType").getAsInt() : 2);
        r.addProperty("discountPrice", c.get("discountType").getAsInt() == 1 ? Math.min(amount, c.get("discountAmount").getAsInt())
                : new BigDecimal(amount).multiply(new BigDecimal(str(c, "discountPercent"))).setScale(0, RoundingMode.HALF_UP).intValue());
        r.addProperty("surplusStock", stock - 1);
        r.addProperty("startTime", "");
        r.addProperty("endTime", "");
        return ok(r);
    }

    // Points are redeemed in whole redeemNum steps (redeemNum points = one dollar), up to the order amount and maxPoints (cents).
    private JsonObject usePoints(JsonObject b) {
        JsonObject m = memberById(str(b, "userId"));
        if (m == null) return result(404, "no such member", null);
        JsonObject setting = data.getAsJsonObject("pointsSetting");
        BigDecimal redeemNum = setting.get("redeemNum").getAsBigDecimal();
        BigDecimal before = points(m);
        int cents = Math.min(b.get("amount").getAsInt(), pointsCents(before));
        int max = setting.get("maxPoints").getAsInt();
        if (max > 0) cents = Math.min(cents, max);
        cents -= cents % 100;
        BigDecimal used = new BigDecimal(cents / 100).multiply(redeemNum);
        m.addProperty("totalPoints", before.subtract(used).toPlainString());
        JsonObject r = new JsonObject();
        r.addProperty("deductibleAmount", cents);
        r.addProperty("integrabilityPoint", before.toPlainString());
        r.addProperty("redeemFee", 100);
        r.addProperty("redeemNum", redeemNum.toPlainString());
        r.addProperty("remainingPoints", str(m, "totalPoints"));
        r.addProperty("usablePoint", before.toPlainString());
        r.addProperty("userPoints", used.toPlainString());
        return ok(r);
    }

    // The card gateway: a sale is approved for the amount sent; void, refund, tip and capture need a transaction it issued.
    private JsonObject gateway(String op, Map<String, String> q, JsonObject b) {
        if (op.equals("start")) {
            JsonObject emv = b.getAsJsonObject("cardPointPayEmvDTO");
            JsonObject t = new JsonObject();
            t.addProperty("transStatus", "2");
            t.addProperty("respstat", "A");
            t.addProperty("respcode", "00");
            t.addProperty("resptext", "Approval");
            t.addProperty("authcode", String.format("%06d", transactions.size() + 1));
            t.addProperty("binInfo", "{\"product\":\"V\"}");
            t.addProperty("clientPayId", str(b, "clientPayId"));
            t.addProperty("serverOrderId", "T" + (100000 + transactions.size() + 1));
            t.addProperty("approveAmount", emv.get("amount").getAsLong());
            t.addProperty("approveTip", emv.get("tip").getAsLong());
            t.addProperty("mid", str(data, "gatewayMid"));
            t.addProperty("cardDeviceSN", str(b, "cardDeviceSN"));
            Matcher pan = Pattern.compile("\\d{13,19}").matcher(str(emv, "track"));
            if (pan.find()) {
                t.addProperty("cardFirstNum", pan.group().substring(0, 6));
                t.addProperty("cardLastNum", pan.group().substring(pan.group().length() - 4));
            }
            t.addProperty("captured", false);
            transactions.put(str(b, "clientPayId"), t);
            return ok(t);
        }
        if (op.equals("client/order")) return ok(transactions.get(q.get("clientOrderId")));
        if (op.equals("capture") && !b.has("orderId")) {
            long total = 0;
            for (JsonObject t : transactions.values()) {
                if (!t.get("captured").getAsBoolean() && str(t, "transStatus").equals("2")) total += t.get("approveAmount").getAsLong() + t.get("approveTip").getAsLong();
                t.addProperty("captured", true);
            }
            JsonObject r = new JsonObject();
            r.addProperty("transStatus", "2");
            r.addProperty("approveAmount", total);
            return ok(r);
        }
        JsonObject t = transaction(str(b, "orderId"));
        if (t == null) return result(404, "unknown transaction " + str(b, "orderId"), null);
        switch (op) {
            case "capture": t.addProperty("captured", true); return ok(t);
            case "tip/save": t.addProperty("approveTip", b.get("tip").getAsLong()); return ok(t);
            case "void": {
                if (!str(t, "transStatus").equals("2")) return result(400, "transaction already voided", null);
                long amount = b.has("amount") && !b.get("amount").isJsonNull() ? b.get("amount").getAsLong() : t.get("approveAmount").getAsLong();
                if (amount > t.get("approveAmount").getAsLong()) return result(400, "refund above the approved amount", null);
                t.addProperty("approveAmount", t.get("approveAmount").getAsLong() - amount);
                if (t.get("approveAmount").getAsLong() == 0) t.addProperty("transStatus", "3");
                JsonObject r = t.deepCopy();
                r.addProperty("transStatus", "2");
                r.addProperty("clientPayId", str(b, "voidId"));
                r.addProperty("approveAmount", amount);
                return ok(r);
            }
            default: return result(404, "no such gateway call " + op, null);
        }
    }

    private JsonObject transaction(String id) {
        if (transactions.containsKey(id)) return transactions.get(id);
        for (JsonObject t : transactions.values()) if (str(t, "serverOrderId").equals(id)) return t;
        return null;
    }

    private JsonObject member(String mobile) {
        JsonObject m = members.get(mobile).deepCopy();
        m.addProperty("totalPointsDiscount", pointsCents(points(m)));
        return m;
    }

    private JsonObject memberById(String id) {
        for (JsonObject m : members.values()) if (str(m, "id").equals(id)) return m;
        return null;
    }

    private BigDecimal points(JsonObject m) {
        return new BigDecimal(str(m, "totalPoints"));
    }

    private int pointsCents(BigDecimal points) {
        BigDecimal redeemNum = data.getAsJsonObject("pointsSetting").get("redeemNum").getAsBigDecimal();
        return points.divide(redeemNum, 0, RoundingMode.DOWN).intValue() * 100;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject ok(JsonElement data) {
        return result(200, "success", data);
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }
}
