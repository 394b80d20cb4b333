/**
 * Plain record of a position, four short values and a tick counter.
 */
final class Trap {

	int x;

	int y;

	short[] data;

	int ticks;

	Trap(BattleScene scene) {
		super();
		data = new short[4];
	}
}
