package com.calvotro.sdk.v3.binhandler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder interface of the EMI app's service that judges a card BIN. */
public interface BinHandler extends IInterface {

  abstract class BinHandlerStub extends Binder implements BinHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.binhandler.BinHandler";

    public BinHandlerStub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static BinHandler fromBinder(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof BinHandler ? (BinHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements BinHandler {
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
