/*
 * Generic envelope for a server reply, holding a status code, a message and typed data. Only code
 * 200 counts as success.
 */
package com.telletro.log.http;

/**
 * 接口返回：code 200 表示成功
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;

    public String getMsg() {
        return msg;
    }

    public boolean isSuccessful() {
        return code == 200;
    }
}
