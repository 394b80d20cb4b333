// TextLayout - 行布局数据结构
final class TextLayout {

	java.lang.String text;

	java.lang.String lineText;

	int scrollableLines;

	int[] lineBounds;

	int lineIndex;

	int visibleLines;

	boolean typing;

	int typingPosition;

	int scrollLine;

	TextLayout(CanvasRenderer renderer) {
		super();
		// Both strings start empty rather than null, so they can be read before any text is set.
		this.text = "";
		this.lineText = "";
		this.lineBounds = new int[110];
	}
}
