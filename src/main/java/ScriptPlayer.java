/*
 * Plays the game's event scripts frame by frame. setupScript splits Event_Script.dat into scripts,
 * keeps one as the opcode stream, picks that script's slice of dialogue strings, and calls
 * resetTask so the next runScript call starts at the first opcode. Each runScript call advances
 * State.ticks, tests whether the current waiting opcode has finished, steps any screen transition,
 * and once State.done is set runs opcodes in a loop until one clears it. drawScript paints what
 * the current opcode and tick count call for, and handleKey ends or speeds up waits by changing
 * State.done, State.ticks or State.args.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Runs the event scripts stored in Event_Script.dat. A script is a stream of
 * opcodes, each followed by its parameters; opcodeWidths gives the size of
 * every opcode block. load() steps the script once per frame, update() draws
 * the overlays of the current opcode and handleKey() feeds key presses to it.
 */
final class ScriptPlayer {
    /**
     * Every line of the loaded talk text, in the order splitStrings returns them. sliceStrings
     * copies fixed contiguous runs of it into currentStrings, so the order here must match the
     * start indices hard-coded there, which reach index 1765.
     */
    private String[] texts;
    /**
     * Shared by every method here: opcode, ticks, position, done and args describe the opcode
     * being run. runScript writes it, drawScript only reads it, handleKey changes done, ticks and
     * args, and resetTask primes it for a new script.
     */
    PlayerState State = new PlayerState(this);
    /**
     * Filled by setupScript with one row of its 395 by 1000 table. State.position indexes it, and
     * each opcode block in it is as long as that opcode's opcodeWidths entry.
     */
    private short[] currentEvent;            // Current script bytecode stream
    /**
     * Indexed by the string parameter of opcodes 21, 37 and 44. It keeps its old contents when
     * sliceStrings is given a script number that has no case.
     */
    private String[] currentStrings;         // Current script string table
    /**
     * Set by opcodes 18 and 19 and cleared by setupScript. While true, drawScript paints the lock
     * screen overlay before the opcode's own graphics, so those graphics stay on top of it.
     */
    private boolean overlayShown;
    /**
     * Set when the skip key is pressed during dialogue. The run loop then keeps State.done true
     * through each following opcode 21 and clears this flag at the first opcode that is not
     * dialogue.
     */
    private boolean skipping;
    /**
     * Scratch string reused for each reward row in drawItemList and for the messages built by
     * opcodes 35, 36 and 43; its value only matters right after it is set.
     */
    private String pendingText;
    /**
     * Reward table picked by the last opcode 34, laid out like the table drawItemList reads: a
     * count, then a type and two values per entry.
     */
    private short[] rewards;
    /**
     * Index of the portrait held in faceImage. Portraits reach the cache as face minus 1 only when
     * face is neither 0 nor 1, so the requested index is never 0 and the starting value always
     * forces the first load.
     */
    private int faceIndex;
    /**
     * Cached portrait, loaded in drawScript's dialogue case and replaced only when a different
     * face is asked for.
     */
    private Image faceImage = null;

    /**
     * Loads the talk text once into the shared renderer and splits it into texts. The name check
     * compares references, which works because identical string literals in Java refer to one
     * interned object, so a renderer already holding this name skips the reload.
     */
    public ScriptPlayer() {
        CanvasRenderer gg = GameCanvas.gameGraphics;
        String name = "Talk_String";
        if (name != gg.loadedTextName) {
            gg.loadedTextName = name;
            // Cleared before loading so that a failed read does not leave the previous file's text
            // in place.
            gg.stringData = "";
            // The leading slash makes getResourceAsStream look the name up from the root of the
            // class path rather than relative to a package; the String class serves only as the
            // handle for that lookup.
            String path = "/" + name + ".txt";
            try {
                InputStream is = path.getClass().getResourceAsStream(path);
                // The buffer is sized by available() and filled by a single read call, then the
                // bytes are decoded as UTF-8.
                byte[] data = new byte[is.available()];
                is.read(data);
                is.close();
                gg.stringData = new String(data, "UTF-8");
            } catch (Exception e) {
                System.out.println("load text Error!==" + path);
            }
        }
        // Runs whether or not the text was reloaded above, splitting whatever stringData now
        // holds.
        texts = GameCanvas.gameGraphics.splitStrings();
    }

    /**
     * Draws a reward list: items[0] is the row count n, and row i reads the triple at 1 + i * 3, a
     * type and two values. Rows are 18 pixels apart from y + 5, labels start at x + 46, and
     * amounts use anchor 24, which equals Graphics.TOP | Graphics.RIGHT, at x + 151. Opcode 34 in
     * runScript applies the same triples, so the list shows what that opcode grants.
     */
    final void drawItemList(int x, int y, short[] items) {
        // Row count; with 0 only the icon is drawn.
        int n = GameCanvas.gameGraphics.shortAtByte(items, 0);
        // The icon is drawn once beside the list, not once per row.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][267], x + 3, y + 8, 20, GameCanvas.gameGraphics.getPivot(10, 267));
        for (int i = 0; i < n; i++) {
            // Row positions depend only on i, so a row with an unknown type leaves an empty
            // 18-pixel gap instead of moving later rows up.
            switch (GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3)) {
                case 0:
                    GameCanvas.gameGraphics.drawStringOffset(x + 46, y + 5 + i * 18, "\u7ecf\u9a8c\u503c");
                    // Type 0 shows the product of the two values: a triple (0, 50, 3) shows 150 on
                    // its row. Opcode 34 passes the same product to addProgress.
                    pendingText = CanvasRenderer.concatInt("", GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 1) * GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 2));
                    GameCanvas.gameGraphics.drawStringWithAlign(x + 151, y + 5 + i * 18, pendingText, 24);
                    break;
                case 1:
                    GameCanvas.gameGraphics.drawStringOffset(x + 46, y + 5 + i * 18, "\u91d1");
                    // Type 1 prefixes the product with a plus sign; opcode 34 adds this product as
                    // gold.
                    pendingText = CanvasRenderer.concatInt("+ ", GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 1) * GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 2));
                    GameCanvas.gameGraphics.drawStringWithAlign(x + 151, y + 5 + i * 18, pendingText, 24);
                    break;
                case 2:
                    // Type 2 has no amount column. The first value picks a gearNames row and a
                    // gearStats row, the second value picks an entry of that gearStats row, and
                    // entry 2 of that entry picks the name within the gearNames row.
                    pendingText = GameData.gearNames[GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 1)][GameCanvas.gameGraphics.shortAtByte(GameData.gearStats[GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 1)][GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 2)], 2)];
                    GameCanvas.gameGraphics.drawStringOffset(x + 46, y + 5 + i * 18, pendingText);
                    break;
                case 3:
                    // Type 3 shows the item name for the first value and the second value as a
                    // plain count, the same pair opcode 34 hands to addItem.
                    GameCanvas.gameGraphics.drawStringOffset(x + 46, y + 5 + i * 18, GameData.itemNames[GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 1)]);
                    pendingText = new StringBuffer(String.valueOf(GameCanvas.gameGraphics.shortAtByte(items, 1 + i * 3 + 2))).toString();
                    GameCanvas.gameGraphics.drawStringWithAlign(x + 151, y + 5 + i * 18, pendingText, 24);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paints one frame of the current opcode. It runs apart from runScript and reads State.opcode,
     * State.ticks and the args that runScript and handleKey left, so each animation here is keyed
     * to tick values that runScript's wait conditions also end on. After the opcode part it draws
     * any active screen transition, unless an earlier branch returned.
     */
    final void drawScript() {
        // Shared by the shaking banner of opcodes 60/61 and the fade level below
        int offset = 0;
        if (overlayShown) {
            GameCanvas.lockScreen.paintOverlay();
        }
        // Only opcodes that show something while they wait have a case; for every other opcode
        // just the overlay and the transition are drawn.
        switch (State.opcode) {
            case 42:
                drawStoryScreen();
                break;
            case 37:
                GameCanvas.lockScreen.drawPrompt();
                break;
            case 34: {
                // For quest 47 while progress[0] is still 0 the message screen is switched on
                // instead, and the return also skips the transition drawing for this frame.
                if (GameCanvas.messageScreen.progress[0] == 0 && State.args[1] == 47) {
                    GameCanvas.messageScreen.mode = 0;
                    GameCanvas.messageScreen.selectedIndex = 0;
                    GameCanvas.dialogOpen = true;
                    return;
                }
                if (State.ticks < 4) { // panel slides in or out
                    int endY;
                    // args[3] is 1 while the panel opens and 2 while it closes. Opening gives endY
                    // 10, 30, 50, 70 over ticks 0 to 3, closing gives 70, 50, 30, 10, and the
                    // panel is twice that tall, 20 to 140 pixels.
                    if (1 == State.args[3]) {
                        endY = 10 + State.ticks * 20;
                    } else {
                        endY = 70 - State.ticks * 20;
                    }
                    // Every size of the sliding panel shares the same top-left corner, so it grows
                    // and shrinks downward from there.
                    drawPanel(GameCanvas.gameGraphics.centerX - 89, GameCanvas.gameGraphics.centerY - 89, 142, endY << 1);
                    break;
                }
                // Reached from tick 4 on. While closing, args[3] is 2 and only the slide is drawn,
                // and runScript ends the opcode once that closing slide has had 4 ticks.
                if (1 == State.args[3]) {
                    GameCanvas.layout.drawDialog(GameCanvas.layout.panelX, GameCanvas.layout.panelY, 142, 142, "\u4efb\u52a1\u7ed3\u675f", true, 0);
                    // args[0] 0 takes the title from mainTitles and 1 from questNames, both
                    // indexed by the quest number in args[1].
                    if (State.args[0] == 0) {
                        GameCanvas.setPaintColor(16290059);
                        GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 5, GameData.mainTitles[State.args[1]], 17);
                    } else if (1 == State.args[0]) {
                        GameCanvas.setPaintColor(16290059);
                        GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 5, GameData.questNames[State.args[1]], 17);
                    }
                    GameCanvas.setPaintColor(16777215);
                    GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 25, "\u83b7\u5f97\u5956\u52b1", 17);
                    GameCanvas.setColor(0x000000);
                    // Dark box with a coloured outline behind the reward rows; the paint colour
                    // set last is the one the rows are written in.
                    GameCanvas.gameGraphics.fillRect(GameCanvas.gameGraphics.centerX - 87, GameCanvas.gameGraphics.centerY - 73 + 70, 173, 82);
                    GameCanvas.setRgbFast(173, 138, 115);
                    GameCanvas.gameGraphics.drawRect(GameCanvas.gameGraphics.centerX - 87, GameCanvas.gameGraphics.centerY - 73 + 70, 173, 82);
                    GameCanvas.setRgbFast(0xF8, 0x91, 0x0B);
                    // The list starts 10 pixels inside the box's left edge and 4 pixels above its
                    // top, reading the same reward table opcode 34 applied when it started.
                    drawItemList(GameCanvas.gameGraphics.centerX - 77, GameCanvas.gameGraphics.centerY - 73 + 66, State.args[0] == 0 ? GameData.mainQuestRewards[State.args[1]] : GameData.sideQuestRewards[State.args[1]]);
                }
                break;
            }
            case 21: {
                // args[0] is the speaker number and args[1] the portrait choice: 1 shows the
                // hero's face with a name plate on the right, 0 shows no portrait, and any other
                // value loads a face image.
                int speaker = State.args[0];
                int face = State.args[1];
                GameCanvas.setPaintColor(0xFFFFFF);
                if (face == 1) {
                    GameMenuPanel.drawFace(0, 284, 0);
                    GameCanvas.setColor(0x000000);
                    GameCanvas.gameGraphics.fillRect(158, 260, 82, 20);
                    GameCanvas.setRgbFast(0xFF, 0xFF, 0xFF);
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][214], 158, 278, 20, GameCanvas.gameGraphics.getPivot(10, 214));
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][215], 240, 278, 20, GameCanvas.gameGraphics.getPivot(10, 215));
                    // The hero layout ignores the speaker number and always labels the plate with
                    // nameList[0].
                    GameCanvas.gameGraphics.drawStringWithAlign(199, 260, GameData2.nameList[0], 17);
                } else {
                    if (face != 0) {
                        // Face portraits are loaded lazily and cached by index
                        if (faceIndex != face - 1) {
                            // The file name is built from face - 1, so face 3 loads ImgFace[2].png
                            // and is drawn with pivot 2 of bank 9.
                            faceImage = GameCanvas.loadImage("/ImgFace/ImgFace[" + (face - 1) + "].png");
                            faceIndex = face - 1;
                        }
                        GameCanvas.gameGraphics.drawImageAnchored(faceImage, 240, 284, 20, GameCanvas.gameGraphics.getPivot(9, face - 1));
                    }
                    // Speaker 41 gets no name plate. Lower numbers index nameList, higher ones
                    // index npcNames with 42 subtracted, so speaker 45 shows npcNames[3].
                    if (41 != speaker) {
                        GameCanvas.setColor(0x000000);
                        GameCanvas.gameGraphics.fillRect(0, 260, 100, 20);
                        GameCanvas.setRgbFast(0xFF, 0xFF, 0xFF);
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][214], 0, 278, 20, GameCanvas.gameGraphics.getPivot(10, 214));
                        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][215], 100, 278, 20, GameCanvas.gameGraphics.getPivot(10, 215));
                        GameCanvas.gameGraphics.drawStringWithAlign(50, 261, speaker < 41 ? GameData2.nameList[speaker] : GameData2.npcNames[speaker - 42], 17);
                    }
                }
                GameCanvas.setColor(0x000000);
                // The text box along the bottom edge, with darker strips down both sides.
                GameCanvas.gameGraphics.fillRgbRect(0, 280, 240, 320, -1073741824, 0x000000);
                GameCanvas.setRgbFast(0xF8, 0xE7, 0xB4);
                GameCanvas.gameGraphics.drawRect(0, 280, 240, 320);
                GameCanvas.setRgbFast(96, 78, 68);
                GameCanvas.gameGraphics.fillRect(1, 281, 8, 319);
                GameCanvas.gameGraphics.fillRect(232, 281, 239, 319);
                // Corner ornaments: even i puts one at x 2 and odd i at x 234, the first two at y
                // 288 and the last two at y 311.
                for (int i = 0; i < 4; i++) {
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][130], i % 2 == 0 ? 2 : 234, 320 - (i < 2 ? 32 : 9), 20, GameCanvas.gameGraphics.getPivot(10, 130));
                }
                GameCanvas.setRgbFast(0xFF, 0xFF, 0xFF);
                // Writes the text that opcode 21 prepared with setupText; handleKey moves that
                // text on page by page.
                GameCanvas.gameGraphics.drawTextLines(12, 281, 0, 20);
                break;
            }
            case 56: {
                // Map name banner: the same bank-15 image the type-2 wipe draws, then a band
                // across the centre.
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[15][0], 0, 0, 20, GameCanvas.gameGraphics.getPivot(15, 0));
                GameCanvas.setColor(0x000000);
                GameCanvas.setPaintColor(0xFFFFFF);
                // Height of the device's default font, used to centre the name on y 160.
                int height = Font.getDefaultFont().getHeight();
                // runScript ends the opcode at tick 8, so ticks 0 and 7 show a thin band 6 pixels
                // high and ticks 1 to 6 a 20-pixel band with the current map's name.
                switch (State.ticks) {
                    case 0:
                    case 7:
                        GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 3, 240, GameCanvas.gameGraphics.centerY + 3, 0x80000000, 0x000000);
                        break;
                    default:
                        GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 10, 240, GameCanvas.gameGraphics.centerY + 10, 0x80000000, 0x000000);
                        // Anchor 17 equals Graphics.TOP | Graphics.HCENTER, so starting half a
                        // font height above y 160 centres the name on that line.
                        GameCanvas.gameGraphics.drawStringWithAlign(120, 160 - (height / 2), GameData.mapNames[GameCanvas.gameMap.view.mapIndex], 17);
                        break;
                }
                break;
            }
            case 32: {
                // Nothing is drawn for a side quest that could not be added, which opcode 32 marks
                // with args[2] 0 when the list is full; only the message from showMessage appears,
                // and runScript ends the wait when that message's timer runs out.
                if (State.args[0] != 0 && 1 != State.args[2]) {
                    break;
                }
                // Same slide as the completion panel, with args[3] set to 1 when the opcode starts
                // and to 2 by handleKey.
                if (State.ticks < 4) { // panel slides in or out
                    int endY;
                    if (1 == State.args[3]) {
                        endY = 10 + State.ticks * 20;
                    } else {
                        endY = 70 - State.ticks * 20;
                    }
                    drawPanel(GameCanvas.gameGraphics.centerX - 89, GameCanvas.gameGraphics.centerY - 89, 142, endY << 1);
                    break;
                }
                if (1 == State.args[3]) { // panel fully shown
                    GameCanvas.layout.drawDialog(GameCanvas.layout.panelX, GameCanvas.layout.panelY, 142, 142, "\u8ffd\u52a0\u4efb\u52a1", true, 0);
                    // Main quests show their title and the description that opcode 32 set up from
                    // mainTexts, with no reward box.
                    if (State.args[0] == 0) {
                        GameCanvas.setPaintColor(16290059);
                        GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 5, GameData.mainTitles[State.args[1]], 17);
                        GameCanvas.setPaintColor(16777215);
                        GameCanvas.gameGraphics.drawTextLines(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 25, 0, 17);
                        break;
                    }
                    // Side quests show the quest name, a fixed line and a reward box one pixel
                    // further left than the completion panel's; in this branch args[0] is 1, so
                    // the side reward table is listed.
                    if (1 == State.args[0]) {
                        GameCanvas.setPaintColor(16290059);
                        GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 5, GameData.questNames[State.args[1]], 17);
                        GameCanvas.setPaintColor(16777215);
                        GameCanvas.gameGraphics.drawStringWithAlign(GameCanvas.gameGraphics.centerX, GameCanvas.gameGraphics.centerY - 73 + 25, "\u83b7\u5f97\u652f\u7ebf\u4efb\u52a1", 17);
                        GameCanvas.setColor(0x000000);
                        GameCanvas.gameGraphics.fillRect(GameCanvas.gameGraphics.centerX - 88, GameCanvas.gameGraphics.centerY - 73 + 70, 173, 82);
                        GameCanvas.setRgbFast(173, 138, 115);
                        GameCanvas.gameGraphics.drawRect(GameCanvas.gameGraphics.centerX - 88, GameCanvas.gameGraphics.centerY - 73 + 70, 173, 82);
                        GameCanvas.setRgbFast(0xF8, 0x91, 0x0B);
                        drawItemList(GameCanvas.gameGraphics.centerX - 77, GameCanvas.gameGraphics.centerY - 73 + 66, State.args[0] == 0 ? GameData.mainQuestRewards[State.args[1]] : GameData.sideQuestRewards[State.args[1]]);
                    }
                }
                break;
            }
            case 46:
                if (State.ticks >= 4) {
                    // Drawn from tick 4. args[1] and args[2] hold the position opcode 46 took from
                    // actor 2 at start, and runScript adds 10 to args[2] on each tick from 22, so
                    // the sprite moves 10 pixels along y per frame until the opcode ends at tick
                    // 28.
                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[11][38 + State.args[0]], State.args[1], State.args[2], 0, GameCanvas.gameGraphics.getPivot(11, 38 + State.args[0]));
                }
                break;
            case 60:
            case 61:
                // A black band opens, the two banner halves slide in, shake, and slide out again
                GameCanvas.setColor(0x000000);
                // runScript ends these opcodes at tick 27. The band grows over ticks 0, 1 and 2 to
                // half-heights 4, 8 and 15, stays at 25 for ticks 3 to 23, and shrinks back over
                // ticks 24, 25 and 26.
                switch (State.ticks) {
                    case 0:
                    case 26:
                        GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 4, 240, GameCanvas.gameGraphics.centerY + 4, 0x80000000, 0x000000);
                        break;
                    case 1:
                    case 25:
                        GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 8, 240, GameCanvas.gameGraphics.centerY + 8, 0x80000000, 0x000000);
                        break;
                    case 2:
                    case 24:
                        GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 15, 240, GameCanvas.gameGraphics.centerY + 15, 0x80000000, 0x000000);
                        break;
                    default:
                        // Inside the full band, ticks 3 and 23 show the band alone, ticks 4 and 22
                        // place the two halves at x -41 and 281, ticks 5 and 21 at x 0 and 240,
                        // and ticks 6 to 20 draw both at the centre with a random shift.
                        if (State.ticks >= 3 && State.ticks <= 23) {
                            GameCanvas.gameGraphics.fillRgbRect(0, GameCanvas.gameGraphics.centerY - 25, 240, GameCanvas.gameGraphics.centerY + 25, 0x80000000, 0x000000);
                            if (4 != State.ticks && 22 != State.ticks) {
                                if (5 != State.ticks && 21 != State.ticks) {
                                    if (State.ticks >= 6 && State.ticks <= 20) {
                                        // Each axis is shifted by random(0, 3) - 1, chosen anew
                                        // every frame, which makes the banner shake.
                                        int shakeX = GameCanvas.gameGraphics.random(0, 3) - 1;
                                        offset = GameCanvas.gameGraphics.random(0, 3) - 1;
                                        // Opcode 60 uses images 229 and 230 of bank 10 and opcode
                                        // 61 uses 240 and 241; otherwise the two behave alike.
                                        if (60 == State.opcode) {
                                            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][229], GameCanvas.gameGraphics.centerX + shakeX, GameCanvas.gameGraphics.centerY + offset, 20, GameCanvas.gameGraphics.getPivot(10, 229));
                                            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][230], GameCanvas.gameGraphics.centerX + shakeX, GameCanvas.gameGraphics.centerY + offset, 20, GameCanvas.gameGraphics.getPivot(10, 230));
                                        } else if (61 == State.opcode) {
                                            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][240], GameCanvas.gameGraphics.centerX + shakeX, GameCanvas.gameGraphics.centerY + offset, 20, GameCanvas.gameGraphics.getPivot(10, 240));
                                            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][241], GameCanvas.gameGraphics.centerX + shakeX, GameCanvas.gameGraphics.centerY + offset, 20, GameCanvas.gameGraphics.getPivot(10, 241));
                                        }
                                    }
                                } else if (60 == State.opcode) {
                                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][229], 0, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 229));
                                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][230], 240, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 230));
                                } else if (61 == State.opcode) {
                                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][240], 0, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 240));
                                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][241], 240, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 241));
                                }
                            } else if (60 == State.opcode) {
                                // First step of the slide: both halves stand 41 pixels further out
                                // than the positions 0 and 240 used on the next tick.
                                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][229], -41, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 229));
                                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][230], 281, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 230));
                            } else if (61 == State.opcode) {
                                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][240], -41, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 240));
                                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][241], 281, GameCanvas.gameGraphics.centerY, 20, GameCanvas.gameGraphics.getPivot(10, 241));
                            }
                        }
                        break;
                }
                break;
            default:
                break;
        }

        // Screen transition started by opcodes 3 and 4
        if (GameCanvas.keyHandler.transition.direction != 0) {
            if (1 == GameCanvas.keyHandler.transition.type) {
                // Type 1: full-screen black fade
                int step = GameCanvas.keyHandler.transition.duration / 4;
                if (1 == GameCanvas.keyHandler.transition.direction) {
                    offset = GameCanvas.keyHandler.transition.tick / step;
                } else if (2 == GameCanvas.keyHandler.transition.direction) {
                    offset = 3 - GameCanvas.keyHandler.transition.tick / step;
                }
                GameCanvas.setColor(0x000000);
                GameCanvas.gameGraphics.fillRgbRect(0, 0, GameCanvas.gameGraphics.screenWidth, GameCanvas.gameGraphics.screenHeight, offset, 0x000000);
                return;
            }
            if (2 == GameCanvas.keyHandler.transition.type) {
                // Type 2: horizontal reveal wipe
                int revealWidth = GameCanvas.keyHandler.transition.tick >= GameCanvas.keyHandler.transition.duration - 1
                    ? 240
                    : 240 / GameCanvas.keyHandler.transition.duration * (GameCanvas.keyHandler.transition.tick + 1);
                // revealWidth divides before multiplying, so it rises in steps of 240 / duration
                // and jumps to 240 on the last tick: duration 7 gives 34, 68, 102, 136, 170, 204,
                // then 240. A duration of 0 or 1 gives 240 at once without dividing, because tick
                // is then always at least duration - 1.
                if (1 == GameCanvas.keyHandler.transition.direction) {
                    if (revealWidth >= 240) return; // fully revealed
                    // Direction 1 redraws the image only in a clip that starts 48 pixels right of
                    // revealWidth, so the covered strip narrows as the tick grows.
                    CanvasRenderer.setClipRect(revealWidth + 48, 0, 240, 320);
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[15][0], 0, 0, 20, GameCanvas.gameGraphics.getPivot(15, 0));
                } else if (2 == GameCanvas.keyHandler.transition.direction) {
                    // Direction 2 clips from the left edge to 48 pixels past revealWidth, so the
                    // redrawn image spreads rightward as the tick grows.
                    CanvasRenderer.setClipRect(0, 0, revealWidth + 48, 320);
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[15][0], 0, 0, 20, GameCanvas.gameGraphics.getPivot(15, 0));
                }
                // Restores the clip so later drawing in the frame is not limited to the wipe
                // strip; the full-reveal return above never set a clip, so it needs no reset.
                CanvasRenderer.resetClip();
            }
        }
    }

    /**
     * Steps the script by one frame in a fixed order: count the tick, let the current opcode
     * decide whether its wait is over, advance the transition, then, if done is set, run opcodes
     * until one starts a new wait by clearing done. resetTask's opcode -1 matches no case below,
     * so the first call after setupScript goes straight to the first opcode.
     */
    final void runScript() {
        // Counted before the tests, so an opcode started at ticks 0 sees 1 on the next call;
        // opcode 2 with args[0] 10 ends on the tenth call after it started, and args[0] 0 or 1
        // ends on the first.
        this.State.ticks++;
        if (this.State.opcode >= 0) {
            // Opcodes that block until their condition is met
            switch (this.State.opcode) {
                case 2:
                    if (this.State.ticks >= this.State.args[0]) {
                        this.State.done = true;
                    }
                    break;
                case 5:
                    // Ends while tick is still duration - 1; the increment further down then
                    // reaches duration and clears the transition in the same call. With duration 8
                    // the wait ends on the call where tick is 7.
                    if (GameCanvas.keyHandler.transition.tick >= GameCanvas.keyHandler.transition.duration - 1) {
                        this.State.done = true;
                    }
                    break;
                case 7:
                    // Waits until the map scroll stops changing
                    if (this.State.args[0] == GameCanvas.gameMap.view.scroll[0] && this.State.args[1] == GameCanvas.gameMap.view.scroll[1]) {
                        this.State.done = true;
                        break;
                    }
                    // Snapshot for the next call's comparison. Opcode 7 stores the first snapshot
                    // when it starts, so at least one frame passes before the scroll is judged to
                    // have stopped.
                    this.State.args[0] = GameCanvas.gameMap.view.scroll[0];
                    this.State.args[1] = GameCanvas.gameMap.view.scroll[1];
                    break;
                case 24:
                    // Wait after placing an object: the opcode only waits when args[3] was above 0
                    // at start, and then ends after args[3] ticks.
                    if (this.State.ticks >= this.State.args[3]) {
                        this.State.done = true;
                    }
                    break;
                case 30:
                    // Actor 200 stands for the camera; diagonal directions fall through to add the second axis
                    if (200 == this.State.args[0]) {
                        // Moves cameraTarget 10 pixels per tick: 1 subtracts 10 from y, 2 adds 10
                        // to y, 3 subtracts 10 from x, 4 adds 10 to x, 5 subtracts from both, 6
                        // adds to y and subtracts from x, 7 subtracts from y and adds to x, 8 adds
                        // to both. Args (200, 8, 5) move the target by 50 on each axis over 5
                        // ticks.
                        switch (this.State.args[1]) {
                            case 1:
                                GameCanvas.gameMap.cameraTarget[1] -= 10;
                                break;
                            case 8:
                                GameCanvas.gameMap.cameraTarget[0] += 10;
                            case 2:
                                GameCanvas.gameMap.cameraTarget[1] += 10;
                                break;
                            case 6:
                                GameCanvas.gameMap.cameraTarget[1] += 10;
                            case 3:
                                GameCanvas.gameMap.cameraTarget[0] -= 10;
                                break;
                            case 7:
                                GameCanvas.gameMap.cameraTarget[1] -= 10;
                            case 4:
                                GameCanvas.gameMap.cameraTarget[0] += 10;
                                break;
                            case 5:
                                GameCanvas.gameMap.cameraTarget[0] -= 10;
                                GameCanvas.gameMap.cameraTarget[1] -= 10;
                                break;
                            default:
                                break;
                        }
                    }
                    // args[2] is the duration in ticks. A real actor, whose direction was applied
                    // when the opcode started, is set back to state 8 at the end, while the camera
                    // simply stops.
                    if (this.State.ticks >= this.State.args[2]) {
                        if (200 != this.State.args[0]) {
                            GameCanvas.battleScene.changeActorState(this.State.args[0], 8);
                        }
                        this.State.done = true;
                    }
                    break;
                case 31:
                    // Waits for actor args[1] to reach state 8 again after opcode 31 put it into
                    // state 10 at start.
                    if (8 == GameCanvas.battleScene.actors[this.State.args[1]].state) {
                        this.State.done = true;
                    }
                    break;
                case 32:
                    // Ends after the 4-tick closing slide, or, for a side quest that could not be
                    // added (args[2] 0), as soon as the full-list message's timer reaches 0.
                    if (2 == this.State.args[3] && this.State.ticks >= 4) {
                        this.State.done = true;
                    }
                    if (1 == this.State.args[0] && this.State.args[2] == 0 && GameCanvas.keyHandler.messageTimer == 0) {
                        this.State.done = true;
                    }
                    break;
                case 34:
                    // Same closing rule as opcode 32: handleKey sets args[3] to 2 and resets
                    // ticks, and the opcode ends once the 4-tick slide is over.
                    if (2 == this.State.args[3] && this.State.ticks >= 4) {
                        this.State.done = true;
                    }
                    break;
                case 35:
                case 36:
                    // 26 ticks, the same time showMessage is given when these opcodes start.
                    if (this.State.ticks >= 26) {
                        this.State.done = true;
                    }
                    break;
                case 37:
                    // Ends once promptState has been cleared; handleKey clears it on the fire keys
                    // and also sets done itself.
                    if (GameCanvas.lockScreen.promptState == 0) {
                        this.State.done = true;
                    }
                    break;
                case 42:
                    // Story text scrolls up, faster while the fire key is held
                    this.State.args[1] -= 1 == this.State.args[3] ? 3 : 1;
                    // args[1] is the text's y position, starting at 251. Each time it falls below
                    // args[2], 111, it moves back 20 and the text scrolls one line, so at normal
                    // speed the first line goes after 141 ticks and each further one after 20;
                    // fast speed takes about a third as long.
                    if (this.State.args[1] < this.State.args[2]) {
                        this.State.args[1] += 20;
                        GameCanvas.gameGraphics.scrollText(1);
                        // The index is (scrollLine + 1) << 1, since + binds tighter than <<. The
                        // story ends once scrolling has passed scrollableLines and the next line's
                        // start entry is 0.
                        if (GameCanvas.gameGraphics.text.scrollLine > GameCanvas.gameGraphics.text.scrollableLines && GameCanvas.gameGraphics.text.lineBounds[GameCanvas.gameGraphics.text.scrollLine + 1 << 1] == 0) {
                            this.State.done = true;
                        }
                    }
                    break;
                case 43:
                    if (8 == GameCanvas.battleScene.actors[0].state) {
                        // args[1] stays 0 until actor 0 first reaches state 8; then the message
                        // built from the skill's name is shown once, args[1] becomes 1 and ticks
                        // restart, and the opcode ends 13 ticks later, matching the 13 given to
                        // showMessage.
                        if (this.State.args[1] == 0) {
                            this.pendingText = CanvasRenderer.concatReversed(GameData.skillNames[this.State.args[0]], "\u5b66\u4f1a\u4e86");
                            GameCanvas.keyHandler.showMessage(this.pendingText, 13);
                            this.State.args[1] = 1;
                            this.State.ticks = 0;
                            break;
                        }
                        if (this.State.ticks >= 13) {
                            this.State.done = true;
                        }
                    }
                    break;
                case 44:
                    // Ends when the message started by opcode 44 has run its timer down to 0.
                    if (GameCanvas.keyHandler.messageTimer == 0) {
                        this.State.done = true;
                    }
                    break;
                case 45:
                    // Delayed removal: after args[1] ticks the objects of type args[0] + 1 are
                    // removed; the zero-delay case is handled when the opcode starts.
                    if (this.State.ticks >= this.State.args[1]) {
                        GameCanvas.gameMap.removeObjectType(this.State.args[0] + 1);
                        this.State.done = true;
                    }
                    break;
                case 46:
                    // Tick 12 starts the effect, ticks 22 to 28 move the sprite 10 pixels each
                    // through args[2], and tick 28 ends the opcode.
                    if (12 == this.State.ticks) {
                        KeyHandler.startEffect(true);
                    }
                    if (this.State.ticks >= 22) {
                        this.State.args[2] += 10;
                    }
                    if (this.State.ticks >= 28) {
                        this.State.done = true;
                    }
                    break;
                case 56:
                    // Eight ticks, matching the banner animation in drawScript, whose tick 7 is
                    // the last thin band.
                    if (this.State.ticks >= 8) {
                        this.State.done = true;
                    }
                    break;
                case 60:
                case 61:
                    // 27 ticks cover the band animation's ticks 0 to 26 in drawScript.
                    if (this.State.ticks >= 27) {
                        this.State.done = true;
                    }
                    break;
                // The end marker never finishes: this runs on every call while the script sits on
                // it, since position is never advanced past it.
                case 255:
                    GameCanvas.setSubStep(14, false);
                    break;
                default:
                    break;
            }
        }
        // Shared by opcodes 3, 4 and 5 and by drawScript. tick counts up once per call, and when
        // it reaches duration, direction, type and tick are all zeroed, which stops the drawing
        // and leaves the next transition a clean start.
        if (GameCanvas.keyHandler.transition.direction != 0) {
            GameCanvas.keyHandler.transition.tick++;
            if (GameCanvas.keyHandler.transition.tick >= GameCanvas.keyHandler.transition.duration) {
                GameCanvas.keyHandler.transition.direction = 0;
                GameCanvas.keyHandler.transition.type = 0;
                GameCanvas.keyHandler.transition.tick = 0;
            }
        }
        if (this.State.done) {
            // Run opcodes until one of them blocks
            do {
                // Per-opcode scratch: opcode 34 keeps reward amounts here and then the list slot
                // of the finished side quest.
                int value = 0;
                // Every opcode starts with ticks 0, so the wait conditions above count from its
                // start.
                State.ticks = 0;
                State.opcode = GameCanvas.gameGraphics.shortAtByte(currentEvent, State.position);
                int argCount;
                // 255 is the end marker and lies past opcodeWidths, whose 74 entries cover opcodes
                // 0 to 73, so it takes no arguments.
                if (255 != State.opcode) {
                    // The width counts the opcode itself: opcode 21 has width 4 and so reads 3
                    // arguments, its speaker, face and string index, while opcode 0 has width 5
                    // and reads 4.
                    argCount = GameCanvas.gameGraphics.shortAtByte(opcodeWidths, State.opcode) - 1;
                } else {
                    argCount = 0;
                }
                // Replaced for every opcode. Slots past argCount are not read from the stream, and
                // several opcodes use them as their own state, such as args[2] and args[3] for the
                // quest panels or args[1] to args[3] for the story text.
                State.args = CanvasRenderer.newIntArray(0, 20);
                for (int i = 0; i < argCount; i++) {
                    // Parameters follow the opcode directly in the stream, one entry each.
                    State.args[i] = GameCanvas.gameGraphics.shortAtByte(currentEvent, State.position + i + 1);
                }
                // Each case performs an opcode's action. Cases that leave done true let the loop
                // go straight on to the next opcode in the same call; cases that set done false
                // begin a wait that the switch above ends on a later call.
                switch (State.opcode) {
                case 0:
                    // Warps to the point in args[0] to args[2]; args[3] above 0 is passed to warp
                    // as true.
                    GameCanvas.keyHandler.warpTarget[0] = State.args[0];
                    GameCanvas.keyHandler.warpTarget[1] = State.args[1];
                    GameCanvas.keyHandler.warpTarget[2] = State.args[2];
                    // Entry 3 of warpTarget is set to 1 by both warp opcodes before warp is
                    // called.
                    GameCanvas.keyHandler.warpTarget[3] = 1;
                    GameCanvas.keyHandler.warp(0 < State.args[3]);
                    break;
                case 1:
                    // Warps to the region point picked by lockScreen.spawnIndex, taking its first
                    // three entries as the target.
                    GameCanvas.keyHandler.warpTarget[0] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[GameCanvas.lockScreen.spawnIndex], 0);
                    GameCanvas.keyHandler.warpTarget[1] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[GameCanvas.lockScreen.spawnIndex], 1);
                    GameCanvas.keyHandler.warpTarget[2] = GameCanvas.gameGraphics.shortAtByte(GameData.regionPoints[GameCanvas.lockScreen.spawnIndex], 2);
                    GameCanvas.keyHandler.warpTarget[3] = 1;
                    GameCanvas.keyHandler.warp(true);
                    break;
                case 2:
                    State.done = false;
                    break;
                case 3:
                case 4:
                    // Opcode 3 sets direction 1 and opcode 4 direction 2; args[0] picks the type
                    // drawScript uses, 1 for the fade and 2 for the wipe, and args[1] the duration
                    // in frames.
                    GameCanvas.keyHandler.transition.direction = 3 == State.opcode ? 1 : 2;
                    GameCanvas.keyHandler.transition.type = State.args[0];
                    GameCanvas.keyHandler.transition.tick = 0;
                    GameCanvas.keyHandler.transition.duration = State.args[1];
                    if (4 == State.opcode) {
                        GameCanvas.gameGraphics.random(0, 3);
                    }
                    break;
                case 5:
                    State.done = false;
                    break;
                case 6:
                    // Sets the camera mode directly; opcodes 8 and 9 always leave mode 200.
                    GameCanvas.keyHandler.cameraMode = State.args[0];
                    break;
                case 7:
                    State.args[0] = GameCanvas.gameMap.view.scroll[0];
                    State.args[1] = GameCanvas.gameMap.view.scroll[1];
                    // Starts the wait with the current scroll as the first snapshot.
                    State.done = false;
                    break;
                case 8:
                case 9:
                    if (8 == State.opcode) {
                        // Tile coordinates become pixel centres at 20 pixels per tile: tile (3, 4)
                        // becomes (70, 90).
                        GameCanvas.gameMap.cameraTarget[0] = State.args[0] * 20 + 10;
                        GameCanvas.gameMap.cameraTarget[1] = State.args[1] * 20 + 10;
                    } else if (9 == State.opcode) {
                        GameCanvas.gameMap.cameraTarget[0] = GameCanvas.battleScene.actors[0].pos[0];
                        // Opcode 9 aims 10 pixels above the hero's position.
                        GameCanvas.gameMap.cameraTarget[1] = GameCanvas.battleScene.actors[0].pos[1] - 10;
                    }
                    // Scroll is the target minus the screen centre, clamped below by 0 and above
                    // by the map size minus 240 in x and 320 in y. min is applied last, so on a
                    // map 12 tiles wide or narrower the upper bound, 0 or below, wins.
                    GameCanvas.gameMap.view.scroll[0] = CanvasRenderer.min(GameCanvas.gameMap.mapWidth * 20 - 240, CanvasRenderer.max(0, GameCanvas.gameMap.cameraTarget[0] - GameCanvas.gameGraphics.centerX));
                    GameCanvas.gameMap.view.scroll[1] = CanvasRenderer.min(GameCanvas.gameMap.mapHeight * 20 - 320, CanvasRenderer.max(0, GameCanvas.gameMap.cameraTarget[1] - GameCanvas.gameGraphics.centerY));
                    GameCanvas.keyHandler.cameraMode = 200;
                    break;
                case 10:
                    GameCanvas.gameMap.setGateState(State.args[0], State.args[1]);
                    break;
                case 11:
                    // args[0] 1 takes the overlay from entry 0 of the current map's settings and
                    // any other value sets 0; opcode 20 sets the value directly instead.
                    GameCanvas.gameMap.view.overlay = 1 == State.args[0] ? GameCanvas.gameGraphics.shortAtByte(GameData.mapSettings[GameCanvas.gameMap.view.mapIndex], 0) : 0;
                    break;
                case 12:
                    // A positive args[0] is passed as true.
                    GameCanvas.battleScene.updateWeaponType(0 < State.args[0]);
                    break;
                case 13:
                    GameCanvas.gameMap.view.locked = 0 < State.args[0];
                    // Locking also restarts lockTick at 0; unlocking leaves it as it is.
                    if (GameCanvas.gameMap.view.locked) {
                        GameCanvas.gameMap.view.lockTick = 0;
                    }
                    break;
                case 14:
                    // A positive args[0] locks input, 0 or less unlocks it.
                    GameCanvas.keyHandler.inputLocked = 0 < State.args[0];
                    break;
                case 15:
                    KeyHandler.startEffect(true);
                    break;
                case 16:
                    // Restores the hero's hp and mp to their maxima.
                    GameCanvas.battleScene.actorStats[0].hp = GameCanvas.battleScene.actorStats[0].maxHp;
                    GameCanvas.battleScene.actorStats[0].mp = GameCanvas.battleScene.actorStats[0].maxMp;
                    break;
                case 17:
                    GameCanvas.keyHandler.setScreenEffect(State.args[0], State.args[1], State.args[2], 0xFF000000, 0, 0, false);
                    break;
                case 18:
                    GameCanvas.lockScreen.showOverlay(State.args[0]);
                    // Also sets overlayShown, so drawScript repaints the overlay on later frames;
                    // opcode 19 switches that flag alone.
                    overlayShown = true;
                    break;
                case 19:
                    if (State.args[0] == 0) {
                        overlayShown = false;
                    } else {
                        overlayShown = true;
                    }
                    break;
                case 20:
                    GameCanvas.gameMap.view.overlay = State.args[0];
                    break;
                case 21:
                    // Speaker 75 picks one of four random lines
                    if (75 == State.args[0]) {
                        // The random pick adds random(0, 4) to args[2], so args[2] is the first of
                        // the lines the script provides for speaker 75.
                        GameCanvas.gameGraphics.setupText(currentStrings[State.args[2] + GameCanvas.gameGraphics.random(0, 4)], (short)0, 2, true);
                    } else {
                        GameCanvas.gameGraphics.setupText(currentStrings[State.args[2]], (short)0, 2, true);
                    }
                    // Waits until handleKey finishes or skips the dialogue.
                    State.done = false;
                    break;
                case 22:
                    GameCanvas.battleScene.spawnActor(State.args[0], State.args[1], State.args[2], State.args[3]);
                    break;
                case 23:
                    // Makes args[1] placements of actor type args[0]; 0 or less makes none.
                    for (int k = 0; k < State.args[1]; k++) {
                        GameCanvas.battleScene.placeRandomActor(State.args[0]);
                    }
                    break;
                case 24:
                    // placeObject receives args[1] and args[2] first and args[0] last.
                    GameCanvas.gameMap.placeObject(State.args[1], State.args[2], State.args[0]);
                    // A positive args[3] also waits that many ticks.
                    if (State.args[3] > 0) {
                        State.done = false;
                    }
                    break;
                case 25:
                    GameCanvas.gameMap.clearCell(State.args[0], State.args[1], 0 < State.args[2]);
                    break;
                case 26:
                    if (State.args[0] == 0) {
                        // Actor 0 is initialised from args[1] to args[3], while other actors are
                        // moved to args[1], args[2] and turned to args[3].
                        GameCanvas.battleScene.initHeroActor(State.args[1], State.args[2], State.args[3]);
                    } else {
                        GameCanvas.battleScene.setActorPosition(State.args[0], State.args[1], State.args[2]);
                        GameCanvas.battleScene.setActorFacing(State.args[0], State.args[3]);
                    }
                    break;
                case 27:
                    if (State.args[0] == 0) {
                        // Actor 0's facing is written straight into dir[0]; other actors go
                        // through setActorFacing.
                        GameCanvas.battleScene.actors[0].dir[0] = State.args[1];
                    } else {
                        GameCanvas.battleScene.setActorFacing(State.args[0], State.args[1]);
                    }
                    break;
                case 28:
                    GameCanvas.battleScene.changeActorState(State.args[0], State.args[1]);
                    // For actor 0 going to state 8 the same change is requested twice in a row.
                    if (State.args[0] == 0 && 8 == State.args[1]) {
                        GameCanvas.battleScene.changeActorState(State.args[0], State.args[1]);
                    }
                    break;
                case 29:
                    GameCanvas.battleScene.tryPlaceActor(State.args[0], State.args[1], State.args[2]);
                    break;
                case 30:
                    // Actor 200 stands for the camera, which the wait above moves directly, so no
                    // direction is applied.
                    if (200 != State.args[0]) {
                        // applyDirection runs once at start; the wait above then only counts
                        // ticks.
                        GameCanvas.battleScene.applyDirection(State.args[0], State.args[1]);
                    }
                    State.done = false;
                    break;
                case 31:
                    // Only args[0] 0 acts: it puts actor 0, or actor args[1], into state 10, and
                    // for actor type 28 also sets counters[0] and the actor's phase to 1. Whatever
                    // args[0] is, the wait then runs until actor args[1] is back in state 8.
                    switch (State.args[0]) {
                    case 0:
                        if (State.args[1] == 0) {
                            GameCanvas.battleScene.changeActorState(0, 10);
                            // Clearing interaction happens only for actor 0.
                            GameCanvas.keyHandler.interaction = 0;
                        } else {
                            switch (GameCanvas.battleScene.actors[State.args[1]].type) {
                            case 28:
                                GameCanvas.battleScene.changeActorState(State.args[1], 10);
                                GameCanvas.battleScene.counters[0] = 1;
                                GameCanvas.battleScene.actors[State.args[1]].phase = 1;
                                break;
                            default:
                                GameCanvas.battleScene.changeActorState(State.args[1], 10);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    State.done = false;
                    break;
                case 32:
                    if (State.args[0] == 0) {
                        // Main quest
                        GameCanvas.battleScene.mainQuest.record[0] = (short)State.args[1];
                        GameCanvas.battleScene.mainQuest.record[1] = (short)0;
                        GameCanvas.battleScene.mainQuest.record[2] = (short)0;
                        // The main quest's description is set up as text here, and drawScript
                        // writes it into the panel once the panel is open.
                        GameCanvas.gameGraphics.setupText(GameData.mainTexts[State.args[1]], (short)1, 6, false);
                        GameCanvas.keyHandler.playSound(14);
                    } else if (1 == State.args[0]) {
                        // Side quest
                        if (GameCanvas.battleScene.sideQuestCount >= 20) { // Quest list full
                            GameCanvas.keyHandler.showMessage("\u4efb\u52a1\u680f\u5df2\u6ee1\u3002", 26);
                            // args[2] 0 marks the failed add; drawScript then draws no panel and
                            // the wait ends with the message.
                            State.args[2] = 0;
                        } else {
                            // The new quest goes into slot sideQuestCount, the first free one,
                            // with fields 1 and 2 at 0.
                            GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[0] = (short)State.args[1];
                            GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[1] = (short)0;
                            GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[2] = (short)0;
                            // 1 marks the quest as taken; opcode 34 writes 2 when it is finished.
                            GameData.questStates[State.args[1]] = (short)1;
                            // Entry 0 equal to 1 marks a quest that counts items: entry 7 names
                            // the item tracked and entry 8 the count needed.
                            if (1 == GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 0)) {
                                GameCanvas.lockScreen.trackQuestItem(GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 7));
                                if (GameCanvas.lockScreen.trackedCount > 0) {
                                    int maxProgress = GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 8);
                                    // Items already held count at once, capped at the count
                                    // needed: holding 7 when 5 are needed stores 5 and marks the
                                    // quest complete.
                                    if (GameCanvas.lockScreen.trackedCount >= maxProgress) {
                                        GameCanvas.lockScreen.trackedCount = maxProgress;
                                        GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[1] = (short)1;
                                    }
                                    GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[2] = (short)GameCanvas.lockScreen.trackedCount;
                                }
                                // Quests 47 and 48 start complete when entry 1 or entry 5 of
                                // questStates already equals 2, the value written for a finished
                                // side quest.
                                if (47 == State.args[1] && 2 == GameCanvas.gameGraphics.shortAtByte(GameData.questStates, 1)) {
                                    GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[1] = (short)1;
                                } else if (48 == State.args[1] && 2 == GameCanvas.gameGraphics.shortAtByte(GameData.questStates, 5)) {
                                    GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[1] = (short)1;
                                }
                            }
                            // Quest 46 starts complete once the main quest number is above 4.
                            if (46 == State.args[1] && CanvasRenderer.shortAt(GameCanvas.battleScene.mainQuest.record, 0) > 4) {
                                GameCanvas.battleScene.sideQuests[GameCanvas.battleScene.sideQuestCount].record[1] = (short)1;
                            }
                            // args[2] 1 tells drawScript and the wait that the quest was added.
                            State.args[2] = 1;
                            // The count grows only after the record is filled, so the slot is
                            // complete before it becomes part of the list.
                            GameCanvas.battleScene.sideQuestCount++;
                            GameCanvas.keyHandler.playSound(14);
                        }
                    }
                    // Panel state 1 starts the opening slide in drawScript for both kinds of
                    // quest; the opcode then waits for handleKey or, after a failed add, for the
                    // message timer.
                    State.args[3] = 1;
                    State.done = false;
                    break;
                case 33:
                    // Sets field 2 of the main quest record, the field opcode 57 tests to choose a
                    // branch script.
                    GameCanvas.battleScene.mainQuest.record[2] = (short)State.args[0];
                    break;
                case 34: {
                    if (State.args[0] == 0) {
                        // args[0] 0 takes the main reward table and 1 the side table, both indexed
                        // by the quest number in args[1].
                        rewards = GameData.mainQuestRewards[State.args[1]];
                    } else if (1 == State.args[0]) {
                        rewards = GameData.sideQuestRewards[State.args[1]];
                    }
                    // Each reward entry is (type, amount, multiplier)
                    int rewardCount = GameCanvas.gameGraphics.shortAtByte(rewards, 0);
                    for (int i = 0; i < rewardCount; i++) {
                        // Types match drawItemList: 0 adds the product as progress, 1 adds the
                        // product as gold, 2 hands both values to addUnit and 3 to addItem, so an
                        // entry (1, 100, 2) adds 200 gold.
                        switch (GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3)) {
                        case 0:
                            value = GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 1) * GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 2);
                            GameCanvas.battleScene.addProgress(value);
                            break;
                        case 1:
                            GameMenuPanel.addGold(value = GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 1) * GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 2));
                            break;
                        case 2:
                            GameCanvas.keyHandler.addUnit(GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 1), GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 2));
                            break;
                        case 3:
                            GameCanvas.keyHandler.addItem(GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 1), GameCanvas.gameGraphics.shortAtByte(rewards, 1 + i * 3 + 2));
                            break;
                        default:
                            break;
                        }
                    }
                    if (State.args[0] == 0) {
                        // Stores -1 as the main quest number and zeroes the other three fields,
                        // leaving no main quest current.
                        GameCanvas.battleScene.mainQuest.record[0] = (short)-1;
                        GameCanvas.battleScene.mainQuest.record[1] = (short)0;
                        GameCanvas.battleScene.mainQuest.record[2] = (short)0;
                        GameCanvas.battleScene.mainQuest.record[3] = (short)0;
                    } else if (1 == State.args[0]) {
                        // For item quests other than quest 41, the needed count of the tracked
                        // item is taken away on completion.
                        if (1 == GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 0) && 41 != State.args[1]) {
                            GameCanvas.lockScreen.trackQuestItem(GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 7));
                            GameCanvas.lockScreen.removeQuestItems(GameCanvas.gameGraphics.shortAtByte(GameData.questProps[State.args[1]], 8));
                        }
                        // Finds the finished quest's slot by its quest number; the first match
                        // wins.
                        for (int i = 0; i < GameCanvas.battleScene.sideQuestCount; i++) {
                            if (State.args[1] == GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[i].record, 0)) {
                                value = i;
                                break;
                            }
                        }
                        // Close the gap left by the finished quest
                        for (int i = value; i < GameCanvas.battleScene.sideQuestCount - 1; i++) {
                            // Only the first three fields move: with four quests and the finished
                            // one in slot 1, slots 2 and 3 move to 1 and 2 and the count drops to
                            // 3, leaving slot 3's old values beyond the count.
                            GameCanvas.battleScene.sideQuests[i].record[0] = (short)GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[i + 1].record, 0);
                            GameCanvas.battleScene.sideQuests[i].record[1] = (short)GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[i + 1].record, 1);
                            GameCanvas.battleScene.sideQuests[i].record[2] = (short)GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.sideQuests[i + 1].record, 2);
                        }
                        GameData.questStates[State.args[1]] = (short)2;
                        GameCanvas.battleScene.sideQuestCount--;
                    }
                    // Opens the completion panel; the wait ends after handleKey closes it.
                    State.args[3] = 1;
                    State.done = false;
                    GameCanvas.keyHandler.playSound(14);
                    break;
                }
                case 35:
                case 36:
                    switch (State.opcode) {
                    case 35: {
                        int gold;
                        // Gold is args[0] times args[1], and the message appends that amount to a
                        // fixed prefix.
                        GameMenuPanel.addGold(gold = State.args[0] * State.args[1]);
                        pendingText = CanvasRenderer.concatInt("\u83b7\u5f97\u91d1", gold);
                        break;
                    }
                    case 36:
                        GameCanvas.keyHandler.addItem(State.args[0], State.args[1]);
                        // Gives args[1] of item args[0]; the message joins the item name with a
                        // fixed word.
                        pendingText = CanvasRenderer.concatReversed(GameData.itemNames[State.args[0]], "\u83b7\u5f97");
                        break;
                    default:
                        break;
                    }
                    // Shown for 26 ticks, the length the wait above uses for both opcodes.
                    GameCanvas.keyHandler.showMessage(pendingText, 26);
                    State.done = false;
                    break;
                case 37:
                    // args[0] picks the prompt text from this script's strings and args[1] the
                    // prompt mode. promptState 1 with promptTick 0 starts it, and handleKey resets
                    // all three on the fire keys and ends the opcode.
                    GameCanvas.lockScreen.promptText = currentStrings[State.args[0]];
                    GameCanvas.lockScreen.promptState = 1;
                    GameCanvas.lockScreen.promptTick = 0;
                    GameCanvas.lockScreen.promptMode = State.args[1];
                    State.done = false;
                    break;
                case 38:
                    CanvasRenderer.playSound(State.args[0]);
                    break;
                case 39:
                    if (1 == State.args[0]) {
                        // args[0] 1 also clears mapMusic and sets currentMusic to -1 before the
                        // looping sound is started.
                        GameCanvas.keyHandler.mapMusic = 0;
                        GameCanvas.keyHandler.currentMusic = -1;
                    }
                    GameCanvas.gameGraphics.playLoopingSound(State.args[0]);
                    break;
                case 40:
                    CanvasRenderer.stopSound();
                    break;
                case 41:
                    CanvasRenderer.stopMusic();
                    break;
                case 42:
                    // args[0] picks one of the seven storyChapters; the text starts at y 251,
                    // args[2] 111 is the height at which a line scrolls away, and args[3] 0 means
                    // normal speed.
                    GameCanvas.gameGraphics.setupText(storyChapters[State.args[0]], (short)1, 8, false);
                    State.args[1] = 251;
                    State.args[2] = 111;
                    State.args[3] = 0;
                    State.done = false;
                    break;
                case 43:
                    // Learns skill args[0] and puts actor 0 into state 18; the wait above shows
                    // the message once the actor is back in state 8.
                    KeyHandler.learnSkill(State.args[0]);
                    State.args[1] = 0;
                    GameCanvas.battleScene.changeActorState(0, 18);
                    // Volume 100 is set before the sound is played.
                    GameCanvas.keyHandler.setVolume(100);
                    GameCanvas.keyHandler.playSound(15);
                    State.done = false;
                    break;
                case 44:
                    // Shown for 13 ticks; the wait ends when messageTimer reaches 0.
                    GameCanvas.keyHandler.showMessage(currentStrings[State.args[0]], 13);
                    State.done = false;
                    break;
                case 45:
                    if (State.args[1] == 0) {
                        GameCanvas.gameMap.removeObjectType(State.args[0] + 1);
                    } else {
                        State.done = false;
                    }
                    break;
                case 46:
                    // Takes actor 2's position, 10 pixels higher, as the sprite's start; for actor
                    // type 36 it starts 40 pixels higher still.
                    State.args[1] = GameCanvas.battleScene.actors[2].pos[0];
                    State.args[2] = GameCanvas.battleScene.actors[2].pos[1] - 10;
                    if (36 == GameCanvas.battleScene.actors[2].type) {
                        State.args[2] -= 40;
                    }
                    State.done = false;
                    break;
                case 47:
                    // A positive args[0] allows saving, 0 or less forbids it.
                    GameCanvas.titleScreen.saveEnabled = 0 < State.args[0];
                    break;
                case 49:
                    // Opcodes 49 and 50 set done false and the wait switch has no case for them,
                    // so they wait until something sets State.done again, such as resetTask.
                    GameCanvas.setStep(State.args[0], State.args[1], 0 < State.args[2]);
                    State.done = false;
                    break;
                case 50:
                    // A positive args[1] is passed to setSubStep as true.
                    GameCanvas.setSubStep(State.args[0], 0 < State.args[1]);
                    State.done = false;
                    break;
                case 51:
                    KeyHandler.setMode(State.args[0]);
                    break;
                case 52:
                    KeyHandler.resetMode();
                    break;
                case 53:
                    GameCanvas.gameMap.eventCounter++;
                    break;
                case 54:
                    GameCanvas.gameMap.view.hidden = 0 < State.args[0];
                    break;
                case 55:
                    // Warps to whatever warpTarget already holds.
                    GameCanvas.keyHandler.warp(true);
                    break;
                case 56:
                    State.done = false;
                    break;
                case 57:
                    // Switches to another script depending on map and quest progress
                    switch (GameCanvas.gameMap.view.mapIndex) {
                    case 27:
                        // Map 27 checks main quest 4: field 2 below 2 starts script 9 and exactly
                        // 2 starts script 10, while higher values go on with the current script.
                        // Each branch uses the same number for its text slice.
                        if (4 == CanvasRenderer.shortAt(GameCanvas.battleScene.mainQuest.record, 0)) {
                            if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.mainQuest.record, 2) < 2) {
                                setupScript(9, 9);
                                // continue jumps to the loop test with done already true from
                                // resetTask, skipping the position advance, which would otherwise
                                // look up opcodeWidths with the reset opcode -1; the new script
                                // starts from position 0 in this same call.
                                continue;
                            }
                            if (2 == GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.mainQuest.record, 2)) {
                                setupScript(10, 10);
                                continue;
                            }
                        }
                        break;
                    case 35:
                        // Map 35 starts script 11 while field 2 is below 3, and map 23 starts
                        // script 7 only while field 2 is 0; both need main quest 4.
                        if (4 == CanvasRenderer.shortAt(GameCanvas.battleScene.mainQuest.record, 0) && GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.mainQuest.record, 2) < 3) {
                            setupScript(11, 11);
                            continue;
                        }
                        break;
                    case 23:
                        if (4 == CanvasRenderer.shortAt(GameCanvas.battleScene.mainQuest.record, 0) && GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.mainQuest.record, 2) == 0) {
                            setupScript(7, 7);
                            continue;
                        }
                        break;
                    case 57:
                        // Map 57 runs script 59 only once: field 6 is set to 1 before the switch,
                        // so the condition fails on any later visit.
                        if (GameCanvas.gameGraphics.shortAtByte(GameCanvas.battleScene.mainQuest.record, 6) == 0) {
                            GameCanvas.battleScene.mainQuest.record[6] = (short)1;
                            setupScript(59, 59);
                            continue;
                        }
                        break;
                    default:
                        break;
                    }
                    // With no branch taken, the current script goes on with its next opcode.
                    break;
                case 58:
                    GameCanvas.keyHandler.refresh();
                    break;
                case 59:
                    GameCanvas.battleScene.state.killCount++;
                    break;
                case 60:
                case 61:
                    // Plays sound 10 as the band animation starts.
                    GameCanvas.keyHandler.playSound(10);
                    State.done = false;
                    break;
                case 62:
                    // Reloads the current map by its index.
                    GameCanvas.gameMap.loadMap(GameCanvas.gameMap.view.mapIndex);
                    break;
                case 63:
                    GameCanvas.keyHandler.stopSound();
                    break;
                case 64:
                    // Learns five fixed skills at once.
                    KeyHandler.learnSkill(5);
                    KeyHandler.learnSkill(6);
                    KeyHandler.learnSkill(11);
                    KeyHandler.learnSkill(12);
                    KeyHandler.learnSkill(2);
                    break;
                case 65:
                    // Opens a menu and leaves the loop without advancing position: continue with
                    // done false ends the loop, so the opcode stays current, and the wait switch
                    // has no case that ends it. Opcodes 66 to 68 follow the same pattern.
                    KeyHandler.openEquipmentMenu();
                    State.done = false;
                    continue;
                case 66:
                    KeyHandler.openItemMenu();
                    State.done = false;
                    continue;
                case 67:
                    KeyHandler.openSkillMenu();
                    State.done = false;
                    continue;
                case 68:
                    GameCanvas.setSubStep(18, true);
                    State.done = false;
                    continue;
                case 69:
                    GameCanvas.adjustSpeed(0);
                    break;
                case 70:
                    GameCanvas.keyHandler.mapMusic = State.args[0];
                    break;
                case 71:
                    GameCanvas.gameMap.view.tint = State.args[0];
                    break;
                case 72:
                    KeyHandler.grantReward();
                    break;
                case 255:
                    // End marker: done false stops the loop and position is not advanced below, so
                    // every later call lands on the 255 case of the wait switch.
                    GameCanvas.setSubStep(14, false);
                    State.done = false;
                    break;
                // Opcodes without an action, such as 48, only move position on.
                default:
                    break;
                }
                // While skipping, dialogue lines are passed over without stopping
                if (skipping) {
                    // While skipping, each dialogue opcode finishes at once after its setupText
                    // has run; the first other opcode clears skipping and keeps whatever done
                    // value its case chose.
                    if (21 == State.opcode) {
                        State.done = true;
                    } else {
                        skipping = false;
                    }
                }
                // The end marker keeps its position so the script stays parked on it.
                if (255 != State.opcode) {
                    State.position += GameCanvas.gameGraphics.shortAtByte(opcodeWidths, State.opcode);
                }
            } while (this.State.done);
            return;
        }
    }

    /**
     * Routes a key press to the current opcode. Key 53, Canvas.KEY_NUM5, counts like -5 for
     * dialogue, quest panels and prompts, but the story text reacts only to -5, -6 and -7. A key
     * that means nothing for the current opcode is ignored.
     */
    final void handleKey(int key) {
        switch (State.opcode) {

        case 21: { // dialogue: fire advances the text, right soft key skips
            // Keys other than -5, 53 and -7 do nothing during dialogue.
            if (-5 != key && 53 != key) {
                if (-7 == key) {
                    // Setting done lets the next runScript call leave this dialogue, and skipping
                    // makes it pass over the dialogue lines that follow.
                    skipping = true;
                    State.done = true;
                    return;
                }
                break;
            }
            CanvasRenderer gg;
            boolean advanced;
            // lineBounds holds two entries per line, the even one being where the line starts, and
            // the loop treats a 0 start for any line after the first as the end of the text. This
            // branch runs while the visible page, lines scrollLine to scrollLine + visibleLines -
            // 1, is still being typed.
            if ((gg = GameCanvas.gameGraphics).text.lineIndex < gg.text.scrollLine + gg.text.visibleLines && (gg.text.lineIndex == 0 || gg.text.lineBounds[gg.text.lineIndex << 1] != 0)) {
                // Reveal the rest of the current page at once
                do {
                    // With scrollLine 0, visibleLines 2 and lineIndex 1, the loop stops at
                    // lineIndex 2 and typing jumps to that line's start, so the whole page shows
                    // at once.
                    gg.text.lineIndex++;
                } while (gg.text.lineIndex < gg.text.scrollLine + gg.text.visibleLines && (gg.text.lineIndex == 0 || gg.text.lineBounds[gg.text.lineIndex << 1] != 0));
                gg.text.typingPosition = gg.text.lineBounds[gg.text.lineIndex << 1];
                advanced = true;
            } else {
                // Page already complete: scroll by a page and start typing at the new top line.
                int top = gg.text.scrollLine;
                gg.scrollText(gg.text.visibleLines);
                // If scrollText did not move scrollLine, there is no further page and the dialogue
                // ends.
                if (top == gg.text.scrollLine) {
                    advanced = false; // end of dialog
                } else {
                    gg.text.lineIndex = gg.text.scrollLine;
                    gg.text.typingPosition = gg.text.lineBounds[gg.text.lineIndex << 1];
                    advanced = true;
                }
            }
            if (!advanced) {
                // Lets runScript move on to the next opcode on its next call.
                State.done = true;
                return;
            }
            break;
        }

        case 32:
            // The close request is taken only while the panel is fully open, after its 4-tick
            // slide, and only for a main quest or a side quest that was added; ticks restart at 0
            // for the closing slide.
            if ((0 == State.args[0] || 1 == State.args[2]) && 1 == State.args[3]) {
                if (State.ticks >= 4 && (-5 == key || 53 == key)) {
                    State.args[3] = 2;
                    State.ticks = 0;
                    return;
                }
            }
            break;

        case 34:
            // Same close request as opcode 32, without a failed-add case.
            if (1 == State.args[3] && State.ticks >= 4) {
                if (-5 == key || 53 == key) {
                    State.args[3] = 2;
                    State.ticks = 0;
                    return;
                }
            }
            break;

        case 37:
            if (-5 == key || 53 == key) {
                // Clears the prompt's state, tick and mode and ends the opcode at once.
                GameCanvas.lockScreen.promptState = 0;
                GameCanvas.lockScreen.promptTick = 0;
                GameCanvas.lockScreen.promptMode = 0;
                State.done = true;
                return;
            }
            break;
        case 42: // story text
            // -7 ends the story at once, -5 makes runScript move the text 3 pixels a tick and -6
            // returns it to 1; other keys, 53 included, do nothing here.
            switch (key) {
            case -7: // right soft: skip
                State.done = true;
                break;
            case -6: // left soft: normal speed
                State.args[3] = 0;
                break;
            case -5: // fire: fast scroll
                State.args[3] = 1;
                break;
            }
            break;
        default:
            break;
        }
    }

    // Block size of each opcode: the opcode itself plus its parameters
    private static final short[] opcodeWidths = {5, 1, 2, 3, 3, 1, 2, 1, 3, 1, 3, 2, 2, 2, 2, 1, 1, 4, 2, 2, 2, 4, 5, 3, 5, 4, 5, 3, 3,
            4, 4, 3, 3, 2, 3, 3, 3, 3, 2, 2, 1, 1, 2, 2, 2, 3, 2, 2, 1, 4, 3, 2, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 2, 2, 1, 1};

    /**
     * Fills a panel 142 wide and height tall at (x, y): black first, then a dark grey inner area
     * inset by one pixel on each side.
     */
    private static void drawPanel(int x, int y, int width, int height) {
        GameCanvas.setColor(0x000000);
        GameCanvas.gameGraphics.fillRect(x, y, 142, height);
        GameCanvas.setRgbFast(0x21, 0x21, 0x21);
        GameCanvas.gameGraphics.fillRect(x + 1, y + 1, 140, height - 2);
    }

    /**
     * Full-screen page for opcode 42: the header image, the scrolling text at y args[1] clipped to
     * a band, shaded strips at the band's edges and a skip label.
     */
    private void drawStoryScreen() {
        GameCanvas.gameGraphics.clearScreen();
        // The header image is loaded on first use and kept in the shared bank afterwards.
        if (GameCanvas.gameGraphics.imageBanks[10][0] == null) {
            GameCanvas.gameGraphics.imageBanks[10][0] = GameCanvas.loadImage("/ImgUI/ImgUI[0].png");
        }
        // Anchor 17 equals Graphics.TOP | Graphics.HCENTER, so the image hangs centred from y 40.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][0], GameCanvas.gameGraphics.centerX, 40, 17, GameCanvas.gameGraphics.getPivot(10, 0));
        GameCanvas.setPaintColor(0xFFFFFF);
        // The story text scrolls inside this band
        CanvasRenderer.setClipRect(0, 151, 240, 130);
        // runScript lowers args[1] every tick, so the lines drift upward inside the band.
        GameCanvas.gameGraphics.drawTextLines(GameCanvas.gameGraphics.centerX, State.args[1], 2, 17);
        // Darkened edges at the top and bottom of the band
        GameCanvas.setColor(0x000000);
        // Three pairs of strips, outermost first: y 151 to 161 and 271 to 281 with 0xC0000000
        // (written -1073741824), 161 to 169 and 263 to 271 with 0x80000000, and 169 to 177 and 255
        // to 263 with 0x40000000 (written 1073741824), so the value steps down toward the middle
        // of the band.
        for (int i = 0; i < 2; i++) {
            GameCanvas.gameGraphics.fillRgbRect(0, 151 + i * 120, 240, 161 + i * 120, -1073741824, 0x000000);
        }
        for (int i = 0; i < 2; i++) {
            GameCanvas.gameGraphics.fillRgbRect(0, 161 + i * 102, 240, 169 + i * 102, 0x80000000, 0x000000);
        }
        for (int i = 0; i < 2; i++) {
            GameCanvas.gameGraphics.fillRgbRect(0, 169 + i * 86, 240, 177 + i * 86, 1073741824, 0x000000);
        }
        // Skip label
        GameCanvas.setColor(0xFFFFFF);
        // The label gets its own clip box at (200, 300), replacing the text band's clip.
        CanvasRenderer.setClipRect(200, 300, 40, 20);
        GameCanvas.gameGraphics.drawStringOffset(200, 300, "\u8df3\u8fc7");
    }

    // Picks the dialogue lines belonging to one script out of the whole text table
    private void sliceStrings(int scriptIndex) {
        // Each case copies a contiguous run of texts that starts where the previous case's run
        // ended: case 0 takes 0 to 17, case 1 takes 18 to 20 and case 2 takes 21 to 128. Script
        // numbers without a case, 48, 56 to 58 and 166 to 200 among them, leave currentStrings as
        // it was.
        switch (scriptIndex) {
            case 0:
                currentStrings = new String[18];
                for (int k = 0; k < 18; k++) {
                    currentStrings[k] = texts[k];
                }
                return;
            case 1:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 18];
                }
                return;
            case 2:
                // The largest slice, 108 lines, so string indices in script 2 run from 0 to 107.
                currentStrings = new String[108];
                for (int k = 0; k < 108; k++) {
                    currentStrings[k] = texts[k + 21];
                }
                return;
            case 3:
                currentStrings = new String[16];
                for (int k = 0; k < 16; k++) {
                    currentStrings[k] = texts[k + 129];
                }
                return;
            case 4:
                currentStrings = new String[47];
                for (int k = 0; k < 47; k++) {
                    currentStrings[k] = texts[k + 145];
                }
                return;
            case 5:
                currentStrings = new String[12];
                for (int k = 0; k < 12; k++) {
                    currentStrings[k] = texts[k + 192];
                }
                return;
            case 6:
                currentStrings = new String[31];
                for (int k = 0; k < 31; k++) {
                    currentStrings[k] = texts[k + 204];
                }
                return;
            case 7:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 235];
                }
                return;
            case 8:
                // Single-line slices copy one fixed entry; the loop runs once with k 0.
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[239];
                }
                return;
            case 9:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 240];
                }
                return;
            case 10:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 248];
                }
                return;
            case 11:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 250];
                }
                return;
            case 12:
                currentStrings = new String[9];
                for (int k = 0; k < 9; k++) {
                    currentStrings[k] = texts[k + 253];
                }
                return;
            case 13:
                currentStrings = new String[23];
                for (int k = 0; k < 23; k++) {
                    currentStrings[k] = texts[k + 262];
                }
                return;
            case 14:
                currentStrings = new String[24];
                for (int k = 0; k < 24; k++) {
                    currentStrings[k] = texts[k + 285];
                }
                return;
            case 15:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 309];
                }
                return;
            case 16:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 316];
                }
                return;
            case 17:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 318];
                }
                return;
            case 18:
                currentStrings = new String[40];
                for (int k = 0; k < 40; k++) {
                    currentStrings[k] = texts[k + 320];
                }
                return;
            case 19:
                currentStrings = new String[73];
                for (int k = 0; k < 73; k++) {
                    currentStrings[k] = texts[k + 360];
                }
                return;
            case 20:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 433];
                }
                return;
            case 21:
                currentStrings = new String[12];
                for (int k = 0; k < 12; k++) {
                    currentStrings[k] = texts[k + 441];
                }
                return;
            case 22:
                currentStrings = new String[53];
                for (int k = 0; k < 53; k++) {
                    currentStrings[k] = texts[k + 453];
                }
                return;
            case 23:
                currentStrings = new String[68];
                for (int k = 0; k < 68; k++) {
                    currentStrings[k] = texts[k + 506];
                }
                return;
            case 24:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 574];
                }
                return;
            case 25:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 577];
                }
                return;
            case 26:
                currentStrings = new String[72];
                for (int k = 0; k < 72; k++) {
                    currentStrings[k] = texts[k + 585];
                }
                return;
            case 27:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 657];
                }
                return;
            case 28:
                currentStrings = new String[34];
                for (int k = 0; k < 34; k++) {
                    currentStrings[k] = texts[k + 665];
                }
                return;
            case 29:
                currentStrings = new String[38];
                for (int k = 0; k < 38; k++) {
                    currentStrings[k] = texts[k + 699];
                }
                return;
            case 30:
                currentStrings = new String[27];
                for (int k = 0; k < 27; k++) {
                    currentStrings[k] = texts[k + 737];
                }
                return;
            case 31:
                currentStrings = new String[12];
                for (int k = 0; k < 12; k++) {
                    currentStrings[k] = texts[k + 764];
                }
                return;
            case 32:
                currentStrings = new String[18];
                for (int k = 0; k < 18; k++) {
                    currentStrings[k] = texts[k + 776];
                }
                return;
            case 33:
                currentStrings = new String[23];
                for (int k = 0; k < 23; k++) {
                    currentStrings[k] = texts[k + 794];
                }
                return;
            case 34:
                currentStrings = new String[27];
                for (int k = 0; k < 27; k++) {
                    currentStrings[k] = texts[k + 817];
                }
                return;
            case 35:
                currentStrings = new String[10];
                for (int k = 0; k < 10; k++) {
                    currentStrings[k] = texts[k + 844];
                }
                return;
            case 36:
                currentStrings = new String[36];
                for (int k = 0; k < 36; k++) {
                    currentStrings[k] = texts[k + 854];
                }
                return;
            case 37:
                currentStrings = new String[70];
                for (int k = 0; k < 70; k++) {
                    currentStrings[k] = texts[k + 890];
                }
                return;
            case 38:
                currentStrings = new String[57];
                for (int k = 0; k < 57; k++) {
                    currentStrings[k] = texts[k + 960];
                }
                return;
            case 39:
                currentStrings = new String[18];
                for (int k = 0; k < 18; k++) {
                    currentStrings[k] = texts[k + 1017];
                }
                return;
            case 40:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1035];
                }
                return;
            case 41:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1041];
                }
                return;
            case 42:
                currentStrings = new String[17];
                for (int k = 0; k < 17; k++) {
                    currentStrings[k] = texts[k + 1044];
                }
                return;
            case 43:
                currentStrings = new String[10];
                for (int k = 0; k < 10; k++) {
                    currentStrings[k] = texts[k + 1061];
                }
                return;
            case 44:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1071];
                }
                return;
            case 45:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1078];
                }
                return;
            case 46:
                currentStrings = new String[14];
                for (int k = 0; k < 14; k++) {
                    currentStrings[k] = texts[k + 1085];
                }
                return;
            case 47:
                currentStrings = new String[39];
                for (int k = 0; k < 39; k++) {
                    currentStrings[k] = texts[k + 1099];
                }
                return;
            // Script 49 continues directly after 47 in the text, at 1099 + 39 = 1138, since there
            // is no case for 48.
            case 49:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1138];
                }
                return;
            case 50:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1142];
                }
                return;
            case 51:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1145];
                }
                return;
            case 52:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1146];
                }
                return;
            // Scripts 53, 54 and 55 reuse exactly the lines of scripts 50, 51 and 52.
            case 53:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1142];
                }
                return;
            case 54:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1145];
                }
                return;
            case 55:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1146];
                }
                return;
            // Script 59, which opcode 57 starts on map 57, continues at 1148, right after the
            // lines shared by scripts 52 and 55.
            case 59:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1148];
                }
                return;
            case 60:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1155];
                }
                return;
            case 61:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1162];
                }
                return;
            case 62:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1165];
                }
                return;
            case 63:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1168];
                }
                return;
            case 64:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1170];
                }
                return;
            case 65:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1172];
                }
                return;
            case 66:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1174];
                }
                return;
            case 67:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1176];
                }
                return;
            case 68:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1179];
                }
                return;
            case 69:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1182];
                }
                return;
            case 70:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1185];
                }
                return;
            case 71:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1191];
                }
                return;
            case 72:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1195];
                }
                return;
            case 73:
                currentStrings = new String[9];
                for (int k = 0; k < 9; k++) {
                    currentStrings[k] = texts[k + 1200];
                }
                return;
            case 74:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1209];
                }
                return;
            case 75:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1212];
                }
                return;
            case 76:
                currentStrings = new String[16];
                for (int k = 0; k < 16; k++) {
                    currentStrings[k] = texts[k + 1218];
                }
                return;
            case 77:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1234];
                }
                return;
            case 78:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1236];
                }
                return;
            case 79:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1237];
                }
                return;
            case 80:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1239];
                }
                return;
            case 81:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1241];
                }
                return;
            case 82:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 1245];
                }
                return;
            case 83:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1253];
                }
                return;
            case 84:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1257];
                }
                return;
            case 85:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1258];
                }
                return;
            case 86:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1264];
                }
                return;
            case 87:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1266];
                }
                return;
            case 88:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1269];
                }
                return;
            case 89:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1273];
                }
                return;
            case 90:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1275];
                }
                return;
            case 91:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1282];
                }
                return;
            case 92:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1284];
                }
                return;
            case 93:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1286];
                }
                return;
            // Script 94 reuses the two lines of script 93, and script 95 starts right after them
            // at 1288.
            case 94:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1286];
                }
                return;
            case 95:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1288];
                }
                return;
            case 96:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1290];
                }
                return;
            case 97:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1292];
                }
                return;
            case 98:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1294];
                }
                return;
            case 99:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1297];
                }
                return;
            case 100:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1300];
                }
                return;
            case 101:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1303];
                }
                return;
            case 102:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1304];
                }
                return;
            case 103:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1306];
                }
                return;
            case 104:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1308];
                }
                return;
            case 105:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1309];
                }
                return;
            case 106:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1315];
                }
                return;
            case 107:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1318];
                }
                return;
            case 108:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1320];
                }
                return;
            case 109:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1321];
                }
                return;
            case 110:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1326];
                }
                return;
            case 111:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1332];
                }
                return;
            case 112:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1337];
                }
                return;
            case 113:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1339];
                }
                return;
            case 114:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1344];
                }
                return;
            case 115:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1348];
                }
                return;
            case 116:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1351];
                }
                return;
            case 117:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1353];
                }
                return;
            case 118:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1356];
                }
                return;
            case 119:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1361];
                }
                return;
            case 120:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1364];
                }
                return;
            case 121:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1366];
                }
                return;
            case 122:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1368];
                }
                return;
            case 123:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1370];
                }
                return;
            case 124:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1375];
                }
                return;
            case 125:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1381];
                }
                return;
            case 126:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1388];
                }
                return;
            case 127:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1390];
                }
                return;
            case 128:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1392];
                }
                return;
            case 129:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1397];
                }
                return;
            case 130:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1403];
                }
                return;
            case 131:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1405];
                }
                return;
            case 132:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1408];
                }
                return;
            case 133:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1410];
                }
                return;
            case 134:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1412];
                }
                return;
            case 135:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1414];
                }
                return;
            case 136:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1416];
                }
                return;
            case 137:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1419];
                }
                return;
            case 138:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1421];
                }
                return;
            case 139:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1424];
                }
                return;
            case 140:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1426];
                }
                return;
            case 141:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1429];
                }
                return;
            case 142:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1431];
                }
                return;
            case 143:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1433];
                }
                return;
            case 144:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1435];
                }
                return;
            case 145:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1438];
                }
                return;
            case 146:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1440];
                }
                return;
            case 147:
                currentStrings = new String[13];
                for (int k = 0; k < 13; k++) {
                    currentStrings[k] = texts[k + 1442];
                }
                return;
            case 148:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1455];
                }
                return;
            case 149:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1457];
                }
                return;
            case 150:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1460];
                }
                return;
            case 151:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1462];
                }
                return;
            case 152:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1466];
                }
                return;
            case 153:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1469];
                }
                return;
            case 154:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1474];
                }
                return;
            case 155:
                currentStrings = new String[9];
                for (int k = 0; k < 9; k++) {
                    currentStrings[k] = texts[k + 1478];
                }
                return;
            case 156:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1487];
                }
                return;
            case 157:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1490];
                }
                return;
            case 158:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 1492];
                }
                return;
            case 159:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1500];
                }
                return;
            case 160:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1503];
                }
                return;
            case 161:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 1505];
                }
                return;
            case 162:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1513];
                }
                return;
            case 163:
                currentStrings = new String[6];
                for (int k = 0; k < 6; k++) {
                    currentStrings[k] = texts[k + 1515];
                }
                return;
            case 164:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1521];
                }
                return;
            case 165:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1528];
                }
                return;
            // Scripts from 201 on continue the same run at 1532, where script 165's lines end
            // (1528 + 4).
            case 201:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 1532];
                }
                return;
            case 202:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1540];
                }
                return;
            case 203:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1545];
                }
                return;
            case 204:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1552];
                }
                return;
            case 205:
                currentStrings = new String[28];
                for (int k = 0; k < 28; k++) {
                    currentStrings[k] = texts[k + 1554];
                }
                return;
            case 206:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1582];
                }
                return;
            case 207:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1583];
                }
                return;
            case 208:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1584];
                }
                return;
            case 209:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1588];
                }
                return;
            case 210:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1589];
                }
                return;
            case 211:
                currentStrings = new String[17];
                for (int k = 0; k < 17; k++) {
                    currentStrings[k] = texts[k + 1591];
                }
                return;
            case 212:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1608];
                }
                return;
            case 213:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1611];
                }
                return;
            case 214:
                currentStrings = new String[11];
                for (int k = 0; k < 11; k++) {
                    currentStrings[k] = texts[k + 1616];
                }
                return;
            case 215:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1627];
                }
                return;
            case 216:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1634];
                }
                return;
            case 217:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1635];
                }
                return;
            case 218:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1637];
                }
                return;
            case 219:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1640];
                }
                return;
            case 220:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1641];
                }
                return;
            case 221:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1645];
                }
                return;
            case 222:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1647];
                }
                return;
            case 223:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1649];
                }
                return;
            case 224:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1653];
                }
                return;
            case 225:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1657];
                }
                return;
            case 226:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1661];
                }
                return;
            case 227:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1665];
                }
                return;
            case 228:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1670];
                }
                return;
            case 229:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1675];
                }
                return;
            case 230:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1679];
                }
                return;
            case 231:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1684];
                }
                return;
            case 232:
                currentStrings = new String[5];
                for (int k = 0; k < 5; k++) {
                    currentStrings[k] = texts[k + 1688];
                }
                return;
            case 233:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1693];
                }
                return;
            case 234:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1696];
                }
                return;
            case 235:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1700];
                }
                return;
            case 236:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1703];
                }
                return;
            case 237:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1705];
                }
                return;
            case 238:
                currentStrings = new String[3];
                for (int k = 0; k < 3; k++) {
                    currentStrings[k] = texts[k + 1707];
                }
                return;
            case 239:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1710];
                }
                return;
            case 240:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1712];
                }
                return;
            case 241:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1713];
                }
                return;
            case 242:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1715];
                }
                return;
            case 243:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1716];
                }
                return;
            case 244:
                currentStrings = new String[4];
                for (int k = 0; k < 4; k++) {
                    currentStrings[k] = texts[k + 1720];
                }
                return;
            case 245:
                currentStrings = new String[1];
                for (int k = 0; k <= 0; k++) {
                    currentStrings[0] = texts[1724];
                }
                return;
            case 246:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1725];
                }
                return;
            case 247:
                currentStrings = new String[10];
                for (int k = 0; k < 10; k++) {
                    currentStrings[k] = texts[k + 1727];
                }
                return;
            case 248:
                currentStrings = new String[7];
                for (int k = 0; k < 7; k++) {
                    currentStrings[k] = texts[k + 1737];
                }
                return;
            case 249:
                currentStrings = new String[8];
                for (int k = 0; k < 8; k++) {
                    currentStrings[k] = texts[k + 1744];
                }
                return;
            case 250:
                currentStrings = new String[10];
                for (int k = 0; k < 10; k++) {
                    currentStrings[k] = texts[k + 1752];
                }
                return;
            case 251:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1762];
                }
                return;
            // Last slice, texts 1764 and 1765, so texts needs at least 1766 lines for every case
            // to work; break and return end the switch alike here.
            case 252:
                currentStrings = new String[2];
                for (int k = 0; k < 2; k++) {
                    currentStrings[k] = texts[k + 1764];
                }
                break;
            // Any other number keeps the previous slice.
            default:
                break;
        }
    }

    /**
     * Loads script number script and text slice textIndex, resets the player so the next runScript
     * call starts that script from its first opcode, and sets the battle scene's actors to state
     * 8. The whole resource is read and split again on every call.
     */
    final void setupScript(int script, int textIndex) {
        byte[] data;
        // Each pair of bytes becomes one entry through readShortLE, starting at byte k * 2; an odd
        // final byte is dropped by the length / 2.
        short[] stream = new short[(data = GameCanvas.gameGraphics.readResource("Event_Script.dat")).length / 2];
        for (int k = 0; k < data.length / 2; k++) {
            stream[k] = CanvasRenderer.readShortLE(data, k << 1);
        }
        // Room for 395 scripts of up to 1000 entries each; a longer script or more separators than
        // that indexes past the table.
        short[][] scripts = new short[395][1000];
        int block = 0;
        int pos = 0;
        // The loop stops one entry short of the end, so the stream's final entry is not copied.
        for (int k = 0; k < stream.length - 1; k++) {
            // -999 separates one script from the next
            if (stream[k] == -999) {
                // The separator itself is skipped and the entry after it becomes position 0 of the
                // next script: 255, -999, 2, 10 ends a script with 255 and starts the next with
                // opcode 2 and argument 10. A second -999 straight after the first is stored as
                // data.
                k++;
                block++;
                pos = 0;
            }
            scripts[block][pos] = stream[k];
            pos++;
        }
        // Only the chosen row is kept; entries past the script's own length are 0, as in any new
        // Java array.
        currentEvent = scripts[script];
        // Strings are sliced before the reset so the new script's opcodes index the right lines.
        sliceStrings(textIndex);
        // Leaves done true, position 0 and opcode -1, so the next runScript call skips the wait
        // test and runs the first opcode.
        resetTask();
        GameCanvas.setSubStep(13, true);
        // Overlay and skip flags left by a previous script are dropped.
        overlayShown = false;
        skipping = false;
        GameCanvas.battleScene.resetObjects(true);
        GameCanvas.battleScene.state.commands = CanvasRenderer.newIntArray(0, 12);
        // Actor 0 is put in state 8 with phase, frame, cooldown and velocity zeroed, the state the
        // waits of opcodes 30, 31 and 43 look for.
        GameCanvas.battleScene.actors[0].state = 8;
        GameCanvas.battleScene.actors[0].phase = 0;
        GameCanvas.battleScene.actors[0].frame = 0;
        GameCanvas.battleScene.actors[0].cooldown = 0;
        GameCanvas.battleScene.actors[0].vel[0] = 0;
        GameCanvas.battleScene.actors[0].vel[1] = 0;
        GameCanvas.battleScene.pendingDirection = 0;
        GameCanvas.battleScene.phase = 1;
        GameCanvas.keyHandler.pendingSubStep = 0;
        GameCanvas.keyHandler.actionReady = false;
        GameCanvas.battleScene.counters2[0] = 0;
        // For actors 2 to 19 that have a type, those whose enemyStats entry 2 is not 7 go to state
        // 8 through changeActorState; those whose entry 2 is 5 or 6 are also forced straight to
        // state 8 with their fields zeroed, and battleScene.counters is replaced.
        for (int k = 2; k < 20; k++) {
            if (GameCanvas.battleScene.actors[k].type >= 0 && 7 != GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[GameCanvas.battleScene.actors[k].type], 2)) {
                GameCanvas.battleScene.changeActorState(k, 8);
            }
            if (GameCanvas.battleScene.actors[k].type >= 0 && (6 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[GameCanvas.battleScene.actors[k].type], 2) || 5 == GameCanvas.gameGraphics.shortAtByte(GameData2.enemyStats[GameCanvas.battleScene.actors[k].type], 2))) {
                GameCanvas.battleScene.actors[k].state = 8;
                GameCanvas.battleScene.actors[k].phase = 0;
                GameCanvas.battleScene.actors[k].frame = 0;
                GameCanvas.battleScene.actors[k].cooldown = 0;
                GameCanvas.battleScene.counters = CanvasRenderer.newIntArray(0, 28);
            }
        }
        // Actor 0's detour array is replaced last.
        GameCanvas.battleScene.actors[0].detour = CanvasRenderer.newIntArray(0, 8);
    }

    /**
     * Seven chapter texts, chosen by opcode 42's args[0] from 0 to 6.
     */
    private static final String[] storyChapters = {"\u79f0\u96c4\u5927\u9646\u7684\u4e94\u5cb3\u5e1d\u56fd\u7ec8\u7a76\u8d70\u5411\u4e86\u6ca1\u843d\uff0c\u4e00\u5207\u8363\u8000\u4eff\u4f5b\u5df2\u843d\u5e55\uff0c\u7855\u5927\u7684\u7248\u56fe\u6e10\u6e10\u56db\u5206\u4e94\u88c2\u3002\u867d\u7136\u4e00\u4ee3\u4ee3\u541b\u4e3b\u90fd\u5df2\u7aed\u5c3d\u5168\u529b\uff0c\u4f46\u6700\u7ec8\u5269\u4e0b\u7684\uff0c\u4ec5\u4ec5\u662f\u8bf8\u591a\u52bf\u529b\u5939\u7f1d\u4e2d\u7684\u4e00\u65b9\u571f\u5730\u3002\u5bf9\u5916\u7eb7\u4e89\u4e0d\u65ad\uff0c\u671d\u5ef7\u5185\u4ea6\u5978\u81e3\u5f53\u9053\u3001\u5404\u81ea\u7ed3\u515a\u8425\u79c1\u3002\u4e94\u5cb3\u5e1d\u56fd\u5df2\u5982\u7e41\u534e\u7684\u6ce1\u6cab\u3001\u65ad\u4e86\u7ebf\u7684\u98ce\u7b5d\uff0c\u6b8b\u7834\u4e0d\u582a\u3001\u98d8\u6447\u6b32\u5760\u3002\u5728\u8fd9\u4e94\u5cb3\u56fd\u5149\u8363\u4e0e\u5386\u53f2\u5373\u5c06\u5d29\u584c\u7684\u8fb9\u7f18\uff0c\u4e00\u4e2a12\u5c81\u7684\u5b69\u5b50\u7ad9\u4e86\u51fa\u6765\uff0c\u6000\u63e3\u7740\u4f1f\u5927\u7406\u60f3\uff0c\u8fc8\u5411\u4e86\u8840\u8165\u7684\u6218\u573a\uff0c\u4ed6\u5c31\u662f\u540e\u4eba\u656c\u4ef0\u7684\u4e94\u5cb3\u7b2c19\u4ee3\u541b\u738b\uff0c\u8000\u5929\uff01",
            "\u65e5\u6e10\u8870\u843d\u7684\u4e94\u5cb3\u5e1d\u56fd\u5df2\u7136\u4e0d\u662f\u90a3\u66fe\u7ecf\u4e0d\u53ef\u4e00\u4e16\u7684\u5e9e\u7136\u5927\u7269\u3002\u5904\u4e8e\u4f17\u591a\u52bf\u529b\u5939\u7f1d\u4e2d\u7684\u4ed6\u4eec\uff0c\u597d\u6bd4\u832b\u832b\u5927\u6d77\u4e2d\u7684\u4e00\u53f6\u5b64\u821f\uff0c\u4e0d\u77e5\u660e\u5929\u8be5\u5f80\u4f55\u65b9\u3001\u8be5\u53bb\u4f55\u5904\u3002\u65e5\u590d\u4e00\u65e5\uff0c\u53ea\u80fd\u75b2\u4e8e\u5e94\u5bf9\u5468\u8fb9\u90a3\u9a9a\u52a8\u4e0d\u6b62\u7684\u6218\u4e71\u4e0e\u7eb7\u4e89\u3002\u800c\u8fd9\u65f6\uff0c\u4e00\u4e2a\u5669\u68a6\u822c\u7684\u6d88\u606f\u5982\u4e00\u9897\u70b8\u96f7\u5728\u6bcf\u4e2a\u4e94\u5cb3\u4eba\u7684\u8033\u7554\u70b8\u54cd\u3002\u66fe\u7ecf\u88ab\u4e94\u5cb3\u56fd\u5f81\u670d\u5e76\u7edf\u6cbb\u7684\u5927\u71d5\u56fd\u540e\u88d4\uff0c\u5efa\u7acb\u4e86\u2018\u540e\u71d5\u2019\u3002\u6ee1\u6000\u4ea1\u56fd\u4e4b\u6068\u3001\u6d41\u4ea1\u4e4b\u82e6\u7684\u5927\u71d5\u540e\u88d4\uff0c\u5df2\u8ba9\u4e94\u5cb3\u4eba\u604d\u60da\u95f4\u611f\u5230\u540e\u71d5\u5927\u519b\u7684\u94c1\u8e44\u5175\u4e34\u57ce\u4e0b\u65f6\u7684\u98a4\u6296\u548c\u6050\u60e7\u3002",
            "12\u5c81\u53c2\u6218\u7684\u8000\u5929\u8868\u73b0\u51fa\u4e86\u5b8c\u5168\u8d85\u8131\u5e74\u9f84\u7684\u667a\u6167\u4e0e\u52c7\u6c14\uff0c\u5927\u80c6\u7684\u8c0b\u7565\u548c\u5947\u5f02\u7684\u7528\u5175\uff0c\u4ee5\u53ca\u4e0d\u51e1\u7684\u8eab\u624b\uff0c\u5e26\u9886\u4e94\u5cb3\u5c06\u58eb\u4e00\u4e3e\u51fb\u6e83\u4e86\u654c\u519b\u3002\u4ee5\u8fdc\u5f81\u7684\u7b2c\u4e00\u6b21\u80dc\u5229\uff0c\u5927\u5927\u9f13\u821e\u4e86\u4e94\u5cb3\u7684\u6c14\u52bf\uff0c\u70b9\u71c3\u4e86\u4e94\u5cb3\u4eba\u7684\u70ed\u60c5\u4e0e\u5e0c\u671b\u3002\u540e\u71d5\u7684\u7687\u5e1d\u6155\u5bb9\u5782\u770b\u7740\u56e0\u6218\u8d25\u800c\u88ab\u593a\u8d70\u7684\u8981\u585e\uff0c\u4ee5\u53ca\u53ef\u4ee5\u9884\u89c1\u5230\u7684\u4e94\u5cb3\u519b\u52bf\u5982\u7834\u7af9\u653b\u6253\u4e1c\u59da\u57ce\u7684\u7d27\u5f20\u5f62\u52bf\uff0c\u7126\u6025\u4e07\u5206\u3002\u540e\u71d5\u6839\u57fa\u672a\u7a33\uff0c\u56fd\u5185\u5c1a\u6709\u53db\u4e71\u4e0d\u65f6\u53d1\u751f\uff0c\u82e5\u88ab\u4e94\u5cb3\u5f3a\u653b\uff0c\u7b49\u4e8e\u8179\u80cc\u53d7\u654c\uff0c\u540e\u679c\u4e0d\u582a\u8bbe\u60f3\u3002\u4e8e\u662f\u52fe\u7ed3\u4e94\u5cb3\u56fd\u5978\u81e3\u738b\u664b\uff0c\u6700\u7ec8\u8bae\u548c\u3002\u800c\u8fd9\u53ea\u662f\u6155\u5bb9\u5782\u4e3a\u4e86\u8c0b\u53d6\u65f6\u95f4\u3001\u7a33\u56fa\u540e\u71d5\u7684\u7f13\u5175\u4e4b\u8ba1\u800c\u5df2\u3002",
            "\u72e9\u730e\u5927\u4f1a\u7684\u6210\u529f\u4f7f\u5f97\u5f88\u591a\u5e74\u8f7b\u4eba\u7684\u70ed\u60c5\u88ab\u6fc0\u8d77\uff0c\u8000\u5929\u7684\u5468\u56f4\u9010\u6e10\u56e2\u7ed3\u8d77\u6765\u4e00\u7fa4\u52c7\u6562\u65e0\u754f\u7684\u5c06\u58eb\u3002\u4e0d\u4e45\u540e\uff0c\u4ed8\u98d2\u7b49\u5f88\u591a\u9752\u5e74\u5c06\u58eb\u56e0\u4e3a\u516c\u7136\u53cd\u5bf9\u4e1e\u76f8\u88ab\u902e\u6355\u4e86\u3002\u9690\u7ea6\u7684\u57cb\u4e0b\u4e86\u592a\u5b50\u4e0e\u4e1e\u76f8\u4e4b\u95f4\u65e0\u5f62\u7684\u4e89\u6597\u548c\u4e0d\u53ef\u8c03\u8282\u7684\u77db\u76fe\u3002\u4e94\u5cb3\u56fd\u6768\u738b3\u5e74\uff0c\u5a01\u98ce\u51db\u51db\u7684\u8000\u5929\u5728\u671d\u653f\u5927\u81e3\u4eec\u7684\u62e5\u62a4\u4e0b\u88ab\u63a8\u9009\u4e3a\u592a\u5b50\u3002\u8000\u5929\u592a\u5b50\u52bf\u529b\u7684\u9010\u6e10\u5f3a\u5927\u8ba9\u4e1e\u76f8\u611f\u5230\u975e\u5e38\u4e0d\u5b89\uff0c\u4e8e\u662f\u840c\u751f\u4e86\u67d0\u671d\u7be1\u4f4d\u7684\u60f3\u6cd5\u2026\u2026",
            "\u6e05\u527f\u5996\u9ebb\u4eba\u7684\u8000\u5929\u56de\u5cb3\u5b89\u57ce\u8ddf\u7d2b\u7476\u4e3e\u884c\u4e86\u5a5a\u793c\u3002\u5e76\u4ee5\u6b64\u4e3a\u5951\u673a\uff0c\u4e94\u5cb3\u56fd\u63a8\u884c\u4e86\u65b0\u653f\uff0c\u51cf\u514d\u4ee5\u53ca\u5e9f\u9664\u4e86\u5f88\u591a\u82db\u6350\u6742\u7a0e\uff0c\u56e0\u6b64\u5168\u56fd\u4e0a\u4e0b\u4e00\u7247\u6b22\u817e\uff0c\u90fd\u6c89\u6d78\u5728\u8282\u65e5\u7684\u6c14\u6c1b\u5f53\u4e2d\u3002\u4e0e\u8fd9\u6837\u7684\u6c14\u6c1b\u76f8\u53cd\uff0c\u4e1e\u76f8\u738b\u664b\u5374\u5fc3\u795e\u96be\u5b89\uff0c\u6574\u65e5\u57cb\u5934\u82e6\u60f3\u5982\u4f55\u524a\u5f31\u592a\u5b50\u7684\u52bf\u529b\u3002\u4e8e\u662f\uff0c\u4ee5\u6d3e\u8000\u5929\u5f81\u6218\u5e73\u9633\u4e3a\u501f\u53e3\uff0c\u5bc4\u5e0c\u671b\u4e8e\u501f\u4ed6\u4eba\u4e4b\u624b\u9664\u6389\u8000\u5929\u3002\u5374\u6ca1\u60f3\u5230\uff0c\u5f81\u6218\u7684\u6210\u529f\u4f7f\u8000\u5929\u66f4\u52a0\u5de9\u56fa\u4e86\u81ea\u5df1\u7684\u6743\u5229\u4e0e\u5730\u4f4d\u3002",
            "\u4e1e\u76f8\u516c\u7136\u53db\u4e71\u7684\u9634\u8c0b\u88ab\u5f7b\u5e95\u51fb\u788e\u4e86\uff0c\u4e1e\u76f8\u548c\u4ed6\u7684\u4e00\u5e72\u515a\u7fbd\u6700\u7ec8\u96be\u9003\u56fd\u6cd5\u7684\u5904\u7f6e\u3002\u5978\u81e3\u88ab\u9664\uff0c\u8fd9\u5bf9\u767e\u59d3\u6765\u8bf4\u662f\u5927\u5feb\u4eba\u5fc3\u7684\u5e78\u4e8b\u3002\u800c\u671d\u653f\u4e5f\u56e0\u6b64\u7115\u7136\u4e00\u65b0\u3002\u6ca1\u6709\u4e86\u5185\u5fe7\uff0c\u4e94\u5cb3\u56fd\u5448\u73b0\u51fa\u7684\u662f\u7a7a\u524d\u7684\u56e2\u7ed3\u4e0e\u671d\u6c14\u3002\u800c\u4e1e\u76f8\u7684\u7a7a\u7f3a\u5934\u8854\uff0c\u81ea\u7136\u4e5f\u5c31\u843d\u5230\u4e86\u5bf9\u56fd\u5bb6\u5fe0\u5fc3\u803f\u803f\u3001\u6b64\u524d\u51fa\u8c0b\u5212\u7b56\u3001\u5c61\u7acb\u5947\u529f\u7684\u5415\u7855\u5934\u4e0a\u3002\u4e0d\u4e45\u540e\uff0c\u4e94\u5cb3\u56fd\u6768\u738b\u6d41\u9732\u51fa\u4e86\u8ba9\u4f4d\u7684\u610f\u5411\uff0c\u56e0\u4e3a\u5e74\u8001\u591a\u75c5\u9010\u6b65\u6de1\u79bb\u671d\u653f\uff0c\u800c\u592a\u5b50\u8000\u5929\u4e3b\u7ba1\u56fd\u4e8b\u5f97\u65e5\u5b50\u4e5f\u8d8a\u6765\u8d8a\u591a\uff0c\u6700\u540e\u51e0\u4e4e\u5df2\u5168\u6743\u4ea4\u7ed9\u4e86\u592a\u5b50\u3002",
            "\u516c\u5143391\u5e74\uff08\u8000\u5929\u4e00\u5e74\uff09\uff0c\u592a\u5b50\u8000\u5929\u4e3e\u884c\u4e86\u767b\u57fa\u5927\u5178\u3002\u5929\u5730\u4e4b\u95f4\u6b22\u58f0\u96f7\u52a8\uff0c\u7fa4\u60c5\u6fc0\u6602\u3002\u8fd9\u662f\u5ba3\u5e03\u8000\u5929\u65f6\u4ee3\u5f00\u59cb\u7684\u58f0\u97f3\uff01\u65e0\u8bba\u662f\u671d\u653f\u5927\u81e3\u3001\u8fd8\u662f\u9ece\u6c11\u767e\u59d3\u90fd\u8d70\u4e0a\u8857\u5934\u666e\u5929\u540c\u5e86\uff0c\u6c14\u52bf\u76f4\u4e0a\u4e91\u9704\u3002\u800c\u4e00\u6bb5\u65b0\u7684\u8363\u8000\u5386\u53f2\uff0c\u5c06\u4ece\u6b64\u63ed\u5f00\uff01\u2026\u2026"};

    /**
     * Primes State for a fresh start: opcode -1 keeps the wait switch from matching, and done true
     * with position 0 makes the next runScript call run from the first opcode. setupScript calls
     * it, and opcode 57's branches rely on it to start the new script within the same loop.
     */
    final void resetTask() {
        this.State.done = true;
        this.State.position = 0;
        this.State.opcode = -1;
    }

}
