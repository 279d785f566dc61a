/*
 * Gives every thread it creates the same fixed name; TaskProcessor2 names its single worker thread
 * after the queue plus "-taskqueue".
 */
package com.calvotro.taskqueue;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    private String name = null;

    NamedThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(runnable, this.name);
    }
}
