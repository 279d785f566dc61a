// Stand-in for CodePay ECRHub's ECRHubResponseCallBack (not served by any registry): the answer to one request.
package com.codepay.register.sdk.listener;

public interface ECRHubResponseCallBack<T> {
    void onSuccess(T data);

    void onError(String errorCode, String errorMsg);
}
