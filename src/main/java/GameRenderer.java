/*
 * Draws numeric and framed interface elements through GameCanvas.gameGraphics: numbers built from
 * single-digit images, white text with a black shadow, translucent panels, fixed-width dialogs
 * whose button icons depend on a layout code, and pulsing corner arrows. Each image comes from an
 * image bank by bank and index and is drawn with the pivot that getPivot returns for the same
 * pair. drawPanelFrame and drawEffectDigitString load a missing image before they use it, while
 * the other methods index bank 10 without a null check. The instance methods format an int into
 * lastText and pass it to the static string drawers, which walk the string right to left so that x
 * marks the right end.
 */
import javax.microedition.lcdui.Image;

final class GameRenderer {

    int panelX, panelY;
    /**
     * Holds the most recent string built by drawDigitValue or drawEffectDigitValue, and each call
     * replaces it.
     */
    private String lastText;
    /**
     * Five rows of two values, one row for each size drawCorners accepts; shortAtByte reads
     * positions 0 and 1 of the chosen row into its horizontal and vertical arrow offsets, and a
     * size outside 0..4 throws ArrayIndexOutOfBoundsException.
     */
    private short[][] arrowSizes = {{10, 9}, {8, 8}, {12, 11}, {10, 10}, {8, 11}};

    public GameRenderer() {}

    // draws up to three digits with the small digit images starting at index 26
    static void drawNumber(int value, int x, int y) {
        // A hundreds digit forces the tens digit to be drawn as well, even when it is zero, so 105
        // draws images 27, 26 and 31 at x, x+5 and x+10; the anchor 20 is the MIDP value of
        // TOP|LEFT.
        if (value / 100 > 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][26 + value / 100], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 26 + value / 100));
            x += 5;

            // Drops the hundreds so the tens and ones steps below work on the last two digits.
            value %= 100;
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][26 + value / 10], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 26 + value / 10));
            x += 5;
        } else if (value / 10 > 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][26 + value / 10], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 26 + value / 10));
            x += 5;
        } else {
            // A single digit gets no leading image and is shifted 3 pixels right instead, so 7
            // draws image 33 at x+3.
            x += 3;
        }
        // The ones digit is always drawn, so 0 still shows as image 26.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][26 + value % 10], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 26 + value % 10));
    }

    /**
     * The black copy one pixel lower is drawn first so that the white copy covers it and only a
     * bottom shadow shows; the current colour is left white afterwards.
     */
    static void drawShadowText(String s, int x, int y, int anchor) {
        GameCanvas.setColor(0x0);
        CanvasRenderer.drawStringAt(s, x, y + 1, anchor);
        GameCanvas.setColor(0xffffff);
        CanvasRenderer.drawStringAt(s, x, y, anchor);
    }

    /**
     * Draws value right-aligned at x through drawDigitString and keeps the text from
     * CanvasRenderer.concatInt in lastText.
     */
    final void drawDigitValue(int value, int x, int y) {
        lastText = CanvasRenderer.concatInt("", value);
        drawDigitString(lastText, x, y);
    }

    // draws the string from right to left, ending at x; '1' and '/' are narrower
    static void drawDigitString(String s, int x, int y) {
        // Starts at the last character, so x is where the rightmost glyph goes and each earlier
        // glyph lands further left.
        int last = s.length() - 1;
        int ch = CanvasRenderer.charAt(s, last);
        for (int i = last; i >= 0; i--) {
            // Code 32 is a space, so nothing is drawn but the position still moves.
            if (ch != 32) {
                // Code 47 is '/', drawn from image 46 one pixel lower; any other character maps
                // '0'..'9' (48..57) to images 36..45.
                if (47 == ch)
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][46], x, y + 1, 20, GameCanvas.gameGraphics.getPivot(10, 46));
                else
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][36 + (ch - 48)], x, y, 20, GameCanvas.gameGraphics.getPivot(10, 36 + (ch - 48)));
            }
            // Reads ahead to the character on the left, so the step below is the width of the
            // glyph about to be drawn: for "12", '2' goes at x, the next character is '1', so x
            // drops by 4 and '1' goes at x-4.
            if (i > 0) ch = CanvasRenderer.charAt(s, i - 1);
            if (49 == ch || 47 == ch)
                x -= 4;
            else
                x -= 5;
        }
    }

    /**
     * Builds lastText from value and draws it with the row 1 effect digits, images 10..19 of bank
     * 8, through the sprite path.
     */
    final void drawEffectDigitValue(int value, int x, int y, int row, boolean useEffect) {
        lastText = CanvasRenderer.concatInt("", value);
        drawEffectDigitString(lastText, x, y, 1, true);
    }

    // draws the digits from right to left with effect images, loading them on first use
    static void drawEffectDigitString(String s, int x, int y, int row, boolean useEffect) {
        int last = s.length() - 1;
        int ch = CanvasRenderer.charAt(s, last);
        for (int i = last; i >= 0; i--) {
            if (ch != 32) {
                // Each row holds ten images, so row 1 and '7' give index 17.
                int imageIndex = row * 10 + (ch - 48);
                // A missing image is loaded from its numbered path on first use and kept in bank
                // 8, so later calls reuse it.
                if (GameCanvas.gameGraphics.imageBanks[8][imageIndex] == null)
                    GameCanvas.gameGraphics.imageBanks[8][imageIndex] = GameCanvas.loadImage("/ImgEtcEffect/ImgEtcEffect[" + imageIndex + "].png");
                // useEffect chooses KeyHandler.drawSprite, which is given 0 in the anchor
                // position, over the plain anchored draw.
                if (useEffect)
                    KeyHandler.drawSprite(GameCanvas.gameGraphics.imageBanks[8][imageIndex], x, y, 0, GameCanvas.gameGraphics.getPivot(8, imageIndex));
                else
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[8][imageIndex], x, y, 20, GameCanvas.gameGraphics.getPivot(8, imageIndex));
            }
            if (i > 0) ch = CanvasRenderer.charAt(s, i - 1);
            // Uses the same look-ahead as drawDigitString, stepping 11 pixels left before a '1'
            // and 13 before any other glyph.
            if (49 == ch)
                x -= 11;
            else
                x -= 13;
        }
    }

    static void drawPanelFrame(int x, int y, int width, int height, int style) {
        GameCanvas.setColor(0);
        // fillRgbRect receives the right and bottom edges, x+width and y+height, rather than a
        // size, and the colour 0xc0000000, which read as ARGB is black at alpha 0xc0.
        GameCanvas.gameGraphics.fillRgbRect(x, y, width + x, height + y, 0xc0000000, 0);
        // Style 2 leaves out the outline, style 0 leaves out the left ornament, and style 1 gets
        // both.
        if (style != 2) {
            GameCanvas.setRgb(244, 217, 194);
            GameCanvas.gameGraphics.drawRect(x, y, width, height);
        }
        // Image 137 is loaded here on demand because both ornament draws below need it.
        if (GameCanvas.gameGraphics.imageBanks[10][137] == null)
            GameCanvas.gameGraphics.imageBanks[10][137] = GameCanvas.loadImage("/ImgUI/ImgUI[137].png");

        // The right ornament is always drawn, mirrored by the flip flag 1 and placed 2 pixels
        // inside the right edge.
        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][137], (x + width) - 2, y + 2, 20, 1, GameCanvas.gameGraphics.getPivot(10, 137));
        if (style != 0) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][137], x + 2, y + 2, 20, GameCanvas.gameGraphics.getPivot(10, 137));
        }
    }

    static void drawDialogFrame(int x, int y, int width, int height, int option, Image image, boolean showCorners, int layout, short pivot[]) {
        // Layers a fixed 142 by 142 box from x, y: a black backing, a dark grey body of 140 by 122
        // inset by one pixel, and a brown 20-pixel title strip, then a light outline drawn last so
        // that it sits on top of the fills.
        GameCanvas.setColor(0);

        GameCanvas.gameGraphics.fillRect(x, y, 142, 142);
        GameCanvas.setRgb(0x21, 0x21, 0x21);
        GameCanvas.gameGraphics.fillRect(x + 1, y + 1, 140, 122);
        GameCanvas.setRgb(0x60, 0x4e, 0x44);
        GameCanvas.gameGraphics.fillRect(x + 2, y + 2, 138, 20);
        GameCanvas.setRgb(0xaa, 0x89, 0x76);
        GameCanvas.gameGraphics.drawRect(x + 1, y + 1, 140, 139);

        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][12], x + 2, y + 2, 20, GameCanvas.gameGraphics.getPivot(10, 12));
        GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][12], ((x + 142) - 12) + 44, y + 2, 20, 1, GameCanvas.gameGraphics.getPivot(10, 12));

        // The title image is centred on gameGraphics.centerX, not on x.
        GameCanvas.gameGraphics.drawImageAnchored(image, GameCanvas.gameGraphics.centerX, y + 4, 20, pivot);
        int buttonX = 120;
        // case 3 falls through to case 2
        switch (layout) {
            // Layout 3 adds icon 266 left of the first button unless titleScreen.hideIcon is set,
            // then continues into layout 2; layout 2 draws both button images 143 and 144, layout
            // 0 draws only 143, layout 1 draws only 144 at another x, and any other value draws no
            // buttons; anchor 40 matches MIDP BOTTOM|RIGHT and 33 matches BOTTOM|HCENTER.
            case 3: {
                if (!GameCanvas.titleScreen.hideIcon)
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][266], buttonX - 50, y + (y + 142) - 4, 40, GameCanvas.gameGraphics.getPivot(10, 266));
            }
            case 2: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][143], buttonX, y + (y + 142) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 143));
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][144], (x + 142) - 5 + 35, y + (y + 142) - 4, 40, GameCanvas.gameGraphics.getPivot(10, 144));
                break;
            }
            case 0: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][143], buttonX, y + (y + 142) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 143));
                break;
            }
            case 1: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][144], (x + 71) + 80, y + (y + 142) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 144));
                break;
            }
        }
    }

    /**
     * Draws the same frame as drawDialogFrame but with a height the caller chooses, a text title
     * and optional corner images; for height 100 the backing is 142 by 100, the body 140 by 80 and
     * the outline 140 by 97.
     */
    final void drawDialog(int x, int y, int width, int height, String title, boolean showCorners, int layout) {
        GameCanvas.setColor(0);

        GameCanvas.gameGraphics.fillRect(x, y, 142, height);
        GameCanvas.setRgb(0x21, 0x21, 0x21);
        GameCanvas.gameGraphics.fillRect(x + 1, y + 1, 140, height - 20);
        GameCanvas.setRgb(0x60, 0x4e, 0x44);
        GameCanvas.gameGraphics.fillRect(x + 2, y + 2, 138, 20);
        GameCanvas.setRgb(0xaa, 0x89, 0x76);
        GameCanvas.gameGraphics.drawRect(x + 1, y + 1, 140, height - 3);

        if (showCorners) {
            GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][12], x + 2, y + 2, 20, GameCanvas.gameGraphics.getPivot(10, 12));
            GameCanvas.gameGraphics.drawImageFlipped(GameCanvas.gameGraphics.imageBanks[10][12], ((x + 142) - 12) + 44, y + 2, 20, 1, GameCanvas.gameGraphics.getPivot(10, 12));
        }
        // 0x11 matches MIDP HCENTER|TOP, so the title is centred on gameGraphics.centerX.
        drawShadowText(title, GameCanvas.gameGraphics.centerX, y + 4, 0x11);

        int buttonX = 120;
        // case 3 falls through to case 2
        switch (layout) {
            // Buttons follow the same layout codes as drawDialogFrame, but are placed by height
            // instead of the fixed 142.
            case 3: {
                if (!GameCanvas.titleScreen.hideIcon)
                    GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][266], buttonX - 50, y + (height + y) - 4, 40, GameCanvas.gameGraphics.getPivot(10, 266));
            }
            case 2: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][143], buttonX, y + (height + y) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 143));
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][144], (x + 142) - 5 + 35, y + (height + y) - 4, 40, GameCanvas.gameGraphics.getPivot(10, 144));
                break;
            }
            case 0: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][143], buttonX, y + (height + y) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 143));
                break;
            }
            case 1: {
                GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][144], (x + 71) + 80, y + (height + y) - 4, 40 - 7, GameCanvas.gameGraphics.getPivot(10, 144));
                break;
            }
        }
    }

    // draws the four corner arrows around (x, y), pulsing with the frame counter
    final void drawCorners(int x, int y, int size) {
        int offsetX = GameCanvas.gameGraphics.shortAtByte(arrowSizes[size], 0);
        int offsetY = GameCanvas.gameGraphics.shortAtByte(arrowSizes[size], 1);
        // pulse is 0 for animTick 0..4, 1 for 5..9 and so on, and when it is 1 every arrow moves
        // one pixel further out on both axes.
        int pulse = GameCanvas.animTick / 5 % 2;
        // Images 57..60 are the top-left, top-right, bottom-left and bottom-right arrows, each
        // offset from (x, y) by the values taken from arrowSizes.
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][57], (x - offsetX) - pulse, (y - offsetY) - pulse, 20, GameCanvas.gameGraphics.getPivot(10, 57));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][58], (x + offsetX) + pulse, (y - offsetY) - pulse, 20, GameCanvas.gameGraphics.getPivot(10, 58));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][59], (x - offsetX) - pulse, (y + offsetY) + pulse, 20, GameCanvas.gameGraphics.getPivot(10, 59));
        GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[10][60], (x + offsetX) + pulse, (y + offsetY) + pulse, 20, GameCanvas.gameGraphics.getPivot(10, 60));
    }
}
