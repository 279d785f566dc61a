/*
 * Card funding categories, parcelled by constant name: writeToParcel writes name() and CREATOR
 * maps it back with valueOf. A parcel carrying a name that is not a current constant makes valueOf
 * throw IllegalArgumentException, while reordering the constants does no harm.
 */
package com.calvotro.sdk.v3.tokens;

import android.os.Parcel;
import android.os.Parcelable;

public enum FundingType implements Parcelable {
	CREDIT,
	DEBIT,
	PREPAID,
	GIFT,
	BUSINESS,
	PURCHASE;

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name());
	}

	public static final Creator<FundingType> CREATOR = new Creator<FundingType>() {
		public final FundingType createFromParcel(Parcel source) {
			return FundingType.valueOf(source.readString());
		}
		public final FundingType[] newArray(int size) {
			return new FundingType[size];
		}
	};
}
