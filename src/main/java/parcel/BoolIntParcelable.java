package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelWriter;

public final class BoolIntParcelable extends parcelbase.ParcelableBase {
	public static final Parcelable.Creator<BoolIntParcelable> CREATOR = new android.support.v4.media.session.a_2(5);
	public final int count;
	public final boolean flag;

	public BoolIntParcelable(int count, boolean flag) {
		this.flag = flag;
		this.count = count;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Field 1 holds the flag as int 1 or 0 and field 2 the count. IntBoolParcelable writes the
		// same two fields in the reverse order.
		int start = ParcelWriter.beginObject(parcel, 20293);
		ParcelWriter.writeHeader(parcel, 1, 4);
		parcel.writeInt(this.flag ? 1 : 0);
		ParcelWriter.writeHeader(parcel, 2, 4);
		parcel.writeInt(this.count);
		ParcelWriter.endObject(parcel, start);
	}
}
