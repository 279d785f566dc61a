package com.calvotro.taskqueue;

/**
 * Defines an enum for HTTP methods that can be used with a Task.
 *
 */
public enum HttpMethod {
  /**
   * Tasks store this name as text, and it is read back with valueOf, so renaming a constant breaks
   * stored tasks.
   */
  GET,
  POST,
}
