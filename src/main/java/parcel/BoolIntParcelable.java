/*
 * Writes a count and a flag into a Parcel in SafeParcelable form, the flag under field id 1 and
 * the count under id 2.
 */
package parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BoolIntParcelable extends AbstractSafeParcelable {
	public final int count;
	public final boolean flag;

	public BoolIntParcelable(int count, boolean flag) {
		this.flag = flag;
		this.count = count;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// beginObjectHeader returns the position that finishObjectHeader needs to fill in the
		// object's total length.
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeBoolean(parcel, 1, this.flag);
		SafeParcelWriter.writeInt(parcel, 2, this.count);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
