/**
 * Plain record of position, half extents, frame, attack and six short values.
 */
final class Sprite {

	int x;

	int y;

	int halfWidth;

	int halfHeight;

	int frame;

	int attack;

	short[] data;

	Sprite(BattleScene scene) {
		super();
		data = new short[6];
	}
}
