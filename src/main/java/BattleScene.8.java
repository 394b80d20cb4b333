final class BattleScene {

	int[] counters = new int[7];
	short[] scratch;

	CameraState camera = new CameraState(this);

	InputBuffer[] shots = new InputBuffer[20], debris = new InputBuffer[20];
	InputBuffer[] activeSprites = new InputBuffer[20];
	InputBuffer[] trails = new InputBuffer[20];
	InputBuffer[] sparks = new InputBuffer[20];

	Animation[] weapons = new Animation[40];
	StatTable[] helpers = new StatTable[6];
	UnitStats[] enemies = new UnitStats[20];
	Actor[] actors = new Actor[20];
	Entity[] rivals = new Entity[20];
	SpriteData[] drops = new SpriteData[20];
	Sprite[] objects = new Sprite[35];

	private Trap[] markers = new Trap[10];

	int[] offsets = new int[3];

	int selectedIndex;
	int targetIndex;
	int activeIndex;
	int turnIndex;

	private int objTimer;

	String label;

	private void updateSecondPlayer() {
		int img = actors[1].kind == 1 ? 127 : Util.min(2, actors[1].dir[0] - 1) + 3 * actors[1].damage;
		int posX = 2 == actors[1].phase ? actors[1].round > 3 ? actors[1].round % 2 << 1 : 0 : 0;
		if (2 == actors[1].phase) {
			actors[1].frameTick = 1;
		}

		switch (actors[1].kind) {
		case 9: {
			actors[1].pos[0] += actors[1].vel[0];
			actors[1].pos[1] += actors[1].vel[1];
			if (camera.hits[1] >= 9 + 1) {
				actors[1].pos[0] = actors[1].home[0];
				actors[1].pos[1] = actors[1].home[1];
				updateActorBounds(1);
				applyTurnCommand();
				changeActorState(1, 8);
			}

		}
			break;

		}
		if (9 == actors[1].kind) {
			if (Game.blinkTick == 0) {
				drawLayer(1, 0, actors[1].pos[0], actors[1].pos[1] - 16, 3 * img,
						actors[1].dir[0] == 3, false, true);
			}
		} else {
			drawLayer(1, actors[1].frameTick, posX + actors[1].pos[0], actors[1].pos[1] - 16, 3 * img,
					actors[1].dir[0] == 3, false, true);
		}

		actors[1].frameTick++;
		if (9 == actors[1].kind || actors[1].frameTick < scratch[(img * 3) + 2]) {
			return;
		}

		switch (actors[1].kind) {
		case 1:
			resetActor(1);
			camera.lookup = Util.newIntArray(0, 8);
			break;

		case 8:
			if (actors[1].phase == 0 && enemies[1].hp <= 0) {
				changeActorState(1, 1);
			}
			break;

		}
		actors[1].frameTick = 0;
	}

	private static int lookupDistanceEntry(int distance) {
		return Game.gameGraphics.shortAtByte(Tables.rangeBuckets, distanceBucket(distance));
	}

	private static int distanceBucket(int distance) {
		return 2 >= distance ? 0 : 4 >= distance ? 1 : 2;
	}

	private boolean shouldAttack(int slot) {
		boolean decision = false;

		if (3 == Game.gameGraphics.shortAtByte(Tables.enemyTypes[actors[slot].index], 1)) {
			decision = true;
		} else {
			switch (actors[slot].kind) {
			case 8:
				if (distanceBetween(slot, activeIndex) <= (Game.gameGraphics.shortAtByte(
						Tables.enemyTypes[actors[slot].index], 1) == 5 ? 40 : 20)) {
					decision = true;
				}
				break;

			default:
				if (distanceBetween(slot, activeIndex) > Game.gameGraphics.shortAtByte(
						Tables.chaseRanges,
						Game.gameGraphics.shortAtByte(Tables.enemyTypes[actors[slot].index], 1))) {
					if (0 == Game.gameGraphics.randomInRange(0, 2)) {
						decision = true;
					}
					break;
				}
				if (Game.gameGraphics.shortAtByte(Tables.enemyTypes[actors[slot].index], 1) == 5) {
					if (distanceBetween(slot, activeIndex) <= 80) {
						decision = true;
					}
					break;
				}
				if (distanceBetween(slot, activeIndex) <= 30) {
					decision = true;
				}
				break;
			}
		}
		if (decision) {
			actors[slot].dir[0] = actors[slot].pos[0] >= actors[activeIndex].pos[0] ? 3 : 4;
			actors[slot].dir[1] = actors[slot].pos[1] >= actors[activeIndex].pos[1] ? 1 : 2;
		}
		return decision;
	}

	final void addProgress(int k) {
		if (enemies[0].level >= 99) {
			return;
		}

		camera.gauges[1] += k;

		if (13 == actors[0].kind) {
			return;
		}

		if (camera.gauges[1] >= camera.gauges[2]) {

			enemies[0].level += 1;

			int t = camera.gauges[2];

			if (enemies[0].level < 99) {
				camera.gauges[2] = (2 * camera.gauges[2]) + (4 * enemies[0].level) - camera.gauges[0];
			} else {
				camera.gauges[1] = camera.gauges[2];
			}
			camera.gauges[0] = t;

			enemies[0].maxHp += Game.gameGraphics.randomInRange(4, 7);
			enemies[0].maxMp += Game.gameGraphics.randomInRange(2, 5);
			camera.steps += 4;
			camera.turns += 1;

			enemies[0].hp = enemies[0].maxHp;
			enemies[0].mp = enemies[0].maxMp;

			if (14 == Game.subStep) {
				changeActorState(0, 2);
				Game.subScreen.setMenuState(15);
			}
		}
	}

	private void spawnMarker(int x, int y, int t, int idx, int n) {
		for (int i = 0; i < 10; i++) {
			if (0 == Game.gameGraphics.shortAtByte(markers[i].data, 0)) {
				markers[i].x = x;
				markers[i].y = y - 7;
				markers[i].data[0] = 1;
				markers[i].data[1] = (short) t;
				markers[i].data[2] = (short) idx;
				markers[i].data[3] = (short) n;
				markers[i].ticks = 0;
				return;
			}

		}
	}

	final void clearMarker(int slot) {
		markers[slot].x = 0;
		markers[slot].y = 0;
		markers[slot].data = new short[4];
		markers[slot].ticks = 0;
	}

	final void drawMarkers() {
		for (int i = 0; i < 10; i++) {
			int state;
			if ((state = Game.gameGraphics.shortAtByte(markers[i].data, 0)) == 0
					|| !isInView(markers[i].y - 7, markers[i].y + 7, markers[i].x - 7, markers[i].x + 7)) {
				continue;
			}
			if (!(1 == state || (Game.subScreen.animFrame >> 1) % 2 != 0)) {
				continue;
			}
			int img = 0;

			int idx = Game.gameGraphics.shortAtByte(markers[i].data, 2);

			switch (Game.gameGraphics.shortAtByte(markers[i].data, 1)) {
			case 1:
				img = 0;
				Renderer.drawSprite(Game.gameGraphics.imageBanks[11][img], markers[i].x,
						markers[i].y, 0, Game.gameGraphics.getTable(11, img));
				break;

			case 2:
				img = Game.gameGraphics.shortAtByte(ItemData.seventhStats[idx], 0);
				Renderer.drawSprite(Game.gameGraphics.imageBanks[11][img], markers[i].x,
						markers[i].y, 0, Game.gameGraphics.getTable(11, img));
				break;

			case 3:
				img = Game.menuScreen.levelImageIds[idx]
						+ Game.gameGraphics.shortAtByte(ItemData.shortCubes[idx][Game.gameGraphics.shortAtByte(markers[i].data, 3)], 2);
				Renderer.drawSprite(Game.gameGraphics.imageBanks[11][img], markers[i].x,
						markers[i].y, 0, Game.gameGraphics.getTable(11, img));
				break;

			}
		}
	}

	final void updateMarkers() {
		int[] actorBox = new int[4];

		for (int i = 0; i < 10; i++) {
			int s;
			if ((s = Game.gameGraphics.shortAtByte(markers[i].data, 0)) == 0) {
				continue;
			}
			markers[i].ticks += 1;

			if (1 == s) {
				if (markers[i].ticks >= 110 + 20) {
					markers[i].data[0] = 2;
					markers[i].ticks = 0;
				}
			} else if (2 == s) {
				if (markers[i].ticks >= 60 + 5) {
					clearMarker(i);
					continue;
				}
			}

			if (!isInView(markers[i].y - 7, markers[i].y + 7, markers[i].x - 7, markers[i].x + 7)) {
				continue;
			}
			actorBox[0] = markers[i].y - 7;
			actorBox[1] = markers[i].y + 7;
			actorBox[2] = markers[i].x - 7;
			actorBox[3] = markers[i].x + 7;

			if (rectsOverlap(actorBox, actors[0].box, 0)) {
				int idx = -1;
				int count = -1;

				boolean got = false;
				switch (Game.gameGraphics.shortAtByte(markers[i].data, 1)) {
				case 1:
					Wallet.addGold(
							Game.gameGraphics.shortAtByte(markers[i].data, 2) * 255
									+ Game.gameGraphics.shortAtByte(markers[i].data, 3));
					label = (new StringBuffer(String.valueOf(Game.gameGraphics.shortAtByte(markers[i].data, 2) * 255
							+ Game.gameGraphics.shortAtByte(markers[i].data, 3)))).append("金").toString();

					got = true;
					break;

				case 2:
					idx = Game.gameGraphics.shortAtByte(markers[i].data, 2);
					count = Game.gameGraphics.shortAtByte(markers[i].data, 3);
					label = Util.concatReversed("", ItemData.itemNames[idx]);
					got = true;
					if (!Game.subScreen.addItem(idx, count)) {
						got = false;
					}
					break;

				case 3:
					idx = Game.gameGraphics.shortAtByte(markers[i].data, 2);
					count = Game.gameGraphics.shortAtByte(markers[i].data, 3);
					if (Game.subScreen.addUnit(idx, count)) {
						got = true;
						label = Util.concatReversed("",
								ItemData.textRows[idx][Game.gameGraphics.shortAtByte(ItemData.shortCubes[idx][count], 2)]);
					} else {
						got = false;
					}
					break;

				}
				if (got) {
					Game.subScreen.pushEntry(label, 13);
					clearMarker(i);
					Game.subScreen.setMenuState(20);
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

	final void drawEffects() {
		for (int i = 0; i < 20; i++) {
			draw: {
				switch (drops[i].x) {
				case 1:
				case 2:
					if (Game.gameGraphics.imageBanks[8][29 + drops[i].height] == null) {
						Game.gameGraphics.imageBanks[8][29 + drops[i].height] = Game
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(29 + drops[i].height)
										.append("].png").toString());
					}
					Renderer.drawSprite(Game.gameGraphics.imageBanks[8][29 + drops[i].height],
							drops[i].y, drops[i].width, 1 == drops[i].x ? 0 : 2,
							Game.gameGraphics.getTable(8, 29 + drops[i].height));
					break draw;

				case 11:
					if (Game.gameGraphics.imageBanks[8][37 + (drops[i].height - 1)] == null) {
						Game.gameGraphics.imageBanks[8][37 + (drops[i].height - 1)] = Game
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(37 + (drops[i].height - 1))
										.append("].png").toString());
					}
					if (drops[i].height <= 0 || drops[i].height >= drops[i].speed) {
						break draw;
					}
					Renderer.drawSprite(Game.gameGraphics.imageBanks[8][37 + (drops[i].height - 1)],
							drops[i].y, drops[i].width, 0,
							Game.gameGraphics.getTable(8, 37 + (drops[i].height - 1)));
					break draw;

				case 3:
				case 4:
					if (Game.gameGraphics.imageBanks[8][25 + drops[i].height] == null) {
						Game.gameGraphics.imageBanks[8][25 + drops[i].height] = Game
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(25 + drops[i].height)
										.append("].png").toString());
					}
					Renderer.drawSprite(Game.gameGraphics.imageBanks[8][25 + drops[i].height],
							drops[i].y, drops[i].width, 3 == drops[i].x ? 0 : 1,
							Game.gameGraphics.getTable(8, 25 + drops[i].height));
					break draw;

				case 13:
					if (Game.gameGraphics.imageBanks[8][144] == null) {
						Game.gameGraphics.imageBanks[8][144] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[144].png");
					}
					Renderer.drawSprite(Game.gameGraphics.imageBanks[8][144],
							drops[i].y, drops[i].width - (8 * drops[i].height), 0,
							Game.gameGraphics.getTable(8, 144));
					break draw;

				case 9:
					if (drops[i].height < 3) {
						if (Game.gameGraphics.imageBanks[8][145 + drops[i].height] == null) {
							Game.gameGraphics.imageBanks[8][145 + drops[i].height] = Game
									.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(145 + drops[i].height)
											.append("].png").toString());
						}
						Renderer.drawSprite(Game.gameGraphics.imageBanks[8][145 + drops[i].height],
								drops[i].y, drops[i].width, 0,
								Game.gameGraphics.getTable(8, 145 + drops[i].height));
					}
					if (drops[i].timer > 0) {
						label = Util.concatInt("", drops[i].timer);

						TextPainter.drawIconText(label, drops[i].y + ((label.length() - 1) * 13 >> 1),
								drops[i].width - (8 * drops[i].height), 1, true);
					}
					break draw;

				case 5:
				case 6:
					switch (drops[i].height) {
					case 0:
						if (Game.gameGraphics.imageBanks[8][98] == null) {
							Game.gameGraphics.imageBanks[8][98] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[98].png");
						}
						Renderer.drawSprite(Game.gameGraphics.imageBanks[8][98],
								drops[i].y, drops[i].width, 0, Game.gameGraphics.getTable(8, 98));

						if (Game.subScreen.bobTimer != 0) {
							break;
						}
						if (Game.gameGraphics.randomInRange(0, 2) > 0) {
							if (Game.gameGraphics.imageBanks[8][90] == null) {
								Game.gameGraphics.imageBanks[8][90] = Game
										.loadImage("/ImgEtcEffect/ImgEtcEffect[90].png");
							}
							Renderer.drawSprite(Game.gameGraphics.imageBanks[8][90], drops[i].y,
									drops[i].width, Game.gameGraphics.randomInRange(0, 2) == 0 ? 0 : 1,
									Game.gameGraphics.getTable(8, 90));
						}
						if (Game.gameGraphics.randomInRange(0, 4) != 0) {
							break;
						}
						if (Game.gameGraphics.imageBanks[8][112] == null) {
							Game.gameGraphics.imageBanks[8][112] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[112].png");
						}
						Renderer.drawSprite(Game.gameGraphics.imageBanks[8][112], drops[i].y,
								drops[i].width, 0, Game.gameGraphics.getTable(8, 112));
						break;

					case 1:
					case 2:
						if (Game.gameGraphics.imageBanks[8][99] == null) {
							Game.gameGraphics.imageBanks[8][99] = Game.loadImage("/ImgEtcEffect/ImgEtcEffect[99].png");
						}
						Renderer.drawSprite(Game.gameGraphics.imageBanks[8][99],
								drops[i].y, drops[i].width, 0, Game.gameGraphics.getTable(8, 99));
						break;

					}
					break;

				case 7:
				case 8:
					break;
				case 10:
					if (Game.gameGraphics.imageBanks[8][67 + drops[i].height % 2] == null) {
						Game.gameGraphics.imageBanks[8][67 + drops[i].height % 2] = Game
								.loadImage((new StringBuffer("/ImgEtcEffect/ImgEtcEffect[")).append(67 + drops[i].height % 2)
										.append("].png").toString());
					}
					Renderer.drawSprite(Game.gameGraphics.imageBanks[8][67 + drops[i].height % 2],
							drops[i].y, drops[i].width, 0,
							Game.gameGraphics.getTable(8, 67 + drops[i].height % 2));
					break draw;

				case 12:
					drawLayer(3, drops[i].height % 2, drops[i].y, drops[i].width - 13, 576, false, false,
							true);
					break draw;

				default:
					break draw;
				}
				// only kinds 5 to 8 reach the number label here
				if (drops[i].timer > 0) {
					label = Util.concatInt("", drops[i].timer);

					TextPainter.drawIconText(label, drops[i].y + ((label.length() - 1) * 13 >> 1), drops[i].width
							- (8 * drops[i].height), (drops[i].x - 5) % 2, true);
				}
			}

			if (drops[i].x > 0) {
				drops[i].height += 1;

				if (drops[i].height >= drops[i].speed) {
					drops[i].x = 0;
					drops[i].y = -1;
					drops[i].width = -1;
					drops[i].timer = -1;
					drops[i].height = 0;
					drops[i].speed = 0;
				}
			}
		}
	}

	final void spawnObject(int type, int x, int y, int a, int b, int w, int h) {
		for (int i = 0; i < 35; i++) {
			if (0 == Game.gameGraphics.shortAtByte(objects[i].data, 0)) {
				initObject(i, type, x, y, a, b, w, h);
				break;
			}
		}
	}

	private void initObject(int i, int type, int x, int y, int a, int b, int w, int h) {
		objects[i].data[0] = 2;
		if (type <= 6) {
			objects[i].data[0] = 1;
		}
		objects[i].data[1] = (short) type;
		objects[i].x = x;
		objects[i].y = y;
		objects[i].data[2] = (short) a;
		objects[i].data[3] = (short) b;

		switch (type) {
		case 21:
			objects[i].data[4] = (short) (1 + Util.sign(b));
			break;

		case 22:
		case 16:
		case 24:
		case 3:
			objects[i].data[4] = (short) directionCode(a, b);
			if (24 == type) {
				applyObjectDirection(i, Game.gameGraphics.shortAtByte(objects[i].data, 4));
			}
			break;

		case 7:
			objects[i].data[4] = (short) Util.sign((Util.abs(b) - Util.abs(a)) / 5);

			break;

		case 1:
		case 4:
		case 5:
		case 2:
			objects[i].data[4] = (short) actors[0].dir[0];
			objTimer = 0;
			break;

		case 23:
			objects[i].data[4] = (short) a;
			break;

		case 30:
			objects[i].data[4] = (short) 2;
			break;

		case 6:
		case 18:
			objects[i].data[4] = (short) b;
			break;
		case 27:
			objects[i].data[4] = (short) a;

			break;

		case 28:
			objects[i].data[4] = (short) 0;
			break;

		case 34:
			objects[i].data[2] = (short) 0;
			objects[i].data[4] = (short) a;
			break;

		default:
			objects[i].data[4] = (short) (a > 0 ? 1 : 0);

		}
		objects[i].data[5] = (short) w;
		objects[i].life = h;

		objects[i].frames = Game.gameGraphics.shortAtByte(Tables.objectAnims[type], 0);
		objects[i].delay = Game.gameGraphics.shortAtByte(Tables.objectAnims[type], 1);
		objects[i].pending = 0;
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
				if (!isFixedType(Game.gameGraphics.shortAtByte(objects[i].data, 1))) {
					objects[i].data = new short[6];
				}

			} else {
				objects[i].data = new short[6];
			}
			i++;
		}
	}
}
