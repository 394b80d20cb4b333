/**
 * Static game data tables.
 */
interface GameData {

    // --- Map names, indexed by map number ---
    public static final String[] labels = {
        "岳安城练武场", "岳安城后山", "岳安城后山", "岳安城狩猎场前", "岳安城狩猎场", "地下洞穴", "岳安城", "岳安城王宫", "岳安城东门外", "国东圣地入口",    // 0-9
        "国东圣地", "青龙的巢穴", "岳安城西门外", "岳安城南门外", "地下洞穴", "岳安城西南荒野", "要塞", "岳安城西门荒野", "东姚城东面荒野", "东姚城东门外",    // 10-19
        "东姚城", "东姚城西门外", "东姚城西北荒野", "要塞", "东姚城西北荒野", "地下洞穴", "要塞", "西部要塞东门外", "东姚城西面荒野", "地下洞穴",    // 20-29
        "地下洞穴", "西部国境地带", "要塞", "西部要塞南门外", "西部要塞西部", "西部要塞东部", "西部要塞练武场", "岳安城大战", "西部要塞北门外", "齐贤港口",    // 30-39
        "齐贤城东面荒野", "要塞", "封云城西南荒野", "地下洞穴", "齐贤城东门外", "齐贤城南部", "齐贤城北部", "彩霞岛", "齐贤城西门外", "齐贤城西南荒野",    // 40-49
        "要塞", "齐贤城西南荒野", "地下洞穴", "白虎的巢穴", "封云港口", "要塞", "封云城南部荒野", "封云城南门外", "封云城南部", "封云城练武场",    // 50-59
        "封云城北部", "封云城东门外", "地下洞穴", "地下洞穴", "玄武的巢穴", "平阳城北门外", "平阳城", "平阳城五岳军", "妖麻港口", "妖麻老巢入口",    // 60-69
        "东姚城武术大会场", "地下洞穴", "地下洞穴", "妖麻老巢", "平阳城南门外", "平阳城西南荒野", "定关城西门外", "要塞", "定关城西北荒野", "定关城北门外",    // 70-79
        "定关城北部", "定关城南部", "定关城练武场", "地下洞穴", "定关城南门外", "定关城东南荒野", "要塞", "定关城西北荒野", "地下洞穴", "东姚城大战",    // 80-89
        "地下洞穴", "朱雀的老巢", " "                                                                    // 90-92
    };

    // --- Per-map attributes ---
    // Index: [map], Column: [slot 0-3]
    short[][] mapAttributes = buildMapAttributes();

    // --- Per-map links ---
    // Index: [map], Column: [slot 0-11], in groups of three values starting with a map number
    short[][] mapLinks = buildMapLinks();

    // --- Per-map settings ---
    // Index: [map], Column: [slot 0-6]
    short[][] mapSettings = buildMapSettings();

    // --- Per-map start indices; the first value is the count of the entries that follow ---
    short[][] startIndices = buildStartIndices();

    // --- Per-map enemy definitions ---
    // Index: [map], Column: [slot 0-8]
    short[][] enemyStats = buildEnemyStats();

    // --- Per-map dimensions ---
    // Index: [map], Column: three values
    short[][] mapDimensions = {
        {0x11, 0x10, 0x1b}, {0x19, 0x12, 0x40}, {0x12, 0x14, 0x60}, {0x10, 0x10, 0x3c},
        {0x1e, 0x19, 0x8f}, {0x19, 0x19, 0x38}, {0x28, 0x1e, 0xd4}, {0x1e, 0x19, 0x73},
        {0x14, 0x0f, 0x4d}, {0x10, 0x14, 0x43}, {0x11, 0x0f, 0x2a}, {0x10, 0x23, 0x55},
        {0x19, 0x14, 0x57}, {0x14, 0x1e, 0x8c}, {0x1e, 0x19, 0x3c}, {0x14, 0x14, 0x6c},
        {0x1e, 0x19, 0xf8}, {0x1e, 0x28, 0xc2}, {0x19, 0x19, 0x81}, {0x23, 0x19, 0x94},
        {0x23, 0x1e, 0xea}, {0x1e, 0x28, 0xe6}, {0x22, 0x19, 0x96}, {0x1b, 0x19, 0xb4},
        {0x28, 0x1e, 0x97}, {0x28, 0x28, 0xad}, {0x1e, 0x19, 0x98}, {0x19, 0x23, 0x75},
        {0x1e, 0x1e, 0x7f}, {0x23, 0x28, 0xf8}, {0x28, 0x28, 0x97}, {0x28, 0x19, 0xb4},
        {0x19, 0x19, 0xb8}, {0x23, 0x23, 0xf1}, {0x1e, 0x1c, 0xb2}, {0x19, 0x28, 0x81},
        {0x19, 0x19, 0x28}, {0x11, 0x11, 0x16}, {0x1e, 0x23, 0xbd}, {0x1e, 0x28, 0xc9},
        {0x1e, 0x23, 0xad}, {0x19, 0x19, 0xb5}, {0x23, 0x1e, 0xbd}, {0x28, 0x23, 0xfa},
        {0x28, 0x28, 0xfd}, {0x20, 0x23, 0xdd}, {0x1e, 0x1e, 0x47}, {0x28, 0x28, 0xfb},
        {0x19, 0x23, 0x6d}, {0x1e, 0x28, 0xcc}, {0x19, 0x19, 0xd2}, {0x28, 0x1e, 0xf1},
        {0x20, 0x24, 0xb4}, {0x19, 0x12, 0x75}, {0x20, 0x19, 0x90}, {0x19, 0x19, 0xbc},
        {0x1e, 0x1c, 0x72}, {0x1e, 0x1c, 0xa5}, {0x23, 0x1e, 0xa5}, {0x18, 0x16, 0x2c},
        {0x19, 0x19, 0x61}, {0x26, 0x1e, 0xb9}, {0x28, 0x23, 0xb1}, {0x1c, 0x28, 0x9f},
        {0x1e, 0x28, 0x9d}, {0x1e, 0x1c, 0xa0}, {0x28, 0x28, 0xfb}, {0x1e, 0x19, 0x7f},
        {0x19, 0x1e, 0x7e}, {0x1e, 0x14, 0x7a}, {0x19, 0x19, 0x3e}, {0x1e, 0x28, 0x7f},
        {0x28, 0x28, 0xaa}, {0x19, 0x19, 0x3e}, {0x1e, 0x23, 0x94}, {0x1e, 0x19, 0x95},
        {0x1e, 0x14, 0x70}, {0x19, 0x19, 0xa6}, {0x19, 0x19, 0x7d}, {0x23, 0x1e, 0xcb},
        {0x19, 0x14, 0x64}, {0x28, 0x14, 0x95}, {0x14, 0x14, 0x4f}, {0x28, 0x28, 0xfd},
        {0x1e, 0x1e, 0xa2}, {0x23, 0x1e, 0xb6}, {0x19, 0x19, 0xd8}, {0x19, 0x23, 0x8f},
        {0x1e, 0x23, 0x5a}, {0x11, 0x11, 0x16}, {0x1e, 0x1e, 0x61}, {0x13, 0x13, 0x55},
        {0x19, 0x19, 0x9}
    };

    // --- Per-map unit stats ---
    // Index: [map], Column: three values
    short[][] unitStats = buildUnitStats();

    // --- Map numbers of the fortress maps ---
    short[] codes = { 0x10, 0x17, 0x1a, 0x20, 0x29, 0x32, 0x37, 0x4d, 0x56 };

    // --- Region names ---
    String[] regionNames = {
        "岳安城", "东姚城", "西部要塞", "平阳城", "妖麻基地", "齐贤城", "彩霞岛", "封云"
    };

    // --- One point per region, in the order of regionNames ---
    short[][] regionPoints = {
        {9, 17, 9}, {22, 2, 22}, {39, 25, 12}, {68, 25, 13},
        {69, 4, 14}, {40, 5, 32}, {48, 34, 22}, {55, 4, 19}
    };

    // --- Map objects, sorted by map number in the first column ---
    short[][] mapObjects = buildMapObjects();

    // --- Contents of the map objects, same order as mapObjects ---
    short[][] objectContents = buildObjectContents();

    // ============================================================
    // Data builders
    // ============================================================

    // Per-map attributes
    static short[][] buildMapAttributes() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[]{3,4,0,0};
        t[ 1] = new short[]{1,4,0,0};
        t[ 2] = new short[]{3,2,0,0};
        t[ 3] = new short[]{4,2,0,0};
        t[ 4] = new short[]{1,0,0,1};
        t[ 5] = new short[]{2,0,0,0};
        t[ 6] = new short[]{3,4,2,1};
        t[ 7] = new short[]{3,2,0,1};
        t[ 8] = new short[]{3,1,0,0};
        t[ 9] = new short[]{2,0,0,1};
        t[10] = new short[]{2,0,0,1};
        t[11] = new short[]{2,0,0,0};
        t[12] = new short[]{4,3,0,0};
        t[13] = new short[]{3,1,0,1};
        t[14] = new short[]{2,0,0,0};
        t[15] = new short[]{4,2,0,0};
        t[16] = new short[]{1,3,0,0};
        t[17] = new short[]{4,2,0,0};
        t[18] = new short[]{1,3,0,0};
        t[19] = new short[]{4,3,0,0};
        t[20] = new short[]{4,3,2,1};
        t[21] = new short[]{4,1,0,0};
        t[22] = new short[]{2,3,0,0};
        t[23] = new short[]{4,1,2,0};
        t[24] = new short[]{2,3,0,1};
        t[25] = new short[]{2,0,0,0};
        t[26] = new short[]{4,3,0,0};
        t[27] = new short[]{4,3,0,0};
        t[28] = new short[]{1,3,0,0};
        t[29] = new short[]{4,3,0,0};
        t[30] = new short[]{4,2,0,0};
        t[31] = new short[]{1,4,0,0};
        t[32] = new short[]{2,3,0,0};
        t[33] = new short[]{4,1,0,0};
        t[34] = new short[]{4,1,1,0};
        t[35] = new short[]{4,3,2,0};
        t[36] = new short[]{2,0,0,0};
        t[37] = new short[]{2,0,0,0};
        t[38] = new short[]{2,0,0,0};
        t[39] = new short[]{1,0,0,0};
        t[40] = new short[]{4,3,0,0};
        t[41] = new short[]{2,3,0,0};
        t[42] = new short[]{1,4,0,0};
        t[43] = new short[]{2,0,0,0};
        t[44] = new short[]{4,3,0,0};
        t[45] = new short[]{4,1,0,0};
        t[46] = new short[]{2,3,0,0};
        t[47] = new short[]{1,0,0,0};
        t[48] = new short[]{4,4,0,0};
        t[49] = new short[]{3,2,0,0};
        t[50] = new short[]{1,2,0,0};
        t[51] = new short[]{1,4,0,0};
        t[52] = new short[]{1,3,0,0};
        t[53] = new short[]{2,0,0,0};
        t[54] = new short[]{4,0,0,0};
        t[55] = new short[]{3,2,0,0};
        t[56] = new short[]{3,1,0,1};
        t[57] = new short[]{2,1,0,0};
        t[58] = new short[]{2,1,0,0};
        t[59] = new short[]{4,0,0,0};
        t[60] = new short[]{2,3,4,0};
        t[61] = new short[]{3,2,0,0};
        t[62] = new short[]{4,1,0,0};
        t[63] = new short[]{3,1,0,0};
        t[64] = new short[]{2,0,0,0};
        t[65] = new short[]{4,2,0,0};
        t[66] = new short[]{1,4,2,0};
        t[67] = new short[]{3,0,0,0};
        t[68] = new short[]{2,0,0,0};
        t[69] = new short[]{1,0,0,1};
        t[70] = new short[]{1,0,0,0};
        t[71] = new short[]{2,4,0,0};
        t[72] = new short[]{3,1,0,0};
        t[73] = new short[]{2,0,0,0};
        t[74] = new short[]{1,3,0,0};
        t[75] = new short[]{4,3,0,0};
        t[76] = new short[]{4,0,0,1};
        t[77] = new short[]{4,2,0,0};
        t[78] = new short[]{1,4,0,0};
        t[79] = new short[]{3,4,2,0};
        t[80] = new short[]{1,2,3,0};
        t[81] = new short[]{1,1,2,0};
        t[82] = new short[]{2,0,0,0};
        t[83] = new short[]{2,0,0,0};
        t[84] = new short[]{1,4,0,0};
        t[85] = new short[]{3,1,0,0};
        t[86] = new short[]{1,2,0,0};
        t[87] = new short[]{3,2,0,1};
        t[88] = new short[]{2,0,0,0};
        t[89] = new short[]{2,0,0,0};
        t[90] = new short[]{3,1,0,0};
        t[91] = new short[]{2,0,0,0};
        t[92] = new short[]{0};
        // @formatter:on
        return t;
    }

    // Per-map links
    static short[][] buildMapLinks() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[]{2,0x17,0xf,8,1,0xc,0,0,0,0,0,0};
        t[ 1] = new short[]{3,4,0x12,1,1,6,0,0,0,0,0,0};
        t[ 2] = new short[]{4,0xe,6,2,4,1,0,0,0,0,0,0};
        t[ 3] = new short[]{3,1,5,5,0x19,1,0,0,0,0,0,0};
        t[ 4] = new short[]{4,9,14,0,0,0,0,0,0,6,0xc,0x17};
        t[ 5] = new short[]{5,9,4,0,0,0,0,0,0,0,0,0};
        t[ 6] = new short[]{0xd,0x17,10,9,1,8,0xe,4,2,8,0xe,0x17};
        t[ 7] = new short[]{1,0xf,10,7,0x14,5,0,0,0,0x26,8,0xf};
        t[ 8] = new short[]{7,0x26,0xe,10,9,0x12,0,0,0,0,0,0};
        t[ 9] = new short[]{9,0xd,1,0,0,0,0,0,0,0xb,8,0xd};
        t[10] = new short[]{10,8,4,0,0,0,0,0,0,0xc,8,0x21};
        t[11] = new short[]{0xb,8,2,0,0,0,0,0,0,0,0,0};
        t[12] = new short[]{7,1,0xe,0x12,0x1c,0xd,0,0,0,0,0,0};
        t[13] = new short[]{0x10,0x12,0xb,7,0x14,0x1c,0,0,0,0xf,5,0x17};
        t[14] = new short[]{0xe,0x12,0x14,0,0,0,0,0,0,0,0,0};
        t[15] = new short[]{0xe,1,0x13,0x11,0xd,1,0,0,0,0,0,0};
        t[16] = new short[]{0x10,9,0x12,0x42,0x1c,0xc,0,0,0,0,0,0};
        t[17] = new short[]{0xd,1,9,0x13,0xd,1,0,0,0,0,0,0};
        t[18] = new short[]{0x12,10,0x26,0x14,0x21,0xb,0,0,0,0,0,0};
        t[19] = new short[]{0x13,1,0xe,0x15,0x21,0xd,0,0,0,0,0,0};
        t[20] = new short[]{0x14,1,0xd,0x16,0x1c,0x13,0x47,4,1,0x5a,8,0xf};
        t[21] = new short[]{0x15,1,0xe,0x17,0xb,0x17,0,0,0,0,0,0};
        t[22] = new short[]{0x16,0xc,1,0x18,0x19,0xe,0,0,0,0,0,0};
        t[23] = new short[]{0x17,1,0x10,0x19,0x10,0x1c,0x1d,0xe,1,0,0,0};
        t[24] = new short[]{0x18,0xc,1,0x1b,0x1c,6,0,0,0,0x1a,0x12,0x26};
        t[25] = new short[]{0x19,0x15,3,0,0,0,0,0,0,0,0,0};
        t[26] = new short[]{0x19,1,6,0x1c,0x17,0xc,0,0,0,0,0,0};
        t[27] = new short[]{0x1b,1,0xb,0x24,0x17,3,0,0,0,0,0,0};
        t[28] = new short[]{0x18,0xa,0x17,0x1e,0x21,5,0,0,0,0,0,0};
        t[29] = new short[]{0x1d,1,8,0x20,0x26,0x15,0,0,0,0,0,0};
        t[30] = new short[]{0x5b,2,0x10,0x30,3,0xc,0,0,0,0,0,0};
        t[31] = new short[]{0x21,0xc,0x17,0x1e,1,0x1c,0,0,0,0,0,0};
        t[32] = new short[]{0x20,0x13,1,0x22,0x21,0x1e,0,0,0,0,0,0};
        t[33] = new short[]{0x21,1,0x14,0x24,0xc,0x26,0,0,0,0,0,0};
        t[34] = new short[]{0x24,1,0x10,0x27,0x14,0x21,0x25,0xb,0x17,0,0,0};
        t[35] = new short[]{0x1c,1,0x1a,0x23,0x1c,10,0x22,0x11,1,0,0,0};
        t[36] = new short[]{0x23,5,7,0,0,0,0,0,0,0,0,0};
        t[37] = new short[]{8,10,5,0,0,0,0,0,0,0,0,0};
        t[38] = new short[]{0x23,0x16,1,0,0,0,0,0,0,0,0,0};
        t[39] = new short[]{0x2a,0xc,0x17,0,0,0,0,0,0,0,0,0};
        t[40] = new short[]{0x2a,1,9,0x2d,0x26,0x23,0,0,0,0,0,0};
        t[41] = new short[]{0x28,0x1b,1,0x29,0x1c,4,0,0,0,0,0,0};
        t[42] = new short[]{0x38,0xb,0x17,0x39,1,8,0,0,0,0,0,0};
        t[43] = new short[]{0x39,0xd,2,0,0,0,0,0,0,0,0,0};
        t[44] = new short[]{0x29,1,0x1d,0x2e,0x1e,0x12,0,0,0,0,0,0};
        t[45] = new short[]{0x2d,1,2,0x2f,0xe,0x1a,0,0,0,0,0,0};
        t[46] = new short[]{0x2e,0x10,5,0x31,0x17,5,0,0,0,0,0,0};
        t[47] = new short[]{0x1f,0xf,0x25,0,0,0,0,0,0,0,0,0};
        t[48] = new short[]{0x2f,1,0xf,0x32,1,5,0,0,0,0,0,0};
        t[49] = new short[]{0x31,0x17,0x1f,0x33,0xd,1,0,0,0,0,0,0};
        t[50] = new short[]{0x32,0x13,0x26,0x34,8,1,0,0,0,0,0,0};
        t[51] = new short[]{0x33,7,0x17,0x35,1,0x11,0,0,0,0,0,0};
        t[52] = new short[]{0x36,0xc,0x10,0x34,0x26,0x16,0,0,0,0,0,0};
        t[53] = new short[]{0x35,0x11,1,0,0,0,0,0,0,0,0,0};
        t[54] = new short[]{0x38,1,6,0,0,0,0,0,0,0,0,0};
        t[55] = new short[]{0x37,0x1e,5,0x2b,0x10,1,0,0,0,0,0,0};
        t[56] = new short[]{0x2b,0x21,0xd,0x3a,0x10,0x1a,0,0,0,0x2c,0x12,0x21};
        t[57] = new short[]{0x39,0x1a,1,0x3b,0x10,0x19,0,0,0,0,0,0};
        t[58] = new short[]{0x3a,0x19,1,0x3d,0xd,0x15,0,0,0,0,0,0};
        t[59] = new short[]{0x3d,1,0x11,0,0,0,0,0,0,0,0,0};
        t[60] = new short[]{0x3b,0x11,6,0x3c,0x16,10,0x3e,1,5,0,0,0};
        t[61] = new short[]{0x3d,0x17,5,0x3f,0xb,3,0,0,0,0,0,0};
        t[62] = new short[]{0x40,1,0x20,0x3e,0x18,0x1c,0,0,0,0,0,0};
        t[63] = new short[]{0x3f,0x26,5,0x41,0xd,0x26,0,0,0,0,0,0};
        t[64] = new short[]{0x40,0x12,1,0,0,0,0,0,0,0,0,0};
        t[65] = new short[]{0x11,1,0xe,0x43,0x10,1,0,0,0,0,0,0};
        t[66] = new short[]{0x42,0xe,0x1a,0x44,1,0xd,0x4b,0x10,1,0,0,0};
        t[67] = new short[]{0x43,0x26,0x17,0,0,0,0,0,0,0,0,0};
        t[68] = new short[]{0x46,0xa,1,0,0,0,0,0,0,0,0,0};
        t[69] = new short[]{0x45,0xc,0x1c,0,0,0,0,0,0,0x48,5,0x26};
        t[70] = new short[]{0x15,8,0x1c,0,0,0,0,0,0,0,0,0};
        t[71] = new short[]{0x46,0x1c,10,0x49,1,0x25,0,0,0,0,0,0};
        t[72] = new short[]{0x48,0x1c,3,0x4a,0xd,0x17,0,0,0,0,0,0};
        t[73] = new short[]{0x49,0x20,1,0,0,0,0,0,0,0,0,0};
        t[74] = new short[]{0x43,0x18,0x26,0x4c,0x1c,0x10,0,0,0,0,0,0};
        t[75] = new short[]{0x4b,1,0x18,0x4e,0x17,0xc,0,0,0,0,0,0};
        t[76] = new short[]{0x51,1,0xc,0,0,0,0,0,0,0x54,0x13,0x26};
        t[77] = new short[]{0x4c,1,0xb,0x4f,0xc,1,0,0,0,0,0,0};
        t[78] = new short[]{0x4e,0xb,0x17,0x50,1,9,0,0,0,0,0,0};
        t[79] = new short[]{0x4f,0x17,0x12,0x58,1,0x11,0x51,0xb,7,0,0,0};
        t[80] = new short[]{0x50,0xc,0x1c,0x52,9,1,0x4d,0x1c,0xb,0,0,0};
        t[81] = new short[]{0x51,0xc,0x12,0x53,8,0x12,0x55,0xd,1,0,0,0};
        t[82] = new short[]{0x52,0x1f,1,0,0,0,0,0,0,0,0,0};
        t[83] = new short[]{0x4d,9,3,0,0,0,0,0,0,0,0,0};
        t[84] = new short[]{0x52,0x13,0x12,0x56,1,0x17,0,0,0,0,0,0};
        t[85] = new short[]{0x55,0x1c,0x15,0x57,10,0x17,0,0,0,0,0,0};
        t[86] = new short[]{0x58,0xb,0x21,0x56,0x15,1,0,0,0,0,0,0};
        t[87] = new short[]{0x50,0x21,0xb,0x57,0xc,1,0x59,0xd,0x21,0,0,0};
        t[88] = new short[]{0x58,0x17,5,0x5b,1,0x10,0,0,0,0,0,0};
        t[89] = new short[]{0x15,0xe,0xc,0,0,0,0,0,0,0,0,0};
        t[90] = new short[]{0x1f,0x25,3,0x5c,0xb,0x11,0,0,0,0,0,0};
        t[91] = new short[]{0x5b,0xf,1,0,0,0,0,0,0,0,0,0};
        t[92] = new short[]{0};
        // @formatter:on
        return t;
    }

    // Per-map settings
    static short[][] buildMapSettings() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[]{0,0,0x64,0,0,4,1};
        t[ 1] = new short[]{-1,10,0x28,0,1,0,0};
        t[ 2] = new short[]{-1,10,0x28,0,0x19,0,0};
        t[ 3] = new short[]{0,0,0x64,0,0,0,0};
        t[ 4] = new short[]{-1,0xf,0x28,0,0x1a,0,0};
        t[ 5] = new short[]{-1,4,0x28,0,0x1c,3,0};
        t[ 6] = new short[]{0,0,0x64,0,0,4,1};
        t[ 7] = new short[]{0,0,0x64,0,0,4,1};
        t[ 8] = new short[]{-1,10,0x28,0,0x37,0,0};
        t[ 9] = new short[]{-1,0xc,0x28,0,0x38,0,0};
        t[10] = new short[]{0,0,0x64,0,0,3,0};
        t[11] = new short[]{0,0,0x64,0,0x3a,3,0};
        t[12] = new short[]{-1,10,0x28,1,2,0,0};
        t[13] = new short[]{-1,0xc,0x28,2,0x1c,0,0};
        t[14] = new short[]{-1,0x11,0x28,2,0x1e,3,0};
        t[15] = new short[]{-1,10,0x28,2,0x1f,0,0};
        t[16] = new short[]{0x1e,0xf,0x28,2,0x20,4,0};
        t[17] = new short[]{-1,0xf,0x28,1,3,0,0};
        t[18] = new short[]{-1,0xc,0x28,1,4,0,0};
        t[19] = new short[]{-1,0xf,0x28,1,5,0,0};
        t[20] = new short[]{0,0,0x64,0,0,4,1};
        t[21] = new short[]{-1,0x10,0x28,1,7,1,0};
        t[22] = new short[]{-1,0xd,0x28,1,8,1,0};
        t[23] = new short[]{0x1e,0xf,0x28,1,9,4,0};
        t[24] = new short[]{-1,0x10,0x28,1,10,1,0};
        t[25] = new short[]{-1,0xe,0x28,1,0xc,3,0};
        t[26] = new short[]{0x1e,0xf,0x28,1,0xd,4,0};
        t[27] = new short[]{-1,0xe,0x46,1,0x17,1,0};
        t[28] = new short[]{-1,0xf,0x28,1,0xf,1,0};
        t[29] = new short[]{-1,0x12,0x28,1,0x10,3,0};
        t[30] = new short[]{-1,0x13,0x32,1,0x47,3,0};
        t[31] = new short[]{-1,0xd,0x28,1,0x10,0,0};
        t[32] = new short[]{0x1e,0xf,0x28,1,0x11,4,0};
        t[33] = new short[]{-1,0x12,0x46,1,0x12,0,0};
        t[34] = new short[]{-1,0xf,0x32,1,0x13,4,0};
        t[35] = new short[]{-1,0xf,0x32,1,0x13,4,0};
        t[36] = new short[]{-1,4,0x28,1,0x15,4,0};
        t[37] = new short[]{0,0,0x64,1,0,5,1};
        t[38] = new short[]{-1,0x11,0x32,1,0x16,1,0};
        t[39] = new short[]{-1,0x10,0x28,1,0x3a,2,0};
        t[40] = new short[]{-1,0xf,0x46,1,0x3c,2,0};
        t[41] = new short[]{0x1e,0xf,0x32,1,0x3c,4,0};
        t[42] = new short[]{-1,0x10,0x32,3,0x4a,2,0};
        t[43] = new short[]{-1,0x11,0x32,3,0x4e,3,0};
        t[44] = new short[]{-1,0x11,0x46,1,0x3d,2,0};
        t[45] = new short[]{-1,0x10,0x28,1,0x3e,4,0};
        t[46] = new short[]{-1,10,0x28,1,0x3f,4,0};
        t[47] = new short[]{-1,0x13,0x28,1,0x46,0,0};
        t[48] = new short[]{-1,0xe,0x46,1,0x40,2,0};
        t[49] = new short[]{-1,0x11,0x46,1,0x41,2,0};
        t[50] = new short[]{0x1e,0xf,0x28,1,0x42,4,0};
        t[51] = new short[]{-1,0x10,0x46,1,0x42,0,0};
        t[52] = new short[]{-1,0x12,0x28,1,0x43,3,0};
        t[53] = new short[]{-1,4,0x28,1,0x45,0,0};
        t[54] = new short[]{-1,0xd,0x28,3,0x49,2,0};
        t[55] = new short[]{0x1e,0xf,0x32,3,0x4a,4,0};
        t[56] = new short[]{-1,0xc,0x3c,3,0x4b,2,0};
        t[57] = new short[]{-1,0xf,0x46,3,0x4c,1,0};
        t[58] = new short[]{-1,0x10,0x32,3,0x4f,4,0};
        t[59] = new short[]{-1,4,0x28,3,0x51,4,0};
        t[60] = new short[]{-1,0xe,0x32,3,0x4f,4,0};
        t[61] = new short[]{-1,0x10,0x32,3,0x51,1,0};
        t[62] = new short[]{-1,0x12,0x46,3,0x52,3,0};
        t[63] = new short[]{-1,0x10,0x28,3,0x53,3,0};
        t[64] = new short[]{-1,8,0x28,3,0x55,3,0};
        t[65] = new short[]{-1,0xd,0x28,2,0x20,0,0};
        t[66] = new short[]{0,0,0x64,0,0,4,1};
        t[67] = new short[]{0,0,0x64,0,0x23,4,1};
        t[68] = new short[]{-1,0xc,0x32,4,0x33,0,0};
        t[69] = new short[]{-1,0xe,0x32,4,0x34,0,0};
        t[70] = new short[]{-1,4,0x28,0,0x19,4,1};
        t[71] = new short[]{-1,0x10,0x32,4,0x35,3,0};
        t[72] = new short[]{-1,0x10,0x32,4,0x35,3,0};
        t[73] = new short[]{-1,4,0x28,4,0x37,3,0};
        t[74] = new short[]{-1,0xe,0x32,2,0x24,1,0};
        t[75] = new short[]{-1,0xd,0x32,2,0x25,1,0};
        t[76] = new short[]{-1,0xc,0x46,2,0x2b,0,0};
        t[77] = new short[]{0x1e,0xf,0x32,2,0x26,4,0};
        t[78] = new short[]{-1,0xf,0x32,2,0x26,1,0};
        t[79] = new short[]{-1,0x11,0x32,2,0x28,0,0};
        t[80] = new short[]{-1,0xc,0x46,2,0x29,4,0};
        t[81] = new short[]{-1,0x10,0x32,2,0x2a,4,0};
        t[82] = new short[]{-1,4,0x32,2,0x2b,4,0};
        t[83] = new short[]{-1,0x10,0x32,2,0x2d,3,0};
        t[84] = new short[]{-1,0xf,0x32,2,0x2d,0,0};
        t[85] = new short[]{-1,0x10,0x32,2,0x2e,1,0};
        t[86] = new short[]{0x1e,0xf,0x32,2,0x2f,4,0};
        t[87] = new short[]{-1,0x11,0x32,2,0x2f,1,0};
        t[88] = new short[]{-1,0x11,0x46,2,0x31,3,0};
        t[89] = new short[]{0,0,0x64,0,0,5,1};
        t[90] = new short[]{-1,0x11,0x32,2,0x48,3,0};
        t[91] = new short[]{-1,3,0x28,2,0x49,1,0};
        t[92] = new short[]{0,0,0x64,1,0,0,0};
        // @formatter:on
        return t;
    }

    // Start indices
    static short[][] buildStartIndices() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[]{0};
        t[ 1] = new short[]{2,6,5};
        t[ 2] = new short[]{2,6,5};
        t[ 3] = new short[]{0};
        t[ 4] = new short[]{2,6,5};
        t[ 5] = new short[]{1,6};
        t[ 6] = new short[]{0};
        t[ 7] = new short[]{0};
        t[ 8] = new short[]{2,6,8};
        t[ 9] = new short[]{2,5,8};
        t[10] = new short[]{0};
        t[11] = new short[]{0};
        t[12] = new short[]{1,6};
        t[13] = new short[]{2,6,5};
        t[14] = new short[]{2,0x12,9};
        t[15] = new short[]{2,5,2};
        t[16] = new short[]{1,2};
        t[17] = new short[]{2,6,5};
        t[18] = new short[]{1,2};
        t[19] = new short[]{2,5,2};
        t[20] = new short[]{0};
        t[21] = new short[]{2,5,2};
        t[22] = new short[]{1,2};
        t[23] = new short[]{1,2};
        t[24] = new short[]{2,2,4};
        t[25] = new short[]{2,0x14,0xe};
        t[26] = new short[]{1,3};
        t[27] = new short[]{3,2,3,0xf};
        t[28] = new short[]{2,2,4};
        t[29] = new short[]{2,0x12,0xe};
        t[30] = new short[]{3,0x14,0xc,0xb};
        t[31] = new short[]{1,3};
        t[32] = new short[]{2,2,4};
        t[33] = new short[]{3,2,3,0xf};
        t[34] = new short[]{3,2,3,4};
        t[35] = new short[]{3,2,3,4};
        t[36] = new short[]{0};
        t[37] = new short[]{0};
        t[38] = new short[]{2,2,4};
        t[39] = new short[]{3,2,3,4};
        t[40] = new short[]{3,2,3,0xf};
        t[41] = new short[]{2,3,4};
        t[42] = new short[]{3,2,4,4};
        t[43] = new short[]{3,0xd,0xc,10};
        t[44] = new short[]{3,2,4,0xf};
        t[45] = new short[]{3,2,4,0x15};
        t[46] = new short[]{0,3};
        t[47] = new short[]{3,0xd,0x13,10};
        t[48] = new short[]{3,7,3,0xf};
        t[49] = new short[]{3,7,0x13,0xf};
        t[50] = new short[]{2,2,0x15};
        t[51] = new short[]{3,2,7,0xf};
        t[52] = new short[]{3,0x13,0xb,0xc};
        t[53] = new short[]{0,0xd};
        t[54] = new short[]{2,2,3};
        t[55] = new short[]{2,2,4};
        t[56] = new short[]{3,2,3,0x11};
        t[57] = new short[]{3,2,0x17,0x11};
        t[58] = new short[]{3,2,4,0x17};
        t[59] = new short[]{0,2};
        t[60] = new short[]{3,2,4,0x17};
        t[61] = new short[]{3,2,0x17,0x11};
        t[62] = new short[]{3,0xd,9,0xb};
        t[63] = new short[]{3,0xd,0xc,0xb};
        t[64] = new short[]{0};
        t[65] = new short[]{2,2,8};
        t[66] = new short[]{0};
        t[67] = new short[]{0};
        t[68] = new short[]{3,2,4,7};
        t[69] = new short[]{3,2,7,0x18};
        t[70] = new short[]{0};
        t[71] = new short[]{3,9,3,0x18};
        t[72] = new short[]{3,9,2,0x18};
        t[73] = new short[]{0};
        t[74] = new short[]{2,2,4};
        t[75] = new short[]{3,2,3,0x10};
        t[76] = new short[]{3,6,4,8};
        t[77] = new short[]{2,2,4};
        t[78] = new short[]{3,2,3,0x16};
        t[79] = new short[]{3,2,4,0x10};
        t[80] = new short[]{3,3,4,0x16};
        t[81] = new short[]{3,2,3,4};
        t[82] = new short[]{0};
        t[83] = new short[]{3,0x12,0xe,9};
        t[84] = new short[]{3,6,2,0x10};
        t[85] = new short[]{3,2,3,0x16};
        t[86] = new short[]{3,2,4,0x16};
        t[87] = new short[]{3,2,0x16,0x10};
        t[88] = new short[]{3,0xd,0x13,10};
        t[89] = new short[]{0};
        t[90] = new short[]{3,0xd,0x14,10};
        t[91] = new short[]{0};
        t[92] = new short[]{0};
        // @formatter:on
        return t;
    }

    // Enemy definitions
    static short[][] buildEnemyStats() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[9];
        t[ 1] = new short[9];
        t[ 2] = new short[]{2,4,1,2,0x24,1,3,0,0x30};
        t[ 3] = new short[9];
        t[ 4] = new short[]{0,0,0,2,4,1,2,0xc,1};
        t[ 5] = new short[]{2,4,1,0,0,0,2,0x16,1};
        t[ 6] = new short[9];
        t[ 7] = new short[9];
        t[ 8] = new short[]{2,5,1,0,0,0,0,0,0};
        t[ 9] = new short[]{0,0,0,2,0x10,1,2,0x1a,1};
        t[10] = new short[9];
        t[11] = new short[9];
        t[12] = new short[]{2,1,1,2,1,1,2,0x1d,1};
        t[13] = new short[]{0,0,0,2,5,1,3,5,0xf};
        t[14] = new short[]{0,0,0,2,5,1,2,0x1b,1};
        t[15] = new short[]{0,0,0,2,6,1,0,0,0};
        t[16] = new short[]{2,4,1,2,0x24,1,2,0xd,1};
        t[17] = new short[]{0,0,0,0,0,0,3,0,3};
        t[18] = new short[]{2,0x23,1,2,4,1,2,0x1d,1};
        t[19] = new short[]{0,0,0,2,4,1,2,0x24,1};
        t[20] = new short[9];
        t[21] = new short[]{0,0,0,2,0x23,1,3,5,1};
        t[22] = new short[]{2,0x1e,1,2,0x23,1,2,0x19,1};
        t[23] = new short[]{2,0x23,1,2,4,1,3,0,0x15};
        t[24] = new short[]{2,0x1f,1,2,0x24,1,2,0x1c,1};
        t[25] = new short[]{2,0x1f,1,2,4,1,2,9,1};
        t[26] = new short[]{2,0x1e,1,2,4,1,2,0x1d,1};
        t[27] = new short[]{0,0,0,2,0x23,1,2,0xc,1};
        t[28] = new short[]{0,0,0,2,0x23,1,2,0x12,1};
        t[29] = new short[]{2,0x20,1,2,4,1,3,3,7};
        t[30] = new short[]{0,0,0,2,0xb,1,3,1,0x19};
        t[31] = new short[]{0,0,0,2,0x24,1,2,0x1a,1};
        t[32] = new short[]{2,4,1,2,0x14,1,3,4,7};
        t[33] = new short[]{0,0,0,2,0x20,1,2,8,1};
        t[34] = new short[]{2,0x1f,1,2,0x23,1,2,0x1b,1};
        t[35] = new short[]{2,3,1,2,4,1,3,2,8};
        t[36] = new short[]{0,0,0,2,4,1,0,0,0};
        t[37] = new short[9];
        t[38] = new short[]{2,0x23,1,2,0x17,1,2,0x19,1};
        t[39] = new short[]{0,0,0,2,0xa,1,3,4,0x14};
        t[40] = new short[]{2,0x23,1,0,0,0,2,0x1d,1};
        t[41] = new short[]{0,0,0,0,0,0,2,0xe,1};
        t[42] = new short[]{2,5,1,2,0x21,1,3,3,0x18};
        t[43] = new short[]{2,6,1,2,6,1,3,2,0x1a};
        t[44] = new short[]{0,0,0,0,0,0,2,0xf,1};
        t[45] = new short[9];
        t[46] = new short[]{0,0,0,2,0xb,1,3,0,0xb};
        t[47] = new short[]{0,0,0,0,0,0,2,0x19,1};
        t[48] = new short[]{2,6,1,0,0,0,2,0xf,1};
        t[49] = new short[]{0,0,0,0,0,0,2,0x1a,1};
        t[50] = new short[]{2,5,1,0,0,0,0,0,0};
        t[51] = new short[]{0,0,0,0,0,0,2,0x1b,1};
        t[52] = new short[]{2,6,1,0,0,0,2,0x1c,1};
        t[53] = new short[]{2,5,1,0,0,0,0,0,0};
        t[54] = new short[]{2,5,1,2,0x20,1,3,0,0x6e};
        t[55] = new short[9];
        t[56] = new short[]{2,0x23,1,0,0,0,0,0,0};
        t[57] = new short[]{2,0x23,1,0,0,0,2,0x1b,1};
        t[58] = new short[]{2,5,1,0,0,0,3,3,0x1b};
        t[59] = new short[]{0,0,0,0,0,0,2,0x1d,1};
        t[60] = new short[]{0,0,0,2,0x1c,1,3,0,0x76};
        t[61] = new short[]{0,0,0,2,0x23,1,3,2,0x1b};
        t[62] = new short[]{0,0,0,2,0xb,1,0,0,0};
        t[63] = new short[9];
        t[64] = new short[9];
        t[65] = new short[]{2,3,1,0,0,0,3,0,7};
        t[66] = new short[]{0,0,0,0,0,0,2,0x19,1};
        t[67] = new short[]{0,0,0,0,0,0,2,0x1c,1};
        t[68] = new short[]{0,0,0,2,0x20,1,3,1,0x12};
        t[69] = new short[]{2,0x10,1,2,0x20,1,3,0,0x58};
        t[70] = new short[]{0,0,0,0,0,0,2,5,1};
        t[71] = new short[]{0,0,0,2,0x12,1,2,0x1b,1};
        t[72] = new short[]{2,0x23,1,2,0x10,1,3,3,0xe};
        t[73] = new short[]{0,0,0,0,0,0,2,0xe,1};
        t[74] = new short[]{2,0x34,1,2,0x20,1,2,6,1};
        t[75] = new short[]{0,0,0,2,5,1,3,1,0xb};
        t[76] = new short[]{2,4,1,2,0x14,1,2,0x19,1};
        t[77] = new short[]{2,5,1,2,0x21,1,3,0,0x37};
        t[78] = new short[]{0,0,0,2,0xc,1,2,0x1d,1};
        t[79] = new short[]{2,3,1,2,4,1,2,0x1a,1};
        t[80] = new short[]{2,5,1,2,10,1,3,2,0xd};
        t[81] = new short[]{2,0x1f,1,0,0,0,2,6,1};
        t[82] = new short[9];
        t[83] = new short[]{2,5,1,0,0,0,2,0x15,1};
        t[84] = new short[]{2,0x23,1,2,0x13,1,2,0xd,1};
        t[85] = new short[]{0,0,0,2,0x13,1,2,0x21,1};
        t[86] = new short[]{0,0,0,0,0,0,3,0,0x52};
        t[87] = new short[]{2,5,1,2,10,1,2,0x1c,1};
        t[88] = new short[9];
        t[89] = new short[9];
        t[90] = new short[]{0,0,0,0,0,0,2,6,1};
        t[91] = new short[9];
        t[92] = new short[9];
        // @formatter:on
        return t;
    }

    // Unit stats
    static short[][] buildUnitStats() {
        short[][] t = new short[93][];
        // @formatter:off
        t[ 0] = new short[]{0,0x44,0x2e};
        t[ 1] = new short[]{0,0x36,0x2b};
        t[ 2] = new short[]{0,0x32,0x16};
        t[ 3] = new short[]{0,0x27,0x16};
        t[ 4] = new short[]{0,0x1e,0x22};
        t[ 5] = new short[]{0,0x14,0x1b};
        t[ 6] = new short[]{0,0x50,0x41};
        t[ 7] = new short[]{0,0x58,0x36};
        t[ 8] = new short[]{0,0x68,0x42};
        t[ 9] = new short[]{0,0x72,0x37};
        t[10] = new short[]{0,0x73,0x2b};
        t[11] = new short[]{0,0x6b,0x21};
        t[12] = new short[]{0,0x31,0x46};
        t[13] = new short[]{0,0x5a,0x4c};
        t[14] = new short[]{0,0x6d,0x53};
        t[15] = new short[]{0,0x50,0x51};
        t[16] = new short[]{0,0x50,0x60};
        t[17] = new short[]{0,0x24,0x44};
        t[18] = new short[]{0,0x24,0x53};
        t[19] = new short[]{0,0x17,0x53};
        t[20] = new short[]{0,7,0x4d};
        t[21] = new short[]{1,0x79,0x80};
        t[22] = new short[]{1,0x7e,0x6f};
        t[23] = new short[]{1,0x76,0x69};
        t[24] = new short[]{1,0x71,0x5d};
        t[25] = new short[]{1,0x79,0x53};
        t[26] = new short[]{1,0x5e,0x55};
        t[27] = new short[]{1,0x49,0x55};
        t[28] = new short[]{1,0x6e,0x79};
        t[29] = new short[]{1,0x60,0x7d};
        t[30] = new short[]{2,0x70,0x6d};
        t[31] = new short[]{1,0x52,0x77};
        t[32] = new short[]{1,0x4c,0x6b};
        t[33] = new short[]{1,0x35,0x6c};
        t[34] = new short[]{1,0x28,0x57};
        t[35] = new short[]{1,0x35,0x57};
        t[36] = new short[]{1,0x20,0x50};
        t[37] = new short[]{0,0x58,0x36};
        t[38] = new short[]{1,0x30,0x46};
        t[39] = new short[]{1,0x5c,0x2b};
        t[40] = new short[]{1,0x54,0x20};
        t[41] = new short[]{1,0x62,0x1f};
        t[42] = new short[]{3,0x2e,100};
        t[43] = new short[]{3,0x3e,0x52};
        t[44] = new short[]{1,0x45,0x18};
        t[45] = new short[]{1,0x2e,0x17};
        t[46] = new short[]{1,0x29,0xc};
        t[47] = new short[]{2,0x78,0x77};
        t[48] = new short[]{1,9,0x15};
        t[49] = new short[]{1,0x12,30};
        t[50] = new short[]{1,0xc,0x2b};
        t[51] = new short[]{1,0x11,0x3a};
        t[52] = new short[]{1,0x2c,0x39};
        t[53] = new short[]{1,0x35,0x30};
        t[54] = new short[]{3,0x18,0x61};
        t[55] = new short[]{3,0x27,0x58};
        t[56] = new short[]{3,0x46,0x5d};
        t[57] = new short[]{3,0x56,0x55};
        t[58] = new short[]{3,0x5f,0x46};
        t[59] = new short[]{3,0x54,0x3e};
        t[60] = new short[]{3,0x5f,0x3e};
        t[61] = new short[]{3,0x73,0x2c};
        t[62] = new short[]{3,0x78,0x45};
        t[63] = new short[]{3,0x87,0x45};
        t[64] = new short[]{3,0x8d,0x38};
        t[65] = new short[]{0,0x3d,0x66};
        t[66] = new short[]{0,0x3d,0x79};
        t[67] = new short[]{0,0x46,0x7a};
        t[68] = new short[]{0,0x68,0x77};
        t[69] = new short[]{0,0x71,0x7f};
        t[70] = new short[]{0,7,0x4d};
        t[71] = new short[]{0,0x7e,0x72};
        t[72] = new short[]{0,0x86,0x69};
        t[73] = new short[]{0,0x86,0x5c};
        t[74] = new short[]{2,0x3e,0x20};
        t[75] = new short[]{2,0x2e,0x27};
        t[76] = new short[]{2,0x10,0x5a};
        t[77] = new short[]{2,0x1e,0x2b};
        t[78] = new short[]{2,0x1e,0x3b};
        t[79] = new short[]{2,0x2f,0x3f};
        t[80] = new short[]{2,0x2c,0x53};
        t[81] = new short[]{2,0x32,0x5d};
        t[82] = new short[]{2,0x3a,0x55};
        t[83] = new short[]{2,10,0x4f};
        t[84] = new short[]{2,0x32,0x6b};
        t[85] = new short[]{2,0x43,0x6b};
        t[86] = new short[]{2,0x54,0x5e};
        t[87] = new short[]{2,0x46,0x46};
        t[88] = new short[]{2,0x59,0x3b};
        t[89] = new short[]{0,7,0x4d};
        t[90] = new short[]{2,0x7b,0x6e};
        t[91] = new short[]{2,0x80,0x65};
        t[92] = new short[]{0};
        // @formatter:on
        return t;
    }

    // Map objects
    static short[][] buildMapObjects() {
        short[][] t = new short[103][];
        // @formatter:off
        t[ 0] = new short[]{0,3,2,3};
        t[ 1] = new short[]{1,0x17,5,0};
        t[ 2] = new short[]{2,0xe,0x11,3};
        t[ 3] = new short[]{4,0xd,5,4};
        t[ 4] = new short[]{4,0x1b,0x12,4};
        t[ 5] = new short[]{7,0x1b,0xd,0};
        t[ 6] = new short[]{9,2,10,4};
        t[ 7] = new short[]{9,0xe,7,3};
        t[ 8] = new short[]{0xc,8,4,0};
        t[ 9] = new short[]{0xc,0x17,0xd,3};
        t[10] = new short[]{0xd,8,0x14,6};
        t[11] = new short[]{0xf,10,6,3};
        t[12] = new short[]{0xf,9,6,3};
        t[13] = new short[]{0xf,8,6,6};
        t[14] = new short[]{0x11,0x19,0x1e,3};
        t[15] = new short[]{0x11,0x1b,6,6};
        t[16] = new short[]{0x11,4,0x1e,6};
        t[17] = new short[]{0x12,0x14,0x11,3};
        t[18] = new short[]{0x13,0x10,2,6};
        t[19] = new short[]{0x13,0x1a,0x13,3};
        t[20] = new short[]{0x15,4,3,4};
        t[21] = new short[]{0x16,0x13,3,3};
        t[22] = new short[]{0x18,0x24,0x1b,6};
        t[23] = new short[]{0x18,0x1b,4,0};
        t[24] = new short[]{0x18,3,0x17,6};
        t[25] = new short[]{0x19,0x19,0x15,4};
        t[26] = new short[]{0x19,0x22,3,3};
        t[27] = new short[]{0x1b,0x14,0x19,3};
        t[28] = new short[]{0x1c,7,4,4};
        t[29] = new short[]{0x1c,2,0x15,6};
        t[30] = new short[]{0x1e,0x24,0x15,6};
        t[31] = new short[]{0x1e,0x23,0x1e,6};
        t[32] = new short[]{0x1e,9,0x1c,6};
        t[33] = new short[]{0x1f,0xb,3,4};
        t[34] = new short[]{0x1f,2,5,3};
        t[35] = new short[]{0x21,0x16,0x18,4};
        t[36] = new short[]{0x21,0x1f,0xe,4};
        t[37] = new short[]{0x26,0x18,0x14,6};
        t[38] = new short[]{0x26,2,7,0};
        t[39] = new short[]{0x26,0xf,0x15,4};
        t[40] = new short[]{0x27,5,0x22,3};
        t[41] = new short[]{0x27,0x1b,0x19,4};
        t[42] = new short[]{0x27,8,1,4};
        t[43] = new short[]{0x28,0x1a,0x11,4};
        t[44] = new short[]{0x28,0x16,0x1c,3};
        t[45] = new short[]{0x2a,4,6,4};
        t[46] = new short[]{0x2a,0x1e,0x16,3};
        t[47] = new short[]{0x2b,0x12,0x18,4};
        t[48] = new short[]{0x2b,0xf,2,4};
        t[49] = new short[]{0x2c,0xf,0x19,6};
        t[50] = new short[]{0x2c,0x23,4,4};
        t[51] = new short[]{0x2f,3,0x1f,3};
        t[52] = new short[]{0x2f,0x1c,0x17,4};
        t[53] = new short[]{0x2f,0xd,0xf,6};
        t[54] = new short[]{0x30,0x17,0x12,4};
        t[55] = new short[]{0x30,5,0x21,4};
        t[56] = new short[]{0x31,8,0xc,0};
        t[57] = new short[]{0x31,0x16,0xe,6};
        t[58] = new short[]{0x33,0x11,5,0};
        t[59] = new short[]{0x33,0xc,0x18,6};
        t[60] = new short[]{0x33,0x25,7,3};
        t[61] = new short[]{0x34,0x1c,0x11,3};
        t[62] = new short[]{0x34,0x13,0x1f,4};
        t[63] = new short[]{0x34,9,8,6};
        t[64] = new short[]{0x38,0xc,10,3};
        t[65] = new short[]{0x38,0x1a,0x14,6};
        t[66] = new short[]{0x3d,0x11,4,4};
        t[67] = new short[]{0x3d,5,0xb,6};
        t[68] = new short[]{0x3d,0x1d,0x17,6};
        t[69] = new short[]{0x3e,0x15,4,6};
        t[70] = new short[]{0x3e,2,0x16,4};
        t[71] = new short[]{0x3e,0x26,0x1e,6};
        t[72] = new short[]{0x3f,4,8,4};
        t[73] = new short[]{0x3f,0x16,0x17,4};
        t[74] = new short[]{0x41,0x16,0x12,6};
        t[75] = new short[]{0x45,2,0xc,3};
        t[76] = new short[]{0x45,0x18,4,3};
        t[77] = new short[]{0x45,0x1c,0x10,6};
        t[78] = new short[]{0x48,0x23,0x25,3};
        t[79] = new short[]{0x48,0x15,0x14,6};
        t[80] = new short[]{0x48,4,2,3};
        t[81] = new short[]{0x4b,4,9,4};
        t[82] = new short[]{0x4b,5,0x12,3};
        t[83] = new short[]{0x4b,0x18,2,6};
        t[84] = new short[]{0x4c,0x15,1,4};
        t[85] = new short[]{0x4c,7,0x11,3};
        t[86] = new short[]{0x4f,3,0x10,4};
        t[87] = new short[]{0x4f,0x1c,0x1a,0};
        t[88] = new short[]{0x53,6,0x25,6};
        t[89] = new short[]{0x53,0x18,0xe,3};
        t[90] = new short[]{0x53,0x15,2,4};
        t[91] = new short[]{0x54,0x16,7,6,6,5,4,3};
        t[92] = new short[]{0x54,3,2,4};
        t[93] = new short[]{0x55,6,6,3};
        t[94] = new short[]{0x55,0xd,6,4};
        t[95] = new short[]{0x55,0x1d,4,6};
        t[96] = new short[]{0x57,7,5,4};
        t[97] = new short[]{0x57,0x16,0x1c,6};
        t[98] = new short[]{0x58,3,6,0};
        t[99] = new short[]{0x58,1,0x12,4};
        t[100] = new short[]{0x58,0x14,3,6};
        t[101] = new short[]{0x5a,0xf,0x11,4};
        t[102] = new short[]{0x5a,0x15,0x1b,4};
        // @formatter:on
        return t;
    }

    // Contents of the map objects
    static short[][] buildObjectContents() {
        short[][] t = new short[103][];
        // @formatter:off
        t[ 0] = new short[]{1,100,1};
        t[ 1] = new short[]{2,4,2};
        t[ 2] = new short[]{2,9,3};
        t[ 3] = new short[]{2,4,5};
        t[ 4] = new short[]{2,9,2};
        t[ 5] = new short[]{2,0x2d,1};
        t[ 6] = new short[]{2,0x16,5};
        t[ 7] = new short[]{2,0x20,2};
        t[ 8] = new short[]{3,0,2};
        t[ 9] = new short[]{1,0x50,1};
        t[10] = new short[]{3,2,5};
        t[11] = new short[]{2,0x24,5};
        t[12] = new short[]{3,0,8};
        t[13] = new short[]{2,0x15,2};
        t[14] = new short[]{2,8,4};
        t[15] = new short[]{3,5,1};
        t[16] = new short[]{2,0x2b,2};
        t[17] = new short[]{1,100,1};
        t[18] = new short[]{2,0x24,5};
        t[19] = new short[]{2,4,2};
        t[20] = new short[]{2,4,2};
        t[21] = new short[]{1,0x78,1};
        t[22] = new short[]{3,4,4};
        t[23] = new short[]{1,0x50,2};
        t[24] = new short[]{2,0x11,2};
        t[25] = new short[]{2,0x2e,1};
        t[26] = new short[]{2,0x23,10};
        t[27] = new short[]{2,0x24,5};
        t[28] = new short[]{2,0xc,2};
        t[29] = new short[]{3,0,0x23};
        t[30] = new short[]{3,0,0x70};
        t[31] = new short[]{3,1,0x1a};
        t[32] = new short[]{3,5,0xf};
        t[33] = new short[]{2,4,5};
        t[34] = new short[]{2,0x10,2};
        t[35] = new short[]{1,100,2};
        t[36] = new short[]{2,0x1e,1};
        t[37] = new short[]{2,0x14,5};
        t[38] = new short[]{2,5,2};
        t[39] = new short[]{2,0x1d,2};
        t[40] = new short[]{2,0x20,2};
        t[41] = new short[]{2,0x21,3};
        t[42] = new short[]{2,6,2};
        t[43] = new short[]{2,5,5};
        t[44] = new short[]{2,0xb,2};
        t[45] = new short[]{3,0,0x10};
        t[46] = new short[]{2,0x1d,2};
        t[47] = new short[1];
        t[48] = new short[]{2,0xb,3};
        t[49] = new short[]{2,0xe,2};
        t[50] = new short[]{2,0x20,5};
        t[51] = new short[1];
        t[52] = new short[]{2,0x23,10};
        t[53] = new short[]{2,0x22,2};
        t[54] = new short[]{2,0x13,5};
        t[55] = new short[]{2,0x1a,1};
        t[56] = new short[]{2,0x1d,3};
        t[57] = new short[]{2,7,2};
        t[58] = new short[]{2,0x21,1};
        t[59] = new short[]{2,0x12,5};
        t[60] = new short[]{2,0x23,10};
        t[61] = new short[]{2,0x13,3};
        t[62] = new short[]{2,0x1b,1};
        t[63] = new short[]{2,0x14,2};
        t[64] = new short[]{2,0x18,5};
        t[65] = new short[]{2,6,2};
        t[66] = new short[]{2,0x21,1};
        t[67] = new short[]{3,0,0x78};
        t[68] = new short[]{2,7,2};
        t[69] = new short[]{2,0x1d,3};
        t[70] = new short[]{2,5,3};
        t[71] = new short[]{2,0x18,3};
        t[72] = new short[]{2,0x22,1};
        t[73] = new short[]{2,0x20,2};
        t[74] = new short[]{3,0,5};
        t[75] = new short[]{2,0x14,2};
        t[76] = new short[]{2,0x21,1};
        t[77] = new short[]{3,0,0x3e};
        t[78] = new short[]{2,0x1d,2};
        t[79] = new short[]{2,0x1b,1};
        t[80] = new short[]{2,0x21,1};
        t[81] = new short[]{2,5,5};
        t[82] = new short[]{2,0x1f,5};
        t[83] = new short[]{2,0x1d,3};
        t[84] = new short[]{1,0x7d,2};
        t[85] = new short[]{2,0x1e,5};
        t[86] = new short[]{3,0,0x45};
        t[87] = new short[]{2,0x1d,2};
        t[88] = new short[]{2,0x16,5};
        t[89] = new short[]{2,0x20,2};
        t[90] = new short[]{2,0x23,10};
        t[91] = new short[1];
        t[92] = new short[]{2,0x24,5};
        t[93] = new short[]{2,0x1e,3};
        t[94] = new short[]{1,100,3};
        t[95] = new short[]{2,0x15,2};
        t[96] = new short[]{2,0x13,3};
        t[97] = new short[]{2,0x17,5};
        t[98] = new short[]{2,0x1d,1};
        t[99] = new short[]{2,0x18,3};
        t[100] = new short[]{2,5,5};
        t[101] = new short[]{2,0x1f,2};
        t[102] = new short[]{2,10,5};
        // @formatter:on
        return t;
    }
}
