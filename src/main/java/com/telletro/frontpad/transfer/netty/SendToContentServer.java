/*
 * Thin static wrappers over the shared NetClient that fill in this terminal's identifiers.
 * initServer opens the long connection that LongNetManager manages. The sendData overloads chain
 * from short to full form, supplying the shop id, a fixed terminal id, the device serial as
 * cashier id and a fixed version. initServer and the full sendData both add the device name as
 * "client_name".
 */
package com.telletro.frontpad.transfer.netty;

import com.evrivex.clientlib.NetCallback;
import com.evrivex.clientlib.NetClient;
import com.telletro.frontpad.transfer.http.HttpConstants;
import com.telletro.frontpad.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 向内容服务器发送数据请求接口
 *
 */
public class SendToContentServer {

    /**
     * Unlike sendData, this does not set mServerIp, so it uses whatever server address NetClient
     * already holds.
     */
    public static <T> void initServer(NetCallback<T> callBack) {
        NetClient netClient = NetClient.getInstance();
        // 这里添加传递的数据
        Map<String, String> param = new HashMap<>();
        param.put("app_id", "APP_ID_PLACEHOLDER");
        // 交易使用的终端名称
        param.put("client_name", DeviceUtils.getDeviceName());

        netClient.initLongConnect(HttpConstants.SHOP_ID, "000000111", DeviceUtils.getSN(), param, callBack);
    }

    public static <T> void sendData(String content, NetCallback<T> callBack) {
        sendData(content, null, callBack);
    }

    public static <T> void sendData(String content, Map<String, String> extraParam, NetCallback<T> callBack) {
        // Defaults are isNeedLast false and version "1.0.2". extraParam may be null.
        sendData(content, HttpConstants.SHOP_ID, "000000111", DeviceUtils.getSN(), extraParam, false, "1.0.2", callBack);
    }

    public static <T> void sendData(String content, String shopId, String terminalId, String cashierId, Map<String, String> extraParam, boolean isNeedLast, String  version, NetCallback<T> callBack) {
        NetClient netClient = NetClient.getInstance();
        // The server address is written to the shared client on every send, before the request.
        netClient.mServerIp = HttpConstants.HOST_IP;

        // Copying extraParam leaves the caller's map unchanged. A caller-supplied client_name is
        // overwritten.
        Map<String, String> param = extraParam != null ? new HashMap<>(extraParam) : new HashMap<>();
        // 交易使用的终端名称
        param.put("client_name", DeviceUtils.getDeviceName());

        netClient.sendData(content, shopId, terminalId, cashierId, param, isNeedLast, version, callBack);
    }

}
