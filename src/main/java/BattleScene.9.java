final class BattleScene {
    final void drawEffects2() {
        for (int idx = 0; idx < 35; idx++) {
            int kind = GameCanvas.gameGraphics.readValue(objects[idx].data, 1);
            if ((1 != mode && isFixedType(kind)) || GameCanvas.gameGraphics.readValue(objects[idx].data, 0) <= 0) {
                continue;
            }
            int delay = CanvasRenderer.randomInRange(objects[idx].data, 2);
            int step = CanvasRenderer.randomInRange(objects[idx].data, 3);
            int variant = CanvasRenderer.randomInRange(objects[idx].data, 4);
            if (isInView(objects[idx].y - objects[idx].halfHeight, objects[idx].y + objects[idx].halfHeight, objects[idx].x - objects[idx].halfWidth, objects[idx].x + objects[idx].halfWidth)) {
                switch (kind) {
                    case 5: // '\005'
                    case 17: // '\021'
                        if (objects[idx].frame >= animationInfo[569]) {
                            objects[idx].data = new short[6];
                        } else {
                            drawLayer(3, objects[idx].frame, objects[idx].x, objects[idx].y, 567, false, true, true);
                        }
                        break;

                    case 4: // '\004'
                        drawLayer(3, actors[0].frame, objects[idx].x, objects[idx].y, 570, false, false, true);
                        break;

                    case 7: // '\007'
                        if (GameCanvas.gameGraphics.images[6][98 + variant] == null) {
                            GameCanvas.gameGraphics.images[6][98 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(98 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][98 + variant], objects[idx].x, objects[idx].y, CanvasRenderer.sign(delay) != CanvasRenderer.sign(step) ? 0 : 2, GameCanvas.gameGraphics.getFrameInfo(6, 98 + variant));
                        break;

                    case 21: // '\025'
                        if (GameCanvas.gameGraphics.images[7][67 + variant] == null) {
                            GameCanvas.gameGraphics.images[7][67 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(67 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[7][67 + variant], objects[idx].x, objects[idx].y, delay < 0 ? 0 : 1, GameCanvas.gameGraphics.getFrameInfo(7, 67 + variant));
                        break;

                    case 22: // '\026'
                        if (variant <= 4) {
                            if (GameCanvas.gameGraphics.images[7][70 + CanvasRenderer.min(2, variant - 1)] == null) {
                                GameCanvas.gameGraphics.images[7][70 + CanvasRenderer.min(2, variant - 1)] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(70 + CanvasRenderer.min(2, variant - 1)).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[7][70 + CanvasRenderer.min(2, variant - 1)], objects[idx].x, objects[idx].y, variant != 4 ? 0 : 1, GameCanvas.gameGraphics.getFrameInfo(7, 70 + CanvasRenderer.min(2, variant - 1)));
                        } else {
                            if (GameCanvas.gameGraphics.images[7][73 + (variant - 5) % 2] == null) {
                                GameCanvas.gameGraphics.images[7][73 + (variant - 5) % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonBoss/ImgMonBoss[").append(73 + (variant - 5) % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[7][73 + (variant - 5) % 2], objects[idx].x, objects[idx].y, variant < 7 ? 0 : 1, GameCanvas.gameGraphics.getFrameInfo(7, 73 + (variant - 5) % 2));
                        }
                        break;

                    case 8: // '\b'
                        if (GameCanvas.gameGraphics.images[8][104 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.images[8][104 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgEtcEffect/ImgEtcEffect[").append(104 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][104 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getFrameInfo(8, 104 + objects[idx].frame % 2));
                        break;

                    case 24: // '\030'
                        if (GameCanvas.gameGraphics.images[8][133] == null) {
                            GameCanvas.gameGraphics.images[8][133] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[133].png");
                        }
                        if (GameCanvas.gameGraphics.images[8][134] == null) {
                            GameCanvas.gameGraphics.images[8][134] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[134].png");
                        }
                        {
                            int n = GameData2.values[0];
                            while (n < 0) {
                                if (variant <= 2) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][133], objects[idx].x + n * 20, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(8, 133));
                                } else if (variant <= 4) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][134], objects[idx].x, objects[idx].y + n * 20, 0, GameCanvas.gameGraphics.getFrameInfo(8, 134));
                                }
                                n++;
                            }
                            for (int m = 1; m <= GameData2.values[1]; m++) {
                                if (variant <= 2) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][133], objects[idx].x + m * 20, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(8, 133));
                                } else if (variant <= 4) {
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][134], objects[idx].x, objects[idx].y + m * 20, 0, GameCanvas.gameGraphics.getFrameInfo(8, 134));
                                }
                            }
                        }
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 573, false, false, true);
                        break;

                    case 10: // '\n'
                        if (GameCanvas.gameGraphics.images[6][106] == null) {
                            GameCanvas.gameGraphics.images[6][106] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[106].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][106], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 106));
                        break;

                    case 26: // '\032'
                        GameCanvas.setColor(0xffffff);
                        GameCanvas.gameGraphics.drawLine(actors[2].position[0] - endingScreen.camera.origin[0], actors[2].position[1] - endingScreen.camera.origin[1], objects[idx].x - endingScreen.camera.origin[0], objects[idx].y - endingScreen.camera.origin[1]);
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 573, false, false, true);
                        break;

                    case 9: // '\t'
                        if (GameCanvas.gameGraphics.images[6][50 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.images[6][50 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(50 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][50 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getFrameInfo(6, 50 + objects[idx].frame % 2));
                        break;

                    case 31: // '\037'
                    case 12: // '\f'
                        if (GameCanvas.gameGraphics.images[6][107] == null) {
                            GameCanvas.gameGraphics.images[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][107], objects[idx].x, objects[idx].y + 7, 0, GameCanvas.gameGraphics.getFrameInfo(6, 107));
                        if (objects[idx].frame == 0) {
                            if (GameCanvas.gameGraphics.images[6][25] == null) {
                                GameCanvas.gameGraphics.images[6][25] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[25].png");
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][25], objects[idx].x, objects[idx].y, variant, GameCanvas.gameGraphics.getFrameInfo(6, 25));
                        } else {
                            if (GameCanvas.gameGraphics.images[6][23 + objects[idx].frame % 2] == null) {
                                GameCanvas.gameGraphics.images[6][23 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(23 + objects[idx].frame % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][23 + objects[idx].frame % 2], objects[idx].x, objects[idx].y - 2, 0, GameCanvas.gameGraphics.getFrameInfo(6, 23 + objects[idx].frame % 2));
                        }
                        if (objects[idx].frame >= 130) {
                            objects[idx].data = new short[6];
                        }
                        break;

                    case 29: // '\035'
                        if (GameCanvas.gameGraphics.images[7][114] == null) {
                            GameCanvas.gameGraphics.images[7][114] = GameCanvas.loadImage("/ImgMonBoss/ImgMonBoss[114].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[7][114], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(7, 114));
                        break;

                    case 11: // '\013'
                        if (GameCanvas.gameGraphics.images[6][107] == null) {
                            GameCanvas.gameGraphics.images[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][107], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 107));
                        if (objects[idx].frame >= delay) {
                            switch (objects[idx].frame - delay) {
                                case 0: // '\0'
                                    if (GameCanvas.gameGraphics.images[6][111] == null) {
                                        GameCanvas.gameGraphics.images[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    if (GameCanvas.gameGraphics.images[6][112] == null) {
                                        GameCanvas.gameGraphics.images[6][112] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[112].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][112], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 112));
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][111], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 111));
                                    break;

                                case 3: // '\003'
                                case 4: // '\004'
                                    if (GameCanvas.gameGraphics.images[6][110] == null) {
                                        GameCanvas.gameGraphics.images[6][110] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[110].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][110], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 110));
                                    break;

                                case 2: // '\002'
                                    if (GameCanvas.gameGraphics.images[6][111] == null) {
                                        GameCanvas.gameGraphics.images[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][111], objects[idx].x, objects[idx].y - 8, 0, GameCanvas.gameGraphics.getFrameInfo(6, 111));
                                    break;

                                case 1: // '\001'
                                    if (GameCanvas.gameGraphics.images[6][111] == null) {
                                        GameCanvas.gameGraphics.images[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                                    }
                                    if (GameCanvas.gameGraphics.images[6][113] == null) {
                                        GameCanvas.gameGraphics.images[6][113] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[113].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][113], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 113));
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][111], objects[idx].x, objects[idx].y - 6, 0, GameCanvas.gameGraphics.getFrameInfo(6, 111));
                                    break;

                                default:
                                    objects[idx].data = new short[6];
                                    break;
                            }
                        } else {
                            if (GameCanvas.gameGraphics.images[6][111] == null) {
                                GameCanvas.gameGraphics.images[6][111] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[111].png");
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][111], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getFrameInfo(6, 111));
                        }
                        break;

                    case 13: // '\r'
                        if (GameCanvas.gameGraphics.images[6][78 + objects[idx].frame % 2] == null) {
                            GameCanvas.gameGraphics.images[6][78 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(78 + objects[idx].frame % 2).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][78 + objects[idx].frame % 2], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 78 + objects[idx].frame % 2));
                        if (objects[idx].frame >= 35) {
                            objects[idx].data = new short[6];
                        }
                        break;

                    case 34: // '"'
                        switch (GameCanvas.gameGraphics.readValue(objects[idx].data, 5)) {
                            case 1: // '\001'
                                drawLayer(3, objects[idx].frame, objects[idx].x, objects[idx].y, 822, 3 != variant, false, true);
                                break;

                            case 2: // '\002'
                                drawLayer(3, animationInfo[824] - 1, objects[idx].x, objects[idx].y, 822, 3 != variant, false, true);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 27: // '\033'
                        switch (variant) {
                            case 2: // '\002'
                                drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 717, false, false, true);
                                break;

                            case 0: // '\0'
                            case 1: // '\001'
                                int frame = objects[idx].frame;
                                if (objects[idx].frame >= animationInfo[713]) {
                                    frame = animationInfo[713] - 1;
                                }
                                drawLayer(3, frame, objects[idx].x, objects[idx].y, (variant != 0 ? 238 : 237) * 3, false, false, true);
                                break;

                            default:
                                break;
                        }
                        break;

                    case 28: // '\034'
                        drawLayer(3, objects[idx].frame % 3, objects[idx].x, objects[idx].y, 753, false, false, true);
                        break;

                    case 14: // '\016'
                        if (GameCanvas.gameGraphics.images[8][65] == null) {
                            GameCanvas.gameGraphics.images[8][65] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[65].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][65], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(8, 65));
                        switch (objects[idx].frame) {
                            case 11: // '\013'
                                if (GameCanvas.gameGraphics.images[8][64] == null) {
                                    GameCanvas.gameGraphics.images[8][64] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[64].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][64], objects[idx].x, objects[idx].y - 68, 0, GameCanvas.gameGraphics.getFrameInfo(8, 64));
                                break;

                            case 10: // '\n'
                                if (GameCanvas.gameGraphics.images[8][63] == null) {
                                    GameCanvas.gameGraphics.images[8][63] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[63].png");
                                }
                                KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][63], objects[idx].x, objects[idx].y - 67, 0, GameCanvas.gameGraphics.getFrameInfo(8, 63));
                                break;

                            default:
                                if (objects[idx].frame >= 12) {
                                    objects[idx].data = new short[6];
                                }
                                break;
                        }
                        break;

                    case 15: // '\017'
                        if (GameCanvas.gameGraphics.images[6][107] == null) {
                            GameCanvas.gameGraphics.images[6][107] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[107].png");
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][107], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(6, 107));
                        if (objects[idx].frame >= delay) {
                            switch (objects[idx].frame - delay) {
                                case 2: // '\002'
                                    if (GameCanvas.gameGraphics.images[8][67] == null) {
                                        GameCanvas.gameGraphics.images[8][67] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[67].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][67], objects[idx].x, objects[idx].y - 6, 0, GameCanvas.gameGraphics.getFrameInfo(8, 67));
                                    break;

                                case 3: // '\003'
                                    if (GameCanvas.gameGraphics.images[8][68] == null) {
                                        GameCanvas.gameGraphics.images[8][68] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[68].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][68], objects[idx].x, objects[idx].y - 8, 0, GameCanvas.gameGraphics.getFrameInfo(8, 68));
                                    break;

                                case 1: // '\001'
                                    if (GameCanvas.gameGraphics.images[6][71] == null) {
                                        GameCanvas.gameGraphics.images[6][71] = GameCanvas.loadImage("/ImgMonNormal/ImgMonNormal[71].png");
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][71], objects[idx].x, objects[idx].y - 3, 0, GameCanvas.gameGraphics.getFrameInfo(6, 71));
                                    break;

                                case 0: // '\0'
                                    if (GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2] == null) {
                                        GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(71 + objects[idx].frame % 2).append("].png").toString());
                                    }
                                    KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getFrameInfo(6, 71 + objects[idx].frame % 2));
                                    break;

                                default:
                                    objects[idx].data = new short[6];
                                    break;
                            }
                        } else {
                            if (GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2] == null) {
                                GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2] = GameCanvas.loadImage(new StringBuffer().append("/ImgMonNormal/ImgMonNormal[").append(71 + objects[idx].frame % 2).append("].png").toString());
                            }
                            KeyHandler.drawSprite(GameCanvas.gameGraphics.images[6][71 + objects[idx].frame % 2], objects[idx].x, objects[idx].y + (delay - objects[idx].frame) * step, 0, GameCanvas.gameGraphics.getFrameInfo(6, 71 + objects[idx].frame % 2));
                        }
                        break;

                    case 18: // '\022'
                    case 6: // '\006'
                    case 25: // '\031'
                        int layer;
                        switch (GameCanvas.gameGraphics.readValue(objects[idx].data, 5)) {
                            case 1: // '\001'
                                layer = 191;
                                break;

                            case 2: // '\002'
                                layer = 192;
                                break;

                            default:
                                layer = 185;
                                break;
                        }
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, layer * 3, false, false, true);
                        break;

                    case 3: // '\003'
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (186 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        break;

                    case 1: // '\001'
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (169 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        break;

                    case 30: // '\036'
                        if (GameData2.values[0] == 0) {
                            drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (2 != variant ? 263 : 262) * 3, false, false, true);
                        } else if (1 == GameData2.values[0]) {
                            drawLayer(3, objects[idx].frame, objects[idx].x, objects[idx].y, 780, false, false, true);
                        }
                        break;

                    case 32: // ' '
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 828, false, false, true);
                        break;

                    case 19: // '\023'
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 654, false, false, true);
                        break;

                    case 33: // '!'
                        drawLayer(3, objects[idx].frame % 5, objects[idx].x, objects[idx].y, 825, false, false, true);
                        break;

                    case 20: // '\024'
                        drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, 663, false, false, true);
                        break;

                    case 16: // '\020'
                        if (variant <= 4) {
                            drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (186 + CanvasRenderer.min(2, variant - 1)) * 3, 3 == variant, false, true);
                        } else {
                            drawLayer(3, objects[idx].frame % 2, objects[idx].x, objects[idx].y, (195 + (variant - 5) % 2) * 3, variant >= 7, false, true);
                        }
                        break;

                    case 2: // '\002'
                        if (GameCanvas.gameGraphics.images[8][113 + variant] == null) {
                            GameCanvas.gameGraphics.images[8][113 + variant] = GameCanvas.loadImage(new StringBuffer().append("/ImgEtcEffect/ImgEtcEffect[").append(113 + variant).append("].png").toString());
                        }
                        KeyHandler.drawSprite(GameCanvas.gameGraphics.images[8][113 + variant], objects[idx].x, objects[idx].y, 0, GameCanvas.gameGraphics.getFrameInfo(8, 113 + variant));
                        break;
                }
            }
        }
    }

    Sprite[] objects = new Sprite[35];
    ActorStats[] enemies = new ActorStats[20];
    Actor[] actors = new Actor[20];
    int mode;
    int activeIndex;
    Bullet[] effects = new Bullet[40];
    int[] counters = new int[7];
    InputBuffer[] activeSprites = new InputBuffer[20];
    int stage;
    InputBuffer[] shots = new InputBuffer[20];
    InputBuffer[] debris = new InputBuffer[20];
    InputBuffer[] bombs = new InputBuffer[20];
    InputBuffer[] cache;
    InputBuffer[] projectiles = new InputBuffer[20];
    short[] animationInfo;
}
