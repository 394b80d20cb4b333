/**
 * Mutable holder of an actor's combat numbers, plus two-slot status and timer arrays.
 */
final class ActorStats {

	int level;

	int hp;

	int maxHp;

	int mp;

	int maxMp;

	int attack;

	int defense;

	int agility;

	int luck;

	int magic;

	int[] statuses;

	int[] statusTimers;

	ActorStats(BattleScene scene) {
		super();
		// Both arrays start zero-filled, so index 0 and 1 are valid.
		statuses = new int[2];
		statusTimers = new int[2];
	}
}
