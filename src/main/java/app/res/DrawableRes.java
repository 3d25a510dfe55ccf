/*
 * Thirty-eight compile-time int constants. They are inlined wherever they are used and can serve
 * as switch case labels. No two are equal, so any set of them forms a legal switch without
 * duplicate labels.
 */
package app.res;

public final class DrawableRes {

	/**
	 * Names carry no ordering. Values run from 2130903042 (DRAWABLE_30) to 2130903342
	 * (DRAWABLE_24) with gaps, and DRAWABLE_01 sits at 2130903077.
	 */
	public final static int DRAWABLE_01 = 2130903077;
	public final static int DRAWABLE_02 = 2130903265;
	public final static int DRAWABLE_03 = 2130903048;
	public final static int DRAWABLE_04 = 2130903191;
	public final static int DRAWABLE_05 = 2130903078;
	public final static int DRAWABLE_06 = 2130903293;
	public final static int DRAWABLE_07 = 2130903171;
	public final static int DRAWABLE_08 = 2130903068;
	public final static int DRAWABLE_09 = 2130903072;
	public final static int DRAWABLE_10 = 2130903240;
	public final static int DRAWABLE_11 = 2130903052;
	/**
	 * DRAWABLE_12 and DRAWABLE_24 hold adjacent values, 2130903341 and 2130903342, though their
	 * names are twelve apart, so look values up by name, never by offset.
	 */
	public final static int DRAWABLE_12 = 2130903341;
	public final static int DRAWABLE_13 = 2130903129;
	public final static int DRAWABLE_14 = 2130903047;
	public final static int DRAWABLE_15 = 2130903119;
	public final static int DRAWABLE_16 = 2130903043;
	public final static int DRAWABLE_17 = 2130903064;
	public final static int DRAWABLE_18 = 2130903127;
	public final static int DRAWABLE_19 = 2130903283;
	public final static int DRAWABLE_20 = 2130903132;
	public final static int DRAWABLE_21 = 2130903045;
	public final static int DRAWABLE_22 = 2130903282;
	public final static int DRAWABLE_23 = 2130903085;
	public final static int DRAWABLE_24 = 2130903342;
	public final static int DRAWABLE_25 = 2130903275;
	public final static int DRAWABLE_26 = 2130903137;
	public final static int DRAWABLE_27 = 2130903049;
	public final static int DRAWABLE_28 = 2130903219;
	public final static int DRAWABLE_29 = 2130903130;
	public final static int DRAWABLE_30 = 2130903042;
	public final static int DRAWABLE_31 = 2130903131;
	public final static int DRAWABLE_32 = 2130903276;
	public final static int DRAWABLE_33 = 2130903071;
	public final static int DRAWABLE_34 = 2130903187;
	public final static int DRAWABLE_35 = 2130903079;
	public final static int DRAWABLE_36 = 2130903050;
	public final static int DRAWABLE_37 = 2130903319;
	public final static int DRAWABLE_38 = 2130903108;
}
