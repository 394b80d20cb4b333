// Bullet - 子弹数据结构
final class Bullet {

	int state;

	int[] position;

	short[] frames;

	Bullet() {
		super();
		state = 0;
		position = new int[2];
		frames = new short[4];
	}
}
