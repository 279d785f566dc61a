/*
 * Generic reply that Gson fills from decrypted JSON, where code 1 means success; NetClient posts
 * -88 itself while reconnecting, and the keep handler treats -99 as not a successful reply.
 */
package com.evrivex.clientlib;

public class ResponseProtocol<T> {
    public int code;
    public String msg;
    public T data;   //不要初始化无用的数据否则会导致判断 data==null 一直都false

    //判断是否为成功响应
    public boolean isSuccess() {
        return code == 1;
    }

    public ResponseProtocol() {
    }

    /**
     * Used by NetClient to post local status codes such as -88, with msg and data left null.
     */
    public ResponseProtocol(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ResponseProtocol{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
