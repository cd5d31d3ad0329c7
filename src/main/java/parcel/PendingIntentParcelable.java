/*
 * Writes one PendingIntent into a Parcel as SafeParcelable field 1.
 */
package parcel;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class PendingIntentParcelable extends AbstractSafeParcelable {
	public final PendingIntent pendingIntent;

	public PendingIntentParcelable(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int start = SafeParcelWriter.beginObjectHeader(parcel);
		// The caller's flags are passed on to the intent's own parcelling; the final false means a
		// null intent writes no field at all.
		SafeParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
