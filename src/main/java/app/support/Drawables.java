/*
 * Maps drawable names to resource ids through static int constants, with no methods or state.
 * Hex-suffixed fields hold literal ids, and the named fields below copy their values from the
 * generated R class. The literal fields are compile-time constants, so Java copies their values
 * into each class that reads them, and such classes must be recompiled after any value here
 * changes. Field order carries no meaning, since each constant is initialized on its own.
 */
package app.support;

import com.ixvodor.backgroundblur.R;

/**
 * Drawable resource ids; each name ends with the id's entry index in hex.
 */
public final class Drawables {
    /**
     * Every literal id is 0x7F07 followed by a four-digit hex entry, and the name's suffix is that
     * entry: 2131165295 is 0x7F07006F, which gives drawable06f. Keep name and value in step when
     * adding a field, since nothing checks one against the other.
     */
    public static final int drawable06f = 2131165295;
    /**
     * From here the low entries are interleaved with a higher run that starts at 0x122
     * (2131165474), so reading down the list does not give ascending ids.
     */
    public static final int drawable122 = 2131165474;
    public static final int drawable070 = 2131165296;
    public static final int drawable123 = 2131165475;
    /**
     * Entries are not contiguous: the value jumps from 2131165296 (0x070) to 2131165327 (0x08F),
     * so adding one to an id does not reach another field.
     */
    public static final int drawable08f = 2131165327;
    public static final int drawable124 = 2131165476;
    public static final int drawable090 = 2131165328;
    public static final int drawable125 = 2131165477;
    public static final int drawable091 = 2131165329;
    public static final int drawable126 = 2131165478;
    public static final int drawable092 = 2131165330;
    public static final int drawable127 = 2131165479;
    public static final int drawable093 = 2131165331;
    public static final int drawable128 = 2131165480;
    public static final int drawable094 = 2131165332;
    public static final int drawable129 = 2131165481;
    public static final int drawable095 = 2131165333;
    public static final int drawable12a = 2131165482;
    public static final int drawable096 = 2131165334;
    public static final int drawable12b = 2131165483;
    public static final int drawable097 = 2131165335;
    public static final int drawable12c = 2131165484;
    public static final int drawable098 = 2131165336;
    public static final int drawable12d = 2131165485;
    public static final int drawable099 = 2131165337;
    public static final int drawable12e = 2131165486;
    public static final int drawable09a = 2131165338;
    /**
     * The higher run skips here from 0x12E to 0x137, that is, from 2131165486 to 2131165495.
     */
    public static final int drawable137 = 2131165495;
    public static final int drawable09b = 2131165339;
    public static final int drawable138 = 2131165496;
    public static final int drawable09c = 2131165340;
    public static final int drawable139 = 2131165497;
    public static final int drawable09d = 2131165341;
    public static final int drawable13a = 2131165498;
    public static final int drawable09e = 2131165342;
    public static final int drawable13b = 2131165499;
    public static final int drawable09f = 2131165343;
    public static final int drawable13c = 2131165500;
    public static final int drawable0a0 = 2131165344;
    public static final int drawable13d = 2131165501;
    /**
     * Low entries also leap from 0x0A0 to 0x0AF, then to 0x0B1, 0x0DF, 0x0FF and 0x105, each value
     * being 2131165184 plus the entry, for example 2131165184 + 0xAF = 2131165359.
     */
    public static final int drawable0af = 2131165359;
    public static final int drawable13e = 2131165502;
    public static final int drawable0b1 = 2131165361;
    public static final int drawable13f = 2131165503;
    public static final int drawable0df = 2131165407;
    public static final int drawable140 = 2131165504;
    public static final int drawable0ff = 2131165439;
    public static final int drawable141 = 2131165505;
    public static final int drawable105 = 2131165445;
    public static final int drawable142 = 2131165506;
    public static final int drawable106 = 2131165446;
    public static final int drawable143 = 2131165507;
    /**
     * drawable006, 2131165190 or 0x7F070006, is the smallest literal id; from here the fields come
     * in groups of three, one each from the runs starting at 0x006, 0x107 and 0x144.
     */
    public static final int drawable006 = 2131165190;
    public static final int drawable107 = 2131165447;
    public static final int drawable144 = 2131165508;
    public static final int drawable007 = 2131165191;
    public static final int drawable108 = 2131165448;
    public static final int drawable145 = 2131165509;
    public static final int drawable008 = 2131165192;
    public static final int drawable109 = 2131165449;
    public static final int drawable146 = 2131165510;
    public static final int drawable009 = 2131165193;
    public static final int drawable10a = 2131165450;
    public static final int drawable147 = 2131165511;
    public static final int drawable00a = 2131165194;
    public static final int drawable10b = 2131165451;
    public static final int drawable148 = 2131165512;
    public static final int drawable00b = 2131165195;
    public static final int drawable10c = 2131165452;
    public static final int drawable149 = 2131165513;
    public static final int drawable00c = 2131165196;
    public static final int drawable10d = 2131165453;
    public static final int drawable14a = 2131165514;
    public static final int drawable00d = 2131165197;
    public static final int drawable10e = 2131165454;
    public static final int drawable14b = 2131165515;
    public static final int drawable00e = 2131165198;
    public static final int drawable10f = 2131165455;
    public static final int drawable14c = 2131165516;
    public static final int drawable00f = 2131165199;
    /**
     * The middle run skips 0x110: drawable10f is 2131165455 and drawable111 is 2131165457.
     */
    public static final int drawable111 = 2131165457;
    public static final int drawable14d = 2131165517;
    public static final int drawable010 = 2131165200;
    public static final int drawable112 = 2131165458;
    public static final int drawable14e = 2131165518;
    public static final int drawable011 = 2131165201;
    public static final int drawable113 = 2131165459;
    public static final int drawable14f = 2131165519;
    public static final int drawable012 = 2131165202;
    public static final int drawable114 = 2131165460;
    public static final int drawable150 = 2131165520;
    public static final int drawable013 = 2131165203;
    public static final int drawable115 = 2131165461;
    public static final int drawable151 = 2131165521;
    public static final int drawable014 = 2131165204;
    public static final int drawable116 = 2131165462;
    public static final int drawable152 = 2131165522;
    public static final int drawable015 = 2131165205;
    public static final int drawable117 = 2131165463;
    public static final int drawable153 = 2131165523;
    public static final int drawable016 = 2131165206;
    public static final int drawable118 = 2131165464;
    /**
     * drawable154, 2131165524 or 0x7F070154, is the largest literal id; after it the groups shrink
     * to pairs from the low and middle runs.
     */
    public static final int drawable154 = 2131165524;
    public static final int drawable017 = 2131165207;
    public static final int drawable119 = 2131165465;
    /**
     * From here each pair joins a low entry to the entry 0x102 above it, from 0x018 with 0x11A
     * through 0x01E with 0x120.
     */
    public static final int drawable018 = 2131165208;
    public static final int drawable11a = 2131165466;
    public static final int drawable019 = 2131165209;
    public static final int drawable11b = 2131165467;
    public static final int drawable01a = 2131165210;
    public static final int drawable11c = 2131165468;
    public static final int drawable01b = 2131165211;
    public static final int drawable11d = 2131165469;
    public static final int drawable01c = 2131165212;
    public static final int drawable11e = 2131165470;
    public static final int drawable01d = 2131165213;
    public static final int drawable11f = 2131165471;
    public static final int drawable01e = 2131165214;
    public static final int drawable120 = 2131165472;
    /**
     * drawable06e is declared last, yet its value, 2131165294, is one below drawable06f at the top
     * of the list.
     */
    public static final int drawable06e = 2131165294;
    public static final int drawable121 = 2131165473;

    /**
     * Drawables of the app's own resources, taken from the generated R.
     */
    public static final int f1 = R.drawable.f1;
    /**
     * Unlike the literals above, these fields take whatever value the resource build assigns to
     * each drawable, so they follow any renumbering without edits here; f1 through f17 run without
     * gaps.
     */
    public static final int f2 = R.drawable.f2;
    public static final int f3 = R.drawable.f3;
    public static final int f4 = R.drawable.f4;
    public static final int f5 = R.drawable.f5;
    public static final int f6 = R.drawable.f6;
    public static final int f7 = R.drawable.f7;
    public static final int f8 = R.drawable.f8;
    public static final int f9 = R.drawable.f9;
    public static final int f10 = R.drawable.f10;
    public static final int f11 = R.drawable.f11;
    public static final int f12 = R.drawable.f12;
    public static final int f13 = R.drawable.f13;
    public static final int f14 = R.drawable.f14;
    public static final int f15 = R.drawable.f15;
    public static final int f16 = R.drawable.f16;
    public static final int f17 = R.drawable.f17;
    /**
     * Each field has exactly its resource's name, so s1 here is R.drawable.s1, and a new resource
     * needs a matching line added by hand.
     */
    public static final int s1 = R.drawable.s1;
    public static final int s2 = R.drawable.s2;
    public static final int s3 = R.drawable.s3;
    public static final int s4 = R.drawable.s4;
    public static final int s5 = R.drawable.s5;
    public static final int s7 = R.drawable.s7;
    public static final int s8 = R.drawable.s8;
    public static final int s9 = R.drawable.s9;
    public static final int s10 = R.drawable.s10;
    public static final int s11 = R.drawable.s11;
    public static final int s12 = R.drawable.s12;
    public static final int s13 = R.drawable.s13;
    public static final int s14 = R.drawable.s14;
    /**
     * There are thirty sticker fields, sticker1 through sticker30, with no gaps in the numbering.
     */
    public static final int sticker1 = R.drawable.sticker1;
    public static final int sticker2 = R.drawable.sticker2;
    public static final int sticker3 = R.drawable.sticker3;
    public static final int sticker4 = R.drawable.sticker4;
    public static final int sticker5 = R.drawable.sticker5;
    public static final int sticker6 = R.drawable.sticker6;
    public static final int sticker7 = R.drawable.sticker7;
    public static final int sticker8 = R.drawable.sticker8;
    public static final int sticker9 = R.drawable.sticker9;
    public static final int sticker10 = R.drawable.sticker10;
    public static final int sticker11 = R.drawable.sticker11;
    public static final int sticker12 = R.drawable.sticker12;
    public static final int sticker13 = R.drawable.sticker13;
    public static final int sticker14 = R.drawable.sticker14;
    public static final int sticker15 = R.drawable.sticker15;
    public static final int sticker16 = R.drawable.sticker16;
    public static final int sticker17 = R.drawable.sticker17;
    public static final int sticker18 = R.drawable.sticker18;
    public static final int sticker19 = R.drawable.sticker19;
    public static final int sticker20 = R.drawable.sticker20;
    public static final int sticker21 = R.drawable.sticker21;
    public static final int sticker22 = R.drawable.sticker22;
    public static final int sticker23 = R.drawable.sticker23;
    public static final int sticker24 = R.drawable.sticker24;
    public static final int sticker25 = R.drawable.sticker25;
    public static final int sticker26 = R.drawable.sticker26;
    public static final int sticker27 = R.drawable.sticker27;
    public static final int sticker28 = R.drawable.sticker28;
    public static final int sticker29 = R.drawable.sticker29;
    public static final int sticker30 = R.drawable.sticker30;
    /**
     * Two families of alignment drawables, ic_alignment_* and text_*, each offer center, left and
     * right variants as separate resources.
     */
    public static final int ic_alignment_center = R.drawable.ic_alignment_center;
    public static final int ic_alignment_left = R.drawable.ic_alignment_left;
    public static final int ic_alignment_right = R.drawable.ic_alignment_right;
    public static final int text_center = R.drawable.text_center;
    public static final int text_left = R.drawable.text_left;
    public static final int text_right = R.drawable.text_right;
    public static final int image_placeholder = R.drawable.image_placeholder;
    /**
     * selectedFrame is the only field whose name differs from its resource: it reads
     * R.drawable.selected_frame, so a search for selectedFrame among the resource files finds
     * nothing.
     */
    public static final int selectedFrame = R.drawable.selected_frame;
}
