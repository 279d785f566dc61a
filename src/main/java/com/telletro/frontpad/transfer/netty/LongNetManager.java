/*
 * Tracks one long-lived connection to the content server and passes pushed messages to registered
 * listeners. initLongConnection starts it through SendToContentServer.initServer, then handles
 * every response the callback receives. Codes -99 and -88 switch the connecting/connected flags
 * and notify the optional CallBack2. Any other code marks the link connected and goes to each
 * listener whose code list contains it. The listener map is shared by the registration methods and
 * these callbacks. It is emptied on -99, on failure and on disconnect, so listeners must register
 * again after any of these.
 */
package com.telletro.frontpad.transfer.netty;

import android.util.Log;

import com.evrivex.clientlib.NetCallback;
import com.evrivex.clientlib.ResponseProtocol;
import com.evrivex.clientlib.util.GsonUtil;
import com.telletro.frontpad.util.log.LocalLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 长连接管理类
 */
public class LongNetManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile LongNetManager mInstance = null;

    private LongNetManager() {
    }

    public static LongNetManager getInstance() {
        if (mInstance == null) {
            synchronized (LongNetManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (mInstance == null) {
                    mInstance = new LongNetManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 长连接状态接口，实现该接口的对象会收到长连接的连接、断开与重连状态
     *
     */
    public interface CallBack2<T> {

        /**
         * Called on every -88 response.
         */
        void onReconnect();

        /**
         * Called on -99 only when the link was marked connected, and on every failure.
         */
        void onDisconnect();

        /**
         * Receives null, not the response, once each time the link goes from not connected to
         * connected.
         */
        void onResult(T data);
    }

    private static final String TAG = "LongNetManager";

    // 长连接是否正在连接中
    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    // 长连接是否已连接
    private volatile AtomicBoolean isConnected = new AtomicBoolean(false);

    // 长连接数据回调对象map，这里的value是长连接要响应的推送消息类型
    private final Map<CallBack, List<Integer>> longConnectionCallBack = new HashMap<>();

    /**
     * Listener for pushed messages. onResult gets the whole ResponseProtocol when its code is in
     * the listener's registered list.
     */
    public interface CallBack<T> {

        void onDisconnect();

        void onResult(T data);
    }

    /**
     * 增加长连接事件的监听
     *
     * @param callBack  长连接对象
     * @param cmdIdList 该监听事件接受的推送消息类型列表
     */
    public void addLongConnectionCallBack(CallBack<ResponseProtocol> callBack, List<Integer> cmdIdList) {
        // Registering the same listener again replaces its code list rather than merging. A
        // listener registered with [5, 7] receives a push with code 7 but not one with code 6. The
        // list must not be null, or the lookup during delivery throws and is caught and logged,
        // ending delivery of that message.
        longConnectionCallBack.put(callBack, cmdIdList);
    }

    public void removeLongConnectionCallBack(CallBack<ResponseProtocol> callBack) {
        longConnectionCallBack.remove(callBack);
    }

    /**
     * 初始化长连接
     *
     * @param longCallBack 可为null
     */
    public void initLongConnection(CallBack2 longCallBack) {
        // A second call while an attempt is pending is ignored, including its CallBack2. The flag
        // is cleared by the next response, a failure or completion.
        if (isConnecting.get()) {
            return;
        }
        // 设置长连接状态为连接中
        isConnecting.set(true);

        // The anonymous callback captures longCallBack, so every later state change of this
        // connection is reported to the CallBack2 of the call that started it.
        SendToContentServer.initServer(new NetCallback<ResponseProtocol>() {
            @Override
            public void onResult(ResponseProtocol data) {
                Log.d(TAG, "initServer onResult: " + GsonUtil.jsonToString(data));

                // Any response ends the connecting phase, except -88, which sets it again below.
                isConnecting.set(false);
                // 长连接异常码 -99则断开连接
                if (data.code == -99) {
                    // Disconnect is reported only on the connected-to-disconnected transition, so
                    // repeated -99 responses notify once. They still keep clearing nothing new,
                    // since the map is already empty.
                    if (isConnected.get()) {
                        isConnected.set(false);

                        longConnectionCallBack.clear();

                        if (longCallBack != null) {
                            longCallBack.onDisconnect();
                        }
                    }
                } else if (data.code == -88) {
                    // 长连接异常码 -88则正在重连
                    isConnecting.set(true);
                    isConnected.set(false);

                    if (longCallBack != null) {
                        longCallBack.onReconnect();
                    }
                } else {
                    try {
                        // Example: responses -88 then 3 give onReconnect, then onResult(null),
                        // then delivery to listeners registered for 3.
                        if (!isConnected.get()) {
                            isConnected.set(true);

                            if (longCallBack != null) {
                                longCallBack.onResult(null);
                            }
                        }
                        LocalLog.d(TAG, "longConnectionCallBackSize: " + longConnectionCallBack.size(), true);
                        // Listener callbacks run inside this iteration. A listener that adds or
                        // removes listeners from onResult changes the map mid-loop, and the
                        // exception is caught below, skipping the remaining listeners.
                        for (CallBack callBack : longConnectionCallBack.keySet()) {
                            if (callBack != null && longConnectionCallBack.get(callBack).contains(data.code)) {
                                callBack.onResult(data);
                            }
                        }
                    } catch (Exception e) {
                        LocalLog.d(TAG, "initServer onResult exception: " + e.getMessage(), true);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Resets both flags, drops all listeners and reports onDisconnect even if the link
                // was never connected.
                isConnecting.set(false);
                LocalLog.d(TAG, "initServer onFail:" + e.getMessage(), true);

                isConnected.set(false);
                // 连接失败时，回调
                longConnectionCallBack.clear();
                if (longCallBack != null) {
                    longCallBack.onDisconnect();
                }
            }

            @Override
            public void onComplete() {
                LocalLog.d(TAG, "initServer onComplete: " + isConnected, true);
                // Completion only ends the connecting phase. The connected flag and listeners stay
                // as they are.
                isConnecting.set(false);
            }

        });
    }

    //连接中断
    public void disconnect() {
        // Only local state is reset here, and the listeners are dropped without any onDisconnect
        // call.
        isConnecting.set(false);
        isConnected.set(false);

        longConnectionCallBack.clear();
    }

    public boolean isConnecting() {
        // 是否正在连接中
        return isConnecting.get();
    }

    public boolean isConnected() {
        // 是否连接成功
        return isConnected.get();
    }
}
