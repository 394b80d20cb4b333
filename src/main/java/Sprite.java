final class Sprite {

	int x;

	int y;

	int width;

	int height;

	int frame;

	int flags;

	short[] data;

	Sprite(BattleScene scene) {
		super();
		data = new short[6];
	}
}
