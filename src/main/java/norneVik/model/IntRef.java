/*
 * Mutable int holder, so a value can be shared and changed by reference.
 */
package norneVik.model;

public class IntRef {
	public int intValue;

	public IntRef(int aValue) {
		intValue = aValue;
	}
}
