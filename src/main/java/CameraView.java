final class CameraView {

	int offsetX;

	int[] origin;

	int scale;

	int zoom;

	int width;

	int height;

	int depth;

	int flags;

	int[] targets;

	int[] viewport;

	int[] bounds;

	int[] anchors;

	int mapLeft;

	int mapTop;

	int mapRight;

	int mapBottom;

	boolean follow;

	boolean locked;

	boolean visible;

	int[] corners;

	CameraView(GameMap map) {
		super();
		origin = new int[2];
		targets = new int[2];
		viewport = new int[2];
		bounds = new int[2];
		anchors = new int[2];
		corners = new int[8];
	}
}
