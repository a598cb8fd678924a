/*
 * Parcelable creator that rebuilds CBlockPageIndicator$SavedState objects from a parcel and
 * allocates arrays of them for state restore.
 */
package cn.galvizo.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements
		Parcelable.Creator<CBlockPageIndicator$SavedState> {

	public final CBlockPageIndicator$SavedState createFromParcel(
			final Parcel in) {
		return new CBlockPageIndicator$SavedState(in, (byte) 0);
	}

	public final CBlockPageIndicator$SavedState[] newArray(
			final int size) {
		return new CBlockPageIndicator$SavedState[size];
	}
}
