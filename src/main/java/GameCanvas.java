/*
 * Drives a full-screen 240x320 phone game. A background thread paces frames by the speed setting,
 * requests repaints and advances shared tick counters. paint and keyPressed dispatch on the static
 * pair gameStep/subStep to the startup sequence, title menu, play, intro cutscene and loading
 * screen. setStep and setSubStep move between stages; with reset they call resetStep, which loads
 * images or restarts counters for the new stage. A pause overlay, an SMS purchase dialog and a
 * level prompt take priority over stage dispatch in both input and drawing, while volume,
 * vibration and speed live in a three-entry array stored in a record store.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs its own frame loop through Runnable, started at the end of the constructor; nearly all
 * state is static so static methods such as setStep and the helper classes can reach it without an
 * instance reference.
 */
public final class GameCanvas extends Canvas implements Runnable {

	private static boolean soundPlaying = false;
	private static boolean loading = false;
	static boolean soundOn = false;
	static boolean vibrateOn = false;
	static boolean keyHeld = false;
	static boolean gameOver = false;
	static boolean running = true;
	static JinKwang midlet;
	/**
	 * Reassigned at the start of each paint; every static drawing helper below draws through it,
	 * so they only work once paint has run.
	 */
	static Graphics graphics = null;// MIDP设备显示器画笔
	private Font font = null;
	private int frameDelay = 100;// 游戏刷新时间(数值越小游戏速度越快)
	private long lastFrameTime = 0L;// 上次刷新时间
	/**
	 * Milliseconds since the previous sleep ended; run sleeps for frameDelay minus this value.
	 */
	private int elapsedTime = 0;// 进行刷新时间
	/**
	 * Set true by the constructor and changed through setReady; keyPressed reads it only after a
	 * key has been handled.
	 */
	private static boolean ready;
	/**
	 * Index 0 is the volume level 0 to 5, index 1 the vibration flag 0 or 1, index 2 the speed 0
	 * to 4; the wrap rules live in adjustVolume, toggleVibrate and adjustSpeed, and saveSettings
	 * persists all three.
	 */
	static int[] settings = new int[3];// 游戏设置
	/**
	 * Top-level stage read by paint, keyPressed and resetStep: 0 startup, 1 title menu, 2 play, 3
	 * intro sequence, 4 loading screen.
	 */
	private static int gameStep;// 进行流程
	/**
	 * Numbers are shared across stages, e.g. 12 to 22 belong to stage 2 and 23 to 36 to stage 3,
	 * so a value only means something together with gameStep.
	 */
	static int subStep; // 次级子流程
	/**
	 * Cleared by setStep and setSubStep; paint sets it again in startup sub-step 5 and menu
	 * sub-step 20.
	 */
	static boolean stepInit;// 是否第一次进入流程或环节
	static boolean waiting;
	public static boolean dialogOpen = false;// 短信确定框状态
	static TimerState soundPlayer;// 音频类
	static CanvasRenderer gameGraphics;// 游戏图像类
	static StepState stepState;
	static GameMenu titleScreen;// 游戏标题类
	static KeyHandler keyHandler;// 游戏按键处理类
	private static IntroScreen introScreen;// 场景动画类
	static GameRenderer layout;// 菜单的屏幕位置
	static Battle lockScreen;// 锁芯
	static BattleScene battleScene;// 角色、精灵状态
	static GameMenuPanel menuScreen;// 菜单状态类
	static ScriptPlayer scriptPlayer;// 剧情对话等序列类
	static GameMap gameMap;
	/**
	 * Set by hideNotify; while true paint draws only the resume prompt and keyPressed only reacts
	 * to the confirm key -5.
	 */
	private boolean paused = false;
	/**
	 * Advanced once per loop pass in run: animTick cycles 0 to 5039, blinkTick 0 to 1, cycleTick 0
	 * to 5.
	 */
	static int animTick = 0, blinkTick = 0, cycleTick = 0;
	static SmsUnlocker messageScreen;
	/**
	 * Record store holding the 12 characters written by saveSettings and read back by the
	 * constructor.
	 */
	private static String recordStoreName = "OpData";
	/**
	 * Filled once in the static block and read only through sinScaled and cosScaled.
	 */
	private static int[] sinTable;
	private static int[] cosTable;

	static {
		// One entry per index 0 to 359, approximating the sine of that many degrees scaled by 1000
		// and capped at 999 in magnitude, e.g. index 30 holds 500 and index 90 holds 999. Indices
		// never assigned, here 0 and 180, keep Java's default 0.
		int[] table = new int[360];
		table[1] = 17;
		table[2] = 34;
		table[3] = 52;
		table[4] = 69;
		table[5] = 87;
		table[6] = 104;
		table[7] = 121;
		table[8] = 139;
		table[9] = 156;
		table[10] = 173;
		table[11] = 190;
		table[12] = 207;
		table[13] = 224;
		table[14] = 241;
		table[15] = 258;
		table[16] = 275;
		table[17] = 292;
		table[18] = 309;
		table[19] = 325;
		table[20] = 342;
		table[21] = 358;
		table[22] = 374;
		table[23] = 390;
		table[24] = 406;
		table[25] = 422;
		table[26] = 438;
		table[27] = 453;
		table[28] = 469;
		table[29] = 484;
		table[30] = 500;
		table[31] = 515;
		table[32] = 529;
		table[33] = 544;
		table[34] = 559;
		table[35] = 573;
		table[36] = 587;
		table[37] = 601;
		table[38] = 615;
		table[39] = 629;
		table[40] = 642;
		table[41] = 656;
		table[42] = 669;
		table[43] = 681;
		table[44] = 694;
		table[45] = 707;
		table[46] = 719;
		table[47] = 731;
		table[48] = 743;
		table[49] = 754;
		table[50] = 766;
		table[51] = 777;
		table[52] = 788;
		table[53] = 798;
		table[54] = 809;
		table[55] = 819;
		table[56] = 829;
		table[57] = 838;
		table[58] = 848;
		table[59] = 857;
		table[60] = 866;
		table[61] = 874;
		table[62] = 882;
		table[63] = 891;
		table[64] = 898;
		table[65] = 906;
		table[66] = 913;
		table[67] = 920;
		table[68] = 927;
		table[69] = 933;
		table[70] = 939;
		table[71] = 945;
		table[72] = 951;
		table[73] = 956;
		table[74] = 961;
		table[75] = 965;
		table[76] = 970;
		table[77] = 974;
		table[78] = 978;
		table[79] = 981;
		table[80] = 984;
		table[81] = 987;
		table[82] = 990;
		table[83] = 992;
		table[84] = 994;
		table[85] = 996;
		table[86] = 997;
		table[87] = 998;
		table[88] = 999;
		table[89] = 999;
		table[90] = 999;
		table[91] = 999;
		table[92] = 999;
		table[93] = 998;
		table[94] = 997;
		table[95] = 996;
		table[96] = 994;
		table[97] = 992;
		table[98] = 990;
		table[99] = 987;
		table[100] = 984;
		table[101] = 981;
		table[102] = 978;
		table[103] = 974;
		table[104] = 970;
		table[105] = 965;
		table[106] = 961;
		table[107] = 956;
		table[108] = 951;
		table[109] = 945;
		table[110] = 939;
		table[111] = 933;
		table[112] = 927;
		table[113] = 920;
		table[114] = 913;
		table[115] = 906;
		table[116] = 898;
		table[117] = 891;
		table[118] = 882;
		table[119] = 874;
		table[120] = 866;
		table[121] = 857;
		table[122] = 848;
		table[123] = 838;
		table[124] = 829;
		table[125] = 819;
		table[126] = 809;
		table[127] = 798;
		table[128] = 788;
		table[129] = 777;
		table[130] = 766;
		table[131] = 754;
		table[132] = 743;
		table[133] = 731;
		table[134] = 719;
		table[135] = 707;
		table[136] = 694;
		table[137] = 681;
		table[138] = 669;
		table[139] = 656;
		table[140] = 642;
		table[141] = 629;
		table[142] = 615;
		table[143] = 601;
		table[144] = 587;
		table[145] = 573;
		table[146] = 559;
		table[147] = 544;
		table[148] = 529;
		table[149] = 515;
		table[150] = 499;
		table[151] = 484;
		table[152] = 469;
		table[153] = 453;
		table[154] = 438;
		table[155] = 422;
		table[156] = 406;
		table[157] = 390;
		table[158] = 374;
		table[159] = 358;
		table[160] = 342;
		table[161] = 325;
		table[162] = 309;
		table[163] = 292;
		table[164] = 275;
		table[165] = 258;
		table[166] = 241;
		table[167] = 224;
		table[168] = 207;
		table[169] = 190;
		table[170] = 173;
		table[171] = 156;
		table[172] = 139;
		table[173] = 121;
		table[174] = 104;
		table[175] = 87;
		table[176] = 69;
		table[177] = 52;
		table[178] = 34;
		table[179] = 17;
		table[181] = -17;
		table[182] = -34;
		table[183] = -52;
		table[184] = -69;
		table[185] = -87;
		table[186] = -104;
		table[187] = -121;
		table[188] = -139;
		table[189] = -156;
		table[190] = -173;
		table[191] = -190;
		table[192] = -207;
		table[193] = -224;
		table[194] = -241;
		table[195] = -258;
		table[196] = -275;
		table[197] = -292;
		table[198] = -309;
		table[199] = -325;
		table[200] = -342;
		table[201] = -358;
		table[202] = -374;
		table[203] = -390;
		table[204] = -406;
		table[205] = -422;
		table[206] = -438;
		table[207] = -453;
		table[208] = -469;
		table[209] = -484;
		table[210] = -500;
		table[211] = -515;
		table[212] = -529;
		table[213] = -544;
		table[214] = -559;
		table[215] = -573;
		table[216] = -587;
		table[217] = -601;
		table[218] = -615;
		table[219] = -629;
		table[220] = -642;
		table[221] = -656;
		table[222] = -669;
		table[223] = -681;
		table[224] = -694;
		table[225] = -707;
		table[226] = -719;
		table[227] = -731;
		table[228] = -743;
		table[229] = -754;
		table[230] = -766;
		table[231] = -777;
		table[232] = -788;
		table[233] = -798;
		table[234] = -809;
		table[235] = -819;
		table[236] = -829;
		table[237] = -838;
		table[238] = -848;
		table[239] = -857;
		table[240] = -866;
		table[241] = -874;
		table[242] = -882;
		table[243] = -891;
		table[244] = -898;
		table[245] = -906;
		table[246] = -913;
		table[247] = -920;
		table[248] = -927;
		table[249] = -933;
		table[250] = -939;
		table[251] = -945;
		table[252] = -951;
		table[253] = -956;
		table[254] = -961;
		table[255] = -965;
		table[256] = -970;
		table[257] = -974;
		table[258] = -978;
		table[259] = -981;
		table[260] = -984;
		table[261] = -987;
		table[262] = -990;
		table[263] = -992;
		table[264] = -994;
		table[265] = -996;
		table[266] = -997;
		table[267] = -998;
		table[268] = -999;
		table[269] = -999;
		table[270] = -999;
		table[271] = -999;
		table[272] = -999;
		table[273] = -998;
		table[274] = -997;
		table[275] = -996;
		table[276] = -994;
		table[277] = -992;
		table[278] = -990;
		table[279] = -987;
		table[280] = -984;
		table[281] = -981;
		table[282] = -978;
		table[283] = -974;
		table[284] = -970;
		table[285] = -965;
		table[286] = -961;
		table[287] = -956;
		table[288] = -951;
		table[289] = -945;
		table[290] = -939;
		table[291] = -933;
		table[292] = -927;
		table[293] = -920;
		table[294] = -913;
		table[295] = -906;
		table[296] = -898;
		table[297] = -891;
		table[298] = -882;
		table[299] = -874;
		table[300] = -866;
		table[301] = -857;
		table[302] = -848;
		table[303] = -838;
		table[304] = -829;
		table[305] = -819;
		table[306] = -809;
		table[307] = -798;
		table[308] = -788;
		table[309] = -777;
		table[310] = -766;
		table[311] = -754;
		table[312] = -743;
		table[313] = -731;
		table[314] = -719;
		table[315] = -707;
		table[316] = -694;
		table[317] = -681;
		table[318] = -669;
		table[319] = -656;
		table[320] = -642;
		table[321] = -629;
		table[322] = -615;
		table[323] = -601;
		table[324] = -587;
		table[325] = -573;
		table[326] = -559;
		table[327] = -544;
		table[328] = -529;
		table[329] = -515;
		table[330] = -499;
		table[331] = -484;
		table[332] = -469;
		table[333] = -453;
		table[334] = -438;
		table[335] = -422;
		table[336] = -406;
		table[337] = -390;
		table[338] = -374;
		table[339] = -358;
		table[340] = -342;
		table[341] = -325;
		table[342] = -309;
		table[343] = -292;
		table[344] = -275;
		table[345] = -258;
		table[346] = -241;
		table[347] = -224;
		table[348] = -207;
		table[349] = -190;
		table[350] = -173;
		table[351] = -156;
		table[352] = -139;
		table[353] = -121;
		table[354] = -104;
		table[355] = -87;
		table[356] = -69;
		table[357] = -52;
		table[358] = -34;
		table[359] = -17;
		sinTable = table;
		// Same values as the sine table shifted by 90 indices to within a unit, e.g. cosTable[0]
		// is 999 like sinTable[90]; indices 90 and 270 are never assigned and stay 0.
		int[] cosTable = new int[360];
		cosTable[0] = 999;
		cosTable[1] = 999;
		cosTable[2] = 999;
		cosTable[3] = 998;
		cosTable[4] = 997;
		cosTable[5] = 996;
		cosTable[6] = 994;
		cosTable[7] = 992;
		cosTable[8] = 990;
		cosTable[9] = 987;
		cosTable[10] = 984;
		cosTable[11] = 981;
		cosTable[12] = 978;
		cosTable[13] = 974;
		cosTable[14] = 970;
		cosTable[15] = 965;
		cosTable[16] = 961;
		cosTable[17] = 956;
		cosTable[18] = 951;
		cosTable[19] = 945;
		cosTable[20] = 939;
		cosTable[21] = 933;
		cosTable[22] = 927;
		cosTable[23] = 920;
		cosTable[24] = 913;
		cosTable[25] = 906;
		cosTable[26] = 898;
		cosTable[27] = 891;
		cosTable[28] = 882;
		cosTable[29] = 874;
		cosTable[30] = 866;
		cosTable[31] = 857;
		cosTable[32] = 848;
		cosTable[33] = 838;
		cosTable[34] = 829;
		cosTable[35] = 819;
		cosTable[36] = 809;
		cosTable[37] = 798;
		cosTable[38] = 788;
		cosTable[39] = 777;
		cosTable[40] = 766;
		cosTable[41] = 754;
		cosTable[42] = 743;
		cosTable[43] = 731;
		cosTable[44] = 719;
		cosTable[45] = 707;
		cosTable[46] = 694;
		cosTable[47] = 681;
		cosTable[48] = 669;
		cosTable[49] = 656;
		cosTable[50] = 642;
		cosTable[51] = 629;
		cosTable[52] = 615;
		cosTable[53] = 601;
		cosTable[54] = 587;
		cosTable[55] = 573;
		cosTable[56] = 559;
		cosTable[57] = 544;
		cosTable[58] = 529;
		cosTable[59] = 515;
		cosTable[60] = 499;
		cosTable[61] = 484;
		cosTable[62] = 469;
		cosTable[63] = 453;
		cosTable[64] = 438;
		cosTable[65] = 422;
		cosTable[66] = 406;
		cosTable[67] = 390;
		cosTable[68] = 374;
		cosTable[69] = 358;
		cosTable[70] = 342;
		cosTable[71] = 325;
		cosTable[72] = 309;
		cosTable[73] = 292;
		cosTable[74] = 275;
		cosTable[75] = 258;
		cosTable[76] = 241;
		cosTable[77] = 224;
		cosTable[78] = 207;
		cosTable[79] = 190;
		cosTable[80] = 173;
		cosTable[81] = 156;
		cosTable[82] = 139;
		cosTable[83] = 121;
		cosTable[84] = 104;
		cosTable[85] = 87;
		cosTable[86] = 69;
		cosTable[87] = 52;
		cosTable[88] = 34;
		cosTable[89] = 17;
		cosTable[91] = -17;
		cosTable[92] = -34;
		cosTable[93] = -52;
		cosTable[94] = -69;
		cosTable[95] = -87;
		cosTable[96] = -104;
		cosTable[97] = -121;
		cosTable[98] = -139;
		cosTable[99] = -156;
		cosTable[100] = -173;
		cosTable[101] = -190;
		cosTable[102] = -207;
		cosTable[103] = -224;
		cosTable[104] = -241;
		cosTable[105] = -258;
		cosTable[106] = -275;
		cosTable[107] = -292;
		cosTable[108] = -309;
		cosTable[109] = -325;
		cosTable[110] = -342;
		cosTable[111] = -358;
		cosTable[112] = -374;
		cosTable[113] = -390;
		cosTable[114] = -406;
		cosTable[115] = -422;
		cosTable[116] = -438;
		cosTable[117] = -453;
		cosTable[118] = -469;
		cosTable[119] = -484;
		cosTable[120] = -500;
		cosTable[121] = -515;
		cosTable[122] = -529;
		cosTable[123] = -544;
		cosTable[124] = -559;
		cosTable[125] = -573;
		cosTable[126] = -587;
		cosTable[127] = -601;
		cosTable[128] = -615;
		cosTable[129] = -629;
		cosTable[130] = -642;
		cosTable[131] = -656;
		cosTable[132] = -669;
		cosTable[133] = -681;
		cosTable[134] = -694;
		cosTable[135] = -707;
		cosTable[136] = -719;
		cosTable[137] = -731;
		cosTable[138] = -743;
		cosTable[139] = -754;
		cosTable[140] = -766;
		cosTable[141] = -777;
		cosTable[142] = -788;
		cosTable[143] = -798;
		cosTable[144] = -809;
		cosTable[145] = -819;
		cosTable[146] = -829;
		cosTable[147] = -838;
		cosTable[148] = -848;
		cosTable[149] = -857;
		cosTable[150] = -866;
		cosTable[151] = -874;
		cosTable[152] = -882;
		cosTable[153] = -891;
		cosTable[154] = -898;
		cosTable[155] = -906;
		cosTable[156] = -913;
		cosTable[157] = -920;
		cosTable[158] = -927;
		cosTable[159] = -933;
		cosTable[160] = -939;
		cosTable[161] = -945;
		cosTable[162] = -951;
		cosTable[163] = -956;
		cosTable[164] = -961;
		cosTable[165] = -965;
		cosTable[166] = -970;
		cosTable[167] = -974;
		cosTable[168] = -978;
		cosTable[169] = -981;
		cosTable[170] = -984;
		cosTable[171] = -987;
		cosTable[172] = -990;
		cosTable[173] = -992;
		cosTable[174] = -994;
		cosTable[175] = -996;
		cosTable[176] = -997;
		cosTable[177] = -998;
		cosTable[178] = -999;
		cosTable[179] = -999;
		cosTable[180] = -999;
		cosTable[181] = -999;
		cosTable[182] = -999;
		cosTable[183] = -998;
		cosTable[184] = -997;
		cosTable[185] = -996;
		cosTable[186] = -994;
		cosTable[187] = -992;
		cosTable[188] = -990;
		cosTable[189] = -987;
		cosTable[190] = -984;
		cosTable[191] = -981;
		cosTable[192] = -978;
		cosTable[193] = -974;
		cosTable[194] = -970;
		cosTable[195] = -965;
		cosTable[196] = -961;
		cosTable[197] = -956;
		cosTable[198] = -951;
		cosTable[199] = -945;
		cosTable[200] = -939;
		cosTable[201] = -933;
		cosTable[202] = -927;
		cosTable[203] = -920;
		cosTable[204] = -913;
		cosTable[205] = -906;
		cosTable[206] = -898;
		cosTable[207] = -891;
		cosTable[208] = -882;
		cosTable[209] = -874;
		cosTable[210] = -866;
		cosTable[211] = -857;
		cosTable[212] = -848;
		cosTable[213] = -838;
		cosTable[214] = -829;
		cosTable[215] = -819;
		cosTable[216] = -809;
		cosTable[217] = -798;
		cosTable[218] = -788;
		cosTable[219] = -777;
		cosTable[220] = -766;
		cosTable[221] = -754;
		cosTable[222] = -743;
		cosTable[223] = -731;
		cosTable[224] = -719;
		cosTable[225] = -707;
		cosTable[226] = -694;
		cosTable[227] = -681;
		cosTable[228] = -669;
		cosTable[229] = -656;
		cosTable[230] = -642;
		cosTable[231] = -629;
		cosTable[232] = -615;
		cosTable[233] = -601;
		cosTable[234] = -587;
		cosTable[235] = -573;
		cosTable[236] = -559;
		cosTable[237] = -544;
		cosTable[238] = -529;
		cosTable[239] = -515;
		cosTable[240] = -499;
		cosTable[241] = -484;
		cosTable[242] = -469;
		cosTable[243] = -453;
		cosTable[244] = -438;
		cosTable[245] = -422;
		cosTable[246] = -406;
		cosTable[247] = -390;
		cosTable[248] = -374;
		cosTable[249] = -358;
		cosTable[250] = -342;
		cosTable[251] = -325;
		cosTable[252] = -309;
		cosTable[253] = -292;
		cosTable[254] = -275;
		cosTable[255] = -258;
		cosTable[256] = -241;
		cosTable[257] = -224;
		cosTable[258] = -207;
		cosTable[259] = -190;
		cosTable[260] = -173;
		cosTable[261] = -156;
		cosTable[262] = -139;
		cosTable[263] = -121;
		cosTable[264] = -104;
		cosTable[265] = -87;
		cosTable[266] = -69;
		cosTable[267] = -52;
		cosTable[268] = -34;
		cosTable[269] = -17;
		cosTable[271] = 17;
		cosTable[272] = 34;
		cosTable[273] = 52;
		cosTable[274] = 69;
		cosTable[275] = 87;
		cosTable[276] = 104;
		cosTable[277] = 121;
		cosTable[278] = 139;
		cosTable[279] = 156;
		cosTable[280] = 173;
		cosTable[281] = 190;
		cosTable[282] = 207;
		cosTable[283] = 224;
		cosTable[284] = 241;
		cosTable[285] = 258;
		cosTable[286] = 275;
		cosTable[287] = 292;
		cosTable[288] = 309;
		cosTable[289] = 325;
		cosTable[290] = 342;
		cosTable[291] = 358;
		cosTable[292] = 374;
		cosTable[293] = 390;
		cosTable[294] = 406;
		cosTable[295] = 422;
		cosTable[296] = 438;
		cosTable[297] = 453;
		cosTable[298] = 469;
		cosTable[299] = 484;
		cosTable[300] = 500;
		cosTable[301] = 515;
		cosTable[302] = 529;
		cosTable[303] = 544;
		cosTable[304] = 559;
		cosTable[305] = 573;
		cosTable[306] = 587;
		cosTable[307] = 601;
		cosTable[308] = 615;
		cosTable[309] = 629;
		cosTable[310] = 642;
		cosTable[311] = 656;
		cosTable[312] = 669;
		cosTable[313] = 681;
		cosTable[314] = 694;
		cosTable[315] = 707;
		cosTable[316] = 719;
		cosTable[317] = 731;
		cosTable[318] = 743;
		cosTable[319] = 754;
		cosTable[320] = 766;
		cosTable[321] = 777;
		cosTable[322] = 788;
		cosTable[323] = 798;
		cosTable[324] = 809;
		cosTable[325] = 819;
		cosTable[326] = 829;
		cosTable[327] = 838;
		cosTable[328] = 848;
		cosTable[329] = 857;
		cosTable[330] = 866;
		cosTable[331] = 874;
		cosTable[332] = 882;
		cosTable[333] = 891;
		cosTable[334] = 898;
		cosTable[335] = 906;
		cosTable[336] = 913;
		cosTable[337] = 920;
		cosTable[338] = 927;
		cosTable[339] = 933;
		cosTable[340] = 939;
		cosTable[341] = 945;
		cosTable[342] = 951;
		cosTable[343] = 956;
		cosTable[344] = 961;
		cosTable[345] = 965;
		cosTable[346] = 970;
		cosTable[347] = 974;
		cosTable[348] = 978;
		cosTable[349] = 981;
		cosTable[350] = 984;
		cosTable[351] = 987;
		cosTable[352] = 990;
		cosTable[353] = 992;
		cosTable[354] = 994;
		cosTable[355] = 996;
		cosTable[356] = 997;
		cosTable[357] = 998;
		cosTable[358] = 999;
		cosTable[359] = 999;
		GameCanvas.cosTable = cosTable;
	}

	/**
	 * Builds each subsystem, sets default settings and then replaces them from the record store,
	 * sizes the image banks, fixes screen and panel geometry, links the gear tables and enters
	 * startup sub-step 1. The frame thread is started last, once all the shared state it drives
	 * has been assigned.
	 */
	public GameCanvas(JinKwang jinKwang) {
		midlet = jinKwang;// 手机设备类
		// soundPlayer must exist before applyVolume below writes its volume.
		soundPlayer = new TimerState(this);// 音频类
		gameGraphics = new CanvasRenderer();// 游戏图像类
		stepState = new StepState();
		titleScreen = new GameMenu();// 游戏标题类
		keyHandler = new KeyHandler();// 游戏按键处理类
		introScreen = new IntroScreen();// 场景动画类
		layout = new GameRenderer();// 菜单的屏幕位置
		lockScreen = new Battle();// 锁芯
		battleScene = new BattleScene();// 角色、精灵状态
		menuScreen = new GameMenuPanel();// 菜单状态类
		scriptPlayer = new ScriptPlayer();// 剧情对话等序列类
		gameMap = new GameMap();
		ready = true;
		// The SMS unlocker gets both the MIDlet and this canvas.
		messageScreen = new SmsUnlocker(midlet, this);
		waiting = false;
		// Default volume level 5, which applyVolume turns into volume 100.
		settings[0] = 5;
		applyVolume();
		// adjustSpeed(0) only clamps the current value; the next line then sets the default speed
		// 4, which run maps to an 80 ms frame delay.
		adjustSpeed(0);
		settings[2] = 4;// 游戏节奏
		// Stored settings exist only after saveSettings has run. The ints at offsets 0, 4 and 8 go
		// to volume, speed and vibration, the same order saveSettings writes them in.
		if (CanvasRenderer.loadRecordStore(recordStoreName) != null) {
			byte[] data;// 读取信息
			if ((data = CanvasRenderer.loadRecordStore(recordStoreName)) != null) {
				settings[0] = 0;
				settings[0] = CanvasRenderer.readIntFromBytes(settings[0], data,
						0);
				settings[2] = 0;// 读取游戏节奏
				settings[2] = CanvasRenderer.readIntFromBytes(settings[2], data,
						4);
				settings[1] = 0;// 震动开关(1=开启震动，0=不震动)
				settings[1] = CanvasRenderer.readIntFromBytes(settings[1], data,
						8);
			}
		}
		// 各组图片的容量
		gameGraphics.imageBanks[12] = new Image[39];
		// Bank sizes limit the indices each bank can hold; resetStep fills bank 12 entries 0 to 38
		// and bank 10 entry 244, which fit the sizes of 39 and 272.
		gameGraphics.imageBanks[15] = new Image[1];
		gameGraphics.imageBanks[13] = new Image[16];
		gameGraphics.imageBanks[11] = new Image[141];
		gameGraphics.imageBanks[10] = new Image[272];
		gameGraphics.imageBanks[9] = new Image[13];
		gameGraphics.imageBanks[8] = new Image[148];
		gameGraphics.imageBanks[7] = new Image[141];
		gameGraphics.imageBanks[6] = new Image[227];
		gameGraphics.imageBanks[5] = new Image[34];
		gameGraphics.imageBanks[4] = new Image[60];
		gameGraphics.imageBanks[3] = new Image[78];
		gameGraphics.imageBanks[2] = new Image[206];
		gameGraphics.imageBanks[1] = new Image[1];
		gameGraphics.imageBanks[0] = new Image[240];
		// Screen size is fixed at 240x320, which gives a centre of (120, 160); paint and the fill
		// helpers also hard-code 240 and 320.
		gameGraphics.screenWidth = 240;
		gameGraphics.screenHeight = 320;
		gameGraphics.centerX = gameGraphics.screenWidth / 2;
		gameGraphics.centerY = gameGraphics.screenHeight / 2;
		// 176x202 的菜单框居中
		layout.panelX = (gameGraphics.screenWidth - 176) / 2;
		// With the 176x202 panel this puts the top-left corner at (32, 59), since (240-176)/2 = 32
		// and (320-202)/2 = 59; the lock screen starts from the same corner.
		layout.panelY = (gameGraphics.screenHeight - 202) / 2;
		lockScreen.x = layout.panelX;
		lockScreen.y = layout.panelY;
		lockScreen.originX = layout.panelX;
		lockScreen.originY = layout.panelY;
		// Each gear slot 0 to 5 points its name, count and stat entries at the matching per-type
		// arrays, so gear data can be indexed by slot number.
		GameData.gearNames[0] = GameData.weaponNames;
		GameData.gearNames[1] = GameData.armourNames;
		GameData.gearNames[2] = GameData.helmetNames;
		GameData.gearNames[3] = GameData.gloveNames;
		GameData.gearNames[4] = GameData.bootNames;
		GameData.gearNames[5] = GameData.accessoryNames;
		GameData.gearCounts[0] = GameData.weaponCounts;
		GameData.gearCounts[1] = GameData.armourCounts;
		GameData.gearCounts[2] = GameData.helmetCounts;
		GameData.gearCounts[3] = GameData.gloveCounts;
		GameData.gearCounts[4] = GameData.bootCounts;
		GameData.gearCounts[5] = GameData.accessoryCounts;
		GameData.gearStats[0] = GameData.weaponStats;
		GameData.gearStats[1] = GameData.armourStats;
		GameData.gearStats[2] = GameData.helmetStats;
		GameData.gearStats[3] = GameData.gloveStats;
		GameData.gearStats[4] = GameData.bootStats;
		GameData.gearStats[5] = GameData.accessoryStats;
		keyHandler.mapView.offset = 0;
		gameGraphics.screenShake.active = false;
		// firstRun makes startup sub-step 2 save the header exactly once.
		titleScreen.firstRun = true;
		titleScreen.loadHeader();
		// Starts at startup sub-step 1 with reset, which loads the intro images and UI image 244
		// that the startup screens draw.
		this.setStep(0, 1, true);
		this.setFullScreenMode(true);// 设为全屏显示
		// paint applies this small system font to every frame's Graphics.
		font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		// From here on the loop in run owns frame timing.
		new Thread(this).start();// 开启进行线程
	}

	static void setReady(boolean value) {
		ready = value;
	}

	/**
	 * 按下按键事件
	 * 
	 * @param keycode
	 *            按键值(左软=-6，右软=-7，确定＝-5)
	 */
	protected final void keyPressed(int keycode) {

		// While paused only confirm (-5) resumes. The looping track restarts unless its index is
		// above 10 or the game is in sub-step 15 (lock) or 20 (menu).
		if (paused) {

			if (keycode == -5) {

				if ((soundPlayer.currentSound <= 10) && (subStep != 20) && (subStep != 15)) {

					gameGraphics.playLoopingSound(soundPlayer.currentSound);
				}

				paused = false;
			}
		} else if (!dialogOpen && !keyHandler.active2) {
			switch (gameStep) {

			case 0:
				StepState state = stepState;

				switch (subStep) {

				case 1: // 询问是否开启音乐
					// Answers count only once the question is on screen, which paint draws after
					// count reaches 40. Left soft key (-6) picks volume level 5, right soft key
					// (-7) picks 0.
					if (state.count > 40) {

						if (keycode == -6) {
							state.answered = true;

							settings[0] = 5;
						} else if (keycode == -7) {
							state.answered = true;

							settings[0] = 0;
						}
					}
					break;

				case 4:
					// Any key skips the opening animation and goes straight to the press-key
					// screen.
					this.setSubStep(5, true);
					break;

				case 5: // 等待按键
					// Only confirm leaves the press-key screen for the title menu at sub-step 6.
					if ((-5) == keycode) {

						this.setStep(1, 6, true);

					}
					break;
				}
				break;

			case 1: // 游戏标题处理
				titleScreen.handleMenuKey(keycode);
				break;

			case 2: // 游戏流程处理
				keyHandler.handleKey(keycode);
				break;

			case 3:
				// On the final intro screen (36) any key stops the music and returns to the title
				// menu.
				if (36 == subStep) {

					CanvasRenderer.stopMusic();

					this.setStep(1, 6, true);

				}
				break;
			}

		} else {
			// 当是短信状态时
			SmsUnlocker sms = messageScreen;

			SmsUnlocker smsCopy = sms;
			// Level prompt: yes (-6) copies the purchased count sentCounts[3] into retryCount and
			// no (-7) zeroes it. Either way the prompt closes and stage 4 sub-step 39 is entered
			// without a reset.
			if (keyHandler.active2) {
				if (keycode == -6) {

					smsCopy.retryCount = smsCopy.sentCounts[3];

					keyHandler.active2 = false;
					this.setStep(4, 39, false);

				}
				if (keycode == -7) {

					smsCopy.retryCount = 0;

					keyHandler.active2 = false;
					this.setStep(4, 39, false);
				}
			} else {
				// sendStatus selects the same screen paint draws: 0 prompt, 1 sent, 2 failed, 3
				// sending. Each case accepts only the soft keys labelled there.
				switch (smsCopy.sendStatus) {

				case 0:

					// Item 2 already bought: only return works.
					if (smsCopy.selectedIndex == 2
							&& smsCopy.sentCounts[2] > 0) {
						if (keycode == -7) {
							dialogOpen = false;
						}
					} else if (smsCopy.selectedIndex == 3
							&& battleScene.actorStats[0].level >= 90
							&& smsCopy.paused != true
							&& battleScene.actorStats[0].level < 99) {
						// Item 3 at level 90 to 98 asks for confirmation first. Pressing send sets
						// paused, so on the next key press and paint this branch no longer matches
						// and the general send prompt takes over.
						if (keycode == -6) {
							smsCopy.paused = true;
							smsCopy.sendStatus = 0;
						}
						if (keycode == -7) {
							dialogOpen = false;
						}

					} else if (smsCopy.selectedIndex == 3
							&& battleScene.actorStats[0].level >= 99) {

						// At level 99 or higher item 3 cannot be bought, so only return closes the
						// dialog.
						if (keycode == -7) {
							dialogOpen = false;
						}
					} else {
						// Sending runs on its own maximum-priority thread, so the UI keeps
						// painting the sending screen (status 3) while the send is in progress.
						if (keycode == -6) {
							smsCopy.sendStatus = 3;
							Thread thread;
							(thread = new Thread(smsCopy)).setPriority(10);
							thread.start();
						} else if (keycode == -7) {

							// Cancelling item 0 also leaves for the title menu; any other item
							// just closes the dialog.
							if (smsCopy.selectedIndex == 0) {

								dialogOpen = false;

								smsCopy.sendStatus = 0;
								this.setStep(1, 6, true);

							} else {
								dialogOpen = false;
							}

						}
					}
					break;

				case 1:
					// After a successful send the left key closes the dialog.
					if (keycode == -6) {
						smsCopy.sendStatus = 0;
						dialogOpen = false;
					}
					break;

				case 2:
					// After a failure, left (retry) goes back to the prompt at status 0, and right
					// acts like cancel, again leaving for the title menu when the item is 0.
					if (keycode == -6) {
						smsCopy.sendStatus = 0;
					} else if (keycode == -7) {

						if (smsCopy.selectedIndex == 0) {

							dialogOpen = false;
							this.setStep(1, 6, true);

							smsCopy.sendStatus = 0;

						} else {
							smsCopy.sendStatus = 0;
							dialogOpen = false;
						}
					}
					break;

				}
			}
		}
		if (!ready) {
			return;
		}
	}

	/**
	 * 放开按键事件
	 * 
	 * @param keycode
	 *            按键值
	 */

	protected final void keyReleased(int keycode) {

		// Each key release during play is forwarded to keyHandler as code -6, whichever key was
		// let go.
		if (2 == gameStep) {
			keyHandler.handleKey(-6);
		}
	}

	// 触屏的事件处理:手指按下
	protected final void pointerPressed(int x, int y) {
	}

	protected final void pointerReleased(int x, int y) {

	}

	/**
	 * 当手机设备显示时激发
	 */
	protected final void showNotify() {
	}

	/**
	 * 当手机设备隐藏时激发
	 */
	protected final void hideNotify() {
		// Stops audio and pauses when the canvas is hidden; keyPressed restarts the looping track
		// when the player confirms.
		soundPlayer.stopSound();
		paused = true;
	}
	
	public final void run() {
		
		try {
		 // The loop has no normal exit. Any exception, including an interrupted sleep, ends the
		 // thread after the trace is printed.
		 while (true) {

			// Speed settings 0 to 3 map to delays of 120, 110, 100 and 90 ms, and any other value,
			// normally 4, gets 80 ms.
			switch (settings[2]) {
			case 0:
				frameDelay = 120;
				break;

			case 1:
				frameDelay = 110;
				break;

			case 2:
				frameDelay = 100;
				
				break;

			case 3:
				frameDelay = 90;
				
				break;

			default:
				frameDelay = 80;
				break;
			}

			animTick++;
			blinkTick++;
			cycleTick++;

			// 5040 is a multiple of every integer from 1 to 10, so animTick % n keeps an unbroken
			// cycle across the wrap for any such n.
			if (animTick >= 5040) {
				animTick = 0;
			}
			if (blinkTick >= 2) {
				blinkTick = 0;
			}
			if (cycleTick >= 6) {
				cycleTick = 0;
			}

			// repaint only queues a paint on the UI thread; the sleep below sets how often it is
			// requested.
			repaint();
			// On the first pass lastFrameTime is 0, so the difference is huge and the int cast may
			// turn negative. A negative value is replaced by frameDelay, so either way only the 3
			// ms minimum sleep runs.
			elapsedTime = (int) (System.currentTimeMillis() - lastFrameTime);
			if (elapsedTime < 0) {
				elapsedTime = frameDelay;
			}
			if ((elapsedTime >= frameDelay) || (elapsedTime < 0)) {
				Thread.sleep(3L);
			} else {
				// Example: a frameDelay of 100 with elapsedTime 30 sleeps 70 ms, so one loop pass
				// takes about 100 ms.
				Thread.sleep(frameDelay - elapsedTime);
			}
			// soundCount advances by the nominal delay, not the measured time.
			soundPlayer.soundCount += frameDelay;
			lastFrameTime = System.currentTimeMillis();

		}
		}catch (Exception ex) {
            ex.printStackTrace();
        }
		

}

public final void paint(Graphics screen) {

	try {
		// Publishes this frame's Graphics so the static helpers and other classes draw on the
		// current screen.
		graphics = screen;
		screen.setFont(font);
		// The pause screen replaces all other drawing until confirm is pressed.
		if (paused) {

			setRgb(0, 0, 0);
			CanvasRenderer.setClipRect(0, 0, 240, 320);
			fillRect(0, 0, 240, 320);
			setRgb(255, 255, 255);
			gameGraphics.drawStringWithAlign(120, 149, "按确认键继续游戏",
					Graphics.TOP | Graphics.HCENTER);
			return;
		}
		// SMS dialog: the screen is cleared to black and the content is chosen by sendStatus,
		// using the same cases keyPressed handles.
		if (dialogOpen) {

			SmsUnlocker sms = messageScreen;

			if (true) {
				SmsUnlocker smsCopy = sms;
				System.out.println(new StringBuffer(
						"messageNum ========================").append(
						smsCopy.selectedIndex).toString());
				System.out
						.println(new StringBuffer(
								"itemNum[2] ===========================")
								.append(smsCopy.sentCounts[2]).toString());

				setRgb(0, 0, 0);
				CanvasRenderer.setClipRect(0, 0, 240, 320);
				fillRect(0, 0, 240, 320);
				switch (smsCopy.sendStatus) {

				case 0:

					// These special prompts test the same conditions as keyPressed, so the drawn
					// labels match the keys that work.
					if (smsCopy.selectedIndex == 2
							&& smsCopy.sentCounts[2] > 0) {
						graphics.setColor(0xffffff);
						sms.drawWrappedText(graphics, "此道具已经购买过了，无须再次购买！",
								10, smsCopy.screenWidth / 4, 60);
						graphics.drawString("返回", smsCopy.screenWidth - 3,
								smsCopy.screenHeight - 3,
								Graphics.BOTTOM | Graphics.RIGHT);
					}

					else if (smsCopy.selectedIndex == 3
							&& battleScene.actorStats[0].level >= 90
							&& smsCopy.paused != true
							&& battleScene.actorStats[0].level < 99) {
						graphics.setColor(0xffffff);

						// Example: at level 95 the text says the purchase can raise only 99 - 95 =
						// 4 levels.
						sms.drawWrappedText(graphics, "您现在的等级是"
								+ battleScene.actorStats[0].level + "，购买此道具后，等级只能提升"
								+ (99 - battleScene.actorStats[0].level) + "级，是否继续购买？", 10,
								smsCopy.screenWidth / 4, 60);
						graphics.drawString("发送", 3, smsCopy.screenHeight - 3,
								Graphics.BOTTOM | Graphics.LEFT);
						graphics.drawString("返回", smsCopy.screenWidth - 3,
								smsCopy.screenHeight - 3,
								Graphics.BOTTOM | Graphics.RIGHT);

					} else if (smsCopy.selectedIndex == 3
							&& battleScene.actorStats[0].level >= 99) {

						graphics.setColor(0xffffff);

						sms.drawWrappedText(graphics,
								"您现在的等级已经到达最高级数，无法购买此道具！", 10,
								smsCopy.screenWidth / 4, 60);
						graphics.drawString("返回", smsCopy.screenWidth - 3,
								smsCopy.screenHeight - 3,
								Graphics.BOTTOM | Graphics.RIGHT);
					} else {

						sms.clearScreen(graphics, 240, 320);

						graphics.setColor(0xffea00);
						graphics.drawString(
								smsCopy.purchaseItemNames[smsCopy.selectedIndex],
								smsCopy.screenWidth / 2, 20, Graphics.TOP
										| Graphics.HCENTER);

						if (smsCopy.mode == 1) {
							graphics.drawString(
									smsCopy.purchaseItemNames[smsCopy.selectedIndex],
									smsCopy.screenWidth / 2, 20, Graphics.TOP
											| Graphics.HCENTER);
							graphics.setColor(0xffffff);
							smsCopy.drawPriceHint(
									graphics,
									smsCopy.purchaseTips[smsCopy.selectedIndex],
									10, smsCopy.screenWidth / 4, 60);
							graphics.drawString("发送", 3,
									smsCopy.screenHeight - 3,
									Graphics.BOTTOM | Graphics.LEFT);
							graphics.drawString("取消",
									smsCopy.screenWidth - 3,
									smsCopy.screenHeight - 3,
									Graphics.BOTTOM | Graphics.RIGHT);
						} else if (smsCopy.mode == 0) {
							graphics.setColor(0xffffff);

							smsCopy.drawPriceHint(graphics,
									smsCopy.purchaseTips[smsCopy.selectedIndex],
									10, smsCopy.screenWidth / 4, 60);
							// Item 0 also shows progress. With a price of 4 the remaining count
							// reads 4 / 2 = 2, and exactly one successful send uses fixed wording
							// instead.
							if (smsCopy.selectedIndex == 0) {
								if (smsCopy.successCounts[smsCopy.selectedIndex] == 1) {
									graphics.drawString("已成功发送一条短信", 62, 200,
											0);
									graphics.drawString("还需发送一条短信", 62, 220,
											0);
								} else {
									graphics.drawString(
											new StringBuffer("已发送:")
													.append(smsCopy.successCounts[smsCopy.selectedIndex])
													.append("条短信").toString(),
											62, 200, 0);
									graphics.drawString(new StringBuffer("还需发送:").append(
											smsCopy.prices[smsCopy.selectedIndex] / 2)
											.append("条短信").toString(), 62, 220,
											0);
								}
							}
							graphics.drawString("发送", 3,
									smsCopy.screenHeight - 3,
									Graphics.BOTTOM | Graphics.LEFT);
							graphics.drawString("取消",
									smsCopy.screenWidth - 3,
									smsCopy.screenHeight - 3,
									Graphics.BOTTOM | Graphics.RIGHT);
						}
					}
					break;

				case 1:
					sms.clearScreen(graphics, 240, 320);
					graphics.setColor(0xfffc03);

					// Result headers sit 12 line heights above the bottom; the sending text uses
					// lineHeight << 3, which is 8 line heights.
					graphics.drawString("发送成功", smsCopy.screenWidth / 2,
							smsCopy.screenHeight - smsCopy.lineHeight * 12,
							Graphics.TOP | Graphics.HCENTER);

					graphics.setColor(0xffffff);
					sms.drawWrappedText(graphics,
							smsCopy.purchaseResults[smsCopy.selectedIndex], 10,
							smsCopy.screenWidth / 4, 100);

					graphics.drawString("确定", 3, smsCopy.screenHeight - 3,
							Graphics.BOTTOM | Graphics.LEFT);
					break;

				case 2:
					sms.clearScreen(graphics, 240, 320);
					graphics.setColor(0xfffc03);

					graphics.drawString("发送失败", smsCopy.screenWidth / 2,
							smsCopy.screenHeight - smsCopy.lineHeight * 12,
							Graphics.TOP | Graphics.HCENTER);

					graphics.drawString("重新发送", 3, smsCopy.screenHeight - 3,
							Graphics.BOTTOM | Graphics.LEFT);
					graphics.drawString("返回", smsCopy.screenWidth - 3,
							smsCopy.screenHeight - 3,
							Graphics.BOTTOM | Graphics.RIGHT);
					break;

				case 3:
					sms.clearScreen(graphics, 240, 320);
					graphics.setColor(0xffffff);
					graphics.drawString("发送中请稍等。。。",
							smsCopy.screenWidth / 2, smsCopy.screenHeight
									- (smsCopy.lineHeight << 3), Graphics.TOP
									| Graphics.HCENTER);
					break;
				}
			}
		} else if (keyHandler.active2) {
			// Level prompt after earlier quick-level purchases. 是 on the left and 否 on the right
			// match the -6 and -7 keys that keyPressed checks.
			SmsUnlocker sms = messageScreen;

			SmsUnlocker smsCopy = sms;
			setRgb(0, 0, 0);
			CanvasRenderer.setClipRect(0, 0, 240, 320);
			fillRect(0, 0, 240, 320);
			graphics.setColor(0xffffff);
			sms.drawWrappedText(graphics, "您已经购买了" + smsCopy.sentCounts[3]
					+ "次 购买快速升级 道具，从你购买的等级（最高99级）开始游戏请按是，从0级开始游戏请按否。",
					10, smsCopy.screenWidth / 4, 60);

			graphics.drawString("是", 3, smsCopy.screenHeight - 3,
					Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawString("否", smsCopy.screenWidth - 3,
					smsCopy.screenHeight - 3, Graphics.BOTTOM | Graphics.RIGHT);

		} else {
			System.out.println(new StringBuffer(
					"GameStep =========================================")
					.append(gameStep).toString());
			switch (gameStep) {

			case 0:
				StepState state = stepState;

				switch (subStep) {
				case 0:
					if (state.stepFrame >= 20) {
					}

					break;

				case 1: // 询问是否开启音乐
					// stepFrame only grows after loading sets state.running, so this moves on five
					// frames after the images load. setSubStep resets stepFrame to 0 and the
					// increment after this switch then makes it 1.
					if (state.stepFrame >= 5) {

						this.setSubStep(2, true);

						break;
					}


					// count drives the splash: frames 0 to 19 show bank 13 image 2, frames 20 to
					// 39 show image 3 on black, and after that the music question, which
					// keyPressed answers only once count is past 40.
					state.count++;
					int centerX = gameGraphics.centerX;
					int centerY = gameGraphics.centerY;
					if (state.count < 20) {

						graphics.setColor(0xffffff);

						gameGraphics.drawImage(
								gameGraphics.imageBanks[13][2], centerX,
								centerY, 3);
					} else if (state.count < 40) {

						graphics.setColor(0x0);
						fillRect(0, 0, gameGraphics.screenWidth, gameGraphics.screenHeight);

						gameGraphics.drawImage(
								gameGraphics.imageBanks[13][3], centerX,
								centerY, 3);

					} else {
						graphics.setColor(0x0);
						fillRect(0, 0, gameGraphics.screenWidth, gameGraphics.screenHeight);

						graphics.setColor(0xffffff);

						gameGraphics.drawStringWithAlign(centerX, centerY,
								"是否开启音乐", Graphics.TOP | Graphics.HCENTER);
						gameGraphics.drawStringWithAlign(0,
								gameGraphics.screenHeight
										- graphics.getFont().getHeight(), "是",
								0);
						gameGraphics.drawStringWithAlign(
								gameGraphics.screenWidth
										- graphics.getFont().stringWidth("否"),
								gameGraphics.screenHeight
										- graphics.getFont().getHeight(), "否",
								0);
					}

					// After an answer the loading text shows. Once more than 20 such frames have
					// passed the game images load and running starts the stepFrame clock.
					if (state.answered) {
						state.loadingFrames++;
						graphics.setColor(0x0);
						fillRect(0, 0, gameGraphics.screenWidth, gameGraphics.screenHeight);

						graphics.setColor(0xffffff);

						gameGraphics.drawStringWithAlign(centerX, centerY,
								"载入中...", Graphics.TOP | Graphics.HCENTER);

						if (state.loadingFrames > 20) {

							KeyHandler.loadImages();

							state.running = true;
						}
					}

					break;

				case 2:
					// stepFrame is never negative here, so this always moves on to sub-step 4; the
					// header is saved only on the first run.
					if (state.stepFrame >= 0) {

						if (titleScreen.firstRun) {

							titleScreen.firstRun = false;

							titleScreen.saveHeader();

							this.setSubStep(4, true);

						} else {
							this.setSubStep(4, true);
						}
					}
					break;

				case 3:
					if (state.stepFrame >= 60) {
						this.setSubStep(4, true);
					}
					break;

				case 4:
					// The opening animation lasts animationInfo[833] frames and then gives way to
					// the press-key screen.
					if (state.stepFrame >= battleScene.animationInfo[833]) {
						this.setSubStep(5, true);
						break;
					}
					gameGraphics.clearScreen();
					// Before frame 116 drawing is clipped to the screen and no background is
					// drawn; from frame 116 the background image goes down first.
					if (state.stepFrame < 116) {
						CanvasRenderer.setClipRect(0, 0, 240,
								gameGraphics.screenHeight);
					}
					if (state.stepFrame >= 116) {
						gameGraphics
								.drawImageAnchored(
										gameGraphics.imageBanks[12][0],
										0,
										0,
										20,
										gameGraphics.getPivot(12,
												0));
					}

					battleScene.drawAnimationFrame(3, state.stepFrame, 120, 160, 831,
							false, true, false);
					// Overlay animation 840 loops every 13 frames during frames 15 to 57 and 83 to
					// 95, e.g. stepFrame 30 shows overlay frame (30 - 15) % 13 = 2.
					if (state.stepFrame >= 15 && state.stepFrame <= 57) {
						battleScene.drawAnimationFrame(3, (state.stepFrame - 15) % 13,
								120, 160, 840, false, true, false);
					} else if (state.stepFrame >= 83 && state.stepFrame <= 95) {
						battleScene.drawAnimationFrame(3, (state.stepFrame - 83) % 13,
								120, 160, 840, false, true, false);
					}
					// The clip is cleared before the bottom images are drawn so they are not cut
					// off.
					CanvasRenderer.resetClip();
					gameGraphics
							.drawImageAnchored(
									gameGraphics.imageBanks[12][7],
									gameGraphics.centerX, gameGraphics.screenHeight - 20, 20,
									gameGraphics.getPivot(12, 7));
					gameGraphics
							.drawImageAnchored(
									gameGraphics.imageBanks[12][8],
									gameGraphics.centerX + 35, gameGraphics.screenHeight - 19,
									20, gameGraphics.getPivot(12, 8));
					break;
				case 5:
					gameGraphics.clearScreen();
					gameGraphics.drawImageAnchored(
							gameGraphics.imageBanks[12][0], 0, 0, 20,
							gameGraphics.getPivot(12, 0));

					// Holds the opening animation on its last frame, index animationInfo[833] - 1.
					battleScene.drawAnimationFrame(3,
							battleScene.animationInfo[833] - 1, 120, 160, 831,
							false, true, false);

					gameGraphics
							.drawImageAnchored(
									gameGraphics.imageBanks[12][38],
									gameGraphics.centerX + 15, gameGraphics.screenHeight - 75,
									20, gameGraphics.getPivot(12, 38));

					stepInit = true;
					// Blink: the prompt image shows while stepFrame / 5 is odd, giving five frames
					// on and five off, e.g. visible for frames 5 to 9 and hidden for 10 to 14.
					if ((state.stepFrame / 5) % 2 > 0) {
						gameGraphics
								.drawImageAnchored(
										gameGraphics.imageBanks[10][244],
										gameGraphics.centerX + 5, gameGraphics.screenHeight - 50,
										17, gameGraphics.getPivot(10, 244));
					}

					break;
				}
				// stepFrame advances once per paint, and only after startup loading has finished.
				if (state.running) {
					state.stepFrame++;
				}
				break;
			case 1: // 游戏标题菜单
				titleScreen.drawMenu();
				break;

			case 2: // 各种游戏流程处理
				System.out
						.println(new StringBuffer(
								"MainCanvas.SubStep =======================================")
								.append(subStep).toString());
				switch (subStep) {

				case 12:
					gameGraphics.clearScreen();

					// Prepares the player and starts script 0, 0 before play proceeds.
					keyHandler.initPlayer();

					scriptPlayer.setupScript(0, 0);
					break;

				case 13:

					keyHandler.flushVibration();

					// While the script's current opcode is 42 the normal play update is skipped,
					// so the script alone drives the frame.
					if (scriptPlayer.State.opcode != 42) {
						keyHandler.update();
					}
					scriptPlayer.drawScript();
					scriptPlayer.runScript();
					keyHandler.tickPending();
					break;

				case 14:
					keyHandler.flushVibration();

					keyHandler.update();
					keyHandler.tickPending();
					break;

				case 15: // 开锁及帮助提示
					graphics.setColor(0x00000000);
					// Clears a band from y = -40 to 360 and shifts the origin up 40 px for the
					// lock drawing. Translating back keeps the help text in screen coordinates.
					graphics.fillRect(0, -40, 240, 400);
					graphics.translate(0, -40);
					// When pick returns false the lock is left for free play (14) without a reset,
					// and the menu state is reset.
					if (!lockScreen.pick()) {

						this.setSubStep(14, false);
						keyHandler.resetMenu();
					}

					graphics.translate(0, 40);

					graphics.setColor(0x00ff, 0x00ff, 0x00ff);
					graphics.drawString("帮助：当钥匙的顶端移动到",
							gameGraphics.screenWidth / 2, 240, Graphics.TOP
									| Graphics.HCENTER);
					graphics.drawString("每一个锁芯的正下方时，立",
							gameGraphics.screenWidth / 2, 260, Graphics.TOP
									| Graphics.HCENTER);
					graphics.drawString("刻按确认键。必须要一次性",
							gameGraphics.screenWidth / 2, 280, Graphics.TOP
									| Graphics.HCENTER);
					graphics.drawString("连续的完成才能打开。",
							gameGraphics.screenWidth / 2, 300, Graphics.TOP
									| Graphics.HCENTER);

					break;

				case 16:
					lockScreen.turn();
					break;

				case 17:

					lockScreen.open();

					break;

				case 18:

					lockScreen.drawOpened();
					break;

				case 19:

					lockScreen.finish();
					break;

				case 20:
					keyHandler.drawHud();
					GameMenuPanel menu = menuScreen;
					if (!stepInit)
						stepInit = true;
					graphics.setColor(0x0);
					gameGraphics
							.fillRect(0, 0, 240, 320);
					// Panel frame: nested rectangles starting at 176x202 on the panel corner, each
					// inset one pixel and two pixels smaller, coloured black, white, orange and
					// black, plus a black one at inset 4.
					int leftX = layout.panelX, x;
					int topY = layout.panelY, y, width, height;
					width = 176;
					height = 202;
					y = topY;
					x = leftX;
					// 阴影效果

					graphics.setColor(0x0);
					gameGraphics.drawRect(
							x, y, width, height);
					gameGraphics
							.drawRect(x + 4, y + 4, 168,
									194);

					graphics.setColor(0xffffff);

					gameGraphics
							.drawRect(x + 1, y + 1, 174,
									200);
					this.setRgbFast(251, 176, 29);
					gameGraphics
							.drawRect(x + 2, y + 2, 172,
									198);
					graphics.setColor(0x0);
					gameGraphics
							.drawRect(x + 3, y + 3, 170,
									196);
					// The menu's frame layout script is drawn relative to the same corner, and
					// then the tab icons and the active tab's page go on top.
					gameGraphics.runDrawScript(
							menu.frameLayout, layout.panelX,
							layout.panelY);

					menu.drawTabIcons();

					switch (menu.activeTab) {

					case 0:
						menu.drawStatusPanel();

						break;

					case 1:
						// Tab 1 shows the equipment panel, or the list of choices for a slot when
						// subState is 1.
						switch (menu.subState) {

						case 0:
							menu.drawEquipPanel();
							break;

						case 1:
							menu.drawEquipChoiceList();
							break;

						}
						break;

					case 2:
						menu.drawInventoryPage();
						break;

					case 3:
						menu.drawMartialList();
						break;

					case 4:
						menu.drawQuestPanel();
						break;

					case 5:
						menu.drawOptionsPanel();
						break;

					}
					break;

				case 21:
					gameMap.drawWorldMap();

					break;

				case 22:
					keyHandler.paintGameOver();

					break;

				}
				break;

			case 3:
				IntroScreen intro = introScreen;

				if (true) {
					gameGraphics.clearScreen(); // 清屏准备
					// Intro stages below 34 are clipped to the full screen; the text stages 34 and
					// 35 draw without this clip.
					if (this.subStep < 34) {
						CanvasRenderer.setClipRect(0, 0, 240, 320);
					}
					switch (subStep) {

					case 23:
						gameGraphics.drawImageAnchored(
								gameGraphics.imageBanks[10][0],
								gameGraphics.centerX,
								gameGraphics.centerY, 3,
								gameGraphics.getPivot(10, 0));

						// Each intro stage counts frames in intro.timer and advances subStep
						// directly rather than through setSubStep, so no reset runs and stepInit
						// is left as it is.
						intro.timer++;
						if (intro.timer >= 16) {

							subStep++;

							intro.timer = 0;
							intro.slideX = 0;
						}
						break;

					case 24:
						// The image loads on demand if resetStep has not already filled it.
						// loadImage returns null on failure, so the check runs again next frame.
						if (gameGraphics.imageBanks[12][12] == null) {
							gameGraphics.imageBanks[12][12] = loadImage("/ImgIntro/ImgIntro[12].png");
						} 
						gameGraphics.drawImageAnchored(
								gameGraphics.imageBanks[12][12],
								intro.slideX, 10, 20, gameGraphics.getPivot(12, 12));

						// Slides 5 px left per frame for 16 frames, drawn at x = 0 down to -75;
						// the next stage draws it fixed at -80, where a 17th step would land.
						intro.slideX -= 5;
						intro.timer++;
						if (intro.timer >= 16) {
							subStep++;

							intro.timer = 0;
							// 350 is the starting x for the face that slides in next.
							intro.slideX = 350;
						}
						break;

					case 25:
						if (gameGraphics.imageBanks[12][12] == null) {
							gameGraphics.imageBanks[12][12] = loadImage("/ImgIntro/ImgIntro[12].png");
						}
						gameGraphics.drawImageAnchored(
								gameGraphics.imageBanks[12][12], -80, 10,
								20, gameGraphics.getPivot(12, 12));

						GameMenuPanel
								.drawFace(intro.slideX, 120, 1);

						// The face moves 10 px left per frame for 11 frames, from 350 to 250, and
						// then the first intro message is queued for the text stages.
						intro.slideX -= 10;
						intro.timer++;
						if (intro.timer >= 11) {
							subStep++;
							intro.timer = 0;
							gameGraphics.setupText(intro.messages[0],
									(short) 0,
									2, true);
						}
						break;

					case 26:
					case 27:
						intro.updateIntro(10);
						break;

					case 28:
						intro.updateIntro(20);
						break;

					case 29:
					case 30:
					case 31:
					case 32: {
						int waitFrames;
						// Even offsets wait 5 frames and odd ones 20, giving 29 → (0, 5), 30 → (1,
						// 20), 31 → (2, 5), 32 → (3, 20).
						switch ((subStep - 29) % 2) {
						case 0:
							waitFrames = 5;

							break;

						default:
							waitFrames = 20;
							break;
						}
						intro.updateIntroWithScroll(subStep - 29,waitFrames);
						break;
					}
					case 33:
						intro.updateIntroWithScroll(3, 16);
						break;

					case 34:
					case 35:
						gameGraphics.drawTextLines(
								12,
								gameGraphics.centerY - 9, 0, 20);

						// The 16-frame hold starts counting only once all the text has been shown,
						// and entering 36 starts looping track 0.
						if (gameGraphics.hasMoreText() != true) {

							intro.timer++;
						}
						if (intro.timer >= 16) {
							subStep++;

							intro.timer = 0;
							if (36 == subStep) {

								gameGraphics.playLoopingSound(0);
							}
						}
						break;

					case 36: // 结束画面
						if (gameGraphics.imageBanks[12][37] == null) {
							gameGraphics.imageBanks[12][37] = loadImage("/ImgIntro/ImgIntro[37].png");
						}
						gameGraphics.drawImageAnchored(
								gameGraphics.imageBanks[12][37],
								gameGraphics.centerX - 30,
								gameGraphics.centerY - 35 ,
								20, gameGraphics.getPivot(12, 37));
						break;
					}
					// The clip is reset after every intro frame so later drawing is not limited by
					// it.
					CanvasRenderer.resetClip();
				}
				break;

			case 4:
				titleScreen.drawLoading();
				break;

			}

		}
	} catch (Exception ex) {
        // An error in one frame is printed and the rest of that frame is abandoned; the next
        // repaint draws again.
        ex.printStackTrace();
    }
}

/**
 * Packs the three settings into 12 chars, 4 per value, in the order volume, speed, vibration,
 * matching the offsets the constructor reads.
 */
static void saveSettings() {
	char[] data = new char[12];
	CanvasRenderer.writeIntToChars(settings[0], data, 0);
	CanvasRenderer.writeIntToChars(settings[2], data, 4);
	CanvasRenderer.writeIntToChars(settings[1], data, 8);
	CanvasRenderer.saveRecordStore(data, recordStoreName, 12);
}

/**
 * Assigns before resetting, so resetStep prepares the new stage and sub-step. Passing false for
 * reset keeps the stage's current counters and images as they are.
 */
static void setStep(int step, int sub, boolean reset) {
	gameStep = step;
	subStep = sub;
	stepInit = false;
	if (reset) {
		resetStep();
	}
}

/**
 * Works like setStep but stays within the current gameStep.
 */
static void setSubStep(int sub, boolean reset) {
	subStep = sub;
	stepInit = false;
	if (reset) {
		resetStep();
	}
}

/**
 * Levels 1 to 5 map to volume 20 to 100, e.g. 3 → 60. Level 0 returns early, so volume keeps its
 * previous value.
 */
private static void applyVolume() {
	if (settings[0] == 0) {
		return;
	}
	soundPlayer.volume = settings[0] * 20;
}

/**
 * With a step of one the level wraps around 0 to 5: 5 + 1 becomes 0 and 0 - 1 becomes 5.
 */
static void adjustVolume(int delta) {
	settings[0] += delta;
	if (settings[0] < 0) {
		settings[0] = 5;
	} else if (settings[0] > 5) {
		settings[0] = 0;
	}
	applyVolume();
}

static void toggleVibrate() {
	// Flips between 0 and 1, and gives a 100 ms vibration as feedback only when switching on.
	settings[1] = settings[1] != 0 ? 0 : 1;
	if (settings[1] != 0) { // 开启时震动一下
		int duration = 100; // 震动时间
		Display display;
		(display = Display.getDisplay(JinKwang.getInstance())).vibrate(duration);
	}

}

static void adjustSpeed(int delta) {

	// Wraps the same way over 0 to 4, e.g. 4 + 1 becomes 0; run picks up the new value on its next
	// pass.
	settings[2] += delta;
	if (settings[2] < 0) {
		settings[2] = 4;
	} else if (settings[2] > 4) {
		settings[2] = 0;
	}

}

/**
 * 填充矩形
 * 
 * @param x
 *            左上点坐标x
 * @param y
 *            左上点坐标y
 * @param width
 *            矩形宽度
 * @param height
 *            矩形高度
 */
public static void fillRect(int x, int y, int width, int height) {
	// Draws with the Graphics from the latest paint. graphics is null until the first paint, so
	// these helpers belong inside drawing code.
	graphics.fillRect(x, y, width, height);
}

static void setPaintColor(int color) {

	graphics.setColor(color);
}

public static void setColor(int color) {
	graphics.setColor(color);
}

public static void setRgb(int red, int green, int blue) {
	graphics.setColor(red, green, blue);
}


public static void setRgbFast(int red, int green, int blue) {
	// Has the same effect as setRgb.
	graphics.setColor(red, green, blue);
}

public static void fillScreenColor(int color) {
	graphics.setColor(color);
	// Covers the fixed 240x320 screen whatever screenWidth and screenHeight hold.
	fillRect(0, 0, 240, 320);
}

public static void fillScreenRgb(int red, int green, int blue) {
	setRgb(red, green, blue);
	fillRect(0, 0, 240, 320);
}

/**
 * 载入图片，失败时返回null
 */
public static Image loadImage(String path) {
	// Any failure, such as a missing resource, gives null instead of an exception, so callers can
	// test for null and try again later.
	Image image = null;

	try {
		image = Image.createImage(path);
	} catch (Exception ex) {
		image = null;
	}

	return image;
}

static int sinScaled(int angle) {

	int index;
	// A negative angle uses sin(-a) = -sin(a): -30 gives index -30 and returns -sinTable[30] =
	// -500, while 390 gives index 30 and returns 500.
	if ((index = angle % 360) < 0) {

		return -1 * sinTable[Math.abs(index)];

	} else {

		return sinTable[Math.abs(index)];
	}

}

static int cosScaled(int angle) {

	// A negative angle relies on cosine being even: -60 gives index 60 and the same value as +60.
	return cosTable[Math.abs((angle % 360))];
}

private static void resetStep() {
	// Prepares the stage now held in gameStep; it runs only from setStep or setSubStep when reset
	// is true.
	switch (gameStep) {

	case 0:

		StepState state = stepState;
		CanvasRenderer renderer = gameGraphics;

		// Loads any of the 39 intro images not yet present, so re-entering a startup sub-step does
		// not load them again.
		for (int i = 0; i < 39; i++) {
			if (renderer.imageBanks[12][i] == null) {
				renderer.imageBanks[12][i] = loadImage(new StringBuffer(
						"/ImgIntro/ImgIntro[").append(i).append("].png")
						.toString());
			}
		}

		gameGraphics.loadLogoImages();

		if (gameGraphics.imageBanks[10][244] == null) {
			gameGraphics.imageBanks[10][244] = loadImage("/ImgUI/ImgUI[244].png");
		}

		// Each startup sub-step restarts its frame clock at 0.
		state.stepFrame = 0;

		// True only for sub-step 4, where the opening animation's music starts.
		if (3 != subStep && 4 == subStep) {

			gameGraphics.playLoopingSound(0);
		}
		break;

	case 1: // 游戏标题处理
		titleScreen.loadMenuImages();
		break;

	case 2: // 游戏流程处理
		// Entering any play sub-step with reset hands over to keyHandler.runState.
		keyHandler.runState();
		break;

	case 3:
		// Restarts the intro frame counter for the new intro stage.
		introScreen.timer = 0;
		break;
	}
}

}
