/**
 * Plays a scripted intro on the shared GameCanvas graphics, one call per frame: each update draws
 * the banner and face, draws the typed text, and counts frames in timer once no text remains. When
 * timer reaches the caller's wait, GameCanvas.subStep advances, timer resets and the next of the
 * ten stored messages is queued. Both update methods share timer, and updateIntroWithScroll also
 * slides in a second image whose start position updateIntro sets.
 */
final class IntroScreen {

	public IntroScreen() {
		String[] lines = new String[] { "\u6211\u662f\u4e94\u5cb3\u56fd\u541b\u738b\u8000\u5929\uff01",
				"\u6211\u5949\u4e0a\u5929\u65e8\u610f\u7387\u9886\u4e94\u5cb3\u5927\u519b",
				"\u5728\u8fd9\u5757\u571f\u5730\u4e0a\u5efa\u7acb\u5f3a\u5927\u7684\u5e1d\u56fd\uff01",
				"\u4e00\u4e2a\u8c01\u4e5f\u65e0\u6cd5\u64bc\u52a8\u7684\u5f3a\u5927\u5e1d\u56fd\uff01",
				"\u4e00\u4e2a\u8c01\u4e5f\u65e0\u6cd5\u64bc\u52a8\u7684\u5f3a\u5927\u5e1d\u56fd\uff01", "\u54c7\u54c7\uff01", "\u8000\u5929\u965b\u4e0b\u4e07\u5c81\uff01",
				"\u4e94\u5cb3\u56fd\u4e07\u5c81\uff01", "\u4e94\u5cb3\u5927\u519b\u4e07\u5c81\uff01", "\u5f81\u670d\u4e16\u754c\u7684\u811a\u6b65\uff0c\u5df2\u7ecf\u5f00\u59cb\u3002" };
		this.messages = lines;
	}

	/**
	 * Advancing needs subStep to be 25 to 34 on entry, since the queued message is
	 * messages[subStep - 26]; for example subStep 26 becomes 27 and queues messages[1].
	 */
	final void updateIntro(int waitFrames) {
		GameCanvas.gameGraphics.drawImageAnchored(
				GameCanvas.gameGraphics.imageBanks[12][12],
				-80, 10, 20, GameCanvas.gameGraphics.getPivot(12, 12));
		GameMenuPanel.drawFace(240, 120, 1);
		GameCanvas.gameGraphics.drawTextLines(12, GameCanvas.gameGraphics.centerY - 9, 0, 20);

		if (!GameCanvas.gameGraphics.hasMoreText()) {
			timer++;
		}

		if (timer >= waitFrames) {
			GameCanvas.subStep++;
			timer = 0;
			GameCanvas.gameGraphics.setupText(this.messages[GameCanvas.subStep - 26], (short) 0, 2, true);
			// A wait of 20 rewinds the slide so updateIntroWithScroll moves the image in from x =
			// -80.
			if (20 == waitFrames) {
				slideX = -80;
				frameCount = 0;
			}
		}
		return;
	}

	final void updateIntroWithScroll(int phase, int waitFrames) {
		GameCanvas.gameGraphics.drawImageAnchored(
				GameCanvas.gameGraphics.imageBanks[12][12],
				-80, 10, 20, GameCanvas.gameGraphics.getPivot(12, 12));
		GameMenuPanel.drawFace(240, 120, 1);

		// Loaded on first use and cached in the shared image bank.
		if (GameCanvas.gameGraphics.imageBanks[12][13] == null) {
			GameCanvas.gameGraphics.imageBanks[12][13] = GameCanvas.loadImage("/ImgIntro/ImgIntro[13].png");
		}
		// Starting from -80 at 5 pixels a frame, the image reaches x = 0 after 16 frames and then
		// stays put; a slideX left at its default 0 skips the slide.
		if (this.slideX < 0) {
			GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[12][13],
					this.slideX, 207, 20, GameCanvas.gameGraphics.getPivot(12, 13));
			this.slideX += 5;
			frameCount++;
		} else {
			GameCanvas.gameGraphics.drawImageAnchored(GameCanvas.gameGraphics.imageBanks[12][13],
					0, 207, 20, GameCanvas.gameGraphics.getPivot(12, 13));
		}

		if (phase % 2 == 0) {
			GameCanvas.gameGraphics.drawTextLines(12, GameCanvas.gameGraphics.centerY - 9, 0, 20);
		} else {
			// Odd phases keep messages[phase + 2] fixed on the upper line, for example phase 1
			// shows messages[3], while the new text types below it.
			GameCanvas.gameGraphics.drawStringOffset(12, GameCanvas.gameGraphics.centerY - 9,
					messages[phase + 2]);
			GameCanvas.gameGraphics.drawTextLines(12, GameCanvas.gameGraphics.centerY + 9, 0, 20);
		}

		if (!GameCanvas.gameGraphics.hasMoreText()) {
			timer++;
		}
		if (timer >= waitFrames) {
			GameCanvas.subStep++;
			timer = 0;

			if (phase < 3) {
				GameCanvas.gameGraphics.setupText(messages[phase + 4], (short) 0, 2, true);
			}

			// Runs after the phase-based setup, so a wait of 16 stops the music and queues
			// messages[7] with 6 in place of 2.
			if (16 == waitFrames) {
				CanvasRenderer.stopMusic();
				GameCanvas.gameGraphics.setupText(messages[7], (short) 0, 6, true);
			}
		}
		return;
	}

	public java.lang.String[] messages;
	private int frameCount;
	int timer;
	int slideX;
}
