final class BattleScene {
    int mode;
    int activeIndex;
    int attackCount;
    InputBuffer[] activeSprites = new InputBuffer[20];
    Bullet[] effects = new Bullet[40];
    Bullet[] effects2 = new Bullet[12];
    InputBuffer[] projectiles = new InputBuffer[20];
    InputBuffer[] bombs = new InputBuffer[20];
    InputBuffer[] debris = new InputBuffer[20];
    int[] counters = new int[7];

    Animation[] weapons = new Animation[6];
    SpriteData[] drops = new SpriteData[20];
    Actor[] actors = new Actor[20];
    ActorStats[] enemies = new ActorStats[20];
    short[] animationInfo;

    final void updateActors() {
        int[] d = new int[2];
        for (int i = 2; i < 20; i++) {
            if (this.actors[i].state > 1 && (0 == this.enemies[i].flags[0] || 2 == this.enemies[i].flags[0]) && 2 != this.mode && (3 != this.mode || 6 == Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2))) {
                if (this.isInView(this.actors[i].bounds[0], this.actors[i].bounds[1], this.actors[i].bounds[2], this.actors[i].bounds[3])
                        || this.actors[i].type > 24) {
                    int dis;
                    // leaving the switch itself refreshes the actor's bounds, leaving the whole block skips that
                    skipBounds: {
                        refreshBounds: switch (this.actors[i].state) {
                            case 8:
                                if (14 == Game.state && 0 == this.actors[i].condition && 0 == this.actors[i].cooldown) {
                                    switch (this.actors[i].type) {
                                        case 25:
                                            this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
                                            if (this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.spawn(2);
                                                }
                                            }
                                            break;
                                        case 26:
                                            this.updateSpeed(i, 1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            if (this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.spawn(2);
                                                }
                                            }
                                            break;
                                        case 27:
                                            this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
                                            if (this.counters[1] > 0) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.spawn(6);
                                                }
                                            }
                                            break;
                                        case 28:
                                            this.updateSpeed(i, -1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            break;
                                        case 29:
                                        case 30:
                                            this.updateSpeed(i, -1);
                                            this.changeActorState(i, 9);
                                            this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            if (29 == this.actors[i].type && this.counters[1] >= 3 || 30 == this.actors[i].type && this.counters[1] >= 3) {
                                                this.counters[1] = 0;
                                                for (int j = 0; j < 4; j++) {
                                                    this.spawn(2);
                                                }
                                            }
                                            break;
                                        case 31:
                                            if (0 == this.actors[i].velocity[0] && 0 == this.actors[i].velocity[1]) {
                                                this.actors[i].facing[0] = 3;
                                            }
                                            this.bounceOffWalls(i);
                                            this.changeActorState(i, 9);
                                            break;
                                        case 32:
                                            this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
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
                                            if (this.distanceBetween(i, this.activeIndex) > (Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 1) == 5 ? 40 : 20)) {
                                                this.changeActorState(i, 9);
                                            }
                                            break;
                                    }
                                }
                                break skipBounds;

                            case 10:
                                if (5 == Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)
                                        || 6 == Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)
                                        || 7 == Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)) {
                                    switch (this.actors[i].type) {
                                        case 25:
                                            if (1 == this.actors[i].phase) {
                                                d[0] = this.actors[i].pos[0];
                                                d[1] = this.actors[i].pos[1];
                                                this.planMovement(i);

                                                // h and v stay true while the move went through on that axis
                                                boolean h = true;
                                                boolean v = true;
                                                if (MathUtil.abs(this.actors[i].pos[0] - d[0]) < MathUtil.abs(this.actors[i].velocity[0] >> 1)) {
                                                    h = false;
                                                }
                                                if (MathUtil.abs(this.actors[i].pos[1] - d[1]) < MathUtil.abs(this.actors[i].velocity[1] >> 1)) {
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
                                                            d[0] = Game.utils.randomInt(8, 20) * (this.actors[i].velocity[0] < 0 ? 1 : -1);
                                                            d[1] = (15 - MathUtil.abs(d[0])) * (this.actors[i].velocity[1] < 0 ? -1 : 1);
                                                        }
                                                        if (!v) {
                                                            d[1] = Game.utils.randomInt(8, 20) * (this.actors[i].velocity[1] < 0 ? 1 : -1);
                                                            d[0] = (15 - MathUtil.abs(d[1])) * (this.actors[i].velocity[0] < 0 ? -1 : 1);
                                                        }
                                                        this.actors[i].velocity = MathUtil.copyOf(d, 2);
                                                    }
                                                }
                                            }
                                            break;

                                        case 27:
                                            if (1 == this.counters[0]) {
                                                if (this.distanceBetween(i, 0) <= 80) {
                                                    if (this.actors[i].ticks % 6 == 0) {
                                                        this.updateSpeed(i, 1);
                                                        this.actors[i].velocity[0] = (this.actors[i].velocity[0] * 5) >> 1;
                                                        this.actors[i].velocity[1] = (this.actors[i].velocity[1] * 5) >> 1;
                                                        this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                        this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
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
                                                if (this.actors[i].ticks >= this.actors[i].chaseTimer) {
                                                    this.counters[0] = 0;
                                                    this.changeActorState(i, 8);
                                                    this.actors[i].cooldown = 0;
                                                } else {
                                                    dis = this.distanceBetween(i, 0);
                                                    dis = MathUtil.max(1, dis / 10);
                                                    this.actors[i].velocity[0] = (this.actors[0].pos[0] - this.actors[i].pos[0]) / dis;
                                                    this.actors[i].velocity[1] = (this.actors[0].pos[1] - this.actors[i].pos[1]) / dis;

                                                    d[0] = this.actors[i].pos[0];
                                                    d[1] = this.actors[i].pos[1];
                                                    this.planMovement(i);

                                                    boolean h = true;
                                                    boolean v = true;
                                                    if (MathUtil.abs(this.actors[i].pos[0] - d[0]) < MathUtil.abs(this.actors[i].velocity[0] >> 1)) {
                                                        h = false;
                                                    }
                                                    if (MathUtil.abs(this.actors[i].pos[1] - d[1]) < MathUtil.abs(this.actors[i].velocity[1] >> 1)) {
                                                        v = false;
                                                    }

                                                    if (!h || !v) {
                                                        this.actors[i].phase++;
                                                        this.actors[i].frame = 0;
                                                    }
                                                    this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                    this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                                }
                                            }
                                            break;

                                        case 29:
                                            if (0 == this.actors[i].phase) {
                                                if (this.actors[i].ticks % 12 == 0) {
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
                                                if (MathUtil.abs(this.actors[i].pos[0] - d[0]) < MathUtil.abs(this.actors[i].velocity[0] >> 1)) {
                                                    h = false;
                                                }
                                                if (MathUtil.abs(this.actors[i].pos[1] - d[1]) < MathUtil.abs(this.actors[i].velocity[1] >> 1)) {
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
                                                                    x = Game.utils.randomInt((Game.utils.valueAt(Data.arenaBounds, 0) * 20 + x), (Game.utils.valueAt(Data.arenaBounds, 1) * 20 + x));
                                                                    y = Game.utils.randomInt((Game.utils.valueAt(Data.arenaBounds, 2) * 20 + y), (Game.utils.valueAt(Data.arenaBounds, 3) * 20 + y));

                                                                    Data.params[0] = this.actors[0].pos[0];
                                                                    Data.params[1] = this.actors[0].pos[1];
                                                                    dis = this.distance(Data.params[0], Data.params[1], x, y);
                                                                    dis = MathUtil.max(1, dis / 10);
                                                                    this.initObject(33, 26, x, y, (Data.params[0] - x) / dis, (Data.params[1] - y) / dis, 1, this.enemies[i].mirrored);

                                                                    Game.screenEffect.flash(30);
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
                                                        dis = MathUtil.max(1, dis / 15);
                                                        this.actors[i].velocity[0] = (this.actors[0].pos[0] - this.actors[i].pos[0]) / dis;
                                                        this.actors[i].velocity[1] = (this.actors[0].pos[1] - this.actors[i].pos[1]) / dis;

                                                        this.actors[i].pos[0] += this.actors[i].velocity[0];
                                                        this.actors[i].pos[1] += this.actors[i].velocity[1];
                                                        break refreshBounds;
                                                    } else if (2 == this.actors[i].phase) {
                                                        if (this.isAtTarget(this.counters[2], this.counters[3], this.actors[i].pos[0], this.actors[i].pos[1], this.actors[i].velocity[0], this.actors[i].velocity[1])) {
                                                            if (this.enemies[i].hp > 0) {
                                                                if (Game.session.counter.current < Game.session.counter.limit) {
                                                                    this.changeActorState(i, 10);
                                                                    this.counters[0] = 4;
                                                                } else {
                                                                    this.counters[0] = 0;
                                                                    this.changeActorState(i, 8);
                                                                    this.actors[i].cooldown = 0;
                                                                }
                                                            } else {
                                                                this.performAttack(i);
                                                            }
                                                        } else {
                                                            this.actors[i].pos[0] += (2 == this.actors[i].condition ? this.actors[i].velocity[0] >> 1 : this.actors[i].velocity[0]); // slow
                                                            this.actors[i].pos[1] += (2 == this.actors[i].condition ? this.actors[i].velocity[1] >> 1 : this.actors[i].velocity[1]); // slow
                                                            break refreshBounds;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;

                                        case 39:
                                            if (1 == this.counters[0]) {
                                                int tmp = this.actors[i].ticks < 4 ? Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 0) : -Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 0);
                                                this.actors[i].pos[1] += tmp;
                                                break refreshBounds;
                                            }
                                            break;

                                        case 40:
                                            if (0 == this.actors[i].phase) {
                                                int idx = (3 == this.actors[i].facing[0] ? 0 : 1);
                                                if (1 == Data.params[idx]) {
                                                    if (this.actors[i].frame > 0 && this.actors[i].frame < animationInfo[this.computeSpriteIndex(i) * 3 + 2] - 2) {
                                                        this.actors[i].pos[1] += this.actors[i].velocity[1];
                                                        break refreshBounds;
                                                    }
                                                } else if (2 == Data.params[idx]) {
                                                    if (this.actors[i].frame > 2) {
                                                        this.actors[i].pos[1] += this.actors[i].velocity[1];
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
                                if (0 == this.actors[i].condition) {
                                    switch (this.actors[i].type) {
                                        case 26:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 6 == 0) {
                                                    this.updateSpeed(i, 1);
                                                }
                                            }
                                            this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                            this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                            this.planMovement(i);
                                            break;
                                        case 30:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    this.updateSpeed(i, -1);
                                                    this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[0].pos[0] ? 3 : 4; // left, right
                                                    this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[0].pos[1] ? 1 : 2; // up, down
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 28:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    this.steerTowardPlayer(i, 60);
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 29:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    this.steerTowardPlayer(i, 100);
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 25:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    if (Game.utils.randomInt(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
                                                    }
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 27:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    if (Game.utils.randomInt(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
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
                                            if (MathUtil.abs(this.actors[i].pos[0] - d[0]) < MathUtil.abs(this.actors[i].velocity[0] >> 1)) {
                                                h = false;
                                            }
                                            if (MathUtil.abs(this.actors[i].pos[1] - d[1]) < MathUtil.abs(this.actors[i].velocity[1] >> 1)) {
                                                v = false;
                                            }

                                            if (!h || !v) {
                                                this.bounceOffWalls(i);
                                            }
                                            break;
                                        }

                                        case 32:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    if (Game.utils.randomInt(0, 1) == 0) {
                                                        this.applyDirection(i, 1 + Game.utils.randomInt(0, 8));
                                                    }
                                                }
                                            }
                                            this.planMovement(i);
                                            break;

                                        case 33:
                                            if (this.actors[i].ticks > 0) {
                                                if (this.actors[i].ticks % 12 == 0) {
                                                    this.updateHorizontalPatrol(i);
                                                }
                                            }
                                            this.actors[i].pos[0] += this.actors[i].velocity[0];

                                            this.updateActorBounds(i);
                                            break;

                                        case 38:
                                            this.updateVerticalPatrol(i);
                                            this.actors[i].pos[0] += this.actors[i].velocity[0];
                                            this.actors[i].pos[1] += this.actors[i].velocity[1];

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
                                            if (14 == Game.state) {
                                                switch (MathUtil.sign(this.actors[i].chaseTimer)) {
                                                    case 1: // close in on the target actor
                                                        if (this.distanceBetween(i, this.activeIndex) > Game.utils.valueAt(Data.rangeTable, Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 1))) {
                                                            this.actors[i].chaseTimer--;
                                                        } else {
                                                            if (5 == Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 1) && this.distanceBetween(i, this.activeIndex) < 60) {
                                                                this.actors[i].chaseTimer = -30;
                                                            }
                                                        }

                                                        if (9 == this.actors[i].state && 0 == this.actors[i].cooldown) {
                                                            this.updateSpeed(i, 1); // speed up
                                                            this.actors[i].cooldown = 26;
                                                        }

                                                        this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[this.activeIndex].pos[0] ? 3 : 4; // left, right
                                                        this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[this.activeIndex].pos[1] ? 1 : 2; // up, down
                                                        break;

                                                    case -1: // back away from the target actor
                                                        if (this.distanceBetween(i, this.activeIndex) > Game.utils.valueAt(Data.rangeTable, Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 1))) {
                                                            this.changeActorState(i, 9);
                                                            this.actors[i].chaseTimer = 0;
                                                            break;
                                                        } else {
                                                            this.updateSpeed(i, -1);
                                                        }

                                                        this.actors[i].facing[0] = this.actors[i].pos[0] >= this.actors[this.activeIndex].pos[0] ? 4 : 3; // left, right
                                                        this.actors[i].facing[1] = this.actors[i].pos[1] >= this.actors[this.activeIndex].pos[1] ? 2 : 1; // up, down
                                                        break;

                                                    case 0: // head for the stored target point
                                                        if (this.distanceBetween(i, this.activeIndex) <= Game.utils.valueAt(Data.rangeTable, Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 1))) {
                                                            this.actors[i].chaseTimer = 30;
                                                            this.actors[i].cooldown = 15;
                                                            break;
                                                        }

                                                        if (0 == this.actors[i].cooldown && Game.utils.randomInt(0, 2) > 0) { // choose new direction
                                                            final boolean b = Game.utils.randomInt(0, 2) > 0;
                                                            if (b) {
                                                                this.applyDirection(i, MathUtil.sign(this.actors[i].target[0] - this.actors[i].pos[0]) < 0 ? 3 : 4);
                                                            } else {
                                                                this.applyDirection(i, MathUtil.sign(this.actors[i].target[1] - this.actors[i].pos[1]) < 0 ? 1 : 2);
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

                                    if (5 != Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)
                                            && 6 != Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)
                                            && 7 != Game.utils.valueAt(Data.typeInfo[this.actors[i].type], 2)) {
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

                                                    Game.screenEffect.shake(200);
                                                } else if (2 == this.actors[i].phase) {
                                                    if ((this.enemies[i].hp * 100 / this.enemies[i].maxHp) >= 50) {
                                                        this.changeActorState(i, 8);

                                                        this.actors[this.counters[2]].state = 8;
                                                        this.enemies[this.counters[2]].hp = 10;
                                                        this.actors[this.counters[2]].frame = 0;

                                                        this.actors[this.counters[3]].state = 8;
                                                        this.enemies[this.counters[3]].hp = 10;
                                                        this.actors[this.counters[3]].frame = 0;
                                                    } else if (this.enemies[i].hp > 0) {
                                                        this.resetActor(this.counters[2]);
                                                        this.resetActor(this.counters[3]);
                                                        this.resetActor(this.counters[4]);

                                                        this.actors[2].pos[0] = 150;
                                                        this.actors[2].pos[1] = 139;

                                                        this.changeActorState(i, 16);
                                                    } else {
                                                        this.actors[this.counters[2]].state = 8;
                                                        this.actors[this.counters[3]].state = 8;
                                                        this.performAttack(i);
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

                    if (0x0a != this.actors[i].state && 2 == this.actors[i].condition) {

                        if ((0x07 == this.actors[i].terrain || 0x08 == this.actors[i].terrain) && this.isWalkingType(i)) {
                            d[0] = this.actors[i].velocity[0];
                            d[1] = this.actors[i].velocity[1];
                            // move along with the player's facing for one step, then restore the own velocity
                            switch (this.actors[0].facing[0]) {
                                case 0x01:
                                case 0x02:
                                    this.actors[i].velocity[1] = Game.utils.directionSigns[this.actors[0].facing[0] - 1] * Game.utils.valueAt(Data.speedTable[this.actors[0].speedLevel - 1], this.attackCount);
                                    this.actors[i].velocity[0] = (this.actors[i].pos[0] - this.actors[0].pos[0]) / 5;
                                    break;
                                case 0x03:
                                case 0x04:
                                    this.actors[i].velocity[0] = Game.utils.directionSigns[this.actors[0].facing[0] - 3] * Game.utils.valueAt(Data.speedTable[this.actors[0].speedLevel - 1], this.attackCount);
                                    this.actors[i].velocity[1] = (this.actors[i].pos[1] - this.actors[0].pos[1]) / 5;
                                    break;
                            }

                            if (0x07 == this.actors[i].terrain) {
                                switch (this.actors[0].facing[0]) {
                                    case 0x01:
                                    case 0x02:
                                        this.actors[i].velocity[1] >>= 1;
                                        break;
                                    case 0x03:
                                    case 0x04:
                                        this.actors[i].velocity[0] >>= 1;
                                        break;
                                }
                            }
                            this.planMovement(i);
                            this.actors[i].velocity[0] = d[0];
                            this.actors[i].velocity[1] = d[1];
                        }
                    }
                }
            }
        }
    }

}
