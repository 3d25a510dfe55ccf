/*
 * Forty-two distinct compile-time int constants. They are inlined where used and, since all
 * differ, can share one switch as case labels.
 */
package app.res;

public final class LayoutRes {

	/**
	 * The values sit within 16252663 of Integer.MAX_VALUE (2147483647 − 2131230984), so adding to
	 * them can wrap to a negative int. Compare them; don't compute with them.
	 */
	public final static int LAYOUT_01 = 2131230826;
	public final static int LAYOUT_02 = 2131230934;
	public final static int LAYOUT_03 = 2131230766;
	public final static int LAYOUT_04 = 2131230931;
	public final static int LAYOUT_05 = 2131230829;
	public final static int LAYOUT_06 = 2131230954;
	public final static int LAYOUT_07 = 2131230929;
	public final static int LAYOUT_08 = 2131230782;
	public final static int LAYOUT_09 = 2131230825;
	public final static int LAYOUT_10 = 2131230933;
	public final static int LAYOUT_11 = 2131230774;
	public final static int LAYOUT_12 = 2131230972;
	public final static int LAYOUT_13 = 2131230903;
	public final static int LAYOUT_14 = 2131230765;
	/**
	 * LAYOUT_15 and LAYOUT_16 are the only pair with consecutive names and consecutive values
	 * (2131230978, 2131230979).
	 */
	public final static int LAYOUT_15 = 2131230978;
	public final static int LAYOUT_16 = 2131230979;
	public final static int LAYOUT_17 = 2131230855;
	public final static int LAYOUT_18 = 2131230761;
	public final static int LAYOUT_19 = 2131230775;
	/**
	 * LAYOUT_20, at 2131230984, is the highest value and LAYOUT_33, at 2131230760, the lowest, so
	 * the names' numbers say nothing about value order.
	 */
	public final static int LAYOUT_20 = 2131230984;
	public final static int LAYOUT_21 = 2131230888;
	public final static int LAYOUT_22 = 2131230944;
	public final static int LAYOUT_23 = 2131230923;
	public final static int LAYOUT_24 = 2131230762;
	public final static int LAYOUT_25 = 2131230942;
	public final static int LAYOUT_26 = 2131230835;
	public final static int LAYOUT_27 = 2131230973;
	public final static int LAYOUT_28 = 2131230935;
	public final static int LAYOUT_29 = 2131230928;
	public final static int LAYOUT_30 = 2131230768;
	public final static int LAYOUT_31 = 2131230932;
	public final static int LAYOUT_32 = 2131230921;
	public final static int LAYOUT_33 = 2131230760;
	public final static int LAYOUT_34 = 2131230922;
	public final static int LAYOUT_35 = 2131230937;
	public final static int LAYOUT_36 = 2131230800;
	public final static int LAYOUT_37 = 2131230980;
	public final static int LAYOUT_38 = 2131230930;
	public final static int LAYOUT_39 = 2131230830;
	public final static int LAYOUT_40 = 2131230772;
	public final static int LAYOUT_41 = 2131230955;
	public final static int LAYOUT_42 = 2131230840;
}
