/*
 * Holds one payment or refund record of an order (amounts, payment method, card details and
 * terminal timestamps) as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order. That order differs from the declaration order: orderRecordId
 * comes first, and originRecordId only after isUpdated. Amounts are decimal strings. Codes such as
 * type, splitType and payMethod are plain ints whose meanings are listed beside them.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentRecordEntity implements Parcelable {
    /**
     * Only some ids start as "". orderRecordId, orderId, orderSn and the other ids without an
     * initializer are null on a new instance.
     */
    public String originRecordId = "";
    public String orderRecordId;
    public String orderId;
    public String orderSn;
    public String shopId;
    public String customerId = "";
    public String customerNo = "";
    public String msn;
    public String userId;
    public String username;
    /**
     * Both timestamps are longs and stay 0 until set.
     */
    public long terminalCreatedAt;
    public long terminalUpdatedAt;
    /**
     * isUpdated is an int rather than a boolean and travels as an int.
     */
    public int isUpdated;
    public int type = 0; // 0:正常, 1:订单退款, 2:金额退款, 3:金额转化, 4:金额转移退款
    /** 0未分配 1平分 2商品分 3自定义分*/
    public int splitType = 0;

    /**实收金额*/
    public String cashPrice = "0";
    /**刷卡手续费*/
    public String cardFee = "0";
    /**刷卡金额*/
    public String cardPrice = "0";

    /**
     * 找零
     */
    public String giveChange = "0";

    public String tipPrice = "0";

    /**
     * 0-未支付；1-现金支付；2-通联支付；3-通联退款；4-payWave支付；
     * 5-payWave退款；6-第三方支付；7-gratis；8-支票支付；9-yolo卡；
     * 10-yolo卡退款；11-AMI支付；12-AMI退款；13-Revel支付；14-MicrosIc支付；
     * 15-Rabbit支付16-moneris支付17-moneris退款18-Gift Subscription Card19-wallet payment
     */
    public int payMethod = 0;
    public String payMethodTitle = "";
    public String transId = "";
    /**刷卡授权号*/
    public String authCode = "";
    public String cardType = "";
    public String cardLastNum = "";
    public String cardFirstNum = "";
    public String cardMethod = "";
    /** mid */
    public String mId = "";
    /** aid */
    public String aId = "";
    public int paymentPlatformType = 0;
    /**
     * cardRates is a string like the amounts and defaults to "0".
     */
    public String cardRates = "0";
    public String cardDeviceSN = "";
    /**可退款金额*/
    public String canRefundPrice;


    /**
     * Initializers run first and every read then replaces them, so a field written as null reads
     * back as null even where its declaration gives "" or "0". The sequence must match
     * writeToParcel exactly: one read out of step shifts every later value.
     */
    protected PaymentRecordEntity(Parcel in) {
        orderRecordId = in.readString();
        orderId = in.readString();
        orderSn = in.readString();
        shopId = in.readString();
        msn = in.readString();
        userId = in.readString();
        username = in.readString();
        terminalCreatedAt = in.readLong();
        terminalUpdatedAt = in.readLong();
        isUpdated = in.readInt();
        // originRecordId is read here, after isUpdated, because that is where writeToParcel puts
        // it, not where it is declared.
        originRecordId = in.readString();
        type = in.readInt();
        splitType = in.readInt();
        customerId = in.readString();
        customerNo = in.readString();
        cashPrice = in.readString();
        cardFee = in.readString();
        cardPrice = in.readString();
        giveChange = in.readString();
        tipPrice = in.readString();
        payMethod = in.readInt();
        payMethodTitle = in.readString();
        transId = in.readString();
        authCode = in.readString();
        cardType = in.readString();
        cardLastNum = in.readString();
        cardFirstNum = in.readString();
        cardMethod = in.readString();
        mId = in.readString();
        aId = in.readString();
        paymentPlatformType = in.readInt();
        cardRates = in.readString();
        cardDeviceSN = in.readString();
        // canRefundPrice is last in the stream. A new field added after it must also be written
        // last.
        canRefundPrice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderRecordId);
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(shopId);
        dest.writeString(msn);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeLong(terminalCreatedAt);
        dest.writeLong(terminalUpdatedAt);
        dest.writeInt(isUpdated);
        dest.writeString(originRecordId);
        dest.writeInt(type);
        dest.writeInt(splitType);
        dest.writeString(customerId);
        dest.writeString(customerNo);
        dest.writeString(cashPrice);
        dest.writeString(cardFee);
        dest.writeString(cardPrice);
        dest.writeString(giveChange);
        dest.writeString(tipPrice);
        dest.writeInt(payMethod);
        dest.writeString(payMethodTitle);
        dest.writeString(transId);
        dest.writeString(authCode);
        dest.writeString(cardType);
        dest.writeString(cardLastNum);
        dest.writeString(cardFirstNum);
        dest.writeString(cardMethod);
        dest.writeString(mId);
        dest.writeString(aId);
        dest.writeInt(paymentPlatformType);
        dest.writeString(cardRates);
        dest.writeString(cardDeviceSN);
        dest.writeString(canRefundPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * OrderSplitCustomerEntity uses this CREATOR through createTypedArrayList to rebuild its
     * paymentRecordList.
     */
    public static final Creator<PaymentRecordEntity> CREATOR = new Creator<PaymentRecordEntity>() {
        @Override
        public PaymentRecordEntity createFromParcel(Parcel in) {
            return new PaymentRecordEntity(in);
        }

        @Override
        public PaymentRecordEntity[] newArray(int size) {
            return new PaymentRecordEntity[size];
        }
    };

    /**
     * Leaves fields at their declared defaults, for example type 0, payMethod 0 and the amounts at
     * "0".
     */
    public PaymentRecordEntity() {

    }
}
