/*
 * Calls the delegate on the first get only, keeps its result, then swaps in SENTINEL so later
 * calls return the stored value.
 */
package base;

public final class LazySupplier implements Supplier2 {
	public static final Supplier2 SENTINEL = () -> {
		throw new IllegalStateException();
	};
	public volatile Supplier2 delegate;
	public Object value;

	@Override
	public final Object get() {
		Supplier2 sentinel = SENTINEL;
		Supplier2 supplier2 = this.delegate;
		if (supplier2 != sentinel) {
			synchronized (this) {
				// Rechecked under the lock so racing threads call the delegate once; if it throws,
				// the delegate stays and the next get retries.
				if (this.delegate != sentinel) {
					Object obj = this.delegate.get();
					this.value = obj;
					this.delegate = sentinel;
					return obj;
				}
			}
		}
		return this.value;
	}

	@Override
	public final String toString() {
		Object obj = this.delegate;
		StringBuilder sb = new StringBuilder("Suppliers.memoize(");
		if (obj == SENTINEL) {
			obj = "<supplier that returned " + this.value + ">";
		}
		sb.append(obj);
		sb.append(")");
		return sb.toString();
	}
}
