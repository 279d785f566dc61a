package com.calvotro.sdk.v3.order;

/** Details of a void reason. */
public class c {
}
