package com.norrovio.fmcarapp.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A 4S shop as a Parcelable; FourSCreator reads the three strings back in this order.
 */
public class FourS implements Parcelable {
	public static final Parcelable.Creator<FourS> CREATOR = new FourSCreator();

	public String name;
	public String type;
	public String value;

	public FourS(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings may be null: Parcel records a null string and reads it back as null.
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(value);
	}
}
