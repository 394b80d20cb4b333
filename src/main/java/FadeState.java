final class FadeState {

	boolean active;

	int level;

	int step;

	int target;

	int delay;

	FadeState(CanvasRenderer renderer) {
		super();
	}
}
