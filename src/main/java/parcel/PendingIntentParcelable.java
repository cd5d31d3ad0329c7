package parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.ParcelWriter;

public final class PendingIntentParcelable extends parcelbase.ParcelableBase {
	public static final Parcelable.Creator<PendingIntentParcelable> CREATOR = new android.support.v4.media.session.a_2(6);
	public final PendingIntent pendingIntent;

	public PendingIntentParcelable(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int start = ParcelWriter.beginObject(parcel, 20293);
		// The intent is the only field, written as field 1, and the caller's flags are passed
		// through unchanged.
		ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags);
		ParcelWriter.endObject(parcel, start);
	}
}
