final class ActorPath {

	int step;

	int count;

	int current;

	int[] points = new int[4];

	ActorPath(BattleScene scene) {
		super();
	}
}
