/**
 * Draws the six-tab in-game menu and turns key codes into changes to the shared game state it
 * reaches through GameCanvas statics (battleScene, lockScreen, titleScreen, gameGraphics).
 * handleKey sends a key to the open help overlay first, then to the tab row while onTabRow is set,
 * and otherwise to the handler for activeTab; a handler that returns false puts focus back on the
 * tab row. The draw methods read the cursor, page, held-item and help fields that the handlers
 * set, so a frame shows the state the last key left. Item, skill and gear records are short arrays
 * read field by field, and equipment bonuses are added and taken back through applyItemEffect and
 * applyStatChange.
 */
final class GameMenuPanel {

    /**
     * Selects the tab: handleKey routes 0 to handleStatusTabKey, 1 to its inline equipment block,
     * 2 to handleInventoryKey, 3 to handleMartialKey, 4 to handleQuestKey and 5 to
     * handleOptionsKey. Only the tab-row keys change it, wrapping modulo 6, and the tab-row help
     * key uses it to pick the helpTexts entry.
     */
    int activeTab;
    /**
     * True while focus is on the tab icons: handleKey then handles the key itself, and the draw
     * methods suppress their in-panel cursor highlights. A tab handler returning false sets it
     * back to true.
     */
    boolean onTabRow;
    /**
     * Cursor whose range depends on the tab: growth row 0–3, equipment slot 0–5 (0–2 left column,
     * 3–5 right), grid cell 0–15 or hotkey 0–5 when inQuickSlots is set, visible skill or quest
     * row 0–3, option row 0–5. Entering a tab from the tab row resets it to 0, so one tab's range
     * does not carry into the next through that path.
     */
    int cursorIndex;
    /**
     * Equipment tab key mode: 0 for the slot view with its action menu and lock-screen prompts, 1
     * for the gear choice list that the action menu opens and -7 closes.
     */
    int subState;
    /**
     * Set by the confirm key in the slot view; while set, the keys move equipActionIndex through
     * three actions (0 opens the choice list, 1 repairs, 2 closes) instead of moving the slot
     * cursor.
     */
    private boolean inEquipMenu;
    private int equipActionIndex;
    /**
     * Scroll window over the gear owned for the slot at cursorIndex: listOffset is the first gear
     * index shown and listSelect the highlighted column 0–6, so the highlighted gear is listOffset
     * + listSelect, which can lie past ownedGearCounts when fewer than seven pieces are owned.
     */
    private int listOffset;
    private int listSelect;
    /**
     * On the inventory and martial tabs, true when cursorIndex addresses the six hotkeys instead
     * of the item grid or skill list; the horizontal keys at the edge of either area flip it.
     */
    private boolean inQuickSlots;
    /**
     * What the player is carrying between two confirm presses: 0 nothing, 1 a hotkey (moveSource
     * is a hotkey slot), 2 an inventory item (moveSource is an item slot), 3 a skill (moveSource
     * is a skill index). Each place here that drops or cancels the hold sets moveSource back to -1
     * together with it.
     */
    private int moveMode;
    private int moveSource;
    /**
     * First visible entry of the scrolled list: on the inventory tab an item slot stepping by 4
     * from 0 to 24, so cells reach slot 39; on the martial tab a skill index 0–8, so rows reach
     * skill 11. Changing tabs resets it to 0.
     */
    int pageOffset;
    /**
     * Martial tab view: true for the skill list, false for the detail dialog of the skill at
     * pageOffset + cursorIndex, which the help key or -7 closes again.
     */
    boolean listView;
    /**
     * Drop prompt on the inventory tab: while confirmDrop is set handleInventoryKey handles keys
     * for the prompt only, and dropChoice 0 means drop, 1 keep; the arrow is drawn at x 29 +
     * dropChoice × 64.
     */
    private boolean confirmDrop;
    private int dropChoice;
    /**
     * Skill level-up animation: handleMartialKey starts it and ignores keys while it runs, and
     * drawMartialList advances animFrame by one per call, raising the skill's level when the count
     * reaches 13.
     */
    boolean animating;
    int animFrame;
    /**
     * Quest tab view: true for the main quest plus side-quest list, false for the detail page of
     * the side quest at scrollOffset + cursorIndex.
     */
    boolean questListView;
    /**
     * Index of the first side quest in the four-row window; handleQuestKey keeps it within 0 to
     * sideQuestCount - 4, and entering the quest tab resets it to 0.
     */
    int scrollOffset;
    /**
     * Options tab screen: 6 is the six-row option list, and 1–4 are sub-screens drawn and handled
     * through titleScreen; each sub-screen goes back to 6 when its key handling reports it is
     * done.
     */
    int menuState;
    /**
     * While set, handleKey gives every key to the overlay (close or scroll) and the draw methods
     * end with drawHelpOverlay. The handlers call setupText with the help text before setting it,
     * because the overlay draws whatever text the renderer currently holds.
     */
    boolean helpOpen;

    /**
     * Scratch string reused by the draw methods for formatted numbers and labels; it holds nothing
     * meaningful between calls.
     */
    private String text;

    /**
     * First bank-11 image id for each gear category (field 3 of a gear record); a piece's icon is
     * the base plus its variant (field 5), so category 2 with variant 4 uses image 95 + 4 = 99.
     */
    final int[] gearImageBases;
    final short[] frameLayout;

    /**
     * Draw scripts, one per screen, interpreted by runDrawScript relative to the panel origin it
     * is given; the values are data for that interpreter, and each script here ends with the value
     * 255.
     */
    private short[] statusLayout;
    private short[] equipPanelLayout;
    private short[] equipListLayout;
    private short[] quickSlotLayout;
    private short[] inventoryLayout;
    private short[] martialLayout;
    private short[] questListLayout;
    private short[] questDetailLayout;
    private short[] optionsLayout;

    /**
     * Help dialog titles and bodies indexed by tab number: drawHelpOverlay(index) uses
     * headerTitles[index] and the key handlers load helpTexts with the same index, so both arrays
     * must keep the same order.
     */
    private String[] headerTitles;
    private String[] helpTexts;

    /**
     * Fills the constant tables; reads no game state.
     */
    GameMenuPanel() {
        this.gearImageBases = new int[]{
            55, 85, 95, 105, 115, 125
        };
        this.frameLayout = new short[]{3, 251, 176, 29, 5, 3, 173, 20, 5, 3, 173, 183, 10, 10, 143, 84, 191, 3, 10, 10, 144, 159, 191, 3, 255};

        statusLayout = new short[]{
            3, 138, 122, 138, 8, 5, 23, 59, 51, 3,
            33, 33, 33, 9, 68, 23, 100, 51, 9, 5,
            78, 59, 101, 9, 68, 152, 100, 28, 3, 138,
            122, 138, 8, 68, 23, 100, 51, 8, 5, 78,
            59, 101, 8, 68, 152, 100, 28, 3, 248, 231,
            180, 8, 68, 78, 100, 67, 3, 96, 78, 68,
            9, 68, 78, 100, 15,
            10, 10, 130, 10, 83, 3,
            10, 10, 130, 58, 83, 3,
            10, 10, 130, 10, 174, 3,
            10, 10, 130, 58, 174, 3,
            10, 10, 130, 73, 84, 3,
            10, 10, 130, 161, 84, 3,
            10, 10, 75, 86, 85, 3,
            10, 10, 141, 140, 86, 3,
            10, 10, 50, 26, 96, 3,
            10, 10, 51, 26, 115, 3,
            10, 10, 52, 26, 134, 3,
            10, 10, 53, 26, 153, 3,
            10, 10, 54, 26, 172, 3,
            10, 10, 68, 83, 32, 3,
            10, 10, 69, 83, 45, 3,
            10, 10, 70, 83, 58, 3,
            10, 10, 71, 83, 98, 3,
            10, 10, 72, 83, 111, 3,
            10, 10, 73, 83, 124, 3,
            10, 10, 74, 83, 137, 3,
            10, 10, 55, 86, 167, 3,
            10, 10, 56, 105, 167, 3,
            10, 10, 145, 85, 162, 3,
            10, 10, 145, 104, 162, 3,
            10, 10, 78, 124, 167, 3,
            10, 10, 79, 143, 167, 3,
            10, 10, 80, 162, 167, 3,
            10, 10, 46, 132, 34, 3,
            10, 10, 46, 132, 47, 3,
            2, 0, 9, 73, 68, 90, 6, 255
        };

        equipPanelLayout = new short[]{
            3, 33, 33, 33, 9,
            7, 26, 32, 98, 9,
            140, 26, 32, 98, 3,
            138, 122, 138, 8, 7,
            26, 32, 98, 8, 140,
            26, 32, 98, 3, 66,
            69, 66, 9, 42, 26,
            95, 100, 2, 0, 8,
            48, 26, 82, 68, 3,
            248, 231, 180, 8, 7,
            128, 160, 52, 10, 10,
            50, 57, 112, 3, 10,
            10, 51, 76, 112, 3,
            10, 10, 52, 95, 112,
            3, 10, 10, 53, 114,
            112, 3, 10, 10, 54,
            133, 112, 3, 10, 10,
            130, 45, 31, 3, 10,
            10, 130, 45, 42, 3,
            10, 10, 130, 45, 53,
            3, 10, 10, 130, 45,
            64, 3, 10, 10, 130,
            45, 75, 3, 10, 10,
            130, 45, 86, 3, 10,
            10, 130, 133, 31, 3,
            10, 10, 130, 133, 42,
            3, 10, 10, 130, 133,
            53, 3, 10, 10, 130,
            133, 64, 3, 10, 10,
            130, 133, 75, 3, 10,
            10, 130, 133, 86, 3, 255
        };

        equipListLayout = new short[]{
            3, 138, 122, 138, 8,
            7, 22, 160, 70, 3,
            248, 231, 180, 8, 7,
            92, 160, 52, 10, 10,
            132, 12, 171, 3, 11,
            10, 132, 164, 171, 3, 1, 255
        };

        quickSlotLayout = new short[]{
            3, 96, 78, 68, 9,
            8, 28, 71, 14, 3,
            33, 33, 33, 9, 9,
            42, 71, 55, 10, 10,
            112, 43, 34, 3, 10,
            10, 130, 13, 34, 3,
            10, 10, 130, 75, 34,
            3, 10, 10, 37, 29,
            50, 3, 10, 10, 43,
            28, 67, 3, 10, 10,
            48, 28, 85, 3, 10,
            10, 39, 57, 50, 3,
            10, 10, 45, 57, 67,
            3, 10, 10, 49, 56,
            83, 3, 255
        };

        inventoryLayout = new short[]{
            3, 33, 33, 33, 9, 4, 21, 170, 160, 2,
            0, 9, 166, 29, 3, 66, 2, 0, 9, 6,
            116, 160, 63, 3, 248, 231, 180, 8, 6, 116,
            160, 63, 2, 0, 9, 30, 99, 48, 14, 10,
            10, 133, 16, 103, 3, 10, 10, 113, 100, 106,
            3, 10, 10, 114, 135, 106, 3, 255
        };

        // Built one element at a time; the indices not assigned (10, 26 and 39) keep Java's
        // default 0, and those zeros are part of the script.
        short[] equipScript = new short[58];
        equipScript[0] = 3; equipScript[1] = 33; equipScript[2] = 33; equipScript[3] = 33; equipScript[4] = 9;
        equipScript[5] = 4; equipScript[6] = 21; equipScript[7] = 170; equipScript[8] = 160; equipScript[9] = 2;
        equipScript[11] = 9; equipScript[12] = 6; equipScript[13] = 116; equipScript[14] = 160; equipScript[15] = 63; equipScript[16] = 3;
        equipScript[17] = 248; equipScript[18] = 231; equipScript[19] = 180; equipScript[20] = 8; equipScript[21] = 6;
        equipScript[22] = 116; equipScript[23] = 160; equipScript[24] = 63; equipScript[25] = 2;
        equipScript[27] = 9; equipScript[28] = 30; equipScript[29] = 99; equipScript[30] = 48; equipScript[31] = 14;
        equipScript[32] = 10; equipScript[33] = 10; equipScript[34] = 115; equipScript[35] = 16; equipScript[36] = 106;
        equipScript[37] = 3; equipScript[38] = 2;
        equipScript[40] = 9; equipScript[41] = 166; equipScript[42] = 29; equipScript[43] = 3; equipScript[44] = 66;
        equipScript[45] = 10; equipScript[46] = 10; equipScript[47] = 142; equipScript[48] = 100; equipScript[49] = 106;
        equipScript[50] = 3; equipScript[51] = 10; equipScript[52] = 10; equipScript[53] = 117; equipScript[54] = 143;
        equipScript[55] = 106; equipScript[56] = 3; equipScript[57] = 255;
        martialLayout = equipScript;

        // Same construction as the martial script: indices 19 and 34 stay at the default 0 as part
        // of the data.
        short[] listScript = new short[53];
        listScript[0] = 3; listScript[1] = 33; listScript[2] = 33; listScript[3] = 33; listScript[4] = 9;
        listScript[5] = 4; listScript[6] = 21; listScript[7] = 170; listScript[8] = 160; listScript[9] = 3;
        listScript[10] = 96; listScript[11] = 78; listScript[12] = 68; listScript[13] = 9; listScript[14] = 8;
        listScript[15] = 22; listScript[16] = 160; listScript[17] = 73; listScript[18] = 2;
        listScript[20] = 9; listScript[21] = 10; listScript[22] = 42; listScript[23] = 156; listScript[24] = 50;
        listScript[25] = 3; listScript[26] = 170; listScript[27] = 137; listScript[28] = 118; listScript[29] = 5;
        listScript[30] = 10; listScript[31] = 165; listScript[32] = 41; listScript[33] = 2;
        listScript[35] = 9; listScript[36] = 165; listScript[37] = 97; listScript[38] = 3; listScript[39] = 80;
        listScript[40] = 10; listScript[41] = 10; listScript[42] = 130; listScript[43] = 13; listScript[44] = 31;
        listScript[45] = 3; listScript[46] = 10; listScript[47] = 10; listScript[48] = 130; listScript[49] = 159;
        listScript[50] = 31; listScript[51] = 3; listScript[52] = 255;
        questListLayout = listScript;

        questDetailLayout = new short[]{
            3, 33, 33, 33, 9,
            4, 21, 170, 160, 3,
            96, 78, 68, 9, 8,
            22, 160, 21, 3, 170,
            137, 118, 5, 9, 166,
            42, 10, 10, 130, 13,
            31, 3, 10, 10, 130,
            159, 31, 3, 255
        };

        optionsLayout = new short[]{3, 33, 33, 33, 9, 4, 21, 170, 163, 255};

        short[] extraScript = new short[73];
        extraScript[0] = 3; extraScript[1] = 66; extraScript[2] = 69; extraScript[3] = 66; extraScript[4] = 8;
        extraScript[5] = 6; extraScript[6] = 20; extraScript[7] = 170; extraScript[8] = 69; extraScript[9] = 2;
        extraScript[11] = 8; extraScript[12] = 7; extraScript[13] = 21; extraScript[14] = 169; extraScript[15] = 68;
        extraScript[16] = 2; extraScript[18] = 9; extraScript[19] = 6; extraScript[20] = 71; extraScript[21] = 170;
        extraScript[22] = 149; extraScript[23] = 3; extraScript[24] = 248; extraScript[25] = 231; extraScript[26] = 180;
        extraScript[27] = 8; extraScript[28] = 6; extraScript[29] = 71; extraScript[30] = 170; extraScript[31] = 149;
        extraScript[32] = 2; extraScript[34] = 9; extraScript[35] = 41; extraScript[36] = 151; extraScript[37] = 170;
        extraScript[38] = 167; extraScript[39] = 3; extraScript[40] = 66; extraScript[41] = 69; extraScript[42] = 66;
        extraScript[43] = 5; extraScript[44] = 41; extraScript[45] = 169; extraScript[46] = 167; extraScript[47] = 10;
        extraScript[48] = 10; extraScript[49] = 162; extraScript[50] = 18; extraScript[51] = 154; extraScript[52] = 3;
        extraScript[53] = 10; extraScript[54] = 10; extraScript[55] = 135; extraScript[56] = 161; extraScript[57] = 159;
        extraScript[58] = 3; extraScript[59] = 10; extraScript[60] = 10; extraScript[61] = 131; extraScript[62] = 9;
        extraScript[63] = 49; extraScript[64] = 3; extraScript[65] = 11; extraScript[66] = 10; extraScript[67] = 131;
        extraScript[68] = 167; extraScript[69] = 49; extraScript[70] = 3; extraScript[71] = 1; extraScript[72] = 255;
        short[][] iconTable = {{20, 57, 57, 57, 58, 58, 58, 43, 43, 43, 29, 29, 29, 7, 7, 11, 11, 20, 20, 59, 60},
                {21, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 149,
                150}, {7, 31, 32, 33, 34, 35, 36, 37}, {7, 31, 32, 33, 34, 35, 36, 37}, {7, 31, 32, 33, 34, 35, 36, 37},
                {7, 31, 32, 33, 34, 35, 36, 37}, {7, 31, 32, 33, 34, 35, 36, 37}};
        int[] priceTable = {200, 1000, 2000, 200, 1000, 2000, 300, 500, 1000, 300, 500, 1000, 500, 1000, 300, 600, 300, 600,
                500, 500};
        int[] costTable = new int[126];
        costTable[0] = 1300; costTable[1] = 300; costTable[2] = 500; costTable[3] = 500; costTable[4] = 700; costTable[5] = 700; costTable[6] = 1000;
        costTable[7] = 1300; costTable[8] = 300; costTable[9] = 500; costTable[10] = 500; costTable[11] = 700; costTable[12] = 700; costTable[13] = 1000;
        costTable[14] = 1300; costTable[15] = 300; costTable[16] = 500; costTable[17] = 500; costTable[18] = 700; costTable[19] = 700; costTable[20] = 1000;
        costTable[21] = 1300; costTable[22] = 300; costTable[23] = 500; costTable[24] = 500; costTable[25] = 700; costTable[26] = 700; costTable[27] = 1000;
        costTable[42] = 1300; costTable[43] = 300; costTable[44] = 500; costTable[45] = 500; costTable[46] = 700; costTable[47] = 700; costTable[48] = 1000;
        costTable[63] = 1300; costTable[64] = 300; costTable[65] = 500; costTable[66] = 500; costTable[67] = 700; costTable[68] = 700; costTable[69] = 1000;
        costTable[84] = 1300; costTable[85] = 300; costTable[86] = 500; costTable[87] = 500; costTable[88] = 700; costTable[89] = 700; costTable[90] = 1000;
        costTable[105] = 1300; costTable[106] = 300; costTable[107] = 500; costTable[108] = 500; costTable[109] = 700; costTable[110] = 700; costTable[111] = 1000;
        short[] amountTable = {1, 6, 15, 1, 6, 15, 5, 10, 30, 10, 20, 50, 20, 50, 20, 50, 20, 50, 1, 1};

        // Order must match the index each draw method passes to drawHelpOverlay: 0 from
        // drawStatusPanel, 1 from both equipment screens, 2 from drawInventoryPage, 3 from
        // drawMartialList, 4 from drawQuestPanel, 5 from drawOptionsPanel.
        headerTitles = new String[]{
            "<\u72b6\u6001\u680f\u4fe1\u606f>",
            "<\u88c5\u5907\u680f\u4fe1\u606f>",
            "<\u9053\u5177\u680f\u4fe1\u606f>",
            "<\u6280\u672f\u680f\u4fe1\u606f>",
            "<\u4efb\u52a1\u680f\u4fe1\u606f>",
            "<\u7a0b\u5e8f\u680f\u4fe1\u606f>"
        };
        // Indexed like headerTitles; handleStatusTabKey loads entry 0, the equipment keys 1,
        // handleInventoryKey 2, handleQuestKey 4, handleOptionsKey 5. Entry 3 is reached from the
        // tab-row help key only, since the martial handler uses that key for its detail dialog.
        helpTexts = new String[]{
            /* 0 */ "\u57fa\u672c\u80fd\u529b\u503c\uff1a\u653b\u51fb\uff0c\u9632\u5fa1\uff0c\u6280\u80fd\uff0c\u5c5e\u6027\uff0c\u654f\u6377\u3002\u9644\u52a0\u80fd\u529b\u503c\uff1a\u751f\u547d\u6062\u590d\u7387\uff0c\u6c14\u529b\u6062\u590d\u7387\uff0c\u706b\u5c5e\u6027\uff0c\u51b0\u5c5e\u6027\uff0c\u96f7\u5c5e\u6027\u3002\u80fd\u529b\u503c\u6210\u957f\uff0c\u5185\u529f\uff1a\u751f\u547d\u529b\uff0c\u9632\u5fa1\u529b \uff0c\u667a\u6167\uff1a\u6c14\u529b\uff0c\u6280\u80fd\u3002\u52c7\u731b\uff1a\u653b\u51fb\u529b\uff0c\u751f\u547d\u6062\u590d\u7387\u3002\u5e78\u8fd0\uff1a\u654f\u6377\uff0c\u5c5e\u6027\u3002\u72b6\u6001\uff1a\u6df7\u4e71\uff0c\u51cf\u901f\uff0c\u51bb\u7ed3\uff0c\u7729\u6655\uff0c\u4e2d\u6bd2\uff0c\u8fde\u7eed\u653b\u51fb\u3002",
            /* 1 */ "\u88c5\u5907\u5c5e\u6027\u3002\u767d\u864e\uff1a\u65e0\u5c5e\u6027\uff0c\u6731\u96c0\uff1a\u706b\u5c5e\u6027\uff0c\u7384\u6b66\uff1a\u51b0\u5c5e\u6027\uff0c\u9752\u9f99\uff1a\u96f7\u5c5e\u6027\u3002\u88c5\u5907\u7684\u7b49\u7ea7\uff1a\u7528\u989c\u8272\u8868\u793a\u88c5\u5907\u7684\u7b49\u7ea7\u3002\u7070\u8272\uff1a\u4e00\u822c\uff0c\u7389\u8272\uff1a\u4e2d\u7ea7\uff0c\u91d1\u8272\uff1a\u9ad8\u7ea7\u3002 \u8010\u4e45\u5ea6\uff1a\u6240\u6709\u88c5\u5907\u90fd\u6709\u8010\u4e45\u5ea6\uff0c\u8010\u4e45\u5ea6\u4f4e\u7684\u65f6\u5019\u8be5\u88c5\u5907\u4f1a\u95ea\u70c1\u63d0\u793a\u3002\u88c5\u5907\u53ef\u4ee5\u51fa\u552e\u3002\u5728\u83dc\u5355\u4e0a\u65b9\u663e\u793a\u7684\u662f\u5df2\u88c5\u5907\u7684\uff0c\u4e0b\u65b9\u663e\u793a\u7684\u662f\u53ef\u4ee5\u51fa\u552e\u7684\u88c5\u5907\u3002\u4fee\u7406\uff1a\u7ef4\u4fee\u5b9d\u5668\u53ef\u4ee5\u6062\u590d\u8010\u4e45\u5ea6\u3002\u953b\u9020\uff1a\u6709\u5723\u529b\u62a4\u7b26\u65f6\u53ef\u4ee5\u953b\u9020\u88c5\u5907\u3002\u953b\u9020\u5931\u8d25\u65f6\u88c5\u5907\u4e0d\u4f1a\u53d7\u5230\u635f\u574f\u3002",
            /* 2 */ "\u5feb\u6377\u952e\u8bbe\u5b9a\uff1a\u6d88\u8017\u6027\u9053\u5177\u53ef\u4ee5\u88c5\u5907\u52301379*#\u952e\u4f7f\u7528\uff08\u6b66\u529f\u4e5f\u4e00\u6837\uff09\u3002\u9053\u5177\u4fe1\u606f\uff1a\u628a\u5149\u6807\u79fb\u52a8\u5230\u9053\u5177\u4e0a\uff0c\u4f1a\u663e\u793a\u8be5\u9053\u5177\u7684\u4fe1\u606f\u548c\u6570\u91cf\u3002\u9053\u5177\u5206\u4e3a\u53ef\u4ee5\u4f7f\u7528\u9053\u5177\u548c\u4e0d\u80fd\u4f7f\u7528\u7684\u9053\u5177\u3002\u4e0d\u80fd\u4f7f\u7528\u7684\u9053\u5177\u4e0d\u80fd\u8bbe\u7f6e\u5230\u5feb\u6377\u952e\u4e0a\u3002\u4f7f\u7528\u7269\u54c1\uff1a\u6062\u590d\u836f\u6c34\u7b49\u6d88\u8017\u6027\u9053\u5177\u7528#\u952e\u4f7f\u7528\u6216\u8bbe\u7f6e\u5230\u5feb\u6377\u952e\u4f7f\u7528\u3002\u63090\u952e\u53ef\u4ee5\u4e22\u5f03\u7269\u54c1\u3002",
            /* 3 */ "\u6307\u5b9a\u5feb\u6377\u952e\uff1a\u628a\u6b66\u529f\u8bbe\u7f6e\u52301\uff0c3\uff0c7\uff0c9\uff0c*\uff0c#\u952e\u53ef\u4ee5\u5feb\u901f\u4f7f\u7528\u3002\u84c4\u529b\u4e00\u51fb\uff1a\u6309\u4f4f\u653b\u51fb\u952e\u79ef\u84c4\u6c14\u529b\u8fdb\u884c\u653b\u51fb\u3002\u7a81\u8fdb\uff1a\u8fde\u7eed\u63092\u6b21\u65b9\u5411\u952e\u53ef\u4ee5\u7a81\u8fdb\u3002\u4fee\u70bc\u6b66\u529f\uff1a\u4f7f\u7528\u9752\u7389\u4fee\u70bc\u6b66\u529f\uff0c\u6b66\u529f\u53ef\u4ee5\u901a\u8fc7\u4fee\u70bc\u5347\u7ea7\u3002\u6bcf\u4e2a\u6b66\u529f\u90fd\u5b58\u5728\u4fee\u70bc\u4e0a\u9650\u3002\u6b66\u529f\u4fe1\u606f\uff1a\u67e5\u770b\u4fee\u70bc\u7b49\u7ea7\uff0c\u4fee\u70bc\u65f6\u9700\u8981\u7684\u9752\u7389\u6570\u91cf\u3002\u5149\u6807\u79fb\u52a8\u5230\u56fe\u6807\u7684\u65f6\u5019\u663e\u793a\u7b80\u8981\u4fe1\u606f\uff0c\u6309*\u952e\u663e\u793a\u8be5\u6b66\u529f\u7684\u8be6\u7ec6\u4fe1\u606f\u3002",
            /* 4 */ "\u4e3b\u7ebf\u4efb\u52a1\uff1a\u6839\u636e\u6545\u4e8b\u60c5\u8282\u51fa\u73b0\u7684\u4efb\u52a1\uff0c\u663e\u793a\u5728\u4efb\u52a1\u680f\u7684\u4e0a\u65b9\u3002\u6e38\u620f\u4e2d\u63090\u952e\u53ef\u4ee5\u67e5\u770b\u4e3b\u7ebf\u4efb\u52a1\u3002\u652f\u7ebf\u4efb\u52a1\uff1a\u53ef\u4ee5\u9009\u62e9\u5b8c\u6210\u7684\u4efb\u52a1\uff0c\u663e\u793a\u5728\u753b\u9762\u7684\u4e0b\u65b9\uff0c\u6309\u786e\u8ba4\u952e\u5f39\u51fa\u8be6\u7ec6\u4fe1\u606f\u3002",
            /* 5 */ "\u4fdd\u5b58\u6e38\u620f\uff1a\u9664\u4e86\u7279\u6b8a\u7684\u5730\u65b9\uff0c\u90fd\u53ef\u4ee5\u4fdd\u5b58\u6e38\u620f\u3002\u8fdb\u5ea6\u4fe1\u606f\uff1a\u5728\u4fe1\u606f\u680f\u7684\u4e0b\u65b9\u53ef\u4ee5\u67e5\u770b\u8fdb\u884c\u6e38\u620f\u7684\u65f6\u95f4\u7b49\u4fe1\u606f\u3002\u73b0\u91d1\u5546\u5e97\uff1a\u6e38\u620f\u4e2d\u968f\u65f6\u53ef\u4ee5\u8fdb\u5165\u73b0\u91d1\u5546\u5e97\u8d2d\u4e70\u7269\u54c1\u3002"
        };
    }

    // --- Status tab ---

    final void drawStatusPanel() {
        // The layout script is drawn first so the portrait, numbers and cursor images below land
        // on top of it.
        GameCanvas.gameGraphics.runDrawScript(statusLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        // Clips the portrait to a 55×47 window so the parts of the face drawn outside it are cut
        // off; resetClip must follow, or every later draw this frame would be clipped too.
        CanvasRenderer.setClipRect(GameCanvas.layout.panelX + 7, GameCanvas.layout.panelY + 25, 55, 47);
        drawFace(GameCanvas.layout.panelX + 7 - 12, GameCanvas.layout.panelY + 23 + 61, 0);
        CanvasRenderer.resetClip();
        drawStatusIcons(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 26);
        GameRenderer.drawNumber(GameCanvas.battleScene.actorStats[0].level, GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 65);
        // Current and maximum hit and magic points share the columns at x+124 and x+162; gauge 1
        // sits under the maxima.
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].hp, GameCanvas.layout.panelX + 124, GameCanvas.layout.panelY + 30);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].maxHp, GameCanvas.layout.panelX + 162, GameCanvas.layout.panelY + 30);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].mp, GameCanvas.layout.panelX + 124, GameCanvas.layout.panelY + 43);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].maxMp, GameCanvas.layout.panelX + 162, GameCanvas.layout.panelY + 43);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.gauges[1], GameCanvas.layout.panelX + 162, GameCanvas.layout.panelY + 54);
        int barWidth;
        // experienceBarWidth is called with 90 and its result is used as the bar length in pixels;
        // nothing is drawn when it is 0 or less, and the two one-pixel lines in different colours
        // at y+69 and y+70 form a two-tone bar.
        if ((barWidth = KeyHandler.experienceBarWidth(90)) > 0) {
            GameCanvas.setRgbFast(247, 80, 131);
            GameCanvas.gameGraphics.drawHorizontalLine(GameCanvas.layout.panelX + 74, GameCanvas.layout.panelX + 74 + barWidth, GameCanvas.layout.panelY + 69);
            GameCanvas.setRgbFast(245, 9, 81);
            GameCanvas.gameGraphics.drawHorizontalLine(GameCanvas.layout.panelX + 74, GameCanvas.layout.panelX + 74 + barWidth, GameCanvas.layout.panelY + 70);
        }
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].attack, GameCanvas.layout.panelX + 49, GameCanvas.layout.panelY + 87);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].defense, GameCanvas.layout.panelX + 49, GameCanvas.layout.panelY + 106);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].agility, GameCanvas.layout.panelX + 49, GameCanvas.layout.panelY + 125);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].luck, GameCanvas.layout.panelX + 49, GameCanvas.layout.panelY + 144);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].magic, GameCanvas.layout.panelX + 49, GameCanvas.layout.panelY + 163);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.hpRegeneration, GameCanvas.layout.panelX + 82, GameCanvas.layout.panelY + 170);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.mpRegeneration, GameCanvas.layout.panelX + 101, GameCanvas.layout.panelY + 170);
        // Three elementPower entries read with shortAtByte, placed 19 px apart at x+120, x+139 and
        // x+158; applyItemEffect is what changes these entries.
        for (int idx = 0; idx < 3; idx++) {
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.elementPower, idx), GameCanvas.layout.panelX + 120 + idx * 19, GameCanvas.layout.panelY + 170);
        }
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.statPoints, GameCanvas.layout.panelX + 147, GameCanvas.layout.panelY + 83);
        // Four growth rows 13 px apart; the row under the cursor gets image 77 plus corner marks
        // and the others image 76, and with focus on the tab row no row is highlighted.
        for (int idx = 0; idx < 4; idx++) {
            GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.growth[idx], GameCanvas.layout.panelX + 123, GameCanvas.layout.panelY + 97 + idx * 13);
            if (!onTabRow && idx == cursorIndex) {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][77], GameCanvas.layout.panelX + 152, GameCanvas.layout.panelY + 99 + idx * 13, 3, GameCanvas.gameGraphics.getPivot(10, 77));
                GameCanvas.layout.drawCorners(GameCanvas.layout.panelX + 152, GameCanvas.layout.panelY + 99 + idx * 13, 1);
            } else {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][76], GameCanvas.layout.panelX + 152, GameCanvas.layout.panelY + 99 + idx * 13, 3, GameCanvas.gameGraphics.getPivot(10, 76));
            }
        }
        // Drawn last so the dialog covers the panel.
        if (helpOpen) drawHelpOverlay(0);
    }

    /**
     * Draws the base face (bank 9, entry 0) and, when faceOverlay is positive, a second face image
     * on top at the same position, passing faceIndex as the same drawImageFlipped argument for
     * both layers. Each image is loaded on first use and cached in imageBanks; faceOverlay 3 reads
     * /ImgFace/ImgFace[3].png into imageBanks[9][3].
     */
    static void drawFace(int x, int y, int faceIndex) {
        if (GameCanvas.gameGraphics.imageBanks[9][0] == null) {
            GameCanvas.gameGraphics.imageBanks[9][0] = GameCanvas.loadImage("/ImgFace/ImgFace[0].png");
        }
        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[9][0], x, y, 20, faceIndex, GameCanvas.gameGraphics.getPivot(9, 0));
        if (GameCanvas.battleScene.state.faceOverlay > 0) {
            if (GameCanvas.gameGraphics.imageBanks[9][GameCanvas.battleScene.state.faceOverlay] == null) {
                GameCanvas.gameGraphics.imageBanks[9][GameCanvas.battleScene.state.faceOverlay] = GameCanvas.loadImage(new StringBuffer("/ImgFace/ImgFace[").append(GameCanvas.battleScene.state.faceOverlay).append("].png").toString());
            }
            GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[9][GameCanvas.battleScene.state.faceOverlay], x, y, 20, faceIndex, GameCanvas.gameGraphics.getPivot(9, GameCanvas.battleScene.state.faceOverlay));
        }
    }

    /**
     * Shows up to two status icons at image 62 + status - 1 (status 1 gives 62). The second icon
     * moves 10 px right only when the first was drawn, and second-slot values 7 and 8 are not
     * shown.
     */
    static void drawStatusIcons(int x, int y) {
        if (GameCanvas.battleScene.actorStats[0].statuses[0] != 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][62 + GameCanvas.battleScene.actorStats[0].statuses[0] - 1], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 62 + GameCanvas.battleScene.actorStats[0].statuses[0] - 1));
            x += 10;
        }
        if (GameCanvas.battleScene.actorStats[0].statuses[1] != 0 && GameCanvas.battleScene.actorStats[0].statuses[1] != 7 && GameCanvas.battleScene.actorStats[0].statuses[1] != 8) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][62 + GameCanvas.battleScene.actorStats[0].statuses[1] - 1], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 62 + GameCanvas.battleScene.actorStats[0].statuses[1] - 1));
        }
    }

    // --- Equipment panel ---

    final void drawEquipPanel() {
        GameCanvas.gameGraphics.runDrawScript(equipPanelLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        // Repeats image 146 every 3 px from x 49 to 124, then once more at 126 because the 3 px
        // step stops at 124.
        for (int x = 49; x < 127; x += 3) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][146], GameCanvas.layout.panelX + x, GameCanvas.layout.panelY + 27, 20, GameCanvas.gameGraphics.getPivot(10, 146));
        }
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][146], GameCanvas.layout.panelX + 126, GameCanvas.layout.panelY + 27, 20, GameCanvas.gameGraphics.getPivot(10, 146));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][87], GameCanvas.layout.panelX + 89, GameCanvas.layout.panelY + 90, 20, GameCanvas.gameGraphics.getPivot(10, 87));
        // When slot 0 is equipped, its kind (field 4 of ownedWeapons[equipIndex[0]]) picks images
        // 88 + 2 × (kind - 1) and the next one, drawn over image 87; kind 2 gives 90 and 91. This
        // reads ownedWeapons directly rather than selectedGear.
        if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, 0)) {
            int kind = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.ownedWeapons[GameCanvas.battleScene.state.equipIndex[0]].data, 4);
            for (int idx = 0; idx < 2; idx++) {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][88 + (kind - 1 << 1) + idx], GameCanvas.layout.panelX + 89, GameCanvas.layout.panelY + 90, 20, GameCanvas.gameGraphics.getPivot(10, 88 + (kind - 1 << 1) + idx));
            }
        }
        // Six slots: 0–2 in the left column at x+23 and 3–5 in the right at x+156, rows 31 px
        // apart, so slot 4 sits at (156, 71) from the panel origin.
        for (int idx = 0; idx < 6; idx++) {
            int slotX = GameCanvas.layout.panelX + (idx < 3 ? 23 : 156);
            int slotY = GameCanvas.layout.panelY + 40 + idx % 3 * 31;
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][135], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 135));
            // An equipped slot shows the gear's own icon; selectUnitArray is called with the slot
            // index before selectedGear is indexed through equipIndex for that slot. An empty slot
            // shows placeholder image 81 + slot.
            if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, idx)) {
                KeyHandler.selectUnitArray(idx);
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][gearImageBases[GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 3)] + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 5)], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(11, gearImageBases[GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 3)] + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 5)));
            } else {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][idx + 81], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, idx + 81));
            }
            if (!onTabRow && idx == cursorIndex) {
                GameCanvas.layout.drawCorners(slotX, slotY, 2);
            }
        }
        // Durability line under each slot: fields 2 and 9 of the equipped record joined by
        // concatThree with a slash, or the fixed 00/00 for an empty slot.
        for (int idx = 0; idx < 6; idx++) {
            int textX = GameCanvas.layout.panelX + (idx < 3 ? 31 : 164);
            int textY = GameCanvas.layout.panelY + 52 + idx % 3 * 31;
            if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, idx)) {
                KeyHandler.selectUnitArray(idx);
                text = CanvasRenderer.concatThree("/", GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 2), GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, 9));
                GameRenderer.drawDigitString(text, textX, textY);
            } else {
                GameRenderer.drawDigitString("00/00", textX, textY);
            }
        }
        // Stats as they stand after equipment, which applyItemEffect has already added into
        // actorStats.
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].attack, GameCanvas.layout.panelX + 53, GameCanvas.layout.panelY + 117);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].defense, GameCanvas.layout.panelX + 72, GameCanvas.layout.panelY + 117);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].agility, GameCanvas.layout.panelX + 91, GameCanvas.layout.panelY + 117);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].luck, GameCanvas.layout.panelX + 110, GameCanvas.layout.panelY + 117);
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.actorStats[0].magic, GameCanvas.layout.panelX + 129, GameCanvas.layout.panelY + 117);
        // Detail box for the slot under the cursor. selectUnitArray is called again with
        // cursorIndex because the loops above left it on the last equipped slot they visited;
        // showReq is false so no level line appears.
        if (!onTabRow) {
            if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, cursorIndex)) {
                KeyHandler.selectUnitArray(cursorIndex);
                drawItemDetail(GameCanvas.layout.panelX + 7, GameCanvas.layout.panelY + 128, GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, false);
            } else {
                // No equipment
                GameRenderer.drawShadowText("\u6ca1\u6709\u88c5\u5907", GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 148, 17);
            }
        }
        // Action popup beside the selected slot: x 42 for the left column, 98 for the right, the
        // slot's row for y. Each entry uses image 94 + row, or 98 + row for equipActionIndex, so
        // with index 1 the rows show 94, 99 and 96.
        if (inEquipMenu) {
            int x = GameCanvas.layout.panelX + (cursorIndex < 3 ? 42 : 98);
            int y = GameCanvas.layout.panelY + 31 + cursorIndex % 3 * 31;
            GameCanvas.setColor(0);
            GameCanvas.gameGraphics.fillRect(x, y, 39, 49);
            GameCanvas.setRgbFast(248, 231, 180);
            GameCanvas.gameGraphics.drawRect(x + 2, y + 2, 37, 47);
            for (int row = 0; row < 3; row++) {
                int imageId = row + (equipActionIndex != row ? 94 : 98);
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][imageId], x + 20, y + 7 + row * 14, 20, GameCanvas.gameGraphics.getPivot(10, imageId));
            }
        }
        // Lock-screen overlays are drawn in this order so the popup ends on top. drawUpgrade(0)
        // returning false ends the upgrade animation by zeroing upgradeState, which also lets
        // handleKey process equipment keys again.
        if (!onTabRow) {
            if (GameCanvas.lockScreen.upgradeState != 0 && !GameCanvas.lockScreen.drawUpgrade(0)) {
                GameCanvas.lockScreen.upgradeState = 0;
            }
            if (GameCanvas.lockScreen.pendingAction != 0) GameCanvas.lockScreen.drawPending();
            if (GameCanvas.lockScreen.confirmOpen != 0) GameCanvas.lockScreen.drawConfirm();
            if (GameCanvas.lockScreen.popupOpen != 0) GameCanvas.lockScreen.drawPopupText();
        }
        if (helpOpen) drawHelpOverlay(1);
    }

    // --- Equipment choice list ---

    final void drawEquipChoiceList() {
        // Top box shows the gear now in this slot and the lower box the highlighted candidate,
        // both with the level line. This method makes no selectUnitArray call: selectedGear is
        // read as the last call left it, and handleKey makes one with cursorIndex when it opens
        // this list.
        GameCanvas.gameGraphics.runDrawScript(equipListLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, cursorIndex)) {
            drawItemDetail(GameCanvas.layout.panelX + 7, GameCanvas.layout.panelY + 22, GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, true);
        }
        // The candidate box is skipped when the highlighted column lies past the owned count.
        if (listOffset + listSelect < GameCanvas.battleScene.ownedGearCounts[cursorIndex]) {
            drawItemDetail(GameCanvas.layout.panelX + 7, GameCanvas.layout.panelY + 94, GameCanvas.battleScene.selectedGear[listOffset + listSelect].data, true);
        }
        // Seven columns 19 px apart; columns past ownedGearCounts show only the empty frame, the
        // equipped piece gets the image-173 mark, and the corner marks follow listSelect even over
        // an empty column.
        for (int idx = 0; idx < 7; idx++) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][136], GameCanvas.layout.panelX + 31 + idx * 19, GameCanvas.layout.panelY + 172, 20, GameCanvas.gameGraphics.getPivot(10, 136));
            if (listOffset + idx < GameCanvas.battleScene.ownedGearCounts[cursorIndex]) {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][gearImageBases[GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[listOffset + idx].data, 3)] + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[listOffset + idx].data, 5)], GameCanvas.layout.panelX + 31 + idx * 19, GameCanvas.layout.panelY + 172, 20, GameCanvas.gameGraphics.getPivot(11, gearImageBases[GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[listOffset + idx].data, 3)] + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[listOffset + idx].data, 5)));
                if (listOffset + idx == GameCanvas.battleScene.state.equipIndex[cursorIndex]) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][173], GameCanvas.layout.panelX + 31 + idx * 19, GameCanvas.layout.panelY + 172, 20, GameCanvas.gameGraphics.getPivot(10, 173));
                }
            }
            if (listSelect == idx) {
                GameCanvas.layout.drawCorners(GameCanvas.layout.panelX + 31 + idx * 19, GameCanvas.layout.panelY + 172, 3);
            }
        }
        if (GameCanvas.lockScreen.popupOpen != 0) GameCanvas.lockScreen.drawPopupText();
        if (helpOpen) drawHelpOverlay(1);
    }

    // --- Item detail ---

    private static boolean meetsLevel(int level) {
        if (GameCanvas.battleScene.actorStats[0].level < level) return false;
        return true;
    }

    /**
     * Renders one gear record. Fields 3 and 5 pick icon and name, 1 is the number beside image
     * 102, 2 and 9 form the durability pair, 10 / 3 picks the type icon, 11 an extra icon, 6 and 7
     * the main bonus, 13–16 two more bonus pairs, 12 the required level. applyItemEffect reads the
     * same fields, so a change to the record layout must be made in both.
     */
    final void drawItemDetail(int x, int y, short[] item, boolean showReq) {
        GameCanvas.setRgbFast(96, 78, 68);
        // Dark strip behind the bonus row, drawn before the row's icons so they appear over it.
        GameCanvas.gameGraphics.fillRect(x + 3, y + 32, 155, 17);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][gearImageBases[GameCanvas.gameGraphics.shortAtByte(item, 3)] + GameCanvas.gameGraphics.shortAtByte(item, 5)], x + 10, y + 10, 20, GameCanvas.gameGraphics.getPivot(11, gearImageBases[GameCanvas.gameGraphics.shortAtByte(item, 3)] + GameCanvas.gameGraphics.shortAtByte(item, 5)));
        GameCanvas.setColor(0xFFAE00);
        CanvasRenderer.drawStringAt(GameData.gearNames[GameCanvas.gameGraphics.shortAtByte(item, 3)][GameCanvas.gameGraphics.shortAtByte(item, 5)], x + 24, y, 20);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][102], x + 5, y + 20, 20, GameCanvas.gameGraphics.getPivot(10, 102));
        GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(item, 1), x + 54, y + 22);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][103], x + 70, y + 20, 20, GameCanvas.gameGraphics.getPivot(10, 103));
        text = CanvasRenderer.concatThree("/", GameCanvas.gameGraphics.shortAtByte(item, 2), GameCanvas.gameGraphics.shortAtByte(item, 9));
        GameRenderer.drawDigitString(text, x + 125, y + 22);
        int typeIndex = GameCanvas.gameGraphics.shortAtByte(item, 10);
        // Type icon is 104 + field 10 / 3 with integer division, so field 10 values 6, 7 and 8 all
        // give image 106.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][104 + typeIndex / 3], x + 132, y + 3, 20, GameCanvas.gameGraphics.getPivot(10, 104 + typeIndex / 3));
        int extra;
        // Extra icon 26 + field 11, drawn only when field 11 is positive; applyItemEffect adds the
        // same field to elementPower.
        if ((extra = GameCanvas.gameGraphics.shortAtByte(item, 11)) > 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][extra + 26], x + 156, y + 22, 20, GameCanvas.gameGraphics.getPivot(10, extra + 26));
        }
        int tier;
        int drawX;
        // With a main bonus (field 6 > 0) its icon, image 141 and value (field 7) take the left
        // part of the row and the two extra bonuses start at x+72; without one they start at x+20.
        if ((tier = GameCanvas.gameGraphics.shortAtByte(item, 6)) > 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][tier + 50 - 1], x + 14, y + 41, 20, GameCanvas.gameGraphics.getPivot(10, tier + 50 - 1));
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][141], x + 24, y + 35, 20, GameCanvas.gameGraphics.getPivot(10, 141));
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(item, 7), x + 42, y + 37);
            drawX = 72;
        } else {
            drawX = 20;
        }
        // Bonus pairs sit in fields 13/14 and 15/16 (row << 1 gives offset 0 or 2), placed 52 px
        // apart. Image 141 is clipped to a 21×12 window, and resetClip restores drawing for what
        // follows.
        for (int row = 0; row < 2; row++) {
            int bonusType;
            if ((bonusType = GameCanvas.gameGraphics.shortAtByte(item, 13 + (row << 1))) > 0) {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][bonusType + 178 - 1], x + drawX + row * 52, y + 41, 20, GameCanvas.gameGraphics.getPivot(10, bonusType + 178 - 1));
                CanvasRenderer.setClipRect(x + drawX + 15 + row * 52, y + 35, 21, 12);
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][141], x + drawX + 5 + row * 52, y + 35, 20, GameCanvas.gameGraphics.getPivot(10, 141));
                CanvasRenderer.resetClip();
                // The value is read with CanvasRenderer.shortAt and its sign picks the sign image:
                // positive uses 176, zero or negative 177, and the digits show the magnitude, so
                // -3 draws image 177 followed by 3. Kind 12 uses image 239 instead of a sign.
                int value = CanvasRenderer.shortAt(item, 14 + (row << 1));
                if (12 == bonusType) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][239], x + drawX + 19 + row * 52, y + 41, 20, GameCanvas.gameGraphics.getPivot(10, 239));
                } else {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][176 + (value > 0 ? 0 : 1)], x + drawX + 19 + row * 52, y + 41, 20, GameCanvas.gameGraphics.getPivot(10, 176 + (value > 0 ? 0 : 1)));
                }
                GameCanvas.layout.drawDigitValue(CanvasRenderer.abs(value), x + drawX + 28 + row * 52, y + 37);
            }
        }
        // Level requirement
        if (showReq) {
            // Requirement line from field 12, drawn with drawShadowText when the actor meets it.
            int reqLevel = GameCanvas.gameGraphics.shortAtByte(item, 12);
            text = new StringBuffer("\u9700\u8981\u7b49\u7ea7\uff1a ").append(reqLevel).toString();
            if (meetsLevel(reqLevel)) {
                GameRenderer.drawShadowText(text, x + 88, y + 52, 17);
            } else {
                // Insufficient – shadow + red text
                String drawText = text;
                // Draws the same string twice by hand, black one pixel lower and then red on the
                // line, with the same position and anchor 17 as the passing case.
                int shadowRgb = 0;
                int redRgb = 0xFF0000;
                int align = 17;
                int textY = y + 52;
                int textX = x + 88;
                GameCanvas.setPaintColor(shadowRgb);
                CanvasRenderer.drawStringAt(drawText, textX, textY + 1, align);
                GameCanvas.setPaintColor(redRgb);
                CanvasRenderer.drawStringAt(drawText, textX, textY, align);
            }
        }
    }

    // --- Quick slots ---

    private void drawQuickSlots(int x, int y) {
        // Draws the hotkey box at (x, y): script, six slots, cursor, held item, and the detail of
        // what the highlighted hotkey holds.
        GameCanvas.gameGraphics.runDrawScript(quickSlotLayout, x, y);
        // Two columns (even slots at x+18, odd at x+70) and three rows 17 px apart, so slot 5 sits
        // at (70, 86); handleQuickSlotKey moves the cursor in the same layout.
        for (int idx = 0; idx < 6; idx++) {
            int slotX = x + (idx % 2 == 0 ? 18 : 70);
            int slotY = y + 52 + (idx >> 1) * 17;
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][136], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 136));
            drawSlotItem(idx, slotX, slotY, false);
            // Cursor, held item and detail appear only while focus is inside the hotkey box. Type
            // 1 shows the item at the hotkey's index, type 2 the skill, and other types show no
            // detail.
            if (!onTabRow && inQuickSlots && idx == cursorIndex) {
                GameCanvas.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawHeldItem(slotX, slotY);
                }
                if (1 == GameCanvas.battleScene.hotkeys[cursorIndex].type) {
                    drawInventoryItem(x + 6, y + 116, GameCanvas.battleScene.items[GameCanvas.battleScene.hotkeys[cursorIndex].index].data);
                } else if (2 == GameCanvas.battleScene.hotkeys[cursorIndex].type) {
                    drawSkillInfo(x + 6, y + 116, GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[cursorIndex].index].data);
                }
            }
        }
    }

    /**
     * Draws what a hotkey holds. A negative index (as clearQuickSlot stores) or one of 40 or more
     * draws nothing, and type 1 or 2 selects an item icon (bank 11, item field 2) or a skill icon
     * (118 + skill field 2).
     */
    static void drawSlotItem(int slot, int x, int y, boolean showBar) {
        if (GameCanvas.battleScene.hotkeys[slot].index >= 0) {
            if (GameCanvas.battleScene.hotkeys[slot].index < 40) {
                if (1 == GameCanvas.battleScene.hotkeys[slot].type) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[GameCanvas.battleScene.hotkeys[slot].index].data, 2)], x, y, 20, GameCanvas.gameGraphics.getPivot(11, GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[GameCanvas.battleScene.hotkeys[slot].index].data, 2)));
                } else if (2 == GameCanvas.battleScene.hotkeys[slot].type) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[slot].index].data, 2)], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[slot].index].data, 2)));
                    // Optional cooldown shade: height = timers[0] × 100 / max(1, timers[1]) × 12 /
                    // 100, filled upward from y+5; timers 30 of 60 give 50 and then 6 px. max(1,
                    // …) keeps the divisor away from zero.
                    if (showBar && GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[slot].index].timers[0] > 0) {
                        int barHeight = GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[slot].index].timers[0] * 100 / CanvasRenderer.max(1, GameCanvas.battleScene.skills[GameCanvas.battleScene.hotkeys[slot].index].timers[1]) * 12 / 100;
                        GameCanvas.setColor(0);
                        GameCanvas.gameGraphics.fillRgbRect(x - 7, y + 5 - barHeight, x + 6, y + 5, 0x80000000, 0);
                    }
                }
            }
        }
    }

    /**
     * Linear search of the six hotkeys for the given type and index; callers pass 1 with an item
     * slot or 2 with a skill index, to mark hotkeyed entries and to refuse picking them up.
     */
    private static boolean isEquipped(int type, int index) {
        for (int idx = 0; idx < 6; idx++) {
            if (GameCanvas.battleScene.hotkeys[idx].type == type && GameCanvas.battleScene.hotkeys[idx].index == index) {
                return true;
            }
        }
        return false;
    }

    // --- Inventory item / skill detail ---

    final void drawInventoryItem(int x, int y, short[] item) {
        // Icon from field 2, name and description from field 1 (the item id), and the count from
        // field 3, shown right-aligned only when the item's itemProps entry has field 1 at least 1
        // and the count is positive.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][GameCanvas.gameGraphics.shortAtByte(item, 2)], x + 10, y + 10, 20, GameCanvas.gameGraphics.getPivot(11, GameCanvas.gameGraphics.shortAtByte(item, 2)));
        int itemId = GameCanvas.gameGraphics.shortAtByte(item, 1);
        GameCanvas.setColor(0xFFEA00);
        CanvasRenderer.drawStringAt(GameData.itemNames[itemId], x + 24, y, 20);
        int count;
        if (1 <= GameCanvas.gameGraphics.shortAtByte(GameData.itemProps[itemId], 1) && (count = GameCanvas.gameGraphics.shortAtByte(item, 3)) > 0) {
            text = new StringBuffer().append(count).toString();
            GameRenderer.drawShadowText(text, x + 164 - 10, y, 24);
        }
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][174], x + 3, y + 20, 20, GameCanvas.gameGraphics.getPivot(10, 174));
        // The description is laid out only while help is closed: setupText would replace the help
        // text that drawHelpOverlay draws from the same renderer later in the frame.
        if (!helpOpen) {
            GameCanvas.setPaintColor(0xFFFFFF);
            GameCanvas.gameGraphics.setupText(GameData.itemDescriptions[GameCanvas.gameGraphics.shortAtByte(item, 1)], (short) 1, 6, false);
            GameCanvas.gameGraphics.drawTextLines(x + 82, y + 22, 0, 17);
        }
    }

    /**
     * Skill summary: icon from field 2, name from field 1, level from field 3, then magic cost and
     * wait time for the current level.
     */
    private void drawSkillInfo(int x, int y, short[] skill) {
        int skillId = GameCanvas.gameGraphics.shortAtByte(skill, 1);
        int level = GameCanvas.gameGraphics.shortAtByte(skill, 3);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][118 + GameCanvas.gameGraphics.shortAtByte(skill, 2)], x + 10, y + 10, 20, GameCanvas.gameGraphics.getPivot(10, 118 + GameCanvas.gameGraphics.shortAtByte(skill, 2)));
        GameRenderer.drawShadowText(GameData.skillNames[skillId], x + 20, y + 1, 20);
        text = new StringBuffer().append(GameCanvas.gameGraphics.shortAtByte(skill, 3)).append("\u7ea7").toString();
        GameRenderer.drawShadowText(text, x + 164 - 10, y + 1, 24);
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][174], x + 3, y + 20, 20, GameCanvas.gameGraphics.getPivot(10, 174));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][226], x + 20, y + 53, 20, GameCanvas.gameGraphics.getPivot(10, 226));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][227], x + 85, y + 53, 20, GameCanvas.gameGraphics.getPivot(10, 227));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][228], x + 135, y + 53, 20, GameCanvas.gameGraphics.getPivot(10, 228));
        // Cost tables are read at column level - 1, with level 0 falling back to column 0; the
        // wait value is divided by 12 before display, so level 3 reads column 2 and a wait of 60
        // shows 5.
        if (level <= 0) {
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillMpCosts[skillId], 0), x + 70, y + 54);
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId], 0) / 12, x + 125, y + 54);
        } else {
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillMpCosts[skillId], level - 1), x + 70, y + 54);
            GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId], level - 1) / 12, x + 125, y + 54);
        }
    }

    // --- Inventory grid panel ---

    final void drawInventoryPage() {
        // Inventory screen: layout script, hotkey box, scroll marker, 4×4 grid, gold, and the
        // detail or drop prompt at the bottom.
        GameCanvas.gameGraphics.runDrawScript(inventoryLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        drawQuickSlots(GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        // Scroll marker moves 9 px per row of four, so pageOffset 0 to 24 places it 0 to 54 px
        // down.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][252], GameCanvas.layout.panelX + 164, GameCanvas.layout.panelY + 36 + pageOffset / 4 * 9, 20, GameCanvas.gameGraphics.getPivot(10, 252));
        // Cell idx shows item slot pageOffset + idx at column idx % 4 and row idx / 4, 18 px
        // apart; with pageOffset 8, cell 5 is slot 13 at (112, 54). A nonzero field 0 marks an
        // occupied slot, the value clearSlot resets.
        for (int idx = 0; idx < 16; idx++) {
            int slotX = GameCanvas.layout.panelX + 94 + idx % 4 * 18;
            int slotY = GameCanvas.layout.panelY + 36 + idx / 4 * 18;
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][136], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 136));
            if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + idx].data, 0) != 0) {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + idx].data, 2)], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(11, GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + idx].data, 2)));
                if (isEquipped(1, pageOffset + idx)) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][173], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 173));
                }
            }
            if (!onTabRow && !inQuickSlots && idx == cursorIndex) {
                GameCanvas.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawHeldItem(slotX, slotY);
                }
            }
        }
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.gold, GameCanvas.layout.panelX + 68, GameCanvas.layout.panelY + 102);
        // With focus in the grid the bottom area shows either the highlighted item's detail or the
        // drop prompt; the arrow at 29 + dropChoice × 64 lands beside the first or second choice
        // label.
        if (!onTabRow && !inQuickSlots) {
            if (!confirmDrop) {
                if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + cursorIndex].data, 0) != 0) {
                    drawInventoryItem(GameCanvas.layout.panelX + 6, GameCanvas.layout.panelY + 116, GameCanvas.battleScene.items[pageOffset + cursorIndex].data);
                }
            } else {
                GameCanvas.setPaintColor(0xFFFFFF);
                CanvasRenderer.drawStringAt("\u8981\u4e22\u6389\u7269\u54c1\u5417\uff1f", GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 130, 17);
                CanvasRenderer.drawStringAt("1.\u662f", GameCanvas.layout.panelX + 34, GameCanvas.layout.panelY + 157, 20);
                CanvasRenderer.drawStringAt("2.\u5426", GameCanvas.layout.panelX + 98, GameCanvas.layout.panelY + 157, 20);
                GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][132], GameCanvas.layout.panelX + 29 + (dropChoice << 6), GameCanvas.layout.panelY + 160, 20, 1, GameCanvas.gameGraphics.getPivot(10, 132));
            }
        }
        if (GameCanvas.lockScreen.popupOpen != 0) GameCanvas.lockScreen.drawPopupText();
        if (helpOpen) drawHelpOverlay(2);
    }

    // --- Martial arts list ---

    final void drawMartialList() {
        // Skill screen: script, hotkey box, four skill rows, jade count, the summary or detail
        // dialog, and the level-up animation.
        GameCanvas.gameGraphics.runDrawScript(martialLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        drawQuickSlots(GameCanvas.layout.panelX, GameCanvas.layout.panelY);
        // Scroll marker moves 7 px per step of pageOffset (0–8), so 0 to 56 px.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][252], GameCanvas.layout.panelX + 164, GameCanvas.layout.panelY + 34 + pageOffset * 7, 20, GameCanvas.gameGraphics.getPivot(10, 252));
        GameCanvas.setPaintColor(0xFFFFFF);
        for (int idx = 0; idx < 4; idx++) {
            int slotX = GameCanvas.layout.panelX + 95;
            int slotY = GameCanvas.layout.panelY + 36 + idx * 18;
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][136], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 136));
            GameCanvas.setColor(0);
            GameCanvas.gameGraphics.fillRect(slotX + 10, slotY - 7, 55, 13);
            GameCanvas.setRgbFast(66, 69, 66);
            GameCanvas.gameGraphics.drawHorizontalLine(slotX + 10, slotX + 58, slotY + 6);
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][136], slotX + 58, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 136));
            // Rows past skillCount show dashes. A learned skill (field 0 nonzero) shows its icon,
            // a hotkey mark, and either its level with the jade for the next level (skillJadeCosts
            // at index level) or image 116 once the level reaches the maximum in skillInfo field
            // 1.
            if (pageOffset + idx < GameCanvas.battleScene.skillCount) {
                if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + idx].data, 0) != 0) {
                    int skillId = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + idx].data, 1);
                    int level = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + idx].data, 3);
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + idx].data, 2)], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + idx].data, 2)));
                    if (isEquipped(2, pageOffset + idx)) {
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][173], slotX, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 173));
                    }
                    if (level < GameCanvas.gameGraphics.shortAtByte(GameData.skillInfo[skillId], 1)) {
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][25], slotX + 54, slotY - 3, 20, GameCanvas.gameGraphics.getPivot(10, 25));
                        GameCanvas.layout.drawDigitValue(level, slotX + 27 - 14, slotY - 4);
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][242], slotX + 40 - 14, slotY - 2, 20, GameCanvas.gameGraphics.getPivot(10, 242));
                        GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillJadeCosts[skillId], level), slotX + 58 - 14, slotY - 4);
                    } else {
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][116], slotX + 34, slotY, 20, GameCanvas.gameGraphics.getPivot(10, 116));
                    }
                }
            } else {
                CanvasRenderer.drawStringAt("-------", slotX + 37, slotY - 10, 17);
            }
            if (!onTabRow && !inQuickSlots && idx == cursorIndex) {
                GameCanvas.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawHeldItem(slotX, slotY);
                }
            }
        }
        GameCanvas.layout.drawDigitValue(GameCanvas.battleScene.state.jade, GameCanvas.layout.panelX + 68, GameCanvas.layout.panelY + 102);
        // In list view the bottom shows the highlighted skill's summary, or two fixed text lines
        // for a row past skillCount; otherwise the detail dialog for that skill takes its place.
        if (listView) {
            if (!onTabRow && !inQuickSlots) {
                if (pageOffset + cursorIndex < GameCanvas.battleScene.skillCount) {
                    if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 0) != 0) {
                        drawSkillInfo(GameCanvas.layout.panelX + 6, GameCanvas.layout.panelY + 116, GameCanvas.battleScene.skills[pageOffset + cursorIndex].data);
                    }
                } else {
                    CanvasRenderer.drawStringAt("\u6ca1\u6709\u5f97\u5230", GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 130, 17);
                    CanvasRenderer.drawStringAt("\u8be5\u6280\u80fd.", GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 150, 17);
                }
            }
        } else {
            // Detail dialog for the selected martial art
            short[] skill = GameCanvas.battleScene.skills[pageOffset + cursorIndex].data;
            // The dialog uses the same centred 142×142 frame as drawHelpOverlay, and the
            // coordinates below count from centerX - 79 and centerY - 89. handleMartialKey opens
            // this view only when pageOffset + cursorIndex is below skillCount, which the skill
            // lookup above relies on.
            GameCanvas.layout.drawDialog(GameCanvas.layout.panelX, GameCanvas.layout.panelY, 142, 142, "<\u6b66\u529f\u8be6\u7ec6>", false, 1);
            int skillId = GameCanvas.gameGraphics.shortAtByte(skill, 1);
            int level = GameCanvas.gameGraphics.shortAtByte(skill, 3);
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][118 + GameCanvas.gameGraphics.shortAtByte(skill, 2)], GameCanvas.gameGraphics.centerX - 79 + 10, GameCanvas.gameGraphics.centerY - 89 + 28, 20, GameCanvas.gameGraphics.getPivot(10, 118 + GameCanvas.gameGraphics.shortAtByte(skill, 2)));
            GameCanvas.setPaintColor(0xFFFFFF);
            GameRenderer.drawShadowText(GameData.skillNames[skillId], GameCanvas.gameGraphics.centerX - 79 + 20, GameCanvas.gameGraphics.centerY - 89 + 20, 20);
            text = new StringBuffer().append(level).append("\u7ea7").toString();
            GameRenderer.drawShadowText(text, GameCanvas.gameGraphics.centerX + 79 - 5, GameCanvas.gameGraphics.centerY - 89 + 20, 24);
            CanvasRenderer.setClipRect(GameCanvas.gameGraphics.centerX - 79 + 3, GameCanvas.gameGraphics.centerY - 89 + 38, 151, 2);
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][174], GameCanvas.gameGraphics.centerX - 79 + 3, GameCanvas.gameGraphics.centerY - 89 + 38, 20, GameCanvas.gameGraphics.getPivot(10, 174));
            CanvasRenderer.resetClip();
            GameCanvas.gameGraphics.setupText(GameData.skillDescriptions[skillId], (short) 1, 6, false);
            GameCanvas.gameGraphics.drawTextLines(GameCanvas.gameGraphics.centerX - 79 + 10, GameCanvas.gameGraphics.centerY - 89 + 45, 0, 20);
            // Footer text shows the jade for the next level when the level is below the maximum,
            // using the same test as the list rows, and a fixed text otherwise.
            if (level < GameCanvas.gameGraphics.shortAtByte(GameData.skillInfo[skillId], 1)) {
                text = new StringBuffer("\u9700\u8981:").append(GameCanvas.gameGraphics.shortAtByte(GameData.skillJadeCosts[skillId], level)).append("\u4e2a\u9752\u7389").toString();
            } else {
                text = CanvasRenderer.concatReversed("", "\u6700\u9ad8\u7b49\u7ea7");
            }
            GameCanvas.setPaintColor(0xF8910B);
            CanvasRenderer.drawStringAt(text, GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY + 35 + 8, 17);
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][226], GameCanvas.gameGraphics.centerX - 79 + 20, GameCanvas.gameGraphics.centerY + 89 - 30 + 8, 20, GameCanvas.gameGraphics.getPivot(10, 226));
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][227], GameCanvas.gameGraphics.centerX - 79 + 85, GameCanvas.gameGraphics.centerY + 89 - 30 + 8, 20, GameCanvas.gameGraphics.getPivot(10, 227));
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][228], GameCanvas.gameGraphics.centerX - 79 + 135, GameCanvas.gameGraphics.centerY + 89 - 30 + 8, 20, GameCanvas.gameGraphics.getPivot(10, 228));
            // Same level - 1 column rule as drawSkillInfo.
            if (level <= 0) {
                GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillMpCosts[skillId], 0), GameCanvas.gameGraphics.centerX - 79 + 70, GameCanvas.gameGraphics.centerY + 89 - 29 + 8);
                GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId], 0) / 12, GameCanvas.gameGraphics.centerX - 79 + 125, GameCanvas.gameGraphics.centerY + 89 - 29 + 8);
            } else {
                GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillMpCosts[skillId], level - 1), GameCanvas.gameGraphics.centerX - 79 + 70, GameCanvas.gameGraphics.centerY + 89 - 29 + 8);
                GameCanvas.layout.drawDigitValue(GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId], level - 1) / 12, GameCanvas.gameGraphics.centerX - 79 + 125, GameCanvas.gameGraphics.centerY + 89 - 29 + 8);
            }
        }
        if (GameCanvas.lockScreen.popupOpen != 0) GameCanvas.lockScreen.drawPopupText();
        // Level-up animation; the level is raised on its last frame
        if (animating) {
            // The effect sits on the upgraded row. Frames 0 and 1 are clipped to a 55×14 window
            // and show the image at x+44 then x+20; frames 2–8 hold it at x+2, frames 9–11 lift it
            // by 0, 2 and 4 px, and frame 12 draws nothing.
            int x = GameCanvas.layout.panelX + 105;
            int y = GameCanvas.layout.panelY + 29 + cursorIndex * 18;
            if (animFrame < 2) {
                CanvasRenderer.setClipRect(x, y, 55, 14);
            }
            // Effect image loaded on first use and kept in bank 8.
            if (GameCanvas.gameGraphics.imageBanks[8][139] == null) {
                GameCanvas.gameGraphics.imageBanks[8][139] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[139].png");
            }
            switch (animFrame) {
                case 0:
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[8][139], x + 44, y + 1, 20, GameCanvas.gameGraphics.getPivot(8, 139));
                    break;
                case 1:
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[8][139], x + 20, y + 1, 20, GameCanvas.gameGraphics.getPivot(8, 139));
                    break;
                case 9:
                case 10:
                case 11:
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[8][139], x + 2, y - (animFrame - 9 << 1), 20, GameCanvas.gameGraphics.getPivot(8, 139));
                    break;
                default:
                    if (12 != animFrame) {
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[8][139], x + 2, y + 1, 20, GameCanvas.gameGraphics.getPivot(8, 139));
                    }
                    break;
            }
            // resetClip runs on every frame, clipped or not.
            CanvasRenderer.resetClip();
            // Progress is tied to draw calls: the frame advances once per call, so the upgrade
            // completes only while this method keeps being called. Keys are ignored meanwhile, so
            // pageOffset + cursorIndex still names the skill that started it.
            animFrame++;
            if (animFrame >= 13) {
                animating = false;
                animFrame = 0;
                // Completing the upgrade: field 3 becomes level + 1, timers[1] takes the wait time
                // at index level (the new level's level - 1 column), and jade drops by the cost at
                // index level, the same cost handleMartialKey checked before starting.
                int level = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 3);
                short[] skill = GameCanvas.battleScene.skills[pageOffset + cursorIndex].data;
                skill[3] = (short) (level + 1);
                int skillId = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 1);
                GameCanvas.battleScene.skills[pageOffset + cursorIndex].timers[1] = GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId], level);
                GameCanvas.battleScene.state.jade -= GameCanvas.gameGraphics.shortAtByte(GameData.skillJadeCosts[skillId], level);
                CanvasRenderer.playSound(15);
            }
        }
        if (helpOpen) drawHelpOverlay(3);
    }

    /**
     * Draws the held thing 4 px up and left of the cursor cell so it overlaps it: by moveMode, a
     * hotkey through drawSlotItem without the shade, an item icon, or a skill icon.
     */
    private void drawHeldItem(int x, int y) {
        int x2 = x - 4;
        int y2 = y - 4;
        switch (moveMode) {
            case 1:
                drawSlotItem(moveSource, x2, y2, false);
                return;
            case 2:
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[11][GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[moveSource].data, 2)], x2, y2, 20, GameCanvas.gameGraphics.getPivot(11, GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[moveSource].data, 2)));
                return;
            case 3:
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[moveSource].data, 2)], x2, y2, 20, GameCanvas.gameGraphics.getPivot(10, 118 + GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[moveSource].data, 2)));
                break;
            default:
                break;
        }
    }

    // --- Quest panel ---

    final void drawQuestPanel() {
        // List view: main quest title and text at the top, four side-quest rows with a scroll
        // marker below. Detail view: one side quest's name, text and notes.
        if (this.questListView) {
            GameCanvas.gameGraphics.runDrawScript(questListLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
            int titleIndex;
            // A negative title index in field 0 of mainQuest.record leaves the top area empty. The
            // text is laid out only while help is closed, since setupText would replace the help
            // text.
            if ((titleIndex = CanvasRenderer.shortAt(GameCanvas.battleScene.mainQuest.record, 0)) >= 0) {
                GameRenderer.drawShadowText(GameData.mainTitles[titleIndex], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 23, 17);
                if (!helpOpen) {
                    GameCanvas.gameGraphics.setupText(GameData.mainTexts[titleIndex], (short) 1, 6, false);
                    GameCanvas.gameGraphics.drawTextLines(GameCanvas.layout.panelX + 15, GameCanvas.layout.panelY + 47, 0, 20);
                }
            }
            // Rows are 21 px apart; the cursor row is black with a border and the others grey with
            // a separator line, drawn before the names so text lands on top.
            for (int idx = 0; idx < 4; idx++) {
                if (!this.onTabRow && idx == cursorIndex) {
                    GameCanvas.setColor(0);
                    GameCanvas.gameGraphics.fillRect(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 97 + idx * 21, 152, 20);
                    GameCanvas.setRgbFast(251, 176, 29);
                    GameCanvas.gameGraphics.drawRect(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 97 + idx * 21, 152, 20);
                } else {
                    GameCanvas.setRgbFast(55, 53, 55);
                    GameCanvas.gameGraphics.fillRect(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 97 + idx * 21, 152, 21);
                    GameCanvas.setRgbFast(103, 99, 103);
                    GameCanvas.gameGraphics.drawHorizontalLine(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelX + 157, GameCanvas.layout.panelY + 115 + idx * 21);
                }
                if (scrollOffset + idx < GameCanvas.battleScene.sideQuestCount) {
                    GameCanvas.setPaintColor(0xFFFFFF);
                    int nameIndex;
                    if ((nameIndex = CanvasRenderer.shortAt(GameCanvas.battleScene.sideQuests[scrollOffset + idx].record, 0)) >= 0) {
                        CanvasRenderer renderer = GameCanvas.gameGraphics;
                        String nameText = GameData.questNames[nameIndex];
                        int maxChars = 16;
                        String shown;
                        // Long names are cut, without splitting a double-byte character
                        if (nameText.length() >= 18) {
                            // Scans the first 16 characters: kind becomes 1 at a character with
                            // bit 0x80 set that starts a pair, 2 at the character after it, 0
                            // otherwise. If character 15 starts a pair the cut moves to 15,
                            // showing substring(0, 15) plus two dots instead of 16 characters;
                            // names under 18 characters are shown whole.
                            int kind = 0;
                            for (int ci = 0; ci < 16; ci++) {
                                if (128 == (renderer.charAt(nameText, ci) & 0x80) && 1 != kind) {
                                    kind = 1;
                                } else if (1 == kind) {
                                    kind = 2;
                                } else {
                                    kind = 0;
                                }
                            }
                            if (1 == kind) {
                                maxChars--;
                            }
                            shown = renderer.concatStrings(nameText.substring(0, maxChars), "..");
                        } else {
                            shown = nameText;
                        }
                        CanvasRenderer.drawStringAt(shown, GameCanvas.layout.panelX + 13, GameCanvas.layout.panelY + 98 + idx * 21, 20);
                        // A completed quest (field 1 at least 1) shows image 128; otherwise quest
                        // types 1 and 2 show progress as record field 2 over field 8 of the
                        // quest's questProps entry.
                        if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[scrollOffset + idx].record, 1)) {
                            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][128], GameCanvas.layout.panelX + 141, GameCanvas.layout.panelY + 100 + idx * 21, 20, GameCanvas.gameGraphics.getPivot(10, 128));
                        } else {
                            int questType = GameCanvas.gameGraphics.shortAtByte(GameData.questProps[nameIndex], 0);
                            if (1 == questType || 2 == questType) {
                                text = CanvasRenderer.concatThree("/", GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[scrollOffset + idx].record, 2), GameCanvas.gameGraphics.shortAtByte(GameData.questProps[nameIndex], 8));
                                CanvasRenderer.drawStringAt(text, GameCanvas.layout.panelX + 153, GameCanvas.layout.panelY + 100 + idx * 21, 24);
                            }
                        }
                    }
                }
            }
            // The marker appears only with more than four quests and moves scrollOffset × (70 /
            // (sideQuestCount - 4)) px, the division done first in integers: 9 quests give 14 px
            // per step, reaching 70 at offset 5.
            if (GameCanvas.battleScene.sideQuestCount > 4) {
                int barY = scrollOffset * (70 / (GameCanvas.battleScene.sideQuestCount - 4));
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][252], GameCanvas.layout.panelX + 163, GameCanvas.layout.panelY + 103 + barY, 20, GameCanvas.gameGraphics.getPivot(10, 252));
            }
        } else {
            // Detail page for the side quest at scrollOffset + cursorIndex; handleQuestKey opens
            // it only when sideQuestCount is not 0.
            GameCanvas.gameGraphics.runDrawScript(questDetailLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
            GameRenderer.drawPanelFrame(GameCanvas.layout.panelX + 8, GameCanvas.layout.panelY + 42, 160, 138, 1);
            GameRenderer.drawShadowText(GameData.questNames[CanvasRenderer.shortAt(GameCanvas.battleScene.sideQuests[scrollOffset + cursorIndex].record, 0)], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 23, 17);
            GameCanvas.gameGraphics.setupText(GameData.questTexts[CanvasRenderer.shortAt(GameCanvas.battleScene.sideQuests[scrollOffset + cursorIndex].record, 0)], (short) 1, 6, false);
            GameCanvas.gameGraphics.drawTextLines(GameCanvas.layout.panelX + 15, GameCanvas.layout.panelY + 52, 0, 20);
            GameCanvas.setRgbFast(91, 55, 20);
            GameCanvas.gameGraphics.drawHorizontalLine(GameCanvas.layout.panelX + 13, GameCanvas.layout.panelX + 162, GameCanvas.layout.panelY + 120);
            GameCanvas.setRgbFast(248, 145, 11);
            GameCanvas.gameGraphics.drawStringOffset(GameCanvas.layout.panelX + 10, GameCanvas.layout.panelY + 120, GameData.questNotes[CanvasRenderer.shortAt(GameCanvas.battleScene.sideQuests[scrollOffset + cursorIndex].record, 0)]);
        }
        if (helpOpen) drawHelpOverlay(4);
    }

    // --- Options menu ---

    final void drawOptionsPanel() {
        // Dispatches on menuState: 1 is the bonus screen drawn here, 2–4 are titleScreen's help,
        // settings and about screens, 6 is the option list.
        switch (menuState) {
            case 1: {
                GameMenu menu = GameCanvas.titleScreen;
                // flashTick counts draw calls; the sweep image 3 moves 11 px per tick while it is
                // below 9 and then disappears until a bonusIndex key in handleOptionsKey resets it
                // to 0. This screen uses fixed screen coordinates, not the panel origin.
                menu.flashTick++;
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[15][0], 0, 0, 20, GameCanvas.gameGraphics.getPivot(15, 0));
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][270], 120, 50, 17, GameCanvas.gameGraphics.getPivot(10, 270));
                // bonusCount + 1 entries, 50 px apart, with the pointer and text following
                // bonusIndex.
                for (int idx = 0; idx <= menu.bonusCount; idx++) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][1], 120, 152 + idx * 50, 3, GameCanvas.gameGraphics.getPivot(10, 1));
                }
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][2], 120, 140 + menu.bonusIndex * 50, 17, GameCanvas.gameGraphics.getPivot(10, 2));
                if (menu.flashTick < 9) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][3], 74 + menu.flashTick * 11, 152 + menu.bonusIndex * 50, 3, GameCanvas.gameGraphics.getPivot(10, 3));
                }
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][268], 120, 142, 17, GameCanvas.gameGraphics.getPivot(10, 268));
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][269], 120, 192, 17, GameCanvas.gameGraphics.getPivot(10, 269));
                GameCanvas.setRgb(0xFF, 0xFF, 0xFF);
                GameCanvas.gameGraphics.drawStringWithAlign(120, 290, menu.bonusTexts[menu.bonusIndex], 17);
                break;
            }
            case 2:
                GameCanvas.titleScreen.drawHelp();
                break;
            case 3:
                GameCanvas.titleScreen.drawSettings();
                break;
            case 4:
                GameCanvas.titleScreen.drawAbout();
                break;
            case 6:
                // Six rows 20 px apart, the cursor row black with a border, in the same style as
                // the quest list; the row labels are at fixed positions.
                GameCanvas.gameGraphics.runDrawScript(optionsLayout, GameCanvas.layout.panelX, GameCanvas.layout.panelY);
                for (int idx = 0; idx < 6; idx++) {
                    if (!onTabRow && idx == cursorIndex) {
                        GameCanvas.setColor(0);
                        GameCanvas.gameGraphics.fillRect(GameCanvas.layout.panelX + 23, GameCanvas.layout.panelY + 25 + idx * 20, 130, 19);
                        GameCanvas.setRgbFast(251, 176, 29);
                        GameCanvas.gameGraphics.drawRect(GameCanvas.layout.panelX + 23, GameCanvas.layout.panelY + 25 + idx * 20, 130, 19);
                    } else {
                        GameCanvas.setRgbFast(55, 53, 55);
                        GameCanvas.gameGraphics.fillRect(GameCanvas.layout.panelX + 23, GameCanvas.layout.panelY + 25 + idx * 20, 130, 20);
                        GameCanvas.setRgbFast(103, 99, 103);
                        GameCanvas.gameGraphics.drawHorizontalLine(GameCanvas.layout.panelX + 23, GameCanvas.layout.panelX + 152, GameCanvas.layout.panelY + 43 + idx * 20);
                    }
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][130], GameCanvas.layout.panelX + 28, GameCanvas.layout.panelY + 32 + idx * 20, 20, GameCanvas.gameGraphics.getPivot(10, 130));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][130], GameCanvas.layout.panelX + 144, GameCanvas.layout.panelY + 32 + idx * 20, 20, GameCanvas.gameGraphics.getPivot(10, 130));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][14], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 29, 20, GameCanvas.gameGraphics.getPivot(10, 14));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][271], GameCanvas.layout.panelX + 65, GameCanvas.layout.panelY + 29 + 20, 20, GameCanvas.gameGraphics.getPivot(10, 271));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][15], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 29 + 40, 20, GameCanvas.gameGraphics.getPivot(10, 15));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][16], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 29 + 60, 20, GameCanvas.gameGraphics.getPivot(10, 16));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][17], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 29 + 80, 20, GameCanvas.gameGraphics.getPivot(10, 17));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][225], GameCanvas.layout.panelX + 88, GameCanvas.layout.panelY + 29 + 100, 20, GameCanvas.gameGraphics.getPivot(10, 225));
                }
                break;
            default:
                break;
        }
        // Help, then confirm, then popup, so the popup ends on top.
        if (helpOpen) drawHelpOverlay(5);
        if (GameCanvas.lockScreen.confirmOpen != 0) GameCanvas.lockScreen.drawConfirm();
        if (GameCanvas.lockScreen.popupOpen != 0) GameCanvas.lockScreen.drawPopupText();
    }

    // --- Help overlay ---

    private void drawHelpOverlay(int index) {
        // Draws the dialog titled headerTitles[index] and the lines of whatever text the renderer
        // was last given; it does not call setupText, so the caller must load the help text before
        // setting helpOpen. The scroll bar appears only when there are scrollable lines, which
        // handleKey scrolls in steps of 6.
        GameCanvas.layout.drawDialog(GameCanvas.layout.panelX, GameCanvas.layout.panelY, 142, 142, headerTitles[index], false, 1);
        if (GameCanvas.gameGraphics.text.scrollableLines > 0) {
            GameMenu.drawScrollBar(GameCanvas.gameGraphics.centerX - 83, GameCanvas.gameGraphics.centerY - 89, 158, 145);
        }
        GameCanvas.setPaintColor(0xFFFFFF);
        GameCanvas.gameGraphics.drawTextLines(GameCanvas.gameGraphics.centerX - 79 + 8, GameCanvas.gameGraphics.centerY - 89 + 25, 0, 20);
    }

    // --- Tab icons row ---

    final void drawTabIcons() {
        // Six tab icons (images 19–24) 25 px apart; the corner marks show activeTab only while
        // focus is on the tab row.
        for (int idx = 0; idx < 6; idx++) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][idx + 19], GameCanvas.layout.panelX + 25 + idx * 25, GameCanvas.layout.panelY + 17, 20, GameCanvas.gameGraphics.getPivot(10, idx + 19));
            if (onTabRow && activeTab == idx) {
                GameCanvas.layout.drawCorners(GameCanvas.layout.panelX + 25 + idx * 25, GameCanvas.layout.panelY + 11, 0);
            }
        }
    }

    // --- Status tab keys ---

    private boolean handleStatusTabKey(int key) {
        // Returns false only for -7, which handleKey turns into a return to the tab row.
        switch (key) {
            case -7:
                return false;
            case -5:
            case 53:
                // Spends one stat point on the growth row under the cursor through
                // applyStatChange; with no points left nothing happens and no sound plays.
                if (GameCanvas.battleScene.state.statPoints > 0) {
                    applyStatChange(cursorIndex, 1);
                    GameCanvas.battleScene.state.statPoints--;
                    CanvasRenderer.playSound(12);
                }
                break;
            case -2:
            case 56:
                // The cursor wraps over four rows; adding 3 modulo 4 steps back one, so 0 goes to
                // 3.
                cursorIndex = (cursorIndex + 1) % 4;
                CanvasRenderer.playSound(11);
                break;
            case -1:
            case 50:
                cursorIndex = (cursorIndex + 3) % 4;
                CanvasRenderer.playSound(11);
                break;
            case 42:
                // Loads helpTexts[0] into the renderer before setting helpOpen, the order
                // drawHelpOverlay depends on.
                GameCanvas.gameGraphics.setupText(helpTexts[0], (short) 1, 6, false);
                helpOpen = true;
                break;
            default:
                break;
        }
        return true;
    }

    // --- Stat adjustment ---

    private static void applyStatChange(int index, int amount) {
        // Adds or removes |amount| growth points on row index, one per loop pass, moving linked
        // stats with each point: row 0 max HP ±6 and defense ±1, row 1 max MP ±5 and agility ±1,
        // row 2 attack ±1, row 3 magic ±2. Current HP or MP is clamped to the new maximum, so
        // lowering a maximum can cut it while raising one does not refill it. An amount of 0
        // changes nothing.
        int step = amount > 0 ? 1 : -1;
        int count = CanvasRenderer.abs(amount);
        for (int n2 = 0; n2 < count; n2++) {
            GameCanvas.battleScene.state.growth[index] += step * 1;
            switch (index) {
                case 0:
                    GameCanvas.battleScene.actorStats[0].maxHp += step * 6;
                    GameCanvas.battleScene.actorStats[0].hp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].hp, GameCanvas.battleScene.actorStats[0].maxHp);
                    GameCanvas.battleScene.actorStats[0].defense += step * 1;
                    break;
                case 1:
                    GameCanvas.battleScene.actorStats[0].maxMp += step * 5;
                    GameCanvas.battleScene.actorStats[0].mp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].mp, GameCanvas.battleScene.actorStats[0].maxMp);
                    GameCanvas.battleScene.actorStats[0].agility += step * 1;
                    break;
                case 2:
                    GameCanvas.battleScene.actorStats[0].attack += step * 1;
                    // Every third point also moves regeneration: adding a point that makes growth
                    // a multiple of 3 grants the bonus, and removing a point that leaves remainder
                    // 2 takes it back, so growth 2→3 adds it and 3→2 removes it, keeping
                    // add-then-remove balanced.
                    if (step > 0 && GameCanvas.battleScene.state.growth[index] % 3 == 0 || step < 0 && 2 == GameCanvas.battleScene.state.growth[index] % 3) {
                        GameCanvas.battleScene.state.hpRegeneration += step * 1;
                    }
                    break;
                case 3:
                    GameCanvas.battleScene.actorStats[0].magic += step * 2;
                    // Same every-third-point rule for row 3, which moves MP regeneration by 2 and
                    // luck by 1.
                    if (step > 0 && GameCanvas.battleScene.state.growth[index] % 3 == 0 || step < 0 && 2 == GameCanvas.battleScene.state.growth[index] % 3) {
                        GameCanvas.battleScene.state.mpRegeneration += step * 2;
                        GameCanvas.battleScene.actorStats[0].luck += step * 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // --- Equipment bonuses ---

    final void applyItemEffect(short[] item, boolean apply) {
        // Adds (apply true) or removes (apply false) one gear record's effects; calls must pair up
        // on the same record, as the equip path does (remove the old piece, change the index,
        // apply the new one).
        int value;
        // Field 4 sets the actor's weaponType when applying unless keyHandler.effectLocked is set;
        // removing resets it to 0 whatever the lock.
        if ((value = GameCanvas.gameGraphics.shortAtByte(item, 4)) != 0) {
            if (apply && !GameCanvas.keyHandler.effectLocked) {
                GameCanvas.battleScene.actors[0].weaponType = value;
            } else if (!apply) {
                GameCanvas.battleScene.actors[0].weaponType = 0;
            }
        }
        // Pass -1 handles the main bonus (kind field 6, value field 7), passes 0 and 1 the pairs
        // at fields 13/14 and 15/16, the same fields drawItemDetail shows. The value's sign is
        // flipped on removal.
        for (int idx = -1; idx < 2; idx++) {
            int kind;
            if (-1 == idx) {
                kind = GameCanvas.gameGraphics.shortAtByte(item, 6);
            } else {
                kind = GameCanvas.gameGraphics.shortAtByte(item, 13 + (idx << 1));
            }
            if (kind > 0) {
                int delta;
                if (-1 == idx) {
                    delta = GameCanvas.gameGraphics.shortAtByte(item, 7) * (apply ? 1 : -1);
                } else {
                    delta = GameCanvas.gameGraphics.shortAtByte(item, 14 + (idx << 1)) * (apply ? 1 : -1);
                }
                // Kinds 1–7 change a stat directly, with max HP or MP clamping the current value;
                // 8–11 go through applyStatChange on growth rows 0–3, so they also move the linked
                // stats and the growth counts; 12 changes experienceBonus.
                switch (kind) {
                    case 1:
                        GameCanvas.battleScene.actorStats[0].attack += delta;
                        break;
                    case 2:
                        GameCanvas.battleScene.actorStats[0].defense += delta;
                        break;
                    case 3:
                        GameCanvas.battleScene.actorStats[0].agility += delta;
                        break;
                    case 4:
                        GameCanvas.battleScene.actorStats[0].luck += delta;
                        break;
                    case 5:
                        GameCanvas.battleScene.actorStats[0].magic += delta;
                        break;
                    case 6:
                        GameCanvas.battleScene.actorStats[0].maxHp += delta;
                        GameCanvas.battleScene.actorStats[0].hp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].hp, GameCanvas.battleScene.actorStats[0].maxHp);
                        break;
                    case 7:
                        GameCanvas.battleScene.actorStats[0].maxMp += delta;
                        GameCanvas.battleScene.actorStats[0].mp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].mp, GameCanvas.battleScene.actorStats[0].maxMp);
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        applyStatChange(kind - 8, delta);
                        break;
                    case 12:
                        GameCanvas.battleScene.state.experienceBonus += delta;
                        break;
                    default:
                        break;
                }
            }
        }
        int slotIndex;
        // Field 10 / 3 - 1 picks the elementPower entry (field 10 of 7 gives entry 1); values 0–2
        // give -1 and are skipped, and field 11 is added or subtracted.
        if ((slotIndex = GameCanvas.gameGraphics.shortAtByte(item, 10) / 3 - 1) >= 0) {
            int newValue = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.elementPower, slotIndex) + GameCanvas.gameGraphics.shortAtByte(item, 11) * (apply ? 1 : -1);
            GameCanvas.battleScene.state.elementPower[slotIndex] = (short) newValue;
        }
    }

    // --- Quick slot keys ---

    private void handleQuickSlotKey(int key) {
        // Keys while focus is in the hotkey box of the inventory or martial tab.
        switch (key) {
            case -5:
            case 53:
                System.out.println(new StringBuffer("item_skill_hold_type ================").append(moveMode).toString());
                switch (moveMode) {
                    case 0:
                        // Nothing held: a non-empty hotkey is picked up as moveMode 1.
                        if (GameCanvas.battleScene.hotkeys[this.cursorIndex].type != 0) {
                            moveMode = 1;
                            moveSource = this.cursorIndex;
                            CanvasRenderer.playSound(12);
                        }
                        break;
                    case 1:
                        // Hotkey held: exchanges type and index with the hotkey under the cursor;
                        // confirming on the same slot just ends the hold.
                        if (moveSource != this.cursorIndex) {
                            int srcIndex = moveSource;
                            int dst = this.cursorIndex;
                            System.out.println("================================================");
                            System.out.println(new StringBuffer("src_index ===================").append(srcIndex).toString());
                            System.out.println(new StringBuffer("target_index ===================").append(srcIndex).toString());
                            int type = GameCanvas.battleScene.hotkeys[dst].type;
                            int slotIdx = GameCanvas.battleScene.hotkeys[dst].index;
                            GameCanvas.battleScene.hotkeys[dst].type = GameCanvas.battleScene.hotkeys[srcIndex].type;
                            GameCanvas.battleScene.hotkeys[dst].index = GameCanvas.battleScene.hotkeys[srcIndex].index;
                            GameCanvas.battleScene.hotkeys[srcIndex].type = type;
                            GameCanvas.battleScene.hotkeys[srcIndex].index = slotIdx;
                        }
                        moveMode = 0;
                        moveSource = -1;
                        CanvasRenderer.playSound(12);
                        break;
                    case 2:
                    case 3:
                        // Item held: assigned when its timers[1] is at least 1 (the test useItem
                        // makes) and its kind is not 59 or 60, otherwise a popup refuses. Skill
                        // held: assigned directly. The target hotkey is overwritten, and the hold
                        // ends either way.
                        if (2 == moveMode) {
                            int kind = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[moveSource].data, 1);
                            if (1 <= GameCanvas.battleScene.items[moveSource].timers[1] && 59 != kind && 60 != kind) {
                                GameCanvas.battleScene.hotkeys[this.cursorIndex].type = 1;
                                GameCanvas.battleScene.hotkeys[this.cursorIndex].index = moveSource;
                                CanvasRenderer.playSound(12);
                            } else {
                                GameCanvas.lockScreen.popupText = "\u4e0d\u9700\u8981\u88c5\u5907\uff01";
                                GameCanvas.lockScreen.popupOpen = 1;
                                GameCanvas.lockScreen.popupKind = 0;
                                GameCanvas.lockScreen.popupTime = 26;
                                CanvasRenderer.playSound(14);
                            }
                        } else if (3 == moveMode) {
                            GameCanvas.battleScene.hotkeys[this.cursorIndex].type = 2;
                            GameCanvas.battleScene.hotkeys[this.cursorIndex].index = moveSource;
                            CanvasRenderer.playSound(12);
                        }
                        moveMode = 0;
                        moveSource = -1;
                        break;
                    default:
                        break;
                }
                break;
            case -4:
            case 54:
                // Horizontal moves inside the two columns; leaving the box lands beside the same
                // row. On the inventory tab slots 1, 3, 5 go to cells 4, 8, 12 via ((slot >> 1) +
                // 1) << 2, and slots 0, 2, 4 to cells 7, 11, 15; on the martial tab both
                // directions land on row (slot >> 1) + 1.
                if (this.cursorIndex % 2 == 0) {
                    this.cursorIndex++;
                } else {
                    this.inQuickSlots = false;
                    if (2 == this.activeTab) {
                        this.cursorIndex = (this.cursorIndex >> 1) + 1 << 2;
                    } else {
                        this.cursorIndex = (this.cursorIndex >> 1) + 1;
                    }
                }
                CanvasRenderer.playSound(11);
                break;
            case -3:
            case 52:
                if (this.cursorIndex % 2 == 0) {
                    this.inQuickSlots = false;
                    if (2 == this.activeTab) {
                        this.cursorIndex = ((this.cursorIndex >> 1) + 2 << 2) - 1;
                    } else {
                        this.cursorIndex = (this.cursorIndex >> 1) + 1;
                    }
                } else {
                    this.cursorIndex--;
                }
                CanvasRenderer.playSound(11);
                break;
            case -2:
            case 56:
                // Vertical moves step a row of two slots, wrapping: +2 or +4 modulo 6, so slot 5
                // goes to 1 and slot 1 to 5.
                this.cursorIndex = (this.cursorIndex + 2) % 6;
                CanvasRenderer.playSound(11);
                break;
            case -1:
            case 50:
                this.cursorIndex = (this.cursorIndex + 4) % 6;
                CanvasRenderer.playSound(11);
                break;
            default:
                break;
        }
    }

    // --- Inventory keys ---

    private boolean handleInventoryKey(int key) {
        // Popup overlay
        if (GameCanvas.lockScreen.popupOpen != 0) {
            GameCanvas.lockScreen.popupKey(key);
            return true;
        }
        // Confirm-drop sub-state
        if (confirmDrop) {
            // Cases fall through: 49 or 50 picks choice 0 or 1 and then acts as confirm, confirm
            // drops when the choice is 0, and both then reach the -7 case that closes the prompt.
            // The horizontal keys only toggle the choice.
            switch (key) {
                case 49:
                case 50:
                    dropChoice = key - 49;
                case -5:
                case 53:
                    if (dropChoice == 0) {
                        // The item kind is read before clearSlot wipes the record, so quest
                        // progress for a quest item can still be reduced by one afterwards.
                        int kind = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + cursorIndex].data, 1);
                        clearSlot(pageOffset + cursorIndex);
                        if (KeyHandler.isQuestItem(kind)) {
                            KeyHandler.applyQuestProgress(1, kind, -1);
                        }
                    }
                case -7:
                    confirmDrop = false;
                    break;
                case -4:
                case -3:
                case 52:
                case 54:
                    dropChoice = (dropChoice + 1) % 2;
                    break;
                default:
                    break;
            }
            return true;
        }
        if (-7 == key) {
            // -7 first releases a held item or hotkey and keeps focus; only a second -7 returns
            // false.
            if (moveMode != 0) {
                moveMode = 0;
                moveSource = -1;
                return true;
            }
            return false;
        }
        if (42 == key) {
            GameCanvas.gameGraphics.setupText(helpTexts[2], (short) 1, 6, false);
            helpOpen = true;
            return true;
        }
        if (this.inQuickSlots) {
            handleQuickSlotKey(key);
        } else {
            switch (key) {
                case -5:
                case 53:
                    switch (moveMode) {
                        case 0:
                            // Nothing held: an occupied slot that no hotkey points at is picked
                            // up; a hotkeyed or empty slot plays sound 13 instead.
                            if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + cursorIndex].data, 0) != 0 && !isEquipped(1, pageOffset + cursorIndex)) {
                                moveMode = 2;
                                moveSource = pageOffset + cursorIndex;
                                CanvasRenderer.playSound(12);
                            } else {
                                CanvasRenderer.playSound(13);
                            }
                            break;
                        case 1:
                            // A hotkey carried over from the box is dropped on the grid, which
                            // clears that hotkey.
                            clearQuickSlot(moveSource);
                            moveMode = 0;
                            moveSource = -1;
                            break;
                        case 2:
                            if (moveSource != pageOffset + cursorIndex) {
                                int srcSlot = moveSource;
                                int dstSlot = pageOffset + cursorIndex;
                                // Into an empty slot: hotkeys naming the source are re-pointed
                                // first, then the id, two timers and four data fields are copied
                                // and the source cleared. The order matters, because clearSlot
                                // also clears hotkeys naming the source, and those have already
                                // moved.
                                if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[dstSlot].data, 0) == 0) {
                                    // Move into an empty slot
                                    for (int idx = 0; idx < 6; idx++) {
                                        if (1 == GameCanvas.battleScene.hotkeys[idx].type && srcSlot == GameCanvas.battleScene.hotkeys[idx].index) {
                                            GameCanvas.battleScene.hotkeys[idx].index = dstSlot;
                                        }
                                    }
                                    GameCanvas.battleScene.items[dstSlot].id = GameCanvas.battleScene.items[srcSlot].id;
                                    GameCanvas.battleScene.items[dstSlot].timers = CanvasRenderer.copyIntArray(GameCanvas.battleScene.items[srcSlot].timers, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        GameCanvas.battleScene.items[dstSlot].data[idx] = GameCanvas.battleScene.items[srcSlot].data[idx];
                                    }
                                    clearSlot(srcSlot);
                                } else if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[srcSlot].data, 1) != GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[dstSlot].data, 1)) {
                                    // Swap two different items
                                    short[] swapData = new short[4];
                                    // Hotkeys are remapped both ways before the records trade
                                    // places, so a hotkey keeps naming the same item after the
                                    // swap; the destination's id, timers and data are saved first.
                                    for (int idx = 0; idx < 6; idx++) {
                                        if (1 == GameCanvas.battleScene.hotkeys[idx].type) {
                                            if (GameCanvas.battleScene.hotkeys[idx].index == srcSlot) {
                                                GameCanvas.battleScene.hotkeys[idx].index = dstSlot;
                                            } else if (GameCanvas.battleScene.hotkeys[idx].index == dstSlot) {
                                                GameCanvas.battleScene.hotkeys[idx].index = srcSlot;
                                            }
                                        }
                                    }
                                    int swapId = GameCanvas.battleScene.items[dstSlot].id;
                                    int[] swapFlags = CanvasRenderer.copyIntArray(GameCanvas.battleScene.items[dstSlot].timers, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        swapData[idx] = GameCanvas.battleScene.items[dstSlot].data[idx];
                                    }
                                    GameCanvas.battleScene.items[dstSlot].id = GameCanvas.battleScene.items[srcSlot].id;
                                    GameCanvas.battleScene.items[dstSlot].timers = CanvasRenderer.copyIntArray(GameCanvas.battleScene.items[srcSlot].timers, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        GameCanvas.battleScene.items[dstSlot].data[idx] = GameCanvas.battleScene.items[srcSlot].data[idx];
                                    }
                                    GameCanvas.battleScene.items[srcSlot].id = swapId;
                                    GameCanvas.battleScene.items[srcSlot].timers = CanvasRenderer.copyIntArray(swapFlags, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        GameCanvas.battleScene.items[srcSlot].data[idx] = swapData[idx];
                                    }
                                } else {
                                    // Stack items with same type
                                    int srcCount = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[srcSlot].data, 3);
                                    int total;
                                    // Stacks cap at 200 with the excess left in the source: a
                                    // source of 150 onto a destination of 80 leaves 200 and 30; a
                                    // total of 200 or less empties and clears the source.
                                    if ((total = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[dstSlot].data, 3) + srcCount) > 200) {
                                        int overflow = total - 200;
                                        short[] srcData = GameCanvas.battleScene.items[srcSlot].data;
                                        srcData[3] = (short) overflow;
                                        short[] dstData = GameCanvas.battleScene.items[dstSlot].data;
                                        dstData[3] = 200;
                                    } else {
                                        short[] dstData = GameCanvas.battleScene.items[dstSlot].data;
                                        dstData[3] = (short) total;
                                        clearSlot(srcSlot);
                                    }
                                }
                            }
                            moveMode = 0;
                            moveSource = -1;
                            CanvasRenderer.playSound(12);
                            break;
                        default:
                            break;
                    }
                    break;
                case -4:
                case 54:
                    // Leaving the grid sideways enters the hotkey box: from column 3 to the even
                    // hotkey column at ((cell / 4) << 1) - 2 (cell 7 → 0, 11 → 2, 15 → 4, cell 3
                    // clamped to 0); from column 0 to the odd column at ((cell / 4) << 1) - 1 (4 →
                    // 1, 8 → 3, 12 → 5, 0 clamped to 1).
                    if (3 == cursorIndex % 4) {
                        this.inQuickSlots = true;
                        cursorIndex = (cursorIndex / 4 << 1) - 2;
                        if (cursorIndex < 0) cursorIndex = 0;
                    } else {
                        cursorIndex++;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case -3:
                case 52:
                    if (cursorIndex % 4 == 0) {
                        this.inQuickSlots = true;
                        cursorIndex = (cursorIndex / 4 << 1) - 1;
                        if (cursorIndex < 0) cursorIndex = 1;
                    } else {
                        cursorIndex--;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case -2:
                case 56:
                    // Moving past the last row scrolls by a row of four; beyond pageOffset 24 it
                    // wraps to the first page keeping the column, so cell 13 at offset 24 becomes
                    // cell 1 at offset 0. The opposite key mirrors this, wrapping to offset 24 and
                    // the last row.
                    if (cursorIndex < 12) {
                        cursorIndex += 4;
                    } else {
                        pageOffset += 4;
                        if (pageOffset > 24) {
                            pageOffset = 0;
                            cursorIndex %= 4;
                        }
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case -1:
                case 50:
                    if (cursorIndex >= 4) {
                        cursorIndex -= 4;
                    } else {
                        pageOffset -= 4;
                        if (pageOffset < 0) {
                            pageOffset = 24;
                            cursorIndex += 12;
                        }
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case 35:
                    // Uses the highlighted item only when nothing is held and the slot is
                    // occupied; a false return from useItem means the item cannot be used and
                    // brings up a popup.
                    if (moveMode == 0 && GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + cursorIndex].data, 0) != 0 && !useItem(pageOffset + cursorIndex, 1)) {
                        GameCanvas.lockScreen.popupText = "\u4e0d\u80fd\u4f7f\u7528\u7684\u7269\u54c1.";
                        GameCanvas.lockScreen.popupOpen = 1;
                        GameCanvas.lockScreen.popupKind = 0;
                        GameCanvas.lockScreen.popupTime = 26;
                        CanvasRenderer.playSound(14);
                    }
                    break;
                case 48:
                    if (moveMode == 0 && GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[pageOffset + cursorIndex].data, 0) != 0) {
                        // Items whose timers[0] is 0 or less cannot be dropped; others open the
                        // drop prompt with choice 0 preselected.
                        if (GameCanvas.battleScene.items[pageOffset + cursorIndex].timers[0] <= 0) {
                            GameCanvas.lockScreen.popupText = "\u4e0d\u80fd\u4e22\u6389\u7684\u7269\u54c1.";
                            GameCanvas.lockScreen.popupOpen = 1;
                            GameCanvas.lockScreen.popupKind = 0;
                            GameCanvas.lockScreen.popupTime = 26;
                            CanvasRenderer.playSound(14);
                        } else {
                            confirmDrop = true;
                            dropChoice = 0;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    // --- Use an item ---

    final boolean useItem(int slot, int mode) {
        // Applies the item in slot and consumes one of it. Returns false without consuming when
        // timers[1] is 0 or less; otherwise true, even for kinds with no effect right now, so a
        // cure for a status the actor lacks still uses the item up.
        if (GameCanvas.battleScene.items[slot].timers[1] <= 0) return false;
        int oldHp = GameCanvas.battleScene.actorStats[0].hp;
        int kind;
        if ((kind = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[slot].data, 1)) > 0 && kind <= 15) {
            // Healing items (1-15); a negative table value restores fully
            if (GameData.restoreAmounts[kind - 1][0] < 0) {
                GameCanvas.battleScene.actorStats[0].hp = GameCanvas.battleScene.actorStats[0].maxHp;
            } else {
                // Example: an HP entry of 100 with 450 of 500 HP gives 550, clamped to 500; a
                // negative entry sets HP to the maximum instead.
                GameCanvas.battleScene.actorStats[0].hp += GameData.restoreAmounts[kind - 1][0];
                GameCanvas.battleScene.actorStats[0].hp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].hp, GameCanvas.battleScene.actorStats[0].maxHp);
            }
            if (GameData.restoreAmounts[kind - 1][1] < 0) {
                GameCanvas.battleScene.actorStats[0].mp = GameCanvas.battleScene.actorStats[0].maxMp;
            } else {
                GameCanvas.battleScene.actorStats[0].mp += GameData.restoreAmounts[kind - 1][1];
                GameCanvas.battleScene.actorStats[0].mp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].mp, GameCanvas.battleScene.actorStats[0].maxMp);
            }
        } else {
            switch (kind) {
                case 16:
                    // Kinds 16–18 clear status slot 0 only when it holds 1, 2 or 4 respectively;
                    // kind 19 clears slot 1 only when it holds 5, the value kind 55 sets.
                    if (1 == GameCanvas.battleScene.actorStats[0].statuses[0]) {
                        GameCanvas.battleScene.setActorStatus(0, 0, 0);
                    }
                    break;
                case 17:
                    if (2 == GameCanvas.battleScene.actorStats[0].statuses[0]) {
                        GameCanvas.battleScene.setActorStatus(0, 0, 0);
                    }
                    break;
                case 18:
                    if (4 == GameCanvas.battleScene.actorStats[0].statuses[0]) {
                        GameCanvas.battleScene.setActorStatus(0, 0, 0);
                    }
                    break;
                case 19:
                    if (5 == GameCanvas.battleScene.actorStats[0].statuses[1]) {
                        GameCanvas.battleScene.setActorStatus(0, 1, 0);
                    }
                    break;
                case 20:
                case 21:
                    // Kinds 20 and 21 clear both status slots; mode 0 goes through setActorStatus
                    // for slot 0, other modes zero the status and its timer directly. Kind 21 also
                    // restores a fifth of max HP and MP, so max HP 503 adds 100 before the clamp.
                    if (mode == 0) {
                        GameCanvas.battleScene.setActorStatus(0, 0, 0);
                    } else {
                        GameCanvas.battleScene.actorStats[0].statuses[0] = 0;
                        GameCanvas.battleScene.actorStats[0].statusTimers[0] = 0;
                    }
                    GameCanvas.battleScene.setActorStatus(0, 1, 0);
                    if (21 == kind) {
                        GameCanvas.battleScene.actorStats[0].hp += GameCanvas.battleScene.actorStats[0].maxHp / 5;
                        GameCanvas.battleScene.actorStats[0].hp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].hp, GameCanvas.battleScene.actorStats[0].maxHp);
                        GameCanvas.battleScene.actorStats[0].mp += GameCanvas.battleScene.actorStats[0].maxMp / 5;
                        GameCanvas.battleScene.actorStats[0].mp = CanvasRenderer.min(GameCanvas.battleScene.actorStats[0].mp, GameCanvas.battleScene.actorStats[0].maxMp);
                    }
                    break;
                case 22:
                case 23:
                case 24:
                    // Kinds 22–24 set boosts[kind - 22] to 1 with a boost timer of 780.
                    GameCanvas.battleScene.state.boosts[kind - 22] = 1;
                    GameCanvas.battleScene.state.boostTimers[kind - 22] = 780;
                    break;
                case 25:
                case 26:
                case 27:
                case 28:
                    // Kinds 25–28 add one growth point to row kind - 25 without spending
                    // statPoints.
                    applyStatChange(kind - 25, 1);
                    break;
                case 55:
                    GameCanvas.battleScene.setActorStatus(0, 1, 5);
                    break;
                case 59:
                    // Reset the allocated stat points
                    for (int idx = 0; idx < 6; idx++) {
                        // Equipment effects are removed first because gear kinds 8–11 also raise
                        // growth; with them gone, growth holds only spent points, which are
                        // refunded to statPoints and taken back, and the gear is then re-applied
                        // so its share returns.
                        if (GameCanvas.battleScene.state.equipIndex[idx] >= 0) {
                            KeyHandler.selectUnitArray(idx);
                            applyItemEffect(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, false);
                        }
                    }
                    for (int idx = 0; idx < 4; idx++) {
                        if (GameCanvas.battleScene.state.growth[idx] > 0) {
                            GameCanvas.battleScene.state.statPoints += GameCanvas.battleScene.state.growth[idx];
                            applyStatChange(idx, -GameCanvas.battleScene.state.growth[idx]);
                        }
                    }
                    for (int idx = 0; idx < 6; idx++) {
                        if (GameCanvas.battleScene.state.equipIndex[idx] >= 0) {
                            KeyHandler.selectUnitArray(idx);
                            applyItemEffect(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[idx]].data, true);
                        }
                    }
                    GameCanvas.lockScreen.popupText = "\u7ed3\u675f\u80fd\u529b\u503c\u521d\u59cb\u5316!";
                    GameCanvas.lockScreen.popupOpen = 1;
                    GameCanvas.lockScreen.popupKind = 0;
                    GameCanvas.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                    break;
                case 60:
                    // Reset martial art levels and refund their cost
                    for (int idx = 0; idx < 12; idx++) {
                        // Refunds the jade spent on each of up to 12 skills: a level-3 skill
                        // returns the costs at indices 0, 1 and 2, the amounts drawMartialList
                        // charged for each level-up, and its level drops to 0.
                        if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[idx].data, 0) != 0) {
                            int skillId = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[idx].data, 1);
                            int level;
                            if ((level = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[idx].data, 3)) > 0) {
                                for (int lv = 0; lv < level; lv++) {
                                    GameCanvas.battleScene.state.jade += GameCanvas.gameGraphics.shortAtByte(GameData.skillJadeCosts[skillId], lv);
                                }
                                short[] skillData = GameCanvas.battleScene.skills[idx].data;
                                skillData[3] = 0;
                            }
                        }
                    }
                    // Skill hotkeys are cleared because handleMartialKey does not let a level-0
                    // skill be picked up for a hotkey.
                    for (int idx = 0; idx < 6; idx++) {
                        if (2 == GameCanvas.battleScene.hotkeys[idx].type) {
                            GameCanvas.battleScene.hotkeys[idx].type = 0;
                            GameCanvas.battleScene.hotkeys[idx].index = -1;
                        }
                    }
                    GameCanvas.lockScreen.popupText = "\u7ed3\u675f\u6b66\u5668\u521d\u59cb\u5316!";
                    GameCanvas.lockScreen.popupOpen = 1;
                    GameCanvas.lockScreen.popupKind = 0;
                    GameCanvas.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                    break;
                default:
                    break;
            }
        }
        // A rise in HP starts the HP gain effect from the old value.
        if (GameCanvas.battleScene.actorStats[0].hp > oldHp) {
            GameCanvas.keyHandler.hpGain.active = true;
            GameCanvas.keyHandler.hpGain.fromHp = oldHp;
            GameCanvas.keyHandler.hpGain.frame = 0;
        }
        int countLeft;
        // The count (field 3) drops by one; reaching 0 clears the slot and any hotkey on it.
        if ((countLeft = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[slot].data, 3) - 1) > 0) {
            short[] slotData = GameCanvas.battleScene.items[slot].data;
            slotData[3] = (short) countLeft;
        } else {
            clearSlot(slot);
        }
        // Quest progress for a quest item is reduced by one after use, as on a drop.
        if (KeyHandler.isQuestItem(kind)) {
            KeyHandler.applyQuestProgress(1, kind, -1);
        }
        return true;
    }

    // --- Slot cleanup ---

    final void clearSlot(int slot) {
        // Empties an item slot: type-1 hotkeys pointing at it are cleared first, then the id,
        // timers and four-field data are replaced, leaving field 0 at 0, the empty mark the grid
        // and key handlers test.
        for (int idx = 0; idx < 6; idx++) {
            if (1 == GameCanvas.battleScene.hotkeys[idx].type && slot == GameCanvas.battleScene.hotkeys[idx].index) {
                clearQuickSlot(idx);
            }
        }
        GameCanvas.battleScene.items[slot].id = 0;
        GameCanvas.battleScene.items[slot].timers = CanvasRenderer.newIntArray(0, 8);
        GameCanvas.battleScene.items[slot].data = new short[4];
    }

    // --- Martial arts keys ---

    private boolean handleMartialKey(int key) {
        // Martial keys: popup first, then nothing while the level-up animation runs, then list or
        // detail handling. Returns false only for -7 in list view with nothing held.
        if (GameCanvas.lockScreen.popupOpen != 0) {
            GameCanvas.lockScreen.popupKey(key);
            return true;
        }
        if (animating) return true;
        if (listView) {
            if (-7 == key) {
                if (moveMode != 0) {
                    moveMode = 0;
                    moveSource = -1;
                    return true;
                }
                return false;
            }
            if (42 == key) {
                // The detail dialog opens only for a row below skillCount and with focus outside
                // the hotkey box; otherwise sound 13 plays.
                if (!this.inQuickSlots && pageOffset + cursorIndex < GameCanvas.battleScene.skillCount) {
                    listView = false;
                } else {
                    CanvasRenderer.playSound(13);
                }
                return true;
            }
            if (this.inQuickSlots) {
                handleQuickSlotKey(key);
            } else {
                switch (key) {
                    case -5:
                    case 53:
                        System.out.println(new StringBuffer("item_skill_hold_type ==========================").append(moveMode).toString());
                        switch (moveMode) {
                            case 0:
                                if (pageOffset + cursorIndex < GameCanvas.battleScene.skillCount) {
                                    // Picking up a skill needs a learned, non-hotkeyed skill above
                                    // level 0; skill indices 2 and 3 are refused with one popup,
                                    // and level 0 gets another.
                                    if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 0) != 0 && !isEquipped(2, pageOffset + cursorIndex)) {
                                        int level;
                                        if ((level = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 3)) > 0) {
                                            if (2 != pageOffset + cursorIndex && 3 != pageOffset + cursorIndex) {
                                                moveMode = 3;
                                                moveSource = pageOffset + cursorIndex;
                                                CanvasRenderer.playSound(12);
                                            } else {
                                                GameCanvas.lockScreen.popupText = "\u4e0d\u88c5\u5907\u53ca\u65f6\u4f7f\u7528\uff01";
                                                GameCanvas.lockScreen.popupOpen = 1;
                                                GameCanvas.lockScreen.popupKind = 0;
                                                GameCanvas.lockScreen.popupTime = 26;
                                                CanvasRenderer.playSound(14);
                                            }
                                        } else {
                                            GameCanvas.lockScreen.popupText = "\u4fee\u7ec3\u540e\u53ef\u4ee5\u4f7f\u7528\uff01";
                                            GameCanvas.lockScreen.popupOpen = 1;
                                            GameCanvas.lockScreen.popupKind = 0;
                                            GameCanvas.lockScreen.popupTime = 26;
                                            CanvasRenderer.playSound(14);
                                        }
                                    } else {
                                        CanvasRenderer.playSound(13);
                                    }
                                } else {
                                    CanvasRenderer.playSound(13);
                                }
                                break;
                            case 1:
                            case 3:
                                // Confirming while holding a hotkey removes that hotkey; holding a
                                // skill just cancels.
                                if (1 == moveMode) {
                                    clearQuickSlot(moveSource);
                                }
                                moveMode = 0;
                                moveSource = -1;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -4:
                    case 54:
                        // Entering the hotkey box: the -4/54 key goes to the even column at max(0,
                        // 2 × row - 2) (row 3 → 4) and the -3/52 key to the odd column at max(1, 2
                        // × row - 1) (row 3 → 5).
                        this.inQuickSlots = true;
                        cursorIndex = CanvasRenderer.max(0, (cursorIndex << 1) - 2);
                        CanvasRenderer.playSound(11);
                        break;
                    case -3:
                    case 52:
                        this.inQuickSlots = true;
                        cursorIndex = CanvasRenderer.max(1, (cursorIndex << 1) - 1);
                        CanvasRenderer.playSound(11);
                        break;
                    case -2:
                    case 56:
                        // At row 3 the list scrolls one skill, up to pageOffset 8 (skills 8–11
                        // shown), and beyond that wraps to the top. The opposite key wraps from
                        // the top to offset 8, row 3.
                        if (cursorIndex >= 3) {
                            if (pageOffset >= 8) {
                                pageOffset = 0;
                                cursorIndex = 0;
                            } else {
                                pageOffset++;
                            }
                        } else {
                            cursorIndex++;
                        }
                        CanvasRenderer.playSound(11);
                        break;
                    case -1:
                    case 50:
                        if (cursorIndex <= 0) {
                            if (pageOffset <= 0) {
                                pageOffset = 8;
                                cursorIndex = 3;
                            } else {
                                pageOffset--;
                            }
                        } else {
                            cursorIndex--;
                        }
                        CanvasRenderer.playSound(11);
                        break;
                    case 35:
                        // The animation starts only when the level is below the skillInfo maximum
                        // and jade covers the cost at index level; drawMartialList applies the
                        // level and charges the jade when it ends. On failure the popup text is
                        // the one set for the maximum-level case if that applies, else the one set
                        // for too little jade.
                        if (pageOffset + cursorIndex < GameCanvas.battleScene.skillCount) {
                            if (moveMode == 0 && GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[pageOffset + cursorIndex].data, 0) != 0) {
                                // Upgrade skill
                                int slot = pageOffset + cursorIndex;
                                int level = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[slot].data, 3);
                                int skillId = GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[slot].data, 1);
                                int cost = GameCanvas.gameGraphics.shortAtByte(GameData.skillJadeCosts[skillId], level);
                                if (level >= GameCanvas.gameGraphics.shortAtByte(GameData.skillInfo[skillId], 1)) {
                                    GameCanvas.lockScreen.popupText = "\u6700\u9ad8\u7b49\u7ea7.";
                                } else if (GameCanvas.battleScene.state.jade < cost) {
                                    GameCanvas.lockScreen.popupText = "\u9752\u7389\u4e0d\u8db3\u3002";
                                }
                                if (level < GameCanvas.gameGraphics.shortAtByte(GameData.skillInfo[skillId], 1) && GameCanvas.battleScene.state.jade >= cost) {
                                    animating = true;
                                    animFrame = 0;
                                } else {
                                    GameCanvas.lockScreen.popupOpen = 1;
                                    GameCanvas.lockScreen.popupKind = 0;
                                    GameCanvas.lockScreen.popupTime = 26;
                                    CanvasRenderer.playSound(14);
                                }
                            }
                        } else {
                            CanvasRenderer.playSound(13);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (-7 == key || 42 == key) {
            // In the detail dialog, -7 or the help key returns to the list.
            listView = true;
        }
        return true;
    }

    // --- Generic helpers ---

    static void clearQuickSlot(int slot) {
        // Type 0 with index -1 is the empty hotkey; drawSlotItem skips negative indices.
        GameCanvas.battleScene.hotkeys[slot].type = 0;
        GameCanvas.battleScene.hotkeys[slot].index = -1;
    }

    static void addGold(int amount) {
        // Adds gold and caps it at 99999999, so 99999990 + 20 gives 99999999.
        GameCanvas.battleScene.state.gold += amount;
        GameCanvas.battleScene.state.gold = CanvasRenderer.min(GameCanvas.battleScene.state.gold, 99999999);
    }

    static void spendGold(int amount) {
        // Subtracts gold with a floor of 0; it returns nothing, so a caller that needs to know
        // whether the player could pay must check gold first.
        GameCanvas.battleScene.state.gold -= amount;
        GameCanvas.battleScene.state.gold = CanvasRenderer.max(GameCanvas.battleScene.state.gold, 0);
    }

    // --- Quest keys ---

    private boolean handleQuestKey(int key) {
        // Quest keys: list view moves through side quests with a four-row window, detail view
        // returns on -7. Returns false only for -7 in list view.
        if (this.questListView) {
            switch (key) {
                case -7:
                    return false;
                case -5:
                case 53:
                    // With no side quests, confirm and the movement keys are ignored.
                    if (GameCanvas.battleScene.sideQuestCount == 0) {
                        return true;
                    }
                    this.questListView = false;
                    CanvasRenderer.playSound(12);
                    break;
                case -2:
                case 56:
                    if (GameCanvas.battleScene.sideQuestCount == 0) {
                        return true;
                    }
                    // The cursor moves within the visible rows; at the last one it scrolls while
                    // there are more than four quests, wrapping to the top after the last window:
                    // with 6 quests, cursor 3 at offset 2 goes to offset 0, cursor 0. With four or
                    // fewer quests the cursor wraps to 0.
                    if (cursorIndex < 3 && cursorIndex < GameCanvas.battleScene.sideQuestCount - 1) {
                        cursorIndex++;
                    } else if (GameCanvas.battleScene.sideQuestCount > 4) {
                        scrollOffset++;
                        if (scrollOffset > GameCanvas.battleScene.sideQuestCount - 4) {
                            scrollOffset = 0;
                            cursorIndex = 0;
                        }
                    } else {
                        cursorIndex = 0;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case -1:
                case 50:
                    if (GameCanvas.battleScene.sideQuestCount == 0) {
                        return true;
                    }
                    // Mirror of the other direction: with 6 quests, cursor 0 at offset 0 jumps to
                    // offset 2, cursor 3; with 3 quests, cursor 0 goes to 2.
                    if (cursorIndex > 0) {
                        cursorIndex--;
                    } else if (GameCanvas.battleScene.sideQuestCount > 4) {
                        scrollOffset--;
                        if (scrollOffset < 0) {
                            scrollOffset = GameCanvas.battleScene.sideQuestCount - 4;
                            cursorIndex = 3;
                        }
                    } else {
                        cursorIndex = GameCanvas.battleScene.sideQuestCount - 1;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case 42:
                    GameCanvas.gameGraphics.setupText(helpTexts[4], (short) 1, 6, false);
                    helpOpen = true;
                    break;
                default:
                    break;
            }
        } else if (-7 == key) {
            this.questListView = true;
        } else if (42 == key) {
            GameCanvas.gameGraphics.setupText(helpTexts[4], (short) 1, 6, false);
            helpOpen = true;
        }
        return true;
    }

    // --- Save / options keys ---

    private boolean handleOptionsKey(int key) {
        // Options keys: popup, then the confirm prompt, then by menuState. Returns false only for
        // -7 in the option list.
        if (GameCanvas.lockScreen.popupOpen != 0) {
            GameCanvas.lockScreen.popupKey(key);
            return true;
        }
        // Both option confirms use confirmOpen 1, so cursorIndex tells them apart; it cannot
        // change while the prompt is open because keys go to confirmKey. When confirmKey returns
        // true, row 5 calls setStep(1, 6, true) and row 0 saves to lastSlot if saving is enabled,
        // with a popup either way.
        if (GameCanvas.lockScreen.confirmOpen != 0) {
            if (GameCanvas.lockScreen.confirmKey(key)) {
                if (5 == cursorIndex) {
                    GameCanvas.setStep(1, 6, true);
                }
                if (cursorIndex == 0) {
                    if (GameCanvas.titleScreen.saveEnabled) {
                        GameCanvas.titleScreen.saveSlot(GameCanvas.titleScreen.lastSlot);
                        GameCanvas.lockScreen.popupText = "\u4fdd\u5b58\u7ed3\u675f\uff01\uff01";
                    } else {
                        GameCanvas.lockScreen.popupText = "\u73b0\u5728\u4e0d\u80fd\u4fdd\u5b58\u3002";
                    }
                    GameCanvas.lockScreen.popupOpen = 1;
                    GameCanvas.lockScreen.popupKind = 0;
                    GameCanvas.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                }
            }
            return true;
        }
        switch (menuState) {
            case 1: {
                // Bonus screen: -7 returns to the option list; confirm passes bonusIndex + 2 to
                // messageScreen and opens the dialog; the movement keys restart the flash and keep
                // bonusIndex within 0..bonusCount.
                GameMenu menu = GameCanvas.titleScreen;
                int result;
                switch (key) {
                    case -7:
                        result = 0;
                        break;
                    case -5:
                    case 53:
                        GameCanvas.messageScreen.selectedIndex = menu.bonusIndex + 2;
                        GameCanvas.dialogOpen = true;
                        GameCanvas.messageScreen.paused = false;
                        result = 1;
                        break;
                    case -2:
                    case 56:
                        menu.flashTick = 0;
                        if (++menu.bonusIndex > menu.bonusCount) {
                            menu.bonusIndex = menu.bonusCount;
                        }
                        result = 1;
                        break;
                    case -1:
                    case 50:
                        menu.flashTick = 0;
                        if (--menu.bonusIndex < 0) {
                            menu.bonusIndex = 0;
                        }
                        result = 1;
                        break;
                    default:
                        result = 1;
                        break;
                }
                if (result == 0) {
                    menuState = 6;
                }
                break;
            }
            case 2:
                // Sub-screens return to the option list when their titleScreen handler returns
                // false.
                if (!GameCanvas.titleScreen.handleHelpKey(key)) {
                    menuState = 6;
                }
                break;
            case 3:
                if (!GameCanvas.titleScreen.handleSettingsKey(key)) {
                    menuState = 6;
                }
                break;
            case 4:
                if (!GameCanvas.titleScreen.handleAboutKey(key)) {
                    menuState = 6;
                }
                break;
            case 6:
                // Option list
                switch (key) {
                    case -7:
                        return false;
                    case -5:
                    case 53:
                        // Rows 1–4 switch menuState to the row number, which drawOptionsPanel
                        // shows as the bonus, help, settings and about screens; rows 0 and 5 stay
                        // on the list and open a confirm prompt.
                        if (cursorIndex != 0 && 5 != cursorIndex) {
                            menuState = cursorIndex;
                        }
                        switch (cursorIndex) {
                            case 0:
                                GameCanvas.lockScreen.confirmText = "\u4fdd\u5b58\u4f1a\u8986\u76d6\u4e4b\u524d\u7684\u6e38\u620f\uff0c\u8981\u4fdd\u5b58\u5417\uff1f";
                                GameCanvas.lockScreen.confirmOpen = 1;
                                GameCanvas.lockScreen.confirmKind = 0;
                                break;
                            case 1:
                                // Prepares the bonus screen: images 1, 2, 3, 270 and the fade
                                // image are loaded only if missing, while 268 and 269 are loaded
                                // again on each visit; the loop body runs once.
                                GameCanvas.titleScreen.bonusIndex = 0;
                                if (GameCanvas.gameGraphics.imageBanks[10][1] == null) {
                                    GameCanvas.gameGraphics.imageBanks[10][1] = GameCanvas.loadImage("/ImgUI/ImgUI[1].png");
                                }
                                if (GameCanvas.gameGraphics.imageBanks[10][2] == null) {
                                    GameCanvas.gameGraphics.imageBanks[10][2] = GameCanvas.loadImage("/ImgUI/ImgUI[2].png");
                                }
                                if (GameCanvas.gameGraphics.imageBanks[10][3] == null) {
                                    GameCanvas.gameGraphics.imageBanks[10][3] = GameCanvas.loadImage("/ImgUI/ImgUI[3].png");
                                }
                                if (GameCanvas.gameGraphics.imageBanks[10][270] == null) {
                                    GameCanvas.gameGraphics.imageBanks[10][270] = GameCanvas.loadImage("/ImgUI/ImgUI[270].png");
                                }
                                GameCanvas.gameGraphics.imageBanks[10][268] = GameCanvas.loadImage("/ImgUI/ImgUI[268].png");
                                GameCanvas.gameGraphics.imageBanks[10][269] = GameCanvas.loadImage("/ImgUI/ImgUI[269].png");
                                for (int idx = 0; idx <= 0; idx++) {
                                    if (GameCanvas.gameGraphics.imageBanks[15][0] == null) {
                                        GameCanvas.gameGraphics.imageBanks[15][0] = GameCanvas.loadImage(new StringBuffer("/ImgFade/ImgFade[").append(0).append("].png").toString());
                                    }
                                }
                                break;
                            case 2:
                                GameCanvas.titleScreen.helpPage = 0;
                                // The help sub-screen starts on page 0 with its first text set up.
                                GameCanvas.gameGraphics.setupText(GameCanvas.titleScreen.helpTexts[0], (short) 1, 6, false);
                                break;
                            case 3:
                                GameCanvas.titleScreen.settingIndex = 0;
                                break;
                            case 5:
                                GameCanvas.lockScreen.confirmText = "\u56de\u4e3b\u83dc\u5355\u5417\uff1f";
                                GameCanvas.lockScreen.confirmOpen = 1;
                                GameCanvas.lockScreen.confirmKind = 0;
                                break;
                            default:
                                break;
                        }
                        CanvasRenderer.playSound(12);
                        break;
                    case -2:
                    case 56:
                        cursorIndex = (cursorIndex + 1) % 6;
                        CanvasRenderer.playSound(11);
                        break;
                    case -1:
                    case 50:
                        cursorIndex = (cursorIndex + 5) % 6;
                        CanvasRenderer.playSound(11);
                        break;
                    case 42:
                        GameCanvas.gameGraphics.setupText(helpTexts[5], (short) 1, 6, false);
                        helpOpen = true;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return true;
    }

    // --- Top-level key ---

    final boolean handleKey(int key) {
        // Entry point for menu keys. Returns false only when -7 is pressed on the tab row; every
        // other path returns true.
        if (helpOpen) {
            switch (key) {
                case -7:
                case 42:
                    helpOpen = false;
                    break;
                case -2:
                case 56:
                    // Help scrolling moves 6 lines at a time within 0..scrollableLines; -7 or the
                    // help key closes it, and other keys do nothing.
                    if (GameCanvas.gameGraphics.text.scrollableLines > 0 && GameCanvas.gameGraphics.text.scrollLine < GameCanvas.gameGraphics.text.scrollableLines) {
                        GameCanvas.gameGraphics.scrollText(6);
                        CanvasRenderer.playSound(11);
                    }
                    break;
                case -1:
                case 50:
                    if (GameCanvas.gameGraphics.text.scrollLine > 0) {
                        GameCanvas.gameGraphics.scrollText(-6);
                        CanvasRenderer.playSound(11);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        if (onTabRow) {
            switch (key) {
                case -7:
                    return false;
                case -5:
                case -2:
                case 53:
                case 56:
                    // Entering a tab puts the cursor on 0 and clears leftover state: the equipment
                    // action menu and lock-screen upgrade and pending state, the hotkey focus and
                    // any held item on tabs 2 and 3, the quest scroll on tab 4. Any popup is
                    // closed.
                    onTabRow = false;
                    this.cursorIndex = 0;
                    if (1 == activeTab) {
                        inEquipMenu = false;
                        GameCanvas.lockScreen.upgradeState = 0;
                        GameCanvas.lockScreen.pendingAction = 0;
                    } else if (2 != activeTab && 3 != activeTab) {
                        if (4 == activeTab) {
                            scrollOffset = 0;
                        }
                    } else {
                        this.inQuickSlots = false;
                        moveMode = 0;
                        moveSource = -1;
                    }
                    GameCanvas.lockScreen.popupOpen = 0;
                    break;
                case -4:
                case 54:
                    // Switching tabs wraps modulo 6 and resets pageOffset, which tabs 2 and 3
                    // share.
                    activeTab = (activeTab + 1) % 6;
                    pageOffset = 0;
                    CanvasRenderer.playSound(11);
                    break;
                case -3:
                case 52:
                    activeTab = (activeTab + 6 - 1) % 6;
                    pageOffset = 0;
                    CanvasRenderer.playSound(11);
                    break;
                case 42:
                    GameCanvas.gameGraphics.setupText(helpTexts[activeTab], (short) 1, 6, false);
                    helpOpen = true;
                    break;
                default:
                    break;
            }
            return true;
        }
        switch (activeTab) {
            case 0:
                // Each tab handler's false return moves focus back to the tab row.
                if (!handleStatusTabKey(key)) {
                    onTabRow = true;
                }
                break;
            case 1: {
                int handled;
                // The labelled block lets each branch leave with handled set: 0 comes only from -7
                // in the slot view with no popup, prompt or action menu open and moves focus to
                // the tab row; 1 keeps focus in the tab.
                equipKeys: {
                    switch (subState) {
                        case 0: {
                            // Slot-view keys go to the first open layer: popup, confirm prompt,
                            // then, when no upgrade animation runs, the pending question; while
                            // upgradeState is nonzero keys are ignored.
                            if (GameCanvas.lockScreen.popupOpen != 0) {
                                GameCanvas.lockScreen.popupKey(key);
                            } else if (GameCanvas.lockScreen.confirmOpen != 0) {
                                GameCanvas.lockScreen.confirmKey(key);
                            } else if (GameCanvas.lockScreen.upgradeState == 0) {
                                if (GameCanvas.lockScreen.pendingAction != 0) {
                                    // When questionKey returns false, pendingAction decides the
                                    // follow-up: 1 opens a confirm prompt (confirmOpen 2) if
                                    // saving is enabled and a free slot exists, else a popup whose
                                    // text depends on which test failed; 2 starts the repair
                                    // animation; 3 rolls for success.
                                    if (!GameCanvas.lockScreen.questionKey(key)) {
                                        switch (GameCanvas.lockScreen.pendingAction) {
                                            case 1:
                                                if (GameCanvas.titleScreen.saveEnabled && KeyHandler.hasFreeSlot()) {
                                                    GameCanvas.lockScreen.confirmText = "\u8fde\u63a5\u65f6\u4ea7\u751f\u8d39\u7528\u3002";
                                                    GameCanvas.lockScreen.confirmOpen = 2;
                                                    GameCanvas.lockScreen.confirmKind = 0;
                                                } else {
                                                    if (!GameCanvas.titleScreen.saveEnabled) {
                                                        GameCanvas.lockScreen.popupText = "\u73b0\u5728\u4e0d\u80fd\u8d2d\u4e70.";
                                                    } else if (!KeyHandler.hasFreeSlot()) {
                                                        GameCanvas.lockScreen.popupText = "\u6ca1\u6709\u7a7a\u680f\u3002";
                                                    }
                                                    GameCanvas.lockScreen.popupOpen = 1;
                                                    GameCanvas.lockScreen.popupKind = 0;
                                                    GameCanvas.lockScreen.popupTime = 26;
                                                    CanvasRenderer.playSound(14);
                                                }
                                                break;
                                            case 2:
                                                GameCanvas.lockScreen.upgradeState = 1;
                                                GameCanvas.lockScreen.upgradeStep = 0;
                                                GameCanvas.lockScreen.upgradeCount = 0;
                                                GameCanvas.lockScreen.pendingAction = 0;
                                                break;
                                            case 3:
                                                // Success when random(0, 101) is at most max(5, 170
                                                // - 20 × field 1): field 1 of 5 gives 70, and 9 or
                                                // more reaches the floor of 5.
                                                if (GameCanvas.gameGraphics.random(0, 101) <= CanvasRenderer.max(5, 170 - GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, 1) * 20)) {
                                                    GameCanvas.lockScreen.upgradeState = 2;
                                                    GameCanvas.lockScreen.upgradeStep = 0;
                                                    GameCanvas.lockScreen.upgradeCount = 0;
                                                    GameCanvas.lockScreen.pendingAction = 0;
                                                } else {
                                                    GameCanvas.lockScreen.upgradeState = 3;
                                                    GameCanvas.lockScreen.upgradeStep = 0;
                                                    GameCanvas.lockScreen.upgradeCount = 0;
                                                    GameCanvas.lockScreen.pendingAction = 0;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    handled = 1;
                                    break equipKeys;
                                }
                                // Action menu keys: three entries that wrap, and -7 closes the
                                // menu.
                                if (inEquipMenu) {
                                    switch (key) {
                                        case -7:
                                            inEquipMenu = false;
                                            break;
                                        case -5:
                                        case 53:
                                            switch (equipActionIndex) {
                                                case 0:
                                                    // Open the equipment choice list
                                                    subState = 1;
                                                    listOffset = 0;
                                                    listSelect = 0;
                                                    // selectUnitArray is called here because
                                                    // drawEquipChoiceList and the list keys read
                                                    // selectedGear without calling it.
                                                    KeyHandler.selectUnitArray(cursorIndex);
                                                    break;
                                                case 1:
                                                    // Repair
                                                    if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, cursorIndex)) {
                                                        // Repair needs an equipped slot; full durability
                                                        // (field 2 at least field 9) gives a popup,
                                                        // otherwise the kit count from countRepairKits(29)
                                                        // chooses between the use-kit question
                                                        // (pendingAction 2) and the no-kit prompt
                                                        // (pendingAction 1) handled above.
                                                        if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, 2) >= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, 9)) {
                                                            GameCanvas.lockScreen.popupText = "\u4e0d\u7528\u4fee\u7406\u3002";
                                                            GameCanvas.lockScreen.popupOpen = 1;
                                                            GameCanvas.lockScreen.popupKind = 0;
                                                            GameCanvas.lockScreen.popupTime = 26;
                                                            CanvasRenderer.playSound(14);
                                                        } else {
                                                            GameCanvas.lockScreen.countRepairKits(29);
                                                            if (GameCanvas.lockScreen.repairKits > 0) {
                                                                GameCanvas.lockScreen.pendingAction = 2;
                                                                GameCanvas.lockScreen.questionCursor = 0;
                                                                GameCanvas.lockScreen.promptText = new StringBuffer("\u4f7f\u7528\u7ef4\u4fee\u5b9d\u5668\u5417\uff1f\uff08\u73b0\u5728\u4fdd\u6709\uff1a ").append(GameCanvas.lockScreen.repairKits).append("  \u4e2a\uff09").toString();
                                                            } else {
                                                                GameCanvas.lockScreen.pendingAction = 1;
                                                                GameCanvas.lockScreen.confirmCursor = 0;
                                                                GameCanvas.lockScreen.questionCursor = 0;
                                                                GameCanvas.lockScreen.promptText = "\u6ca1\u6709[\u7ef4\u4fee\u5b9d\u5668]";
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 2:
                                                    inEquipMenu = false;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case -2:
                                        case 56:
                                            equipActionIndex = (equipActionIndex + 1) % 3;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -1:
                                        case 50:
                                            equipActionIndex = (equipActionIndex + 2) % 3;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (key) {
                                        case -7:
                                            handled = 0;
                                            break equipKeys;
                                        case -5:
                                        case 53:
                                            inEquipMenu = true;
                                            equipActionIndex = 0;
                                            CanvasRenderer.playSound(12);
                                            break;
                                        case -4:
                                        case -3:
                                        case 52:
                                        case 54:
                                            // Both horizontal keys swap columns keeping the row
                                            // (+3 modulo 6, so 1 ↔ 4); vertical keys cycle within
                                            // the column as (cursor + 1) % 3 plus the column base,
                                            // so 5 goes to 3.
                                            cursorIndex = (cursorIndex + 3) % 6;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -2:
                                        case 56:
                                            cursorIndex = (cursorIndex + 1) % 3 + (cursorIndex < 3 ? 0 : 3);
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -1:
                                        case 50:
                                            cursorIndex = (cursorIndex + 2) % 3 + (cursorIndex < 3 ? 0 : 3);
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case 42:
                                            GameCanvas.gameGraphics.setupText(helpTexts[1], (short) 1, 6, false);
                                            helpOpen = true;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            handled = 1;
                            break equipKeys;
                        }
                        case 1: {
                            // In the list a popup takes the key; the break leaves the subState
                            // switch with handled 1.
                            if (GameCanvas.lockScreen.popupOpen != 0) {
                                GameCanvas.lockScreen.popupKey(key);
                                break;
                            }
                            switch (key) {
                                // -7 returns to the slot view with the action menu closed.
                                case -7:
                                    inEquipMenu = false;
                                    equipActionIndex = 0;
                                    subState = 0;
                                    break;
                                case -5:
                                case 53:
                                    // Equips the highlighted piece if it exists, differs from the
                                    // current one and meets the level: the old piece's effects are
                                    // removed before the index changes, so applyItemEffect undoes
                                    // the record that was applied. Slot 0 also triggers
                                    // changeActorState(0, 8). This popup lasts 13 rather than 26.
                                    if (listOffset + listSelect < GameCanvas.battleScene.ownedGearCounts[cursorIndex]
                                            && GameCanvas.battleScene.state.equipIndex[cursorIndex] != listOffset + listSelect) {
                                        if (meetsLevel(GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.selectedGear[listOffset + listSelect].data, 12))) {
                                            if (1 <= GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.state.equipFlags, cursorIndex)) {
                                                applyItemEffect(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, false);
                                            }
                                            GameCanvas.battleScene.state.equipIndex[cursorIndex] = listOffset + listSelect;
                                            GameCanvas.battleScene.state.equipFlags[cursorIndex] = 1;
                                            applyItemEffect(GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[cursorIndex]].data, true);
                                            GameCanvas.lockScreen.popupText = "\u7ed3\u675f\u88c5\u5907!!";
                                            if (cursorIndex == 0) {
                                                GameCanvas.battleScene.changeActorState(0, 8);
                                            }
                                        } else {
                                            GameCanvas.lockScreen.popupText = "\u4e0d\u80fd\u88c5\u5907!!";
                                        }
                                        GameCanvas.lockScreen.popupOpen = 1;
                                        GameCanvas.lockScreen.popupKind = 0;
                                        GameCanvas.lockScreen.popupTime = 13;
                                        CanvasRenderer.playSound(14);
                                    }
                                    break;
                                case -4:
                                case 54:
                                    // The highlight moves to column 3, then the window scrolls
                                    // until its end reaches the last piece, then the highlight
                                    // continues to 6 and wraps to the start. With 10 pieces:
                                    // columns 0–3, offsets 1–3, columns 4–6, then offset 0, column
                                    // 0.
                                    if (listSelect >= 3 && listOffset < GameCanvas.battleScene.ownedGearCounts[cursorIndex] - 7) {
                                        listOffset++;
                                    } else {
                                        listSelect++;
                                    }
                                    if (listSelect >= 7) {
                                        listOffset = 0;
                                        listSelect = 0;
                                    }
                                    CanvasRenderer.playSound(11);
                                    break;
                                case -3:
                                case 52:
                                    // Mirror: scrolls back while the highlight is at column 3 or
                                    // less and the window is not at the start, and wraps from
                                    // column 0 to the last window with column 6, even when fewer
                                    // than seven pieces exist.
                                    if (listSelect <= 3 && listOffset > 0) {
                                        listOffset--;
                                    } else {
                                        listSelect--;
                                    }
                                    if (listSelect < 0) {
                                        listOffset = CanvasRenderer.max(0, GameCanvas.battleScene.ownedGearCounts[cursorIndex] - 7);
                                        listSelect = 6;
                                    }
                                    CanvasRenderer.playSound(11);
                                    break;
                                case 42:
                                    GameCanvas.gameGraphics.setupText(helpTexts[1], (short) 1, 6, false);
                                    helpOpen = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    handled = 1;
                }
                if (handled == 0) {
                    onTabRow = true;
                }
                break;
            }
            case 2:
                if (!handleInventoryKey(key)) {
                    onTabRow = true;
                }
                break;
            case 3:
                if (!handleMartialKey(key)) {
                    onTabRow = true;
                }
                break;
            case 4:
                if (!handleQuestKey(key)) {
                    onTabRow = true;
                }
                break;
            case 5:
                if (!handleOptionsKey(key)) {
                    onTabRow = true;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
