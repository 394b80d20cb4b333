// 步骤状态管理
final class StepState {

	int stepFrame;
	boolean running = false;
	/**
	 * count and both flags start at explicit defaults; the other ints default to zero.
	 */
	int count = 0;
	boolean answered = false;
	int loadingFrames;

	public StepState() {
	}
}
