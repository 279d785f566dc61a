/*
 * Represents a fraction as int up over int down, with arithmetic, reduction, rounding to int,
 * ordering and Parcel support. Most operations build a new instance through the simplifying
 * constructor, which divides both parts by calculateGCD. Results therefore come back reduced, and
 * the operands are left unchanged. The public constructors reject a zero down.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrivex.clientlib.util.MathUtils;

import java.math.BigDecimal;

public class FractionEntity implements Parcelable , Comparable<FractionEntity>{
    /**
     * As 0/1, this counts as integer 0 in isInteger and prints as 0 in toString.
     */
    public static final FractionEntity ZERO = new FractionEntity(0, 1);
    public int up;
    public int down;

    private FractionEntity() {
    }

    public FractionEntity(int up, int down) {
        if (down == 0) {
            throw new IllegalArgumentException("fraction down cannot be zero");
        }
        this.up = up;
        this.down = down;
    }

    public FractionEntity(int up, int down,boolean simplify) {
        if (down == 0) {
            throw new IllegalArgumentException("fraction down cannot be zero");
        }
        this.up = up;
        this.down = down;

        // calculateGCD returns at least 1 here because down is non-zero, so the division is
        // defined. For example, (6, 4, true) finds gcd 2 and stores 3/2. The sign stays where it
        // was, since the gcd is positive.
        if(simplify){
            int gcd = calculateGCD(up, down);
            this.up /= gcd;
            this.down /= gcd;
        }
    }

    @Override
    public String toString() {
        // Integer values print without a slash; for example, 6/3 prints 2 and 3/2 prints 3/2. For
        // an integer value, the ceiling quotient equals the exact quotient.
        if (isInteger()) {
            return String.valueOf(getCeilIntValue());
        }
        return up + "/" + down;
    }

    /**
     * 除以整数
     */
    public FractionEntity divide(int i) {
        // 分子不变，分母相乘
        FractionEntity fractionEntity = new FractionEntity(this.up, this.down * i);
        // Only the common factor of the original up and down is divided out. For example, 2/4
        // divided by 2 becomes 2/8; gcd(2, 4) = 2, which gives 1/4. An i of 0 makes down zero, and
        // the constructor throws.
        int calculateGCD = calculateGCD(this.up, this.down);
        fractionEntity.up /= calculateGCD;
        fractionEntity.down /= calculateGCD;
        return fractionEntity;
    }

    /**
     * 乘以整数
     */
    public FractionEntity multiply(int i) {
        return new FractionEntity(this.up * i, this.down, true);
    }

    /**
     * 加法
     */
    public FractionEntity add(FractionEntity fractionEntity) {
        // Cross-multiplies over a common down: 1/2 + 1/3 = (3 + 2)/6 = 5/6. The products are
        // computed in int and wrap on overflow before the gcd step.
        return new FractionEntity((this.up * fractionEntity.down) + (fractionEntity.up * this.down), this.down * fractionEntity.down, true);
    }

    /**
     * 减法
     */
    public FractionEntity subtract(FractionEntity fractionEntity) {
        // Uses the same cross-multiplication as add: 1/2 - 1/2 = 0/4, which reduces by gcd 4 to
        // 0/1.
        return new FractionEntity((this.up * fractionEntity.down) - (fractionEntity.up * this.down), this.down * fractionEntity.down, true);
    }

    /**
     * 乘法
     */
    public FractionEntity multiply(FractionEntity fractionEntity) {
        return new FractionEntity(this.up * fractionEntity.up, this.down * fractionEntity.down, true);
    }

    /**
     * 除法
     */
    public FractionEntity divide(FractionEntity fractionEntity) {
        // Checked before building, so a zero divisor raises ArithmeticException rather than the
        // constructor's IllegalArgumentException for a zero down.
        if (fractionEntity.up == 0) {
            throw new ArithmeticException("除数不能为零");
        }
        return new FractionEntity(this.up * fractionEntity.down, this.down * fractionEntity.up, true);
    }

    /**
     * 是否是完整的数字
     */
    public boolean isInteger() {
        // True when down divides up exactly, which includes 0/n.
        return this.up % this.down == 0;
    }

    /**
     * 点餐页left 获取显示的数字
     */
    public int getIntValue() {
        // Divides through MathUtils on BigDecimals; intValue() then drops any fractional part of
        // that quotient.
        return MathUtils.INSTANCE.div(new BigDecimal(this.up),new BigDecimal(this.down)).intValue();
    }

    /**
     * 点餐页middle 获取显示的数字
     */
    public int getCeilIntValue() {
        // Rounds a positive value up: 7/2 has remainder 1 and quotient 3, giving 4, while 6/3
        // stays 2.
        int remainder = this.up % this.down;
        int quotient = this.up / this.down;
        if (remainder != 0) {
            quotient++;
        }
        return quotient;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only up and down are written, with up first, and the Parcel constructor reads them back
        // in that order.
        dest.writeInt(this.up);
        dest.writeInt(this.down);
    }

    protected FractionEntity(Parcel in) {
        this.up = in.readInt();
        this.down = in.readInt();
    }


    public static final Creator<FractionEntity> CREATOR = new Creator<FractionEntity>() {
        @Override
        public FractionEntity createFromParcel(Parcel source) {
            return new FractionEntity(source);
        }

        @Override
        public FractionEntity[] newArray(int size) {
            return new FractionEntity[size];
        }
    };


    /**
     * Euclid's algorithm on remainders: (6, 4) becomes (4, 2), then (2, 0), and returns 2. The
     * result is made non-negative, and (a, 0) returns |a|.
     */
    public static int calculateGCD(int a, int b) {
        while (true) {
            int temp = a;
            a = b;
            if (a == 0) {
                return Math.abs(temp);
            }
            b = temp % a;
        }
    }

    @Override
    public int compareTo(FractionEntity o) {
        // Cross-multiplies in long so the products cannot overflow. For example, 1/3 against 1/2
        // compares 2 with 3 and returns a negative value. The result matches numeric order when
        // both downs are positive.
        long a = (long) this.up * o.down;
        long b = (long) o.up * this.down;
        return Long.compare(a, b); // 更安全地比较可能会发生溢出的值
    }
}
