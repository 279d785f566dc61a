/*
 * Carries one order-customer record (ids, split settings, discount, tip, tax, payment, member,
 * coupon and delivery details, plus its goods and payment records) as an Android Parcelable. The
 * protected Parcel constructor and writeToParcel form a pair that must visit the same fields in
 * the same order with matching types, because a Parcel holds values by position, not by name.
 * Shorts travel as ints and booleans as single bytes. The two lists travel through their element
 * types' CREATORs. getPayableOrPaidPrice chooses which stored amount to report from the status
 * code.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderSplitCustomerEntity implements Parcelable {
    public String customerId = "";
    public String parentId = "";
    public String orderId = "";
    public String orderNo = "";
    public String shopId = "";
    public String tradeInfo = "";

    public String memberId = "";
    public String memberEmail;
    public String msn = "";

    /** 0全部 1商品 2自定义金额*/
    public short splitType = 0;
    public boolean isFixedAmount = false;
    public short amountType = 0;
    /**
     * Amounts and percentages in this class are kept as decimal text, so defaults such as "0" are
     * strings and any arithmetic has to parse them first.
     */
    public String amountPercentage = "0";
    public short roundOffType = 0;
    public String goodsTaxs;

    public String note = "";

    public String totalPrice = "0";

    public short discountMethod = 0; //折扣方式 0无 1-归属折扣 2-会员折扣 3-手动折扣
    public String discountMethodTitle = "";
    public String discountPercentage = "0";
    public String discountPrice = "0";

    public short tipMethod = 0; //0无 1-默认, 2自定义, 3未设置
    public String tipMethodTitle = "";
    public boolean isTipCustom = false;
    public String tipPercentage = "0";
    public String tipPrice = "0";

    public String taxPrice = "0";

    public boolean isTipGCustom = false;
    public String tipGPercentage = "0";
    public String tipGPrice = "0";

    /**
     * price is the value getPayableOrPaidPrice returns whenever status is not 1.
     */
    public String price = "0";

    public short status = 0; //0未支付 1已支付 2已反结单

    public String backNote = "";

    public short payMethod = 0; // 支付方式 0 支付方式参照反结单/账单列表支付方式说明
    public String payMethodTitle = "";
    public long payTime;
    public long backTime;
    public long terminalCreatedAt;
    /**
     * A new instance starts with mergeNum at 1, not 0; an unmarshalled one takes whatever was
     * written.
     */
    public int mergeNum = 1;
    public String userId = "";
    public String username = "";
    public String backUserId = "";
    public String backUsername = "";

    /**
     * A null goodsList is written as a count of -1 and read back as null by createTypedArrayList,
     * so null survives a round trip.
     */
    public List<OrderInfoBean.OrderGoodsBean> goodsList;

    public boolean isVoid = false;
    /**
     * paymentStatus is a separate int from status and starts at 1 on a new instance.
     */
    public int paymentStatus = 1;
    public List<PaymentRecordEntity> paymentRecordList;

    /**实付款 */
    public String actualPrice = "0";

    public String usedMemberPoint = "0";
    public String memberCardNumber;
    public String memberCardId;
    /** 会员积分抵扣*/
    public String pointDeductPrice = "0";

    /** 优惠券抵扣*/
    public String couponDeductPrice = "0";
    public String couponCode;
    public String couponPointsShareEnable;// 0：否；1：是
    /**优惠券实际抵扣金额*/
    public String actualCouponDeductPrice = "0";
    public String extInfo;

    public String clientPhoneNum = "";
    public String clientName = "";
    public String pickFee = "0.0";
    public String clientAddress = "";
    public String clientSupplementAddress = "";
    public String clientCountry = "";
    public String clientCity = "";
    public String clientState = "";
    public String clientPostalCode = "";

    /**
     * 记录外卖单的预计送达时间
     */
    public String deliveryTime = "";
    public String deliveryFee = "0";
    public String deliveryRange = "0";
    public String convFee;
    public int tipGMethod = 0;
    /**
     * isFreeTax is a boxed Boolean that is unboxed when written, so an unmarshalled instance
     * always holds a non-null value.
     */
    public Boolean isFreeTax = false;
    public String freeTaxNum = "";
    public boolean isClientNewCreate = false;
    /**
     * type has no initializer, so a new instance starts at 0.
     */
    public int type; // 1:外卖单,0:外带单

    /**
     * Field initializers run before this body, and every read then replaces them. After
     * unmarshalling, a string field holds exactly what was written, including null, not its
     * declared default. The reads must match writeToParcel one for one: a read out of step shifts
     * every later value.
     */
    protected OrderSplitCustomerEntity(Parcel in) {
        customerId = in.readString();
        parentId = in.readString();
        orderId = in.readString();
        orderNo = in.readString();
        shopId = in.readString();
        tradeInfo = in.readString();
        memberId = in.readString();
        memberEmail = in.readString();
        msn = in.readString();
        // The short was written with writeInt, so this cast narrows back a value that began as a
        // short.
        splitType = (short) in.readInt();
        // A boolean was written as byte 1 or 0; any non-zero byte reads as true.
        isFixedAmount = in.readByte() != 0;
        amountType = (short) in.readInt();
        amountPercentage = in.readString();
        roundOffType = (short) in.readInt();
        goodsTaxs = in.readString();
        note = in.readString();
        totalPrice = in.readString();
        discountMethod = (short) in.readInt();
        discountMethodTitle = in.readString();
        discountPercentage = in.readString();
        discountPrice = in.readString();
        tipMethod = (short) in.readInt();
        tipMethodTitle = in.readString();
        isTipCustom = in.readByte() != 0;
        tipPercentage = in.readString();
        tipPrice = in.readString();
        taxPrice = in.readString();
        isTipGCustom = in.readByte() != 0;
        tipGPercentage = in.readString();
        tipGPrice = in.readString();
        price = in.readString();
        status = (short) in.readInt();
        backNote = in.readString();
        payMethod = (short) in.readInt();
        payMethodTitle = in.readString();
        payTime = in.readLong();
        backTime = in.readLong();
        terminalCreatedAt = in.readLong();
        mergeNum = in.readInt();
        userId = in.readString();
        username = in.readString();
        backUserId = in.readString();
        backUsername = in.readString();
        // Each goods item is rebuilt by OrderInfoBean.OrderGoodsBean.CREATOR, matching the
        // writeTypedList call on the write side.
        goodsList = in.createTypedArrayList(OrderInfoBean.OrderGoodsBean.CREATOR);
        isVoid = in.readByte() != 0;
        paymentStatus = in.readInt();
        paymentRecordList = in.createTypedArrayList(PaymentRecordEntity.CREATOR);
        actualPrice = in.readString();
        usedMemberPoint = in.readString();
        memberCardNumber = in.readString();
        memberCardId = in.readString();
        pointDeductPrice = in.readString();
        couponDeductPrice = in.readString();
        couponCode = in.readString();
        couponPointsShareEnable = in.readString();
        actualCouponDeductPrice = in.readString();
        clientPhoneNum = in.readString();
        clientName = in.readString();
        pickFee = in.readString();
        clientAddress = in.readString();
        clientSupplementAddress = in.readString();
        clientCountry = in.readString();
        clientCity = in.readString();
        clientState = in.readString();
        clientPostalCode = in.readString();
        deliveryTime = in.readString();
        deliveryFee = in.readString();
        deliveryRange = in.readString();
        convFee = in.readString();
        // extInfo is read here, after convFee and away from its declaration, because the stream
        // order set by writeToParcel is what counts.
        extInfo = in.readString();
        tipGMethod = in.readInt();
        isFreeTax = in.readByte() != 0;
        // type comes before freeTaxNum in the stream, exactly as written.
        type = in.readInt();
        freeTaxNum = in.readString();
        isClientNewCreate = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerId);
        dest.writeString(parentId);
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeString(shopId);
        dest.writeString(tradeInfo);
        dest.writeString(memberId);
        dest.writeString(memberEmail);
        dest.writeString(msn);
        // Each short field is widened to int here and cast back to short on read.
        dest.writeInt(splitType);
        dest.writeByte((byte) (isFixedAmount ? 1 : 0));
        dest.writeInt(amountType);
        dest.writeString(amountPercentage);
        dest.writeInt(roundOffType);
        dest.writeString(goodsTaxs);
        dest.writeString(note);
        dest.writeString(totalPrice);
        dest.writeInt(discountMethod);
        dest.writeString(discountMethodTitle);
        dest.writeString(discountPercentage);
        dest.writeString(discountPrice);
        dest.writeInt(tipMethod);
        dest.writeString(tipMethodTitle);
        dest.writeByte((byte) (isTipCustom ? 1 : 0));
        dest.writeString(tipPercentage);
        dest.writeString(tipPrice);
        dest.writeString(taxPrice);
        dest.writeByte((byte) (isTipGCustom ? 1 : 0));
        dest.writeString(tipGPercentage);
        dest.writeString(tipGPrice);
        dest.writeString(price);
        dest.writeInt(status);
        dest.writeString(backNote);
        dest.writeInt(payMethod);
        dest.writeString(payMethodTitle);
        dest.writeLong(payTime);
        dest.writeLong(backTime);
        dest.writeLong(terminalCreatedAt);
        dest.writeInt(mergeNum);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(backUserId);
        dest.writeString(backUsername);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, or -1 when the list is null.
        dest.writeTypedList(goodsList);
        dest.writeByte((byte) (isVoid ? 1 : 0));
        dest.writeInt(paymentStatus);
        dest.writeTypedList(paymentRecordList);
        dest.writeString(actualPrice);
        dest.writeString(usedMemberPoint);
        dest.writeString(memberCardNumber);
        dest.writeString(memberCardId);
        dest.writeString(pointDeductPrice);
        dest.writeString(couponDeductPrice);
        dest.writeString(couponCode);
        dest.writeString(couponPointsShareEnable);
        dest.writeString(actualCouponDeductPrice);
        dest.writeString(clientPhoneNum);
        dest.writeString(clientName);
        dest.writeString(pickFee);
        dest.writeString(clientAddress);
        dest.writeString(clientSupplementAddress);
        dest.writeString(clientCountry);
        dest.writeString(clientCity);
        dest.writeString(clientState);
        dest.writeString(clientPostalCode);
        dest.writeString(deliveryTime);
        dest.writeString(deliveryFee);
        dest.writeString(deliveryRange);
        dest.writeString(convFee);
        dest.writeString(extInfo);
        dest.writeInt(tipGMethod);
        dest.writeByte((byte) (isFreeTax ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(freeTaxNum);
        dest.writeByte((byte) (isClientNewCreate ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<OrderSplitCustomerEntity> CREATOR = new Creator<OrderSplitCustomerEntity>() {
        @Override
        public OrderSplitCustomerEntity createFromParcel(Parcel in) {
            return new OrderSplitCustomerEntity(in);
        }

        @Override
        public OrderSplitCustomerEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new OrderSplitCustomerEntity[size];
        }
    };

    /**
     * Leaves every field at its declared default, for example prices "0", mergeNum 1 and
     * paymentStatus 1.
     */
    public OrderSplitCustomerEntity() {

    }

    /**
     * Returns actualPrice when status is 1 and price otherwise. For example, with actualPrice
     * "95.00" and price "100.00", status 1 gives "95.00", while status 0 or 2 gives "100.00". The
     * string is returned as stored, with no formatting.
     */
    public String getPayableOrPaidPrice() {
        return status == 1 ? actualPrice : price;
    }
}
