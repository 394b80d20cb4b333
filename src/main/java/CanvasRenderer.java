/*
 * Drawing and utility helper over the shared GameCanvas.graphics context. It shifts instance
 * drawing calls by offsetX/offsetY, looks up each image's pivot from LookupTables by image bank,
 * interprets byte-coded draw scripts, and lays out text for typewriter-style display in a
 * TextLayout. It also wraps RecordStore saving and loading, resource reading, sound calls and a
 * clock-mixed pseudo-random generator. setupText must run before drawTextLines, hasMoreText and
 * scrollText, because those only read the line bounds it builds. The image loaders need rows 11,
 * 13 and 15 of imageBanks to be allocated beforehand, since the constructor creates only the outer
 * array.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class CanvasRenderer {

    /**
     * State of the generator in random; each call multiplies it and adds the current time, so
     * results are not reproducible.
     */
    private int seed = 305419896;
    /**
     * Added to x by drawImage, drawImageAnchored, drawImageCore, drawRect, fillRect, the line
     * helpers and the instance string helpers; fillRgbRect and the static helpers ignore it.
     */
    int offsetX;
    int offsetY;
    /**
     * Outer index is the bank number that getPivot switches on (0 to 15), inner index the image
     * within that bank.
     */
    Image[][] imageBanks;
    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;
    final int[] dirSigns;
    final short[] argCounts;
    /**
     * Shared by setupText (writer) and drawTextLines, hasMoreText and scrollText (readers).
     */
    TextLayout text;
    /**
     * Armed by startShake, which fills its active, elapsed, duration and amplitude fields.
     */
    FadeState screenShake;
    /**
     * Entry length in shorts for each script opcode, opcode included; for example, opcode 7 has
     * size 5, so it takes 4 arguments.
     */
    private short[] opSizes;
    /**
     * Overwritten by each getPivot call with the table it picked.
     */
    private short[][] tableRef;
    /**
     * Raw text that splitStrings cuts into entries at each '#'.
     */
    String stringData;
    String loadedTextName;

    static int abs(int value) {
        return value >= 0?value:-value;
    }

    static int max(int first, int second) {
        return first > second?first:second;
    }

    static int min(int first, int second) {
        return first > second?second:first;
    }

    static int sign(int value) {
        return value > 0?1:(value < 0?-1:0);
    }

    static int stringLength(String s) {
        return s.length();
    }

    static void setClipRect(int x, int y, int width, int height) {
        GameCanvas.graphics.setClip(x, y, width, height);
    }

    /**
     * Keeps only the low 8 bits, so a value of 0x1FF is stored as 0xFF.
     */
    static void setCharAt(char[] chars, int index, int value) {
        chars[index] = (char)(value & 255);
    }

    /**
     * A negative index yields 0 instead of throwing; indexes past the end still throw.
     */
    static int shortAt(short[] values, int index) {
        return index < 0?0:values[index];
    }

    /**
     * Little-endian: the low byte comes first, so bytes 0x34, 0x12 give 0x1234; a high byte of
     * 0x80 or more makes the result negative.
     */
    static short readShortLE(byte[] data, int offset) {
        return (short)((data[offset + 1] & 255) << 8 | (data[offset] & 255));
    }

    static void drawStringAt(String s, int x, int y, int anchor) {
        GameCanvas.graphics.drawString(s, x, y, anchor);
    }

    static String asString(String s) {
        return s;
    }

    static int charAt(String s, int index) {
        // An index past the end is clamped to the last character, so the string must be non-empty.
        return index >= s.length()?s.charAt(s.length() - 1):s.charAt(index);
    }

    static String concatReversed(String tail, String head) {
        // Puts head before tail, the reverse of the parameter order: concatReversed("b", "a")
        // returns "ab".
        return (new StringBuffer(String.valueOf(head))).append(tail).toString();
    }

    static String concatInt(String s, int value) {
        return (new StringBuffer(String.valueOf(s))).append(value).toString();
    }

    static String concatThree(String middle, int left, int right) {
        // Builds left + middle + right, so ("/", 3, 5) gives "3/5".
        return (new StringBuffer(String.valueOf(left))).append(middle).append(right).toString();
    }

    /**
     * length must not exceed source.length, because every index below it is read.
     */
    static int[] copyIntArray(int[] source, int length) {
        int[] copy = new int[length];

        for(int i = 0; i < length; ++i) {
            copy[i] = source[i];
        }

        return copy;
    }

    /**
     * Size is given in bytes and divided by 4, with the remainder dropped; 440 gives 110 ints.
     */
    static int[] newIntArray(int value, int byteSize) {
        int[] values = new int[byteSize / 4];

        for(int i = 0; i < byteSize / 4; ++i) {
            values[i] = value;
        }

        return values;
    }

    static short[] setShortAt(short[] values, int index, int value) {
        // The value is truncated to 16 bits, and the same array is returned for chaining.
        values[index] = (short)value;
        return values;
    }

    static short[] newShortArray(int length) {
        return new short[length];
    }

    /**
     * Stores the int little-endian, low byte first, one byte per char; readIntFromBytes reads this
     * order back.
     */
    static void writeIntToChars(int value, char[] out, int offset) {
        out[offset] = (char)(value & 255);
        out[offset + 1] = (char)(value >> 8 & 255);
        out[offset + 2] = (char)(value >> 16 & 255);
        out[offset + 3] = (char)(value >> 24);
    }

    /**
     * ORs the bytes into the value passed in, so the caller passes 0 to get the plain stored int;
     * bytes 1, 0, 0, 0 with value 0 give 1.
     */
    static int readIntFromBytes(int value, byte[] data, int offset) {
        value |= data[offset] & 255;
        value |= (data[offset + 1] & 255) << 8;
        value |= (data[offset + 2] & 255) << 16;
        value |= (data[offset + 3] & 255) << 24;
        return value;
    }

    /**
     * Each char is cut to its low byte and written as record 1. An existing record 1 is replaced,
     * otherwise a record is added. Errors are only printed, and the store is closed in either
     * case; length must not exceed data.length.
     */
    static void saveRecordStore(char[] data, String name, int length) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, true);
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                bytes[i] = (byte)data[i];
            }

            if(store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            System.out.println("Write File Error!");
        }
        closeRecordStore(store);

    }

    static int shortArrayLength(short[] values) {
        return values.length;
    }

    /**
     * Returns a copy of record 1, or null when the store has no records or any step fails.
     */
    static byte[] loadRecordStore(String name) {
        byte[] data = null;
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(name, true);
            if(store.getNumRecords() > 0) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dataStream = new DataInputStream(byteStream);
                // On a stream over a byte array, available() is the remaining length, here the
                // whole record.
                data = new byte[dataStream.available()];
                dataStream.read(data, 0, dataStream.available());
                dataStream.close();
                byteStream.close();
            }
        } catch (Exception e) {
            System.out.println("Read File Error!");
        }
        closeRecordStore(store);

        return data;
    }

    // closes the store on every path: after a read or write, and after one that threw
    private static void closeRecordStore(RecordStore store) {
        try {
            if(store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pivot tables hold bytes as unsigned values, so 128 to 255 maps to -128 to -1; 200 becomes
     * -56.
     */
    private static int toSignedByte(int value) {
        return value >= 128?value - 256:value;
    }

    /**
     * The tag argument is ignored. Masking image sizes here means anchor offsets assume widths and
     * heights below 256.
     */
    final int maskByte(int value, int tag) {
        return value & 255;
    }

    final int charAtByte(String s, int index) {
        return charAt(s, index) & 255;
    }

    final int shortAtByte(short[] values, int index) {
        return shortAt(values, index) & 255;
    }

    /**
     * Fills only empty slots, so repeated calls reuse images already loaded; row 11 needs at least
     * 141 slots.
     */
    final void loadItemImages() {
        int i = 0;

        while(i < 141) {
            if(this.imageBanks[11][i] == null) {
                this.imageBanks[11][i] = GameCanvas.loadImage((new StringBuffer("/ImgItem/ImgItem[")).append(i).append("].png").toString());
            }

            ++i;
        }

    }

    /**
     * Same pattern as the item loader, for slots 0 to 15 of row 13.
     */
    final void loadLogoImages() {
        int i = 0;

        while(i < 16) {
            if(this.imageBanks[13][i] == null) {
                this.imageBanks[13][i] = GameCanvas.loadImage((new StringBuffer("/ImgLogo/ImgLogo[")).append(i).append("].png").toString());
            }

            ++i;
        }

    }

    final void loadFadeImage() {
        int i = 0;

        // The loop body runs once, loading only slot 0 of row 15.
        while(i <= 0) {
            if(this.imageBanks[15][i] == null) {
                this.imageBanks[15][i] = GameCanvas.loadImage((new StringBuffer("/ImgFade/ImgFade[")).append(i).append("].png").toString());
            }

            ++i;
        }

    }

    /**
     * When GameCanvas.running is true, the image is returned unchanged. Otherwise a new image is
     * built whose non-transparent pixels take an alpha chosen by alphaLevel. Any level other than
     * the four matched ones leaves alpha at 0, which makes those pixels fully transparent.
     */
    static Image tintImage(Image image, int alphaLevel) {
        if(GameCanvas.running) {
            return image;
        } else {
            int[] pixels = new int[image.getWidth() * image.getHeight()];
            image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            byte alpha = 0;
            if(alphaLevel == 1073741824) {
                alpha = 79;
            } else if(alphaLevel == -2147483648) {
                alpha = (byte)143;
            } else if(alphaLevel == -1073741824) {
                alpha = -49;
            } else if(alphaLevel == -16777216) {
                alpha = -1;
            }

            // Only non-transparent pixels receive the new alpha.
            for(int i = 0; i < pixels.length; ++i) {
                if((pixels[i] & -16777216) != 0) {
                    // The byte alpha is shifted into the top byte, and the pixel keeps its low 24
                    // RGB bits: pixel 0xFF112233 with alpha -1 stays 0xFF112233.
                    pixels[i] = alpha << 24 | pixels[i] & 16777215;
                }
            }

            return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
        }
    }

    final void drawTintedSprite(Image image, int x, int y, int anchor, int flip, short[] pivot) {
        // The anchor and flip arguments are ignored; the sprite is always drawn top-left at
        // Integer.MIN_VALUE, which tintImage maps to alpha 143.
        this.drawImageAnchored(tintImage(image, Integer.MIN_VALUE), x, y, 20, pivot);
    }

    /**
     * Anchor bits follow the MIDP Graphics constants: LEFT 4, HCENTER 1, RIGHT 8, TOP 16, VCENTER
     * 2, BOTTOM 32. If no horizontal or no vertical bit is set, that coordinate starts from 0 and
     * ignores x or y. pivot must have two entries, so a null from getPivot cannot be passed here.
     */
    private void drawImageCore(int x, int y, Image image, int anchor, int flipH, int flipV, short[] pivot) {
        if(image != null) {
            int drawX = 0;
            int drawY = 0;
            if(4 == (anchor & 4)) {
                drawX = x;
            } else if(1 == (anchor & 1)) {
                drawX = x - (this.maskByte(image.getWidth(), 1) >> 1);
            } else if(8 == (anchor & 8)) {
                drawX = x - this.maskByte(image.getWidth(), 1);
            }

            if(16 == (anchor & 16)) {
                drawY = y;
            } else if(2 == (anchor & 2)) {
                drawY = y - (this.maskByte(image.getHeight(), 2) >> 1);
            } else if(32 == (anchor & 32)) {
                drawY = y - this.maskByte(image.getHeight(), 2);
            }

            // The values are Sprite transform codes: 2 mirrors horizontally, 1 (mirror plus 180°
            // rotation) flips vertically, and 3 rotates by 180°.
            int transform = 0;
            if(flipH == 1 && flipV == 0) {
                // Mirroring moves the pivot from px to width - px. With width 20, pivot 5, x 100
                // and left anchor, the image lands at 85, so its mirrored pivot still sits at 100.
                drawX = drawX + (toSignedByte(pivot[0]) << 1) - image.getWidth();
                transform = 2;
            } else if(flipH == 1 && flipV == 1) {
                drawX = drawX + (toSignedByte(pivot[0]) << 1) - image.getWidth();
                transform = 1;
            } else if(flipH == 0 && flipV == 1) {
                transform = 3;
            }

            drawX = drawX + this.offsetX - toSignedByte(pivot[0]);
            drawY = drawY + this.offsetY - toSignedByte(pivot[1]);
            // Anchor 0 is passed because the position has already been resolved to the top-left
            // corner above.
            GameCanvas.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, drawX, drawY, 0);
        }
    }

    final void drawImageAnchored(Image image, int x, int y, int anchor, short[] pivot) {
        // Anchor 20 (TOP|LEFT) takes a direct drawImage path that skips the anchor math and the
        // byte masking; other anchors go through drawImageCore unflipped.
        if(20 != anchor) {
            this.drawImageCore(x, y, image, anchor, 0, 0, pivot);
        } else {
            if(image != null) {
                int drawX = x + this.offsetX - toSignedByte(pivot[0]);
                int drawY = y + this.offsetY - toSignedByte(pivot[1]);
                GameCanvas.graphics.drawImage(image, drawX, drawY, 20);
            }

        }
    }

    final void drawImage(Image image, int x, int y, int anchor) {
        if(image != null) {
            // No pivot is applied here, only the offset; the anchor goes straight to Graphics.
            GameCanvas.graphics.drawImage(image, x + this.offsetX, y + this.offsetY, anchor);
        }

    }

    final void drawImageFlipped(Image image, int x, int y, int anchor, int flip, short[] pivot) {
        // Flip bits map to transforms through drawImageCore: 3 rotates by 180°, 2 alone flips
        // vertically, 1 alone mirrors horizontally, and 0 draws unchanged.
        if(1 == (flip & 1) && 2 == (flip & 2)) {
            this.drawImageCore(x, y, image, anchor, 0, 1, pivot);
        } else if(2 == (flip & 2)) {
            this.drawImageCore(x, y, image, anchor, 1, 1, pivot);
        } else if(1 == (flip & 1)) {
            this.drawImageCore(x, y, image, anchor, 1, 0, pivot);
        } else {
            this.drawImageCore(x, y, image, anchor, 0, 0, pivot);
        }

    }

    final void drawRectArea(int x, int y, int width, int height) {
        this.drawRect(x, y, x + width, y + height);
    }

    final void fillRectArea(int x, int y, int width, int height) {
        this.fillRect(x, y, x + width, y + height);
    }

    // Interprets a drawing script: each entry is an opcode followed by its arguments,
    // opSizes holds the entry length per opcode and 255 ends the script.
    final void runDrawScript(short[] script, int x, int y) {
        // Six slots are enough for the longest entry, opcode 11 with size 7.
        int[] args = new int[6];
        int pos = 0;
        int op;
        do {
            // Opcode and arguments are read as unsigned bytes, so script coordinates range from 0
            // to 255 relative to x and y. The script must end with 255, or reading runs past the
            // array.
            op = this.shortAtByte(script, pos);
            if(255 != op) {
                int argCount = this.maskByte(this.opSizes[op], op) - 1;
                for(int k = 0; k < argCount; ++k) {
                    args[k] = this.shortAtByte(script, pos + k + 1);
                }

                switch(op) {
                    case 0:
                        GameCanvas.setColor(args[0]);
                        break;
                    case 1:
                        GameCanvas.setRgb(args[0], args[1], args[2]);
                        break;
                    case 2:
                        GameCanvas.setPaintColor(args[0]);
                        break;
                    case 3:
                        GameCanvas.setRgbFast(args[0], args[1], args[2]);
                        break;
                    case 4:
                        this.fillRect(args[0] + x, args[1] + y, args[0], args[1]);
                        break;
                    case 5:
                        this.drawHorizontalLine(args[0] + x, args[1] + x, args[2] + y);
                        break;
                    case 6:
                        GameCanvas.graphics.drawLine(args[0] + x, args[1] + y, args[0] + x, args[2] + y);
                        break;
                    case 7:
                        this.drawLine(args[0] + x, args[1] + y, args[2] + x, args[3] + y);
                        break;
                    case 8:
                        this.drawRect(args[0] + x, args[1] + y, args[2], args[3]);
                        break;
                    case 9:
                        this.fillRect(args[0] + x, args[1] + y, args[2], args[3]);
                        break;
                    case 10:
                        // args[0] selects both the image bank and the pivot table, and args[1] the
                        // image inside them.
                        this.drawImageAnchored(this.imageBanks[args[0]][args[1]], args[2] + x, args[3] + y, args[4], this.getPivot(args[0], args[1]));
                        break;
                    case 11:
                        this.drawImageFlipped(this.imageBanks[args[0]][args[1]], args[2] + x, args[3] + y, args[4], args[5], this.getPivot(args[0], args[1]));
                        break;
                    default:
                        break;
                }

                // Advances by the full entry length, so the next opcode follows the last argument.
                pos += this.maskByte(this.opSizes[op], op);
            }
        } while(255 != op);
    }

    /**
     * As a side effect, tableRef points to the chosen table. Banks outside 0 to 15 return null,
     * which the draw methods cannot use as a pivot.
     */
    final short[] getPivot(int bank, int index) {
        switch(bank) {
            case 0:
                this.tableRef = LookupTables.mapTilePivots;
                return this.tableRef[index];
            case 1:
                this.tableRef = LookupTables.mapBackPivots;
                return this.tableRef[index];
            case 2:
                this.tableRef = LookupTables.objectPivots;
                return this.tableRef[index];
            case 3:
                this.tableRef = LookupTables.damActPivots;
                return this.tableRef[index];
            case 4:
                this.tableRef = LookupTables.damWeaponPivots;
                return this.tableRef[index];
            case 5:
                this.tableRef = LookupTables.damEffectPivots;
                return this.tableRef[index];
            case 6:
                this.tableRef = LookupTables.monNormalPivots;
                return this.tableRef[index];
            case 7:
                this.tableRef = LookupTables.monBossPivots;
                return this.tableRef[index];
            case 8:
                this.tableRef = LookupTables.etcEffectPivots;
                return this.tableRef[index];
            case 9:
                this.tableRef = LookupTables.facePivots;
                return this.tableRef[index];
            case 10:
                this.tableRef = LookupTables.uiPivots;
                return this.tableRef[index];
            case 11:
                this.tableRef = LookupTables.itemPivots;
                return this.tableRef[index];
            case 12:
                this.tableRef = LookupTables.introPivots;
                return this.tableRef[index];
            case 13:
                this.tableRef = LookupTables.logoPivots;
                return this.tableRef[index];
            case 14:
                this.tableRef = LookupTables.miniMapPivots;
                return this.tableRef[index];
            case 15:
                this.tableRef = LookupTables.fadePivots;
                return this.tableRef[index];
            default:
                return null;
        }
    }

    final void drawTextLines(int x, int y, int lineGap, int anchor) {
        // Draws from scrollLine downward for up to visibleLines lines. In typing mode it stops
        // after the line currently being revealed.
        for(int line = 0; line < this.text.visibleLines && (!this.text.typing || this.text.scrollLine + line <= this.text.lineIndex); ++line) {
            int start = this.text.lineBounds[this.text.scrollLine + line << 1];
            // A zero start on a later line marks an unused slot in lineBounds, and rows outside
            // -18 to 320 are off screen.
            if(line != 0 && start <= 0 || y < -18 || y > 320) {
                break;
            }

            int end;
            if(this.text.typing && this.text.lineIndex == this.text.scrollLine + line) {
                // The line being typed shows only the characters before typingPosition.
                end = this.text.typingPosition - 1;
            } else {
                end = this.text.lineBounds[this.text.scrollLine + line << 1 | 1];
            }

            if(end < start) {
                break;
            }

            this.text.lineText = start + end - start + 1 >= this.text.text.length()?this.text.text:this.text.text.substring(start, start + (end - start) + 1);
            this.drawStringWithAlign(x, y, this.text.lineText, anchor);
            // Each line advances by the 18-pixel line height plus lineGap.
            y += lineGap + 18;
        }

        // Typewriter mode reveals one more character per call, two for a double-byte character.
        if(this.text.typing && (this.text.lineIndex < this.text.scrollLine + this.text.visibleLines && (this.text.lineIndex == 0 || this.text.lineBounds[this.text.lineIndex << 1] != 0))) {
            if(128 == (this.charAtByte(this.text.text, this.text.typingPosition) & 128)) {
                this.text.typingPosition += 2;
            } else {
                ++this.text.typingPosition;
            }

            // Once the reveal passes the end of its line, it moves to the start of the next stored
            // line.
            if(this.text.typingPosition >= this.text.lineBounds[(this.text.lineIndex << 1) + 1]) {
                ++this.text.lineIndex;
                this.text.typingPosition = this.text.lineBounds[this.text.lineIndex << 1];
            }
        }

    }

    // Splits the message into lines stored as start/end index pairs in bounds;
    // '|' forces a line break and a double-byte character is never split.
    final void setupText(String message, short sizeMode, int visibleLines, boolean typing) {
        // A trailing space is appended so the loop, which stops one short of the end, still covers
        // every message character and the pos + 1 lookahead stays in bounds.
        this.text.text = (new StringBuffer(String.valueOf(message))).append(" ").toString();
        byte lineLimit;
        if(1 == sizeMode) {
            lineLimit = 8;
        } else {
            lineLimit = 12;
        }

        this.text.visibleLines = visibleLines;
        // 440 bytes give 110 ints, that is 55 lines, each a start at an even slot and an end at
        // the following odd slot; slot is clamped at 109.
        this.text.lineBounds = newIntArray(0, 440);
        this.text.scrollLine = 0;
        this.text.scrollableLines = 0;
        byte slot = 0;
        int column = 1;
        // Set to 1 on a byte with the high bit set (the first half of a double-byte character), 2
        // on the byte after it, and 0 otherwise.
        int wideState = 0;
        this.text.lineBounds[slot] = 0;
        ++slot;

        int pos;
        for(pos = 0; pos < this.text.text.length() - 1; ++pos) {
            if(128 == (this.charAtByte(this.text.text, pos) & 128) && 1 != wideState) {
                wideState = 1;
            } else if(1 == wideState) {
                wideState = 2;
            } else {
                wideState = 0;
            }

            // 124 is '|', a forced line break.
            if(this.charAtByte(this.text.text, pos) == 124) {
                column = 0;
                // If the segment before the break is empty, slot steps back so the pending start
                // is overwritten instead of closing an empty line.
                if(this.text.lineBounds[slot - 1] <= pos - 1) {
                    this.text.lineBounds[slot] = pos - 1;
                    ++slot;
                    if(slot >= 110) {
                        slot = 109;
                    }

                    ++this.text.scrollableLines;
                } else {
                    --slot;
                }

                this.text.lineBounds[slot] = pos + 1;
                // A space right after a break is skipped by moving the new start past it.
                if(this.charAtByte(this.text.text, pos + 1) == 32) {
                    --column;
                    ++this.text.lineBounds[slot];
                }

                ++slot;
                if(slot >= 110) {
                    slot = 109;
                }
            } else if(column == lineLimit) {
                column = 0;
                // If the limit lands on the first half of a double-byte character, the line ends
                // just before it, so both halves move to the next line.
                if(1 == wideState) {
                    this.text.lineBounds[slot] = pos - 1;
                    ++slot;
                    if(slot >= 110) {
                        slot = 109;
                    }

                    this.text.lineBounds[slot] = pos;
                    ++column;
                } else {
                    this.text.lineBounds[slot] = pos;
                    ++slot;
                    if(slot >= 110) {
                        slot = 109;
                    }

                    this.text.lineBounds[slot] = pos + 1;
                    if(this.charAtByte(this.text.text, pos + 1) == 32) {
                        --column;
                        ++this.text.lineBounds[slot];
                    }
                }

                ++slot;
                if(slot >= 110) {
                    slot = 109;
                }

                ++this.text.scrollableLines;
            }

            ++column;
        }

        // Closes the final line at the last message character (pos - 1, since pos is now the
        // appended space). A start with nothing after it is cleared to 0 instead.
        if(pos > this.text.lineBounds[slot - 1]) {
            this.text.lineBounds[slot] = pos - 1;
            ++this.text.scrollableLines;
        } else {
            this.text.lineBounds[slot - 1] = 0;
        }

        // scrollableLines becomes the number of lines beyond the visible window: 5 lines with 3
        // visible leaves 2, and never less than 0.
        this.text.scrollableLines -= this.text.visibleLines;
        if(this.text.scrollableLines < 0) {
            this.text.scrollableLines = 0;
        }

        this.text.typing = typing;
        this.text.lineIndex = 0;
        this.text.typingPosition = 0;
    }

    final boolean hasMoreText() {
        // This is the same test drawTextLines applies before advancing the reveal; it is false
        // once typing passes the window or reaches an unused line.
        return this.text.lineIndex < this.text.scrollLine + this.text.visibleLines && (this.text.lineIndex == 0 || this.text.lineBounds[this.text.lineIndex << 1] != 0);
    }

    final void scrollText(int delta) {
        this.text.scrollLine += delta;
        if(this.text.scrollLine < 0) {
            this.text.scrollLine = 0;
        }

        if(this.text.scrollLine > this.text.scrollableLines && this.text.lineBounds[this.text.scrollLine << 1] == 0) {
            this.text.scrollLine -= delta;
        }

    }

    final void startShake(int duration, int amplitudeX, int amplitudeY) {
        this.screenShake.active = true;
        // Restarts the count from 0 even when a shake is already running.
        this.screenShake.elapsed = 0;
        this.screenShake.duration = duration;
        this.screenShake.amplitudeX = amplitudeX;
        this.screenShake.amplitudeY = amplitudeY;
    }

    final String concatStrings(String first, String second) {
        return (new StringBuffer(String.valueOf(first))).append(second).toString();
    }

    final void drawStringOffset(int x, int y, String s) {
        GameCanvas.graphics.drawString(s, x + this.offsetX, y + this.offsetY, 0);
    }

    final void drawStringWithAlign(int x, int y, String s, int anchor) {
        GameCanvas.graphics.drawString(s, x + this.offsetX, y + this.offsetY, anchor);
    }

    final void drawHorizontalLine(int x1, int x2, int y) {
        GameCanvas.graphics.drawLine(x1 + this.offsetX, y + this.offsetY, x2 + this.offsetX, y + this.offsetY);
    }

    final void drawLine(int x1, int y1, int x2, int y2) {
        GameCanvas.graphics.drawLine(x1 + this.offsetX, y1 + this.offsetY, x2 + this.offsetX, y2 + this.offsetY);
    }

    final void drawRect(int x, int y, int width, int height) {
        GameCanvas.graphics.drawRect(x + this.offsetX, y + this.offsetY, width, height);
    }

    final void fillRect(int x, int y, int width, int height) {
        GameCanvas.graphics.fillRect(x + this.offsetX, y + this.offsetY, width, height);
    }

    /**
     * Takes corner coordinates, not a size. The color is added to alpha, so alpha must already sit
     * in the top byte: 0x80000000 + 0x00FF00 gives 0x8000FF00. Requires right >= left and bottom
     * >= top, and ignores offsetX and offsetY.
     */
    public final void fillRgbRect(int left, int top, int right, int bottom, int color, int alpha) {
        int height = bottom - top;
        int width = right - left;
        int argb = color + alpha;
        int[] pixels = new int[width * height];

        for(int i = 0; i < pixels.length; ++i) {
            pixels[i] = argb;
        }

        GameCanvas.graphics.drawRGB(pixels, 0, width, left, top, width, height, true);
    }

    static void resetClip() {
        int translateX = GameCanvas.graphics.getTranslateX();
        int translateY = GameCanvas.graphics.getTranslateY();
        // Subtracting the current translation makes the clip cover the full 240x320 screen in
        // device coordinates.
        GameCanvas.graphics.setClip(0 - translateX, 0 - translateY, 240, 320);
        System.out.println((new StringBuffer("tmpx=")).append(translateX).toString());
        System.out.println((new StringBuffer("tmpy=")).append(translateY).toString());
    }

    static void playSound(int id) {
        // Plays nothing when settings[0] is 0. Ids 21, 25 and 27 are skipped, as are ids from 11
        // up except 12 and 39. Any other id stops the current sound and plays once, so 5 plays and
        // 15 does not.
        if(id >= 0 && GameCanvas.settings[0] != 0) {
            if(id != 21 && id != 25 && id != 27) {
                if(id >= 11 && id != 39 && id != 12) {
                    return;
                }

                GameCanvas.soundPlayer.stopSound();
                GameCanvas.soundPlayer.playSound(id, false);
            }
        }
    }

    final void playLoopingSound(int id) {
        if(id >= 0 && GameCanvas.settings[0] != 0) {
            // Stops the current sound first, then passes soundOn (now true) as the loop flag.
            stopSound();
            GameCanvas.soundOn = true;
            GameCanvas.soundPlayer.playSound(id, GameCanvas.soundOn);
        }
    }

    static void stopSound() {
        GameCanvas.soundOn = false;
        GameCanvas.soundPlayer.stopSound();
    }

    static void stopMusic() {
        GameCanvas.soundOn = false;
        GameCanvas.soundPlayer.stopSound();
    }

    /**
     * When max > min, the result lies in [min, max): random(3, 7) takes seed % 4, from 0 to 3, and
     * returns 3 to 6. Equal bounds return min without touching the seed.
     */
    final int random(int min, int max) {
        int range = max - min;
        int offset;
        if(range == 0) {
            offset = 0;
        } else {
            this.seed = this.seed * 63641 + (int)System.currentTimeMillis();
            if(this.seed < 0) {
                this.seed = -this.seed;
            }

            offset = this.seed % range;
        }

        return offset + min;
    }

    final void clearScreen() {
        GameCanvas.graphics.setColor(0);
        this.fillRectArea(0, 0, 240, 320);
    }

    /**
     * Names are looked up from the resource root. A missing resource or any read error yields
     * null.
     */
    final byte[] readResource(String name) {
        byte[] data = null;

        try {
            InputStream in = this.getClass().getResourceAsStream((new StringBuffer("/")).append(name).toString());
            int size = in.available();
            data = new byte[size];
            in.read(data, 0, size);
            in.close();
        } catch (Exception e) {
            System.out.println((new StringBuffer("GetResource=")).append(name).toString());
        }

        return data;
    }

    // Splits stringData at each '#'; entries after the first skip the two characters following the separator.
    final String[] splitStrings() {
        // Only 1767 entries fit, so the data must contain no more separators than that. Text after
        // the last '#' is dropped.
        String[] entries = new String[1767];
        int pos = 0;
        int lastSeparator = 0;
        char[] chars = new char[this.stringData.length()];

        for(int k = 0; k < this.stringData.length(); ++k) {
            chars[k] = this.stringData.charAt(k);
        }

        int count = 0;
        for(; pos < this.stringData.length(); ++pos) {
            if(chars[pos] == '#') {
                if(count == 0) {
                    // Since lastSeparator starts at 0, the first character is skipped: in
                    // "Xab#..cd#", entry 0 is "ab" and entry 1 is "cd".
                    entries[count] = new String(chars, lastSeparator + 1, pos - (lastSeparator + 1));
                } else {
                    entries[count] = new String(chars, lastSeparator + 1 + 2, pos - (lastSeparator + 1 + 2));
                }

                ++count;
                lastSeparator = pos;
            }
        }

        return entries;
    }

    CanvasRenderer() {
        this.offsetX = 0;
        this.offsetY = 0;
        // Only the outer array is created; each bank row must be allocated before its images are
        // loaded or drawn.
        this.imageBanks = new Image[16][];
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.centerX = 0;
        this.centerY = 0;
        this.dirSigns = new int[]{-1, 1};
        this.argCounts = new short[]{0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 6, 0, 0, 0, 6, 6, 0, 0, 0, 6, 5, 2, 3, 2, 3, 2, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3};
        this.text = new TextLayout(this);
        this.screenShake = new FadeState(this);
        this.opSizes = new short[]{2, 4, 2, 4, 3, 4, 4, 5, 5, 5, 6, 7, 0};
        this.tableRef = new short[272][2];
    }

}
