/*
 * Drives the NetClient singleton against a local OrderServer loaded from a JSON shop description,
 * through one session as a pad would run it. The session checks the server, loads top menus and
 * categories, creates an order for table t-1 and reads it back by table, then opens the long
 * connection and receives a pushed message. Every callback puts its result or failure into one
 * blocking queue, and next() takes them in order, so each answer is awaited before the next
 * request goes out. The finally block destroys the client instance and stops the server even when
 * an assertion fails.
 */
package com.evrivex.clientlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evrivex.clientlib.entity.CategoryEntity;
import com.evrivex.clientlib.entity.DinnerTableEntity;
import com.evrivex.clientlib.entity.OrderInfoBean;
import com.evrivex.clientlib.entity.TopMenuEntity;
import com.evrivex.clientlib.util.GsonUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetClientOrderServerTest {
    /**
     * Results and failures from every callback, in the order they arrive.
     */
    private final BlockingQueue<Object> got = new LinkedBlockingQueue<>();

    @SuppressWarnings("unchecked")
    private <T> ResponseProtocol<T> next() throws Exception {
        Object o = got.poll(20, TimeUnit.SECONDS);
        if (o == null || o instanceof Throwable) throw new AssertionError("no answer", (Throwable) o);
        return (ResponseProtocol<T>) o;
    }

    // The client always dials port 35908, so the stand-in takes the first loopback address where it is free.
    private static String startOn(OrderServer server) {
        for (int i = 1; ; i++) {
            try {
                server.start("127.0.0." + i, Constant.SERVER_PORT);
                return "127.0.0." + i;
            } catch (Exception busy) {
                if (i == 20) throw new IllegalStateException(busy);
            }
        }
    }

    @Test
    public void checksServerLoadsMenuCreatesOrderAndReceivesPush() throws Exception {
        OrderServer server = new OrderServer(Path.of("stubs/orderserver/shop.json"));
        NetClient client = NetClient.getInstance();
        // The client dials the address stored here, so it is set before the first sendData.
        client.mServerIp = startOn(server);
        try {
            client.sendData(Constant.LABEL_CHECK_SERVER, "none", "000000111", "pad-1", new NetCallback<ResponseProtocol<JsonObject>>() {
                public void onResult(ResponseProtocol<JsonObject> r) { got.add(r); }
                public void onComplete() { }
                public void onFail(Throwable t) { got.add(t); }
            });
            // The check-server answer echoes the fourth sendData argument as msn, and its shop id
            // is used by every later request.
            JsonObject shop = this.<JsonObject>next().data;
            assertEquals("pad-1", shop.get("msn").getAsString());
            String shopId = shop.get("shopId").getAsString();

            client.sendData(Constant.LABEL_QUERY_TOP_MENU, shopId, "000000111", "pad-1", new NetCallback<ResponseProtocol<List<TopMenuEntity>>>() {
                public void onResult(ResponseProtocol<List<TopMenuEntity>> r) { got.add(r); }
                public void onComplete() { }
                public void onFail(Throwable t) { got.add(t); }
            });
            List<TopMenuEntity> menus = this.<List<TopMenuEntity>>next().data;
            client.sendData(Constant.LABEL_QUERY_CATEGORY_ALL, shopId, "000000111", "pad-1", new NetCallback<ResponseProtocol<List<CategoryEntity>>>() {
                public void onResult(ResponseProtocol<List<CategoryEntity>> r) { got.add(r); }
                public void onComplete() { }
                public void onFail(Throwable t) { got.add(t); }
            });
            List<CategoryEntity> categories = this.<List<CategoryEntity>>next().data;
            // The first category's parent id must equal the first top menu's category id, and its
            // first goods item must have at least one SKU, so both answers describe the same menu
            // tree.
            assertEquals(menus.get(0).getCategoryId(), categories.get(0).pid);
            assertTrue(categories.get(0).goodsList.get(0).skuList.size() > 0);

            DinnerTableEntity table = new DinnerTableEntity();
            table.tableId = "t-1";
            OrderInfoBean order = new OrderInfoBean();
            order.tableEntityList = Collections.singletonList(table);
            order.status = 4;
            Map<String, String> params = new HashMap<>();
            // The order travels as a JSON string under PARAM_DATA, with PARAM_TYPE set to "0".
            params.put(Constant.PARAM_DATA, GsonUtil.jsonToString(order));
            params.put(Constant.PARAM_TYPE, "0");
            // One callback serves both order calls, since both answers go to the same queue.
            NetCallback<ResponseProtocol<OrderInfoBean>> orderCallback = new NetCallback<ResponseProtocol<OrderInfoBean>>() {
                public void onResult(ResponseProtocol<OrderInfoBean> r) { got.add(r); }
                public void onComplete() { }
                public void onFail(Throwable t) { got.add(t); }
            };
            client.sendData(Constant.LABEL_CREATE_ORDER, shopId, "000000111", "pad-1", params, orderCallback);
            String orderId = this.<OrderInfoBean>next().data.orderId;
            // Querying table t-1 must return the order just created, matched by its id.
            client.sendData(Constant.LABEL_QUERY_TABLE_ORDER, shopId, "000000111", "pad-1", Collections.singletonMap(Constant.PARAM_ID, "t-1"), orderCallback);
            assertEquals(orderId, this.<OrderInfoBean>next().data.orderId);

            client.initLongConnect(shopId, "000000111", "pad-1", new HashMap<>(), new NetCallback<ResponseProtocol>() {
                public void onResult(ResponseProtocol r) { got.add(r); }
                public void onComplete() { }
                public void onFail(Throwable t) { got.add(t); }
            });
            // The long connection's first answer must have code 1.
            assertEquals(1, next().code);
            // push must return 1, and the client must then pass the message on through the same
            // callback with code 1013 and the created order id.
            assertEquals(1, server.push(1013, GsonUtil.jsonToString(Collections.singletonMap("orderId", orderId))));
            ResponseProtocol<Map<String, String>> push = next();
            assertEquals(1013, push.code);
            assertEquals(orderId, push.data.get("orderId"));
        } finally {
            // Runs even when an assertion above failed, and before the server stops.
            client.onDestroyInstance();
            server.stop();
        }
    }
}
