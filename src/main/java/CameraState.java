/**
 * Holds counters, growth and element values, equipment slots and timed-effect arrays in one
 * mutable record; scalars start at zero and each array gets a fixed length in the constructor, so
 * callers must keep indices inside those sizes.
 */
final class CameraState {

	int gold;

	int[] gauges;

	int killCount;

	int experienceBonus;

	int statPoints;

	int[] growth;

	short[] elementPower;

	int hpRegeneration;

	int mpRegeneration;

	int jade;

	int faceOverlay;

	short[] equipFlags;

	int[] equipIndex;

	int[] commands;

	int[] enchantTimers;

	int[] hasteTimers;

	int[] cloneTimers;

	int[] invincibilityTimers;

	int[] boosts;

	int[] boostTimers;

	int[] regenerationTimers;

	int[] wearCounts;

	CameraState(BattleScene scene) {
		super();
		gauges = new int[3];
		growth = new int[4];
		elementPower = new short[3];
		// equipFlags and equipIndex both have six slots, matching index for index.
		equipFlags = new short[6];
		equipIndex = new int[6];
		commands = new int[3];
		enchantTimers = new int[3];
		hasteTimers = new int[2];
		cloneTimers = new int[2];
		invincibilityTimers = new int[2];
		boosts = new int[3];
		boostTimers = new int[3];
		regenerationTimers = new int[2];
		wearCounts = new int[2];
	}
}
