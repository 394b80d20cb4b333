// Bullet - 子弹数据结构
final class Bullet {

	int id;

	int[] timers;

	short[] data;

	Bullet() {
		super();
		id = 0;
		// Fixed lengths: two timer slots and four short data slots.
		timers = new int[2];
		data = new short[4];
	}
}
