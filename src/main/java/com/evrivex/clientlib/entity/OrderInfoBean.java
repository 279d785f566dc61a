/*
 * Holds one point-of-sale order, its line items, their option groups and chosen options, and
 * carries all of it across Android Parcels. OrderInfoBean owns the order-level pricing, tip,
 * split, payment, delivery and member values and the nested lists. Each OrderGoodsBean is one line
 * with its own prices, a whole quantity and an optional fractional share, and it carries
 * OrderGroupInfoBean groups whose OrderGroupItemBean entries are the chosen options. Every class
 * pairs a Parcel constructor with a writeToParcel that must handle the same fields in the same
 * order and at the same widths, so a field added, removed or moved must change on both sides
 * together. Money and percentages are kept as decimal strings and are parsed into BigDecimal only
 * where a value is computed.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Defaults such as "0" and "" apply only to objects built with the no-argument constructor. The
 * Parcel constructor overwrites every field with whatever was written, and that value can be null.
 */
public class OrderInfoBean implements Parcelable {

    public String orderId;
    //本地的随机生产的id
    public String localOrderId;
    public String orderNo;
    public String orderNoShow = "";
    public String shopId;
    public String userId;
    public String username;
    public String backUserId;
    public String backUsername;
    public String msn;
    /**
     * 账单状态，主要用于外卖订单
     */
    public short status;
    public short payStatus;
    public String note;
    public String backNote;
    public String privateNote;
    public String totalPrice;
    public String discountPrice;
    public MemberInfo memberEntity;
    /**
     * getPayableOrPaidPrice returns this value whenever status is not 1.
     */
    public String price;
    public String cardNum;
    /**
     * 支付方式
     */
    public short payMethod;
    public String payMethodTitle;
    public short discountMethod;
    public String discountMethodTitle;
    public long createTime;
    public long updateTime;
    public long payTime;
    /**
     * 结账时间 毫秒时间戳
     */
    public long backTime;
    /**
     * 主账单id号
     */
    public String parentId;
    /**
     * 主账单：0，子账单：1
     */
    public int type;

    /**
     * Marks where the order came from. isPosOrder treats the values 0 and 2 as POS orders and
     * every other value as not.
     */
    public int originType;

    public int childType;

    /**
     * 用餐人数
     */
    public int customerNumber;

    /**
     * 结账用餐时间
     */
    public long restingTime;

    public List<DinnerTableEntity> tableEntityList;

    public boolean isChange;

    /**
     * Line items of the order; getOrderFoodCount sums their quantity. The list is parceled as a
     * typed list, so a null list reads back as null rather than empty.
     */
    public List<OrderGoodsBean> list;

    public List<AntiOrderRecordEntity> antiOrderRecordEntityList;

    public String swipeZeroPrice;

    public String tradeInfo = "";

    public short roundOffType = 0;//抹零金额后面的数字(0001抹个1，01抹01和11，001抹001和101和011和111，2001000,-10000)

    public String goodsTaxs;

    /**
     * 税额
     */
    public String taxPrice = "0";

    /**
     * 折扣百分比 95表示9.5折
     */
    public String discountPercentage = "0";

    /**
     * 1,stage1,2,stage2,3,stage3
     */
    public short tipMethod = 0;

    public String tipMethodTitle = "";

    public boolean isTipCustom = false;

    public String tipPercentage = "0";

    public String tipPrice = "0";

    public boolean isTipGCustom = false;

    public String tipGPercentage = "0";

    public String tipGPrice = "0";

    public String onlineTipPercent = "0";

    /**
     * 拆单类型 0:未拆单，1:按菜品拆单，2:按人拆单
     */
    public short splitType = 0;

    /**
     * 是否支持固定金额拆单 1.是 0.否
     */
    public boolean supportFixedAmount = false;

    /**
     * 按人拆单客户
     */
    public List<OrderSplitCustomerEntity> customerList;

    /**
     * 剩余未拆菜品列表
     */
    public List<OrderGoodsBean> unSplitGoodsList;

    /**
     * 当前拆单类型,未拆单时以此字段为准（此处保存用户已选但还未点击拆单时的拆单类型）
     */
    public short tempSplitType = 0;

    public boolean isVoid = false;

    /**
     * 支付记录列表
     */
    public List<PaymentRecordEntity> paymentRecordList;

    /**
     * 账单支付状态 1.未支付 2.部分支付 3. 已支付
     */
    public int paymentStatus = 1;

    /**
     * 实际支付金额
     */
    public String actualPrice = "0";

    /**
     * 免税号
     */
    public String freeTaxNum = "";

    /**
     * Boxed rather than primitive, so null is a third state distinct from false. The Parcel code
     * gives it its own byte encoding instead of the 1/0 used for primitive flags.
     */
    public Boolean isFreeTax = false;

    /**
     * 渠道类型 103  retail   104  delivery  105 takeout 106 kiosk
     */
    public int channelType;

    /**
     * 渠道名称(单据类型,105保存菜单名称):retail   delivery   takeout kiosk
     */
    public String typeName = "";

    /**
     * 外卖,自提,kiosk订单的 电话号码
     */
    public String clientPhoneNum = "";

    /**
     * 外卖,自提,kiosk订单的 客户名称
     */
    public String clientName = "";

    /**
     * 外卖,自提订单的 自提费
     */
    public String pickFee = "0";

    /**
     * 外卖,kiosk订单的 客户地址
     */
    public String clientAddress = "";

    /**
     * 外卖订单的 客户地址补充
     */
    public String clientSupplementAddress = "";

    /**
     * 外卖订单的 客户地址,国家
     */
    public String clientCountry = "";

    /**
     * 外卖订单的 客户地址,城市
     */
    public String clientCity = "";

    /**
     * 外卖订单的 客户地址,州
     */
    public String clientState = "";

    /**
     * 外卖订单的 客户地址,邮编
     */
    public String clientPostalCode = "";

    /**
     * 外卖订单的 送出时间
     */
    public String deliveryTime = "";

    /**
     * 外卖,自提订单的 外送费
     */
    public String deliveryFee = "0";

    /**
     * 外卖,自提订单的 外送范围
     */
    public String deliveryRange = "0";

    /**
     * 使用积分 元
     */
    public String usedMemberPoint = "0";

    /**
     * 会员
     */
    public String memberEmail;

    public String memberCardNumber;

    public String memberCardId;

    /**
     * 积分抵扣金额
     */
    public String pointDeductPrice = "0";

    /**
     * 优惠券抵扣金额
     */
    public String couponDeductPrice = "0";

    /**
     * 优惠券
     */
    public String couponCode;

    /**
     * 支付序号
     */
    public int paymentSequence = 0;

    /**
     * 消费后，该用户是否用积分和优惠券
     */
    public String couponPointsShareEnable;

    /**
     * 实际优惠券抵扣金额
     */
    public String actualCouponDeductPrice = "0";

    /**
     * 订单标识
     */
    public String clientOrderId;

    /**
     * 账单保存打印的内容
     */
    public String printedInfo;

    /**
     * 出单类型 0：不出单，1：出单
     */
    public short printingType = 0;

    /**
     * 手续费比例
     */
    public String convFee;

    /**
     * 上次关联的gExchange小费的支付方式
     */
    public int tipGMethod = 0;

    /**
     * 账单保存的原始数据
     */
    public String extInfo;

    /**
     * 原始gExchange传递的小费数据
     */
    public String originalGTipAmount = "0";

    /**
     * 订单来源
     */
    public String orderSourceName = "";

    //服务费列表
    public String serviceFeeList;

    //接口返回本次消费积分
    public String pointsAmount = "0";

    //累计消费（只包含现金，刷卡，修改价格减去谁扣抵扣金额，优惠券）
    public String consumeAmount = "0";

    /**
     * Example: originType 2 gives true and originType 1 gives false.
     */
    public boolean isPosOrder() {
        return originType == 0 || originType == 2;
    }

    /**
     * New objects get an empty instance here, but the Parcel constructor replaces it with what
     * readParcelable returns, which is null if null was written; getExt rebuilds an empty one in
     * that case.
     */
    public OrderInfoExtBean ext = new OrderInfoExtBean();

    /**
     * Adds quantity over every entry and returns 0 when list is null or empty. The loop does not
     * look at the line's type, so lines of either type add in. Example: quantities 2, 1 and 3 give
     * 6.
     */
    public long getOrderFoodCount() {
        long count = 0L;
        if (list != null) {
            for (OrderGoodsBean item : list) {
                count += item.quantity;
            }
        }
        return count;
    }

    /**
     * Replaces a null ext with an empty OrderInfoExtBean and stores it, so later calls and a later
     * writeToParcel see the same instance. The result of this method is never null.
     */
    public OrderInfoExtBean getExt() {
        if (ext == null) {
            ext = new OrderInfoExtBean();
        }
        return ext;
    }

    /**
     * Chooses the amount by status alone: status 1 returns actualPrice, and any other status
     * returns price. The chosen string is returned unchanged, null included.
     */
    public String getPayableOrPaidPrice() {
        return status == 1 ? actualPrice : price;
    }

    /**
     * Used for orders built in code; the field initializers supply the defaults.
     */
    public OrderInfoBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * any mismatch in order or type silently shifts every later value. Short fields were written
     * as int and are narrowed back with a cast, and primitive booleans come from a byte where any
     * non-zero value means true.
     */
    protected OrderInfoBean(Parcel in) {
        orderId = in.readString();
        localOrderId = in.readString();
        orderNo = in.readString();
        orderNoShow = in.readString();
        shopId = in.readString();
        userId = in.readString();
        username = in.readString();
        backUserId = in.readString();
        backUsername = in.readString();
        msn = in.readString();
        status = (short) in.readInt();
        payStatus = (short) in.readInt();
        note = in.readString();
        backNote = in.readString();
        privateNote = in.readString();
        totalPrice = in.readString();
        discountPrice = in.readString();
        // Resolved with MemberInfo's class loader; a null written by writeParcelable reads back as
        // null.
        memberEntity = in.readParcelable(MemberInfo.class.getClassLoader());
        price = in.readString();
        cardNum = in.readString();
        payMethod = (short) in.readInt();
        payMethodTitle = in.readString();
        discountMethod = (short) in.readInt();
        discountMethodTitle = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        payTime = in.readLong();
        backTime = in.readLong();
        parentId = in.readString();
        type = in.readInt();
        originType = in.readInt();
        childType = in.readInt();
        customerNumber = in.readInt();
        restingTime = in.readLong();
        isChange = in.readByte() != 0;
        // Each typed list is rebuilt through its element type's CREATOR and must sit at the same
        // position as the matching writeTypedList call.
        tableEntityList = in.createTypedArrayList(DinnerTableEntity.CREATOR);
        list = in.createTypedArrayList(OrderGoodsBean.CREATOR);
        antiOrderRecordEntityList = in.createTypedArrayList(AntiOrderRecordEntity.CREATOR);
        swipeZeroPrice = in.readString();
        tradeInfo = in.readString();
        roundOffType = (short) in.readInt();
        goodsTaxs = in.readString();
        taxPrice = in.readString();
        discountPercentage = in.readString();
        tipMethod = (short) in.readInt();
        tipMethodTitle = in.readString();
        isTipCustom = in.readByte() != 0;
        tipPercentage = in.readString();
        tipPrice = in.readString();
        isTipGCustom = in.readByte() != 0;
        tipGPercentage = in.readString();
        tipGPrice = in.readString();
        onlineTipPercent = in.readString();
        splitType = (short) in.readInt();
        supportFixedAmount = in.readByte() != 0;
        customerList = in.createTypedArrayList(OrderSplitCustomerEntity.CREATOR);
        unSplitGoodsList = in.createTypedArrayList(OrderGoodsBean.CREATOR);
        tempSplitType = (short) in.readInt();
        isVoid = in.readByte() != 0;
        paymentRecordList = in.createTypedArrayList(PaymentRecordEntity.CREATOR);
        paymentStatus = in.readInt();
        actualPrice = in.readString();
        freeTaxNum = in.readString();
        // Decodes the boxed isFreeTax: byte 0 becomes null, 1 becomes true, and any other byte (2
        // as written) becomes false.
        byte tmpIsFreeTax = in.readByte();
        isFreeTax = tmpIsFreeTax == 0 ? null : tmpIsFreeTax == 1;
        channelType = in.readInt();
        typeName = in.readString();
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
        usedMemberPoint = in.readString();
        memberEmail = in.readString();
        memberCardNumber = in.readString();
        memberCardId = in.readString();
        pointDeductPrice = in.readString();
        couponDeductPrice = in.readString();
        couponCode = in.readString();
        couponPointsShareEnable = in.readString();
        actualCouponDeductPrice = in.readString();
        clientOrderId = in.readString();
        paymentSequence = in.readInt();
        printedInfo = in.readString();
        printingType = (short) in.readInt();
        convFee = in.readString();
        tipGMethod = in.readInt();
        originalGTipAmount = in.readString();
        extInfo = in.readString();
        orderSourceName = in.readString();
        serviceFeeList = in.readString();
        pointsAmount = in.readString();
        consumeAmount = in.readString();
        // ext is read last because writeToParcel writes it last. A new field has to be inserted at
        // the same position on both sides.
        ext = in.readParcelable(OrderInfoExtBean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel. OrderInfoBean's own constructor stays protected behind it.
     */
    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel in) {
            return new OrderInfoBean(in);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };

    /**
     * Reports no special content such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(localOrderId);
        dest.writeString(orderNo);
        dest.writeString(orderNoShow);
        dest.writeString(shopId);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(backUserId);
        dest.writeString(backUsername);
        dest.writeString(msn);
        dest.writeInt(status);
        dest.writeInt(payStatus);
        dest.writeString(note);
        dest.writeString(backNote);
        dest.writeString(privateNote);
        dest.writeString(totalPrice);
        dest.writeString(discountPrice);
        dest.writeParcelable(memberEntity, flags);
        dest.writeString(price);
        dest.writeString(cardNum);
        dest.writeInt(payMethod);
        dest.writeString(payMethodTitle);
        dest.writeInt(discountMethod);
        dest.writeString(discountMethodTitle);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(payTime);
        dest.writeLong(backTime);
        dest.writeString(parentId);
        dest.writeInt(type);
        dest.writeInt(originType);
        dest.writeInt(childType);
        dest.writeInt(customerNumber);
        dest.writeLong(restingTime);
        dest.writeByte((byte) (isChange ? 1 : 0));
        dest.writeTypedList(tableEntityList);
        dest.writeTypedList(list);
        dest.writeTypedList(antiOrderRecordEntityList);
        dest.writeString(swipeZeroPrice);
        dest.writeString(tradeInfo);
        dest.writeInt(roundOffType);
        dest.writeString(goodsTaxs);
        dest.writeString(taxPrice);
        dest.writeString(discountPercentage);
        dest.writeInt(tipMethod);
        dest.writeString(tipMethodTitle);
        dest.writeByte((byte) (isTipCustom ? 1 : 0));
        dest.writeString(tipPercentage);
        dest.writeString(tipPrice);
        dest.writeByte((byte) (isTipGCustom ? 1 : 0));
        dest.writeString(tipGPercentage);
        dest.writeString(tipGPrice);
        dest.writeString(onlineTipPercent);
        dest.writeInt(splitType);
        dest.writeByte((byte) (supportFixedAmount ? 1 : 0));
        dest.writeTypedList(customerList);
        dest.writeTypedList(unSplitGoodsList);
        dest.writeInt(tempSplitType);
        dest.writeByte((byte) (isVoid ? 1 : 0));
        dest.writeTypedList(paymentRecordList);
        dest.writeInt(paymentStatus);
        dest.writeString(actualPrice);
        dest.writeString(freeTaxNum);
        // Encodes isFreeTax as 0 for null, 1 for true and 2 for false, so null stays distinct from
        // false after the round trip.
        dest.writeByte((byte) (isFreeTax == null ? 0 : isFreeTax ? 1 : 2));
        dest.writeInt(channelType);
        dest.writeString(typeName);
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
        dest.writeString(usedMemberPoint);
        dest.writeString(memberEmail);
        dest.writeString(memberCardNumber);
        dest.writeString(memberCardId);
        dest.writeString(pointDeductPrice);
        dest.writeString(couponDeductPrice);
        dest.writeString(couponCode);
        dest.writeString(couponPointsShareEnable);
        dest.writeString(actualCouponDeductPrice);
        dest.writeString(clientOrderId);
        dest.writeInt(paymentSequence);
        dest.writeString(printedInfo);
        dest.writeInt(printingType);
        dest.writeString(convFee);
        dest.writeInt(tipGMethod);
        dest.writeString(originalGTipAmount);
        dest.writeString(extInfo);
        dest.writeString(orderSourceName);
        dest.writeString(serviceFeeList);
        dest.writeString(pointsAmount);
        dest.writeString(consumeAmount);
        dest.writeParcelable(ext, flags);
    }

    /**
     * One line item of an order. Prices are decimal strings and quantity is a whole count. A line
     * that has a customerId can also carry a FractionEntity share, which the quantity helpers
     * below prefer over quantity.
     */
    public static class OrderGoodsBean implements Parcelable {
        public String oPId;
        public String localOPid;
        public String itemId;

        /**
         * 本地加上去的订单详情账单号
         */
        public String subOpId = "";
        /**
         * 0 原来的订单 1.退单
         */
        public int type;
        public int dishType;
        public String quitDishReason;
        public String goodsId;
        public String packageId;
        public String name;
        public String enName = "";
        public String skuName;
        public String skuId;
        public int drinkRecipeNumber;
        public String sumPrice = "0";
        public String price = "0";
        public String plusPrice = "0";
        public String discountPrice = "0";
        /**
         * A whole count. getOrderFoodCount sums it, and the helpers below cast it to int.
         */
        public long quantity;
        public long time;
        public List<OrderGroupInfoBean> groupList;
        public List<AttrEntity> attrEntityList;

        public String orderId = "";

        public String shopId = "";
        /**
         * When this is non-empty, the line is treated as shared by customer: getFractionNum,
         * getRealNumInt and getRealNumPlainStr switch from quantity to the fraction.
         */
        public String customerId;
        public FractionEntity fractionNum;

        public List<OrderGoodsTaxEntity> changeTaxVOS;
        public String sumTaxPrice = "0";
        public String taxPrice = "0";
        public String realPayPrice = "0";
        public String kitchenName = "";
        public String kitchenEnName = "";
        /**
         * 商品类型 1 普通菜品 2 套餐菜品 3.组合的套餐菜品
         */
        public int menuType;
        /**
         * 当商品类型为 3 组合套餐菜品 ，上级套餐的id
         */
        public String topMenuId;
        /**
         * originalSumPrice and singleItemDiscountPrice feed getRealUnitPrice, which parses both as
         * BigDecimal, so both must hold numeric text there.
         */
        public String originalSumPrice = "0";
        public String modifyPriceReason = "";
        public String singleItemDiscountPrice = "0";
        public String skuCnName = "";
        public int weightEnable;
        public long weightUnitId;
        public String weightUnit;
        public String weightCnName;
        public String goodsWeight = "0";
        public String foodDiscountPercent = "0";
        public String foodDiscountPrice = "0";
        public String foodDiscountReason = "";
        public String foodDiscountPrintReason = "0";
        public int saveStatus = -1;//判断是否为已保存过得商品
        public boolean needPrintKitchen = false;//是否需要打印厨打的标记,默认false
        public long delaySendTime = 0;//需要延时到的发送时间戳
        public String serverUserName = "";  //下单员，用于返回给后台的订单详情数据
        public String extInfo;//后台返回lineInfo数据，用于点单，修改商品时返回给后台解析使用


        /**
         * Mirrors writeToParcel field by field, including the long time and weightUnitId values,
         * the nested typed lists and the fractionNum parcelable.
         */
        protected OrderGoodsBean(Parcel in) {
            oPId = in.readString();
            localOPid = in.readString();
            itemId = in.readString();
            subOpId = in.readString();
            type = in.readInt();
            dishType = in.readInt();
            quitDishReason = in.readString();
            goodsId = in.readString();
            packageId = in.readString();
            name = in.readString();
            enName = in.readString();
            skuName = in.readString();
            skuId = in.readString();
            drinkRecipeNumber = in.readInt();
            sumPrice = in.readString();
            price = in.readString();
            plusPrice = in.readString();
            discountPrice = in.readString();
            quantity = in.readLong();
            time = in.readLong();
            groupList = in.createTypedArrayList(OrderGroupInfoBean.CREATOR);
            attrEntityList = in.createTypedArrayList(AttrEntity.CREATOR);
            orderId = in.readString();
            shopId = in.readString();
            customerId = in.readString();
            fractionNum = in.readParcelable(FractionEntity.class.getClassLoader());
            changeTaxVOS = in.createTypedArrayList(OrderGoodsTaxEntity.CREATOR);
            sumTaxPrice = in.readString();
            taxPrice = in.readString();
            realPayPrice = in.readString();
            kitchenName = in.readString();
            kitchenEnName = in.readString();
            menuType = in.readInt();
            topMenuId = in.readString();
            originalSumPrice = in.readString();
            modifyPriceReason = in.readString();
            singleItemDiscountPrice = in.readString();
            skuCnName = in.readString();
            weightEnable = in.readInt();
            weightUnitId = in.readLong();
            weightUnit = in.readString();
            weightCnName = in.readString();
            goodsWeight = in.readString();
            foodDiscountPercent = in.readString();
            foodDiscountPrice = in.readString();
            foodDiscountReason = in.readString();
            foodDiscountPrintReason = in.readString();
            saveStatus = in.readInt();
            needPrintKitchen = in.readByte() != 0;
            delaySendTime = in.readLong();
            serverUserName = in.readString();
            extInfo = in.readString();
        }

        /**
         * OrderInfoBean's Parcel constructor uses this through createTypedArrayList to rebuild
         * both list and unSplitGoodsList.
         */
        public static final Creator<OrderGoodsBean> CREATOR = new Creator<OrderGoodsBean>() {
            @Override
            public OrderGoodsBean createFromParcel(Parcel in) {
                return new OrderGoodsBean(in);
            }

            @Override
            public OrderGoodsBean[] newArray(int size) {
                return new OrderGoodsBean[size];
            }
        };

        /**
         * Used when building a line in code; the Parcel constructor is reached only through
         * CREATOR.
         */
        public OrderGoodsBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the read order of the Parcel constructor, so both sides must
         * change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oPId);
            dest.writeString(localOPid);
            dest.writeString(itemId);
            dest.writeString(subOpId);
            dest.writeInt(type);
            dest.writeInt(dishType);
            dest.writeString(quitDishReason);
            dest.writeString(goodsId);
            dest.writeString(packageId);
            dest.writeString(name);
            dest.writeString(enName);
            dest.writeString(skuName);
            dest.writeString(skuId);
            dest.writeInt(drinkRecipeNumber);
            dest.writeString(sumPrice);
            dest.writeString(price);
            dest.writeString(plusPrice);
            dest.writeString(discountPrice);
            dest.writeLong(quantity);
            dest.writeLong(time);
            dest.writeTypedList(groupList);
            dest.writeTypedList(attrEntityList);
            dest.writeString(orderId);
            dest.writeString(shopId);
            dest.writeString(customerId);
            dest.writeParcelable(fractionNum, flags);
            dest.writeTypedList(changeTaxVOS);
            dest.writeString(sumTaxPrice);
            dest.writeString(taxPrice);
            dest.writeString(realPayPrice);
            dest.writeString(kitchenName);
            dest.writeString(kitchenEnName);
            dest.writeInt(menuType);
            dest.writeString(topMenuId);
            dest.writeString(originalSumPrice);
            dest.writeString(modifyPriceReason);
            dest.writeString(singleItemDiscountPrice);
            dest.writeString(skuCnName);
            dest.writeInt(weightEnable);
            dest.writeLong(weightUnitId);
            dest.writeString(weightUnit);
            dest.writeString(weightCnName);
            dest.writeString(goodsWeight);
            dest.writeString(foodDiscountPercent);
            dest.writeString(foodDiscountPrice);
            dest.writeString(foodDiscountReason);
            dest.writeString(foodDiscountPrintReason);
            dest.writeInt(saveStatus);
            dest.writeByte((byte) (needPrintKitchen ? 1 : 0));
            dest.writeLong(delaySendTime);
            dest.writeString(serverUserName);
            dest.writeString(extInfo);
        }

        /**
         * Only the value 1 marks a weighed item; 0 and every other value count as not weighed.
         */
        public boolean isWeight() {
            return weightEnable == 1;
        }

        /**
         * Parses originalSumPrice and singleItemDiscountPrice as BigDecimal and subtracts the
         * discount. If the discount is equal to or larger than the original, it returns the
         * literal "0" without scaling. Otherwise the difference is rounded half-up to two
         * decimals. Example: "12.50" minus "2.5" gives "10.00", "3.333" minus "1" gives "2.33",
         * and "5" minus "5" gives "0". A null or non-numeric string makes the BigDecimal
         * constructor throw.
         */
        public String getRealUnitPrice() {
            BigDecimal originalPriceBigDecimal = new BigDecimal(originalSumPrice);
            BigDecimal singleItemDiscountPriceBigDecimal = new BigDecimal(singleItemDiscountPrice);

            // BigDecimal.compareTo returns -1, 0 or 1, so "> -1" means the discount is at least
            // the original price.
            if (singleItemDiscountPriceBigDecimal.compareTo(originalPriceBigDecimal) > -1) {
                return "0";
            }

            return originalPriceBigDecimal.subtract(singleItemDiscountPriceBigDecimal).setScale(2, RoundingMode.HALF_UP).toString();
        }

        /**
         * Returns the stored sumPrice without recomputing it from price and quantity.
         */
        public String getFoodPrice() {
            return sumPrice;
        }


        /**
         * Prefers kitchenName whenever it is non-empty and otherwise falls back to name.
         * TextUtils.isEmpty treats null and "" alike, so a null kitchenName also falls back.
         */
        public String getDefaultGoodsName() {
            if (TextUtils.isEmpty(kitchenName)) {
                return name;
            } else {
                return kitchenName;
            }
        }

        /**
         * Applies the same fallback to the English pair: kitchenEnName first, then enName.
         */
        public String getCnGoodsName() {
            if (TextUtils.isEmpty(kitchenEnName)) {
                return enName;
            } else {
                return kitchenEnName;
            }
        }

        /**
         * Builds the fraction quantity/1 on first use, but only for a line with a non-empty
         * customerId, and stores it in fractionNum. Example: quantity 3 with customerId set yields
         * FractionEntity(3, 1). With no stored fraction and no customerId, it returns null.
         */
        public FractionEntity getFractionNum() {
            if (fractionNum == null && !TextUtils.isEmpty(customerId)) {
                fractionNum = new FractionEntity((int) quantity, 1);
            }
            return fractionNum;
        }

        /**
         * For a customer-linked line, the count comes from the fraction's getCeilIntValue;
         * otherwise quantity is cast to int. In the first branch, getFractionNum cannot return
         * null, because customerId is non-empty there and a missing fraction is created.
         */
        public int getRealNumInt() {
            if (!TextUtils.isEmpty(customerId)) {
                return getFractionNum().getCeilIntValue();
            } else {
                return (int) quantity;
            }
        }

        /**
         * Uses the same branching as getRealNumInt, but returns text: the fraction's toString for
         * a customer-linked line, otherwise quantity in decimal, such as "3".
         */
        public String getRealNumPlainStr() {
            if (!TextUtils.isEmpty(customerId)) {
                return getFractionNum().toString();
            } else {
                return String.valueOf(quantity);
            }
        }

        /**
         * True while the scheduled send time is now or later by the device clock. The default 0
         * and any past timestamp give false, so repeated calls can change from true to false as
         * time passes.
         */
        public boolean isDelayNow() {
            return delaySendTime >= System.currentTimeMillis();
        }
    }

    /**
     * One option group attached to a line item, with its chosen entries in itemList. Unlike the
     * other lists in this code, itemList is parceled with the untyped writeList/readList pair.
     */
    public static class OrderGroupInfoBean implements Parcelable {

        public String groupId;
        public String groupName;
        /**
         * 1:  单选
         * 2:  多选
         */
        public int model;
        public List<OrderGroupItemBean> itemList;

        /**
         * Allocates a fresh ArrayList before readList runs, because readList adds into an existing
         * list rather than creating one. The class loader lets each element be resolved as
         * OrderGroupItemBean.
         */
        protected OrderGroupInfoBean(Parcel in) {
            groupId = in.readString();
            groupName = in.readString();
            model = in.readInt();
            itemList = new ArrayList<>();
            in.readList(itemList, OrderGroupItemBean.class.getClassLoader());
        }

        /**
         * OrderGoodsBean's Parcel constructor uses this through createTypedArrayList to rebuild
         * groupList.
         */
        public static final Creator<OrderGroupInfoBean> CREATOR = new Creator<OrderGroupInfoBean>() {
            @Override
            public OrderGroupInfoBean createFromParcel(Parcel in) {
                return new OrderGroupInfoBean(in);
            }

            @Override
            public OrderGroupInfoBean[] newArray(int size) {
                return new OrderGroupInfoBean[size];
            }
        };

        public OrderGroupInfoBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes itemList with writeList, which stores each element with type information so that
         * readList in the constructor can rebuild it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeInt(model);
            dest.writeList(itemList);
        }
    }

    /**
     * A single chosen option inside a group, with its own price strings and quantity. Nothing in
     * this class computes or checks those prices; they are stored as given.
     */
    public static class OrderGroupItemBean implements Parcelable {

        public String oPId;
        public String goodsId = "";
        public String skuId;
        public String goodsName;
        public String skuName;
        public String sumPrice;
        public String price;
        public String plusPrice;
        public String discountPrice;
        public long quantity;

        /**
         * Reads the ten fields in the order writeToParcel writes them; the two sides must stay
         * aligned.
         */
        protected OrderGroupItemBean(Parcel in) {
            oPId = in.readString();
            goodsId = in.readString();
            skuId = in.readString();
            goodsName = in.readString();
            skuName = in.readString();
            sumPrice = in.readString();
            price = in.readString();
            plusPrice = in.readString();
            discountPrice = in.readString();
            quantity = in.readLong();
        }

        /**
         * readList in OrderGroupInfoBean reaches this CREATOR through the class loader rather than
         * by a direct reference.
         */
        public static final Creator<OrderGroupItemBean> CREATOR = new Creator<OrderGroupItemBean>() {
            @Override
            public OrderGroupItemBean createFromParcel(Parcel in) {
                return new OrderGroupItemBean(in);
            }

            @Override
            public OrderGroupItemBean[] newArray(int size) {
                return new OrderGroupItemBean[size];
            }
        };

        public OrderGroupItemBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(oPId);
            dest.writeString(goodsId);
            dest.writeString(skuId);
            dest.writeString(goodsName);
            dest.writeString(skuName);
            dest.writeString(sumPrice);
            dest.writeString(price);
            dest.writeString(plusPrice);
            dest.writeString(discountPrice);
            dest.writeLong(quantity);
        }
    }
}
