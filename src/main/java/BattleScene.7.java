final class BattleScene {

    int[] mIntWork = new int[7];
    short[] mActionDataWork;
    CameraState state = new CameraState(this);
    ActorGraphic[] mActorGraphics = new ActorGraphic[20];
    ActorGraphic[] mActorGraphicsWork = new ActorGraphic[20];
    ActorGraphic[] mActorGraphicsBackup;
    Bullet[] mBulletData = new Bullet[40];
    Bullet[] mBulletEnemyData = new Bullet[12];
    ActorStats[] mEnemyData = new ActorStats[20];
    Actor[] mActorData = new Actor[20];
    Sprite[] mEnemyShotData = new Sprite[35];
    int[] mKeyState = new int[3];
    int mSubState;
    int mActorReference;
    int mModeValue;
    private int mEffectState2;
    int phase;
    private short[] mActionData;
    private int mUniqueSlot;
    private int[] mOrbitAngles = new int[5];
    private int[] mDojoId = new int[2];

    private int updatePlayerAction() {

        int i = 0;

        int j = 0;
        int saveSprite = 1;

        int iGold = 1;


        if ((2 == mActorData[0].mode) && (8 == (mActorData[0].action))) {

            if ((mActorData[0].timer) > 3) {
                j = ((mActorData[0].timer) % 2) << 1;
            }


            mActorData[0].frame = 1;
        }

        switch ((mActorData[0].action)) {

            case 1:
            case 6:
                if (0 == mActorData[0].step) {
                    i = 193;
                } else if (6 == (mActorData[0].action)) {
                    i = 194;
                }
                break;


            case 2:

                i = 278;

                drawLayer(1, mActorData[0].frame,
                        ((mActorData[0].pos[0]) + j),
                        ((mActorData[0].pos[1]) - 16), 834, false, false, true);
                iGold = 0;
                break;

            case 3:

                i = 245;

                break;

            case 4:

                i = ((0 == mActorData[0].step) ? 249 : 194);


                break;

            case 5:

                mActorData[0].frame = 0;

                iGold = 0;
                break;


            case 7:
                i = ((mActorData[0].level) * 3) + CanvasRenderer.min(2,
                        ((mActorData[0].dir[0]) - 1));
                break;

            case 8:
                if (GameCanvas.subScreen.poweredUp) {
                    i = ((mActorData[0].level) - 1) * 3
                            + CanvasRenderer.min(2, ((mActorData[0].dir[0])
                            - 1)) + 151;
                } else {
                    i = ((mActorData[0].level) * 3) + CanvasRenderer.min(2,
                            ((mActorData[0].dir[0]) - 1));
                }
                break;

            case 9:
                i = ((mActorData[0].level) * 3) + CanvasRenderer.min(14,
                        ((mActorData[0].dir[0]) + 11));

                break;

            case 10:
                if (((( mActorData[0].level) - 1) << 1) >= 0) {
                } else {
                    mActorData[0].level = 1;
                }



                i = GameCanvas.gameGraphics.readShort(GameData2.comboAnimationTable, ((GameData2.comboLimits)[(((mActorData[0].level) - 1) << 1)]
                        + (mActorData[0].step)) + (
                        (GameData2.comboLimits)[((((mActorData[0].level) - 1) << 1) + 1)] + 1)
                        * (CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1))));
                break;

            case 12:

                i = ((mActorData[0].level) - 1) * 3
                        + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1)) + 133;
                break;

            case 13:
                switch ((state.eventParams[0])) {

                    case 1:

                        i = CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1)) + 172;
                        break;

                    case 2: {

                        int frame2 = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));
                        drawLayer(1, 0, ((mActorData[0].pos[0]) + j),
                                ((mActorData[0].pos[1]) - 16), (frame2) * 3,
                                (3 == (mActorData[0].dir[0])),
                                (10 == (mActorData[0].action)), true);

                        i = 281;

                        iGold = 0;
                        drawLayer(1, mActorData[0].frame,
                                ((mActorData[0].pos[0]) + j), ((mActorData[0].pos[1]) - 16), 843,
                                false, (10 == (mActorData[0].action)),
                                true);
                        if ((3 == (mActorData[0].frame))
                                || (5 == (mActorData[0].frame))) {
                            GameCanvas.subScreen.playSound(24);
                        }
                        break;
                    }

                    case 3:

                        switch ((mActorData[0].step)) {

                            case 0: {

                                i = 179;

                                int color = (mActorData[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.subScreen.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                break;
                            }

                            case 1:
                                GameCanvas.subScreen.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                if (((mActorData[0].frame) > 0)) {
                                    for (int target = 2; target < 20; target++) {
                                        if ((6 < (mActorData[target].action))
                                                && isInView((mActorData[target].bounds[0]),
                                                (mActorData[target].bounds[1]),
                                                (mActorData[target].bounds[2]),
                                                (mActorData[target].bounds[3]))) {
                                            int drawX = mActorData[target].bounds[2] - 10;
                                            int drawY = (mActorData[target].pos[1]) - 16;
                                            for (int count = 0; count < (mActionDataWork[539])
                                                    - (mActorData[0].frame); count++) {
                                                drawX -= 10;
                                                drawLayer(1, 0, drawX, drawY, 24, false,
                                                        false, true);
                                            }
                                        }
                                    }
                                }

                                i = 179;

                                break;

                            case 2:

                                GameCanvas.subScreen.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                drawLayer(1, (mActorData[0].frame) % 4,
                                        ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), 537,
                                        (3 == (mActorData[0].dir[0])), false, true);

                                iGold = 0;
                                for (int target = 2; target < 20; target++) {
                                    if ((6 < (mActorData[target].action))
                                            && isInView((mActorData[target].bounds[0]),
                                            (mActorData[target].bounds[1]),
                                            (mActorData[target].bounds[2]),
                                            (mActorData[target].bounds[3]))) {
                                        int drawX = mActorData[target].bounds[2] - (10 * 2);
                                        int drawY = (mActorData[target].pos[1]) - 16;
                                        if (((mActorData[0].frame) < 8)) {

                                            drawLayer(1,
                                                    (mActorData[0].frame) % 4, drawX,
                                                    drawY, 120, false, false, true);
                                        } else {

                                            drawLayer(1,
                                                    ((mActorData[0].frame) - 8),
                                                    drawX, drawY, 123, false, false, true);
                                        }
                                    }
                                }

                                i = 183;

                                int currentFrame = (mActorData[0].frame);
                                int duration = (GameCanvas.gameGraphics
                                        .readShort(GameData2.specialDurations,
                                                ((state.eventParams[2]) - 1)));
                                if ((currentFrame) >= duration) {
                                    applyTurnCommand();
                                }
                                break;
                            default:
                        }

                        break;
                    case 4:
                        switch ((mActorData[0].step)) {


                            case 2:

                                GameCanvas.subScreen.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                drawLayer(1,
                                        (mActorData[0].frame) % 2,
                                        ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), 537,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);
                                i = 181;
                                break;


                            case 1:

                                i = 180;


                                GameCanvas.gameGraphics.resetClip();
                                drawLayer(1, mActorData[0].frame,
                                        120, 0, 540, false, false, false);
                                iGold = 0;
                                saveSprite = 0;
                                phase = 2;
                                break;

                            case 0: {

                                int color = (mActorData[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.subScreen.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);

                                i = 179;

                                break;
                            }

                            case 3:
                                drawLayer(1, (mActorData[0].frame) % 2,
                                        ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), 537,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);
                                i = 190;
                                if ((mActorData[0].frame) < mActionDataWork[572] - 1) {
                                    GameCanvas.subScreen.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);
                                }
                                iGold = 0;
                                break;
                            default:
                        }
                        break;
                    case 5:
                        switch ((mActorData[0].step)) {
                            case 1:
                                i = ((mActorData[0].level) * 3) + CanvasRenderer.min(2,
                                        ((mActorData[0].dir[0]) - 1));

                                mActorData[0].frame = 0;
                                if ((state.eventParams[1]) >= 4) {
                                    applyTurnCommand();
                                } else {
                                    GameCanvas.subScreen.setScreenEffect(2, 0, 16777215,
                                            state.eventParams[1], 0, 0, false);
                                }
                                break;
                            case 0: {

                                int frame2 = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));
                                drawLayer(1, 0, ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);

                                i = 175;

                                iGold = 0;
                                drawLayer(1, mActorData[0].frame,
                                        ((mActorData[0].pos[0]) + j), ((mActorData[0].pos[1]) - 16), 525,
                                        false, (10 == (mActorData[0].action)),
                                        true);
                                if ((3 == (mActorData[0].frame))
                                        || (5 == (mActorData[0].frame))) {
                                    GameCanvas.subScreen.playSound(24);
                                }
                                break;
                            }
                            default:
                        }
                        break;
                    case 6:
                        switch ((mActorData[0].step)) {

                            case 1:
                                i = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));

                                mActorData[0].frame = 0;

                                break;

                            case 0: {

                                int frame2 = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));
                                drawLayer(1, 0, ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);

                                i = 176;

                                iGold = 0;
                                drawLayer(1, mActorData[0].frame,
                                        ((mActorData[0].pos[0]) + j), ((mActorData[0].pos[1]) - 16), 528,
                                        false, (10 == (mActorData[0].action)),
                                        true);
                                if ((3 == (mActorData[0].frame))
                                        || (5 == (mActorData[0].frame))) {
                                    GameCanvas.subScreen.playSound(24);
                                }
                                break;
                            }
                            default:
                        }
                        break;
                    case 8:
                        switch ((mActorData[0].step)) {
                            case 4:
                                i = 184;
                                break;

                            case 3:
                                if ((0 < (mActorData[0].frame))
                                        && (4 > (mActorData[0].frame))) {

                                    GameCanvas.subScreen.setScreenEffect(2, 1, 109, 0,
                                            (mActorData[0].frame) * 60, 160 + (mActorData[0].frame) * 20, false);
                                    phase = 0;
                                } else if (0 != (mActorData[0].frame)) {

                                    GameCanvas.subScreen.setScreenEffect(2, 0, 109,
                                            (mActorData[0].frame) - 4, 0, 0, false);
                                }
                                i = 180;

                                iGold = 0;
                                break;
                            case 2:

                                i = 183;

                                if (5 == (mActorData[0].frame)) {

                                    GameCanvas.subScreen.setScreenEffect(2, 0, 16777215, -16777216, 0, 0, false);
                                } else {

                                    GameCanvas.gameGraphics.resetClip();
                                    drawLayer(1, mActorData[0].frame,
                                            120, 0, 549, false, false, false);

                                    if (20 <= (mActorData[0].frame)) {

                                        GameCanvas.setRgbFast(255, 0, 0);

                                        GameCanvas.gameGraphics.fillRect(117, 0, 6, 320);
                                    }
                                }

                                if ((11 == (mActorData[0].frame))
                                        || (13 == (mActorData[0].frame))
                                        || (15 == (mActorData[0].frame))
                                        || (17 == (mActorData[0].frame))) {
                                    GameCanvas.subScreen.playSound(34);
                                }

                                iGold = 0;
                                saveSprite = 0;
                                phase = 2;
                                break;
                            case 1:

                                GameCanvas.subScreen.setScreenEffect(1, 0, 0, -16777216, 0, 0, false);

                                i = 182;

                                break;

                            case 0: {


                                i = 182;

                                int color = (mActorData[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.subScreen.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                drawLayer(1, 0,
                                        ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), 546,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);

                                iGold = 0;
                                break;
                            }
                            default:
                        }

                        break;
                    case 9:
                        switch ((mActorData[0].step)) {

                            case 1: {
                                int frame2 = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));
                                drawLayer(1, 0, ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), (frame2) * 3,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);

                                i = 183;

                                iGold = 0;
                                if ((3 == (mActorData[0].frame))) {

                                    GameCanvas.gameGraphics
                                            .startEffect(lookupDistanceEntry(state.eventParams[2])
                                                            + mActionDataWork[569] - 1, GameCanvas.gameGraphics
                                                            .readShort(GameData2.effectOrigin,
                                                                    0),
                                                    GameCanvas.gameGraphics
                                                            .readShort(GameData2.effectOrigin,
                                                                    0));
                                }
                                int currentFrame = (mActorData[0].frame);
                                int duration = (lookupDistanceEntry(state.eventParams[2]));
                                if ((currentFrame) >= duration) {

                                    applyTurnCommand();
                                }
                                break;
                            }

                            case 0: {
                                int color = (mActorData[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.subScreen.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);
                                i = 177;

                                break;
                            }
                            default:
                        }
                        break;
                    case 10:

                        switch ((mActorData[0].step)) {


                            case 1:
                            case 2:

                                i = ((mActorData[0].level) * 3) + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1));
                                drawLayer(1, 0, ((mActorData[0].pos[0]) + j),
                                        ((mActorData[0].pos[1]) - 16), (i) * 3,
                                        (3 == (mActorData[0].dir[0])),
                                        (10 == (mActorData[0].action)), true);

                                iGold = 0;
                                if ((2 == (mActorData[0].step))) {
                                    boolean isFlag = false;
                                    for (int k = (mUniqueSlot); k < 35; k++) {

                                        if (GameCanvas.gameGraphics
                                                .readShort(mEnemyShotData[k].data, 0) <= 0) {
                                        } else if (6 == GameCanvas.gameGraphics
                                                .readShort(mEnemyShotData[k].data, 1)) {
                                            isFlag = true;
                                        }
                                    }

                                    if (!(isFlag)) {
                                        applyTurnCommand();
                                    }
                                }
                                break;
                            case 0: {
                                int color = (mActorData[0].frame) % 2 == 0 ? 16777215 : 0;

                                GameCanvas.subScreen.setScreenEffect(1, 0,
                                        color, -16777216, 0, 0, false);

                                i = 178;

                                break;
                            }
                            default:
                        }

                        break;
                    default:
                }
                break;
            case 18:


                i = 179;

                break;

            case 14:

                i = 142 + CanvasRenderer.min(2, ((mActorData[0].dir[0]) - 1))
                        + ((mActorData[0].level) * 3);

                break;

            default:
        }

        if ((1 <= (state.effectLevels[0]))
                && (9 == (mActorData[0].action))) {
            int drawX = ((mActorData[0].pos[0]) + j);
            int drawY = (mActorData[0].pos[1]) - 16;
            for (int count = 1; count < 3; count++) {
                switch ((mActorData[0].dir[0])) {

                    case 1:

                        drawY += 10;
                        break;

                    case 2:

                        drawY -= 10;
                        break;

                    case 3:

                        drawX += 10;
                        break;

                    case 4:

                        drawX -= 10;
                        break;
                    default:
                }

                drawLayer(1, mActorData[0].frame, drawX,
                        drawY, ((i) * 3), (3 == (mActorData[0].dir[0])),
                        false, true);
            }
        }

        if (0 < iGold) {
            drawLayer(1, mActorData[0].frame,
                    ((mActorData[0].pos[0]) + j), ((mActorData[0].pos[1]) - 16), ((i) * 3),
                    (3 == (mActorData[0].dir[0])),
                    (10 == (mActorData[0].action)), true);
        }

        switch ((mActorData[0].action)) {
            case 10:
                switch ((mActorData[0].level)) {
                    case 3:


                        if ((2 == (mActorData[0].frame))) {


                            if (((mActorData[0].step) == GameData2.comboLimits[5])) {


                                GameCanvas.gameGraphics.startEffect(mActionDataWork[(i) * 3 + 2]
                                                - 2,
                                        GameCanvas.gameGraphics.readShort(GameData2.effectOrigin, 0),
                                        GameCanvas.gameGraphics.readShort(GameData2.effectOrigin, 1));
                            }

                            checkAttackHit(0);
                        }

                        break;

                    case 1:
                        if (1 == (mActorData[0].frame)) {

                            checkAttackHit(0);
                        }

                        break;

                    case 2:
                        if ((mActorData[0].step) < 2) {
                            if ((0 == (mActorData[0].frame)) || (2 == (mActorData[0].frame))) {

                                checkAttackHit(0);
                            }
                        } else if ((2 == (mActorData[0].frame)) || (5 == (mActorData[0].frame))) {

                            checkAttackHit(0);
                        }

                        break;

                    default:
                }

                break;
            case 12:


                switch ((mActorData[0].level)) {
                    case 3:
                        if ((1 == (((mActorData[0].frame) % 2)))
                                && ((mActorData[0].frame) < 8)) {
                            checkAttackHit(0);
                        }

                        break;

                    case 1:

                        checkAttackHit(0);
                        break;
                    case 2:

                        if (1 == (mActorData[0].frame)) {

                            {
                                int offset = ((mActorData[0].dir[0]) - 1) * GameData2.offsetStride[1];
                                spawnObject(
                                        1,
                                        ((mActorData[0].pos[0]) + CanvasRenderer
                                                .shortAt(GameData2.attackOffsets[0],
                                                        offset)),
                                        ((mActorData[0].pos[1]) + CanvasRenderer
                                                .shortAt(GameData2.attackOffsets[0],
                                                        (offset + 1))),
                                        CanvasRenderer.shortAt(GameData2.directionVectors,
                                                (((mActorData[0].dir[0]) - 1
                                                        << 1))),
                                        CanvasRenderer.shortAt(GameData2.directionVectors,
                                                ((((mActorData[0].dir[0]) - 1 << 1) + 1))),
                                        0, mEnemyData[0].team
                                );
                            }
                            GameCanvas.subScreen.playSound(25);
                        }

                        break;

                    default:
                }
                break;


            case 13:

                switch ((state.eventParams[0])) {
                    case 1:
                        if (3 == (mActorData[0].frame)) {
                            int offset = (mActorData[0].dir[0]) - 1 << 1;
                            spawnObject(
                                    2,
                                    ((mActorData[0].pos[0]) + CanvasRenderer
                                            .shortAt(GameData2.attackOffsets[1],
                                                    offset)),
                                    ((mActorData[0].pos[1]) + CanvasRenderer
                                            .shortAt(GameData2.attackOffsets[1],
                                                    (offset + 1))),
                                    CanvasRenderer.shortAt(GameData2.directionVectors,
                                            (((mActorData[0].dir[0]) - 1
                                                    << 1))),
                                    CanvasRenderer.shortAt(GameData2.directionVectors,
                                            ((((mActorData[0].dir[0]) - 1 << 1) + 1))),
                                    state.eventParams[2],
                                    mEnemyData[0].team
                            );
                            GameCanvas.subScreen.playSound(29);
                        }

                        break;

                    case 9:
                        if ((1 == (mActorData[0].step))) {
                            if ((mActorData[0].frame) < lookupDistanceEntry(state.eventParams[2])) {
                                int cellWidth = 240
                                        / GameCanvas.gameGraphics.readShort(
                                        GameData2.gridTables[distanceBucket(state.eventParams[2])],
                                        1);
                                int cellHeight = 320
                                        / GameCanvas.gameGraphics.readShort(
                                        GameData2.gridTables[distanceBucket(state.eventParams[2])],
                                        2);

                                spawnObject(
                                        5,
                                        (GameCanvas.endingScreen.stage.screenOrigin[0] + GameCanvas.gameGraphics
                                                .randomRange(
                                                        (GameCanvas.gameGraphics
                                                                .readShort(mActionData,
                                                                        ((mActorData[0].frame) << 1))
                                                                * cellWidth),
                                                        ((GameCanvas.gameGraphics
                                                                .readShort(mActionData,
                                                                        ((mActorData[0].frame) << 1))
                                                                + 1)
                                                                * cellWidth))),
                                        (GameCanvas.endingScreen.stage.screenOrigin[1] + GameCanvas.gameGraphics
                                                .randomRange(
                                                        (GameCanvas.gameGraphics
                                                                .readShort(mActionData,
                                                                        (((mActorData[0].frame) << 1) + 1)))
                                                                * cellHeight,
                                                        ((GameCanvas.gameGraphics
                                                                .readShort(mActionData,
                                                                        (((mActorData[0].frame) << 1) + 1)) + 1)
                                                                * cellHeight))),
                                        0,
                                        0,
                                        state.eventParams[2],
                                        mEnemyData[0].team);

                                if ((0 == (mActorData[0].frame))
                                        || (5 == (mActorData[0].frame))
                                        || (10 == (mActorData[0].frame))) {
                                    GameCanvas.subScreen.playSound(31);
                                }

                                if (0 == (mActorData[0].frame) % 2) {
                                    GameCanvas.subScreen.vibrate(100);
                                }
                            }
                        }

                        break;

                    case 10:
                        if ((1 == (mActorData[0].step))) {
                            if (0 == (mActorData[0].frame)) {



                                mDojoId[0] = ((mActorData[0].pos[0])
                                        + CanvasRenderer.shortAt(
                                        GameData2.attackOffsets[3],
                                        (0)));
                                mDojoId[1] = ((mActorData[0].pos[1])
                                        + CanvasRenderer.shortAt(
                                        GameData2.attackOffsets[3],
                                        (0 + 1)));
                                // five orbiting shots, 72 degrees apart
                                for (int k = 0;
                                     k < (5); k++) {
                                    spawnObject(
                                            6,
                                            mDojoId[0],
                                            mDojoId[1],
                                            0,
                                            (k) + 1,
                                            state.eventParams[2],
                                            mEnemyData[0].team);
                                    mOrbitAngles[(k)] = (k) * 72;
                                }


                                mUniqueSlot = 0;
                                for (int k = 0;
                                     k < (35); k++) {
                                    if (GameCanvas.gameGraphics
                                            .readShort(mEnemyShotData[(k)].data,
                                                    0) > 0) {
                                        int kind = GameCanvas.gameGraphics
                                                .readShort(mEnemyShotData[(k)].data,
                                                        1);
                                        if (6 == kind) {
                                            mUniqueSlot = k;
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        break;

                    case 3:
                        if ((2 == (mActorData[0].step))) {
                            switch ((mActorData[0].frame)) {
                                case 10:
                                case 13:
                                case 0:
                                case 2:
                                case 4:
                                case 6:

                                    {
                                        for (int target = 2;
                                             target < 20; target++) {
                                            if ((6 < (mActorData[target].action))
                                                    && isInView(
                                                    (mActorData[target].bounds)[0],
                                                    (mActorData[target].bounds)[1],
                                                    (mActorData[target].bounds)[2],
                                                    (mActorData[target].bounds)[3])) {

                                                applyDamage(0, 0, target);
                                            }
                                        }
                                    }

                                    GameCanvas.subScreen.playSound(26);
                                    GameCanvas.subScreen.vibrate(100);
                                    break;
                                default:
                            }
                        }

                        break;
                    case 8:
                        if ((3 == (mActorData[0].step)) && (4 == (mActorData[0].frame))) {
                            for (int target = 2;
                                 target < 20; target++) {
                                if ((6 < (mActorData[target].action))
                                        && isInView(
                                        (mActorData[target].bounds)[0],
                                        (mActorData[target].bounds)[1],
                                        (mActorData[target].bounds)[2],
                                        (mActorData[target].bounds)[3])) {

                                    applyDamage(0, 0, target);
                                }
                            }
                        }

                        break;

                    case 4:
                        if ((2 == (mActorData[0].step))) {

                            if ((mActorData[0].frame) >= mActionDataWork[(i) * 3 + 2]
                                    - 1) {
                                for (int row = 0; row < 4;
                                     row++) {
                                    for (int col = 0;
                                         col < 4; col++) {
                                        spawnObject(
                                                4,
                                                GameCanvas.endingScreen.stage.screenOrigin[0]
                                                        + GameCanvas.gameGraphics
                                                        .randomRange(col * 60,
                                                                (col + 1) * 60),
                                                GameCanvas.endingScreen.stage.screenOrigin[1]
                                                        + GameCanvas.gameGraphics
                                                        .randomRange(
                                                                row * 80,
                                                                (row + 1) * 80),
                                                0, 0,
                                                state.eventParams[2], mEnemyData[0].team);
                                    }
                                }
                            }
                        }
                        if ((3 == (mActorData[0].step))
                                && (3 == (mActorData[0].frame))) {
                            {
                                for (int target = 2;
                                     target < 20; target++) {
                                    if ((6 < (mActorData[target].action))
                                            && isInView(
                                            (mActorData[target].bounds)[0],
                                            (mActorData[target].bounds)[1],
                                            (mActorData[target].bounds)[2],
                                            (mActorData[target].bounds)[3])) {

                                        applyDamage(0, 0, target);
                                    }
                                }
                            }

                            GameCanvas.subScreen.playSound(24);
                        }

                        break;

                    default:
                }

                break;
            default:
        }

        mActorData[0].frame += 1;

        if (0 != (state.eventParams[0])) {
            state.eventParams[1] += 1;
        }


        if ((mActorData[0].frame) >= mActionDataWork[((i) * 3)
                + 2]) {

            switch ((mActorData[0].action)) {
                case 1:

                    GameCanvas.setStep(2, 22, true);
                    break;
                case 6:
                case 4:
                    if ((0 == (mActorData[0].step)
                            )) {
                        mActorData[0].step += 1;
                    } else if ((1 == (mActorData[0].step))) {

                        changeActorState(0, 8);
                    }

                    break;


                case 3:

                    if ((0 < (mEnemyData[0].hp))) {

                        changeActorState(0, 6);
                    } else {

                        changeActorState(0, 1);
                    }

                    break;
                case 14:

                    changeActorState(0, 8);

                    break;
                case 18:

                    if ((mActorData[0].step) < 3) {
                        mActorData[0].step += 1;
                    } else {

                        changeActorState(0, 8);

                        GameCanvas.subScreen.setScreenEffect(2,
                                0,
                                16777215,
                                -16777216, 0, 0, true);
                    }

                    break;
                case 13:


                    switch ((state.eventParams[0])) {


                        case 1:

                            applyTurnCommand();
                            break;
                        case 2:
                            applyTurnCommand();
                            break;

                        case 9:
                            if ((0 >= (mActorData[0].step))
                                    ) {
                                mActorData[0].step += 1;
                            }
                            break;
                        case 8:
                            switch ((mActorData[0].step)) {
                                case 4:

                                    applyTurnCommand();

                                    break;
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if ((2 == (mActorData[0].step))) {
                                        GameCanvas.subScreen
                                                .playSound(32);
                                    }

                                    mActorData[0].step += 1;

                                    break;
                                default:
                            }

                            break;

                        case 3:

                            if ((2 > (mActorData[0].step)
                                    )) {
                                mActorData[0].step += 1;
                            }
                            break;
                        case 4:

                            switch ((mActorData[0].step)) {

                                case 0:
                                case 1:
                                case 2:

                                    mActorData[0].step += 1;
                                    if ((1 == (mActorData[0].step))) {

                                        GameCanvas.subScreen.setScreenEffect(1,
                                                0, 0, -16777216,
                                                0, 0, false);
                                    }
                                    break;
                                case 3:

                                    applyTurnCommand();

                                    break;
                                default:
                            }
                            break;
                        case 5:
                            if (0 == (mActorData[0].step)) {
                                mActorData[0].step += 1;
                                mActorData[0].frame = 0;
                                state.eventParams[1] = 0;
                            }

                            break;
                        case 6:

                            if (0 == (mActorData[0].step)) {
                                mActorData[0].step += 1;

                                mActorData[0].frame = 0;
                                state.eventParams[1] = 0;

                                mActorData[1].action = 9;
                                mActorData[1].alive = 1;
                                mActorData[1].pos = CanvasRenderer.copyIntArray((mActorData[0].pos), 2);
                                mActorData[1].dir = CanvasRenderer.copyIntArray((mActorData[0].dir), 2);
                                mActorData[1].frame = 0;
                                mActorData[1].level = (mActorData[0].level);

                                mEnemyData[1].hp = (mEnemyData[0].hp);
                                mEnemyData[1].maxHp = (mEnemyData[0].maxHp);
                                mEnemyData[1].attack = (mEnemyData[0].attack);
                                mEnemyData[1].defense = (mEnemyData[0].defense);
                                mEnemyData[1].speed = (mEnemyData[0].speed);

                                int mapX;
                                int mapY;
                                // pick a random free tile for the double
                                do {
                                    mapX = GameCanvas.endingScreen.stage.tileOrigin[0]
                                            + GameCanvas.gameGraphics.randomRange(2, 14);
                                    mapY = GameCanvas.endingScreen.stage.tileOrigin[1]
                                            + GameCanvas.gameGraphics.randomRange(2, 18);
                                }
                                while ((!canPlaceActor(1, mapX, mapY)));

                                mActorData[1].target[0] = mapX * 20 + 10;
                                mActorData[1].target[1] = mapY * 20 + 19;
                                mActorData[1].velocity[0] = ((mActorData[1].target[0]) - (mActorData[1].pos[0])) / 10;
                                mActorData[1].velocity[1] = ((mActorData[1].target[1]) - (mActorData[1].pos[1])) / 10;

                                GameCanvas.subScreen.playSound(35);

                            }

                            break;
                        case 10:

                            if ((mActorData[0].step) < 2) {
                                mActorData[0].step += 1;
                            }
                            break;
                        default:
                    }
                    break;

                case 2:


                    changeActorState(0, 8);
                    state.nextScene[0] = 1;
                    state.nextScene[1] = 13;


                    break;
                case 12:


                    changeActorState(0, 8);
                    break;
                case 10:
                    if (0 != mActorReference) {

                        mActorData[0].dir[0] = mActorReference;
                        mActorReference = 0;
                    }

                    if ((13 == (GameCanvas.subStep))) {
                        GameCanvas.subScreen.comboCount += 1;
                    }

                    if ((GameCanvas.subScreen.comboCount > (mActorData[0].step))
                            && (((((((mActorData[0].level) - 1) << 1)) + 1
                    ) < 0) || ((GameCanvas.subScreen.comboCount
                            <= (GameData2.comboLimits[((((mActorData[0].level) - 1) << 1)) + 1]))))) {
                        mActorData[0].step = GameCanvas.subScreen.comboCount;
                    } else {

                        changeActorState(0, 8);
                    }

                    mEffectState2 = 0;

                    break;
                default:
            }

            if (1 != (mActorData[0].action)
            ) {
                {
                    mActorData[0].frame = (0);
                }
            }
        }

        if ((GameCanvas.gameGraphics.readShort(
                (mBulletEnemyData[(2)].data), 0)
                != 0)
                && (GameCanvas.gameGraphics
                .readShort(
                        (mBulletEnemyData[(2)].data
                        ), (3)) > 0)) {

            // fire key or the 5 key held down
            if ((-5 == (mKeyState[0]))
                    || (53 == mKeyState[0])) {
                mKeyState[2] += 1;

                if ((mKeyState[2] > 3)) {

                    if ((6 == (mKeyState[2])
                    )) {

                        GameCanvas.subScreen.poweredUp = true;

                        GameCanvas.subScreen.setScreenEffect(2,
                                0, 16777215,
                                -16777216, 0, 0, true);
                        GameCanvas.subScreen.vibrate(100);
                    }

                    if (null == (GameCanvas.gameGraphics.images)[8][22 + (mKeyState[2]) % 3
                    ]) {
                        (GameCanvas.gameGraphics
                                .images)[8][22 + (mKeyState[2]) % 3] = GameCanvas
                                .loadImage(
                                "/ImgEtcEffect/ImgEtcEffect["
                                        + (22 + (mKeyState[2])
                                        % 3) + "].png");
                    }

                    KeyHandler.drawSprite(
                            (GameCanvas.gameGraphics
                                    .images)[8][22 + (mKeyState[2]) % 3],
                            (mActorData[0].pos[0]),
                            (mActorData[0].pos[1]) - 10,
                            (0),
                            (GameCanvas.gameGraphics
                                    .imageAnchor(
                                            (8),
                                            (22 + (mKeyState[2])
                                                    % 3))));
                }

            }

        }

        if ((mKeyState[0] == 0
                )) {
            if (mKeyState[2] > 0) {
                mKeyState[2] -= 1;
                if (mKeyState[2] == 0) {
                    mKeyState[1] = 0;
                }

            }

        }

        return saveSprite;
    }
}
