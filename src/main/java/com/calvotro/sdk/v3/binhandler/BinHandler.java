/*
 * Carries one call, handle, across processes over Binder. The Proxy writes the interface token,
 * then the request's label and then its value. The stub's onTransact reads them in that same
 * order, calls handle, and writes a no-exception header, the response type's name and the response
 * data, which the Proxy reads back in that order. fromBinder hands back either the local object or
 * a Proxy around the remote binder.
 */
package com.calvotro.sdk.v3.binhandler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the EMI app's service that judges a card BIN. */
public interface BinHandler extends IInterface {

  BinHandlerResponse handle(BinRequest request) throws RemoteException;

  abstract class BinHandlerStub extends Binder implements BinHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.binhandler.BinHandler";
    /**
     * Both sides must use this code; the stub passes any other code to Binder's default handling.
     */
    private static final int TRANSACTION_HANDLE = IBinder.FIRST_CALL_TRANSACTION;

    public BinHandlerStub() {
      // Once attached, queryLocalInterface returns this object within its own process.
      attachInterface(this, DESCRIPTOR);
    }

    public static BinHandler fromBinder(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // In the same process the object itself comes back, so calls skip parceling. A null binder
      // gives null.
      return local instanceof BinHandler ? (BinHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code != TRANSACTION_HANDLE) {
        return super.onTransact(code, data, reply, flags);
      }
      // Throws SecurityException when the caller's token is not this descriptor.
      data.enforceInterface(DESCRIPTOR);
      BinHandlerResponse response = handle(new BinRequest().setLabel(data.readString()).setValue(data.readLong()));
      reply.writeNoException();
      reply.writeString(response.getResponseType().name());
      reply.writeString(response.getData());
      return true;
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

      @Override
      public BinHandlerResponse handle(BinRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(request.getLabel());
          data.writeLong(request.getValue());
          // Flag 0 makes a two-way call that waits for the reply.
          remote.transact(TRANSACTION_HANDLE, data, reply, 0);
          reply.readException();
          // valueOf throws IllegalArgumentException for a name that this side's ResponseType
          // lacks.
          return new BinHandlerResponse()
              .setResponseType(ResponseType.valueOf(reply.readString()))
              .setData(reply.readString());
        } finally {
          // Both parcels go back to the pool even when the transact call or the reading throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
