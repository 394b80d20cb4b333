/**
 * Plain mutable record for one battle actor: integer state fields plus position, velocity and
 * other coordinate arrays, each allocated once in the constructor at a fixed length.
 */
final class Actor {

	int state;
	int type;
	int[] pos;
	int[] bounds;
	int[] vel;
	int[] dir;
	int[] detour;
	int timer;
	int phase;
	int frame;
	int[] target;
	int cooldown;
	int statusTime;
	int terrain;
	int status;
	int delay;
	int weaponType;

	Actor(BattleScene scene) {
		super();
		this.pos = new int[2];
		this.bounds = new int[4];
		this.vel = new int[2];
		this.dir = new int[2];
		this.detour = new int[2];
		this.target = new int[2];
	}
}
