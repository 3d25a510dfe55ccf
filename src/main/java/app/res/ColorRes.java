/*
 * Fifteen distinct compile-time int constants, inlined into referencing code and usable as switch
 * case labels.
 */
package app.res;

public final class ColorRes {

	/**
	 * Values don't follow the names' numbers: COLOR_01 is 2131099789 yet COLOR_02 is 2131099689,
	 * so no value can be derived from an index.
	 */
	public final static int COLOR_01 = 2131099789;
	public final static int COLOR_02 = 2131099689;
	public final static int COLOR_03 = 2131099791;
	public final static int COLOR_04 = 2131099708;
	public final static int COLOR_05 = 2131099788;
	public final static int COLOR_06 = 2131099703;
	public final static int COLOR_07 = 2131099671;
	public final static int COLOR_08 = 2131099658;
	public final static int COLOR_09 = 2131099707;
	public final static int COLOR_10 = 2131099670;
	public final static int COLOR_11 = 2131099690;
	public final static int COLOR_12 = 2131099657;
	public final static int COLOR_13 = 2131099709;
	public final static int COLOR_14 = 2131099792;
	public final static int COLOR_15 = 2131099702;
}
