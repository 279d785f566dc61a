/*
 * Sends encrypted requests over TCP with Netty, opening one connection per ordinary request plus
 * one long connection that carries heartbeats and reconnects itself. Callers use the singleton's
 * sendData, which checks the inputs, rebuilds the thread pool or event loop group if they were
 * shut down, and then either writes straight to the live keep channel or hands a TaskRunnable to
 * the pool. Each task connects to mServerIp, registers its callback in listeners under the
 * channel's hash code so NettyClientHandler can find it, sends the request and blocks until the
 * channel closes. The keep task then reschedules itself through longNetReconnect. reconnectCount,
 * keepFuture and longNetRunnable are shared across these threads.
 */
package com.evrivex.clientlib;

import android.text.TextUtils;
import android.util.Log;

import com.evrivex.clientlib.util.AESUtil;
import com.evrivex.clientlib.util.GsonUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.PooledByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ConnectTimeoutException;
import io.netty.channel.WriteBufferWaterMark;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetClient {
    private static final String TAG = "NettyClient";
    /**
     * Last TaskRunnable started for the long connection; longNetReconnect re-executes this same
     * object, so every reconnect reuses its original request and callback.
     */
    private static TaskRunnable longNetRunnable;
    /**
     * Once reconnectCount reaches this value, longNetReconnect calls onFail instead of queueing
     * another attempt.
     */
    private static final int MAX_RECONNECT_COUNT = 6;  //最大重连次数
    /**
     * Callbacks keyed by channel hashCode; NettyClientHandler removes an ordinary entry on its
     * first reply but keeps the keep entry for every later reply.
     */
    private final Map<Integer, NetCallback> listeners = new ConcurrentHashMap<>();
    /**
     * Host to connect to; sendData and TaskRunnable.run both return silently while it is empty, so
     * it must be set before any request.
     */
    public String mServerIp = "";
    private NioEventLoopGroup group = null;
    private ChannelFuture keepFuture = null;
    private NettyClientHandler keepHandler = null;
    /**
     * Reconnect attempts since the last good keep reply; NettyClientHandler resets it to 0 when a
     * keep response code is not -99, and a value of 0 makes run reconnect without waiting.
     */
    public int reconnectCount = 0;

    /**
     * Set when a keep connect fails with ConnectTimeoutException so the next reconnect skips the
     * 10-second wait; each run clears it first.
     */
    private AtomicBoolean isConnectTimeout = new AtomicBoolean(false);
    /**
     * Set by onDestroyInstance to stop longNetReconnect; sendRequest clears it again, so any later
     * send re-enables reconnects.
     */
    private AtomicBoolean isClosed = new AtomicBoolean(false);

    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return SingletonHolder.instance;
    }

    public <T> void sendData(String label, String shopId, String token, String msn, NetCallback<T> listener) {
        sendData(label, shopId, token, msn, null, listener);
    }

    public <T> void sendData(String label, String shopId, String token, String msn, Map<String, String> params, NetCallback<T> listener) {
        // Always an ordinary short request: isKeep is false and appVersion is empty.
        sendData(label, shopId, token, msn, params, false, "", listener);
    }

    //mCommon_label: label_keep, shopId,token,msn
    public <T> void initLongConnect(String shopId, String token, String msn, Map<String, String> params, NetCallback<T> listener) {

        //--- 定时心跳包
        sendData("label_keep", shopId, token, msn, params, true, "", listener);
    }

    /*** @param label  接口路由地址
     * @param shopId 门店编号
     * @param token    用户token
     * @param msn    机器编号
     * @param isKeep   是否需要定时心跳包，长连接会传true
     * @param listener 接收数据响应的返回
     */
    public synchronized <T> void sendData(String label, String shopId, String token, String msn, Map<String, String> params, boolean isKeep,
                                          String appVersion, NetCallback<T> listener) {
        // An empty label, shopId, token, msn or server address drops the request without touching
        // the listener, so neither onFail nor onComplete fires.
        if (TextUtils.isEmpty(label)) {
            return;
        }
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (TextUtils.isEmpty(msn)) {
            return;
        }
        if (TextUtils.isEmpty(mServerIp)) {
            return;
        }

        // A shut-down pool rejects execute, so it is replaced here; the method is synchronized, so
        // two callers cannot both replace it at once.
        if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        RequestProtocol requestProtocol = new RequestProtocol(shopId, token, msn, label, params, isKeep, appVersion);

        //解决NioEventLoopGroup已关闭，无法为下一EventLoop分配任务的问题
        if (group == null || group.isTerminated() || group.isShuttingDown() || group.isShutdown()) {
            // onDestroyInstance shuts the group down and nulls it; a new group lets later connects
            // get a working event loop.
            group = new NioEventLoopGroup();
        }

        //--- 心跳包、长连接请求，不再创建Task，直接复用发送数据
        if (requestProtocol.isKeep && keepFuture != null && keepFuture.channel() != null && keepFuture.channel().isActive()) {
            // A live keep channel gets the request written directly; no task is made and the
            // passed listener is not registered, so replies still go to the callback stored when
            // that channel was opened.
            sendRequest(keepFuture, requestProtocol);
            return;
        }

        // Otherwise the blocking connect, send and wait run on a pool thread, so sendData returns
        // at once.
        TaskRunnable task = new TaskRunnable(requestProtocol, listener);
        cachedThreadPool.execute(task);
    }


    /**
     * One connection's life: connect, send, wait for close, then report completion; for keep
     * requests longNetReconnect re-runs the same instance after every close.
     */
    class TaskRunnable<T> implements Runnable {
        private final RequestProtocol requestProtocol;
        private final NetCallback<T> callback;

        public TaskRunnable(RequestProtocol requestProtocol, NetCallback<T> callback) {
            this.callback = callback;
            this.requestProtocol = requestProtocol;
        }

        @Override
        public void run() {
            // Cleared on every run so a timeout from an earlier attempt cannot skip the delay
            // after a later failure of another kind.
            isConnectTimeout.set(false);
            if (requestProtocol == null) {
                return;
            }
            // With no callback nothing is connected, so null listeners are dropped silently.
            if (callback == null) {
                return;
            }
            if (TextUtils.isEmpty(mServerIp)) {
                return;
            }

            try {
                Bootstrap b = new Bootstrap();
                b.group(group);
                b.channel(NioSocketChannel.class);
                b.option(ChannelOption.SO_KEEPALIVE, true);
                b.option(ChannelOption.SO_RCVBUF, 2 * 1024 * 1024);     // 接收缓冲区2M
                b.option(ChannelOption.SO_SNDBUF, 2 * 1024 * 1024);   // 发送缓冲区2M
                b.option(ChannelOption.TCP_NODELAY, true);
                b.option(ChannelOption.ALLOCATOR, PooledByteBufAllocator.DEFAULT);

                // 接收缓冲区优化
                b.option(ChannelOption.RCVBUF_ALLOCATOR, new AdaptiveRecvByteBufAllocator(64, 32 * 1024, 5 * 1024 * 1024));
                // 发送缓冲区高水位线优化
                b.option(ChannelOption.WRITE_BUFFER_WATER_MARK, new WriteBufferWaterMark(32 * 1024, 5 * 1024 * 1024));

                // Ordinary requests use this instance; keep requests build their own handler in
                // initChannel and store it in keepHandler.
                NettyClientHandler clientHandler = new NettyClientHandler(false);
                //-- 长连接使用单例方式获取数据
                if (requestProtocol.isKeep) {
                    // Remembered so longNetReconnect can run this task again after the channel
                    // closes.
                    longNetRunnable = this;
                    b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5 * 1000); //5秒超时
                    b.handler(new ChannelInitializer<SocketChannel>() {  //handler这个是客户端的
                        @Override
                        protected void initChannel(SocketChannel channel) throws Exception {
                            // Reader idle after 30 s closes the channel, and writer idle after 15
                            // s makes the handler send a heartbeat, so a quiet link is pinged
                            // before the read timeout.
                            channel.pipeline().addLast(new IdleStateHandler(30L, 15L, 0L, TimeUnit.SECONDS));
                            // Frames end with the "$-&" delimiter that sendRequest appends; a
                            // frame longer than 30 MB fails decoding.
                            channel.pipeline().addLast(new DelimiterBasedFrameDecoder(30 * 1024 * 1024, Unpooled.copiedBuffer("$-&".getBytes())));
                            channel.pipeline().addLast(new StringDecoder());
                            channel.pipeline().addLast(new StringEncoder());
                            // keepHandler is replaced on every connect, so setClient below always
                            // targets the handler of the current channel.
                            keepHandler = new NettyClientHandler(true);
                            channel.pipeline().addLast(keepHandler);
                        }
                    });
                } else {
                    b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10 * 1000); //10秒超时
                    b.handler(new ChannelInitializer<SocketChannel>() {  //handler这个是客户端的
                        @Override
                        protected void initChannel(SocketChannel channel) throws Exception {
                            // Same pipeline with a 30 s writer idle; the handler sends no
                            // heartbeat here because its requestProtocol has isKeep false.
                            channel.pipeline().addLast(new IdleStateHandler(30L, 30L, 0L, TimeUnit.SECONDS));
                            channel.pipeline().addLast(new DelimiterBasedFrameDecoder(30 * 1024 * 1024, Unpooled.copiedBuffer("$-&".getBytes())));
                            channel.pipeline().addLast(new StringDecoder());
                            channel.pipeline().addLast(new StringEncoder());
                            channel.pipeline().addLast(clientHandler);
                        }
                    });
                }

                Log.i(TAG, "请求数据：" + mServerIp.trim() + ":35908 : " + requestProtocol);
                // sync blocks this pool thread until the connect finishes and rethrows a failure,
                // such as ConnectTimeoutException after the 5 or 10 s limit.
                ChannelFuture f = b.connect(mServerIp.trim(), 35908).sync();
                // This hash code is the key NettyClientHandler uses to look up the callback.
                int channelId = f.channel().hashCode();
                if (f.isSuccess()) {
                    // Registered before sending so that a fast reply finds its callback; setClient
                    // also hands the handler the request it needs for heartbeats and for choosing
                    // the key.
                    listeners.put(channelId, callback);
                    if (requestProtocol.isKeep) {
                        keepHandler.setClient(NetClient.this, requestProtocol);
                    } else {
                        clientHandler.setClient(NetClient.this, requestProtocol);
                    }
                }

                sendRequest(f, requestProtocol);

                if (requestProtocol.isKeep) {
                    // Stored after the first send so that later keep calls to sendData reuse this
                    // channel.
                    keepFuture = f;
                }

                // Blocks until the server, an idle timeout or an error closes the channel; only
                // then does finally run.
                f.channel().closeFuture().sync();
                Log.i(TAG, requestProtocol.isKeep + "; closed");
            } catch (InterruptedException ie) {
                Log.i(TAG, requestProtocol.isKeep + ";" + "连接异常001；" + ie.getMessage());
                // Keep failures are not reported here; the finally block reconnects instead.
                if (!requestProtocol.isKeep) {
                    callback.onFail(ie);
                }
            } catch (Exception e) {
                Log.i(TAG, requestProtocol.isKeep + ";" + "连接异常002；" + e.getMessage());
                if (!requestProtocol.isKeep) {
                    callback.onFail(e);
                } else {
                    // Records whether the keep failure was a connect timeout, which picks the
                    // reconnect delay below.
                    isConnectTimeout.set((e instanceof ConnectTimeoutException));  //连接超时
                }
            } finally {
                Log.i(TAG, requestProtocol.isKeep + ";" + "finally");
                // Runs for every outcome, including each keep attempt, so a keep callback sees
                // onComplete once per connection.
                callback.onComplete();
                if (requestProtocol.isKeep) {
                    try {
                        // 连接超时或首次重连立即重连，否则等待10秒
                        Thread.sleep(isConnectTimeout.get() ? 0 : reconnectCount == 0 ? 0 : 10 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The next attempt runs as a new pool task, and this thread's run then ends.
                    longNetReconnect();
                }
            }
        }
    }


    //------------------------- 长连接专用，断线重连 ---------------------------start
    private void longNetReconnect() {
        if (isClosed.get()) {
            return;
        }

        TaskRunnable task = longNetRunnable;
        if (task == null) {
            Log.e(TAG, "Reconnect Error: longNetRunnable is null");
            return;
        }
        /**
         * 重连达到最大次数仍失败，接口回调错误提示
         **/
        if (reconnectCount >= MAX_RECONNECT_COUNT) {
            // Example: with reconnectCount at 6 the callback gets onFail and nothing is queued, so
            // reconnecting stops until a new keep connection is started.
            task.callback.onFail(new Exception("Failed to reconnect for " + reconnectCount + " times"));
            Log.e(TAG, "fail reconnect");
            return;
        }

        // Incremented before queueing, so the first reconnect already sees 1 and waits 10 seconds
        // after its own close.
        reconnectCount += 1;

        NetCallback callback = task.callback;
        // Code -88 tells the keep callback that a reconnect is under way.
        callback.onResult(new ResponseProtocol(-88));  //自定义的重连中状态

        if (cachedThreadPool == null || cachedThreadPool.isShutdown()) {
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        Log.i(TAG, "start reconnect: " + reconnectCount);
        // Re-executes the same runnable with its original request and callback.
        cachedThreadPool.execute(longNetRunnable);
    }

    //------------------------- 长连接专用，断线重连 ---------------------------end

    private void sendRequest(ChannelFuture future, RequestProtocol protocol) {
        if (isClosed.get()) {
            // Any send re-enables reconnection after onDestroyInstance set isClosed.
            isClosed.set(false);
        }

        //Constant.AES_KEY 为空时使用默认密钥
        if (TextUtils.isEmpty(Constant.AES_KEY)) {
            // An empty key is replaced by a fixed default, and the shopId checked next also forces
            // it; this writes the shared Constant.AES_KEY, and NettyClientHandler applies the same
            // rules so replies decrypt with the same key.
            Constant.AES_KEY = "YOUR_AES_KEY_16B";
        }
        //体验门店使用默认密钥
        if (TextUtils.equals(protocol.shopId, "3fd84e3e-70c9-4ee2-8470-c96ee461d49e")) {
            Constant.AES_KEY = "YOUR_AES_KEY_16B";
        }

        // The request goes out as JSON, encrypted, wrapped in RequestData with the experience
        // flag, serialized again and ended with "$-&" to match the decoder; an empty ciphertext
        // sends nothing.
        String enJsonStr = AESUtil.encrypt(GsonUtil.jsonToString(protocol), Constant.AES_KEY);
        if (TextUtils.isEmpty(enJsonStr)) {
            return;
        }
        boolean isExperience = AESUtil.isExperience(protocol.shopId);
        RequestData requestData = new RequestData(enJsonStr, isExperience);
        future.channel().writeAndFlush(GsonUtil.jsonToString(requestData) + "$-&");
    }


    private void closeKeepFuture() {
        // Closing the keep channel ends its task's closeFuture wait, so a reconnect follows unless
        // isClosed is set.
        if (keepFuture != null && keepFuture.channel() != null) {
            keepFuture.channel().close();
        }
        keepFuture = null;
    }

    /**
     * Stops reconnects, then shuts the group down with no quiet period and up to 5 s to finish,
     * which closes its channels; a later sendData builds a new group.
     */
    public void onDestroyInstance() {
        isClosed.set(true);

        if (group != null) {
            group.shutdownGracefully(0, 5000, TimeUnit.MILLISECONDS);
        }
        group = null;
    }

    public Map<Integer, NetCallback> getListeners() {
        // Returns the live map itself, and NettyClientHandler removes entries from it directly.
        return listeners;
    }

    /**
     * 单例写法 线程安全
     */
    private static class SingletonHolder {
        private static final NetClient instance = new NetClient();
    }
}
