/*
 * Publishes ninety-four int index constants and fifteen int arrays, all assigned once in the
 * static initialiser when the class is first used. Because the fields are blank finals set in a
 * static block rather than in their declarations, they are not compile-time constants: other
 * classes read them at run time and cannot use them as switch case labels. The index values run
 * from 0 to 35, and the arrays hold from one to thirty-six values each.
 */
package app.ids.core;

public final class StyleableIds {
    /**
     * Many index fields share a value, for example indexE, indexJ, indexK0, indexV0 and indexC0
     * are all 0, so a value alone does not tell which field holds it.
     */
    public static final int indexA;
    public static final int indexA0;
    public static final int indexB;
    public static final int indexC;
    public static final int indexD0;
    public static final int indexE;
    public static final int indexE0;
    public static final int indexF;
    public static final int indexF0;
    public static final int indexG;
    public static final int indexG0;
    public static final int indexH;
    public static final int indexH0;
    public static final int indexI0;
    public static final int indexJ;
    public static final int indexK;
    public static final int indexK0;
    public static final int indexL;
    public static final int indexL0;
    public static final int indexM;
    public static final int indexM0;
    public static final int indexN;
    public static final int indexN0;
    public static final int indexO;
    public static final int indexO0;
    public static final int indexP;
    public static final int indexP0;
    public static final int indexQ;
    public static final int indexQ0;
    public static final int indexR;
    public static final int indexR0;
    public static final int indexS;
    public static final int indexS0;
    public static final int indexT;
    public static final int indexT0;
    public static final int indexU;
    public static final int indexV;
    public static final int indexV0;
    public static final int indexW;
    public static final int indexW0;
    public static final int indexX;
    public static final int indexX0;
    public static final int indexY;
    public static final int indexY0;
    public static final int indexZ;
    public static final int indexZ0;
    public static final int indexLowerA0;
    public static final int indexLowerA1;
    public static final int indexLowerB0;
    public static final int indexLowerB1;
    public static final int indexC0;
    public static final int indexLowerC0;
    public static final int indexLowerC1;
    public static final int indexD;
    public static final int indexLowerD0;
    public static final int indexLowerD1;
    public static final int indexLowerE;
    public static final int indexLowerE0;
    public static final int indexLowerE1;
    public static final int indexLowerF;
    public static final int indexLowerF0;
    public static final int indexLowerG;
    public static final int indexLowerG0;
    public static final int indexLowerH;
    public static final int indexLowerH0;
    public static final int indexLowerI0;
    public static final int indexLowerJ;
    public static final int indexLowerJ0;
    public static final int indexLowerK;
    public static final int indexLowerK0;
    public static final int indexLowerL;
    public static final int indexLowerL0;
    public static final int indexLowerM;
    public static final int indexLowerM0;
    public static final int indexLowerN;
    public static final int indexLowerN0;
    public static final int indexLowerO;
    public static final int indexLowerO0;
    public static final int indexLowerP;
    public static final int indexLowerP0;
    public static final int indexLowerQ;
    public static final int indexLowerQ0;
    public static final int indexLowerR;
    public static final int indexLowerR0;
    public static final int indexLowerS;
    public static final int indexLowerS0;
    public static final int indexLowerT;
    public static final int indexLowerU;
    public static final int indexLowerW;
    public static final int indexLowerW0;
    public static final int indexLowerX0;
    public static final int indexLowerY;
    public static final int indexLowerZ;
    public static final int indexLowerZ0;
    /**
     * final fixes only each array reference; the elements stay writable, and a write to one is
     * seen by every reader of that shared array.
     */
    public static final int[] styleableA;
    public static final int[] styleableB;
    public static final int[] styleableI;
    public static final int[] styleableV;
    public static final int[] styleableX;
    public static final int[] styleableD;
    public static final int[] styleableUpperI;
    public static final int[] styleableT0;
    public static final int[] styleableU0;
    public static final int[] styleableV0;
    public static final int[] styleableY0;
    public static final int[] styleableB0;
    public static final int[] styleableC0;
    public static final int[] styleableJ0;
    public static final int[] styleableUpperU0;

    static {
        indexA = 2;
        indexA0 = 3;
        indexB = 3;
        indexC = 4;
        indexD0 = 1;
        indexE = 0;
        indexE0 = 2;
        indexF = 1;
        indexF0 = 3;
        indexG = 2;
        indexG0 = 4;
        indexH = 3;
        indexH0 = 5;
        indexI0 = 6;
        // indexJ through indexZ, then indexLowerA0 through indexLowerS0, take the values 0 to 35
        // in unbroken order, as many values as styleableUpperI holds.
        indexJ = 0;
        indexK = 1;
        // From here to indexT0 the 0-suffixed names count up from 0 to 9, one step per pair,
        // beside the plain names counting from 1.
        indexK0 = 0;
        indexL = 2;
        indexL0 = 1;
        indexM = 3;
        indexM0 = 2;
        indexN = 4;
        indexN0 = 3;
        indexO = 5;
        indexO0 = 4;
        indexP = 6;
        indexP0 = 5;
        indexQ = 7;
        indexQ0 = 6;
        indexR = 8;
        indexR0 = 7;
        indexS = 9;
        indexS0 = 8;
        indexT = 10;
        indexT0 = 9;
        indexU = 11;
        indexV = 12;
        // indexV0 through indexZ0 and then indexLowerA1 through indexLowerE1 count 0 to 9, ten
        // values, the length of styleableJ0 and styleableUpperU0.
        indexV0 = 0;
        indexW = 13;
        indexW0 = 1;
        indexX = 14;
        indexX0 = 2;
        indexY = 15;
        indexY0 = 3;
        indexZ = 16;
        indexZ0 = 4;
        indexLowerA0 = 17;
        indexLowerA1 = 5;
        indexLowerB0 = 18;
        indexLowerB1 = 6;
        indexC0 = 0;
        indexLowerC0 = 19;
        indexLowerC1 = 7;
        indexD = 1;
        indexLowerD0 = 20;
        indexLowerD1 = 8;
        indexLowerE = 2;
        indexLowerE0 = 21;
        indexLowerE1 = 9;
        indexLowerF = 3;
        indexLowerF0 = 22;
        indexLowerG = 4;
        indexLowerG0 = 23;
        indexLowerH = 5;
        indexLowerH0 = 24;
        indexLowerI0 = 25;
        // indexLowerJ through indexLowerU count 0 to 11, twelve values, the length of styleableI.
        indexLowerJ = 0;
        indexLowerJ0 = 26;
        indexLowerK = 1;
        indexLowerK0 = 27;
        indexLowerL = 2;
        indexLowerL0 = 28;
        indexLowerM = 3;
        indexLowerM0 = 29;
        indexLowerN = 4;
        indexLowerN0 = 30;
        indexLowerO = 5;
        indexLowerO0 = 31;
        indexLowerP = 6;
        indexLowerP0 = 32;
        indexLowerQ = 7;
        indexLowerQ0 = 33;
        indexLowerR = 8;
        indexLowerR0 = 34;
        indexLowerS = 9;
        indexLowerS0 = 35;
        indexLowerT = 10;
        indexLowerU = 11;
        indexLowerW = 0;
        indexLowerW0 = 1;
        indexLowerX0 = 2;
        indexLowerY = 0;
        indexLowerZ = 1;
        indexLowerZ0 = 2;
        // Each array lists its values in ascending order; inserting a value shifts the position of
        // every later one, which changes what any read by position returns.
        styleableA = new int[]{16843534, 2130904037};
        // styleableB's six values reappear in styleableJ0 at positions 0, 1, 2, 5, 6 and 7, in the
        // same order.
        styleableB = new int[]{16843247, 16843248, 16843249, 2130903391, 2130904129, 2130904130};
        styleableI = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903384, 2130903385, 2130903386,
                2130903390, 2130903919, 2130903977};
        // styleableV's single value is also the last value of styleableX.
        styleableV = new int[]{2130904308};
        styleableX = new int[]{16842930, 16843256, 2130903445, 2130903446, 2130904308};
        // styleableD holds the first four values of styleableX, in the same order.
        styleableD = new int[]{16842930, 16843256, 2130903445, 2130903446};
        // styleableUpperI is the longest array, with 36 values at positions 0 to 35.
        styleableUpperI = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
                16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903087, 2130903089,
                2130903377, 2130903380, 2130903432, 2130903434, 2130903551, 2130903582, 2130903587, 2130903614,
                2130903644, 2130903655, 2130903933, 2130903960, 2130904036, 2130904048, 2130904072, 2130904128,
                2130904258, 2130904326};
        // styleableT0 and styleableU0 are separate arrays with equal contents, so a write to one
        // leaves the other unchanged.
        styleableT0 = new int[]{16842994, 16843049, 16843050, 2130903088};
        styleableU0 = new int[]{16842994, 16843049, 16843050, 2130903088};
        styleableV0 = new int[]{16843239, 2130903608, 2130903934};
        styleableY0 = new int[]{16843039, 16843040, 2130903821, 2130903825};
        // styleableB0 holds seventeen values, ten of them consecutive integers in one run.
        styleableB0 = new int[]{2130903200, 2130903387, 2130903420, 2130903425, 2130903978, 2130903979, 2130903980, 2130903981,
                2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130903987, 2130904034, 2130904134,
                2130904135};
        styleableC0 = new int[]{16842994, 16843062, 2130903082, 2130903870, 2130904033, 2130904055, 2130904304};
        // styleableJ0 and styleableUpperU0 likewise hold equal contents in two separate arrays.
        styleableJ0 = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130903391, 2130904129, 2130904130, 2130904138,
                2130904139};
        styleableUpperU0 = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130903391, 2130904129, 2130904130, 2130904138,
                2130904139};
    }
}
