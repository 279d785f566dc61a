/*
 * Response carrying terminal parameters plus two signed EMV configurations, one of them named for
 * contactless use. The one-argument constructor leaves both configurations null, and the
 * three-argument one sets all fields.
 */
package com.calvotro.core.api.terminal.fd40.responses;

import com.calvotro.core.api.terminal.emv.SignedEmvConfig;
import com.calvotro.core.api.terminal.fd40.TerminalParams;

public class TerminalParamsResponse {
  public TerminalParams terminalParams;
  public SignedEmvConfig config;
  public SignedEmvConfig configContactless;

  public TerminalParamsResponse() {

  }

  public TerminalParamsResponse(TerminalParams terminalParams) {
    this.terminalParams = terminalParams;
  }

  public TerminalParamsResponse(TerminalParams terminalParams, SignedEmvConfig config, SignedEmvConfig configContactless) {
    this.terminalParams = terminalParams;
    this.config = config;
    this.configContactless = configContactless;
  }
}
