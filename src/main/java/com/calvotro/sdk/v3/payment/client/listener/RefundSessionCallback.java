/*
 * Carries secure-entry status events across a Binder boundary with the same pattern: the interface
 * lists five callbacks, the nested Stub decodes incoming transactions and calls the callbacks, and
 * the Proxy encodes calls into Parcels and sends them with transact. Codes are fixed per method
 * (onEntryResult 1, onFlag 2, onStatus 3, onStart 4, onEnd 5) and shared by both sides, along with
 * the descriptor token and the argument order. onStart and onEnd carry no arguments, so their
 * Parcels hold only the token.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;

/**
 * Receivers extend RefundSessionCallbackStub, and senders get an implementation through
 * asInterface; across processes, each method can throw RemoteException when the transaction fails.
 */
public interface RefundSessionCallback extends IInterface {
    void onEnd() throws RemoteException;

    void onEntryResult(SecureEntryType secureEntryType, SecureEntryResult secureEntryResult) throws RemoteException;

    void onFlag(String str, boolean z) throws RemoteException;

    void onStart() throws RemoteException;

    void onStatus(ErrorInfo2 errorInfo2) throws RemoteException;

    /**
     * Receiving-side base class; onTransact dispatches by code with an if chain instead of a
     * switch, but maps codes to methods the same way Proxy does.
     */
    public static abstract class RefundSessionCallbackStub extends Binder implements RefundSessionCallback {
        public static RefundSessionCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // This descriptor differs from the one used in OrderOptionsCallback, so a binder for
            // one interface fails the other's lookup and token check.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof RefundSessionCallback)) {
                return new Proxy(iBinder);
            }
            return (RefundSessionCallback) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            ErrorInfo2 errorInfo2;
            SecureEntryResult secureEntryResult;
            SecureEntryType secureEntryType;
            // Code 1 (onEntryResult) is handled in the final else branch and code 2 (onFlag) in
            // the else branch of the next test.
            if (i != 1) {
                // i3 holds the decoded boolean for code 2 and stays 0 unless the sender's int is
                // nonzero.
                int i3 = 0;
                if (i != 2) {
                    if (i == 3) {
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                        if (parcel.readInt() != 0) {
                            errorInfo2 = ErrorInfo2.TenderErrorCreator.createFromParcel(parcel);
                        } else {
                            errorInfo2 = null;
                        }
                        onStatus(errorInfo2);
                        parcel2.writeNoException();
                        return true;
                    } else if (i == 4) {
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                        // onStart takes no arguments, so nothing is read after the token check.
                        onStart();
                        parcel2.writeNoException();
                        return true;
                    } else if (i == 5) {
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                        onEnd();
                        parcel2.writeNoException();
                        return true;
                    } else if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    } else {
                        // Interface transaction: reply with the descriptor
                        parcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                        return true;
                    }
                } else {
                    parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    String readString = parcel.readString();
                    // For a sent int of 1, i3 becomes 1 and onFlag gets true; a sent 0 leaves i3
                    // at 0 and gives false.
                    if (parcel.readInt() != 0) {
                        i3 = 1;
                    }
                    onFlag(readString, i3 != 0);
                    parcel2.writeNoException();
                    return true;
                }
            } else {
                // Reads the SecureEntryType marker and fields before the SecureEntryResult marker,
                // the order in which Proxy writes them.
                parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                if (parcel.readInt() != 0) {
                    secureEntryType = SecureEntryType.CREATOR.createFromParcel(parcel);
                } else {
                    secureEntryType = null;
                }
                if (parcel.readInt() != 0) {
                    secureEntryResult = SecureEntryResult.CREATOR.createFromParcel(parcel);
                } else {
                    secureEntryResult = null;
                }
                onEntryResult(secureEntryType, secureEntryResult);
                parcel2.writeNoException();
                return true;
            }
        }

        /**
         * The fallback Proxy uses when transact returns false; it stays null until
         * Proxy.sDefaultImpl is assigned.
         */
        public static RefundSessionCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sending-side wrapper: each method writes the token and its arguments, then makes one
         * blocking transact on mRemote.
         */
        static final class Proxy implements RefundSessionCallback {
            /**
             * Static, so one fallback is shared by every Proxy of this interface in the process.
             */
            public static RefundSessionCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
            public final void onEntryResult(SecureEntryType secureEntryType, SecureEntryResult secureEntryResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    if (secureEntryType != null) {
                        obtain.writeInt(1);
                        secureEntryType.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (secureEntryResult != null) {
                        obtain.writeInt(1);
                        secureEntryResult.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Blocks until the receiver returns; the fallback runs only when transact
                    // returns false and one is set, otherwise readException rethrows the
                    // receiver's exception.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || RefundSessionCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        RefundSessionCallbackStub.getDefaultImpl().onEntryResult(secureEntryType, secureEntryResult);
                    }
                } finally {
                    // Recycling in finally returns both Parcels to the pool even if the call
                    // throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
            public final void onFlag(String str, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    obtain.writeString(str);
                    // true is sent as 1 and false as 0, matching the nonzero test in onTransact
                    // code 2.
                    obtain.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || RefundSessionCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        RefundSessionCallbackStub.getDefaultImpl().onFlag(str, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
            public final void onStatus(ErrorInfo2 errorInfo2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    if (errorInfo2 != null) {
                        obtain.writeInt(1);
                        errorInfo2.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || RefundSessionCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        RefundSessionCallbackStub.getDefaultImpl().onStatus(errorInfo2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
            public final void onStart() throws RemoteException {
                // Even with no arguments, the token is still written so the receiver's
                // enforceInterface check passes.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    if (this.mRemote.transact(4, obtain, obtain2, 0) || RefundSessionCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        RefundSessionCallbackStub.getDefaultImpl().onStart();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback
            public final void onEnd() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryStatusListener");
                    // Code 5 maps to onEnd in onTransact; since onEnd returns nothing, the reply
                    // is read only for an exception.
                    if (this.mRemote.transact(5, obtain, obtain2, 0) || RefundSessionCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        RefundSessionCallbackStub.getDefaultImpl().onEnd();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
