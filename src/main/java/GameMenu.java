/*
 * Drives the title menu and its sub-screens (main list, no-save notice, help, settings, about,
 * quit prompt, two logo screens and the loading screen) and writes game progress to record stores
 * and reads it back. On each draw pass drawMenu paints according to GameCanvas.subStep, and
 * handleMenuKey sends each key to the handler for that sub-step; a handler that returns false
 * sends the flow back to sub-step 6, the main list. Choosing load moves to sub-step 40, where
 * drawLoading waits ten calls and then runs loadSlot(0) before the key handler rebuilds the map.
 * saveSlot and loadSlot share one fixed 3417-slot layout and use the offset field as their cursor,
 * and saveSlot also rewrites the 28-slot header through saveHeader.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class GameMenu{
	/**
	 * One header per save slot. The constructor and the loops in saveHeader and loadHeader all
	 * assume exactly two entries, and saveSlot indexes this array with its argument, so that
	 * argument must be 0 or 1.
	 */
	page[] slotHeaders = new page[2];
	boolean saveExists;
	/**
	 * flashTick drives the sweep highlight on the selected row and wraps at 60 in drawMenu.
	 * selected is the main-list row, 0 to 6. settingIndex is the focused row of the settings
	 * dialog.
	 */
	int flashTick, selected, settingIndex, lastSlot;
	boolean saveEnabled, firstRun, hideIcon;
	int defaultValue, selNum, helpPage;
	String saveName;
	/**
	 * Shared cursor for saveHeader, loadHeader, saveSlot and loadSlot. Each one resets it to zero
	 * before use, so their runs must not overlap.
	 */
	int offset;
	/**
	 * Scratch string reused for the numbers drawn by drawSettings and for the page label in
	 * drawHelp.
	 */
	String text = "";
	private String[] settingNames = {
		"声音",
		"速度",
		"震动"
	};
	/**
	 * Note drawn under the settings rows; drawSettings lays it out again on every call.
	 */
	private String soundNote = "在特殊的手机上会出现声音迟延问题。";
	/**
	 * Dialog titles indexed by helpPage. This array must stay parallel to helpTexts, and both hold
	 * eight entries, because handleHelpKey wraps the page between 0 and 7.
	 */
	private String[] helpTitles = {
		"<操作方法>","<信息栏>","<养成>","<使用装备>","<关于属性>","<关于任务>","<要塞>","<城>"
	};
	/**
	 * Body text for each help page. The 6 passed to setupText wherever these are laid out matches
	 * the 6-line scroll step in handleHelpKey.
	 */
	String[] helpTexts = {
		"\u79fb\u52a8\uff1a\u65b9\u5411\u952e\u62162\uff0c4\uff0c6\uff0c8\u952e\u3002\u653b\u51fb\uff1a\u786e\u8ba4\u952e\u62165\u952e\uff0c\u8fd4\u56de\uff1a\u53f3\u8f6f\u952e\u3002\u663e\u793a\u4fe1\u606f\uff1a\u53f3\u8f6f\u952e\u3002\u5730\u56fe\uff1a0\u952e\u3002\u8df3\u8fc7\u5267\u60c5\uff1a\u53f3\u8f6f\u952e\u3002\u5feb\u6377\u952e\uff1a1379*#\u952e\u5feb\u901f\u4f7f\u7528\u9053\u5177\u6216\u6b66\u529f\uff0c\u7279\u6b8a\u6b66\u529f\u53ef\u4ee5\u76f4\u63a5\u4f7f\u7528\u3002",
		"\u5f39\u51fa\u4fe1\u606f\u680f\uff1a\u6e38\u620f\u4e2d\u6309\u53f3\u8f6f\u952e\u65f6\u5f39\u51fa\u4fe1\u606f\u680f\u3002\u53d8\u66f4\u9879\u76ee\uff1a\u5149\u6807\u5728\u72b6\u6001\u680f\u7684\u6700\u4e0a\u7aef\u65f6\u7528\u5de6\u53f3\u952e\u53d8\u66f4\u9009\u9879\uff0c\u6309\u786e\u8ba4\u952e\u6216\u6309\u5411\u4e0b\u952e\u7684\u65f6\u5019\u5149\u6807\u79fb\u52a8\u5230\u8be5\u9009\u9879\u7684\u8be6\u7ec6\u90e8\u5206\u3002\u5149\u6807\u5728\u8be6\u7ec6\u90e8\u5206\u7684\u65f6\u5019\u6309\u53d6\u6d88\u952e\uff0c\u5149\u6807\u79fb\u52a8\u5230\u6700\u4e0a\u65b9\u3002\u4fe1\u606f\u680f\u5e2e\u52a9\uff1a\u5728\u5404\u4fe1\u606f\u680f\u6309*\u952e\u53ef\u4ee5\u67e5\u770b\u8be6\u7ec6\u5185\u5bb9\u3002",
		"\u8d64\u7389\uff0c\u9752\u7389\uff1a\u5347\u7ea7\u65f6\u83b7\u5f973\u4e2a\u8d64\u7389\u548c1\u4e2a\u9752\u7389\u65f6\u53ef\u4ee5\u63d0\u9ad8\u80fd\u529b\u503c\u548c\u6b66\u529f\u3002\u5185\u529f\uff1a\u751f\u547d\u3001\u9632\u5fa1\u529b\u3002\u667a\u6167\uff1a\u6c14\u529b\u3001\u6280\u80fd\u3002\u52c7\u731b\uff1a\u653b\u51fb\u529b\uff0c\u751f\u547d\u6062\u590d\u7387\u3002\u5e78\u8fd0\uff1a\u654f\u6377\u3001\u5c5e\u6027\u3002\u4f7f\u7528\u9752\u7389\u53ef\u4ee5\u63d0\u9ad8\u6b66\u529f\uff0c\u5b66\u4f1a\u7684\u6b66\u529f\u53ef\u4ee5\u5f3a\u5316\uff0c\u6bcf\u4e2a\u6b66\u529f\u90fd\u6709\u4e0a\u9650\uff0c\u6b66\u529f\u53ef\u4ee5\u88c5\u5907\u5230\u5feb\u6377\u680f\u4f7f\u7528\u3002",
		"\u88c5\u5907\uff1a\u8d2d\u4e70\u6216\u83b7\u5f97\u7684\u88c5\u5907\u901a\u8fc7\u88c5\u5907\u680f\u4f7f\u7528\u3002\u5206\u4e09\u7c7b\u6b66\u5668\uff1a\u5355\u624b\u5251\uff0c\u53cc\u624b\u5251\uff0c\u5927\u5200\u3002\u5355\u624b\u5251\uff1a\u6709\u5e73\u8861\u7684\u653b\u51fb\u529b\u548c\u653b\u51fb\u901f\u5ea6\u3002\u53cc\u624b\u5251\u3002\u653b\u51fb\u529b\u7a0d\u6709\u4e0b\u964d\uff0c\u4f46\u653b\u51fb\u901f\u5ea6\u5f88\u5feb\u3002\u5927\u5200\uff1a\u653b\u51fb\u901f\u5ea6\u8f83\u6162\uff0c\u4f46\u5177\u6709\u5f3a\u5927\u7684\u7834\u574f\u529b\u3002\u8010\u4e45\u5ea6\uff1a\u6240\u6709\u88c5\u5907\u90fd\u6709\u8010\u4e45\u5ea6\uff0c\u968f\u7740\u88c5\u5907\u7684\u4f7f\u7528\u8010\u4e45\u5ea6\u4f1a\u4e0b\u964d\u3002\u8010\u4e45\u5ea6\u4f4e\u65f6\u8be5\u88c5\u5907\u4f1a\u95ea\u52a8\u63d0\u793a\uff0c\u8fd9\u65f6\u88c5\u5907\u9700\u8981\u4fee\u7406\u3002\u8010\u4e45\u5ea6\u53d8\u4e3a0\u65f6\u8be5\u88c5\u5907\u4f1a\u635f\u574f\u3002\u53ef\u4ee5\u8ba9\u6751\u91cc\u7684\u94c1\u5320\u4fee\u7406\u88c5\u5907\uff0c\u6709\u7ef4\u4fee\u5b9d\u5668\u65f6\u968f\u65f6\u53ef\u4ee5\u8fdb\u884c\u4fee\u7406\u3002\u953b\u9020\uff1a\u6b66\u5668\uff0c\u76d4\u7532\uff0c\u624b\u5957\uff0c\u978b\u7b49\u7269\u54c1\u53ef\u4ee5\u901a\u8fc7\u953b\u9020\u63d0\u9ad8\u5c5e\u6027\u503c\u3002\u4ea4\u7ed9\u94c1\u5320\u5236\u70bc\u7528\u7684\u94a2\u94c1\u8ba9\u94c1\u5320\u5236\u70bc\uff0c\u5982\u679c\u6709\u5723\u529b\u62a4\u7b26\u968f\u65f6\u53ef\u4ee5\u953b\u9020\u3002\u953b\u9020\u5931\u8d25\u65f6\u88c5\u5907\u4f1a\u88ab\u635f\u574f\uff0c\u4f7f\u7528\u5723\u529b\u62a4\u7b26\u5931\u8d25\u65f6\u88c5\u5907\u4e0d\u4f1a\u88ab\u635f\u574f\u3002",
		"\u4e09\u79cd\u5c5e\u6027\uff1a\u5206\u4e3a\u706b\uff0c\u51b0\uff0c\u96f7\u3002\u5c5e\u6027\u4e92\u76f8\u4e4b\u95f4\u7684\u514b\u5236\u5173\u7cfb\uff1a\u706b\u5c5e\u6027<\u51b0\u5c5e\u6027<\u96f7\u5c5e\u6027<\u706b\u5c5e\u6027\u3002\u654c\u4eba\u7684\u5c5e\u6027\uff1a\u653b\u51fb\u654c\u4eba\u65f6\u786e\u8ba4\u751f\u547d\u503c\u7684\u989c\u8272\u5224\u65ad\u654c\u4eba\u7684\u5c5e\u6027\u3002\u65e0\u5c5e\u6027\uff1a\u767d\u8272\u3002\u706b\u5c5e\u6027\uff1a\u7ea2\u8272\u3002\u51b0\u5c5e\u6027\uff1a\u84dd\u8272\u3002\u96f7\u5c5e\u6027\uff1a\u9ec4\u8272\u3002\u8000\u5929\u653b\u51fb\u65f6\uff0c\u653b\u51fb\u6b66\u5668\u7684\u5c5e\u6027\u548c\u654c\u4eba\u7684\u5c5e\u6027\u4e4b\u95f4\u7684\u5173\u7cfb\uff0c\u5f71\u54cd\u653b\u51fb\u529b\u3002",
		"\u4e3b\u7ebf\u4efb\u52a1\uff1a\u6839\u636e\u6545\u4e8b\u60c5\u8282\u51fa\u73b0\u7684\u4efb\u52a1\uff0c\u663e\u793a\u5728\u4efb\u52a1\u680f\u7684\u4e0a\u65b9\u3002\u652f\u7ebf\u4efb\u52a1\uff1a\u53ef\u4ee5\u9009\u62e9\u5b8c\u6210\u7684\u4efb\u52a1\uff0c\u663e\u793a\u5728\u753b\u9762\u7684\u4e0b\u65b9\uff0c\u6309\u786e\u8ba4\u952e\u5f39\u51fa\u8be6\u7ec6\u4fe1\u606f\u3002",
		"\u5360\u9886\u8981\u585e\uff1a\u8fdb\u5165\u654c\u4eba\u7684\u8981\u585e\u540e\uff0c\u6d88\u706d\u6389\u6240\u6709\u654c\u4eba\u4e4b\u524d\u4e0d\u80fd\u51fa\u6765\uff0c\u6d88\u706d\u6389\u6240\u6709\u654c\u4eba\u540e\u53d8\u6210\u4e3a\u6211\u519b\u8981\u585e\u3002",
		"\u5360\u9886\u57ce\u6c60\uff1a\u6d88\u706d\u6389\u57ce\u91cc\u7684\u9996\u9886\u540e\u8be5\u57ce\u81ea\u52a8\u53d8\u6210\u6211\u519b\u7684\u57ce\u6c60\u3002"
	};
	/**
	 * Eighteen entries shown nine at a time by drawAbout: entries 0 to 8 on the first page and 9
	 * to 17 on the second. The trailing empty strings fill the second page up to nine lines.
	 */
	private String[] aboutLines;
	String[] bonusTexts;
	int bonusIndex;
	int bonusCount;
	/**
	 * Selects which half of aboutLines is shown. It also places the about scroll thumb either at
	 * the top or 128 pixels down.
	 */
	private boolean firstPage;
	/**
	 * Call counter for drawLoading. The load path acts when the counter reaches exactly 10 and
	 * resets it afterwards.
	 */
	private int loadDelay;

	public GameMenu() {
		String[] extraMenu = {"\u9001\u793c\u7269", "\u66f4\u591a\u6e38\u620f", "\u7b49\u7ea7\u5206\u7c7b"};
		aboutLines = new String[]{"\u6e38\u620f\u540d\u79f0\uff1a", "\u5929\u5b50\u7384\u5947(\u6b63\u7248)",
				"\u7248\u6743\u63d0\u4f9b\uff1a", "Example Games",
				"Studio Ltd.", "\u56fd\u5185\u6388\u6743\uff1a",
				"Sample Consulting", "Services Ltd.",
				"\u5ba2\u670d\u7535\u8bdd\uff1a", "000-000-0000", "\u90ae\u7bb1\uff1a", "support@mail.example",
				"\u4e2d\u56fd\u5927\u9646\u5730\u533a\u7531", "Example Publisher",
				"(EXAMPLE)\u53d1\u884c", "", "", ""};
		bonusTexts = new String[]{"\u4f7f\u7528\u6280\u80fd\u6cd5\u529b\u4e0d\u635f", "\u7b49\u7ea7\u63d0\u534710\u7ea7"};
		bonusIndex = 0;
		bonusCount = 1;
		firstPage = true;
		// Each header gets a reference to this menu. The loop count must match the length of
		// slotHeaders.
		for (int i = 0; i < 2; i++) {
			slotHeaders[i] = new page(this);
		}
	}

	/**
	 * Writes the slot summary as seven 4-slot integers: the saveExists flag, then used, level and
	 * play time for slot 0, then the same three for slot 1. That is 4 + 2 × 12 = 28 slots, the
	 * length passed to saveRecordStore. loadHeader reads them back in the same order, so the two
	 * methods must change together.
	 */
	final void saveHeader(){
		offset = 0;
		char[] buff = new char[ 28 ];
		CanvasRenderer.writeIntToChars( (saveExists ? 1 : 0) , buff , offset );
		offset +=4;
		for(int i=0; i < 2; i++){
			CanvasRenderer.writeIntToChars( slotHeaders[i].used , buff , offset );
			offset +=4;
			CanvasRenderer.writeIntToChars( slotHeaders[i].level , buff , offset );
			offset +=4;
			CanvasRenderer.writeIntToChars( slotHeaders[i].playTime , buff , offset );
			offset +=4;		
		}
		CanvasRenderer.saveRecordStore( buff , "save_header.dat" ,  28);
	}
	/**
	 * Restores saveExists and both slot headers from the header record. When the record is absent,
	 * the fields keep their current values. saveExists becomes true only when the stored flag is
	 * above zero, so 0 or a negative value reads as no save.
	 */
	final void loadHeader(){
		if( CanvasRenderer.loadRecordStore( "save_header.dat" )== null){
			return;
		}
		byte[] data = CanvasRenderer.loadRecordStore( "save_header.dat" );
		if( data == null)
			return;
		offset =0;
		int i = CanvasRenderer.readIntFromBytes( 0, data , offset);
		if( i > 0)
			saveExists = true;
		else
			saveExists = false;
		offset +=4;
		for( i=0; i < 2; i++){
			// Offsets 4, 8 and 12 belong to slot 0 and offsets 16, 20 and 24 to slot 1, in the
			// same order saveHeader writes them.
			slotHeaders[i].used = CanvasRenderer.readIntFromBytes(slotHeaders[i].used, data , offset);
			offset +=4;
			slotHeaders[i].level = CanvasRenderer.readIntFromBytes(slotHeaders[i].level, data , offset);
			offset +=4;
			slotHeaders[i].playTime = CanvasRenderer.readIntFromBytes(slotHeaders[i].playTime, data , offset);
			offset +=4;
		}	
	}
	/**
	 * Flattens the player's whole progress into one 3417-slot buffer, stores it under a name built
	 * from "save" and slotIdx, and then marks that slot used in the header. The layout is
	 * positional, with no tags, so every write here must mirror the read at the same offset in
	 * loadSlot. The sizes add up as 3 + 93 + 40 + 24 + 2520 gear + 320 items + 100 skills + 48
	 * hotkeys + 71 quests + 198 world slots = 3417. It always returns true.
	 */
	final boolean saveSlot( int slotIdx )
	{
		char[] buff = new char[3417];
		offset=0;
		// The first three slots hold the map index plus one and the hero's x and y divided by 20,
		// so a position of (245, 130) stores 12 and 6 and drops the remainders. loadSlot copies
		// these three into warpTarget rather than into the state fields.
		CanvasRenderer.setCharAt( buff , offset++, GameCanvas.gameMap.view.mapIndex + 1/*地图位置*/);
		CanvasRenderer.setCharAt( buff , offset++, GameCanvas.battleScene.actors[0].pos[0] / 20/*主角*/ );
		CanvasRenderer.setCharAt( buff , offset++, GameCanvas.battleScene.actors[0].pos[1] / 20/*主角*/ );
		// The state block is written at fixed offsets from offset 3, and the cursor does not move
		// until the single offset += 93 after it. Integers sit at +0 to +40, three one-slot
		// element values at +44 to +46, integers at +47 to +59, six one-slot equip flags at +63 to
		// +68, and six integers end at +92.
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.gold , buff , offset); 	
		for( int i = 0; i < 3; ++i)
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.gauges[i] , buff , offset + 4 + 4*i );
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.killCount , buff , offset + 16);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.experienceBonus, buff , offset + 20);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.statPoints , buff , offset + 24);
		for( int i = 0; i < 4; ++i)
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.growth[i] , buff , offset + 28 + 4*i);
		// Each element power takes one slot rather than four, which is why the next integer starts
		// at +47 and not +48.
		for( int i = 0; i < 3; ++i)
			buff[offset+ 44 + i] = (char) GameCanvas.battleScene.state.elementPower[i];
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.hpRegeneration, buff , offset + 47);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.mpRegeneration, buff , offset + 51);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.jade, buff , offset + 55);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.faceOverlay, buff , offset + 59);
		for( int i = 0; i < 6; ++i)
			buff[offset+ 63 + i] = (char) GameCanvas.battleScene.state.equipFlags[i];
		for( int i = 0; i < 6; ++i)	
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.state.equipIndex[i], buff , offset + 69 + 4*i);
		offset +=93;
		// Ten hero stats as 4-slot integers, 40 slots in total.
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[0].level, buff , offset);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].hp , buff , offset + 4);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].maxHp , buff , offset +8);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].mp , buff , offset +12);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].maxMp , buff , offset +16);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].attack , buff , offset +20);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].defense , buff , offset +24);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].agility , buff , offset +28);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].luck , buff , offset +32);
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.actorStats[ 0 ].magic , buff , offset +36);
		offset +=40;
		for( int i = 0; i < 6; ++i)
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedGearCounts[ i ] , buff , offset +i*4);
		offset += 24;
		int i;
		// Six gear categories follow in this fixed order, with 20 entries each. Each entry is a
		// 4-slot id plus 17 data slots, 21 in all, so each category takes 420 slots.
		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedWeapons[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedWeapons[ i ].data[j];	
			offset += 21;
		}
		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedArmours[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedArmours[ i ].data[j];	
			offset += 21;
		
		}

		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedHelmets[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedHelmets[ i ].data[j];	
			offset += 21;
		
		}

		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedGloves[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedGloves[ i ].data[j];	
			offset += 21;
		
		}

		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedBoots[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedBoots[ i ].data[j];	
			offset += 21;
		
		}

		for( i = 0; i < 20; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.ownedAccessories[ i ].id , buff , offset);
			for(int j = 0; j < 17; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.ownedAccessories[ i ].data[j];	
			offset += 21;
		
		}

		// Forty item entries, each a 4-slot id plus 4 data slots.
		for( i = 0; i < 40; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.items[ i ].id , buff , offset);
			for(int j = 0; j < 4; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.items[ i ].data[j];	
			offset += 8;
		
		}
		
		// The skill count is stored ahead of the skill table, but all 12 entries are written
		// whatever the count is.
		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.skillCount , buff , offset ); offset += 4;
		      
		for( i = 0; i < 12; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.skills[ i ].id , buff , offset);
			for(int j = 0; j < 4; ++j)
				buff[offset+4+ j] = (char)GameCanvas.battleScene.skills[ i ].data[j];	
			offset += 8;	
		}

		for( i = 0; i < 6; ++i)
		{		
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.hotkeys[ i ].type , buff , offset);
			CanvasRenderer.writeIntToChars( GameCanvas.battleScene.hotkeys[ i ].index , buff , offset+4);
			offset += 8;	
		}

		// The main quest record takes 7 raw slots. The side quest count and 20 side quests of 3
		// slots each follow it.
		for( i = 0; i < 7; ++i)
				buff[offset+ i] = (char)GameCanvas.battleScene.mainQuest.record[i];			
		offset += 7;

		CanvasRenderer.writeIntToChars( GameCanvas.battleScene.sideQuestCount  , buff , offset ); offset += 4;

		for(i = 0; i < 20; ++i) 
		{
			for( int j = 0; j < 3; ++j)
				buff[offset + j] = (char)GameCanvas.battleScene.sideQuests[i].record[j];
			offset +=3;
		}
		// World tables close the record: 49 quest states, 20 map indexes, 8 flags, 5 pair bonuses,
		// the event counter, 9 fortress slots and 103 chest slots. On these lines the offset
		// increment sits after a loop whose body is a single statement, so it runs once per table
		// and not once per entry.
		for( i = 0; i < 49; ++i )
			buff[offset + i] = (char)GameData.questStates[i]; offset += 49;
		for( i = 0; i < 20; ++i)
			buff[offset + i] = (char)GameData.mapIndexes[i]; offset += 20;
		for( i = 0; i < 8; ++i)
			buff[offset + i] = (char)GameData.savedFlags[i]; offset +=8;
		for( i = 0; i < 5; ++i)
			buff[offset + i] = (char)GameData.pairBonuses[i]; offset+=5;
		CanvasRenderer.writeIntToChars( GameCanvas.gameMap.eventCounter , buff , offset); offset += 4;
		for( i = 0; i < 9; ++i)
			buff[offset + i] = (char) GameCanvas.gameMap.capturedFortresses[i]; offset+=9;
		for( i = 0; i < 103; ++i)
			buff[offset + i] = (char)GameCanvas.gameMap.openedChests[i]; offset+=103;				
		// The load menu checks only record "save0", and drawLoading always loads slot 0.
		saveName = CanvasRenderer.concatInt("save", slotIdx);
		CanvasRenderer.saveRecordStore(buff, saveName, 3417);
		// The header is updated only after the slot record is written, and saveHeader then stores
		// it. saveHeader resets offset, which no longer matters here because the slot buffer is
		// already complete.
		slotHeaders[ slotIdx ].used  = 1 ;
		slotHeaders[ slotIdx ].level = GameCanvas.battleScene.actorStats[ 0 ].level ;
		slotHeaders[ slotIdx ].playTime = GameCanvas.keyHandler.playTime ;
		saveHeader() ;
		return true;
	}

	/**
	 * Reverses saveSlot: it reads the record named from slotIdx and writes every field back from
	 * the same offsets. If the record is missing it returns early and leaves all state untouched.
	 * Besides restoring stored values, it recomputes item and skill timers from GameData tables.
	 * Each integer field is zeroed first and then passed as the first argument to
	 * readIntFromBytes.
	 */
	final void loadSlot( int slotIdx )	{
		saveName = CanvasRenderer.concatInt("save", slotIdx);
		if( CanvasRenderer.loadRecordStore( saveName )== null)
			return;
		byte[] data = CanvasRenderer.loadRecordStore( saveName );
		if( data == null)
			return;
		offset=0;
		// The three position slots pass through maskByte, together with their index, into
		// warpTarget[0..2]. warpTarget[3] is then set to 1.
		for(int i=0; i<3;i++)
		{
			GameCanvas.keyHandler.warpTarget[i]=0; 
			GameCanvas.keyHandler.warpTarget[i] = GameCanvas.gameGraphics.maskByte(data[i], i);
			
		}	
		GameCanvas.keyHandler.warpTarget[3]=1; 
		offset +=3;

		GameCanvas.battleScene.state.gold  = 0; GameCanvas.battleScene.state.gold = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.state.gold  , data , offset );

		for( int i = 0; i < 3; ++i)	{
		GameCanvas.battleScene.state.gauges[i] = 0;	GameCanvas.battleScene.state.gauges[i] = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.gauges[i] , data  , offset + 4 + 4*i);
		}

		GameCanvas.battleScene.state.killCount = 0; GameCanvas.battleScene.state.killCount = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.killCount , data  , offset + 16);
		GameCanvas.battleScene.state.experienceBonus = 0; GameCanvas.battleScene.state.experienceBonus = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.experienceBonus , data  , offset + 20);
		GameCanvas.battleScene.state.statPoints = 0; GameCanvas.battleScene.state.statPoints = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.statPoints , data  , offset + 24);
		for( int i = 0; i < 4; ++i)	{
		GameCanvas.battleScene.state.growth[i] = 0;GameCanvas.battleScene.state.growth[i] = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.growth[i] , data  , offset + 28 + 4*i);
		}

		for( int i = 0; i < 3; ++i)	{
		// One-slot fields are copied directly from the byte array, mirroring the char casts in
		// saveSlot.
		GameCanvas.battleScene.state.elementPower[i] = 0; GameCanvas.battleScene.state.elementPower[i] = data[ offset+ 44 + i];
		}

		GameCanvas.battleScene.state.hpRegeneration = 0; GameCanvas.battleScene.state.hpRegeneration = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.hpRegeneration , data  , offset + 47);
		GameCanvas.battleScene.state.mpRegeneration = 0; GameCanvas.battleScene.state.mpRegeneration = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.mpRegeneration , data  , offset + 51);
		GameCanvas.battleScene.state.jade = 0; GameCanvas.battleScene.state.jade = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.jade , data  , offset + 55);
		GameCanvas.battleScene.state.faceOverlay = 0; GameCanvas.battleScene.state.faceOverlay = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.faceOverlay , data  , offset + 59);
		for( int i = 0; i < 6; ++i)	{
		GameCanvas.battleScene.state.equipFlags[i] = 0; GameCanvas.battleScene.state.equipFlags[i] = data[ offset+ 63 + i];
		}
		  
		for( int i = 0; i < 6; ++i)	{
		GameCanvas.battleScene.state.equipIndex[i] = 0;GameCanvas.battleScene.state.equipIndex[i] = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.state.equipIndex[i] , data  , offset + 69 + 4*i);
		}

		offset +=93;

		GameCanvas.battleScene.actorStats[0].level = 0; GameCanvas.battleScene.actorStats[0].level = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].level , data , offset );
		GameCanvas.battleScene.actorStats[0].hp = 0; GameCanvas.battleScene.actorStats[0].hp = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].hp , data , offset + 4);
		GameCanvas.battleScene.actorStats[0].maxHp = 0; GameCanvas.battleScene.actorStats[0].maxHp = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].maxHp , data , offset + 8);
		GameCanvas.battleScene.actorStats[0].mp = 0; GameCanvas.battleScene.actorStats[0].mp = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].mp , data , offset + 12);
		GameCanvas.battleScene.actorStats[0].maxMp = 0; GameCanvas.battleScene.actorStats[0].maxMp = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].maxMp , data , offset + 16);

		GameCanvas.battleScene.actorStats[0].attack = 0; GameCanvas.battleScene.actorStats[0].attack = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].attack , data , offset + 20);
		GameCanvas.battleScene.actorStats[0].defense = 0; GameCanvas.battleScene.actorStats[0].defense = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].defense , data , offset + 24);
		GameCanvas.battleScene.actorStats[0].agility = 0; GameCanvas.battleScene.actorStats[0].agility = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].agility , data , offset + 28);
		GameCanvas.battleScene.actorStats[0].luck = 0; GameCanvas.battleScene.actorStats[0].luck = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].luck , data , offset + 32);
		GameCanvas.battleScene.actorStats[0].magic = 0; GameCanvas.battleScene.actorStats[0].magic = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.actorStats[0].magic , data , offset + 36);
		offset +=40;

		for( int i = 0; i < 6; ++i) {
			GameCanvas.battleScene.ownedGearCounts[i] = 0; GameCanvas.battleScene.ownedGearCounts[ i ] = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.ownedGearCounts[i] , data  , offset + i*4);
		}  
		offset += 24;

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedWeapons[ i ].id = 0; GameCanvas.battleScene.ownedWeapons[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedWeapons[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) {	GameCanvas.battleScene.ownedWeapons[ i ].data[j]=0; GameCanvas.battleScene.ownedWeapons[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedArmours[ i ].id = 0; GameCanvas.battleScene.ownedArmours[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedArmours[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) { GameCanvas.battleScene.ownedArmours[ i ].data[j]=0; GameCanvas.battleScene.ownedArmours[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedHelmets[ i ].id = 0; GameCanvas.battleScene.ownedHelmets[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedHelmets[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) { GameCanvas.battleScene.ownedHelmets[ i ].data[j]=0;GameCanvas.battleScene.ownedHelmets[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedGloves[ i ].id = 0;GameCanvas.battleScene.ownedGloves[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedGloves[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) {	GameCanvas.battleScene.ownedGloves[ i ].data[j]=0;GameCanvas.battleScene.ownedGloves[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedBoots[ i ].id =0 ;GameCanvas.battleScene.ownedBoots[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedBoots[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) {	GameCanvas.battleScene.ownedBoots[ i ].data[j]=0;GameCanvas.battleScene.ownedBoots[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 20; ++i) {
			GameCanvas.battleScene.ownedAccessories[ i ].id = 0;GameCanvas.battleScene.ownedAccessories[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.ownedAccessories[ i ].id , data , offset );
			for(int j = 0; j < 17; ++j) {	GameCanvas.battleScene.ownedAccessories[ i ].data[j]=0; GameCanvas.battleScene.ownedAccessories[ i ].data[j] = data[ offset+4+ j ];}
			offset += 21;
		}

		for( int i = 0; i < 40; ++i) {
			GameCanvas.battleScene.items[ i ].id = 0;GameCanvas.battleScene.items[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.items[ i ].id , data , offset );
			for(int j = 0; j < 4; ++j) {	GameCanvas.battleScene.items[ i ].data[j]=0;GameCanvas.battleScene.items[ i ].data[j] = data[ offset+4+ j ];}
			// An item's id is the short at data offset 1. For a non-zero id, both timers are reset
			// from entries 1 and 2 of that id's GameData.itemProps row. Entries with an id of zero
			// keep whatever timers they already had.
			int itemId=GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.items[ i ].data,1);
			if(itemId >0) {
				GameCanvas.battleScene.items[ i ].timers[0]=0;
				GameCanvas.battleScene.items[ i ].timers[0]=GameCanvas.gameGraphics.shortAtByte(GameData.itemProps[itemId],1 );
				GameCanvas.battleScene.items[ i ].timers[1]=0;
				GameCanvas.battleScene.items[ i ].timers[1]=GameCanvas.gameGraphics.shortAtByte(GameData.itemProps[itemId],2 );
			} 
			offset += 8;
		}

		GameCanvas.battleScene.skillCount = 0; GameCanvas.battleScene.skillCount = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.skillCount , data , offset ); offset += 4;  

		for( int i = 0; i < 12; ++i) {
			GameCanvas.battleScene.skills[ i ].id = 0; GameCanvas.battleScene.skills[ i ].id = CanvasRenderer.readIntFromBytes( 	GameCanvas.battleScene.skills[ i ].id , data , offset );
			for(int j = 0; j < 4; ++j) {	GameCanvas.battleScene.skills[ i ].data[j]=0; GameCanvas.battleScene.skills[ i ].data[j] = data[ offset+4+ j ]; }
			// Each skill gets a new timer array before its id is checked, so timers left over from
			// the current session do not survive a load.
			GameCanvas.battleScene.skills[ i ].timers=CanvasRenderer.newIntArray(0, 8);
			int skillId=GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[ i ].data,1);
			if(skillId >0) 
			{
				// The skill level short at data offset 3 is one-based. Level 1 gives index 0 into
				// that skill's skillWaitTimes row, while level 0 gives -1 and leaves timers[1] as
				// newIntArray set it.
				int levelIndex=GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.skills[ i ].data,3)-1;
				if(levelIndex>=0)
				{
					GameCanvas.battleScene.skills[ i ].timers[1]=0;
					GameCanvas.battleScene.skills[ i ].timers[1]=GameCanvas.gameGraphics.shortAtByte(GameData.skillWaitTimes[skillId],levelIndex );
					
				}
			}
			offset += 8;	
		}

		for( int i = 0; i < 6; ++i) {
			GameCanvas.battleScene.hotkeys[ i ].type = 0; GameCanvas.battleScene.hotkeys[ i ].type = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.hotkeys[ i ].type , data , offset );
			GameCanvas.battleScene.hotkeys[ i ].index = 0; GameCanvas.battleScene.hotkeys[ i ].index = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.hotkeys[ i ].index , data , offset+4 );
			offset += 8;	
		} 

		for( int i = 0; i < 7; ++i) {
			GameCanvas.battleScene.mainQuest.record[i] = 0; GameCanvas.battleScene.mainQuest.record[i] = data[offset+ i]; 
		}
		offset += 7;

		GameCanvas.battleScene.sideQuestCount = 0; GameCanvas.battleScene.sideQuestCount = CanvasRenderer.readIntFromBytes( GameCanvas.battleScene.sideQuestCount , data , offset ); offset += 4;

		for(int i = 0; i < 20; ++i)	{ 
			for( int j = 0; j < 3; ++j) {GameCanvas.battleScene.sideQuests[i].record[j]=0; GameCanvas.battleScene.sideQuests[i].record[j] = data[offset + j]; }
			offset +=3;
		} 

		// These are the same world tables in the same order as the end of saveSlot. After the last
		// 103 chest slots the cursor reaches 3417.
		for( int i = 0; i < 49; ++i ) { GameData.questStates[i] =0; GameData.questStates[i] = data[offset + i] ;} offset += 49;
		for( int i = 0; i < 20; ++i) { GameData.mapIndexes[i] =0;	GameData.mapIndexes[i] = data[offset + i]; }  offset += 20;
		for( int i = 0; i < 8; ++i) {	GameData.savedFlags[i] =0;GameData.savedFlags[i] = data[offset + i]; }  offset += 8; 
		for( int i = 0; i < 5; ++i) {	GameData.pairBonuses[i] =0; GameData.pairBonuses[i] = data[offset + i]; } offset += 5;

		GameCanvas.gameMap.eventCounter = 0;	GameCanvas.gameMap.eventCounter = CanvasRenderer.readIntFromBytes(GameCanvas.gameMap.eventCounter, data, offset); offset += 4;
		for( int i = 0; i < 9; ++i) { GameCanvas.gameMap.capturedFortresses[i] = 0; GameCanvas.gameMap.capturedFortresses[i] = data[offset + i]; } offset += 9;
		for( int i = 0; i < 103; ++i) { GameCanvas.gameMap.openedChests[i] = 0;GameCanvas.gameMap.openedChests[i] = data[offset + i]; } offset += 103; 			
	}
	/**
	 * Paints the main list: seven rows 30 pixels apart, the first 50 pixels above the screen
	 * centre, each label an image from bank 10, slots 4 to 10. The selected row gets a filled
	 * band, a highlight frame and, during the first 9 ticks of flashTick's 60-tick cycle, a sweep
	 * image. The sweep moves 11 pixels per tick, from x − 46 to x + 42. Row 3's label sits 22
	 * pixels left of centre; the other labels sit 5 pixels left.
	 */
	private void drawMenuRows()
	{
		GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[12][0], 0,  0, 20, GameCanvas.gameGraphics.getPivot(12, 0));
		GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][0],GameCanvas.gameGraphics.centerX + 15,  10, 17, GameCanvas.gameGraphics.getPivot(10, 0));
		final int centerX=GameCanvas.gameGraphics.centerX ;
		final int firstRowY=GameCanvas.gameGraphics.centerY - 50;
		for(int i=0 ;i < 7;i++) {

			final int x=centerX;
			final int y=firstRowY + i*30;
			Image label = GameCanvas.gameGraphics.imageBanks[10][ 4 + i];
			final boolean isSelected= selected == i;
			final short[] labelTable=GameCanvas.gameGraphics.getPivot(10,  4 +i);
			if( isSelected )
			{
				GameCanvas.setRgbFast(6, 87, 92);
				GameCanvas.gameGraphics.fillRgbRect( x - 68 , y - 12 , x + 68 , y + 11,0x80000000, 415580);
				if( flashTick < 9 )
				{ //设置闪烁动画
					GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][ 3],  x-46 + 11*flashTick,  y, 3, GameCanvas.gameGraphics.getPivot(10, 3));

				}
				GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][ 2],  x,  y, 3, GameCanvas.gameGraphics.getPivot(10, 2));
				if(i == 3) {
					GameCanvas.gameGraphics.drawImageAnchored( label,  x-22,  y, 6, labelTable);
				} else {
					GameCanvas.gameGraphics.drawImageAnchored( label,  x-5,  y, 6, labelTable);
				}
				// This check is reached only for the selected row, so it draws the slot 11 image
				// at the row 3 label position only when row 3 is selected.
				if(selected == 3) {
					GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][ 11],  x-22,  y, 6, labelTable);
				}
			} else if( !isSelected )
			{
				GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][ 1],  x,  y, 3, GameCanvas.gameGraphics.getPivot(10, 1));
				if(i == 3) {
					GameCanvas.gameGraphics.drawImageAnchored( label,  x-22,  y, 6, labelTable);
				} else {
					GameCanvas.gameGraphics.drawImageAnchored( label,  x-5,  y, 6, labelTable);
				}
			}
		}
	}
	/**
	 * Handles one key in the settings dialog and returns false only for -7, which makes
	 * handleMenuKey go back to the main list. Keys 52 and 54 are the keypad codes for 4 and 6. -3
	 * and key 4 lower the focused value, while -4, -5 and key 5 raise it, and each change plays
	 * sound 12. Settings are stored through saveSettings only when the dialog closes, not after
	 * each change.
	 */
	final boolean handleSettingsKey(int key) {
		switch( key ){
		case -7:
			// Looping sound 0 restarts on exit only when the sub-step is still 9.
			if( GameCanvas.subStep == 9 )
			{
				GameCanvas.gameGraphics.playLoopingSound(0);
			}
			GameCanvas.saveSettings();
			return false;
		case -5:
		case -4:
		case -3:
		case 52:
		case 53:
		case 54:
			switch (settingIndex) {
			case 0:
				if (-3 == key || 52 == key) {
					GameCanvas.adjustVolume( -1);
				} else {
					GameCanvas.adjustVolume( 1);
				}
				break;

			case 1:
				if (-3 == key || 52 == key) {
					GameCanvas.adjustSpeed( -1);
				} else {
					GameCanvas.adjustSpeed( 1);
				}
				break;

			case 2:
				GameCanvas.toggleVibrate();
				break;
			}
			CanvasRenderer.playSound( 12);
			break;
		case 56:
		case -2:
			// Up and down both add one modulo 2, so with two rows either key switches the focus: 0
			// becomes 1 and 1 becomes 0.
			settingIndex = (settingIndex + 1) % 2;
			CanvasRenderer.playSound(11);
			return true;
		case 50:
		case -1:
			settingIndex = (settingIndex + 1) % 2;
			CanvasRenderer.playSound( 11);
			return true;

		}
		return true;
	}
	/**
	 * Draws the settings dialog at lockScreen's position with two 20-pixel rows starting 21 pixels
	 * below its top. The focused row is filled black with an orange outline, and the other row is
	 * dark gray. Arrow images sit at x + 78 and, mirrored, at x + 120 around each value. Row 0
	 * shows settings[0], or the off label when it is 0. Row 1 shows settings[2] plus one, so a
	 * stored 0 appears as 1. The sound note is drawn below, at y + 90.
	 */
	final void drawSettings( )
	{
		GameRenderer.drawDialogFrame( GameCanvas.lockScreen.x, GameCanvas.lockScreen.y ,
				142 , 142 , 0, GameCanvas.gameGraphics.imageBanks[10][ 16],
				true, 2,GameCanvas.gameGraphics.getPivot(10,16));
		for(int i=0 ;i < 2;i++) {
			if (i == settingIndex) {
				GameCanvas.setColor(0);
				GameCanvas.gameGraphics.fillRect(GameCanvas.lockScreen.x + 3, GameCanvas.lockScreen.y + 21 + i * 20,
						136, 20);
				GameCanvas.setRgbFast( 251, 176, 29);
				GameCanvas.gameGraphics.drawRect(GameCanvas.lockScreen.x + 3,  GameCanvas.lockScreen.y +21 + i*20,
						136, 20);
			} else {
				GameCanvas.setRgbFast( 55, 53, 55);
				GameCanvas.gameGraphics.fillRect(GameCanvas.lockScreen.x + 3,  GameCanvas.lockScreen.y +22 + i*20,
						136, 20);
			}
			GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][ 130], GameCanvas.lockScreen.x+10,  GameCanvas.lockScreen.y + 7+20 + i*20, 20, GameCanvas.gameGraphics.getPivot(10,130));
			GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][ 130], GameCanvas.lockScreen.x+132+30,  GameCanvas.lockScreen.y + 7+20 + i*20, 20, GameCanvas.gameGraphics.getPivot(10,130));
			GameRenderer.drawShadowText(settingNames[i], GameCanvas.lockScreen.x+25,  GameCanvas.lockScreen.y + 3 + 20 + i*20, 20);
			GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][ 131], GameCanvas.lockScreen.x+78,  GameCanvas.lockScreen.y + 6 + 20 + i*20, 20, GameCanvas.gameGraphics.getPivot(10,131));
			GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][ 131], GameCanvas.lockScreen.x+120,  GameCanvas.lockScreen.y +6 + 20 + i*20, 20,1, GameCanvas.gameGraphics.getPivot(10,131));
		}
		GameCanvas.setPaintColor(0xFFFFFF);
		text = CanvasRenderer.concatInt("",GameCanvas.settings[0]);
		GameRenderer.drawShadowText(GameCanvas.settings[0] == 0 ? "关" : text, GameCanvas.lockScreen.x +99, GameCanvas.lockScreen.y+4 +20, 17);

		text = CanvasRenderer.concatInt("" , GameCanvas.settings[2]+1);
		GameRenderer.drawShadowText( text, GameCanvas.lockScreen.x+ 99,  GameCanvas.lockScreen.y + 4 + 20 + 20, 17);
		GameCanvas.gameGraphics.setupText(soundNote , (short)1, 6, false);
		GameCanvas.setPaintColor( 0xFFFFFF );
		GameCanvas.gameGraphics.drawTextLines( GameCanvas.lockScreen.x + 5,  GameCanvas.lockScreen.y + 90 , 0, 20 );
	}
	/**
	 * Draws the current help page in a 142 by 142 dialog titled from helpTitles. A scroll bar
	 * appears only when the text has scrollable lines, and the page label sits between two arrow
	 * images at the top right. It draws whatever text setupText laid out last, so loadMenuImages
	 * or handleHelpKey must already have laid out helpTexts[helpPage].
	 */
	final void drawHelp(  )
	{
		GameCanvas.layout.drawDialog( GameCanvas.layout.panelX, 
				GameCanvas.layout.panelY, 142, 142, helpTitles[helpPage], false, 1 );

		if(  GameCanvas.gameGraphics.text.scrollableLines > 0 )
			drawScrollBar( GameCanvas.gameGraphics.centerX-69, GameCanvas.gameGraphics.centerY - 80, 142 , 142);
		GameCanvas.setPaintColor( 0xFFFFFF );


		GameCanvas.gameGraphics.drawTextLines( GameCanvas.gameGraphics.centerX - 89 + 8, GameCanvas.gameGraphics.centerY-89 + 25 , 0, 20 );
		GameCanvas.gameGraphics.drawImageAnchored(  GameCanvas.gameGraphics.imageBanks[10][ 131], GameCanvas.gameGraphics.centerX +79-32,  GameCanvas.gameGraphics.centerY-80 - 11, 20, GameCanvas.gameGraphics.getPivot(10,131));
		GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][ 131], GameCanvas.gameGraphics.centerX +79+2,  GameCanvas.gameGraphics.centerY-80 - 11, 20,1, GameCanvas.gameGraphics.getPivot(10,131));
		// The label is built by concatThree from the one-based page number, the separator and the
		// total of 8 pages.
		text = CanvasRenderer.concatThree("/" ,helpPage+1 , 8 );
		GameCanvas.gameGraphics.drawStringWithAlign( GameCanvas.gameGraphics.centerX +79-16 , GameCanvas.gameGraphics.centerY-80 - 11-5, text, 17);

	}
	/**
	 * Draws a 3-pixel black track to the right of a box and a thumb image that moves down one step
	 * per 6-line page. pageCount is scrollableLines divided by 6, rounded up, and each page step
	 * is 128 / pageCount pixels. For example, 14 lines give 3 pages and a step of 42, so
	 * scrollLine 6 puts the thumb 42 pixels down. With zero lines pageCount is 0, and the guard
	 * leaves the thumb at the top instead of dividing by zero.
	 */
	static void drawScrollBar( final int x, final int y, final int width , final int height  )
	{
		int pos = 0;
		GameCanvas.setColor( 0 );
		GameCanvas.gameGraphics.fillRect( x + width + 4 , y + 18 , 3 , height-5 );

		int pageCount =  (GameCanvas.gameGraphics.text.scrollableLines /6) + (GameCanvas.gameGraphics.text.scrollableLines % 6 == 0 ? 0 : 1);

		if( pageCount != 0 )
			pos =  (GameCanvas.gameGraphics.text.scrollLine /6) * (128/pageCount);

		GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][ 252], x + width + 2 , y +  25 + pos , 20, GameCanvas.gameGraphics.getPivot(10,252));
	}
	/**
	 * Returns false only for -7, which sends the menu back to sub-step 6. Left and right change
	 * the page, wrapping between 0 and 7, and lay out the new page's text. Down scrolls 6 lines
	 * while scrollLine is below scrollableLines, and up scrolls back while scrollLine is above 0.
	 * Sound 11 plays only when the page changes or a scroll actually happens.
	 */
	final boolean handleHelpKey(int key) {
		switch( key )	{
		case 52: 
		case -3: 
			helpPage--;
			if( helpPage < 0)
				helpPage = 7;
			GameCanvas.gameGraphics.setupText(helpTexts[helpPage] , (short)1, 6, false);
			CanvasRenderer.playSound(11);
			break;
		case -2:
		case 56:
			if( GameCanvas.gameGraphics.text.scrollableLines  > 0 && GameCanvas.gameGraphics.text.scrollLine < GameCanvas.gameGraphics.text.scrollableLines)
			{
				GameCanvas.gameGraphics.scrollText( 6);
				CanvasRenderer.playSound(11);
			}
			break;
		case -1:
		case 50:
			if( GameCanvas.gameGraphics.text.scrollLine > 0 )
			{
				GameCanvas.gameGraphics.scrollText( -6);
				CanvasRenderer.playSound(11);
			}
			break;
		case 54:
		case -4:
			helpPage++;

			if( helpPage >= 8)
				helpPage = 0;
			GameCanvas.gameGraphics.setupText(helpTexts[helpPage] , (short)1, 6, false);
			CanvasRenderer.playSound(11);
			break;
		case -7:
			return false;

		}
		return true;
	}
	/**
	 * Draws nine of the eighteen about lines, 18 pixels apart and centred at x + 78. The anchor
	 * value 17 equals Graphics.HCENTER | Graphics.TOP. The track uses the same geometry as
	 * drawScrollBar, but the thumb position comes from firstPage, 0 or 128 pixels down, rather
	 * than from text scroll state.
	 */
	final void drawAbout()
	{
		GameCanvas.layout.drawDialog( GameCanvas.lockScreen.x, GameCanvas.lockScreen.y , 142 , 142 , "游戏关于", true, 1 );
		final int x = GameCanvas.gameGraphics.centerX-69;
		final int y = GameCanvas.gameGraphics.centerY - 80;
		GameCanvas.setColor( 0 );
		GameCanvas.gameGraphics.fillRect( x + 142 + 4 , y + 18 , 3 , 137);
		GameCanvas.gameGraphics.drawImageAnchored( GameCanvas.gameGraphics.imageBanks[10][ 252] , x + 142 + 2 , y +  25 + (firstPage?0:128) , 20, GameCanvas.gameGraphics.getPivot(10,252));
		GameCanvas.setPaintColor( 0xFFFFFF );
		for(int i=0;i<9;i++) {
			if (firstPage)
				GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.lockScreen.x + 78, GameCanvas.lockScreen.y + 19 + 3 + i * 18, aboutLines[i], 17);
			else
				GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.lockScreen.x + 78, GameCanvas.lockScreen.y + 19 + 3 + i * 18, aboutLines[i + 9], 17);
		}

	}
	/**
	 * Up and down both flip firstPage, so with only two pages either key shows the other one. -7
	 * returns false to leave the screen, and every other key is ignored and returns true.
	 */
	final boolean handleAboutKey( int key)
	{
		switch( key )
		{
		case 56:
		case -2:
		{
			if( firstPage) {
				firstPage = false;
			} else {
				firstPage = true;
			}
			break;
		}
		case 50:
		case -1:
		{
			if( firstPage) {
				firstPage = false;
			} else {
				firstPage = true;
			}
			break;
		}

		case -7:
			return false;
		}
		return true;
	}

	/**
	 * Prepares the menu screens. It loads missing UI images into bank 10 and leaves images already
	 * loaded untouched, resets the sweep counter, and then sets up state for the current
	 * GameCanvas.subStep. It must run before the matching draw: drawHelp shows whatever setupText
	 * laid out last, and drawMenu repaints the main list background only after stepInit is
	 * cleared.
	 */
	final void loadMenuImages()
	{
		for(int i = 0; i< 12;i++ )
		{
			if( GameCanvas.gameGraphics.imageBanks[10][i] == null )
				GameCanvas.gameGraphics.imageBanks[10][i] = GameCanvas.loadImage("/ImgUI/ImgUI["+i+"].png");
		}
		if( GameCanvas.gameGraphics.imageBanks[10][252] == null )
			GameCanvas.gameGraphics.imageBanks[10][252] = GameCanvas.loadImage("/ImgUI/ImgUI[252].png");
		if( GameCanvas.gameGraphics.imageBanks[10][131] == null )
			GameCanvas.gameGraphics.imageBanks[10][131] = GameCanvas.loadImage("/ImgUI/ImgUI[131].png");
		if( GameCanvas.gameGraphics.imageBanks[10][17] == null )
			GameCanvas.gameGraphics.imageBanks[10][17] = GameCanvas.loadImage("/ImgUI/ImgUI[17].png");
		if( GameCanvas.gameGraphics.imageBanks[10][12] == null )
			GameCanvas.gameGraphics.imageBanks[10][12] = GameCanvas.loadImage("/ImgUI/ImgUI[12].png");
		if( GameCanvas.gameGraphics.imageBanks[10][143] == null )
			GameCanvas.gameGraphics.imageBanks[10][143] = GameCanvas.loadImage("/ImgUI/ImgUI[143].png");
		if( GameCanvas.gameGraphics.imageBanks[10][144] == null )
			GameCanvas.gameGraphics.imageBanks[10][144] = GameCanvas.loadImage("/ImgUI/ImgUI[144].png");
		if( GameCanvas.gameGraphics.imageBanks[10][130] == null )
			GameCanvas.gameGraphics.imageBanks[10][130] = GameCanvas.loadImage("/ImgUI/ImgUI[130].png");
		if( GameCanvas.gameGraphics.imageBanks[10][16] == null )
			GameCanvas.gameGraphics.imageBanks[10][16] = GameCanvas.loadImage("/ImgUI/ImgUI[18].png");
		if( GameCanvas.gameGraphics.imageBanks[10][13] == null )
			GameCanvas.gameGraphics.imageBanks[10][13] = GameCanvas.loadImage("/ImgUI/ImgUI[13].png");
		if( GameCanvas.gameGraphics.imageBanks[10][132] == null )
			GameCanvas.gameGraphics.imageBanks[10][132] = GameCanvas.loadImage("/ImgUI/ImgUI[132].png");
		if( GameCanvas.gameGraphics.imageBanks[10][266] == null )
			GameCanvas.gameGraphics.imageBanks[10][266] = GameCanvas.loadImage("/ImgUI/ImgUI[266].png");
		flashTick= 0 ;
		switch( GameCanvas.subStep )
		{
		// Clearing stepInit makes drawMenu draw the intro background and logo once on its next
		// pass.
		case 6: 
			GameCanvas.stepInit = false;
			break;
		case 8:
			helpPage=0;
			GameCanvas.gameGraphics.setupText(helpTexts[helpPage] , (short)1, 6, false);
			break;
		case 9:
			settingIndex = 0;
			break;
		case 11:
			GameCanvas.menuScreen.cursorIndex = 0;
			break;
		}

	}
	/**
	 * Routes a key by sub-step: 6 is the main list, 7 the no-save notice, 8 help, 9 settings, 10
	 * about and 11 the quit prompt. The help, settings and about handlers return false to ask for
	 * a return to sub-step 6. The main list and the quit prompt change the sub-step or the step
	 * themselves.
	 */
	final void handleMenuKey( int key)
	{
		switch( GameCanvas.subStep )
		{
		case 6:
			switch( key )
			{
			case 56:
			case -2: //向下移动光标
				// Down wraps 6 to 0, and up adds 6 modulo 7, which steps back one with wraparound,
				// so 0 becomes 6. Both moves restart the sweep by zeroing flashTick.
				selected = ( selected  + 1 ) % 7;
				flashTick = 0;
				CanvasRenderer.playSound(11);
				break;
			case 50:
			case -1:	//向上移动光标
				selected = ( selected  + 6 ) % 7;
				flashTick = 0;
				CanvasRenderer.playSound(11);
				break;
			case 53://按下确认按钮
			case -5:  //确认按钮
				switch( selected )
				{
				case 0: // 新游戏
					// New game goes to step 4, sub-step 39, where drawLoading starts it. When
					// messageScreen.sentCounts[3] is positive, only keyHandler.active2 is set and
					// the step does not change.
					if( GameCanvas.messageScreen.sentCounts[3] > 0)
					{
						GameCanvas.keyHandler.active2 = true;
					}
					else {
						GameCanvas.setStep(4, 39, false);
					}
					break;
				case 1://选中存档
					// Only the existence of record "save0" is checked, to match drawLoading, which
					// always loads slot 0. Without that record the no-save notice, sub-step 7, is
					// shown instead.
					if( CanvasRenderer.loadRecordStore( "save0") != null )
					{
						GameCanvas.setStep(4, 40, false);
					}
					else
						GameCanvas.setSubStep(7, true);
					break;
				case 2: //选中信息
					GameCanvas.setSubStep(8, true);
					break;
				case 3: // 更多游戏
					// Opens the URL from DeviceInfo through MIDlet.platformRequest. Any exception
					// is caught and ignored, so the menu stays as it is.
					try
					{
						System.out.println("MainCanvas.msg.mQQSms.getGameCenterUrl() ===="
								+ DeviceInfo.getGameCenterUrl());
						((MIDlet) GameCanvas.midlet).platformRequest(DeviceInfo.getGameCenterUrl());
						System.out.println("run this ");
					}
					catch( Exception e )
					{
					}
					break;
				case 4: // 设置
					CanvasRenderer.playSound(12);
					GameCanvas.setSubStep(9, true);
					break;
				case 5: // 关于
					GameCanvas.setSubStep(10, true);
					break;
				case 6: // 退出
					GameCanvas.setSubStep(11,  true);
					break;
				}
				break;
			}
			break;
		case 7: // 无存档提示信息
			switch( key )
			{
			case 53:
			case -5:
				GameCanvas.setSubStep(6, false);
				break;
			}
			break;
		case 8: // 帮助信息代码块
			if( !handleHelpKey(key) )
			{
				GameCanvas.setSubStep(6, false);
			}
			break;
		case 9: // 设置系统对话框
			if( !handleSettingsKey(key) )
				GameCanvas.setSubStep(6, false);
			break;
		case 10: // 关于信息对话框
			if( !handleAboutKey(key) )
				GameCanvas.setSubStep(6, false);
			break;
		case 11: // 退出应用对话框
			// -7 cancels back to the list, and -5 or -6 confirm and call destroyApp(true) on the
			// MIDlet. Other keys do nothing.
			if( -7 == key ){
				GameCanvas.setSubStep( 6, false);
				return;
			}
			if(-5 == key || -6 == key)//确认按钮
			{
				GameCanvas.midlet.destroyApp(true);
			}
			break;
		}
	}
	/**
	 * Paints the current sub-step: the main list, the no-save box at (80, 145), the help, settings
	 * or about dialogs, the quit prompt, or one of two logo screens, sub-steps 37 and 38. Images
	 * are loaded on first use and kept in their banks. drawMenuRows runs before the switch, so the
	 * dialogs for 8 to 10 are drawn over the list.
	 */
	final void drawMenu()
	{

		drawMenuRows();
		switch( GameCanvas.subStep )
		{
		case 6: 
			// The intro background and logo are drawn once after stepInit is cleared, then skipped
			// until it is cleared again.
			if (!GameCanvas.stepInit) {
				if (GameCanvas.gameGraphics.imageBanks[12][0] == null)
					GameCanvas.gameGraphics.imageBanks[12][0] = GameCanvas.loadImage("/ImgIntro/ImgIntro[0].png");
				GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[12][0], 0, 0, 20, GameCanvas.gameGraphics.getPivot(12, 0));
				if (GameCanvas.gameGraphics.imageBanks[10][0] == null)
					GameCanvas.gameGraphics.imageBanks[10][0] = GameCanvas.loadImage("/ImgUI/ImgUI[0].png");
				GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][0], GameCanvas.gameGraphics.centerX, 50, 3, GameCanvas.gameGraphics.getPivot(10, 0));
				GameCanvas.stepInit = true;
			}
			drawMenuRows();
			// flashTick counts from 0 to 59 and wraps, so the sweep in drawMenuRows shows during
			// ticks 0 to 8 of each 60.
			flashTick++; // 闪烁计数
			if( flashTick >= 60 )
				flashTick = 0;
			break;
		case 7:
			GameCanvas.setColor( 0xFFFFFF );
			GameCanvas.fillRect(80,145, 80, 30);
			GameCanvas.setColor( 0 );
			GameCanvas.gameGraphics.drawRect(80,145, 80, 30);

			GameCanvas.gameGraphics.drawStringWithAlign(120, 149, "无存档", 17);
			break;
		case 8:  //绘制帮助对话框
			drawHelp();
			break;
		case 9:    //声音，速度，震动
			drawSettings(  );
			break;
		case 10:    //关于
			drawAbout();
			break;
		case 11:  //退出界面
			if (GameCanvas.gameGraphics.imageBanks[13][0] == null)
				GameCanvas.gameGraphics.imageBanks[13][0] = GameCanvas.loadImage("/ImgLogo/ImgLogo[0].png");
			if (GameCanvas.gameGraphics.imageBanks[13][1] == null)
				GameCanvas.gameGraphics.imageBanks[13][1] = GameCanvas.loadImage("/ImgLogo/ImgLogo[1].png");
			GameCanvas.gameGraphics.clearScreen();
			GameCanvas.setColor(0xFFFFFF);
			GameCanvas.gameGraphics.drawStringWithAlign(120,160, "是否退出游戏", 17);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][1], 0,GameCanvas.gameGraphics.screenHeight - 22, 0);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][0], GameCanvas.gameGraphics.screenWidth - 49, GameCanvas.gameGraphics.screenHeight - 22, 0);
			break;
		case 37:  //载入第一张图片
			if (GameCanvas.gameGraphics.imageBanks[13][13] == null)
				GameCanvas.gameGraphics.imageBanks[13][13] = GameCanvas.loadImage("/ImgLogo/ImgLogo[13].png");
			if (GameCanvas.gameGraphics.imageBanks[13][14] == null)
				GameCanvas.gameGraphics.imageBanks[13][14] = GameCanvas.loadImage("/ImgLogo/ImgLogo[14].png");
			if (GameCanvas.gameGraphics.imageBanks[13][15] == null)
				GameCanvas.gameGraphics.imageBanks[13][15] = GameCanvas.loadImage("/ImgLogo/ImgLogo[15].png");
			GameCanvas.setColor(0x000000);
			GameCanvas.fillRect(0, 0, GameCanvas.gameGraphics.screenWidth, GameCanvas.gameGraphics.screenHeight);
			// The centre image is centred horizontally with its top at (screenHeight − 89) / 2,
			// which centres a block 89 pixels tall; on a 320-pixel screen that is y = 115. The two
			// soft-key images sit 22 pixels above the bottom edge, and the right one starts 49
			// pixels from the right edge.
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][13], GameCanvas.gameGraphics.screenWidth / 2, (GameCanvas.gameGraphics.screenHeight - 89) / 2, 17);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][15], 0, GameCanvas.gameGraphics.screenHeight - 22, 0);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][14], GameCanvas.gameGraphics.screenWidth - 49, GameCanvas.gameGraphics.screenHeight - 22, 0);
			break;
		case 38://第二张图片
			if (GameCanvas.gameGraphics.imageBanks[13][13] == null)
				GameCanvas.gameGraphics.imageBanks[13][13] = GameCanvas.loadImage("/ImgLogo/ImgLogo[13].png");
			if (GameCanvas.gameGraphics.imageBanks[13][11] == null)
				GameCanvas.gameGraphics.imageBanks[13][11] = GameCanvas.loadImage("/ImgLogo/ImgLogo[11].png");
			if (GameCanvas.gameGraphics.imageBanks[13][12] == null)
				GameCanvas.gameGraphics.imageBanks[13][12] = GameCanvas.loadImage("/ImgLogo/ImgLogo[12].png");
			GameCanvas.setColor(0x000000);
			GameCanvas.fillRect(0, 0, GameCanvas.gameGraphics.screenWidth, GameCanvas.gameGraphics.screenHeight);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][13], GameCanvas.gameGraphics.screenWidth / 2, (GameCanvas.gameGraphics.screenHeight - 89) / 2, 17);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][12], 0, GameCanvas.gameGraphics.screenHeight - 22, 0);
			GameCanvas.gameGraphics.drawImage(GameCanvas.gameGraphics.imageBanks[13][11], GameCanvas.gameGraphics.screenWidth - 49, GameCanvas.gameGraphics.screenHeight - 22, 0);
			break;
		}
	}
	
	
	/**
	 * Paints a 240 by 320 black loading screen on every call and moves the load on for sub-steps
	 * 39 and 40. A new game goes straight to step 2, sub-step 12. Loading a save waits until
	 * loadDelay reaches 10, then switches to step 2, sub-step 14, and restores slot 0. Both
	 * branches zero loadDelay, so the next load waits again.
	 */
	final void drawLoading()
	{
		loadDelay++;
		GameCanvas.setRgbFast(0, 0, 0);
		GameCanvas.gameGraphics.fillRect( 0, 0, 240, 320);
		GameCanvas.setRgbFast(255, 255, 255);
		GameCanvas.gameGraphics.drawStringWithAlign(120,160,"加载中…",17);
		switch( GameCanvas.subStep )
		{
		case 39:
			GameCanvas.setStep(2, 12, true);//new GAME
			loadDelay = 0;
			break;
		case 40://读取存档
			if( loadDelay == 10) { //读档缓冲
				GameCanvas.setStep(2, 14, true);
				// loadSlot runs before init, loadMap and restoreState, so those three calls run
				// with warpTarget and the restored fields already set. If the record is missing,
				// loadSlot returns early and they run on the existing state.
				loadSlot(0) ;
				GameCanvas.keyHandler.init(true) ;
				GameCanvas.keyHandler.loadMap() ;
				GameCanvas.keyHandler.restoreState() ;
				loadDelay = 0;
			}
			break;
		}
	}
}
