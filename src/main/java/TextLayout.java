// TextLayout - 行布局数据结构
final class TextLayout {

	java.lang.String text;

	java.lang.String label;

	int lineCount;

	int[] lineBounds;

	int lineIndex;

	int visibleLines;

	boolean typing;

	int offsetX;

	int offsetY;

	TextLayout(CanvasRenderer renderer) {
		super();
		this.text = "";
		this.label = "";
		this.lineBounds = new int[110];
	}
}
