/*
 * Shared request fields; the boxed types leave each one null until it is set.
 */
package com.calvotro.core;

public class CoreBaseRequest {
    public Long requestTime;
    public String accountId;
    public String requestUuid;
    public Boolean testing;
}
