/**
 * Plain record of three integers and a four-element bounds array.
 */
final class ActorPath {

	int other;

	int actor;

	int direction;

	int[] bounds = new int[4];

	ActorPath(BattleScene scene) {
		super();
	}
}
