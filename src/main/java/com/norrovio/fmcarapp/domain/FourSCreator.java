/*
 * Parcelable creator that rebuilds FourS instances from a Parcel and allocates arrays of them.
 */
package com.norrovio.fmcarapp.domain;

import android.os.Parcel;
import android.os.Parcelable;

class FourSCreator implements Parcelable.Creator<FourS> {

	@Override
	public FourS createFromParcel(Parcel in) {

		// Java evaluates arguments left to right, so the three reads fill the constructor in the
		// order the strings were written.
		return new FourS(in.readString(), in.readString(), in.readString());
	}

	@Override
	public FourS[] newArray(int size) {
		return new FourS[size];
	}

}
