/*
 * Callback with three hooks: typed result delivery, request completion, and failure carrying its
 * Throwable.
 */
package com.evrivex.clientlib;

public interface NetCallback<T> {
    /**
     * 获取到数据回调
     **/
    void onResult(T data);
    /**
     * 接口请求完成
     **/
    void onComplete();

    /**
     * 接口请求失败
     **/
    void onFail(Throwable throwable);

}
