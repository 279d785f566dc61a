/*
 * Handler class registered first in BaseRequestTask's list. It holds two case-insensitive
 * patterns, one for an https-prefixed host and one for a leading slash.
 */
package com.calvotro.taskqueue;

import java.util.regex.Pattern;

class CloverRequestTask extends BaseRequestTask {
  private final static Pattern HOST_PATTERN = Pattern.compile("^https://.*?pos.example", Pattern.CASE_INSENSITIVE);
  private final static Pattern PATH_PATTERN = Pattern.compile("^/", Pattern.CASE_INSENSITIVE);
}
