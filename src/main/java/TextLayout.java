// TextLayout - 行布局数据结构
final class TextLayout {

	java.lang.String text;

	java.lang.String label;

	int lineCount;

	int[] lineWidths;

	int lineIndex;

	int maxWidth;

	boolean wrapped;

	int offsetX;

	int offsetY;

	TextLayout(CanvasRenderer renderer) {
		super();
		this.text = "";
		this.label = "";
		this.lineWidths = new int[110];
	}
}
