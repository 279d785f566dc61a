/*
 * Handles the inbound side of one channel: it decodes a frame into RequestData, decrypts the
 * payload with the shared key and passes the parsed ResponseProtocol to the callback that
 * NetClient registered under the channel's hash code. An ordinary handler removes that callback
 * after the first reply; the keep handler keeps it and resets the client's reconnectCount on
 * success codes. On the keep channel, idle events close the link after read silence or resend the
 * stored request as a heartbeat after write silence. setClient must run before the first read,
 * because channelRead reads requestProtocol.shopId.
 */
package com.evrivex.clientlib;

import android.text.TextUtils;
import android.util.Log;

import com.evrivex.clientlib.util.AESUtil;
import com.evrivex.clientlib.util.GsonUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class NettyClientHandler extends ChannelInboundHandlerAdapter {
    private static final String TAG = "NettyClientHandler";
    private NetClient client = null;
    /**
     * True only for the long-connection handler; it chooses get over remove on the listener map
     * and enables heartbeats.
     */
    private final boolean isKeep;
    private RequestProtocol requestProtocol;

    public NettyClientHandler(boolean isKeep) {
        this.isKeep = isKeep;
    }

    /**
     * Called by TaskRunnable once the connect succeeds; supplies the callback map and the request
     * resent as heartbeats.
     */
    public void setClient(NetClient client, RequestProtocol requestProtocol) {
        this.client = client;
        this.requestProtocol = requestProtocol;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        Log.i(TAG, "channelActive: " + ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Log.i(TAG, "channelInactive: " + isKeep + "; " + ctx);
        ctx.close();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        super.channelRead(ctx, msg);
        // A null, non-string or empty frame closes the channel, which ends an ordinary task's wait
        // or starts a reconnect on the keep channel.
        if (msg == null) {
            ctx.flush();
            ctx.close();
            return;
        }

        if (!(msg instanceof String)) {
            ctx.flush();
            ctx.close();
            return;
        }

        if (TextUtils.isEmpty(msg.toString())) {
            ctx.flush();
            ctx.close();
            return;
        }

        //Constant.AES_KEY 为空时使用默认密钥
        if (TextUtils.isEmpty(Constant.AES_KEY)) {
            Constant.AES_KEY = "YOUR_AES_KEY_16B";
        }
        //体验门店使用默认密钥
        if (TextUtils.equals(requestProtocol.shopId, "3fd84e3e-70c9-4ee2-8470-c96ee461d49e")) {
            Constant.AES_KEY = "YOUR_AES_KEY_16B";
        }

        String req = msg.toString();
        // Replies reuse the RequestData envelope, with the ciphertext in data.
        RequestData dataInfo = GsonUtil.fromJson(req, RequestData.class);
        if (dataInfo == null || TextUtils.isEmpty(dataInfo.data)) {
            ctx.flush();
            ctx.close();
            return;
        }
        // An empty decrypt result also closes the channel.
        String response = AESUtil.decrypt(dataInfo.data, Constant.AES_KEY);
        Log.i(TAG, "客户端收到数据:" + response);
        if (TextUtils.isEmpty(response)) {
            ctx.flush();
            ctx.close();
            return;
        }
        if (client != null && client.getListeners() != null && !client.getListeners().isEmpty()) {
            NetCallback callback;
            // The keep callback stays registered for later replies, while an ordinary one is taken
            // out so its channel gets only one result.
            if (isKeep) {
                callback = client.getListeners().get(ctx.channel().hashCode());
            } else {
                callback = client.getListeners().remove(ctx.channel().hashCode());
            }
            // Gson builds the first type argument of the callback class's first implemented
            // interface, so a callback must be a class that directly implements a parameterized
            // interface.
            ResponseProtocol respParam = GsonUtil.fromJson(response, getSuperclassTypeParameter(callback.getClass()));
            callback.onResult(respParam);

            // Any keep reply whose code is not -99 counts as a successful reconnect and sets
            // reconnectCount back to 0, which restores the immediate retry.
            if (isKeep && respParam.code != -99) {
                //重连成功，置空
                client.reconnectCount = 0;
            }
        } else {
            // With no client or no registered callbacks, the reply is dropped and the channel
            // closed.
            Log.i(TAG, "close");
            ctx.flush();
            ctx.close();
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        super.channelReadComplete(ctx);
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        Log.i(TAG, "exceptionCaught: " + isKeep + "; " + cause.getMessage());
        ctx.close();
    }


    private Type getSuperclassTypeParameter(Class<?> subclass) {
        // Example: for class Cb implements NetCallback<User> this returns User; a class whose
        // first interface is not parameterized fails the cast.
        Type superclass = subclass.getGenericInterfaces()[0];
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    //---- 长连接 start ----

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            Log.i(TAG, "userEventTriggered001: " + event.state());
            // READER_IDLE fires after 30 s without reads in both pipelines and closes the channel.
            if (event.state().equals(IdleState.READER_IDLE)) {  //读超时  -- 关闭管道
                ctx.close();
            } else if (event.state().equals(IdleState.WRITER_IDLE)) {  //写超时  -- 发送心跳
                sendPintMsg(ctx);
            }
        }
    }

    private void sendPintMsg(ChannelHandlerContext ctx) {   //心跳包检测
        // Sends nothing without a key, a live channel and a keep request, so an ordinary handler
        // never pings even when WRITER_IDLE fires.
        if (TextUtils.isEmpty(Constant.AES_KEY)) {
            //密钥为空时不发送心跳
            return;
        }
        if (ctx == null || ctx.channel() == null || !ctx.channel().isActive()) {
            return;
        }
        if (requestProtocol == null || !requestProtocol.isKeep) {
            return;
        }
        // The heartbeat is the original keep request, encrypted and framed the same way as in
        // sendRequest, but without the default-key substitution.
        String enJsonStr = AESUtil.encrypt(GsonUtil.jsonToString(requestProtocol), Constant.AES_KEY);
        if (TextUtils.isEmpty(enJsonStr)) {
            return;
        }

        boolean isExperience = AESUtil.isExperience(requestProtocol.shopId);
        RequestData requestData = new RequestData(enJsonStr, isExperience);
        Log.i(TAG, "发送心跳包: " + requestProtocol);
        ctx.writeAndFlush(GsonUtil.jsonToString(requestData) + "$-&");
    }
    //---- 长连接 end ----
}
