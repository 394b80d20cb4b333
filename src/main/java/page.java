final class page {

	int index;

	int offset;

	int size;

	page(GameMenu menu) {
		super();
	}
}
