/*
 * Lifecycle states of a queued task, split into an unprocessed group and a processed group;
 * TaskProcessor selects its work by the unprocessed group.
 */
package com.calvotro.taskqueue;

import android.os.Parcel;
import android.os.Parcelable;

public enum TaskState implements Parcelable {
  PENDING,
  REQUESTING,
  FAILED,
  SUCCEEDED,
  ABANDONED;

  static TaskState[] UNPROCESSED_STATES = {
      // ordinal() == 0
      PENDING,
      // ordinal() == 1
      REQUESTING,
      // ordinal() == 2
      FAILED
  };

  static TaskState[] PROCESSED_STATES = {
      // ordinal() == 3
      SUCCEEDED,
      // ordinal() == 4
      ABANDONED,
  };

  /**
   * Parcels carry the ordinal, so the writer and the reader need the same constant order.
   * Reordering the constants changes what stored ints mean, and an int outside 0 to 4 throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final Creator<TaskState> CREATOR = new Creator<TaskState>() {
    @Override
    public TaskState createFromParcel(Parcel source) {
      return TaskState.values()[source.readInt()];
    }

    @Override
    public TaskState[] newArray(int size) {
      return new TaskState[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ordinal());
  }
}
