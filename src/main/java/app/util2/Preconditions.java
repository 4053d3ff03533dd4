/*
 * Argument and null checks that throw IllegalArgumentException or NullPointerException.
 */
package app.util2;

public final class Preconditions {
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Returns the reference, so it can check and assign in one expression, as the constructors do.
	 */
	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
	
	public static <T> T checkNotNull(T reference, Object errorMessage) {
		if (reference == null) {
			// String.valueOf turns a null message into the text "null" instead of failing.
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}
}
