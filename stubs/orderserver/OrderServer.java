// Stand-in for the shop's POS host (order server) that the pad reaches on TCP 35908: answers the labels the app
// sends from shop.json, keeps orders in memory (stamping their first food time and pay time), holds long connections
// and pushes codes typed on stdin, keeping the pads' cross-device answers.
package orderserver;

import com.evrivex.clientlib.Constant;
import com.evrivex.clientlib.util.AESUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderServer {
    private static final String EXPERIENCE_KEY = "YOUR_AES_KEY_16B";
    private final Gson gson = new Gson();
    private final JsonObject shop;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> holders = new HashMap<>();
    private final Map<String, JsonObject> paymentDevices = new HashMap<>();
    private final List<String> crossResponses = new CopyOnWriteArrayList<>();
    private final ChannelGroup keeps = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);
    private NioEventLoopGroup group;
    private Channel server;

    public OrderServer(Path shopFile) throws Exception {
        shop = JsonParser.parseString(Files.readString(shopFile)).getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        OrderServer s = new OrderServer(Path.of(System.getProperty("shop", "stubs/orderserver/shop.json")));
        s.start(System.getProperty("host", "127.0.0.1"), Integer.getInteger("port", Constant.SERVER_PORT));
        System.out.println("order server on " + s.server.localAddress() + "; type: push <code> <json>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+", 3);
            if (p.length >= 2 && p[0].equals("push")) {
                System.out.println("pushed to " + s.push(Integer.parseInt(p[1]), p.length > 2 ? p[2] : "null") + " pad(s)");
            } else if (!line.isBlank()) {
                System.out.println("usage: push <code> <json>");
            }
        }
        s.server.closeFuture().sync();
    }

    public void start(String host, int port) throws InterruptedException {
        group = new NioEventLoopGroup();
        try {
            server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new DelimiterBasedFrameDecoder(30 * 1024 * 1024,
                                    Unpooled.copiedBuffer(Constant.MSG_DELIMITER.getBytes(StandardCharsets.UTF_8))));
                            ch.pipeline().addLast(new StringDecoder(StandardCharsets.UTF_8), new StringEncoder(StandardCharsets.UTF_8));
                            ch.pipeline().addLast(new SimpleChannelInboundHandler<String>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, String frame) {
                                    onFrame(ctx.channel(), frame);
                                }
                            });
                        }
                    }).bind(host, port).sync().channel();
        } catch (Exception e) {
            group.shutdownGracefully();
            throw e;
        }
    }

    public void stop() {
        keeps.close();
        group.shutdownGracefully();
    }

    // Sends {code, data} to every pad on a long connection; returns how many got it.
    public int push(int code, String json) {
        JsonObject resp = response(code, "", JsonParser.parseString(json));
        for (Channel ch : keeps) ch.writeAndFlush(seal(resp, false));
        return keeps.size();
    }

    private void onFrame(Channel ch, String frame) {
        JsonObject envelope = JsonParser.parseString(frame).getAsJsonObject();
        boolean experience = envelope.has("isExperienceFlag") && envelope.get("isExperienceFlag").getAsBoolean();
        String plain = AESUtil.decrypt(envelope.get("data").getAsString(), experience ? EXPERIENCE_KEY : Constant.AES_KEY);
        if (plain == null) {
            ch.close();
            return;
        }
        JsonObject req = JsonParser.parseString(plain).getAsJsonObject();
        boolean keep = req.has("isKeep") && req.get("isKeep").getAsBoolean();
        JsonObject resp;
        try {
            resp = answer(req, ch);
        } catch (RuntimeException e) {
            resp = response(Constant.INT_FAIL, String.valueOf(e.getMessage()), null);
        }
        ch.writeAndFlush(seal(resp, experience)).addListener(keep ? ChannelFutureListener.CLOSE_ON_FAILURE : ChannelFutureListener.CLOSE);
    }

    private String seal(JsonObject resp, boolean experience) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("data", AESUtil.encrypt(gson.toJson(resp), experience ? EXPERIENCE_KEY : Constant.AES_KEY));
        envelope.addProperty("isExperienceFlag", experience);
        return gson.toJson(envelope) + Constant.MSG_DELIMITER;
    }

    private synchronized JsonObject answer(JsonObject req, Channel ch) {
        String label = str(req, "label");
        String msn = str(req, "msn");
        JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
        switch (label) {
            case Constant.PARAM_LABEL:
                keeps.add(ch);
                return ok(null);
            case Constant.LABEL_CHECK_SERVER: {
                JsonObject info = shop.getAsJsonObject("shop").deepCopy();
                info.addProperty("msn", msn);
                return ok(info);
            }
            case Constant.LABEL_QUERY_TOP_MENU:
                return ok(shop.get("topMenus"));
            case Constant.LABEL_QUERY_CATEGORY_ALL:
                return ok(shop.get("categories"));
            case Constant.LABEL_QUERY_TAG:
                return ok(shop.get("tags"));
            case Constant.LABEL_QUERY_DINNER_AREA:
                return ok(areas());
            case Constant.LABEL_SHOP_GET_LANGUAGE_SETTINGS: {
                JsonArray list = new JsonArray();
                for (JsonElement l : shop.getAsJsonArray("languages")) {
                    JsonObject s = new JsonObject();
                    s.add("id", l.getAsJsonObject().get("id"));
                    s.add("code", l.getAsJsonObject().get("code"));
                    list.add(s);
                }
                return ok(list);
            }
            case Constant.LABEL_SHOP_GET_LANGUAGE_DETAILS:
                return ok(languageDetails(JsonParser.parseString(str(p, "id_list")), JsonParser.parseString(str(p, "key_list"))));
            case Constant.LABEL_QUERY_TIP:
                return ok(shop.get("paymentSettings"));
            case Constant.LABEL_SHOP_GET_AYCE_CONFIG:
                return ok(shop.get("ayceConfig"));
            case Constant.LABEL_SHOP_GET_SPEND_FREE_LIST:
                return ok(shop.get("spendFreeList"));
            case Constant.LABEL_SHOP_GET_DEVICE_LIST: {
                JsonArray types = JsonParser.parseString(p.has(Constant.PARAM_KEY_LIST) ? str(p, Constant.PARAM_KEY_LIST) : "[]").getAsJsonArray();
                JsonArray list = new JsonArray();
                for (JsonElement d : shop.getAsJsonArray("devices")) {
                    if (types.isEmpty() || types.contains(d.getAsJsonObject().get("appType"))) list.add(d);
                }
                return ok(list);
            }
            case Constant.LABEL_SHOP_UPDATE_PAYMENT_DEVICE:
                paymentDevices.put(msn, JsonParser.parseString(str(p, Constant.PARAM_DATA)).getAsJsonObject());
                return ok(null);
            case Constant.LABEL_CHECK_USER:
                for (JsonElement u : shop.getAsJsonArray("staff")) {
                    if (str(u.getAsJsonObject(), "pinCode").equals(str(p, "pin_code"))) return ok(u);
                }
                return response(Constant.INT_FAIL, "Wrong PIN", null);
            case Constant.LABEL_SHOP_CHECK_ORDER_HOLDER: {
                String table = tableParam(p);
                String holder = holders.get(table);
                if (holder != null && !holder.equals(msn)) return ok(gson.toJsonTree(false));
                holders.put(table, msn);
                return ok(gson.toJsonTree(true));
            }
            case Constant.LABEL_SHOP_UPDATE_ORDER_HOLDER: {
                String table = tableParam(p);
                holders.entrySet().removeIf(e -> e.getValue().equals(msn) && (table.isEmpty() || e.getKey().equals(table)));
                return ok(null);
            }
            case Constant.LABEL_QUERY_TABLE_ORDER:
                return ok(openOrder(str(p, Constant.PARAM_ID)));
            case Constant.LABEL_CREATE_ORDER:
                return createOrder(JsonParser.parseString(str(p, Constant.PARAM_DATA)).getAsJsonObject(), str(p, Constant.PARAM_TYPE), msn);
            case Constant.LABEL_CROSS_RESPONSE:
                System.out.println("cross-device response from " + msn + ": " + str(p, Constant.PARAM_DATA));
                crossResponses.add(str(p, Constant.PARAM_DATA));
                return ok(null);
            default:
                return response(Constant.INT_FAIL, "Unknown label: " + label, null);
        }
    }

    // type "0" makes a new order; "2" replaces the kept order of the same orderId with the whole order sent.
    private JsonObject createOrder(JsonObject order, String type, String msn) {
        long now = System.currentTimeMillis();
        String id = str(order, "orderId");
        if ("2".equals(type)) {
            JsonObject old = orders.get(id);
            if (old == null) return response(Constant.INT_FAIL, "Order not found: " + id, null);
            for (String k : new String[]{"orderNo", "orderNoShow", "createTime", "shopId"}) order.add(k, old.get(k));
            if (time(ext(order), "orderFoodTime") == 0) ext(order).addProperty("orderFoodTime", time(ext(old), "orderFoodTime"));
        } else {
            id = UUID.randomUUID().toString();
            order.addProperty("orderId", id);
            order.addProperty("orderNo", String.valueOf(1000 + orders.size() + 1));
            order.addProperty("orderNoShow", String.valueOf(orders.size() + 1));
            order.addProperty("createTime", now);
            order.add("shopId", shop.getAsJsonObject("shop").get("shopId"));
            if (str(order, "msn").isEmpty()) order.addProperty("msn", msn);
        }
        order.addProperty("updateTime", now);
        // The host stamps when the table first ordered food and when a payment first came with the order.
        if (time(ext(order), "orderFoodTime") == 0 && !list(order, "list").isEmpty()) ext(order).addProperty("orderFoodTime", now);
        if (time(order, "payTime") == 0 && !list(order, "paymentRecordList").isEmpty()) order.addProperty("payTime", now);
        orders.put(id, order);
        return ok(order);
    }

    // The newest unfinished order (status not 1 or 10) that lists the table, or null.
    private JsonObject openOrder(String tableId) {
        List<JsonObject> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            int status = o.has("status") ? o.get("status").getAsInt() : 0;
            if (status == 1 || status == 10 || !o.has("tableEntityList") || !o.get("tableEntityList").isJsonArray()) continue;
            for (JsonElement t : o.getAsJsonArray("tableEntityList")) {
                if (str(t.getAsJsonObject(), "tableId").equals(tableId)) return o;
            }
        }
        return null;
    }

    // The areas of the data file, each table marked 3 (has an order) with its guests while an order is open on it.
    private JsonArray areas() {
        JsonArray areas = shop.getAsJsonArray("areas").deepCopy();
        for (JsonElement a : areas) {
            for (JsonElement t : a.getAsJsonObject().getAsJsonArray("tableEntityList")) {
                JsonObject table = t.getAsJsonObject();
                JsonObject order = openOrder(str(table, "tableId"));
                table.addProperty("status", order == null ? 0 : 3);
                table.addProperty("tableCustomerNumber", order == null || !order.has("customerNumber") ? 0 : order.get("customerNumber").getAsInt());
            }
        }
        return areas;
    }

    // Keys "<type>_<n>" are answered as "<type>_<languageId>_<n>" with that language's text.
    private JsonObject languageDetails(JsonElement ids, JsonElement keys) {
        JsonObject idMap = new JsonObject();
        JsonObject textMap = new JsonObject();
        for (JsonElement l : shop.getAsJsonArray("languages")) {
            JsonObject lang = l.getAsJsonObject();
            if (!ids.getAsJsonArray().contains(lang.get("id"))) continue;
            JsonObject texts = lang.getAsJsonObject("texts");
            for (JsonElement k : keys.getAsJsonArray()) {
                String key = k.getAsString();
                if (!texts.has(key)) continue;
                int cut = key.lastIndexOf('_');
                String full = key.substring(0, cut) + "_" + str(lang, "id") + key.substring(cut);
                idMap.addProperty(full, str(lang, "id"));
                textMap.add(full, texts.get(key));
            }
        }
        JsonObject vo = new JsonObject();
        vo.add("keyLanguageIdMap", idMap);
        vo.add("keyLanguageMap", textMap);
        return vo;
    }

    private static JsonObject ext(JsonObject order) {
        if (!order.has("ext") || !order.get("ext").isJsonObject()) order.add("ext", new JsonObject());
        return order.getAsJsonObject("ext");
    }

    private static JsonArray list(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static long time(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
    }

    private static String tableParam(JsonObject p) {
        return p.has(Constant.PARAM_TABLE_ID) ? str(p, Constant.PARAM_TABLE_ID) : str(p, Constant.PARAM_ID);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        return response(Constant.INT_SUCCESS, "success", data);
    }

    private static JsonObject response(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }
}
