/*
 * Produces an untyped value on demand; implemented by the supplier classes here.
 */
package base;

public interface Supplier2 {
	Object get();
}
