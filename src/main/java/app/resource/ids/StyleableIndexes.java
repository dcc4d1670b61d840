/*
 * Pairs arrays of int attribute ids with int constants that name positions inside them, so an
 * entry found by position can be picked by name. No code runs here; every value is set when the
 * class initializes. A constant has meaning only with the array its name ties it to, because one
 * id often sits at different positions in different arrays. Every array lists its ids in ascending
 * numeric order, and every index constant lies within its array's bounds.
 */
package app.resource.ids;

/**
 * Attribute id arrays for reading styled attributes, and the positions of single
 * attributes inside them; each indexNthK field is position K in attrIdsNth.
 */
public final class StyleableIndexes {
    /**
     * Constants come in blocks separated by blank lines, and the members of a block point into
     * different arrays, so only the name tells which array a constant belongs to. For example,
     * indexFourth5 is 5 and selects attrIdsFourth[5], which is 0x7f0301a1.
     */
    public static final int indexFourth5 = 5;
    /**
     * Selects attrIdsSixth[31], which is 0x7f030130.
     */
    public static final int indexSixth31 = 31;
    /**
     * attrIdsTwelfth[5] also holds 0x7f030130, so this constant and indexSixth31 reach the same id
     * through different positions; used with attrIdsSixth instead, position 5 would give
     * 0x010101e5.
     */
    public static final int indexTwelfth5 = 5;
    /**
     * Selects attrIdsNineteenth[6], 0x7f0303bf; that array's nine entries have constants for
     * positions 1 through 8, with none for position 0.
     */
    public static final int indexNineteenth6 = 6;
    /**
     * Selects attrIdsThirtySecond[9], which is 0x7f030064; positions 3 to 13 of that array hold
     * the eleven consecutive ids 0x7f03005e to 0x7f030068.
     */
    public static final int indexThirtySecond9 = 9;
    /**
     * Selects 0x01010034, the first entry of attrIdsThirtyThird; the same id also opens
     * attrIdsSixth and attrIdsTwentyFifth, each at position 0.
     */
    public static final int indexThirtyThird0 = 0;

    /**
     * Each int here is a compile-time constant, so classes that read it copy the number into their
     * own code; after changing a value, recompile those classes or they keep using the old
     * position.
     */
    public static final int indexFourth6 = 6;
    public static final int indexSixth32 = 32;
    public static final int indexTwelfth6 = 6;
    public static final int indexNineteenth7 = 7;
    /**
     * attrIdsTwentyNinth has 25 entries and a constant for each position from 0 to 24.
     */
    public static final int indexTwentyNinth0 = 0;
    public static final int indexThirtySecond10 = 10;
    public static final int indexThirtyThird1 = 1;

    public static final int indexFourth7 = 7;
    public static final int indexSixth33 = 33;
    public static final int indexTwelfth7 = 7;
    public static final int indexNineteenth8 = 8;
    public static final int indexTwentyNinth1 = 1;
    public static final int indexThirtySecond11 = 11;
    public static final int indexThirtyThird2 = 2;

    /**
     * Selects attrIdsFourth[8], 0x7f0301b1; each of that array's 12 positions, 0 to 11, has a
     * constant.
     */
    public static final int indexFourth8 = 8;
    public static final int indexSixth34 = 34;
    public static final int indexTwelfth8 = 8;
    public static final int indexTwentyNinth2 = 2;
    public static final int indexThirtySecond12 = 12;

    public static final int indexFourth9 = 9;
    /**
     * Selects attrIdsSixth[35], 0x7f0302da, the same id found at attrIdsTwelfth[12] and
     * attrIdsEighteenth[16].
     */
    public static final int indexSixth35 = 35;
    public static final int indexTwelfth9 = 9;
    public static final int indexTwentieth0 = 0;
    public static final int indexTwentyNinth3 = 3;
    public static final int indexThirtySecond13 = 13;

    public static final int indexFourth10 = 10;
    public static final int indexSixth36 = 36;
    public static final int indexTwelfth10 = 10;
    public static final int indexTwentieth1 = 1;
    public static final int indexTwentyNinth4 = 4;
    public static final int indexThirtySecond14 = 14;

    public static final int indexFourth11 = 11;
    /**
     * attrIdsSixth has 41 entries; after indexSixth36 the next constant is 38, so position 37,
     * holding 0x7f0302f7, has no name here.
     */
    public static final int indexSixth38 = 38;
    public static final int indexTwelfth11 = 11;
    public static final int indexTwentieth2 = 2;
    public static final int indexTwentyNinth5 = 5;
    public static final int indexThirtySecond15 = 15;

    public static final int indexSixth39 = 39;
    public static final int indexTwelfth12 = 12;
    public static final int indexTwentieth3 = 3;
    public static final int indexTwentyNinth6 = 6;
    public static final int indexThirtySecond16 = 16;

    /**
     * Selects attrIdsFifth[0], 0x01010440; that array has 13 entries, with constants for positions
     * 0 to 11.
     */
    public static final int indexFifth0 = 0;
    public static final int indexSixth40 = 40;
    /**
     * attrIdsTwelfth jumps from position 12 to 15 here: positions 13 and 14 hold 0x7f0302f4 and
     * 0x7f0302f7 and have no constant, as do the same two ids at positions 17 and 18 of
     * attrIdsEighteenth and 52 and 53 of attrIdsThirtySecond.
     */
    public static final int indexTwelfth15 = 15;
    public static final int indexTwentieth4 = 4;
    public static final int indexTwentyNinth7 = 7;
    public static final int indexThirtySecond17 = 17;

    public static final int indexFifth1 = 1;
    public static final int indexTwelfth16 = 16;
    public static final int indexTwentieth5 = 5;
    public static final int indexTwentyNinth8 = 8;
    public static final int indexThirtySecond18 = 18;

    public static final int indexFifth2 = 2;
    /**
     * attrIdsSeventh has 7 entries, each named by indexSeventh0 to indexSeventh6.
     */
    public static final int indexSeventh0 = 0;
    public static final int indexTwentieth6 = 6;
    public static final int indexTwentyNinth9 = 9;
    public static final int indexThirtySecond19 = 19;

    public static final int indexFifth3 = 3;
    public static final int indexSeventh1 = 1;
    /**
     * attrIdsThirteenth holds one id, 0x7f03004d, which is also attrIdsEleventh[0];
     * indexThirteenth0 and indexEleventh0 are both 0 but index separate arrays.
     */
    public static final int indexThirteenth0 = 0;
    public static final int indexTwentieth7 = 7;
    public static final int indexTwentyNinth10 = 10;
    public static final int indexThirtySecond20 = 20;

    public static final int indexFifth4 = 4;
    public static final int indexSeventh2 = 2;
    public static final int indexTwentieth8 = 8;
    public static final int indexTwentyNinth11 = 11;
    public static final int indexThirtySecond21 = 21;

    public static final int indexFifth5 = 5;
    public static final int indexSeventh3 = 3;
    /**
     * Selects attrIdsFourteenth[0], 0x7f0301ac.
     */
    public static final int indexFourteenth0 = 0;
    public static final int indexTwentieth9 = 9;
    public static final int indexTwentyNinth12 = 12;
    public static final int indexThirtySecond22 = 22;

    public static final int indexFifth6 = 6;
    public static final int indexSeventh4 = 4;
    public static final int indexFourteenth1 = 1;
    public static final int indexTwentyNinth13 = 13;
    public static final int indexThirtySecond23 = 23;

    public static final int indexFifth7 = 7;
    public static final int indexSeventh5 = 5;
    /**
     * attrIdsTwentyFirst and attrIdsTwentySecond hold the same two ids in the same order, so
     * indexTwentyFirstK and indexTwentySecondK reach equal values; they are still two array
     * objects, so == between them is false and a write to one leaves the other unchanged.
     */
    public static final int indexTwentyFirst0 = 0;
    public static final int indexTwentyNinth14 = 14;
    public static final int indexThirtySecond24 = 24;

    public static final int indexFifth8 = 8;
    public static final int indexSeventh6 = 6;
    /**
     * Selects attrIdsFifteenth[0], 0x01010109; all three of that array's entries have constants.
     */
    public static final int indexFifteenth0 = 0;
    public static final int indexTwentyFirst1 = 1;
    public static final int indexTwentyNinth15 = 15;
    public static final int indexThirtySecond25 = 25;

    public static final int indexFifth9 = 9;
    public static final int indexFifteenth1 = 1;
    public static final int indexTwentyNinth16 = 16;
    public static final int indexThirtySecond26 = 26;

    public static final int indexFifth10 = 10;
    /**
     * attrIdsEighth has 17 entries and a constant for each position from 0 to 16.
     */
    public static final int indexEighth0 = 0;
    public static final int indexFifteenth2 = 2;
    public static final int indexTwentySecond0 = 0;
    public static final int indexTwentyNinth17 = 17;
    public static final int indexThirtySecond27 = 27;

    public static final int indexFifth11 = 11;
    public static final int indexEighth1 = 1;
    public static final int indexTwentySecond1 = 1;
    public static final int indexTwentyNinth18 = 18;
    public static final int indexThirtySecond28 = 28;

    public static final int indexEighth2 = 2;
    /**
     * attrIdsSixteenth holds the four consecutive ids 0x7f03003d to 0x7f030040, named by
     * indexSixteenth0 to indexSixteenth3.
     */
    public static final int indexSixteenth0 = 0;
    public static final int indexTwentyNinth19 = 19;
    public static final int indexThirtySecond29 = 29;

    /**
     * Selects attrIdsSixth[0], 0x01010034; the first six entries of that array start with 0x0101
     * and sort ahead of its 0x7f03 entries.
     */
    public static final int indexSixth0 = 0;
    public static final int indexEighth3 = 3;
    public static final int indexSixteenth1 = 1;
    /**
     * attrIdsTwentyThird holds just 0x7f0302f4 and 0x7f0302f7, a pair that also appears inside
     * attrIdsFifth, attrIdsSixth, attrIdsTwelfth, attrIdsEighteenth and attrIdsThirtySecond.
     */
    public static final int indexTwentyThird0 = 0;
    public static final int indexTwentyNinth20 = 20;
    public static final int indexThirtySecond30 = 30;

    public static final int indexSixth1 = 1;
    public static final int indexEighth4 = 4;
    public static final int indexSixteenth2 = 2;
    public static final int indexTwentyThird1 = 1;
    public static final int indexTwentyNinth21 = 21;
    public static final int indexThirtySecond31 = 31;

    public static final int indexSixth2 = 2;
    public static final int indexEighth5 = 5;
    public static final int indexSixteenth3 = 3;
    /**
     * Positions 0 to 21 of attrIdsTwentyNinth hold the consecutive ids 0x7f030331 to 0x7f030346;
     * the next id is 0x7f030348, so the run breaks at this position 22, and positions 23 and 24
     * hold 0x7f030349 and 0x7f03034a.
     */
    public static final int indexTwentyNinth22 = 22;
    public static final int indexThirtySecond32 = 32;

    public static final int indexSixth3 = 3;
    public static final int indexEighth6 = 6;
    /**
     * attrIdsTwentyFourth is {0x0101057f, 0x7f030230}; attrIdsTwentyFifth is the same pair behind
     * 0x01010034, so 0x0101057f is position 0 here but position 1 there.
     */
    public static final int indexTwentyFourth0 = 0;
    public static final int indexTwentyNinth23 = 23;
    public static final int indexThirtySecond33 = 33;

    public static final int indexSixth4 = 4;
    public static final int indexEighth7 = 7;
    /**
     * attrIdsSeventeenth has one entry, 0x01010220.
     */
    public static final int indexSeventeenth0 = 0;
    public static final int indexTwentyFourth1 = 1;
    public static final int indexTwentyNinth24 = 24;
    public static final int indexThirtySecond34 = 34;

    public static final int indexSixth5 = 5;
    public static final int indexEighth8 = 8;
    public static final int indexThirtySecond35 = 35;

    /**
     * Selects attrIdsFirst[0], 0x010100d4, which is also the first entry of attrIdsEighteenth, so
     * indexFirst0 and indexEighteenth0 reach the same id.
     */
    public static final int indexFirst0 = 0;
    public static final int indexSixth6 = 6;
    public static final int indexEighth9 = 9;
    public static final int indexEighteenth0 = 0;
    public static final int indexTwentyFifth0 = 0;
    /**
     * attrIdsThirtieth has 16 entries; constants name positions 0 to 10, 12 and 14, which leaves
     * 11, 13 and 15 (0x01010585, 0x7f03016e, 0x7f03036b) without a name.
     */
    public static final int indexThirtieth0 = 0;
    public static final int indexThirtySecond36 = 36;

    public static final int indexFirst1 = 1;
    public static final int indexSixth7 = 7;
    public static final int indexEighth10 = 10;
    public static final int indexEighteenth1 = 1;
    /**
     * Position 1 of attrIdsTwentyFifth is 0x0101057f, the id that indexTwentyFourth0 reaches at
     * position 0.
     */
    public static final int indexTwentyFifth1 = 1;
    public static final int indexThirtieth1 = 1;
    public static final int indexThirtySecond37 = 37;

    public static final int indexFirst2 = 2;
    public static final int indexSixth8 = 8;
    public static final int indexEighth11 = 11;
    public static final int indexEighteenth2 = 2;
    public static final int indexTwentyFifth2 = 2;
    public static final int indexThirtieth2 = 2;
    public static final int indexThirtySecond38 = 38;

    public static final int indexFirst3 = 3;
    public static final int indexSixth9 = 9;
    public static final int indexEighth12 = 12;
    public static final int indexEighteenth3 = 3;
    public static final int indexThirtieth3 = 3;
    public static final int indexThirtySecond39 = 39;

    public static final int indexFirst4 = 4;
    public static final int indexSixth10 = 10;
    public static final int indexEighth13 = 13;
    public static final int indexEighteenth4 = 4;
    /**
     * attrIdsTwentySixth has one entry, 0x7f030054.
     */
    public static final int indexTwentySixth0 = 0;
    public static final int indexThirtieth4 = 4;
    public static final int indexThirtySecond40 = 40;

    public static final int indexFirst5 = 5;
    public static final int indexSixth11 = 11;
    public static final int indexEighth14 = 14;
    public static final int indexEighteenth5 = 5;
    public static final int indexThirtieth5 = 5;
    public static final int indexThirtySecond41 = 41;

    public static final int indexFirst6 = 6;
    public static final int indexSixth12 = 12;
    public static final int indexEighth15 = 15;
    public static final int indexEighteenth6 = 6;
    /**
     * attrIdsTwentySeventh holds 0x7f0300dc to 0x7f0300e0 and then 0x7f0300e2 to 0x7f0300e6;
     * 0x7f0300e1 is not in it but sits at attrIdsEighteenth[8], so indexTwentySeventh5 selects
     * 0x7f0300e2.
     */
    public static final int indexTwentySeventh0 = 0;
    public static final int indexThirtieth6 = 6;
    public static final int indexThirtySecond42 = 42;
    
    public static final int indexFirst7 = 7;
    public static final int indexSixth13 = 13;
    public static final int indexEighth16 = 16;
    public static final int indexEighteenth7 = 7;
    public static final int indexTwentySeventh1 = 1;
    public static final int indexThirtieth7 = 7;
    public static final int indexThirtySecond43 = 43;

    public static final int indexSixth14 = 14;
    public static final int indexEighteenth8 = 8;
    public static final int indexTwentySeventh2 = 2;
    public static final int indexThirtieth8 = 8;
    public static final int indexThirtySecond44 = 44;

    public static final int indexSecond0 = 0;
    public static final int indexSixth15 = 15;
    /**
     * attrIdsNinth holds 0x7f0301f3 and 0x7f0301f4, named by indexNinth0 and indexNinth1.
     */
    public static final int indexNinth0 = 0;
    public static final int indexEighteenth9 = 9;
    public static final int indexTwentySeventh3 = 3;
    public static final int indexThirtieth9 = 9;
    public static final int indexThirtySecond45 = 45;

    public static final int indexSecond1 = 1;
    public static final int indexSixth16 = 16;
    public static final int indexNinth1 = 1;
    public static final int indexEighteenth10 = 10;
    public static final int indexTwentySeventh4 = 4;
    public static final int indexThirtieth10 = 10;
    public static final int indexThirtySecond46 = 46;

    public static final int indexSixth17 = 17;
    public static final int indexEighteenth11 = 11;
    public static final int indexTwentySeventh5 = 5;
    /**
     * Selects attrIdsThirtieth[12], 0x7f030166; at this position the entries switch from the
     * 0x0101 ids at 0 to 11 to the 0x7f03 ids at 12 to 15.
     */
    public static final int indexThirtieth12 = 12;
    public static final int indexThirtySecond47 = 47;

    public static final int indexThird0 = 0;
    public static final int indexSixth18 = 18;
    /**
     * Constants for attrIdsTenth start at 1; position 0 holds 0x7f030125 with no name, and this
     * one selects 0x7f030141.
     */
    public static final int indexTenth1 = 1;
    public static final int indexEighteenth12 = 12;
    public static final int indexTwentySeventh6 = 6;
    public static final int indexThirtieth14 = 14;
    public static final int indexThirtySecond48 = 48;

    public static final int indexThird1 = 1;
    public static final int indexSixth19 = 19;
    public static final int indexTenth2 = 2;
    public static final int indexEighteenth13 = 13;
    public static final int indexTwentySeventh7 = 7;
    public static final int indexThirtySecond49 = 49;

    public static final int indexThird2 = 2;
    public static final int indexSixth20 = 20;
    public static final int indexTenth3 = 3;
    public static final int indexEighteenth14 = 14;
    public static final int indexTwentySeventh8 = 8;
    /**
     * attrIdsThirtyFirst has one entry, 0x7f030369.
     */
    public static final int indexThirtyFirst0 = 0;
    public static final int indexThirtySecond50 = 50;

    public static final int indexThird3 = 3;
    public static final int indexSixth21 = 21;
    public static final int indexTenth4 = 4;
    public static final int indexEighteenth15 = 15;
    public static final int indexTwentySeventh9 = 9;
    public static final int indexThirtySecond51 = 51;

    public static final int indexThird4 = 4;
    public static final int indexSixth22 = 22;
    public static final int indexEighteenth16 = 16;
    /**
     * attrIdsThirtySecond has 62 entries; constants cover positions 0 to 51 and 54 to 61.
     */
    public static final int indexThirtySecond0 = 0;
    /**
     * Selects attrIdsThirtySecond[54], 0x7f030311, the first id after 0x7f0302f4 and 0x7f0302f7 at
     * positions 52 and 53, which have no name.
     */
    public static final int indexThirtySecond54 = 54;

    public static final int indexThird5 = 5;
    public static final int indexSixth23 = 23;
    /**
     * attrIdsEleventh holds 0x7f03004d and 0x7f03004e.
     */
    public static final int indexEleventh0 = 0;
    public static final int indexEighteenth19 = 19;
    /**
     * Selects attrIdsTwentyEighth[0], 0x0101011f, which sits at position 3 in attrIdsSixth.
     */
    public static final int indexTwentyEighth0 = 0;
    public static final int indexThirtySecond1 = 1;
    public static final int indexThirtySecond55 = 55;

    public static final int indexThird6 = 6;
    public static final int indexSixth24 = 24;
    public static final int indexEleventh1 = 1;
    public static final int indexEighteenth20 = 20;
    public static final int indexTwentyEighth1 = 1;
    public static final int indexThirtySecond2 = 2;
    public static final int indexThirtySecond56 = 56;

    public static final int indexSixth25 = 25;
    public static final int indexTwentyEighth2 = 2;
    public static final int indexThirtySecond3 = 3;
    public static final int indexThirtySecond57 = 57;

    /**
     * Selects attrIdsFourth[0], 0x7f030044; the same id is attrIdsFifth[1], attrIdsTwelfth[1],
     * attrIdsEighteenth[6] and attrIdsTwentyEighth[4].
     */
    public static final int indexFourth0 = 0;
    public static final int indexSixth26 = 26;
    public static final int indexTwelfth0 = 0;
    public static final int indexNineteenth1 = 1;
    public static final int indexTwentyEighth3 = 3;
    public static final int indexThirtySecond4 = 4;
    public static final int indexThirtySecond58 = 58;

    public static final int indexFourth1 = 1;
    public static final int indexSixth27 = 27;
    public static final int indexTwelfth1 = 1;
    public static final int indexNineteenth2 = 2;
    public static final int indexTwentyEighth4 = 4;
    public static final int indexThirtySecond5 = 5;
    public static final int indexThirtySecond59 = 59;

    public static final int indexFourth2 = 2;
    public static final int indexSixth28 = 28;
    public static final int indexTwelfth2 = 2;
    public static final int indexNineteenth3 = 3;
    public static final int indexTwentyEighth5 = 5;
    public static final int indexThirtySecond6 = 6;
    public static final int indexThirtySecond60 = 60;

    public static final int indexFourth3 = 3;
    public static final int indexSixth29 = 29;
    public static final int indexTwelfth3 = 3;
    public static final int indexNineteenth4 = 4;
    public static final int indexTwentyEighth6 = 6;
    public static final int indexThirtySecond7 = 7;
    public static final int indexThirtySecond61 = 61;

    public static final int indexFourth4 = 4;
    public static final int indexSixth30 = 30;
    public static final int indexTwelfth4 = 4;
    public static final int indexNineteenth5 = 5;
    public static final int indexTwentyEighth7 = 7;
    /**
     * Selects attrIdsThirtySecond[8], 0x7f030063.
     */
    public static final int indexThirtySecond8 = 8;

    /**
     * Every reader shares these arrays: final fixes only the reference, so a write to an element
     * would be seen everywhere. Ids are kept in ascending order, and inserting one shifts each
     * later entry up a position, so every index constant for a later position in that array must
     * then grow by one. This array has 8 entries, with 0x7f030125 at position 3.
     */
    public static final int[] attrIdsFirst = {
        0x010100d4, 0x0101048f, 0x01010540, 0x7f030125, 
        0x7f030139, 0x7f03022d, 0x7f03022e, 0x7f03031e
    };
    /**
     * Two consecutive ids, 0x7f03022b and 0x7f03022c.
     */
    public static final int[] attrIdsSecond = {
        0x7f03022b, 0x7f03022c
    };
    /**
     * Seven entries, each with a constant from indexThird0 to indexThird6.
     */
    public static final int[] attrIdsThird = {
        0x7f03003c, 0x7f030046, 0x7f030048, 0x7f030186, 
        0x7f03025a, 0x7f03027c, 0x7f0303ab
    };
    /**
     * Twelve entries; 0x7f030125 sits at position 1 here, against position 3 in attrIdsFirst.
     */
    public static final int[] attrIdsFourth = {
        0x7f030044, 0x7f030125, 0x7f03019b, 0x7f03019e, 
        0x7f0301a0, 0x7f0301a1, 0x7f0301a4, 0x7f0301b0, 
        0x7f0301b1, 0x7f0301b2, 0x7f0301ea, 0x7f030262
    };
    /**
     * Thirteen entries; positions 2 to 6 run consecutively from 0x7f03004f to 0x7f030053.
     */
    public static final int[] attrIdsFifth = {
        0x01010440, 0x7f030044, 0x7f03004f, 0x7f030050, 
        0x7f030051, 0x7f030052, 0x7f030053, 0x7f030055, 
        0x7f030056, 0x7f030057, 0x7f030173, 0x7f0302f4,
        0x7f0302f7
    };
    /**
     * Forty-one entries, the second longest array; positions 6 to 30 hold ids from 0x7f030084 to
     * 0x7f0300a6, with some ids in that range left out.
     */
    public static final int[] attrIdsSixth = {
        0x01010034, 0x01010098, 0x010100ab, 0x0101011f, 
        0x0101014f, 0x010101e5, 0x7f030084, 0x7f030085, 
        0x7f030086, 0x7f030087, 0x7f030089, 0x7f03008a, 
        0x7f03008b, 0x7f03008d, 0x7f03008e, 0x7f03008f, 
        0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093, 
        0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009c, 
        0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 
        0x7f0300a4, 0x7f0300a5, 0x7f0300a6, 0x7f030130, 
        0x7f03017d, 0x7f030189, 0x7f03018d, 0x7f0302da, 
        0x7f0302f4, 0x7f0302f7, 0x7f0302fb, 0x7f030368, 
        0x7f03036c
    };
    /**
     * Seven entries; positions 1 to 3 are the consecutive ids 0x7f030094 to 0x7f030096.
     */
    public static final int[] attrIdsSeventh = {
        0x7f030083, 0x7f030094, 0x7f030095, 0x7f030096, 
        0x7f0302f1, 0x7f030301, 0x7f030302
    };
    /**
     * Seventeen entries; positions 3 to 9 run 0x7f03013a to 0x7f030140 without gaps.
     */
    public static final int[] attrIdsEighth = {
        0x7f0300aa, 0x7f0300ab, 0x7f0300d8, 0x7f03013a, 
        0x7f03013b, 0x7f03013c, 0x7f03013d, 0x7f03013e, 
        0x7f03013f, 0x7f030140, 0x7f03025e, 0x7f0302e1, 
        0x7f0302e3, 0x7f03031f, 0x7f03037e, 0x7f03037f, 
        0x7f03038a
    };
    public static final int[] attrIdsNinth = {
        0x7f0301f3, 0x7f0301f4
    };
    /**
     * Five entries; 0x7f03017d at position 2 is also attrIdsSixth[32] and attrIdsTwelfth[8].
     */
    public static final int[] attrIdsTenth = {
        0x7f030125, 0x7f030141, 0x7f03017d, 0x7f0302fb, 
        0x7f0302ff
    };
    public static final int[] attrIdsEleventh = {
        0x7f03004d, 0x7f03004e
    };
    /**
     * Seventeen entries; its first entry, 0x0101000e, also opens attrIdsThirtySecond.
     */
    public static final int[] attrIdsTwelfth = {
        0x0101000e, 0x7f030044, 0x7f030045, 0x7f030058, 
        0x7f030125, 0x7f030130, 0x7f030148, 0x7f030149, 
        0x7f03017d, 0x7f030187, 0x7f03025d, 0x7f0302ca, 
        0x7f0302da, 0x7f0302f4, 0x7f0302f7, 0x7f0302fb, 
        0x7f0303a5
    };
    public static final int[] attrIdsThirteenth = {
        0x7f03004d
    };
    public static final int[] attrIdsFourteenth = {
        0x7f0301ac, 0x7f030231
    };
    /**
     * Three entries; position 2 is 0x7f030170.
     */
    public static final int[] attrIdsFifteenth = {
        0x01010109, 0x01010200, 0x7f030170
    };
    public static final int[] attrIdsSixteenth = {
        0x7f03003d, 0x7f03003e, 0x7f03003f, 0x7f030040
    };
    public static final int[] attrIdsSeventeenth = {
        0x01010220
    };
    /**
     * Twenty-one entries; positions 1 to 4 hold the same four ids that fill positions 0 to 3 of
     * attrIdsTwentieth.
     */
    public static final int[] attrIdsEighteenth = {
        0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 
        0x010101ba, 0x010101e5, 0x7f030044, 0x7f030045, 
        0x7f0300e1, 0x7f030125, 0x7f030188, 0x7f03018a, 
        0x7f03018b, 0x7f03018c, 0x7f03018e, 0x7f03018f, 
        0x7f0302da, 0x7f0302f4, 0x7f0302f7, 0x7f030320, 
        0x7f030321
    };
    /**
     * Nine entries; 0x0101020d at position 0 has no constant.
     */
    public static final int[] attrIdsNineteenth = {
        0x0101020d, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd, 
        0x7f0300fe, 0x7f0302d0, 0x7f0303bf, 0x7f0303c0, 
        0x7f0303c1
    };
    /**
     * Ten entries, all named by indexTwentieth0 to indexTwentieth9.
     */
    public static final int[] attrIdsTwentieth = {
        0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 
        0x7f03019c, 0x7f0301a5, 0x7f0301a6, 0x7f0301ad, 
        0x7f0301ae, 0x7f0301b2
    };
    /**
     * Same contents as attrIdsTwentySecond, but a separate array object.
     */
    public static final int[] attrIdsTwentyFirst = {
        0x7f030076, 0x7f0303a6
    };
    public static final int[] attrIdsTwentySecond = {
        0x7f030076, 0x7f0303a6
    };
    public static final int[] attrIdsTwentyThird = {
        0x7f0302f4, 0x7f0302f7
    };
    public static final int[] attrIdsTwentyFourth = {
        0x0101057f, 0x7f030230
    };
    /**
     * 0x01010034 at position 0 pushes the pair from attrIdsTwentyFourth to positions 1 and 2.
     */
    public static final int[] attrIdsTwentyFifth = {
        0x01010034, 0x0101057f, 0x7f030230
    };
    public static final int[] attrIdsTwentySixth = {
        0x7f030054
    };
    public static final int[] attrIdsTwentySeventh = {
        0x7f0300dc, 0x7f0300dd, 0x7f0300de, 0x7f0300df, 
        0x7f0300e0, 0x7f0300e2, 0x7f0300e3, 0x7f0300e4, 
        0x7f0300e5, 0x7f0300e6
    };
    /**
     * Eight entries, each named by indexTwentyEighth0 to indexTwentyEighth7.
     */
    public static final int[] attrIdsTwentyEighth = {
        0x0101011f, 0x7f030020, 0x7f03002d, 0x7f030041, 
        0x7f030044, 0x7f030045, 0x7f030125, 0x7f030258
    };
    /**
     * Twenty-five entries; the last, at position 24, is 0x7f03034a.
     */
    public static final int[] attrIdsTwentyNinth = {
        0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 
        0x7f030335, 0x7f030336, 0x7f030337, 0x7f030338, 
        0x7f030339, 0x7f03033a, 0x7f03033b, 0x7f03033c, 
        0x7f03033d, 0x7f03033e, 0x7f03033f, 0x7f030340, 
        0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 
        0x7f030345, 0x7f030346, 0x7f030348, 0x7f030349, 
        0x7f03034a
    };
    /**
     * Sixteen entries: twelve 0x0101 ids, then four 0x7f03 ids from position 12.
     */
    public static final int[] attrIdsThirtieth = {
        0x01010095, 0x01010096, 0x01010097, 0x01010098, 
        0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 
        0x01010163, 0x01010164, 0x010103ac, 0x01010585, 
        0x7f030166, 0x7f03016e, 0x7f03034f, 0x7f03036b
    };
    public static final int[] attrIdsThirtyFirst = {
        0x7f030369
    };
    /**
     * Sixty-two entries, the longest array; its last position, 61, holds 0x7f03032b and is
     * selected by indexThirtySecond61.
     */
    public static final int[] attrIdsThirtySecond = {
        0x0101000e, 0x0101009a, 0x01010150, 0x7f03005e, 
        0x7f03005f, 0x7f030060, 0x7f030061, 0x7f030062, 
        0x7f030063, 0x7f030064, 0x7f030065, 0x7f030066, 
        0x7f030067, 0x7f030068, 0x7f0300e9, 0x7f0300ea, 
        0x7f0300eb, 0x7f0300ec, 0x7f0300ed, 0x7f0300ee, 
        0x7f030128, 0x7f030129, 0x7f03012a, 0x7f03012b, 
        0x7f03012c, 0x7f03012d, 0x7f030131, 0x7f030132, 
        0x7f030133, 0x7f030134, 0x7f030135, 0x7f030136, 
        0x7f030137, 0x7f030179, 0x7f03017a, 0x7f03017b, 
        0x7f03017c, 0x7f030180, 0x7f030181, 0x7f030182, 
        0x7f030183, 0x7f030292, 0x7f030293, 0x7f030294, 
        0x7f030295, 0x7f030296, 0x7f0302a0, 0x7f0302a1, 
        0x7f0302a2, 0x7f0302c6, 0x7f0302c7, 0x7f0302c8, 
        0x7f0302f4, 0x7f0302f7, 0x7f030311, 0x7f030312, 
        0x7f030313, 0x7f030314, 0x7f030315, 0x7f030329, 
        0x7f03032a, 0x7f03032b
    };
    /**
     * Three entries, all named: 0x01010034, 0x7f03012e and 0x7f03012f.
     */
    public static final int[] attrIdsThirtyThird = {
        0x01010034, 0x7f03012e, 0x7f03012f
    };
}
