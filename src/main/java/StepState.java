// 步骤状态管理
final class StepState {

	int index;
	boolean running = false;
	int count = 0;
	boolean answered = false;
	int total;

	public StepState() {
	}
}
