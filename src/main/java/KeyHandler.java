import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * GameCanvas.keyHandler (游戏按键处理类): the controller of gameStep 2.
 * - update() runs one frame of subSteps 13/14: world logic, camera, map,
 *   actors, objects and effects, then the HUD; handleKey() takes every key
 *   of gameStep 2 and hands it on by subStep;
 * - the HUD (timed message, target gauge, HP gain, combo, minimap, hotkeys),
 *   the screen effect, sound and vibration, the game-over screen;
 * - the static game rules the scripts, the fights and the menus call
 *   (inventory, skills, quests, gates) and the new-game/load set-up.
 * The warp array holds {map + 1, tile x, tile y, reload}: [3] = 1 also reloads
 * the map objects (GameMap.loadMap reads it).
 */
final class KeyHandler {

    static boolean enabled = true;  // random enemies appear on this map

    int frame;                      // animation counter
    int playTime;                   // seconds played (save header)
    boolean active2;                // bought-level question before a new game
    boolean inputLocked;            // script opcode 14
    boolean locked;                 // a skill or charged strike is running
    int dashPhase;                  // 1 dash started, 2 dash moving
    boolean poweredUp;              // attack key held long enough
    int comboCount;                 // next combo step asked for
    int comboTimer;
    boolean comboVisible;
    int interaction;
    int walkFrames;                   // frames the hero has been walking
    int pendingSubStep;              // subStep to enter at the end of the frame
    boolean actionReady;
    int messageTimer;
    int cameraMode;                 // 200: a script fixed the camera
    boolean visible;
    boolean closing;
    boolean stopped;                // the map music is stopped
    boolean gateMode;               // leaving through a gate
    boolean effectLocked;
    int mapMusic;                  // music of the map, 0 = the map's own
    int currentMusic;                 // music now playing, -1 = none
    final int[] warpTarget;
    final short[][] dirOffsets;
    final ActionState hpGain;
    final Animation2 targetGauge;
    final Rect transition;
    final MoveState dashTap;        // armed: second press counts as a dash, count: frames left
    final FrameState mapView;       // visible tiles; offset = y of the world on screen
    final MenuEntry message;        // text and length of the timed message

    private int vibration;
    private int effectType;
    private int effectMode;
    private int effectColor;
    private int effectAlpha;
    private int effectX;
    private int effectY;
    private int effectTick;
    private boolean effectFading;
    private boolean fadeWarp;
    private int gateTick;
    private int spawnTick;
    private int fortress;
    private int overCursor;
    private boolean scriptMenu;
    private int menuTab;

    KeyHandler() {
        hpGain = new ActionState(this);
        targetGauge = new Animation2(this);
        transition = new Rect(this);
        dashTap = new MoveState(this);
        mapView = new FrameState(this);
        message = new MenuEntry(this);
        warpTarget = new int[4];
        dirOffsets = new short[][]{{0, -20}, {0, 20}, {-20, 0}, {20, 0}};
        currentMusic = -1;
        fortress = -1;
    }

    // Images the game screens need; called on several frames after the music prompt.
    static void loadImages() {
        CanvasRenderer gg = GameCanvas.gameGraphics;
        for (int i = 0; i < gg.imageBanks[10].length; i++) {
            // slot 16 holds ImgUI[18] (GameMenu.loadMenuImages)
            if (16 != i && gg.imageBanks[10][i] == null) {
                gg.imageBanks[10][i] = GameCanvas.loadImage(new StringBuffer("/ImgUI/ImgUI[").append(i).append("].png").toString());
            }
        }
        for (int i = 0; i < 20; i++) {
            if (gg.imageBanks[8][i] == null) {
                gg.imageBanks[8][i] = GameCanvas.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(i).append("].png").toString());
            }
        }
        gg.loadItemImages();
        gg.loadFadeImage();
    }

    // --- Flow ---

    // Entering a subStep of gameStep 2
    final void runState() {
        switch (GameCanvas.subStep) {
            case 14:
                resetControls(true);
                break;
            case 20: {
                GameMenuPanel menu = GameCanvas.menuScreen;
                // menuTab is used once and reset, so only a script-opened menu starts away from
                // tab 0.
                menu.activeTab = menuTab;
                menu.onTabRow = true;
                menu.cursorIndex = 0;
                menu.subState = 0;
                menu.pageOffset = 0;
                menu.scrollOffset = 0;
                menu.listView = true;     // the skill list, not the detail dialog of one
                menu.helpOpen = false;
                menu.questListView = true;
                menu.menuState = 6;
                menuTab = 0;
                break;
            }
            case 21: {
                GameMap map = GameCanvas.gameMap;
                short[] mark = GameData.worldMapMarks[map.view.mapIndex];
                map.mapPage = 0;
                map.heroPage = -1;
                // The page of this map with the hero's mark on it (map 92 has none)
                if (mark.length >= 3) {
                    map.mapPage = GameCanvas.gameGraphics.shortAtByte(mark, 0);
                    map.heroPage = map.mapPage;
                    map.cursorOffset[0] = GameCanvas.gameGraphics.shortAtByte(mark, 1);
                    map.cursorOffset[1] = GameCanvas.gameGraphics.shortAtByte(mark, 2);
                }
                map.arrowPage = -1;
                break;
            }
            case 22:
                overCursor = 0;
                stopSound();
                // -1 makes the next playMapMusic() start the music again whatever the map's id.
                currentMusic = -1;
                break;
            default:
                break;
        }
    }

    // Transient state; loaded = false also clears the play time (new game)
    final void init(boolean loaded) {
        frame = 0;
        if (!loaded) {
            playTime = 0;
        }
        active2 = false;
        inputLocked = false;
        locked = false;
        dashPhase = 0;
        poweredUp = false;
        comboCount = 0;
        comboVisible = false;
        interaction = 0;
        walkFrames = 0;
        pendingSubStep = 0;
        actionReady = false;
        messageTimer = 0;
        cameraMode = 0;
        visible = false;
        closing = false;
        stopped = false;
        gateMode = false;
        effectLocked = false;
        mapMusic = 0;
        currentMusic = -1;
        // enabled is static and outlives the instance, so a new game or a load has to reset it
        // here.
        enabled = true;
        hpGain.active = false;
        targetGauge.visible = false;
        transition.direction = 0;
        dashTap.armed = false;
        effectType = 0;
        fadeWarp = false;
        scriptMenu = false;
        menuTab = 0;
        vibration = 0;
    }

    // New game (subStep 12)
    final void initPlayer() {
        // init(false) runs first: it zeroes the play time and the transient flags before the bag
        // and stats are rebuilt.
        init(false);
        BattleScene scene = GameCanvas.battleScene;
        CameraState st = scene.state;
        GameMap map = GameCanvas.gameMap;
        for (int i = 0; i < scene.items.length; i++) {
            clearSlot(scene.items[i]);
        }
        for (int i = 0; i < scene.skills.length; i++) {
            clearSlot(scene.skills[i]);
        }
        for (int g = 0; g < 6; g++) {
            InputBuffer[] list = unitArray(g);
            for (int i = 0; i < list.length; i++) {
                list[i].id = 0;
                list[i].data = new short[17];
            }
            scene.ownedGearCounts[g] = 0;
        }
        for (int i = 0; i < scene.hotkeys.length; i++) {
            scene.hotkeys[i].type = 0;
            scene.hotkeys[i].index = -1;
        }
        scene.skillCount = 0;
        scene.sideQuestCount = 0;
        for (int i = 0; i < scene.sideQuests.length; i++) {
            clear(scene.sideQuests[i].record);
        }
        clear(scene.mainQuest.record);
        // The record starts with -1 in [0] rather than quest 0.
        scene.mainQuest.record[0] = -1;
        st.gold = 0;
        st.killCount = 0;
        st.experienceBonus = 0;
        st.statPoints = 0;
        st.hpRegeneration = 0;
        st.mpRegeneration = 0;
        st.jade = 0;
        st.faceOverlay = 0;
        clear(st.gauges);
        // End of the experience bar; experienceBarWidth reads gauges[0] to gauges[2] as its span.
        st.gauges[2] = 20;
        clear(st.growth);
        clear(st.elementPower);
        clear(st.equipFlags);
        for (int i = 0; i < st.equipIndex.length; i++) {
            // -1 equips nothing; removeUnit moves only indices above the removed one.
            st.equipIndex[i] = -1;
        }
        clear(st.commands);
        clear(st.enchantTimers);
        clear(st.hasteTimers);
        clear(st.cloneTimers);
        clear(st.invincibilityTimers);
        clear(st.boosts);
        clear(st.boostTimers);
        clear(st.regenerationTimers);
        clear(st.wearCounts);
        ActorStats hero = scene.actorStats[0];
        hero.level = 1;
        hero.maxHp = 100;
        hero.hp = 100;
        hero.maxMp = 30;
        hero.mp = 30;
        hero.attack = 10;
        hero.defense = 5;
        hero.agility = 5;
        hero.luck = 5;
        hero.magic = 5;
        clear(hero.statuses);
        clear(hero.statusTimers);
        scene.actors[0].type = 0;
        scene.actors[0].weaponType = 0;
        scene.mode = 1;
        clear(GameData.questStates);
        clear(GameData.mapIndexes);
        clear(GameData.savedFlags);
        clear(GameData.pairBonuses);
        clear(map.capturedFortresses);
        clear(map.openedChests);
        map.eventCounter = 0;
        // Levels bought over SMS, only as the player chose them before the new game
        for (int i = 0; i < GameCanvas.messageScreen.retryCount * 10; i++) {
            // Each call adds what the bar still lacks, gauges[2] - gauges[1]; a retryCount of 1
            // makes 10 calls.
            scene.addProgress(st.gauges[2] - st.gauges[1]);
        }
        // First respawn point; the opening script warps the hero where it wants
        warpTarget[0] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[0], 0);
        warpTarget[1] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[0], 1);
        warpTarget[2] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[0], 2);
        // [3] = 1 makes the first load a full one, with objects and enemies.
        warpTarget[3] = 1;
        loadMap();
    }

    // Map of the warp array (the save's spawn point), with its objects
    final void loadMap() {
        enterMap(1 <= warpTarget[3]);
        // Cleared so that update() does not take it as a new gate warp on the next frame.
        warpTarget[3] = 0;
    }

    // What a save does not hold
    final void restoreState() {
        BattleScene scene = GameCanvas.battleScene;
        playTime = GameCanvas.titleScreen.slotHeaders[0].playTime;
        scene.mode = 1;
        scene.actors[0].type = 0;
        scene.actors[0].weaponType = 0;
        clear(scene.actorStats[0].statuses);
        clear(scene.actorStats[0].statusTimers);
        // When a weapon is equipped, selectUnitArray(0) runs first, since equipIndex[0] indexes
        // the weapon group; record [4] gives the weapon type.
        if (1 <= GameCanvas.gameGraphics.shortAtByte(scene.state.equipFlags, 0)) {
            selectUnitArray(0);
            scene.actors[0].weaponType = GameCanvas.gameGraphics.shortAtByte(scene.selectedGear[scene.state.equipIndex[0]].data, 4);
        }
        // Leaves the hero in state 8, one of the two states (8, 9) in which keys act.
        scene.changeActorState(0, 8);
    }

    // Script opcode 58: the map music again
    final void refresh() {
        currentMusic = -1;
        playMapMusic();
    }

    // Warps to the warp array now; fade: the screen comes back from black
    final void warp(boolean fade) {
        // warpTarget[0] is map + 1, so 0 means there is nowhere to go.
        if (warpTarget[0] <= 0) {
            return;
        }
        loadMap();
        if (fade) {
            setScreenEffect(2, 0, 0, 0xFF000000, 0, 0, true);
        }
    }

    // End of the countdown of status 8: leave through the warp array
    final void requestClose(boolean fade) {
        warp(fade);
    }

    private void enterMap(boolean full) {
        int mapId = warpTarget[0] - 1;
        if (mapId < 0) {
            return;
        }
        BattleScene scene = GameCanvas.battleScene;
        GameMap map = GameCanvas.gameMap;
        CameraView view = map.view;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        view.mapIndex = mapId;
        map.loadMap(mapId);
        view.size[0] = map.mapWidth;
        view.size[1] = map.mapHeight;
        if (full) {
            // Actor 0, the hero, is kept; only the other 19 are reset.
            for (int i = 1; i < 20; i++) {
                scene.resetActor(i);
            }
            scene.resetObjects(true);
            for (int i = 0; i < scene.particles.length; i++) {
                scene.particles[i].kind = 0;
            }
            for (int i = 0; i < 10; i++) {
                scene.clearDrop(i);
            }
            short[] settings = GameData.mapSettings[mapId];
            view.enemyLimit = gg.shortAtByte(settings, 1);
            view.variant = gg.shortAtByte(settings, 3);
            view.level = gg.shortAtByte(settings, 4);
            // Towns and story battles have no enemy level of their own: the fighters their scripts
            // spawn (the prologue's sparring soldier) take the hero's, as BattleScene divides by it
            if (0 == view.level) {
                view.level = scene.actorStats[0].level;
            }
            view.enemyCount = 0;
            view.spawnTotal = 0;
            view.bossFlag = 0;
            view.overlay = 0;
            view.phase = 0;
            view.showMarkers = true;
            view.hidden = false;
            map.mapImage = null;
            enabled = true;
            spawnTick = 0;
            // An enemy fortress keeps its gates shut until all its soldiers are beaten
            fortress = -1;
            view.countsKills = false;
            // Only a fortress not yet in capturedFortresses counts, and if several rows name this
            // map, the last one wins. killsLeft starts at the map's enemy limit.
            for (int i = 0; i < GameData.fortressMaps.length; i++) {
                if (gg.shortAtByte(GameData.fortressMaps, i) == mapId && 1 != gg.shortAtByte(map.capturedFortresses, i)) {
                    fortress = i;
                    view.countsKills = true;
                    map.killsLeft = view.enemyLimit;
                    map.setGateState(1, 0);
                }
            }
        }
        Actor hero = scene.actors[0];
        scene.pendingDirection = 0;
        // Keeps the hero's facing across the warp; with none yet, it uses 2, the direction the
        // down key sets.
        scene.initHeroActor(warpTarget[1], warpTarget[2], 0 != hero.dir[0] ? hero.dir[0] : 2);
        hero.type = 0;
        scene.changeActorState(0, 8);
        cameraMode = 0;
        gateMode = false;
        // The camera centres the hero at (120, 160) but stays within the map, and the 300 px
        // height leaves out the HUD strip. A 30-tile map is 600 px wide, so scroll x lies in
        // 0..360; a map narrower than the screen gets 0.
        view.scroll[0] = CanvasRenderer.max(0, CanvasRenderer.min(view.size[0] * 20 - 240, hero.pos[0] - 120));
        view.scroll[1] = CanvasRenderer.max(0, CanvasRenderer.min(view.size[1] * 20 - 300, hero.pos[1] - 160));
        view.tileOrigin[0] = view.scroll[0] / 20;
        view.tileOrigin[1] = view.scroll[1] / 20;
        resetRows();
        if (full) {
            // A full load starts with enemyLimit enemies, placed after the camera and rows are
            // set.
            for (int i = 0; i < view.enemyLimit; i++) {
                spawnEnemy();
            }
        }
        playMapMusic();
    }

    private void playMapMusic() {
        int id = mapMusic > 0 ? mapMusic : GameCanvas.gameGraphics.shortAtByte(GameData.mapSettings[GameCanvas.gameMap.view.mapIndex], 5);
        // Only a change of id restarts the music; refresh() forces it with -1.
        if (id != currentMusic) {
            currentMusic = id;
            GameCanvas.gameGraphics.playLoopingSound(id);
        }
    }

    private void spawnEnemy() {
        short[] types = GameData.mapEnemyTypes[GameCanvas.gameMap.view.mapIndex];
        // types is {count, type...}; a map with count 0 spawns nothing.
        int count = CanvasRenderer.shortAt(types, 0);
        if (count > 0) {
            GameCanvas.battleScene.placeRandomActor(CanvasRenderer.shortAt(types, 1 + GameCanvas.gameGraphics.random(0, count)));
        }
    }

    // Screen rows of the actors, rebuilt every frame (BattleScene.registerOccupancy)
    private void resetRows() {
        BattleScene scene = GameCanvas.battleScene;
        for (int row = 0; row < scene.actorsByRow.length; row++) {
            if (scene.actorsByRow[row] == null) {
                scene.actorsByRow[row] = new short[16];
            }
            for (int k = 0; k < 16; k++) {
                // -1 ends a row, and the world loop in update() stops at the first one, so a row
                // holds 16 actors at most.
                scene.actorsByRow[row][k] = -1;
            }
        }
        for (int i = 0; i < 20; i++) {
            // Only live actors (state != 0) with a non-negative type are placed.
            if (0 != scene.actors[i].state && scene.actors[i].type >= 0) {
                scene.registerOccupancy(i);
            }
        }
    }

    // --- Frame ---

    // One frame of subStep 13 or 14: logic, then the world, then the HUD
    final void update() {
        BattleScene scene = GameCanvas.battleScene;
        GameMap map = GameCanvas.gameMap;
        CameraView view = map.view;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        boolean play = 14 == GameCanvas.subStep;
        Actor hero = scene.actors[0];
        // 5040 is a multiple of 10 and of 2, so the frame % 10 play-time tick and the frame % 2
        // flashes keep their rhythm across the wrap.
        if (++frame >= 5040) {
            frame = 0;
        }
        if (frame % 10 == 0) {
            playTime++;
        }
        if (stopped) {
            stopped = false;
            stopSound();
            currentMusic = -1;
        }
        // A gate asked for a warp (GameMap.drawZoneObjects): darken, then go
        if (1 <= warpTarget[3]) {
            // During a script the warp happens at once. In play the screen darkens first: gateTick
            // 0-3 draws alpha 0, 64, 128, 192, and the 4th step warps; enterMap clears gateMode.
            if (!play) {
                warp(true);
            } else if (!gateMode) {
                gateMode = true;
                gateTick = 0;
            } else if (++gateTick >= 4) {
                warp(true);
            }
        }
        // A dash tap lasts 4 frames after the release that armed it; when it expires, counters2[1]
        // is cleared too.
        if (dashTap.armed && --dashTap.count <= 0) {
            dashTap.armed = false;
            scene.counters2[1] = 0;
        }
        if (14 != hero.state) {
            dashPhase = 0;
        }
        if (play) {
            scene.updateTimers();
            if (enabled && view.enemyLimit > 0) {
                int limit = view.enemyLimit;
                // A fortress never has more enemies out than are still to be beaten.
                if (view.countsKills) {
                    limit = CanvasRenderer.min(limit, map.killsLeft);
                }
                // mapSettings[2] is the spawn interval in frames.
                if (view.enemyCount < limit && ++spawnTick >= GameCanvas.gameGraphics.shortAtByte(GameData.mapSettings[view.mapIndex], 2)) {
                    spawnTick = 0;
                    spawnEnemy();
                }
            }
            // Runs once: countsKills goes false, the fortress is marked captured for the save and
            // the gates open.
            if (view.countsKills && map.killsLeft <= 0) {
                view.countsKills = false;
                if (fortress >= 0) {
                    map.capturedFortresses[fortress] = 1;
                }
                map.setGateState(1, 1);
                showMessage("\u5360\u9886\u4e86\u8981\u585e\uff01", 26);
                playSound(14);
            }
        }
        // Movement is planned only in states 9 and 14; walkFrames feeds walkedLessThan().
        if (9 == hero.state || 14 == hero.state) {
            scene.planMovement(0);
            walkFrames++;
        }
        scene.updateActors();
        scene.updateMonsters();
        map.updateObjects();
        scene.updateDrops();
        if (messageTimer > 0) {
            messageTimer--;
        }
        // Camera
        if (200 != cameraMode) {
            // cameraMode 200 leaves the scroll where a script put it.
            map.scrollAxis(0, 0);
            map.scrollAxis(1, 0);
        }
        view.tileOrigin[0] = view.scroll[0] / 20;
        view.tileOrigin[1] = view.scroll[1] / 20;
        mapView.left = view.tileOrigin[0];
        mapView.top = view.tileOrigin[1];
        // 13 columns by 16 rows cover the 240 x 300 view, with a partly shown tile at the edges;
        // the clamp stops at the map's last tile.
        mapView.right = CanvasRenderer.min(view.size[0] - 1, mapView.left + 12);
        mapView.bottom = CanvasRenderer.min(view.size[1] - 1, mapView.top + 15);
        resetRows();
        for (int row = 0; row < 20; row++) {
            int tileY = mapView.top + row;
            int count = 0;
            if (tileY < view.size[1]) {
                // Per screen row, [0] holds the number of object cells and [1..count] their
                // indices, up to 16.
                for (int tileX = mapView.left; tileX <= mapView.right && count < 16; tileX++) {
                    int cell = tileX + tileY * map.mapWidth;
                    if (0 != map.cellObjects[cell]) {
                        map.zoneCellIndex[row][++count] = cell;
                    }
                }
            }
            map.zoneCellIndex[row][0] = count;
        }
        // Screen shake started by CanvasRenderer.startEffect
        FadeState shake = gg.screenShake;
        if (shake.active) {
            // The shake offset is drawn anew each frame within the amplitude and cleared after the
            // world is drawn, so the HUD does not shake.
            gg.offsetX = gg.random(-shake.amplitudeX, shake.amplitudeX + 1);
            gg.offsetY = gg.random(-shake.amplitudeY, shake.amplitudeY + 1);
            if (++shake.elapsed >= shake.duration) {
                shake.active = false;
            }
        }
        // World
        GameCanvas.setColor(0);
        GameCanvas.fillRect(0, 0, 240, 320);
        // The world is clipped at 300, above the 20 px HUD strip.
        CanvasRenderer.setClipRect(0, 0, 240, 300);
        if (!view.hidden && map.tileMap != null) {
            for (int tileY = mapView.top; tileY <= mapView.bottom; tileY++) {
                for (int tileX = mapView.left; tileX <= mapView.right; tileX++) {
                    int tile = map.tileMap[tileX + tileY * map.mapWidth];
                    if (tile >= 90) {
                        tile -= 4;
                    }
                    if (tile >= 0 && tile < 240) {
                        drawSprite(gg.imageBanks[0][tile], tileX * 20, tileY * 20, 0, gg.getPivot(0, tile));
                    }
                }
            }
        }
        boolean world = true;
        rows:
        for (int row = 0; row < 20; row++) {
            if (!view.hidden) {
                map.drawZoneObjects(row);
            }
            for (int k = 0; k < 16; k++) {
                int actor = scene.actorsByRow[row][k];
                if (actor < 0) {
                    break;
                }
                // 0: a full-screen picture took the frame
                if (0 == scene.updateEntity(actor)) {
                    world = false;
                    break rows;
                }
            }
        }
        // When a full-screen picture took the frame, drops, objects and particles are skipped; the
        // gate fade and the screen effect are still drawn.
        if (world) {
            scene.drawDrops();
            scene.drawObjects();
            scene.updateSprites();
            scene.drawParticles();
            if (view.overlay > 0) {
                fillAlpha(0, CanvasRenderer.min(255, view.overlay * 255 / 100));
            }
        }
        if (gateMode) {
            fillAlpha(0, CanvasRenderer.min(255, gateTick * 64));
        }
        drawScreenEffect();
        gg.offsetX = 0;
        gg.offsetY = 0;
        CanvasRenderer.setClipRect(0, 0, 240, 320);
        if (play) {
            drawHud();
        } else {
            drawMessage();
        }
    }

    // Actions asked for by keys, run when the frame is drawn
    final void tickPending() {
        if (actionReady) {
            actionReady = false;
            int action = pendingSubStep;
            pendingSubStep = 0;
            // A request made in free play is dropped if the subStep changed first.
            if (14 == GameCanvas.subStep) {
                GameCanvas.setSubStep(action, true);
            }
        }
    }

    // --- Keys ---

    final void handleKey(int key) {
        switch (GameCanvas.subStep) {
            case 13:
                GameCanvas.scriptPlayer.handleKey(key);
                break;
            case 14:
                // Releases are handled even while a script locks input, so held keys do not stay
                // down.
                if (-6 == key) {
                    release();
                } else if (!inputLocked) {
                    playKey(key);
                }
                break;
            case 15:
                GameCanvas.lockScreen.pickKey(key);
                break;
            case 20:
                // The menu returns false when it closes.
                if (-6 != key && !GameCanvas.menuScreen.handleKey(key)) {
                    if (scriptMenu) {
                        // Back to the script that opened the menu (opcodes 65-67 have no operands)
                        scriptMenu = false;
                        GameCanvas.scriptPlayer.State.position++;
                        GameCanvas.scriptPlayer.State.done = true;
                        GameCanvas.setSubStep(13, false);
                    } else {
                        GameCanvas.setSubStep(14, true);
                    }
                }
                break;
            case 21:
                if (-6 != key && !GameCanvas.gameMap.handleKey(key)) {
                    GameCanvas.setSubStep(14, true);
                }
                break;
            case 22:
                switch (key) {
                    case -1:
                    case 50:
                    case -2:
                    case 56:
                        overCursor = 1 - overCursor;
                        CanvasRenderer.playSound(11);
                        break;
                    case -5:
                    case 53:
                        // Loading needs the cursor on the first entry and a record store "save0";
                        // anything else goes to setStep(1, 6).
                        if (0 == overCursor && CanvasRenderer.loadRecordStore("save0") != null) {
                            GameCanvas.setStep(4, 40, false);
                        } else {
                            GameCanvas.setStep(1, 6, true);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void playKey(int key) {
        BattleScene scene = GameCanvas.battleScene;
        Actor hero = scene.actors[0];
        int direction = 0;
        switch (key) {
            case -1:
            case 50:
                // Directions 1-4 are up, down, left and right, in the order of the dirOffsets
                // rows.
                direction = 1;
                break;
            case -2:
            case 56:
                direction = 2;
                break;
            case -3:
            case 52:
                direction = 3;
                break;
            case -4:
            case 54:
                direction = 4;
                break;
            case -5:
            case 53:
                // Attack; held down it charges (BattleScene reads counters2[0])
                scene.counters2[0] = key;
                if ((8 == hero.state || 9 == hero.state) && interact()) {
                    scene.counters2[0] = 0;
                } else if (8 == hero.state || 9 == hero.state) {
                    hero.vel[0] = 0;
                    hero.vel[1] = 0;
                    hero.phase = 0;
                    comboCount = 0;
                    scene.changeActorState(0, 10);
                } else if (10 == hero.state) {
                    // During an attack (state 10), a press asks for the step after the current
                    // phase.
                    comboCount = hero.phase + 1;
                    comboVisible = true;
                    comboTimer = 0;
                }
                return;
            case -7:
            case 48:
                // Right soft key: the menu, 0: the map
                if (1 != hero.state && scene.actorStats[0].hp > 0 && !gateMode) {
                    resetControls(true);
                    pendingSubStep = -7 == key ? 20 : 21;
                    actionReady = true;
                }
                return;
            // Keys 1, 3, 7, 9, * and # are hotkey slots 0-5.
            case 49:
                useHotkey(0);
                return;
            case 51:
                useHotkey(1);
                return;
            case 55:
                useHotkey(2);
                return;
            case 57:
                useHotkey(3);
                return;
            case 42:
                useHotkey(4);
                return;
            case 35:
                useHotkey(5);
                return;
            default:
                return;
        }
        // Walking; a second press soon after a release dashes (BattleScene.applyDirection)
        scene.pendingDirection = direction;
        dashTap.armed = false;
        dashTap.direction = direction;
        if (8 == hero.state || 9 == hero.state) {
            scene.applyDirection(0, direction);
        }
        if (14 != hero.state) {
            scene.counters2[1] = direction;
        }
    }

    /**
     * The confirm key facing an object: an object of GameData.objectEvents starts its
     * script, a chest of GameData.mapObjects (rows {map, x, y, lock}) opens once and
     * gives GameData.objectContents (the kinds of the dropped markers: 1 gold, 2 item,
     * 3 equipment); GameMap.tileAttributes keeps it open in the save.
     */
    private boolean interact() {
        Actor hero = GameCanvas.battleScene.actors[0];
        GameMap map = GameCanvas.gameMap;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        if (hero.dir[0] < 1 || hero.dir[0] > 4) {
            return false;
        }
        // The tile 20 px ahead in the facing direction.
        int x = (hero.pos[0] + dirOffsets[hero.dir[0] - 1][0]) / 20;
        int y = (hero.pos[1] + dirOffsets[hero.dir[0] - 1][1]) / 20;
        if (x < 0 || y < 0 || x >= map.mapWidth || y >= map.mapHeight || 0 == map.cellObjects[x + y * map.mapWidth]) {
            return false;
        }
        // Object events win over chests on the same tile.
        for (int i = 0; i < GameData.objectEvents.length; i++) {
            short[] event = GameData.objectEvents[i];
            if (map.view.mapIndex == event[0] && x == event[1] && y == event[2]) {
                GameCanvas.scriptPlayer.setupScript(event[3], event[3]);
                return true;
            }
        }
        for (int i = 0; i < GameData.mapObjects.length; i++) {
            short[] chest = GameData.mapObjects[i];
            if (map.view.mapIndex == chest[0] && x == chest[1] && y == chest[2]) {
                if (0 == map.openedChests[i]) {
                    short[] content = GameData.objectContents[i];
                    String label;
                    if (1 == content[0]) {
                        // Gold is content[1] * content[2].
                        GameMenuPanel.addGold(content[1] * content[2]);
                        label = CanvasRenderer.concatInt("", content[1] * content[2]) + "\u91d1";
                    } else if (2 == content[0]) {
                        // A full bag takes the press but leaves the chest closed, so it can be
                        // opened later.
                        if (!addItem(content[1], content[2])) {
                            return true;
                        }
                        label = GameData.itemNames[content[1]];
                    } else {
                        if (!addUnit(content[1], content[2])) {
                            return true;
                        }
                        label = GameData.gearNames[content[1]][gg.shortAtByte(GameData.gearStats[content[1]][content[2]], 2)];
                    }
                    map.openedChests[i] = 1;
                    showMessage(label, 13);
                    playSound(20);
                }
                return true;
            }
        }
        return false;
    }

    // keyReleased sends -6 for every key
    private void release() {
        BattleScene scene = GameCanvas.battleScene;
        Actor hero = scene.actors[0];
        scene.counters2[0] = 0;
        scene.pendingDirection = 0;
        // A charged attack released in state 8, 9 or 10 becomes the charged strike (state 12) and
        // locks other actions.
        if (poweredUp) {
            poweredUp = false;
            if (8 == hero.state || 9 == hero.state || 10 == hero.state) {
                scene.changeActorState(0, 12);
                locked = true;
            }
        }
        if (9 == hero.state) {
            scene.applyDirection(0, 0);
        }
        if (0 != scene.counters2[1]) {
            // Only a release after walking arms the dash tap.
            dashTap.armed = true;
            dashTap.count = 4;
        }
    }

    private void useHotkey(int slot) {
        BattleScene scene = GameCanvas.battleScene;
        Animation hotkey = scene.hotkeys[slot];
        int state = scene.actors[0].state;
        // Empty hotkeys (index < 0) are ignored, as is any press outside states 8 and 9 or while
        // locked.
        if (hotkey.index < 0 || locked || (8 != state && 9 != state)) {
            return;
        }
        if (1 == hotkey.type) {
            GameCanvas.menuScreen.useItem(hotkey.index, 0);
        } else if (2 == hotkey.type) {
            useSkill(hotkey.index);
        }
    }

    // Skills 3 and 4 (charged strike, dash) work by keys; the others are skill kinds 1-10
    private void useSkill(int slot) {
        BattleScene scene = GameCanvas.battleScene;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        Bullet skill = scene.skills[slot];
        int id = gg.shortAtByte(skill.data, 1);
        int level = gg.shortAtByte(skill.data, 3);
        // Empty or untrained slots, the key-driven ids 3 and 4, and skills still cooling down do
        // nothing.
        if (0 == gg.shortAtByte(skill.data, 0) || level <= 0 || 3 == id || 4 == id || skill.timers[0] > 0) {
            return;
        }
        ActorStats hero = scene.actorStats[0];
        // The cost is read by level, so level 1 reads byte 0.
        int cost = gg.shortAtByte(GameData.skillMpCosts[id], level - 1);
        // While sentCounts[2] > 0, every skill costs no MP.
        if (GameCanvas.messageScreen.sentCounts[2] > 0) {
            cost = 0;
        }
        if (hero.mp < cost) {
            showMessage("\u6c14\u529b\u4e0d\u8db3\u3002", 13);
            return;
        }
        hero.mp -= cost;
        // timers[0] counts the cooldown, restarting from timers[1].
        skill.timers[0] = skill.timers[1];
        scene.actors[0].vel[0] = 0;
        scene.actors[0].vel[1] = 0;
        clear(scene.state.commands);
        // Ids 3 and 4 never get here, so ids 1, 2 and 5-12 map to kinds 1-10; id 5 is kind 3.
        scene.state.commands[0] = id <= 2 ? id : id - 2;
        scene.state.commands[2] = level;
        scene.changeActorState(0, 13);
        locked = true;
    }

    // Input state back to rest (menus, lock pick)
    private void resetControls(boolean stop) {
        BattleScene scene = GameCanvas.battleScene;
        scene.counters2[0] = 0;
        scene.counters2[1] = 0;
        scene.pendingDirection = 0;
        poweredUp = false;
        comboCount = 0;
        dashTap.armed = false;
        if (stop && 9 == scene.actors[0].state) {
            scene.applyDirection(0, 0);
        }
    }

    // Back in free play after the lock pick
    final void resetMenu() {
        resetControls(true);
    }

    // No automatic side step in the first frames of a push against a wall
    final boolean walkedLessThan(int frames) {
        return walkFrames < frames;
    }

    static void setEnabled(boolean on) {
        enabled = on;
    }

    // --- HUD ---

    final void drawHud() {
        Graphics g = GameCanvas.graphics;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        ActorStats hero = GameCanvas.battleScene.actorStats[0];
        // At least 1, so a zero maxHp cannot divide by zero. At 50/100 HP the 60 px bar is 30 px.
        int maxHp = CanvasRenderer.max(1, hero.maxHp);
        g.setColor(0);
        g.fillRect(0, 300, 240, 20);
        g.setColor(0x605044);
        g.drawLine(0, 300, 239, 300);
        GameRenderer.drawNumber(hero.level, 2, 305);
        g.setColor(0x400000);
        g.fillRect(20, 303, 60, 5);
        g.setColor(0xF50951);
        g.fillRect(20, 303, 60 * CanvasRenderer.max(0, hero.hp) / maxHp, 5);
        if (hpGain.active) {
            // The gained part, from fromHp up to hp, flashes white every other frame for 10
            // frames.
            int from = 60 * CanvasRenderer.min(hero.hp, CanvasRenderer.max(0, hpGain.fromHp)) / maxHp;
            if (frame % 2 == 0) {
                g.setColor(0xFFFFFF);
                g.fillRect(20 + from, 303, 60 * CanvasRenderer.max(0, hero.hp) / maxHp - from, 5);
            }
            if (++hpGain.frame >= 10) {
                hpGain.active = false;
            }
        }
        g.setColor(0x000040);
        g.fillRect(20, 311, 60, 5);
        g.setColor(0x3060FF);
        g.fillRect(20, 311, 60 * CanvasRenderer.max(0, hero.mp) / CanvasRenderer.max(1, hero.maxMp), 5);
        for (int i = 0; i < 6; i++) {
            int x = 102 + i * 24;
            gg.drawImageAnchored(gg.imageBanks[10][136], x, 302, 20, gg.getPivot(10, 136));
            GameMenuPanel.drawSlotItem(i, x, 302, true);
        }
        // Minimap, top right (GameMap draws it at the origin)
        g.translate(193, 2);
        GameCanvas.gameMap.drawMiniMap(193, 2);
        g.translate(-193, -2);
        // HP of the enemy hit last
        if (targetGauge.visible) {
            g.setColor(0xFFFFFF);
            g.drawString(GameData2.nameList[targetGauge.type], 4, 4, Graphics.TOP | Graphics.LEFT);
            GameRenderer.drawNumber(targetGauge.level, 4, 22);
            g.setColor(0x400000);
            g.fillRect(20, 24, 30, 4);
            g.setColor(0xF50951);
            // fill is in pixels of the 30 px bar; the gauge hides after 40 frames.
            g.fillRect(20, 24, targetGauge.fill, 4);
            if (++targetGauge.timer >= 40) {
                targetGauge.visible = false;
            }
        }
        if (comboVisible) {
            g.setColor(0xFBB01D);
            // Shown as comboCount + 1, for 20 frames.
            g.drawString(CanvasRenderer.concatInt("", comboCount + 1) + "\u8fde\u51fb", 188, 64, Graphics.TOP | Graphics.RIGHT);
            if (++comboTimer >= 20) {
                comboVisible = false;
            }
        }
        drawMessage();
    }

    private void drawMessage() {
        if (messageTimer > 0 && message.label != null) {
            GameRenderer.drawPanelFrame(20, 90, 200, 24, 2);
            GameCanvas.graphics.setColor(0xFFFFFF);
            GameCanvas.graphics.drawString(message.label, 120, 94, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // Timed message (pickups, scripts); scripts wait for messageTimer
    final void showMessage(String text, int frames) {
        message.label = text;
        // value keeps the length, while messageTimer counts it down in update().
        message.value = frames;
        messageTimer = frames;
    }

    // Game over (subStep 22), entered when the hero's death animation ends
    final void paintGameOver() {
        Graphics g = GameCanvas.graphics;
        GameCanvas.fillScreenColor(0);
        g.setColor(0xFFFFFF);
        g.drawString("\u6e38\u620f\u7ed3\u675f", 120, 110, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < 2; i++) {
            g.setColor(i == overCursor ? 0xFBB01D : 0xFFFFFF);
            g.drawString(0 == i ? "\u8bfb\u53d6\u5b58\u6863" : "\u56de\u4e3b\u83dc\u5355", 120, 170 + i * 30, Graphics.TOP | Graphics.HCENTER);
        }
    }

    // --- Screen effect ---

    /**
     * type 1: fills the screen at once with colour (the backdrop of a skill,
     * drawn under what comes after it); type 2: drawn over the world at the end
     * of the frame, alpha as ARGB or as a step (each step 1/8 lighter), mode 1 a
     * spot at (x, y); fading: fades out over 6 frames, else it lasts one frame.
     */
    final void setScreenEffect(int type, int mode, int color, int alpha, int x, int y, boolean fading) {
        if (1 == type) {
            // Type 1 is drawn at once and not stored, so nothing is left for drawScreenEffect.
            GameCanvas.setColor(color);
            GameCanvas.fillRect(0, 0, 240, 320);
            return;
        }
        effectType = type;
        effectMode = mode;
        effectColor = color;
        effectAlpha = alpha;
        effectX = x;
        effectY = y;
        effectFading = fading;
        effectTick = 0;
        // A black fade in free play ends in a warp to the warp array (the bosses set it first)
        fadeWarp = 14 == GameCanvas.subStep && 0 == color && 0 == mode && !fading && (alpha & 0xFF000000) == 0xFF000000;
    }

    // Script opcodes 15 and 46: a white flash
    static void startEffect(boolean on) {
        if (on) {
            GameCanvas.keyHandler.setScreenEffect(2, 0, 0xFFFFFF, 0xFF000000, 0, 0, true);
        } else {
            // Off cancels whatever effect is pending.
            GameCanvas.keyHandler.effectType = 0;
        }
    }

    private void drawScreenEffect() {
        if (2 != effectType) {
            return;
        }
        int alpha;
        // Values outside 0..0xFFFFFF are ARGB and give their top byte. Smaller ones are steps, 255
        // - step * 32: step 2 gives 191, and step 8 or more gives 0.
        if (effectAlpha < 0 || effectAlpha > 0xFFFFFF) {
            alpha = effectAlpha >>> 24;
        } else {
            alpha = CanvasRenderer.max(0, 255 - effectAlpha * 32);
        }
        if (effectFading) {
            // Fading runs over ticks 0-5; alpha 255 draws 255, 212, 170, 127, 85, 42.
            alpha = alpha * (6 - effectTick) / 6;
        } else if (fadeWarp) {
            // The warp fade ramps 64, 128, 192, 256, capped by alpha, and warps after the 4th
            // frame.
            alpha = CanvasRenderer.min(alpha, (effectTick + 1) * 64);
        }
        if (1 == effectMode) {
            GameCanvas.setColor(effectColor);
            // Mode 1 draws a 60 px disc at full colour; alpha is not used.
            GameCanvas.graphics.fillArc(effectX - 30, effectY - 30, 60, 60, 0, 360);
        } else {
            fillAlpha(effectColor, alpha);
        }
        effectTick++;
        if (fadeWarp) {
            if (effectTick >= 4) {
                effectType = 0;
                fadeWarp = false;
                warp(true);
            }
        } else if (!effectFading || effectTick >= 6) {
            effectType = 0;
        }
    }

    private static void fillAlpha(int color, int alpha) {
        // From 255 up it is a plain fill; below that the screen is blended in 16 strips of 20
        // rows, and 0 or less draws nothing.
        if (alpha >= 255) {
            GameCanvas.setColor(color);
            GameCanvas.fillRect(0, 0, 240, 320);
        } else if (alpha > 0) {
            for (int y = 0; y < 320; y += 20) {
                GameCanvas.gameGraphics.fillRgbRect(0, y, 240, y + 20, color & 0xFFFFFF, alpha << 24);
            }
        }
    }

    // Image in map coordinates: CanvasRenderer.drawImageFlipped moved by the camera
    static void drawSprite(Image image, int x, int y, int flip, short[] table) {
        CameraView view = GameCanvas.gameMap.view;
        // mapView.offset shifts the world vertically on screen.
        GameCanvas.gameGraphics.drawImageFlipped(image, x - view.scroll[0], y - view.scroll[1] + GameCanvas.keyHandler.mapView.offset, 20, flip, table);
    }

    // --- Sound and vibration ---

    // Effects (ids 11-39) play over the music, which stays TimerState's current sound
    final void playSound(int id) {
        // settings[0] of 0 turns sound off.
        if (id >= 0 && GameCanvas.settings[0] != 0) {
            int music = GameCanvas.soundPlayer.currentSound;
            GameCanvas.soundPlayer.playSound(id, false);
            if (id > 10) {
                // An effect would otherwise become currentSound; putting the music back keeps it
                // recorded as the sound playing.
                GameCanvas.soundPlayer.currentSound = music;
            }
        }
    }

    final void stopSound() {
        GameCanvas.soundPlayer.stopSound();
    }

    // Percent of the volume chosen in the settings
    final void setVolume(int percent) {
        // Each settings[0] level counts 20, so level 3 at 50% gives 30.
        GameCanvas.soundPlayer.volume = GameCanvas.settings[0] * 20 * percent / 100;
    }

    final void vibrate(int millis) {
        // The longest request of a frame wins; flushVibration() sends it once and clears it.
        if (GameCanvas.settings[1] != 0 && millis > vibration) {
            vibration = millis;
        }
    }

    final void flushVibration() {
        if (vibration > 0) {
            if (GameCanvas.settings[1] != 0) {
                Display.getDisplay(GameCanvas.midlet).vibrate(vibration);
            }
            vibration = 0;
        }
    }

    // --- Inventory (items = BattleScene.items, equipment = the six unit arrays) ---

    // false when there is no room
    final boolean addItem(int item, int count) {
        BattleScene scene = GameCanvas.battleScene;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        // itemProps[1] of 1 or more stacks up to 200 in one slot. A stack that would pass 200 is
        // not split: 190 held plus 20 opens a new slot of 20.
        if (1 <= gg.shortAtByte(GameData.itemProps[item], 1)) {
            for (int i = 0; i < scene.items.length; i++) {
                short[] data = scene.items[i].data;
                if (0 != gg.shortAtByte(data, 0) && item == gg.shortAtByte(data, 1) && gg.shortAtByte(data, 3) + count <= 200) {
                    data[3] = (short) (gg.shortAtByte(data, 3) + count);
                    // Returns here, so the quest counts this gain once.
                    countQuestItem(item, count);
                    return true;
                }
            }
            int slot = freeSlot();
            if (slot < 0) {
                return false;
            }
            putItem(scene.items[slot], item, count);
        } else {
            // one a slot, all or none
            int free = 0;
            for (int i = 0; i < scene.items.length; i++) {
                if (0 == gg.shortAtByte(scene.items[i].data, 0)) {
                    free++;
                }
            }
            // Non-stacking items need count free slots; otherwise nothing is added.
            if (free < count) {
                return false;
            }
            for (int n = 0; n < count; n++) {
                putItem(scene.items[freeSlot()], item, 1);
            }
        }
        countQuestItem(item, count);
        return true;
    }

    // itemProps: [0] image, [1] may be dropped, [2] can be used (kept in the slot's timers as GameMenu.loadSlot does)
    private static void putItem(Bullet slot, int item, int count) {
        short[] record = GameData.itemProps[item];
        CanvasRenderer gg = GameCanvas.gameGraphics;
        slot.id = item;
        slot.data = new short[4];
        slot.data[0] = 1;
        slot.data[1] = (short) item;
        slot.data[2] = (short) gg.shortAtByte(record, 0);
        slot.data[3] = (short) count;
        slot.timers = CanvasRenderer.newIntArray(0, 8);
        slot.timers[0] = gg.shortAtByte(record, 1);
        slot.timers[1] = gg.shortAtByte(record, 2);
    }

    private static void countQuestItem(int item, int count) {
        if (isQuestItem(item)) {
            applyQuestProgress(1, item, count);
        }
    }

    private static int freeSlot() {
        Bullet[] items = GameCanvas.battleScene.items;
        for (int i = 0; i < items.length; i++) {
            if (0 == GameCanvas.gameGraphics.shortAtByte(items[i].data, 0)) {
                return i;
            }
        }
        return -1;
    }

    static boolean hasFreeSlot() {
        return freeSlot() >= 0;
    }

    /**
     * Equipment template GameData.gearStats[group][index] into its group; false
     * when the group is full. Template: [0] weapon type, [1] level needed, [2] name,
     * [3]/[4] stat kind/value, [5] durability, [6] element * 3, [7] element power,
     * [8]-[11] two bonus kind/value pairs. Record (GameMenuPanel, BattleScene):
     * [0] 1, [1] forge level, [2] durability, [3] group, [4] weapon type, [5] name,
     * [6]/[7] stat, [9] full durability, [10] element * 3, [11] element power,
     * [12] level needed, [13]-[16] bonuses.
     */
    final boolean addUnit(int group, int index) {
        BattleScene scene = GameCanvas.battleScene;
        InputBuffer[] list = unitArray(group);
        if (scene.ownedGearCounts[group] >= list.length) {
            return false;
        }
        short[] template = GameData.gearStats[group][index];
        // The new record goes after the owned ones; [8] stays 0.
        InputBuffer unit = list[scene.ownedGearCounts[group]];
        unit.id = index;
        unit.data = new short[17];
        unit.data[0] = 1;
        unit.data[2] = template[5];
        unit.data[3] = (short) group;
        unit.data[4] = template[0];
        unit.data[5] = template[2];
        unit.data[6] = template[3];
        unit.data[7] = template[4];
        unit.data[9] = template[5];
        unit.data[10] = template[6];
        unit.data[11] = template[7];
        unit.data[12] = template[1];
        // Template [8]-[11] go to record [13]-[16].
        for (int k = 8; k < 12; k++) {
            unit.data[k + 5] = template[k];
        }
        scene.ownedGearCounts[group]++;
        return true;
    }

    // Takes a piece of equipment out of its group (broken or sold)
    static void removeUnit(int group, int index) {
        BattleScene scene = GameCanvas.battleScene;
        InputBuffer[] list = unitArray(group);
        int count = scene.ownedGearCounts[group];
        InputBuffer gone = list[index];
        // Later records move down one and the cleared record goes to the end, so the array keeps
        // all its objects.
        for (int i = index; i < count - 1; i++) {
            list[i] = list[i + 1];
        }
        list[count - 1] = gone;
        gone.id = 0;
        gone.data = new short[17];
        scene.ownedGearCounts[group] = count - 1;
        // An equipped index above the removed one moves down with it.
        if (scene.state.equipIndex[group] > index) {
            scene.state.equipIndex[group]--;
        }
    }

    private static InputBuffer[] unitArray(int group) {
        BattleScene scene = GameCanvas.battleScene;
        switch (group) {
            case 0:
                return scene.ownedWeapons;
            case 1:
                return scene.ownedArmours;
            case 2:
                return scene.ownedHelmets;
            case 3:
                return scene.ownedGloves;
            case 4:
                return scene.ownedBoots;
            // Group 5 and any other value give the accessories.
            default:
                return scene.ownedAccessories;
        }
    }

    // The candidates of an equipment slot become BattleScene.selectedGear (count: limits[slot])
    static void selectUnitArray(int slot) {
        GameCanvas.battleScene.selectedGear = unitArray(slot);
    }

    // Length of the experience bar (status page)
    static int experienceBarWidth(int width) {
        int[] gauges = GameCanvas.battleScene.state.gauges;
        int span = gauges[2] - gauges[0];
        // An empty or inverted span draws the full bar; gauges {100, 150, 200} at width 60 give
        // 30.
        if (span <= 0) {
            return width;
        }
        return CanvasRenderer.max(0, CanvasRenderer.min(width, (gauges[1] - gauges[0]) * width / span));
    }

    private static void clearSlot(Bullet slot) {
        slot.id = 0;
        slot.data = new short[4];
        slot.timers = CanvasRenderer.newIntArray(0, 8);
    }

    private static void clear(int[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
    }

    private static void clear(short[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
    }

    // --- Skills and script items ---

    // Skill id (1-12) goes to slot id-1 of BattleScene.skills, untrained (level 0; 青玉 buys levels)
    static void learnSkill(int id) {
        BattleScene scene = GameCanvas.battleScene;
        int slot = id - 1;
        // Out-of-range ids and already learned skills are ignored, so a learned level is never
        // reset.
        if (slot < 0 || slot >= scene.skills.length || 0 != GameCanvas.gameGraphics.shortAtByte(scene.skills[slot].data, 0)) {
            return;
        }
        Bullet skill = scene.skills[slot];
        skill.id = id;
        skill.data = new short[4];
        skill.data[0] = 1;
        skill.data[1] = (short) id;
        skill.data[2] = (short) GameCanvas.gameGraphics.shortAtByte(GameData.skillInfo[id], 0);
        skill.data[3] = 0;
        skill.timers = CanvasRenderer.newIntArray(0, 8);
        // skillCount is the highest slot used + 1, so unlearned slots can lie below it.
        scene.skillCount = CanvasRenderer.max(scene.skillCount, slot + 1);
    }

    // Script opcodes 65-67: the menu on the equipment, item or skill page; the script goes on when it closes
    static void openEquipmentMenu() {
        GameCanvas.keyHandler.openMenu(1);
    }

    static void openItemMenu() {
        GameCanvas.keyHandler.openMenu(2);
    }

    static void openSkillMenu() {
        GameCanvas.keyHandler.openMenu(3);
    }

    private void openMenu(int tab) {
        // scriptMenu makes the menu's close resume the script in handleKey.
        scriptMenu = true;
        menuTab = tab;
        GameCanvas.setSubStep(20, true);
    }

    // Script opcode 72: the main quest counts the enemies beaten on this map
    static void grantReward() {
        short[] quest = GameCanvas.battleScene.mainQuest.record;
        quest[3] = 1;
        quest[4] = 0;
        quest[5] = (short) GameCanvas.gameMap.view.enemyLimit;
    }

    // Script opcodes 51/52: BattleScene.mode (1 all act, 2 nobody, 3 bosses only)
    static void setMode(int mode) {
        GameCanvas.battleScene.mode = mode;
    }

    static void resetMode() {
        GameCanvas.battleScene.mode = 1;
    }

    // --- Quests: BattleScene.sideQuests[0..lives-1].record = {quest, done, count},
    // GameData.questProps[q] = {kind, map, x, y (giver), map, x, y (where it is done), target, count} ---

    // Side quest q is in the list with its target reached
    static boolean isQuestActive(int quest) {
        BattleScene scene = GameCanvas.battleScene;
        for (int i = 0; i < scene.sideQuestCount; i++) {
            if (quest == CanvasRenderer.shortAt(scene.sideQuests[i].record, 0)) {
                // The first entry with this quest decides.
                return 1 <= GameCanvas.gameGraphics.shortAtByte(scene.sideQuests[i].record, 1);
            }
        }
        return false;
    }

    // Counts delta for the running quests of this kind (1 item, 2 enemy) and target; true when one is done by it
    static boolean applyQuestProgress(int kind, int target, int delta) {
        BattleScene scene = GameCanvas.battleScene;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        boolean done = false;
        for (int i = 0; i < scene.sideQuestCount; i++) {
            short[] entry = scene.sideQuests[i].record;
            int quest = CanvasRenderer.shortAt(entry, 0);
            if (quest < 0) {
                continue;
            }
            short[] props = GameData.questProps[quest];
            if (kind == gg.shortAtByte(props, 0) && target == gg.shortAtByte(props, 7)) {
                int need = gg.shortAtByte(props, 8);
                // Clamped to 0..need: with need 5 and count 4, a delta of 1 gives 5. Only the
                // change to done returns true, and a negative delta can undo it.
                int count = CanvasRenderer.max(0, CanvasRenderer.min(need, gg.shortAtByte(entry, 2) + delta));
                entry[2] = (short) count;
                if (count >= need) {
                    if (0 == gg.shortAtByte(entry, 1)) {
                        done = true;
                    }
                    entry[1] = 1;
                } else {
                    entry[1] = 0;
                }
            }
        }
        return done;
    }

    // A beaten enemy (kind 2) or a gained thing counts once; BattleScene counts quest 23's type-14 kills itself
    static void tryAdvanceQuest(int kind, int target) {
        // Target 14 is left to BattleScene.
        if (14 != target) {
            applyQuestProgress(kind, target, 1);
        }
    }

    // The item is what a running collecting quest counts
    static boolean isQuestItem(int item) {
        BattleScene scene = GameCanvas.battleScene;
        CanvasRenderer gg = GameCanvas.gameGraphics;
        for (int i = 0; i < scene.sideQuestCount; i++) {
            int quest = CanvasRenderer.shortAt(scene.sideQuests[i].record, 0);
            if (quest >= 0 && 1 == gg.shortAtByte(GameData.questProps[quest], 0) && item == gg.shortAtByte(GameData.questProps[quest], 7)
                    && 1 == gg.shortAtByte(GameData.questStates, quest)) {
                return true;
            }
        }
        return false;
    }

    // Quest whose giver (q) or reporter (q + 49) stands on this tile of the map, else -1
    static int questAt(int tileX, int tileY) {
        CanvasRenderer gg = GameCanvas.gameGraphics;
        int mapId = GameCanvas.gameMap.view.mapIndex;
        for (int q = 0; q < GameData.questProps.length; q++) {
            short[] props = GameData.questProps[q];
            // A giver tile is checked before the reporter of the same quest, and lower quests come
            // first.
            if (mapId == gg.shortAtByte(props, 1) && tileX == gg.shortAtByte(props, 2) && tileY == gg.shortAtByte(props, 3)) {
                return q;
            }
            if (mapId == gg.shortAtByte(props, 4) && tileX == gg.shortAtByte(props, 5) && tileY == gg.shortAtByte(props, 6)) {
                return q + 49;
            }
        }
        return -1;
    }

    // Bit (id % 8) of the saved flag byte GameData.savedFlags[group]; gates ask for group 4
    static boolean hasFlag(int group, int id) {
        // id & 7 equals id % 8 for id >= 0.
        return (GameCanvas.gameGraphics.shortAtByte(GameData.savedFlags, group) >> (id & 7) & 1) != 0;
    }
}
