/*
 * Carries card-transaction events from one process to another over Android Binder: the interface
 * declares 25 callbacks, Stub receives them and Proxy sends them. A caller turns an IBinder into a
 * listener with Stub.asInterface. If the binder lives in the same process, that returns the Stub
 * itself; otherwise it returns a Proxy. Each Proxy method writes the interface token, then its
 * arguments in a fixed order, under a numbered transaction code. Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the matching method. If transact reports a
 * code as unhandled, the Proxy hands the call to the one default implementation registered with
 * setDefaultImpl.
 */
package com.calvotro.sdk.v3.payment.client.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IApplyDccHandler;
import com.calvotro.sdk.v3.payment.client.handler.IAuthChallengeHandler;
import com.calvotro.sdk.v3.payment.client.handler.EMIHandler;
import com.calvotro.sdk.v3.payment.client.handler.IGenericAlertHandler;
import com.calvotro.sdk.v3.payment.client.handler.IGlobalBinInfoHandler;
import com.calvotro.sdk.v3.payment.client.handler.IProvideAmountHandler;
import com.calvotro.sdk.v3.payment.client.handler.IProvideDataHandler;
import com.calvotro.sdk.v3.payment.client.handler.ISelectAccountHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectApplicationHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectCashBackHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectLanguageHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectMIDHandler;
import com.calvotro.sdk.v3.payment.client.handler.SelectPlanHandler;
import com.calvotro.sdk.v3.payment.client.model.AccountType;
import com.calvotro.sdk.v3.payment.client.model.AmountType;
import com.calvotro.sdk.v3.payment.client.model.ApplicationInfo;
import com.calvotro.sdk.v3.payment.client.model.BinInfo;
import com.calvotro.sdk.v3.payment.client.model.ChallengeType;
import com.calvotro.sdk.v3.payment.client.model.CreditResult;
import com.calvotro.sdk.v3.payment.client.model.CurrencyConversion;
import com.calvotro.sdk.v3.payment.client.model.EmiOption;
import com.calvotro.sdk.v3.payment.client.model.EntryMode;
import com.calvotro.sdk.v3.payment.client.model.ErrorInfo;
import com.calvotro.sdk.v3.payment.client.model.GlobalBinInfo;
import com.calvotro.sdk.v3.payment.client.model.Merchant2;
import com.calvotro.sdk.v3.payment.client.model.PaymentPlan;
import com.calvotro.sdk.v3.payment.client.model.PaymentResult;
import com.calvotro.sdk.v3.payment.client.model.PinRequest;

import java.util.List;

/**
 * Binder callback listener for the events of a card transaction.
 */
public interface CardEventListener extends IInterface {

  /**
   * The ChallengeType crosses as a flagged parcelable. The handler crosses as the binder returned
   * by its asBinder(), so the receiver holds a reference to the sender's handler object rather
   * than a flattened copy of it.
   */
  void onAuthChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException;

  /**
   * Both strings are written and read in this order, amount first and description second. A null
   * string arrives as null.
   */
  void onAuthorizing(String amount, String description) throws RemoteException;

  /**
   * The receiver gets null when the sender passed null, because a leading 0 flag takes the place
   * of the object's fields.
   */
  void onBinInfo(BinInfo binInfo) throws RemoteException;

  /**
   * The same EntryMode type and CREATOR are used by onRemoveCard, so a change to EntryMode's
   * parcel layout affects both transaction codes.
   */
  void onCardDetected(EntryMode mode) throws RemoteException;

  void onCardLanguageSelected(String language) throws RemoteException;

  /**
   * This callback carries no arguments, so its request parcel holds only the interface token.
   */
  void onCardRemoved() throws RemoteException;

  void onCreditComplete(CreditResult creditResult) throws RemoteException;

  /**
   * Both onError and onGenericAlert decode ErrorInfo through the same creator, so a change to
   * ErrorInfo's parcel layout must keep both codes in step.
   */
  void onError(ErrorInfo errorInfo) throws RemoteException;

  void onGenericAlert(ErrorInfo errorInfo, IGenericAlertHandler handler) throws RemoteException;

  /**
   * GlobalBinInfo is read through its own GlobalBinInfoCreator, and the handler follows it in the
   * parcel.
   */
  void onGlobalBinInfo(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler handler) throws RemoteException;

  void onPaymentComplete(PaymentResult payResult) throws RemoteException;

  void onPinRequired(PinRequest pinRequest) throws RemoteException;

  /**
   * The list crosses element by element. The receiver rebuilds it as a new list, so changes the
   * receiver makes do not reach the sender's list when the call crosses processes.
   */
  void onPromptForCard(List<EntryMode> available) throws RemoteException;

  void onProvideAmount(AmountType amountType, IProvideAmountHandler handler) throws RemoteException;

  void onProvideExtraData(ChallengeType type, IProvideDataHandler handler) throws RemoteException;

  void onRemoveCard(EntryMode mode) throws RemoteException;

  void onRestartTransaction() throws RemoteException;

  /**
   * Arrays are written with writeTypedArray and rebuilt with createTypedArray. A null array
   * arrives as null, and an empty array arrives as an empty array of length 0.
   */
  void onSelectAccount(AccountType[] accountType, ISelectAccountHandler handler) throws RemoteException;

  void onSelectApplication(ApplicationInfo[] applications, SelectApplicationHandler handler) throws RemoteException;

  /**
   * The handler is the only argument, so the parcel holds the token followed by a single binder
   * reference.
   */
  void onSelectCashBack(SelectCashBackHandler handler) throws RemoteException;

  void onSelectCurrencyConversion(CurrencyConversion currencyData, IApplyDccHandler handler) throws RemoteException;

  void onSelectEMI(EmiOption emiOption, EMIHandler handler) throws RemoteException;

  /**
   * The language codes cross as a plain string array. A null array stays null on the receiving
   * side.
   */
  void onSelectLanguage(String[] language, SelectLanguageHandler handler) throws RemoteException;

  void onSelectMID(Merchant2[] merchant, SelectMIDHandler handler) throws RemoteException;

  /**
   * The three arguments are parcelled as message, then plans, then handler. onTransact must read
   * them in exactly that order.
   */
  void onSelectPlan(String message, PaymentPlan[] paymentPlan, SelectPlanHandler handler) throws RemoteException;

  /**
   * Receiving side: a subclass implements the callbacks, and onTransact decodes each incoming
   * parcel into a call on this object. The constructor registers this object under DESCRIPTOR,
   * which is what lets asInterface hand back the object itself inside its own process.
   */
  abstract class Stub extends Binder implements CardEventListener {
    /**
     * Written first into every request by Proxy and checked by enforceInterface in onTransact.
     * Sender and receiver must use the identical string, or every numbered call fails the check
     * before any argument is read.
     */
    private static final String DESCRIPTOR = "com.calvotro.sdk.v3.payment.client.listener.ICardEventListener";

    /**
     * Only these numbers, not the method names, cross the process boundary. Each one selects one
     * case in onTransact and one Proxy method, so renumbering any code breaks a peer built with
     * the old numbers. The value 1 equals IBinder.FIRST_CALL_TRANSACTION, the first code open to
     * user calls.
     */
    static final int TRANSACTION_onCardDetected = 1;
    static final int TRANSACTION_onRemoveCard = 2;
    static final int TRANSACTION_onCardRemoved = 3;
    static final int TRANSACTION_onAuthorizing = 4;
    static final int TRANSACTION_onError = 5;
    static final int TRANSACTION_onPromptForCard = 6;
    static final int TRANSACTION_onSelectApplication = 7;
    static final int TRANSACTION_onSelectEMI = 8;
    static final int TRANSACTION_onSelectAccount = 9;
    static final int TRANSACTION_onSelectCashBack = 10;
    static final int TRANSACTION_onSelectCurrencyConversion = 11;
    static final int TRANSACTION_onPinRequired = 12;
    static final int TRANSACTION_onPaymentComplete = 13;
    static final int TRANSACTION_onAuthChallenge = 14;
    static final int TRANSACTION_onCreditComplete = 15;
    static final int TRANSACTION_onProvideAmount = 16;
    static final int TRANSACTION_onBinInfo = 17;
    static final int TRANSACTION_onGlobalBinInfo = 18;
    static final int TRANSACTION_onRestartTransaction = 19;
    static final int TRANSACTION_onSelectLanguage = 20;
    static final int TRANSACTION_onCardLanguageSelected = 21;
    static final int TRANSACTION_onGenericAlert = 22;
    static final int TRANSACTION_onSelectMID = 23;
    static final int TRANSACTION_onProvideExtraData = 24;
    /**
     * The codes run 1 to 25 without gaps. A new callback needs its own unused number, plus both a
     * case in onTransact and a Proxy method that use it.
     */
    static final int TRANSACTION_onSelectPlan = 25;

    public Stub() {
      // attachInterface stores this object with the descriptor. A later
      // queryLocalInterface(DESCRIPTOR) on the same binder in this process therefore returns this
      // object instead of null.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into a CardEventListener interface,
     * generating a proxy if needed.
     */
    public static CardEventListener asInterface(IBinder obj) {
      // A null binder yields a null listener, so callers must check the result before calling
      // through it.
      if ((obj == null)) {
        return null;
      }
      // Returns the object registered by the Stub constructor when the binder belongs to this
      // process. For a binder from another process it returns null.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the local case, calls go straight to the Java object without any parcelling. Arguments
      // are then passed by reference, so the callee sees the caller's own objects.
      if (((iin != null) && (iin instanceof CardEventListener))) {
        return ((CardEventListener) iin);
      }
      // For a remote binder, every call is parcelled by a new Proxy that wraps the given binder.
      return new CardEventListener.Stub.Proxy(obj);
    }

    public IBinder asBinder() {
      // Returning the Stub itself means that when this listener is sent to another process, the
      // receiver gets a reference to this object.
      return this;
    }

    /**
     * Runs on a binder thread of the receiving process. Each case checks the token, reads the
     * arguments in the order the Proxy wrote them, calls the method, marks success in the reply
     * and returns true to report the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        // A reserved system code that asks which interface the binder implements. It is answered
        // with the descriptor alone, with no token check and no arguments.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onCardDetected: {
          // Reads the token the Proxy wrote first and throws SecurityException if it differs from
          // DESCRIPTOR. This stops a parcel meant for another interface from being decoded with
          // this layout.
          data.enforceInterface(DESCRIPTOR);
          EntryMode _arg0;
          // A 0 flag means the sender passed null. Any other value means the EntryMode fields
          // follow; for example, Proxy writes 1 and then mode.writeToParcel output, and CREATOR
          // consumes exactly those fields.
          if ((0 != data.readInt())) {
            _arg0 = EntryMode.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onCardDetected(_arg0);
          // Reached only if onCardDetected returned normally. It records success in the reply, so
          // the sender's readException returns without throwing.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRemoveCard: {
          data.enforceInterface(DESCRIPTOR);
          EntryMode _arg0;
          if ((0 != data.readInt())) {
            // The same flag-then-fields layout as onCardDetected, decoded with the same
            // EntryMode.CREATOR.
            _arg0 = EntryMode.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onRemoveCard(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCardRemoved: {
          data.enforceInterface(DESCRIPTOR);
          // No arguments follow the token, so the method is called as soon as the check passes.
          this.onCardRemoved();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAuthorizing: {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          // The first string read is the amount and the second the description. If either side
          // swaps the order, the two values swap silently, because both are plain strings.
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onAuthorizing(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError: {
          data.enforceInterface(DESCRIPTOR);
          ErrorInfo _arg0;
          if ((0 != data.readInt())) {
            // The creator must consume exactly the bytes ErrorInfo.writeToParcel produced.
            // Otherwise the reply is still marked successful, but the object holds misread values.
            _arg0 = ErrorInfo.TokenizedCardCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPromptForCard: {
          data.enforceInterface(DESCRIPTOR);
          java.util.List<EntryMode> _arg0;
          // Rebuilds the list from the count and elements written by writeTypedList. A list sent
          // as null arrives as null.
          _arg0 = data.createTypedArrayList(EntryMode.CREATOR);
          this.onPromptForCard(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectApplication: {
          data.enforceInterface(DESCRIPTOR);
          ApplicationInfo[] _arg0;
          // Each array element is rebuilt through ApplicationInfoCreator. The array must be read
          // before the handler binder, because the binder was written after it.
          _arg0 = data.createTypedArray(ApplicationInfo.ApplicationInfoCreator);
          SelectApplicationHandler _arg1;
          // The binder read here is the one the sender wrote from handler.asBinder(), or null if
          // no handler was given. It is then wrapped as a SelectApplicationHandler.
          _arg1 = SelectApplicationHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectApplication(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectEMI: {
          data.enforceInterface(DESCRIPTOR);
          EmiOption _arg0;
          // Trace of one call: Proxy wrote the token, 1, the EmiOption fields and the handler
          // binder. This case reads the token, the 1, the fields and then the binder, in that
          // order.
          if ((0 != data.readInt())) {
            _arg0 = EmiOption.EmiOptionCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          EMIHandler _arg1;
          // The handler is read only after the EmiOption fields, so a creator that over-reads or
          // under-reads shifts this binder read as well.
          _arg1 = EMIHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectEMI(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectAccount: {
          data.enforceInterface(DESCRIPTOR);
          AccountType[] _arg0;
          // AccountType elements are rebuilt through AccountType.CREATOR into a new array. The
          // handler binder follows the array.
          _arg0 = data.createTypedArray(AccountType.CREATOR);
          ISelectAccountHandler _arg1;
          _arg1 = ISelectAccountHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectAccount(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectCashBack: {
          data.enforceInterface(DESCRIPTOR);
          SelectCashBackHandler _arg0;
          // The only argument is a handler, so the parcel after the token holds just this binder
          // reference.
          _arg0 = SelectCashBackHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectCashBack(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectCurrencyConversion: {
          data.enforceInterface(DESCRIPTOR);
          CurrencyConversion _arg0;
          if ((0 != data.readInt())) {
            // CurrencyConversion is decoded through its own creator when the flag is nonzero. The
            // IApplyDccHandler binder is read next.
            _arg0 = CurrencyConversion.CurrencyConversionCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IApplyDccHandler _arg1;
          _arg1 = IApplyDccHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectCurrencyConversion(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPinRequired: {
          data.enforceInterface(DESCRIPTOR);
          PinRequest _arg0;
          if ((0 != data.readInt())) {
            // PinRequest is read through PinRequestCreator, so that creator has to mirror
            // PinRequest.writeToParcel field for field or every later read in this parcel shifts.
            _arg0 = PinRequest.PinRequestCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onPinRequired(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPaymentComplete: {
          data.enforceInterface(DESCRIPTOR);
          PaymentResult _arg0;
          if ((0 != data.readInt())) {
            // PaymentResult arrives as null when the sender wrote a 0 flag, so implementations of
            // onPaymentComplete must allow a null result.
            _arg0 = PaymentResult.PaymentResultCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onPaymentComplete(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAuthChallenge: {
          data.enforceInterface(DESCRIPTOR);
          ChallengeType _arg0;
          if ((0 != data.readInt())) {
            // ChallengeType is decoded the same way here and in onProvideExtraData. Only the
            // handler type read after it differs between the two codes.
            _arg0 = ChallengeType.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IAuthChallengeHandler _arg1;
          _arg1 = IAuthChallengeHandler.Stub.asInterface(data.readStrongBinder());
          this.onAuthChallenge(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCreditComplete: {
          data.enforceInterface(DESCRIPTOR);
          CreditResult _arg0;
          if ((0 != data.readInt())) {
            // CreditResult follows the same flag-then-fields pattern, read through
            // CreditResultCreator.
            _arg0 = CreditResult.CreditResultCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onCreditComplete(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onProvideAmount: {
          data.enforceInterface(DESCRIPTOR);
          AmountType _arg0;
          if ((0 != data.readInt())) {
            // AmountType is read through AmountType.CREATOR. The IProvideAmountHandler binder
            // follows it.
            _arg0 = AmountType.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IProvideAmountHandler _arg1;
          _arg1 = IProvideAmountHandler.Stub.asInterface(data.readStrongBinder());
          this.onProvideAmount(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBinInfo: {
          data.enforceInterface(DESCRIPTOR);
          BinInfo _arg0;
          if ((0 != data.readInt())) {
            // BinInfo carries no handler, so the call is made as soon as the optional object has
            // been read.
            _arg0 = BinInfo.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.onBinInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGlobalBinInfo: {
          data.enforceInterface(DESCRIPTOR);
          GlobalBinInfo _arg0;
          if ((0 != data.readInt())) {
            // GlobalBinInfo, unlike BinInfo, is followed by a handler binder that must be read
            // next.
            _arg0 = GlobalBinInfo.GlobalBinInfoCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IGlobalBinInfoHandler _arg1;
          _arg1 = IGlobalBinInfoHandler.Stub.asInterface(data.readStrongBinder());
          this.onGlobalBinInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRestartTransaction: {
          data.enforceInterface(DESCRIPTOR);
          // Like onCardRemoved, this code carries only the token.
          this.onRestartTransaction();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectLanguage: {
          data.enforceInterface(DESCRIPTOR);
          String[] _arg0;
          // Rebuilds the string array from its length and entries. A null array written by the
          // sender comes back as null.
          _arg0 = data.createStringArray();
          SelectLanguageHandler _arg1;
          _arg1 = SelectLanguageHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectLanguage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCardLanguageSelected: {
          data.enforceInterface(DESCRIPTOR);
          String _arg0;
          // A single string follows the token. A null language arrives as null.
          _arg0 = data.readString();
          this.onCardLanguageSelected(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGenericAlert: {
          data.enforceInterface(DESCRIPTOR);
          ErrorInfo _arg0;
          if ((0 != data.readInt())) {
            // Reuses the ErrorInfo decoding of onError, then reads an IGenericAlertHandler binder
            // that onError does not carry.
            _arg0 = ErrorInfo.TokenizedCardCreator.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IGenericAlertHandler _arg1;
          _arg1 = IGenericAlertHandler.Stub.asInterface(data.readStrongBinder());
          this.onGenericAlert(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectMID: {
          data.enforceInterface(DESCRIPTOR);
          Merchant2[] _arg0;
          // Merchant2 elements are rebuilt into a new array through Merchant2.CREATOR before the
          // handler binder is read.
          _arg0 = data.createTypedArray(Merchant2.CREATOR);
          SelectMIDHandler _arg1;
          _arg1 = SelectMIDHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectMID(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onProvideExtraData: {
          data.enforceInterface(DESCRIPTOR);
          ChallengeType _arg0;
          if ((0 != data.readInt())) {
            // The parcel layout is identical to onAuthChallenge; only the transaction code and
            // handler type differ.
            _arg0 = ChallengeType.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          IProvideDataHandler _arg1;
          _arg1 = IProvideDataHandler.Stub.asInterface(data.readStrongBinder());
          this.onProvideExtraData(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelectPlan: {
          data.enforceInterface(DESCRIPTOR);
          java.lang.String _arg0;
          // The message string is read first, then the plan array, then the handler. This matches
          // the three writes in Proxy.onSelectPlan.
          _arg0 = data.readString();
          PaymentPlan[] _arg1;
          _arg1 = data.createTypedArray(PaymentPlan.CREATOR);
          SelectPlanHandler _arg2;
          _arg2 = SelectPlanHandler.Stub.asInterface(data.readStrongBinder());
          this.onSelectPlan(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default: {
          // Binder.onTransact handles other system codes and returns false for codes it does not
          // know. The sender's transact then returns false, which is what triggers the
          // default-implementation fallback.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    /**
     * Sending side: each method packs its arguments into a pooled parcel and makes one blocking
     * transact on the remote binder. It then either rethrows a reported exception or falls back to
     * the default implementation.
     */
    static final class Proxy implements CardEventListener {
      // default implementation used when the remote side does not handle a transaction
      public static CardEventListener sDefaultImpl;
      /**
       * The binder of the remote listener. Every call in this class is sent through it.
       */
      private IBinder mRemote;

      /**
       * Package-private, so within this code a Proxy is created only by asInterface for a binder
       * that is not local.
       */
      Proxy(IBinder remote) {
        mRemote = remote;
      }

      public IBinder asBinder() {
        // Returning the wrapped binder, not a new one, means that passing this Proxy on to another
        // process forwards a reference to the original remote listener.
        return mRemote;
      }

      public void onCardDetected(EntryMode mode) throws RemoteException {
        // Both parcels come from the platform pool and are returned to it in the finally block on
        // every exit path.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // Must be the first thing written, because onTransact's enforceInterface reads it before
          // anything else.
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Writes 1 followed by the object's fields, or 0 alone for null. The receiver's readInt
          // takes the same branch, so the two sides stay aligned.
          if ((mode != null)) {
            _data.writeInt(1);
            mode.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Flags 0 make this a synchronous call: the thread waits until the remote onTransact
          // returns. It returns false when the remote did not handle the code.
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onCardDetected, _data, _reply, 0);
          // The fallback applies only when transact returned false and a default implementation
          // exists. The method then returns early without reading the reply, since nothing was
          // written into it.
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onCardDetected(mode);
            return;
          }
          // Rethrows any exception the remote recorded in the reply. After writeNoException it
          // returns normally.
          _reply.readException();
        } finally {
          // Recycling runs on the normal path, the fallback return and any exception, so no pooled
          // parcel stays checked out.
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onRemoveCard(EntryMode mode) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((mode != null)) {
            _data.writeInt(1);
            mode.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onRemoveCard, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onRemoveCard(mode);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onCardRemoved() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Only the token is sent, matching the argument-free case in onTransact.
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onCardRemoved, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onCardRemoved();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onAuthorizing(java.lang.String amount, java.lang.String description) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // The amount is written before the description, and the receiving case reads them in
          // that same order.
          _data.writeString(amount);
          _data.writeString(description);
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onAuthorizing, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onAuthorizing(amount, description);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onError(ErrorInfo errorInfo) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((errorInfo != null)) {
            _data.writeInt(1);
            // ErrorInfo writes its own fields here, and the receiver reads them through
            // TokenizedCardCreator.
            errorInfo.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onError(errorInfo);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onPromptForCard(java.util.List<EntryMode> available) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Writes the count and then each element, or a marker for null, which
          // createTypedArrayList on the receiving side understands.
          _data.writeTypedList(available);
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onPromptForCard, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onPromptForCard(available);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectApplication(ApplicationInfo[] applications,
                                      SelectApplicationHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Writes the array length and each element with parcelable flags 0. The receiver
          // rebuilds it through ApplicationInfoCreator.
          _data.writeTypedArray(applications, 0);
          // A null handler is sent as a null binder. Otherwise the handler's own binder is sent,
          // so the receiver can reach that object.
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectApplication, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectApplication(applications, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectEMI(EmiOption emiOption, EMIHandler handler)
          throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((emiOption != null)) {
            _data.writeInt(1);
            emiOption.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // The handler binder goes after the EmiOption fields, mirroring the read order in the
          // onSelectEMI case.
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectEMI, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectEMI(emiOption, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectAccount(AccountType[] accountType, ISelectAccountHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // AccountType elements precede the handler binder in the parcel.
          _data.writeTypedArray(accountType, 0);
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectAccount, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectAccount(accountType, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectCashBack(SelectCashBackHandler handler)
          throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();

        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // No data precedes the handler except the token.
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectCashBack, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectCashBack(handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectCurrencyConversion(CurrencyConversion currencyData, IApplyDccHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((currencyData != null)) {
            _data.writeInt(1);
            // CurrencyConversion writes its fields after the 1 flag and before the handler binder.
            currencyData.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectCurrencyConversion, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectCurrencyConversion(currencyData, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onPinRequired(PinRequest pinRequest) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((pinRequest != null)) {
            _data.writeInt(1);
            pinRequest.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onPinRequired, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onPinRequired(pinRequest);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onPaymentComplete(PaymentResult payResult) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((payResult != null)) {
            _data.writeInt(1);
            // PaymentResult is flattened here, and PaymentResultCreator must read back the same
            // fields in the same order.
            payResult.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onPaymentComplete, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onPaymentComplete(payResult);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onAuthChallenge(ChallengeType challengeType, IAuthChallengeHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((challengeType != null)) {
            _data.writeInt(1);
            // ChallengeType writes its fields here for both onAuthChallenge and
            // onProvideExtraData.
            challengeType.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onAuthChallenge, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onAuthChallenge(challengeType, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onCreditComplete(CreditResult creditResult) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((creditResult != null)) {
            _data.writeInt(1);
            creditResult.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onCreditComplete, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onCreditComplete(creditResult);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onProvideAmount(AmountType amountType, IProvideAmountHandler handler)
          throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((amountType != null)) {
            _data.writeInt(1);
            amountType.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // The IProvideAmountHandler binder follows the optional AmountType, matching the
          // onProvideAmount case.
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onProvideAmount, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onProvideAmount(amountType, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onBinInfo(BinInfo binInfo) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((binInfo != null)) {
            _data.writeInt(1);
            binInfo.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onBinInfo, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onBinInfo(binInfo);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onGlobalBinInfo(GlobalBinInfo globalBinInfo, IGlobalBinInfoHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((globalBinInfo != null)) {
            _data.writeInt(1);
            // GlobalBinInfo's fields are followed by the handler binder, unlike onBinInfo, which
            // sends no handler.
            globalBinInfo.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onGlobalBinInfo, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onGlobalBinInfo(globalBinInfo, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onRestartTransaction() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Only the token is sent, so the remote side needs nothing but the code to dispatch this
          // call.
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onRestartTransaction, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onRestartTransaction();
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onSelectLanguage(String[] language, SelectLanguageHandler handler)
          throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Writes the array length and each string. A null array is encoded so that
          // createStringArray returns null.
          _data.writeStringArray(language);
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectLanguage, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectLanguage(language, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      public void onCardLanguageSelected(String language) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          _data.writeString(language);
          // Uses the same code constant as the other methods, reached here without the Stub
          // qualifier because Proxy is nested inside Stub.
          boolean _status = mRemote.transact(TRANSACTION_onCardLanguageSelected, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onCardLanguageSelected(language);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      /**
       * ErrorInfo is flagged and flattened as in onError, then followed by the alert handler
       * binder.
       */
      @Override
      public void onGenericAlert(ErrorInfo errorInfo, IGenericAlertHandler handler)
          throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          if ((errorInfo != null)) {
            _data.writeInt(1);
            errorInfo.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onGenericAlert, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onGenericAlert(errorInfo, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onSelectMID(Merchant2[] merchant, SelectMIDHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Merchant2 elements are written with flags 0 and read back through Merchant2.CREATOR.
          _data.writeTypedArray(merchant, 0);
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectMID, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectMID(merchant, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onProvideExtraData(ChallengeType type, IProvideDataHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // Same layout as onAuthChallenge: flag, ChallengeType fields, then handler binder.
          if ((type != null)) {
            _data.writeInt(1);
            type.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onProvideExtraData, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onProvideExtraData(type, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onSelectPlan(java.lang.String message, PaymentPlan[] paymentPlan, SelectPlanHandler handler) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(CardEventListener.Stub.DESCRIPTOR);
          // The message string is written first, then the plans and then the handler, matching the
          // reads in the onSelectPlan case.
          _data.writeString(message);
          _data.writeTypedArray(paymentPlan, 0);
          _data.writeStrongBinder(((handler != null) ? handler.asBinder() : null));
          boolean _status = mRemote.transact(CardEventListener.Stub.TRANSACTION_onSelectPlan, _data, _reply, 0);
          if (!_status && CardEventListener.Stub.getDefaultImpl() != null) {
            CardEventListener.Stub.getDefaultImpl().onSelectPlan(message, paymentPlan, handler);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }

    /**
     * Registers the single fallback used by every Proxy in the process. A null argument returns
     * false and leaves the field unset, so a later non-null call can still succeed. After a
     * non-null registration, any further call throws, even with null.
     */
    public static boolean setDefaultImpl(CardEventListener impl) {
      // Once a non-null implementation is stored, setDefaultImpl cannot replace or clear it.
      if (CardEventListener.Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      // Storing only non-null values means the second getDefaultImpl() read in each Proxy method
      // returns the same non-null object the first read checked.
      if ((impl != null)) {
        CardEventListener.Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public static CardEventListener getDefaultImpl() {
      // Returns null until setDefaultImpl stores an implementation. In that case a Proxy whose
      // transact returns false goes on to readException instead of falling back.
      return CardEventListener.Stub.Proxy.sDefaultImpl;
    }
  }
}
