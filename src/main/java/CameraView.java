/**
 * Mutable record of scroll, target, tile origin, size and anchor pairs, eight corner values, enemy
 * counts and display flags; arrays get fixed sizes in the constructor and flags start false.
 */
final class CameraView {

	int tint;

	int[] scroll;

	int overlay;

	int phase;

	int spawnTotal;

	int variant;

	int mapIndex;

	int lockTick;

	int[] targets;

	int[] tileOrigin;

	int[] size;

	int[] anchors;

	int enemyCount;

	int enemyLimit;

	int level;

	int bossFlag;

	boolean showMarkers;

	boolean locked;

	boolean hidden;

	boolean countsKills;

	int[] corners;

	CameraView(GameMap map) {
		super();
		scroll = new int[2];
		targets = new int[2];
		tileOrigin = new int[2];
		size = new int[2];
		anchors = new int[2];
		corners = new int[8];
	}
}
