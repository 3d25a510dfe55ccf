/*
 * Twenty distinct compile-time int constants, inlined into the code that uses them, so editing a
 * value means rebuilding every class that references it.
 */
package app.res;

public final class MenuRes {

	public final static int MENU_01 = 2131427347;
	public final static int MENU_02 = 2131427339;
	public final static int MENU_03 = 2131427349;
	public final static int MENU_04 = 2131427344;
	public final static int MENU_05 = 2131427346;
	public final static int MENU_06 = 2131427342;
	/**
	 * MENU_07, at 2131427392, stands apart; the other nineteen fall between 2131427328 (MENU_16)
	 * and 2131427355 (MENU_12).
	 */
	public final static int MENU_07 = 2131427392;
	public final static int MENU_08 = 2131427333;
	public final static int MENU_09 = 2131427353;
	public final static int MENU_10 = 2131427330;
	public final static int MENU_11 = 2131427343;
	public final static int MENU_12 = 2131427355;
	public final static int MENU_13 = 2131427331;
	public final static int MENU_14 = 2131427351;
	public final static int MENU_15 = 2131427340;
	public final static int MENU_16 = 2131427328;
	public final static int MENU_17 = 2131427345;
	public final static int MENU_18 = 2131427350;
	public final static int MENU_19 = 2131427341;
	public final static int MENU_20 = 2131427352;
}
