final class Animation2 {

	boolean playing;

	int frame;

	int delay;

	int count;

	int total;

	Animation2(KeyHandler handler) {
		super();
	}
}
