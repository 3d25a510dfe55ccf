/*
 * Eight distinct int constants. As compile-time constants they are inlined into callers, so
 * changing one needs those callers recompiled.
 */
package app.res;

public final class BoolRes {

	public final static int BOOL_01 = 2131034133;
	public final static int BOOL_02 = 2131034136;
	public final static int BOOL_03 = 2131034132;
	public final static int BOOL_04 = 2131034118;
	public final static int BOOL_05 = 2131034131;
	public final static int BOOL_06 = 2131034134;
	public final static int BOOL_07 = 2131034117;
	public final static int BOOL_08 = 2131034135;
}
