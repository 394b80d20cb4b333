/**
 * Plain record of three integers: used, level and play time.
 */
final class page {

	int used;

	int level;

	int playTime;

	page(GameMenu menu) {
		super();
	}
}
