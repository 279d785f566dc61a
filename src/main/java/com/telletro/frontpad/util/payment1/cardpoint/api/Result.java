package com.telletro.frontpad.util.payment1.cardpoint.api;

import java.io.Serializable;

/**
 * 接口返回数据通用类
 *
 */
public class Result<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 请求结果码：200表示成功
     */
    public int code;
    /**
     * 请求结果描述
     */
    public String msg;
    /**
     * 请求结果数据
     */
    public T data;

    /**
     * 是否请求成功
     *
     * @return true 请求成功 false 请求失败
     */
    public boolean isSuccess() {
        // Only code 200 counts as success; any other code, msg carries the reason.
        return code == 200;
    }
}
