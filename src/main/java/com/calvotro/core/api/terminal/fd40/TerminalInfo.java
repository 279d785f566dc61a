/*
 * Declares no members, so its instances carry no state.
 */
package com.calvotro.core.api.terminal.fd40;

public class TerminalInfo {
}
