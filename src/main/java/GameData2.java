/**
 * Static lookup tables, each built once when the class is first initialized; every field's
 * initializer is either an array literal or a small init method that returns a new array, and they
 * run in declaration order. Nothing in the class reads or changes the tables after that. All
 * fields are static and not final, so every caller shares the same arrays, and a write through any
 * reference is seen everywhere. Several tables line up by length: nameList, enemyStats and
 * actorBoxSizes have 41 entries; enemyBaseStats, unitStats, killExp and dropItems have 39;
 * bossActionDelays and bossHitBoxOffsets have 16. Indexing a shorter table with an index that fits
 * a longer one throws ArrayIndexOutOfBoundsException.
 */
final class GameData2 {

    /**
     * One three-slot buffer shared by every caller. It starts zeroed and then keeps whatever the
     * last writer left, so its contents only mean something right after they are filled.
     */
    static int[] scratch = new int[3];
    /**
     * Five strings, so the valid indexes are 0 to 4.
     */
    static String[] unitNames = {"\u4e94\u5cb3\u5175", "\u540e\u71d5\u5175", "\u5317\u9f50\u5175", "\u5c01\u4e91\u5175",
            "\u5996\u9ebb\u5175"};
    /**
     * 41 entries, the same count as enemyStats and actorBoxSizes. Indexes 1, 34, 35, 37 and 40
     * hold empty strings, so looking up a name at those positions gives text of length zero.
     */
    static String[] nameList = {
        "\u8000\u5929", "", "\u5251\u5175", "\u957f\u67aa\u5175", "\u5f13\u7bad\u5175", "\u91ce\u72fc",
        "\u91ce\u732a", "\u8001\u864e", "\u718a", "\u5ca9\u77f3\u5de8\u4eba", "\u70c8\u708e\u5de8\u4eba",
        "\u51b0\u971c\u6076\u9b54", "\u8fc5\u7075\u5929\u9a6c", "\u9ed1\u6697\u9ab7\u9ac5",
        "\u4e5d\u5c3e\u5996\u72d0", "\u540e\u71d5\u706b\u70ae", "\u5317\u9f50\u6218\u8f66",
        "\u5c01\u4e91\u6218\u8f66", "\u53f2\u83b1\u59c6", "\u5267\u6bd2\u83b1\u59c6", "\u4e4c\u9f9f",
        "\u540e\u71d5\u5deb\u5e08", "\u5317\u9f50\u5deb\u5e08", "\u5c01\u4e91\u5deb\u5e08",
        "\u5996\u9ebb\u5deb\u5e08", "\u53f8\u5f92\u4e07\u5cf0", "\u4ed8\u98d2", "\u91ce\u732a\u602a",
        "\u8d75\u9f50", "\u97e9\u5353", "\u5996\u9ebb\u5934\u9886", "\u9f50\u8d24\u57ce\u4e3b",
        "\u5c01\u4e91\u57ce\u4e3b", "\u9752\u9f99", "", "", "\u767d\u864e", "", "\u6731\u96c0", "\u7384\u6b66", ""
    };
    /**
     * 65 entries, indexed 0 to 64. The first six are empty strings, so the first non-empty entry
     * is at index 6. Index 62 holds the literal "???".
     */
    static String[] npcNames = {
        "", "", "", "", "", "", "\u5b9d\u7bb1", "\u56db\u795e\u77f3\u7891", "\u4e94\u5cb3\u7960\u5802",
        "\u5f20\u5a76", "\u914d\u9970\u5546\u5e97", "\u88c5\u5907\u5546\u5e97", "\u9053\u5177\u5546\u5e97",
        "\u94c1\u5320", "\u8d4c\u795e", "\u767d\u7709\u8f69\u8f95", "\u738b\u5983", "\u4e7e\u8fbe",
        "\u5b59\u5458\u5916", "\u5e7d\u51a5\u5b66\u8005", "\u8bf4\u4e66\u5148\u751f", "\u5927\u529b\u58eb",
        "\u8349\u836f\u5e08", "\u5c60\u592b", "\u5b69\u7ae5", "\u961f\u957f\u592b\u4eba", "\u59d1\u5a18",
        "\u5973\u5b50", "\u738b\u664b", "\u5415\u7855", "\u98de\u864e\u5c06\u519b", "\u9646\u83ab", "\u7d2b\u7476",
        "\u5927\u81e3", "\u58eb\u5175", "\u8042\u8e48", "\u4ed8\u98d2", "\u8d75\u9f50", "\u4e94\u5cb3\u6768\u738b",
        "\u6234\u7533", "\u58eb\u5175\u4eec", "\u5415\u7855\u5973\u513f", "\u4e08\u592b", "\u77f3\u5934",
        "\u516c\u5b50", "\u9752\u5e74\u5c60\u592b", "\u5c0f\u5973\u5b50", "\u5ce8\u7709\u4ed9\u59d1",
        "\u5929\u661f\u9053\u4eba", "\u9ed1\u8d24\u9053\u4eba", "\u7075\u66e6\u771f\u4eba",
        "\u4e91\u771f\u9053\u4eba", "\u9752\u5e74", "\u5976\u5988", "\u5b88\u536b", "\u72c2\u4eba",
        "\u5c01\u4e91\u5546\u4eba", "\u519c\u592b", "\u767e\u59d3", "\u7262\u623f\u5b88\u536b", "\u836f\u5723",
        "\u9053\u4eba", "???", "\u58ee\u58eb", "\u6d41\u6d6a\u8005"
    };

    /**
     * Holds {1, 3}, the two-element array that initFrameStrides returns.
     */
    static int[] frameStrides = initFrameStrides();

    /**
     * Each call builds and returns a new array. Calling it again gives a copy that is independent
     * of frameStrides.
     */
    static int[] initFrameStrides() {
		// the filled array is never used; only {1, 3} is returned
		int[] ret = new int[4];
		ret[1] = 5;
		ret[2] = 6;
		ret[3] = 4;
    	return new int[]{
            1, 3
        };
    }

    static short[][] enemyStats = initEnemyStats();

    /**
     * Builds 41 rows of six shorts, indexed 0 to 40. Across the rows, the first column runs 0–11,
     * the second 0–5, the third 0–7, the fourth 0–12, the fifth 0–50 and the sixth 0–3. Rows 0 and
     * 1 differ only in the third column (0 against 1).
     */
    static short[][] initEnemyStats() {
        short[][] ret = new short[41][];
        ret[0] = new short[]{10, 0, 0, 0, 0, 0};
        ret[1] = new short[]{10, 0, 1, 0, 0, 0};
        ret[2] = new short[]{3, 4, 1, 0, 10, 0};
        ret[3] = new short[]{3, 4, 1, 0, 15, 0};
        ret[4] = new short[]{2, 5, 1, 2, 40, 0};
        ret[5] = new short[]{3, 4, 2, 2, 10, 1};
        ret[6] = new short[]{3, 2, 2, 1, 10, 1};
        ret[7] = new short[]{3, 4, 2, 1, 10, 2};
        ret[8] = new short[]{2, 2, 2, 1, 10, 3};
        ret[9] = new short[]{2, 1, 3, 3, 10, 0};
        ret[10] = new short[]{2, 2, 3, 3, 10, 1};
        ret[11] = new short[]{2, 5, 3, 1, 20, 2};
        ret[12] = new short[]{2, 1, 3, 0, 10, 3};
        ret[13] = new short[]{2, 4, 3, 1, 10, 0};
        ret[14] = new short[]{2, 5, 3, 4, 40, 1};
        ret[15] = new short[]{2, 3, 4, 1, 40, 0};
        ret[16] = new short[]{2, 3, 4, 3, 40, 3};
        ret[17] = new short[]{2, 3, 4, 11, 40, 2};
        ret[18] = new short[]{2, 1, 3, 1, 10, 0};
        ret[19] = new short[]{2, 5, 3, 2, 50, 0};
        ret[20] = new short[]{2, 2, 3, 4, 10, 0};
        ret[21] = new short[]{2, 5, 1, 5, 40, 3};
        ret[22] = new short[]{2, 5, 1, 3, 40, 3};
        ret[23] = new short[]{2, 5, 1, 5, 40, 0};
        ret[24] = new short[]{2, 5, 1, 5, 40, 1};
        ret[25] = new short[]{6, 3, 5, 0, 30, 0};
        ret[26] = new short[]{6, 1, 5, 4, 20, 2};
        ret[27] = new short[]{2, 5, 5, 7, 20, 0};
        ret[28] = new short[]{2, 5, 5, 6, 20, 3};
        ret[29] = new short[]{2, 5, 5, 0, 22, 0};
        ret[30] = new short[]{2, 5, 5, 4, 44, 1};
        ret[31] = new short[]{3, 5, 5, 3, 15, 2};
        ret[32] = new short[]{5, 5, 5, 8, 15, 3};
        ret[33] = new short[]{2, 5, 6, 9, 26, 3};
        // Rows 34 and 35 are identical, and row 37 differs from them only in its last column.
        // These rows and row 36 are the only ones with 0 in the first column.
        ret[34] = new short[]{0, 5, 7, 0, 0, 3};
        ret[35] = new short[]{0, 5, 7, 0, 0, 3};
        ret[36] = new short[]{0, 5, 6, 4, 20, 0};
        ret[37] = new short[]{0, 5, 7, 0, 0, 0};
        ret[38] = new short[]{4, 5, 6, 6, 26, 1};
        ret[39] = new short[]{10, 5, 6, 12, 40, 2};
        ret[40] = new short[]{11, 5, 7, 0, 0, 2};
        return ret;
    }

    static short[][] enemyBaseStats = initEnemyBaseStats();

    /**
     * Builds 39 rows of five shorts, indexed 0x00 to 0x26 (0 to 38). Row 0x21 is all zeros, as is
     * the same row in unitStats. Before 0x17 the second column never goes above 36; from 0x17 on
     * it is never below 36, except in the zero row. The fifth column stays within 0–5.
     */
    static short[][] initEnemyBaseStats() {
        short[][] ret = new short[39][];
        ret[0x00] = new short[]{60, 18, 6, 20, 0};
        ret[0x01] = new short[]{60, 23, 8, 18, 0};
        ret[0x02] = new short[]{40, 14, 5, 25, 0};
        ret[0x03] = new short[]{60, 15, 4, 20, 1};
        ret[0x04] = new short[]{60, 14, 5, 15, 2};
        ret[0x05] = new short[]{100, 25, 8, 25, 2};
        ret[0x06] = new short[]{100, 28, 8, 20, 1};
        ret[0x07] = new short[]{120, 27, 8, 15, 0};
        ret[0x08] = new short[]{130, 30, 8, 15, 5};
        ret[0x09] = new short[]{140, 28, 11, 15, 5};
        ret[0x0A] = new short[]{80, 23, 6, 25, 5};
        ret[0x0B] = new short[]{70, 21, 5, 20, 0};
        ret[0x0C] = new short[]{60, 25, 6, 20, 4};
        ret[0x0D] = new short[]{120, 36, 8, 13, 3};
        ret[0x0E] = new short[]{120, 36, 8, 13, 2};
        ret[0x0F] = new short[]{120, 27, 8, 13, 2};
        ret[0x10] = new short[]{50, 18, 5, 15, 1};
        ret[0x11] = new short[]{50, 18, 5, 15, 1};
        ret[0x12] = new short[]{60, 36, 8, 20, 0};
        ret[0x13] = new short[]{50, 23, 5, 15, 2};
        ret[0x14] = new short[]{50, 23, 5, 15, 2};
        ret[0x15] = new short[]{50, 23, 5, 15, 0};
        ret[0x16] = new short[]{50, 23, 5, 15, 3};
        ret[0x17] = new short[]{25, 36, 8, 20, 0};
        ret[0x18] = new short[]{27, 36, 8, 18, 4};
        ret[0x19] = new short[]{30, 45, 8, 18, 0};
        ret[0x1A] = new short[]{32, 45, 8, 25, 3};
        ret[0x1B] = new short[]{35, 54, 8, 24, 0};
        ret[0x1C] = new short[]{35, 45, 8, 25, 4};
        ret[0x1D] = new short[]{37, 46, 8, 20, 3};
        ret[0x1E] = new short[]{40, 50, 8, 20, 2};
        ret[0x1F] = new short[]{60, 54, 8, 30, 5};
        // Rows 0x20, 0x23 and 0x26 copy the row just before them (0x1F, 0x22, 0x25), except that
        // the first column is 10 instead of 60. At these same indexes unitStats has 0 in its first
        // column and killExp is 0.
        ret[0x20] = new short[]{10, 54, 8, 30, 5};
        ret[0x21] = new short[]{0, 0, 0, 0, 0};
        ret[0x22] = new short[]{60, 54, 8, 30, 0};
        ret[0x23] = new short[]{10, 54, 8, 30, 0};
        ret[0x24] = new short[]{60, 54, 8, 30, 5};
        ret[0x25] = new short[]{60, 54, 8, 30, 5};
        ret[0x26] = new short[]{10, 54, 8, 30, 5};
        return ret;
    }

    static short[][] unitStats = initUnitStats();

    /**
     * Builds 39 rows of four shorts on the same index range as enemyBaseStats. The fourth column
     * is 1 for rows 0x00–0x16 and 2 for rows 0x17–0x26, apart from the all-zero row 0x21. Outside
     * that row, the second column stays within 1–3 and the third within 2–3.
     */
    static short[][] initUnitStats() {
        short[][] ret = new short[39][];
        ret[0x00] = new short[]{10, 2, 2, 1};
        ret[0x01] = new short[]{10, 3, 2, 1};
        ret[0x02] = new short[]{8, 2, 2, 1};
        ret[0x03] = new short[]{12, 2, 2, 1};
        ret[0x04] = new short[]{10, 2, 2, 1};
        ret[0x05] = new short[]{15, 3, 2, 1};
        ret[0x06] = new short[]{15, 2, 2, 1};
        ret[0x07] = new short[]{15, 3, 3, 1};
        ret[0x08] = new short[]{15, 3, 3, 1};
        ret[0x09] = new short[]{15, 2, 2, 1};
        ret[0x0A] = new short[]{12, 2, 2, 1};
        ret[0x0B] = new short[]{12, 2, 2, 1};
        ret[0x0C] = new short[]{10, 2, 2, 1};
        ret[0x0D] = new short[]{15, 2, 3, 1};
        ret[0x0E] = new short[]{15, 2, 3, 1};
        ret[0x0F] = new short[]{15, 2, 3, 1};
        ret[0x10] = new short[]{10, 1, 2, 1};
        ret[0x11] = new short[]{10, 1, 2, 1};
        ret[0x12] = new short[]{10, 2, 3, 1};
        ret[0x13] = new short[]{10, 2, 2, 1};
        ret[0x14] = new short[]{10, 2, 2, 1};
        ret[0x15] = new short[]{10, 2, 2, 1};
        ret[0x16] = new short[]{10, 2, 2, 1};
        ret[0x17] = new short[]{22, 2, 3, 2};
        ret[0x18] = new short[]{24, 2, 3, 2};
        ret[0x19] = new short[]{26, 3, 3, 2};
        ret[0x1A] = new short[]{26, 2, 3, 2};
        ret[0x1B] = new short[]{37, 2, 3, 2};
        ret[0x1C] = new short[]{37, 2, 3, 2};
        ret[0x1D] = new short[]{42, 3, 3, 2};
        ret[0x1E] = new short[]{42, 2, 3, 2};
        ret[0x1F] = new short[]{80, 3, 3, 2};
        ret[0x20] = new short[]{0, 3, 3, 2};
        ret[0x21] = new short[]{0, 0,  0, 0};
        ret[0x22] = new short[]{80, 3, 3, 2};
        ret[0x23] = new short[]{0, 3, 3, 2};
        ret[0x24] = new short[]{80, 3, 3, 2};
        ret[0x25] = new short[]{80, 3, 3, 2};
        ret[0x26] = new short[]{0, 3, 3, 2};
        return ret;
    }

    static int[] partStrides = {
        2,4
    };

    /**
     * 16 one-element rows, so each value is read as row[i][0]; the row count matches
     * bossHitBoxOffsets. Only indexes 0, 1, 4, 8, 11 and 14 are non-zero (13, 6, 26, 39, 39, 65).
     */
    static short[][] bossActionDelays = {
        {13}, {6}, {0}, {0}, {26}, {0}, {0}, {0}, {39},
        {0}, {0}, {39}, {0}, {0}, {65}, {0},
    };

    /**
     * 41 pairs, the same count as nameList, written in a mix of hex and decimal. For example, {7,
     * 0x13} is 7 and 19. The largest second value is 0xB9 (185) at index 33, and the smallest pair
     * is {1, 1} at index 35.
     */
    static short[][] actorBoxSizes = {
        {7, 0x13}, {7, 0x13},
        {5, 0x12}, {5, 0x12}, {5, 0x12}, {10, 0x12}, {10, 0x0C}, {13, 0x12},
        {10, 0x19}, {12, 0x1B}, {12, 0x1B}, {0x0E, 0x20}, {0x0D, 0x11},
        {8, 0x12}, {0x0C, 0x1C}, {0x1C, 0x27}, {0x1E, 0x23}, {0x19, 0x20},
        {6, 7}, {6, 7}, {10, 0x0E}, {8, 0x17}, {8, 0x17}, {8, 0x17},
        {8, 0x17}, {10, 0x19}, {10, 0x1B}, {0x12, 0x22}, {8, 0x1E},
        {0x0F, 0x23}, {9, 0x1B}, {9, 0x19}, {0x13, 0x27}, {0x16, 0xB9},
        {0x0F, 0x0F}, {1, 1}, {0x11, 0x2D}, {2, 0x0F}, {0x19, 0x23},
        {0x0F, 0x18}, {0x14, 0x82},
    };

    static short[] killExp = initKillExp();

    /**
     * 39 values, laid out three per line; the trailing comments give the indexes. The only zeros
     * are at 32, 33, 35 and 38, and the largest value, 15, sits at 13, 14 and 15.
     */
    static short[] initKillExp() {
        return new short[]{
		 3, 6, 5,// 00 01 02
	     3, 3, 6,// 03 04 05
	     6, 7,10,// 06 07 08
		10, 5, 4,// 09 10 11
	     5,15,15,// 12 13 14
	    15, 4, 4,// 15 16 17
	     7, 6, 6,// 18 19 20
	     6, 6,10,// 21 22 23
	    10,10,10,// 24 25 26
	    10,10,10,// 27 28 29
	    10,10, 0,// 30 31 32
		 0,10, 0,// 33 34 35
		10,10, 0,// 36 37 38
        };
    }

    static short[] dropItems = initDropItems();

    /**
     * 39 values: 30 on the commented lines plus nine zeros on the last line, which covers indexes
     * 30–38. Only indexes 3, 4, 5, 7, 8, 9, 10, 12 and 17 are non-zero.
     */
    static short[] initDropItems() {
        return new short[]{
	    0,	   0,  0,// 00 01 02
	    2,     1, 53,// 03 04 05
	    0,	  49, 50,// 06 07 08
	   48,	  51,  0,// 09 10 11
	   54,	   0,  0,// 12 13 14
	    0,	   0, 55,// 15 16 17
	    0,	   0,  0,// 18 19 20
	    0,     0,  0,// 21 22 23
	    0,	   0,  0,// 24 25 26
	    0,	   0,  0,// 27 28 29
	    0,0,0,0,0,0,0,0,0,
	    };
    }

    static int[] sizeTable = {
        20,24,16
    };

    /**
     * Three entries, like sizeTable, so any index from 0 to 2 is valid in both.
     */
    static int[] countTable = {
        4,2,4
    };

    static int[] comboRanges = initComboRanges();

    /**
     * Returns a new six-element array, so comboRanges holds its own copy.
     */
    static int[] initComboRanges() {
        return new int[]{
        0,  4, 15,  2, 24,  3
    	};
    }

    static short[] attackRanges = initAttackRanges();

    /**
     * Six values that never decrease from one index to the next (0, 20, 80, 80, 120, 140). The
     * entry at index 0 is zero.
     */
    static short[] initAttackRanges() {
        return new short[]{
        	0, 20, 80, 80, 120, 140,
    	};
    }

    /**
     * 36 values between 24 and 53. Several appear twice in a row (24, 27, 31, 36, 38, 40), so
     * neighbouring indexes can map to the same value. 35 breaks the rising order at index 4.
     */
    static short[] comboSprites = {
        24,24,25,26,35,27,27,28,29,30,31,31,32,33,34,
        36,36,37,38,38,39,40,40,41,42,43,44,45,46,47,
        48,49,50,51,52,53,
    };

    static short[] shakeAmplitudes = {
        5,8,
    };

    static short[][] attackTable = initAttackTable();

    /**
     * Builds three rows of values read in groups of four. Row 0 has 80 values (20 groups), row 1
     * has 96 (24 groups) and row 2 has 64 (16 groups). In every group the first value is less than
     * the third and the second is less than the fourth, so each group can be read as opposite
     * corners (x1, y1, x2, y2). New groups should keep that order, and each row's length should
     * stay a multiple of four.
     */
    static short[][] initAttackTable() {
        short[][] ret = new short[3][];
        int n;
        n = 0;
        // The line breaks here do not follow the groups of four. The first line holds ten values,
        // so its last two, -41 and -47, begin a group that 44 and 9 on the next line complete.
        ret[n++] = new short[]{
        	-26,-54, 15,0, -26,-54, 15,0, -41,-47
            , 44, 9,-19,-39, 17,-7, -41,-47, 44, 9
            , -20,-32, 16, 28, -20,-32, 16, 28
            , -45,-21, 42, 18, -18,-26, 14, 12
            , -45,-21, 42, 18, -35,-44, 11, -4
            , -35,-44, 11, -4, -56,-31, 7, 1
            , -30,-34, 7, 1, -56,-31, 7, 1
            , -5,-44, 35, -4, -5,-44, 35, -4
            , -8,-33, 54, -3, -5,-35, 30, 0
            , -8,-33, 54, -3,
        	};

        ret[n++] = new short[]{
        	 -17,-55, 11, -11, -10,-55, 19, -12
              , -17,-55, 11, -11, -10,-55, 19, -12
              , -30,-49, 45, -15, -36,-55, 44, -18
              , -12,-19, 16, 18, -15,-18, 13, 18
              , -12,-19, 16, 18, -15,-18, 13, 18
              , -35,-38, 35, 14, -33,-26, 37, 14
              , -39,-33, -10, 0, -36,-30, 6, -3
              , -39,-33, -10, 0, -36,-30, 6, -3
              , -34,-37, 34, -10, -37,-26, 35, 4
              , 5,-33, 40, 0, -1,-32, 37, -3
              , 5,-33, 40, 0, -1,-32, 37, -3
              , -35,-36, 35, -10, -34,-26, 37, 4
       		};
        ret[n++] = new short[]{
        	   -63,-43, 44, 1, -42,-43, 63, 0
              , -14,-70, 16, -5, -21,-64, 12, -2
              , -48,-27, 57, 19, -55,-27, 47, 18
              , -13,-44, 26, 19, -19,-29, 15, 26
              , -56,-27, 13, -1, -52,-22, 31, 8
              , -36,-69, 3, 4, -67,-57, 0, 0
              , -5,-29, 57, 1, -16,-24, 52, 8
              , -5,-73, 36, 7, 5,-62, 67, 0
       		};
        return ret;
    }

    /**
     * Rows 0 and 2 each hold 16 values, four groups of four with the same corner ordering as
     * attackTable. Row 1 is a single 0, so only index 0 exists in that row.
     */
    static short[][] chargedHitBoxes = {

    	{-9,-74, 13,-14, -9,-14, 13,46, -73,-26, -1, 11, 3,-26, 74, 11
    	, }
        , {
        	0
    	}
        , {
        	-63,-64, 64,-4, -63,-57, 64, 8, -73,-63, 58, 8, -58,-63, 74, 8
            , }
    };

    static short[] gridSizes = {
        0x0A,0x0A,
    };

    static short[][] bossHitBoxOffsets = initBossHitBoxOffsets();

    /**
     * Builds 16 rows. Rows 5, 9, 10, 11 and 12 are the one-element {0}, and reading index 1, 2 or
     * 3 of them throws. Every other row holds four values.
     */
    static short[][] initBossHitBoxOffsets() {
        short[][] ret = new short[16][];
        ret[0] = new short[]{
            -20,10, -13,13,
        };
        ret[1] = new short[]{
            -30,10, -25,25,
        };
        ret[2] = new short[]{
            -25,10, -10,10,
        };
        ret[3] = new short[]{
            -22,14, -30,30,
        };
        ret[4] = new short[]{
            -26,5, -5,30,
        };
        ret[5] = new short[]{
            0,
        };
        ret[6] = new short[]{
            -22,10, -25,15,
        };
        ret[7] = new short[]{
            20,15, -20,-20,
        };
        ret[8] = new short[]{
            25,5, -5,5,
        };
        ret[9] = new short[]{
            0,
        };
        ret[10] = new short[]{
            0,
        };
        ret[11] = new short[]{
            0,
        };
        ret[12] = new short[]{
            0,
        };
        ret[13] = new short[]{
            0,20, 0,20,
        };
        ret[14] = new short[]{
            0,18, -87,87,
        };
        ret[15] = new short[]{
            0,10, -7,7,
        };
        return ret;
    }

    /**
     * Three rows of lengths 5, 4 and 4. In each row the values never increase, and each row ends
     * at 10.
     */
    static short[][] comboDamageRates = new short[][]{
        new short[]{
            10,10,10,10,10,
        },
        new short[]{
            30,20,10,10,
        },
        new short[]{
            20,15,10,10,
        },
    };

    static short[] thresholds = new short[]{
        3,7,15,
    };

    /**
     * Three entries, matching thresholds, so indexes 0 to 2 are valid in both.
     */
    static short[] spawnCounts =new short[]{
        5,10,15,
    };

    /**
     * Five values rising by 2, from 8 at index 0 to 16 at index 4.
     */
    static short[] specialDurations = {8, 10, 12, 14, 16};

    static short[][] ratioTable = {
        {9,3,3,},
        {12,4,3},
        {20,5,4},
    };

    static short[][] shotOrigins = initShotOrigins();

    /**
     * Builds four rows. The first three each hold eight values (four x,y pairs), while the last
     * holds a single pair. In rows 0–2 the third and fourth pairs mirror each other across x = 0;
     * for example, (-41,-12) and (41,-12).
     */
    static short[][] initShotOrigins() {
        short[][] ret = new short[4][];
        int n = 0;
        ret[n++] = new short[]{
            0,-56,0,15,-41,-12,41,-12,
        };
        ret[n++] = new short[]{
            0,-40,0,20,-35,-22,35,-22,
        };
        ret[n++] = new short[]{
            0,-60,0,30,-40,-15,40,-15,
        };
        ret[n++] = new short[]{
            0,-15,
        };
        return ret;
    }

    static short[][] offsetTable = {
        {-12, -35}, {21, -38}
    };

    static short[] signTable = initSignTable();

    /**
     * Returns 16 values. Read in pairs from even indexes, they give each of the eight neighbour
     * directions exactly once: (-1,0), (-1,-1), (-1,1), (0,-1), (0,1), (1,0), (1,-1), (1,1). They
     * never give (0,0).
     */
    static short[] initSignTable() {
        return new short[]{
            -1,0,-1,-1,-1,1,0,-1,0,1,1,0,1,-1,1,1,
        };
    }

    static short[][] hitTable = {
        {-12,-24,-12,-32,-12,-17}, {7, -54},
    };

    static short[][] dodgeTable = initDodgeTable();

    /**
     * Builds two rows of x,y pairs. In row 0 all three pairs share x = -20, with y at 0, -7 and 7.
     * Row 1 holds (0,-10), (-7,-7), (-10,0) and (-7,7), each about 10 from the origin; the
     * diagonals give √(49+49) ≈ 9.9.
     */
    static short[][] initDodgeTable() {
        short[][] ret = new short[2][];
        int n = 0;
        ret[n++] = new short[]{
            -20,0,-20,-7,-20,7,
        };
        ret[n++] = new short[]{
            0,-10,-7,-7,-10,0,-7,7,
        };
        return ret;
    }

    static short[][] rateTable = {
        {-26, -20}, {8, -21},
    };

    /**
     * 18 values, or nine x,y pairs.
     */
    static short[] pointTable = {
        -11,-7, -5,-11,6,-12, 23,-3, 15,-2, 23,5, 13,11,-6,13,-24,5,
    };

    static short[] modTable = new short[]{
        -64,31,47,13,-13,-10,
    };

    static short[][] aiTable = initAiTable();

    /**
     * Builds two rows of 6 and 10 values, both starting with (0,10). The rest are pairs mirrored
     * in x: (-7,7), (7,7) in row 0, and (-5,8), (5,8), (-8,5), (8,5) in row 1. skillTable has the
     * same layout.
     */
    static short[][] initAiTable() {
        short[][] ret = new short[2][];
        int n = 0;
        ret[n++] = new short[]{
            0,10, -7,7,7,7,
        };
        ret[n++] = new short[]{
            0,10, -5,8,5,8,-8,5,8,5,
        };
        return ret;
    }

    static short[][] coordTable = {
        {5,9}, {10,13}
    };

    /**
     * Four values in increasing order.
     */
    static short[] codeTable = {
        1,9,12,17
    };

    static short[] costTable2 = {
        5,10,10,10,5,15,10,15
    };

    static short[] handSpawnOffsets = initHandSpawnOffsets();

    /**
     * Returns the pairs (-50,0) and (50,0), mirror images across x = 0.
     */
    static short[] initHandSpawnOffsets() {
        return new short[] {
            -50,0,50,0,};
    }

    static short[] damageTable = initDamageTable();

    /**
     * Returns eight values in a new array on each call.
     */
    static short[] initDamageTable() {
        return new short[]{
            -40,40,0,20,40,40,80,20,};
    }

    static short[] rewardTable = initRewardTable();

    /**
     * Returns four pairs that are symmetric about x = 0: (-56,0), (-23,11), (23,11), (56,0).
     */
    static short[] initRewardTable() {
        return new short[] {
            -56,0,-23,11,23,11,56,0,};
    }
    static short[][] skillTable = initSkillTable();

    /**
     * Has the same shape as aiTable, but starts with (0,15). The mirrored pairs follow: (-11,11),
     * (11,11) in row 0, and (-7,12), (7,12), (-12,7), (12,7) in row 1.
     */
    static short[][] initSkillTable() {
        short[][] ret = new short[2][];
        int n = 0;
        ret[n++] = new short[]{
            0,15,-11,11,11,11,
        };
        ret[n++] = new short[]{
            0,15,-7,12,7,12,-12,7,12,7,
        };
        return ret;
    }
    /**
     * Four pairs that are symmetric about x = 0. The outer points sit at ±121 with y = 46, and the
     * inner points at ±86 with y = 56.
     */
    static short[] arcPoints = {
            -121,46, -86,56, 86,56, 121,46,
    };

    static short[] shieldDamages = new short[]
            {2, 1, 3, 2,
            };

    static short[] scaleTable = initScaleTable();

    /**
     * Returns four pairs, each 20 units along one axis: (0,-20), (0,20), (-20,0), (20,0).
     */
    static short[] initScaleTable() {
        return new short[] {
            0,-20, 0,20, -20,0, 20,0
        };
    }

    /**
     * 35 rows, written in a mix of hex and decimal; for example, {0x0E,7} is 14 and 7. Row 0 has a
     * single element, so its index 1 does not exist. Row 4 has two zeros.
     */
    static short[][] objectHalfSizes = {
        {0}
        , {18,18}
        , {10,10}
        , {17,18}
        , {0,0}
        , {25,25}
        , {24,24}
        , {5,5}
        , {14,14}
        , {10,14}
        , {4,4}
        , {9, 6}
        , {8,9}
        , {13,13}
        , {0x0E,7}
        , {0x0A,0x0A}
        , {0x11,0x12}
        , {0x14,0x14}
        , {0x15,0x15}
        , {0x1B,0x1C}
        , {0x0A,0x0D}
        , {0x14,5}
        , {5,5}
        , {0x16,0x0D}
        , {0x0A,0x0A}
        , {0x12,0x11}
        , {0x12,0x11}
        , {0x15,0x15}
        , {0x14,0x0A}
        , {6,0x10}
        , {0x0A,0x0C}
        , {8,9}
        , {0x0A,0x10}
        , {0x0B,0x0C}
        , {0x0C,0x19}
    };

    static short[][] layoutTable = initLayoutTable();

    /**
     * Builds three rows of seven values each, all starting with 0. Rows 0 and 2 end with two
     * zeros.
     */
    static short[][] initLayoutTable() {
        short[][] ret = new short[3][];
        int n = 0;
        ret[n++] = new short[] {
            0,4,4,4,8,0,0,}
        ;
        ret[n++] = new short[]{
            0,2,2,2,2,4,8,}
        ;
        ret[n++] = new short[]{
            0,6,6,4,9,0,0,}
        ;
        return ret;
    }

    static short[][] matrixTable = {
        {3, 4}, {2, 2}, {1, 3},
    };

    static short[][] trailTable = initTrailTable();

    /**
     * Builds rows of 6, 4 and 2 values. Each row starts with 1, and every value is -1, 0 or 1.
     */
    static short[][] initTrailTable() {
        short[][] ret = new short[3][];
        int n = 0;
        ret[n++] = new short[]{
            1,-1,-1,-1,0,0,
        };
        ret[n++] = new short[]{
            1,-1,1,0,
        };
        ret[n++] = new short[]{
            1,0,
        };
        return ret;
    }

}
