package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelWriter;

public final class IntBoolParcelable extends parcelbase.ParcelableBase {
	public static final Parcelable.Creator<IntBoolParcelable> CREATOR = new android.support.v4.media.session.a_2(7);
	public final int count;
	public final boolean flag;

	public IntBoolParcelable(int count, boolean flag) {
		this.count = count;
		this.flag = flag;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int start = ParcelWriter.beginObject(parcel, 20293);
		// Count is field 1 and the flag is field 2, stored as int 1 or 0. This is the reverse of
		// BoolIntParcelable.
		ParcelWriter.writeHeader(parcel, 1, 4);
		parcel.writeInt(this.count);
		ParcelWriter.writeHeader(parcel, 2, 4);
		parcel.writeInt(this.flag ? 1 : 0);
		ParcelWriter.endObject(parcel, start);
	}
}
