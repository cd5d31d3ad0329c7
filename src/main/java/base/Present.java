package base;

public final class Present extends DelayedActivityTask {
	public final Object reference;

	public Present(Object obj) {
		this.reference = obj;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof Present) {
			// Equality and hashCode both call methods on the reference, so it must be non-null or
			// they throw.
			return this.reference.equals(((Present) obj).reference);
		}
		return false;
	}

	@Override
	public final Object get() {
		return this.reference;
	}

	@Override
	public final int hashCode() {
		return this.reference.hashCode() + 1502476572;
	}

	@Override
	public final boolean isPresent() {
		return true;
	}

	@Override
	public final String toString() {
		return "Optional.of(" + this.reference + ")";
	}
}
