final class BattleScene {
    int[] counters = new int[7];
    short[] animationInfo;

    CameraState state = new CameraState(this);

    InputBuffer[] shots = new InputBuffer[20];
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

    private ActorPath[] actorPaths = new ActorPath[20];

    StatTable[] helpers = new StatTable[20];

    int[] counters2 = new int[3];

    int activeIndex;

    short[][] slotLists = new short[21][];

    private int dirty;

    final void applyDirection(int actor, int direction) {
        if (10 == actors[actor].action || 14 == actors[actor].action) {
            return;
        }

        actors[actor].velocity[0] = 0;
        actors[actor].velocity[1] = 0;

        if (0 != direction) {
            if (1 == enemies[actor].status[0]) {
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
                    if (0 != Game.gameGraphics.getValue(effects2[3].stats, 0) && 0 < Game.gameGraphics.getValue(effects2[3].stats, 3)) {
                        if (counters2[1] == direction && 3 > actors[0].dashCount && 2 != enemies[0].status[0] && 0 == actors[0].detour[0]) {
                            changeActorState(0, 14);
                            Game.subScreen.dashPhase = 1;
                            counters2[1] = 0;
                            Game.subScreen.trigger(37);
                        } else
                            changeActorState(0, 9);
                    } else
                        changeActorState(0, 9);
                    actors[actor].facing[0] = direction;
                    break;
                default:
                    setActorFrame(actor, direction);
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
                        actors[0].velocity[1] = Game.gameGraphics.getValue(Tables.actorTypes[0], 0) * Game.gameGraphics.directionSigns[direction - 1];
                        break;
                    case 3:
                    case 4:
                        actors[0].velocity[0] = Game.gameGraphics.getValue(Tables.actorTypes[0], 0) * Game.gameGraphics.directionSigns[direction - 3];
                        break;
                    default:
                        break;
                }
                if (0 < state.timers[0] && 14 == Game.mode) {
                    actors[0].velocity[0] += actors[0].velocity[0] >> 1;
                    actors[0].velocity[1] += actors[0].velocity[1] >> 1;
                }
            } else {
                // diagonal directions fall through to set the second axis
                switch (direction) {
                    case 5:
                        actors[actor].velocity[0] = -Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0);
                    case 1:
                        actors[actor].velocity[1] = -(Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0) >> 1);
                        break;
                    case 8:
                        actors[actor].velocity[0] = Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0);
                    case 2:
                        actors[actor].velocity[1] = Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0) >> 1;
                        break;
                    case 6:
                        actors[actor].velocity[1] = Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0) >> 1;
                    case 3:
                        actors[actor].velocity[0] = -Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0);
                        break;
                    case 7:
                        actors[actor].velocity[1] = -(Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0) >> 1);
                    case 4:
                        actors[actor].velocity[0] = Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0);
                        break;
                    default:
                        break;
                }
                if (13 == Game.mode && actors[actor].type <= 4) {
                    if (0 < actors[actor].velocity[0])
                        actors[actor].velocity[0] = 10;
                    else if (0 > actors[actor].velocity[0])
                        actors[actor].velocity[0] = -10;
                    if (0 < actors[actor].velocity[1])
                        actors[actor].velocity[1] = 10;
                    else if (0 > actors[actor].velocity[1])
                        actors[actor].velocity[1] = -10;
                }
            }
        } else {
            changeActorState(actor, 8);
        }
    }

    private void updateFacing(int actor, int cur, int target, int offset) {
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
            if (1 == Game.gameGraphics.random(0, 2)) {
                facing = 1;
            } else {
                facing = 2;
            }
        }
        dirs[slot] = facing + offset;
        if (actor == 0 && actors[0].action == 9) {
            actors[actor].detour[1] = actors[actor].facing[0];
            if (dirty == 0) {
                actors[actor].facing[0] = actors[actor].detour[0];
            }
        }
    }

    // Puts the actor into the first free slot of its screen row, terminating the list with -1.
    final void registerOccupancy(int actor) {
        int row;
        if ((row = actors[actor].position[1] / 20 - Game.endingScreen.map.offset[1]) < 0 || row >= 20) {
            if (5 != Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 2)
                    && 6 != Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 2)
                    && 7 != Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 2)) {
                return;
            }
            row = 19;
        }
        if (6 == Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 2)) {
            if (39 != actors[actor].type) {
                row = 19;
            }
        } else if (7 == Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 2) && 40 == actors[actor].type) {
            row = 19;
        }
        int col = 0;
        while (col < 16) {
            int value;
            if ((value = Util.shortAt(slotLists[row], col)) >= 0) {
                col++;
                continue;
            }
            short[] slots = slotLists[row];
            int actorId = actor;
            int slotIndex = col;
            short[] slotsCopy = slots;
            slots[slotIndex] = (short) actorId;
            if (col < 15) {
                short[] slots2 = slotLists[row];
                int end = -1;
                int next = col + 1;
                short[] slots3 = slots2;
                slots2[next] = (short) end;
            }
            break;
        }
    }

    private void unregisterOccupancy(int actor) {
        int row = actors[actor].position[1] / 20 - Game.endingScreen.map.offset[1];
        for (int col = 0; col < 16; col++) {
            if (actor == Util.shortAt(slotLists[row], col)) {
                short[] slots = slotLists[row];
                int end = -1;
                int slotIndex = col;
                short[] slotsCopy = slots;
                slots[slotIndex] = (short) end;
                return;
            }
        }
    }

    final void planMovement(int actor) {
        int[] cells = new int[4];
        int countA = 0;
        int countB = 0;
        int dx = actors[actor].velocity[0];
        int dy = actors[actor].velocity[1];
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
            if (2 == enemies[actor].status[0])
                dx >>= 2;
            dirty = 0;
            actorPaths[0].direction = 0 > dx ? 3 : 4;
            if (0 == searchReach(dx, 0) && actors[actor].action == 9) {
                if (actors[actor].type == 0 && Game.subScreen.hasFlag(20))
                    return;
                if (canAct(actor)) {
                    if (0 == actors[actor].detour[0]) {
                        // blocked: count free cells above and below to pick a way around
                        cells[0] = actors[actor].bounds[0] / 20;
                        cells[1] = actors[actor].bounds[1] / 20;
                        cells[2] = actors[actor].bounds[0 > actors[actor].velocity[0] ? 2 : 3] / 20;
                        cells[3] = cells[2] + Util.sign(actors[actor].velocity[0]);
                        for (int step = 0; step < 5; step++) {
                            if (0 == Game.endingScreen.tileAt((cells[0] - step) * Game.endingScreen.map.size[0] + cells[2])) {
                                countA++;
                                if (0 == Game.endingScreen.tileAt((cells[0] - step) * Game.endingScreen.map.size[0] + cells[3]))
                                    countA++;
                            }
                            if (0 == Game.endingScreen.tileAt((cells[1] + step) * Game.endingScreen.map.size[0] + cells[2])) {
                                countB++;
                                if (0 == Game.endingScreen.tileAt((cells[1] + step) * Game.endingScreen.map.size[0] + cells[3]))
                                    countB++;
                            }
                            if (countA != countB)
                                break;
                        }
                        updateFacing(actor, countA, countB, 0);
                    } else if (actors[actor].detour[0] == 1) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        searchReach(-Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0), 0);
                    } else if (actors[actor].detour[0] == 2) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        searchReach(Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0), 0);
                    }
                }
            } else if (0 != actors[actor].detour[0]) {
                actors[actor].detour[0] = 0;
                if (actor == 0)
                    actors[actor].facing[0] = actors[actor].detour[1];
            }
        }
        if (dy != 0) {
            dirty = 0;
            if (2 == enemies[actor].status[0])
                dy >>= 2;
            actorPaths[0].direction = 0 > dy ? 1 : 2;
            if (0 == searchReach(dy, 0) && actors[actor].action == 9) {
                if (actors[actor].type == 0 && Game.subScreen.hasFlag(20))
                    return;
                if (canAct(actor)) {
                    if (0 == actors[actor].detour[0]) {
                        // blocked: count free cells left and right to pick a way around
                        cells[0] = actors[actor].bounds[0 > actors[actor].velocity[1] ? 0 : 1] / 20;
                        cells[1] = cells[0] + Util.sign(actors[actor].velocity[1]);
                        cells[2] = actors[actor].bounds[2] / 20;
                        cells[3] = actors[actor].bounds[3] / 20;
                        for (int step = 0; step < 5; step++) {
                            if (0 == Game.endingScreen.tileAt(cells[0] * Game.endingScreen.map.size[0] + cells[2] - step)) {
                                countA++;
                                if (0 == Game.endingScreen.tileAt(cells[1] * Game.endingScreen.map.size[0] + cells[2] - step))
                                    countA++;
                            }
                            if (0 == Game.endingScreen.tileAt(cells[0] * Game.endingScreen.map.size[0] + cells[3] + step)) {
                                countB++;
                                if (0 == Game.endingScreen.tileAt(cells[1] * Game.endingScreen.map.size[0] + cells[3] + step))
                                    countB++;
                            }
                            if (countA != countB)
                                break;
                        }
                        updateFacing(actor, countA, countB, 2);
                    } else if (actors[actor].detour[0] == 3) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        searchReach(-Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0), 0);
                    } else if (actors[actor].detour[0] == 4) {
                        actorPaths[0].direction = actors[actor].detour[0];
                        searchReach(Game.gameGraphics.getValue(Tables.actorTypes[actors[actor].type], 0), 0);
                    }
                }
            } else if (0 != actors[actor].detour[0]) {
                actors[actor].detour[0] = 0;
                if (actor == 0)
                    actors[actor].facing[0] = actors[actor].detour[1];
            }
        }
    }

    private boolean canAct(int actor) {
        if (25 == actors[actor].type && 10 == actors[actor].action)
            return false;
        return 32 != actors[actor].type || 1 != counters[0];
    }

    // Moves the path's actor by up to delta against the map, pushing overlapping actors along;
    // returns the distance actually moved.
    private int searchReach(int delta, int depth) {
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
                } else if (0 == Game.endingScreen.tileAt(cells[1] * Game.endingScreen.map.size[0] + cells[0])
                        && 0 == Game.endingScreen.tileAt(cells[3] * Game.endingScreen.map.size[0] + cells[2]))
                    result = delta;
                else
                    result = -(actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] % 20);
                break;
            case 2:
            case 4:
                if (cells[(actorPaths[depth].direction - 1) % 3] < Game.endingScreen.map.size[(actorPaths[depth].direction - 1) % 3]
                        && 0 == Game.endingScreen.tileAt(cells[1] * Game.endingScreen.map.size[0] + cells[0])
                        && 0 == Game.endingScreen.tileAt(cells[3] * Game.endingScreen.map.size[0] + cells[2]))
                    result = delta;
                else
                    result = 19 - actors[actorPaths[depth].actor].bounds[actorPaths[depth].direction - 1] % 20;
                break;
        }
        if (0 != result) {
            if (actorPaths[depth].actor == 0 && Game.subScreen.dashPhase == 1) {
                addParticle(actors[0].facing[0], actors[0].position[0], actors[0].position[1], -1, 2);
                Game.subScreen.dashPhase = 2;
            }
            for (actorPaths[depth].other = 0; actorPaths[depth].other < 20; actorPaths[depth].other++) {
                if (actorPaths[depth].other != actorPaths[depth].actor
                        && (0 == actorPaths[depth].other || actors[actorPaths[depth].other].action > 1)
                        && actorPaths[depth].bounds[2] >= actors[actorPaths[depth].other].bounds[2]
                        && actorPaths[depth].bounds[1] <= actors[actorPaths[depth].other].bounds[1]
                        && actorPaths[depth].bounds[3] >= actors[actorPaths[depth].other].bounds[0]
                        && actorPaths[depth].bounds[0] <= actors[actorPaths[depth].other].bounds[3]) {
                    if (isBlocking(actorPaths[depth].other) && 1 != actors[actorPaths[depth].other].type) {
                        if (0 != actorPaths[depth].actor && depth <= 0) {
                            result = 0;
                        } else if (10 == actors[0].action || 14 == actors[0].action) {
                            depth++;
                            actorPaths[depth].actor = actorPaths[depth - 1].other;
                            actorPaths[depth].direction = actorPaths[depth - 1].direction;
                            result = searchReach(result, depth);
                            depth--;
                        } else {
                            depth++;
                            actorPaths[depth].actor = actorPaths[depth - 1].other;
                            actorPaths[depth].direction = actorPaths[depth - 1].direction;
                            result = searchReach(Util.sign(result) + (result >> 1), depth);
                            depth--;
                        }
                    } else {
                        result = 0;
                    }
                    dirty = 1;
                }
            }
            actors[actorPaths[depth].actor].position[actorPaths[depth].direction > 2 ? 0 : 1] += result;
            updateBounds(actorPaths[depth].actor);
            return result;
        }
        if (0 == actorPaths[depth].actor || 1 == actorPaths[depth].actor) {
            if (Game.subScreen.dashPhase == 2) {
                applyDirection(0, 0);
            }
        } else {
            int actorIdx = actorPaths[depth].actor;
            BattleScene self = this;
            boolean shouldBounce = (25 != self.actors[actorIdx].type || 10 != self.actors[actorIdx].action
                    ? (31 == self.actors[actorIdx].type
                    ? false
                    : (32 != self.actors[actorIdx].type || 1 != self.counters[0]))
                    : false);
            if (shouldBounce) {
                int[] speeds = actors[actorPaths[depth].actor].velocity;
                int axis = actorPaths[depth].direction > 2 ? 0 : 1;
                speeds[axis] = -speeds[axis];
                actors[actorPaths[depth].actor].moveTimer = 0;
            }
        }
        return result;
    }
}
