final class BattleScene {

    int[] counters = new int[7];
    short[] animationInfo;
    InputBuffer[] activeSprites = new InputBuffer[20];
    InputBuffer[] projectiles = new InputBuffer[20];
    InputBuffer[] bombs = new InputBuffer[20];
    InputBuffer[] debris = new InputBuffer[20];
    InputBuffer[] cache;
    Bullet[] effects = new Bullet[40];
    Bullet[] effects2 = new Bullet[12];
    Animation[] weapons = new Animation[6];
    ActorStats[] enemies = new ActorStats[20];
    Actor[] actors = new Actor[20];
    StatTable player = new StatTable(this);
    SpriteData[] drops = new SpriteData[20];
    int[] counters2 = new int[3];
    int mapLeft;
    int mode;
    int activeIndex;
    int[] limits = new int[6];
    int cursor;
    String label;
    private short[] pathData;
    private int activeSprite;
    private int[] spreadAngles = new int[5];
    private int[] origin = new int[2];

    final int updateEntity(int index) {
        // Loop counter shared by several branches below
        int slot = 0;

        int corpseSprite = 0;
        int xShift = 0;
        int result = 1;

        actionSwitch:
        switch (actors[index].type) {
            case 0:
                result = pollResult();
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
                        switch (rank = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 2)) {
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
                        drawLayer(2, actors[index].frame, actors[index].pos[0], actors[index].pos[1], corpseSprite * 3, actors[index].dir[0] != 3, false, true);
                        incrementTurnCount(index);
                        if (actors[index].frame >= animationInfo[corpseSprite * 3 + 2]) {

                            // Rank 4 units call in their followers when they die
                            if (4 == rank) {
                                onEliteDefeated(index);
                                int tileX = actors[index].pos[0] / 20;
                                int tileY = actors[index].pos[1] / 20;
                                int kind = actors[index].type - 15;
                                int facing = actors[index].dir[0] == 3 ? 1 : -1;
                                for (int step = 0; step < CanvasRenderer.shortAt(GameData2.spawnPatterns[kind], 0); step++) {

                                    // Only while there is room for more units
                                    if (Game.endingScreen.tables.quaternaryTable < Game.endingScreen.tables.tertiaryTable) {
                                        spawnNear(CanvasRenderer.shortAt(GameData2.spawnPatterns[kind], 1),
                                                tileX + CanvasRenderer.shortAt(GameData2.spawnOffsets[kind], step << 1) * facing,
                                                tileY + CanvasRenderer.shortAt(GameData2.spawnOffsets[kind], (step << 1) + 1));
                                    }
                                }
                            }

                            // Record quest progress by killed unit
                            KeyHandler.tryAdvanceQuest(2, actors[index].type);

                            if (1 == Game.gameGraphics.shortAtByte(player.stats, 3)) {
                                grantReward();
                            }
                            if (1 == Game.gameGraphics.shortAtByte(GameData3.levelFlags, 21) && 2 == Game.endingScreen.tables.denaryTable && actors[index].type >= 2 && actors[index].type <= 4
                                    && KeyHandler.applyQuestProgress(2, 1, 1)) {
                                Game.battleScreen.triggerEvent(108, 108);
                            }
                            if (1 == Game.gameGraphics.shortAtByte(GameData3.levelFlags, 23) && 14 == actors[index].type) {
                                KeyHandler.applyQuestProgress(2, actors[index].type, 1);
                            }
                            if (1 == Game.gameGraphics.shortAtByte(GameData3.levelFlags, 29) && 3 == Game.endingScreen.tables.denaryTable && actors[index].type >= 2 && actors[index].type <= 4) {
                                KeyHandler.applyQuestProgress(2, 41, 1);
                            }

                            // Remove corpse
                            resetActor(index);
                            Game.endingScreen.tables.quaternaryTable--;
                        }
                        break actionSwitch;
                    }
                    case 5:
                        actors[index].frame = 0;
                        if (39 == actors[index].type) {
                            drawLayer(2, 0, actors[index].pos[0], actors[index].pos[1], 792, false, false, true);
                        }
                        break actionSwitch;
                    case 6:
                    case 7:
                    case 16: {
                        int sprite = computeSpriteIndex(index);
                        drawLayer(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        incrementTurnCount(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].state) {
                                case 6:
                                case 7:
                                    actors[index].frame = 0;
                                    break;
                                case 16:
                                    changeActorState(index, 5);
                                    for (int step = 0; step < Game.endingScreen.count; step++) {
                                        if (2 == Game.gameGraphics.shortAtByte(Game.endingScreen.entries[step], 0)) {
                                            int tileX = Game.gameGraphics.shortAtByte(Game.endingScreen.entries[step], 1);
                                            int tileY = Game.gameGraphics.shortAtByte(Game.endingScreen.entries[step], 2);
                                            CanvasRenderer.setShortAt(Game.endingScreen.tiles, tileX + tileY * Game.endingScreen.width, 82);
                                            break;
                                        }
                                    }
                                    for (int step = 0; step < 4; step++) {
                                        spawnObject(27, Game.gameGraphics.shortAtByte(GameData2.startTiles, step << 1) * 20 + 10, Game.gameGraphics.shortAtByte(GameData2.startTiles, (step << 1) + 1) * 20 + 10, 0, 0, 0, enemies[index].owner);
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
                        drawLayer(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        incrementTurnCount(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            actors[index].frame = 0;
                        }

                        if (13 != Game.subStep) {
                            if (6 == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 2) && enemies[index].hp <= 0 && actors[index].status == 0) {
                                switch (actors[index].type) {
                                    case 33:
                                        actors[counters[2]].state = 8;
                                        actors[counters[3]].state = 8;
                                        performAttack(index);
                                        break;
                                    case 38:
                                        performAttack(index);
                                        break;
                                    case 39:
                                        performAttack(index);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (2 != mode && (3 != mode || 6 == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[0].type], 2)) && (enemies[index].statuses[0] == 0 || 2 != enemies[index].statuses[0]) && (isAirborneType(index) || actors[index].status == 0)) {
                                actors[index].timer += 1;
                                switch (actors[index].type) {
                                    case 25:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                        }
                                        break;
                                    case 26:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[0] = Game.gameGraphics.randomInRange(1, 3);
                                        }
                                        break;
                                    case 27:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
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
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[1] += 1;
                                            if (counters[1] >= 3) {
                                                counters[1] = 0;
                                                counters[0] = 2;
                                                Game.subScreen.showMessage(30);
                                            } else {
                                                counters[0] = 1;
                                                actors[index].delay = Game.gameGraphics.randomInRange(10, 31);
                                            }
                                        }
                                        break;
                                    case 29:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[0] = 1;
                                        }
                                        break;
                                    case 30:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            counters[2] = 0;
                                        }
                                        break;
                                    case 31:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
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
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            changeActorState(index, 10);
                                            if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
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
                                            if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                                if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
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
                                                aimAt(Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(GameData2.aimTargets[0], 0), Game.gameGraphics.shortAtByte(GameData2.aimTargets[0], 1)),
                                                        Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(GameData2.aimTargets[1], 0), Game.gameGraphics.shortAtByte(GameData2.aimTargets[1], 1)), index);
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
                                            if (counters[3] >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                                counters[3] = 0;
                                                int side = actors[0].pos[0] <= actors[index].pos[0] ? 1 : 2;

                                                // Counter-attack with the hand on the player's side
                                                if (actors[0].state > 6 && enemies[counters[side]].hp > 0) {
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
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
                                            actors[index].timer = 0;
                                            if (enemies[index].hp * 100 / enemies[index].maxHp < 50) {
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
                                            Game.subScreen.visible = false;
                                            Game.subScreen.closing = false;
                                        }
                                        break;
                                    case 38:
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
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
                                            if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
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
                                            if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
                                                changeActorState(index, 10);
                                                counters[0] = 3;
                                            } else if (enemies[index].hp * 100 / enemies[index].maxHp < 50 && 1 <= counters[1]) {
                                                counters[1] = 0;
                                                changeActorState(index, 15);
                                            }
                                        }
                                        break;
                                    default:
                                        if (!isAirborneType(index) && actors[index].status != 0) {
                                            break;
                                        }
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                            if (3 != enemies[index].statuses[0] && shouldAttack(index)) {
                                                changeActorState(index, 10);
                                            }
                                            actors[index].timer = Game.gameGraphics.randomInRange(0, 5);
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
                        if (2 != mode && (3 != mode || 6 == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 2))) {
                            switch (actors[index].type) {
                                case 4:
                                case 11:
                                case 14:
                                case 21: {
                                    int icon = toIconIndex(actors[index].type);
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        int steps = CanvasRenderer.max(1, distanceBetween(index, activeIndex) / 15);
                                        spawnObject(icon, actors[index].pos[0], actors[index].pos[1] - Game.gameGraphics.shortAtByte(GameData2.offsetTable[actors[index].type], 1),
                                                (actors[activeIndex].pos[0] - actors[index].pos[0]) / steps, (actors[activeIndex].pos[1] - actors[index].pos[1]) / steps, 0, enemies[index].owner);
                                    }
                                    break;
                                }
                                case 15:
                                    if (actors[index].frame == 3) {
                                        spawnObject(10, actors[index].pos[0] - 42, actors[index].pos[1] - 42, -10, 0, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0] + 42, actors[index].pos[1] - 42, 10, 0, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0], actors[index].pos[1] - 65, 0, -10, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0], actors[index].pos[1] - 26, 0, 10, 0, enemies[index].owner);
                                    } else if (actors[index].frame == 7) {
                                        spawnObject(10, actors[index].pos[0] - 24, actors[index].pos[1] - 31, -8, 8, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0] + 24, actors[index].pos[1] - 31, 8, 8, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0] - 24, actors[index].pos[1] - 55, -8, -8, 0, enemies[index].owner);
                                        spawnObject(10, actors[index].pos[0] + 24, actors[index].pos[1] - 55, 8, -8, 0, enemies[index].owner);
                                    }
                                    break;
                                case 16:
                                case 24: {
                                    int icon = toIconIndex(actors[index].type);
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        spawnObject(icon, actors[activeIndex].pos[0], actors[activeIndex].pos[1], 10, -35, 0, enemies[index].owner);
                                        spawnObject(icon, actors[activeIndex].pos[0] - Game.gameGraphics.randomInRange(10, 60), actors[activeIndex].pos[1] + Game.gameGraphics.randomInRange(10, 60), 12, -30, 0, enemies[index].owner);
                                        spawnObject(icon, actors[activeIndex].pos[0] + Game.gameGraphics.randomInRange(10, 60), actors[activeIndex].pos[1] - Game.gameGraphics.randomInRange(10, 60), 13, -35, 0, enemies[index].owner);
                                        spawnObject(icon, actors[activeIndex].pos[0] + Game.gameGraphics.randomInRange(10, 60), actors[activeIndex].pos[1] + Game.gameGraphics.randomInRange(10, 60), 15, -32, 0, enemies[index].owner);
                                    }
                                    break;
                                }
                                case 17:
                                    switch (actors[index].frame) {
                                        case 3:
                                            spawnObject(7, actors[index].pos[0] - 21, actors[index].pos[1] - 34, -10, 0, 0, enemies[index].owner);
                                            break;
                                        case 4:
                                            spawnObject(7, actors[index].pos[0] - 14, actors[index].pos[1] - 31, -8, 8, 0, enemies[index].owner);
                                            break;
                                        case 5:
                                            spawnObject(7, actors[index].pos[0], actors[index].pos[1] - 28, 0, 10, 0, enemies[index].owner);
                                            break;
                                        case 6:
                                            spawnObject(7, actors[index].pos[0] + 14, actors[index].pos[1] - 31, 8, 8, 0, enemies[index].owner);
                                            break;
                                        case 7:
                                            spawnObject(7, actors[index].pos[0] + 21, actors[index].pos[1] - 34, 10, 0, 0, enemies[index].owner);
                                            break;
                                        case 8:
                                            spawnObject(7, actors[index].pos[0] + 17, actors[index].pos[1] - 48, 8, -8, 0, enemies[index].owner);
                                            break;
                                        case 9:
                                            spawnObject(7, actors[index].pos[0], actors[index].pos[1] - 51, 0, -10, 0, enemies[index].owner);
                                            break;
                                        case 10:
                                            spawnObject(7, actors[index].pos[0] - 17, actors[index].pos[1] - 48, -8, -8, 0, enemies[index].owner);
                                            break;
                                    }
                                    break;
                                case 19:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        if (actors[index].dir[0] == 4) {
                                            spawnObject(12, actors[index].pos[0] + 31, actors[index].pos[1] - 12, 1, 0, 0, enemies[index].owner);
                                        } else {
                                            spawnObject(12, actors[index].pos[0] - 31, actors[index].pos[1] - 12, -1, 0, 0, enemies[index].owner);
                                        }
                                    }
                                    break;
                                case 22:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        spawnObject(14, actors[activeIndex].pos[0], actors[activeIndex].pos[1], 0, 0, 0, enemies[index].owner);
                                        spawnObject(14, actors[activeIndex].pos[0] - Game.gameGraphics.randomInRange(0, 4) * 20, actors[activeIndex].pos[1] - Game.gameGraphics.randomInRange(0, 4) * 20, 0, 0, 0, enemies[index].owner);
                                        spawnObject(14, actors[activeIndex].pos[0] - Game.gameGraphics.randomInRange(0, 4) * 20, actors[activeIndex].pos[1] + Game.gameGraphics.randomInRange(0, 4) * 20, 0, 0, 0, enemies[index].owner);
                                        spawnObject(14, actors[activeIndex].pos[0] + Game.gameGraphics.randomInRange(0, 4) * 20, actors[activeIndex].pos[1] - Game.gameGraphics.randomInRange(0, 4) * 20, 0, 0, 0, enemies[index].owner);
                                        spawnObject(14, actors[activeIndex].pos[0] + Game.gameGraphics.randomInRange(0, 4) * 20, actors[activeIndex].pos[1] + Game.gameGraphics.randomInRange(0, 4) * 20, 0, 0, 0, enemies[index].owner);
                                        Game.subScreen.showMessage(30);
                                    }
                                    break;
                                case 23:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3) && 7 != enemies[0].statuses[1]) {
                                        setActorCommand(0, 1, 7);
                                        if (actors[1].state > 1) {
                                            setActorCommand(1, 1, 7);
                                        }
                                    }
                                    break;
                                case 25:
                                    computeAttack(index);
                                    actors[index].timer += 1;
                                    if (actors[index].phase == 0) {
                                        actors[index].dir[0] = actors[index].pos[0] >= actors[0].pos[0] ? 3 : 4;
                                        actors[index].dir[1] = actors[index].pos[1] >= actors[0].pos[1] ? 1 : 2;
                                        if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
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
                                                if (actors[index].frame == 0 || actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                    computeAttack(index);
                                                }
                                            } else if (2 == counters[0] && actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                Game.gameGraphics.startEffect(animationInfo[sprite * 3 + 2] - 4, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 1));
                                                if (Game.gameGraphics.randomInRange(0, 2) == 0) {
                                                    spawnObject(16, actors[index].pos[0], actors[index].pos[1] - 30, 0, -20, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0], actors[index].pos[1] + 30, 0, 20, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1], -20, 0, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1], 20, 0, 0, enemies[index].owner);
                                                } else {
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1] - 30, -14, -14, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0] - 30, actors[index].pos[1] + 30, -14, 14, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1] - 30, 14, -14, 0, enemies[index].owner);
                                                    spawnObject(16, actors[index].pos[0] + 30, actors[index].pos[1] + 30, 14, 14, 0, enemies[index].owner);
                                                }
                                                Game.subScreen.showMessage(33);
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
                                            if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 4)) {
                                                applyDirection(0, 0);
                                                changeActorState(0, 10);
                                                counters[0] = 2;
                                                buildShuffleTable(3);
                                            }
                                            break;
                                        case 2:
                                            if (1 == actors[index].phase) {
                                                if (actors[index].frame == 0) {
                                                    Game.gameGraphics.startEffect(animationInfo[sprite * 3 + 2] + 1, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0));
                                                }
                                                if (actors[index].frame < shuffleCount(3)) {
                                                    int cellW = 240 / Game.gameGraphics.shortAtByte(GameData2.scaleTable[shuffleGridIndex(3)], 1);
                                                    int cellH = 320 / Game.gameGraphics.shortAtByte(GameData2.scaleTable[shuffleGridIndex(3)], 2);
                                                    spawnObject(17,
                                                            Game.endingScreen.tables.mediumBuffer[0] + Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(pathData, actors[index].frame << 1) * cellW, (Game.gameGraphics.shortAtByte(pathData, actors[index].frame << 1) + 1) * cellW),
                                                            Game.endingScreen.tables.mediumBuffer[1] + Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(pathData, (actors[index].frame << 1) + 1) * cellH, (Game.gameGraphics.shortAtByte(pathData, (actors[index].frame << 1) + 1) + 1) * cellH),
                                                            0, 0, 0, enemies[index].owner);
                                                    if (actors[index].frame == 0 || 5 == actors[index].frame) {
                                                        Game.subScreen.showMessage(31);
                                                    }
                                                    if (actors[index].frame % 2 == 0) {
                                                        Game.subScreen.vibrate(200);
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
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                origin[0] = actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.bodyOffsets[3], 0);
                                                origin[1] = actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.bodyOffsets[3], 1);
                                                // Five particles spread 72 degrees apart
                                                for (slot = 0; slot < 5; slot++) {
                                                    addParticle(slot + 29, 18, origin[0], origin[1], 0, slot + 1, 2, enemies[index].owner);
                                                    spreadAngles[slot] = slot * 72;
                                                }
                                                activeSprite = 29;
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
                                                int shotX = actors[index].pos[0] + (CanvasRenderer.shortAt(GameData2.wingOffsets[actors[index].dir[1] - 1], 0) * (3 == actors[index].dir[0] ? 1 : -1));
                                                int shotY = actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.wingOffsets[actors[index].dir[1] - 1], 1);
                                                int steps = CanvasRenderer.max(1, (distanceBetween(index, 0) / 10));
                                                spawnObject(19, shotX, shotY, (actors[0].pos[0] - actors[index].pos[0]) / steps, (actors[0].pos[1] - actors[index].pos[1]) / steps, 0, enemies[index].owner);
                                                GameData2.flags[0] = 0;
                                                GameData2.flags[1] = actors[0].pos[0];
                                                GameData2.flags[2] = actors[0].pos[1] - 16;
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                case 30:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        int tileX = actors[index].pos[0] / 20;
                                        int tileY = actors[index].pos[1] / 20;
                                        // Spawn on the first free tile of the ring
                                        for (slot = 0; slot < 8; slot++) {
                                            int dX = tileX + CanvasRenderer.shortAt(GameData2.ringOffsets, slot << 1) * (3 == actors[index].dir[0] ? 1 : -1);
                                            int dY = tileY + CanvasRenderer.shortAt(GameData2.ringOffsets, (slot << 1) + 1) * (1 == actors[index].dir[1] ? 1 : -1);
                                            if (Game.endingScreen.tileAt(dY * Game.endingScreen.tables.pairTable[0] + dX) == 0) {
                                                spawnAtTile(dX, dY, enemies[index].owner);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 31:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        int posX = actors[index].pos[0];
                                        int posY = actors[index].pos[1];
                                        switch (counters[0]) {
                                            case 1: {
                                                int facing = 3 == actors[index].dir[0] ? 1 : -1;
                                                for (slot = 0; slot < 3; slot++) {
                                                    spawnObject(21, posX + CanvasRenderer.shortAt(GameData2.shotOffsets[0], slot << 1) * facing, posY + CanvasRenderer.shortAt(GameData2.shotOffsets[0], (slot << 1) + 1), CanvasRenderer.shortAt(GameData2.shotVelocities[0], slot << 1) * facing, CanvasRenderer.shortAt(GameData2.shotVelocities[0], (slot << 1) + 1), 0, enemies[index].owner);
                                                }
                                                break;
                                            }
                                            case 2: {
                                                for (slot = 0; slot < 8; slot++) {
                                                    int sign = slot < 4 ? 1 : -1;
                                                    spawnObject(22, posX + CanvasRenderer.shortAt(GameData2.shotOffsets[1], 0), posY + CanvasRenderer.shortAt(GameData2.shotOffsets[1], 1), CanvasRenderer.shortAt(GameData2.shotVelocities[1], (slot % 4) << 1) * sign, CanvasRenderer.shortAt(GameData2.shotVelocities[1], ((slot % 4) << 1) + 1) * sign, 0, enemies[index].owner);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 32:
                                    switch (counters[0]) {
                                        case 2: {
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                int dX, dY;
                                                if (Game.gameGraphics.randomInRange(0, 2) == 0) {
                                                    dX = 0;
                                                    dY = actors[0].pos[1] >= actors[index].pos[1] ? 5 : -5;
                                                } else {
                                                    dX = actors[0].pos[0] >= actors[index].pos[0] ? 5 : -5;
                                                    dY = 0;
                                                }
                                                spawnObject(24, actors[index].pos[0], actors[index].pos[1] - 30, dX, dY, 0, enemies[index].owner);
                                            }
                                            break;
                                        }
                                        case 3: {
                                            if (1 == actors[index].phase && actors[index].frame == 0) {
                                                int row = actors[index].dir[0] - 3;
                                                spawnObject(23, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.spikeOffsets[row], 0), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.spikeOffsets[row], 1), actors[index].dir[0], 0, 0, enemies[index].owner);
                                            }
                                            break;
                                        }
                                    }

                                    computeAttack(index);
                                    break;
                                case 33:
                                    switch (counters[0]) {
                                        case 1:
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                int count, set;
                                                if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
                                                    count = 3;
                                                    set = 0;
                                                } else {
                                                    count = 5;
                                                    set = 1;
                                                }
                                                for (slot = 0; slot < count; slot++) {
                                                    spawnObject(25, actors[index].pos[0], actors[index].pos[1], CanvasRenderer.shortAt(GameData2.spreadOffsets[set], slot << 1), CanvasRenderer.shortAt(GameData2.spreadOffsets[set], (slot << 1) + 1), 1, enemies[index].owner);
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
                                                    attemptAction(0, index, 0);

                                                    Game.subScreen.showMessage(38);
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
                                                                Game.subScreen.helpCodes[0] = 93;
                                                                Game.subScreen.helpCodes[1] = 12;
                                                                Game.subScreen.helpCodes[2] = 23;
                                                                Game.subScreen.helpCodes[3] = 0;

                                                                resetActor(counters[1]);
                                                                resetActor(counters[2]);

                                                                // Move the caster to a random spot from the map objects
                                                                int pick = Game.gameGraphics.randomInRange(0, Game.gameGraphics.shortAtByte(GameData.tableG[92], 2));
                                                                byte[] bytes = Game.gameGraphics.readResourceBytes("Map_Object8.dat");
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
                                                                setActorPosition(index, Game.gameGraphics.shortAtByte(sections[12], pick * 3 + 1), Game.gameGraphics.shortAtByte(sections[12], pick * 3 + 2));

                                                                Game.subScreen.visible = true;
                                                                Game.subScreen.startFade(2, 0, 0, -16777216, 0, 0, false);
                                                            } else {
                                                                resetActor(slot);
                                                            }
                                                        } else {
                                                            int steps = CanvasRenderer.max(1, distanceBetweenPoints(actors[2].pos[0], actors[2].pos[1] - 25, actors[slot].pos[0], actors[slot].pos[1]) / counters[4]);
                                                            actors[slot].vel[0] = (actors[2].pos[0] - actors[slot].pos[0]) / steps;
                                                            actors[slot].vel[1] = ((actors[2].pos[1] - 25) - actors[slot].pos[1]) / steps;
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
                                                Game.subScreen.visible = true;
                                                Game.subScreen.closing = true;
                                            }
                                            break;
                                        case 4:
                                            if (actors[index].frame == 0) {
                                                Game.gameGraphics.startEffect(animationInfo[sprite * 3 + 2] + 1, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0));
                                            }
                                            if (actors[index].frame < shuffleCount(3)) {
                                                int cellW = 240 / Game.gameGraphics.shortAtByte(GameData2.scaleTable[shuffleGridIndex(3)], 1);
                                                int cellH = 320 / Game.gameGraphics.shortAtByte(GameData2.scaleTable[shuffleGridIndex(3)], 2);
                                                spawnObject(17,
                                                        Game.endingScreen.tables.mediumBuffer[0] + Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(pathData, actors[index].frame << 1) * cellW, (Game.gameGraphics.shortAtByte(pathData, actors[index].frame << 1) + 1) * cellW),
                                                        Game.endingScreen.tables.mediumBuffer[1] + Game.gameGraphics.randomInRange(Game.gameGraphics.shortAtByte(pathData, (actors[index].frame << 1) + 1) * cellH, (Game.gameGraphics.shortAtByte(pathData, (actors[index].frame << 1) + 1) + 1) * cellH),
                                                        0, 0, 0, enemies[index].owner);
                                                if (actors[index].frame == 0 || 5 == actors[index].frame) {
                                                    Game.subScreen.showMessage(31);
                                                }
                                                if (actors[index].frame % 2 == 0) {
                                                    Game.subScreen.vibrate(200);
                                                }
                                            }
                                            break;
                                        case 5:
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                spawnObject(28, actors[index].pos[0] - 30, actors[index].pos[1], -20, 10, 0, enemies[index].owner);
                                                spawnObject(28, actors[index].pos[0] + 30, actors[index].pos[1], 20, 10, 0, enemies[index].owner);
                                            }
                                            break;
                                    }
                                    break;
                                case 37:
                                    break;
                                case 38:
                                    switch (counters[0]) {
                                        case 1: {
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                for (slot = 0; slot < 4; slot++) {
                                                    spawnObject(29, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.apparitionOffsets, slot << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.apparitionOffsets, (slot << 1) + 1), 0, 15, 0, enemies[index].owner);
                                                }
                                            }
                                        }
                                        break;
                                        case 2: {
                                            if (1 == actors[index].phase) {
                                                if (actors[index].status != 0) {
                                                    actors[index].phase += 1;
                                                    counters[2] = (9 + Game.gameGraphics.randomInRange(-3, 4)) * 20 + 20 / 2;
                                                    counters[3] = 39;
                                                    int steps = CanvasRenderer.max(1, distanceBetweenPoints(counters[2], counters[3], actors[index].pos[0], actors[index].pos[1]) / 10);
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
                                                Game.gameGraphics.clearScreen();
                                                drawLayer(2, actors[index].frame, 240 / 2, 0, sprite * 3, false, false, false);
                                                draw = 0;
                                                result = 0;
                                            } else if (2 == actors[index].phase) {
                                                if (Game.gameGraphics.imageBanks[8][65] == null) {
                                                    Game.gameGraphics.imageBanks[8][65] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[65].png");
                                                }
                                                KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][65], actors[0].pos[0], actors[0].pos[1], 0, Game.gameGraphics.getTable(8, 65));
                                                drawLayer(2, actors[index].frame, actors[0].pos[0], actors[0].pos[1], sprite * 3, actors[0].dir[0] == 3, false, true);
                                                draw = 0;
                                            }
                                            break;
                                        case 4:
                                            if (4 == actors[index].frame) {
                                                spawnObject(30, actors[index].pos[0] - 9, actors[index].pos[1] + 21, 0, 15, 0, enemies[index].owner);
                                                GameData2.flags[0] = 0;
                                                GameData2.flags[1] = 10;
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
                                            drawLayer(2, 0, actors[index].pos[0], actors[index].pos[1], sprite * 3, false, false, true);
                                            draw = 0;
                                            break;
                                        case 3:
                                            if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                                int count, set;
                                                if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
                                                    count = 3;
                                                    set = 0;
                                                } else {
                                                    count = 5;
                                                    set = 1;
                                                }
                                                for (slot = 0; slot < count; slot++) {
                                                    spawnObject(33, actors[index].pos[0], actors[index].pos[1] - 5, CanvasRenderer.shortAt(GameData2.bulletPatterns[set], slot << 1), CanvasRenderer.shortAt(GameData2.bulletPatterns[set], (slot << 1) + 1), 0, enemies[index].owner);
                                                }
                                            }
                                            break;
                                    }
                                    break;
                                case 40: {

                                    int side = 3 == actors[index].dir[0] ? 0 : 1;
                                    if (1 == GameData2.flags[side]) {
                                        if (actors[index].phase == 0) {
                                            computeAttack(index);
                                        } else if (1 == actors[index].phase && 5 == actors[index].frame) {
                                            spawnObject(31, actors[index].pos[0] + ((side == 0) ? 25 : -25), actors[index].pos[1] - 5, (side == 0) ? 1 : -1, 0, 0, enemies[index].owner);
                                        }
                                    } else if (2 == GameData2.flags[side] && 1 == actors[index].phase) {
                                        switch (actors[index].frame) {
                                            case 5:
                                            case 7:
                                            case 9: {
                                                int steps = CanvasRenderer.max(1, distanceBetween(index, 0) / 15);
                                                spawnObject(32, actors[index].pos[0], actors[index].pos[1], (actors[0].pos[0] - actors[index].pos[0]) / steps, (actors[0].pos[1] - actors[index].pos[1]) / steps, 0, enemies[index].owner);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                                default:
                                    if (actors[index].frame == Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 3)) {
                                        computeAttack(index);
                                    }
                                    break;
                            }
                        }
                        if (draw > 0) {
                            drawLayer(2, actors[index].frame, actors[index].pos[0], actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        }
                        incrementTurnCount(index);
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
                                        actors[index].vel[0] = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 0) * (3 == actors[index].dir[0] ? -1 : 1);
                                    } else if (actors[index].dir[1] != 0) {
                                        actors[index].vel[1] = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 0) * (1 == actors[index].dir[1] ? -1 : 1);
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
                                                    counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.summonOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.summonOffsets, (idx << 1) + 1), 3 + (idx % 2));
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
                                            if (enemies[index].hp > 0) {
                                                changeActorState(index, 10);
                                                counters[0] = 4;
                                                buildShuffleTable(3);
                                                Game.endingScreen.tables.quinaryTable = 1;
                                            } else {
                                                // Summon the two hands
                                                for (int idx = 0; idx < 2; idx++) {
                                                    counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.summonOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.summonOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                                }
                                                performAttack(index);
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
                                                    damageUnit(0, enemies[0].maxHp / 5, 0, false);
                                                    Game.subScreen.showMessage(24);
                                                    Game.subScreen.vibrate(200);
                                                    if (enemies[0].hp > 0) {
                                                        changeActorState(0, 6);
                                                    } else {
                                                        changeActorState(0, 1);
                                                    }
                                                    counters[0] = 0;
                                                    setActorPosition(index, 9 + Game.gameGraphics.randomInRange(-3, 4), 1);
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
                                            if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
                                                for (int idx = 0; idx < 2; idx++) {
                                                    if (Game.endingScreen.tables.quaternaryTable + idx < Game.endingScreen.tables.tertiaryTable) {
                                                        int set = Game.gameGraphics.randomInRange(0, 2) + (idx << 1);
                                                        spawnObject(34, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.mixOffsets, set << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.mixOffsets, (set << 1) + 1), (set < 2) ? 3 : 4, 0, 1, enemies[index].owner);
                                                    }
                                                }
                                            } else {
                                                for (int idx = 0; idx < 4; idx++) {
                                                    if (Game.endingScreen.tables.quaternaryTable + idx < Game.endingScreen.tables.tertiaryTable) {
                                                        spawnObject(34, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.mixOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.mixOffsets, (idx << 1) + 1), (idx < 2) ? 3 : 4, 0, 1, enemies[index].owner);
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
                                    if (1 == GameData2.flags[side]) {
                                        if (actors[index].phase == 0) {
                                            actors[index].phase += 1;
                                            actors[index].frame = 0;
                                        } else if (1 == actors[index].phase) {
                                            changeActorState(index, 10);
                                            GameData2.flags[side] = 2;
                                            actors[index].vel[1] = -Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[index].type], 0);
                                        }
                                    } else if (2 == GameData2.flags[side]) {
                                        if (actors[index].phase == 0) {
                                            if (enemies[index].hp > 0) {
                                                changeActorState(index, 5);
                                                GameData2.flags[side] = 0;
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
                                    actors[index].cooldown = Game.gameGraphics.randomInRange(5, 25);
                                    break actionSwitch;
                            }
                        }
                        switch (actors[index].type) {
                            case 26:
                                if (1 == actors[index].phase) {
                                    if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
                                        changeActorState(index, 8);
                                        counters[0] = 0;
                                        counters[1] += 1;
                                    }
                                }
                                break actionSwitch;
                            case 29:
                                if (actors[index].phase == 0) {
                                    if (actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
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
                                        if (enemies[index].hp * 100 / enemies[index].maxHp >= 50) {
                                            // Launch one random arm that is still alive
                                            int arm;
                                            do {
                                                arm = 3 + Game.gameGraphics.randomInRange(0, 4);
                                            } while (actors[counters[arm]].state <= 1);
                                            changeActorState(counters[arm], 10);
                                            int side = 3 == actors[counters[arm]].dir[0] ? 0 : 1;
                                            actors[counters[arm]].vel[1] = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[counters[arm]].type], 0);
                                            GameData2.flags[side] = 1;
                                        } else {
                                            // Launch one arm from each side
                                            int arm = 3 + Game.gameGraphics.randomInRange(0, 2);
                                            int pick = actors[counters[arm]].state > 1 ? arm : (3 == arm ? 4 : 3);
                                            if (actors[counters[pick]].state > 1) {
                                                changeActorState(counters[pick], 10);
                                                actors[counters[pick]].vel[1] = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[counters[pick]].type], 0);
                                                GameData2.flags[0] = 1;
                                            }
                                            arm = 5 + Game.gameGraphics.randomInRange(0, 2);
                                            pick = actors[counters[arm]].state > 1 ? arm : (5 == arm ? 6 : 5);
                                            if (actors[counters[pick]].state > 1) {
                                                changeActorState(counters[pick], 10);
                                                actors[counters[pick]].vel[1] = Game.gameGraphics.shortAtByte(GameData2.unitStats[actors[counters[pick]].type], 0);
                                                GameData2.flags[1] = 1;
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
                                if (2 == GameData2.flags[side] && actors[index].phase == 0 && enemies[index].hp > 0 && 10 == actors[index].frame) {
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
                                drawLayer(2, 0, actors[index].pos[0], actors[index].pos[1], deathSprite * 3, actors[index].dir[0] != 3, false, true);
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
                                            Game.gameGraphics.startEffect(8, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 1));
                                        } else {
                                            Game.gameGraphics.startEffect(4, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 1));
                                        }
                                        Game.subScreen.showMessage(34);
                                        Game.subScreen.vibrate(300);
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
                                    Game.gameGraphics.startEffect(animationInfo[computeSpriteIndex(index) * 3 + 2] + 2, Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 0), Game.gameGraphics.shortAtByte(GameData2.spawnPoint, 1));
                                }
                                if (actors[index].frame % 2 == 0) {
                                    Game.subScreen.vibrate(200);
                                }
                            } else if (33 == actors[index].type) {
                                if (actors[index].frame % 2 == 0) {
                                    Game.subScreen.vibrate(200);
                                }
                            }
                            sprite = computeSpriteIndex(index);
                        }
                        drawLayer(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        incrementTurnCount(index);
                        if (actors[index].frame >= animationInfo[sprite * 3 + 2]) {
                            switch (actors[index].type) {
                                case 33:
                                    for (int idx = 0; idx < 3; idx++) {
                                        int kind = idx < 2 ? 34 : 35;
                                        counters[idx + 2] = spawnActorAt(kind, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.burstOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.burstOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                    }
                                    actors[index].pos[1] -= 20;
                                    updateActorBounds(index);
                                    break;
                                case 36:
                                    for (int idx = 0; idx < 2; idx++) {
                                        counters[idx + 1] = spawnActorAt(37, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.summonOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.summonOffsets, (idx << 1) + 1), 3 + (idx % 2));
                                    }
                                    changeActorState(0, 8);
                                    Game.endingScreen.tables.quinaryTable = 1;
                                    break;
                                case 38:
                                    if (Game.endingScreen.tables.quaternaryTable < Game.endingScreen.tables.tertiaryTable && 3 == counters[4]) {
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
                                            counters[idx + 3] = spawnActorAt(40, actors[index].pos[0] + CanvasRenderer.shortAt(GameData2.spinOffsets, idx << 1), actors[index].pos[1] + CanvasRenderer.shortAt(GameData2.spinOffsets, (idx << 1) + 1), 3 + (idx >> 1));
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
                                    } else if (1 == actors[index].phase && actors[index].timer >= Game.gameGraphics.shortAtByte(GameData2.phaseDelays[actors[index].type - 25], 0)) {
                                        actors[index].phase += 1;
                                        aimAt(7, 5, index);
                                    }
                                    break;
                                case 34:
                                    actors[index].frame = 0;
                                    break;
                                case 36: {
                                    if (actors[index].timer < 240 && (enemies[index].hp > 0 || actors[index].status != 0)) {
                                        break;
                                    }
                                    Game.subScreen.helpCodes[0] = 54;
                                    Game.subScreen.helpCodes[1] = 12;
                                    Game.subScreen.helpCodes[2] = 4;
                                    Game.subScreen.helpCodes[3] = 0;

                                    changeActorState(index, 10);
                                    counters[0] = 3;

                                    setActorPosition(index, 12, 3);
                                    actors[0].dir[0] = 1;
                                    Game.subScreen.visible = false;
                                    Game.subScreen.startFade(2, 0, 0, -16777216, 0, 0, false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        drawLayer(2, actors[index].frame, actors[index].pos[0] + xShift, actors[index].pos[1], sprite * 3, actors[index].dir[0] != 3, false, true);
                        incrementTurnCount(index);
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
                if (enemies[index].statuses[step] != 0) {
                    if (index >= 2 || 3 != enemies[index].statuses[step]) {
                        enemies[index].statusTimers[step] += 1;
                    }
                    switch (enemies[index].statuses[step]) {
                        case 1:
                            if (Game.gameGraphics.imageBanks[8][39 + enemies[index].statusTimers[step] % 3] == null) {
                                Game.gameGraphics.imageBanks[8][39 + enemies[index].statusTimers[step] % 3] = Game.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(39 + enemies[index].statusTimers[step] % 3).append("].png").toString());
                            }
                            KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][39 + enemies[index].statusTimers[step] % 3], actors[index].pos[0], actors[index].pos[1] - 30, 0, Game.gameGraphics.getTable(8, 39 + enemies[index].statusTimers[step] % 3));
                            if (enemies[index].statusTimers[step] >= 60) {
                                setActorCommand(index, 0, 0);
                            }
                            break;
                        case 2:
                            if (Game.gameGraphics.imageBanks[8][33] == null) {
                                Game.gameGraphics.imageBanks[8][33] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[33].png");
                            }
                            if (Game.gameGraphics.imageBanks[8][34] == null) {
                                Game.gameGraphics.imageBanks[8][34] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[34].png");
                            }
                            if (Game.subScreen.tick % 6 < 3) {
                                KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][33], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 33));
                            } else {
                                KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][34], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 34));
                            }
                            if (enemies[index].statusTimers[step] >= 60) {
                                setActorCommand(index, 0, 0);
                            }
                            break;
                        case 3:
                            if (index >= 2) {
                                switch (enemies[index].statusTimers[0] / 12) {
                                    case 0:
                                    case 1: {
                                        if (Game.gameGraphics.imageBanks[8][35] == null) {
                                            Game.gameGraphics.imageBanks[8][35] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                        }
                                        KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][35], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 35));
                                        break;
                                    }
                                    case 2:
                                    case 3: {
                                        if (Game.gameGraphics.imageBanks[8][35] == null) {
                                            Game.gameGraphics.imageBanks[8][35] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                        }
                                        if (Game.gameGraphics.imageBanks[8][36] == null) {
                                            Game.gameGraphics.imageBanks[8][36] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[36].png");
                                        }
                                        KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][35], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 35));
                                        KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][36], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 36));
                                        break;
                                    }
                                    case 4: {
                                        if (Game.gameGraphics.imageBanks[8][36] == null) {
                                            Game.gameGraphics.imageBanks[8][36] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[36].png");
                                        }
                                        KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][36], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 36));
                                        break;
                                    }
                                    case 5:
                                        enemies[index].statuses[0] = 0;
                                        enemies[index].statusTimers[0] = 0;
                                        break;
                                }
                            } else {
                                if (Game.gameGraphics.imageBanks[8][35] == null) {
                                    Game.gameGraphics.imageBanks[8][35] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[35].png");
                                }
                                KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][35], actors[index].pos[0] + enemies[index].statusTimers[step] % 2, actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 35));
                                if (enemies[index].statusTimers[step] >= 10) {
                                    setActorCommand(index, 0, 0);
                                }
                            }
                            break;
                        case 4:
                            if (Game.gameGraphics.imageBanks[8][31 + enemies[index].statusTimers[step] % 2] == null) {
                                Game.gameGraphics.imageBanks[8][31 + enemies[index].statusTimers[step] % 2] = Game.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(31 + enemies[index].statusTimers[step] % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][31 + enemies[index].statusTimers[step] % 2], actors[index].pos[0], actors[index].pos[1] - 30, 20, Game.gameGraphics.getTable(8, 31 + enemies[index].statusTimers[step] % 2));
                            if (enemies[index].statusTimers[step] >= 60) {
                                setActorCommand(index, 0, 0);
                            }
                            break;
                        case 5:
                            if (Game.gameGraphics.imageBanks[8][42 + (enemies[index].statusTimers[step] >> 1) % 2] == null) {
                                Game.gameGraphics.imageBanks[8][42 + (enemies[index].statusTimers[step] >> 1) % 2] = Game.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(42 + (enemies[index].statusTimers[step] >> 1) % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][42 + (enemies[index].statusTimers[step] >> 1) % 2], actors[index].pos[0], actors[index].pos[1] - 30, 0, Game.gameGraphics.getTable(8, 42 + (enemies[index].statusTimers[step] >> 1) % 2));
                            if (enemies[index].statusTimers[step] % 12 == 0) {

                                // Apply damage
                                damageUnit(index, Game.gameGraphics.randomInRange(1, 6), 2, false);
                            }
                            if (enemies[index].statusTimers[step] >= 60 * 2) {
                                setActorCommand(index, 1, 0);
                            }
                            break;
                        case 6:
                            if (Game.gameGraphics.imageBanks[8][108 + enemies[index].statusTimers[step] % 3] == null) {
                                Game.gameGraphics.imageBanks[8][108 + enemies[index].statusTimers[step] % 3] = Game.loadImage(new StringBuffer("/ImgEtcEffect/ImgEtcEffect[").append(108 + enemies[index].statusTimers[step] % 3).append("].png").toString());
                            }
                            KeyHandler.drawSprite(Game.gameGraphics.imageBanks[8][108 + enemies[index].statusTimers[step] % 3], actors[index].pos[0], actors[index].pos[1], 0, Game.gameGraphics.getTable(8, 108 + enemies[index].statusTimers[step] % 3));
                            if (enemies[index].statusTimers[step] % 12 == 0) {

                                // Apply damage
                                damageUnit(index, Game.gameGraphics.randomInRange(1, 6), 2, false);
                            }
                            if (enemies[index].statusTimers[step] >= 120) {
                                setActorCommand(index, 1, 0);
                            }
                            break;
                        case 7:
                            KeyHandler.drawSprite(Game.gameGraphics.imageBanks[6][89], actors[index].pos[0], actors[index].pos[1] - 30, 0, Game.gameGraphics.getTable(6, 89));
                            Game.layout.drawValueText((240 - enemies[index].statusTimers[step]) / 12, actors[index].pos[0] + ((CanvasRenderer.stringLength(label) - 1) * 13 >> 1), actors[index].pos[1] - 50, 1, true);
                            if (enemies[index].statusTimers[step] >= 240) {
                                setActorCommand(index, 1, 0);
                                damageUnit(index, enemies[0].hp >> 1, 2, false);
                            }
                            break;
                        case 8:
                            Game.layout.drawValueText((360 - enemies[index].statusTimers[step]) / 12, actors[index].pos[0], actors[index].pos[1] - 50, 1, true);
                            if (enemies[index].statusTimers[step] >= 360) {
                                Game.subScreen.requestClose(true);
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

    private void grantReward() {
        switch (CanvasRenderer.shortAt(player.stats, 0)) {
            case 4:

                switch (Game.endingScreen.tables.primaryTable) {
                    case 34:
                    case 35:
                        if (tryLevelUp()) {
                            Game.endingScreen.setTile(90, 1);
                            Game.battleScreen.triggerEvent(52, 52);
                        }
                        break;
                }
                break;
            case 12:

                switch (Game.endingScreen.tables.primaryTable) {
                    case 80:
                    case 81:
                        if (tryLevelUp()) {
                            Game.endingScreen.setTile(89, 1);

                            Game.battleScreen.triggerEvent(52, 52);
                        }
                        break;
                }
                break;
            case 18:

                switch (Game.endingScreen.tables.primaryTable) {
                    case 45:
                        if (tryLevelUp()) {
                            Game.endingScreen.setTile(89, 1);
                            Game.battleScreen.triggerEvent(55, 55);
                        }
                        break;
                }
                break;
            case 21:

                switch (Game.endingScreen.tables.primaryTable) {
                    case 58:
                    case 60:
                        if (tryLevelUp()) {
                            Game.endingScreen.setTile(89, 1);
                            Game.battleScreen.triggerEvent(55, 55);
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    private boolean tryLevelUp() {

        int next;
        if ((next = Game.gameGraphics.shortAtByte(player.stats, 4) + 1) >= Game.gameGraphics.shortAtByte(player.stats, 5)) {
            player.stats[3] = (short) (2);
            player.stats[4] = (short) (0);
            player.stats[5] = (short) (0);
            return true;
        } else {
            player.stats[4] = (short) (next);
            return false;
        }
    }

}
