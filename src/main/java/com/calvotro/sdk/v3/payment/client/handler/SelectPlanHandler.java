/*
 * Delivers a payment plan choice, or a decision to skip it, from client code to a handler over
 * Binder. Stub.asInterface returns the same-process handler when the binder offers one under the
 * plan descriptor, and otherwise a Proxy around the remote binder. Proxy.selectPlan writes the
 * token, a 0/1 null marker and the PaymentPlan, then sends code 1; skipPlan sends code 2 with the
 * token alone. Stub.onTransact verifies the token, reverses that layout and invokes the subclass's
 * method. Each Proxy call reroutes to the static default implementation when the remote leaves the
 * code unhandled.
 */
package com.calvotro.sdk.v3.payment.client.handler;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.PaymentPlan;

public interface SelectPlanHandler extends IInterface {
    void selectPlan(PaymentPlan plan) throws RemoteException;
    void skipPlan() throws RemoteException;

    public static abstract class Stub extends Binder implements SelectPlanHandler {
        public static SelectPlanHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
            // Either a missing local interface or one of another type leads to a new Proxy around
            // the binder.
            if (iIn == null || !(iIn instanceof SelectPlanHandler)) {
                return new Proxy(obj);
            }
            return (SelectPlanHandler) iIn;
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts as null, so case 1 passes null to selectPlan when the marker read is 0.
            PaymentPlan plan = null;
            switch (code) {
                case 1: {
                    data.enforceInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
                    if (0 != data.readInt()) {
                        // CREATOR reads the plan fields right after the marker, so this layout
                        // must match PaymentPlan.writeToParcel as called from Proxy.selectPlan.
                        plan = com.calvotro.sdk.v3.payment.client.model.PaymentPlan.CREATOR.createFromParcel(data);
                    }
                    selectPlan(plan);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
                    skipPlan();
                    return true;
                }
                case 1598968902: {
                    // Descriptor query: the interface name goes into reply so a caller can
                    // identify this binder.
                    reply.writeString("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
                    return true;
                }
            }
            // Codes other than 1, 2 and the descriptor query leave the switch and go to Binder's
            // own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static SelectPlanHandler getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        static final class Proxy implements SelectPlanHandler {

            /**
             * Shared fallback returned by getDefaultImpl. While it is null, a transaction the
             * remote leaves unhandled has no effect.
             */
            public static SelectPlanHandler sDefaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final void selectPlan(PaymentPlan plan) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
                    // A marker of 1 tells onTransact that plan fields follow, and 0 stands for
                    // null. The marker must precede the fields.
                    if (plan != null) {
                        _data.writeInt(1);
                        plan.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // transact runs first. getDefaultImpl is consulted only when it returns false,
                    // and the fallback then gets the same plan.
                    if (!remote.transact(1, _data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().selectPlan(plan);
                    }
                } finally {
                    // Recycled whether the call went remote, went to the fallback, or threw
                    // RemoteException.
                    _data.recycle();
                }

            }

            @Override
            public final void skipPlan() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.handler.ISelectPlanHandler");
                    // Code 2 sends only the token, and the same unhandled-transaction fallback
                    // applies to skipPlan.
                    if (!remote.transact(2, _data, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().skipPlan();
                    }

                } finally {
                    // Recycled on every path, including a thrown RemoteException.
                    _data.recycle();
                }

            }
        }


    }


}
