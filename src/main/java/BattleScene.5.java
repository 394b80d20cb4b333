final class BattleScene {
    int[] counters = new int[7];
    short[] layoutData;
    BattleState state = new BattleState(this);
    SceneObject[] objects = new SceneObject[20];
    SceneObject[] spareObjects = new SceneObject[20];
    SceneObject[] backObjects = new SceneObject[20];
    SceneObject[] frontObjects = new SceneObject[20];
    SceneObject[] hiddenObjects = new SceneObject[20];
    SceneObject[] currentObjects;
    Effect[] effects = new Effect[40];
    Effect[] largeEffects = new Effect[12];
    Popup[] popups = new Popup[6];
    ActorStats[] enemies = new ActorStats[20];
    Actor[] actors = new Actor[20];
    Overlay overlay = new Overlay(this);
    Overlay[] overlays = new Overlay[20];
    Token[] tokens = new Token[20];
    int[] tempValues = new int[3];
    int mode;
    int subMode;
    String label;

    private void steerTowardPlayer(int index, int range) {
        int dist;
        if ((dist = distanceBetween(index, 0)) < range - 20) {
            updateSpeed(index, -1);
        } else if (dist < range + 20) {
            int signX = CanvasRenderer
                    .sign(actors[0].pos[0] - actors[index].pos[0]);
            int signY = CanvasRenderer
                    .sign(actors[0].pos[1] - actors[index].pos[1]);
            actors[index].velocity[0] = (GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0)
                    * (GameCanvas.gameGraphics.randomRange(0, 2) == 0 ? 1 : -1));
            if (signX == signY)
                actors[index].velocity[1] = (-(GameCanvas.gameGraphics
                        .readTable(GameData2.monsterStats[actors[index].kind], 0) * CanvasRenderer
                        .sign(actors[index].velocity[0])));
            else
                actors[index].velocity[1] = (GameCanvas.gameGraphics.readTable(
                        GameData2.monsterStats[actors[index].kind], 0) * CanvasRenderer
                        .sign(actors[index].velocity[0]));
        } else {
            updateSpeed(index, 1);
        }
        actors[index].facing[0] = (actors[index].pos[0] >= actors[0].pos[0] ? 3
                : 4);
        actors[index].facing[1] = (actors[index].pos[1] >= actors[0].pos[1] ? 1
                : 2);
    }

    private void bounceOffWalls(int index) {
        actors[index].velocity[0] = 0;
        actors[index].velocity[1] = 0;
        int tileX = actors[index].pos[0] / 20;
        int tileY = actors[index].pos[1] / 20;
        if (actors[index].facing[0] != 0) {
            actors[index].velocity[1] = (GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0)
                    * (GameCanvas.gameGraphics.randomRange(0, 2) == 0 ? 1 : -1));
            int step = actors[index].velocity[1] > 0 ? 1 : -1;
            // reverse when a wall is one or two tiles ahead
            if ((1 == GameCanvas.endingScreen.tileAt((tileY + step)
                    * GameCanvas.endingScreen.stage.size[0] + tileX))
                    || (1 == GameCanvas.endingScreen.tileAt((tileY + (step << 1))
                    * GameCanvas.endingScreen.stage.size[0] + tileX))) {
                int[] velocity = actors[index].velocity;
                velocity[1] = -velocity[1];
            }
            actors[index].facing[0] = 0;
            actors[index].facing[1] = (actors[index].velocity[1] <= 0 ? 1 : 2);
        } else if (actors[index].facing[1] != 0) {
            actors[index].velocity[0] = (GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0)
                    * (GameCanvas.gameGraphics.randomRange(0, 2) == 0 ? 1 : -1));
            int step = actors[index].velocity[0] > 0 ? 1 : -1;
            if ((1 == GameCanvas.endingScreen.tileAt(tileY
                    * GameCanvas.endingScreen.stage.size[0] + tileX + step))
                    || (1 == GameCanvas.endingScreen.tileAt(tileY
                    * GameCanvas.endingScreen.stage.size[0] + tileX + (step << 1)))) {
                int[] velocity = actors[index].velocity;
                velocity[0] = -velocity[0];
            }
            actors[index].facing[1] = 0;
            actors[index].facing[0] = (actors[index].velocity[0] <= 0 ? 3 : 4);
        }
        // wounded monsters move faster
        int boost = (100 - enemies[index].hp * 100 / enemies[index].maxHp) / 30;
        if (actors[index].velocity[0] > 0) {
            actors[index].velocity[0] += boost;
        } else if (actors[index].velocity[0] < 0) {
            actors[index].velocity[0] -= boost;
        }
        if (actors[index].velocity[1] > 0) {
            actors[index].velocity[1] += boost;
            return;
        }
        if (actors[index].velocity[1] < 0) {
            actors[index].velocity[1] -= boost;
        }
    }

    private void updateHorizontalPatrol(int index) {
        if (actors[index].pos[0] < actors[counters[2]].pos[0] + 20) {
            actors[index].velocity[0] = GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0);
            return;
        }
        if (actors[index].pos[0] < actors[counters[3]].pos[0] - 20) {
            actors[index].velocity[0] = (GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0) * (GameCanvas.gameGraphics
                    .randomRange(0, 2) == 0 ? 1 : -1));
            return;
        }
        actors[index].velocity[0] = (-GameCanvas.gameGraphics.readTable(
                GameData2.monsterStats[actors[index].kind], 0));
    }

    private void aimAt(int tileX, int tileY, int index) {
        GameData2.coords[0] = (tileX * 20 + 10);
        GameData2.coords[1] = ((tileY + 1) * 20 - 1);
        int steps = CanvasRenderer.max(
                1,
                distance(GameData2.coords[0], GameData2.coords[1],
                        actors[index].pos[0], actors[index].pos[1]) / 20);
        actors[index].velocity[0] = ((GameData2.coords[0] - actors[2].pos[0]) / steps);
        actors[index].velocity[1] = ((GameData2.coords[1] - actors[2].pos[1]) / steps);
    }

    private boolean moveAndCheckArrival(int index) {
        actors[index].pos[0] += actors[index].velocity[0];
        actors[index].pos[1] += actors[index].velocity[1];
        if (isAtTarget(GameData2.coords[0], GameData2.coords[1],
                actors[index].pos[0], actors[index].pos[1],
                actors[index].velocity[0], actors[index].velocity[1])) {
            actors[index].pos[0] = GameData2.coords[0];
            actors[index].pos[1] = GameData2.coords[1];
            return true;
        }
        return false;
    }

    private void updateVerticalPatrol(int index) {
        if (actors[index].ticks % 12 == 0)
            if (actors[index].pos[0] < 120)
                actors[index].velocity[0] = GameCanvas.gameGraphics.readTable(
                        GameData2.monsterStats[actors[index].kind], 0);
            else if (actors[index].pos[0] < 240)
                actors[index].velocity[0] = (GameCanvas.gameGraphics.readTable(
                        GameData2.monsterStats[actors[index].kind], 0) * (GameCanvas.gameGraphics
                        .randomRange(0, 2) == 0 ? 1 : -1));
            else
                actors[index].velocity[0] = (-GameCanvas.gameGraphics.readTable(
                        GameData2.monsterStats[actors[index].kind], 0));
        if (actors[index].pos[1] <= 40)
            actors[index].velocity[1] = (GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0) >> 1);
        else if (actors[index].pos[1] >= 60)
            actors[index].velocity[1] = (-(GameCanvas.gameGraphics.readTable(
                    GameData2.monsterStats[actors[index].kind], 0) >> 1));
    }

    private static boolean isAtTarget(int targetX, int targetY, int x,
                                      int y, int speedX, int speedY) {
        boolean flag = false;
        if (speedX < 0) {
            if ((CanvasRenderer.abs(x - targetX) < CanvasRenderer
                    .abs(speedX)) || (x <= targetX))
                flag = true;
        } else if ((speedX > 0)
                && ((CanvasRenderer.abs(x - targetX) < CanvasRenderer
                .abs(speedX)) || (x >= targetX)))
            flag = true;
        if (speedY < 0) {
            if ((CanvasRenderer.abs(y - targetY) < CanvasRenderer
                    .abs(speedY)) || (y <= targetY))
                flag = true;
        } else if ((speedY > 0)
                && ((CanvasRenderer.abs(y - targetY) < CanvasRenderer
                .abs(speedY)) || (y >= targetY)))
            flag = true;
        if ((targetX == x) && (targetY == y))
            flag = true;
        return flag;
    }

    private boolean isAirborneType(int index) {
        if ((5 == GameCanvas.gameGraphics.readTable(GameData2.monsterStats[actors[index].kind], 2))
                || (6 == GameCanvas.gameGraphics.readTable(GameData2.monsterStats[actors[index].kind],
                2))
                || (7 == GameCanvas.gameGraphics.readTable(GameData2.monsterStats[actors[index].kind],
                2))
                || (4 == GameCanvas.gameGraphics.readTable(GameData2.monsterStats[actors[index].kind], 2)))
            return true;
        return false;
    }

    private boolean isWalkingType(int index) {
        if ((15 == actors[index].state)
                || (4 == GameCanvas.gameGraphics.readTable(
                GameData2.monsterStats[actors[index].kind], 2))
                || (6 == GameCanvas.gameGraphics.readTable(
                GameData2.monsterStats[actors[index].kind], 2))
                || (7 == GameCanvas.gameGraphics.readTable(
                GameData2.monsterStats[actors[index].kind], 2)))
            return false;
        return true;
    }

    final void updateMonsters() {
        for (int j = 2; j < 20; ++j) {
            if (actors[j].state > 0) {
                if ((isInView(actors[j].bounds[0],
                        actors[j].bounds[1], actors[j].bounds[2], actors[j].bounds[3]))
                        || (actors[j].kind > 24)) {
                    if (1 == actors[j].phase) {
                        actors[j].phase = 2;
                        actors[j].phaseTimer = 10;
                    } else if (2 == actors[j].phase) {
                        if (!isAirborneType(j))
                            actors[j].target = 0;
                        if ((1 == mode) && (actors[j].phaseTimer <= 0)) {
                            actors[j].phase = 0;
                            actors[j].phaseTimer = 0;
                            if (enemies[j].hp <= 0) {
                                if ((6 == GameCanvas.gameGraphics.readTable(GameData2.monsterStats[actors[j].kind], 2))
                                        || (7 == GameCanvas.gameGraphics
                                        .readTable(GameData2.monsterStats[actors[j].kind], 2)))
                                    if (34 == actors[j].kind) {
                                        actors[j].state = 6;
                                        actors[j].target = 0;
                                    } else if (37 == actors[j].kind) {
                                        actors[j].state = 6;
                                        actors[j].target = 0;
                                        actors[j].pos[1] -= 40;
                                    }
                            } else if (!isAirborneType(j)) {
                                changeActorState(j, 8);
                                actors[j].waitTicks = (2 + GameCanvas.gameGraphics.randomRange(0, 5));
                            }
                        }
                    }
                }
                if ((1 == mode) && (14 == GameCanvas.subStep) && (31 == actors[j].kind)
                        && (enemies[j].hp * 100 / enemies[j].maxHp <= 40)) {
                    counters[3]++;
                    if (counters[3] >= 65) {
                        counters[3] = 0;
                        spawnObject(11, actors[0].pos[0],
                                actors[0].pos[1], 10, -35, 0,
                                enemies[j].power);
                        spawnObject(11, actors[0].pos[0]
                                        - GameCanvas.gameGraphics.randomRange(10, 60),
                                actors[0].pos[1]
                                        + GameCanvas.gameGraphics.randomRange(10, 60), 12,
                                -30, 0, enemies[j].power);
                        spawnObject(11, actors[0].pos[0]
                                        + GameCanvas.gameGraphics.randomRange(10, 60),
                                actors[0].pos[1]
                                        - GameCanvas.gameGraphics.randomRange(10, 60), 13,
                                -35, 0, enemies[j].power);
                        spawnObject(11, actors[0].pos[0]
                                        + GameCanvas.gameGraphics.randomRange(10, 60),
                                actors[0].pos[1]
                                        + GameCanvas.gameGraphics.randomRange(10, 60), 15,
                                -32, 0, enemies[j].power);
                    }
                }
            }
        }
    }

    private void performAttack(int index) {
        if (state.killCount < 99999)
            ++state.killCount;
        if (GameCanvas.endingScreen.stage.countsKills)
            --GameCanvas.endingScreen.killsLeft;
        int gain = GameCanvas.gameGraphics.readTable(GameData2.expTable,
                actors[index].kind - 2)
                * CanvasRenderer.max(1, enemies[index].level / 3);
        gain = gain * (100 + CanvasRenderer.max(-70, CanvasRenderer
                .min(100, (enemies[index].level - enemies[0].level) * 5)))
                / 100;
        if (state.bonusPercent > 0)
            gain += gain * state.bonusPercent / 100;
        addProgress(CanvasRenderer.max(1, gain));
        if (actors[index].kind < 25) {
            if (GameCanvas.gameGraphics.randomRange(0, 101) <= 70) {
                if (GameCanvas.gameGraphics.randomRange(0, 101) <= 40) {
                    int amount = GameCanvas.gameGraphics.randomRange(1,
                            (GameCanvas.endingScreen.stage.level << 2) + 1) + 4;
                    spawnMarker(actors[index].pos[0],
                            actors[index].pos[1], 1, amount / 255, amount % 255);
                } else if (GameCanvas.gameGraphics.randomRange(0, 101) <= 75) {
                    if (actors[index].kind <= 4) {
                        int roll = GameCanvas.gameGraphics.randomRange(0, 101);
                        if (roll <= 30)
                            spawnMarker(actors[index].pos[0],
                                    actors[index].pos[1], 2, 35, 1);
                        else if (roll <= 35)
                            spawnMarker(actors[index].pos[0],
                                    actors[index].pos[1], 2, 36, 1);
                        else if (roll <= 36)
                            spawnMarker(actors[index].pos[0],
                                    actors[index].pos[1], 2, 29, 1);
                    } else {
                        int item = GameCanvas.gameGraphics.readTable(GameData2.dropTable,
                                actors[index].kind - 2);
                        if (item > 0)
                            spawnMarker(actors[index].pos[0],
                                    actors[index].pos[1], 2, item, 1);
                    }
                } else {
                    int roll = GameCanvas.gameGraphics.randomRange(0, 101);
                    int tier;
                    if (roll <= 55)
                        tier = 0;
                    else if (roll <= 95)
                        tier = 1;
                    else
                        tier = 2;
                    int dropType = GameCanvas.gameGraphics.readTable(
                            GameData.tableF[GameCanvas.endingScreen.stage.id],
                            tier * 3);
                    if (dropType != 0)
                        switch (tier) {
                            case 1:
                                if (2 == dropType) {
                                    spawnMarker(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            2,
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    4),
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    5));
                                    break;
                                }
                                if (3 == dropType)
                                    spawnMarker(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            3,
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    4),
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    5));
                                break;
                            case 2:
                                if (2 == dropType) {
                                    spawnMarker(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            2,
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    7),
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    8));
                                    break;
                                }
                                if (3 == dropType) {
                                    spawnMarker(
                                            actors[index].pos[0],
                                            actors[index].pos[1],
                                            3,
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    7),
                                            GameCanvas.gameGraphics.readTable(
                                                    GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                    8));
                                }
                                break;
                            default:
                                if (74 == GameCanvas.endingScreen.stage.id) {
                                    if ((1 == GameCanvas.gameGraphics
                                            .readTable(GameData3.levelFlags,
                                                    36))
                                            && (!KeyHandler
                                            .isQuestActive(36))
                                            && (GameCanvas.subScreen.addItem(
                                            52, 1))) {
                                        label = CanvasRenderer
                                                .concatReversed(
                                                        "",
                                                        DataTables.itemNames[52]);
                                        GameCanvas.subScreen.showMessage(label,
                                                13);
                                    }
                                    break;
                                }
                                spawnMarker(
                                        actors[index].pos[0],
                                        actors[index].pos[1],
                                        2,
                                        GameCanvas.gameGraphics.readTable(
                                                GameData.tableF[GameCanvas.endingScreen.stage.id],
                                                1), 1);
                                break;
                        }
                }
            }
            changeActorState(index, 1);
            return;
        }
        int kind = actors[index].kind;
        KeyHandler.setEnabled(false);
        switch (kind) {
            case 25:
                GameCanvas.battleScreen.play(13, 13);
                break;
            case 26:
                GameCanvas.battleScreen.play(18, 18);
                break;
            case 27:
                GameCanvas.battleScreen.play(22, 22);
                break;
            case 28:
                GameCanvas.battleScreen.play(26, 26);
                break;
            case 29:
                GameCanvas.battleScreen.play(28, 28);
                break;
            case 30:
                GameCanvas.battleScreen.play(36, 36);
                break;
            case 31:
                GameCanvas.battleScreen.play(41, 41);
                break;
            case 32:
                GameCanvas.battleScreen.play(46, 46);
                break;
            case 33:
                GameCanvas.battleScreen.play(39, 39);
                break;
            case 36:
                GameCanvas.battleScreen.play(42, 42);
                break;
            case 38:
                GameCanvas.battleScreen.play(43, 43);
                break;
            case 39:
                GameCanvas.battleScreen.play(47, 47);
                break;
            default:
                break;
        }
        GameCanvas.spriteSheet.setCell(0, 0, 0);
        GameCanvas.spriteSheet.setCell(0, 1, 0);
        changeActorState(2, 8);
    }

    private int computeSpriteIndex(int idx) {
        int k = 0;
        if (actors[idx].kind <= 4) {
            if (2 == actors[idx].phase)
                k = 128 + (actors[idx].kind - 2 << 1);
            else {
                k = 54 + (actors[idx].kind - 2 << 2);
                if ((actors[idx].facing[1] == 1)
                        && (actors[idx].kind != 4))
                    k += 2;
            }
        } else if (actors[idx].kind <= 14)
            k = 65 + (actors[idx].kind - 5 << 2)
                    + (actors[idx].facing[1] == 1 ? 2 : 0);
        else if (actors[idx].kind <= 17)
            k = 105 + 3 * (actors[idx].kind - 15);
        else {
            if (actors[idx].kind <= 19) {
                if (10 == actors[idx].state)
                    return 18 == actors[idx].kind ? 115 : 116;
                return 114;
            }
            if (actors[idx].kind == 20)
                k = 117;
            else if (actors[idx].kind < 25)
                k = 119 + 2 * (actors[idx].kind - 21);
            else {
                switch (actors[idx].kind) {
                    case 25:
                        k = 160 + (actors[idx].facing[1] == 1 ? 2 : 0);
                        break;
                    case 26:
                        if (2 == counters[0]) {
                            return 168;
                        }
                        k = 164 + (actors[idx].facing[1] == 1 ? 2 : 0);
                        break;
                    case 27:
                        if (2 == counters[0]) {
                            return 199 + (actors[idx].facing[1] == 1 ? 4 : 0)
                                    + (actors[idx].frame == 0 ? 0 : 1);
                        }
                        k = 197 + (actors[idx].facing[1] == 1 ? 4 : 0);
                        break;
                    case 28:
                        if (1 == counters[0]) {
                            return 206 + (actors[idx].facing[1] == 1 ? 3 : 0)
                                    + (actors[idx].frame == 0 ? 0 : 1);
                        }
                        if (2 == counters[0]) {
                            return 211;
                        }
                        k = 205 + (actors[idx].facing[1] == 1 ? 3 : 0);
                        break;
                    case 29:
                        if (1 == counters[0]
                                && 10 == actors[idx].state) {
                            return 213 + (actors[idx].facing[1] == 1 ? 3 : 0)
                                    + (actors[idx].frame == 0 ? 0 : 1);
                        }
                        k = 212 + (actors[idx].facing[1] == 1 ? 3 : 0);
                        break;
                    case 30:
                        k = 219;
                        break;
                    case 31:
                        if (2 == counters[0]) {
                            return 224;
                        }
                        k = 222;
                        break;
                    case 32:
                        if (3 == counters[0]) {
                            return 226 + (actors[idx].frame == 0 ? 0 : 1);
                        } else if (2 == counters[0]) {
                            return 228;
                        }
                        return 225;
                    case 33:
                        if (15 != actors[idx].state
                                && 16 != actors[idx].state) {
                            if (17 == actors[idx].state && 1 == actors[idx].frame) {
                                return 236;
                            }
                            if (10 == actors[idx].state && 2 == counters[0]) {
                                return 234;
                            }
                            k = 234;
                            break;
                        }
                        return 229 + (15 == actors[idx].state ? 0 : 1);
                    case 34:
                        if (6 == actors[idx].state) {
                            return 232;
                        }
                        k = 231;
                        break;
                    case 35:
                        k = 233;
                        break;
                    case 36:
                        if (15 == actors[idx].state) {
                            return 240;
                        }
                        if (17 == actors[idx].state) {
                            return 252;
                        }
                        if (10 == actors[idx].state) {
                            switch (counters[0]) {
                                case 1:
                                    k = 243;
                                    break;
                                case 2:
                                    k = 246;
                                    break;
                                case 3:
                                    k = 247;
                                    break;
                                case 4:
                                    k = 248;
                                    break;
                                case 5:
                                    k = 250;
                                    break;
                                default:
                                    break;
                            }
                            return k;
                        }
                        k = 241;
                        break;
                    case 37:
                        if (10 == actors[idx].state && 1 == counters[0]) {
                            return 244;
                        }
                        k = 242;
                        break;
                    case 38:
                        if (15 == actors[idx].state) {
                            return 253;
                        }
                        if (10 == actors[idx].state) {
                            switch (counters[0]) {
                                case 1:
                                    k = 254;
                                    break;
                                case 2:
                                    k = 2 == actors[idx].frame ? 261 : 255;
                                    break;
                                case 3:
                                    k = 256 + actors[idx].frame;
                                    break;
                                case 4:
                                    k = 259;
                                    break;
                                default:
                                    break;
                            }
                            return k;
                        }
                        k = 261;
                        break;
                    case 39:
                        if (15 == actors[idx].state) {
                            switch (counters[2]) {
                                case 1:
                                    k = 264;
                                    break;
                                case 2:
                                    k = 270;
                                    break;
                                case 3:
                                    k = 273;
                                    break;
                                default:
                                    break;
                            }
                            return k;
                        }
                        if (10 == actors[idx].state) {
                            return 3 == counters[0] ? 272 : 265;
                        }
                        if (2 == counters[2]) {
                            k = 265;
                            break;
                        }
                        if (3 == counters[2]) {
                            k = 271;
                            break;
                        }
                        k = 273;
                        break;
                    case 40: {
                        int dir = 3 == actors[idx].facing[0] ? 0 : 1;
                        if (1 == GameData2.coords[dir])
                            k = 266 + (actors[idx].frame == 0 ? 0 : 1);
                        else if (2 == GameData2.coords[dir])
                            k = 268 + (actors[idx].frame == 0 ? 0 : 1);
                        return k;
                    }
                    default:
                        break;
                }
            }
        }
        if (10 == actors[idx].state) {
            ++k;
        }
        return k;
    }

}
