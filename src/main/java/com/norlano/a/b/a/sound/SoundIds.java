package com.norlano.a.b.a.sound;

/**
 * Named int ids for audio clips, one per name, with values rising by one in declaration order from
 * hohohoooo to sleighbells2, so no two share a value; the class is final and cannot be extended.
 */
public final class SoundIds {
    public static final int hohohoooo = 2131034113;
    public static final int hohohoooo2 = 2131034114;
    public static final int hohohoooo3 = 2131034115;
    public static final int hohohoooo4 = 2131034116;
    public static final int hohohoooo5 = 2131034117;
    public static final int jingle_bells_one_shot = 2131034118;
    public static final int merrychristmas2 = 2131034119;
    /**
     * The s-prefixed names carry two-digit numbers from 00 to 11 in the same order as their
     * values.
     */
    public static final int s00_jingle_bells = 2131034120;
    public static final int s01_deck_the_halls_v_2 = 2131034121;
    public static final int s02_silent_night = 2131034122;
    public static final int s03_twelve_days_of_christmas2 = 2131034123;
    public static final int s04_wewishu = 2131034124;
    public static final int s05_what_child_is_this_3 = 2131034125;
    public static final int s06_fairy = 2131034126;
    public static final int s07_sleighride = 2131034127;
    public static final int s08_rudolph = 2131034128;
    public static final int s09_we_three_kings = 2131034129;
    public static final int s10_i_wonder_as_i_wander = 2131034130;
    public static final int s11_ohlynitj = 2131034131;
    public static final int sleighbells = 2131034132;
    public static final int sleighbells2 = 2131034133;
}
