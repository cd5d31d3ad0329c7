/*
 * Calls the wrapped supplier on the first get only and caches the result behind a volatile flag
 * checked twice, once without and once under the lock.
 */
package base;

import java.io.Serializable;

public final class MemoizingSupplier implements Supplier2, Serializable {
	public final Supplier2 delegate;
	/**
	 * Transient, so a deserialized copy starts uninitialized and calls the delegate again on its
	 * first get.
	 */
	public transient volatile boolean initialized;
	public transient Object value;

	public MemoizingSupplier(Supplier2 supplier) {
		this.delegate = supplier;
	}

	@Override
	public final Object get() {
		if (!this.initialized) {
			synchronized (this) {
				if (!this.initialized) {
					Object obj = this.delegate.get();
					this.value = obj;
					this.initialized = true;
					return obj;
				}
			}
		}
		return this.value;
	}

	@Override
	public final String toString() {
		Object obj;
		StringBuilder sb = new StringBuilder("Suppliers.memoize(");
		if (this.initialized) {
			obj = "<supplier that returned " + this.value + ">";
		} else {
			obj = this.delegate;
		}
		sb.append(obj);
		sb.append(")");
		return sb.toString();
	}
}
