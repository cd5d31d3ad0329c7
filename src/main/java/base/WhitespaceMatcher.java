package base;

import preference.PreferenceDelegate;

public final class WhitespaceMatcher extends PreferenceDelegate {

	public static final WhitespaceMatcher WHITESPACE;

	static {
		Integer.numberOfLeadingZeros(31);
		// A single shared instance, built once when the class loads.
		WHITESPACE = new WhitespaceMatcher(2, "CharMatcher.whitespace()");
	}

	public WhitespaceMatcher(int kind, Object value) {
		super(kind, value);
	}
}
