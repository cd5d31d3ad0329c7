package base;

public final class CharBitsMatcher extends text.CharMatcherBase {
	/**
	 * Both arguments go to the base constructor unchanged.
	 */
	public CharBitsMatcher(char c, int i) {
		super(c, i);
	}
}
