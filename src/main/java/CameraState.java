final class CameraState {

	int index;

	int[] targets;

	int count;

	int delay;

	int step;

	int[] velocities;

	short[] frames;

	int left;

	int top;

	int right;

	int bottom;

	short[] sizes;

	int[] ranges;

	int[] anchors;

	int[] limits;

	int[] pairA;

	int[] pairB;

	int[] pairC;

	int[] triple;

	int[] triple2;

	int[] pairD;

	int[] pairE;

	CameraState(BattleScene scene) {
		super();
		targets = new int[3];
		velocities = new int[4];
		frames = new short[3];
		sizes = new short[6];
		ranges = new int[6];
		anchors = new int[3];
		limits = new int[3];
		pairA = new int[2];
		pairB = new int[2];
		pairC = new int[2];
		triple = new int[3];
		triple2 = new int[3];
		pairD = new int[2];
		pairE = new int[2];
	}
}
