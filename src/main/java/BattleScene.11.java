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
    ActorStats[] enemies = new ActorStats[20];
    Actor[] actors = new Actor[20];
    StatTable player = new StatTable(this);
    StatTable[] helpers = new StatTable[20];
    Sprite[] objects = new Sprite[35];
    int[] counters2 = new int[3];
    int mapLeft;
    int mode;
    int subState;
    private int animFrame;
    int facing;
    int[] limits = new int[6];
    int cursor;
    int selection;
    int attackCount;

    private void updateUnit(int unit) {
        int animType = Game.util.shortAtByte(objects[unit].data, 1);
        if (isInView(objects[unit].centerY - objects[unit].halfHeight, objects[unit].centerY + objects[unit].halfHeight, objects[unit].centerX - objects[unit].halfWidth, objects[unit].centerX + objects[unit].halfWidth)) {
            int best = 0;
            int damage;
            if (Game.util.shortAtByte(objects[unit].data, 0) == 1) {
                for (int slot = 2; slot < 20; ++slot)
                    if (actors[slot].state > 6 && actors[slot].invincible == 0 && checkCollision(unit, slot)) {
                        if ((damage = attemptAction(1, unit, slot)) != 0 && enemies[slot].power > 0 && !triggerSkill(slot, unit, animType) && 3 == enemies[slot].status[0])
                            setActorCommand(slot, 0, 0);
                        animFrame++;
                    }
            } else {
                for (int slot = 0; slot < 2; ++slot)
                    if (actors[slot].state > 6 && actors[slot].invincible == 0 && checkCollision(unit, slot)) {
                        if ((damage = attemptAction(1, unit, slot)) > best)
                            best = damage;
                        if (damage != 0) {
                            if (slot == 0)
                                updateDurability(1);
                            if (best != 0) {
                                Game.sound.play(24);
                                Game.sound.vibrate(100);
                            }
                            if (enemies[slot].power > 0 && !triggerSkill(slot, unit, animType) && 3 == enemies[slot].status[0]) {
                                setActorCommand(slot, 0, 0);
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
        if (actors[actor].kind == 0) {
            if (3 == enemies[target].status[0])
                setActorCommand(target, 0, 0);
            if (1 <= state.levels[0]) {
                addParticle(10, actors[target].pos[0], actors[target].pos[1] - 15, -1, 4);
                if (Game.util.randomInRange(0, 100) < ((state.levels[2] >> 1) + 2) * 10)
                    setActorCommand(target, 1, 6);
            }
        } else {
            switch (actors[actor].kind) {
                case 8:
                case 9:
                    if (target == 0)
                        if (Game.util.randomInRange(0, 100) < 20)
                            setActorCommand(target, 0, 4);
                    break;
                case 10:
                    if (target == 0)
                        if (Game.util.randomInRange(0, 100) < 70)
                            setActorCommand(target, 1, 6);
                    break;
                case 12:
                    if (target == 0)
                        if (Game.util.randomInRange(0, 100) < 30)
                            setActorCommand(target, 0, 1);
                    break;
                case 20:
                    if (target == 0)
                        if (Game.util.randomInRange(0, 100) < 10)
                            setActorCommand(target, 0, 2);
                    break;
                case 25:
                    if (target == 0)
                        changeActorState(target, 6);
                    break;
                case 27:
                    if (target == 0) {
                        changeActorState(target, 6);
                        actors[actor].state = 8;
                        actors[actor].variant = 0;
                        actors[actor].timer = 0;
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
            if (3 == enemies[target].status[0]) {
                setActorCommand(target, 0, 0);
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
                    if (Game.util.randomInRange(0, 100) < 70) {
                        setActorCommand(actor, 1, 6);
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
                if (Game.util.randomInRange(0, 100) < 70) {
                    setActorCommand(actor, 0, 3);
                    hit = true;
                }
                break;
            case 14:
            case 18:
            case 24:
            case 25:
            case 27:
                if (actor == 0) {
                    if (Game.util.randomInRange(0, 100) < 30) {
                        setActorCommand(actor, 0, 1);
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
                    if (Game.util.randomInRange(0, 100) < 10) {
                        setActorCommand(actor, 0, 2);
                        hit = true;
                    }
                    if (skill != 7)
                        changeActorState(actor, 6);
                }
                break;
            case 17:
            case 19:
                if (actor == 0) {
                    if (Game.util.randomInRange(0, 100) < 20) {
                        setActorCommand(actor, 0, 4);
                        hit = true;
                    }
                    if (skill != 17)
                        changeActorState(actor, 6);
                }
                break;
            case 13:
            case 31:
                if (actor == 0)
                    if (Game.util.randomInRange(0, 100) < 70) {
                        setActorCommand(actor, 1, 5);
                        hit = true;
                    }
                break;
            case 12:
                if (actor == 0)
                    if (Game.util.randomInRange(0, 100) < 70) {
                        setActorCommand(actor, 1, 5);
                        hit = true;
                    }
                break;
            case 2:
                int value = Game.util.shortAtByte(objects[objectIndex].data, 5);
                if (1 == value)
                    objects[objectIndex].data = new short[6];
                else if (value >= 3)
                    addParticle(12, actors[actor].pos[0], actors[actor].pos[1], -1, 2);
                break;
            case 3:
                if (Game.util.randomInRange(0, 100) < 70) {
                    setActorCommand(actor, 0, 3);
                    hit = true;
                }
                break;
            case 11:
                if (actor == 0) {
                    if (Game.util.randomInRange(0, 100) < 20) {
                        setActorCommand(actor, 0, 4);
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

    private void incrementTurnCount(int actor) {
        if (actor != 0 && actor != 1) {
            if (2 == mode || (3 == mode && 6 != Game.util.shortAtByte(GameData.actorDefs[actors[actor].kind], 2)))
                return;
            if (13 == Game.stage && 8 == actors[actor].state)
                return;
            actors[actor].turnCount++;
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
                    for (int frame = (actors[0].dir[0] - 1) * GameData.attackStride[actors[0].character - 1] + (attackCount << 2), corner = 0; corner < 4; corner++)
                        rect[corner] = actors[0].pos[corner % 2] + MathUtil.shortAt(GameData.attackBoxes[actors[0].character - 1], frame + corner);
                    break;
                case 12:
                    for (int frame = (actors[0].dir[0] - 1) * GameData.skillStride[actors[0].character - 1], corner = 0; corner < 4; corner++)
                        rect[corner] = actors[0].pos[corner % 2] + MathUtil.shortAt(GameData.skillBoxes[actors[0].character - 1], frame + corner);
                    break;
            }
            best = 0;
            for (int slot = 2; slot < 20; slot++)
                if (actors[slot].state > 6 && rectsOverlap(rect, actors[slot].bounds, 1)) {
                    if ((damage = attemptAction(0, 0, slot)) > best)
                        best = damage;
                    if (0 != damage) {
                        updateDurability(0);
                        if (enemies[slot].power > 0)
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
                    facing = MathUtil.abs(dx) > MathUtil.abs(dy) ? (dx >= 0 ? 3 : 4) : (dy >= 0 ? 1 : 2);
                }
            }
            switch (actors[0].character) {
                case 1:
                    if (12 != actors[0].state) {
                        if (2 == best) {
                            Game.sound.play(38);
                            Game.sound.vibrate(150);
                            break;
                        }
                        if (3 == actors[0].variant) {
                            Game.sound.play(1 == best ? 24 : 23);
                        } else {
                            Game.sound.play(1 == best ? 22 : 21);
                        }
                        Game.sound.vibrate(1 == best ? 100 : 50);
                        break;
                    }
                    if (actors[0].turnCount != 0 && 2 != actors[0].turnCount)
                        break;
                    Game.sound.vibrate(2 == best ? 150 : 100);
                    break;
                case 2:
                    if (2 == best) {
                        Game.sound.play(38);
                        Game.sound.vibrate(150);
                        break;
                    }
                    Game.sound.play(1 == best ? 26 : 25);
                    Game.sound.vibrate(1 == best ? 100 : 50);
                    break;
                case 3:
                    if (2 == best) {
                        Game.sound.play(38);
                        Game.sound.vibrate(150);
                        break;
                    }
                    Game.sound.play(1 == best ? 28 : 27);
                    if (actors[0].variant != GameData.variants[5]) {
                        Game.sound.vibrate(1 == best ? 100 : 50);
                        break;
                    }
                    Game.sound.vibrate(150);
                    break;
            }
            if (11 == Game.map.info.id || 53 == Game.map.info.id || 64 == Game.map.info.id || 91 == Game.map.info.id) {
                for (int index = 0; index < Game.map.objectCount; ++index)
                    if (2 == Game.util.shortAtByte(Game.map.objects[index], 0)) {
                        int tileCol = Game.util.shortAtByte(Game.map.objects[index], 1);
                        int tileRow = Game.util.shortAtByte(Game.map.objects[index], 2);
                        int[] tileRect = new int[4];
                        tileRect[0] = tileRow * 20;
                        tileRect[1] = tileRect[0] + 20;
                        tileRect[2] = tileCol * 20;
                        tileRect[3] = tileRect[2] + 20;
                        switch (Game.util.shortAtByte(Game.map.tiles, tileCol + tileRow * Game.map.width) - 1) {
                            case 81:
                                if (rectsOverlap(rect, tileRect, 1)) {
                                    int hits;
                                    if ((hits = Game.util.shortAtByte(Game.map.objects[index], 3) + 1) >= Game.util.shortAtByte(Game.map.objects[index], 4)) {
                                        hits = 0;
                                        int tileIndex = (tileRow * Game.map.width) + tileCol;
                                        Game.map.tiles[tileIndex] = 183;
                                        if (actors[2].state > 1) {
                                            changeActorState(2, 15);
                                            if (11 == Game.map.info.id) {
                                                for (int i = 0; i < 35; i++)
                                                    if (Game.util.shortAtByte(objects[i].data, 0) > 0)
                                                        if (27 == Game.util.shortAtByte(objects[i].data, 1)) {
                                                            objects[i].data[4] = 1;
                                                            objects[i].tick = 0;
                                                        }
                                            } else if (64 == Game.map.info.id) {
                                                Game.sound.stopped = true;
                                                Game.input.enabled = false;
                                                Game.map.setState(1, 0);
                                            }
                                        } else {
                                            switch (Game.map.info.id) {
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
                                            Game.sound.stopped = true;
                                            Game.input.enabled = false;
                                            actors[2].state = 15;
                                            Game.map.setState(1, 0);
                                        }
                                    }
                                    Game.map.objects[index][3] = (short) hits;
                                    addParticle(6, tileRect[2] + 10, tileRect[0] + 10, -1, 6);
                                }
                                break;
                        }
                    }
                if (91 == Game.map.info.id)
                    for (int slot = 0; slot < 35; ++slot)
                        if (Game.util.shortAtByte(objects[slot].data, 0) > 0 && 30 == Game.util.shortAtByte(objects[slot].data, 1) && 2 == Game.util.shortAtByte(objects[slot].data, 4)) {
                            int[] box = new int[4];
                            box[0] = objects[slot].centerY - objects[slot].halfHeight;
                            box[1] = objects[slot].centerY + objects[slot].halfHeight;
                            box[2] = objects[slot].centerX - objects[slot].halfWidth;
                            box[3] = objects[slot].centerX + objects[slot].halfWidth;
                            if (rectsOverlap(rect, box, 1)) {
                                objects[slot].data[0] = 1;
                                objects[slot].data[3] = (short) -MathUtil.shortAt(objects[slot].data, 3);
                                objects[slot].data[4] = 1;
                            }
                            break;
                        }
            }
            attackCount++;
        } else {
            rect = MathUtil.copyIntArray(actors[actor].bounds, 4);
            if (5 == Game.util.shortAtByte(GameData.actorDefs[actors[actor].kind], 2) || 6 == Game.util.shortAtByte(GameData.actorDefs[actors[actor].kind], 2)) {
                int index = actors[actor].kind - 25;
                if (32 == actors[actor].kind && 1 == counters[0])
                    index--;
                rect[0] += MathUtil.shortAt(GameData.areaBoxes[index], 0);
                rect[1] += MathUtil.shortAt(GameData.areaBoxes[index], 1);
                if (3 == actors[actor].dir[0] && 2 == actors[actor].dir[1] || 4 == actors[actor].dir[0] && 1 == actors[actor].dir[1]) {
                    rect[2] += MathUtil.shortAt(GameData.areaBoxes[index], 2);
                    rect[3] += MathUtil.shortAt(GameData.areaBoxes[index], 3);
                } else {
                    rect[2] -= MathUtil.shortAt(GameData.areaBoxes[index], 3);
                    rect[3] -= MathUtil.shortAt(GameData.areaBoxes[index], 2);
                }
            } else {
                if (3 == actors[actor].dir[0])
                    rect[2] -= MathUtil.shortAt(GameData.reach, 1);
                else
                    rect[3] += MathUtil.shortAt(GameData.reach, 1);
                if (1 == actors[actor].dir[1])
                    rect[0] -= MathUtil.shortAt(GameData.reach, 0);
                else
                    rect[1] += MathUtil.shortAt(GameData.reach, 0);
            }
            best = 0;
            for (int slot = 0; slot < 2; slot++)
                if (actors[slot].state > 6 && rectsOverlap(rect, actors[slot].bounds, 0)) {
                    if ((damage = attemptAction(0, actor, slot)) > best)
                        best = damage;
                    if (0 != damage) {
                        if (slot == 0)
                            updateDurability(1);
                        if (enemies[slot].power > 0)
                            applyUnitAbility(actor, slot);
                    }
                }
            if (best != 0) {
                Game.sound.play(24);
                Game.sound.vibrate(100);
            }
        }
    }

    final void handleTapAt(int type, int col, int row) {
        int[] rect = new int[4];
        int damage = 0;
        if (actors[0].state > 6) {
            rect[0] = row;
            rect[1] = row + 20;
            rect[2] = col;
            rect[3] = col + 20;
            if (rectsOverlap(rect, actors[0].bounds, 0)) {
                switch (type) {
                    case 185:
                    case 184:
                        damage = enemies[0].health / 5;
                        break;
                }
                damageUnit(0, damage, 0, false);
                switch (type) {
                    case 185:
                    case 184:
                        if (enemies[0].health > 0)
                            changeActorState(0, 6);
                        break;
                }
            }
        }
    }
}
