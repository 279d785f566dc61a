// Stand-in for the payment SDK's cloud: the REST paths that the GoSdk Retrofit services name under the configured
// base URL (OAuth, ping, merchant, employee, settings, EMV config, reader params, card payments, credit to card, void, reversal,
// refund, tip adjust, capture, signature, note, closeout, receipts, orders, queued requests). Answers from
// gosdk-cloud.json and from the payments, orders, batches and receipts it keeps in memory.
package gosdkcloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoSdkCloud {
    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final Set<String> queuedDone = new HashSet<>();
    private final JsonArray batches = new JsonArray();
    private final JsonArray receipts = new JsonArray();
    private final JsonArray posted = new JsonArray();
    private final JsonArray credits = new JsonArray();
    private int seq;
    private HttpServer server;

    static class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    public GoSdkCloud(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        GoSdkCloud s = new GoSdkCloud(Path.of(System.getProperty("data", "stubs/gosdkcloud/gosdk-cloud.json")));
        s.start(System.getProperty("host", "127.0.0.1"), Integer.getInteger("port", 8490));
        System.out.println("GoSdk cloud stand-in on " + s.baseUrl());
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonArray batches() {
        return batches.deepCopy();
    }

    public synchronized JsonArray receipts() {
        return receipts.deepCopy();
    }

    public synchronized JsonArray credits() {
        return credits.deepCopy();
    }

    public synchronized JsonArray posted() {
        return posted.deepCopy();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            r = answer(ex.getRequestMethod(), ex.getRequestURI(), body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body));
        } catch (RuntimeException e) {
            r = error(500, String.valueOf(e.getMessage()));
        }
        byte[] out = r.body == null ? new byte[0] : gson.toJson(r.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(r.code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    synchronized Reply answer(String method, URI uri, JsonElement body) {
        String p = uri.getPath().replaceFirst("^/+", "").replaceFirst("^companionsdk/", "");
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        Matcher m;
        if (method.equals("GET")) {
            if (p.equals("cgoping/v1/status")) return ok(ping());
            if (p.equals("oauth/token")) return ok(obj("access_token", token()));
            if (p.equals("v3/merchants/current/employees/current")) return ok(data.get("employee"));
            if (p.equals("v3/merchants/current")) return ok(data.get("merchant"));
            if (p.equals("v2/internal/terminal/emv/config")) return ok(data.get("terminalParams"));
            if (p.equals("ingenico/readerParams")) return ok(data.getAsJsonObject("readerParams").get(query.replaceFirst(".*readerType=([^&]*).*", "$1")));
            if (p.equals("v2/internal/updates")) return ok(new JsonObject());
            if ((m = match("v[13]/merchants/([^/]+)(/[a-z_]+)?", p)) != null) {
                String part = m.group(2) == null ? "" : m.group(2).substring(1);
                if (part.isEmpty()) return ok(data.get("merchant"));
                JsonElement e = data.get(part);
                if (e == null) return error(404, "no " + part);
                return ok(e.isJsonArray() && !part.equals("additional_charges") && !part.equals("server_features") ? obj("elements", e) : e);
            }
            JsonElement e = data.get(p);
            return e == null ? error(404, "unknown path " + p) : ok(e);
        }
        if (p.equals("oauth/v2/token")) return ok(tokens());
        if (p.equals("oauth/v2/refresh")) {
            if (refreshTokens.remove(str(b, "refresh_token")) == null) return error(401, "unknown refresh token");
            return ok(tokens());
        }
        if (p.equals("sos")) return ok(data.get("certificate"));
        if (p.equals("v2/internal/time")) return ok(obj("binaryBlob", Long.toHexString(System.currentTimeMillis())));
        if (p.equals("cos/v1/pay") || p.equals("auth/v1/pay")) return pay(b);
        if (p.equals("v2/credit")) return credit(b);
        if (p.equals("cos/v1/payment/void") || p.equals("auth/void")) return voidPayment(str(b, "paymentId"));
        if (p.equals("connect/go/v1/payment/reversal")) return reverse(str(b, "paymentId"), b.has("amount") && !b.get("amount").isJsonNull() ? b.get("amount").getAsLong() : null);
        if ((m = match("v2/merchant/([^/]+)/payments/([^/]+)/([a-z_]+)", p)) != null) return onPayment(m.group(2), m.group(3), b);
        if ((m = match("v2/merchant/([^/]+)/orders/close_out", p)) != null) return closeOut(m.group(1), b);
        if ((m = match("v2/merchant/([^/]+)/orders/([^/]+)/send_receipt", p)) != null) return receipt(m.group(2), b);
        if ((m = match("v3/merchants/([^/]+)/orders/([^/]+)(/[a-z_]+)?", p)) != null) return order(method, m.group(2), m.group(3), b);
        if ((m = match("v1/merchants/([^/]+)/aggregate_request", p)) != null) return queued(body.getAsJsonArray());
        if (data.has(p)) return ok(data.get(p));
        posted.add(obj("path", p, "body", body));
        return ok(null);
    }

    private Reply pay(JsonObject req) {
        JsonObject pay = req.getAsJsonObject("payment");
        long amount = pay.get("amount").getAsLong();
        long max = Long.parseLong(data.getAsJsonObject("terminalParams").getAsJsonObject("terminalParams").getAsJsonObject("values").get("MAX_SALE_AMOUNT").getAsString());
        if (amount <= 0 || amount > max) return error(400, "amount out of range");
        String id = nextId("P");
        JsonObject card = pay.has("card") && pay.get("card").isJsonObject() ? pay.getAsJsonObject("card") : new JsonObject();
        JsonObject td = card.has("transactionData") && card.get("transactionData").isJsonObject() ? card.getAsJsonObject("transactionData") : new JsonObject();
        // The card number: the clear PAN, else the masked track 2 (first six, masked middle, last four, D) a reader sent.
        String pan = str(card, "pan");
        Matcher number = Pattern.compile("^(\\d{6})\\w*?(\\d{4})D").matcher(pan != null ? pan + "D" : String.valueOf(str(td, "debugTrack2EquivalentData")));
        boolean read = number.find();
        String first = read ? number.group(1) : str(card, "first4");
        String last4 = read ? number.group(2) : str(card, "last4");
        String txResult = String.valueOf(str(td, "txResult"));
        JsonObject c = obj("first6", first, "maskedPan", (first == null ? "" : first) + "******" + (last4 == null ? "" : last4),
                "type", cardType(first), "authCode", String.format("%06d", (seq * 7919) % 1000000), "referenceId", nextId("R"),
                "transactionNo", String.valueOf(seq), "statusCode", "00", "cvmResult", "NO_CVM", "txType", "AUTH",
                "entryType", card.has("manualEntered") && card.get("manualEntered").getAsBoolean() ? "KEYED" : txResult.startsWith("EMV") ? "EMV_CONTACT"
                        : txResult.equals("RFID_MSR") ? "MSD_CONTACTLESS" : txResult.startsWith("RFID") ? "EMV_CONTACTLESS" : "SWIPED");
        JsonObject rec = obj("id", id, "amount", amount, "tipAmount", pay.has("tipAmount") && !pay.get("tipAmount").isJsonNull() ? pay.get("tipAmount").getAsLong() : 0L,
                "taxAmount", pay.get("taxAmount"), "externalPaymentId", pay.get("externalPaymentId"), "authorizationCode", c.get("authCode"),
                "timestamp", System.currentTimeMillis(), "employeeId", data.getAsJsonObject("employee").get("id"), "state", "PAID",
                "card", c, "amountRefunded", 0L, "offline", false);
        payments.put(id, obj("record", rec, "orderId", req.get("orderId"), "closed", false, "voided", false));
        return ok(obj("payment", rec, "clientData", new JsonObject(), "syncPaymentObject", false));
    }

    // A credit to the card the request names: the amount, the card's brand and last four, kept with an id it issues
    private Reply credit(JsonObject req) {
        JsonObject credit = req.getAsJsonObject("credit");
        long amount = credit.get("amount").getAsLong();
        if (amount <= 0) return error(400, "amount out of range");
        JsonObject card = credit.has("card") && credit.get("card").isJsonObject() ? credit.getAsJsonObject("card") : new JsonObject();
        JsonObject rec = obj("id", nextId("C"), "amount", amount, "taxAmount", credit.get("taxAmount"), "timestamp", System.currentTimeMillis(),
                "employeeId", req.get("accountId"), "card", obj("type", cardType(str(card, "first4")), "maskedPan", str(card, "last4"),
                        "last4", str(card, "last4"), "statusCode", "00", "referenceId", nextId("R")));
        credits.add(rec);
        return ok(obj("creditRecord", rec));
    }

    private Reply voidPayment(String id) {
        JsonObject p = payments.get(id);
        if (p == null) return error(404, "unknown payment " + id);
        if (p.get("voided").getAsBoolean()) return error(400, "payment already voided");
        if (p.get("closed").getAsBoolean()) return error(400, "payment is in a closed batch");
        p.addProperty("voided", true);
        return ok(null);
    }

    private Reply reverse(String id, Long amount) {
        JsonObject p = payments.get(id);
        if (p == null) return error(404, "unknown payment " + id);
        JsonObject rec = p.getAsJsonObject("record");
        long total = rec.get("amount").getAsLong() + rec.get("tipAmount").getAsLong();
        if (!p.get("closed").getAsBoolean() && (amount == null || amount == total)) {
            Reply v = voidPayment(id);
            if (v.code != 200) return v;
            return ok(obj("paymentId", id, "result", "VOID", "voidReason", "USER_CANCEL"));
        }
        Reply r = refund(p, amount);
        if (r.code != 200) return r;
        return ok(obj("paymentId", id, "result", "REFUND", "refund", obj("id", r.body.getAsJsonObject().get("id"), "amount", r.body.getAsJsonObject().get("amount"),
                "createdTime", r.body.getAsJsonObject().get("time"), "payment", obj("id", id), "employee", obj("id", rec.get("employeeId")), "voided", false)));
    }

    private Reply refund(JsonObject p, Long amount) {
        JsonObject rec = p.getAsJsonObject("record");
        if (p.get("voided").getAsBoolean()) return error(400, "payment is voided");
        long left = rec.get("amount").getAsLong() + rec.get("tipAmount").getAsLong() - rec.get("amountRefunded").getAsLong();
        long a = amount == null ? left : amount;
        if (a <= 0 || a > left) return error(400, "refund exceeds what is left on the payment");
        rec.addProperty("amountRefunded", rec.get("amountRefunded").getAsLong() + a);
        if (a == left) rec.addProperty("state", "REFUNDED");
        return ok(obj("id", nextId("F"), "amount", a, "time", System.currentTimeMillis(), "paymentId", rec.get("id"),
                "employeeId", rec.get("employeeId"), "status", "SUCCESS", "payment", rec));
    }

    private Reply onPayment(String id, String action, JsonObject b) {
        JsonObject p = payments.get(id);
        if (p == null) return error(404, "unknown payment " + id);
        JsonObject rec = p.getAsJsonObject("record");
        switch (action) {
            case "refund_card":
                JsonObject ref = b.getAsJsonObject("refund");
                return refund(p, ref != null && ref.has("amount") && !ref.get("amount").isJsonNull() ? ref.get("amount").getAsLong() : null);
            case "tip_adjust":
            case "capture_preauth":
                if (p.get("voided").getAsBoolean() || p.get("closed").getAsBoolean()) return error(400, "payment can no longer be adjusted");
                if (action.equals("capture_preauth")) {
                    rec.addProperty("amount", b.get("amount").getAsLong());
                    rec.getAsJsonObject("card").addProperty("isAuth", false);
                }
                rec.addProperty("tipAmount", b.get(action.equals("tip_adjust") ? "tip" : "tipAmount").getAsLong());
                return ok(goPayment(p));
            case "signature":
            case "note":
                p.add(action, b.get(action));
                return ok(null);
            default:
                return error(404, "unknown action " + action);
        }
    }

    private Reply closeOut(String merchantId, JsonObject b) {
        JsonArray ids = new JsonArray();
        long amount = 0, tips = 0, refunds = 0;
        for (JsonObject p : payments.values()) {
            if (p.get("closed").getAsBoolean() || p.get("voided").getAsBoolean()) continue;
            JsonObject rec = p.getAsJsonObject("record");
            p.addProperty("closed", true);
            ids.add(rec.get("id"));
            amount += rec.get("amount").getAsLong();
            tips += rec.get("tipAmount").getAsLong();
            refunds += rec.get("amountRefunded").getAsLong();
        }
        batches.add(obj("id", nextId("B"), "merchantId", merchantId, "devices", b.get("devices"), "payments", ids,
                "count", ids.size(), "amount", amount, "tipAmount", tips, "refunded", refunds, "time", System.currentTimeMillis()));
        return ok(null);
    }

    private Reply receipt(String orderId, JsonObject b) {
        JsonArray ids = new JsonArray();
        long total = 0;
        for (JsonObject p : payments.values()) {
            if (!orderId.equals(str(p, "orderId"))) continue;
            ids.add(p.getAsJsonObject("record").get("id"));
            total += p.getAsJsonObject("record").get("amount").getAsLong() + p.getAsJsonObject("record").get("tipAmount").getAsLong();
        }
        if (ids.isEmpty() && !orders.containsKey(orderId)) return error(404, "unknown order " + orderId);
        receipts.add(obj("orderId", orderId, "email", b.get("email"), "phone", b.get("phone"), "payments", ids, "total", total));
        return ok(null);
    }

    private Reply order(String method, String id, String part, JsonObject b) {
        JsonObject o = orders.computeIfAbsent(id, k -> obj("id", k, "lineItems", obj("elements", new JsonArray())));
        JsonArray items = o.getAsJsonObject("lineItems").getAsJsonArray("elements");
        if (part == null) {
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue());
        } else if (part.equals("/bulk_line_items")) {
            JsonElement add = b.has("items") ? b.get("items") : b.get("lineItems");
            if (add != null && add.isJsonArray()) for (JsonElement e : add.getAsJsonArray()) items.add(e);
        } else if (method.equals("DELETE") && part.equals("/line_items")) {
            o.getAsJsonObject("lineItems").add("elements", new JsonArray());
        } else {
            return error(404, "unknown order path " + part);
        }
        return ok(method.equals("DELETE") ? null : o);
    }

    private Reply queued(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject q = e.getAsJsonObject();
            String id = str(q, "id");
            boolean again = !queuedDone.add(id);
            String rb = str(q, "requestBody");
            Reply r = again ? ok(null) : answer(str(q, "httpMethod"), URI.create(str(q, "endpoint")), rb == null || rb.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(rb));
            out.add(obj("id", id, "httpStatus", r.code == 200 ? "OK" : "ERROR", "httpStatusCodeValue", r.code,
                    "completedPreviously", again, "body", r.body == null ? null : gson.toJson(r.body)));
            if (r.code != 200 && !q.get("continueOnFail").getAsBoolean()) break;
        }
        return ok(out);
    }

    private JsonObject goPayment(JsonObject p) {
        JsonObject rec = p.getAsJsonObject("record");
        JsonObject c = rec.getAsJsonObject("card");
        String masked = str(c, "maskedPan");
        return obj("id", rec.get("id"), "result", p.get("voided").getAsBoolean() ? "VOIDED" : "SUCCESS", "amount", rec.get("amount"),
                "tipAmount", rec.get("tipAmount"), "taxAmount", rec.get("taxAmount"), "createdTime", rec.get("timestamp"),
                "employee", obj("id", rec.get("employeeId")), "order", p.get("orderId").isJsonNull() ? null : obj("id", p.get("orderId")),
                "cardTransaction", obj("first6", c.get("first6"), "last4", masked.substring(Math.max(0, masked.length() - 4)), "authCode", c.get("authCode"),
                        "cardType", c.get("type"), "referenceId", c.get("referenceId"), "state", p.get("closed").getAsBoolean() ? "CLOSED" : "PENDING"));
    }

    private JsonObject ping() {
        return obj("cos", obj("url", "cos/v1/pay", "available", true), "auth_servers", new JsonArray(), "ttl", 60000L);
    }

    private JsonObject tokens() {
        String refresh = token();
        refreshTokens.put(refresh, refresh);
        long now = System.currentTimeMillis();
        return obj("access_token", token(), "access_token_expiration", now + 3600_000L, "refresh_token", refresh, "refresh_token_expiration", now + 30 * 86400_000L);
    }

    private static String cardType(String first) {
        if (first == null || first.isEmpty()) return "UNKNOWN";
        switch (first.charAt(0)) {
            case '4': return "VISA";
            case '5': case '2': return "MC";
            case '3': return first.startsWith("35") ? "JCB" : "AMEX";
            case '6': return "DISCOVER";
            default: return "UNKNOWN";
        }
    }

    private String nextId(String prefix) {
        return prefix + String.format("%012d", ++seq);
    }

    private static String token() {
        return UUID.randomUUID().toString();
    }

    private static Matcher match(String re, String p) {
        Matcher m = Pattern.compile(re).matcher(p);
        return m.matches() ? m : null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    private Reply error(int code, String message) {
        return new Reply(code, obj("message", message));
    }
}
