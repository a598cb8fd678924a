/*
 * Carries the indicator's current page through saved instance state as one int written after the
 * superclass state.
 */
package cn.galvizo.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class CBlockPageIndicator$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    int currentPage;

    /**
     * The unused byte parameter only selects this constructor, which delegates to the private
     * parcel one.
     */
    CBlockPageIndicator$SavedState(final Parcel in, final byte element) {
        this(in);
    }

    public CBlockPageIndicator$SavedState(final Parcelable superState) {
        super(superState);
    }

    /**
     * The superclass state is read first, matching the order in writeToParcel.
     */
    private CBlockPageIndicator$SavedState(final Parcel in) {
        super(in);
        this.currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.currentPage);
    }
}
