final class Actor {

	int x;
	int y;
	int[] position;
	int[] bounds;
	int[] velocity;
	int[] target;
	int[] origin;
	int health;
	int speed;
	int type;
	int[] frameIndex;
	int state;
	int width;
	int height;
	int direction;
	int flags;

	Actor(BattleScene scene) {
		super();
		this.position = new int[2];
		this.bounds = new int[4];
		this.velocity = new int[2];
		this.target = new int[2];
		this.origin = new int[2];
		this.frameIndex = new int[2];
	}
}
