/*
 * Bundles a list of PrintCaseEntity with a print case id so the whole batch passes through a
 * Parcel in one go. Each nested case is flattened and rebuilt by PrintCaseEntity's own parcel
 * code.
 */
package com.evrivex.clientlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrintInfoBean implements Parcelable {
    public List<PrintCaseEntity> list;
    public String printCaseId;

    public PrintInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first and the id second, and the constructor below reads them in the same
        // order. A null list round-trips as null.
        dest.writeTypedList(this.list);
        dest.writeString(this.printCaseId);
    }

    protected PrintInfoBean(Parcel in) {
        // The list is rebuilt element by element with PrintCaseEntity.CREATOR.
        this.list = in.createTypedArrayList(PrintCaseEntity.CREATOR);
        this.printCaseId = in.readString();
    }

    public static final Parcelable.Creator<PrintInfoBean> CREATOR = new Parcelable.Creator<PrintInfoBean>() {
        @Override
        public PrintInfoBean createFromParcel(Parcel source) {
            return new PrintInfoBean(source);
        }

        @Override
        public PrintInfoBean[] newArray(int size) {
            return new PrintInfoBean[size];
        }
    };
}
