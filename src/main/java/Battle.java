/**
 * GameCanvas.lockScreen (锁芯, lock cylinder). Two jobs:
 * - the lock-pick mini-game of subSteps 15-19: pick() slides the key in under a
 *   row of cylinders, pickKey() takes the confirm presses KeyHandler hands on;
 *   turn(), open(), drawOpened() and finish() play the opening (script opcode 68
 *   enters 18 directly) and then hand control back;
 * - the small dialogs of the menus and scripts: the timed popup, the yes/no
 *   confirm, the blacksmith question with the repair/forge result, the prompt of
 *   opcode 37, the overlay of opcode 18, quest-item counting and the spawn index.
 */
final class Battle {

    int x, y;                   // dialog origin (GameMenu settings/about)
    int originX, originY;       // the same origin, used by the boxes below
    // Timed message box
    String popupText;
    int popupOpen;
    int popupKind;              // frame style for GameRenderer.drawPanelFrame
    int popupTime;              // frames left
    // Yes/no box; confirmOpen 2 is the paid one (repair kit over SMS)
    String confirmText;
    int confirmOpen;
    int confirmKind;
    int confirmCursor;               // cursor of the yes/no box (0 = yes)
    int questionCursor;            // cursor of the blacksmith question (0 = yes)
    // Blacksmith: 1 = no repair kit (offer to buy), 2 = use a repair kit, 3 = forge
    int pendingAction;
    String promptText;
    int repairKits;
    int upgradeState;           // 1 repair, 2 forge succeeded, 3 forge failed
    int upgradeStep;
    int upgradeCount;
    // Prompt of script opcode 37 (closed by ScriptPlayer.handleKey)
    int promptState;
    int promptTick;
    int promptMode;
    // Quest items and respawn point
    int trackedCount;
    int spawnIndex;             // row of GameData.tableK (script opcode 1)
    private int trackedItem;
    private int overlayLevel;
    // Lock pick: one ShortBuffer per cylinder {x, lift, set, missed}
    private ShortBuffer[] pins;
    private int nextPin;
    private int tipX;
    private int pickState;      // 0 running, 1 missed, 2 all set, 3 left with the right soft key
    private boolean pressed;
    private int lockTick;

    Battle() {
        pins = new ShortBuffer[5];
        for (int i = 0; i < pins.length; i++) {
            pins[i] = new ShortBuffer(this);
            // Five cylinders 32 px apart, at x 56, 88, 120, 152 and 184. Only this x is kept
            // between runs; pick() and drawOpened() reset the other three values.
            pins[i].values[0] = (short)(56 + i * 32);
        }
    }

    // --- Lock pick (subSteps 15-19) ---

    // subStep 15. GameCanvas has translated by (0,-40), hence the +40 below.
    // Returns false when the game is over without opening the lock.
    final boolean pick() {
        // Runs once per entry into subStep 15, so each attempt starts with all cylinders down and
        // the tip back at 24.
        if (!GameCanvas.stepInit) {
            for (int i = 0; i < pins.length; i++) {
                pins[i].values[1] = 0;
                pins[i].values[2] = 0;
                pins[i].values[3] = 0;
            }
            nextPin = 0;
            tipX = 24;
            pickState = 0;
            pressed = false;
            lockTick = 0;
            GameCanvas.stepInit = true;
        }
        switch (pickState) {
            case 0:
                if (pressed) {
                    pressed = false;
                    // A press counts within 6 px of the cylinder. The tip moves 4 px a frame from
                    // 24, so for the first cylinder at 56 the hits are tip 52, 56 and 60, three
                    // frames; the next cylinder comes 8 frames later.
                    if (CanvasRenderer.abs(tipX - pins[nextPin].values[0]) <= 6) {
                        pins[nextPin].values[2] = 1;
                        CanvasRenderer.playSound(12);
                        // After the last cylinder the break skips the tip's step, so nextPin never
                        // indexes past the array.
                        if (++nextPin >= pins.length) {
                            pickState = 2;
                            break;
                        }
                    } else {
                        // A press outside the window fails at once; the break keeps the tip where
                        // it was.
                        miss();
                        break;
                    }
                }
                tipX += 4;
                // The tip went past the cylinder without a press
                if (tipX > pins[nextPin].values[0] + 6) {
                    miss();
                }
                break;
            case 1:
                // The failure stays on screen 10 frames before pick() reports false.
                if (++lockTick >= 10) {
                    return false;
                }
                break;
            case 2:
                // Success shows for 5 frames before the key turns.
                if (++lockTick >= 5) {
                    GameCanvas.setSubStep(16, false);
                }
                break;
            default:
                // pickState 3, set by the right soft key in pickKey, ends at once.
                return false;
        }
        for (int i = 0; i < pins.length; i++) {
            // Set cylinders rise 4 px a frame up to 12, three frames; drawOpened() starts them at
            // 12.
            if (pins[i].values[2] != 0 && pins[i].values[1] < 12) {
                pins[i].values[1] += 4;
            }
        }
        GameRenderer.drawShadowText("\u5f00\u9501", 120, 52, 17);
        drawLock(130, 0, 12);
        if (1 == pickState) {
            GameRenderer.drawShadowText("\u5931\u8d25", 120, 236, 17);
        } else if (2 == pickState) {
            GameRenderer.drawShadowText("\u6210\u529f", 120, 236, 17);
        }
        return true;
    }

    // Confirm presses for subStep 15 (KeyHandler.handleKey). -6 comes with every
    // key release and is ignored.
    final void pickKey(int key) {
        // Presses count only while running. A press between frames is latched in pressed until the
        // next pick().
        if (0 != pickState) {
            return;
        }
        if (-5 == key || 53 == key) {
            pressed = true;
        } else if (-7 == key) {
            pickState = 3;
        }
    }

    private void miss() {
        // values[3] turns this cylinder red in drawLock.
        pins[nextPin].values[3] = 1;
        pickState = 1;
        lockTick = 0;
        CanvasRenderer.playSound(13);
    }

    // subStep 16: the key turns
    final void turn() {
        if (!GameCanvas.stepInit) {
            lockTick = 0;
            GameCanvas.stepInit = true;
        }
        GameCanvas.fillScreenColor(0);
        // The key height follows the scaled cosine of lockTick * 15 but never falls under 2, so
        // the key stays drawn while it narrows.
        drawLock(90, 0, CanvasRenderer.max(2, 12 * GameCanvas.cosScaled(lockTick * 15) / 1000));
        // Seven frames, ticks 0 to 6.
        if (++lockTick > 6) {
            GameCanvas.setSubStep(17, false);
        }
    }

    // subStep 17: the shackle comes up
    final void open() {
        if (!GameCanvas.stepInit) {
            lockTick = 0;
            CanvasRenderer.playSound(14);
            GameCanvas.stepInit = true;
        }
        GameCanvas.fillScreenColor(0);
        // The shackle rises 4 px a frame and reaches 24 px at tick 6, the lift that drawOpened()
        // and finish() keep.
        drawLock(90, lockTick * 4, 2);
        if (++lockTick > 6) {
            GameCanvas.setSubStep(18, false);
        }
    }

    // subStep 18: the open lock (script opcode 68 comes straight here)
    final void drawOpened() {
        if (!GameCanvas.stepInit) {
            // Opcode 68 arrives without a pick, so every cylinder is put in its raised, set state
            // here.
            for (int i = 0; i < pins.length; i++) {
                pins[i].values[1] = 12;
                pins[i].values[2] = 1;
                pins[i].values[3] = 0;
            }
            lockTick = 0;
            GameCanvas.stepInit = true;
        }
        GameCanvas.fillScreenColor(0);
        drawLock(90, 24, 0);
        GameRenderer.drawShadowText("\u9501\u6253\u5f00\u4e86\u3002", 120, 196, 17);
        if (++lockTick >= 20) {
            GameCanvas.setSubStep(19, false);
        }
    }

    // subStep 19: fade out, then back to the script that opened the lock
    // (opcode 50 or 68), or else to free play
    final void finish() {
        if (!GameCanvas.stepInit) {
            lockTick = 0;
            GameCanvas.stepInit = true;
        }
        GameCanvas.fillScreenColor(0);
        drawLock(90, 24, 0);
        // The black overlay's alpha climbs 48 a frame, 0 to 240 over ticks 0-5. It stays under
        // 256, so the shift never spills past the alpha byte.
        GameCanvas.gameGraphics.fillRgbRect(0, 0, 240, 320, (lockTick * 48) << 24, 0);
        if (++lockTick <= 5) {
            return;
        }
        PlayerState script = GameCanvas.scriptPlayer.State;
        if (68 == script.opcode) {
            script.position++; // opcode 68 has no operands and did not step past itself
        }
        // Only a script that opened the lock is resumed; otherwise play goes back to free play
        // with the held keys reset.
        if (50 == script.opcode || 68 == script.opcode) {
            script.done = true;
            GameCanvas.setSubStep(13, false);
        } else {
            GameCanvas.setSubStep(14, false);
            GameCanvas.keyHandler.resetMenu();
        }
    }

    // Padlock at top: shackle raised by lift, the cylinders, and the key with its
    // tip at tipX (keyHeight 0 = no key; it narrows while it turns)
    private void drawLock(int top, int lift, int keyHeight) {
        CanvasRenderer gg = GameCanvas.gameGraphics;
        GameCanvas.setRgbFast(173, 138, 115);
        // The shackle spans x 60-180 and is raised by lift; the body below is 180 x 100 from x 30.
        gg.fillRect(60, top - 50 - lift, 120, 10);
        gg.fillRect(60, top - 50 - lift, 10, 50);
        gg.fillRect(170, top - 50 - lift, 10, 50);
        GameCanvas.setRgbFast(96, 78, 68);
        gg.fillRect(30, top, 180, 100);
        GameCanvas.setRgbFast(244, 217, 194);
        gg.drawRect(30, top, 180, 100);
        GameCanvas.setRgbFast(33, 33, 33);
        gg.fillRect(40, top + 8, 160, 56);
        GameCanvas.setColor(0);
        gg.fillRect(40, top + 68, 160, 22);
        for (int i = 0; i < pins.length; i++) {
            int px = pins[i].values[0];
            int up = pins[i].values[1];
            GameCanvas.setRgbFast(103, 99, 103);
            // Each rod runs from the top of the chamber to its pin, which starts at top + 34 and
            // moves up by values[1].
            gg.drawLine(px, top + 8, px, top + 34 - up);
            // Red for the missed cylinder wins over gold for a set one.
            if (pins[i].values[3] != 0) {
                GameCanvas.setRgbFast(255, 0, 0);
            } else if (pins[i].values[2] != 0) {
                GameCanvas.setRgbFast(251, 176, 29);
            } else {
                GameCanvas.setRgbFast(173, 138, 115);
            }
            gg.fillRect(px - 5, top + 34 - up, 10, 30);
        }
        if (keyHeight > 0) {
            // mid is the centre of the keyway strip, top + 68 to top + 90.
            int mid = top + 79;
            GameCanvas.setRgbFast(248, 231, 180);
            // The handle is three times the key height. The shaft ends 6 px short of tipX, where
            // two lines draw the point.
            gg.fillRect(tipX - 190, mid - keyHeight * 3 / 2, 30, keyHeight * 3);
            gg.fillRect(tipX - 160, mid - keyHeight / 2, 154, keyHeight);
            gg.drawLine(tipX - 6, mid - keyHeight / 2, tipX, mid);
            gg.drawLine(tipX, mid, tipX - 6, mid + keyHeight / 2);
        }
    }

    // --- Timed popup ---

    final void popupKey(int key) {
        // The confirm keys and the right soft key all close the popup.
        if (-5 == key || 53 == key || -7 == key) {
            popupOpen = 0;
        }
    }

    final void drawPopupText() {
        // Height from the 12-character rows: a 30-character text is 3 rows, 66 px, centred on
        // originY + 101.
        int height = rowsOf(popupText) * 18 + 12;
        int top = originY + 101 - height / 2;
        GameRenderer.drawPanelFrame(originX + 4, top, 168, height, popupKind);
        GameCanvas.setPaintColor(0xFFFFFF);
        drawRows(popupText, originX + 88, top + 6);
        // The time counts down only on frames when the popup is drawn.
        if (--popupTime <= 0) {
            popupOpen = 0;
        }
    }

    // --- Yes/no confirm ---

    // true = answered yes. The box closes on any answer.
    final boolean confirmKey(int key) {
        // Below 2 the answer is only a cursor move, and the box stays open.
        int answer = choiceKey(key, confirmCursor);
        if (answer < 2) {
            confirmCursor = answer;
            return false;
        }
        // Saved before confirmOpen is cleared, since kind 2 decides whether the purchase starts.
        int kind = confirmOpen;
        confirmOpen = 0;
        confirmCursor = 0;
        if (2 == kind) {
            // The paid box drops the blacksmith's pending action whatever the answer; only yes
            // starts the purchase.
            pendingAction = 0;
            if (2 == answer) {
                buyRepairKit();
            }
        }
        return 2 == answer;
    }

    final void drawConfirm() {
        int rows = rowsOf(confirmText);
        // 36 rather than 12 leaves room for the yes/no row at top + 12 + rows * 18.
        int height = rows * 18 + 36;
        int top = originY + 101 - height / 2;
        GameRenderer.drawPanelFrame(originX + 4, top, 168, height, confirmKind);
        GameCanvas.setPaintColor(0xFFFFFF);
        drawRows(confirmText, originX + 88, top + 6);
        drawChoice(top + 12 + rows * 18, confirmCursor);
    }

    // The repair kit (item 29, 维修宝器) is sold over SMS as SmsUnlocker item 1.
    // Nothing is granted here: SmsUnlocker adds the kit only once the purchase is paid.
    private static void buyRepairKit() {
        GameCanvas.messageScreen.selectedIndex = 1;
        GameCanvas.messageScreen.paused = false;
        GameCanvas.dialogOpen = true;
    }

    // --- Blacksmith question and repair/forge result ---

    // false = answered yes: the caller then acts on pendingAction
    final boolean questionKey(int key) {
        // Same keys as confirmKey, but with the sense inverted: true both while unanswered and on
        // no.
        int answer = choiceKey(key, questionCursor);
        if (answer < 2) {
            questionCursor = answer;
            return true;
        }
        questionCursor = 0;
        if (2 == answer) {
            return false;
        }
        // No clears the action, so the caller has nothing to run.
        pendingAction = 0;
        return true;
    }

    final void drawPending() {
        // With no repair kit, an extra row holds the buy question under the text.
        int rows = rowsOf(promptText) + (1 == pendingAction ? 1 : 0);
        int height = rows * 18 + 36;
        int top = originY + 101 - height / 2;
        GameRenderer.drawPanelFrame(originX + 4, top, 168, height, 0);
        GameCanvas.setPaintColor(0xFFFFFF);
        int used = drawRows(promptText, originX + 88, top + 6);
        if (1 == pendingAction) {
            CanvasRenderer.drawStringAt("\u8981\u8d2d\u4e70\u5417\uff1f", originX + 88, top + 6 + used * 18, 17);
        }
        drawChoice(top + 12 + rows * 18, questionCursor);
    }

    // Counts the given item in the bag into repairKits
    final void countRepairKits(int kind) {
        repairKits = countItems(kind);
    }

    // Draws the repair/forge animation and then its result; false once it is over.
    // The result is applied to the equipment under GameMenuPanel's cursor.
    final boolean drawUpgrade(int offsetY) {
        // Nothing here sets upgradeStep back to 0, so a new repair or forge needs it and
        // upgradeCount zeroed first.
        int top = originY + 74 + offsetY;
        GameRenderer.drawPanelFrame(originX + 4, top, 168, 54, 1);
        GameCanvas.setPaintColor(0xFFFFFF);
        if (upgradeStep == 0) {
            CanvasRenderer.drawStringAt(1 == upgradeState ? "\u4fee\u7406\u4e2d\u2026" : "\u953b\u9020\u4e2d\u2026", originX + 88, top + 6, 17);
            GameCanvas.setRgbFast(251, 176, 29);
            // The bar grows 11 px a frame up to the 132 px outline, 12 frames in all.
            GameCanvas.gameGraphics.fillRect(originX + 22, top + 32, upgradeCount * 11, 8);
            GameCanvas.setRgbFast(244, 217, 194);
            GameCanvas.gameGraphics.drawRect(originX + 22, top + 32, 132, 8);
            if (++upgradeCount >= 12) {
                // The record under the menu cursor, reached through equipIndex into selectedGear.
                // [2] is durability, [9] full durability and [1] the forge level.
                short[] item = GameCanvas.battleScene.selectedGear[GameCanvas.battleScene.state.equipIndex[GameCanvas.menuScreen.cursorIndex]].data;
                if (1 == upgradeState) {
                    // Durability back to its maximum; one kit is used up
                    item[2] = item[9];
                    removeItems(29, 1);
                } else if (2 == upgradeState) {
                    // Forging raises the level by one; state 3, a failed forge, leaves the record
                    // as it was.
                    item[1]++;
                }
                upgradeStep = 1;
                upgradeCount = 0;
                CanvasRenderer.playSound(14);
            }
            return true;
        }
        switch (upgradeState) {
            case 1:
                CanvasRenderer.drawStringAt("\u4fee\u7406\u5b8c\u6210\uff01", originX + 88, top + 18, 17);
                break;
            case 2:
                CanvasRenderer.drawStringAt("\u953b\u9020\u6210\u529f\uff01", originX + 88, top + 18, 17);
                break;
            default:
                CanvasRenderer.drawStringAt("\u953b\u9020\u5931\u8d25\uff01", originX + 88, top + 18, 17);
                break;
        }
        // The result stays 13 frames; the 13th returns false.
        return ++upgradeCount < 13;
    }

    // --- Script prompt (opcode 37) and overlay (opcodes 18/19) ---

    // Drawn while promptState != 0; the box opens over three frames
    final void drawPrompt() {
        int height = rowsOf(promptText) * 18 + 12;
        // The box opens at 1/3 and 2/3 of its height on ticks 0 and 1 (a 30 px box: 10, then 20)
        // and shows the text from tick 2. promptTick is not reset here.
        if (promptTick < 2) {
            height = height * (promptTick + 1) / 3;
        }
        int top = originY + 101 - height / 2;
        GameRenderer.drawPanelFrame(originX + 4, top, 168, height, promptMode);
        if (promptTick >= 2) {
            GameCanvas.setPaintColor(0xFFFFFF);
            drawRows(promptText, originX + 88, top + 6);
        }
        promptTick++;
    }

    // Darkens the scene by level quarters while the script waits (opcode 18)
    final void showOverlay(int level) {
        overlayLevel = level;
    }

    final void paintOverlay() {
        if (overlayLevel > 0) {
            // Level is capped at 3, since 3 * 0x40000000 is alpha 0xC0 while level 4 would
            // overflow to 0 and draw nothing.
            GameCanvas.gameGraphics.fillRgbRect(0, 0, 240, 320, CanvasRenderer.min(overlayLevel, 3) * 0x40000000, 0);
        }
    }

    // --- Quest items (script opcodes 32 and 34) ---

    final void trackQuestItem(int kind) {
        trackedItem = kind;
        trackedCount = countItems(kind);
    }

    final void removeQuestItems(int count) {
        // Recounted after removal because emptied slots are cleared.
        removeItems(trackedItem, count);
        trackedCount = countItems(trackedItem);
    }

    // Bag slots (BattleScene.items): data {used, kind, image, count}
    private static int countItems(int kind) {
        int count = 0;
        for (int i = 0; i < GameCanvas.battleScene.items.length; i++) {
            short[] slot = GameCanvas.battleScene.items[i].data;
            // Non-stacking kinds fill one slot each, so the counts of every matching slot are
            // summed.
            if (GameCanvas.gameGraphics.shortAtByte(slot, 0) != 0 && kind == GameCanvas.gameGraphics.shortAtByte(slot, 1)) {
                count += GameCanvas.gameGraphics.shortAtByte(slot, 3);
            }
        }
        return count;
    }

    private static void removeItems(int kind, int count) {
        for (int i = 0; i < GameCanvas.battleScene.items.length && count > 0; i++) {
            short[] slot = GameCanvas.battleScene.items[i].data;
            if (GameCanvas.gameGraphics.shortAtByte(slot, 0) != 0 && kind == GameCanvas.gameGraphics.shortAtByte(slot, 1)) {
                // Takes from the slots in bag order, carrying what a slot could not give. Removing
                // 4 from slots of 3 and 5 clears the first and leaves 4 in the second. If the bag
                // holds fewer, all are removed and the rest is dropped.
                int left = GameCanvas.gameGraphics.shortAtByte(slot, 3) - count;
                if (left > 0) {
                    slot[3] = (short)left;
                    count = 0;
                } else {
                    count = -left;
                    GameCanvas.menuScreen.clearSlot(i);
                }
            }
        }
    }

    // --- Box helpers ---

    private static int rowsOf(String text) {
        // Rounds up: 12 characters make 1 row, 13 make 2 and an empty text 0. It must agree with
        // drawRows' split.
        return (text.length() + 11) / 12;
    }

    // Twelve characters a row, centred on cx; returns the number of rows
    private static int drawRows(String text, int cx, int top) {
        int rows = 0;
        for (int i = 0; i < text.length(); i += 12) {
            CanvasRenderer.drawStringAt(text.substring(i, CanvasRenderer.min(i + 12, text.length())), cx, top + rows * 18, 17);
            rows++;
        }
        return rows;
    }

    // "1.是  2.否" with the arrow under the cursor, as in the menu's drop question
    private void drawChoice(int top, int choice) {
        CanvasRenderer.drawStringAt("1.\u662f", originX + 34, top, 20);
        CanvasRenderer.drawStringAt("2.\u5426", originX + 98, top, 20);
        // The arrow moves 64 px per choice and sits 5 px left of "1." or "2." at x 34 and 98.
        // Anchor 20 is TOP | LEFT; the 17 used elsewhere is TOP | HCENTER.
        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][132], originX + 29 + (choice << 6), top + 3, 20, 1, GameCanvas.gameGraphics.getPivot(10, 132));
    }

    // Yes/no keys: returns the new cursor (0/1) while unanswered, 2 = yes, 3 = no
    private static int choiceKey(int key, int choice) {
        // Keys 1 and 2 answer directly and the right soft key answers no; left/right and 4/6
        // toggle the cursor.
        switch (key) {
            case 49:
                return 2;
            case 50:
            case -7:
                return 3;
            case -3:
            case -4:
            case 52:
            case 54:
                CanvasRenderer.playSound(11);
                return choice ^ 1;
            case -5:
            case 53:
                // Confirm turns the cursor into the answer: 0 becomes 2 (yes), 1 becomes 3 (no).
                return choice + 2;
            default:
                return choice;
        }
    }
}
