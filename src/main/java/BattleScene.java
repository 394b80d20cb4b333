final class BattleScene {
    private short[] spriteData;     // SPriteData.dat
    private short[] spriteInfo; // SPriteInfo.dat
    short[] animationInfo;
    private short[] animationData;
    CameraState state;
    int[] counters;
    InputBuffer[] shots;
    InputBuffer[] activeSprites;
    InputBuffer[] projectiles;
    InputBuffer[] bombs;
    InputBuffer[] pathNodesE;
    InputBuffer[] debris;
    InputBuffer[] cache;
    Bullet[] effects;
    Bullet[] effects2;
    Animation[] weapons;
    ActorStats[] enemies;
    Actor[] actors;
    private ActorPath[] actorPaths;
    StatTable player;
    StatTable[] helpers;
    SpriteData[] drops;
    Sprite[] objects;
    private Trap[] markers;
    int[] counters2;
    int mapLeft;
    int mode;
    int activeIndex;
    int stage;
    int facing;
    int[] limits;
    int cursor;
    int lives;
    short[][] slotLists;
    private int comboStep;
    int attackCount;
    private int animFrame;
    private int dirty;
    private int mirror;
    int phase;
    String label;
    private short[] pathData;
    private int imageType;
    private int[] reachBuffer;
    private int[] origin;
    private int imageIndex;
    private int imageType2;

    public BattleScene() {
        counters = new int[7];
        state = new CameraState(this);
        shots = new InputBuffer[20];
        activeSprites = new InputBuffer[20];
        projectiles = new InputBuffer[20];
        bombs = new InputBuffer[20];
        pathNodesE = new InputBuffer[20];
        debris = new InputBuffer[20];
        effects = new Bullet[40];
        effects2 = new Bullet[12];
        weapons = new Animation[6];
        enemies = new ActorStats[20];
        actors = new Actor[20];
        actorPaths = new ActorPath[20];
        player = new StatTable(this);
        helpers = new StatTable[20];
        drops = new SpriteData[20];
        objects = new Sprite[35];
        markers = new Trap[10];
        counters2 = new int[3];
        limits = new int[6];
        reachBuffer = new int[5];
        origin = new int[2];
        slotLists = new short[21][];
        byte[] spriteBytes = Game.gameGraphics.readResourceBytes("SPriteData.dat");
        spriteData = new short[spriteBytes.length];
        for (int i = 0; i < spriteBytes.length / 2; i++) {
            spriteData[i] = Utils.readShortLE(spriteBytes, i << 1);
        }
        byte[] spriteInfoBytes = Game.gameGraphics.readResourceBytes("SPriteInfo.dat");
        spriteInfo = new short[spriteInfoBytes.length];
        for (int i = 0; i < spriteInfoBytes.length / 2; i++) {
            spriteInfo[i] = Utils.readShortLE(spriteInfoBytes, i << 1);
        }
        byte[] animInfoBytes = Game.gameGraphics.readResourceBytes("AnimationInfo.dat");
        animationInfo = new short[animInfoBytes.length];
        for (int i = 0; i < animInfoBytes.length / 2; i++) {
            animationInfo[i] = Utils.readShortLE(animInfoBytes, i << 1);
        }
        byte[] animDataBytes = Game.gameGraphics.readResourceBytes("AnimationData.dat");
        animationData = new short[animDataBytes.length];
        for (int i = 0; i < animDataBytes.length / 2; i++) {
            animationData[i] = Utils.readShortLE(animDataBytes, i << 1);
        }
        for (int i = 0; i < 20; i++) {
            shots[i] = new InputBuffer();
            activeSprites[i] = new InputBuffer();
            projectiles[i] = new InputBuffer();
            bombs[i] = new InputBuffer();
            pathNodesE[i] = new InputBuffer();
            debris[i] = new InputBuffer();
        }
        for (int i = 0; i < 40; i++) {
            effects[i] = new Bullet();
        }
        for (int i = 0; i < 12; i++) {
            effects2[i] = new Bullet();
        }
        for (int i = 0; i < 6; i++) {
            weapons[i] = new Animation(this);
        }
        for (int i = 0; i < 20; i++) {
            enemies[i] = new ActorStats(this);
            actors[i] = new Actor(this);
            actorPaths[i] = new ActorPath(this);
        }
        for (int i = 0; i < 20; i++) {
            helpers[i] = new StatTable(this);
        }
        for (int i = 0; i < 20; i++) {
            drops[i] = new SpriteData(this);
        }
        for (int i = 0; i < 35; i++) {
            objects[i] = new Sprite(this);
        }
        for (int i = 0; i < 10; i++) {
            markers[i] = new Trap(this);
        }
    }

    final void resetActor(int actor) {
        actors[actor].action = 0;
        actors[actor].typeId = -1;
        actors[actor].pos = Utils.newIntArray(0, 8);
        actors[actor].box = Utils.newIntArray(0, 16);
        actors[actor].vel = Utils.newIntArray(0, 8);
        actors[actor].dir = Utils.newIntArray(0, 8);
        actors[actor].anim = Utils.newIntArray(0, 8);
        actors[actor].hitCount = 0;
        actors[actor].idle = 0;
        actors[actor].timer = 0;
        actors[actor].target = Utils.newIntArray(0, 8);
        actors[actor].stepCount = 0;
        actors[actor].waitTimer = 0;
        actors[actor].cmd = 0;
        actors[actor].locked = 0;
        actors[actor].delay = 0;
        enemies[actor].level = 0;
        enemies[actor].hp = 0;
        enemies[actor].maxHp = 0;
        enemies[actor].attack = 0;
        enemies[actor].defense = 0;
        enemies[actor].speed = 0;
        enemies[actor].range = 0;
        enemies[actor].exp = 0;
        enemies[actor].moves = Utils.newIntArray(0, 8);
        enemies[actor].moveTimers = Utils.newIntArray(0, 8);
    }

    final void setActorCommand(int actor, int slot, int cmd) {
        if (6 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)
                && 7 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)
                && 5 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)
                && 4 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)) {
            int allowed = 1;
            if (cmd != 0) {
                switch (slot) {
                    case 0:
                        if (3 == enemies[actor].moves[0] && 3 != cmd) {
                            allowed = 0;
                        }
                        if (6 == enemies[actor].moves[1] && 3 == cmd) {
                            allowed = 0;
                        }
                        break;
                    case 1:
                        if (7 == enemies[actor].moves[1] || 8 == enemies[actor].moves[1]) {
                            allowed = 0;
                        }
                        if (3 == enemies[actor].moves[0] && 6 == cmd) {
                            slot = 0;
                            cmd = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (allowed != 0) {
                if (3 == enemies[actor].moves[0] && slot == 0 && cmd == 0) {
                    addParticle(11, actors[actor].pos[0], actors[actor].pos[1], -1, 3);
                }
                enemies[actor].moves[slot] = cmd;
                enemies[actor].moveTimers[slot] = 0;
            }
            return;
        }
    }

    final void changeActorState(int actor, int action) {
        if (enemies[actor].hp <= 0 && 6 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)
                && 7 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2)
                && 5 != Game.gameGraphics.shortAtByte(GameData.unitTypes[actors[actor].typeId], 2) && 1 != action
                && actors[actor].locked == 0) {
            return;
        }
        actors[actor].action = action;
        actors[actor].timer = 0;
        if (2 == action || 3 == action || 4 == action || 5 == action || 6 == action || 7 == action
                || 18 == action || 8 == action) {
            actors[actor].vel[0] = 0;
            actors[actor].vel[1] = 0;
        }
        if (8 == action || 10 == action || 17 == action) {
            if (actor != 0 && 8 == action) {
                actors[actor].hitCount = Game.gameGraphics.randomInRange(0, Utils.max(1, actors[actor].hitCount - 1));
            } else {
                actors[actor].hitCount = 0;
            }
            actors[actor].idle = 0;
            actors[actor].timer = 0;
        }
        if (1 == action) {
            setActorCommand(actor, 0, 0);
            setActorCommand(actor, 1, 0);
            actors[actor].locked = 0;
        }
        if (actor == 0) {
            if (action <= 8) {
                Game.subScreen.bobTimer = 0;
                Game.subScreen.locked = false;
                actors[0].idle = 0;
                if (action < 8) {
                    counters2[0] = 0;
                }
                actors[0].anim = Utils.newIntArray(0, 8);
                if (8 == action) {
                    Game.setReady(true);
                    if (stage != 0) {
                        applyDirection(0, stage);
                        stage = 0;
                        return;
                    }
                } else if (1 == action) {
                    mapLeft = 2;
                    resetObjects(false);
                    Game.gameGraphics.offsetX = 0;
                    Game.gameGraphics.offsetY = 0;
                    Game.gameGraphics.fade.enabled = false;
                    return;
                }
            } else if (13 == action) {
                actors[0].idle = 0;
                state.commands[1] = 0;
            }
        }
    }

    final void buildShuffleTable(int unit) {
        int bucket = distanceBucket(unit);
        int count = Game.gameGraphics.shortAtByte(GameData.mapDefs[bucket], 0);
        int capacity = 50;
        short[] table;
        pathData = table = new short[50];
        int cols = Game.gameGraphics.shortAtByte(GameData.mapDefs[bucket], 1);
        int rows = Game.gameGraphics.shortAtByte(GameData.mapDefs[bucket], 2);
        // fill with (col, row) pairs in grid order
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                short[] tmp1 = pathData;
                int tmp2 = col;
                int tmp3 = row * cols + col << 1;
                short[] tmp4 = tmp1;
                tmp1[tmp3] = (short) tmp2;
                short[] tmp5 = pathData;
                int tmp6 = row;
                int tmp7 = (row * cols + col << 1) + 1;
                short[] tmp8 = tmp5;
                tmp5[tmp7] = (short) tmp6;
            }
        }
        // swap random pairs to shuffle the order
        for (int shuffle = 0; shuffle < count; shuffle++) {
            int idx1 = Game.gameGraphics.randomInRange(0, count) << 1;
            int idx2 = Game.gameGraphics.randomInRange(0, count) << 1;
            int v1 = Game.gameGraphics.shortAtByte(pathData, idx1);
            short[] tmpA = pathData;
            int v2 = Game.gameGraphics.shortAtByte(pathData, idx2);
            int tmpB = idx1;
            short[] tmpC = tmpA;
            tmpA[tmpB] = (short) v2;
            short[] tmpD = pathData;
            int tmpE = v1;
            int tmpF = idx2;
            short[] tmpG = tmpD;
            tmpD[tmpF] = (short) tmpE;
            int v3 = Game.gameGraphics.shortAtByte(pathData, idx1 + 1);
            short[] tmpH = pathData;
            int v4 = Game.gameGraphics.shortAtByte(pathData, idx2 + 1);
            int tmpI = idx1 + 1;
            short[] tmpJ = tmpH;
            tmpH[tmpI] = (short) v4;
            short[] tmpK = pathData;
            int tmpL = v3;
            int tmpM = idx2 + 1;
            short[] tmpN = tmpK;
            tmpK[tmpM] = (short) tmpL;
        }
    }

    private void applyTurnCommand() {
        switch (state.commands[0]) {
            case 2:
                state.stepTimers[0] = 1;
                state.stepTimers[1] = 0;
                state.stepTimers[2] = state.commands[2];
                break;
            case 4:
                resetObjects(false);
                phase = 2;
                break;
            case 5:
                state.poisonTimers[0] = 1;
                state.poisonTimers[1] = 0;
                break;
            case 6:
                state.stunTimers[0] = 1;
                state.stunTimers[1] = 0;
                break;
            default:
                break;
        }
        state.commands = Utils.newIntArray(0, 12);
        changeActorState(0, 8);
        mapLeft = 1;
        addProgress(0);
    }

    final void updateTimers() {
        for (int i = 0; i < cursor; i++) {
            if (Game.gameGraphics.shortAtByte(effects2[i].data, 0) != 0 && effects2[i].timers[0] > 0) {
                effects2[i].timers[0]--;
            }
        }
        if (state.stepTimers[0] > 0) {
            state.stepTimers[1]++;
            if (state.stepTimers[1] % 5 == 0 && enemies[0].energy > 0 && Game.messageScreen.flags[2] <= 0) {
                enemies[0].energy--;
            }
        }
        if (state.poisonTimers[0] > 0) {
            state.poisonTimers[1]++;
            if (state.poisonTimers[1] % 3 == 0 && enemies[0].energy > 0 && Game.messageScreen.flags[2] <= 0) {
                enemies[0].energy--;
            }
        }
        if (state.stunTimers[0] > 0) {
            state.stunTimers[1]++;
            if (state.stunTimers[1] >= 130 && actors[1].action > 1) {
                changeActorState(1, 1);
            }
        }
        if (state.flashTimers[0] > 0) {
            state.flashTimers[1]++;
            if (state.flashTimers[1] >= 26) {
                state.flashTimers[0] = 0;
                state.flashTimers[1] = 0;
            }
        }
        if (enemies[0].energy <= 0) {
            if (state.stepTimers[0] > 0) {
                state.stepTimers = Utils.newIntArray(0, 12);
            }
            if (state.poisonTimers[0] > 0) {
                state.poisonTimers = Utils.newIntArray(0, 8);
                Game.subScreen.setPopup(2, 0, 16777215, -16777216, 0, 0, true);
            }
        }
        for (int i = 0; i < 3; i++) {
            if (1 <= state.cooldowns[i]) {
                state.cooldownTimers[i]--;
                if (state.cooldownTimers[i] <= 0) {
                    state.cooldowns[i] = 0;
                }
            }
        }
        state.spawnTimers[0]++;
        if (state.spawnTimers[0] >= 100 - state.regenRate) {
            enemies[0].hp++;
            enemies[0].hp = Utils.min(enemies[0].hp, enemies[0].maxHp);
            state.spawnTimers[0] = 0;
        }
        state.spawnTimers[1]++;
        if (state.spawnTimers[1] >= 50 - state.healRate) {
            enemies[0].energy++;
            enemies[0].energy = Utils.min(enemies[0].energy, enemies[0].maxEnergy);
            state.spawnTimers[1] = 0;
        }
    }

    private void updateActorBounds(int actor) {
        if (actors[actor].typeId < 0) {
            return;
        }
        actors[actor].box[0] = actors[actor].pos[1] - Game.gameGraphics.shortAtByte(GameData.actorSizes[actors[actor].typeId], 1);
        actors[actor].box[1] = actors[actor].pos[1];
        actors[actor].box[2] = actors[actor].pos[0] - Game.gameGraphics.shortAtByte(GameData.actorSizes[actors[actor].typeId], 0);
        actors[actor].box[3] = actors[actor].pos[0] + Game.gameGraphics.shortAtByte(GameData.actorSizes[actors[actor].typeId], 0) - 1;
    }

    private boolean tryPlaceActor(int type, int col, int row) {
        if (canPlaceActor(type, col, row)) {
            spawnActor(type, col, row, 6);
            return true;
        }
        return false;
    }

    private boolean canPlaceActor(int type, int x, int y) {
        int[] rect = new int[4];
        if (x >= 0 && x < Game.endingScreen.tables.pairTable[0] && y >= 0 && y < Game.endingScreen.tables.pairTable[1]) {
            int extraRows = Game.gameGraphics.shortAtByte(GameData.actorSizes[type], 1) > 20 ? 1 : 0;
            int extraCols = Game.gameGraphics.shortAtByte(GameData.actorSizes[type], 0) > 10 ? 2 : 0;
            for (int row = y - extraRows; row <= y; row++) {
                if (row >= 0 && row < Game.endingScreen.tables.pairTable[1]) {
                    for (int col = x - extraCols; col <= x; col++) {
                        int tile;
                        if ((tile = extraCols > 0 ? col + 1 : col) >= 0 && tile < Game.endingScreen.tables.pairTable[0]) {
                            int idx = row * Game.endingScreen.tables.pairTable[0] + tile;
                            if (1 == Game.endingScreen.tileAt(idx)) {
                                return false;
                            }
                        }
                    }
                }
            }
            rect[0] = y * 20 + 19 - Game.gameGraphics.shortAtByte(GameData.actorSizes[type], 1);
            rect[1] = y * 20 + 19;
            rect[2] = x * 20 + 10 - Game.gameGraphics.shortAtByte(GameData.actorSizes[type], 0);
            rect[3] = x * 20 + 10 + Game.gameGraphics.shortAtByte(GameData.actorSizes[type], 0) - 1;
            int lastRow = y - Game.endingScreen.tables.septenaryTable[1] + 2;
            for (int row = y - Game.endingScreen.tables.septenaryTable[1] - 1; row <= lastRow; row++) {
                if (row >= 0 && row < 20) {
                    int actorIdx;
                    for (int slot = 0; slot < 16 && (actorIdx = Utils.shortAt(slotLists[row], slot)) >= 0; slot++) {
                        if (rectsOverlap(rect, actors[actorIdx].box, 0)) {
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
        if (Game.endingScreen.tables.quaternaryTable < Game.endingScreen.tables.tertiaryTable) {
            int tries = 0;
            do {
                pos[0] = Game.gameGraphics.randomInRange(1, Game.endingScreen.tables.pairTable[0] - 1);
                pos[1] = Game.gameGraphics.randomInRange(1, Game.endingScreen.tables.pairTable[1] - 1);
                tries++;
            } while (!tryPlaceActor(type, pos[0], pos[1]) && tries < 5);
            return;
        }
    }

    final void setActorFrame(int actor, int frame) {
        if (actor == 0) {
            actors[actor].dir[0] = frame;
            return;
        }
        switch (frame) {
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
        switch (frame) {
            case 1:
            case 4:
            case 5:
            case 7:
                if (actors[actor].typeId < 15) {
                    actors[actor].dir[1] = actors[actor].typeId != 4 ? 1 : 2;
                    return;
                }
                if (actors[actor].typeId > 24) {
                    if (actors[actor].typeId < 30) {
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
        Game.subScreen.bobTimer = 0;
        actors[0].anim[0] = 0;
        actors[0].dir[0] = dir;
        actors[0].pos[0] = col * 20 + 10;
        actors[0].pos[1] = (row + 1) * 20 - 1;
        updateActorBounds(0);
        actors[0].vel[0] = 0;
        actors[0].vel[1] = 0;
        actors[0].target[0] = actors[0].pos[0];
        actors[0].target[1] = actors[0].pos[1];
        actors[0].hitCount = 0;
        actors[0].idle = 0;
        actors[0].waitTimer = 0;
        actors[0].locked = 0;
        actors[0].delay = 0;
    }

    final int spawnActor(int type, int col, int row, int frame) {
        return spawnActorAt(type, col * 20 + 10, (row + 1) * 20 - 1, frame);
    }

    private int spawnActorAt(int type, int x, int y, int frame) {
        if (type < 2) {
            return 0;
        }
        int slot;
        for (slot = 2; slot < 20 && actors[slot].action != 0; slot++) {}
        if (slot >= 19) {
            return 0;
        }
        actors[slot].typeId = type;
        setActorFrame(slot, frame);
        actors[slot].pos[0] = x;
        actors[slot].pos[1] = y;
        updateActorBounds(slot);
        actors[slot].vel[0] = 0;
        actors[slot].vel[1] = 0;
        actors[slot].cmd = 0;
        actors[slot].target[0] = x;
        actors[slot].target[1] = y;
        actors[slot].hitCount = 0;
        actors[slot].idle = 0;
        actors[slot].stepCount = 0;
        actors[slot].waitTimer = 0;
        actors[slot].locked = 0;
        actors[slot].delay = 0;
        enemies[slot].level = Game.endingScreen.tables.undenaryTable;
        if (6 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2) || 7 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)
                || 5 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)) {
            enemies[slot].level++;
        }
        enemies[slot].energy = 0;
        enemies[slot].maxEnergy = 0;
        enemies[slot].hp = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 0);
        if (6 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2) || 5 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)) {
            enemies[slot].hp *= 10;
        }
        enemies[slot].attack = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 1);
        enemies[slot].defense = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 2);
        enemies[slot].exp = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 3);
        enemies[slot].speed = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 4);
        enemies[slot].range = Game.gameGraphics.shortAtByte(GameData.unitStats[type - 2], 4);
        // scale base stats by level
        enemies[slot].hp += (enemies[slot].level - 1) * Game.gameGraphics.shortAtByte(GameData.growthStats[type - 2], 0);
        enemies[slot].attack += (enemies[slot].level - 1) * Game.gameGraphics.shortAtByte(GameData.growthStats[type - 2], 1);
        enemies[slot].defense += enemies[slot].level - 1 + (enemies[slot].level - 1 >> 1) * Game.gameGraphics.shortAtByte(GameData.growthStats[type - 2], 2);
        enemies[slot].exp += (enemies[slot].level - 1) * Game.gameGraphics.shortAtByte(GameData.growthStats[type - 2], 3);
        enemies[slot].speed += (enemies[slot].level - 1) / 3;
        enemies[slot].range += (enemies[slot].level - 1) / 3;
        enemies[slot].maxHp = enemies[slot].hp;
        enemies[slot].moves = Utils.newIntArray(0, 8);
        enemies[slot].moveTimers = Utils.newIntArray(0, 8);
        if (type >= 25) {
            actors[slot].action = 8;
            if (5 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2) || 6 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)) {
                counters = Utils.newIntArray(0, 28);
            }
            if (31 == type || 32 == type) {
                Game.endingScreen.tables.quinaryTable = 1;
            }
            if (6 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)) {
                if (39 == type) {
                    counters[1] = 1;
                    counters[2] = 1;
                    actors[slot].action = 5;
                } else {
                    actors[slot].action = 15;
                }
            } else if (7 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2) && 40 == type) {
                actors[slot].action = 5;
            }
        } else {
            Game.endingScreen.tables.quaternaryTable++;
            Game.endingScreen.tables.pairBuffer++;
            if (3 == Game.gameGraphics.shortAtByte(GameData.unitTypes[type], 2)) {
                actors[slot].action = 15;
            } else {
                actors[slot].action = 8;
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
            if (drops[i].x == 0) {
                drops[i].x = kind;
                drops[i].y = px;
                drops[i].width = py;
                drops[i].timer = timer;
                drops[i].height = 0;
                drops[i].speed = speed;
                return;
            }
        }
    }
}
