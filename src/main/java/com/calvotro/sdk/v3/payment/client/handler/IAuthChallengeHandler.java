package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IAuthChallengeHandler extends IInterface {

  abstract class Stub extends Binder implements IAuthChallengeHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IAuthChallengeHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IAuthChallengeHandler ? (IAuthChallengeHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IAuthChallengeHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }
    }
  }
}
