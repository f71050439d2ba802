/*
 * Parcelable creator for SlidingMenu.SavedState: the untyped framework callbacks forward to typed
 * helpers that rebuild a state from a Parcel or allocate an empty array of the requested length.
 */
package com.norrovio.fmcarapp.slidmenu;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator
implements Parcelable.Creator {

	public SlidingMenu.SavedState createState(Parcel parcel) {
		return new SlidingMenu.SavedState(parcel);
	}

	public SlidingMenu.SavedState[] createStateArray(int i) {
		return new SlidingMenu.SavedState[i];
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createState(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return createStateArray(i);
	}

	SavedStateCreator() {
	}
}
