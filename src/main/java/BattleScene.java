import javax.microedition.lcdui.Image;

final class BattleScene {
    private short[] spriteData;     // SPriteData.dat
    private short[] spriteInfo; // SPriteInfo.dat
    short[] animationInfo;
    private short[] animationData;
    CameraState state;
    int[] counters;
    InputBuffer[] ownedWeapons;
    InputBuffer[] ownedArmours;
    InputBuffer[] ownedHelmets;
    InputBuffer[] ownedGloves;
    InputBuffer[] ownedBoots;
    InputBuffer[] ownedAccessories;
    InputBuffer[] selectedGear;
    Bullet[] items;
    Bullet[] skills;
    Animation[] hotkeys;
    ActorStats[] actorStats;
    Actor[] actors;
    private ActorPath[] actorPaths;
    StatTable mainQuest;
    StatTable[] sideQuests;
    SpriteData[] particles;
    Sprite[] objects;
    private Trap[] drops;
    int[] counters2;
    int mapLeft;
    int mode;
    int chaseTarget;
    int pendingDirection;
    int facing;
    int[] ownedGearCounts;
    int skillCount;
    int sideQuestCount;
    short[][] actorsByRow;
    private int comboStep;
    int attackCount;
    private int projectileHitCount;
    private int bumped;
    private int mirror;
    int phase;
    String label;
    private short[] shuffledCells;
    private int firstOrbiter;
    private int[] orbitAngles;
    private int[] origin;
    private int imageIndex;
    private int imageType;

    public BattleScene() {
        counters = new int[7];
        state = new CameraState(this);
        ownedWeapons = new InputBuffer[20];
        ownedArmours = new InputBuffer[20];
        ownedHelmets = new InputBuffer[20];
        ownedGloves = new InputBuffer[20];
        ownedBoots = new InputBuffer[20];
        ownedAccessories = new InputBuffer[20];
        items = new Bullet[40];
        skills = new Bullet[12];
        hotkeys = new Animation[6];
        actorStats = new ActorStats[20];
        actors = new Actor[20];
        actorPaths = new ActorPath[20];
        mainQuest = new StatTable(this);
        sideQuests = new StatTable[20];
        particles = new SpriteData[20];
        objects = new Sprite[35];
        drops = new Trap[10];
        counters2 = new int[3];
        ownedGearCounts = new int[6];
        orbitAngles = new int[5];
        origin = new int[2];
        actorsByRow = new short[21][];
        byte[] spriteBytes = GameCanvas.gameGraphics.readResource("SPriteData.dat");
        spriteData = new short[spriteBytes.length];
        for (int i = 0; i < spriteBytes.length / 2; i++) {
            spriteData[i] = CanvasRenderer.readShortLE(spriteBytes, i << 1);
        }
        byte[] spriteInfoBytes = GameCanvas.gameGraphics.readResource("SPriteInfo.dat");
        spriteInfo = new short[spriteInfoBytes.length];
        for (int i = 0; i < spriteInfoBytes.length / 2; i++) {
            spriteInfo[i] = CanvasRenderer.readShortLE(spriteInfoBytes, i << 1);
        }
        byte[] animInfoBytes = GameCanvas.gameGraphics.readResource("AnimationInfo.dat");
        animationInfo = new short[animInfoBytes.length];
        for (int i = 0; i < animInfoBytes.length / 2; i++) {
            animationInfo[i] = CanvasRenderer.readShortLE(animInfoBytes, i << 1);
        }
        byte[] animDataBytes = GameCanvas.gameGraphics.readResource("AnimationData.dat");
        animationData = new short[animDataBytes.length];
        for (int i = 0; i < animDataBytes.length / 2; i++) {
            animationData[i] = CanvasRenderer.readShortLE(animDataBytes, i << 1);
        }
        for (int i = 0; i < 20; i++) {
            ownedWeapons[i] = new InputBuffer();
            ownedArmours[i] = new InputBuffer();
            ownedHelmets[i] = new InputBuffer();
            ownedGloves[i] = new InputBuffer();
            ownedBoots[i] = new InputBuffer();
            ownedAccessories[i] = new InputBuffer();
        }
        for (int i = 0; i < 40; i++) {
            items[i] = new Bullet();
        }
        for (int i = 0; i < 12; i++) {
            skills[i] = new Bullet();
        }
        for (int i = 0; i < 6; i++) {
            hotkeys[i] = new Animation(this);
        }
        for (int i = 0; i < 20; i++) {
            actorStats[i] = new ActorStats(this);
            actors[i] = new Actor(this);
            actorPaths[i] = new ActorPath(this);
        }
        for (int i = 0; i < 20; i++) {
            sideQuests[i] = new StatTable(this);
        }
        for (int i = 0; i < 20; i++) {
            particles[i] = new SpriteData(this);
        }
        for (int i = 0; i < 35; i++) {
            objects[i] = new Sprite(this);
        }
        for (int i = 0; i < 10; i++) {
            drops[i] = new Trap(this);
        }
    }

    final void resetActor(int actor) {
        actors[actor].state = 0;
        actors[actor].type = -1;
        actors[actor].pos = CanvasRenderer.newIntArray(0, 8);
        actors[actor].bounds = CanvasRenderer.newIntArray(0, 16);
        actors[actor].vel = CanvasRenderer.newIntArray(0, 8);
        actors[actor].dir = CanvasRenderer.newIntArray(0, 8);
        actors[actor].detour = CanvasRenderer.newIntArray(0, 8);
        actors[actor].timer = 0;
        actors[actor].phase = 0;
        actors[actor].frame = 0;
        actors[actor].target = CanvasRenderer.newIntArray(0, 8);
        actors[actor].cooldown = 0;
        actors[actor].statusTime = 0;
        actors[actor].terrain = 0;
        actors[actor].status = 0;
        actors[actor].delay = 0;
        actorStats[actor].level = 0;
        actorStats[actor].hp = 0;
        actorStats[actor].maxHp = 0;
        actorStats[actor].attack = 0;
        actorStats[actor].defense = 0;
        actorStats[actor].agility = 0;
        actorStats[actor].luck = 0;
        actorStats[actor].magic = 0;
        actorStats[actor].statuses = CanvasRenderer.newIntArray(0, 8);
        actorStats[actor].statusTimers = CanvasRenderer.newIntArray(0, 8);
    }

    final void setActorStatus(int actor, int slot, int cmd) {
        if (6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                && 5 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                && 4 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)) {
            int allowed = 1;
            if (cmd != 0) {
                switch (slot) {
                    case 0:
                        if (3 == actorStats[actor].statuses[0] && 3 != cmd) {
                            allowed = 0;
                        }
                        if (6 == actorStats[actor].statuses[1] && 3 == cmd) {
                            allowed = 0;
                        }
                        break;
                    case 1:
                        if (7 == actorStats[actor].statuses[1] || 8 == actorStats[actor].statuses[1]) {
                            allowed = 0;
                        }
                        if (3 == actorStats[actor].statuses[0] && 6 == cmd) {
                            slot = 0;
                            cmd = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (allowed != 0) {
                if (3 == actorStats[actor].statuses[0] && slot == 0 && cmd == 0) {
                    addParticle(11, actors[actor].pos[0], actors[actor].pos[1], -1, 3);
                }
                actorStats[actor].statuses[slot] = cmd;
                actorStats[actor].statusTimers[slot] = 0;
            }
            return;
        }
    }

    final void changeActorState(int actor, int action) {
        if (actorStats[actor].hp <= 0 && 6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                && 5 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2) && 1 != action
                && actors[actor].status == 0) {
            return;
        }
        actors[actor].state = action;
        actors[actor].frame = 0;
        if (2 == action || 3 == action || 4 == action || 5 == action || 6 == action || 7 == action
                || 18 == action || 8 == action) {
            actors[actor].vel[0] = 0;
            actors[actor].vel[1] = 0;
        }
        if (8 == action || 10 == action || 17 == action) {
            if (actor != 0 && 8 == action) {
                actors[actor].timer = GameCanvas.gameGraphics.random(0, CanvasRenderer.max(1, actors[actor].timer - 1));
            } else {
                actors[actor].timer = 0;
            }
            actors[actor].phase = 0;
            actors[actor].frame = 0;
        }
        if (1 == action) {
            setActorStatus(actor, 0, 0);
            setActorStatus(actor, 1, 0);
            actors[actor].status = 0;
        }
        if (actor == 0) {
            if (action <= 8) {
                GameCanvas.keyHandler.walkFrames = 0;
                GameCanvas.keyHandler.locked = false;
                actors[0].phase = 0;
                if (action < 8) {
                    counters2[0] = 0;
                }
                actors[0].detour = CanvasRenderer.newIntArray(0, 8);
                if (8 == action) {
                    GameCanvas.setReady(true);
                    if (pendingDirection != 0) {
                        applyDirection(0, pendingDirection);
                        pendingDirection = 0;
                        return;
                    }
                } else if (1 == action) {
                    mapLeft = 2;
                    resetObjects(false);
                    GameCanvas.gameGraphics.offsetX = 0;
                    GameCanvas.gameGraphics.offsetY = 0;
                    GameCanvas.gameGraphics.screenShake.active = false;
                    return;
                }
            } else if (13 == action) {
                actors[0].phase = 0;
                state.commands[1] = 0;
            }
        }
    }

    final void buildShuffleTable(int unit) {
        int bucket = levelTier(unit);
        int count = GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[bucket], 0);
        shuffledCells = new short[50];
        int cols = GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[bucket], 1);
        int rows = GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[bucket], 2);
        // fill with (col, row) pairs in grid order
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                shuffledCells[row * cols + col << 1] = (short) col;
                shuffledCells[(row * cols + col << 1) + 1] = (short) row;
            }
        }
        // swap random pairs to shuffle the order
        for (int shuffle = 0; shuffle < count; shuffle++) {
            int idx1 = GameCanvas.gameGraphics.random(0, count) << 1;
            int idx2 = GameCanvas.gameGraphics.random(0, count) << 1;
            int col1 = GameCanvas.gameGraphics.shortAtByte(shuffledCells, idx1);
            int col2 = GameCanvas.gameGraphics.shortAtByte(shuffledCells, idx2);
            shuffledCells[idx1] = (short) col2;
            shuffledCells[idx2] = (short) col1;
            int row1 = GameCanvas.gameGraphics.shortAtByte(shuffledCells, idx1 + 1);
            int row2 = GameCanvas.gameGraphics.shortAtByte(shuffledCells, idx2 + 1);
            shuffledCells[idx1 + 1] = (short) row2;
            shuffledCells[idx2 + 1] = (short) row1;
        }
    }

    private void finishSkillCast() {
        switch (state.commands[0]) {
            case 2:
                state.enchantTimers[0] = 1;
                state.enchantTimers[1] = 0;
                state.enchantTimers[2] = state.commands[2];
                break;
            case 4:
                resetObjects(false);
                phase = 2;
                break;
            case 5:
                state.hasteTimers[0] = 1;
                state.hasteTimers[1] = 0;
                break;
            case 6:
                state.cloneTimers[0] = 1;
                state.cloneTimers[1] = 0;
                break;
            default:
                break;
        }
        state.commands = CanvasRenderer.newIntArray(0, 12);
        changeActorState(0, 8);
        mapLeft = 1;
        addProgress(0);
    }

    final void updateTimers() {
        for (int i = 0; i < skillCount; i++) {
            if (GameCanvas.gameGraphics.shortAtByte(skills[i].data, 0) != 0 && skills[i].timers[0] > 0) {
                skills[i].timers[0]--;
            }
        }
        if (state.enchantTimers[0] > 0) {
            state.enchantTimers[1]++;
            if (state.enchantTimers[1] % 5 == 0 && actorStats[0].mp > 0 && GameCanvas.messageScreen.sentCounts[2] <= 0) {
                actorStats[0].mp--;
            }
        }
        if (state.hasteTimers[0] > 0) {
            state.hasteTimers[1]++;
            if (state.hasteTimers[1] % 3 == 0 && actorStats[0].mp > 0 && GameCanvas.messageScreen.sentCounts[2] <= 0) {
                actorStats[0].mp--;
            }
        }
        if (state.cloneTimers[0] > 0) {
            state.cloneTimers[1]++;
            if (state.cloneTimers[1] >= 130 && actors[1].state > 1) {
                changeActorState(1, 1);
            }
        }
        if (state.invincibilityTimers[0] > 0) {
            state.invincibilityTimers[1]++;
            if (state.invincibilityTimers[1] >= 26) {
                state.invincibilityTimers[0] = 0;
                state.invincibilityTimers[1] = 0;
            }
        }
        if (actorStats[0].mp <= 0) {
            if (state.enchantTimers[0] > 0) {
                state.enchantTimers = CanvasRenderer.newIntArray(0, 12);
            }
            if (state.hasteTimers[0] > 0) {
                state.hasteTimers = CanvasRenderer.newIntArray(0, 8);
                GameCanvas.keyHandler.setScreenEffect(2, 0, 16777215, -16777216, 0, 0, true);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (1 <= state.boosts[i]) {
                state.boostTimers[i]--;
                if (state.boostTimers[i] <= 0) {
                    state.boosts[i] = 0;
                }
            }
        }
        state.regenerationTimers[0]++;
        if (state.regenerationTimers[0] >= 100 - state.hpRegeneration) {
            actorStats[0].hp++;
            actorStats[0].hp = CanvasRenderer.min(actorStats[0].hp, actorStats[0].maxHp);
            state.regenerationTimers[0] = 0;
        }
        state.regenerationTimers[1]++;
        if (state.regenerationTimers[1] >= 50 - state.mpRegeneration) {
            actorStats[0].mp++;
            actorStats[0].mp = CanvasRenderer.min(actorStats[0].mp, actorStats[0].maxMp);
            state.regenerationTimers[1] = 0;
        }
    }

    private void updateActorBounds(int actor) {
        if (actors[actor].type < 0) {
            return;
        }
        actors[actor].bounds[0] = actors[actor].pos[1] - GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[actors[actor].type], 1);
        actors[actor].bounds[1] = actors[actor].pos[1];
        actors[actor].bounds[2] = actors[actor].pos[0] - GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[actors[actor].type], 0);
        actors[actor].bounds[3] = actors[actor].pos[0] + GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[actors[actor].type], 0) - 1;
    }

    final boolean tryPlaceActor(int type, int col, int row) {
        if (canPlaceActor(type, col, row)) {
            spawnActor(type, col, row, 6);
            return true;
        }
        return false;
    }

    private boolean canPlaceActor(int type, int x, int y) {
        int[] rect = new int[4];
        if (x >= 0 && x < GameCanvas.gameMap.view.size[0] && y >= 0 && y < GameCanvas.gameMap.view.size[1]) {
            int extraRows = GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[type], 1) > 20 ? 1 : 0;
            int extraCols = GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[type], 0) > 10 ? 2 : 0;
            for (int row = y - extraRows; row <= y; row++) {
                if (row >= 0 && row < GameCanvas.gameMap.view.size[1]) {
                    for (int col = x - extraCols; col <= x; col++) {
                        int tile;
                        if ((tile = extraCols > 0 ? col + 1 : col) >= 0 && tile < GameCanvas.gameMap.view.size[0]) {
                            int idx = row * GameCanvas.gameMap.view.size[0] + tile;
                            if (1 == GameCanvas.gameMap.getCellBit(idx)) {
                                return false;
                            }
                        }
                    }
                }
            }
            rect[0] = y * 20 + 19 - GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[type], 1);
            rect[1] = y * 20 + 19;
            rect[2] = x * 20 + 10 - GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[type], 0);
            rect[3] = x * 20 + 10 + GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[type], 0) - 1;
            int lastRow = y - GameCanvas.gameMap.view.tileOrigin[1] + 2;
            for (int row = y - GameCanvas.gameMap.view.tileOrigin[1] - 1; row <= lastRow; row++) {
                if (row >= 0 && row < 20) {
                    int actorIdx;
                    for (int slot = 0; slot < 16 && (actorIdx = CanvasRenderer.shortAt(actorsByRow[row], slot)) >= 0; slot++) {
                        if (boxesTouch(rect, actors[actorIdx].bounds, 0)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    final void placeRandomActor(int type) {
        int[] pos = new int[2];
        if (GameCanvas.gameMap.view.enemyCount < GameCanvas.gameMap.view.enemyLimit) {
            int tries = 0;
            do {
                pos[0] = GameCanvas.gameGraphics.random(1, GameCanvas.gameMap.view.size[0] - 1);
                pos[1] = GameCanvas.gameGraphics.random(1, GameCanvas.gameMap.view.size[1] - 1);
                tries++;
            } while (!tryPlaceActor(type, pos[0], pos[1]) && tries < 5);
            return;
        }
    }

    final void setActorFacing(int actor, int direction) {
        if (actor == 0) {
            actors[actor].dir[0] = direction;
            return;
        }
        switch (direction) {
            case 1:
            case 3:
            case 5:
            case 6:
                actors[actor].dir[0] = 3;
                break;
            default:
                actors[actor].dir[0] = 4;
                break;
        }
        switch (direction) {
            case 1:
            case 4:
            case 5:
            case 7:
                if (actors[actor].type < 15) {
                    actors[actor].dir[1] = actors[actor].type != 4 ? 1 : 2;
                    return;
                }
                if (actors[actor].type > 24) {
                    if (actors[actor].type < 30) {
                        actors[actor].dir[1] = 1;
                        return;
                    }
                    actors[actor].dir[1] = 2;
                    return;
                }
                break;
            default:
                break;
        }
        actors[actor].dir[1] = 2;
    }

    final void initHeroActor(int col, int row, int dir) {
        GameCanvas.keyHandler.walkFrames = 0;
        actors[0].detour[0] = 0;
        actors[0].dir[0] = dir;
        actors[0].pos[0] = col * 20 + 10;
        actors[0].pos[1] = (row + 1) * 20 - 1;
        updateActorBounds(0);
        actors[0].vel[0] = 0;
        actors[0].vel[1] = 0;
        actors[0].target[0] = actors[0].pos[0];
        actors[0].target[1] = actors[0].pos[1];
        actors[0].timer = 0;
        actors[0].phase = 0;
        actors[0].statusTime = 0;
        actors[0].status = 0;
        actors[0].delay = 0;
    }

    final int spawnActor(int type, int col, int row, int direction) {
        return spawnActorAt(type, col * 20 + 10, (row + 1) * 20 - 1, direction);
    }

    private int spawnActorAt(int type, int x, int y, int direction) {
        if (type < 2) {
            return 0;
        }
        int slot;
        for (slot = 2; slot < 20 && actors[slot].state != 0; slot++) {}
        if (slot >= 19) {
            return 0;
        }
        actors[slot].type = type;
        setActorFacing(slot, direction);
        actors[slot].pos[0] = x;
        actors[slot].pos[1] = y;
        updateActorBounds(slot);
        actors[slot].vel[0] = 0;
        actors[slot].vel[1] = 0;
        actors[slot].terrain = 0;
        actors[slot].target[0] = x;
        actors[slot].target[1] = y;
        actors[slot].timer = 0;
        actors[slot].phase = 0;
        actors[slot].cooldown = 0;
        actors[slot].statusTime = 0;
        actors[slot].status = 0;
        actors[slot].delay = 0;
        actorStats[slot].level = GameCanvas.gameMap.view.level;
        if (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2) || 7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)
                || 5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)) {
            actorStats[slot].level++;
        }
        actorStats[slot].mp = 0;
        actorStats[slot].maxMp = 0;
        actorStats[slot].hp = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 0);
        if (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2) || 5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)) {
            actorStats[slot].hp *= 10;
        }
        actorStats[slot].attack = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 1);
        actorStats[slot].defense = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 2);
        actorStats[slot].magic = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 3);
        actorStats[slot].agility = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 4);
        actorStats[slot].luck = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyBaseStats[type - 2], 4);
        // scale base stats by level
        actorStats[slot].hp += (actorStats[slot].level - 1) * GameCanvas.gameGraphics.shortAtByte(GameData2.unitStats[type - 2], 0);
        actorStats[slot].attack += (actorStats[slot].level - 1) * GameCanvas.gameGraphics.shortAtByte(GameData2.unitStats[type - 2], 1);
        actorStats[slot].defense += actorStats[slot].level - 1 + (actorStats[slot].level - 1 >> 1) * GameCanvas.gameGraphics.shortAtByte(GameData2.unitStats[type - 2], 2);
        actorStats[slot].magic += (actorStats[slot].level - 1) * GameCanvas.gameGraphics.shortAtByte(GameData2.unitStats[type - 2], 3);
        actorStats[slot].agility += (actorStats[slot].level - 1) / 3;
        actorStats[slot].luck += (actorStats[slot].level - 1) / 3;
        actorStats[slot].maxHp = actorStats[slot].hp;
        actorStats[slot].statuses = CanvasRenderer.newIntArray(0, 8);
        actorStats[slot].statusTimers = CanvasRenderer.newIntArray(0, 8);
        if (type >= 25) {
            actors[slot].state = 8;
            if (5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2) || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)) {
                counters = CanvasRenderer.newIntArray(0, 28);
            }
            if (31 == type || 32 == type) {
                GameCanvas.gameMap.view.bossFlag = 1;
            }
            if (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)) {
                if (39 == type) {
                    counters[1] = 1;
                    counters[2] = 1;
                    actors[slot].state = 5;
                } else {
                    actors[slot].state = 15;
                }
            } else if (7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2) && 40 == type) {
                actors[slot].state = 5;
            }
        } else {
            GameCanvas.gameMap.view.enemyCount++;
            GameCanvas.gameMap.view.spawnTotal++;
            if (3 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[type], 2)) {
                actors[slot].state = 15;
            } else {
                actors[slot].state = 8;
            }
        }
        registerOccupancy(slot);
        return slot;
    }

    final void setActorPosition(int actor, int col, int row) {
        actors[actor].pos[0] = col * 20 + 10;
        actors[actor].pos[1] = (row + 1) * 20 - 1;
        updateActorBounds(actor);
    }

    private void addParticle(int kind, int px, int py, int timer, int speed) {
        for (int i = 0; i < 20; i++) {
            if (particles[i].kind == 0) {
                particles[i].kind = kind;
                particles[i].x = px;
                particles[i].y = py;
                particles[i].timer = timer;
                particles[i].frame = 0;
                particles[i].duration = speed;
                return;
            }
        }
    }

    final void applyDirection(int actor, int direction) {
        if (10 == actors[actor].state || 14 == actors[actor].state) {
            return;
        }

        actors[actor].vel[0] = 0;
        actors[actor].vel[1] = 0;

        if (0 != direction) {
            if (1 == actorStats[actor].statuses[0]) {
                // reversed controls
                switch (direction) {
                    case 1:
                        direction = 2;
                        break;
                    case 2:
                        direction = 1;
                        break;
                    case 3:
                        direction = 4;
                        break;
                    case 4:
                        direction = 3;
                        break;
                    default:
                        break;
                }
                counters2[1] = 0;
            }
            switch (actors[actor].type) {
                case 0:
                    if (0 != GameCanvas.gameGraphics.shortAtByte(skills[3].data, 0) && 0 < GameCanvas.gameGraphics.shortAtByte(skills[3].data, 3)) {
                        if (counters2[1] == direction && 3 > actors[0].weaponType && 2 != actorStats[0].statuses[0] && 0 == actors[0].detour[0]) {
                            changeActorState(0, 14);
                            GameCanvas.keyHandler.dashPhase = 1;
                            counters2[1] = 0;
                            GameCanvas.keyHandler.playSound(37);
                        } else
                            changeActorState(0, 9);
                    } else
                        changeActorState(0, 9);
                    actors[actor].dir[0] = direction;
                    break;
                default:
                    setActorFacing(actor, direction);
                    changeActorState(actor, 9);
                    break;
            }
            if (actor == 0) {
                switch (direction) {
                    case 0:
                        actors[0].detour[0] = 0;
                        break;
                    case 1:
                    case 2:
                        actors[0].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[0], 0) * GameCanvas.gameGraphics.dirSigns[direction - 1];
                        break;
                    case 3:
                    case 4:
                        actors[0].vel[0] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[0], 0) * GameCanvas.gameGraphics.dirSigns[direction - 3];
                        break;
                    default:
                        break;
                }
                if (0 < state.hasteTimers[0] && 14 == GameCanvas.subStep) {
                    actors[0].vel[0] += actors[0].vel[0] >> 1;
                    actors[0].vel[1] += actors[0].vel[1] >> 1;
                }
            } else {
                // diagonal directions fall through to set the second axis
                switch (direction) {
                    case 5:
                        actors[actor].vel[0] = -GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0);
                    case 1:
                        actors[actor].vel[1] = -(GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) >> 1);
                        break;
                    case 8:
                        actors[actor].vel[0] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0);
                    case 2:
                        actors[actor].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) >> 1;
                        break;
                    case 6:
                        actors[actor].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) >> 1;
                    case 3:
                        actors[actor].vel[0] = -GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0);
                        break;
                    case 7:
                        actors[actor].vel[1] = -(GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) >> 1);
                    case 4:
                        actors[actor].vel[0] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0);
                        break;
                    default:
                        break;
                }
                if (13 == GameCanvas.subStep && actors[actor].type <= 4) {
                    if (0 < actors[actor].vel[0])
                        actors[actor].vel[0] = 10;
                    else if (0 > actors[actor].vel[0])
                        actors[actor].vel[0] = -10;
                    if (0 < actors[actor].vel[1])
                        actors[actor].vel[1] = 10;
                    else if (0 > actors[actor].vel[1])
                        actors[actor].vel[1] = -10;
                }
            }
        } else {
            changeActorState(actor, 8);
        }
    }

    private void chooseDetour(int actor, int cur, int target, int offset) {
        int[] dirs;
        int slot;
        int facing;
        if (cur > target) {
            dirs = actors[actor].detour;
            slot = 0;
            facing = 1;
        } else if (cur < target) {
            dirs = actors[actor].detour;
            slot = 0;
            facing = 2;
        } else {
            dirs = actors[actor].detour;
            slot = 0;
            if (1 == GameCanvas.gameGraphics.random(0, 2)) {
                facing = 1;
            } else {
                facing = 2;
            }
        }
        dirs[slot] = facing + offset;
        if (actor == 0 && actors[0].state == 9) {
            actors[actor].detour[1] = actors[actor].dir[0];
            if (bumped == 0) {
                actors[actor].dir[0] = actors[actor].detour[0];
            }
        }
    }

    // Puts the actor into the first free slot of its screen row, terminating the list with -1.
    final void registerOccupancy(int actor) {
        int row;
        if ((row = actors[actor].pos[1] / 20 - GameCanvas.gameMap.view.tileOrigin[1]) < 0 || row >= 20) {
            if (5 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                    && 6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                    && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)) {
                return;
            }
            row = 19;
        }
        if (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)) {
            if (39 != actors[actor].type) {
                row = 19;
            }
        } else if (7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2) && 40 == actors[actor].type) {
            row = 19;
        }
        int col = 0;
        while (col < 16) {
            if (CanvasRenderer.shortAt(actorsByRow[row], col) >= 0) {
                col++;
                continue;
            }
            actorsByRow[row][col] = (short) actor;
            if (col < 15) {
                actorsByRow[row][col + 1] = (short) -1;
            }
            break;
        }
    }

    private void unregisterOccupancy(int actor) {
        int row = actors[actor].pos[1] / 20 - GameCanvas.gameMap.view.tileOrigin[1];
        for (int col = 0; col < 16; col++) {
            if (actor == CanvasRenderer.shortAt(actorsByRow[row], col)) {
                actorsByRow[row][col] = (short) -1;
                return;
            }
        }
    }

    final void planMovement(int actor) {
        int[] cells = new int[4];
        int countA = 0;
        int countB = 0;
        int dx = actors[actor].vel[0];
        int dy = actors[actor].vel[1];
        for (int index = 0; index < 20; index++) {
            actorPaths[index].other = 0;
            actorPaths[index].actor = -1;
            actorPaths[index].direction = -1;
            for (int side = 0; side < 4; side++) {
                actorPaths[index].bounds[side] = 0;
            }
        }
        actorPaths[0].actor = actor;
        if (dx != 0) {
            if (2 == actorStats[actor].statuses[0])
                dx >>= 2;
            bumped = 0;
            actorPaths[0].direction = 0 > dx ? 3 : 4;
            if (0 == moveWithPush(dx, 0) && actors[actor].state == 9) {
                if (actors[actor].type == 0 && GameCanvas.keyHandler.walkedLessThan(20))
                    return;
                if (canAct(actor)) {
                    if (0 == actors[actor].detour[0]) {
                        // blocked: count free cells above and below to pick a way around
                        cells[0] = actors[actor].bounds[0] / 20;
                        cells[1] = actors[actor].bounds[1] / 20;
                        cells[2] = actors[actor].bounds[0 > actors[actor].vel[0] ? 2 : 3] / 20;
                        cells[3] = cells[2] + CanvasRenderer.sign(actors[actor].vel[0]);
                        for (int step = 0; step < 5; step++) {
                            if (0 == GameCanvas.gameMap.getCellBit((cells[0] - step) * GameCanvas.gameMap.view.size[0] + cells[2])) {
                                countA++;
                                if (0 == GameCanvas.gameMap.getCellBit((cells[0] - step) * GameCanvas.gameMap.view.size[0] + cells[3]))
                                    countA++;
                            }
                            if (0 == GameCanvas.gameMap.getCellBit((cells[1] + step) * GameCanvas.gameMap.view.size[0] + cells[2])) {
                                countB++;
                                if (0 == GameCanvas.gameMap.getCellBit((cells[1] + step) * GameCanvas.gameMap.view.size[0] + cells[3]))
                                    countB++;
                            }
                            if (countA != countB)
                                break;
                        }
                        chooseDetour(actor, countA, countB, 0);
                    } else if (actors[actor].detour[0] == 1) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        moveWithPush(-GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0), 0);
                    } else if (actors[actor].detour[0] == 2) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        moveWithPush(GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0), 0);
                    }
                }
            } else if (0 != actors[actor].detour[0]) {
                actors[actor].detour[0] = 0;
                if (actor == 0)
                    actors[actor].dir[0] = actors[actor].detour[1];
            }
        }
        if (dy != 0) {
            bumped = 0;
            if (2 == actorStats[actor].statuses[0])
                dy >>= 2;
            actorPaths[0].direction = 0 > dy ? 1 : 2;
            if (0 == moveWithPush(dy, 0) && actors[actor].state == 9) {
                if (actors[actor].type == 0 && GameCanvas.keyHandler.walkedLessThan(20))
                    return;
                if (canAct(actor)) {
                    if (0 == actors[actor].detour[0]) {
                        // blocked: count free cells left and right to pick a way around
                        cells[0] = actors[actor].bounds[0 > actors[actor].vel[1] ? 0 : 1] / 20;
                        cells[1] = cells[0] + CanvasRenderer.sign(actors[actor].vel[1]);
                        cells[2] = actors[actor].bounds[2] / 20;
                        cells[3] = actors[actor].bounds[3] / 20;
                        for (int step = 0; step < 5; step++) {
                            if (0 == GameCanvas.gameMap.getCellBit(cells[0] * GameCanvas.gameMap.view.size[0] + cells[2] - step)) {
                                countA++;
                                if (0 == GameCanvas.gameMap.getCellBit(cells[1] * GameCanvas.gameMap.view.size[0] + cells[2] - step))
                                    countA++;
                            }
                            if (0 == GameCanvas.gameMap.getCellBit(cells[0] * GameCanvas.gameMap.view.size[0] + cells[3] + step)) {
                                countB++;
                                if (0 == GameCanvas.gameMap.getCellBit(cells[1] * GameCanvas.gameMap.view.size[0] + cells[3] + step))
                                    countB++;
                            }
                            if (countA != countB)
                                break;
                        }
                        chooseDetour(actor, countA, countB, 2);
                    } else if (actors[actor].detour[0] == 3) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        moveWithPush(-GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0), 0);
                    } else if (actors[actor].detour[0] == 4) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        moveWithPush(GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0), 0);
                    }
                }
            } else if (0 != actors[actor].detour[0]) {
                actors[actor].detour[0] = 0;
                if (actor == 0)
                    actors[actor].dir[0] = actors[actor].detour[1];
            }
        }
    }

    private boolean canAct(int actor) {
        if (25 == actors[actor].type && 10 == actors[actor].state)
            return false;
        return 32 != actors[actor].type || 1 != counters[0];
    }

    // Moves the path's actor by up to delta against the map, pushing overlapping actors along;
    // returns the distance actually moved.
    private int moveWithPush(int delta, int depth) {
        int[] cells = new int[4];
        if (depth >= 18) {
            return 0;
        }
        int result = 0;
        switch (actorPaths[depth].direction) {
            case 1:
            case 2:
                cells[0] = actors[actorPaths[depth].actor].bounds[2] / 20;
                cells[2] = actors[actorPaths[depth].actor].bounds[3] / 20;
                if (actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] + delta >= 0)
                    cells[1] = (actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] + delta) / 20;
                else
                    cells[1] = -1;
                cells[3] = cells[1];
                break;
            case 3:
            case 4:
                cells[1] = actors[actorPaths[depth].actor].bounds[0] / 20;
                cells[3] = actors[actorPaths[depth].actor].bounds[1] / 20;
                if (actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] + delta >= 0)
                    cells[0] = (actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] + delta) / 20;
                else
                    cells[0] = -1;
                cells[2] = cells[0];
                break;
        }
        switch (actorPaths[depth].direction) {
            case 1:
            case 3:
                if (0 > cells[actorPaths[depth].direction % 3]) {
                    result = -(actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] % 20);
                } else if (0 == GameCanvas.gameMap.getCellBit(cells[1] * GameCanvas.gameMap.view.size[0] + cells[0])
                        && 0 == GameCanvas.gameMap.getCellBit(cells[3] * GameCanvas.gameMap.view.size[0] + cells[2]))
                    result = delta;
                else
                    result = -(actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] % 20);
                break;
            case 2:
            case 4:
                if (cells[(actorPaths[depth].direction - 1) % 3] < GameCanvas.gameMap.view.size[(actorPaths[depth].direction - 1) % 3]
                        && 0 == GameCanvas.gameMap.getCellBit(cells[1] * GameCanvas.gameMap.view.size[0] + cells[0])
                        && 0 == GameCanvas.gameMap.getCellBit(cells[3] * GameCanvas.gameMap.view.size[0] + cells[2]))
                    result = delta;
                else
                    result = 19 - actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] % 20;
                break;
        }
        if (0 != result) {
            if (actorPaths[depth].actor == 0 && GameCanvas.keyHandler.dashPhase == 1) {
                addParticle(actors[0].dir[0], actors[0].pos[0], actors[0].pos[1], -1, 2);
                GameCanvas.keyHandler.dashPhase = 2;
            }
            for (actorPaths[depth].other = 0; actorPaths[depth].other < 20; actorPaths[depth].other++) {
                if (actorPaths[depth].other != actorPaths[depth].actor
                        && (0 == actorPaths[depth].other || actors[actorPaths[depth].other].state > 1)
                        && actorPaths[depth].bounds[2] >= actors[actorPaths[depth].other].bounds[2]
                        && actorPaths[depth].bounds[1] <= actors[actorPaths[depth].other].bounds[1]
                        && actorPaths[depth].bounds[3] >= actors[actorPaths[depth].other].bounds[0]
                        && actorPaths[depth].bounds[0] <= actors[actorPaths[depth].other].bounds[3]) {
                    if (isWalkingType(actorPaths[depth].other) && 1 != actors[actorPaths[depth].other].type) {
                        if (0 != actorPaths[depth].actor && depth <= 0) {
                            result = 0;
                        } else if (10 == actors[0].state || 14 == actors[0].state) {
                            depth++;
                            actorPaths[depth].actor = actorPaths[depth - 1].other;
                            actorPaths[depth].direction = actorPaths[depth - 1].direction;
                            result = moveWithPush(result, depth);
                            depth--;
                        } else {
                            depth++;
                            actorPaths[depth].actor = actorPaths[depth - 1].other;
                            actorPaths[depth].direction = actorPaths[depth - 1].direction;
                            result = moveWithPush(CanvasRenderer.sign(result) + (result >> 1), depth);
                            depth--;
                        }
                    } else {
                        result = 0;
                    }
                    bumped = 1;
                }
            }
            actors[actorPaths[depth].actor].pos[actorPaths[depth].direction > 2 ? 0 : 1] += result;
            updateActorBounds(actorPaths[depth].actor);
            return result;
        }
        if (0 == actorPaths[depth].actor || 1 == actorPaths[depth].actor) {
            if (GameCanvas.keyHandler.dashPhase == 2) {
                applyDirection(0, 0);
            }
        } else {
            int actorIdx = actorPaths[depth].actor;
            boolean shouldBounce = (25 != actors[actorIdx].type || 10 != actors[actorIdx].state
                    ? (31 == actors[actorIdx].type
                    ? false
                    : (32 != actors[actorIdx].type || 1 != counters[0]))
                    : false);
            if (shouldBounce) {
                int[] speeds = actors[actorPaths[depth].actor].vel;
                int axis = actorPaths[depth].direction > 2 ? 0 : 1;
                speeds[axis] = -speeds[axis];
                actors[actorPaths[depth].actor].cooldown = 0;
            }
        }
        return result;
    }

// Draws animation frames built from sprite parts, and holds the distance,
// view-bound and movement speed sideQuests.
    final void drawAnimationFrame(int owner, int frame, int x, int y, int anim, boolean flipped, boolean countsCombo,
                           boolean inWorld) {
        short frameFormat = animationInfo[anim];
        short firstFrame = animationInfo[anim + 1];
        int frameAt = firstFrame + frame * GameData2.frameStrides[frameFormat];
        if(frameFormat > 0) {
            if(owner != 1 || 13 == actors[0].state || 18 == actors[0].state) {
                x += animationData[frameAt + 1] * (flipped ? -1 : 1);
                y += animationData[frameAt + 2];
            } else {
                // Move the lead actor by the frame offset and draw at its new position.
                actors[0].vel[0] = animationData[frameAt + 1] * (flipped ? -1 : 1);
                actors[0].vel[1] = animationData[frameAt + 2];
                planMovement(0);
                actors[0].vel[0] = actors[0].vel[1] = 0;
                x = actors[0].pos[0];
                y = actors[0].pos[1] - 16;
            }
        }
        short spriteId = animationData[frameAt];
        short partFormat = spriteInfo[spriteId * 3];
        short firstPart = spriteInfo[spriteId * 3 + 1];
        short partCount = spriteInfo[spriteId * 3 + 2];
        for(int part = 0; part < partCount; part++) {
            mirror = flipped ? 1 : 0;
            int partAt = firstPart + part * GameData2.partStrides[partFormat];
            int imageId = 0;
            imageIndex = 0;
            imageType = 0;
            // Indices above each range's limit select the mirrored image.
            switch(imageId = spriteData[partAt]) {
                case 0:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 79) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 80;
                    }
                    imageType = 3;
                    imageIndex = imageId;
                    break;

                case 3:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 34) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 35;
                    }
                    imageType = 5;
                    imageIndex = imageId;
                    break;

                case 5:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 139) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 23;
                    }
                    imageType = 7;
                    imageIndex = imageId;
                    break;

                case 2:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 143) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 4;
                    }
                    imageType = 8;
                    imageIndex = imageId;
                    break;

                case 6:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 36) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 2;
                    }
                    imageType = 12;
                    imageIndex = imageId;
                    break;

                case 1:
                    imageId = spriteData[partAt + 1];
                    if(imageId > 59) {
                        mirror = 1 != mirror ? 1 : 0;
                        imageId -= 60;
                    }
                    imageType = 4;
                    imageIndex = imageId;
                    break;

                case 4:
                    imageId = spriteData[partAt + 1];
                    imageType = 6;
                    imageIndex = imageId;
                    break;

                default:
                    break;
            }
            if(6 == imageType) {
                if(imageIndex > 120 && imageIndex < 132) {
                    imageIndex += GameCanvas.gameMap.view.variant * 11;
                }
                if(180 == imageIndex) {
                    imageIndex += GameCanvas.gameMap.view.variant;
                }
            }
            if(GameCanvas.gameGraphics.imageBanks[imageType][imageIndex] == null) {
                Image[] images = GameCanvas.gameGraphics.imageBanks[imageType];
                int slot = imageIndex;
                String path = "";
                switch(imageType) {
                    case 0:
                        path = "/ImgMapTile/ImgMapTile";
                        break;
                    case 1:
                        path = "/ImgMapBack/ImgMapBack";
                        break;
                    case 2:
                        path = "/ImgObject/ImgObject";
                        break;
                    case 3:
                        path = "/ImgDamAct/ImgDamAct";
                        break;
                    case 4:
                        path = "/ImgDamWeapon/ImgDamWeapon";
                        break;
                    case 5:
                        path = "/ImgDamEffect/ImgDamEffect";
                        break;
                    case 6:
                        path = "/ImgMonNormal/ImgMonNormal";
                        break;
                    case 7:
                        path = "/ImgMonBoss/ImgMonBoss";
                        break;
                    case 8:
                        path = "/ImgEtcEffect/ImgEtcEffect";
                        break;
                    case 9:
                        path = "/ImgFace/ImgFace";
                        break;
                    case 10:
                        path = "/ImgUI/ImgUI";
                        break;
                    case 11:
                        path = "/ImgItem/ImgItem";
                        break;
                    case 12:
                        path = "/ImgIntro/ImgIntro";
                        break;
                    case 13:
                        path = "/ImgLogo/ImgLogo";
                        break;
                    case 14:
                        path = "/ImgMiniMap/ImgMiniMap";
                        break;
                    case 15:
                        path = "/ImgFade/ImgFade";
                        break;
                    default:
                        break;
                }
                images[slot] = GameCanvas.loadImage(path + "[" + imageIndex + "].png");
            }
            if(countsCombo && 5 == imageType) {
                comboStep++;
            }
            if(state.hasteTimers[0] > 0 || 8 != imageType || 88 != imageIndex && 89 != imageIndex) {
                if(partFormat == 0) {
                    if(inWorld) {
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[imageType][imageIndex], x, y, mirror,
                                GameCanvas.gameGraphics.getPivot(imageType, imageIndex));
                    } else {
                        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[imageType][imageIndex], x, y, 20, mirror,
                                GameCanvas.gameGraphics.getPivot(imageType, imageIndex));
                    }
                } else if(partFormat == 1) {
                    int dirIndex = !flipped ? 0 : 1;
                    if(inWorld) {
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[imageType][imageIndex],
                                x - spriteData[partAt + 2] * GameCanvas.gameGraphics.dirSigns[dirIndex], y + spriteData[partAt + 3], mirror,
                                GameCanvas.gameGraphics.getPivot(imageType, imageIndex));
                    } else {
                        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[imageType][imageIndex],
                                x - spriteData[partAt + 2] * GameCanvas.gameGraphics.dirSigns[dirIndex], y + spriteData[partAt + 3], 20, mirror,
                                GameCanvas.gameGraphics.getPivot(imageType, imageIndex));
                    }
                }
            }
        }

    }

    // Integer square root of the squared distance, by Newton iteration.
    private static int distance(int x1, int y1, int x2, int y2) {
        int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if(squared == 0) {
            return 0;
        }
        int root = 1;
        for(int step = 1; step < 20; step++) {
            root = (root + squared / root) / 2;
        }

        return root;
    }

    private int distanceBetween(int actor, int other) {
        return distance(actors[actor].pos[0], actors[actor].pos[1], actors[other].pos[0], actors[other].pos[1]);
    }

    static boolean isInView(int top, int bottom, int left, int right) {
        return left / 20 <= GameCanvas.gameMap.view.tileOrigin[0] + 16 &&
                right / 20 >= GameCanvas.gameMap.view.tileOrigin[0] &&
                top / 20 <= GameCanvas.gameMap.view.tileOrigin[1] + 20 &&
                bottom / 20 >= GameCanvas.gameMap.view.tileOrigin[1];
    }

    private static boolean isInMapBounds(int top, int bottom, int left, int right) {
        return left / 20 <= GameCanvas.gameMap.view.size[0] && right / 20 >= 0 &&
                top / 20 <= GameCanvas.gameMap.view.size[1] && bottom / 20 >= 0;
    }

    private void updateSpeed(int actor, int direction) {
        actors[actor].vel[0] = actors[actor].vel[1] = 0;
        int target = 5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)
                || 7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2) ? 0 : chaseTarget;
        switch(GameCanvas.gameGraphics.random(0, 2)) {
            default:
                break;

            case 1:
                actors[actor].vel[0] =
                        GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) *
                                CanvasRenderer.sign(actors[target].pos[0] / 20 - actors[actor].pos[0] / 20) * direction;
                actors[actor].vel[1] =
                        GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) *
                                CanvasRenderer.sign(actors[target].pos[1] / 20 - actors[actor].pos[1] / 20) * direction;
                break;

            case 0:
                if(GameCanvas.gameGraphics.random(0, 2) > 0) {
                    actors[actor].vel[0] =
                            GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) *
                                    CanvasRenderer.sign(actors[target].pos[0] / 20 - actors[actor].pos[0] / 20) * direction;
                } else {
                    actors[actor].vel[1] =
                            GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) *
                                    CanvasRenderer.sign(actors[target].pos[1] / 20 - actors[actor].pos[1] / 20) * direction;
                }
                break;
        }
        if(4 == actors[actor].type) {
            if(CanvasRenderer.abs(actors[actor].pos[0] / 20 - actors[target].pos[0] / 20) < 3) {
                actors[actor].vel[0] =
                        -1 * GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 0) *
                                CanvasRenderer.sign(actors[target].pos[0] / 20 - actors[actor].pos[0] / 20);
            }

        }
        if(direction == -1) {
            actors[actor].vel[0] = actors[actor].vel[0] * 3 >> 1;
            actors[actor].vel[1] = actors[actor].vel[1] * 3 >> 1;
        }
    }

    final void updateActors() {
        int[] d = new int[2];
        for (int i = 2; i < 20; i++) {
            if (this.actors[i].state > 1 && (0 == this.actorStats[i].statuses[0] || 2 == this.actorStats[i].statuses[0]) && 2 != this.mode && (3 != this.mode || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2))) {
                if (this.isInView(this.actors[i].bounds[0], this.actors[i].bounds[1], this.actors[i].bounds[2], this.actors[i].bounds[3])
                        || this.actors[i].type > 24) {
                    int dis;
                    // leaving the switch itself refreshes the actor's bounds, leaving the whole block skips that
                    skipBounds: {
                        refreshBounds: switch (this.actors[i].state) {
                            case 8:
                                if (14 == GameCanvas.subStep && 0 == this.actors[i].status && 0 == this.actors[i].cooldown) {
                                    switch (this.actors[i].type) {
                                        case 25:
                                            this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                            if (this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.placeRandomActor(2);
                                                }
                                            }
                                            break;
                                        case 26:
                                            this.updateSpeed(i, 1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            if (this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.placeRandomActor(2);
                                                }
                                            }
                                            break;
                                        case 27:
                                            this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                            if (this.counters[1] > 0) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.placeRandomActor(6);
                                                }
                                            }
                                            break;
                                        case 28:
                                            this.updateSpeed(i, -1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            break;
                                        case 29:
                                        case 30:
                                            this.updateSpeed(i, -1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            if (29 == this.actors[i].type && this.counters[1] >= 3 || 30 == this.actors[i].type && this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.placeRandomActor(2);
                                                }
                                            }
                                            break;
                                        case 31:
                                            if (0 == this.actors[i].vel[0] && 0 == this.actors[i].vel[1]) {
                                                this.actors[i].dir[0] = 3;
                                            }
                                            this.bounceOffWalls(i);
                                            this.changeActorState(i, 9);
                                            break;
                                        case 32:
                                            this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                            break;
                                        case 33:
                                            this.updateHorizontalPatrol(i);
                                            this.changeActorState(i, 9);
                                            break;
                                        case 34:
                                        case 35:
                                        case 36:
                                        case 37:
                                        case 39:
                                        case 40:
                                            break;
                                        case 38:
                                            this.updateVerticalPatrol(i);
                                            this.changeActorState(i, 9);
                                            break;
                                        default:
                                            if (this.distanceBetween(i, this.chaseTarget) > (GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 1) == 5 ? 40 : 20)) {
                                                this.changeActorState(i, 9);
                                            }
                                            break;
                                    }
                                }
                                break skipBounds;

                            case 10:
                                if (5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)
                                        || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)
                                        || 7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)) {
                                    switch (this.actors[i].type) {
                                        case 25:
                                            if (1 == this.actors[i].phase) {
                                                d[0] = this.actors[i].pos[0];
                                                d[1] = this.actors[i].pos[1];
                                                this.planMovement(i);

                                                // h and v stay true while the move went through on that axis
                                                boolean h = true;
                                                boolean v = true;
                                                if (CanvasRenderer.abs(this.actors[i].pos[0] - d[0]) < CanvasRenderer.abs(this.actors[i].vel[0] >> 1)) {
                                                    h = false;
                                                }
                                                if (CanvasRenderer.abs(this.actors[i].pos[1] - d[1]) < CanvasRenderer.abs(this.actors[i].vel[1] >> 1)) {
                                                    v = false;
                                                }

                                                if (!h || !v) {
                                                    this.counters[2]++;
                                                    if (this.counters[2] >= 5) {
                                                        this.counters[2] = 0;
                                                        this.counters[1]++;
                                                        this.changeActorState(i, 8);
                                                        this.actors[i].cooldown = 0;
                                                    } else {
                                                        if (!h) {
                                                            d[0] = GameCanvas.gameGraphics.random(8, 20) * (this.actors[i].vel[0] < 0 ? 1 : -1);
                                                            d[1] = (15 - CanvasRenderer.abs(d[0])) * (this.actors[i].vel[1] < 0 ? -1 : 1);
                                                        }
                                                        if (!v) {
                                                            d[1] = GameCanvas.gameGraphics.random(8, 20) * (this.actors[i].vel[1] < 0 ? 1 : -1);
                                                            d[0] = (15 - CanvasRenderer.abs(d[1])) * (this.actors[i].vel[0] < 0 ? -1 : 1);
                                                        }
                                                        this.actors[i].vel = CanvasRenderer.copyIntArray(d, 2);
                                                    }
                                                }
                                            }
                                            break;

                                        case 27:
                                            if (1 == this.counters[0]) {
                                                if (this.distanceBetween(i, 0) <= 80) {
                                                    if (this.actors[i].timer % 6 == 0) {
                                                        this.updateSpeed(i, 1);
                                                        this.actors[i].vel[0] = (this.actors[i].vel[0] * 5) >> 1;
                                                        this.actors[i].vel[1] = (this.actors[i].vel[1] * 5) >> 1;
                                                        this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                        this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                                    }
                                                    this.planMovement(i);
                                                } else {
                                                    this.counters[0] = 0;
                                                    this.actors[i].state = 8;
                                                    this.actors[i].phase = 0;
                                                    this.actors[i].cooldown = 0;
                                                }
                                            }
                                            break;

                                        case 28:
                                            if (1 == this.counters[0] && 0 == this.actors[i].phase) {
                                                if (this.actors[i].timer >= this.actors[i].delay) {
                                                    this.counters[0] = 0;
                                                    this.changeActorState(i, 8);
                                                    this.actors[i].cooldown = 0;
                                                } else {
                                                    dis = this.distanceBetween(i, 0);
                                                    dis = CanvasRenderer.max(1, dis / 10);
                                                    this.actors[i].vel[0] = (this.actors[0].pos[0] - this.actors[i].pos[0]) / dis;
                                                    this.actors[i].vel[1] = (this.actors[0].pos[1] - this.actors[i].pos[1]) / dis;

                                                    d[0] = this.actors[i].pos[0];
                                                    d[1] = this.actors[i].pos[1];
                                                    this.planMovement(i);

                                                    boolean h = true;
                                                    boolean v = true;
                                                    if (CanvasRenderer.abs(this.actors[i].pos[0] - d[0]) < CanvasRenderer.abs(this.actors[i].vel[0] >> 1)) {
                                                        h = false;
                                                    }
                                                    if (CanvasRenderer.abs(this.actors[i].pos[1] - d[1]) < CanvasRenderer.abs(this.actors[i].vel[1] >> 1)) {
                                                        v = false;
                                                    }

                                                    if (!h || !v) {
                                                        this.actors[i].phase++;
                                                        this.actors[i].frame = 0;
                                                    }
                                                    this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                    this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                                }
                                            }
                                            break;

                                        case 29:
                                            if (0 == this.actors[i].phase) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    this.steerTowardPlayer(i, 100);
                                                }

                                                this.planMovement(i);
                                            }
                                            break;


                                        case 32:
                                            if (1 == this.counters[0]) {
                                                d[0] = this.actors[i].pos[0];
                                                d[1] = this.actors[i].pos[1];
                                                this.planMovement(i);

                                                boolean h = true;
                                                boolean v = true;
                                                if (CanvasRenderer.abs(this.actors[i].pos[0] - d[0]) < CanvasRenderer.abs(this.actors[i].vel[0] >> 1)) {
                                                    h = false;
                                                }
                                                if (CanvasRenderer.abs(this.actors[i].pos[1] - d[1]) < CanvasRenderer.abs(this.actors[i].vel[1] >> 1)) {
                                                    v = false;
                                                }

                                                if (!h || !v) {
                                                    this.counters[0] = 0;
                                                    this.changeActorState(i, 8);
                                                    this.actors[i].cooldown = 0;

                                                    this.counters[2] = 0;
                                                }
                                            }
                                            break;


                                        case 33:
                                            switch (this.counters[0]) {
                                                case 2:
                                                    switch (this.actors[i].phase) {
                                                        case 0:
                                                        case 2:
                                                            if (this.moveAndCheckArrival(i)) {
                                                                if (0 == this.actors[i].phase) {
                                                                    this.actors[i].phase++;

                                                                    // random point inside the arena, aimed at the player
                                                                    int x = 10, y = 10;
                                                                    x = GameCanvas.gameGraphics.random((GameCanvas.gameGraphics.shortAtByte(GameData2.codeTable, 0) * 20 + x), (GameCanvas.gameGraphics.shortAtByte(GameData2.codeTable, 1) * 20 + x));
                                                                    y = GameCanvas.gameGraphics.random((GameCanvas.gameGraphics.shortAtByte(GameData2.codeTable, 2) * 20 + y), (GameCanvas.gameGraphics.shortAtByte(GameData2.codeTable, 3) * 20 + y));

                                                                    GameData2.scratch[0] = this.actors[0].pos[0];
                                                                    GameData2.scratch[1] = this.actors[0].pos[1];
                                                                    dis = this.distance(GameData2.scratch[0], GameData2.scratch[1], x, y);
                                                                    dis = CanvasRenderer.max(1, dis / 10);
                                                                    this.initObject(33, 26, x, y, (GameData2.scratch[0] - x) / dis, (GameData2.scratch[1] - y) / dis, 1, this.actorStats[i].attack);

                                                                    GameCanvas.keyHandler.playSound(30);
                                                                } else if (2 == this.actors[i].phase) {
                                                                    this.changeActorState(i, 8);
                                                                }

                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }


                                            break;

                                        case 38:
                                            switch (this.counters[0]) {
                                                case 2:
                                                    if (1 == this.actors[i].phase) {
                                                        dis = this.distanceBetween(i, 0);
                                                        dis = CanvasRenderer.max(1, dis / 15);
                                                        this.actors[i].vel[0] = (this.actors[0].pos[0] - this.actors[i].pos[0]) / dis;
                                                        this.actors[i].vel[1] = (this.actors[0].pos[1] - this.actors[i].pos[1]) / dis;

                                                        this.actors[i].pos[0] += this.actors[i].vel[0];
                                                        this.actors[i].pos[1] += this.actors[i].vel[1];
                                                        break refreshBounds;
                                                    } else if (2 == this.actors[i].phase) {
                                                        if (this.isAtTarget(this.counters[2], this.counters[3], this.actors[i].pos[0], this.actors[i].pos[1], this.actors[i].vel[0], this.actors[i].vel[1])) {
                                                            if (this.actorStats[i].hp > 0) {
                                                                if (GameCanvas.gameMap.view.enemyCount < GameCanvas.gameMap.view.enemyLimit) {
                                                                    this.changeActorState(i, 10);
                                                                    this.counters[0] = 4;
                                                                } else {
                                                                    this.counters[0] = 0;
                                                                    this.changeActorState(i, 8);
                                                                    this.actors[i].cooldown = 0;
                                                                }
                                                            } else {
                                                                this.defeatActor(i);
                                                            }
                                                        } else {
                                                            this.actors[i].pos[0] += (2 == this.actors[i].status ? this.actors[i].vel[0] >> 1 : this.actors[i].vel[0]); // slow
                                                            this.actors[i].pos[1] += (2 == this.actors[i].status ? this.actors[i].vel[1] >> 1 : this.actors[i].vel[1]); // slow
                                                            break refreshBounds;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 39:
                                            if (1 == this.counters[0]) {
                                                int tmp = this.actors[i].timer < 4 ? GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 0) : -GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 0);
                                                this.actors[i].pos[1] += tmp;
                                                break refreshBounds;
                                            }
                                            break;

                                        case 40:
                                            if (0 == this.actors[i].phase) {
                                                int idx = (3 == this.actors[i].dir[0] ? 0 : 1);
                                                if (1 == GameData2.scratch[idx]) {
                                                    if (this.actors[i].frame > 0 && this.actors[i].frame < animationInfo[this.computeSpriteIndex(i) * 3 + 2] - 2) {
                                                        this.actors[i].pos[1] += this.actors[i].vel[1];
                                                        break refreshBounds;
                                                    }
                                                } else if (2 == GameData2.scratch[idx]) {
                                                    if (this.actors[i].frame > 2) {
                                                        this.actors[i].pos[1] += this.actors[i].vel[1];
                                                        this.updateActorBounds(i);
                                                    }
                                                }
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                                break skipBounds;

                            case 9:
                                if (0 == this.actors[i].status) {
                                    switch (this.actors[i].type) {
                                        case 26:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 6 == 0) {
                                                    this.updateSpeed(i, 1);
                                                }
                                            }
                                            this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            this.planMovement(i);
                                            break;
                                        case 30:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    this.updateSpeed(i, -1);
                                                    this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                    this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 28:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    this.steerTowardPlayer(i, 60);
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 29:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    this.steerTowardPlayer(i, 100);
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 25:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    if (GameCanvas.gameGraphics.random(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                                    }
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 27:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    if (GameCanvas.gameGraphics.random(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                                    }
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 31: {
                                            d[0] = this.actors[i].pos[0];
                                            d[1] = this.actors[i].pos[1];
                                            this.planMovement(i);

                                            boolean h = true;
                                            boolean v = true;
                                            if (CanvasRenderer.abs(this.actors[i].pos[0] - d[0]) < CanvasRenderer.abs(this.actors[i].vel[0] >> 1)) {
                                                h = false;
                                            }
                                            if (CanvasRenderer.abs(this.actors[i].pos[1] - d[1]) < CanvasRenderer.abs(this.actors[i].vel[1] >> 1)) {
                                                v = false;
                                            }

                                            if (!h || !v) {
                                                this.bounceOffWalls(i);
                                            }
                                            break;
                                        }

                                        case 32:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    if (GameCanvas.gameGraphics.random(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + GameCanvas.gameGraphics.random(0, 8));
                                                    }
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 33:
                                            if (this.actors[i].timer > 0) {
                                                if (this.actors[i].timer % 12 == 0) {
                                                    this.updateHorizontalPatrol(i);
                                                }
                                            }
                                            this.actors[i].pos[0] += this.actors[i].vel[0];

                                            this.updateActorBounds(i);
                                            break;

                                        case 38:
                                            this.updateVerticalPatrol(i);
                                            this.actors[i].pos[0] += this.actors[i].vel[0];
                                            this.actors[i].pos[1] += this.actors[i].vel[1];

                                            this.updateActorBounds(i);
                                            break;

                                        case 34:
                                        case 35:
                                        case 36:
                                        case 37:
                                        case 39:
                                        case 40:

                                            break;

                                        default:
                                            if (14 == GameCanvas.subStep) {
                                                switch (CanvasRenderer.sign(this.actors[i].delay)) {
                                                    case 1: // close in on the target actor
                                                        if (this.distanceBetween(i, this.chaseTarget) > GameCanvas.gameGraphics.shortAtByte(GameData2.attackRanges, GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 1))) {
                                                            this.actors[i].delay--;
                                                        } else {
                                                            if (5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 1) && this.distanceBetween(i, this.chaseTarget) < 60) {
                                                                this.actors[i].delay = -30;
                                                            }
                                                        }

                                                        if (9 == this.actors[i].state && 0 == this.actors[i].cooldown) {
                                                            this.updateSpeed(i, 1); // speed up
                                                            this.actors[i].cooldown = 26;
                                                        }

                                                        this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[this.chaseTarget].pos[0] ? 3 : 4; // left, right
                                                        this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[this.chaseTarget].pos[1] ? 1 : 2; // up, down
                                                        break;

                                                    case -1: // back away from the target actor
                                                        if (this.distanceBetween(i, this.chaseTarget) > GameCanvas.gameGraphics.shortAtByte(GameData2.attackRanges, GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 1))) {
                                                            this.changeActorState(i, 9);
                                                            this.actors[i].delay = 0;
                                                            break;
                                                        } else {
                                                            this.updateSpeed(i, -1);
                                                        }

                                                        this.actors[i].dir[0] = this.actors[i].pos[0] >= this.actors[this.chaseTarget].pos[0] ? 4 : 3; // left, right
                                                        this.actors[i].dir[1] = this.actors[i].pos[1] >= this.actors[this.chaseTarget].pos[1] ? 2 : 1; // up, down
                                                        break;

                                                    case 0: // head for the stored target point
                                                        if (this.distanceBetween(i, this.chaseTarget) <= GameCanvas.gameGraphics.shortAtByte(GameData2.attackRanges, GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 1))) {
                                                            this.actors[i].delay = 30;
                                                            this.actors[i].cooldown = 15;
                                                            break;
                                                        }

                                                        if (0 == this.actors[i].cooldown && GameCanvas.gameGraphics.random(0, 2) > 0) { // choose new direction
                                                            if (GameCanvas.gameGraphics.random(0, 2) > 0) {
                                                                this.applyDirection(i, CanvasRenderer.sign(this.actors[i].target[0] - this.actors[i].pos[0]) < 0 ? 3 : 4);
                                                            } else {
                                                                this.applyDirection(i, CanvasRenderer.sign(this.actors[i].target[1] - this.actors[i].pos[1]) < 0 ? 1 : 2);
                                                            }
                                                            this.actors[i].cooldown = 10;
                                                        }
                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }
                                            break;
                                    }

                                    if (5 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)
                                            && 6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)
                                            && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[this.actors[i].type], 2)) {
                                        this.planMovement(i);
                                    }
                                }
                                break skipBounds;

                            case 17:
                                switch (this.actors[i].type) {
                                    case 33:
                                        if (0 == this.actors[i].phase || 2 == this.actors[i].phase) {
                                            if (this.moveAndCheckArrival(i)) {
                                                if (0 == this.actors[i].phase) {
                                                    this.actors[i].phase++;
                                                    this.actors[i].frame = 0;

                                                    this.actors[this.counters[2]].state = 17;
                                                    this.actors[this.counters[2]].frame = 0;

                                                    this.actors[this.counters[3]].state = 17;
                                                    this.actors[this.counters[3]].frame = 0;

                                                    GameCanvas.keyHandler.vibrate(200);
                                                } else if (2 == this.actors[i].phase) {
                                                    if ((this.actorStats[i].hp * 100 / this.actorStats[i].maxHp) >= 50) {
                                                        this.changeActorState(i, 8);

                                                        this.actors[this.counters[2]].state = 8;
                                                        this.actorStats[this.counters[2]].hp = 10;
                                                        this.actors[this.counters[2]].frame = 0;

                                                        this.actors[this.counters[3]].state = 8;
                                                        this.actorStats[this.counters[3]].hp = 10;
                                                        this.actors[this.counters[3]].frame = 0;
                                                    } else if (this.actorStats[i].hp > 0) {
                                                        this.resetActor(this.counters[2]);
                                                        this.resetActor(this.counters[3]);
                                                        this.resetActor(this.counters[4]);

                                                        this.actors[2].pos[0] = 150;
                                                        this.actors[2].pos[1] = 139;

                                                        this.changeActorState(i, 16);
                                                    } else {
                                                        this.actors[this.counters[2]].state = 8;
                                                        this.actors[this.counters[3]].state = 8;
                                                        this.defeatActor(i);
                                                    }
                                                }
                                            }
                                            break refreshBounds;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break skipBounds;

                            default:
                                break skipBounds;
                        }
                        this.updateActorBounds(i);
                    }

                    if (0x0a != this.actors[i].state && 2 == this.actors[i].status) {

                        if ((0x07 == this.actors[i].terrain || 0x08 == this.actors[i].terrain) && this.isWalkingType(i)) {
                            d[0] = this.actors[i].vel[0];
                            d[1] = this.actors[i].vel[1];
                            // move along with the player's facing for one step, then restore the own velocity
                            switch (this.actors[0].dir[0]) {
                                case 0x01:
                                case 0x02:
                                    this.actors[i].vel[1] = GameCanvas.gameGraphics.dirSigns[this.actors[0].dir[0] - 1] * GameCanvas.gameGraphics.shortAtByte(GameData2.layoutTable[this.actors[0].weaponType - 1], this.attackCount);
                                    this.actors[i].vel[0] = (this.actors[i].pos[0] - this.actors[0].pos[0]) / 5;
                                    break;
                                case 0x03:
                                case 0x04:
                                    this.actors[i].vel[0] = GameCanvas.gameGraphics.dirSigns[this.actors[0].dir[0] - 3] * GameCanvas.gameGraphics.shortAtByte(GameData2.layoutTable[this.actors[0].weaponType - 1], this.attackCount);
                                    this.actors[i].vel[1] = (this.actors[i].pos[1] - this.actors[0].pos[1]) / 5;
                                    break;
                            }

                            if (0x07 == this.actors[i].terrain) {
                                switch (this.actors[0].dir[0]) {
                                    case 0x01:
                                    case 0x02:
                                        this.actors[i].vel[1] >>= 1;
                                        break;
                                    case 0x03:
                                    case 0x04:
                                        this.actors[i].vel[0] >>= 1;
                                        break;
                                }
                            }
                            this.planMovement(i);
                            this.actors[i].vel[0] = d[0];
                            this.actors[i].vel[1] = d[1];
                        }
                    }
                }
            }
        }
    }

    private void steerTowardPlayer(int index, int range) {
        int dist;
        if ((dist = distanceBetween(index, 0)) < range - 20) {
            updateSpeed(index, -1);
        } else if (dist < range + 20) {
            int signX = CanvasRenderer
                    .sign(actors[0].pos[0] - actors[index].pos[0]);
            int signY = CanvasRenderer
                    .sign(actors[0].pos[1] - actors[index].pos[1]);
            actors[index].vel[0] = (GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0)
                    * (GameCanvas.gameGraphics.random(0, 2) == 0 ? 1 : -1));
            if (signX == signY)
                actors[index].vel[1] = (-(GameCanvas.gameGraphics
                        .shortAtByte(GameData2.enemyStats[actors[index].type], 0) * CanvasRenderer
                        .sign(actors[index].vel[0])));
            else
                actors[index].vel[1] = (GameCanvas.gameGraphics.shortAtByte(
                        GameData2.enemyStats[actors[index].type], 0) * CanvasRenderer
                        .sign(actors[index].vel[0]));
        } else {
            updateSpeed(index, 1);
        }
        actors[index].dir[0] = (actors[index].pos[0] >= actors[0].pos[0] ? 3
                : 4);
        actors[index].dir[1] = (actors[index].pos[1] >= actors[0].pos[1] ? 1
                : 2);
    }

    private void bounceOffWalls(int index) {
        actors[index].vel[0] = 0;
        actors[index].vel[1] = 0;
        int tileX = actors[index].pos[0] / 20;
        int tileY = actors[index].pos[1] / 20;
        if (actors[index].dir[0] != 0) {
            actors[index].vel[1] = (GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0)
                    * (GameCanvas.gameGraphics.random(0, 2) == 0 ? 1 : -1));
            int step = actors[index].vel[1] > 0 ? 1 : -1;
            // reverse when a wall is one or two tiles ahead
            if ((1 == GameCanvas.gameMap.getCellBit((tileY + step)
                    * GameCanvas.gameMap.view.size[0] + tileX))
                    || (1 == GameCanvas.gameMap.getCellBit((tileY + (step << 1))
                    * GameCanvas.gameMap.view.size[0] + tileX))) {
                int[] velocity = actors[index].vel;
                velocity[1] = -velocity[1];
            }
            actors[index].dir[0] = 0;
            actors[index].dir[1] = (actors[index].vel[1] <= 0 ? 1 : 2);
        } else if (actors[index].dir[1] != 0) {
            actors[index].vel[0] = (GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0)
                    * (GameCanvas.gameGraphics.random(0, 2) == 0 ? 1 : -1));
            int step = actors[index].vel[0] > 0 ? 1 : -1;
            if ((1 == GameCanvas.gameMap.getCellBit(tileY
                    * GameCanvas.gameMap.view.size[0] + tileX + step))
                    || (1 == GameCanvas.gameMap.getCellBit(tileY
                    * GameCanvas.gameMap.view.size[0] + tileX + (step << 1)))) {
                int[] velocity = actors[index].vel;
                velocity[0] = -velocity[0];
            }
            actors[index].dir[1] = 0;
            actors[index].dir[0] = (actors[index].vel[0] <= 0 ? 3 : 4);
        }
        // wounded monsters move faster
        int boost = (100 - actorStats[index].hp * 100 / actorStats[index].maxHp) / 30;
        if (actors[index].vel[0] > 0) {
            actors[index].vel[0] += boost;
        } else if (actors[index].vel[0] < 0) {
            actors[index].vel[0] -= boost;
        }
        if (actors[index].vel[1] > 0) {
            actors[index].vel[1] += boost;
            return;
        }
        if (actors[index].vel[1] < 0) {
            actors[index].vel[1] -= boost;
        }
    }

    private void updateHorizontalPatrol(int index) {
        if (actors[index].pos[0] < actors[counters[2]].pos[0] + 20) {
            actors[index].vel[0] = GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0);
            return;
        }
        if (actors[index].pos[0] < actors[counters[3]].pos[0] - 20) {
            actors[index].vel[0] = (GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0) * (GameCanvas.gameGraphics
                    .random(0, 2) == 0 ? 1 : -1));
            return;
        }
        actors[index].vel[0] = (-GameCanvas.gameGraphics.shortAtByte(
                GameData2.enemyStats[actors[index].type], 0));
    }

    private void aimAt(int tileX, int tileY, int index) {
        GameData2.scratch[0] = (tileX * 20 + 10);
        GameData2.scratch[1] = ((tileY + 1) * 20 - 1);
        int steps = CanvasRenderer.max(
                1,
                distance(GameData2.scratch[0], GameData2.scratch[1],
                        actors[index].pos[0], actors[index].pos[1]) / 20);
        actors[index].vel[0] = ((GameData2.scratch[0] - actors[index].pos[0]) / steps);
        actors[index].vel[1] = ((GameData2.scratch[1] - actors[index].pos[1]) / steps);
    }

    private boolean moveAndCheckArrival(int index) {
        actors[index].pos[0] += actors[index].vel[0];
        actors[index].pos[1] += actors[index].vel[1];
        if (isAtTarget(GameData2.scratch[0], GameData2.scratch[1],
                actors[index].pos[0], actors[index].pos[1],
                actors[index].vel[0], actors[index].vel[1])) {
            actors[index].pos[0] = GameData2.scratch[0];
            actors[index].pos[1] = GameData2.scratch[1];
            return true;
        }
        return false;
    }

    private void updateVerticalPatrol(int index) {
        if (actors[index].timer % 12 == 0)
            if (actors[index].pos[0] < 120)
                actors[index].vel[0] = GameCanvas.gameGraphics.shortAtByte(
                        GameData2.enemyStats[actors[index].type], 0);
            else if (actors[index].pos[0] < 240)
                actors[index].vel[0] = (GameCanvas.gameGraphics.shortAtByte(
                        GameData2.enemyStats[actors[index].type], 0) * (GameCanvas.gameGraphics
                        .random(0, 2) == 0 ? 1 : -1));
            else
                actors[index].vel[0] = (-GameCanvas.gameGraphics.shortAtByte(
                        GameData2.enemyStats[actors[index].type], 0));
        if (actors[index].pos[1] <= 40)
            actors[index].vel[1] = (GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0) >> 1);
        else if (actors[index].pos[1] >= 60)
            actors[index].vel[1] = (-(GameCanvas.gameGraphics.shortAtByte(
                    GameData2.enemyStats[actors[index].type], 0) >> 1));
    }

    private static boolean isAtTarget(int targetX, int targetY, int x,
                                      int y, int speedX, int speedY) {
        boolean arrived = false;
        if (speedX < 0) {
            if ((CanvasRenderer.abs(x - targetX) < CanvasRenderer
                    .abs(speedX)) || (x <= targetX))
                arrived = true;
        } else if ((speedX > 0)
                && ((CanvasRenderer.abs(x - targetX) < CanvasRenderer
                .abs(speedX)) || (x >= targetX)))
            arrived = true;
        if (speedY < 0) {
            if ((CanvasRenderer.abs(y - targetY) < CanvasRenderer
                    .abs(speedY)) || (y <= targetY))
                arrived = true;
        } else if ((speedY > 0)
                && ((CanvasRenderer.abs(y - targetY) < CanvasRenderer
                .abs(speedY)) || (y >= targetY)))
            arrived = true;
        if ((targetX == x) && (targetY == y))
            arrived = true;
        return arrived;
    }

    private boolean isAirborneType(int index) {
        if ((5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2))
                || (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type],
                2))
                || (7 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type],
                2))
                || (4 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2)))
            return true;
        return false;
    }

    private boolean isWalkingType(int index) {
        if ((15 == actors[index].state)
                || (4 == GameCanvas.gameGraphics.shortAtByte(
                GameData2.enemyStats[actors[index].type], 2))
                || (6 == GameCanvas.gameGraphics.shortAtByte(
                GameData2.enemyStats[actors[index].type], 2))
                || (7 == GameCanvas.gameGraphics.shortAtByte(
                GameData2.enemyStats[actors[index].type], 2)))
            return false;
        return true;
    }

    final void updateMonsters() {
        for (int j = 2; j < 20; ++j) {
            if (actors[j].state > 0) {
                if ((isInView(actors[j].bounds[0],
                        actors[j].bounds[1], actors[j].bounds[2], actors[j].bounds[3]))
                        || (actors[j].type > 24)) {
                    if (1 == actors[j].status) {
                        actors[j].status = 2;
                        actors[j].statusTime = 10;
                    } else if (2 == actors[j].status) {
                        if (!isAirborneType(j))
                            actors[j].terrain = 0;
                        if ((1 == mode) && (actors[j].statusTime <= 0)) {
                            actors[j].status = 0;
                            actors[j].statusTime = 0;
                            if (actorStats[j].hp <= 0) {
                                if ((6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[j].type], 2))
                                        || (7 == GameCanvas.gameGraphics
                                        .shortAtByte(GameData2.enemyStats[actors[j].type], 2)))
                                    if (34 == actors[j].type) {
                                        actors[j].state = 6;
                                        actors[j].terrain = 0;
                                    } else if (37 == actors[j].type) {
                                        actors[j].state = 6;
                                        actors[j].terrain = 0;
                                        actors[j].pos[1] -= 40;
                                    }
                            } else if (!isAirborneType(j)) {
                                changeActorState(j, 8);
                                actors[j].cooldown = (2 + GameCanvas.gameGraphics.random(0, 5));
                            }
                        }
                    }
                }
                if ((1 == mode) && (14 == GameCanvas.subStep) && (31 == actors[j].type)
                        && (actorStats[j].hp * 100 / actorStats[j].maxHp <= 40)) {
                    counters[3]++;
                    if (counters[3] >= 65) {
                        counters[3] = 0;
                        spawnObject(11, actors[0].pos[0],
                                actors[0].pos[1], 10, -35, 0,
                                actorStats[j].attack);
                        spawnObject(11, actors[0].pos[0]
                                        - GameCanvas.gameGraphics.random(10, 60),
                                actors[0].pos[1]
                                        + GameCanvas.gameGraphics.random(10, 60), 12,
                                -30, 0, actorStats[j].attack);
                        spawnObject(11, actors[0].pos[0]
                                        + GameCanvas.gameGraphics.random(10, 60),
                                actors[0].pos[1]
                                        - GameCanvas.gameGraphics.random(10, 60), 13,
                                -35, 0, actorStats[j].attack);
                        spawnObject(11, actors[0].pos[0]
                                        + GameCanvas.gameGraphics.random(10, 60),
                                actors[0].pos[1]
                                        + GameCanvas.gameGraphics.random(10, 60), 15,
                                -32, 0, actorStats[j].attack);
                    }
                }
            }
        }
    }

    private void defeatActor(int index) {
        if (state.killCount < 99999)
            ++state.killCount;
        if (GameCanvas.gameMap.view.countsKills)
            --GameCanvas.gameMap.killsLeft;
        int gain = GameCanvas.gameGraphics.shortAtByte(GameData2.killExp,
                actors[index].type - 2)
                * CanvasRenderer.max(1, actorStats[index].level / 3);
        gain = gain * (100 + CanvasRenderer.max(-70, CanvasRenderer
                .min(100, (actorStats[index].level - actorStats[0].level) * 5)))
                / 100;
        if (state.experienceBonus > 0)
            gain += gain * state.experienceBonus / 100;
        addProgress(CanvasRenderer.max(1, gain));
        if (actors[index].type < 25) {
            if (GameCanvas.gameGraphics.random(0, 101) <= 70) {
                if (GameCanvas.gameGraphics.random(0, 101) <= 40) {
                    int amount = GameCanvas.gameGraphics.random(1,
                            (GameCanvas.gameMap.view.level << 2) + 1) + 4;
                    spawnDrop(actors[index].pos[0],
                            actors[index].pos[1], 1, amount / 255, amount % 255);
                } else if (GameCanvas.gameGraphics.random(0, 101) <= 75) {
                    if (actors[index].type <= 4) {
                        int roll = GameCanvas.gameGraphics.random(0, 101);
                        if (roll <= 30)
                            spawnDrop(actors[index].pos[0],
                                    actors[index].pos[1], 2, 35, 1);
                        else if (roll <= 35)
                            spawnDrop(actors[index].pos[0],
                                    actors[index].pos[1], 2, 36, 1);
                        else if (roll <= 36)
                            spawnDrop(actors[index].pos[0],
                                    actors[index].pos[1], 2, 29, 1);
                    } else {
                        int item = GameCanvas.gameGraphics.shortAtByte(GameData2.dropItems,
                                actors[index].type - 2);
                        if (item > 0)
                            spawnDrop(actors[index].pos[0],
                                    actors[index].pos[1], 2, item, 1);
                    }
                } else {
                    int roll = GameCanvas.gameGraphics.random(0, 101);
                    int tier;
                    if (roll <= 55)
                        tier = 0;
                    else if (roll <= 95)
                        tier = 1;
                    else
                        tier = 2;
                    int dropType = GameCanvas.gameGraphics.shortAtByte(
                            GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                            tier * 3);
                    if (dropType != 0)
                        switch (tier) {
                            case 1:
                                if (2 == dropType) {
                                    spawnDrop(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            2,
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    4),
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    5));
                                    break;
                                }
                                if (3 == dropType)
                                    spawnDrop(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            3,
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    4),
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    5));
                                break;
                            case 2:
                                if (2 == dropType) {
                                    spawnDrop(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            2,
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    7),
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    8));
                                    break;
                                }
                                if (3 == dropType) {
                                    spawnDrop(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            3,
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    7),
                                            GameCanvas.gameGraphics.shortAtByte(
                                                    GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                    8));
                                }
                                break;
                            default:
                                if (74 == GameCanvas.gameMap.view.mapIndex) {
                                    if ((1 == GameCanvas.gameGraphics
                                            .shortAtByte(GameData.questStates,
                                                    36))
                                            && (!KeyHandler
                                            .isQuestActive(36))
                                            && (GameCanvas.keyHandler.addItem(
                                            52, 1))) {
                                        label = CanvasRenderer
                                                .concatReversed(
                                                        "",
                                                        GameData.itemNames[52]);
                                        GameCanvas.keyHandler.showMessage(label,
                                                13);
                                    }
                                    break;
                                }
                                spawnDrop(
                                        actors[index].pos[0],
                                        actors[index].pos[1],
                                        2,
                                        GameCanvas.gameGraphics.shortAtByte(
                                                GameData.mapDrops[GameCanvas.gameMap.view.mapIndex],
                                                1), 1);
                                break;
                        }
                }
            }
            changeActorState(index, 1);
            return;
        }
        int kind = actors[index].type;
        KeyHandler.setEnabled(false);
        switch (kind) {
            case 25:
                GameCanvas.scriptPlayer.setupScript(13, 13);
                break;
            case 26:
                GameCanvas.scriptPlayer.setupScript(18, 18);
                break;
            case 27:
                GameCanvas.scriptPlayer.setupScript(22, 22);
                break;
            case 28:
                GameCanvas.scriptPlayer.setupScript(26, 26);
                break;
            case 29:
                GameCanvas.scriptPlayer.setupScript(28, 28);
                break;
            case 30:
                GameCanvas.scriptPlayer.setupScript(36, 36);
                break;
            case 31:
                GameCanvas.scriptPlayer.setupScript(41, 41);
                break;
            case 32:
                GameCanvas.scriptPlayer.setupScript(46, 46);
                break;
            case 33:
                GameCanvas.scriptPlayer.setupScript(39, 39);
                break;
            case 36:
                GameCanvas.scriptPlayer.setupScript(42, 42);
                break;
            case 38:
                GameCanvas.scriptPlayer.setupScript(43, 43);
                break;
            case 39:
                GameCanvas.scriptPlayer.setupScript(47, 47);
                break;
            default:
                break;
        }
        GameCanvas.battleScene.setActorStatus(0, 0, 0);
        GameCanvas.battleScene.setActorStatus(0, 1, 0);
        changeActorState(2, 8);
    }

    private int computeSpriteIndex(int actor) {
        int sprite = 0;
        if (actors[actor].type <= 4) {
            if (2 == actors[actor].status)
                sprite = 128 + (actors[actor].type - 2 << 1);
            else {
                sprite = 54 + (actors[actor].type - 2 << 2);
                if ((actors[actor].dir[1] == 1)
                        && (actors[actor].type != 4))
                    sprite += 2;
            }
        } else if (actors[actor].type <= 14)
            sprite = 65 + (actors[actor].type - 5 << 2)
                    + (actors[actor].dir[1] == 1 ? 2 : 0);
        else if (actors[actor].type <= 17)
            sprite = 105 + 3 * (actors[actor].type - 15);
        else {
            if (actors[actor].type <= 19) {
                if (10 == actors[actor].state)
                    return 18 == actors[actor].type ? 115 : 116;
                return 114;
            }
            if (actors[actor].type == 20)
                sprite = 117;
            else if (actors[actor].type < 25)
                sprite = 119 + 2 * (actors[actor].type - 21);
            else {
                switch (actors[actor].type) {
                    case 25:
                        sprite = 160 + (actors[actor].dir[1] == 1 ? 2 : 0);
                        break;
                    case 26:
                        if (2 == counters[0]) {
                            return 168;
                        }
                        sprite = 164 + (actors[actor].dir[1] == 1 ? 2 : 0);
                        break;
                    case 27:
                        if (2 == counters[0]) {
                            return 199 + (actors[actor].dir[1] == 1 ? 4 : 0)
                                    + (actors[actor].frame == 0 ? 0 : 1);
                        }
                        sprite = 197 + (actors[actor].dir[1] == 1 ? 4 : 0);
                        break;
                    case 28:
                        if (1 == counters[0]) {
                            return 206 + (actors[actor].dir[1] == 1 ? 3 : 0)
                                    + (actors[actor].frame == 0 ? 0 : 1);
                        }
                        if (2 == counters[0]) {
                            return 211;
                        }
                        sprite = 205 + (actors[actor].dir[1] == 1 ? 3 : 0);
                        break;
                    case 29:
                        if (1 == counters[0]
                                && 10 == actors[actor].state) {
                            return 213 + (actors[actor].dir[1] == 1 ? 3 : 0)
                                    + (actors[actor].frame == 0 ? 0 : 1);
                        }
                        sprite = 212 + (actors[actor].dir[1] == 1 ? 3 : 0);
                        break;
                    case 30:
                        sprite = 219;
                        break;
                    case 31:
                        if (2 == counters[0]) {
                            return 224;
                        }
                        sprite = 222;
                        break;
                    case 32:
                        if (3 == counters[0]) {
                            return 226 + (actors[actor].frame == 0 ? 0 : 1);
                        } else if (2 == counters[0]) {
                            return 228;
                        }
                        return 225;
                    case 33:
                        if (15 != actors[actor].state
                                && 16 != actors[actor].state) {
                            if (17 == actors[actor].state && 1 == actors[actor].frame) {
                                return 236;
                            }
                            if (10 == actors[actor].state && 2 == counters[0]) {
                                return 234;
                            }
                            sprite = 234;
                            break;
                        }
                        return 229 + (15 == actors[actor].state ? 0 : 1);
                    case 34:
                        if (6 == actors[actor].state) {
                            return 232;
                        }
                        sprite = 231;
                        break;
                    case 35:
                        sprite = 233;
                        break;
                    case 36:
                        if (15 == actors[actor].state) {
                            return 240;
                        }
                        if (17 == actors[actor].state) {
                            return 252;
                        }
                        if (10 == actors[actor].state) {
                            switch (counters[0]) {
                                case 1:
                                    sprite = 243;
                                    break;
                                case 2:
                                    sprite = 246;
                                    break;
                                case 3:
                                    sprite = 247;
                                    break;
                                case 4:
                                    sprite = 248;
                                    break;
                                case 5:
                                    sprite = 250;
                                    break;
                                default:
                                    break;
                            }
                            return sprite;
                        }
                        sprite = 241;
                        break;
                    case 37:
                        if (10 == actors[actor].state && 1 == counters[0]) {
                            return 244;
                        }
                        sprite = 242;
                        break;
                    case 38:
                        if (15 == actors[actor].state) {
                            return 253;
                        }
                        if (10 == actors[actor].state) {
                            switch (counters[0]) {
                                case 1:
                                    sprite = 254;
                                    break;
                                case 2:
                                    sprite = 2 == actors[actor].frame ? 261 : 255;
                                    break;
                                case 3:
                                    sprite = 256 + actors[actor].frame;
                                    break;
                                case 4:
                                    sprite = 259;
                                    break;
                                default:
                                    break;
                            }
                            return sprite;
                        }
                        sprite = 261;
                        break;
                    case 39:
                        if (15 == actors[actor].state) {
                            switch (counters[2]) {
                                case 1:
                                    sprite = 264;
                                    break;
                                case 2:
                                    sprite = 270;
                                    break;
                                case 3:
                                    sprite = 273;
                                    break;
                                default:
                                    break;
                            }
                            return sprite;
                        }
                        if (10 == actors[actor].state) {
                            return 3 == counters[0] ? 272 : 265;
                        }
                        if (2 == counters[2]) {
                            sprite = 265;
                            break;
                        }
                        if (3 == counters[2]) {
                            sprite = 271;
                            break;
                        }
                        sprite = 273;
                        break;
                    case 40: {
                        int dir = 3 == actors[actor].dir[0] ? 0 : 1;
                        if (1 == GameData2.scratch[dir])
                            sprite = 266 + (actors[actor].frame == 0 ? 0 : 1);
                        else if (2 == GameData2.scratch[dir])
                            sprite = 268 + (actors[actor].frame == 0 ? 0 : 1);
                        return sprite;
                    }
                    default:
                        break;
                }
            }
        }
        if (10 == actors[actor].state) {
            ++sprite;
        }
        return sprite;
    }

    final int updateEntity(int index) {
        // Loop counter shared by several branches below
        int slot = 0;

        int corpseSprite = 0;
        int xShift = 0;
        int result = 1;

        actionSwitch:
        switch (actors[index].type) {
            case 0:
                result = updatePlayerAction();
                break;
            case 1:
                updateSecondPlayer();
                break;
            default:
                // Shake sideways while status 2 is active
                if (2 == actors[index].status && actors[index].statusTime > 3) {
                    xShift = actors[index].statusTime % 2 << 1;
                }
                switch (actors[index].state) {
                    // Corpse fade-out and removal
                    case 1: {
                        int rank;
                        switch (rank = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2)) {
                            case 1:
                                corpseSprite = 64;
                                break;
                            case 2:
                            case 3:
                                corpseSprite = 127;
                                break;
                            case 4:
                                corpseSprite = 107 + (actors[index].type - 15) * 3;
                                break;
                            default:
                                break;
                        }
                        drawAnimationFrame(2, actors[index].frame, actors[index].pos[0], actors[index].pos[1], corpseSprite * 3, actors[index].dir[0] != 3, false, true);
                        advanceFrame(index);
                        if (actors[index].frame >= animationInfo[corpseSprite * 3 + 2]) {

                            // Rank 4 units call in their followers when they die
                            if (4 == rank) {
                                unregisterOccupancy(index);
                                int tileX = actors[index].pos[0] / 20;
                                int tileY = actors[index].pos[1] / 20;
                                int kind = actors[index].type - 15;
                                int facing = actors[index].dir[0] == 3 ? 1 : -1;
                                for (int step = 0; step < CanvasRenderer.shortAt(GameData2.matrixTable[kind], 0); step++) {

                                    // Only while there is room for more units
                                    if (GameCanvas.gameMap.view.enemyCount < GameCanvas.gameMap.view.enemyLimit) {
                                        tryPlaceActor(CanvasRenderer.shortAt(GameData2.matrixTable[kind], 1),
                                                tileX + CanvasRenderer.shortAt(GameData2.trailTable[kind], step << 1) * facing,
                                                tileY + CanvasRenderer.shortAt(GameData2.trailTable[kind], (step << 1) + 1));
                                    }
                                }
                            }

                            // Record quest progress by killed unit
                            KeyHandler.tryAdvanceQuest(2, actors[index].type);

                            if (1 == GameCanvas.gameGraphics.shortAtByte(mainQuest.record, 3)) {
                                advanceKillQuest();
                            }
                            if (1 == GameCanvas.gameGraphics.shortAtByte(GameData.questStates, 21) && 2 == GameCanvas.gameMap.view.variant && actors[index].type >= 2 && actors[index].type <= 4
                                    && KeyHandler.applyQuestProgress(2, 1, 1)) {
                                GameCanvas.scriptPlayer.setupScript(108, 108);
                            }
                            if (1 == GameCanvas.gameGraphics.shortAtByte(GameData.questStates, 23) && 14 == actors[index].type) {
                                KeyHandler.applyQuestProgress(2, actors[index].type, 1);
                            }
                            if (1 == GameCanvas.gameGraphics.shortAtByte(GameData.questStates, 29) && 3 == GameCanvas.gameMap.view.variant && actors[index].type >= 2 && actors[index].type <= 4) {
                                KeyHandler.applyQuestProgress(2, 41, 1);
                            }

                            // Remove corpse
                            resetActor(index);
                            GameCanvas.gameMap.view.enemyCount--;
                        }
                        break actionSwitch;
                    }
                    case 5:
                        actors[index].frame = 0;
                        if (39 == actors[index].type) {
                            drawAnimationFrame(2, 0, actors[index].pos[0], actors[index].pos[1], 792, false, false, true);
                        }
                        break actionSwitch;
                    case 6:
                    case 7:
                    case 16: {
                        int sprite = computeSpriteIndex(index);
                        drawAnimationFrame(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        advanceFrame(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].state) {
                                case 6:
                                case 7:
                                    actors[index].frame = 0;
                                    break;
                                case 16:
                                    changeActorState(index, 5);
                                    for (int step = 0; step < GameCanvas.gameMap.objectStateCount; step++) {
                                        if (2 == GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[step], 0)) {
                                            int tileX = GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[step], 1);
                                            int tileY = GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[step], 2);
                                            CanvasRenderer.setShortAt(GameCanvas.gameMap.cellObjects, tileX + tileY * GameCanvas.gameMap.mapWidth, 82);
                                            break;
                                        }
                                    }
                                    for (int step = 0; step < 4; step++) {
                                        spawnObject(27, GameCanvas.gameGraphics.shortAtByte(GameData2.costTable2, step << 1) * 20 + 10, GameCanvas.gameGraphics.shortAtByte(GameData2.costTable2, (step << 1) + 1) * 20 + 10, 0, 0, 0, actorStats[index].attack);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break actionSwitch;
                    }
                    case 8:
                    case 9: {
                        int sprite = computeSpriteIndex(index);
                        drawAnimationFrame(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        advanceFrame(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            actors[index].frame = 0;
                        }

                        if (13 != GameCanvas.subStep) {
                            if (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2) && actorStats[index].hp <= 0 && actors[index].status == 0) {
                                switch (actors[index].type) {
                                    case 33:
                                        actors[counters[2]].state = 8;
                                        actors[counters[3]].state = 8;
                                        defeatActor(index);
                                        break;
                                    case 38:
                                        defeatActor(index);
                                        break;
                                    case 39:
                                        defeatActor(index);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (2 != mode && (3 != mode || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2)) && (actorStats[index].statuses[0] == 0 || 2 != actorStats[index].statuses[0]) && (isAirborneType(index) || actors[index].status == 0)) {
                                actors[index].timer += 1;
                                switch (actors[index].type) {
                                    case 25:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                        }
                                        break;
                                    case 26:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[0] = GameCanvas.gameGraphics.random(1, 3);
                                        }
                                        break;
                                    case 27:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            applyDirection(0, 0);
                                            changeActorState(index, 10);
                                            counters[0] = 2;
                                            buildShuffleTable(3);
                                        } else if (actors[0].state > 6 && distanceBetween(index, 0) <= 80 && actors[0].statusTime <= 8) {
                                            actors[index].state = 10;
                                            actors[index].phase = 0;
                                            actors[index].frame = 0;
                                            counters[0] = 1;
                                        }
                                        break;
                                    case 28:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[1] += 1;
                                            if (counters[1] >= 3) {
                                                counters[1] = 0;
                                                counters[0] = 2;
                                                GameCanvas.keyHandler.playSound(30);
                                            } else {
                                                counters[0] = 1;
                                                actors[index].delay = GameCanvas.gameGraphics.random(10, 31);
                                            }
                                        }
                                        break;
                                    case 29:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[0] = 1;
                                        }
                                        break;
                                    case 30:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[2] = 0;
                                        }
                                        break;
                                    case 31:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            if (distanceBetween(index, 0) > 50 && CanvasRenderer.abs(actors[0].pos[1] / 20) - CanvasRenderer.abs(actors[index].pos[1] / 20) <= 5) {
                                                counters[0] = 1;
                                            } else {
                                                counters[0] = 2;
                                            }
                                            // Remember the facing so it can be restored after the attack
                                            counters[2] = actors[index].dir[0];
                                            actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                        }
                                        break;
                                    case 32:
                                        computeAttack(index);
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                                counters[0] = 1;
                                                int steps = CanvasRenderer.max(1, distanceBetween(index, 0) / 15);
                                                actors[index].vel[0] = (actors[0].pos[0] - actors[index].pos[0]) / steps;
                                                actors[index].vel[1] = (actors[0].pos[1] - actors[index].pos[1]) / steps;
                                            } else {
                                                counters[0] = 2;
                                            }
                                            actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                            actors[index].dir[1] = actors[index].pos[1] >= actors[0].pos[1] ? 1 : 2;
                                        } else if (distanceBetween(index, 0) <= 60) {
                                            counters[2] += 1;
                                            if (counters[2] >= 26) {
                                                changeActorState(index, 10);
                                                counters[0] = 3;
                                                actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                                actors[index].dir[1] = actors[index].pos[1] >= actors[0].pos[1] ? 1 : 2;
                                            }
                                        } else {
                                            counters[2] = 0;
                                        }
                                        break;
                                    case 33:
                                        if (actors[index].state < 15) {
                                            if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                                if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                                    counters[0] = 1;
                                                } else if (1 == counters[1]) {
                                                    counters[0] = 2;
                                                    aimAt(7, 0, index);
                                                } else if (2 == counters[1]) {
                                                    counters[0] = 1;
                                                }
                                                changeActorState(index, 10);
                                                counters[1] = counters[0];
                                            } else if (6 == actors[counters[2]].state && 6 == actors[counters[3]].state) {
                                                counters[0] = 0;
                                                changeActorState(index, 17);
                                                aimAt(GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(GameData2.coordTable[0], 0), GameCanvas.gameGraphics.shortAtByte(GameData2.coordTable[0], 1)),
                                                        GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(GameData2.coordTable[1], 0), GameCanvas.gameGraphics.shortAtByte(GameData2.coordTable[1], 1)), index);
                                            }
                                        }
                                        break;
                                    case 34:
                                    case 35:
                                    case 37:
                                    case 40:
                                        break;
                                    case 36:
                                        if (distanceBetween(index, 0) <= 80) {
                                            counters[3] += 1;
                                            if (counters[3] >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                                counters[3] = 0;
                                                int side = actors[0].pos[0] <= actors[index].pos[0] ? 1 : 2;

                                                // Counter-attack with the hand on the player's side
                                                if (actors[0].state > 6 && actorStats[counters[side]].hp > 0) {
                                                    actors[index].dir[0] = side + 3 - 1;
                                                    changeActorState(index, 10);
                                                    changeActorState(counters[side], 10);
                                                    counters[0] = 1;
                                                    changeActorState(0, 7);
                                                }
                                            }
                                        } else {
                                            counters[3] = 0;
                                        }
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                            actors[index].timer = 0;
                                            if (actorStats[index].hp * 100 / actorStats[index].maxHp < 50) {
                                                counters[3] = 0;
                                                changeActorState(index, 10);
                                                counters[0] = 5;
                                            }
                                        // Both hands are down
                                        } else if (6 == actors[counters[1]].state && 6 == actors[counters[2]].state) {
                                            counters[0] = 0;
                                            changeActorState(index, 10);
                                            counters[0] = 2;
                                            counters[4] = 1;
                                            resetObjects(false);
                                            for (int idx = 0; idx < 20; idx++) {
                                                if (actors[idx].state > 6 && 36 != actors[idx].type && 37 != actors[idx].type) {
                                                    actors[idx].dir[0] = 1;
                                                    changeActorState(idx, 7);
                                                }
                                            }
                                            GameCanvas.keyHandler.visible = false;
                                            GameCanvas.keyHandler.closing = false;
                                        }
                                        break;
                                    case 38:
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[1] += 1;
                                            if (counters[1] >= 4) {
                                                counters[1] = 0;
                                                counters[0] = 2;
                                            } else {
                                                counters[0] = 1;
                                            }
                                        }
                                        break;
                                    case 39:
                                        if (2 == counters[2]) {
                                            if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                                changeActorState(index, 10);
                                                counters[0] = 1;
                                            } else {
                                                int alive = 0;
                                                for (int idx = 0; idx < 4; idx++) {
                                                    if (actors[counters[idx + 3]].state > 1) {
                                                        alive = 1;
                                                    }
                                                }
                                                if (alive <= 0) {
                                                    changeActorState(index, 15);
                                                }
                                            }
                                        } else if (3 == counters[2]) {
                                            if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                                changeActorState(index, 10);
                                                counters[0] = 3;
                                            } else if (actorStats[index].hp * 100 / actorStats[index].maxHp < 50 && 1 <= counters[1]) {
                                                counters[1] = 0;
                                                changeActorState(index, 15);
                                            }
                                        }
                                        break;
                                    default:
                                        if (!isAirborneType(index) && actors[index].status != 0) {
                                            break;
                                        }
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                            if (3 != actorStats[index].statuses[0] && shouldAttack(index)) {
                                                changeActorState(index, 10);
                                            }
                                            actors[index].timer = GameCanvas.gameGraphics.random(0, 5);
                                        }
                                        break;
                                }
                            }
                        }
                        break actionSwitch;
                    }
                    case 10: {
                        int draw = 1;
                        int sprite = computeSpriteIndex(index);
                        if (2 != mode && (3 != mode || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 2))) {
                            switch (actors[index].type) {
                                case 4:
                                case 11:
                                case 14:
                                case 21: {
                                    int icon = toIconIndex(actors[index].type);
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        int steps = CanvasRenderer.max(1, distanceBetween(index, chaseTarget) / 15);
                                        spawnObject(icon, actors[index].pos[0], actors[index].pos[1] - GameCanvas.gameGraphics.shortAtByte(GameData2.actorBoxSizes[actors[index].type], 1),
                                                (actors[chaseTarget].pos[0] - actors[index].pos[0]) / steps, (actors[chaseTarget].pos[1] - actors[index].pos[1]) / steps, 0, actorStats[index].attack);
                                    }
                                    break;
                                }
                                case 15:
                                    if (actors[index].frame == 3) {
                                        spawnObject(10, actors[index].pos[0] - 42, actors[index].pos[1] - 42, -10, 0, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0] + 42, actors[index].pos[1] - 42, 10, 0, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0], actors[index].pos[1] - 65, 0, -10, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0], actors[index].pos[1] - 26, 0, 10, 0, actorStats[index].attack);
                                    } else if (actors[index].frame == 7) {
                                        spawnObject(10, actors[index].pos[0] - 24, actors[index].pos[1] - 31, -8, 8, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0] + 24, actors[index].pos[1] - 31, 8, 8, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0] - 24, actors[index].pos[1] - 55, -8, -8, 0, actorStats[index].attack);
                                        spawnObject(10, actors[index].pos[0] + 24, actors[index].pos[1] - 55, 8, -8, 0, actorStats[index].attack);
                                    }
                                    break;
                                case 16:
                                case 24: {
                                    int icon = toIconIndex(actors[index].type);
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        spawnObject(icon, actors[chaseTarget].pos[0], actors[chaseTarget].pos[1], 10, -35, 0, actorStats[index].attack);
                                        spawnObject(icon, actors[chaseTarget].pos[0] - GameCanvas.gameGraphics.random(10, 60), actors[chaseTarget].pos[1] + GameCanvas.gameGraphics.random(10, 60), 12, -30, 0, actorStats[index].attack);
                                        spawnObject(icon, actors[chaseTarget].pos[0] + GameCanvas.gameGraphics.random(10, 60), actors[chaseTarget].pos[1] - GameCanvas.gameGraphics.random(10, 60), 13, -35, 0, actorStats[index].attack);
                                        spawnObject(icon, actors[chaseTarget].pos[0] + GameCanvas.gameGraphics.random(10, 60), actors[chaseTarget].pos[1] + GameCanvas.gameGraphics.random(10, 60), 15, -32, 0, actorStats[index].attack);
                                    }
                                    break;
                                }
                                case 17:
                                    switch (actors[index].frame) {
                                        case 3:
                                            spawnObject(7, actors[index].pos[0] - 21, actors[index].pos[1] - 34, -10, 0, 0, actorStats[index].attack);
                                            break;
                                        case 4:
                                            spawnObject(7, actors[index].pos[0] - 14, actors[index].pos[1] - 31, -8, 8, 0, actorStats[index].attack);
                                            break;
                                        case 5:
                                            spawnObject(7, actors[index].pos[0], actors[index].pos[1] - 28, 0, 10, 0, actorStats[index].attack);
                                            break;
                                        case 6:
                                            spawnObject(7, actors[index].pos[0] + 14, actors[index].pos[1] - 31, 8, 8, 0, actorStats[index].attack);
                                            break;
                                        case 7:
                                            spawnObject(7, actors[index].pos[0] + 21, actors[index].pos[1] - 34, 10, 0, 0, actorStats[index].attack);
                                            break;
                                        case 8:
                                            spawnObject(7, actors[index].pos[0] + 17, actors[index].pos[1] - 48, 8, -8, 0, actorStats[index].attack);
                                            break;
                                        case 9:
                                            spawnObject(7, actors[index].pos[0], actors[index].pos[1] - 51, 0, -10, 0, actorStats[index].attack);
                                            break;
                                        case 10:
                                            spawnObject(7, actors[index].pos[0] - 17, actors[index].pos[1] - 48, -8, -8, 0, actorStats[index].attack);
                                            break;
                                    }
                                    break;
                                case 19:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        if (actors[index].dir[0] == 4) {
                                            spawnObject(12, actors[index].pos[0] + 31, actors[index].pos[1] - 12, 1, 0, 0, actorStats[index].attack);
                                        } else {
                                            spawnObject(12, actors[index].pos[0] - 31, actors[index].pos[1] - 12, -1, 0, 0, actorStats[index].attack);
                                        }
                                    }
                                    break;
                                case 22:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        spawnObject(14, actors[chaseTarget].pos[0], actors[chaseTarget].pos[1], 0, 0, 0, actorStats[index].attack);
                                        spawnObject(14, actors[chaseTarget].pos[0] - GameCanvas.gameGraphics.random(0, 4) * 20, actors[chaseTarget].pos[1] - GameCanvas.gameGraphics.random(0, 4) * 20, 0, 0, 0, actorStats[index].attack);
                                        spawnObject(14, actors[chaseTarget].pos[0] - GameCanvas.gameGraphics.random(0, 4) * 20, actors[chaseTarget].pos[1] + GameCanvas.gameGraphics.random(0, 4) * 20, 0, 0, 0, actorStats[index].attack);
                                        spawnObject(14, actors[chaseTarget].pos[0] + GameCanvas.gameGraphics.random(0, 4) * 20, actors[chaseTarget].pos[1] - GameCanvas.gameGraphics.random(0, 4) * 20, 0, 0, 0, actorStats[index].attack);
                                        spawnObject(14, actors[chaseTarget].pos[0] + GameCanvas.gameGraphics.random(0, 4) * 20, actors[chaseTarget].pos[1] + GameCanvas.gameGraphics.random(0, 4) * 20, 0, 0, 0, actorStats[index].attack);
                                        GameCanvas.keyHandler.playSound(30);
                                    }
                                    break;
                                case 23:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3) && 7 != actorStats[0].statuses[1]) {
                                        setActorStatus(0, 1, 7);
                                        if (actors[1].state > 1) {
                                            setActorStatus(1, 1, 7);
                                        }
                                    }
                                    break;
                                case 25:
                                    computeAttack(index);
                                    actors[index].timer += 1;
                                    if (actors[index].phase == 0) {
                                        actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                        actors[index].dir[1] = actors[index].pos[1] >= actors[0].pos[1] ? 1 : 2;
                                        if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                            actors[index].phase += 1;
                                            actors[index].timer = 0;
                                            int steps = CanvasRenderer.max(1, distanceBetween(index, 0) / 10);
                                            actors[index].vel[0] = (actors[0].pos[0] - actors[index].pos[0]) / steps;
                                            actors[index].vel[1] = (actors[0].pos[1] - actors[index].pos[1]) / steps;
                                        }
                                    }
                                    break;
                                case 26:
                                    switch (actors[index].phase) {
                                        case 0: {
                                            if (1 == counters[0]) {
                                                if (actors[index].frame == 0 || actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                    computeAttack(index);
                                                }
                                            } else if (2 == counters[0] && actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                GameCanvas.gameGraphics.startShake(animationInfo[sprite * 3 + 2] - 4, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 1));
                                                if (GameCanvas.gameGraphics.random(0, 2) == 0) {
                                                    spawnObject(16, actors[index].pos[0], actors[index].pos[1] - 30, 0, -20, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0], actors[index].pos[1] + 30, 0, 20, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1], -20, 0, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1], 20, 0, 0, actorStats[index].attack);
                                                } else {
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1] - 30, -14, -14, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1] + 30, -14, 14, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1] - 30, 14, -14, 0, actorStats[index].attack);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1] + 30, 14, 14, 0, actorStats[index].attack);
                                                }
                                                GameCanvas.keyHandler.playSound(33);
                                            }
                                            break;
                                        }
                                        case 1: {
                                            actors[index].timer += 1;
                                            actors[index].frame = animationInfo[sprite * 3 + 2] - 2;
                                            break;
                                        }
                                    }
                                    break;
                                case 27:
                                    switch (counters[0]) {
                                        case 1:
                                            computeAttack(index);

                                            actors[index].timer += 1;
                                            if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 4)) {
                                                applyDirection(0, 0);
                                                changeActorState(0, 10);
                                                counters[0] = 2;
                                                buildShuffleTable(3);
                                            }
                                            break;
                                        case 2:
                                            if (1 == actors[index].phase) {
                                                if (actors[index].frame == 0) {
                                                    GameCanvas.gameGraphics.startShake(animationInfo[sprite * 3 + 2] + 1, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0));
                                                }
                                                if (actors[index].frame < strikeCount(3)) {
                                                    int cellW = 240 / GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[levelTier(3)], 1);
                                                    int cellH = 320 / GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[levelTier(3)], 2);
                                                    spawnObject(17,
                                                            GameCanvas.gameMap.view.scroll[0] + GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(shuffledCells, actors[index].frame << 1) * cellW, (GameCanvas.gameGraphics.shortAtByte(shuffledCells, actors[index].frame << 1) + 1) * cellW),
                                                            GameCanvas.gameMap.view.scroll[1] + GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(shuffledCells, (actors[index].frame << 1) + 1) * cellH, (GameCanvas.gameGraphics.shortAtByte(shuffledCells, (actors[index].frame << 1) + 1) + 1) * cellH),
                                                            0, 0, 0, actorStats[index].attack);
                                                    if (actors[index].frame == 0 || 5 == actors[index].frame) {
                                                        GameCanvas.keyHandler.playSound(31);
                                                    }
                                                    if (actors[index].frame % 2 == 0) {
                                                        GameCanvas.keyHandler.vibrate(200);
                                                    }
                                                }
                                            }
                                            break;
                                    }
                                    break;
                                case 28:
                                    switch (counters[0]) {
                                        case 1: {
                                            if (actors[index].phase == 0) {
                                                actors[index].timer += 1;
                                            } else if (1 == actors[index].frame) {
                                                computeAttack(index);
                                            }
                                            break;
                                        }
                                        case 2: {
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                origin[0] = actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.shotOrigins[3], 0);
                                                origin[1] = actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.shotOrigins[3], 1);
                                                // Five particles spread 72 degrees apart
                                                for (slot = 0; slot < 5; slot++) {
                                                    initObject(slot + 29, 18, origin[0], origin[1], 0, slot + 1, 2, actorStats[index].attack);
                                                    orbitAngles[slot] = slot * 72;
                                                }
                                                firstOrbiter = 29;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case 29:
                                    switch (actors[index].phase) {
                                        case 0: {
                                            actors[index].timer += 1;

                                            computeAttack(index);
                                            break;
                                        }
                                        case 1: {
                                            if (actors[index].frame < animationInfo[sprite * 3 + 2] - 1) {
                                                actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                                actors[index].dir[1] = actors[index].pos[1] >= actors[0].pos[1] ? 1 : 2;

                                                computeAttack(index);
                                            } else {
                                                int shotX = actors[index].pos[0] + (CanvasRenderer.shortAt(GameData2.offsetTable[actors[index].dir[1] - 1], 0) * (3 == actors[index].dir[0] ? 1 : -1));
                                                int shotY = actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.offsetTable[actors[index].dir[1] - 1], 1);
                                                int steps = CanvasRenderer.max(1, (distanceBetween(index, 0) / 10));
                                                spawnObject(19, shotX, shotY, (actors[0].pos[0] - actors[index].pos[0]) / steps, (actors[0].pos[1] - actors[index].pos[1]) / steps, 0, actorStats[index].attack);
                                                GameData2.scratch[0] = 0;
                                                GameData2.scratch[1] = actors[0].pos[0];
                                                GameData2.scratch[2] = actors[0].pos[1] - 16;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case 30:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        int tileX = actors[index].pos[0] / 20;
                                        int tileY = actors[index].pos[1] / 20;
                                        // Spawn on the first free tile of the ring
                                        for (slot = 0; slot < 8; slot++) {
                                            int spawnX = tileX + CanvasRenderer.shortAt(GameData2.signTable, slot << 1) * (3 == actors[index].dir[0] ? 1 : -1);
                                            int spawnY = tileY + CanvasRenderer.shortAt(GameData2.signTable, (slot << 1) + 1) * (1 == actors[index].dir[1] ? 1 : -1);
                                            if (GameCanvas.gameMap.getCellBit(spawnY * GameCanvas.gameMap.view.size[0] + spawnX) == 0) {
                                                spawnNear(spawnX, spawnY, actorStats[index].attack);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 31:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        int posX = actors[index].pos[0];
                                        int posY = actors[index].pos[1];
                                        switch (counters[0]) {
                                            case 1: {
                                                int facing = 3 == actors[index].dir[0] ? 1 : -1;
                                                for (slot = 0; slot < 3; slot++) {
                                                    spawnObject(21, posX + CanvasRenderer.shortAt(GameData2.hitTable[0], slot << 1) * facing, posY + CanvasRenderer.shortAt(GameData2.hitTable[0], (slot << 1) + 1), CanvasRenderer.shortAt(GameData2.dodgeTable[0], slot << 1) * facing, CanvasRenderer.shortAt(GameData2.dodgeTable[0], (slot << 1) + 1), 0, actorStats[index].attack);
                                                }
                                                break;
                                            }
                                            case 2: {
                                                for (slot = 0; slot < 8; slot++) {
                                                    int sign = slot < 4 ? 1 : -1;
                                                    spawnObject(22, posX + CanvasRenderer.shortAt(GameData2.hitTable[1], 0), posY + CanvasRenderer.shortAt(GameData2.hitTable[1], 1), CanvasRenderer.shortAt(GameData2.dodgeTable[1], (slot % 4) << 1) * sign, CanvasRenderer.shortAt(GameData2.dodgeTable[1], ((slot % 4) << 1) + 1) * sign, 0, actorStats[index].attack);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 32:
                                    switch (counters[0]) {
                                        case 2: {
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                int dX, dY;
                                                if (GameCanvas.gameGraphics.random(0, 2) == 0) {
                                                    dX = 0;
                                                    dY = actors[0].pos[1] >= actors[index].pos[1] ? 5 : -5;
                                                } else {
                                                    dX = actors[0].pos[0] >= actors[index].pos[0] ? 5 : -5;
                                                    dY = 0;
                                                }
                                                spawnObject(24, actors[index].pos[0], actors[index].pos[1] - 30, dX, dY, 0, actorStats[index].attack);
                                            }
                                            break;
                                        }
                                        case 3: {
                                            if (1 == actors[index].phase && actors[index].frame == 0) {
                                                int row = actors[index].dir[0] - 3;
                                                spawnObject(23, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.rateTable[row], 0), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.rateTable[row], 1), actors[index].dir[0], 0, 0, actorStats[index].attack);
                                            }
                                            break;
                                        }
                                    }

                                    computeAttack(index);
                                    break;
                                case 33:
                                    switch (counters[0]) {
                                        case 1:
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                int count, set;
                                                if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                                    count = 3;
                                                    set = 0;
                                                } else {
                                                    count = 5;
                                                    set = 1;
                                                }
                                                for (slot = 0; slot < count; slot++) {
                                                    spawnObject(25, actors[index].pos[0], actors[index].pos[1], CanvasRenderer.shortAt(GameData2.aiTable[set], slot << 1), CanvasRenderer.shortAt(GameData2.aiTable[set], (slot << 1) + 1), 1, actorStats[index].attack);
                                                }
                                            }
                                            break;
                                    }
                                    break;
                                case 36:
                                    switch (counters[0]) {
                                        case 1: {
                                            switch (actors[index].frame) {
                                                case 2:
                                                    changeActorState(0, 5);
                                                    initHeroActor(12 + ((3 == actors[index].dir[0]) ? -1 : 1), 1, 0);
                                                    break;
                                                case 5:
                                                case 9:
                                                    resolveAttack(0, index, 0);

                                                    GameCanvas.keyHandler.playSound(38);
                                                    break;
                                                case 16: {
                                                    actors[0].state = 3;
                                                    initHeroActor(12, 5, 3 == actors[index].dir[0] ? 4 : 3);
                                                }
                                                break;
                                            }
                                            break;
                                        }
                                        // Pull every other unit towards the caster
                                        case 2: {
                                            counters[4] <<= 1;
                                            counters[4] = CanvasRenderer.min(20, counters[4]);
                                            for (slot = 0; slot < 20; slot++) {
                                                if (actors[slot].state > 6) {
                                                    int kind = actors[slot].type;
                                                    if (36 != kind && 37 != kind) {
                                                        if (isAtTarget(actors[index].pos[0], actors[index].pos[1] - 25, actors[slot].pos[0], actors[slot].pos[1], actors[slot].vel[0], actors[slot].vel[1])) {
                                                            // The player was caught
                                                            if (kind == 0) {
                                                                counters[0] = 0;
                                                                changeActorState(index, 17);
                                                                actors[index].cooldown = 0;
                                                                GameCanvas.keyHandler.warpTarget[0] = 93;
                                                                GameCanvas.keyHandler.warpTarget[1] = 12;
                                                                GameCanvas.keyHandler.warpTarget[2] = 23;
                                                                GameCanvas.keyHandler.warpTarget[3] = 0;

                                                                resetActor(counters[1]);
                                                                resetActor(counters[2]);

                                                                // Move the caster to a random spot from the map objects
                                                                int pick = GameCanvas.gameGraphics.random(0, GameCanvas.gameGraphics.shortAtByte(GameData.mapDimensions[92], 2));
                                                                byte[] bytes = GameCanvas.gameGraphics.readResource("Map_Object8.dat");
                                                                short[] values = new short[bytes.length / 2];
                                                                for (slot = 0; slot < bytes.length / 2; slot++) {
                                                                    values[slot] = CanvasRenderer.readShortLE(bytes, slot << 1);
                                                                }
                                                                // -999 separates the sections
                                                                short[][] sections = new short[13][800];
                                                                int section = 0;
                                                                int offset = 0;
                                                                for (int pos = 0; pos < values.length - 1; pos++) {
                                                                    if (values[pos] == -999) {
                                                                        pos++;
                                                                        section++;
                                                                        offset = 0;
                                                                    }
                                                                    sections[section][offset] = values[pos];
                                                                    offset++;
                                                                }
                                                                setActorPosition(index, GameCanvas.gameGraphics.shortAtByte(sections[12], pick * 3 + 1), GameCanvas.gameGraphics.shortAtByte(sections[12], pick * 3 + 2));

                                                                GameCanvas.keyHandler.visible = true;
                                                                GameCanvas.keyHandler.setScreenEffect(2, 0, 0, -16777216, 0, 0, false);
                                                            } else {
                                                                resetActor(slot);
                                                            }
                                                        } else {
                                                            int steps = CanvasRenderer.max(1, distance(actors[index].pos[0], actors[index].pos[1] - 25, actors[slot].pos[0], actors[slot].pos[1]) / counters[4]);
                                                            actors[slot].vel[0] = (actors[index].pos[0] - actors[slot].pos[0]) / steps;
                                                            actors[slot].vel[1] = ((actors[index].pos[1] - 25) - actors[slot].pos[1]) / steps;
                                                            actors[slot].pos[0] += actors[slot].vel[0];
                                                            actors[slot].pos[1] += actors[slot].vel[1];
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                        case 3:
                                            if (1 == actors[index].frame) {
                                                changeActorState(0, 5);
                                            } else if (5 == actors[index].frame) {
                                                changeActorState(0, 7);
                                                actors[0].vel[1] = 40;
                                            } else if (actors[index].frame <= 12) {
                                                actors[0].pos[0] += actors[0].vel[0];
                                                actors[0].pos[1] += actors[0].vel[1];
                                                actors[0].vel[1] >>= 1;
                                                actors[0].vel[1] = CanvasRenderer.max(actors[0].vel[1], 5);
                                            } else if (13 == actors[index].frame) {
                                                changeActorState(0, 8);
                                                updateActorBounds(0);
                                                GameCanvas.keyHandler.visible = true;
                                                GameCanvas.keyHandler.closing = true;
                                            }
                                            break;
                                        case 4:
                                            if (actors[index].frame == 0) {
                                                GameCanvas.gameGraphics.startShake(animationInfo[sprite * 3 + 2] + 1, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0));
                                            }
                                            if (actors[index].frame < strikeCount(3)) {
                                                int cellW = 240 / GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[levelTier(3)], 1);
                                                int cellH = 320 / GameCanvas.gameGraphics.shortAtByte(GameData2.ratioTable[levelTier(3)], 2);
                                                spawnObject(17,
                                                        GameCanvas.gameMap.view.scroll[0] + GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(shuffledCells, actors[index].frame << 1) * cellW, (GameCanvas.gameGraphics.shortAtByte(shuffledCells, actors[index].frame << 1) + 1) * cellW),
                                                        GameCanvas.gameMap.view.scroll[1] + GameCanvas.gameGraphics.random(GameCanvas.gameGraphics.shortAtByte(shuffledCells, (actors[index].frame << 1) + 1) * cellH, (GameCanvas.gameGraphics.shortAtByte(shuffledCells, (actors[index].frame << 1) + 1) + 1) * cellH),
                                                        0, 0, 0, actorStats[index].attack);
                                                if (actors[index].frame == 0 || 5 == actors[index].frame) {
                                                    GameCanvas.keyHandler.playSound(31);
                                                }
                                                if (actors[index].frame % 2 == 0) {
                                                    GameCanvas.keyHandler.vibrate(200);
                                                }
                                            }
                                            break;
                                        case 5:
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                spawnObject(28, actors[index].pos[0] - 30, actors[index].pos[1], -20, 10, 0, actorStats[index].attack);
                                                spawnObject(28, actors[index].pos[0] + 30, actors[index].pos[1], 20, 10, 0, actorStats[index].attack);
                                            }
                                            break;
                                    }
                                    break;
                                case 37:
                                    break;
                                case 38:
                                    switch (counters[0]) {
                                        case 1: {
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                for (slot = 0; slot < 4; slot++) {
                                                    spawnObject(29, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.damageTable, slot << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.damageTable, (slot << 1) + 1), 0, 15, 0, actorStats[index].attack);
                                                }
                                            }
                                        }
                                        break;
                                        case 2: {
                                            if (1 == actors[index].phase) {
                                                if (actors[index].status != 0) {
                                                    actors[index].phase += 1;
                                                    counters[2] = (9 + GameCanvas.gameGraphics.random(-3, 4)) * 20 + 20 / 2;
                                                    counters[3] = 39;
                                                    int steps = CanvasRenderer.max(1, distance(counters[2], counters[3], actors[index].pos[0], actors[index].pos[1]) / 10);
                                                    actors[index].vel[0] = (counters[2] - actors[index].pos[0]) / steps;
                                                    actors[index].vel[1] = (counters[3] - actors[index].pos[1]) / steps;
                                                } else {
                                                    computeAttack(index);
                                                }
                                            }
                                        }
                                        break;
                                        case 3:
                                            if (1 == actors[index].phase) {
                                                GameCanvas.gameGraphics.clearScreen();
                                                drawAnimationFrame(2, actors[index].frame, 240 / 2, 0, sprite * 3, false, false, false);
                                                draw = 0;
                                                result = 0;
                                            } else if (2 == actors[index].phase) {
                                                if (GameCanvas.gameGraphics.imageBanks[8][65] == null) {
                                                    GameCanvas.gameGraphics.imageBanks[8][65] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[65].png");
                                                }
                                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][65], actors[0].pos[0], actors[0].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 65));
                                                drawAnimationFrame(2, actors[index].frame, actors[0].pos[0], actors[0].pos[1], sprite * 3, actors[0].dir[0] == 3, false, true);
                                                draw = 0;
                                            }
                                            break;
                                        case 4:
                                            if (4 == actors[index].frame) {
                                                spawnObject(30, actors[index].pos[0] - 9, actors[index].pos[1] + 21, 0, 15, 0, actorStats[index].attack);
                                                GameData2.scratch[0] = 0;
                                                GameData2.scratch[1] = 10;
                                            }
                                            break;
                                    }
                                    break;
                                case 39:
                                    switch (counters[0]) {
                                        case 1:
                                            computeAttack(index);
                                            actors[index].timer += 1;
                                            break;
                                        case 2:
                                            drawAnimationFrame(2, 0, actors[index].pos[0], actors[index].pos[1], sprite * 3, false, false, true);
                                            draw = 0;
                                            break;
                                        case 3:
                                            if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                                int count, set;
                                                if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                                    count = 3;
                                                    set = 0;
                                                } else {
                                                    count = 5;
                                                    set = 1;
                                                }
                                                for (slot = 0; slot < count; slot++) {
                                                    spawnObject(33, actors[index].pos[0], actors[index].pos[1] - 5, CanvasRenderer.shortAt(GameData2.skillTable[set], slot << 1), CanvasRenderer.shortAt(GameData2.skillTable[set], (slot << 1) + 1), 0, actorStats[index].attack);
                                                }
                                            }
                                            break;
                                    }
                                    break;
                                case 40: {

                                    int side = 3 == actors[index].dir[0] ? 0 : 1;
                                    if (1 == GameData2.scratch[side]) {
                                        if (actors[index].phase == 0) {
                                            computeAttack(index);
                                        } else if (1 == actors[index].phase && 5 == actors[index].frame) {
                                            spawnObject(31, actors[index].pos[0] + ((side == 0) ? 25 : -25), actors[index].pos[1] - 5, (side == 0) ? 1 : -1, 0, 0, actorStats[index].attack);
                                        }
                                    } else if (2 == GameData2.scratch[side] && 1 == actors[index].phase) {
                                        switch (actors[index].frame) {
                                            case 5:
                                            case 7:
                                            case 9: {
                                                int steps = CanvasRenderer.max(1, distanceBetween(index, 0) / 15);
                                                spawnObject(32, actors[index].pos[0], actors[index].pos[1], (actors[0].pos[0] - actors[index].pos[0]) / steps, (actors[0].pos[1] - actors[index].pos[1]) / steps, 0, actorStats[index].attack);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                default:
                                    if (actors[index].frame == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 3)) {
                                        computeAttack(index);
                                    }
                                    break;
                            }
                        }
                        if (draw > 0) {
                            drawAnimationFrame(2, actors[index].frame, actors[index].pos[0], actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        }
                        advanceFrame(index);
                        // The attack animation has finished
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].type) {
                                case 25:
                                    actors[index].frame = 0;
                                    break actionSwitch;
                                case 26:
                                    if (actors[index].phase == 0) {
                                        actors[index].phase += 1;
                                        actors[index].timer = 0;
                                        actors[index].frame = animationInfo[sprite * 3 + 2] - 2;
                                    }
                                    break actionSwitch;
                                case 27:
                                    switch (counters[0]) {
                                        case 1:
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                        case 2:
                                            if (actors[index].phase == 0) {
                                                actors[index].phase += 1;
                                                actors[index].timer = 0;
                                                actors[index].frame = 0;
                                                break actionSwitch;
                                            } else if (1 == actors[index].phase) {
                                                counters[0] = 0;
                                                counters[1] += 1;
                                                changeActorState(index, 8);
                                                actors[index].cooldown = 0;
                                            }
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 28:
                                    switch (counters[0]) {
                                        case 1:
                                            if (actors[index].phase == 0) {
                                                actors[index].frame = 0;
                                                break actionSwitch;
                                            }
                                            if (1 == actors[index].phase) {
                                                counters[0] = 0;
                                                changeActorState(index, 8);
                                                actors[index].cooldown = 0;
                                            }
                                            break actionSwitch;
                                        case 2:
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 29:
                                    switch (actors[index].phase) {
                                        case 0:
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                        case 1:
                                            actors[index].phase += 1;
                                            actors[index].timer = 0;
                                            actors[index].frame = animationInfo[sprite * 3 + 2] - 1;
                                            break actionSwitch;
                                        case 2:
                                            actors[index].frame = animationInfo[sprite * 3 + 2] - 1;
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 30:
                                    changeActorState(index, 8);
                                    actors[index].cooldown = 0;
                                    counters[1] += 1;
                                    break actionSwitch;
                                case 31:
                                    actors[index].cooldown = 0;
                                    // Restore the facing saved before the attack
                                    actors[index].dir[0] = counters[2];
                                    counters[2] = 0;
                                    changeActorState(index, 9);
                                    if (actors[index].dir[0] != 0) {
                                        actors[index].vel[0] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 0) * (3 == actors[index].dir[0] ? -1 : 1);
                                    } else if (actors[index].dir[1] != 0) {
                                        actors[index].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 0) * (1 == actors[index].dir[1] ? -1 : 1);
                                    }
                                    counters[0] = 0;
                                    break actionSwitch;
                                case 32:
                                    if (1 == counters[0]) {
                                        actors[index].frame = 0;
                                        break actionSwitch;
                                    } else if (3 == counters[0] && actors[index].phase == 0) {
                                        actors[index].phase += 1;
                                        actors[index].frame = 0;
                                        break actionSwitch;
                                    }
                                    counters[0] = 0;
                                    changeActorState(index, 8);
                                    actors[index].cooldown = 0;
                                    counters[2] = 0;
                                    break actionSwitch;
                                case 33:
                                    switch (counters[0]) {
                                        case 1:
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                        case 2:
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 36:
                                    switch (counters[0]) {
                                        case 1:
                                        case 4:
                                        case 5: {
                                            if (4 == counters[0]) {
                                                // Summon the two hands
                                                for (int idx = 0; idx < 2; idx++) {
                                                    counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                                }
                                            }
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                        }
                                        case 2:
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                        case 3:
                                            if (actorStats[index].hp > 0) {
                                                changeActorState(index, 10);
                                                counters[0] = 4;
                                                buildShuffleTable(3);
                                                GameCanvas.gameMap.view.bossFlag = 1;
                                            } else {
                                                // Summon the two hands
                                                for (int idx = 0; idx < 2; idx++) {
                                                    counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                                }
                                                defeatActor(index);
                                            }
                                            break actionSwitch;
                                        default:
                                            break actionSwitch;
                                    }
                                case 37: {
                                    changeActorState(index, 8);
                                    actors[index].cooldown = 0;
                                    break actionSwitch;
                                }
                                case 38:
                                    switch (counters[0]) {
                                        case 1:
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                        case 2: {
                                            switch (actors[index].phase) {
                                                case 0: {
                                                    actors[index].phase += 1;
                                                    actors[index].frame -= 1;
                                                    break actionSwitch;
                                                }
                                                case 1: {
                                                    actors[index].frame -= 1;
                                                    break actionSwitch;
                                                }
                                                case 2: {
                                                    actors[index].frame = 0;
                                                    break actionSwitch;
                                                }
                                            }
                                            break actionSwitch;
                                        }
                                        case 3:
                                            switch (actors[index].phase) {
                                                case 0:
                                                case 1:
                                                    actors[index].phase += 1;
                                                    break;
                                                case 2: {
                                                    applyDamage(0, actorStats[0].maxHp / 5, 0, false);
                                                    GameCanvas.keyHandler.playSound(24);
                                                    GameCanvas.keyHandler.vibrate(200);
                                                    if (actorStats[0].hp > 0) {
                                                        changeActorState(0, 6);
                                                    } else {
                                                        changeActorState(0, 1);
                                                    }
                                                    counters[0] = 0;
                                                    setActorPosition(index, 9 + GameCanvas.gameGraphics.random(-3, 4), 1);
                                                    changeActorState(index, 15);
                                                    mapLeft = 1;
                                                }
                                                break;
                                            }
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                        case 4:
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 39:
                                    switch (counters[0]) {
                                        case 1:
                                        case 2:
                                            actors[index].frame = 0;
                                            break actionSwitch;
                                        case 3:
                                            if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                                for (int idx = 0; idx < 2; idx++) {
                                                    if (GameCanvas.gameMap.view.enemyCount + idx < GameCanvas.gameMap.view.enemyLimit) {
                                                        int set = GameCanvas.gameGraphics.random(0, 2) + (idx << 1);
                                                        spawnObject(34, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.arcPoints, set << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.arcPoints, (set << 1) + 1), (set < 2) ? 3 : 4, 0, 1, actorStats[index].attack);
                                                    }
                                                }
                                            } else {
                                                for (int idx = 0; idx < 4; idx++) {
                                                    if (GameCanvas.gameMap.view.enemyCount + idx < GameCanvas.gameMap.view.enemyLimit) {
                                                        spawnObject(34, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.arcPoints, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.arcPoints, (idx << 1) + 1), (idx < 2) ? 3 : 4, 0, 1, actorStats[index].attack);
                                                    }
                                                }
                                            }
                                            counters[0] = 0;
                                            changeActorState(index, 8);
                                            actors[index].cooldown = 0;
                                            break actionSwitch;
                                    }
                                    break actionSwitch;
                                case 40: {
                                    int side = 3 == actors[index].dir[0] ? 0 : 1;
                                    if (1 == GameData2.scratch[side]) {
                                        if (actors[index].phase == 0) {
                                            actors[index].phase += 1;
                                            actors[index].frame = 0;
                                        } else if (1 == actors[index].phase) {
                                            changeActorState(index, 10);
                                            GameData2.scratch[side] = 2;
                                            actors[index].vel[1] = -GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[index].type], 0);
                                        }
                                    } else if (2 == GameData2.scratch[side]) {
                                        if (actors[index].phase == 0) {
                                            if (actorStats[index].hp > 0) {
                                                changeActorState(index, 5);
                                                GameData2.scratch[side] = 0;
                                            } else {
                                                resetActor(index);
                                            }
                                        } else if (1 == actors[index].phase) {
                                            actors[index].phase -= 1;
                                            actors[index].frame = 11;
                                        }
                                    }
                                    break actionSwitch;
                                }
                                default:
                                    if (!isAirborneType(index) && actors[index].status != 0) {
                                        break actionSwitch;
                                    }
                                    changeActorState(index, 8);
                                    actors[index].cooldown = GameCanvas.gameGraphics.random(5, 25);
                                    break actionSwitch;
                            }
                        }
                        switch (actors[index].type) {
                            case 26:
                                if (1 == actors[index].phase) {
                                    if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                        changeActorState(index, 8);
                                        counters[0] = 0;
                                        counters[1] += 1;
                                    }
                                }
                                break actionSwitch;
                            case 29:
                                if (actors[index].phase == 0) {
                                    if (actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                        actors[index].timer = 0;
                                        actors[index].phase += 1;
                                    }
                                }
                                break actionSwitch;
                            case 39:
                                if (1 == counters[0]) {
                                    if (actors[index].timer >= 8) {
                                        changeActorState(index, 10);
                                        counters[0] = 2;
                                        if (actorStats[index].hp * 100 / actorStats[index].maxHp >= 50) {
                                            // Launch one random arm that is still alive
                                            int arm;
                                            do {
                                                arm = 3 + GameCanvas.gameGraphics.random(0, 4);
                                            } while (actors[counters[arm]].state <= 1);
                                            changeActorState(counters[arm], 10);
                                            int side = 3 == actors[counters[arm]].dir[0] ? 0 : 1;
                                            actors[counters[arm]].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[counters[arm]].type], 0);
                                            GameData2.scratch[side] = 1;
                                        } else {
                                            // Launch one arm from each side
                                            int arm = 3 + GameCanvas.gameGraphics.random(0, 2);
                                            int pick = actors[counters[arm]].state > 1 ? arm : (3 == arm ? 4 : 3);
                                            if (actors[counters[pick]].state > 1) {
                                                changeActorState(counters[pick], 10);
                                                actors[counters[pick]].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[counters[pick]].type], 0);
                                                GameData2.scratch[0] = 1;
                                            }
                                            arm = 5 + GameCanvas.gameGraphics.random(0, 2);
                                            pick = actors[counters[arm]].state > 1 ? arm : (5 == arm ? 6 : 5);
                                            if (actors[counters[pick]].state > 1) {
                                                changeActorState(counters[pick], 10);
                                                actors[counters[pick]].vel[1] = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[counters[pick]].type], 0);
                                                GameData2.scratch[1] = 1;
                                            }
                                        }
                                    }
                                } else if (2 == counters[0]) {
                                    int alive = 0;
                                    for (int idx = 0; idx < 4; idx++) {
                                        if (actors[counters[idx + 3]].state > 6) {
                                            alive = 1;
                                        }
                                    }
                                    if (alive <= 0) {
                                        changeActorState(index, 8);
                                    }
                                }
                                break actionSwitch;
                            case 40: {

                                int side = 3 == actors[index].dir[0] ? 0 : 1;
                                if (2 == GameData2.scratch[side] && actors[index].phase == 0 && actorStats[index].hp > 0 && 10 == actors[index].frame) {
                                    actors[index].pos[1] += actors[index].vel[1];
                                    updateActorBounds(index);
                                    actors[index].phase += 1;
                                    actors[index].frame = 0;
                                }
                                break actionSwitch;
                            }
                            default:
                                break actionSwitch;
                        }
                    }
                    case 15: {

                        int sprite;

                        if (actors[index].type < 25) {

                            if (actors[index].frame >= 2) {
                                int deathSprite = computeSpriteIndex(index);
                                drawAnimationFrame(2, 0, actors[index].pos[0], actors[index].pos[1], deathSprite * 3, actors[index].dir[0] != 3, false, true);
                            }
                            sprite = 279;
                        } else {

                            if (36 == actors[index].type) {

                                switch (actors[index].frame) {
                                    case 5:
                                    case 10:
                                    case 15:
                                    case 20:
                                    case 27:
                                        actors[0].vel[0] = 0;
                                        actors[0].vel[1] = 20;
                                        if (27 == actors[index].frame) {
                                            GameCanvas.gameGraphics.startShake(8, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 1));
                                        } else {
                                            GameCanvas.gameGraphics.startShake(4, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 1));
                                        }
                                        GameCanvas.keyHandler.playSound(34);
                                        GameCanvas.keyHandler.vibrate(300);
                                        break;
                                    case 6:
                                    case 11:
                                    case 16:
                                    case 21:
                                    case 28:
                                        actors[0].vel[0] = 0;
                                        actors[0].vel[1] = 0;
                                        break;
                                }
                            } else if (39 == actors[index].type) {

                                if (15 == actors[index].state && actors[index].frame == 0) {
                                    GameCanvas.gameGraphics.startShake(animationInfo[computeSpriteIndex(index) * 3 + 2] + 2, GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0), GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 1));
                                }
                                if (actors[index].frame % 2 == 0) {
                                    GameCanvas.keyHandler.vibrate(200);
                                }
                            } else if (33 == actors[index].type) {
                                if (actors[index].frame % 2 == 0) {
                                    GameCanvas.keyHandler.vibrate(200);
                                }
                            }
                            sprite = computeSpriteIndex(index);
                        }
                        drawAnimationFrame(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        advanceFrame(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].type) {
                                case 33:
                                    for (int idx = 0; idx < 3; idx++) {
                                        int kind = idx < 2 ? 34 : 35;
                                        counters[idx + 2] = spawnActorAt(kind, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.modTable, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.modTable, (idx << 1) + 1), 3 + (idx % 2));
                                    }
                                    actors[index].pos[1] -= 20;
                                    updateActorBounds(index);
                                    break;
                                case 36:
                                    for (int idx = 0; idx < 2; idx++) {
                                        counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.handSpawnOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                    }
                                    changeActorState(0, 8);
                                    GameCanvas.gameMap.view.bossFlag = 1;
                                    break;
                                case 38:
                                    if (GameCanvas.gameMap.view.enemyCount < GameCanvas.gameMap.view.enemyLimit && 3 == counters[4]) {
                                        changeActorState(index, 10);
                                        counters[0] = 4;
                                        break;
                                    }
                                    counters[0] = 0;
                                    changeActorState(index, 8);
                                    actors[index].cooldown = 0;
                                    break;
                                case 39:
                                    if (1 == counters[2] || 3 == counters[2]) {
                                        counters[2] = 2;
                                        for (int idx = 0; idx < 4; idx++) {
                                            counters[idx + 3] = spawnActorAt(40, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.rewardTable, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.rewardTable, (idx << 1) + 1), 3 + (idx >> 1));
                                        }
                                    } else if (2 == counters[2]) {
                                        counters[2] = 3;
                                    }
                                    break;
                            }
                            changeActorState(index, 8);
                        }
                        break actionSwitch;
                    }
                    case 17: {

                        int sprite = computeSpriteIndex(index);

                        if (1 == mode) {
                            actors[index].timer += 1;

                            switch (actors[index].type) {
                                case 33:
                                    if (actors[index].phase == 0) {
                                        computeAttack(index);
                                    } else if (1 == actors[index].phase && actors[index].timer >= GameCanvas.gameGraphics.shortAtByte(GameData2.bossActionDelays[actors[index].type - 25], 0)) {
                                        actors[index].phase += 1;
                                        aimAt(7, 5, index);
                                    }
                                    break;
                                case 34:
                                    actors[index].frame = 0;
                                    break;
                                case 36: {
                                    if (actors[index].timer < 240 && (actorStats[index].hp > 0 || actors[index].status != 0)) {
                                        break;
                                    }
                                    GameCanvas.keyHandler.warpTarget[0] = 54;
                                    GameCanvas.keyHandler.warpTarget[1] = 12;
                                    GameCanvas.keyHandler.warpTarget[2] = 4;
                                    GameCanvas.keyHandler.warpTarget[3] = 0;

                                    changeActorState(index, 10);
                                    counters[0] = 3;

                                    setActorPosition(index, 12, 3);
                                    actors[0].dir[0] = 1;
                                    GameCanvas.keyHandler.visible = false;
                                    GameCanvas.keyHandler.setScreenEffect(2, 0, 0, -16777216, 0, 0, false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        drawAnimationFrame(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        advanceFrame(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].type) {
                                case 33:
                                    if (actors[index].phase == 0 || 2 == actors[index].phase) {
                                        actors[index].frame = 0;
                                    } else if (1 == actors[index].phase) {
                                        actors[index].frame -= 1;
                                    }
                                    break;
                                case 36: {
                                    actors[index].frame = 0;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        break actionSwitch;
                    }
                    default:
                        break actionSwitch;
                }
        }
        // Status effects
        if (1 == mode && 5 != actors[index].state) {
            for (int step = 0; step < 2; step++) {
                if (actorStats[index].statuses[step] != 0) {
                    if (index >= 2 || 3 != actorStats[index].statuses[step]) {
                        actorStats[index].statusTimers[step] += 1;
                    }
                    switch (actorStats[index].statuses[step]) {
                        case 1:
                            if (GameCanvas.gameGraphics.imageBanks[8][39 + actorStats[index].statusTimers[step] % 3] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][39 + actorStats[index].statusTimers[step] % 3] = GameCanvas.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(39 + actorStats[index].statusTimers[step] % 3).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][39 + actorStats[index].statusTimers[step] % 3], actors[index].pos[0], actors[index].pos[1] - 30, 0, GameCanvas.gameGraphics.getPivot(8, 39 + actorStats[index].statusTimers[step] % 3));
                            if (actorStats[index].statusTimers[step] >= 60) {
                                setActorStatus(index, 0, 0);
                            }
                            break;
                        case 2:
                            if (GameCanvas.gameGraphics.imageBanks[8][33] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][33] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[33].png");
                            }
                            if (GameCanvas.gameGraphics.imageBanks[8][34] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][34] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[34].png");
                            }
                            if (GameCanvas.keyHandler.frame % 6 < 3) {
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][33], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 33));
                            } else {
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][34], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 34));
                            }
                            if (actorStats[index].statusTimers[step] >= 60) {
                                setActorStatus(index, 0, 0);
                            }
                            break;
                        case 3:
                            if (index >= 2) {
                                switch (actorStats[index].statusTimers[0] / 12) {
                                    case 0:
                                    case 1: {
                                        if (GameCanvas.gameGraphics.imageBanks[8][35] == null) {
                                            GameCanvas.gameGraphics.imageBanks[8][35] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                        }
                                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][35], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 35));
                                        break;
                                    }
                                    case 2:
                                    case 3: {
                                        if (GameCanvas.gameGraphics.imageBanks[8][35] == null) {
                                            GameCanvas.gameGraphics.imageBanks[8][35] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                        }
                                        if (GameCanvas.gameGraphics.imageBanks[8][36] == null) {
                                            GameCanvas.gameGraphics.imageBanks[8][36] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[36].png");
                                        }
                                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][35], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 35));
                                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][36], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 36));
                                        break;
                                    }
                                    case 4: {
                                        if (GameCanvas.gameGraphics.imageBanks[8][36] == null) {
                                            GameCanvas.gameGraphics.imageBanks[8][36] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[36].png");
                                        }
                                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][36], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 36));
                                        break;
                                    }
                                    case 5:
                                        actorStats[index].statuses[0] = 0;
                                        actorStats[index].statusTimers[0] = 0;
                                        break;
                                }
                            } else {
                                if (GameCanvas.gameGraphics.imageBanks[8][35] == null) {
                                    GameCanvas.gameGraphics.imageBanks[8][35] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][35], actors[index].pos[0] + actorStats[index].statusTimers[step] % 2, actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 35));
                                if (actorStats[index].statusTimers[step] >= 10) {
                                    setActorStatus(index, 0, 0);
                                }
                            }
                            break;
                        case 4:
                            if (GameCanvas.gameGraphics.imageBanks[8][31 + actorStats[index].statusTimers[step] % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][31 + actorStats[index].statusTimers[step] % 2] = GameCanvas.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(31 + actorStats[index].statusTimers[step] % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][31 + actorStats[index].statusTimers[step] % 2], actors[index].pos[0], actors[index].pos[1] - 30, 20, GameCanvas.gameGraphics.getPivot(8, 31 + actorStats[index].statusTimers[step] % 2));
                            if (actorStats[index].statusTimers[step] >= 60) {
                                setActorStatus(index, 0, 0);
                            }
                            break;
                        case 5:
                            if (GameCanvas.gameGraphics.imageBanks[8][42 + (actorStats[index].statusTimers[step] >> 1) % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][42 + (actorStats[index].statusTimers[step] >> 1) % 2] = GameCanvas.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(42 + (actorStats[index].statusTimers[step] >> 1) % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][42 + (actorStats[index].statusTimers[step] >> 1) % 2], actors[index].pos[0], actors[index].pos[1] - 30, 0, GameCanvas.gameGraphics.getPivot(8, 42 + (actorStats[index].statusTimers[step] >> 1) % 2));
                            if (actorStats[index].statusTimers[step] % 12 == 0) {

                                // Apply damage
                                applyDamage(index, GameCanvas.gameGraphics.random(1, 6), 2, false);
                            }
                            if (actorStats[index].statusTimers[step] >= 60 * 2) {
                                setActorStatus(index, 1, 0);
                            }
                            break;
                        case 6:
                            if (GameCanvas.gameGraphics.imageBanks[8][108 + actorStats[index].statusTimers[step] % 3] == null) {
                                GameCanvas.gameGraphics.imageBanks[8][108 + actorStats[index].statusTimers[step] % 3] = GameCanvas.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(108 + actorStats[index].statusTimers[step] % 3).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][108 + actorStats[index].statusTimers[step] % 3], actors[index].pos[0], actors[index].pos[1], 0, GameCanvas.gameGraphics.getPivot(8, 108 + actorStats[index].statusTimers[step] % 3));
                            if (actorStats[index].statusTimers[step] % 12 == 0) {

                                // Apply damage
                                applyDamage(index, GameCanvas.gameGraphics.random(1, 6), 2, false);
                            }
                            if (actorStats[index].statusTimers[step] >= 120) {
                                setActorStatus(index, 1, 0);
                            }
                            break;
                        case 7:
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][89], actors[index].pos[0], actors[index].pos[1] - 30, 0, GameCanvas.gameGraphics.getPivot(6, 89));
                            GameCanvas.layout.drawEffectDigitValue((240 - actorStats[index].statusTimers[step]) / 12, actors[index].pos[0] + ((CanvasRenderer.stringLength(label) - 1) * 13 >> 1), actors[index].pos[1] - 50, 1, true);
                            if (actorStats[index].statusTimers[step] >= 240) {
                                setActorStatus(index, 1, 0);
                                applyDamage(index, actorStats[0].hp >> 1, 2, false);
                            }
                            break;
                        case 8:
                            GameCanvas.layout.drawEffectDigitValue((360 - actorStats[index].statusTimers[step]) / 12, actors[index].pos[0], actors[index].pos[1] - 50, 1, true);
                            if (actorStats[index].statusTimers[step] >= 360) {
                                GameCanvas.keyHandler.requestClose(true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        if (actors[index].cooldown > 0) {
            actors[index].cooldown -= 1;
        }
        if (2 == actors[index].status) {
            actors[index].statusTime -= 1;
            if (actors[index].statusTime <= 0) {
                // Only types 0 and 1 recover on their own
                if (actors[index].type == 0 || 1 == actors[index].type) {
                    actors[index].status = 0;
                    actors[index].statusTime = 0;
                }
            }
        }
        return result;
    }

    private void advanceKillQuest() {
        switch (CanvasRenderer.shortAt(mainQuest.record, 0)) {
            case 4:

                switch (GameCanvas.gameMap.view.mapIndex) {
                    case 34:
                    case 35:
                        if (countQuestKill()) {
                            GameCanvas.gameMap.setGateState(90, 1);
                            GameCanvas.scriptPlayer.setupScript(52, 52);
                        }
                        break;
                }
                break;
            case 12:

                switch (GameCanvas.gameMap.view.mapIndex) {
                    case 80:
                    case 81:
                        if (countQuestKill()) {
                            GameCanvas.gameMap.setGateState(89, 1);

                            GameCanvas.scriptPlayer.setupScript(52, 52);
                        }
                        break;
                }
                break;
            case 18:

                switch (GameCanvas.gameMap.view.mapIndex) {
                    case 45:
                        if (countQuestKill()) {
                            GameCanvas.gameMap.setGateState(89, 1);
                            GameCanvas.scriptPlayer.setupScript(55, 55);
                        }
                        break;
                }
                break;
            case 21:

                switch (GameCanvas.gameMap.view.mapIndex) {
                    case 58:
                    case 60:
                        if (countQuestKill()) {
                            GameCanvas.gameMap.setGateState(89, 1);
                            GameCanvas.scriptPlayer.setupScript(55, 55);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private boolean countQuestKill() {

        int kills;
        if ((kills = GameCanvas.gameGraphics.shortAtByte(mainQuest.record, 4) + 1) >= GameCanvas.gameGraphics.shortAtByte(mainQuest.record, 5)) {
            mainQuest.record[3] = (short) (2);
            mainQuest.record[4] = (short) (0);
            mainQuest.record[5] = (short) (0);
            return true;
        } else {
            mainQuest.record[4] = (short) (kills);
            return false;
        }
    }

    private int updatePlayerAction() {

        int sprite = 0;

        int xShift = 0;
        int drawWorld = 1;

        int drawBody = 1;


        if ((2 == actors[0].status) && (8 == (actors[0].state))) {

            if ((actors[0].statusTime) > 3) {
                xShift = ((actors[0].statusTime) % 2) << 1;
            }


            actors[0].frame = 1;
        }

        switch ((actors[0].state)) {

            case 1:
            case 6:
                if (0 == actors[0].phase) {
                    sprite = 193;
                } else if (6 == (actors[0].state)) {
                    sprite = 194;
                }
                break;


            case 2:

                sprite = 278;

                drawAnimationFrame(1, actors[0].frame,
                        ((actors[0].pos[0]) + xShift),
                        ((actors[0].pos[1]) - 16), 834, false, false, true);
                drawBody = 0;
                break;

            case 3:

                sprite = 245;

                break;

            case 4:

                sprite = ((0 == actors[0].phase) ? 249 : 194);


                break;

            case 5:

                actors[0].frame = 0;

                drawBody = 0;
                break;


            case 7:
                sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2,
                        ((actors[0].dir[0]) - 1));
                break;

            case 8:
                if (GameCanvas.keyHandler.poweredUp) {
                    sprite = ((actors[0].weaponType) - 1) * 3
                            + CanvasRenderer.min(2, ((actors[0].dir[0])
                            - 1)) + 151;
                } else {
                    sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2,
                            ((actors[0].dir[0]) - 1));
                }
                break;

            case 9:
                sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(14,
                        ((actors[0].dir[0]) + 11));

                break;

            case 10:
                if (((( actors[0].weaponType) - 1) << 1) >= 0) {
                } else {
                    actors[0].weaponType = 1;
                }



                sprite = GameCanvas.gameGraphics.shortAtByte(GameData2.comboSprites, ((GameData2.comboRanges)[(((actors[0].weaponType) - 1) << 1)]
                        + (actors[0].phase)) + (
                        (GameData2.comboRanges)[((((actors[0].weaponType) - 1) << 1) + 1)] + 1)
                        * (CanvasRenderer.min(2, ((actors[0].dir[0]) - 1))));
                break;

            case 12:

                sprite = ((actors[0].weaponType) - 1) * 3
                        + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1)) + 133;
                break;

            case 13:
                switch ((state.commands[0])) {

                    case 1:

                        sprite = CanvasRenderer.min(2, ((actors[0].dir[0]) - 1)) + 172;
                        break;

                    case 2: {

                        int frame2 = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));
                        drawAnimationFrame(1, 0, ((actors[0].pos[0]) + xShift),
                                ((actors[0].pos[1]) - 16), (frame2) * 3,
                                (3 == (actors[0].dir[0])),
                                (10 == (actors[0].state)), true);

                        sprite = 281;

                        drawBody = 0;
                        drawAnimationFrame(1, actors[0].frame,
                                ((actors[0].pos[0]) + xShift), ((actors[0].pos[1]) - 16), 843,
                                false, (10 == (actors[0].state)),
                                true);
                        if ((3 == (actors[0].frame))
                                || (5 == (actors[0].frame))) {
                            GameCanvas.keyHandler.playSound(24);
                        }
                        break;
                    }

                    case 3:

                        switch ((actors[0].phase)) {

                            case 0: {

                                sprite = 179;

                                int color = (actors[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.keyHandler.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                break;
                            }

                            case 1:
                                GameCanvas.keyHandler.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                if (((actors[0].frame) > 0)) {
                                    for (int target = 2; target < 20; target++) {
                                        if ((6 < (actors[target].state))
                                                && isInView((actors[target].bounds[0]),
                                                (actors[target].bounds[1]),
                                                (actors[target].bounds[2]),
                                                (actors[target].bounds[3]))) {
                                            int drawX = actors[target].bounds[2] - 10;
                                            int drawY = (actors[target].pos[1]) - 16;
                                            for (int count = 0; count < (animationInfo[539])
                                                    - (actors[0].frame); count++) {
                                                drawX -= 10;
                                                drawAnimationFrame(1, 0, drawX, drawY, 24, false,
                                                        false, true);
                                            }
                                        }
                                    }
                                }

                                sprite = 179;

                                break;

                            case 2:

                                GameCanvas.keyHandler.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                drawAnimationFrame(1, (actors[0].frame) % 4,
                                        ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), 537,
                                        (3 == (actors[0].dir[0])), false, true);

                                drawBody = 0;
                                for (int target = 2; target < 20; target++) {
                                    if ((6 < (actors[target].state))
                                            && isInView((actors[target].bounds[0]),
                                            (actors[target].bounds[1]),
                                            (actors[target].bounds[2]),
                                            (actors[target].bounds[3]))) {
                                        int drawX = actors[target].bounds[2] - (10 * 2);
                                        int drawY = (actors[target].pos[1]) - 16;
                                        if (((actors[0].frame) < 8)) {

                                            drawAnimationFrame(1,
                                                    (actors[0].frame) % 4, drawX,
                                                    drawY, 120, false, false, true);
                                        } else {

                                            drawAnimationFrame(1,
                                                    ((actors[0].frame) - 8),
                                                    drawX, drawY, 123, false, false, true);
                                        }
                                    }
                                }

                                sprite = 183;

                                int currentFrame = (actors[0].frame);
                                int duration = (GameCanvas.gameGraphics
                                        .shortAtByte(GameData2.specialDurations,
                                                ((state.commands[2]) - 1)));
                                if ((currentFrame) >= duration) {
                                    finishSkillCast();
                                }
                                break;
                            default:
                        }

                        break;
                    case 4:
                        switch ((actors[0].phase)) {


                            case 2:

                                GameCanvas.keyHandler.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                drawAnimationFrame(1,
                                        (actors[0].frame) % 2,
                                        ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), 537,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);
                                sprite = 181;
                                break;


                            case 1:

                                sprite = 180;


                                GameCanvas.gameGraphics.resetClip();
                                drawAnimationFrame(1, actors[0].frame,
                                        120, 0, 540, false, false, false);
                                drawBody = 0;
                                drawWorld = 0;
                                phase = 2;
                                break;

                            case 0: {

                                int color = (actors[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.keyHandler.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);

                                sprite = 179;

                                break;
                            }

                            case 3:
                                drawAnimationFrame(1, (actors[0].frame) % 2,
                                        ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), 537,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);
                                sprite = 190;
                                if ((actors[0].frame) < animationInfo[572] - 1) {
                                    GameCanvas.keyHandler.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                }
                                drawBody = 0;
                                break;
                            default:
                        }
                        break;
                    case 5:
                        switch ((actors[0].phase)) {
                            case 1:
                                sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2,
                                        ((actors[0].dir[0]) - 1));

                                actors[0].frame = 0;
                                if ((state.commands[1]) >= 4) {
                                    finishSkillCast();
                                } else {
                                    GameCanvas.keyHandler.setScreenEffect(2, 0, 16777215,
                                            state.commands[1], 0, 0, false);
                                }
                                break;
                            case 0: {

                                int frame2 = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));
                                drawAnimationFrame(1, 0, ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);

                                sprite = 175;

                                drawBody = 0;
                                drawAnimationFrame(1, actors[0].frame,
                                        ((actors[0].pos[0]) + xShift), ((actors[0].pos[1]) - 16), 525,
                                        false, (10 == (actors[0].state)),
                                        true);
                                if ((3 == (actors[0].frame))
                                        || (5 == (actors[0].frame))) {
                                    GameCanvas.keyHandler.playSound(24);
                                }
                                break;
                            }
                            default:
                        }
                        break;
                    case 6:
                        switch ((actors[0].phase)) {

                            case 1:
                                sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));

                                actors[0].frame = 0;

                                break;

                            case 0: {

                                int frame2 = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));
                                drawAnimationFrame(1, 0, ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);

                                sprite = 176;

                                drawBody = 0;
                                drawAnimationFrame(1, actors[0].frame,
                                        ((actors[0].pos[0]) + xShift), ((actors[0].pos[1]) - 16), 528,
                                        false, (10 == (actors[0].state)),
                                        true);
                                if ((3 == (actors[0].frame))
                                        || (5 == (actors[0].frame))) {
                                    GameCanvas.keyHandler.playSound(24);
                                }
                                break;
                            }
                            default:
                        }
                        break;
                    case 8:
                        switch ((actors[0].phase)) {
                            case 4:
                                sprite = 184;
                                break;

                            case 3:
                                if ((0 < (actors[0].frame))
                                        && (4 > (actors[0].frame))) {

                                    GameCanvas.keyHandler.setScreenEffect(2, 1, 109, 0,
                                            (actors[0].frame) * 60, 160 + (actors[0].frame) * 20, false);
                                    phase = 0;
                                } else if (0 != (actors[0].frame)) {

                                    GameCanvas.keyHandler.setScreenEffect(2, 0, 109,
                                            (actors[0].frame) - 4, 0, 0, false);
                                }
                                sprite = 180;

                                drawBody = 0;
                                break;
                            case 2:

                                sprite = 183;

                                if (5 == (actors[0].frame)) {

                                    GameCanvas.keyHandler.setScreenEffect(2, 0, 16777215, -16777216, 0, 0, false);
                                } else {

                                    GameCanvas.gameGraphics.resetClip();
                                    drawAnimationFrame(1, actors[0].frame,
                                            120, 0, 549, false, false, false);

                                    if (20 <= (actors[0].frame)) {

                                        GameCanvas.setRgbFast(255, 0, 0);

                                        GameCanvas.gameGraphics.fillRect(117, 0, 6, 320);
                                    }
                                }

                                if ((11 == (actors[0].frame))
                                        || (13 == (actors[0].frame))
                                        || (15 == (actors[0].frame))
                                        || (17 == (actors[0].frame))) {
                                    GameCanvas.keyHandler.playSound(34);
                                }

                                drawBody = 0;
                                drawWorld = 0;
                                phase = 2;
                                break;
                            case 1:

                                GameCanvas.keyHandler.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);

                                sprite = 182;

                                break;

                            case 0: {


                                sprite = 182;

                                int color = (actors[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.keyHandler.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                drawAnimationFrame(1, 0,
                                        ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), 546,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);

                                drawBody = 0;
                                break;
                            }
                            default:
                        }

                        break;
                    case 9:
                        switch ((actors[0].phase)) {

                            case 1: {
                                int frame2 = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));
                                drawAnimationFrame(1, 0, ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);

                                sprite = 183;

                                drawBody = 0;
                                if ((3 == (actors[0].frame))) {

                                    GameCanvas.gameGraphics
                                            .startShake(strikeCount(state.commands[2])
                                                            + animationInfo[569] - 1, GameCanvas.gameGraphics
                                                            .shortAtByte(GameData2.shakeAmplitudes,
                                                                    0),
                                                    GameCanvas.gameGraphics
                                                            .shortAtByte(GameData2.shakeAmplitudes,
                                                                    0));
                                }
                                int currentFrame = (actors[0].frame);
                                int duration = (strikeCount(state.commands[2]));
                                if ((currentFrame) >= duration) {

                                    finishSkillCast();
                                }
                                break;
                            }

                            case 0: {
                                int color = (actors[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.keyHandler.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                sprite = 177;

                                break;
                            }
                            default:
                        }
                        break;
                    case 10:

                        switch ((actors[0].phase)) {


                            case 1:
                            case 2:

                                sprite = ((actors[0].weaponType) * 3) + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1));
                                drawAnimationFrame(1, 0, ((actors[0].pos[0]) + xShift),
                                        ((actors[0].pos[1]) - 16), (sprite) * 3,
                                        (3 == (actors[0].dir[0])),
                                        (10 == (actors[0].state)), true);

                                drawBody = 0;
                                if ((2 == (actors[0].phase))) {
                                    boolean orbiting = false;
                                    for (int k = (firstOrbiter); k < 35; k++) {

                                        if (GameCanvas.gameGraphics
                                                .shortAtByte(objects[k].data, 0) <= 0) {
                                        } else if (6 == GameCanvas.gameGraphics
                                                .shortAtByte(objects[k].data, 1)) {
                                            orbiting = true;
                                        }
                                    }

                                    if (!(orbiting)) {
                                        finishSkillCast();
                                    }
                                }
                                break;
                            case 0: {
                                int color = (actors[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.keyHandler.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);

                                sprite = 178;

                                break;
                            }
                            default:
                        }

                        break;
                    default:
                }
                break;
            case 18:


                sprite = 179;

                break;

            case 14:

                sprite = 142 + CanvasRenderer.min(2, ((actors[0].dir[0]) - 1))
                        + ((actors[0].weaponType) * 3);

                break;

            default:
        }

        if ((1 <= (state.hasteTimers[0]))
                && (9 == (actors[0].state))) {
            int drawX = ((actors[0].pos[0]) + xShift);
            int drawY = (actors[0].pos[1]) - 16;
            for (int count = 1; count < 3; count++) {
                switch ((actors[0].dir[0])) {

                    case 1:

                        drawY += 10;
                        break;

                    case 2:

                        drawY -= 10;
                        break;

                    case 3:

                        drawX += 10;
                        break;

                    case 4:

                        drawX -= 10;
                        break;
                    default:
                }

                drawAnimationFrame(1, actors[0].frame, drawX,
                        drawY, ((sprite) * 3), (3 == (actors[0].dir[0])),
                        false, true);
            }
        }

        if (0 < drawBody) {
            drawAnimationFrame(1, actors[0].frame,
                    ((actors[0].pos[0]) + xShift), ((actors[0].pos[1]) - 16), ((sprite) * 3),
                    (3 == (actors[0].dir[0])),
                    (10 == (actors[0].state)), true);
        }

        switch ((actors[0].state)) {
            case 10:
                switch ((actors[0].weaponType)) {
                    case 3:


                        if ((2 == (actors[0].frame))) {


                            if (((actors[0].phase) == GameData2.comboRanges[5])) {


                                GameCanvas.gameGraphics.startShake(animationInfo[(sprite) * 3 + 2]
                                                - 2,
                                        GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 0),
                                        GameCanvas.gameGraphics.shortAtByte(GameData2.shakeAmplitudes, 1));
                            }

                            computeAttack(0);
                        }

                        break;

                    case 1:
                        if (1 == (actors[0].frame)) {

                            computeAttack(0);
                        }

                        break;

                    case 2:
                        if ((actors[0].phase) < 2) {
                            if ((0 == (actors[0].frame)) || (2 == (actors[0].frame))) {

                                computeAttack(0);
                            }
                        } else if ((2 == (actors[0].frame)) || (5 == (actors[0].frame))) {

                            computeAttack(0);
                        }

                        break;

                    default:
                }

                break;
            case 12:


                switch ((actors[0].weaponType)) {
                    case 3:
                        if ((1 == (((actors[0].frame) % 2)))
                                && ((actors[0].frame) < 8)) {
                            computeAttack(0);
                        }

                        break;

                    case 1:

                        computeAttack(0);
                        break;
                    case 2:

                        if (1 == (actors[0].frame)) {

                            {
                                int offset = ((actors[0].dir[0]) - 1) * GameData2.countTable[1];
                                spawnObject(
                                        1,
                                        ((actors[0].pos[0]) + CanvasRenderer
                                                .shortAt(GameData2.shotOrigins[0],
                                                        offset)),
                                        ((actors[0].pos[1]) + CanvasRenderer
                                                .shortAt(GameData2.shotOrigins[0],
                                                        (offset + 1))),
                                        CanvasRenderer.shortAt(GameData2.scaleTable,
                                                (((actors[0].dir[0]) - 1
                                                        << 1))),
                                        CanvasRenderer.shortAt(GameData2.scaleTable,
                                                ((((actors[0].dir[0]) - 1 << 1) + 1))),
                                        0, actorStats[0].attack
                                );
                            }
                            GameCanvas.keyHandler.playSound(25);
                        }

                        break;

                    default:
                }
                break;


            case 13:

                switch ((state.commands[0])) {
                    case 1:
                        if (3 == (actors[0].frame)) {
                            int offset = (actors[0].dir[0]) - 1 << 1;
                            spawnObject(
                                    2,
                                    ((actors[0].pos[0]) + CanvasRenderer
                                            .shortAt(GameData2.shotOrigins[1],
                                                    offset)),
                                    ((actors[0].pos[1]) + CanvasRenderer
                                            .shortAt(GameData2.shotOrigins[1],
                                                    (offset + 1))),
                                    CanvasRenderer.shortAt(GameData2.scaleTable,
                                            (((actors[0].dir[0]) - 1
                                                    << 1))),
                                    CanvasRenderer.shortAt(GameData2.scaleTable,
                                            ((((actors[0].dir[0]) - 1 << 1) + 1))),
                                    state.commands[2],
                                    actorStats[0].attack
                            );
                            GameCanvas.keyHandler.playSound(29);
                        }

                        break;

                    case 9:
                        if ((1 == (actors[0].phase))) {
                            if ((actors[0].frame) < strikeCount(state.commands[2])) {
                                int cellWidth = 240
                                        / GameCanvas.gameGraphics.shortAtByte(
                                        GameData2.ratioTable[levelTier(state.commands[2])],
                                        1);
                                int cellHeight = 320
                                        / GameCanvas.gameGraphics.shortAtByte(
                                        GameData2.ratioTable[levelTier(state.commands[2])],
                                        2);

                                spawnObject(
                                        5,
                                        (GameCanvas.gameMap.view.scroll[0] + GameCanvas.gameGraphics
                                                .random(
                                                        (GameCanvas.gameGraphics
                                                                .shortAtByte(shuffledCells,
                                                                        ((actors[0].frame) << 1))
                                                                * cellWidth),
                                                        ((GameCanvas.gameGraphics
                                                                .shortAtByte(shuffledCells,
                                                                        ((actors[0].frame) << 1))
                                                                + 1)
                                                                * cellWidth))),
                                        (GameCanvas.gameMap.view.scroll[1] + GameCanvas.gameGraphics
                                                .random(
                                                        (GameCanvas.gameGraphics
                                                                .shortAtByte(shuffledCells,
                                                                        (((actors[0].frame) << 1) + 1)))
                                                                * cellHeight,
                                                        ((GameCanvas.gameGraphics
                                                                .shortAtByte(shuffledCells,
                                                                        (((actors[0].frame) << 1) + 1)) + 1)
                                                                * cellHeight))),
                                        0,
                                        0,
                                        state.commands[2],
                                        actorStats[0].attack);

                                if ((0 == (actors[0].frame))
                                        || (5 == (actors[0].frame))
                                        || (10 == (actors[0].frame))) {
                                    GameCanvas.keyHandler.playSound(31);
                                }

                                if (0 == (actors[0].frame) % 2) {
                                    GameCanvas.keyHandler.vibrate(100);
                                }
                            }
                        }

                        break;

                    case 10:
                        if ((1 == (actors[0].phase))) {
                            if (0 == (actors[0].frame)) {



                                origin[0] = ((actors[0].pos[0])
                                        + CanvasRenderer.shortAt(
                                        GameData2.shotOrigins[3],
                                        (0)));
                                origin[1] = ((actors[0].pos[1])
                                        + CanvasRenderer.shortAt(
                                        GameData2.shotOrigins[3],
                                        (0 + 1)));
                                // five orbiting shots, 72 degrees apart
                                for (int k = 0;
                                     k < (5); k++) {
                                    spawnObject(
                                            6,
                                            origin[0],
                                            origin[1],
                                            0,
                                            (k) + 1,
                                            state.commands[2],
                                            actorStats[0].attack);
                                    orbitAngles[(k)] = (k) * 72;
                                }


                                firstOrbiter = 0;
                                for (int k = 0;
                                     k < (35); k++) {
                                    if (GameCanvas.gameGraphics
                                            .shortAtByte(objects[(k)].data,
                                                    0) > 0) {
                                        int kind = GameCanvas.gameGraphics
                                                .shortAtByte(objects[(k)].data,
                                                        1);
                                        if (6 == kind) {
                                            firstOrbiter = k;
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        break;

                    case 3:
                        if ((2 == (actors[0].phase))) {
                            switch ((actors[0].frame)) {
                                case 10:
                                case 13:
                                case 0:
                                case 2:
                                case 4:
                                case 6:

                                    {
                                        for (int target = 2;
                                             target < 20; target++) {
                                            if ((6 < (actors[target].state))
                                                    && isInView(
                                                    (actors[target].bounds)[0],
                                                    (actors[target].bounds)[1],
                                                    (actors[target].bounds)[2],
                                                    (actors[target].bounds)[3])) {

                                                resolveAttack(0, 0, target);
                                            }
                                        }
                                    }

                                    GameCanvas.keyHandler.playSound(26);
                                    GameCanvas.keyHandler.vibrate(100);
                                    break;
                                default:
                            }
                        }

                        break;
                    case 8:
                        if ((3 == (actors[0].phase)) && (4 == (actors[0].frame))) {
                            for (int target = 2;
                                 target < 20; target++) {
                                if ((6 < (actors[target].state))
                                        && isInView(
                                        (actors[target].bounds)[0],
                                        (actors[target].bounds)[1],
                                        (actors[target].bounds)[2],
                                        (actors[target].bounds)[3])) {

                                    resolveAttack(0, 0, target);
                                }
                            }
                        }

                        break;

                    case 4:
                        if ((2 == (actors[0].phase))) {

                            if ((actors[0].frame) >= animationInfo[(sprite) * 3 + 2]
                                    - 1) {
                                for (int row = 0; row < 4;
                                     row++) {
                                    for (int col = 0;
                                         col < 4; col++) {
                                        spawnObject(
                                                4,
                                                GameCanvas.gameMap.view.scroll[0]
                                                        + GameCanvas.gameGraphics
                                                        .random(col * 60,
                                                                (col + 1) * 60),
                                                GameCanvas.gameMap.view.scroll[1]
                                                        + GameCanvas.gameGraphics
                                                        .random(
                                                                row * 80,
                                                                (row + 1) * 80),
                                                0, 0,
                                                state.commands[2], actorStats[0].attack);
                                    }
                                }
                            }
                        }
                        if ((3 == (actors[0].phase))
                                && (3 == (actors[0].frame))) {
                            {
                                for (int target = 2;
                                     target < 20; target++) {
                                    if ((6 < (actors[target].state))
                                            && isInView(
                                            (actors[target].bounds)[0],
                                            (actors[target].bounds)[1],
                                            (actors[target].bounds)[2],
                                            (actors[target].bounds)[3])) {

                                        resolveAttack(0, 0, target);
                                    }
                                }
                            }

                            GameCanvas.keyHandler.playSound(24);
                        }

                        break;

                    default:
                }

                break;
            default:
        }

        actors[0].frame += 1;

        if (0 != (state.commands[0])) {
            state.commands[1] += 1;
        }


        if ((actors[0].frame) >= animationInfo[((sprite) * 3)
                + 2]) {

            switch ((actors[0].state)) {
                case 1:

                    GameCanvas.setStep(2, 22, true);
                    break;
                case 6:
                case 4:
                    if ((0 == (actors[0].phase)
                            )) {
                        actors[0].phase += 1;
                    } else if ((1 == (actors[0].phase))) {

                        changeActorState(0, 8);
                    }

                    break;


                case 3:

                    if ((0 < (actorStats[0].hp))) {

                        changeActorState(0, 6);
                    } else {

                        changeActorState(0, 1);
                    }

                    break;
                case 14:

                    changeActorState(0, 8);

                    break;
                case 18:

                    if ((actors[0].phase) < 3) {
                        actors[0].phase += 1;
                    } else {

                        changeActorState(0, 8);

                        GameCanvas.keyHandler.setScreenEffect(2,
                                0,
                                16777215,
                                -16777216, 0, 0, true);
                    }

                    break;
                case 13:


                    switch ((state.commands[0])) {


                        case 1:

                            finishSkillCast();
                            break;
                        case 2:
                            finishSkillCast();
                            break;

                        case 9:
                            if ((0 >= (actors[0].phase))
                                    ) {
                                actors[0].phase += 1;
                            }
                            break;
                        case 8:
                            switch ((actors[0].phase)) {
                                case 4:

                                    finishSkillCast();

                                    break;
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if ((2 == (actors[0].phase))) {
                                        GameCanvas.keyHandler
                                                .playSound(32);
                                    }

                                    actors[0].phase += 1;

                                    break;
                                default:
                            }

                            break;

                        case 3:

                            if ((2 > (actors[0].phase)
                                    )) {
                                actors[0].phase += 1;
                            }
                            break;
                        case 4:

                            switch ((actors[0].phase)) {

                                case 0:
                                case 1:
                                case 2:

                                    actors[0].phase += 1;
                                    if ((1 == (actors[0].phase))) {

                                        GameCanvas.keyHandler.setScreenEffect(1,
                                                0, 0, -16777216,
                                                0, 0, false);
                                    }
                                    break;
                                case 3:

                                    finishSkillCast();

                                    break;
                                default:
                            }
                            break;
                        case 5:
                            if (0 == (actors[0].phase)) {
                                actors[0].phase += 1;
                                actors[0].frame = 0;
                                state.commands[1] = 0;
                            }

                            break;
                        case 6:

                            if (0 == (actors[0].phase)) {
                                actors[0].phase += 1;

                                actors[0].frame = 0;
                                state.commands[1] = 0;

                                actors[1].state = 9;
                                actors[1].type = 1;
                                actors[1].pos = CanvasRenderer.copyIntArray((actors[0].pos), 2);
                                actors[1].dir = CanvasRenderer.copyIntArray((actors[0].dir), 2);
                                actors[1].frame = 0;
                                actors[1].weaponType = (actors[0].weaponType);

                                actorStats[1].hp = (actorStats[0].hp);
                                actorStats[1].maxHp = (actorStats[0].maxHp);
                                actorStats[1].attack = (actorStats[0].attack);
                                actorStats[1].defense = (actorStats[0].defense);
                                actorStats[1].agility = (actorStats[0].agility);

                                int mapX;
                                int mapY;
                                // pick a random free tile for the double
                                do {
                                    mapX = GameCanvas.gameMap.view.tileOrigin[0]
                                            + GameCanvas.gameGraphics.random(2, 14);
                                    mapY = GameCanvas.gameMap.view.tileOrigin[1]
                                            + GameCanvas.gameGraphics.random(2, 18);
                                }
                                while ((!canPlaceActor(1, mapX, mapY)));

                                actors[1].target[0] = mapX * 20 + 10;
                                actors[1].target[1] = mapY * 20 + 19;
                                actors[1].vel[0] = ((actors[1].target[0]) - (actors[1].pos[0])) / 10;
                                actors[1].vel[1] = ((actors[1].target[1]) - (actors[1].pos[1])) / 10;

                                GameCanvas.keyHandler.playSound(35);

                            }

                            break;
                        case 10:

                            if ((actors[0].phase) < 2) {
                                actors[0].phase += 1;
                            }
                            break;
                        default:
                    }
                    break;

                case 2:


                    changeActorState(0, 8);
                    state.invincibilityTimers[0] = 1;
                    state.invincibilityTimers[1] = 13;


                    break;
                case 12:


                    changeActorState(0, 8);
                    break;
                case 10:
                    if (0 != facing) {

                        actors[0].dir[0] = facing;
                        facing = 0;
                    }

                    if ((13 == (GameCanvas.subStep))) {
                        GameCanvas.keyHandler.comboCount += 1;
                    }

                    if ((GameCanvas.keyHandler.comboCount > (actors[0].phase))
                            && (((((((actors[0].weaponType) - 1) << 1)) + 1
                    ) < 0) || ((GameCanvas.keyHandler.comboCount
                            <= (GameData2.comboRanges[((((actors[0].weaponType) - 1) << 1)) + 1]))))) {
                        actors[0].phase = GameCanvas.keyHandler.comboCount;
                    } else {

                        changeActorState(0, 8);
                    }

                    comboStep = 0;

                    break;
                default:
            }

            if (1 != (actors[0].state)
            ) {
                {
                    actors[0].frame = (0);
                }
            }
        }

        if ((GameCanvas.gameGraphics.shortAtByte(
                (skills[(2)].data), 0)
                != 0)
                && (GameCanvas.gameGraphics
                .shortAtByte(
                        (skills[(2)].data
                        ), (3)) > 0)) {

            // fire key or the 5 key held down
            if ((-5 == (counters2[0]))
                    || (53 == counters2[0])) {
                counters2[2] += 1;

                if ((counters2[2] > 3)) {

                    if ((6 == (counters2[2])
                    )) {

                        GameCanvas.keyHandler.poweredUp = true;

                        GameCanvas.keyHandler.setScreenEffect(2,
                                0, 16777215,
                                -16777216, 0, 0, true);
                        GameCanvas.keyHandler.vibrate(100);
                    }

                    if (null == (GameCanvas.gameGraphics.imageBanks)[8][22 + (counters2[2]) % 3
                    ]) {
                        (GameCanvas.gameGraphics
                                .imageBanks)[8][22 + (counters2[2]) % 3] = GameCanvas
                                .loadImage(
                                "/ImgEtcEffect/ImgEtcEffect["
                                        + (22 + (counters2[2])
                                        % 3) + "].png");
                    }

                    KeyHandler.drawSprite(
                            (GameCanvas.gameGraphics
                                    .imageBanks)[8][22 + (counters2[2]) % 3],
                            (actors[0].pos[0]),
                            (actors[0].pos[1]) - 10,
                            (0),
                            (GameCanvas.gameGraphics
                                    .getPivot(
                                            (8),
                                            (22 + (counters2[2])
                                                    % 3))));
                }

            }

        }

        if ((counters2[0] == 0
                )) {
            if (counters2[2] > 0) {
                counters2[2] -= 1;
                if (counters2[2] == 0) {
                    counters2[1] = 0;
                }

            }

        }

        return drawWorld;
    }

	private void updateSecondPlayer() {
		int sprite = actors[1].state == 1 ? 127 : CanvasRenderer.min(2, actors[1].dir[0] - 1) + 3 * actors[1].weaponType;
		int xShift = 2 == actors[1].status ? actors[1].statusTime > 3 ? actors[1].statusTime % 2 << 1 : 0 : 0;
		if (2 == actors[1].status) {
			actors[1].frame = 1;
		}

		switch (actors[1].state) {
		case 9: {
			actors[1].pos[0] += actors[1].vel[0];
			actors[1].pos[1] += actors[1].vel[1];
			if (state.commands[1] >= 9 + 1) {
				actors[1].pos[0] = actors[1].target[0];
				actors[1].pos[1] = actors[1].target[1];
				updateActorBounds(1);
				finishSkillCast();
				changeActorState(1, 8);
			}

		}
			break;

		}
		if (9 == actors[1].state) {
			if (GameCanvas.blinkTick == 0) {
				drawAnimationFrame(1, 0, actors[1].pos[0], actors[1].pos[1] - 16, 3 * sprite,
						actors[1].dir[0] == 3, false, true);
			}
		} else {
			drawAnimationFrame(1, actors[1].frame, xShift + actors[1].pos[0], actors[1].pos[1] - 16, 3 * sprite,
					actors[1].dir[0] == 3, false, true);
		}

		actors[1].frame++;
		if (9 == actors[1].state || actors[1].frame < animationInfo[(sprite * 3) + 2]) {
			return;
		}

		switch (actors[1].state) {
		case 1:
			resetActor(1);
			state.cloneTimers = CanvasRenderer.newIntArray(0, 8);
			break;

		case 8:
			if (actors[1].status == 0 && actorStats[1].hp <= 0) {
				changeActorState(1, 1);
			}
			break;

		}
		actors[1].frame = 0;
	}

	private static int strikeCount(int distance) {
		return GameCanvas.gameGraphics.shortAtByte(GameData2.spawnCounts, levelTier(distance));
	}

	private static int levelTier(int distance) {
		return 2 >= distance ? 0 : 4 >= distance ? 1 : 2;
	}

	private boolean shouldAttack(int slot) {
		boolean decision = false;

		if (3 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[slot].type], 1)) {
			decision = true;
		} else {
			switch (actors[slot].state) {
			case 8:
				if (distanceBetween(slot, chaseTarget) <= (GameCanvas.gameGraphics.shortAtByte(
						GameData2.enemyStats[actors[slot].type], 1) == 5 ? 40 : 20)) {
					decision = true;
				}
				break;

			default:
				if (distanceBetween(slot, chaseTarget) > GameCanvas.gameGraphics.shortAtByte(
						GameData2.attackRanges,
						GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[slot].type], 1))) {
					if (0 == GameCanvas.gameGraphics.random(0, 2)) {
						decision = true;
					}
					break;
				}
				if (GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[slot].type], 1) == 5) {
					if (distanceBetween(slot, chaseTarget) <= 80) {
						decision = true;
					}
					break;
				}
				if (distanceBetween(slot, chaseTarget) <= 30) {
					decision = true;
				}
				break;
			}
		}
		if (decision) {
			actors[slot].dir[0] = actors[slot].pos[0] >= actors[chaseTarget].pos[0] ? 3 : 4;
			actors[slot].dir[1] = actors[slot].pos[1] >= actors[chaseTarget].pos[1] ? 1 : 2;
		}
		return decision;
	}

	final void addProgress(int amount) {
		if (actorStats[0].level >= 99) {
			return;
		}

		state.gauges[1] += amount;

		if (13 == actors[0].state) {
			return;
		}

		if (state.gauges[1] >= state.gauges[2]) {

			actorStats[0].level += 1;

			int lastThreshold = state.gauges[2];

			if (actorStats[0].level < 99) {
				state.gauges[2] = (2 * state.gauges[2]) + (4 * actorStats[0].level) - state.gauges[0];
			} else {
				state.gauges[1] = state.gauges[2];
			}
			state.gauges[0] = lastThreshold;

			actorStats[0].maxHp += GameCanvas.gameGraphics.random(4, 7);
			actorStats[0].maxMp += GameCanvas.gameGraphics.random(2, 5);
			state.statPoints += 4;
			state.jade += 1;

			actorStats[0].hp = actorStats[0].maxHp;
			actorStats[0].mp = actorStats[0].maxMp;

			if (14 == GameCanvas.subStep) {
				changeActorState(0, 2);
				GameCanvas.keyHandler.playSound(15);
			}
		}
	}

	private void spawnDrop(int x, int y, int kind, int idx, int amount) {
		for (int i = 0; i < 10; i++) {
			if (0 == GameCanvas.gameGraphics.shortAtByte(drops[i].data, 0)) {
				drops[i].x = x;
				drops[i].y = y - 7;
				drops[i].data[0] = 1;
				drops[i].data[1] = (short) kind;
				drops[i].data[2] = (short) idx;
				drops[i].data[3] = (short) amount;
				drops[i].ticks = 0;
				return;
			}

		}
	}

	final void clearDrop(int slot) {
		drops[slot].x = 0;
		drops[slot].y = 0;
		drops[slot].data = new short[4];
		drops[slot].ticks = 0;
	}

	final void drawDrops() {
		for (int i = 0; i < 10; i++) {
			int markerState;
			if ((markerState = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 0)) == 0
					|| !isInView(drops[i].y - 7, drops[i].y + 7, drops[i].x - 7, drops[i].x + 7)) {
				continue;
			}
			if (!(1 == markerState || (GameCanvas.keyHandler.frame >> 1) % 2 != 0)) {
				continue;
			}
			int img = 0;

			int idx = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 2);

			switch (GameCanvas.gameGraphics.shortAtByte(drops[i].data, 1)) {
			case 1:
				img = 0;
				KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[11][img], drops[i].x,
						drops[i].y, 0, GameCanvas.gameGraphics.getPivot(11, img));
				break;

			case 2:
				img = GameCanvas.gameGraphics.shortAtByte(GameData.itemProps[idx], 0);
				KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[11][img], drops[i].x,
						drops[i].y, 0, GameCanvas.gameGraphics.getPivot(11, img));
				break;

			case 3:
				img = GameCanvas.menuScreen.gearImageBases[idx]
						+ GameCanvas.gameGraphics.shortAtByte(GameData.gearStats[idx][GameCanvas.gameGraphics.shortAtByte(drops[i].data, 3)], 2);
				KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[11][img], drops[i].x,
						drops[i].y, 0, GameCanvas.gameGraphics.getPivot(11, img));
				break;

			}
		}
	}

	final void updateDrops() {
		int[] markerBox = new int[4];

		for (int i = 0; i < 10; i++) {
			int markerState;
			if ((markerState = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 0)) == 0) {
				continue;
			}
			drops[i].ticks += 1;

			if (1 == markerState) {
				if (drops[i].ticks >= 110 + 20) {
					drops[i].data[0] = 2;
					drops[i].ticks = 0;
				}
			} else if (2 == markerState) {
				if (drops[i].ticks >= 60 + 5) {
					clearDrop(i);
					continue;
				}
			}

			if (!isInView(drops[i].y - 7, drops[i].y + 7, drops[i].x - 7, drops[i].x + 7)) {
				continue;
			}
			markerBox[0] = drops[i].y - 7;
			markerBox[1] = drops[i].y + 7;
			markerBox[2] = drops[i].x - 7;
			markerBox[3] = drops[i].x + 7;

			if (boxesTouch(markerBox, actors[0].bounds, 0)) {
				int idx = -1;
				int count = -1;

				boolean collected = false;
				switch (GameCanvas.gameGraphics.shortAtByte(drops[i].data, 1)) {
				case 1:
					GameMenuPanel.addGold(
							GameCanvas.gameGraphics.shortAtByte(drops[i].data, 2) * 255
									+ GameCanvas.gameGraphics.shortAtByte(drops[i].data, 3));
					label = (new StringBuffer(String.valueOf(GameCanvas.gameGraphics.shortAtByte(drops[i].data, 2) * 255
							+ GameCanvas.gameGraphics.shortAtByte(drops[i].data, 3)))).append("金").toString();

					collected = true;
					break;

				case 2:
					idx = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 2);
					count = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 3);
					label = CanvasRenderer.concatReversed("", GameData.itemNames[idx]);
					collected = true;
					if (!GameCanvas.keyHandler.addItem(idx, count)) {
						collected = false;
					}
					break;

				case 3:
					idx = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 2);
					count = GameCanvas.gameGraphics.shortAtByte(drops[i].data, 3);
					if (GameCanvas.keyHandler.addUnit(idx, count)) {
						collected = true;
						label = CanvasRenderer.concatReversed("",
								GameData.gearNames[idx][GameCanvas.gameGraphics.shortAtByte(GameData.gearStats[idx][count], 2)]);
					} else {
						collected = false;
					}
					break;

				}
				if (collected) {
					GameCanvas.keyHandler.showMessage(label, 13);
					clearDrop(i);
					GameCanvas.keyHandler.playSound(20);
				}
			}
		}
	}

	private static int toIconIndex(int kind) {
		switch (kind) {
		case 4:
		case 17:
			return 7;
		case 21:
			return 13;
		case 15:
			return 10;
		case 16:
			return 11;
		case 24:
			return 15;
		case 14:
			return 9;
		case 11:
			return 8;
		case 22:
			return 14;
		}
		return 0;
	}

	final void drawParticles() {
		for (int i = 0; i < 20; i++) {
			draw: {
				switch (particles[i].kind) {
				case 1:
				case 2:
					if (GameCanvas.gameGraphics.imageBanks[8][29 + particles[i].frame] == null) {
						GameCanvas.gameGraphics.imageBanks[8][29 + particles[i].frame] = GameCanvas
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(29 + particles[i].frame)
										.append("].png").toString());
					}
					KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][29 + particles[i].frame],
							particles[i].x, particles[i].y, 1 == particles[i].kind ? 0 : 2,
							GameCanvas.gameGraphics.getPivot(8, 29 + particles[i].frame));
					break draw;

				case 11:
					if (GameCanvas.gameGraphics.imageBanks[8][37 + (particles[i].frame - 1)] == null) {
						GameCanvas.gameGraphics.imageBanks[8][37 + (particles[i].frame - 1)] = GameCanvas
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(37 + (particles[i].frame - 1))
										.append("].png").toString());
					}
					if (particles[i].frame <= 0 || particles[i].frame >= particles[i].duration) {
						break draw;
					}
					KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][37 + (particles[i].frame - 1)],
							particles[i].x, particles[i].y, 0,
							GameCanvas.gameGraphics.getPivot(8, 37 + (particles[i].frame - 1)));
					break draw;

				case 3:
				case 4:
					if (GameCanvas.gameGraphics.imageBanks[8][25 + particles[i].frame] == null) {
						GameCanvas.gameGraphics.imageBanks[8][25 + particles[i].frame] = GameCanvas
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(25 + particles[i].frame)
										.append("].png").toString());
					}
					KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][25 + particles[i].frame],
							particles[i].x, particles[i].y, 3 == particles[i].kind ? 0 : 1,
							GameCanvas.gameGraphics.getPivot(8, 25 + particles[i].frame));
					break draw;

				case 13:
					if (GameCanvas.gameGraphics.imageBanks[8][144] == null) {
						GameCanvas.gameGraphics.imageBanks[8][144] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[144].png");
					}
					KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][144],
							particles[i].x, particles[i].y - (8 * particles[i].frame), 0,
							GameCanvas.gameGraphics.getPivot(8, 144));
					break draw;

				case 9:
					if (particles[i].frame < 3) {
						if (GameCanvas.gameGraphics.imageBanks[8][145 + particles[i].frame] == null) {
							GameCanvas.gameGraphics.imageBanks[8][145 + particles[i].frame] = GameCanvas
									.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(145 + particles[i].frame)
											.append("].png").toString());
						}
						KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][145 + particles[i].frame],
								particles[i].x, particles[i].y, 0,
								GameCanvas.gameGraphics.getPivot(8, 145 + particles[i].frame));
					}
					if (particles[i].timer > 0) {
						label = CanvasRenderer.concatInt("", particles[i].timer);

						GameRenderer.drawEffectDigitString(label, particles[i].x + ((label.length() - 1) * 13 >> 1),
								particles[i].y - (8 * particles[i].frame), 1, true);
					}
					break draw;

				case 5:
				case 6:
					switch (particles[i].frame) {
					case 0:
						if (GameCanvas.gameGraphics.imageBanks[8][98] == null) {
							GameCanvas.gameGraphics.imageBanks[8][98] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[98].png");
						}
						KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][98],
								particles[i].x, particles[i].y, 0, GameCanvas.gameGraphics.getPivot(8, 98));

						if (GameCanvas.keyHandler.walkFrames != 0) {
							break;
						}
						if (GameCanvas.gameGraphics.random(0, 2) > 0) {
							if (GameCanvas.gameGraphics.imageBanks[8][90] == null) {
								GameCanvas.gameGraphics.imageBanks[8][90] = GameCanvas
										.loadImage("/ImgEtcEffect/ImgEtcEffect[90].png");
							}
							KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][90], particles[i].x,
									particles[i].y, GameCanvas.gameGraphics.random(0, 2) == 0 ? 0 : 1,
									GameCanvas.gameGraphics.getPivot(8, 90));
						}
						if (GameCanvas.gameGraphics.random(0, 4) != 0) {
							break;
						}
						if (GameCanvas.gameGraphics.imageBanks[8][112] == null) {
							GameCanvas.gameGraphics.imageBanks[8][112] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[112].png");
						}
						KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][112], particles[i].x,
								particles[i].y, 0, GameCanvas.gameGraphics.getPivot(8, 112));
						break;

					case 1:
					case 2:
						if (GameCanvas.gameGraphics.imageBanks[8][99] == null) {
							GameCanvas.gameGraphics.imageBanks[8][99] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[99].png");
						}
						KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][99],
								particles[i].x, particles[i].y, 0, GameCanvas.gameGraphics.getPivot(8, 99));
						break;

					}
					break;

				case 7:
				case 8:
					break;
				case 10:
					if (GameCanvas.gameGraphics.imageBanks[8][67 + particles[i].frame % 2] == null) {
						GameCanvas.gameGraphics.imageBanks[8][67 + particles[i].frame % 2] = GameCanvas
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(67 + particles[i].frame % 2)
										.append("].png").toString());
					}
					KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][67 + particles[i].frame % 2],
							particles[i].x, particles[i].y, 0,
							GameCanvas.gameGraphics.getPivot(8, 67 + particles[i].frame % 2));
					break draw;

				case 12:
					drawAnimationFrame(3, particles[i].frame % 2, particles[i].x, particles[i].y - 13, 576, false, false,
							true);
					break draw;

				default:
					break draw;
				}
				// only kinds 5 to 8 reach the number label here
				if (particles[i].timer > 0) {
					label = CanvasRenderer.concatInt("", particles[i].timer);

					GameRenderer.drawEffectDigitString(label, particles[i].x + ((label.length() - 1) * 13 >> 1), particles[i].y
							- (8 * particles[i].frame), (particles[i].kind - 5) % 2, true);
				}
			}

			if (particles[i].kind > 0) {
				particles[i].frame += 1;

				if (particles[i].frame >= particles[i].duration) {
					particles[i].kind = 0;
					particles[i].x = -1;
					particles[i].y = -1;
					particles[i].timer = -1;
					particles[i].frame = 0;
					particles[i].duration = 0;
				}
			}
		}
	}

	final void spawnObject(int type, int x, int y, int dx, int dy, int w, int attack) {
		for (int i = 0; i < 35; i++) {
			if (0 == GameCanvas.gameGraphics.shortAtByte(objects[i].data, 0)) {
				initObject(i, type, x, y, dx, dy, w, attack);
				break;
			}
		}
	}

	private void initObject(int i, int type, int x, int y, int dx, int dy, int w, int attack) {
		objects[i].data[0] = 2;
		if (type <= 6) {
			objects[i].data[0] = 1;
		}
		objects[i].data[1] = (short) type;
		objects[i].x = x;
		objects[i].y = y;
		objects[i].data[2] = (short) dx;
		objects[i].data[3] = (short) dy;

		switch (type) {
		case 21:
			objects[i].data[4] = (short) (1 + CanvasRenderer.sign(dy));
			break;

		case 22:
		case 16:
		case 24:
		case 3:
			objects[i].data[4] = (short) directionCode(dx, dy);
			if (24 == type) {
				findOpenTile(i, GameCanvas.gameGraphics.shortAtByte(objects[i].data, 4));
			}
			break;

		case 7:
			objects[i].data[4] = (short) CanvasRenderer.sign((CanvasRenderer.abs(dy) - CanvasRenderer.abs(dx)) / 5);

			break;

		case 1:
		case 4:
		case 5:
		case 2:
			objects[i].data[4] = (short) actors[0].dir[0];
			projectileHitCount = 0;
			break;

		case 23:
			objects[i].data[4] = (short) dx;
			break;

		case 30:
			objects[i].data[4] = (short) 2;
			break;

		case 6:
		case 18:
			objects[i].data[4] = (short) dy;
			break;
		case 27:
			objects[i].data[4] = (short) dx;

			break;

		case 28:
			objects[i].data[4] = (short) 0;
			break;

		case 34:
			objects[i].data[2] = (short) 0;
			objects[i].data[4] = (short) dx;
			break;

		default:
			objects[i].data[4] = (short) (dx > 0 ? 1 : 0);

		}
		objects[i].data[5] = (short) w;
		objects[i].attack = attack;

		objects[i].halfWidth = GameCanvas.gameGraphics.shortAtByte(GameData2.objectHalfSizes[type], 0);
		objects[i].halfHeight = GameCanvas.gameGraphics.shortAtByte(GameData2.objectHalfSizes[type], 1);
		objects[i].frame = 0;
	}

	// 0 when both are zero, else one of eight codes from the signs of dx and dy
	private static int directionCode(int dx, int dy) {
		if (dx > 0) {
			if (dy > 0) {
				return 8;
			}
			if (dy == 0) {
				return 4;
			}
			return 7;
		}
		if (dx == 0) {
			if (dy > 0) {
				return 2;
			}
			if (dy < 0) {
				return 1;
			}
			return 0;
		}
		if (dy > 0) {
			return 6;
		}
		if (dy == 0) {
			return 3;
		}
		return 5;
	}

	final void resetObjects(boolean reset) {
		int i = 0;
		while (i < 35) {
			if (!reset) {
				if (!isScriptedType(GameCanvas.gameGraphics.shortAtByte(objects[i].data, 1))) {
					objects[i].data = new short[6];
				}

			} else {
				objects[i].data = new short[6];
			}
			i++;
		}
	}

    final void drawObjects() {
        for (int idx = 0; idx < 35; idx++) {
            int kind = GameCanvas.gameGraphics.shortAtByte(objects[idx].data, 1);
            if ((1 != mode && isScriptedType(kind)) || GameCanvas.gameGraphics.shortAtByte(objects[idx].data, 0) <= 0) {
                continue;
            }
            int delay = CanvasRenderer.shortAt(objects[idx].data, 2);
            int step = CanvasRenderer.shortAt(objects[idx].data, 3);
            int variant = CanvasRenderer.shortAt(objects[idx].data, 4);
            if (isInView(objects[idx].y - objects[idx].halfHeight, objects[idx].y + objects[idx].halfHeight, objects[idx].x - objects[idx].halfWidth, objects[idx].x + objects[idx].halfWidth)) {
                switch (kind) {
                    case 5:
                    case 17:
                        if (objects[idx].frame >= animationInfo[569]) {
                            objects[idx].data = new short[6];
                        } else {
                            drawAnimationFrame(3, objects[idx].frame, objects[idx].x, objects[idx].y, 567, false, true, true);
                        }
                        break;

                    case 4:
                        drawAnimationFrame(3, actors[0].frame, objects[idx].x, objects[idx].y, 570, false, false, true);
                        break;

                    case 7:
                        if (GameCanvas.gameGraphics.imageBanks[6][98 + variant] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][98 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(98 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][98 + variant], objects[idx].x, objects[idx].y, CanvasRenderer.sign(delay) != CanvasRenderer.sign(step) ? 0 : 2, GameCanvas.gameGraphics.getPivot(6, 98 + variant));
                        break;

                    case 21:
                        if (GameCanvas.gameGraphics.imageBanks[7][67 + variant] == null) {
                            GameCanvas.gameGraphics.imageBanks[7][67 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(67 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[7][67 + variant], objects[idx].x, objects[idx].y, delay < 0 ? 0 : 1, GameCanvas.gameGraphics.getPivot(7, 67 + variant));
                        break;

                    case 22:
                        if (variant <= 4) {
                            if (GameCanvas.gameGraphics.imageBanks[7][70 + CanvasRenderer.min(2, variant - 1)] == null) {
                                GameCanvas.gameGraphics.imageBanks[7][70 + CanvasRenderer.min(2, variant - 1)] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(70 + CanvasRenderer.min(2, variant - 1)).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[7][70 + CanvasRenderer.min(2, variant - 1)], objects[idx].x, objects[idx].y, variant != 4 ? 0 : 1, GameCanvas.gameGraphics.getPivot(7, 70 + CanvasRenderer.min(2, variant - 1)));
                        } else {
                            if (GameCanvas.gameGraphics.imageBanks[7][73 + (variant - 5) % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[7][73 + (variant - 5) % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(73 + (variant - 5) % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[7][73 + (variant - 5) % 2], objects[idx].x, objects[idx].y, variant < 7 ? 0 : 1, GameCanvas.gameGraphics.getPivot(7, 73 + (variant - 5) % 2));
                        }
                        break;

                    case 8:
                        if (GameCanvas.gameGraphics.imageBanks[8][104 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.imageBanks[8][104 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgEtcEffect/ImgEtcEffect[").append(104 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][104 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getPivot(8, 104 + objects[idx].frame % 2));
                        break;

                    case 24:
                        if (GameCanvas.gameGraphics.imageBanks[8][133] == null) {
                            GameCanvas.gameGraphics.imageBanks[8][133] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[133].png");
                        }
                        if (GameCanvas.gameGraphics.imageBanks[8][134] == null) {
                            GameCanvas.gameGraphics.imageBanks[8][134] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[134].png");
                        }
                        {
                            int n = GameData2.scratch[0];
                            while (n < 0) {
                                if (variant <= 2) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][133], objects[idx].x + n * 20, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(8, 133));
                                } else if (variant <= 4) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][134], objects[idx].x, objects[idx].y + n * 20, 0, GameCanvas.gameGraphics.getPivot(8, 134));
                                }
                                n++;
                            }
                            for (int m = 1; m <= GameData2.scratch[1]; m++) {
                                if (variant <= 2) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][133], objects[idx].x + m * 20, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(8, 133));
                                } else if (variant <= 4) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][134], objects[idx].x, objects[idx].y + m * 20, 0, GameCanvas.gameGraphics.getPivot(8, 134));
                                }
                            }
                        }
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 573, false, false, true);
                        break;

                    case 10:
                        if (GameCanvas.gameGraphics.imageBanks[6][106] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][106] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[106].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][106], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 106));
                        break;

                    case 26:
                        GameCanvas.setColor(0xffffff);
                        GameCanvas.gameGraphics.drawLine(actors[2].pos[0] - GameCanvas.gameMap.view.scroll[0], actors[2].pos[1] - GameCanvas.gameMap.view.scroll[1], objects[idx].x - GameCanvas.gameMap.view.scroll[0], objects[idx].y - GameCanvas.gameMap.view.scroll[1]);
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 573, false, false, true);
                        break;

                    case 9:
                        if (GameCanvas.gameGraphics.imageBanks[6][50 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][50 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(50 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][50 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getPivot(6, 50 + objects[idx].frame % 2));
                        break;

                    case 31:
                    case 12:
                        if (GameCanvas.gameGraphics.imageBanks[6][107] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][107], objects[idx].x, objects[idx].y + 7, 0, GameCanvas.gameGraphics.getPivot(6, 107));
                        if (objects[idx].frame == 0) {
                            if (GameCanvas.gameGraphics.imageBanks[6][25] == null) {
                                GameCanvas.gameGraphics.imageBanks[6][25] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[25].png");
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][25], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getPivot(6, 25));
                        } else {
                            if (GameCanvas.gameGraphics.imageBanks[6][23 + objects[idx].frame % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[6][23 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(23 + objects[idx].frame % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][23 + objects[idx].frame % 2], objects[idx].x, objects[idx].y - 2, 0, GameCanvas.gameGraphics.getPivot(6, 23 + objects[idx].frame % 2));
                        }
                        if (objects[idx].frame >= 130) {
                            objects[idx].data = new short[6];
                        }
                        break;

                    case 29:
                        if (GameCanvas.gameGraphics.imageBanks[7][114] == null) {
                            GameCanvas.gameGraphics.imageBanks[7][114] = GameCanvas.loadImage("/ImgMonBoss/ImgMonBoss[114].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[7][114], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(7, 114));
                        break;

                    case 11:
                        if (GameCanvas.gameGraphics.imageBanks[6][107] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][107], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 107));
                        if (objects[idx].frame >= delay) {
                            switch (objects[idx].frame - delay) {
                                case 0:
                                    if (GameCanvas.gameGraphics.imageBanks[6][111] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    if (GameCanvas.gameGraphics.imageBanks[6][112] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][112] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[112].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][112], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 112));
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][111], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 111));
                                    break;

                                case 3:
                                case 4:
                                    if (GameCanvas.gameGraphics.imageBanks[6][110] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][110] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[110].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][110], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 110));
                                    break;

                                case 2:
                                    if (GameCanvas.gameGraphics.imageBanks[6][111] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][111], objects[idx].x, objects[idx].y - 8, 0, GameCanvas.gameGraphics.getPivot(6, 111));
                                    break;

                                case 1:
                                    if (GameCanvas.gameGraphics.imageBanks[6][111] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    if (GameCanvas.gameGraphics.imageBanks[6][113] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][113] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[113].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][113], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 113));
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][111], objects[idx].x, objects[idx].y - 6, 0, GameCanvas.gameGraphics.getPivot(6, 111));
                                    break;

                                default:
                                    objects[idx].data = new short[6];
                                    break;
                            }
                        } else {
                            if (GameCanvas.gameGraphics.imageBanks[6][111] == null) {
                                GameCanvas.gameGraphics.imageBanks[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][111], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getPivot(6, 111));
                        }
                        break;

                    case 13:
                        if (GameCanvas.gameGraphics.imageBanks[6][78 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][78 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(78 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][78 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 78 + objects[idx].frame % 2));
                        if (objects[idx].frame >= 35) {
                            objects[idx].data = new short[6];
                        }
                        break;

                    case 34:
                        switch (GameCanvas.gameGraphics.shortAtByte(objects[idx].data, 5)) {
                            case 1:
                                drawAnimationFrame(3, objects[idx].frame, objects[idx].x, objects[idx].y, 822, 3 != variant, false, true);
                                break;

                            case 2:
                                drawAnimationFrame(3, animationInfo[824] - 1, objects[idx].x, objects[idx].y, 822, 3 != variant, false, true);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 27:
                        switch (variant) {
                            case 2:
                                drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 717, false, false, true);
                                break;

                            case 0:
                            case 1:
                                int frame = objects[idx].frame;
                                if (objects[idx].frame >= animationInfo[713]) {
                                    frame = animationInfo[713] - 1;
                                }
                                drawAnimationFrame(3, frame, objects[idx].x, objects[idx].y, (variant != 0 ? 238 : 237) * 3, false, false, true);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 28:
                        drawAnimationFrame(3, objects[idx].frame % 3, objects[idx].x, objects[idx].y, 753, false, false, true);
                        break;

                    case 14:
                        if (GameCanvas.gameGraphics.imageBanks[8][65] == null) {
                            GameCanvas.gameGraphics.imageBanks[8][65] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[65].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][65], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(8, 65));
                        switch (objects[idx].frame) {
                            case 11:
                                if (GameCanvas.gameGraphics.imageBanks[8][64] == null) {
                                    GameCanvas.gameGraphics.imageBanks[8][64] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[64].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][64], objects[idx].x, objects[idx].y - 68, 0, GameCanvas.gameGraphics.getPivot(8, 64));
                                break;

                            case 10:
                                if (GameCanvas.gameGraphics.imageBanks[8][63] == null) {
                                    GameCanvas.gameGraphics.imageBanks[8][63] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[63].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][63], objects[idx].x, objects[idx].y - 67, 0, GameCanvas.gameGraphics.getPivot(8, 63));
                                break;

                            default:
                                if (objects[idx].frame >= 12) {
                                    objects[idx].data = new short[6];
                                }
                                break;
                        }
                        break;

                    case 15:
                        if (GameCanvas.gameGraphics.imageBanks[6][107] == null) {
                            GameCanvas.gameGraphics.imageBanks[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][107], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(6, 107));
                        if (objects[idx].frame >= delay) {
                            switch (objects[idx].frame - delay) {
                                case 2:
                                    if (GameCanvas.gameGraphics.imageBanks[8][67] == null) {
                                        GameCanvas.gameGraphics.imageBanks[8][67] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[67].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][67], objects[idx].x, objects[idx].y - 6, 0, GameCanvas.gameGraphics.getPivot(8, 67));
                                    break;

                                case 3:
                                    if (GameCanvas.gameGraphics.imageBanks[8][68] == null) {
                                        GameCanvas.gameGraphics.imageBanks[8][68] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[68].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][68], objects[idx].x, objects[idx].y - 8, 0, GameCanvas.gameGraphics.getPivot(8, 68));
                                    break;

                                case 1:
                                    if (GameCanvas.gameGraphics.imageBanks[6][71] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][71] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[71].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][71], objects[idx].x, objects[idx].y - 3, 0, GameCanvas.gameGraphics.getPivot(6, 71));
                                    break;

                                case 0:
                                    if (GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2] == null) {
                                        GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(71 + objects[idx].frame % 2).append("].png").toString());
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getPivot(6, 71 + objects[idx].frame % 2));
                                    break;

                                default:
                                    objects[idx].data = new short[6];
                                    break;
                            }
                        } else {
                            if (GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2] == null) {
                                GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(71 + objects[idx].frame % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][71 + objects[idx].frame % 2], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getPivot(6, 71 + objects[idx].frame % 2));
                        }
                        break;

                    case 18:
                    case 6:
                    case 25:
                        int layer;
                        switch (GameCanvas.gameGraphics.shortAtByte(objects[idx].data, 5)) {
                            case 1:
                                layer = 191;
                                break;

                            case 2:
                                layer = 192;
                                break;

                            default:
                                layer = 185;
                                break;
                        }
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, layer * 3, false, false, true);
                        break;

                    case 3:
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (186 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        break;

                    case 1:
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (169 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        break;

                    case 30:
                        if (GameData2.scratch[0] == 0) {
                            drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (2 != variant ? 263 : 262) * 3, false, false, true);
                        } else if (1 == GameData2.scratch[0]) {
                            drawAnimationFrame(3, objects[idx].frame, objects[idx].x, objects[idx].y, 780, false, false, true);
                        }
                        break;

                    case 32:
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 828, false, false, true);
                        break;

                    case 19:
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 654, false, false, true);
                        break;

                    case 33:
                        drawAnimationFrame(3, objects[idx].frame % 5, objects[idx].x, objects[idx].y, 825, false, false, true);
                        break;

                    case 20:
                        drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 663, false, false, true);
                        break;

                    case 16:
                        if (variant <= 4) {
                            drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (186 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        } else {
                            drawAnimationFrame(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (195 + (variant - 5) % 2) * 3, variant >= 7, false, true);
                        }
                        break;

                    case 2:
                        if (GameCanvas.gameGraphics.imageBanks[8][113 + variant] == null) {
                            GameCanvas.gameGraphics.imageBanks[8][113 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgEtcEffect/ImgEtcEffect[").append(113 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][113 + variant], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getPivot(8, 113 + variant));
                        break;
                }
            }
        }
    }

  final void updateSprites() {
    int rotatedDy = 0;
    int rotatedDx = 0;
    if(2 != this.state.commands[0] && 6 != this.state.commands[0] && 5 != this.state.commands[0])
      for(int objectId = 0; objectId < 35; objectId++) {
        int type = GameCanvas.gameGraphics.shortAtByte(this.objects[objectId].data, 1);
        if(1 == this.mode || !isScriptedType(type))
          if(GameCanvas.gameGraphics.shortAtByte(this.objects[objectId].data, 0) > 0) {
             int dx = CanvasRenderer.shortAt(this.objects[objectId].data, 2);
             int dy = CanvasRenderer.shortAt(this.objects[objectId].data, 3);
             int direction = CanvasRenderer.shortAt(this.objects[objectId].data, 4);
             if(isInView(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                switch(type) {
                   case 5:
                   case 17:
                      if(3 == this.objects[objectId].frame)
                         this.updateUnit(objectId);
                      break;
  
                   case 11:
                      if(this.objects[objectId].frame - dx == 0)
                         this.updateUnit(objectId);
                      break;
  
                   case 14:
                      if(11 == this.objects[objectId].frame)
                         this.updateUnit(objectId);
                      break;
  
                   case 15:
                      KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[6][107], this.objects[objectId].x, this.objects[objectId].y, 0, GameCanvas.gameGraphics.getPivot(6, 107));
                      if(this.objects[objectId].frame - dx == 0)
                         this.updateUnit(objectId);
                      break;
  
                   case 12:
                   case 31:
                      if(this.objects[objectId].frame != 0) {
                         if(this.objects[objectId].x > this.actors[this.chaseTarget].pos[0])
                            this.objects[objectId].x--;
                         else if(this.objects[objectId].x < this.actors[this.chaseTarget].pos[0])
                            this.objects[objectId].x++;
                         if(this.objects[objectId].y > this.actors[this.chaseTarget].pos[1])
                            this.objects[objectId].y--;
                         else if(this.objects[objectId].y < this.actors[this.chaseTarget].pos[1])
                            this.objects[objectId].y++;
                      }
                      break;
  
                   case 13:
                      if(this.objects[objectId].x < this.actors[this.chaseTarget].pos[0]) {
                         if(dx < 10)
                            this.objects[objectId].data[2] = (short)(dx + 1);
  
                      } else if(dx > -10)
                         this.objects[objectId].data[2] = (short)(dx - 1);
                      if(this.objects[objectId].y < this.actors[this.chaseTarget].pos[1]) {
                         if(dy < 10)
                            this.objects[objectId].data[3] = (short)(dy + 1);
  
                      } else if(dy > -10)
                         this.objects[objectId].data[3] = (short)(dy - 1);
                      break;
                }
             switch(type) {
                case 6:
                case 18:
                   this.objects[objectId].x = this.origin[0] + (GameCanvas.cosScaled(this.orbitAngles[objectId - this.firstOrbiter]) * dx << 1) / 100;
                   this.objects[objectId].y = this.origin[1] + (GameCanvas.sinScaled(this.orbitAngles[objectId - this.firstOrbiter]) * dx << 1) / 100;
                   this.orbitAngles[objectId - this.firstOrbiter] = (this.orbitAngles[objectId - this.firstOrbiter] + 15) % 360;
                   dx += 5;
                   this.objects[objectId].data[2] = (short)dx;
                   if((6 == type && this.objects[objectId].frame >= 30) || (18 == type && this.objects[objectId].frame >= 30))
                      this.objects[objectId].data = new short[6];
                   break;
   
                case 19:
                   if(this.isAtTarget(GameData2.scratch[1], GameData2.scratch[2], this.objects[objectId].x, this.objects[objectId].y, dx, dy)) {
                      this.objects[objectId].x = GameData2.scratch[1];
                      this.objects[objectId].y = GameData2.scratch[2];
                      switch(GameData2.scratch[0]) {
                         case 0:
                            GameData2.scratch[0] = 1;
                            dx = dy = 0;
                            this.objects[objectId].frame %= 2;
                            break;
   
                         case 1:
                            if(this.objects[objectId].frame >= 5) {
                               GameData2.scratch[0] = 2;
                               GameData2.scratch[1] = this.actors[2].pos[0] + CanvasRenderer.shortAt(GameData2.offsetTable[this.actors[2].dir[1] - 1], 0) * (3 == this.actors[2].dir[0] ? 1 : -1);
                               GameData2.scratch[2] = this.actors[2].pos[1] + CanvasRenderer.shortAt(GameData2.offsetTable[this.actors[2].dir[1] - 1], 1);
                            }
                            break;
   
                         case 2:
                            this.counters[0] = 0;
                            this.counters[1]++;
                            this.changeActorState(2, 8);
                            this.actors[2].cooldown = 0;
                            this.objects[objectId].data = new short[6];
                            break;
                      }
                   } else {
                      if(1 == GameData2.scratch[0]) {
                         rotatedDx = this.objects[objectId].x;
                         rotatedDy = this.objects[objectId].y;
                      }
                      if(GameData2.scratch[0] == 0 || 2 == GameData2.scratch[0]) {
                         if(2 == GameData2.scratch[0]) {
                            GameData2.scratch[1] = this.actors[2].pos[0] + CanvasRenderer.shortAt(GameData2.offsetTable[this.actors[2].dir[1] - 1], 0) * (3 == this.actors[2].dir[0] ? 1 : -1);
                            GameData2.scratch[2] = this.actors[2].pos[1] + CanvasRenderer.shortAt(GameData2.offsetTable[this.actors[2].dir[1] - 1], 1);
                         }
                         int steps = CanvasRenderer.max(1, distance(this.objects[objectId].x, this.objects[objectId].y, GameData2.scratch[1], GameData2.scratch[2]) / 10);
                         dx = (GameData2.scratch[1] - this.objects[objectId].x) / steps;
                         dy = (GameData2.scratch[2] - this.objects[objectId].y) / steps;
                         rotatedDx = GameData2.scratch[1];
                         rotatedDy = GameData2.scratch[2];
                      }
                      if((dx < 0 && this.objects[objectId].x + dx < rotatedDx) || (dx > 0 && this.objects[objectId].x + dx > rotatedDx))
                         dx = rotatedDx - this.objects[objectId].x;
                      if((dy < 0 && this.objects[objectId].y + dy < rotatedDy) || (dy > 0 && this.objects[objectId].y + dy > rotatedDy))
                         dy = rotatedDy - this.objects[objectId].y;
                   }
                   this.objects[objectId].data[2] = (short)dx;
                   this.objects[objectId].data[3] = (short)dy;
                   break;
   
                case 21:
                case 22:
                case 25:
                case 29:
                case 32:
                case 33:
                   if(!isInMapBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                      this.objects[objectId].data = new short[6];
                   break;
   
                case 28:
                   if(!isInMapBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth)) {
                      this.objects[objectId].data = new short[6];
                      break;
                   }
                   int rotation;
                   if((rotation = (direction & 0xff) + CanvasRenderer.abs(dx)) >= 120) {
                      rotation = 0;
                      dx = -dx;
                      this.objects[objectId].data[2] = (short)dx;
                   }
                   this.objects[objectId].data[4] = (short)rotation;
                   break;
   
                case 26:
                   this.updateUnit(objectId);
                   if(this.isAtTarget(GameData2.scratch[0], GameData2.scratch[1], this.objects[objectId].x, this.objects[objectId].y, dx, dy)) {
                      this.objects[objectId].data = new short[6];
                      if(17 != this.actors[2].state) {
                         this.actors[2].phase++;
                         this.aimAt(7, 5, 2);
                      }
                   }
                   break;
   
                case 23:
                   if(this.objects[objectId].frame >= 10) {
                      this.objects[objectId].data = new short[6];
                   } else if(this.objects[objectId].frame < 9) {
                      // the step table index is kept in the shared target variable
                      rotatedDx = (3 == direction ? this.objects[objectId].frame : 10 - this.objects[objectId].frame - 2) << 1;
                      dx = CanvasRenderer.shortAt(GameData2.pointTable, rotatedDx) * (3 == direction ? 1 : -1);
                      dy = CanvasRenderer.shortAt(GameData2.pointTable, rotatedDx + 1) * (3 == direction ? 1 : -1);
                      this.objects[objectId].data[2] = (short)dx;
                      this.objects[objectId].data[3] = (short)dy;
                   }
                   break;
   
                case 24:
                   this.findOpenTile(objectId, direction);
                   break;
   
                case 30:
                   if(GameData2.scratch[0] == 0) {
                      int y;
                      if(2 == direction && (y = this.objects[objectId].y / 20) == GameData2.scratch[1]) {
                         int x = this.objects[objectId].x / 20;
                         if(this.canPlaceActor(10, x, y)) {
                            this.objects[objectId].x = x * 20 + 10;
                            this.objects[objectId].y = (y + 1) * 20 - 1;
                            GameData2.scratch[0] = 1;
                            this.objects[objectId].frame = 0;
                         } else
                            GameData2.scratch[1]++;
                      }
                      if(!isInMapBounds(this.objects[objectId].y - this.objects[objectId].halfHeight, this.objects[objectId].y + this.objects[objectId].halfHeight, this.objects[objectId].x - this.objects[objectId].halfWidth, this.objects[objectId].x + this.objects[objectId].halfWidth))
                         this.objects[objectId].data = new short[6];
                      if(GameData2.scratch[0] == 0) {
                         // still falling
                         this.objects[objectId].y += dy;
                         break;
                      }
                   } else if(1 == GameData2.scratch[0] && this.objects[objectId].frame >= this.animationInfo[782] - 1) {
                      this.spawnActor(10, this.objects[objectId].x / 20, this.objects[objectId].y / 20, 6);
                      this.objects[objectId].data = new short[6];
                   }
                   break;
   
                case 27:
                   switch(direction) {
                      case 2:
                         if(this.objects[objectId].frame % 6 == 0) {
                            this.objects[objectId].frame = 0;
                            dx = 0;
                            dy = 0;
                            if(GameCanvas.gameGraphics.random(0, 2) == 0)
                               dx = 4 * (GameCanvas.gameGraphics.random(0, 2) == 0 ? -1 : 1);
                            else
                               dy = 4 * (GameCanvas.gameGraphics.random(0, 2) == 0 ? -1 : 1);
                            this.objects[objectId].data[2] = (short)dx;
                            this.objects[objectId].data[3] = (short)dy;
                         }
                         int tileX = (this.objects[objectId].x + dx) / 20;
                         int tileY = (this.objects[objectId].y + dy) / 20;
                         if(1 == GameCanvas.gameMap.getCellBit(tileY * GameCanvas.gameMap.view.size[0] + tileX)) {
                            dx = -dx;
                            dy = -dy;
                            this.objects[objectId].data[2] = (short)dx;
                            this.objects[objectId].data[3] = (short)dy;
                         }
                         this.objects[objectId].x += dx;
                         this.objects[objectId].y += dy;
                         break;
   
                      case 0:
                      case 1:
                         if(this.objects[objectId].frame >= this.animationInfo[713]) {
                            if(direction == 0) {
                               this.objects[objectId].data[4] = 2;
                               this.objects[objectId].frame = 0;
                            } else if(1 == direction)
                               this.objects[objectId].data = new short[6];
                         }
                         break;
                   }
                   break;
   
                case 34:
                switch(GameCanvas.gameGraphics.shortAtByte(this.objects[objectId].data, 5)) {
                    case 1: {
                       if(this.objects[objectId].frame >= this.animationInfo[824] - 1) {
                          this.objects[objectId].frame = 0;
                          this.objects[objectId].data[5] = 2;
                          this.objects[objectId].data[2] = (short)(this.objects[objectId].x / 20);
                          this.objects[objectId].data[3] = 17;
                       }
                       
                       break;
                    }
                    case 2: {
                       int ty = this.objects[objectId].y / 20;
                       if(!this.canPlaceActor(20, dx, ty)) {
                          // keeps falling until it can be placed
                          this.objects[objectId].y += dy;
                          break;
                       }
                       this.spawnActor(20, dx, ty, 3 == direction ? 6 : 8);
                       this.objects[objectId].data = new short[6];
                       break;
                    }
                }
                break;
   
                case 20:
                   if(1 == this.objects[objectId].frame && this.counters[2] < 6) {
                      rotatedDx = this.objects[objectId].x / 20;
                      rotatedDy = this.objects[objectId].y / 20;
                      int randomAxis = -1;
                      if(dx != 0 && dy != 0) {
                         randomAxis = GameCanvas.gameGraphics.random(0, 2);
                         direction = randomAxis == 0 ? dx : dy;
                      } else if(dx != 0)
                         direction = dx;
                      else if(dy != 0)
                         direction = dy;
                      int spawnX;
                      int spawnY;
                      if(direction > 0) {
                         spawnX = rotatedDx + CanvasRenderer.shortAt(GameCanvas.keyHandler.dirOffsets[direction - 1], 0);
                         spawnY = rotatedDy + CanvasRenderer.shortAt(GameCanvas.keyHandler.dirOffsets[direction - 1], 1);
                      } else {
                         spawnX = rotatedDx;
                         spawnY = rotatedDy;
                      }
                      if(GameCanvas.gameMap.getCellBit(spawnY * GameCanvas.gameMap.view.size[0] + spawnX) == 0)
                         this.spawnNear(spawnX, spawnY, this.objects[objectId].attack);
                      else if(randomAxis >= 0) {
                         int fallbackDirection = 0 == randomAxis ? dy : dx;
                         int fallbackX;
                         int fallbackY;
                         if(fallbackDirection > 0) {
                            fallbackX = rotatedDx + CanvasRenderer.shortAt(GameCanvas.keyHandler.dirOffsets[fallbackDirection - 1], 0);
                            fallbackY = rotatedDy + CanvasRenderer.shortAt(GameCanvas.keyHandler.dirOffsets[fallbackDirection - 1], 1);
                         } else {
                            fallbackX = rotatedDx;
                            fallbackY = rotatedDy;
                         }
                         if(GameCanvas.gameMap.getCellBit(fallbackY * GameCanvas.gameMap.view.size[0] + fallbackX) == 0)
                            this.spawnNear(fallbackX, fallbackY, this.objects[objectId].attack);
                      }
                   }
                   if(this.objects[objectId].frame >= 52)
                      this.objects[objectId].data = new short[6];
                   break;
             }
             if(GameCanvas.gameGraphics.shortAtByte(this.objects[objectId].data, 0) > 0) {
                switch(type) {
                   default:
                      this.updateUnit(objectId);
                   case 4:
                   case 17:
                   case 5:
                   case 14:
                   case 15:
                   case 11:
                   case 26:
                }
             }
             switch(type) {
                case 4:
                case 5:
                case 6:
                case 11:
                case 12:
                case 15:
                case 17:
                case 18:
                case 20:
                case 27:
                case 30:
                case 31:
                case 34:
                   break;
   
                default:
                   this.objects[objectId].x += dx;
                   this.objects[objectId].y += dy;
                   break;
             }
             this.objects[objectId].frame++;
          }
        }
      else
         return;
  }

  // Types that are only updated while mode is 1.
  private static boolean isScriptedType(int type) {
     boolean scripted = false;
     switch(type) {
        case 19:
        case 26:
        case 27:
           scripted = true;
           break;
     }
     return scripted;
  }


  private void spawnNear(int x, int y, int attack) {
     int[] offsets = new int[2];
     int hx = this.actors[0].pos[0] / 20;
     int hy = this.actors[0].pos[1] / 20;
     if(hx < x)
        offsets[0] = 3;
     else if(hx > x)
        offsets[0] = 4;
     else
        offsets[0] = 0;
     if(hy < y)
        offsets[1] = 1;
     else if(hy > y)
        offsets[1] = 2;
     else
        offsets[1] = 0;
     this.spawnObject(20, x * 20 + 10, y * 20 + 10, offsets[0], offsets[1], 0, attack);
     this.counters[2]++;
  }

  // Scans from the object's tile in both directions to the nearest blocked tiles
  // and stores the free range in GameData2.scratch[0] and scratch[1].
  private void findOpenTile(int objectIndex, int direction) {
    int cell = 0;
    int x = this.objects[objectIndex].x / 20;
    int y = this.objects[objectIndex].y / 20;
    if(1 == GameCanvas.gameMap.getCellBit(y * GameCanvas.gameMap.view.size[0] + x)) {
       this.objects[objectIndex].data = new short[6];
       return;
    }
    GameData2.scratch[0] = 0;
    do {
       GameData2.scratch[0]--;
       if(direction <= 2)
          cell = y * GameCanvas.gameMap.view.size[0] + x + GameData2.scratch[0];
       else if(direction <= 4)
          cell = (y + GameData2.scratch[0]) * GameCanvas.gameMap.view.size[0] + x;
    } while(GameCanvas.gameMap.getCellBit(cell) == 0);
    GameData2.scratch[0]++;
    GameData2.scratch[1] = 0;
    do {
       GameData2.scratch[1]++;
       if(direction <= 2)
          cell = y * GameCanvas.gameMap.view.size[0] + x + GameData2.scratch[1];
       else if(direction <= 4)
          cell = (y + GameData2.scratch[1]) * GameCanvas.gameMap.view.size[0] + x;
    } while(GameCanvas.gameMap.getCellBit(cell) == 0);
    GameData2.scratch[1]--;
  }

    private void updateUnit(int unit) {
        int animType = GameCanvas.gameGraphics.shortAtByte(objects[unit].data, 1);
        if (isInView(objects[unit].y - objects[unit].halfHeight, objects[unit].y + objects[unit].halfHeight, objects[unit].x - objects[unit].halfWidth, objects[unit].x + objects[unit].halfWidth)) {
            int best = 0;
            int damage;
            if (GameCanvas.gameGraphics.shortAtByte(objects[unit].data, 0) == 1) {
                for (int slot = 2; slot < 20; ++slot)
                    if (actors[slot].state > 6 && actors[slot].status == 0 && projectileHits(unit, slot)) {
                        if ((damage = resolveAttack(1, unit, slot)) != 0 && actorStats[slot].hp > 0 && !triggerSkill(slot, unit, animType) && 3 == actorStats[slot].statuses[0])
                            setActorStatus(slot, 0, 0);
                        projectileHitCount++;
                    }
            } else {
                for (int slot = 0; slot < 2; ++slot)
                    if (actors[slot].state > 6 && actors[slot].status == 0 && projectileHits(unit, slot)) {
                        if ((damage = resolveAttack(1, unit, slot)) > best)
                            best = damage;
                        if (damage != 0) {
                            if (slot == 0)
                                wearEquipment(1);
                            if (best != 0) {
                                GameCanvas.keyHandler.playSound(24);
                                GameCanvas.keyHandler.vibrate(100);
                            }
                            if (actorStats[slot].hp > 0 && !triggerSkill(slot, unit, animType) && 3 == actorStats[slot].statuses[0]) {
                                setActorStatus(slot, 0, 0);
                                if (slot == 0)
                                    changeActorState(slot, 6);
                            }
                        }
                        switch (animType) {
                            case 11:
                            case 19:
                            case 20:
                            case 23:
                            case 24:
                            case 26:
                            case 27:
                            case 28:
                            case 30:
                            case 34:
                                break;
                            default:
                                objects[unit].data = new short[6];
                        }
                    }
            }
        } else if (6 != animType && animType < 18)
            objects[unit].data = new short[6];
    }

    private void applyUnitAbility(int actor, int target) {
        if (actors[actor].type == 0) {
            if (3 == actorStats[target].statuses[0])
                setActorStatus(target, 0, 0);
            if (1 <= state.enchantTimers[0]) {
                addParticle(10, actors[target].pos[0], actors[target].pos[1] - 15, -1, 4);
                if (GameCanvas.gameGraphics.random(0, 100) < ((state.enchantTimers[2] >> 1) + 2) * 10)
                    setActorStatus(target, 1, 6);
            }
        } else {
            switch (actors[actor].type) {
                case 8:
                case 9:
                    if (target == 0)
                        if (GameCanvas.gameGraphics.random(0, 100) < 20)
                            setActorStatus(target, 0, 4);
                    break;
                case 10:
                    if (target == 0)
                        if (GameCanvas.gameGraphics.random(0, 100) < 70)
                            setActorStatus(target, 1, 6);
                    break;
                case 12:
                    if (target == 0)
                        if (GameCanvas.gameGraphics.random(0, 100) < 30)
                            setActorStatus(target, 0, 1);
                    break;
                case 20:
                    if (target == 0)
                        if (GameCanvas.gameGraphics.random(0, 100) < 10)
                            setActorStatus(target, 0, 2);
                    break;
                case 25:
                    if (target == 0)
                        changeActorState(target, 6);
                    break;
                case 27:
                    if (target == 0) {
                        changeActorState(target, 6);
                        actors[actor].state = 8;
                        actors[actor].phase = 0;
                        actors[actor].cooldown = 0;
                    }
                    break;
                case 28:
                case 29:
                case 32:
                case 33:
                case 39:
                case 40:
                    if (target == 0)
                        changeActorState(target, 6);
                    break;
            }
            if (3 == actorStats[target].statuses[0]) {
                setActorStatus(target, 0, 0);
                if (target == 0)
                    changeActorState(target, 6);
            }
        }
    }

    private boolean triggerSkill(int actor, int objectIndex, int skill) {
        boolean hit = false;
        switch (skill) {
            case 9:
            case 10:
            case 15:
            case 20:
            case 30:
                if (actor == 0) {
                    if (GameCanvas.gameGraphics.random(0, 100) < 70) {
                        setActorStatus(actor, 1, 6);
                        hit = true;
                    }
                    if (30 == skill)
                        changeActorState(actor, 6);
                }
                if (10 == skill)
                    addParticle(10, actors[actor].pos[0], actors[actor].pos[1] - 15, -1, 4);
                break;
            case 8:
            case 16:
            case 22:
                if (GameCanvas.gameGraphics.random(0, 100) < 70) {
                    setActorStatus(actor, 0, 3);
                    hit = true;
                }
                break;
            case 14:
            case 18:
            case 24:
            case 25:
            case 27:
                if (actor == 0) {
                    if (GameCanvas.gameGraphics.random(0, 100) < 30) {
                        setActorStatus(actor, 0, 1);
                        hit = true;
                    }
                    if (skill != 14 && skill != 18)
                        changeActorState(actor, 6);
                }
                break;
            case 29:
            case 34:
                if (actor == 0)
                    changeActorState(actor, 6);
                break;
            case 7:
            case 21:
            case 32:
                if (actor == 0) {
                    if (GameCanvas.gameGraphics.random(0, 100) < 10) {
                        setActorStatus(actor, 0, 2);
                        hit = true;
                    }
                    if (skill != 7)
                        changeActorState(actor, 6);
                }
                break;
            case 17:
            case 19:
                if (actor == 0) {
                    if (GameCanvas.gameGraphics.random(0, 100) < 20) {
                        setActorStatus(actor, 0, 4);
                        hit = true;
                    }
                    if (skill != 17)
                        changeActorState(actor, 6);
                }
                break;
            case 13:
            case 31:
                if (actor == 0)
                    if (GameCanvas.gameGraphics.random(0, 100) < 70) {
                        setActorStatus(actor, 1, 5);
                        hit = true;
                    }
                break;
            case 12:
                if (actor == 0)
                    if (GameCanvas.gameGraphics.random(0, 100) < 70) {
                        setActorStatus(actor, 1, 5);
                        hit = true;
                    }
                break;
            case 2:
                int value = GameCanvas.gameGraphics.shortAtByte(objects[objectIndex].data, 5);
                if (1 == value)
                    objects[objectIndex].data = new short[6];
                else if (value >= 3)
                    addParticle(12, actors[actor].pos[0], actors[actor].pos[1], -1, 2);
                break;
            case 3:
                if (GameCanvas.gameGraphics.random(0, 100) < 70) {
                    setActorStatus(actor, 0, 3);
                    hit = true;
                }
                break;
            case 11:
                if (actor == 0) {
                    if (GameCanvas.gameGraphics.random(0, 100) < 20) {
                        setActorStatus(actor, 0, 4);
                        hit = true;
                    }
                    changeActorState(actor, 6);
                }
                break;
            case 23:
            case 26:
            case 33:
                if (actor == 0)
                    changeActorState(actor, 6);
                break;
            case 28:
                if (actor == 0)
                    if (actors[0].state > 1)
                        changeActorState(actor, 4);
                break;
        }
        return hit;
    }

    private void advanceFrame(int actor) {
        if (actor != 0 && actor != 1) {
            if (2 == mode || (3 == mode && 6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)))
                return;
            if (13 == GameCanvas.subStep && 8 == actors[actor].state)
                return;
            actors[actor].frame++;
        }
    }

    private void computeAttack(int actor) {
        int[] rect = new int[4];
        int best;
        int damage;
        attackCount = 0;
        if (actor == 0) {
            // Attack box from the current frame's offsets
            switch (actors[0].state) {
                case 10:
                    for (int frame = (actors[0].dir[0] - 1) * GameData2.sizeTable[actors[0].weaponType - 1] + (attackCount << 2), corner = 0; corner < 4; corner++)
                        rect[corner] = actors[0].pos[corner % 2] + CanvasRenderer.shortAt(GameData2.attackTable[actors[0].weaponType - 1], frame + corner);
                    break;
                case 12:
                    for (int frame = (actors[0].dir[0] - 1) * GameData2.countTable[actors[0].weaponType - 1], corner = 0; corner < 4; corner++)
                        rect[corner] = actors[0].pos[corner % 2] + CanvasRenderer.shortAt(GameData2.chargedHitBoxes[actors[0].weaponType - 1], frame + corner);
                    break;
            }
            best = 0;
            for (int slot = 2; slot < 20; slot++)
                if (actors[slot].state > 6 && boxesTouch(rect, actors[slot].bounds, 1)) {
                    if ((damage = resolveAttack(0, 0, slot)) > best)
                        best = damage;
                    if (0 != damage) {
                        wearEquipment(0);
                        if (actorStats[slot].hp > 0)
                            applyUnitAbility(0, slot);
                    }
                }
            // Nothing hit: turn towards the nearest enemy in range
            if (best == 0) {
                int minDist = 100;
                int nearest = 0;
                int distance;
                for (int slot = 2; slot < 20; slot++)
                    if (actors[slot].state > 6 && (distance = distanceBetween(0, slot)) < minDist) {
                        minDist = distance;
                        nearest = slot;
                    }
                if (minDist <= 60) {
                    int dx = actors[0].pos[0] - actors[nearest].pos[0];
                    int dy = actors[0].pos[1] - actors[nearest].pos[1];
                    facing = CanvasRenderer.abs(dx) > CanvasRenderer.abs(dy) ? (dx >= 0 ? 3 : 4) : (dy >= 0 ? 1 : 2);
                }
            }
            switch (actors[0].weaponType) {
                case 1:
                    if (12 != actors[0].state) {
                        if (2 == best) {
                            GameCanvas.keyHandler.playSound(38);
                            GameCanvas.keyHandler.vibrate(150);
                            break;
                        }
                        if (3 == actors[0].phase) {
                            GameCanvas.keyHandler.playSound(1 == best ? 24 : 23);
                        } else {
                            GameCanvas.keyHandler.playSound(1 == best ? 22 : 21);
                        }
                        GameCanvas.keyHandler.vibrate(1 == best ? 100 : 50);
                        break;
                    }
                    if (actors[0].frame != 0 && 2 != actors[0].frame)
                        break;
                    GameCanvas.keyHandler.vibrate(2 == best ? 150 : 100);
                    break;
                case 2:
                    if (2 == best) {
                        GameCanvas.keyHandler.playSound(38);
                        GameCanvas.keyHandler.vibrate(150);
                        break;
                    }
                    GameCanvas.keyHandler.playSound(1 == best ? 26 : 25);
                    GameCanvas.keyHandler.vibrate(1 == best ? 100 : 50);
                    break;
                case 3:
                    if (2 == best) {
                        GameCanvas.keyHandler.playSound(38);
                        GameCanvas.keyHandler.vibrate(150);
                        break;
                    }
                    GameCanvas.keyHandler.playSound(1 == best ? 28 : 27);
                    if (actors[0].phase != GameData2.comboRanges[5]) {
                        GameCanvas.keyHandler.vibrate(1 == best ? 100 : 50);
                        break;
                    }
                    GameCanvas.keyHandler.vibrate(150);
                    break;
            }
            if (11 == GameCanvas.gameMap.view.mapIndex || 53 == GameCanvas.gameMap.view.mapIndex || 64 == GameCanvas.gameMap.view.mapIndex || 91 == GameCanvas.gameMap.view.mapIndex) {
                for (int index = 0; index < GameCanvas.gameMap.objectStateCount; ++index)
                    if (2 == GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[index], 0)) {
                        int tileCol = GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[index], 1);
                        int tileRow = GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[index], 2);
                        int[] tileRect = new int[4];
                        tileRect[0] = tileRow * 20;
                        tileRect[1] = tileRect[0] + 20;
                        tileRect[2] = tileCol * 20;
                        tileRect[3] = tileRect[2] + 20;
                        switch (GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.cellObjects, tileCol + tileRow * GameCanvas.gameMap.mapWidth) - 1) {
                            case 81:
                                if (boxesTouch(rect, tileRect, 1)) {
                                    int hits;
                                    if ((hits = GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[index], 3) + 1) >= GameCanvas.gameGraphics.shortAtByte(GameCanvas.gameMap.objectStates[index], 4)) {
                                        hits = 0;
                                        int tileIndex = (tileRow * GameCanvas.gameMap.mapWidth) + tileCol;
                                        GameCanvas.gameMap.cellObjects[tileIndex] = 183;
                                        if (actors[2].state > 1) {
                                            changeActorState(2, 15);
                                            if (11 == GameCanvas.gameMap.view.mapIndex) {
                                                for (int i = 0; i < 35; i++)
                                                    if (GameCanvas.gameGraphics.shortAtByte(objects[i].data, 0) > 0)
                                                        if (27 == GameCanvas.gameGraphics.shortAtByte(objects[i].data, 1)) {
                                                            objects[i].data[4] = 1;
                                                            objects[i].frame = 0;
                                                        }
                                            } else if (64 == GameCanvas.gameMap.view.mapIndex) {
                                                GameCanvas.keyHandler.stopped = true;
                                                GameCanvas.keyHandler.enabled = false;
                                                GameCanvas.gameMap.setGateState(1, 0);
                                            }
                                        } else {
                                            switch (GameCanvas.gameMap.view.mapIndex) {
                                                case 53:
                                                    spawnActor(36, 12, 3, 6);
                                                    changeActorState(0, 7);
                                                    actors[0].dir[0] = 1;
                                                    break;
                                                case 11:
                                                    spawnActor(33, 7, 6, 6);
                                                    counters[1] = 1;
                                                    break;
                                                case 91:
                                                    spawnActor(38, 9, 1, 6);
                                                    break;
                                            }
                                            GameCanvas.keyHandler.stopped = true;
                                            GameCanvas.keyHandler.enabled = false;
                                            actors[2].state = 15;
                                            GameCanvas.gameMap.setGateState(1, 0);
                                        }
                                    }
                                    GameCanvas.gameMap.objectStates[index][3] = (short) hits;
                                    addParticle(6, tileRect[2] + 10, tileRect[0] + 10, -1, 6);
                                }
                                break;
                        }
                    }
                if (91 == GameCanvas.gameMap.view.mapIndex)
                    for (int slot = 0; slot < 35; ++slot)
                        if (GameCanvas.gameGraphics.shortAtByte(objects[slot].data, 0) > 0 && 30 == GameCanvas.gameGraphics.shortAtByte(objects[slot].data, 1) && 2 == GameCanvas.gameGraphics.shortAtByte(objects[slot].data, 4)) {
                            int[] box = new int[4];
                            box[0] = objects[slot].y - objects[slot].halfHeight;
                            box[1] = objects[slot].y + objects[slot].halfHeight;
                            box[2] = objects[slot].x - objects[slot].halfWidth;
                            box[3] = objects[slot].x + objects[slot].halfWidth;
                            if (boxesTouch(rect, box, 1)) {
                                objects[slot].data[0] = 1;
                                objects[slot].data[3] = (short) -CanvasRenderer.shortAt(objects[slot].data, 3);
                                objects[slot].data[4] = 1;
                            }
                            break;
                        }
            }
            attackCount++;
        } else {
            rect = CanvasRenderer.copyIntArray(actors[actor].bounds, 4);
            if (5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2) || 6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[actor].type], 2)) {
                int index = actors[actor].type - 25;
                if (32 == actors[actor].type && 1 == counters[0])
                    index--;
                rect[0] += CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 0);
                rect[1] += CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 1);
                if (3 == actors[actor].dir[0] && 2 == actors[actor].dir[1] || 4 == actors[actor].dir[0] && 1 == actors[actor].dir[1]) {
                    rect[2] += CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 2);
                    rect[3] += CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 3);
                } else {
                    rect[2] -= CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 3);
                    rect[3] -= CanvasRenderer.shortAt(GameData2.bossHitBoxOffsets[index], 2);
                }
            } else {
                if (3 == actors[actor].dir[0])
                    rect[2] -= CanvasRenderer.shortAt(GameData2.gridSizes, 1);
                else
                    rect[3] += CanvasRenderer.shortAt(GameData2.gridSizes, 1);
                if (1 == actors[actor].dir[1])
                    rect[0] -= CanvasRenderer.shortAt(GameData2.gridSizes, 0);
                else
                    rect[1] += CanvasRenderer.shortAt(GameData2.gridSizes, 0);
            }
            best = 0;
            for (int slot = 0; slot < 2; slot++)
                if (actors[slot].state > 6 && boxesTouch(rect, actors[slot].bounds, 0)) {
                    if ((damage = resolveAttack(0, actor, slot)) > best)
                        best = damage;
                    if (0 != damage) {
                        if (slot == 0)
                            wearEquipment(1);
                        if (actorStats[slot].hp > 0)
                            applyUnitAbility(actor, slot);
                    }
                }
            if (best != 0) {
                GameCanvas.keyHandler.playSound(24);
                GameCanvas.keyHandler.vibrate(100);
            }
        }
    }

    final void applyTrapTileDamage(int type, int col, int row) {
        int[] rect = new int[4];
        int damage = 0;
        if (actors[0].state > 6) {
            rect[0] = row;
            rect[1] = row + 20;
            rect[2] = col;
            rect[3] = col + 20;
            if (boxesTouch(rect, actors[0].bounds, 0)) {
                switch (type) {
                    case 185:
                    case 184:
                        damage = actorStats[0].maxHp / 5;
                        break;
                }
                applyDamage(0, damage, 0, false);
                switch (type) {
                    case 185:
                    case 184:
                        if (actorStats[0].hp > 0)
                            changeActorState(0, 6);
                        break;
                }
            }
        }
    }

    // Resolves one attack by a unit (kind 0) or a projectile (kind 1); returns the number of hits landed.
    private int resolveAttack(int kind, int attacker, int target) {
        if (actorStats[target].hp > 0 && 1 != actors[target].state) {
            boolean hittable = true;
            if (target == 0) {
                if (actors[target].state <= 4) {
                    hittable = false;
                }
            } else if (actors[target].state <= 6) {
                hittable = false;
            }
            if (15 == actors[target].state || 16 == actors[target].state) {
                hittable = false;
            }
            if (33 == actors[target].type && 17 != actors[target].state) {
                hittable = false;
            }
            if (36 == actors[target].type && 17 != actors[target].state) {
                hittable = false;
            }
            if (38 == actors[target].type && 2 != counters[0] && kind == 0
                    && (10 == actors[0].state || 12 == actors[0].state)) {
                hittable = false;
            }
            if (39 == actors[target].type && 3 != counters[2]) {
                hittable = false;
            }
            if (!hittable) {
                return 0;
            }
            if (target == 0 && 1 <= state.invincibilityTimers[0]) {
                return 0;
            }
            if (34 != actors[target].type && 37 != actors[target].type && 40 != actors[target].type) {
                if (kind == 0 && 2 == counters[0] && 38 == actors[attacker].type) {
                    changeActorState(attacker, 10);
                    counters[0] = 3;
                    counters[4] = counters[0];
                    changeActorState(0, 5);
                    mapLeft = 3;
                    return 0;
                }
                int hits = 1;
                int damage = 0;
                if (kind == 0) {
                    int hitChance;
                    if (attacker == 0) {
                        hitChance = 80;
                    } else {
                        hitChance = CanvasRenderer.max(10, 80 - actorStats[target].level / 6);
                    }
                    if (actorStats[attacker].level >= actorStats[target].level) {
                        hitChance = hitChance + (CanvasRenderer.min(10, actorStats[attacker].level - actorStats[target].level) << 1);
                    } else {
                        hitChance = hitChance + (CanvasRenderer.max(-10, actorStats[attacker].level - actorStats[target].level) << 1);
                    }
                    if (attacker == 0 && 13 == actors[0].state) {
                        hitChance = 100;
                    }
                    if (GameCanvas.gameGraphics.random(0, 100) < hitChance) {
                        if (attacker == 0) {
                            int critChance = CanvasRenderer.max(5, actorStats[attacker].level / actorStats[target].level * 10);
                            if (GameCanvas.gameGraphics.random(0, 100) < critChance) {
                                hits = GameCanvas.gameGraphics.random(0, 2) == 0 ? 2 : 3;
                            }
                        }
                        // Element advantage between the attacker's element and the target's
                        int elementBonus;
                        if (attacker == 0) {
                            if (13 == actors[0].state) {
                                elementBonus = 0;
                            } else {
                                int weaponElement = 1 <= GameCanvas.gameGraphics.shortAtByte(state.equipFlags, 0) ? GameCanvas.gameGraphics.shortAtByte(ownedWeapons[state.equipIndex[0]].data, 10) / 3 : 0;
                                if (weaponElement == 0) {
                                    elementBonus = 0;
                                } else {
                                    int bonus = actorStats[attacker].magic;
                                    if (1 <= state.boosts[2]) {
                                        bonus = bonus * 130 / 100;
                                    }
                                    int resist = 0;
                                    int targetElement = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[target].type], 5);
                                    if (targetElement == 0) {
                                        resist = 0;
                                    } else if (weaponElement == targetElement) {
                                        resist = actorStats[target].luck;
                                    } else {
                                        if (targetElement > weaponElement || 1 == targetElement && 3 == weaponElement) {
                                            resist = actorStats[target].luck << 1;
                                        }
                                        if (targetElement < weaponElement || 3 == targetElement && 1 == weaponElement) {
                                            resist = -(actorStats[target].luck << 1);
                                        }
                                    }
                                    elementBonus = bonus - resist;
                                }
                            }
                        } else {
                            int attackerElement = GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[attacker].type], 5);
                            if (attackerElement == 0) {
                                elementBonus = 0;
                            } else {
                                elementBonus = actorStats[attacker].magic
                                        - (actorStats[0].luck + GameCanvas.gameGraphics.shortAtByte(state.elementPower, attackerElement - 1));
                            }
                        }
                        int attack = actorStats[attacker].attack;
                        if (attacker == 0 && 1 <= state.boosts[0]) {
                            attack = attack * 130 / 100;
                        }
                        int defense = actorStats[target].defense;
                        if (target == 0 && 1 <= state.boosts[1]) {
                            defense = defense * 130 / 100;
                        }
                        int baseDamage = CanvasRenderer.max(GameCanvas.gameGraphics.random(1, attack / 10), attack - defense)
                                * (GameCanvas.gameGraphics.random(80, 120) + elementBonus) / 100;
                        if (attacker == 0) {
                            if (13 == actors[0].state) {
                                switch (state.commands[0]) {
                                    case 4:
                                        baseDamage = baseDamage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[4], state.commands[2] - 1) * 5 / 100;
                                        break;
                                    case 8:
                                        baseDamage = baseDamage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[8], state.commands[2] - 1) * 5 / 100;
                                        break;
                                    default:
                                        break;
                                }
                                baseDamage += actorStats[0].magic;
                            } else {
                                if (12 == actors[0].state) {
                                    baseDamage = baseDamage * GameCanvas.gameGraphics.shortAtByte(GameData2.comboDamageRates[actors[0].weaponType - 1], attackCount) * 10 / 100;
                                    if (GameCanvas.gameGraphics.shortAtByte(skills[2].data, 3) > 0) {
                                        baseDamage = baseDamage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[11], GameCanvas.gameGraphics.shortAtByte(skills[2].data, 3) - 1) * 5 / 100;
                                    }
                                }
                                if (1 <= state.enchantTimers[0]) {
                                    baseDamage = baseDamage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[2], state.enchantTimers[2] - 1) * 5 / 100;
                                }
                            }
                        }
                        damage = baseDamage * hits;
                    } else {
                        damage = 0;
                    }
                } else if (1 == kind) {
                    int attack = objects[attacker].attack;
                    if (GameCanvas.gameGraphics.shortAtByte(objects[attacker].data, 0) == 1 && 1 <= state.boosts[0]) {
                        attack = attack * 130 / 100;
                    }
                    int projectileKind = GameCanvas.gameGraphics.shortAtByte(objects[attacker].data, 1);
                    damage = CanvasRenderer.max(GameCanvas.gameGraphics.random(1, attack / 10), attack - actorStats[target].defense) * GameCanvas.gameGraphics.random(80, 120) / 100;
                    if (1 == projectileKind) {
                        damage = damage * GameCanvas.gameGraphics.shortAtByte(GameData2.comboDamageRates[1], projectileHitCount) * 10 / 100;
                        if (GameCanvas.gameGraphics.shortAtByte(skills[2].data, 3) > 0) {
                            damage = damage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[11], GameCanvas.gameGraphics.shortAtByte(skills[2].data, 3) - 1) * 5 / 100;
                        }
                    } else if (2 == projectileKind || 3 == projectileKind || 6 == projectileKind || 5 == projectileKind) {
                        if (2 == projectileKind) {
                            projectileKind--;
                        } else {
                            projectileKind += 4;
                        }
                        damage = damage * GameCanvas.gameGraphics.shortAtByte(GameData.bonusRates[projectileKind], GameCanvas.gameGraphics.shortAtByte(objects[attacker].data, 5) - 1) * 5 / 100
                                + actorStats[0].magic;
                    }
                }
                if (damage > 0) {
                    applyDamage(target, damage, 0, hits > 1);
                    if (hits > 1) {
                        return 2;
                    }
                    if (1 == hits) {
                        return 1;
                    }
                    return 0;
                }
                addParticle(13, actors[target].pos[0], actors[target].pos[1] - 30, 0, 4);
                return 0;
            }
            // Shield-like targets lose a fixed amount per hit instead of taking damage
            int shieldDamage = 0;
            if (kind == 0) {
                if (12 != actors[0].state && 13 != actors[0].state) {
                    shieldDamage = GameCanvas.gameGraphics.shortAtByte(GameData2.shieldDamages, actors[0].weaponType - 1);
                } else {
                    shieldDamage = GameCanvas.gameGraphics.shortAtByte(GameData2.shieldDamages, 3);
                }
            } else if (1 == kind) {
                shieldDamage = GameCanvas.gameGraphics.shortAtByte(GameData2.shieldDamages, 3);
            }
            actorStats[target].hp = CanvasRenderer.max(0, actorStats[target].hp - shieldDamage);
            actors[target].status = 1;
            if (40 == actors[target].type && actorStats[target].hp <= 0) {
                int switchIndex = 3 == actors[target].dir[0] ? 0 : 1;
                if (1 == GameData2.scratch[switchIndex]) {
                    GameData2.scratch[switchIndex] = 2;
                    if (actors[target].phase == 0) {
                        actors[target].frame = animationInfo[806] - actors[target].frame - 1;
                    } else if (1 == actors[target].phase) {
                        actors[target].frame = 0;
                    }
                    int[] velocity = actors[target].vel;
                    velocity[1] = -velocity[1];
                    actors[target].phase = 0;
                }
            }
            return 1;
        }
        return 0;
    }

    private void applyDamage(int target, int damage, int kind, boolean critical) {
        if (actorStats[target].hp > 0 && 1 != actors[target].state) {
            if (target == 0 && 1 <= state.invincibilityTimers[0]) {
                return;
            }
            if (critical) {
                addParticle(9, actors[target].pos[0], actors[target].pos[1] - 30, damage, 6);
            } else {
                addParticle(5 + (target < 2 ? 0 : 1) + kind, actors[target].pos[0], actors[target].pos[1] - 30, damage, 6);
            }
            actorStats[target].hp = CanvasRenderer.max(0, actorStats[target].hp - damage);
            if (target == 0) {
                if (5 != actors[target].state) {
                    if (actorStats[target].hp <= 0) {
                        if (CanvasRenderer.shortAt(mainQuest.record, 0) == 0) {
                            GameCanvas.scriptPlayer.setupScript(1, 1);
                            return;
                        }
                        changeActorState(target, 1);
                        return;
                    }
                    if (kind == 0) {
                        if (actors[target].statusTime > 0) {
                            changeActorState(target, 6);
                            return;
                        }
                        GameCanvas.setReady(true);
                        GameCanvas.keyHandler.comboTimer = 0;
                        GameCanvas.keyHandler.comboVisible = false;
                        counters2[0] = 0;
                        counters2[2] = 0;
                        actors[target].status = 2;
                        actors[target].statusTime = 5;
                        actors[target].vel[0] = 0;
                        actors[target].vel[1] = 0;
                        changeActorState(target, 8);
                        return;
                    }
                }
            } else {
                if (1 == target) {
                    actors[target].status = 2;
                    actors[target].statusTime = 5;
                    actors[target].vel[0] = 0;
                    actors[target].vel[1] = 0;
                    return;
                }
                if (kind == 0) {
                    if (!isAirborneType(target)) {
                        changeActorState(target, 8);
                    }
                    if (27 == actors[target].type && 2 != counters[0]) {
                        actors[target].state = 8;
                        actors[target].phase = 0;
                        actors[target].cooldown = 0;
                    }
                    GameCanvas.keyHandler.targetGauge.visible = true;
                    GameCanvas.keyHandler.targetGauge.type = actors[target].type;
                    GameCanvas.keyHandler.targetGauge.level = actorStats[target].level;
                    GameCanvas.keyHandler.targetGauge.fill = actorStats[target].hp * 100 / CanvasRenderer.max(1, actorStats[target].maxHp) * 30 / 100;
                    GameCanvas.keyHandler.targetGauge.timer = 0;
                }
                if (actorStats[target].hp <= 0
                        && 6 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[target].type], 2)
                        && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[actors[target].type], 2)) {
                    if (23 == actors[target].type && 7 == actorStats[0].statuses[1]) {
                        setActorStatus(0, 1, 0);
                        setActorStatus(1, 1, 0);
                    }
                    defeatActor(target);
                    return;
                }
                if (kind == 0) {
                    actors[target].status = 1;
                }
            }
            return;
        }
    }

    private boolean projectileHits(int projectile, int actor) {
        // Box as {left, right, top, bottom}
        int[] box = new int[4];
        box[0] = objects[projectile].x - objects[projectile].halfWidth;
        box[1] = objects[projectile].x + objects[projectile].halfWidth;
        box[2] = objects[projectile].y - objects[projectile].halfHeight;
        box[3] = objects[projectile].y + objects[projectile].halfHeight;
        if (24 == CanvasRenderer.shortAt(objects[projectile].data, 1)) {
            int variant;
            if ((variant = CanvasRenderer.shortAt(objects[projectile].data, 4)) <= 2) {
                box[2] += GameData2.scratch[0] * 20;
                box[3] += GameData2.scratch[1] * 20;
            } else if (variant <= 4) {
                box[0] += GameData2.scratch[0] * 20;
                box[1] += GameData2.scratch[1] * 20;
            }
        } else if (34 == CanvasRenderer.shortAt(objects[projectile].data, 1)) {
            box[0] -= 6;
            box[1] -= objects[projectile].halfWidth + 6;
        }
        return boxesTouch(box, actors[actor].bounds, 0);
    }

    private static boolean boxesTouch(int[] box, int[] other, int mode) {
        if (mode == 0) {
            if (box[2] <= other[3] && box[3] >= other[2] && box[0] <= other[1] && box[1] >= other[0]) {
                return true;
            }
            return false;
        }
        if (1 == mode) {
            if (box[0] <= other[3] && box[2] >= other[2] && box[1] <= other[1] && box[3] >= other[0]) {
                return true;
            }
            return false;
        }
        return false;
    }

    final void updateWeaponType(boolean armed) {
        if (armed && GameCanvas.gameGraphics.shortAtByte(state.equipFlags, 0) > 0) {
            actors[0].weaponType = GameCanvas.gameGraphics.shortAtByte(ownedWeapons[state.equipIndex[0]].data, 4);
            return;
        }
        actors[0].weaponType = 0;
    }

    // Counts up wear on equipped items and breaks those whose durability runs out.
    private void wearEquipment(int slotGroup) {
        state.wearCounts[slotGroup]++;
        if (slotGroup == 0) {
            if (state.wearCounts[slotGroup] >= 80) {
                if (1 <= GameCanvas.gameGraphics.shortAtByte(state.equipFlags, 0)) {
                    KeyHandler.selectUnitArray(0);
                    int durability;
                    if ((durability = GameCanvas.gameGraphics.shortAtByte(selectedGear[state.equipIndex[0]].data, 2) - 1) <= 0) {
                        label = CanvasRenderer.concatReversed(" \u7834\u574f", GameData.gearNames[0][GameCanvas.gameGraphics.shortAtByte(selectedGear[state.equipIndex[0]].data, 5)]);
                        GameCanvas.keyHandler.showMessage(label, 13);
                        GameCanvas.menuScreen.applyItemEffect(selectedGear[state.equipIndex[0]].data, false);
                        KeyHandler.removeUnit(0, state.equipIndex[0]);
                        state.equipFlags[0] = (short) 0;
                        state.equipIndex[0] = -1;
                        if (1 <= state.enchantTimers[0]) {
                            state.enchantTimers = CanvasRenderer.newIntArray(0, 12);
                        }
                    } else {
                        selectedGear[state.equipIndex[0]].data[2] = (short) durability;
                    }
                }
                state.wearCounts[slotGroup] = 0;
                return;
            }
        } else if (state.wearCounts[slotGroup] >= 8) {
            for (int slot = 1; slot < 6; slot++) {
                if (1 <= GameCanvas.gameGraphics.shortAtByte(state.equipFlags, slot)) {
                    KeyHandler.selectUnitArray(slot);
                    int durability;
                    if ((durability = GameCanvas.gameGraphics.shortAtByte(selectedGear[state.equipIndex[slot]].data, 2) - 1) <= 0) {
                        label = CanvasRenderer.concatReversed(" \u7834\u574f", GameData.gearNames[slot][GameCanvas.gameGraphics.shortAtByte(selectedGear[state.equipIndex[slot]].data, 5)]);
                        GameCanvas.keyHandler.showMessage(label, 13);
                        GameCanvas.menuScreen.applyItemEffect(selectedGear[state.equipIndex[slot]].data, false);
                        KeyHandler.removeUnit(slot, state.equipIndex[slot]);
                        state.equipFlags[slot] = (short) 0;
                        state.equipIndex[slot] = -1;
                    } else {
                        selectedGear[state.equipIndex[slot]].data[2] = (short) durability;
                    }
                }
            }
            state.wearCounts[slotGroup] = 0;
            return;
        }
    }
}
