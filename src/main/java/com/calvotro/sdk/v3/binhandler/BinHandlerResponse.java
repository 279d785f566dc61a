/*
 * Holds the response type and data of a BIN answer. The setters return this so Proxy can build it
 * in one expression, and both fields stay null until set.
 */
package com.calvotro.sdk.v3.binhandler;

/** The EMI app's answer to a BinRequest. */
public class BinHandlerResponse {
  private ResponseType responseType;
  private String data;

  public BinHandlerResponse setResponseType(ResponseType responseType) {
    this.responseType = responseType;
    return this;
  }

  public BinHandlerResponse setData(String data) {
    this.data = data;
    return this;
  }

  public ResponseType getResponseType() {
    return responseType;
  }

  public String getData() {
    return data;
  }
}
