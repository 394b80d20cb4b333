import javax.microedition.lcdui.Image;

// Draws animation frames built from sprite parts, and holds the distance,
// view-bound and movement speed helpers.
final class BattleScene {

    int[] counters = new int[7];
    private short[] frameParts;
    private short[] frameTable;
    short[] animationTable;
    private short[] animationFrames;
    CameraState state = new CameraState(this);
    InputBuffer[] activeSprites = new InputBuffer[20];
    InputBuffer[] cache = new InputBuffer[20];
    InputBuffer[] projectiles;
    Bullet[] effects = new Bullet[40];
    Animation[] weapons = new Animation[6];
    ActorStats[] enemies = new ActorStats[20];
    Actor[] actors = new Actor[20];
    int activeIndex;
    private int comboStep;
    private int mirror;
    private int imageType;
    private int imageIndex;

    final void drawLayer(int i, int j, int k, int l, int i1, boolean flag, boolean flag1,
                           boolean flag2) {
        short word0 = animationTable[i1];
        short word1 = animationTable[i1 + 1];
        int j1 = word1 + j * GameData2.animationStrides[word0];
        if(word0 > 0) {
            if(i != 1 || 13 == actors[0].action || 18 == actors[0].action) {
                k += animationFrames[j1 + 1] * (flag ? -1 : 1);
                l += animationFrames[j1 + 2];
            } else {
                // Move the lead actor by the frame offset and draw at its new position.
                actors[0].velocity[0] = animationFrames[j1 + 1] * (flag ? -1 : 1);
                actors[0].velocity[1] = animationFrames[j1 + 2];
                planMovement(0);
                actors[0].velocity[0] = actors[0].velocity[1] = 0;
                k = actors[0].position[0];
                l = actors[0].position[1] - 16;
            }
        }
        short word2 = animationFrames[j1];
        short word3 = frameTable[word2 * 3];
        short word4 = frameTable[word2 * 3 + 1];
        short word5 = frameTable[word2 * 3 + 2];
        for(int k1 = 0; k1 < word5; k1++) {
            mirror = flag ? 1 : 0;
            int l1 = word4 + k1 * GameData2.partStrides[word3];
            int i2 = 0;
            imageIndex = 0;
            imageType = 0;
            // Indices above each range's limit select the mirrored image.
            switch(i2 = frameParts[l1]) {
                case 0:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 79) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 80;
                    }
                    imageType = 3;
                    imageIndex = i2;
                    break;

                case 3:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 34) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 35;
                    }
                    imageType = 5;
                    imageIndex = i2;
                    break;

                case 5:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 139) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 23;
                    }
                    imageType = 7;
                    imageIndex = i2;
                    break;

                case 2:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 143) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 4;
                    }
                    imageType = 8;
                    imageIndex = i2;
                    break;

                case 6:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 36) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 2;
                    }
                    imageType = 12;
                    imageIndex = i2;
                    break;

                case 1:
                    i2 = frameParts[l1 + 1];
                    if(i2 > 59) {
                        mirror = 1 != mirror ? 1 : 0;
                        i2 -= 60;
                    }
                    imageType = 4;
                    imageIndex = i2;
                    break;

                case 4:
                    i2 = frameParts[l1 + 1];
                    imageType = 6;
                    imageIndex = i2;
                    break;

                default:
                    break;
            }
            if(6 == imageType) {
                if(imageIndex > 120 && imageIndex < 132) {
                    imageIndex += GameCanvas.endingScreen.tables.denaryTable * 11;
                }
                if(180 == imageIndex) {
                    imageIndex += GameCanvas.endingScreen.tables.denaryTable;
                }
            }
            if(GameCanvas.spriteDraw.images[imageType][imageIndex] == null) {
                Image[] images = GameCanvas.spriteDraw.images[imageType];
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
            if(flag1 && 5 == imageType) {
                comboStep++;
            }
            if(state.flags[0] > 0 || 8 != imageType || 88 != imageIndex && 89 != imageIndex) {
                if(word3 == 0) {
                    if(flag2) {
                        KeyHandler.drawSprite(GameCanvas.spriteDraw.images[imageType][imageIndex], k, l, mirror,
                                GameCanvas.spriteDraw.flagsOf(imageType, imageIndex));
                    } else {
                        GameCanvas.spriteDraw.drawImageFlipped(GameCanvas.spriteDraw.images[imageType][imageIndex], k, l, 20, mirror,
                                GameCanvas.spriteDraw.flagsOf(imageType, imageIndex));
                    }
                } else if(word3 == 1) {
                    int j2 = !flag ? 0 : 1;
                    if(flag2) {
                        KeyHandler.drawSprite(GameCanvas.spriteDraw.images[imageType][imageIndex],
                                k - frameParts[l1 + 2] * GameCanvas.spriteDraw.offsets[j2], l + frameParts[l1 + 3], mirror,
                                GameCanvas.spriteDraw.flagsOf(imageType, imageIndex));
                    } else {
                        GameCanvas.spriteDraw.drawImageFlipped(GameCanvas.spriteDraw.images[imageType][imageIndex],
                                k - frameParts[l1 + 2] * GameCanvas.spriteDraw.offsets[j2], l + frameParts[l1 + 3], 20, mirror,
                                GameCanvas.spriteDraw.flagsOf(imageType, imageIndex));
                    }
                }
            }
        }

    }

    // Integer square root of the squared distance, by Newton iteration.
    private static int distance(int i, int j, int k, int l) {
        int i1 = (i - k) * (i - k) + (j - l) * (j - l);
        if(i1 == 0) {
            return 0;
        }
        int j1 = 1;
        for(int k1 = 1; k1 < 20; k1++) {
            j1 = (j1 + i1 / j1) / 2;
        }

        return j1;
    }

    private int distanceBetween(int i, int j) {
        return distance(actors[i].position[0], actors[i].position[1], actors[j].position[0], actors[j].position[1]);
    }

    static boolean isInView(int i, int j, int k, int l) {
        return k / 20 <= GameCanvas.endingScreen.tables.septenaryTable[0] + 16 &&
                l / 20 >= GameCanvas.endingScreen.tables.septenaryTable[0] &&
                i / 20 <= GameCanvas.endingScreen.tables.septenaryTable[1] + 20 &&
                j / 20 >= GameCanvas.endingScreen.tables.septenaryTable[1];
    }

    private static boolean isInMapBounds(int i, int j, int k, int l) {
        return k / 20 <= GameCanvas.endingScreen.tables.pairTable[0] && l / 20 >= 0 &&
                i / 20 <= GameCanvas.endingScreen.tables.pairTable[1] && j / 20 >= 0;
    }

    private void updateSpeed(int i, int j) {
        actors[i].velocity[0] = actors[i].velocity[1] = 0;
        int k = 5 == GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 2)
                || 6 == GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 2)
                || 7 == GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 2) ? 0 : activeIndex;
        switch(GameCanvas.spriteDraw.getMode(0, 2)) {
            default:
                break;

            case 1:
                actors[i].velocity[0] =
                        GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 0) *
                                CanvasRenderer.sign(actors[k].position[0] / 20 - actors[i].position[0] / 20) * j;
                actors[i].velocity[1] =
                        GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 0) *
                                CanvasRenderer.sign(actors[k].position[1] / 20 - actors[i].position[1] / 20) * j;
                break;

            case 0:
                if(GameCanvas.spriteDraw.getMode(0, 2) > 0) {
                    actors[i].velocity[0] =
                            GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 0) *
                                    CanvasRenderer.sign(actors[k].position[0] / 20 - actors[i].position[0] / 20) * j;
                } else {
                    actors[i].velocity[1] =
                            GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 0) *
                                    CanvasRenderer.sign(actors[k].position[1] / 20 - actors[i].position[1] / 20) * j;
                }
                break;
        }
        if(4 == actors[i].type) {
            if(CanvasRenderer.abs(actors[i].position[0] / 20 - actors[k].position[0] / 20) < 3) {
                actors[i].velocity[0] =
                        -1 * GameCanvas.spriteDraw.getStat(GameData2.unitTypes[actors[i].type], 0) *
                                CanvasRenderer.sign(actors[k].position[0] / 20 - actors[i].position[0] / 20);
            }

        }
        if(j == -1) {
            actors[i].velocity[0] = actors[i].velocity[0] * 3 >> 1;
            actors[i].velocity[1] = actors[i].velocity[1] * 3 >> 1;
        }
    }
}
