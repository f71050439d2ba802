/*
 * Holds only integer constants, grouped into nested classes by kind, with no methods, no mutable
 * state and no required call order; callers read a field such as Attr.attr_7f040013 and pass the
 * number on. Every field is a public static final int set from a hex literal, so each is a
 * compile-time constant that javac copies into any class that reads it, and a changed value
 * reaches those classes only when they are recompiled. In every field the hex digits after the
 * underscore equal the assigned value, and each nested class uses its own second byte, so no value
 * is shared between two classes. Declaration order does not follow value order, so the text order
 * of fields carries no meaning.
 */
package com.d;

/**
 * Outer holder with no fields or methods of its own, whose role is to scope the nine nested
 * constant classes. Because every field below is a constant variable, any of them can serve as a
 * case label in a switch, and duplicate labels would be caught at compile time since no two fields
 * in a class share a value.
 */
public final class Resources2 {
    /**
     * Twelve constants with values 0x7f040013 through 0x7f04001e, one step apart and declared in
     * rising order; the class declares nothing below 0x7f040013. A new entry keeps the file's rule
     * only if it takes an unused number in the 0x7f04 block and is named after that number.
     */
    public static final class Attr {
        /**
         * Worked example of the naming rule: the suffix 7f040013 read as hex is 0x7f040013, which
         * is 2130706432 + 262144 + 19 = 2130968595 as a decimal int. The top byte 0x7f is below
         * 0x80, so this and every other value in the file is positive in a signed int.
         */
        public static final int attr_7f040013 = 0x7f040013;
        public static final int attr_7f040014 = 0x7f040014;
        public static final int attr_7f040015 = 0x7f040015;
        public static final int attr_7f040016 = 0x7f040016;
        public static final int attr_7f040017 = 0x7f040017;
        public static final int attr_7f040018 = 0x7f040018;
        public static final int attr_7f040019 = 0x7f040019;
        public static final int attr_7f04001a = 0x7f04001a;
        public static final int attr_7f04001b = 0x7f04001b;
        public static final int attr_7f04001c = 0x7f04001c;
        public static final int attr_7f04001d = 0x7f04001d;
        /**
         * Highest value in this group; twelve fields span 0x13 to 0x1e in the low byte, which
         * checks as 0x1e - 0x13 + 1 = 12.
         */
        public static final int attr_7f04001e = 0x7f04001e;
    }

    /**
     * Thirteen constants that together cover every value from 0x7f070000 to 0x7f07000c exactly
     * once, but listed out of order, for example 0x7f070001 before 0x7f070000 and 0x7f07000c
     * before 0x7f070003. Since field names are unique and each name spells its value, no two
     * fields here can hold the same number.
     */
    public static final class Dimen {
        public static final int dimen_7f070001 = 0x7f070001;
        /**
         * Lowest value in this group; its low 16 bits are zero.
         */
        public static final int dimen_7f070000 = 0x7f070000;
        public static final int dimen_7f070004 = 0x7f070004;
        /**
         * Highest two values, 0x0b and 0x0c in the low byte, are declared next to each other near
         * the start rather than at the end.
         */
        public static final int dimen_7f07000b = 0x7f07000b;
        public static final int dimen_7f07000c = 0x7f07000c;
        public static final int dimen_7f070003 = 0x7f070003;
        public static final int dimen_7f070002 = 0x7f070002;
        public static final int dimen_7f070007 = 0x7f070007;
        public static final int dimen_7f070008 = 0x7f070008;
        public static final int dimen_7f070005 = 0x7f070005;
        public static final int dimen_7f070006 = 0x7f070006;
        public static final int dimen_7f07000a = 0x7f07000a;
        public static final int dimen_7f070009 = 0x7f070009;
    }

    /**
     * Three consecutive constants, 0x7f090000 to 0x7f090002, declared in rising order and starting
     * where the low 16 bits are zero.
     */
    public static final class Id {
        public static final int id_7f090000 = 0x7f090000;
        public static final int id_7f090001 = 0x7f090001;
        public static final int id_7f090002 = 0x7f090002;
    }

    /**
     * Largest group here, 151 constants in two runs with no gaps inside either: 0x7f020174 through
     * 0x7f02017b, eight values, and 0x7f0201b1 through 0x7f02023f, 143 values. No field takes a
     * value from 0x7f02017c to 0x7f0201b0. The fields come in blocks that are out of step with
     * value order, so finding a number means searching for it rather than counting lines.
     */
    public static final class Drawable2 {
        /**
         * First block, 0x7f0201c3 to 0x7f0201dc, 26 values in rising order; the next value,
         * 0x7f0201dd, appears only further down.
         */
        public static final int drawable_7f0201c3 = 0x7f0201c3;
        public static final int drawable_7f0201c4 = 0x7f0201c4;
        public static final int drawable_7f0201c5 = 0x7f0201c5;
        public static final int drawable_7f0201c6 = 0x7f0201c6;
        public static final int drawable_7f0201c7 = 0x7f0201c7;
        public static final int drawable_7f0201c8 = 0x7f0201c8;
        public static final int drawable_7f0201c9 = 0x7f0201c9;
        public static final int drawable_7f0201ca = 0x7f0201ca;
        public static final int drawable_7f0201cb = 0x7f0201cb;
        public static final int drawable_7f0201cc = 0x7f0201cc;
        public static final int drawable_7f0201cd = 0x7f0201cd;
        public static final int drawable_7f0201ce = 0x7f0201ce;
        public static final int drawable_7f0201cf = 0x7f0201cf;
        public static final int drawable_7f0201d0 = 0x7f0201d0;
        public static final int drawable_7f0201d1 = 0x7f0201d1;
        public static final int drawable_7f0201d2 = 0x7f0201d2;
        public static final int drawable_7f0201d3 = 0x7f0201d3;
        public static final int drawable_7f0201d4 = 0x7f0201d4;
        public static final int drawable_7f0201d5 = 0x7f0201d5;
        public static final int drawable_7f0201d6 = 0x7f0201d6;
        public static final int drawable_7f0201d7 = 0x7f0201d7;
        public static final int drawable_7f0201d8 = 0x7f0201d8;
        public static final int drawable_7f0201d9 = 0x7f0201d9;
        public static final int drawable_7f0201da = 0x7f0201da;
        public static final int drawable_7f0201db = 0x7f0201db;
        public static final int drawable_7f0201dc = 0x7f0201dc;
        /**
         * Lowest value in this class, sitting alone between blocks; it opens the eight-value low
         * run that drawable_7f020175 and the six fields from drawable_7f020176 onward complete.
         */
        public static final int drawable_7f020174 = 0x7f020174;
        /**
         * Block 0x7f0201f7 to 0x7f020210, 26 values; the run 0x7f0201dd to 0x7f0201f6 that fills
         * the gap before it is declared after this one.
         */
        public static final int drawable_7f0201f7 = 0x7f0201f7;
        public static final int drawable_7f0201f8 = 0x7f0201f8;
        public static final int drawable_7f0201f9 = 0x7f0201f9;
        public static final int drawable_7f0201fa = 0x7f0201fa;
        public static final int drawable_7f0201fb = 0x7f0201fb;
        public static final int drawable_7f0201fc = 0x7f0201fc;
        public static final int drawable_7f0201fd = 0x7f0201fd;
        public static final int drawable_7f0201fe = 0x7f0201fe;
        public static final int drawable_7f0201ff = 0x7f0201ff;
        public static final int drawable_7f020200 = 0x7f020200;
        public static final int drawable_7f020201 = 0x7f020201;
        public static final int drawable_7f020202 = 0x7f020202;
        public static final int drawable_7f020203 = 0x7f020203;
        public static final int drawable_7f020204 = 0x7f020204;
        public static final int drawable_7f020205 = 0x7f020205;
        public static final int drawable_7f020206 = 0x7f020206;
        public static final int drawable_7f020207 = 0x7f020207;
        public static final int drawable_7f020208 = 0x7f020208;
        public static final int drawable_7f020209 = 0x7f020209;
        public static final int drawable_7f02020a = 0x7f02020a;
        public static final int drawable_7f02020b = 0x7f02020b;
        public static final int drawable_7f02020c = 0x7f02020c;
        public static final int drawable_7f02020d = 0x7f02020d;
        public static final int drawable_7f02020e = 0x7f02020e;
        public static final int drawable_7f02020f = 0x7f02020f;
        public static final int drawable_7f020210 = 0x7f020210;
        /**
         * Block 0x7f0201dd to 0x7f0201f6, 26 values, which joins the first block's end at
         * 0x7f0201dc to the block starting at 0x7f0201f7.
         */
        public static final int drawable_7f0201dd = 0x7f0201dd;
        public static final int drawable_7f0201de = 0x7f0201de;
        public static final int drawable_7f0201df = 0x7f0201df;
        public static final int drawable_7f0201e0 = 0x7f0201e0;
        public static final int drawable_7f0201e1 = 0x7f0201e1;
        public static final int drawable_7f0201e2 = 0x7f0201e2;
        public static final int drawable_7f0201e3 = 0x7f0201e3;
        public static final int drawable_7f0201e4 = 0x7f0201e4;
        public static final int drawable_7f0201e5 = 0x7f0201e5;
        public static final int drawable_7f0201e6 = 0x7f0201e6;
        public static final int drawable_7f0201e7 = 0x7f0201e7;
        public static final int drawable_7f0201e8 = 0x7f0201e8;
        public static final int drawable_7f0201e9 = 0x7f0201e9;
        public static final int drawable_7f0201ea = 0x7f0201ea;
        public static final int drawable_7f0201eb = 0x7f0201eb;
        public static final int drawable_7f0201ec = 0x7f0201ec;
        public static final int drawable_7f0201ed = 0x7f0201ed;
        public static final int drawable_7f0201ee = 0x7f0201ee;
        public static final int drawable_7f0201ef = 0x7f0201ef;
        public static final int drawable_7f0201f0 = 0x7f0201f0;
        public static final int drawable_7f0201f1 = 0x7f0201f1;
        public static final int drawable_7f0201f2 = 0x7f0201f2;
        public static final int drawable_7f0201f3 = 0x7f0201f3;
        public static final int drawable_7f0201f4 = 0x7f0201f4;
        public static final int drawable_7f0201f5 = 0x7f0201f5;
        public static final int drawable_7f0201f6 = 0x7f0201f6;
        /**
         * Second member of the low run, declared apart from both 0x7f020174 and the rest of that
         * run.
         */
        public static final int drawable_7f020175 = 0x7f020175;
        /**
         * Block 0x7f02022b to 0x7f02023f, 21 values, since 0x23f - 0x22b + 1 = 21; 0x7f02023f is
         * the highest value in this class.
         */
        public static final int drawable_7f02022b = 0x7f02022b;
        public static final int drawable_7f02022c = 0x7f02022c;
        public static final int drawable_7f02022d = 0x7f02022d;
        public static final int drawable_7f02022e = 0x7f02022e;
        public static final int drawable_7f02022f = 0x7f02022f;
        public static final int drawable_7f020230 = 0x7f020230;
        public static final int drawable_7f020231 = 0x7f020231;
        public static final int drawable_7f020232 = 0x7f020232;
        public static final int drawable_7f020233 = 0x7f020233;
        public static final int drawable_7f020234 = 0x7f020234;
        public static final int drawable_7f020235 = 0x7f020235;
        public static final int drawable_7f020236 = 0x7f020236;
        public static final int drawable_7f020237 = 0x7f020237;
        public static final int drawable_7f020238 = 0x7f020238;
        public static final int drawable_7f020239 = 0x7f020239;
        public static final int drawable_7f02023a = 0x7f02023a;
        public static final int drawable_7f02023b = 0x7f02023b;
        public static final int drawable_7f02023c = 0x7f02023c;
        public static final int drawable_7f02023d = 0x7f02023d;
        public static final int drawable_7f02023e = 0x7f02023e;
        public static final int drawable_7f02023f = 0x7f02023f;
        /**
         * Block 0x7f020211 to 0x7f02022a, 26 values, joining the block that ends at 0x7f020210 to
         * the one that starts at 0x7f02022b.
         */
        public static final int drawable_7f020211 = 0x7f020211;
        public static final int drawable_7f020212 = 0x7f020212;
        public static final int drawable_7f020213 = 0x7f020213;
        public static final int drawable_7f020214 = 0x7f020214;
        public static final int drawable_7f020215 = 0x7f020215;
        public static final int drawable_7f020216 = 0x7f020216;
        public static final int drawable_7f020217 = 0x7f020217;
        public static final int drawable_7f020218 = 0x7f020218;
        public static final int drawable_7f020219 = 0x7f020219;
        public static final int drawable_7f02021a = 0x7f02021a;
        public static final int drawable_7f02021b = 0x7f02021b;
        public static final int drawable_7f02021c = 0x7f02021c;
        public static final int drawable_7f02021d = 0x7f02021d;
        public static final int drawable_7f02021e = 0x7f02021e;
        public static final int drawable_7f02021f = 0x7f02021f;
        public static final int drawable_7f020220 = 0x7f020220;
        public static final int drawable_7f020221 = 0x7f020221;
        public static final int drawable_7f020222 = 0x7f020222;
        public static final int drawable_7f020223 = 0x7f020223;
        public static final int drawable_7f020224 = 0x7f020224;
        public static final int drawable_7f020225 = 0x7f020225;
        public static final int drawable_7f020226 = 0x7f020226;
        public static final int drawable_7f020227 = 0x7f020227;
        public static final int drawable_7f020228 = 0x7f020228;
        public static final int drawable_7f020229 = 0x7f020229;
        public static final int drawable_7f02022a = 0x7f02022a;
        /**
         * Values 0x7f020176 to 0x7f02017b, six in a row; with 0x7f020174 and 0x7f020175 declared
         * above they make up the whole eight-value low run.
         */
        public static final int drawable_7f020176 = 0x7f020176;
        public static final int drawable_7f020177 = 0x7f020177;
        public static final int drawable_7f020178 = 0x7f020178;
        public static final int drawable_7f020179 = 0x7f020179;
        public static final int drawable_7f02017a = 0x7f02017a;
        public static final int drawable_7f02017b = 0x7f02017b;
        /**
         * Values 0x7f0201b1 to 0x7f0201c2, 18 in a row, which start the long run that the first
         * block of this class continues from 0x7f0201c3; the six blocks of that run add to 18 + 26
         * + 26 + 26 + 26 + 21 = 143.
         */
        public static final int drawable_7f0201b1 = 0x7f0201b1;
        public static final int drawable_7f0201b2 = 0x7f0201b2;
        public static final int drawable_7f0201b3 = 0x7f0201b3;
        public static final int drawable_7f0201b4 = 0x7f0201b4;
        public static final int drawable_7f0201b5 = 0x7f0201b5;
        public static final int drawable_7f0201b6 = 0x7f0201b6;
        public static final int drawable_7f0201b7 = 0x7f0201b7;
        public static final int drawable_7f0201b8 = 0x7f0201b8;
        public static final int drawable_7f0201b9 = 0x7f0201b9;
        public static final int drawable_7f0201ba = 0x7f0201ba;
        public static final int drawable_7f0201bb = 0x7f0201bb;
        public static final int drawable_7f0201bc = 0x7f0201bc;
        public static final int drawable_7f0201bd = 0x7f0201bd;
        public static final int drawable_7f0201be = 0x7f0201be;
        public static final int drawable_7f0201bf = 0x7f0201bf;
        public static final int drawable_7f0201c0 = 0x7f0201c0;
        public static final int drawable_7f0201c1 = 0x7f0201c1;
        public static final int drawable_7f0201c2 = 0x7f0201c2;
    }

    /**
     * 147 constants in two gap-free runs: 0x7f0b0277 through 0x7f0b0284, 14 values, and 0x7f0b02b5
     * through 0x7f0b0339, 133 values; no field here falls from 0x7f0b0285 to 0x7f0b02b4. The order
     * is mixed, so neighbouring lines often differ by more than one, for example 0x7f0b02c6
     * followed by 0x7f0b02ca.
     */
    public static final class Str {
        public static final int str_7f0b02c5 = 0x7f0b02c5;
        public static final int str_7f0b02c6 = 0x7f0b02c6;
        public static final int str_7f0b02ca = 0x7f0b02ca;
        public static final int str_7f0b02d2 = 0x7f0b02d2;
        public static final int str_7f0b02d3 = 0x7f0b02d3;
        public static final int str_7f0b02cd = 0x7f0b02cd;
        public static final int str_7f0b02ce = 0x7f0b02ce;
        public static final int str_7f0b02d0 = 0x7f0b02d0;
        public static final int str_7f0b02d1 = 0x7f0b02d1;
        public static final int str_7f0b02dc = 0x7f0b02dc;
        public static final int str_7f0b02de = 0x7f0b02de;
        public static final int str_7f0b02dd = 0x7f0b02dd;
        public static final int str_7f0b02ba = 0x7f0b02ba;
        public static final int str_7f0b02e5 = 0x7f0b02e5;
        public static final int str_7f0b02e3 = 0x7f0b02e3;
        public static final int str_7f0b02e4 = 0x7f0b02e4;
        public static final int str_7f0b02df = 0x7f0b02df;
        public static final int str_7f0b02e2 = 0x7f0b02e2;
        public static final int str_7f0b02e1 = 0x7f0b02e1;
        public static final int str_7f0b02e0 = 0x7f0b02e0;
        public static final int str_7f0b02e8 = 0x7f0b02e8;
        public static final int str_7f0b02c4 = 0x7f0b02c4;
        public static final int str_7f0b02e6 = 0x7f0b02e6;
        public static final int str_7f0b02ea = 0x7f0b02ea;
        public static final int str_7f0b02ec = 0x7f0b02ec;
        public static final int str_7f0b02e9 = 0x7f0b02e9;
        /**
         * First field from the low run to appear, placed among values from the high run; most of
         * the low run's other fields are gathered near the end of this class.
         */
        public static final int str_7f0b027d = 0x7f0b027d;
        public static final int str_7f0b02d6 = 0x7f0b02d6;
        public static final int str_7f0b02b7 = 0x7f0b02b7;
        public static final int str_7f0b02b9 = 0x7f0b02b9;
        public static final int str_7f0b02b8 = 0x7f0b02b8;
        public static final int str_7f0b02b6 = 0x7f0b02b6;
        /**
         * Jumps from 0x7f0b02b6 to 0x7f0b032b, near the top of the high run, showing how far apart
         * adjacent declarations can be.
         */
        public static final int str_7f0b032b = 0x7f0b032b;
        public static final int str_7f0b030a = 0x7f0b030a;
        public static final int str_7f0b030b = 0x7f0b030b;
        public static final int str_7f0b0332 = 0x7f0b0332;
        public static final int str_7f0b0331 = 0x7f0b0331;
        public static final int str_7f0b032f = 0x7f0b032f;
        public static final int str_7f0b0330 = 0x7f0b0330;
        public static final int str_7f0b02ed = 0x7f0b02ed;
        public static final int str_7f0b02ee = 0x7f0b02ee;
        public static final int str_7f0b0337 = 0x7f0b0337;
        public static final int str_7f0b02f3 = 0x7f0b02f3;
        public static final int str_7f0b02c1 = 0x7f0b02c1;
        public static final int str_7f0b02c2 = 0x7f0b02c2;
        public static final int str_7f0b0306 = 0x7f0b0306;
        public static final int str_7f0b030d = 0x7f0b030d;
        public static final int str_7f0b0307 = 0x7f0b0307;
        public static final int str_7f0b0308 = 0x7f0b0308;
        public static final int str_7f0b0309 = 0x7f0b0309;
        public static final int str_7f0b0305 = 0x7f0b0305;
        public static final int str_7f0b030e = 0x7f0b030e;
        public static final int str_7f0b030f = 0x7f0b030f;
        public static final int str_7f0b02e7 = 0x7f0b02e7;
        public static final int str_7f0b02eb = 0x7f0b02eb;
        public static final int str_7f0b02f6 = 0x7f0b02f6;
        public static final int str_7f0b02f7 = 0x7f0b02f7;
        public static final int str_7f0b02f0 = 0x7f0b02f0;
        public static final int str_7f0b02f5 = 0x7f0b02f5;
        public static final int str_7f0b02f1 = 0x7f0b02f1;
        /**
         * Highest value in this class, 0x7f0b0339, the end of the 133-value high run.
         */
        public static final int str_7f0b0339 = 0x7f0b0339;
        public static final int str_7f0b02fc = 0x7f0b02fc;
        public static final int str_7f0b02fb = 0x7f0b02fb;
        public static final int str_7f0b0301 = 0x7f0b0301;
        public static final int str_7f0b0302 = 0x7f0b0302;
        public static final int str_7f0b0314 = 0x7f0b0314;
        public static final int str_7f0b02ff = 0x7f0b02ff;
        public static final int str_7f0b02bc = 0x7f0b02bc;
        public static final int str_7f0b02be = 0x7f0b02be;
        public static final int str_7f0b02bd = 0x7f0b02bd;
        public static final int str_7f0b02c3 = 0x7f0b02c3;
        public static final int str_7f0b032d = 0x7f0b032d;
        public static final int str_7f0b0336 = 0x7f0b0336;
        public static final int str_7f0b02ef = 0x7f0b02ef;
        public static final int str_7f0b02c7 = 0x7f0b02c7;
        public static final int str_7f0b02cb = 0x7f0b02cb;
        public static final int str_7f0b02c8 = 0x7f0b02c8;
        public static final int str_7f0b02c9 = 0x7f0b02c9;
        public static final int str_7f0b02f4 = 0x7f0b02f4;
        public static final int str_7f0b02f9 = 0x7f0b02f9;
        public static final int str_7f0b02bb = 0x7f0b02bb;
        public static final int str_7f0b02db = 0x7f0b02db;
        public static final int str_7f0b02bf = 0x7f0b02bf;
        public static final int str_7f0b0324 = 0x7f0b0324;
        public static final int str_7f0b0325 = 0x7f0b0325;
        public static final int str_7f0b0326 = 0x7f0b0326;
        public static final int str_7f0b0329 = 0x7f0b0329;
        public static final int str_7f0b032a = 0x7f0b032a;
        public static final int str_7f0b0327 = 0x7f0b0327;
        public static final int str_7f0b0328 = 0x7f0b0328;
        public static final int str_7f0b032e = 0x7f0b032e;
        public static final int str_7f0b0300 = 0x7f0b0300;
        public static final int str_7f0b0338 = 0x7f0b0338;
        public static final int str_7f0b032c = 0x7f0b032c;
        public static final int str_7f0b02cf = 0x7f0b02cf;
        public static final int str_7f0b02fa = 0x7f0b02fa;
        public static final int str_7f0b0303 = 0x7f0b0303;
        public static final int str_7f0b0313 = 0x7f0b0313;
        public static final int str_7f0b030c = 0x7f0b030c;
        public static final int str_7f0b02da = 0x7f0b02da;
        public static final int str_7f0b02fe = 0x7f0b02fe;
        public static final int str_7f0b02fd = 0x7f0b02fd;
        public static final int str_7f0b0333 = 0x7f0b0333;
        public static final int str_7f0b0316 = 0x7f0b0316;
        public static final int str_7f0b0312 = 0x7f0b0312;
        public static final int str_7f0b02cc = 0x7f0b02cc;
        public static final int str_7f0b0335 = 0x7f0b0335;
        public static final int str_7f0b031a = 0x7f0b031a;
        public static final int str_7f0b02c0 = 0x7f0b02c0;
        public static final int str_7f0b0315 = 0x7f0b0315;
        public static final int str_7f0b0317 = 0x7f0b0317;
        public static final int str_7f0b0319 = 0x7f0b0319;
        public static final int str_7f0b0318 = 0x7f0b0318;
        public static final int str_7f0b0310 = 0x7f0b0310;
        public static final int str_7f0b0311 = 0x7f0b0311;
        public static final int str_7f0b0334 = 0x7f0b0334;
        public static final int str_7f0b031b = 0x7f0b031b;
        public static final int str_7f0b0320 = 0x7f0b0320;
        public static final int str_7f0b0321 = 0x7f0b0321;
        public static final int str_7f0b0322 = 0x7f0b0322;
        public static final int str_7f0b0323 = 0x7f0b0323;
        /**
         * Lowest value of the high run, 0x7f0b02b5, declared well after many larger values.
         */
        public static final int str_7f0b02b5 = 0x7f0b02b5;
        public static final int str_7f0b02f2 = 0x7f0b02f2;
        /**
         * From here to the end the list mixes low-run fields such as this one with high-run fields
         * such as str_7f0b02f8.
         */
        public static final int str_7f0b027c = 0x7f0b027c;
        public static final int str_7f0b0284 = 0x7f0b0284;
        public static final int str_7f0b027b = 0x7f0b027b;
        public static final int str_7f0b027a = 0x7f0b027a;
        public static final int str_7f0b02f8 = 0x7f0b02f8;
        public static final int str_7f0b02d8 = 0x7f0b02d8;
        public static final int str_7f0b027e = 0x7f0b027e;
        public static final int str_7f0b027f = 0x7f0b027f;
        public static final int str_7f0b0280 = 0x7f0b0280;
        public static final int str_7f0b0281 = 0x7f0b0281;
        public static final int str_7f0b0282 = 0x7f0b0282;
        public static final int str_7f0b0304 = 0x7f0b0304;
        public static final int str_7f0b031d = 0x7f0b031d;
        public static final int str_7f0b031c = 0x7f0b031c;
        public static final int str_7f0b031e = 0x7f0b031e;
        public static final int str_7f0b031f = 0x7f0b031f;
        /**
         * Lowest value in this class, 0x7f0b0277, the start of the 14-value low run.
         */
        public static final int str_7f0b0277 = 0x7f0b0277;
        public static final int str_7f0b0278 = 0x7f0b0278;
        public static final int str_7f0b02d7 = 0x7f0b02d7;
        public static final int str_7f0b02d4 = 0x7f0b02d4;
        public static final int str_7f0b0283 = 0x7f0b0283;
        public static final int str_7f0b02d9 = 0x7f0b02d9;
        public static final int str_7f0b02d5 = 0x7f0b02d5;
        /**
         * Last field declared belongs to the low run, so the final entry is neither the largest
         * value nor the end of a run.
         */
        public static final int str_7f0b0279 = 0x7f0b0279;
    }

    /**
     * 37 constants covering 0x7f0300a1 and 0x7f0300a2 plus the gap-free run 0x7f0300b0 through
     * 0x7f0300d2, 35 values; no field here holds 0x7f0300a3 through 0x7f0300af.
     */
    public static final class Layout {
        /**
         * The highest eleven values, 0x7f0300c8 to 0x7f0300d2, are declared first; the run they
         * end starts at 0x7f0300b0 further down.
         */
        public static final int layout_7f0300c8 = 0x7f0300c8;
        public static final int layout_7f0300c9 = 0x7f0300c9;
        public static final int layout_7f0300ca = 0x7f0300ca;
        public static final int layout_7f0300cb = 0x7f0300cb;
        public static final int layout_7f0300cc = 0x7f0300cc;
        public static final int layout_7f0300cd = 0x7f0300cd;
        public static final int layout_7f0300ce = 0x7f0300ce;
        public static final int layout_7f0300cf = 0x7f0300cf;
        public static final int layout_7f0300d0 = 0x7f0300d0;
        public static final int layout_7f0300d1 = 0x7f0300d1;
        public static final int layout_7f0300d2 = 0x7f0300d2;
        /**
         * The two lowest values form a short run of their own, separated from 0x7f0300b0 by
         * thirteen numbers that no field here holds.
         */
        public static final int layout_7f0300a1 = 0x7f0300a1;
        public static final int layout_7f0300a2 = 0x7f0300a2;
        /**
         * Values 0x7f0300b0 to 0x7f0300c7, 24 in rising order, ending one below 0x7f0300c8, the
         * first field declared in this class.
         */
        public static final int layout_7f0300b0 = 0x7f0300b0;
        public static final int layout_7f0300b1 = 0x7f0300b1;
        public static final int layout_7f0300b2 = 0x7f0300b2;
        public static final int layout_7f0300b3 = 0x7f0300b3;
        public static final int layout_7f0300b4 = 0x7f0300b4;
        public static final int layout_7f0300b5 = 0x7f0300b5;
        public static final int layout_7f0300b6 = 0x7f0300b6;
        public static final int layout_7f0300b7 = 0x7f0300b7;
        public static final int layout_7f0300b8 = 0x7f0300b8;
        public static final int layout_7f0300b9 = 0x7f0300b9;
        public static final int layout_7f0300ba = 0x7f0300ba;
        public static final int layout_7f0300bb = 0x7f0300bb;
        public static final int layout_7f0300bc = 0x7f0300bc;
        public static final int layout_7f0300bd = 0x7f0300bd;
        public static final int layout_7f0300be = 0x7f0300be;
        public static final int layout_7f0300bf = 0x7f0300bf;
        public static final int layout_7f0300c0 = 0x7f0300c0;
        public static final int layout_7f0300c1 = 0x7f0300c1;
        public static final int layout_7f0300c2 = 0x7f0300c2;
        public static final int layout_7f0300c3 = 0x7f0300c3;
        public static final int layout_7f0300c4 = 0x7f0300c4;
        public static final int layout_7f0300c5 = 0x7f0300c5;
        public static final int layout_7f0300c6 = 0x7f0300c6;
        public static final int layout_7f0300c7 = 0x7f0300c7;
    }

    /**
     * A single constant, 0x7f050000, whose low 16 bits are zero.
     */
    public static final class Anim {
        public static final int anim_7f050000 = 0x7f050000;
    }

    /**
     * 63 constants that cover every value from 0x7f080000 to 0x7f08003e exactly once, listed in
     * mixed order; the first field, 0x7f080019, sits near the middle of that span.
     */
    public static final class Color2 {
        public static final int color_7f080019 = 0x7f080019;
        public static final int color_7f080018 = 0x7f080018;
        public static final int color_7f08001d = 0x7f08001d;
        public static final int color_7f080033 = 0x7f080033;
        public static final int color_7f08001e = 0x7f08001e;
        /**
         * The two lowest values, 0x7f080001 and 0x7f080000, are declared with the higher one
         * first.
         */
        public static final int color_7f080001 = 0x7f080001;
        public static final int color_7f080000 = 0x7f080000;
        public static final int color_7f08002d = 0x7f08002d;
        public static final int color_7f08001c = 0x7f08001c;
        public static final int color_7f080030 = 0x7f080030;
        public static final int color_7f080031 = 0x7f080031;
        public static final int color_7f080032 = 0x7f080032;
        public static final int color_7f08002f = 0x7f08002f;
        public static final int color_7f08002e = 0x7f08002e;
        public static final int color_7f080020 = 0x7f080020;
        public static final int color_7f080023 = 0x7f080023;
        public static final int color_7f080021 = 0x7f080021;
        public static final int color_7f080022 = 0x7f080022;
        public static final int color_7f08001b = 0x7f08001b;
        public static final int color_7f08001a = 0x7f08001a;
        public static final int color_7f08001f = 0x7f08001f;
        public static final int color_7f080024 = 0x7f080024;
        public static final int color_7f08002c = 0x7f08002c;
        public static final int color_7f080029 = 0x7f080029;
        public static final int color_7f08002a = 0x7f08002a;
        public static final int color_7f08002b = 0x7f08002b;
        /**
         * Highest value in this class; 0x3e - 0x00 + 1 = 63 matches the count of fields, which
         * with unique names means no number in the span is skipped.
         */
        public static final int color_7f08003e = 0x7f08003e;
        public static final int color_7f080038 = 0x7f080038;
        public static final int color_7f080025 = 0x7f080025;
        public static final int color_7f080026 = 0x7f080026;
        public static final int color_7f080027 = 0x7f080027;
        public static final int color_7f080028 = 0x7f080028;
        public static final int color_7f080035 = 0x7f080035;
        public static final int color_7f080034 = 0x7f080034;
        public static final int color_7f08000e = 0x7f08000e;
        public static final int color_7f08000f = 0x7f08000f;
        public static final int color_7f080013 = 0x7f080013;
        public static final int color_7f080014 = 0x7f080014;
        public static final int color_7f080003 = 0x7f080003;
        public static final int color_7f080005 = 0x7f080005;
        public static final int color_7f080004 = 0x7f080004;
        public static final int color_7f080006 = 0x7f080006;
        public static final int color_7f080037 = 0x7f080037;
        public static final int color_7f08000a = 0x7f08000a;
        public static final int color_7f08003a = 0x7f08003a;
        public static final int color_7f080008 = 0x7f080008;
        public static final int color_7f080009 = 0x7f080009;
        public static final int color_7f080039 = 0x7f080039;
        public static final int color_7f08000c = 0x7f08000c;
        public static final int color_7f08003c = 0x7f08003c;
        public static final int color_7f080002 = 0x7f080002;
        public static final int color_7f080017 = 0x7f080017;
        public static final int color_7f080016 = 0x7f080016;
        public static final int color_7f080012 = 0x7f080012;
        public static final int color_7f080011 = 0x7f080011;
        public static final int color_7f080010 = 0x7f080010;
        public static final int color_7f08000b = 0x7f08000b;
        public static final int color_7f080007 = 0x7f080007;
        public static final int color_7f08000d = 0x7f08000d;
        public static final int color_7f08003b = 0x7f08003b;
        public static final int color_7f08003d = 0x7f08003d;
        public static final int color_7f080015 = 0x7f080015;
        public static final int color_7f080036 = 0x7f080036;
    }

    /**
     * 19 constants covering every value from 0x7f060000 to 0x7f060012 once, declared out of order;
     * 0x12 - 0x00 + 1 = 19 matches the field count.
     */
    public static final class Style {
        public static final int style_7f060004 = 0x7f060004;
        public static final int style_7f060005 = 0x7f060005;
        public static final int style_7f06000f = 0x7f06000f;
        public static final int style_7f06000e = 0x7f06000e;
        public static final int style_7f060001 = 0x7f060001;
        public static final int style_7f060003 = 0x7f060003;
        /**
         * Lowest value in this class, with zero low 16 bits, declared seventh rather than first.
         */
        public static final int style_7f060000 = 0x7f060000;
        public static final int style_7f060002 = 0x7f060002;
        public static final int style_7f060007 = 0x7f060007;
        public static final int style_7f060008 = 0x7f060008;
        public static final int style_7f060006 = 0x7f060006;
        public static final int style_7f06000c = 0x7f06000c;
        public static final int style_7f06000b = 0x7f06000b;
        /**
         * Highest value, 0x7f060012, is declared ahead of 0x7f060011, which follows it.
         */
        public static final int style_7f060010 = 0x7f060010;
        public static final int style_7f060012 = 0x7f060012;
        public static final int style_7f060011 = 0x7f060011;
        public static final int style_7f06000a = 0x7f06000a;
        public static final int style_7f060009 = 0x7f060009;
        public static final int style_7f06000d = 0x7f06000d;
    }
}
