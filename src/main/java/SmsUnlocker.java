/*
 * Keeps the state of the SMS purchase dialog: item texts, prices, per-item counters and the
 * activation flag, stored together as nine ints in one record. The constructor loads that record.
 * run() sends one message for selectedIndex through DeviceInfo and, on a paid answer, counts it,
 * grants the item, saves, and only then sets sendStatus. The drawing helpers wrap text to the
 * screen width and pass their y position along from call to call.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// SmsUnlocker - 短信购买框的状态和发送线程
// 画面和按键在 GameCanvas (dialogOpen) 里，这里保存道具文字、价格、购买记录，
// run() 通过计费服务 (DeviceInfo) 发送短信，只有回答已付费时才记录、保存并给予道具。
// 道具 0：激活正式版（剧本47的关卡）；1：维修宝器；2：使用技能法力不损（只能买一次）；3：等级提升10级（最高99级）
public final class SmsUnlocker implements Runnable {

	private static String recordStoreName = "SmsData";
	String[] purchaseItemNames = { "激活正式版", "维修宝器", "使用技能法力不损", "等级提升10级" };
	String[] purchaseTips = {
			"试玩部分已经结束，发送两条短信即可激活正式版，继续精彩的冒险旅程。",
			"购买一个维修宝器，随时可以修理装备，恢复装备的耐久度。",
			"购买后使用技能不再消耗法力，只需购买一次，永久有效。",
			"购买后等级立即提升10级（最高99级）。" };
	String[] purchaseResults = { "感谢您的支持！两条短信都发送成功后，正式版即被激活。",
			"维修宝器已经放入道具栏。", "使用技能将不再消耗法力。", "您的等级已经提升。" };
	int[] prices = { 4, 2, 2, 2 };// 信息费(元)，每条短信2元
	int[] sentCounts = new int[4];// 每种道具的购买次数
	int[] successCounts = new int[4];// 每种道具发送成功的短信条数
	int[] progress = new int[1];// progress[0]：正式版已激活
	int selectedIndex;// 当前道具
	int mode;// 0：激活页（显示已发送条数）
	boolean paused;// 已确认等级90以上的提示
	int retryCount;// 新游戏时使用的购买等级次数
	int sendStatus;// 0 确认，1 成功，2 失败，3 发送中
	int screenWidth = 240;
	int screenHeight = 320;
	int lineHeight = 20;

	SmsUnlocker(JinKwang midlet, GameCanvas canvas) {
		mode = 1;
		byte[] data;// 读取购买记录
		// The layout is sentCounts at byte offsets 0–12, successCounts at 16–28 and progress at
		// 32; save() writes the same offsets. Without a record, every counter stays zero.
		if ((data = CanvasRenderer.loadRecordStore(recordStoreName)) != null) {
			for (int i = 0; i < 4; i++) {
				sentCounts[i] = CanvasRenderer.readIntFromBytes(0, data, i * 4);
				successCounts[i] = CanvasRenderer.readIntFromBytes(0, data,
						16 + i * 4);
			}
			progress[0] = CanvasRenderer.readIntFromBytes(0, data, 32);
		}
	}

	private void save() {
		char[] data = new char[36];
		for (int i = 0; i < 4; i++) {
			CanvasRenderer.writeIntToChars(sentCounts[i], data, i * 4);
			CanvasRenderer.writeIntToChars(successCounts[i], data, 16 + i * 4);
		}
		CanvasRenderer.writeIntToChars(progress[0], data, 32);
		CanvasRenderer.saveRecordStore(data, recordStoreName, 36);
	}

	public void run() {
		int item = selectedIndex;
		if (DeviceInfo.sendSms(item)) {
			successCounts[item]++;
			// Activation needs prices[0] / 2 = 2 paid messages. The first only raises
			// successCounts[0] to 1; the second reaches 2 and records the activation. The other
			// items are granted on each message.
			if (item != 0 || successCounts[0] >= prices[0] / 2) {
				sentCounts[item]++;
				switch (item) {
				case 0:
					progress[0] = 1;
					break;
				case 1:
					GameCanvas.keyHandler.addItem(29, 1);
					break;
				case 3:
					for (int i = 0; i < 10; i++) {
						GameCanvas.battleScene.addProgress(GameCanvas.battleScene.state.gauges[2]
								- GameCanvas.battleScene.state.gauges[1]);
					}
					break;
				}
			}
			// The record is saved even when nothing is granted, so a single sent activation
			// message survives a restart.
			save();
			sendStatus = 1;
		} else {
			sendStatus = 2;
		}
	}

	// 从x开始画，右边留margin，每行lineHeight
	int drawWrappedText(Graphics g, String text, int x, int margin, int y) {
		Font font = g.getFont();
		int width = screenWidth - x - margin;
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			int w = font.charWidth(text.charAt(i));
			// Text wraps per character. With x 10 and margin 10 the width is 220, and the
			// character that would pass it begins the next line.
			if (lineWidth + w > width) {
				g.drawString(text.substring(start, i), x, y, Graphics.TOP
						| Graphics.LEFT);
				y += lineHeight;
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		g.drawString(text.substring(start), x, y, Graphics.TOP | Graphics.LEFT);
		return y + lineHeight;
	}

	// 道具说明和资费
	void drawPriceHint(Graphics g, String text, int x, int margin, int y) {
		y = drawWrappedText(g, text, x, margin, y);
		drawWrappedText(g, "资费：" + prices[selectedIndex] + "元（"
				+ prices[selectedIndex] / 2 + "条短信，不含通信费）", x, margin, y);
	}

	void clearScreen(Graphics g, int width, int height) {
		g.setColor(0);
		g.fillRect(0, 0, width, height);
	}
}
