package com.calvotro.cvm;

/** State of the cardholder verification session. */
public class SessionInfo {
}
