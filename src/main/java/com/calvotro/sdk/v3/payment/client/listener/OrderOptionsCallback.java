/*
 * Carries payment-flow events across an Android Binder boundary. The interface lists eleven
 * callbacks. The nested Stub decodes incoming transactions on the receiving side and calls the
 * matching callback, and the Proxy packs the same calls into Parcels on the sending side. Each
 * callback has a fixed transaction code (onUpdate 1 through onDisplay 11) and a fixed argument
 * order that Proxy writes and onTransact reads back, so both sides must change together. Nullable
 * Parcelable arguments travel as an int marker followed by the object's fields, and handler
 * arguments travel as strong binders.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler;
import com.calvotro.sdk.v3.payment.client.model.AdjustmentResult;
import com.calvotro.sdk.v3.payment.client.model.BinInfo;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.CreditResult;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo2;
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo;
import com.calvotro.sdk.v3.payment.client.model.PaymentResult;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryResult;
import com.calvotro.sdk.v3.payment.client.model.SecureEntryType;

/**
 * Receivers implement these methods by extending OrderOptionsCallbackStub, and senders get an
 * implementation through asInterface. When the call crosses processes, any method can throw
 * RemoteException if the Binder transaction fails.
 */
public interface OrderOptionsCallback extends IInterface {
    void onAccount(BinInfo binInfo) throws RemoteException;

    /**
     * The handler travels as a binder, so calls the receiver makes on it go back to the process
     * that supplied it.
     */
    void onChallenge(ChallengeType challengeType, IAuthChallengeHandler iAuthChallengeHandler) throws RemoteException;

    void onCompletion(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler iGlobalBinInfoHandler) throws RemoteException;

    void onDisplay(AdjustmentResult adjustmentResult) throws RemoteException;

    void onEntryResult(SecureEntryType secureEntryType, SecureEntryResult secureEntryResult) throws RemoteException;

    /**
     * The boolean is sent as the int 1 or 0, and on the receiving side any nonzero int reads as
     * true.
     */
    void onFlag(String str, boolean z) throws RemoteException;

    void onMessage(String str, String str2) throws RemoteException;

    void onPrompt(PaymentResult paymentResult) throws RemoteException;

    void onResult(CreditResult creditResult) throws RemoteException;

    void onStatus(ErrorInfo2 errorInfo2) throws RemoteException;

    void onUpdate(PinRequest pinRequest) throws RemoteException;

    /**
     * Receiving-side base class: a concrete subclass implements the callbacks, and Binder delivers
     * each incoming call to onTransact, which decodes the arguments and invokes the matching
     * method on this object.
     */
    public static abstract class OrderOptionsCallbackStub extends Binder implements OrderOptionsCallback {
        /**
         * If the binder is local and already implements this interface, the object itself is
         * returned and no Parcel marshalling takes place; otherwise calls go through a new Proxy.
         * A null binder yields null rather than a Proxy.
         */
        public static OrderOptionsCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The lookup key is the descriptor string, which must match the token Proxy writes and
            // onTransact enforces in this file.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
            // The instanceof test keeps a local object that was registered under this descriptor
            // but implements another interface from being cast; it gets wrapped in a Proxy
            // instead.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OrderOptionsCallback)) {
                return new Proxy(iBinder);
            }
            return (OrderOptionsCallback) queryLocalInterface;
        }

        /**
         * Runs on the receiving side for each incoming transaction and returns true once a code is
         * handled, so Binder sends the reply Parcel back to the caller.
         */
        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            SecureEntryType secureEntryType2;
            ErrorInfo2 errorInfo2;
            CreditResult creditResult;
            PinRequest pinRequest;
            BinInfo binInfo2;
            AdjustmentResult adjustmentResult2;
            ChallengeType challengeType2;
            PaymentResult paymentResult2;
            SecureEntryResult secureEntryResult2;
            GlobalBinInfo globalBinInfo2;
            // 1598968902 is the interface transaction: reply with the descriptor
            if (i != 1598968902) {
                // Codes 1 to 11 must match the constants Proxy passes to transact. Reading fields
                // in a different order from the one Proxy writes them would misalign every later
                // read from the Parcel.
                switch (i) {
                    case 1:
                        // enforceInterface reads the token Proxy wrote first and throws
                        // SecurityException if it names another descriptor, so no argument is read
                        // from a Parcel meant for a different interface.
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        // Marker int: 0 means the sender passed null; any other value means the
                        // object's fields follow.
                        if (parcel.readInt() != 0) {
                            pinRequest = PinRequest.PinRequestCreator.createFromParcel(parcel);
                        } else {
                            pinRequest = null;
                        }
                        onUpdate(pinRequest);
                        // writeNoException puts a success header in the reply, which Proxy reads
                        // back with readException before returning to its caller.
                        parcel2.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        // The string comes first, then the boolean as an int; for example a sent
                        // int of 2 is not 0, so onFlag receives true.
                        onFlag(parcel.readString(), parcel.readInt() != 0);
                        parcel2.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        // The two markers are read one after the other: a Parcel holding 1, the
                        // type fields, then 0 becomes onEntryResult(type, null).
                        if (parcel.readInt() != 0) {
                            secureEntryType2 = SecureEntryType.CREATOR.createFromParcel(parcel);
                        } else {
                            secureEntryType2 = null;
                        }
                        if (parcel.readInt() != 0) {
                            secureEntryResult2 = SecureEntryResult.CREATOR.createFromParcel(parcel);
                        } else {
                            secureEntryResult2 = null;
                        }
                        onEntryResult(secureEntryType2, secureEntryResult2);
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            errorInfo2 = ErrorInfo2.TenderErrorCreator.createFromParcel(parcel);
                        } else {
                            errorInfo2 = null;
                        }
                        onStatus(errorInfo2);
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            paymentResult2 = PaymentResult.CREATOR.createFromParcel(parcel);
                        } else {
                            paymentResult2 = null;
                        }
                        onPrompt(paymentResult2);
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            creditResult = CreditResult.CREATOR.createFromParcel(parcel);
                        } else {
                            creditResult = null;
                        }
                        onResult(creditResult);
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            challengeType2 = ChallengeType.CREATOR.createFromParcel(parcel);
                        } else {
                            challengeType2 = null;
                        }
                        // The handler binder is read after the ChallengeType fields and wrapped as
                        // an IAuthChallengeHandler before dispatch.
                        onChallenge(challengeType2, IAuthChallengeHandler.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            globalBinInfo2 = GlobalBinInfo.CREATOR.createFromParcel(parcel);
                        } else {
                            globalBinInfo2 = null;
                        }
                        // Same layout as code 7: marker, optional GlobalBinInfo fields, then the
                        // handler binder.
                        onCompletion(globalBinInfo2, IGlobalBinInfoHandler.Stub.asInterface(parcel.readStrongBinder()));
                        parcel2.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        // The two strings are read in the order Proxy wrote them, so swapping the
                        // reads here would swap the arguments.
                        onMessage(parcel.readString(), parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            binInfo2 = BinInfo.CREATOR.createFromParcel(parcel);
                        } else {
                            binInfo2 = null;
                        }
                        onAccount(binInfo2);
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                        if (parcel.readInt() != 0) {
                            adjustmentResult2 = AdjustmentResult.CREATOR.createFromParcel(parcel);
                        } else {
                            adjustmentResult2 = null;
                        }
                        onDisplay(adjustmentResult2);
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 11 go to Binder's own handling, which returns false
                        // for codes it does not recognise.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            } else {
                parcel2.writeString("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                return true;
            }
        }

        /**
         * Returns the fallback that every Proxy of this interface uses when transact reports a
         * code as unhandled; it is null unless something assigns Proxy.sDefaultImpl.
         */
        public static OrderOptionsCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Sending-side wrapper that turns each callback into one synchronous transact on the held
         * binder.
         */
        static final class Proxy implements OrderOptionsCallback {
            /**
             * Static, so one fallback is shared by all Proxy instances in the process.
             */
            public static OrderOptionsCallback sDefaultImpl;
            /**
             * The remote object that receives every call; asBinder hands it back so the proxy can
             * itself be passed on as a binder.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onUpdate(PinRequest pinRequest) throws RemoteException {
                // One Parcel carries the request and the other receives the reply; both come from
                // Android's Parcel pool and go back to it in the finally block.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The token goes first because onTransact checks it with enforceInterface
                    // before reading any argument.
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    // Writes 1 and the object's fields, or only 0 for null, matching the marker
                    // test in onTransact case 1.
                    if (pinRequest != null) {
                        obtain.writeInt(1);
                        pinRequest.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flags 0 makes the call block until the receiver returns. Only if transact
                    // returns false and a fallback is registered is the call redirected to it;
                    // otherwise readException rethrows any exception the receiver wrote into the
                    // reply.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onUpdate(pinRequest);
                    }
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onFlag(String str, boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    obtain.writeString(str);
                    // Encodes true as 1 and false as 0, which the receiver decodes with a nonzero
                    // test.
                    obtain.writeInt(z ? 1 : 0);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onFlag(str, z);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onEntryResult(SecureEntryType secureEntryType, SecureEntryResult secureEntryResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    // The two markers are independent: with a null type and a non-null result, the
                    // Parcel holds 0, then 1, then the result fields.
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
                    if (this.mRemote.transact(3, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onEntryResult(secureEntryType, secureEntryResult);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onStatus(ErrorInfo2 errorInfo2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (errorInfo2 != null) {
                        obtain.writeInt(1);
                        errorInfo2.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(4, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onStatus(errorInfo2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onPrompt(PaymentResult paymentResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (paymentResult != null) {
                        obtain.writeInt(1);
                        paymentResult.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(5, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onPrompt(paymentResult);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onResult(CreditResult creditResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (creditResult != null) {
                        obtain.writeInt(1);
                        creditResult.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(6, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onResult(creditResult);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onChallenge(ChallengeType challengeType, IAuthChallengeHandler iAuthChallengeHandler) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (challengeType != null) {
                        obtain.writeInt(1);
                        challengeType.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // A null handler is still written, as a null binder, so the receiver reads the
                    // same number of items either way.
                    IBinder iBinder = null;
                    if (iAuthChallengeHandler != null) {
                        iBinder = iAuthChallengeHandler.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Code 7 is onChallenge in onTransact, which reads the ChallengeType before
                    // the binder, the order used here.
                    if (this.mRemote.transact(7, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onChallenge(challengeType, iAuthChallengeHandler);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onCompletion(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler iGlobalBinInfoHandler) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (globalBinInfo != null) {
                        obtain.writeInt(1);
                        globalBinInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (iGlobalBinInfoHandler != null) {
                        iBinder = iGlobalBinInfoHandler.asBinder();
                    }
                    // Written after the GlobalBinInfo fields, matching the read order in
                    // onTransact case 8.
                    obtain.writeStrongBinder(iBinder);
                    if (this.mRemote.transact(8, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onCompletion(globalBinInfo, iGlobalBinInfoHandler);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onMessage(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    // Strings need no marker because writeString accepts null and readString
                    // returns it as null.
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    if (this.mRemote.transact(9, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onMessage(str, str2);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onAccount(BinInfo binInfo) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (binInfo != null) {
                        obtain.writeInt(1);
                        binInfo.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(10, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onAccount(binInfo);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback
            public final void onDisplay(AdjustmentResult adjustmentResult) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.calvotro.sdk.v3.payment.client.listener.ISecureEntryEventListener");
                    if (adjustmentResult != null) {
                        obtain.writeInt(1);
                        adjustmentResult.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Code 11 is the highest in use; a new callback needs a new interface method,
                    // a new code here and a matching case in onTransact.
                    if (this.mRemote.transact(11, obtain, obtain2, 0) || OrderOptionsCallbackStub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        OrderOptionsCallbackStub.getDefaultImpl().onDisplay(adjustmentResult);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
