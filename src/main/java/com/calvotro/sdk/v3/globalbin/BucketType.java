/*
 * Three table kinds; GlobalBinClient queries by name() and parses rows with valueOf.
 */
package com.calvotro.sdk.v3.globalbin;

/** The BIN table a signed bucket belongs to. */
public enum BucketType {
  GLOBAL_BIN_BUCKET, ARG_BIN_BUCKET, RUPAY_BIN_BUCKET
}
