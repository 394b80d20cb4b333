final class Animation2 {

	boolean visible;

	int type;

	int id;

	int fill;

	int timer;

	Animation2(KeyHandler handler) {
		super();
	}
}
