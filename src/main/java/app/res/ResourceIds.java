/*
 * Holds 45 fixed int identifiers, resource0 through resource44, that other code reads by name
 * through the class. The class has no methods and no state of its own. Each value is set once at
 * its declaration and never changes at run time.
 */
package app.res;

public final class ResourceIds {
    /**
     * Each value is a compile-time constant, so Java copies it into every class that reads it.
     * After changing a number here, every reader must be recompiled before it sees the new value.
     */
    public static final int resource0 = 2131165204;
    public static final int resource1 = 2131165245;
    public static final int resource2 = 2131165191;
    public static final int resource3 = 2131165242;
    public static final int resource4 = 2131165205;
    public static final int resource5 = 2131165250;
    public static final int resource6 = 2131165235;
    public static final int resource7 = 2131165200;
    public static final int resource8 = 2131165203;
    public static final int resource9 = 2131165244;
    public static final int resource10 = 2131165194;
    public static final int resource11 = 2131165253;
    public static final int resource12 = 2131165261;
    public static final int resource13 = 2131165215;
    public static final int resource14 = 2131165188;
    public static final int resource15 = 2131165255;
    public static final int resource16 = 2131165256;
    public static final int resource17 = 2131165213;
    public static final int resource18 = 2131165186;
    public static final int resource19 = 2131165199;
    public static final int resource20 = 2131165258;
    public static final int resource21 = 2131165214;
    public static final int resource22 = 2131165249;
    public static final int resource23 = 2131165233;
    public static final int resource24 = 2131165260;
    public static final int resource25 = 2131165187;
    public static final int resource26 = 2131165248;
    public static final int resource27 = 2131165210;
    public static final int resource28 = 2131165254;
    public static final int resource29 = 2131165246;
    public static final int resource30 = 2131165234;
    public static final int resource31 = 2131165192;
    public static final int resource32 = 2131165243;
    public static final int resource33 = 2131165221;
    /**
     * This is the smallest value in the class, 2131165184. All 45 values are distinct and reach up
     * to 2131165261 in resource12, with gaps between them. Their numeric order does not follow the
     * order of the names.
     */
    public static final int resource34 = 2131165184;
    public static final int resource35 = 2131165232;
    public static final int resource36 = 2131165247;
    public static final int resource37 = 2131165201;
    public static final int resource38 = 2131165259;
    public static final int resource39 = 2131165257;
    public static final int resource40 = 2131165236;
    public static final int resource41 = 2131165208;
    public static final int resource42 = 2131165193;
    public static final int resource43 = 2131165251;
    public static final int resource44 = 2131165211;
}
