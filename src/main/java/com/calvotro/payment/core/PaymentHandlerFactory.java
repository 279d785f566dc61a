/*
 * Stateless Dagger factory shared through a lazily loaded holder class; get() still returns a
 * fresh EventBus2 on every call.
 */
package com.calvotro.payment.core;

import dagger.internal.Factory;

public final class PaymentHandlerFactory implements Factory {
    public static PaymentHandlerFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        return new EventBus2();
    }

    static final class SingletonHolder {
        private static final PaymentHandlerFactory INSTANCE = new PaymentHandlerFactory();
    }
}
