/*
 * Four distinct int constants, inlined at compile time into code that reads them.
 */
package app.res;

public final class StringRes {

	public final static int STRING_01 = 2131755291;
	public final static int STRING_02 = 2131755278;
	public final static int STRING_03 = 2131755290;
	public final static int STRING_04 = 2131755012;
}
