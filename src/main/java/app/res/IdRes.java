/*
 * Twelve distinct compile-time int constants, inlined into any code that reads them.
 */
package app.res;

public final class IdRes {

	public final static int ID_01 = 2131689483;
	public final static int ID_02 = 2131689488;
	public final static int ID_03 = 2131689493;
	public final static int ID_04 = 2131689486;
	public final static int ID_05 = 2131689482;
	public final static int ID_06 = 2131689480;
	public final static int ID_07 = 2131689487;
	public final static int ID_08 = 2131689481;
	public final static int ID_09 = 2131689484;
	/**
	 * ID_10 holds the lowest value, 2131689473; the other eleven lie between 2131689480 and
	 * 2131689493.
	 */
	public final static int ID_10 = 2131689473;
	public final static int ID_11 = 2131689489;
	public final static int ID_12 = 2131689485;
}
