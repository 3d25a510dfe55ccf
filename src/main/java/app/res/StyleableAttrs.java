/*
 * Declares 44 int-array fields, styleable0 through styleable43, and 201 int constants, value0
 * through value200, as a table that other code reads by name; nothing in this class reads them
 * itself. The scalar constants get their values at declaration, while the arrays are filled by the
 * static block once, when the class is first initialized. Reading an array field triggers that
 * initialization. Reading a scalar constant does not, because Java treats each one as a
 * compile-time value and copies it into the class that reads it. The class has no methods and
 * keeps no other state.
 */
package app.res;

public final class StyleableAttrs {
    /**
     * The array fields are blank finals, so the static block below must assign each one exactly
     * once or the class does not compile. The final modifier fixes which array a field refers to,
     * not the ints stored inside that array.
     */
    public static final int[] styleable0;
    public static final int[] styleable1;
    public static final int[] styleable2;
    public static final int[] styleable3;
    public static final int[] styleable4;
    public static final int[] styleable5;
    public static final int[] styleable6;
    public static final int[] styleable7;
    public static final int[] styleable8;
    public static final int[] styleable9;
    public static final int[] styleable10;
    public static final int[] styleable11;
    public static final int[] styleable12;
    public static final int[] styleable13;
    public static final int[] styleable14;
    public static final int[] styleable15;
    public static final int[] styleable16;
    public static final int[] styleable17;
    public static final int[] styleable18;
    public static final int[] styleable19;
    public static final int[] styleable20;
    public static final int[] styleable21;
    public static final int[] styleable22;
    public static final int[] styleable23;
    public static final int[] styleable24;
    public static final int[] styleable25;
    public static final int[] styleable26;
    public static final int[] styleable27;
    public static final int[] styleable28;
    public static final int[] styleable29;
    public static final int[] styleable30;
    public static final int[] styleable31;
    public static final int[] styleable32;
    public static final int[] styleable33;
    public static final int[] styleable34;
    public static final int[] styleable35;
    public static final int[] styleable36;
    public static final int[] styleable37;
    public static final int[] styleable38;
    public static final int[] styleable39;
    public static final int[] styleable40;
    public static final int[] styleable41;
    public static final int[] styleable42;
    public static final int[] styleable43;
    /**
     * Each scalar value is a compile-time constant, so every reader holds its own copy, and
     * readers must be recompiled after a number here changes. The values run from 0 to 126, follow
     * no order and repeat freely: 5, for example, is held by value0, value6, value37 and several
     * others.
     */
    public static final int value0 = 5;
    public static final int value1 = 17;
    public static final int value2 = 15;
    public static final int value3 = 19;
    public static final int value4 = 13;
    public static final int value5 = 2;
    public static final int value6 = 5;
    public static final int value7 = 3;
    public static final int value8 = 4;
    public static final int value9 = 1;
    public static final int value10 = 1;
    public static final int value11 = 2;
    public static final int value12 = 2;
    public static final int value13 = 12;
    public static final int value14 = 16;
    public static final int value15 = 0;
    public static final int value16 = 27;
    public static final int value17 = 14;
    public static final int value18 = 2;
    public static final int value19 = 9;
    public static final int value20 = 20;
    public static final int value21 = 0;
    public static final int value22 = 8;
    public static final int value23 = 2;
    public static final int value24 = 1;
    public static final int value25 = 1;
    public static final int value26 = 1;
    public static final int value27 = 24;
    public static final int value28 = 4;
    public static final int value29 = 7;
    public static final int value30 = 18;
    public static final int value31 = 13;
    public static final int value32 = 0;
    public static final int value33 = 8;
    public static final int value34 = 15;
    public static final int value35 = 29;
    public static final int value36 = 14;
    public static final int value37 = 5;
    public static final int value38 = 4;
    public static final int value39 = 1;
    public static final int value40 = 1;
    public static final int value41 = 11;
    public static final int value42 = 10;
    public static final int value43 = 6;
    public static final int value44 = 18;
    public static final int value45 = 4;
    public static final int value46 = 2;
    public static final int value47 = 0;
    public static final int value48 = 3;
    public static final int value49 = 12;
    public static final int value50 = 2;
    /**
     * Each value from 116 through 126 occurs exactly once among the scalars: 121 here, and the
     * rest at value56, value66, value68, value80, value98, value104, value170, value171, value172
     * and value195. Apart from value196, every other scalar lies between 0 and 29.
     */
    public static final int value51 = 121;
    public static final int value52 = 1;
    public static final int value53 = 0;
    public static final int value54 = 4;
    public static final int value55 = 1;
    public static final int value56 = 119;
    public static final int value57 = 2;
    public static final int value58 = 0;
    public static final int value59 = 8;
    public static final int value60 = 10;
    public static final int value61 = 2;
    public static final int value62 = 2;
    public static final int value63 = 6;
    public static final int value64 = 11;
    public static final int value65 = 16;
    public static final int value66 = 125;
    public static final int value67 = 14;
    public static final int value68 = 124;
    public static final int value69 = 15;
    public static final int value70 = 11;
    public static final int value71 = 7;
    public static final int value72 = 27;
    public static final int value73 = 8;
    public static final int value74 = 12;
    public static final int value75 = 15;
    public static final int value76 = 5;
    public static final int value77 = 0;
    public static final int value78 = 0;
    public static final int value79 = 3;
    public static final int value80 = 120;
    public static final int value81 = 17;
    public static final int value82 = 12;
    public static final int value83 = 13;
    public static final int value84 = 25;
    public static final int value85 = 0;
    public static final int value86 = 2;
    public static final int value87 = 28;
    public static final int value88 = 0;
    public static final int value89 = 3;
    public static final int value90 = 1;
    public static final int value91 = 13;
    public static final int value92 = 12;
    public static final int value93 = 4;
    public static final int value94 = 3;
    public static final int value95 = 1;
    public static final int value96 = 5;
    public static final int value97 = 7;
    public static final int value98 = 122;
    public static final int value99 = 17;
    public static final int value100 = 16;
    public static final int value101 = 1;
    public static final int value102 = 2;
    public static final int value103 = 8;
    public static final int value104 = 126;
    public static final int value105 = 0;
    public static final int value106 = 18;
    public static final int value107 = 5;
    public static final int value108 = 17;
    public static final int value109 = 1;
    public static final int value110 = 4;
    public static final int value111 = 5;
    public static final int value112 = 0;
    public static final int value113 = 10;
    public static final int value114 = 0;
    public static final int value115 = 3;
    public static final int value116 = 25;
    public static final int value117 = 14;
    public static final int value118 = 13;
    public static final int value119 = 5;
    public static final int value120 = 14;
    public static final int value121 = 1;
    public static final int value122 = 3;
    public static final int value123 = 7;
    public static final int value124 = 20;
    public static final int value125 = 6;
    public static final int value126 = 0;
    public static final int value127 = 19;
    public static final int value128 = 11;
    public static final int value129 = 3;
    public static final int value130 = 21;
    public static final int value131 = 3;
    public static final int value132 = 0;
    public static final int value133 = 2;
    public static final int value134 = 2;
    public static final int value135 = 6;
    public static final int value136 = 10;
    public static final int value137 = 5;
    public static final int value138 = 5;
    public static final int value139 = 5;
    public static final int value140 = 7;
    public static final int value141 = 0;
    public static final int value142 = 28;
    public static final int value143 = 0;
    public static final int value144 = 6;
    public static final int value145 = 7;
    public static final int value146 = 12;
    public static final int value147 = 9;
    public static final int value148 = 2;
    public static final int value149 = 14;
    public static final int value150 = 3;
    public static final int value151 = 26;
    public static final int value152 = 6;
    public static final int value153 = 23;
    public static final int value154 = 2;
    public static final int value155 = 0;
    public static final int value156 = 1;
    public static final int value157 = 4;
    public static final int value158 = 11;
    public static final int value159 = 1;
    public static final int value160 = 9;
    public static final int value161 = 7;
    public static final int value162 = 0;
    public static final int value163 = 4;
    public static final int value164 = 1;
    public static final int value165 = 22;
    public static final int value166 = 0;
    public static final int value167 = 2;
    public static final int value168 = 15;
    public static final int value169 = 6;
    public static final int value170 = 123;
    public static final int value171 = 118;
    public static final int value172 = 116;
    public static final int value173 = 3;
    public static final int value174 = 20;
    public static final int value175 = 22;
    public static final int value176 = 10;
    public static final int value177 = 4;
    public static final int value178 = 0;
    public static final int value179 = 0;
    public static final int value180 = 8;
    public static final int value181 = 22;
    public static final int value182 = 4;
    public static final int value183 = 1;
    public static final int value184 = 3;
    public static final int value185 = 1;
    public static final int value186 = 10;
    public static final int value187 = 3;
    public static final int value188 = 9;
    public static final int value189 = 2;
    public static final int value190 = 21;
    public static final int value191 = 13;
    public static final int value192 = 9;
    public static final int value193 = 0;
    public static final int value194 = 3;
    public static final int value195 = 117;
    /**
     * 86 is the only scalar value between 30 and 115.
     */
    public static final int value196 = 86;
    public static final int value197 = 26;
    public static final int value198 = 4;
    public static final int value199 = 3;
    public static final int value200 = 7;

    static {
        // These assignments run once, in source order, during class initialization, and the JVM
        // finishes that before any other thread can see the fields. Every non-empty array lists
        // its entries in strictly ascending order with no repeats, so smaller entries such as
        // 16842931 always come before larger ones such as 2130903091. Across all the arrays,
        // entries range from 16842752, first in styleable41, to 2130903377, last in styleable14.
        // styleable0 has 29 entries, and five of them (2130903091, 2130903092, 2130903209,
        // 2130903303 and 2130903340) also appear in styleable4.
        styleable0 = new int[]{2130903091, 2130903092, 2130903093, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903167, 2130903172, 2130903173, 2130903192, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903220, 2130903223, 2130903249, 2130903257, 2130903268, 2130903271, 2130903272, 2130903300, 2130903303, 2130903331, 2130903340};
        // This array has length 1, as do styleable2, styleable15, styleable32 and styleable37, so
        // index 0 is its only valid position.
        styleable1 = new int[]{16842931};
        styleable2 = new int[]{16843071};
        // This is a zero-length array, not null: a reader gets length 0, and any index into it
        // throws ArrayIndexOutOfBoundsException.
        styleable3 = new int[0];
        styleable4 = new int[]{2130903091, 2130903092, 2130903123, 2130903209, 2130903303, 2130903340};
        styleable5 = new int[]{2130903193, 2130903221};
        styleable6 = new int[]{16842994, 2130903105, 2130903106, 2130903238, 2130903239, 2130903254, 2130903289, 2130903290};
        // styleable7 and styleable36 hold the same six entries, but they are separate array
        // objects. They compare unequal with ==, and a write into one leaves the other unchanged.
        styleable7 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable8 = new int[]{16842960, 16843161};
        // It begins with 16843161, which is also the only entry of styleable37 and the last entry
        // of styleable8.
        styleable9 = new int[]{16843161, 16843849, 16843850, 16843851};
        styleable10 = new int[]{16843033, 2130903295, 2130903329, 2130903330};
        styleable11 = new int[]{16843074, 2130903326, 2130903327, 2130903328};
        styleable12 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // This array has 21 entries. It shares 2130903196, 2130903205, 2130903309 and 2130903320
        // with styleable39, where those four are the final entries.
        styleable13 = new int[]{16842804, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090, 2130903177, 2130903178, 2130903179, 2130903180, 2130903182, 2130903183, 2130903184, 2130903185, 2130903194, 2130903196, 2130903205, 2130903225, 2130903233, 2130903309, 2130903320};
        // This is the largest array, with 127 entries. Two entries below 17000000 come first,
        // followed by 125 entries from 2130903040 up to 2130903377. That upper run has gaps, for
        // example the missing 2130903053.
        styleable14 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903085, 2130903097, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903108, 2130903109, 2130903119, 2130903120, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903135, 2130903137, 2130903165, 2130903169, 2130903170, 2130903171, 2130903174, 2130903176, 2130903187, 2130903188, 2130903189, 2130903190, 2130903191, 2130903211, 2130903219, 2130903234, 2130903235, 2130903236, 2130903237, 2130903240, 2130903241, 2130903242, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903248, 2130903264, 2130903265, 2130903266, 2130903267, 2130903269, 2130903275, 2130903276, 2130903277, 2130903278, 2130903282, 2130903283, 2130903284, 2130903285, 2130903292, 2130903293, 2130903307, 2130903310, 2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 2130903316, 2130903317, 2130903318, 2130903319, 2130903341, 2130903342, 2130903343, 2130903344, 2130903366, 2130903368, 2130903369, 2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377};
        styleable15 = new int[]{2130903080};
        styleable16 = new int[]{16843173, 16843551, 2130903081};
        styleable17 = new int[]{16843015, 2130903103, 2130903110, 2130903111};
        styleable18 = new int[]{2130903083, 2130903084, 2130903096, 2130903126, 2130903181, 2130903207, 2130903291, 2130903322};
        // The seven entries are consecutive, 2130903197 through 2130903203.
        styleable19 = new int[]{2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203};
        styleable20 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903195, 2130903204, 2130903205, 2130903206, 2130903349};
        styleable21 = new int[]{16842755, 16842960, 16842961};
        // This array is styleable21 with its middle entry, 16842960, left out.
        styleable22 = new int[]{16842755, 16842961};
        styleable23 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        styleable24 = new int[]{16843173, 16844052};
        styleable25 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903173, 2130903175, 2130903252, 2130903287};
        // It starts with 16842931, which is the only entry of styleable1.
        styleable26 = new int[]{16842931, 16842996, 16842997, 16843137};
        styleable27 = new int[]{16843436, 16843437};
        // Five of these six entries also appear in styleable29; 16843232 is the only one that does
        // not.
        styleable28 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // This array has 23 entries: 13 below 17000000, then 10 from 2130903053 upward.
        styleable29 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074, 2130903082, 2130903153, 2130903214, 2130903215, 2130903258, 2130903286, 2130903345};
        styleable30 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903270, 2130903298};
        styleable31 = new int[]{16843126, 16843465, 2130903259};
        styleable32 = new int[]{2130903296};
        styleable33 = new int[]{2130903260, 2130903263};
        // This array has 17 entries: four below 17000000, then 13 from 2130903122 upward.
        styleable34 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903122, 2130903152, 2130903168, 2130903208, 2130903216, 2130903226, 2130903273, 2130903274, 2130903280, 2130903281, 2130903299, 2130903304, 2130903367};
        styleable35 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903268};
        styleable36 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        styleable37 = new int[]{16843161};
        // This array has 14 entries: three below 17000000, then 11 from 2130903288 upward.
        styleable38 = new int[]{16843044, 16843045, 16843074, 2130903288, 2130903294, 2130903305, 2130903306, 2130903308, 2130903323, 2130903324, 2130903325, 2130903346, 2130903347, 2130903348};
        // This array has 16 entries. The first six run 16842901 to 16842904 and then 16842906 and
        // 16842907, skipping 16842905.
        styleable39 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903196, 2130903205, 2130903309, 2130903320};
        // This array has 30 entries. Ten of them, 2130903154 through 2130903159 plus 2130903249,
        // 2130903268, 2130903300 and 2130903331, also appear in styleable0.
        styleable40 = new int[]{16842927, 16843072, 2130903104, 2130903124, 2130903125, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903249, 2130903250, 2130903251, 2130903253, 2130903255, 2130903256, 2130903268, 2130903300, 2130903301, 2130903302, 2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903339};
        // Its first entry, 16842752, is the smallest value held by any array in the class.
        styleable41 = new int[]{16842752, 16842970, 2130903261, 2130903262, 2130903321};
        styleable42 = new int[]{16842964, 2130903094, 2130903095};
        // This is the last assignment. Any new array field must also be assigned in this block,
        // because a blank static final left unassigned stops compilation.
        styleable43 = new int[]{16842960, 16842994, 16842995};
    }
}
