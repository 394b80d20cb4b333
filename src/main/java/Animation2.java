/**
 * Plain record of a visibility flag and four integer fields.
 */
final class Animation2 {

	boolean visible;

	int type;

	int level;

	int fill;

	int timer;

	Animation2(KeyHandler handler) {
		super();
	}
}
