/*
 * Holds the same two values as BoolIntParcelable but with the ids swapped: the count is field 1
 * and the flag field 2, so the two layouts are not interchangeable on the reading side.
 */
package parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntBoolParcelable extends AbstractSafeParcelable {
	public final int count;
	public final boolean flag;

	public IntBoolParcelable(int count, boolean flag) {
		this.count = count;
		this.flag = flag;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.count);
		SafeParcelWriter.writeBoolean(parcel, 2, this.flag);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
