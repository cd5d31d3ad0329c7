package base;

import java.util.logging.Logger;

public abstract class Strings {
	// Reading this field makes sure the static initializer has run.
	public static final int LOADED;

	static {
		LOADED = 0;
		Logger.getLogger(Strings.class.getName());
	}

	/**
	 * Returns true for null as well as for a zero-length string.
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
