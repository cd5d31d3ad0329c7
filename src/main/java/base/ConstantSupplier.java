/*
 * Wraps one fixed value as a Supplier2 whose get always returns it; equality and hashing follow
 * that value, null included.
 */
package base;

import java.io.Serializable;
import java.util.Arrays;

import com.google.common.base.Objects;

public final class ConstantSupplier implements Supplier2, Serializable {
	public final Object value;

	public ConstantSupplier(Object obj) {
		this.value = obj;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof ConstantSupplier) {
			return Objects.equal(this.value, ((ConstantSupplier) obj).value);
		}
		return false;
	}

	@Override
	public final Object get() {
		return this.value;
	}

	@Override
	public final int hashCode() {
		// A null value hashes to 31, the result Arrays.hashCode gives for a one-element array
		// holding null.
		return Arrays.hashCode(new Object[]{this.value});
	}

	@Override
	public final String toString() {
		return "Suppliers.ofInstance(" + this.value + ")";
	}
}
