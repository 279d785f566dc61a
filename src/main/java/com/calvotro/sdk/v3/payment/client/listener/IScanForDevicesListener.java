/*
 * Delivers scan results through a Binder interface: each found device as a DeviceInfo2, or a
 * failure as an ErrorInfo. asInterface returns the local Stub when the binder lives in this
 * process. Otherwise it wraps the binder in a Proxy whose callbacks do nothing and send no
 * transaction.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.calvotro.sdk.v3.payment.client.model.DeviceInfo2;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;

public interface IScanForDevicesListener extends IInterface {
  void onDeviceFound(DeviceInfo2 deviceInfo);

  void onFailed(ErrorInfo errorInfo);

  abstract class Stub extends Binder implements IScanForDevicesListener {
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.IScanForDevicesListener";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IScanForDevicesListener asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      // For any non-null binder this returns an object, never null, so callers cannot tell from
      // the result whether calls will arrive.
      return local instanceof IScanForDevicesListener ? (IScanForDevicesListener) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static final class Proxy implements IScanForDevicesListener {
      private final IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      // Scans report in process only, so a remote listener gets nothing.
      @Override
      public void onDeviceFound(DeviceInfo2 deviceInfo) {
      }

      @Override
      public void onFailed(ErrorInfo errorInfo) {
      }
    }
  }
}
