/*
 * Request wrapping a single terminal info object; createInstance builds an empty request and sets
 * that one field.
 */
package com.calvotro.core.api.terminal.fd40.requests;

import com.calvotro.core.CoreBaseRequest;
import com.calvotro.core.api.terminal.fd40.TerminalInfo;

public class TerminalInfoRequest extends CoreBaseRequest {
  public TerminalInfo terminalInfo;

  public TerminalInfoRequest() {
  }

  public static TerminalInfoRequest createInstance(TerminalInfo terminalInfo) {
    TerminalInfoRequest request = new TerminalInfoRequest();
    request.terminalInfo = terminalInfo;
    return request;
  }
}
