/*
 * Provides Binder plumbing for an EMI choice callback. Stub attaches itself under a descriptor, so
 * in-process lookups get it back directly, and asInterface otherwise wraps the binder in Proxy.
 * Proxy answers both calls with a RemoteException, so the callback only runs when the caller and
 * the Stub share a process.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payments.v;

public interface EMIHandler extends IInterface {

  void a(v response) throws RemoteException;

  void a() throws RemoteException;

  abstract class Stub extends Binder implements EMIHandler {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.handler.IEMIHandler";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static EMIHandler asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // queryLocalInterface returns the object attached in the Stub constructor when the binder
      // lives in this process; any other non-null binder is wrapped in a Proxy.
      return local instanceof EMIHandler ? (EMIHandler) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements EMIHandler {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      @Override
      public void a(v response) throws RemoteException {
        throw new RemoteException("EMI choice is answered in process only");
      }

      @Override
      public void a() throws RemoteException {
        throw new RemoteException("EMI choice is answered in process only");
      }
    }
  }
}
