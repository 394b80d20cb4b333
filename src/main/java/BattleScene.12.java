final class BattleScene {
    int[] modeFlags = new int[7];
    short[] mapData;
    PlayerStatus status = new PlayerStatus(this);
    Item[] inventory = new Item[20];
    Item[] storage = new Item[20];
    Item[] shopStock = new Item[20];
    Item[] rewardItems = new Item[20];
    Item[] dropItems = new Item[20];
    Item[] equipped;
    SkillSlot[] skills = new SkillSlot[40];
    SkillSlot[] passiveSkills = new SkillSlot[12];
    Companion[] companions = new Companion[6];
    UnitStats[] unitStats = new UnitStats[20];
    Actor[] actors = new Actor[20];
    Progress progress = new Progress(this);
    Effect[] effects = new Effect[20];
    Projectile[] projectiles = new Projectile[35];
    int[] inputFlags = new int[3];
    int battlePhase;
    int scrollX;
    int frameCount;
    int meleeSkillLevel;
    private int rangedSkillLevel;
    String message;
    private int[] tempPair = new int[2];

    // Resolves one attack by a unit (kind 0) or a projectile (kind 1); returns the number of hits landed.
    private int resolveAttack(int kind, int attacker, int target) {
        if (unitStats[target].hp > 0 && 1 != actors[target].state) {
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
            if (38 == actors[target].type && 2 != modeFlags[0] && kind == 0
                    && (10 == actors[0].state || 12 == actors[0].state)) {
                hittable = false;
            }
            if (39 == actors[target].type && 3 != modeFlags[2]) {
                hittable = false;
            }
            if (!hittable) {
                return 0;
            }
            if (target == 0 && 1 <= status.invincible[0]) {
                return 0;
            }
            if (34 != actors[target].type && 37 != actors[target].type && 40 != actors[target].type) {
                if (kind == 0 && 2 == modeFlags[0] && 38 == actors[attacker].type) {
                    setActorState(attacker, 10);
                    modeFlags[0] = 3;
                    modeFlags[4] = modeFlags[0];
                    setActorState(0, 5);
                    battlePhase = 3;
                    return 0;
                }
                int hits = 1;
                int damage = 0;
                if (kind == 0) {
                    int hitChance;
                    if (attacker == 0) {
                        hitChance = 80;
                    } else {
                        hitChance = Util.max(10, 80 - unitStats[target].level / 6);
                    }
                    if (unitStats[attacker].level >= unitStats[target].level) {
                        hitChance = hitChance + (Util.min(10, unitStats[attacker].level - unitStats[target].level) << 1);
                    } else {
                        hitChance = hitChance + (Util.max(-10, unitStats[attacker].level - unitStats[target].level) << 1);
                    }
                    if (attacker == 0 && 13 == actors[0].state) {
                        hitChance = 100;
                    }
                    if (Game.tools.random(0, 100) < hitChance) {
                        if (attacker == 0) {
                            int critChance = Util.max(5, unitStats[attacker].level / unitStats[target].level * 10);
                            if (Game.tools.random(0, 100) < critChance) {
                                hits = Game.tools.random(0, 2) == 0 ? 2 : 3;
                            }
                        }
                        // Element advantage between the attacker's element and the target's
                        int elementBonus;
                        if (attacker == 0) {
                            if (13 == actors[0].state) {
                                elementBonus = 0;
                            } else {
                                int weaponElement = Game.tools.get(inventory[status.equippedIndex[0]].data, 10) / 3;
                                if (weaponElement == 0) {
                                    elementBonus = 0;
                                } else {
                                    int bonus = unitStats[attacker].bonusDamage;
                                    if (1 <= status.buffs[2]) {
                                        bonus = bonus * 130 / 100;
                                    }
                                    int resist = 0;
                                    int targetElement = Game.tools.get(GameData.monsterData[actors[target].type], 5);
                                    if (targetElement == 0) {
                                        resist = 0;
                                    } else if (weaponElement == targetElement) {
                                        resist = unitStats[target].elementDefense;
                                    } else {
                                        if (targetElement > weaponElement || 1 == targetElement && 3 == weaponElement) {
                                            resist = unitStats[target].elementDefense << 1;
                                        }
                                        if (targetElement < weaponElement || 3 == targetElement && 1 == weaponElement) {
                                            resist = -(unitStats[target].elementDefense << 1);
                                        }
                                    }
                                    elementBonus = bonus - resist;
                                }
                            }
                        } else {
                            int attackerElement = Game.tools.get(GameData.monsterData[actors[attacker].type], 5);
                            if (attackerElement == 0) {
                                elementBonus = 0;
                            } else {
                                elementBonus = unitStats[attacker].bonusDamage
                                        - (unitStats[0].elementDefense + Game.tools.get(status.elementPower, attackerElement - 1));
                            }
                        }
                        int attack = unitStats[attacker].attack;
                        if (attacker == 0 && 1 <= status.buffs[0]) {
                            attack = attack * 130 / 100;
                        }
                        int defense = unitStats[target].defense;
                        if (target == 0 && 1 <= status.buffs[1]) {
                            defense = defense * 130 / 100;
                        }
                        int baseDamage = Util.max(Game.tools.random(1, attack / 10), attack - defense)
                                * (Game.tools.random(80, 120) + elementBonus) / 100;
                        if (attacker == 0) {
                            if (13 == actors[0].state) {
                                switch (status.activeSkill[0]) {
                                    case 4:
                                        baseDamage = baseDamage * Game.tools.get(ItemTables.bonusRates[4], status.activeSkill[2] - 1) * 5 / 100;
                                        break;
                                    case 8:
                                        baseDamage = baseDamage * Game.tools.get(ItemTables.bonusRates[8], status.activeSkill[2] - 1) * 5 / 100;
                                        break;
                                    default:
                                        break;
                                }
                                baseDamage += unitStats[0].bonusDamage;
                            } else {
                                if (12 == actors[0].state) {
                                    baseDamage = baseDamage * Game.tools.get(GameData.skillRates[actors[0].weaponType - 1], meleeSkillLevel) * 10 / 100;
                                    if (Game.tools.get(passiveSkills[2].levels, 3) > 0) {
                                        baseDamage = baseDamage * Game.tools.get(ItemTables.bonusRates[11], Game.tools.get(passiveSkills[2].levels, 3) - 1) * 5 / 100;
                                    }
                                }
                                if (1 <= status.enchant[0]) {
                                    baseDamage = baseDamage * Game.tools.get(ItemTables.bonusRates[2], status.enchant[2] - 1) * 5 / 100;
                                }
                            }
                        }
                        damage = baseDamage * hits;
                    } else {
                        damage = 0;
                    }
                } else if (1 == kind) {
                    int attack = projectiles[attacker].attack;
                    if (Game.tools.get(projectiles[attacker].data, 0) == 1 && 1 <= status.buffs[0]) {
                        attack = attack * 130 / 100;
                    }
                    int projectileKind = Game.tools.get(projectiles[attacker].data, 1);
                    damage = Util.max(Game.tools.random(1, attack / 10), attack - unitStats[target].defense) * Game.tools.random(80, 120) / 100;
                    if (1 == projectileKind) {
                        damage = damage * Game.tools.get(GameData.skillRates[1], rangedSkillLevel) * 10 / 100;
                        if (Game.tools.get(passiveSkills[2].levels, 3) > 0) {
                            damage = damage * Game.tools.get(ItemTables.bonusRates[11], Game.tools.get(passiveSkills[2].levels, 3) - 1) * 5 / 100;
                        }
                    } else if (2 == projectileKind || 3 == projectileKind || 6 == projectileKind || 5 == projectileKind) {
                        if (2 == projectileKind) {
                            projectileKind--;
                        } else {
                            projectileKind += 4;
                        }
                        damage = damage * Game.tools.get(ItemTables.bonusRates[projectileKind], Game.tools.get(projectiles[attacker].data, 5) - 1) * 5 / 100
                                + unitStats[0].bonusDamage;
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
                spawnEffect(13, actors[target].position[0], actors[target].position[1] - 30, 0, 4);
                return 0;
            }
            // Shield-like targets lose a fixed amount per hit instead of taking damage
            int shieldDamage = 0;
            if (kind == 0) {
                if (12 != actors[0].state && 13 != actors[0].state) {
                    shieldDamage = Game.tools.get(GameData.shieldBreak, actors[0].weaponType - 1);
                } else {
                    shieldDamage = Game.tools.get(GameData.shieldBreak, 3);
                }
            } else if (1 == kind) {
                shieldDamage = Game.tools.get(GameData.shieldBreak, 3);
            }
            unitStats[target].hp = Util.max(0, unitStats[target].hp - shieldDamage);
            actors[target].hitFlag = 1;
            if (40 == actors[target].type && unitStats[target].hp <= 0) {
                int switchIndex = 3 == actors[target].spawnInfo[0] ? 0 : 1;
                if (1 == GameData.switches[switchIndex]) {
                    GameData.switches[switchIndex] = 2;
                    if (actors[target].pathMode == 0) {
                        actors[target].pathIndex = mapData[806] - actors[target].pathIndex - 1;
                    } else if (1 == actors[target].pathMode) {
                        actors[target].pathIndex = 0;
                    }
                    int[] velocity = actors[target].velocity;
                    velocity[1] = -velocity[1];
                    actors[target].pathMode = 0;
                }
            }
            return 1;
        }
        return 0;
    }

    private void applyDamage(int target, int damage, int kind, boolean critical) {
        if (unitStats[target].hp > 0 && 1 != actors[target].state) {
            if (target == 0 && 1 <= status.invincible[0]) {
                return;
            }
            if (critical) {
                spawnEffect(9, actors[target].position[0], actors[target].position[1] - 30, damage, 6);
            } else {
                spawnEffect(5 + (target < 2 ? 0 : 1) + kind, actors[target].position[0], actors[target].position[1] - 30, damage, 6);
            }
            unitStats[target].hp = Util.max(0, unitStats[target].hp - damage);
            if (target == 0) {
                if (5 != actors[target].state) {
                    if (unitStats[target].hp <= 0) {
                        if (Util.valueAt(progress.lives, 0) == 0) {
                            Game.screens.change(1, 1);
                            return;
                        }
                        setActorState(target, 1);
                        return;
                    }
                    if (kind == 0) {
                        if (actors[target].stunTime > 0) {
                            setActorState(target, 6);
                            return;
                        }
                        Game.resetControls(true);
                        Game.hud.comboTimer = 0;
                        Game.hud.comboVisible = false;
                        inputFlags[0] = 0;
                        inputFlags[2] = 0;
                        actors[target].hitFlag = 2;
                        actors[target].stunTime = 5;
                        actors[target].velocity[0] = 0;
                        actors[target].velocity[1] = 0;
                        setActorState(target, 8);
                        return;
                    }
                }
            } else {
                if (1 == target) {
                    actors[target].hitFlag = 2;
                    actors[target].stunTime = 5;
                    actors[target].velocity[0] = 0;
                    actors[target].velocity[1] = 0;
                    return;
                }
                if (kind == 0) {
                    if (!resistsFlinch(target)) {
                        setActorState(target, 8);
                    }
                    if (27 == actors[target].type && 2 != modeFlags[0]) {
                        actors[target].state = 8;
                        actors[target].pathMode = 0;
                        actors[target].timer = 0;
                    }
                    Game.hud.targetGauge.visible = true;
                    Game.hud.targetGauge.type = actors[target].type;
                    Game.hud.targetGauge.id = unitStats[target].id;
                    Game.hud.targetGauge.fill = unitStats[target].hp * 100 / Util.max(1, unitStats[target].maxHp) * 30 / 100;
                    Game.hud.targetGauge.timer = 0;
                }
                if (unitStats[target].hp <= 0
                        && 6 != Game.tools.get(GameData.monsterData[actors[target].type], 2)
                        && 7 != Game.tools.get(GameData.monsterData[actors[target].type], 2)) {
                    if (23 == actors[target].type && 7 == unitStats[0].progressFlags[1]) {
                        setEventFlag(0, 1, 0);
                        setEventFlag(1, 1, 0);
                    }
                    killEnemy(target);
                    return;
                }
                if (kind == 0) {
                    actors[target].hitFlag = 1;
                }
            }
            return;
        }
    }

    private boolean projectileHits(int projectile, int actor) {
        // Box as {left, right, top, bottom}
        int[] box = new int[4];
        box[0] = projectiles[projectile].x - projectiles[projectile].halfWidth;
        box[1] = projectiles[projectile].x + projectiles[projectile].halfWidth;
        box[2] = projectiles[projectile].y - projectiles[projectile].halfHeight;
        box[3] = projectiles[projectile].y + projectiles[projectile].halfHeight;
        if (24 == Util.valueAt(projectiles[projectile].data, 1)) {
            int variant;
            if ((variant = Util.valueAt(projectiles[projectile].data, 4)) <= 2) {
                box[2] += GameData.switches[0] * 20;
                box[3] += GameData.switches[1] * 20;
            } else if (variant <= 4) {
                box[0] += GameData.switches[0] * 20;
                box[1] += GameData.switches[1] * 20;
            }
        } else if (34 == Util.valueAt(projectiles[projectile].data, 1)) {
            box[0] -= 6;
            box[1] -= projectiles[projectile].halfWidth + 6;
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
        if (armed && Game.tools.get(status.equipCounts, 0) > 0) {
            actors[0].weaponType = Game.tools.get(inventory[status.equippedIndex[0]].data, 4);
            return;
        }
        actors[0].weaponType = 0;
    }

    // Counts up wear on equipped items and breaks those whose durability runs out.
    private void wearEquipment(int slotGroup) {
        status.wearCounters[slotGroup]++;
        if (slotGroup == 0) {
            if (status.wearCounters[slotGroup] >= 80) {
                if (1 <= Game.tools.get(status.equipCounts, 0)) {
                    SlotEffects.play(0);
                    int durability;
                    if ((durability = Game.tools.get(equipped[status.equippedIndex[0]].data, 2) - 1) <= 0) {
                        message = Util.join(" \u7834\u574f", ItemTables.names[0][Game.tools.get(equipped[status.equippedIndex[0]].data, 5)]);
                        Game.hud.showMessage(message, 13);
                        Game.itemBook.record(equipped[status.equippedIndex[0]].data, false);
                        Equip.remove(0, status.equippedIndex[0]);
                        status.equipCounts[0] = (short) 0;
                        status.equippedIndex[0] = -1;
                        if (1 <= status.enchant[0]) {
                            status.enchant = Util.createArray(0, 12);
                        }
                    } else {
                        equipped[status.equippedIndex[0]].data[2] = (short) durability;
                    }
                }
                status.wearCounters[slotGroup] = 0;
                return;
            }
        } else if (status.wearCounters[slotGroup] >= 8) {
            for (int slot = 1; slot < 6; slot++) {
                if (1 <= Game.tools.get(status.equipCounts, slot)) {
                    SlotEffects.play(slot);
                    int durability;
                    if ((durability = Game.tools.get(equipped[status.equippedIndex[slot]].data, 2) - 1) <= 0) {
                        message = Util.join(" \u7834\u574f", ItemTables.names[slot][Game.tools.get(equipped[status.equippedIndex[slot]].data, 5)]);
                        Game.hud.showMessage(message, 13);
                        Game.itemBook.record(equipped[status.equippedIndex[slot]].data, false);
                        Equip.remove(slot, status.equippedIndex[slot]);
                        status.equipCounts[slot] = (short) 0;
                        status.equippedIndex[slot] = -1;
                    } else {
                        equipped[status.equippedIndex[slot]].data[2] = (short) durability;
                    }
                }
            }
            status.wearCounters[slotGroup] = 0;
            return;
        }
    }
}
