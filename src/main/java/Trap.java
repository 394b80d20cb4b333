final class Trap {

	int x;

	int y;

	short[] frames;

	int state;

	Trap(BattleScene scene) {
		super();
		frames = new short[4];
	}
}
