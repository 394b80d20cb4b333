final class GameMenuPanel {

    int activeTab;
    boolean inSubMenu;
    int cursorIndex;
    int subState;
    private boolean inEquipMenu;
    private int equipSubIndex;
    private int listOffset;
    private int listSelect;
    private boolean inSubRow;
    private int moveMode;
    private int moveSource;
    int pageOffset;
    boolean detailView;
    private boolean confirmDrop;
    private int dropChoice;
    boolean animating;
    int animFrame;
    boolean statusPanelOpen;
    int scrollOffset;
    int menuState;
    boolean helpOpen;

    private String text;

    final int[] levelImageIds;
    final short[] highlightRgb;

    private short[] mainLayout;
    private short[] bgLayout;
    private short[] statusLayout;
    private short[] skillLayout;
    private short[] itemLayout;
    private short[] equipLayout;
    private short[] skillListLayout;
    private short[] detailLayout;
    private short[] subLayout;

    private String[] headerTitles;
    private String[] helpTexts;

    GameMenuPanel() {
        this.levelImageIds = new int[]{
            55, 85, 95, 105, 115, 125
        };
        this.highlightRgb = new short[]{3, 251, 176, 29, 5, 3, 173, 20, 5, 3, 173, 183, 10, 10, 143, 84, 191, 3, 10, 10, 144, 159, 191, 3, 255};

        mainLayout = new short[]{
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

        bgLayout = new short[]{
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

        statusLayout = new short[]{
            3, 138, 122, 138, 8,
            7, 22, 160, 70, 3,
            248, 231, 180, 8, 7,
            92, 160, 52, 10, 10,
            132, 12, 171, 3, 11,
            10, 132, 164, 171, 3, 1, 255
        };

        skillLayout = new short[]{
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

        itemLayout = new short[]{
            3, 33, 33, 33, 9, 4, 21, 170, 160, 2,
            0, 9, 166, 29, 3, 66, 2, 0, 9, 6,
            116, 160, 63, 3, 248, 231, 180, 8, 6, 116,
            160, 63, 2, 0, 9, 30, 99, 48, 14, 10,
            10, 133, 16, 103, 3, 10, 10, 113, 100, 106,
            3, 10, 10, 114, 135, 106, 3, 255
        };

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
        equipLayout = equipScript;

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
        skillListLayout = listScript;

        detailLayout = new short[]{
            3, 33, 33, 33, 9,
            4, 21, 170, 160, 3,
            96, 78, 68, 9, 8,
            22, 160, 21, 3, 170,
            137, 118, 5, 9, 166,
            42, 10, 10, 130, 13,
            31, 3, 10, 10, 130,
            159, 31, 3, 255
        };

        subLayout = new short[]{3, 33, 33, 33, 9, 4, 21, 170, 163, 255};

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

        headerTitles = new String[]{
            "<\u72b6\u6001\u680f\u4fe1\u606f>",
            "<\u88c5\u5907\u680f\u4fe1\u606f>",
            "<\u9053\u5177\u680f\u4fe1\u606f>",
            "<\u6280\u672f\u680f\u4fe1\u606f>",
            "<\u4efb\u52a1\u680f\u4fe1\u606f>",
            "<\u7a0b\u5e8f\u680f\u4fe1\u606f>"
        };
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

    final void drawMainScreen() {
        Game.gameGraphics.runDrawScript(mainLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
        CanvasRenderer.setClipRect(Game.layout.selectedIndex + 7, Game.layout.scrollOffset + 25, 55, 47);
        drawFace(Game.layout.selectedIndex + 7 - 12, Game.layout.scrollOffset + 23 + 61, 0);
        CanvasRenderer.resetClip();
        drawEquipIcons(Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 26);
        SmallFont.drawNumber(Game.spriteSheet.party[0].level, Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 65);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].hp, Game.layout.selectedIndex + 124, Game.layout.scrollOffset + 30);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].maxHp, Game.layout.selectedIndex + 162, Game.layout.scrollOffset + 30);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].mp, Game.layout.selectedIndex + 124, Game.layout.scrollOffset + 43);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].maxMp, Game.layout.selectedIndex + 162, Game.layout.scrollOffset + 43);
        Game.layout.drawTextLine(Game.spriteSheet.stats.statValues[1], Game.layout.selectedIndex + 162, Game.layout.scrollOffset + 54);
        int barWidth;
        if ((barWidth = GameLogic.scaleByHealth(90)) > 0) {
            Game.setRgbFast(247, 80, 131);
            Game.gameGraphics.drawHLine(Game.layout.selectedIndex + 74, Game.layout.selectedIndex + 74 + barWidth, Game.layout.scrollOffset + 69);
            Game.setRgbFast(245, 9, 81);
            Game.gameGraphics.drawHLine(Game.layout.selectedIndex + 74, Game.layout.selectedIndex + 74 + barWidth, Game.layout.scrollOffset + 70);
        }
        Game.layout.drawTextLine(Game.spriteSheet.party[0].attack, Game.layout.selectedIndex + 49, Game.layout.scrollOffset + 87);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].defense, Game.layout.selectedIndex + 49, Game.layout.scrollOffset + 106);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].agility, Game.layout.selectedIndex + 49, Game.layout.scrollOffset + 125);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].luck, Game.layout.selectedIndex + 49, Game.layout.scrollOffset + 144);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].magic, Game.layout.selectedIndex + 49, Game.layout.scrollOffset + 163);
        Game.layout.drawTextLine(Game.spriteSheet.stats.points, Game.layout.selectedIndex + 82, Game.layout.scrollOffset + 170);
        Game.layout.drawTextLine(Game.spriteSheet.stats.pointsB, Game.layout.selectedIndex + 101, Game.layout.scrollOffset + 170);
        for (int idx = 0; idx < 3; idx++) {
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.slotValues, idx), Game.layout.selectedIndex + 120 + idx * 19, Game.layout.scrollOffset + 170);
        }
        Game.layout.drawTextLine(Game.spriteSheet.stats.skillPoints, Game.layout.selectedIndex + 147, Game.layout.scrollOffset + 83);
        for (int idx = 0; idx < 4; idx++) {
            Game.layout.drawTextLine(Game.spriteSheet.stats.growth[idx], Game.layout.selectedIndex + 123, Game.layout.scrollOffset + 97 + idx * 13);
            if (!inSubMenu && idx == cursorIndex) {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][77], Game.layout.selectedIndex + 152, Game.layout.scrollOffset + 99 + idx * 13, 3, Game.gameGraphics.getTable(10, 77));
                Game.layout.drawCorners(Game.layout.selectedIndex + 152, Game.layout.scrollOffset + 99 + idx * 13, 1);
            } else {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][76], Game.layout.selectedIndex + 152, Game.layout.scrollOffset + 99 + idx * 13, 3, Game.gameGraphics.getTable(10, 76));
            }
        }
        if (helpOpen) drawHeader(0);
    }

    static void drawFace(int x, int y, int faceIndex) {
        if (Game.gameGraphics.images[9][0] == null) {
            Game.gameGraphics.images[9][0] = Game.loadImage("/ImgFace/ImgFace[0].png");
        }
        Game.gameGraphics.drawImageTransformed(Game.gameGraphics.images[9][0], x, y, 20, faceIndex, Game.gameGraphics.getTable(9, 0));
        if (Game.spriteSheet.stats.faceIndex > 0) {
            if (Game.gameGraphics.images[9][Game.spriteSheet.stats.faceIndex] == null) {
                Game.gameGraphics.images[9][Game.spriteSheet.stats.faceIndex] = Game.loadImage(new StringBuffer("/ImgFace/ImgFace[").append(Game.spriteSheet.stats.faceIndex).append("].png").toString());
            }
            Game.gameGraphics.drawImageTransformed(Game.gameGraphics.images[9][Game.spriteSheet.stats.faceIndex], x, y, 20, faceIndex, Game.gameGraphics.getTable(9, Game.spriteSheet.stats.faceIndex));
        }
    }

    static void drawEquipIcons(int x, int y) {
        if (Game.spriteSheet.party[0].equipped[0] != 0) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][62 + Game.spriteSheet.party[0].equipped[0] - 1], x, y, 20, Game.gameGraphics.getTable(10, 62 + Game.spriteSheet.party[0].equipped[0] - 1));
            x += 10;
        }
        if (Game.spriteSheet.party[0].equipped[1] != 0 && Game.spriteSheet.party[0].equipped[1] != 7 && Game.spriteSheet.party[0].equipped[1] != 8) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][62 + Game.spriteSheet.party[0].equipped[1] - 1], x, y, 20, Game.gameGraphics.getTable(10, 62 + Game.spriteSheet.party[0].equipped[1] - 1));
        }
    }

    // --- Equipment panel ---

    final void drawEquipPanel() {
        Game.gameGraphics.runDrawScript(bgLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
        for (int x = 49; x < 127; x += 3) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][146], Game.layout.selectedIndex + x, Game.layout.scrollOffset + 27, 20, Game.gameGraphics.getTable(10, 146));
        }
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][146], Game.layout.selectedIndex + 126, Game.layout.scrollOffset + 27, 20, Game.gameGraphics.getTable(10, 146));
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][87], Game.layout.selectedIndex + 89, Game.layout.scrollOffset + 90, 20, Game.gameGraphics.getTable(10, 87));
        if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, 0)) {
            int kind = Game.gameGraphics.shortAtByte(Game.spriteSheet.equipTemplates[Game.spriteSheet.stats.equipIndex[0]].data, 4);
            for (int idx = 0; idx < 2; idx++) {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][88 + (kind - 1 << 1) + idx], Game.layout.selectedIndex + 89, Game.layout.scrollOffset + 90, 20, Game.gameGraphics.getTable(10, 88 + (kind - 1 << 1) + idx));
            }
        }
        for (int idx = 0; idx < 6; idx++) {
            int slotX = Game.layout.selectedIndex + (idx < 3 ? 23 : 156);
            int slotY = Game.layout.scrollOffset + 40 + idx % 3 * 31;
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][135], slotX, slotY, 20, Game.gameGraphics.getTable(10, 135));
            if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, idx)) {
                GameLogic.selectUnitArray(idx);
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][levelImageIds[Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 3)] + Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 5)], slotX, slotY, 20, Game.gameGraphics.getTable(11, levelImageIds[Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 3)] + Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 5)));
            } else {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][idx + 81], slotX, slotY, 20, Game.gameGraphics.getTable(10, idx + 81));
            }
            if (!inSubMenu && idx == cursorIndex) {
                Game.layout.drawCorners(slotX, slotY, 2);
            }
        }
        for (int idx = 0; idx < 6; idx++) {
            int textX = Game.layout.selectedIndex + (idx < 3 ? 31 : 164);
            int textY = Game.layout.scrollOffset + 52 + idx % 3 * 31;
            if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, idx)) {
                GameLogic.selectUnitArray(idx);
                text = CanvasRenderer.concatThree("/", Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 2), Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, 9));
                SmallFont.drawText(text, textX, textY);
            } else {
                SmallFont.drawText("00/00", textX, textY);
            }
        }
        Game.layout.drawTextLine(Game.spriteSheet.party[0].attack, Game.layout.selectedIndex + 53, Game.layout.scrollOffset + 117);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].defense, Game.layout.selectedIndex + 72, Game.layout.scrollOffset + 117);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].agility, Game.layout.selectedIndex + 91, Game.layout.scrollOffset + 117);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].luck, Game.layout.selectedIndex + 110, Game.layout.scrollOffset + 117);
        Game.layout.drawTextLine(Game.spriteSheet.party[0].magic, Game.layout.selectedIndex + 129, Game.layout.scrollOffset + 117);
        if (!inSubMenu) {
            if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, cursorIndex)) {
                GameLogic.selectUnitArray(cursorIndex);
                drawItemDetail(Game.layout.selectedIndex + 7, Game.layout.scrollOffset + 128, Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[cursorIndex]].data, false);
            } else {
                // No equipment
                SmallFont.drawTextAnchored("\u6ca1\u6709\u88c5\u5907", Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 148, 17);
            }
        }
        if (inEquipMenu) {
            int x = Game.layout.selectedIndex + (cursorIndex < 3 ? 42 : 98);
            int y = Game.layout.scrollOffset + 31 + cursorIndex % 3 * 31;
            Game.setColor(0);
            Game.gameGraphics.fillRectAt(x, y, 39, 49);
            Game.setRgbFast(248, 231, 180);
            Game.gameGraphics.drawRectOutline(x + 2, y + 2, 37, 47);
            for (int row = 0; row < 3; row++) {
                int imageId = row + (equipSubIndex != row ? 94 : 98);
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][imageId], x + 20, y + 7 + row * 14, 20, Game.gameGraphics.getTable(10, imageId));
            }
        }
        if (!inSubMenu) {
            if (Game.lockScreen.upgradeState != 0 && !Game.lockScreen.hasCapacity(0)) {
                Game.lockScreen.upgradeState = 0;
            }
            if (Game.lockScreen.pendingAction != 0) Game.lockScreen.drawPending();
            if (Game.lockScreen.confirmOpen != 0) Game.lockScreen.drawConfirm();
            if (Game.lockScreen.popupOpen != 0) Game.lockScreen.drawPopupText();
        }
        if (helpOpen) drawHeader(1);
    }

    // --- Equipment choice list ---

    final void drawSkillPanel() {
        Game.gameGraphics.runDrawScript(statusLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
        if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, cursorIndex)) {
            drawItemDetail(Game.layout.selectedIndex + 7, Game.layout.scrollOffset + 22, Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[cursorIndex]].data, true);
        }
        if (listOffset + listSelect < Game.spriteSheet.memberCounts[cursorIndex]) {
            drawItemDetail(Game.layout.selectedIndex + 7, Game.layout.scrollOffset + 94, Game.spriteSheet.items[listOffset + listSelect].data, true);
        }
        for (int idx = 0; idx < 7; idx++) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][136], Game.layout.selectedIndex + 31 + idx * 19, Game.layout.scrollOffset + 172, 20, Game.gameGraphics.getTable(10, 136));
            if (listOffset + idx < Game.spriteSheet.memberCounts[cursorIndex]) {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][levelImageIds[Game.gameGraphics.shortAtByte(Game.spriteSheet.items[listOffset + idx].data, 3)] + Game.gameGraphics.shortAtByte(Game.spriteSheet.items[listOffset + idx].data, 5)], Game.layout.selectedIndex + 31 + idx * 19, Game.layout.scrollOffset + 172, 20, Game.gameGraphics.getTable(11, levelImageIds[Game.gameGraphics.shortAtByte(Game.spriteSheet.items[listOffset + idx].data, 3)] + Game.gameGraphics.shortAtByte(Game.spriteSheet.items[listOffset + idx].data, 5)));
                if (listOffset + idx == Game.spriteSheet.stats.equipIndex[cursorIndex]) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][173], Game.layout.selectedIndex + 31 + idx * 19, Game.layout.scrollOffset + 172, 20, Game.gameGraphics.getTable(10, 173));
                }
            }
            if (listSelect == idx) {
                Game.layout.drawCorners(Game.layout.selectedIndex + 31 + idx * 19, Game.layout.scrollOffset + 172, 3);
            }
        }
        if (Game.lockScreen.popupOpen != 0) Game.lockScreen.drawPopupText();
        if (helpOpen) drawHeader(1);
    }

    // --- Item detail ---

    private static boolean meetsLevel(int level) {
        if (Game.spriteSheet.party[0].level < level) return false;
        return true;
    }

    final void drawItemDetail(int x, int y, short[] item, boolean showReq) {
        Game.setRgbFast(96, 78, 68);
        Game.gameGraphics.fillRectAt(x + 3, y + 32, 155, 17);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][levelImageIds[Game.gameGraphics.shortAtByte(item, 3)] + Game.gameGraphics.shortAtByte(item, 5)], x + 10, y + 10, 20, Game.gameGraphics.getTable(11, levelImageIds[Game.gameGraphics.shortAtByte(item, 3)] + Game.gameGraphics.shortAtByte(item, 5)));
        Game.setColor(0xFFAE00);
        CanvasRenderer.drawStringAt(GameData.textRows[Game.gameGraphics.shortAtByte(item, 3)][Game.gameGraphics.shortAtByte(item, 5)], x + 24, y, 20);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][102], x + 5, y + 20, 20, Game.gameGraphics.getTable(10, 102));
        Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(item, 1), x + 54, y + 22);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][103], x + 70, y + 20, 20, Game.gameGraphics.getTable(10, 103));
        text = CanvasRenderer.concatThree("/", Game.gameGraphics.shortAtByte(item, 2), Game.gameGraphics.shortAtByte(item, 9));
        SmallFont.drawText(text, x + 125, y + 22);
        int typeIndex = Game.gameGraphics.shortAtByte(item, 10);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][104 + typeIndex / 3], x + 132, y + 3, 20, Game.gameGraphics.getTable(10, 104 + typeIndex / 3));
        int extra;
        if ((extra = Game.gameGraphics.shortAtByte(item, 11)) > 0) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][extra + 26], x + 156, y + 22, 20, Game.gameGraphics.getTable(10, extra + 26));
        }
        int tier;
        int drawX;
        if ((tier = Game.gameGraphics.shortAtByte(item, 6)) > 0) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][tier + 50 - 1], x + 14, y + 41, 20, Game.gameGraphics.getTable(10, tier + 50 - 1));
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][141], x + 24, y + 35, 20, Game.gameGraphics.getTable(10, 141));
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(item, 7), x + 42, y + 37);
            drawX = 72;
        } else {
            drawX = 20;
        }
        for (int row = 0; row < 2; row++) {
            int bonusType;
            if ((bonusType = Game.gameGraphics.shortAtByte(item, 13 + (row << 1))) > 0) {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][bonusType + 178 - 1], x + drawX + row * 52, y + 41, 20, Game.gameGraphics.getTable(10, bonusType + 178 - 1));
                CanvasRenderer.setClipRect(x + drawX + 15 + row * 52, y + 35, 21, 12);
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][141], x + drawX + 5 + row * 52, y + 35, 20, Game.gameGraphics.getTable(10, 141));
                CanvasRenderer.resetClip();
                int value = CanvasRenderer.readSigned(item, 14 + (row << 1));
                if (12 == bonusType) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][239], x + drawX + 19 + row * 52, y + 41, 20, Game.gameGraphics.getTable(10, 239));
                } else {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][176 + (value > 0 ? 0 : 1)], x + drawX + 19 + row * 52, y + 41, 20, Game.gameGraphics.getTable(10, 176 + (value > 0 ? 0 : 1)));
                }
                Game.layout.drawTextLine(CanvasRenderer.abs(value), x + drawX + 28 + row * 52, y + 37);
            }
        }
        // Level requirement
        if (showReq) {
            int reqLevel = Game.gameGraphics.shortAtByte(item, 12);
            text = new StringBuffer("\u9700\u8981\u7b49\u7ea7\uff1a ").append(reqLevel).toString();
            if (meetsLevel(reqLevel)) {
                SmallFont.drawTextAnchored(text, x + 88, y + 52, 17);
            } else {
                // Insufficient – shadow + red text
                String reqText = text;
                int unusedZero = 0;
                int redRgb = 0xFF0000;
                int align = 17;
                int textY = y + 52;
                int textX = x + 88;
                String drawText = reqText;
                Game.setPaintColor(unusedZero);
                CanvasRenderer.drawStringAt(drawText, textX, textY + 1, align);
                Game.setPaintColor(redRgb);
                CanvasRenderer.drawStringAt(drawText, textX, textY, align);
            }
        }
    }

    // --- Quick slots ---

    private void drawItemSlots(int x, int y) {
        Game.gameGraphics.runDrawScript(skillLayout, x, y);
        for (int idx = 0; idx < 6; idx++) {
            int slotX = x + (idx % 2 == 0 ? 18 : 70);
            int slotY = y + 52 + (idx >> 1) * 17;
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][136], slotX, slotY, 20, Game.gameGraphics.getTable(10, 136));
            drawSlotItem(idx, slotX, slotY, false);
            if (!inSubMenu && inSubRow && idx == cursorIndex) {
                Game.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawSelectionMark(slotX, slotY);
                }
                if (1 == Game.spriteSheet.menuSlots[cursorIndex].type) {
                    drawInventoryItem(x + 6, y + 116, Game.spriteSheet.itemSlots[Game.spriteSheet.menuSlots[cursorIndex].index].data);
                } else if (2 == Game.spriteSheet.menuSlots[cursorIndex].type) {
                    drawSkillInfo(x + 6, y + 116, Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[cursorIndex].index].data);
                }
            }
        }
    }

    static void drawSlotItem(int slot, int x, int y, boolean showBar) {
        if (Game.spriteSheet.menuSlots[slot].index >= 0) {
            if (Game.spriteSheet.menuSlots[slot].index < 40) {
                if (1 == Game.spriteSheet.menuSlots[slot].type) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[Game.spriteSheet.menuSlots[slot].index].data, 2)], x, y, 20, Game.gameGraphics.getTable(11, Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[Game.spriteSheet.menuSlots[slot].index].data, 2)));
                } else if (2 == Game.spriteSheet.menuSlots[slot].type) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[slot].index].data, 2)], x, y, 20, Game.gameGraphics.getTable(10, 118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[slot].index].data, 2)));
                    if (showBar && Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[slot].index].flags[0] > 0) {
                        int barHeight = Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[slot].index].flags[0] * 100 / CanvasRenderer.max(1, Game.spriteSheet.weaponSlots[Game.spriteSheet.menuSlots[slot].index].flags[1]) * 12 / 100;
                        Game.setColor(0);
                        Game.gameGraphics.fillRgbArea(x - 7, y + 5 - barHeight, x + 6, y + 5, 0x80000000, 0);
                    }
                }
            }
        }
    }

    private static boolean isEquipped(int type, int index) {
        for (int idx = 0; idx < 6; idx++) {
            if (Game.spriteSheet.menuSlots[idx].type == type && Game.spriteSheet.menuSlots[idx].index == index) {
                return true;
            }
        }
        return false;
    }

    // --- Inventory item / skill detail ---

    final void drawInventoryItem(int x, int y, short[] item) {
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][Game.gameGraphics.shortAtByte(item, 2)], x + 10, y + 10, 20, Game.gameGraphics.getTable(11, Game.gameGraphics.shortAtByte(item, 2)));
        int itemId = Game.gameGraphics.shortAtByte(item, 1);
        Game.setColor(0xFFEA00);
        CanvasRenderer.drawStringAt(GameData.itemNames[itemId], x + 24, y, 20);
        int count;
        if (1 <= Game.gameGraphics.shortAtByte(GameData.itemProps[itemId], 1) && (count = Game.gameGraphics.shortAtByte(item, 3)) > 0) {
            text = new StringBuffer().append(count).toString();
            SmallFont.drawTextAnchored(text, x + 164 - 10, y, 24);
        }
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][174], x + 3, y + 20, 20, Game.gameGraphics.getTable(10, 174));
        if (!helpOpen) {
            Game.setPaintColor(0xFFFFFF);
            Game.gameGraphics.setupText(GameData.extraNames[Game.gameGraphics.shortAtByte(item, 1)], (short) 1, 6, false);
            Game.gameGraphics.drawTextLines(x + 82, y + 22, 0, 17);
        }
    }

    private void drawSkillInfo(int x, int y, short[] skill) {
        int skillId = Game.gameGraphics.shortAtByte(skill, 1);
        int level = Game.gameGraphics.shortAtByte(skill, 3);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][118 + Game.gameGraphics.shortAtByte(skill, 2)], x + 10, y + 10, 20, Game.gameGraphics.getTable(10, 118 + Game.gameGraphics.shortAtByte(skill, 2)));
        SmallFont.drawTextAnchored(GameData.skillNames[skillId], x + 20, y + 1, 20);
        text = new StringBuffer().append(Game.gameGraphics.shortAtByte(skill, 3)).append("\u7ea7").toString();
        SmallFont.drawTextAnchored(text, x + 164 - 10, y + 1, 24);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][174], x + 3, y + 20, 20, Game.gameGraphics.getTable(10, 174));
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][226], x + 20, y + 53, 20, Game.gameGraphics.getTable(10, 226));
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][227], x + 85, y + 53, 20, Game.gameGraphics.getTable(10, 227));
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][228], x + 135, y + 53, 20, Game.gameGraphics.getTable(10, 228));
        if (level <= 0) {
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableE[skillId], 0), x + 70, y + 54);
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableH[skillId], 0) / 12, x + 125, y + 54);
        } else {
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableE[skillId], level - 1), x + 70, y + 54);
            Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableH[skillId], level - 1) / 12, x + 125, y + 54);
        }
    }

    // --- Inventory grid panel ---

    final void drawInventoryPage() {
        Game.gameGraphics.runDrawScript(itemLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
        drawItemSlots(Game.layout.selectedIndex, Game.layout.scrollOffset);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][252], Game.layout.selectedIndex + 164, Game.layout.scrollOffset + 36 + pageOffset / 4 * 9, 20, Game.gameGraphics.getTable(10, 252));
        for (int idx = 0; idx < 16; idx++) {
            int slotX = Game.layout.selectedIndex + 94 + idx % 4 * 18;
            int slotY = Game.layout.scrollOffset + 36 + idx / 4 * 18;
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][136], slotX, slotY, 20, Game.gameGraphics.getTable(10, 136));
            if (Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + idx].data, 0) != 0) {
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + idx].data, 2)], slotX, slotY, 20, Game.gameGraphics.getTable(11, Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + idx].data, 2)));
                if (isEquipped(1, pageOffset + idx)) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][173], slotX, slotY, 20, Game.gameGraphics.getTable(10, 173));
                }
            }
            if (!inSubMenu && !inSubRow && idx == cursorIndex) {
                Game.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawSelectionMark(slotX, slotY);
                }
            }
        }
        Game.layout.drawTextLine(Game.spriteSheet.stats.gold, Game.layout.selectedIndex + 68, Game.layout.scrollOffset + 102);
        if (!inSubMenu && !inSubRow) {
            if (!confirmDrop) {
                if (Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data, 0) != 0) {
                    drawInventoryItem(Game.layout.selectedIndex + 6, Game.layout.scrollOffset + 116, Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data);
                }
            } else {
                Game.setPaintColor(0xFFFFFF);
                CanvasRenderer.drawStringAt("\u8981\u4e22\u6389\u7269\u54c1\u5417\uff1f", Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 130, 17);
                CanvasRenderer.drawStringAt("1.\u662f", Game.layout.selectedIndex + 34, Game.layout.scrollOffset + 157, 20);
                CanvasRenderer.drawStringAt("2.\u5426", Game.layout.selectedIndex + 98, Game.layout.scrollOffset + 157, 20);
                Game.gameGraphics.drawImageTransformed(Game.gameGraphics.images[10][132], Game.layout.selectedIndex + 29 + (dropChoice << 6), Game.layout.scrollOffset + 160, 20, 1, Game.gameGraphics.getTable(10, 132));
            }
        }
        if (Game.lockScreen.popupOpen != 0) Game.lockScreen.drawPopupText();
        if (helpOpen) drawHeader(2);
    }

    // --- Martial arts list ---

    final void drawMartialList() {
        Game.gameGraphics.runDrawScript(equipLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
        drawItemSlots(Game.layout.selectedIndex, Game.layout.scrollOffset);
        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][252], Game.layout.selectedIndex + 164, Game.layout.scrollOffset + 34 + pageOffset * 7, 20, Game.gameGraphics.getTable(10, 252));
        Game.setPaintColor(0xFFFFFF);
        for (int idx = 0; idx < 4; idx++) {
            int slotX = Game.layout.selectedIndex + 95;
            int slotY = Game.layout.scrollOffset + 36 + idx * 18;
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][136], slotX, slotY, 20, Game.gameGraphics.getTable(10, 136));
            Game.setColor(0);
            Game.gameGraphics.fillRectAt(slotX + 10, slotY - 7, 55, 13);
            Game.setRgbFast(66, 69, 66);
            Game.gameGraphics.drawHLine(slotX + 10, slotX + 58, slotY + 6);
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][136], slotX + 58, slotY, 20, Game.gameGraphics.getTable(10, 136));
            if (pageOffset + idx < Game.spriteSheet.skillCount) {
                if (Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + idx].data, 0) != 0) {
                    int skillId = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + idx].data, 1);
                    int level = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + idx].data, 3);
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + idx].data, 2)], slotX, slotY, 20, Game.gameGraphics.getTable(10, 118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + idx].data, 2)));
                    if (isEquipped(2, pageOffset + idx)) {
                        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][173], slotX, slotY, 20, Game.gameGraphics.getTable(10, 173));
                    }
                    if (level < Game.gameGraphics.shortAtByte(GameData.ninthStats[skillId], 1)) {
                        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][25], slotX + 54, slotY - 3, 20, Game.gameGraphics.getTable(10, 25));
                        Game.layout.drawTextLine(level, slotX + 27 - 14, slotY - 4);
                        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][242], slotX + 40 - 14, slotY - 2, 20, Game.gameGraphics.getTable(10, 242));
                        Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.tenthStats[skillId], level), slotX + 58 - 14, slotY - 4);
                    } else {
                        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][116], slotX + 34, slotY, 20, Game.gameGraphics.getTable(10, 116));
                    }
                }
            } else {
                CanvasRenderer.drawStringAt("-------", slotX + 37, slotY - 10, 17);
            }
            if (!inSubMenu && !inSubRow && idx == cursorIndex) {
                Game.layout.drawCorners(slotX, slotY, 3);
                if (moveMode != 0) {
                    drawSelectionMark(slotX, slotY);
                }
            }
        }
        Game.layout.drawTextLine(Game.spriteSheet.stats.skillPointsB, Game.layout.selectedIndex + 68, Game.layout.scrollOffset + 102);
        if (detailView) {
            if (!inSubMenu && !inSubRow) {
                if (pageOffset + cursorIndex < Game.spriteSheet.skillCount) {
                    if (Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data, 0) != 0) {
                        drawSkillInfo(Game.layout.selectedIndex + 6, Game.layout.scrollOffset + 116, Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data);
                    }
                } else {
                    CanvasRenderer.drawStringAt("\u6ca1\u6709\u5f97\u5230", Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 130, 17);
                    CanvasRenderer.drawStringAt("\u8be5\u6280\u80fd.", Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 150, 17);
                }
            }
        } else {
            // Detail dialog for the selected martial art
            short[] skill = Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data;
            GameMenuPanel panel = this;
            Game.layout.drawDialog(Game.layout.selectedIndex, Game.layout.scrollOffset, 142, 142, "<\u6b66\u529f\u8be6\u7ec6>", false, 1);
            int skillId = Game.gameGraphics.shortAtByte(skill, 1);
            int level = Game.gameGraphics.shortAtByte(skill, 3);
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][118 + Game.gameGraphics.shortAtByte(skill, 2)], Game.gameGraphics.dialogX - 79 + 10, Game.gameGraphics.dialogY - 89 + 28, 20, Game.gameGraphics.getTable(10, 118 + Game.gameGraphics.shortAtByte(skill, 2)));
            Game.setPaintColor(0xFFFFFF);
            SmallFont.drawTextAnchored(GameData.skillNames[skillId], Game.gameGraphics.dialogX - 79 + 20, Game.gameGraphics.dialogY - 89 + 20, 20);
            panel.text = new StringBuffer().append(level).append("\u7ea7").toString();
            SmallFont.drawTextAnchored(panel.text, Game.gameGraphics.dialogX + 79 - 5, Game.gameGraphics.dialogY - 89 + 20, 24);
            CanvasRenderer.setClipRect(Game.gameGraphics.dialogX - 79 + 3, Game.gameGraphics.dialogY - 89 + 38, 151, 2);
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][174], Game.gameGraphics.dialogX - 79 + 3, Game.gameGraphics.dialogY - 89 + 38, 20, Game.gameGraphics.getTable(10, 174));
            CanvasRenderer.resetClip();
            Game.gameGraphics.setupText(GameData.skillDescriptions[skillId], (short) 1, 6, false);
            Game.gameGraphics.drawTextLines(Game.gameGraphics.dialogX - 79 + 10, Game.gameGraphics.dialogY - 89 + 45, 0, 20);
            if (level < Game.gameGraphics.shortAtByte(GameData.ninthStats[skillId], 1)) {
                panel.text = new StringBuffer("\u9700\u8981:").append(Game.gameGraphics.shortAtByte(GameData.tenthStats[skillId], level)).append("\u4e2a\u9752\u7389").toString();
            } else {
                panel.text = CanvasRenderer.concatReversed("", "\u6700\u9ad8\u7b49\u7ea7");
            }
            Game.setPaintColor(0xF8910B);
            CanvasRenderer.drawStringAt(panel.text, Game.gameGraphics.dialogX, Game.gameGraphics.dialogY + 35 + 8, 17);
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][226], Game.gameGraphics.dialogX - 79 + 20, Game.gameGraphics.dialogY + 89 - 30 + 8, 20, Game.gameGraphics.getTable(10, 226));
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][227], Game.gameGraphics.dialogX - 79 + 85, Game.gameGraphics.dialogY + 89 - 30 + 8, 20, Game.gameGraphics.getTable(10, 227));
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][228], Game.gameGraphics.dialogX - 79 + 135, Game.gameGraphics.dialogY + 89 - 30 + 8, 20, Game.gameGraphics.getTable(10, 228));
            if (level <= 0) {
                Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableE[skillId], 0), Game.gameGraphics.dialogX - 79 + 70, Game.gameGraphics.dialogY + 89 - 29 + 8);
                Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableH[skillId], 0) / 12, Game.gameGraphics.dialogX - 79 + 125, Game.gameGraphics.dialogY + 89 - 29 + 8);
            } else {
                Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableE[skillId], level - 1), Game.gameGraphics.dialogX - 79 + 70, Game.gameGraphics.dialogY + 89 - 29 + 8);
                Game.layout.drawTextLine(Game.gameGraphics.shortAtByte(GameData.levelTableH[skillId], level - 1) / 12, Game.gameGraphics.dialogX - 79 + 125, Game.gameGraphics.dialogY + 89 - 29 + 8);
            }
        }
        if (Game.lockScreen.popupOpen != 0) Game.lockScreen.drawPopupText();
        // Level-up animation; the level is raised on its last frame
        if (animating) {
            int x = Game.layout.selectedIndex + 105;
            int y = Game.layout.scrollOffset + 29 + cursorIndex * 18;
            int x2 = x;
            GameMenuPanel panel = this;
            if (animFrame < 2) {
                CanvasRenderer.setClipRect(x2, y, 55, 14);
            }
            if (Game.gameGraphics.images[8][139] == null) {
                Game.gameGraphics.images[8][139] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[139].png");
            }
            switch (panel.animFrame) {
                case 0:
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[8][139], x2 + 44, y + 1, 20, Game.gameGraphics.getTable(8, 139));
                    break;
                case 1:
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[8][139], x2 + 20, y + 1, 20, Game.gameGraphics.getTable(8, 139));
                    break;
                case 9:
                case 10:
                case 11:
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[8][139], x2 + 2, y - (panel.animFrame - 9 << 1), 20, Game.gameGraphics.getTable(8, 139));
                    break;
                default:
                    if (12 != panel.animFrame) {
                        Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[8][139], x2 + 2, y + 1, 20, Game.gameGraphics.getTable(8, 139));
                    }
                    break;
            }
            CanvasRenderer.resetClip();
            panel.animFrame++;
            if (panel.animFrame >= 13) {
                panel.animating = false;
                panel.animFrame = 0;
                int level = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[panel.pageOffset + panel.cursorIndex].data, 3);
                short[] skill = Game.spriteSheet.weaponSlots[panel.pageOffset + panel.cursorIndex].data;
                int newLevel = level + 1;
                int levelSlot = 3;
                short[] unusedRef = skill;
                skill[levelSlot] = (short) newLevel;
                int skillId = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[panel.pageOffset + panel.cursorIndex].data, 1);
                Game.spriteSheet.weaponSlots[panel.pageOffset + panel.cursorIndex].flags[1] = Game.gameGraphics.shortAtByte(GameData.levelTableH[skillId], level);
                Game.spriteSheet.stats.skillPointsB -= Game.gameGraphics.shortAtByte(GameData.tenthStats[skillId], level);
                CanvasRenderer.playSound(15);
            }
        }
        if (helpOpen) drawHeader(3);
    }

    private void drawSelectionMark(int x, int y) {
        int x2 = x - 4;
        int y2 = y - 4;
        switch (moveMode) {
            case 1:
                drawSlotItem(moveSource, x2, y2, false);
                return;
            case 2:
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[11][Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[moveSource].data, 2)], x2, y2, 20, Game.gameGraphics.getTable(11, Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[moveSource].data, 2)));
                return;
            case 3:
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[moveSource].data, 2)], x2, y2, 20, Game.gameGraphics.getTable(10, 118 + Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[moveSource].data, 2)));
                break;
            default:
                break;
        }
    }

    // --- Quest panel ---

    final void drawItemList() {
        if (this.statusPanelOpen) {
            Game.gameGraphics.runDrawScript(skillListLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
            int titleIndex;
            if ((titleIndex = CanvasRenderer.readSigned(Game.spriteSheet.mainQuest.data, 0)) >= 0) {
                SmallFont.drawTextAnchored(QuestData.mainTitles[titleIndex], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 23, 17);
                if (!helpOpen) {
                    Game.gameGraphics.setupText(QuestData.mainTexts[titleIndex], (short) 1, 6, false);
                    Game.gameGraphics.drawTextLines(Game.layout.selectedIndex + 15, Game.layout.scrollOffset + 47, 0, 20);
                }
            }
            for (int idx = 0; idx < 4; idx++) {
                if (!this.inSubMenu && idx == cursorIndex) {
                    Game.setColor(0);
                    Game.gameGraphics.fillRectAt(Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 97 + idx * 21, 152, 20);
                    Game.setRgbFast(251, 176, 29);
                    Game.gameGraphics.drawRectOutline(Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 97 + idx * 21, 152, 20);
                } else {
                    Game.setRgbFast(55, 53, 55);
                    Game.gameGraphics.fillRectAt(Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 97 + idx * 21, 152, 21);
                    Game.setRgbFast(103, 99, 103);
                    Game.gameGraphics.drawHLine(Game.layout.selectedIndex + 8, Game.layout.selectedIndex + 157, Game.layout.scrollOffset + 115 + idx * 21);
                }
                if (scrollOffset + idx < Game.spriteSheet.itemCount) {
                    Game.setPaintColor(0xFFFFFF);
                    int nameIndex;
                    if ((nameIndex = CanvasRenderer.readSigned(Game.spriteSheet.quests[scrollOffset + idx].data, 0)) >= 0) {
                        CanvasRenderer gg = Game.gameGraphics;
                        String name = QuestData.questNames[nameIndex];
                        int maxChars = 16;
                        String nameText = name;
                        CanvasRenderer lq = gg;
                        String sourceText = nameText;
                        String shown;
                        // Long names are cut, without splitting a double-byte character
                        if (nameText.length() >= 18) {
                            int kind = 0;
                            for (int ci = 0; ci < 16; ci++) {
                                if (128 == (lq.charAt(nameText, ci) & 0x80) && 1 != kind) {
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
                            int cut = maxChars;
                            int unusedZero = 0;
                            Object unusedObj = null;
                            shown = lq.concatStrings(nameText.substring(0, cut), "..");
                        } else {
                            shown = nameText;
                        }
                        CanvasRenderer.drawStringAt(shown, Game.layout.selectedIndex + 13, Game.layout.scrollOffset + 98 + idx * 21, 20);
                        if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.quests[scrollOffset + idx].data, 1)) {
                            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][128], Game.layout.selectedIndex + 141, Game.layout.scrollOffset + 100 + idx * 21, 20, Game.gameGraphics.getTable(10, 128));
                        } else {
                            int questType = Game.gameGraphics.shortAtByte(QuestData.questProps[nameIndex], 0);
                            if (1 == questType || 2 == questType) {
                                text = CanvasRenderer.concatThree("/", Game.gameGraphics.shortAtByte(Game.spriteSheet.quests[scrollOffset + idx].data, 2), Game.gameGraphics.shortAtByte(QuestData.questProps[nameIndex], 8));
                                CanvasRenderer.drawStringAt(text, Game.layout.selectedIndex + 153, Game.layout.scrollOffset + 100 + idx * 21, 24);
                            }
                        }
                    }
                }
            }
            if (Game.spriteSheet.itemCount > 4) {
                int barY = scrollOffset * (70 / (Game.spriteSheet.itemCount - 4));
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][252], Game.layout.selectedIndex + 163, Game.layout.scrollOffset + 103 + barY, 20, Game.gameGraphics.getTable(10, 252));
            }
        } else {
            Game.gameGraphics.runDrawScript(detailLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
            SmallFont.drawPanel(Game.layout.selectedIndex + 8, Game.layout.scrollOffset + 42, 160, 138, 1);
            SmallFont.drawTextAnchored(QuestData.questNames[CanvasRenderer.readSigned(Game.spriteSheet.quests[scrollOffset + cursorIndex].data, 0)], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 23, 17);
            Game.gameGraphics.setupText(QuestData.questTexts[CanvasRenderer.readSigned(Game.spriteSheet.quests[scrollOffset + cursorIndex].data, 0)], (short) 1, 6, false);
            Game.gameGraphics.drawTextLines(Game.layout.selectedIndex + 15, Game.layout.scrollOffset + 52, 0, 20);
            Game.setRgbFast(91, 55, 20);
            Game.gameGraphics.drawHLine(Game.layout.selectedIndex + 13, Game.layout.selectedIndex + 162, Game.layout.scrollOffset + 120);
            Game.setRgbFast(248, 145, 11);
            Game.rewardView.draw(Game.layout.selectedIndex + 10, Game.layout.scrollOffset + 120, QuestData.questNotes[CanvasRenderer.readSigned(Game.spriteSheet.quests[scrollOffset + cursorIndex].data, 0)]);
        }
        if (helpOpen) drawHeader(4);
    }

    // --- Options menu ---

    final void drawCurrentState() {
        switch (menuState) {
            case 1: {
                GameMenu menu = Game.titleScreen;
                GameMenu lm = menu;
                menu.blink++;
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[15][0], 0, 0, 20, Game.gameGraphics.getTable(15, 0));
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][270], 120, 50, 17, Game.gameGraphics.getTable(10, 270));
                for (int idx = 0; idx <= lm.maxIndex; idx++) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][1], 120, 152 + idx * 50, 3, Game.gameGraphics.getTable(10, 1));
                }
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][2], 120, 140 + lm.listOffset * 50, 17, Game.gameGraphics.getTable(10, 2));
                if (lm.blink < 9) {
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][3], 74 + lm.blink * 11, 152 + lm.listOffset * 50, 3, Game.gameGraphics.getTable(10, 3));
                }
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][268], 120, 142, 17, Game.gameGraphics.getTable(10, 268));
                Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][269], 120, 192, 17, Game.gameGraphics.getTable(10, 269));
                Game.setRgb(0xFF, 0xFF, 0xFF);
                Game.gameGraphics.drawLabel(120, 290, lm.labels[lm.listOffset], 17);
                break;
            }
            case 2:
                Game.titleScreen.drawMenuA();
                break;
            case 3:
                Game.titleScreen.drawMenuB();
                break;
            case 4:
                Game.titleScreen.drawMenuC();
                break;
            case 6:
                Game.gameGraphics.runDrawScript(subLayout, Game.layout.selectedIndex, Game.layout.scrollOffset);
                for (int idx = 0; idx < 6; idx++) {
                    if (!inSubMenu && idx == cursorIndex) {
                        Game.setColor(0);
                        Game.gameGraphics.fillRectAt(Game.layout.selectedIndex + 23, Game.layout.scrollOffset + 25 + idx * 20, 130, 19);
                        Game.setRgbFast(251, 176, 29);
                        Game.gameGraphics.drawRectOutline(Game.layout.selectedIndex + 23, Game.layout.scrollOffset + 25 + idx * 20, 130, 19);
                    } else {
                        Game.setRgbFast(55, 53, 55);
                        Game.gameGraphics.fillRectAt(Game.layout.selectedIndex + 23, Game.layout.scrollOffset + 25 + idx * 20, 130, 20);
                        Game.setRgbFast(103, 99, 103);
                        Game.gameGraphics.drawHLine(Game.layout.selectedIndex + 23, Game.layout.selectedIndex + 152, Game.layout.scrollOffset + 43 + idx * 20);
                    }
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][130], Game.layout.selectedIndex + 28, Game.layout.scrollOffset + 32 + idx * 20, 20, Game.gameGraphics.getTable(10, 130));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][130], Game.layout.selectedIndex + 144, Game.layout.scrollOffset + 32 + idx * 20, 20, Game.gameGraphics.getTable(10, 130));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][14], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 29, 20, Game.gameGraphics.getTable(10, 14));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][271], Game.layout.selectedIndex + 65, Game.layout.scrollOffset + 29 + 20, 20, Game.gameGraphics.getTable(10, 271));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][15], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 29 + 40, 20, Game.gameGraphics.getTable(10, 15));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][16], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 29 + 60, 20, Game.gameGraphics.getTable(10, 16));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][17], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 29 + 80, 20, Game.gameGraphics.getTable(10, 17));
                    Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][225], Game.layout.selectedIndex + 88, Game.layout.scrollOffset + 29 + 100, 20, Game.gameGraphics.getTable(10, 225));
                }
                break;
            default:
                break;
        }
        if (helpOpen) drawHeader(5);
        if (Game.lockScreen.confirmOpen != 0) Game.lockScreen.drawConfirm();
        if (Game.lockScreen.popupOpen != 0) Game.lockScreen.drawPopupText();
    }

    // --- Help overlay ---

    private void drawHeader(int index) {
        Game.layout.drawDialog(Game.layout.selectedIndex, Game.layout.scrollOffset, 142, 142, headerTitles[index], false, 1);
        if (Game.gameGraphics.textScroll.maxOffset > 0) {
            GameMenu.drawScrollBar(Game.gameGraphics.dialogX - 83, Game.gameGraphics.dialogY - 89, 158, 145);
        }
        Game.setPaintColor(0xFFFFFF);
        Game.gameGraphics.drawTextLines(Game.gameGraphics.dialogX - 79 + 8, Game.gameGraphics.dialogY - 89 + 25, 0, 20);
    }

    // --- Tab icons row ---

    final void drawTabIcons() {
        for (int idx = 0; idx < 6; idx++) {
            Game.gameGraphics.drawImageAnchored(Game.gameGraphics.images[10][idx + 19], Game.layout.selectedIndex + 25 + idx * 25, Game.layout.scrollOffset + 17, 20, Game.gameGraphics.getTable(10, idx + 19));
            if (inSubMenu && activeTab == idx) {
                Game.layout.drawCorners(Game.layout.selectedIndex + 25 + idx * 25, Game.layout.scrollOffset + 11, 0);
            }
        }
    }

    // --- Status tab keys ---

    private boolean handleTabKey(int key) {
        switch (key) {
            case -7:
                return false;
            case -5:
            case 53:
                if (Game.spriteSheet.stats.skillPoints > 0) {
                    applyStatChange(cursorIndex, 1);
                    Game.spriteSheet.stats.skillPoints--;
                    CanvasRenderer.playSound(12);
                }
                break;
            case -2:
            case 56:
                cursorIndex = (cursorIndex + 1) % 4;
                CanvasRenderer.playSound(11);
                break;
            case -1:
            case 50:
                cursorIndex = (cursorIndex + 3) % 4;
                CanvasRenderer.playSound(11);
                break;
            case 42:
                Game.gameGraphics.setupText(helpTexts[0], (short) 1, 6, false);
                helpOpen = true;
                break;
            default:
                break;
        }
        return true;
    }

    // --- Stat adjustment ---

    private static void applyStatChange(int index, int amount) {
        int step = amount > 0 ? 1 : -1;
        int count = CanvasRenderer.abs(amount);
        for (int n2 = 0; n2 < count; n2++) {
            Game.spriteSheet.stats.growth[index] += step * 1;
            switch (index) {
                case 0:
                    Game.spriteSheet.party[0].maxHp += step * 6;
                    Game.spriteSheet.party[0].hp = CanvasRenderer.min(Game.spriteSheet.party[0].hp, Game.spriteSheet.party[0].maxHp);
                    Game.spriteSheet.party[0].defense += step * 1;
                    break;
                case 1:
                    Game.spriteSheet.party[0].maxMp += step * 5;
                    Game.spriteSheet.party[0].mp = CanvasRenderer.min(Game.spriteSheet.party[0].mp, Game.spriteSheet.party[0].maxMp);
                    Game.spriteSheet.party[0].agility += step * 1;
                    break;
                case 2:
                    Game.spriteSheet.party[0].attack += step * 1;
                    if (step > 0 && Game.spriteSheet.stats.growth[index] % 3 == 0 || step < 0 && 2 == Game.spriteSheet.stats.growth[index] % 3) {
                        Game.spriteSheet.stats.points += step * 1;
                    }
                    break;
                case 3:
                    Game.spriteSheet.party[0].magic += step * 2;
                    if (step > 0 && Game.spriteSheet.stats.growth[index] % 3 == 0 || step < 0 && 2 == Game.spriteSheet.stats.growth[index] % 3) {
                        Game.spriteSheet.stats.pointsB += step * 2;
                        Game.spriteSheet.party[0].luck += step * 1;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // --- Equipment bonuses ---

    final void applyItemEffect(short[] item, boolean apply) {
        int value;
        if ((value = Game.gameGraphics.shortAtByte(item, 4)) != 0) {
            if (apply && !Game.world.player.effectLocked) {
                Game.spriteSheet.recordSlots[0].effectId = value;
            } else if (!apply) {
                Game.spriteSheet.recordSlots[0].effectId = 0;
            }
        }
        for (int idx = -1; idx < 2; idx++) {
            int kind;
            if (-1 == idx) {
                kind = Game.gameGraphics.shortAtByte(item, 6);
            } else {
                kind = Game.gameGraphics.shortAtByte(item, 13 + (idx << 1));
            }
            if (kind > 0) {
                int delta;
                if (-1 == idx) {
                    delta = Game.gameGraphics.shortAtByte(item, 7) * (apply ? 1 : -1);
                } else {
                    delta = Game.gameGraphics.shortAtByte(item, 14 + (idx << 1)) * (apply ? 1 : -1);
                }
                switch (kind) {
                    case 1:
                        Game.spriteSheet.party[0].attack += delta;
                        break;
                    case 2:
                        Game.spriteSheet.party[0].defense += delta;
                        break;
                    case 3:
                        Game.spriteSheet.party[0].agility += delta;
                        break;
                    case 4:
                        Game.spriteSheet.party[0].luck += delta;
                        break;
                    case 5:
                        Game.spriteSheet.party[0].magic += delta;
                        break;
                    case 6:
                        Game.spriteSheet.party[0].maxHp += delta;
                        Game.spriteSheet.party[0].hp = CanvasRenderer.min(Game.spriteSheet.party[0].hp, Game.spriteSheet.party[0].maxHp);
                        break;
                    case 7:
                        Game.spriteSheet.party[0].maxMp += delta;
                        Game.spriteSheet.party[0].mp = CanvasRenderer.min(Game.spriteSheet.party[0].mp, Game.spriteSheet.party[0].maxMp);
                        break;
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        applyStatChange(kind - 8, delta);
                        break;
                    case 12:
                        Game.spriteSheet.stats.skillLevelSum += delta;
                        break;
                    default:
                        break;
                }
            }
        }
        int slotIndex;
        if ((slotIndex = Game.gameGraphics.shortAtByte(item, 10) / 3 - 1) >= 0) {
            int newValue = Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.slotValues, slotIndex) + Game.gameGraphics.shortAtByte(item, 11) * (apply ? 1 : -1);
            short[] slotValues = Game.spriteSheet.stats.slotValues;
            int v2 = newValue;
            int v3 = slotIndex;
            short[] unusedRef = slotValues;
            slotValues[v3] = (short) v2;
        }
    }

    // --- Quick slot keys ---

    private void handleSkillKey(int key) {
        switch (key) {
            case -5:
            case 53:
                System.out.println(new StringBuffer("item_skill_hold_type ================").append(moveMode).toString());
                switch (moveMode) {
                    case 0:
                        if (Game.spriteSheet.menuSlots[this.cursorIndex].type != 0) {
                            moveMode = 1;
                            moveSource = this.cursorIndex;
                            CanvasRenderer.playSound(12);
                        }
                        break;
                    case 1:
                        if (moveSource != this.cursorIndex) {
                            int src = moveSource;
                            int dst = this.cursorIndex;
                            int srcIndex = src;
                            System.out.println("================================================");
                            System.out.println(new StringBuffer("src_index ===================").append(srcIndex).toString());
                            System.out.println(new StringBuffer("target_index ===================").append(srcIndex).toString());
                            int type = Game.spriteSheet.menuSlots[dst].type;
                            int slotIdx = Game.spriteSheet.menuSlots[dst].index;
                            Game.spriteSheet.menuSlots[dst].type = Game.spriteSheet.menuSlots[srcIndex].type;
                            Game.spriteSheet.menuSlots[dst].index = Game.spriteSheet.menuSlots[srcIndex].index;
                            Game.spriteSheet.menuSlots[srcIndex].type = type;
                            Game.spriteSheet.menuSlots[srcIndex].index = slotIdx;
                        }
                        moveMode = 0;
                        moveSource = -1;
                        CanvasRenderer.playSound(12);
                        break;
                    case 2:
                    case 3:
                        if (2 == moveMode) {
                            int kind = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[moveSource].data, 1);
                            if (1 <= Game.spriteSheet.itemSlots[moveSource].flags[1] && 59 != kind && 60 != kind) {
                                Game.spriteSheet.menuSlots[this.cursorIndex].type = 1;
                                Game.spriteSheet.menuSlots[this.cursorIndex].index = moveSource;
                                CanvasRenderer.playSound(12);
                            } else {
                                Game.lockScreen.popupText = "\u4e0d\u9700\u8981\u88c5\u5907\uff01";
                                Game.lockScreen.popupOpen = 1;
                                Game.lockScreen.popupKind = 0;
                                Game.lockScreen.popupTime = 26;
                                CanvasRenderer.playSound(14);
                            }
                        } else if (3 == moveMode) {
                            Game.spriteSheet.menuSlots[this.cursorIndex].type = 2;
                            Game.spriteSheet.menuSlots[this.cursorIndex].index = moveSource;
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
                if (this.cursorIndex % 2 == 0) {
                    this.cursorIndex++;
                } else {
                    this.inSubRow = false;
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
                    this.inSubRow = false;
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
        if (Game.lockScreen.popupOpen != 0) {
            Game.lockScreen.popupKey(key);
            return true;
        }
        // Confirm-drop sub-state
        if (confirmDrop) {
            switch (key) {
                case 49:
                case 50:
                    dropChoice = key - 49;
                case -5:
                case 53:
                    if (dropChoice == 0) {
                        int kind = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data, 1);
                        clearSlot(pageOffset + cursorIndex);
                        if (GameLogic.isRepeatableEvent(kind)) {
                            GameLogic.applyQuestProgress(1, kind, -1);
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
            if (moveMode != 0) {
                moveMode = 0;
                moveSource = -1;
                return true;
            }
            return false;
        }
        if (42 == key) {
            Game.gameGraphics.setupText(helpTexts[2], (short) 1, 6, false);
            helpOpen = true;
            return true;
        }
        if (this.inSubRow) {
            handleSkillKey(key);
        } else {
            switch (key) {
                case -5:
                case 53:
                    switch (moveMode) {
                        case 0:
                            if (Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data, 0) != 0 && !isEquipped(1, pageOffset + cursorIndex)) {
                                moveMode = 2;
                                moveSource = pageOffset + cursorIndex;
                                CanvasRenderer.playSound(12);
                            } else {
                                CanvasRenderer.playSound(13);
                            }
                            break;
                        case 1:
                            clearMenuSlot(moveSource);
                            moveMode = 0;
                            moveSource = -1;
                            break;
                        case 2:
                            if (moveSource != pageOffset + cursorIndex) {
                                int srcSlot = moveSource;
                                int dstSlot = pageOffset + cursorIndex;
                                int srcIdx = srcSlot;
                                GameMenuPanel panel = this;
                                if (Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[dstSlot].data, 0) == 0) {
                                    // Move into an empty slot
                                    for (int idx = 0; idx < 6; idx++) {
                                        if (1 == Game.spriteSheet.menuSlots[idx].type && srcIdx == Game.spriteSheet.menuSlots[idx].index) {
                                            Game.spriteSheet.menuSlots[idx].index = dstSlot;
                                        }
                                    }
                                    Game.spriteSheet.itemSlots[dstSlot].id = Game.spriteSheet.itemSlots[srcIdx].id;
                                    Game.spriteSheet.itemSlots[dstSlot].flags = CanvasRenderer.copyArray(Game.spriteSheet.itemSlots[srcIdx].flags, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        Game.spriteSheet.itemSlots[dstSlot].data[idx] = Game.spriteSheet.itemSlots[srcIdx].data[idx];
                                    }
                                    panel.clearSlot(srcIdx);
                                } else if (Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[srcIdx].data, 1) != Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[dstSlot].data, 1)) {
                                    // Swap two different items
                                    short[] tmp = new short[4];
                                    for (int idx = 0; idx < 6; idx++) {
                                        if (1 == Game.spriteSheet.menuSlots[idx].type) {
                                            if (Game.spriteSheet.menuSlots[idx].index == srcIdx) {
                                                Game.spriteSheet.menuSlots[idx].index = dstSlot;
                                            } else if (Game.spriteSheet.menuSlots[idx].index == dstSlot) {
                                                Game.spriteSheet.menuSlots[idx].index = srcIdx;
                                            }
                                        }
                                    }
                                    int swapId = Game.spriteSheet.itemSlots[dstSlot].id;
                                    int[] swapFlags = CanvasRenderer.copyArray(Game.spriteSheet.itemSlots[dstSlot].flags, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        tmp[idx] = Game.spriteSheet.itemSlots[dstSlot].data[idx];
                                    }
                                    Game.spriteSheet.itemSlots[dstSlot].id = Game.spriteSheet.itemSlots[srcIdx].id;
                                    Game.spriteSheet.itemSlots[dstSlot].flags = CanvasRenderer.copyArray(Game.spriteSheet.itemSlots[srcIdx].flags, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        Game.spriteSheet.itemSlots[dstSlot].data[idx] = Game.spriteSheet.itemSlots[srcIdx].data[idx];
                                    }
                                    Game.spriteSheet.itemSlots[srcIdx].id = swapId;
                                    Game.spriteSheet.itemSlots[srcIdx].flags = CanvasRenderer.copyArray(swapFlags, 2);
                                    for (int idx = 0; idx < 4; idx++) {
                                        Game.spriteSheet.itemSlots[srcIdx].data[idx] = tmp[idx];
                                    }
                                } else {
                                    // Stack items with same type
                                    int srcCount = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[srcIdx].data, 3);
                                    int dstCount;
                                    int dstOld;
                                    if ((dstCount = (dstOld = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[dstSlot].data, 3)) + srcCount) > 200) {
                                        int overflow = dstCount - 200;
                                        short[] srcData = Game.spriteSheet.itemSlots[srcIdx].data;
                                        int ov = overflow;
                                        int cntIdx = 3;
                                        short[] unusedRef = srcData;
                                        srcData[cntIdx] = (short) ov;
                                        short[] dstData = Game.spriteSheet.itemSlots[dstSlot].data;
                                        int maxCount = 200;
                                        int cntIdx2 = 3;
                                        short[] unusedRef2 = dstData;
                                        dstData[cntIdx2] = (short) maxCount;
                                    } else {
                                        short[] dstData = Game.spriteSheet.itemSlots[dstSlot].data;
                                        int newCount = dstCount;
                                        int cntIdx = 3;
                                        short[] unusedRef = dstData;
                                        dstData[cntIdx] = (short) newCount;
                                        panel.clearSlot(srcIdx);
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
                    if (3 == cursorIndex % 4) {
                        this.inSubRow = true;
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
                        this.inSubRow = true;
                        cursorIndex = (cursorIndex / 4 << 1) - 1;
                        if (cursorIndex < 0) cursorIndex = 1;
                    } else {
                        cursorIndex--;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case -2:
                case 56:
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
                    if (moveMode == 0 && Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data, 0) != 0 && !useItem(pageOffset + cursorIndex, 1)) {
                        Game.lockScreen.popupText = "\u4e0d\u80fd\u4f7f\u7528\u7684\u7269\u54c1.";
                        Game.lockScreen.popupOpen = 1;
                        Game.lockScreen.popupKind = 0;
                        Game.lockScreen.popupTime = 26;
                        CanvasRenderer.playSound(14);
                    }
                    break;
                case 48:
                    if (moveMode == 0 && Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[pageOffset + cursorIndex].data, 0) != 0) {
                        if (Game.spriteSheet.itemSlots[pageOffset + cursorIndex].flags[0] <= 0) {
                            Game.lockScreen.popupText = "\u4e0d\u80fd\u4e22\u6389\u7684\u7269\u54c1.";
                            Game.lockScreen.popupOpen = 1;
                            Game.lockScreen.popupKind = 0;
                            Game.lockScreen.popupTime = 26;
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
        if (Game.spriteSheet.itemSlots[slot].flags[1] <= 0) return false;
        int oldHp = Game.spriteSheet.party[0].hp;
        int kind;
        if ((kind = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[slot].data, 1)) > 0 && kind <= 15) {
            // Healing items (1-15); a negative table value restores fully
            if (GameData.effectTable[kind - 1][0] < 0) {
                Game.spriteSheet.party[0].hp = Game.spriteSheet.party[0].maxHp;
            } else {
                Game.spriteSheet.party[0].hp += GameData.effectTable[kind - 1][0];
                Game.spriteSheet.party[0].hp = CanvasRenderer.min(Game.spriteSheet.party[0].hp, Game.spriteSheet.party[0].maxHp);
            }
            if (GameData.effectTable[kind - 1][1] < 0) {
                Game.spriteSheet.party[0].mp = Game.spriteSheet.party[0].maxMp;
            } else {
                Game.spriteSheet.party[0].mp += GameData.effectTable[kind - 1][1];
                Game.spriteSheet.party[0].mp = CanvasRenderer.min(Game.spriteSheet.party[0].mp, Game.spriteSheet.party[0].maxMp);
            }
        } else {
            switch (kind) {
                case 16:
                    if (1 == Game.spriteSheet.party[0].equipped[0]) {
                        Game.spriteSheet.setStatus(0, 0, 0);
                    }
                    break;
                case 17:
                    if (2 == Game.spriteSheet.party[0].equipped[0]) {
                        Game.spriteSheet.setStatus(0, 0, 0);
                    }
                    break;
                case 18:
                    if (4 == Game.spriteSheet.party[0].equipped[0]) {
                        Game.spriteSheet.setStatus(0, 0, 0);
                    }
                    break;
                case 19:
                    if (5 == Game.spriteSheet.party[0].equipped[1]) {
                        Game.spriteSheet.setStatus(0, 1, 0);
                    }
                    break;
                case 20:
                case 21:
                    if (mode == 0) {
                        Game.spriteSheet.setStatus(0, 0, 0);
                    } else {
                        Game.spriteSheet.party[0].equipped[0] = 0;
                        Game.spriteSheet.party[0].equippedTypes[0] = 0;
                    }
                    Game.spriteSheet.setStatus(0, 1, 0);
                    if (21 == kind) {
                        Game.spriteSheet.party[0].hp += Game.spriteSheet.party[0].maxHp / 5;
                        Game.spriteSheet.party[0].hp = CanvasRenderer.min(Game.spriteSheet.party[0].hp, Game.spriteSheet.party[0].maxHp);
                        Game.spriteSheet.party[0].mp += Game.spriteSheet.party[0].maxMp / 5;
                        Game.spriteSheet.party[0].mp = CanvasRenderer.min(Game.spriteSheet.party[0].mp, Game.spriteSheet.party[0].maxMp);
                    }
                    break;
                case 22:
                case 23:
                case 24:
                    Game.spriteSheet.stats.cooldownFlags[kind - 22] = 1;
                    Game.spriteSheet.stats.cooldowns[kind - 22] = 780;
                    break;
                case 25:
                case 26:
                case 27:
                case 28:
                    applyStatChange(kind - 25, 1);
                    break;
                case 55:
                    Game.spriteSheet.setStatus(0, 1, 5);
                    break;
                case 59:
                    // Reset the allocated stat points
                    for (int idx = 0; idx < 6; idx++) {
                        if (Game.spriteSheet.stats.equipIndex[idx] >= 0) {
                            GameLogic.selectUnitArray(idx);
                            applyItemEffect(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, false);
                        }
                    }
                    for (int idx = 0; idx < 4; idx++) {
                        if (Game.spriteSheet.stats.growth[idx] > 0) {
                            Game.spriteSheet.stats.skillPoints += Game.spriteSheet.stats.growth[idx];
                            applyStatChange(idx, -Game.spriteSheet.stats.growth[idx]);
                        }
                    }
                    for (int idx = 0; idx < 6; idx++) {
                        if (Game.spriteSheet.stats.equipIndex[idx] >= 0) {
                            GameLogic.selectUnitArray(idx);
                            applyItemEffect(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[idx]].data, true);
                        }
                    }
                    Game.lockScreen.popupText = "\u7ed3\u675f\u80fd\u529b\u503c\u521d\u59cb\u5316!";
                    Game.lockScreen.popupOpen = 1;
                    Game.lockScreen.popupKind = 0;
                    Game.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                    break;
                case 60:
                    // Reset martial art levels and refund their cost
                    for (int idx = 0; idx < 12; idx++) {
                        if (Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[idx].data, 0) != 0) {
                            int skillId = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[idx].data, 1);
                            int level;
                            if ((level = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[idx].data, 3)) > 0) {
                                for (int lv = 0; lv < level; lv++) {
                                    Game.spriteSheet.stats.skillPointsB += Game.gameGraphics.shortAtByte(GameData.tenthStats[skillId], lv);
                                }
                                short[] weaponData = Game.spriteSheet.weaponSlots[idx].data;
                                int zeroLevel = 0;
                                int cntIdx = 3;
                                short[] unusedRef = weaponData;
                                weaponData[cntIdx] = (short) zeroLevel;
                            }
                        }
                    }
                    for (int idx = 0; idx < 6; idx++) {
                        if (2 == Game.spriteSheet.menuSlots[idx].type) {
                            Game.spriteSheet.menuSlots[idx].type = 0;
                            Game.spriteSheet.menuSlots[idx].index = -1;
                        }
                    }
                    Game.lockScreen.popupText = "\u7ed3\u675f\u6b66\u5668\u521d\u59cb\u5316!";
                    Game.lockScreen.popupOpen = 1;
                    Game.lockScreen.popupKind = 0;
                    Game.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                    break;
                default:
                    break;
            }
        }
        if (Game.spriteSheet.party[0].hp > oldHp) {
            Game.hud.hpGain.active = true;
            Game.hud.hpGain.fromHp = oldHp;
            Game.hud.hpGain.frame = 0;
        }
        int countLeft;
        if ((countLeft = Game.gameGraphics.shortAtByte(Game.spriteSheet.itemSlots[slot].data, 3) - 1) > 0) {
            short[] slotData = Game.spriteSheet.itemSlots[slot].data;
            int newCount = countLeft;
            int cntIdx = 3;
            short[] unusedRef = slotData;
            slotData[cntIdx] = (short) newCount;
        } else {
            clearSlot(slot);
        }
        if (GameLogic.isRepeatableEvent(kind)) {
            GameLogic.applyQuestProgress(1, kind, -1);
        }
        return true;
    }

    // --- Slot cleanup ---

    final void clearSlot(int slot) {
        for (int idx = 0; idx < 6; idx++) {
            if (1 == Game.spriteSheet.menuSlots[idx].type && slot == Game.spriteSheet.menuSlots[idx].index) {
                clearMenuSlot(idx);
            }
        }
        Game.spriteSheet.itemSlots[slot].id = 0;
        Game.spriteSheet.itemSlots[slot].flags = CanvasRenderer.newIntArray(0, 8);
        ItemSlot emptySlot = Game.spriteSheet.itemSlots[slot];
        int length = 4;
        short[] emptyData;
        emptySlot.data = emptyData = new short[4];
    }

    // --- Martial arts keys ---

    private boolean handleEquipKey(int key) {
        if (Game.lockScreen.popupOpen != 0) {
            Game.lockScreen.popupKey(key);
            return true;
        }
        if (animating) return true;
        if (detailView) {
            if (-7 == key) {
                if (moveMode != 0) {
                    moveMode = 0;
                    moveSource = -1;
                    return true;
                }
                return false;
            }
            if (42 == key) {
                if (!this.inSubRow && pageOffset + cursorIndex < Game.spriteSheet.skillCount) {
                    detailView = false;
                } else {
                    CanvasRenderer.playSound(13);
                }
                return true;
            }
            if (this.inSubRow) {
                handleSkillKey(key);
            } else {
                switch (key) {
                    case -5:
                    case 53:
                        System.out.println(new StringBuffer("item_skill_hold_type ==========================").append(moveMode).toString());
                        switch (moveMode) {
                            case 0:
                                if (pageOffset + cursorIndex < Game.spriteSheet.skillCount) {
                                    if (Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data, 0) != 0 && !isEquipped(2, pageOffset + cursorIndex)) {
                                        int level;
                                        if ((level = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data, 3)) > 0) {
                                            if (2 != pageOffset + cursorIndex && 3 != pageOffset + cursorIndex) {
                                                moveMode = 3;
                                                moveSource = pageOffset + cursorIndex;
                                                CanvasRenderer.playSound(12);
                                            } else {
                                                Game.lockScreen.popupText = "\u4e0d\u88c5\u5907\u53ca\u65f6\u4f7f\u7528\uff01";
                                                Game.lockScreen.popupOpen = 1;
                                                Game.lockScreen.popupKind = 0;
                                                Game.lockScreen.popupTime = 26;
                                                CanvasRenderer.playSound(14);
                                            }
                                        } else {
                                            Game.lockScreen.popupText = "\u4fee\u7ec3\u540e\u53ef\u4ee5\u4f7f\u7528\uff01";
                                            Game.lockScreen.popupOpen = 1;
                                            Game.lockScreen.popupKind = 0;
                                            Game.lockScreen.popupTime = 26;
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
                                if (1 == moveMode) {
                                    clearMenuSlot(moveSource);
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
                        this.inSubRow = true;
                        cursorIndex = CanvasRenderer.max(0, (cursorIndex << 1) - 2);
                        CanvasRenderer.playSound(11);
                        break;
                    case -3:
                    case 52:
                        this.inSubRow = true;
                        cursorIndex = CanvasRenderer.max(1, (cursorIndex << 1) - 1);
                        CanvasRenderer.playSound(11);
                        break;
                    case -2:
                    case 56:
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
                        if (pageOffset + cursorIndex < Game.spriteSheet.skillCount) {
                            if (moveMode == 0 && Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[pageOffset + cursorIndex].data, 0) != 0) {
                                // Upgrade skill
                                int slot = pageOffset + cursorIndex;
                                GameMenuPanel panel = this;
                                int level = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[slot].data, 3);
                                int skillId = Game.gameGraphics.shortAtByte(Game.spriteSheet.weaponSlots[slot].data, 1);
                                int cost = Game.gameGraphics.shortAtByte(GameData.tenthStats[skillId], level);
                                if (level >= Game.gameGraphics.shortAtByte(GameData.ninthStats[skillId], 1)) {
                                    Game.lockScreen.popupText = "\u6700\u9ad8\u7b49\u7ea7.";
                                } else if (Game.spriteSheet.stats.skillPointsB < cost) {
                                    Game.lockScreen.popupText = "\u9752\u7389\u4e0d\u8db3\u3002";
                                }
                                if (level < Game.gameGraphics.shortAtByte(GameData.ninthStats[skillId], 1) && Game.spriteSheet.stats.skillPointsB >= cost) {
                                    panel.animating = true;
                                    panel.animFrame = 0;
                                } else {
                                    Game.lockScreen.popupOpen = 1;
                                    Game.lockScreen.popupKind = 0;
                                    Game.lockScreen.popupTime = 26;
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
            detailView = true;
        }
        return true;
    }

    // --- Generic helpers ---

    static void clearMenuSlot(int slot) {
        Game.spriteSheet.menuSlots[slot].type = 0;
        Game.spriteSheet.menuSlots[slot].index = -1;
    }

    static void addGold(int amount) {
        Game.spriteSheet.stats.gold += amount;
        Game.spriteSheet.stats.gold = CanvasRenderer.min(Game.spriteSheet.stats.gold, 99999999);
    }

    static void spendGold(int amount) {
        Game.spriteSheet.stats.gold -= amount;
        Game.spriteSheet.stats.gold = CanvasRenderer.max(Game.spriteSheet.stats.gold, 0);
    }

    // --- Quest keys ---

    private boolean handleStatusKey(int key) {
        if (this.statusPanelOpen) {
            switch (key) {
                case -7:
                    return false;
                case -5:
                case 53:
                    if (Game.spriteSheet.itemCount == 0) {
                        return true;
                    }
                    this.statusPanelOpen = false;
                    CanvasRenderer.playSound(12);
                    break;
                case -2:
                case 56:
                    if (Game.spriteSheet.itemCount == 0) {
                        return true;
                    }
                    if (cursorIndex < 3 && cursorIndex < Game.spriteSheet.itemCount - 1) {
                        cursorIndex++;
                    } else if (Game.spriteSheet.itemCount > 4) {
                        scrollOffset++;
                        if (scrollOffset > Game.spriteSheet.itemCount - 4) {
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
                    if (Game.spriteSheet.itemCount == 0) {
                        return true;
                    }
                    if (cursorIndex > 0) {
                        cursorIndex--;
                    } else if (Game.spriteSheet.itemCount > 4) {
                        scrollOffset--;
                        if (scrollOffset < 0) {
                            scrollOffset = Game.spriteSheet.itemCount - 4;
                            cursorIndex = 3;
                        }
                    } else {
                        cursorIndex = Game.spriteSheet.itemCount - 1;
                    }
                    CanvasRenderer.playSound(11);
                    break;
                case 42:
                    Game.gameGraphics.setupText(helpTexts[4], (short) 1, 6, false);
                    helpOpen = true;
                    break;
                default:
                    break;
            }
        } else if (-7 == key) {
            this.statusPanelOpen = true;
        } else if (42 == key) {
            Game.gameGraphics.setupText(helpTexts[4], (short) 1, 6, false);
            helpOpen = true;
        }
        return true;
    }

    // --- Save / options keys ---

    private boolean handleSaveKey(int key) {
        if (Game.lockScreen.popupOpen != 0) {
            Game.lockScreen.popupKey(key);
            return true;
        }
        if (Game.lockScreen.confirmOpen != 0) {
            if (Game.lockScreen.confirmKey(key)) {
                if (5 == cursorIndex) {
                    Game.setStep(1, 6, true);
                }
                if (cursorIndex == 0) {
                    if (Game.titleScreen.saveEnabled) {
                        Game.titleScreen.saveGame(Game.titleScreen.saveSlot);
                        Game.lockScreen.popupText = "\u4fdd\u5b58\u7ed3\u675f\uff01\uff01";
                    } else {
                        Game.lockScreen.popupText = "\u73b0\u5728\u4e0d\u80fd\u4fdd\u5b58\u3002";
                    }
                    Game.lockScreen.popupOpen = 1;
                    Game.lockScreen.popupKind = 0;
                    Game.lockScreen.popupTime = 26;
                    CanvasRenderer.playSound(14);
                }
            }
            return true;
        }
        switch (menuState) {
            case 1: {
                GameMenu menu = Game.titleScreen;
                int keyCode = key;
                GameMenu lm = menu;
                int result;
                switch (keyCode) {
                    case -7:
                        result = 0;
                        break;
                    case -5:
                    case 53:
                        Game.messageScreen.nextMenu = lm.listOffset + 2;
                        Game.dialogOpen = true;
                        Game.messageScreen.pending = false;
                        result = 1;
                        break;
                    case -2:
                    case 56:
                        lm.blink = 0;
                        if (++lm.listOffset > lm.maxIndex) {
                            lm.listOffset = lm.maxIndex;
                        }
                        result = 1;
                        break;
                    case -1:
                    case 50:
                        lm.blink = 0;
                        if (--lm.listOffset < 0) {
                            lm.listOffset = 0;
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
                if (!Game.titleScreen.drawKeyA(key)) {
                    menuState = 6;
                }
                break;
            case 3:
                if (!Game.titleScreen.drawKeyB(key)) {
                    menuState = 6;
                }
                break;
            case 4:
                if (!Game.titleScreen.drawKeyC(key)) {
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
                        if (cursorIndex != 0 && 5 != cursorIndex) {
                            menuState = cursorIndex;
                        }
                        switch (cursorIndex) {
                            case 0:
                                Game.lockScreen.confirmText = "\u4fdd\u5b58\u4f1a\u8986\u76d6\u4e4b\u524d\u7684\u6e38\u620f\uff0c\u8981\u4fdd\u5b58\u5417\uff1f";
                                Game.lockScreen.confirmOpen = 1;
                                Game.lockScreen.confirmKind = 0;
                                break;
                            case 1:
                                Game.titleScreen.listOffset = 0;
                                if (Game.gameGraphics.images[10][1] == null) {
                                    Game.gameGraphics.images[10][1] = Game.loadImage("/ImgUI/ImgUI[1].png");
                                }
                                if (Game.gameGraphics.images[10][2] == null) {
                                    Game.gameGraphics.images[10][2] = Game.loadImage("/ImgUI/ImgUI[2].png");
                                }
                                if (Game.gameGraphics.images[10][3] == null) {
                                    Game.gameGraphics.images[10][3] = Game.loadImage("/ImgUI/ImgUI[3].png");
                                }
                                if (Game.gameGraphics.images[10][270] == null) {
                                    Game.gameGraphics.images[10][270] = Game.loadImage("/ImgUI/ImgUI[270].png");
                                }
                                Game.gameGraphics.images[10][268] = Game.loadImage("/ImgUI/ImgUI[268].png");
                                Game.gameGraphics.images[10][269] = Game.loadImage("/ImgUI/ImgUI[269].png");
                                for (int idx = 0; idx <= 0; idx++) {
                                    if (Game.gameGraphics.images[15][0] == null) {
                                        Game.gameGraphics.images[15][0] = Game.loadImage(new StringBuffer("/ImgFade/ImgFade[").append(0).append("].png").toString());
                                    }
                                }
                                break;
                            case 2:
                                Game.titleScreen.scrollOffset = 0;
                                Game.gameGraphics.setupText(Game.titleScreen.helpTexts[0], (short) 1, 6, false);
                                break;
                            case 3:
                                Game.titleScreen.pageOffset = 0;
                                break;
                            case 5:
                                Game.lockScreen.confirmText = "\u56de\u4e3b\u83dc\u5355\u5417\uff1f";
                                Game.lockScreen.confirmOpen = 1;
                                Game.lockScreen.confirmKind = 0;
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
                        Game.gameGraphics.setupText(helpTexts[5], (short) 1, 6, false);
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
        if (helpOpen) {
            int keyCode = key;
            GameMenuPanel panel = this;
            switch (keyCode) {
                case -7:
                case 42:
                    panel.helpOpen = false;
                    break;
                case -2:
                case 56:
                    if (Game.gameGraphics.textScroll.maxOffset > 0 && Game.gameGraphics.textScroll.offset < Game.gameGraphics.textScroll.maxOffset) {
                        Game.gameGraphics.scrollText(6);
                        CanvasRenderer.playSound(11);
                    }
                    break;
                case -1:
                case 50:
                    if (Game.gameGraphics.textScroll.offset > 0) {
                        Game.gameGraphics.scrollText(-6);
                        CanvasRenderer.playSound(11);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        if (inSubMenu) {
            switch (key) {
                case -7:
                    return false;
                case -5:
                case -2:
                case 53:
                case 56:
                    inSubMenu = false;
                    this.cursorIndex = 0;
                    if (1 == activeTab) {
                        inEquipMenu = false;
                        Game.lockScreen.upgradeState = 0;
                        Game.lockScreen.pendingAction = 0;
                    } else if (2 != activeTab && 3 != activeTab) {
                        if (4 == activeTab) {
                            scrollOffset = 0;
                        }
                    } else {
                        this.inSubRow = false;
                        moveMode = 0;
                        moveSource = -1;
                    }
                    Game.lockScreen.popupOpen = 0;
                    break;
                case -4:
                case 54:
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
                    Game.gameGraphics.setupText(helpTexts[activeTab], (short) 1, 6, false);
                    helpOpen = true;
                    break;
                default:
                    break;
            }
            return true;
        }
        switch (activeTab) {
            case 0:
                if (!handleTabKey(key)) {
                    inSubMenu = true;
                }
                break;
            case 1: {
                int keyCode = key;
                GameMenuPanel panel = this;
                int handled;
                equipKeys: {
                    switch (panel.subState) {
                        case 0: {
                            int k1 = keyCode;
                            GameMenuPanel p1 = panel;
                            if (Game.lockScreen.popupOpen != 0) {
                                Game.lockScreen.popupKey(k1);
                            } else if (Game.lockScreen.confirmOpen != 0) {
                                Game.lockScreen.confirmKey(k1);
                            } else if (Game.lockScreen.upgradeState == 0) {
                                if (Game.lockScreen.pendingAction != 0) {
                                    if (!Game.lockScreen.handleAction(k1)) {
                                        switch (Game.lockScreen.pendingAction) {
                                            case 1:
                                                if (Game.titleScreen.saveEnabled && GameLogic.hasFreeSlot()) {
                                                    Game.lockScreen.confirmText = "\u8fde\u63a5\u65f6\u4ea7\u751f\u8d39\u7528\u3002";
                                                    Game.lockScreen.confirmOpen = 2;
                                                    Game.lockScreen.confirmKind = 0;
                                                } else {
                                                    if (!Game.titleScreen.saveEnabled) {
                                                        Game.lockScreen.popupText = "\u73b0\u5728\u4e0d\u80fd\u8d2d\u4e70.";
                                                    } else if (!GameLogic.hasFreeSlot()) {
                                                        Game.lockScreen.popupText = "\u6ca1\u6709\u7a7a\u680f\u3002";
                                                    }
                                                    Game.lockScreen.popupOpen = 1;
                                                    Game.lockScreen.popupKind = 0;
                                                    Game.lockScreen.popupTime = 26;
                                                    CanvasRenderer.playSound(14);
                                                }
                                                break;
                                            case 2:
                                                Game.lockScreen.upgradeState = 1;
                                                Game.lockScreen.upgradeStep = 0;
                                                Game.lockScreen.upgradeCount = 0;
                                                Game.lockScreen.pendingAction = 0;
                                                break;
                                            case 3:
                                                if (Game.gameGraphics.randomInt(0, 101) <= CanvasRenderer.max(5, 170 - Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[p1.cursorIndex]].data, 1) * 20)) {
                                                    Game.lockScreen.upgradeState = 2;
                                                    Game.lockScreen.upgradeStep = 0;
                                                    Game.lockScreen.upgradeCount = 0;
                                                    Game.lockScreen.pendingAction = 0;
                                                } else {
                                                    Game.lockScreen.upgradeState = 3;
                                                    Game.lockScreen.upgradeStep = 0;
                                                    Game.lockScreen.upgradeCount = 0;
                                                    Game.lockScreen.pendingAction = 0;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    handled = 1;
                                    break equipKeys;
                                }
                                if (p1.inEquipMenu) {
                                    switch (k1) {
                                        case -7:
                                            p1.inEquipMenu = false;
                                            break;
                                        case -5:
                                        case 53:
                                            switch (p1.equipSubIndex) {
                                                case 0:
                                                    // Open the equipment choice list
                                                    p1.subState = 1;
                                                    p1.listOffset = 0;
                                                    p1.listSelect = 0;
                                                    GameLogic.selectUnitArray(p1.cursorIndex);
                                                    break;
                                                case 1:
                                                    // Repair
                                                    if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, p1.cursorIndex)) {
                                                        if (Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[p1.cursorIndex]].data, 2) >= Game.gameGraphics.shortAtByte(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[p1.cursorIndex]].data, 9)) {
                                                            Game.lockScreen.popupText = "\u4e0d\u7528\u4fee\u7406\u3002";
                                                            Game.lockScreen.popupOpen = 1;
                                                            Game.lockScreen.popupKind = 0;
                                                            Game.lockScreen.popupTime = 26;
                                                            CanvasRenderer.playSound(14);
                                                        } else {
                                                            Game.lockScreen.consumeItem(29);
                                                            if (Game.lockScreen.repairKits > 0) {
                                                                Game.lockScreen.pendingAction = 2;
                                                                Game.lockScreen.confirmStep = 0;
                                                                Game.lockScreen.promptText = new StringBuffer("\u4f7f\u7528\u7ef4\u4fee\u5b9d\u5668\u5417\uff1f\uff08\u73b0\u5728\u4fdd\u6709\uff1a ").append(Game.lockScreen.repairKits).append("  \u4e2a\uff09").toString();
                                                            } else {
                                                                Game.lockScreen.pendingAction = 1;
                                                                Game.lockScreen.confirmY = 0;
                                                                Game.lockScreen.confirmStep = 0;
                                                                Game.lockScreen.promptText = "\u6ca1\u6709[\u7ef4\u4fee\u5b9d\u5668]";
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case 2:
                                                    p1.inEquipMenu = false;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            break;
                                        case -2:
                                        case 56:
                                            p1.equipSubIndex = (p1.equipSubIndex + 1) % 3;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -1:
                                        case 50:
                                            p1.equipSubIndex = (p1.equipSubIndex + 2) % 3;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    switch (k1) {
                                        case -7:
                                            handled = 0;
                                            break equipKeys;
                                        case -5:
                                        case 53:
                                            p1.inEquipMenu = true;
                                            p1.equipSubIndex = 0;
                                            CanvasRenderer.playSound(12);
                                            break;
                                        case -4:
                                        case -3:
                                        case 52:
                                        case 54:
                                            p1.cursorIndex = (p1.cursorIndex + 3) % 6;
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -2:
                                        case 56:
                                            p1.cursorIndex = (p1.cursorIndex + 1) % 3 + (p1.cursorIndex < 3 ? 0 : 3);
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case -1:
                                        case 50:
                                            p1.cursorIndex = (p1.cursorIndex + 2) % 3 + (p1.cursorIndex < 3 ? 0 : 3);
                                            CanvasRenderer.playSound(11);
                                            break;
                                        case 42:
                                            Game.gameGraphics.setupText(p1.helpTexts[1], (short) 1, 6, false);
                                            p1.helpOpen = true;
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
                            int k2 = keyCode;
                            GameMenuPanel p2 = panel;
                            if (Game.lockScreen.popupOpen != 0) {
                                Game.lockScreen.popupKey(k2);
                                break;
                            }
                            switch (k2) {
                                case -7:
                                    p2.inEquipMenu = false;
                                    p2.equipSubIndex = 0;
                                    p2.subState = 0;
                                    break;
                                case -5:
                                case 53:
                                    if (p2.listOffset + p2.listSelect < Game.spriteSheet.memberCounts[p2.cursorIndex]
                                            && Game.spriteSheet.stats.equipIndex[p2.cursorIndex] != p2.listOffset + p2.listSelect) {
                                        if (meetsLevel(Game.gameGraphics.shortAtByte(Game.spriteSheet.items[p2.listOffset + p2.listSelect].data, 12))) {
                                            if (1 <= Game.gameGraphics.shortAtByte(Game.spriteSheet.stats.equipFlags, p2.cursorIndex)) {
                                                p2.applyItemEffect(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[p2.cursorIndex]].data, false);
                                            }
                                            Game.spriteSheet.stats.equipIndex[p2.cursorIndex] = p2.listOffset + p2.listSelect;
                                            short[] flags = Game.spriteSheet.stats.equipFlags;
                                            int flagIdx = p2.cursorIndex;
                                            int flagVal = 1;
                                            int flagPos = flagIdx;
                                            short[] unusedRef = flags;
                                            flags[flagPos] = (short) flagVal;
                                            p2.applyItemEffect(Game.spriteSheet.items[Game.spriteSheet.stats.equipIndex[p2.cursorIndex]].data, true);
                                            Game.lockScreen.popupText = "\u7ed3\u675f\u88c5\u5907!!";
                                            if (p2.cursorIndex == 0) {
                                                Game.spriteSheet.applyEquipChange(0, 8);
                                            }
                                        } else {
                                            Game.lockScreen.popupText = "\u4e0d\u80fd\u88c5\u5907!!";
                                        }
                                        Game.lockScreen.popupOpen = 1;
                                        Game.lockScreen.popupKind = 0;
                                        Game.lockScreen.popupTime = 13;
                                        CanvasRenderer.playSound(14);
                                    }
                                    break;
                                case -4:
                                case 54:
                                    if (p2.listSelect >= 3 && p2.listOffset < Game.spriteSheet.memberCounts[p2.cursorIndex] - 7) {
                                        p2.listOffset++;
                                    } else {
                                        p2.listSelect++;
                                    }
                                    if (p2.listSelect >= 7) {
                                        p2.listOffset = 0;
                                        p2.listSelect = 0;
                                    }
                                    CanvasRenderer.playSound(11);
                                    break;
                                case -3:
                                case 52:
                                    if (p2.listSelect <= 3 && p2.listOffset > 0) {
                                        p2.listOffset--;
                                    } else {
                                        p2.listSelect--;
                                    }
                                    if (p2.listSelect < 0) {
                                        p2.listOffset = CanvasRenderer.max(0, Game.spriteSheet.memberCounts[p2.cursorIndex] - 7);
                                        p2.listSelect = 6;
                                    }
                                    CanvasRenderer.playSound(11);
                                    break;
                                case 42:
                                    Game.gameGraphics.setupText(p2.helpTexts[1], (short) 1, 6, false);
                                    p2.helpOpen = true;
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
                    inSubMenu = true;
                }
                break;
            }
            case 2:
                if (!handleInventoryKey(key)) {
                    inSubMenu = true;
                }
                break;
            case 3:
                if (!handleEquipKey(key)) {
                    inSubMenu = true;
                }
                break;
            case 4:
                if (!handleStatusKey(key)) {
                    inSubMenu = true;
                }
                break;
            case 5:
                if (!handleSaveKey(key)) {
                    inSubMenu = true;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
