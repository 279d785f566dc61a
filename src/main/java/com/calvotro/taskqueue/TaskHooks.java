/*
 * Empty type passed into TaskProcessor2; TaskQueue supplies an implementation with no members.
 */
package com.calvotro.taskqueue;

public interface TaskHooks {
}
