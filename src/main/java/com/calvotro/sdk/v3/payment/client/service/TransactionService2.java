/*
 * Declares a Binder interface for sale, authorization, capture, tip, void, refund, order and
 * line-item operations, with a stub that unpacks numbered transactions into calls on a subclass.
 * For each of codes 1 to 29, onTransact first checks the interface token. It then reads each
 * parcelable argument as a presence int, followed by the object when that int is non-zero, then
 * any string, and finally the listener or callback binder. Codes 12, 13, 16, 20 and 26 write a
 * status and a result, code 14 writes a status alone, and every other code writes nothing to
 * reply.
 */
package com.calvotro.sdk.v3.payment.client.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calvotro.sdk.v3.payment.client.handler.IDisposable;
import com.calvotro.sdk.v3.payment.client.listener.BalanceInquiryEventListener;
import com.calvotro.sdk.v3.payment.client.listener.CancelListener;
import com.calvotro.sdk.v3.payment.client.listener.CardEventListener;
import com.calvotro.sdk.v3.payment.client.listener.CardStatusListener;
import com.calvotro.sdk.v3.payment.client.listener.ChargeQrCodeEventListener;
import com.calvotro.sdk.v3.payment.client.listener.CreditCardPaymentListener;
import com.calvotro.sdk.v3.payment.client.listener.GiftCardPaymentListener;
import com.calvotro.sdk.v3.payment.client.listener.IReadCardDataEventListener;
import com.calvotro.sdk.v3.payment.client.listener.IRefundPaymentListener;
import com.calvotro.sdk.v3.payment.client.listener.OrderOptionsCallback;
import com.calvotro.sdk.v3.payment.client.listener.RefundSessionCallback;
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryBalanceInquiryListener;
import com.calvotro.sdk.v3.payment.client.listener.ISecureEntryCardDataListener;
import com.calvotro.sdk.v3.payment.client.listener.TenderPaymentListener;
import com.calvotro.sdk.v3.payment.client.listener.TokenizeCardEventListener;
import com.calvotro.sdk.v3.payment.client.listener.TokenizeSecureEntryListener;
import com.calvotro.sdk.v3.payment.client.listener.VaultedCardListener;
import com.calvotro.sdk.v3.payment.client.listener.VerifyCvmListener;
import com.calvotro.sdk.v3.payment.client.listener.VoidPaymentListener;
import com.calvotro.sdk.v3.payment.client.model.AdjustmentRequest;
import com.calvotro.sdk.v3.payment.client.model.CancelRequest;
import com.calvotro.sdk.v3.payment.client.model.CaptureRequest2;
import com.calvotro.sdk.v3.payment.client.model.CardData;
import com.calvotro.sdk.v3.payment.client.model.ConfirmRequest;
import com.calvotro.sdk.v3.payment.client.model.OrderOptions;
import com.calvotro.sdk.v3.payment.client.model.OrderRequest2;
import com.calvotro.sdk.v3.payment.client.model.PaymentRequest2;
import com.calvotro.sdk.v3.payment.client.model.PreAuthRequest;
import com.calvotro.sdk.v3.payment.client.model.ReceiptRequest;
import com.calvotro.sdk.v3.payment.client.model.RefundRequest;
import com.calvotro.sdk.v3.payment.client.model.SaleRequest;
import com.calvotro.sdk.v3.payment.client.model.TipRequest;
import com.calvotro.sdk.v3.payment.client.model.TransactionState;
import com.calvotro.sdk.v3.payment.client.model.VoidRequest2;
import com.calvotro.sdk.v3.payments.LineItem2;
import com.calvotro.sdk.v3.payments.Transaction;
import com.calvotro.sdk.v3.payments.am;

public interface TransactionService2 extends IInterface {
   /**
    * Dispatched from code 25; request is null when the caller's presence int is zero.
    */
   void startPreAuth(PreAuthRequest request, ChargeQrCodeEventListener listener) throws RemoteException;

   void cancelTransaction(CancelRequest request) throws RemoteException;

   /**
    * Dispatched from code 8, which reads the capture request, then the tip request, then the
    * listener; each parcelable has its own presence int.
    */
   void startTip(CaptureRequest2 request, TipRequest tipRequest, CreditCardPaymentListener listener) throws RemoteException;

   void applyRefund(RefundRequest request) throws RemoteException;

   void updateLineItem(LineItem2 lineItem, TokenizeSecureEntryListener listener) throws RemoteException;

   void startVoid(VoidRequest2 request, CardEventListener listener) throws RemoteException;

   /**
    * Served by code 16; a null result is sent as a single 0 int with no object after it.
    */
   Transaction getLastTransaction() throws RemoteException;

   /**
    * Codes 12, 13 and 26 return sessions, and the stub calls asBinder on each result to write it
    * into the reply.
    */
   IDisposable getRefundSession(RefundSessionCallback callback) throws RemoteException;

   void processPayment(PaymentRequest2 request, BalanceInquiryEventListener listener) throws RemoteException;

   void confirmPayment(ConfirmRequest request, VoidPaymentListener listener) throws RemoteException;

   void setTransactionListener(CancelListener listener) throws RemoteException;

   void applyAdjustment(AdjustmentRequest request) throws RemoteException;

   IDisposable getPaymentSession(CardStatusListener listener) throws RemoteException;

   void startCapture(CaptureRequest2 request, CardEventListener listener) throws RemoteException;

   void sendReceipt(ReceiptRequest request, VerifyCvmListener listener) throws RemoteException;

   void submitOrder(OrderRequest2 request, IRefundPaymentListener listener) throws RemoteException;

   /**
    * Codes 7, 22 and 27 share one layout: request, then options, then an OrderOptionsCallback
    * binder.
    */
   void startVoidWithOptions(VoidRequest2 request, OrderOptions options, OrderOptionsCallback callback) throws RemoteException;

   void applyDiscount(LineItem2 lineItem, TokenizeCardEventListener listener) throws RemoteException;

   void submitOrderWithOptions(OrderRequest2 request, OrderOptions options, OrderOptionsCallback callback) throws RemoteException;

   void startSale(SaleRequest request, CreditCardPaymentListener listener) throws RemoteException;

   void processPaymentAsync(PaymentRequest2 request, IReadCardDataEventListener listener) throws RemoteException;

   void processCardPayment(PaymentRequest2 request, ISecureEntryCardDataListener listener) throws RemoteException;

   TransactionState getTransactionState() throws RemoteException;

   void processManualPayment(PaymentRequest2 request, ISecureEntryBalanceInquiryListener listener) throws RemoteException;

   void startCaptureWithOptions(CaptureRequest2 request, OrderOptions options, OrderOptionsCallback callback) throws RemoteException;

   /**
    * Served by code 29; the string sits between the request and the listener in the parcel.
    */
   void startTipAdjust(CaptureRequest2 request, String value, GiftCardPaymentListener listener) throws RemoteException;

   void startAuthorization(CardData cardData, TenderPaymentListener listener) throws RemoteException;

   /**
    * Served by code 15, which carries only the transaction, with no listener and no reply.
    */
   void storeTransaction(Transaction transaction) throws RemoteException;

   IDisposable getVoidSession(VaultedCardListener listener) throws RemoteException;

   void a(am settings) throws RemoteException;

   /**
    * Holds no fields; subclasses implement the declared methods, and the stub routes each
    * transaction code to one of them.
    */
   public abstract static class TransactionServiceStub extends Binder implements TransactionService2 {
      public TransactionServiceStub() {
         // The descriptor bound here is the one every case checks with enforceInterface; a
         // mismatch makes the call fail with a SecurityException before any argument is read.
         this.attachInterface(this, "com.calvotro.sdk.v3.payment.client.service.ITransactionService");
      }

      public boolean onTransact(int i, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(i) {
         // Braces give each case its own scope, so local names such as request and session can be
         // reused from case to case.
         case 1: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CaptureRequest2 request = null;
            // A non-zero presence int means a CaptureRequest2 follows and is read before the
            // listener binder. A zero leaves request null, and the next value read is the binder.
            if(data.readInt() != 0) {
               request = CaptureRequest2.CaptureRequestCreator.createFromParcel(data);
            }

            this.startCapture(request, CardEventListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 2: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            VoidRequest2 request = null;
            if(data.readInt() != 0) {
               request = VoidRequest2.VoidRequestCreator.createFromParcel(data);
            }

            this.startVoid(request, CardEventListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 3: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            PaymentRequest2 request = null;
            if(data.readInt() != 0) {
               // Codes 3 to 6 share this layout: one optional PaymentRequest2 and then a binder.
               // They differ only in the method called and the listener type wrapped.
               request = PaymentRequest2.PaymentRequestCreator.createFromParcel(data);
            }

            this.processPaymentAsync(request, IReadCardDataEventListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 4: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            PaymentRequest2 request = null;
            if(data.readInt() != 0) {
               request = PaymentRequest2.PaymentRequestCreator.createFromParcel(data);
            }

            this.processCardPayment(request, ISecureEntryCardDataListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 5: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            PaymentRequest2 request = null;
            if(data.readInt() != 0) {
               request = PaymentRequest2.PaymentRequestCreator.createFromParcel(data);
            }

            this.processPayment(request, BalanceInquiryEventListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 6: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            PaymentRequest2 request = null;
            if(data.readInt() != 0) {
               request = PaymentRequest2.PaymentRequestCreator.createFromParcel(data);
            }

            this.processManualPayment(request, ISecureEntryBalanceInquiryListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 7: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CaptureRequest2 request;
            if(data.readInt() != 0) {
               request = CaptureRequest2.CaptureRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            OrderOptions options;
            // Second presence int, for the options. Worked case: ints 1 then 0 yield a parsed
            // CaptureRequest2 and null options, and the next value read is the callback binder.
            if(data.readInt() != 0) {
               options = OrderOptions.OrderOptionsCreator.createFromParcel(data);
            } else {
               options = null;
            }

            this.startCaptureWithOptions(request, options, OrderOptionsCallback.OrderOptionsCallbackStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 8: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CaptureRequest2 request;
            if(data.readInt() != 0) {
               request = CaptureRequest2.CaptureRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            TipRequest tipRequest;
            // The tip request has its own presence int, read only after the capture request has
            // been fully consumed.
            if(data.readInt() != 0) {
               tipRequest = TipRequest.TipRequestCreator.createFromParcel(data);
            } else {
               tipRequest = null;
            }

            this.startTip(request, tipRequest, CreditCardPaymentListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 9: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CardData cardData;
            // A zero int passes null card data to startAuthorization; otherwise CardData is parsed
            // before the listener binder.
            if(data.readInt() != 0) {
               cardData = CardData.CardDataCreator.createFromParcel(data);
            } else {
               cardData = null;
            }

            this.startAuthorization(cardData, TenderPaymentListener.TenderPaymentListenerStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 10: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            ConfirmRequest request;
            // Codes 10 and 11 each read one optional request and a listener, through different
            // wrapper classes.
            if(data.readInt() != 0) {
               request = ConfirmRequest.ConfirmRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            this.confirmPayment(request, VoidPaymentListener.VoidPaymentStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 11: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            ReceiptRequest request;
            if(data.readInt() != 0) {
               request = ReceiptRequest.ReceiptRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            this.sendReceipt(request, VerifyCvmListener.VerifyCvmStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 12: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            // The reply holds a status followed by the session's binder; code 13 writes the same
            // shape.
            IDisposable session = this.getPaymentSession(CardStatusListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeStrongBinder(session.asBinder());
            return true;
         }
         case 13: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            IDisposable session = this.getRefundSession(RefundSessionCallback.RefundSessionCallbackStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeStrongBinder(session.asBinder());
            return true;
         }
         case 14:
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            // The only listener registration here that replies, and the reply is a status with no
            // value.
            this.setTransactionListener(CancelListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 15: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            Transaction transaction;
            // Code 15 reads the transaction and calls storeTransaction without writing anything
            // back.
            if(data.readInt() != 0) {
               transaction = Transaction.TransactionCreator.createFromParcel(data);
            } else {
               transaction = null;
            }

            this.storeTransaction(transaction);
            return true;
         }
         case 16: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            Transaction transaction = this.getLastTransaction();
            reply.writeNoException();
            // Writes a 1 and then the Transaction in return-value mode, or a lone 0 when
            // getLastTransaction returns null.
            if(transaction != null) {
               reply.writeInt(1);
               transaction.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         }
         case 17: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            RefundRequest request = null;
            if(data.readInt() != 0) {
               request = RefundRequest.RefundRequestCreator.createFromParcel(data);
            }

            // Codes 17, 19 and 28 carry only a request, so no binder is read after it.
            this.applyRefund(request);
            return true;
         }
         case 18: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            SaleRequest request = null;
            if(data.readInt() != 0) {
               request = SaleRequest.SaleRequestCreator.createFromParcel(data);
            }

            this.startSale(request, CreditCardPaymentListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 19: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CancelRequest request = null;
            if(data.readInt() != 0) {
               request = CancelRequest.CancelRequestCreator.createFromParcel(data);
            }

            this.cancelTransaction(request);
            return true;
         }
         case 20: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            TransactionState state = this.getTransactionState();
            reply.writeNoException();
            // Same presence-int encoding for TransactionState; a null state is sent as a lone 0.
            if(state != null) {
               reply.writeInt(1);
               state.writeToParcel(reply, 1);
               return true;
            } else {
               reply.writeInt(0);
               return true;
            }
         }
         case 21: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            OrderRequest2 request;
            if(data.readInt() != 0) {
               request = OrderRequest2.OrderRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            // Code 21 reads the order request and the listener; code 27 reads the same request
            // with options added between them.
            this.submitOrder(request, IRefundPaymentListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 22: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            VoidRequest2 request;
            // Uses the same three-part layout as code 7, but with a VoidRequest2 first.
            if(data.readInt() != 0) {
               request = VoidRequest2.VoidRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            OrderOptions options;
            if(data.readInt() != 0) {
               options = OrderOptions.OrderOptionsCreator.createFromParcel(data);
            } else {
               options = null;
            }

            this.startVoidWithOptions(request, options, OrderOptionsCallback.OrderOptionsCallbackStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 23: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            LineItem2 lineItem;
            // Codes 23 and 24 both read a LineItem2 but call applyDiscount and updateLineItem
            // respectively, each with its own listener wrapper.
            if(data.readInt() != 0) {
               lineItem = LineItem2.LineItemCreator.createFromParcel(data);
            } else {
               lineItem = null;
            }

            this.applyDiscount(lineItem, TokenizeCardEventListener.TokenizeCardEventListenerStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 24: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            LineItem2 lineItem;
            if(data.readInt() != 0) {
               lineItem = LineItem2.LineItemCreator.createFromParcel(data);
            } else {
               lineItem = null;
            }

            this.updateLineItem(lineItem, TokenizeSecureEntryListener.TokenizeStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 25: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            PreAuthRequest request;
            if(data.readInt() != 0) {
               request = PreAuthRequest.PreAuthRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            this.startPreAuth(request, ChargeQrCodeEventListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 26: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            // The void session is written as a binder after the status, like codes 12 and 13.
            IDisposable session = this.getVoidSession(VaultedCardListener.VaultedCardStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            reply.writeStrongBinder(session.asBinder());
            return true;
         }
         case 27: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            OrderRequest2 request;
            if(data.readInt() != 0) {
               request = OrderRequest2.OrderRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            OrderOptions options;
            // Second presence int, for the OrderOptions; the callback binder is read only after
            // both optional objects.
            if(data.readInt() != 0) {
               options = OrderOptions.OrderOptionsCreator.createFromParcel(data);
            } else {
               options = null;
            }

            this.submitOrderWithOptions(request, options, OrderOptionsCallback.OrderOptionsCallbackStub.asInterface(data.readStrongBinder()));
            return true;
         }
         case 28: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            AdjustmentRequest request;
            if(data.readInt() != 0) {
               request = AdjustmentRequest.AdjustmentRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            // The adjustment request is the only argument, and nothing is written back.
            this.applyAdjustment(request);
            return true;
         }
         case 29: {
            data.enforceInterface("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            CaptureRequest2 request;
            if(data.readInt() != 0) {
               request = CaptureRequest2.CaptureRequestCreator.createFromParcel(data);
            } else {
               request = null;
            }

            // The string must be read after the request and before the binder; any other read
            // order would misread every value that follows.
            String value = data.readString();
            this.startTipAdjust(request, value, GiftCardPaymentListener.Stub.asInterface(data.readStrongBinder()));
            return true;
         }
         // IBinder.INTERFACE_TRANSACTION
         case 1598968902:
            // Answers with the bare descriptor and no status header.
            reply.writeString("com.calvotro.sdk.v3.payment.client.service.ITransactionService");
            return true;
         default:
            // Any unknown code goes to Binder.onTransact, which returns false for codes it does
            // not handle.
            return super.onTransact(i, data, reply, flags);
         }
      }

      public IBinder asBinder() {
         return this;
      }
   }
}
