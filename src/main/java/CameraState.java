final class CameraState {

	int gold;

	int[] gauges;

	int count;

	int delay;

	int statPoints;

	int[] growth;

	short[] elementPower;

	int left;

	int top;

	int right;

	int bottom;

	short[] equipFlags;

	int[] equipIndex;

	int[] commands;

	int[] stepTimers;

	int[] poisonTimers;

	int[] stunTimers;

	int[] flashTimers;

	int[] cooldowns;

	int[] cooldownTimers;

	int[] spawnTimers;

	int[] wearCounts;

	CameraState(BattleScene scene) {
		super();
		gauges = new int[3];
		growth = new int[4];
		elementPower = new short[3];
		equipFlags = new short[6];
		equipIndex = new int[6];
		commands = new int[3];
		stepTimers = new int[3];
		poisonTimers = new int[2];
		stunTimers = new int[2];
		flashTimers = new int[2];
		cooldowns = new int[3];
		cooldownTimers = new int[3];
		spawnTimers = new int[2];
		wearCounts = new int[2];
	}
}
